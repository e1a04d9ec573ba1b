package analyzer;

import java.awt.Color;
import java.awt.Graphics;

import draritra.Requirement;

import util.Util;

/**
* This class holds information about a point to
* be drawn, what coordinate it should have, what to
* label it with and how to draw it
*/
public class GraphPoint{

  /**
  * Requirement related to this graphpoint
  */
  private Requirement requirement;

  /**
  * current x position
  */
  private int x;

  /**
  * current y position
  */
  private int y;

  /**
  * Flag used for highlighting purposes
  */
  private boolean highlighted;

  /**
  * Color of the point
  */
  private Color color = Color.black;

  /**
  * The release it belongs to
  */
  private int release;

  /**
  * if the shown text should be hidden
  */
  private boolean hiddenText;


  /**
  * Creates a new Graphpoint with a given requirement
  * and a unhighlighted state
  */
  public GraphPoint(Requirement requirement){
    this.requirement = requirement;
    highlighted = false;
    hiddenText = false;
  }

  public int getX(){ return x;}
  public void setX(int x){ this.x = x; }

  public int getY(){ return y;}
  public void setY(int y){ this.y = y; }

  public void setRelease(int release){ this.release = release; }

  public void hideText(boolean hiddenText){ this.hiddenText = hiddenText; }

  public Requirement getRequirement(){ return requirement; }


  /**
  * draws the text "+" with a smally text tag behind it
  */
  public void draw(Graphics g){
    // The color field is always black here, and highlighting overrides it with red.
    g.setColor(color);
    if (highlighted){
      g.setColor(Color.red);
    }
    // A release index r draws r+1 concentric circles of radius 3, 6, ... For example, release 2
    // draws radii 3, 6 and 9. The text is shifted further out by 2 pixels per release.
    if (release != -1){
      for (int i=0; i < release+1; i++){
        circle(getX(),getY(),3*(i+1),g);
      }
      if (!hiddenText){
        g.drawString(getRequirement().getReqNbr() + ": " +
          Util.shortString(getRequirement().getReq(),30, 1),
          getX()+release*2, getY()+17+release*2);
      }
    } else {
      g.drawString("+", getX()-3, getY() + 3);
      if (!hiddenText){
        g.drawString(getRequirement().getReqNbr() + ": " +
          Util.shortString(getRequirement().getReq(),30, 1),
          getX(), getY() + 10);
      }
    }
  }


  /**
  * Draws a circle on the Graphics g
  * using the midpoint circle algorithm
  */
  private void circle(int cx, int cy, int radius, Graphics g){
    // Each step plots the eight symmetric pixels as one-pixel lines. The loop stops once x passes
    // y, when one octant has been covered.
    int x = 0;
    int y = radius;
    int p = 1 - radius;

    while(x <= y){

      g.drawLine( cx + x, cy + y,cx + x, cy + y);
      g.drawLine( cx - x, cy + y,cx - x, cy + y);
      g.drawLine( cx + x, cy - y,cx + x, cy - y);
      g.drawLine( cx - x, cy - y,cx - x, cy - y);
      g.drawLine( cx + y, cy + x,cx + y, cy + x);
      g.drawLine( cx - y, cy + x,cx - y, cy + x);
      g.drawLine( cx + y, cy - x,cx + y, cy - x);
      g.drawLine( cx - y, cy - x,cx - y, cy - x);

      x++;

      if (p < 0){
        p = p + 2 * x + 1;
      } else {
        y--;
        p = p + 2 * x + 1 - (2 * y);
      }
    }
  }


  /**
  * return true if the point has been "clicked" at
  */
  public boolean selectedBy(int xPos, int yPos){
    // The bounds are exclusive. A released point is hit within 5+2*release pixels on each axis,
    // and an unreleased one within 9.
    if (release != -1){
      if (xPos > (x-6-release*2)  &&
          xPos < (x+6+release*2)  &&
          yPos > (y-6-release*2)  &&
          yPos < (y+6+release*2)){

        return true;
      }

      return false;
    }
    if (xPos > (x-10)  &&
        xPos < (x+10)  &&
        yPos > (y-10)  &&
        yPos < (y+10)){

      return true;
    }

    return false;
  }


  /**
  * Highlights the point by setting the highlighted
  * flag
  */
  public void highlight(){
    highlighted = true;
  }


  /**
  * Unhighlights the point by removing the highlighted flag
  */
  public void unhighlight(){
    highlighted = false;
  }


  /**
  * returns true if the point is highlighted;
  */
  public boolean isHighLighted(){
    return highlighted;
  }


  /**
  * inverts the value of x and y respectivly,
  * i.e. all points above the diagonal in the diagram
  * goes under and vice versa.
  * Calculation for invertion is:
  *
  *
  *              t H - t y      t W - t x
  *  (0,0)       ---------  =   ---------            (x,y)
  *                H - y           W - x
  *
  *
  *  (x,y)
  *    |--------------------|         *
  *    |                    |       *
  *    |                    |     *
  *    |                    |   *           (tx,ty)
  *    |                    | *
  *    *********************
  *        (0,0)
  *
  */
  public void invertPoint(int canvasWidth, int canvasHeight){
    int oldY = y;
    int oldX = x;

    // Mirrors the point across the plot diagonal, rescaling between plot width and height, with
    // integer division truncating. For example, on a 640x480 canvas (180,240) becomes (320,340),
    // and applying the inversion again returns (180,240).
    y = canvasHeight - 40 - (((oldX-40) * (canvasHeight - 80)) / (canvasWidth-80));
    x = 40 + (((canvasHeight - oldY - 40) * (canvasWidth - 80)) / (canvasHeight-80));

  }

}
