package analyzer;

import java.awt.Color;
import java.awt.Graphics;

import draritra.RequirementList;

/**
* This class analyzes the data given by the RequirementList
* and coordinates the data for a graph. This class specializes
* in scaling the coordinates beetween the level of benefit and
* the cost-value in percent.
*/
public class PairwiseAnalyzer extends Analyzer{


  /**
  * Creates a new Analyzer for a given rList and a
  * canvas of given width and height
  */
  public PairwiseAnalyzer(RequirementList rList, int canvasWidth, int canvasHeight){
    super(rList,canvasWidth, canvasHeight);
  }
  

  /**
  * draws the support lines for this instance,
  * labelled with the maximum value in percent.
  */
  public void drawSupportLines(Graphics g, int canvasWidth, int canvasHeight){
    // Same geometry as the base class, with only the labels changed.
    g.setColor(Color.gray);
    
    // draw upper left quadrant line
    g.drawLine(40, canvasHeight - 40, 
        40 + ((canvasWidth - 80)/2), 40);
    // maxValue is shown as a percentage truncated to two decimals. For example, 0.123456 becomes
    // 1234 and then 12.34 %.
    g.drawString(""+ ((int)((maxValue*10000)))/100.0 + " %", 50 , 50);
    
    
    // draw bottom right quadrant line
    g.drawLine(40, canvasHeight - 40,canvasWidth - 40,
        canvasHeight - 40 - ((canvasHeight - 80) / 2));
    g.drawString(""+ ((int)((maxValue*10000)))/100.0 + " %", canvasWidth - 60 , 
        canvasHeight -60);
  }
  
  /**
  * draws the relative support lines for this instance,
  * labelled with the maximum value in percent.
  */
  public void drawRelativeSupportLines(Graphics g, int canvasWidth, int canvasHeight){
    // The base method draws no labels, so the percentage labels are drawn here before delegating.
    g.setColor(Color.gray);
    g.drawString( ((int)((maxValue*10000)))/100.0 + " %", 50 , 50);
    g.drawString(""+ ((int)((maxValue*10000)))/100.0 + " %",canvasWidth - 60 , canvasHeight -60);
    super.drawRelativeSupportLines(g,canvasWidth,canvasHeight);
  }

}
