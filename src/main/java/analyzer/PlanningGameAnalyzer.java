/*
 * Places each requirement as a point by two priorities, priority1 on the vertical axis and
 * priority2 on the horizontal, and draws gray lines between priority groups. The tenths digit of a
 * priority picks its group (0 high, 1 medium, 2 low), its integer part is the rank inside that
 * group, and -1 is left out of the group counts. createPoints picks a layout from the inherited
 * relativeSupportLines flag: either one equal slot per requirement, with each group as wide as its
 * count, or a fixed third of the canvas per group. Both layouts rebuild the inherited pointList
 * inside a 40 px margin. drawRelativeSupportLines marks the group edges of the first layout, and
 * drawSupportLines marks the thirds of the second.
 */
package analyzer;

import java.awt.Color;
import java.awt.Graphics;
import java.util.LinkedList;

import draritra.RequirementList;

public class PlanningGameAnalyzer extends Analyzer {
	/**
	 * Swaps which priority each axis uses, but only in drawRelativeSupportLines; both point
	 * layouts always put priority1 on Y and priority2 on X.
	 */
	private boolean invertedSupportLines;

	public PlanningGameAnalyzer(RequirementList rList, int canvasWidth, int canvasHeight) {
		super(rList, canvasWidth, canvasHeight);
		// Starts in the equal-slot layout; createPoints reads this inherited flag on every call.
		relativeSupportLines = true;
		invertedSupportLines = false;
	}
	
	public LinkedList createPoints() {
		if(relativeSupportLines)
			return createPointsEqualDist();
		else
			return createPointsSquareBoxes();
	}
	
	private LinkedList createPointsEqualDist() {
		// The previous list is kept only so its highlights can be carried over once pointList has
		// been replaced.
		LinkedList oldList = null;
		if(pointList != null)
			oldList = pointList;
		pointList = new LinkedList();
		GraphPoint gp;

		int lowsY = 0, medsY = 0, highsY = 0;
		int lowsX = 0, medsX = 0, highsX = 0;
		double prioY;
		double prioX;
		// Counts requirements per group on each axis; for example, a priority of 3.1 counts as
		// medium, with rank 3.
		for(int i=0; i<rList.getLength(); i++) {
			prioY = rList.getReq(i).getPriority1();
			prioX = rList.getReq(i).getPriority2();
			if(prioY != -1) {
				if(prioY*10%10 == 0) { //High
					highsY++;
				}
				else if(prioY*10%10 == 1) { //Med
					medsY++;
				}
				else if(prioY*10%10 == 2) { //Low
					lowsY++;
				}
			}
			if(prioX != -1) {
				if(prioX*10%10 == 0) { //High
					highsX++;
				}
				else if(prioX*10%10 == 1) { //Med
					medsX++;
				}
				else if(prioX*10%10 == 2) { //Low
					lowsX++;
				}
			}
		}

		// Keeps a 40 px margin on each side and gives every requirement one slot. An empty list
		// counts as one slot. For example, width 480 with 4 requirements gives distX 100.
		int distX = (canvasWidth-80)/Math.max(rList.getLength(), 1);
		int distY = (canvasHeight-80)/Math.max(rList.getLength(), 1);
		// Every requirement gets a point here, including those whose priority1 is -1.
		for(int i=0; i<rList.getLength(); i++) {
			gp = new GraphPoint(rList.getReq(i));
			prioY = rList.getReq(i).getPriority1();
			prioX = rList.getReq(i).getPriority2();
			
			// Low slots come first from the left, then medium, then high, and rank 0 takes the
			// slot nearest the next group. Example: distX 100 with lowsX 2, medsX 1 and highsX 1
			// puts low rank 1 at 90, low rank 0 at 190, medium rank 0 at 290 and high rank 0 at
			// 390.
			if(prioX*10%10 == 2) { //Low
				gp.setX(40+distX/2+((lowsX-1)-(int)prioX)*distX);
			}
			else if(prioX*10%10 == 1) { //Med
				gp.setX(40+distX/2+((medsX-1)-(int)prioX)*distX+(lowsX)*distX);
			}
			else if(prioX*10%10 == 0) { //High
				gp.setX(40+distX/2+((highsX-1)-(int)prioX)*distX+(lowsX + medsX)*distX);
			}
			// Y uses the same slot formula measured up from the bottom edge, so low groups sit at
			// the bottom and high groups at the top.
			if(prioY*10%10 == 2) { //Low
				gp.setY(canvasHeight-(40+distY/2+((lowsY-1)-(int)prioY)*distY));
			}
			else if(prioY*10%10 == 1) { //Med
				gp.setY(canvasHeight-(40+distY/2+((medsY-1)-(int)prioY)*distY+(lowsY)*distY));
			}
			else if(prioY*10%10 == 0) { //High
				gp.setY(canvasHeight-(40+distY/2+((highsY-1)-(int)prioY)*distY + (lowsY+medsY)*distY));
			}
			pointList.add(gp);
		}
		setReleaseNbrs();
		// The highlight carries over to the new point of the same requirement, as the two layouts
		// hold different numbers of points when a priority1 is -1.
		if(oldList != null) {
			for(int i=0; i<oldList.size(); i++) {
				if( ((GraphPoint)oldList.get(i)).isHighLighted() ) {
					highlightPoint(((GraphPoint)oldList.get(i)).getRequirement());
				}
			}
		}
		return pointList;
	}
	
	private LinkedList createPointsSquareBoxes() {
		LinkedList oldList = null;
		if(pointList != null)
			oldList = pointList;
		pointList = new LinkedList();
		GraphPoint gp;
		
		int lowsY = 0, medsY = 0, highsY = 0;
		int lowsX = 0, medsX = 0, highsX = 0;
		double prioY;
		double prioX;
		for(int i=0; i<rList.getLength(); i++) {
			prioY = rList.getReq(i).getPriority1();
			prioX = rList.getReq(i).getPriority2();
			if(prioY != -1) {
				if(prioY*10%10 == 0) { //High
					highsY++;
				}
				else if(prioY*10%10 == 1) { //Med
					medsY++;
				}
				else if(prioY*10%10 == 2) { //Low
					lowsY++;
				}
			}
			if(prioX != -1) {
				if(prioX*10%10 == 0) { //High
					highsX++;
				}
				else if(prioX*10%10 == 1) { //Med
					medsX++;
				}
				else if(prioX*10%10 == 2) { //Low
					lowsX++;
				}
			}
		}
		
		// Each group gets a fixed third of the usable span, split into count+1 steps; the +1 also
		// keeps an empty group from dividing by zero. Example: height 380 gives a 100 px third,
		// and 3 high requirements give distHighY 25.
		int distLowY = (canvasHeight-80)/3/(lowsY+1);
		int distMedY = (canvasHeight-80)/3/(medsY+1);
		int distHighY = (canvasHeight-80)/3/(highsY+1);
		int distLowX = (canvasWidth-80)/3/(lowsX+1);
		int distMedX = (canvasWidth-80)/3/(medsX+1);
		int distHighX = (canvasWidth-80)/3/(highsX+1);
		
		for(int i=0; i<rList.getLength(); i++) {
			prioY = rList.getReq(i).getPriority1();
			prioX = rList.getReq(i).getPriority2();
			// Requirements whose priority1 is -1 get no point in this layout, so pointList can be
			// shorter than rList.
			if(prioY != -1) { 
				gp = new GraphPoint(rList.getReq(i));
				if(prioY*10%10 == 0) { //High
					// High fills the top third, medium the middle and low the bottom, with rank 0
					// one step in from the top of its third. With distHighY 25, ranks 0 and 2 land
					// at y 65 and 115.
					gp.setY(((int)prioY + 1) * distHighY + 40);
				}
				else if(prioY*10%10 == 1) { //Med
					gp.setY(((int)prioY + 1) * distMedY + 40 + (canvasHeight-80)/3);
				}
				else if(prioY*10%10 == 2) { //Low
					gp.setY(((int)prioY + 1) * distLowY + 40 + 2*(canvasHeight-80)/3);
				}
				
				// X runs right to left: high takes the right third, then medium, then low, with
				// rank 0 one step in from the right edge of its third.
				if(prioX*10%10 == 0) { //High
					gp.setX(canvasWidth-40 - ( (int)prioX + 1 ) * distHighX);
				}
				else if(prioX*10%10 == 1) { //Med
					gp.setX(canvasWidth-40 - ( (int)prioX + 1 ) * distMedX - (canvasWidth-80)/3);
				}
				else if(prioX*10%10 == 2) { //Low
					gp.setX(canvasWidth-40 - ( (int)prioX + 1) * distLowX - 2*(canvasWidth-80)/3);
				}
				pointList.add(gp);
			}
		}
		setReleaseNbrs();
		// oldList holds the points from the previous call, so highlights survive a switch between
		// the two layouts.
		if(oldList != null) {
			for(int i=0; i<oldList.size(); i++) {
				if( ((GraphPoint)oldList.get(i)).isHighLighted() ) {
					highlightPoint(((GraphPoint)oldList.get(i)).getRequirement());
				}
			}
		}
		return pointList;
	}
	
	/**
	 * Draws the fixed third lines that match the square-box layout, using the size passed in
	 * rather than the stored canvas size.
	 */
	public void drawSupportLines(Graphics g, int canvasWidth, int canvasHeight) {
		g.setColor(Color.gray);
		g.drawLine(40, (canvasHeight-80)/3+40, canvasWidth-40, (canvasHeight-80)/3+40);
		g.drawLine(40, 2*(canvasHeight-80)/3+40, canvasWidth-40, 2*(canvasHeight-80)/3+40);
		
		g.drawLine((canvasWidth-80)/3+40, canvasHeight-40, (canvasWidth-80)/3+40, 40);
		g.drawLine(2*(canvasWidth-80)/3+40, canvasHeight-40, 2*(canvasWidth-80)/3+40, 40);
	}
	
	public void drawRelativeSupportLines(Graphics g, int canvasWidth, int canvasHeight) {
		g.setColor(Color.gray);
		int lowsY = 0, medsY = 0, highsY = 0;
		int lowsX = 0, medsX = 0, highsX = 0;
		double prioX, prioY;
		for(int i=0; i<rList.getLength(); i++) {
			prioX = 0;
			prioY = 0;
			// When inverted, priority2 is counted on Y and priority1 on X, so the lines can be
			// swapped without moving any point.
			if(!invertedSupportLines) {
				prioY = rList.getReq(i).getPriority1();
				prioX = rList.getReq(i).getPriority2();
			}
			else {
				prioY = rList.getReq(i).getPriority2();
				prioX = rList.getReq(i).getPriority1();
			}
			if(prioY != -1) {
				if(prioY*10%10 == 0) { //High
					highsY++;
				}
				else if(prioY*10%10 == 1) { //Med
					medsY++;
				}
				else if(prioY*10%10 == 2) { //Low
					lowsY++;
				}
			}
			if(prioX != -1) {
				if(prioX*10%10 == 0) { //High
					highsX++;
				}
				else if(prioX*10%10 == 1) { //Med
					medsX++;
				}
				else if(prioX*10%10 == 2) { //Low
					lowsX++;
				}
			}
		}
		
		// Uses the same slot width as createPointsEqualDist, so each line falls on a group edge of
		// that layout.
		int distX = (canvasWidth-80)/Math.max(rList.getLength(), 1);
		int distY = (canvasHeight-80)/Math.max(rList.getLength(), 1);
		// The first vertical line ends the low block and the second ends low plus medium. An empty
		// group would put its line on the margin or on the other line, so that line is shifted 5
		// or 10 px to keep both visible. Example: distX 100, lowsX 2 and medsX 0 give lines at 240
		// and 245.
		if(lowsX != 0)
			g.drawLine(40 + distX * lowsX, canvasHeight-40, 40 + distX * lowsX, 40);
		else
			g.drawLine(45, canvasHeight-40, 45, 40);
		if(medsX != 0)
			g.drawLine(40 + distX * (lowsX + medsX), canvasHeight-40, 40 + distX * (lowsX + medsX), 40);
		else {
			int d = 45;
			if(lowsX == 0)
				d = 50;
			g.drawLine(d + distX * lowsX, canvasHeight-40, d + distX * lowsX, 40);
		}
		
		// Horizontal lines follow the same rule, measured up from the bottom edge.
		if(lowsY != 0)
			g.drawLine(40, canvasHeight-40 - distY * lowsY, canvasWidth-40, canvasHeight-40 - distY * lowsY);
		else
			g.drawLine(40, canvasHeight-45, canvasWidth-40, canvasHeight-45);
		if(medsY != 0)
			g.drawLine(40, canvasHeight-40 - distY * (lowsY + medsY), canvasWidth-40, canvasHeight-40 - distY * (lowsY + medsY));
		else {
			int d = 45;
			if(lowsY == 0)
				d = 50;
			g.drawLine(40, canvasHeight-d - distY * lowsY , canvasWidth-40, canvasHeight-d - distY * lowsY);
		}
	}
	
	/**
	 * Affects only the next drawRelativeSupportLines call; the point positions stay as they are.
	 */
	public void invertSupportLines() {
		invertedSupportLines = !invertedSupportLines;
	}
}
