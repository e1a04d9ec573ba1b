package analyzer;

import java.awt.Color;
import java.awt.Graphics;

import draritra.RequirementList;

/**
* This class analyzes the data given by the RequirementList
* and coordinates the data for a graph. This class specializes
* in scaling the coordinates beetween the market value and
* the costs. This subclass is based on the DollarBased-
* Prioritization technique.
* The costs and values are given directly by the requirements
* in the list.
*/
public class DollarTechniqueAnalyzer extends Analyzer{


  /**
  * Creates a new Analyzer for a given rList and a
  * canvas of given width and height
  */
  public DollarTechniqueAnalyzer(RequirementList rList,
      int canvasWidth, int canvasHeight){
    super(rList, canvasWidth, canvasHeight);
  }


  /**
  * draws the support lines for this instance,
  * overriden to suit the Dollarbased
  * Prioritization technique.
  */
  public void drawSupportLines(Graphics g, int canvasWidth, int canvasHeight){
    // Same geometry as the base class, with the maximum labelled as a dollar amount.
    g.setColor(Color.gray);

    // draw upper left quadrant line
    g.drawLine(40, canvasHeight - 40,
        40 + ((canvasWidth - 80)/2), 40);
    g.drawString("$" + maxValue, 50 , 50);


    // draw bottom right quadrant line
    g.drawLine(40, canvasHeight - 40,canvasWidth - 40,
        canvasHeight - 40 - ((canvasHeight - 80) / 2));
    g.drawString("$" + maxValue, canvasWidth - 60 , canvasHeight -60);
  }


  /**
  * draws the relative support lines for this instance,
  * overriden to suit the Dollarbased
  * Prioritization technique.
  */
  public void drawRelativeSupportLines(Graphics g, int canvasWidth, int canvasHeight){
    // The base method draws no labels, so the dollar labels are added here before delegating. Gray
    // is set again by the base method.
    g.setColor(Color.gray);
    g.drawString("$" + maxValue, 50 , 50);
    g.drawString("$" + maxValue, canvasWidth - 60 , canvasHeight -60);
    super.drawRelativeSupportLines(g,canvasWidth,canvasHeight);
  }
}
