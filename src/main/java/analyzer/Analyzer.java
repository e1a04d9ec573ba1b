package analyzer;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Collections;
import java.util.LinkedList;
import java.util.ListIterator;

import draritra.Requirement;
import draritra.RequirementList;

/**
* This class analyzes the data given by the RequirementList
* and coordinates the data for a graph. This is the base class
* to be uses for specific kinds of analysis
*/
public class Analyzer{
  protected int canvasWidth;
  protected int canvasHeight;

  protected double maxValue;

  /**
  * A list of graphpoints to be drawn
  */
  protected LinkedList pointList;

  /**
  * The Analyzers Master requirement list
  */
  protected RequirementList rList;

  /**
  * the current selected point
  */
  protected GraphPoint selectedPoint;

  /**
  * true if the relative support lines are to be drawn
  */
  protected boolean relativeSupportLines;


  /**
  * Creates a new Analyzer for a given rList and a
  * canvas of given width and height
  */
  public Analyzer(RequirementList rList, int canvasWidth, int canvasHeight){
    this.rList = rList;
    this.canvasWidth = canvasWidth;
    this.canvasHeight = canvasHeight;
    setMaxValue();
  }


  /**
  * Sets the maximum value of the requirements stored in rList
  * used to scale the coordinates later on
  */
  private void setMaxValue(){
    // Both priorities share one maximum, so both axes use the same scale. Priorities of -1 never
    // exceed the starting 0, so they do not affect it.
    maxValue = 0;

    for(int i=0; i < rList.getLength(); i++)
    {
      maxValue = (rList.getReq(i).getPriority1() > maxValue)
                  ? rList.getReq(i).getPriority1() : maxValue;
      maxValue = (rList.getReq(i).getPriority2() > maxValue)
                  ? rList.getReq(i).getPriority2() : maxValue;
    }
  }


  /**
  * Creates the points (GraphPoints) for each requirement
  */
  public LinkedList createPoints(){
    LinkedList oldList = null;
    if (pointList != null){
      oldList = pointList;
    }

    pointList = new LinkedList();

    double y, x;
    for(int i=0; i < rList.getLength(); i++)
    {
      // A requirement whose first priority is -1 gets no point at all.
      if (rList.getReq(i).getPriority1() != -1){
        GraphPoint gp = new GraphPoint(rList.getReq(i));
        y = rList.getReq(i).getPriority1();
        x = rList.getReq(i).getPriority2();

        // Priorities are mapped into the canvas with a 40-pixel margin on every side. Y is flipped
        // because screen y grows downward. For example, height 480, maxValue 10 and priority 5
        // give 440 - 5*400/10 = 240.
        gp.setY((int)(canvasHeight - 40 -
            (y * (canvasHeight - 80)) / (maxValue)));
        // For example, width 640, maxValue 10 and priority 5 give 40 + 5*560/10 = 320.
        gp.setX((int)(40 + (x * (canvasWidth - 80)) / (maxValue)));
        pointList.add(gp);
      }
    }
    setReleaseNbrs();

    // The highlight is carried over by list position, so this relies on the new list being built
    // in the same order as the old one.
    if (oldList != null){
      for(int i=0; i < oldList.size(); i++){
        if (((GraphPoint)oldList.get(i)).isHighLighted()){
          ((GraphPoint)pointList.get(i)).highlight();
          selectedPoint = ((GraphPoint)pointList.get(i));
        }
      }
    }

    return pointList;
  }


  /**
  * Sets the Release numbers for every requirement, used
  * to draw a releasecircle if the requirement is released
  */
  protected void setReleaseNbrs(){
    // Distinct non-empty release numbers are collected and sorted as strings. For example, "2",
    // "10" and "1" sort to "1", "10", "2", so "2" gets index 2.
    LinkedList releases = new LinkedList();
    for(int i=0; i < pointList.size(); i++){
      if (!releases.contains(
        ((GraphPoint)pointList.get(i)).getRequirement().getRelNbr()) &&
        ((GraphPoint)pointList.get(i)).getRequirement().getRelNbr()
          .compareTo("") != 0){

        releases.add(
          ((GraphPoint)pointList.get(i)).getRequirement().getRelNbr());
      }
    }
    Collections.sort(releases);

    for(int i=0; i < pointList.size(); i++){
      String currentRel =
          ((GraphPoint)pointList.get(i)).getRequirement().getRelNbr();
      // An empty release number is not in the list and gets -1, which GraphPoint draws as a plain
      // "+".
      int index = releases.indexOf(currentRel);
      ((GraphPoint)pointList.get(i)).setRelease(index);
    }
  }


  /**
  * Highlights the graphpoint whose requirement equals r
  */
  public void highlightPoint(Requirement r){
    if (selectedPoint != null){
      selectedPoint.unhighlight();
    }
    selectedPoint = null;

    // All points whose requirement equals r are highlighted, and the last one becomes
    // selectedPoint. With no match, selectedPoint stays null.
    for (int i=0; i < pointList.size(); i++){
      GraphPoint gp = (GraphPoint)pointList.get(i);
      if (gp.getRequirement().equals(r)){
        selectedPoint = gp;
        gp.highlight();
      }
    }
  }


  /**
  * Selects a point and then highlights it.
  * If one or more points are at the x,y coordinate,
  * the first one in the point list will be selected
  */
  public Requirement selectPoint(int x, int y){
    // The first hit in list order wins. A miss clears the selection and returns null.
    ListIterator lItr = pointList.listIterator();

    if (selectedPoint != null){
      selectedPoint.unhighlight();
    }
    selectedPoint = null;
    while(lItr.hasNext()){
      GraphPoint gp = (GraphPoint)lItr.next();
      if (gp.selectedBy(x,y)){
        selectedPoint = gp;
        gp.highlight();

        return gp.getRequirement();
      }
    }
    return null;
  }


  /**
  * @returns the Requirement related to the selected point, or null when no point is selected
  */
  public Requirement getSelectedPointsRequirement(){
    return selectedPoint == null ? null : selectedPoint.getRequirement();
  }


  /**
  * Finds all points at the coordinate x,y
  */
  public LinkedList getAllPointsAt(int x, int y){
    LinkedList list = new LinkedList();
    for(int i=0; i < pointList.size(); i++){
      if (((GraphPoint)pointList.get(i)).selectedBy(x,y)){
        list.add(pointList.get(i));
      }
    }

    return list;
  }


  /**
  * toggles the shown and hidden relative support lines
  */
  public void toggleRelativeSupportLines(){
    relativeSupportLines = !relativeSupportLines;
  }


  /**
  * draws the support lines for this instance,
  * default impelemntation. For requirement
  * engineering.
  */
  public void drawSupportLines(Graphics g, int canvasWidth, int canvasHeight){
    // Both lines start at the plot origin (40, h-40). One ends at the middle of the top edge and
    // the other at the middle of the right edge.
    g.setColor(Color.gray);

    // draw upper left quadrant line
    g.drawLine(40, canvasHeight - 40,
        40 + ((canvasWidth - 80)/2), 40);
    g.drawString(""+ maxValue, 50 , 50);


    // draw bottom right quadrant line
    g.drawLine(40, canvasHeight - 40,canvasWidth - 40,
        canvasHeight - 40 - ((canvasHeight - 80) / 2));
    g.drawString(""+ maxValue, canvasWidth - 60 , canvasHeight -60);
  }


  /**
  * this function draws a support line that best
  * fits the current situation in the graph
  */
  public void drawRelativeSupportLines(Graphics g, int canvasWidth, int canvasHeight){
    g.setColor(Color.gray);


    // copy the points (by their coordinates) to a reorganized list (form
    // highest ratio to lowest
    GraphPoint[] xy = new GraphPoint[pointList.size()];
    // The clone lets points be removed while sorting without touching pointList. Points are moved
    // out one by one, highest ratio of x offset to y offset first.
    LinkedList points = (LinkedList)pointList.clone();
    double max = Double.NEGATIVE_INFINITY;
    int k = 0;
    while (points.size() > 0){
      for(int i=0; i < points.size(); i++){
        GraphPoint gp = (GraphPoint)points.get(i);
        // Uses the canvasHeight argument, which must match the height the points were created
        // with.
        double q = ((gp.getX()-40) *1.0) / ((canvasHeight - 40-gp.getY())*1.0);
        if (q > max){
          max = q;
          k=i;
        }
      }
      GraphPoint gp = (GraphPoint)points.remove(k);
      // The first point removed lands in xy[0], so the array ends up ordered from highest ratio to
      // lowest.
      xy[xy.length-points.size()-1] = gp;
      max = Double.NEGATIVE_INFINITY;
      k = 0;
    }


    if (xy.length == 0)
      return;
    double y;
    double x;
    // draw upper left quadrant line; with one point both lines run through it
    if (xy.length <= 2){
      x = (xy[0].getX() + xy[xy.length-1].getX()) / 2.0;
      y = (xy[0].getY() + xy[xy.length-1].getY()) / 2.0;
    } else {

      int n = xy.length + 1;
      if (n % 3 == 0){
        x = (xy[xy.length / 3 + 1].getX() + xy[xy.length / 3].getX()) / 2.0;
        y = (xy[xy.length / 3 + 1].getY() + xy[xy.length / 3].getY()) / 2.0;
      } else {
        if (xy.length % 3 == 0){
          x = (xy[xy.length / 3 - 1].getX() + xy[xy.length / 3].getX()) / 2.0;
          y = (xy[xy.length / 3 - 1].getY() + xy[xy.length / 3].getY()) / 2.0;
        } else {
          x = (xy[xy.length / 3 - 1].getX() + xy[xy.length / 3].getX()) / 2.0;
          y = (xy[xy.length / 3 - 1].getY() + xy[xy.length / 3].getY()) / 2.0;
        }
      }
    }
    // The point is converted to offsets from the plot origin.
    y = canvasHeight - 40 - y;
    x = x - 40;
    // The ray from the origin ends on the top edge if it reaches it within the width, otherwise on
    // the right edge. For example, a 400x560 plot with offset (100,200) gives 400*100/200 = 200 <
    // 560, so it ends at (240,40).
    if ((canvasHeight - 80) * x / y < canvasWidth - 80){
      g.drawLine(40, canvasHeight - 40,(int)((canvasHeight - 80) * x / y + 40),40);
    } else {
      g.drawLine(40, canvasHeight - 40,canvasWidth - 40,(int)(canvasHeight - 40 - (canvasWidth - 80) * y / x));
    }


    // draw bottom right quadrant line
    if (xy.length > 2){
      int n = xy.length + 1;
      if (n % 3 == 0){
        x = (xy[xy.length * 2 / 3 - 1 ].getX() + xy[xy.length * 2 / 3 ].getX()) / 2.0;
        y = (xy[xy.length * 2 / 3 - 1 ].getY() + xy[xy.length * 2 / 3 ].getY()) / 2.0;
      } else {
        if (xy.length % 3 == 0){
          x = (xy[xy.length * 2 / 3 - 1].getX() + xy[xy.length * 2 / 3].getX()) / 2.0;
          y = (xy[xy.length * 2 / 3 - 1].getY() + xy[xy.length * 2 / 3].getY()) / 2.0;
        } else {
          x = (xy[xy.length * 2 / 3 + 1].getX() + xy[xy.length * 2 / 3].getX()) / 2.0;
          y = (xy[xy.length * 2 / 3 + 1].getY() + xy[xy.length * 2 / 3].getY()) / 2.0;        }
      }


      y = canvasHeight - 40 - y;
      x = x - 40;
    }
    if ((canvasHeight - 80) * x / y < canvasWidth - 80){
      g.drawLine(40, canvasHeight - 40,(int)((canvasHeight - 80) * x / y + 40),40);
    } else {
      g.drawLine(40, canvasHeight - 40,canvasWidth - 40,(int)(canvasHeight - 40 - (canvasWidth - 80) * y / x));
    }

  }


  /**
  * Sets the canvas size
  */
  public void setCanvasSize(int canvasWidth, int canvasHeight){
    // Only stores the size. Points keep their coordinates until createPoints runs again.
    this.canvasWidth = canvasWidth;
    this.canvasHeight = canvasHeight;
  }


}
