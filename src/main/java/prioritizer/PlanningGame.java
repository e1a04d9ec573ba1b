/*
 * Models a card-sorting game for prioritizing requirements. Each non-empty requirement becomes a
 * card placed at random on a desk, and the user drags cards onto three piles (High, Medium, Low)
 * drawn in a column at the right edge. Mouse handling calls select to pick the topmost card and
 * record its grab offset and origin. It then calls moveSelectedTo or moveSelectedCardsTo to drag
 * the card while the pile under the card's centre is highlighted, and putCardInPile to drop the
 * selection onto that pile. drawDesk must run before any selection, because it stores the panel
 * that unhighlightAllPiles repaints and it sets the pile positions that Pile.selectedBy reads.
 * setCurrentPrioritiesAndShuffle turns each pile's order into numeric priorities and returns all
 * cards to the desk.
 */
package prioritizer;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Random;
import java.util.StringTokenizer;

import javax.swing.JPanel;

import draritra.Requirement;
import draritra.RequirementList;

import util.Util;


public class PlanningGame {

	
	public static final int CARD_WIDTH  = 200;
	public static final int CARD_HEIGHT = 60;
	/**
	 * Pile codes accepted by drawPile, moveSelectedInPileTo and sendToDesk; select and
	 * getRequirementAt also accept DESK.
	 */
	public static final int HIGH = 0;
	public static final int MEDIUM = 1;
	public static final int LOW = 2;
	public static final int DESK = -1;

	
	/**
	 * Desk cards in drawing order: later cards are painted over earlier ones, so searches run from
	 * the end to hit the topmost card first.
	 */
	private LinkedList cardsOnDeskList;
	/**
	 * Set by drawPile, moveSelectedInPileTo and sendToDesk. A pile code outside HIGH/MEDIUM/LOW
	 * leaves the previous pile in place.
	 */
	private LinkedList cardsInCurrentPile;
	private JPanel desk;
	private int deskWidth;
	private int deskHeight;
	/**
	 * Offset from the selected card's top-left corner to the point where it was grabbed, set in
	 * select. Moves subtract it so the card does not jump under the pointer.
	 */
	private int dx;
	private int dy;
	private Pile high = new Pile("High");
	private Pile medium = new Pile("Medium");
	private Pile low = new Pile("Low");
	/**
	 * Top-left of the selected card when it was picked, so moveCardToEmptyPlace can put it back.
	 * Inside a pile it is the free slot that a swapped card moves into.
	 */
	private int oldX;
	private int oldY;
	private Random rand;
	private RequirementList rList;
	private Card selectedCard;
	/**
	 * Group of cards moved and dropped together; select keeps the group when the clicked card
	 * already belongs to it.
	 */
	private LinkedList selectedCardsList;

	
	public PlanningGame(RequirementList rList) {
		cardsOnDeskList = new LinkedList();
		selectedCardsList = new LinkedList();
		this.rList = rList;
		selectedCard = null;
		rand = new Random();
	}

	
	private void highlight(Card c) {
		if (c != null) {
			c.highlighted = true;
		}
	}

	
	private void highlight(Pile p) {
		if (p != null) {
			p.highlighted = true;
		}
	}

	
	/**
	 * deskWidth-400 and deskHeight-CARD_HEIGHT must be positive or nextInt throws
	 * IllegalArgumentException. The x bound keeps the card's right edge at most deskWidth-201, left
	 * of the pile column drawn at width-200; the y bound keeps its bottom edge on the desk.
	 */
	private void setRandomCardPosition(Card c) {
		Point p = new Point(rand.nextInt(deskWidth-400), rand.nextInt(deskHeight-CARD_HEIGHT));
		c.setPos(p);		
	}

	
	private void unhighlight(Card c) {
		if (c != null) {
			c.highlighted = false;
		}
	}

	
	/**
	 * Clears the highlight on every card in all four lists and empties the group, but leaves
	 * selectedCard as it is.
	 */
	private void unhighlightAndUnselectAllCards(){
		for(int i = 0; i < cardsOnDeskList.size(); i++) {
			unhighlight((Card)cardsOnDeskList.get(i));
		}
		for(int i = 0; i < high.cardsList.size(); i++) {
			unhighlight((Card)high.cardsList.get(i));
		}
		for(int i = 0; i < medium.cardsList.size(); i++) {
			unhighlight((Card)medium.cardsList.get(i));
		}
		for(int i = 0; i < low.cardsList.size(); i++) {
			unhighlight((Card)low.cardsList.get(i));
		}
		selectedCardsList.clear();
	}
	

	private void unhighlight(Pile p) {
		if (p != null) {
			p.highlighted = false;
		}
	}

	
	public void deselectCard() {
		unhighlight(selectedCard);
		selectedCard = null;
	}

	
	/**
	 * Piles are painted first so that cards lying over the pile column stay visible.
	 */
	public void drawDesk(Graphics g, JPanel c) {
		desk = c;
		high.draw(g);
		medium.draw(g);
		low.draw(g);
				
		ListIterator itr = cardsOnDeskList.listIterator();
		for (int i = 0; i < cardsOnDeskList.size(); i++) {
			((Card)itr.next()).draw(g);
		}
	}

	
	public void drawPile(Graphics g, int pileType) {
		switch (pileType) {
			case HIGH: cardsInCurrentPile = high.cardsList; break;
			case MEDIUM: cardsInCurrentPile = medium.cardsList; break;
			case LOW: cardsInCurrentPile = low.cardsList; break;
		}
		if (cardsInCurrentPile != null) {
			ListIterator itr = cardsInCurrentPile.listIterator();
			for (int i = 0; i < cardsInCurrentPile.size(); i++) {
				((Card)itr.next()).draw(g);
			}
		}
	}

	
	public int getDx() {
		return(dx);
	}

	
	public int getDy() {
		return(dy);
	}

	
	public int getNbrOfCardsInCurrentPile() {
		if (cardsInCurrentPile != null) {
			return cardsInCurrentPile.size();
		}
		else {
			return 0;
		}
	}

	
	public int getNbrOfCardsOnDesk() {
		return cardsOnDeskList.size();
	}

	
	/**
	 * Names must match exactly, case included; the pile's own list is returned, so the caller's
	 * changes alter the pile.
	 */
	public LinkedList getPile(String pileName) {
		if (pileName.compareTo("High") == 0) {
			return high.cardsList;
		}
		else if (pileName.compareTo("Medium") == 0) {
			return medium.cardsList;
		}
		else if (pileName.compareTo("Low") == 0) {
			return low.cardsList;
		}
		else {
			return null;
		}
	}

	
	public Requirement getRequirement(String pileName, int i) {
		LinkedList l;
		if (pileName.compareTo("High") == 0) {
			l =  high.cardsList;			
		}
		else if (pileName.compareTo("Medium") == 0) {
			l =  medium.cardsList;			
		}
		else if (pileName.compareTo("Low") == 0) {
			l =  low.cardsList;			
		}
		else {
			return null;
		}
		// An index outside the pile yields null, just as an unknown pile name does.
		try {			
			return ((Card)l.get(i)).getRequirement();		
		}
		catch (IndexOutOfBoundsException ioobe) {
			return null;
		}
	}

	
	public RequirementList getRequirementList() {
		return rList;
	}

	
	/**
	 * Skips null requirements and those with both empty text and empty number. Each call appends
	 * new cards, so a second call duplicates them.
	 */
	public void makeCards(int deskWidth, int deskHeight) {
		this.deskWidth = deskWidth;
		this.deskHeight = deskHeight;
		for (int i = 0; i < rList.getLength(); i++) {
			Requirement r;
			if ((r = rList.getReq(i)) != null) {
				if (r.getReq().length() > 0 || r.getReqNbr().length() > 0) {
					Card c = new Card(r);
					setRandomCardPosition(c);
					cardsOnDeskList.add(c);
				}
			}
		}
	}

	
	public void moveCardToEmptyPlace() {
		if (selectedCard != null) {
			selectedCard.setPos(new Point(oldX, oldY));
		}
	}
	

	/**
	 * Cards in a pile sit at y = 25 + index*80. The clamps keep the dragged card's top between the
	 * first and last slot; with 3 cards and dy = 10, y is held within 35..195.
	 */
	public void moveSelectedInPileTo(int y, int pileType) {
		switch (pileType) {
			case HIGH: cardsInCurrentPile = high.cardsList; break;
			case MEDIUM: cardsInCurrentPile = medium.cardsList; break;
			case LOW: cardsInCurrentPile = low.cardsList; break;
		}
		if (y-dy < 25) {y = 25 + dy;}
		if (y-dy > (cardsInCurrentPile.size()-1)*80+25) {y = (cardsInCurrentPile.size()-1)*80+dy+25;}
		if (selectedCard != null) {
			selectedCard.setPos(new Point(selectedCard.pos.x, y-dy));			
			ListIterator itr = cardsInCurrentPile.listIterator();
			Card c;
			// Swap places with the card under the middle of the dragged card
			while (itr.hasNext()) {
				c = (Card)itr.next();
				if (c.selectedBy(new Point(selectedCard.pos.x, y-dy+30)) && !c.equals(selectedCard)) {
					int justMovedFromX = c.pos.x;
					int justMovedFromY = c.pos.y; 
					// The hit card takes the slot the dragged card came from, and that card's slot
					// becomes the dragged card's new home in oldX/oldY.
					c.setPos(new Point(oldX, oldY));
					oldX = justMovedFromX;
					oldY = justMovedFromY;
					itr = null;
					int i = cardsInCurrentPile.indexOf(selectedCard); 
					int k = cardsInCurrentPile.indexOf(c);
					// Remove then insert at the dragged card's index swaps neighbours: [A,B,C]
					// dragging B onto C gives [A,C,B], and onto A gives [B,A,C].
					cardsInCurrentPile.add(i, cardsInCurrentPile.remove(k));
					break;
				}
			}
		}
	}

	
	/**
	 * Keeps the card within the desk, then tests the pile column at the card's centre. With dx =
	 * 50 and x = 700, the card's left edge is 650 and the test point is x = 750.
	 */
	public void moveSelectedTo(int x, int y, Dimension dim) {
		if (selectedCard != null) {
			if (x-dx < 0) {x = 0 + dx;}
			if (x-dx + CARD_WIDTH > dim.width) {x = desk.getWidth() - CARD_WIDTH + dx;}
			if (y-dy < 0) {y = 0 + dy;}
			if (y-dy + CARD_HEIGHT > dim.height) {y = desk.getHeight() - CARD_HEIGHT + dy;}

			selectedCard.setPos(new Point(x-dx, y-dy));
			if (high.selectedBy(new Point(x-dx+(CARD_WIDTH/2), y-dy+30))) {
				unhighlightAllPiles();
				highlight(high);
			} 
			else if (medium.selectedBy(new Point(x-dx+(CARD_WIDTH/2), y-dy+30))) {
				unhighlightAllPiles();
				highlight(medium);
			} 
			else if (low.selectedBy(new Point(x-dx+(CARD_WIDTH/2), y-dy+30))) {
				unhighlightAllPiles();
				highlight(low);
			} 
			else {
				unhighlightAllPiles();
			}
		}
	}


	public void moveSelectedCardsTo(int x, int y, Dimension deskSize) {
		if(selectedCardsList.contains(selectedCard)) {
			// diffX is the pointer minus the selected card's old left edge. Since the new left
			// edge is the pointer minus dx, every card moves by the same amount: selected at 100,
			// dx 20, pointer at 150 gives 130, and another card at 300 goes to 300+50-20 = 330.
			int diffX = x-selectedCard.getPos().x;
			int diffY = y-selectedCard.getPos().y;
			for(int i = 0; i < selectedCardsList.size(); i++) {
				Card c = (Card)selectedCardsList.get(i);
				if(c.equals(selectedCard)) {
					moveSelectedTo(x, y, deskSize);
				}
				else {
					int newPosX = c.getPos().x + diffX;
					int newPosY = c.getPos().y + diffY;
					
					// Each card is clamped on its own, so cards pushed against an edge can fall
					// out of formation.
					if (newPosX-dx < 0) {newPosX = 0 + dx;}
					if (newPosX-dx + CARD_WIDTH > deskSize.width) {newPosX = deskSize.width - CARD_WIDTH + dx;}
					if (newPosY-dy < 0) {newPosY = 0 + dy;}
					if (newPosY-dy + CARD_HEIGHT > deskSize.height) {newPosY = deskSize.height - CARD_HEIGHT + dy;}
				
					c.setPos(new Point(newPosX-dx, newPosY-dy));
				}
			}
		}
		else {
			moveSelectedTo(x, y, deskSize);
		}		
	}

	
	/**
	 * Needs a selected card and a highlighted pile, otherwise nothing changes and false is
	 * returned. Group cards are stacked in group order, each at the slot just below the pile's
	 * current last card.
	 */
	public boolean putCardInPile() {
		if (selectedCard != null) {
			if (high.highlighted) {
				for(int i = 0; i < selectedCardsList.size(); i++) {
					Card c = (Card)selectedCardsList.get(i);
					c.setPos(new Point(25, 25 + high.cardsList.size()*80));
					high.addCard(c);
					cardsOnDeskList.remove(c);
					unhighlight(c);
				}
				selectedCard = null;
				selectedCardsList.clear();
				return true;
			} else if (medium.highlighted) {
				for(int i = 0; i < selectedCardsList.size(); i++) {
					Card c = (Card)selectedCardsList.get(i);
					c.setPos(new Point(25, 25 + medium.cardsList.size()*80));
					medium.addCard(c);
					cardsOnDeskList.remove(c);
					unhighlight(c);				
				}
				selectedCard = null;
				selectedCardsList.clear();
				return true;
			} else if (low.highlighted) {
				for(int i = 0; i < selectedCardsList.size(); i++) {
					Card c = (Card)selectedCardsList.get(i);
					c.setPos(new Point(25, 25 + low.cardsList.size()*80));
					low.addCard(c);
					cardsOnDeskList.remove(c);
					unhighlight(c);				
				}
				selectedCard = null;
				selectedCardsList.clear();
				return true;
			}
		}
		return false;
	}

	
	/**
	 * Searches from the end of the list so the topmost card under the point wins. Clicking a card
	 * outside the group makes it the only group member, and clicking empty space clears every
	 * selection.
	 */
	public Requirement select(int x, int y, int pileType) {
		ListIterator lItr = null;
		
		switch(pileType) {
			case DESK: lItr = cardsOnDeskList.listIterator(cardsOnDeskList.size()); break;
			case HIGH: lItr = high.cardsList.listIterator(high.cardsList.size()); break;
			case MEDIUM: lItr = medium.cardsList.listIterator(medium.cardsList.size()); break;
			case LOW: lItr = low.cardsList.listIterator(low.cardsList.size()); break;
		}
		
		unhighlightAllPiles(); 
		selectedCard = null;
		Card c;
		
		while (lItr.hasPrevious()) {
			c = (Card)lItr.previous();			
			if (c.selectedBy(new Point(x,y))) {
				selectedCard = c;
				
				if(!selectedCardsList.contains(selectedCard)) {
					unhighlightAndUnselectAllCards();
					selectedCardsList.add(selectedCard);
				}
				
				highlight(selectedCard);
				// Stores the grab offset used by the move methods and the origin used by
				// moveCardToEmptyPlace and pile swaps.
				dx = x-c.getPos().x; dy = y-c.getPos().y; oldX = selectedCard.pos.x; oldY = selectedCard.pos.y;
				if(pileType == DESK) {
					// Moving the card to the end of the list makes it painted last, on top of the
					// others.
					cardsOnDeskList.remove(selectedCard);
					cardsOnDeskList.addLast(selectedCard);
				}
				return (c.requirement);
			}						
		}
		unhighlightAndUnselectAllCards();
		return null;
	}
	
	
	/**
	 * Adds only the topmost desk card under p that is not already grouped; it is neither
	 * highlighted nor made the selected card.
	 */
	public void addCardToSelectionList(Point p) {
		ListIterator lItr = cardsOnDeskList.listIterator(cardsOnDeskList.size());
		while(lItr.hasPrevious()) {
			Card c = (Card)lItr.previous();
			if(c.selectedBy(p) && !selectedCardsList.contains(c)) {
				selectedCardsList.add(c);
				break;
			}
		}
	}
	
	
		/**
		 * Same top-down hit test as select but changes no state.
		 */
		public Requirement getRequirementAt(Point p, int pileType) {
		ListIterator lItr = null;
		
		switch(pileType) {
			case DESK: lItr = cardsOnDeskList.listIterator(cardsOnDeskList.size()); break;
			case HIGH: lItr = high.cardsList.listIterator(high.cardsList.size()); break;
			case MEDIUM: lItr = medium.cardsList.listIterator(medium.cardsList.size()); break;
			case LOW: lItr = low.cardsList.listIterator(low.cardsList.size()); break;
		}
		
		Card c;
		while(lItr.hasPrevious()) {
			c = (Card)lItr.previous();			
			if (c.selectedBy(p)) {
				return c.requirement;
			}
		}
		return null;
	}

	
	/**
	 * The corners are put in order, so a drag in any direction gives the same rectangle.
	 */
	public void selectCardsInSelectionSquare(Point startPoint, Point endPoint) {
		int startX = 0;
		int startY = 0;
		int endX = 0;
		int endY = 0;
		
		if(startPoint.x < endPoint.x) {
			startX = startPoint.x;
			endX = endPoint.x;
		}
		else {
			startX = endPoint.x;
			endX = startPoint.x;
		}
		if(startPoint.y < endPoint.y) {
			startY = startPoint.y;
			endY = endPoint.y;
		}
		else {
			startY = endPoint.y;
			endY = startPoint.y;
		}
		ListIterator lItr = cardsOnDeskList.listIterator(cardsOnDeskList.size());
		selectedCardsList.clear();
		
		while(lItr.hasPrevious()) {
			Card c = (Card)lItr.previous();
			unhighlight(c);
			// The rectangle is sampled on a 10 px grid, so a card overlapping it by less than the
			// grid step can be missed. For example, a box from (0,0) to (15,15) samples x 0 and 10
			// only and misses a card whose left edge is 12.
			for(int x = startX; x <= endX; x+=10) {
				for(int y = startY; y <= endY; y+=10) {
					if(c.selectedBy(new Point(x, y)) && !selectedCardsList.contains(c)) {
						highlight(c);
						selectedCardsList.add(c);
						// Setting both counters to their ends makes the next increments exceed
						// them, which leaves both loops once a card is taken.
						x = endX;
						y = endY;
					} 
				}
			}
		}
	}
	
	
	/**
	 * Returns the pile name ("None" on a miss) and the pile's list or null, tested against
	 * positions from the last draw.
	 */
	public Object[] selectPile(int x, int y) {
		Object[] pileInfo = new Object[2];
		pileInfo[0] = "None"; pileInfo[1] = null;
		
		if (high.selectedBy(new Point(x, y))) { 
			pileInfo[0] = "High"; pileInfo[1] = high.cardsList; 
		} 
		else if (medium.selectedBy(new Point(x, y))) { 
			pileInfo[0] = "Medium"; pileInfo[1] = medium.cardsList; 
		} 
		else if (low.selectedBy(new Point(x, y))) {
			pileInfo[0] = "Low"; pileInfo[1] = low.cardsList; 
		}
		return pileInfo;
	}
	
	
	public void sendToDesk(int pileType) {
		switch (pileType) {
		case HIGH: cardsInCurrentPile = high.cardsList; break;
		case MEDIUM: cardsInCurrentPile = medium.cardsList; break;
		case LOW: cardsInCurrentPile = low.cardsList; break;
		}

		if (selectedCard != null) {
			if (cardsInCurrentPile.contains(selectedCard)) {
				cardsOnDeskList.add(selectedCard);
				cardsInCurrentPile.remove(selectedCard);
				setRandomCardPosition(selectedCard);
				unhighlight(selectedCard);
				selectedCard = null;
			}		
		}
		// Closes the gap by re-laying the remaining cards in their slots: removing the second of
		// three moves the third from y 185 to 105.
		for (int i = 0; i < cardsInCurrentPile.size(); i++) {
			((Card)cardsInCurrentPile.get(i)).pos = new Point(25, 25+i*80);
		}
	}

	
	/**
	 * Priorities are the index within the pile plus 0.0 for High, 0.1 for Medium and 0.2 for Low.
	 * For example, High [A,B] and Medium [C] give A 0.0, B 1.0, C 0.1. A criteria equal to the
	 * list's first criteria sets priority1; any other value sets priority2. With skipPriorities
	 * the piles are only emptied back onto the desk.
	 */
	public void setCurrentPrioritiesAndShuffle(String criteria, boolean skipPriorities) {
		Requirement r = null;
		double i = 0;
		while (high.cardsList.size() > 0) {
			Card c = (Card)high.cardsList.removeFirst();
			r = c.getRequirement();
			if(!skipPriorities) {
				if(criteria.compareTo(rList.getPrioCriteria1()) == 0) {
					r.setPriority1((0.0+i));
				}
				else {
					r.setPriority2((0.0+i)); 
				}
			}
			setRandomCardPosition(c);
			cardsOnDeskList.add(c);
			i+=1.0;
		}
		i = 0;
		while (medium.cardsList.size() > 0) {
			Card c = (Card)medium.cardsList.removeFirst();
			r = c.getRequirement();
			if(!skipPriorities) {
				if(criteria.compareTo(rList.getPrioCriteria1()) == 0) {
					r.setPriority1((0.1+i));
				}
				else {
					r.setPriority2((0.1+i)); 
				}
			}
			setRandomCardPosition(c);
			cardsOnDeskList.add(c);
			i+=1.0;
		}
		i = 0;
		while (low.cardsList.size() > 0) {
			Card c = (Card)low.cardsList.removeFirst();
			r = c.getRequirement();
			if(!skipPriorities) {
				if(criteria.compareTo(rList.getPrioCriteria1()) == 0) {
					r.setPriority1((0.2+i));
				}
				else {
					r.setPriority2((0.2+i)); 
				}				
			}
			setRandomCardPosition(c);
			cardsOnDeskList.add(c);
			i+=1.0;
		}
		i = 0;
		unhighlight(selectedCard);
		selectedCard = null;
	}
	
	/**
	 * Repaints the panel stored by drawDesk, so drawDesk must have run first.
	 */
	public void unhighlightAllPiles() {
		unhighlight(high); 
		unhighlight(medium); 
		unhighlight(low); 
		desk.repaint();
	}
	

	/**
	 * A requirement with a desk or pile position; pos stays null until setPos, which makeCards and
	 * sendToDesk call at once.
	 */
	class Card {

		private boolean highlighted;
		private Point pos;
		private Requirement requirement;
		private String shortName;
		
		private Card(Requirement requirement) {
			this.requirement = requirement;
			highlighted = false;
			// The label comes from the requirement text, or from its number when the text is
			// empty.
			if (requirement.getReq().length() != 0) {
				shortName = Util.shortString(requirement.getReq(), 27, 3);
			}
			else {
				shortName = Util.shortString(requirement.getReqNbr(), 27, 3);
			}
		}

		
		private Point getPos() {
			return pos;
		}

		
		private Requirement getRequirement() {
			return requirement;
		}
		
		
		private void setPos(Point pos) {
			this.pos = pos;  
		}

		
		/**
		 * Bounds are inclusive, so points on the edge count as hits.
		 */
		private boolean selectedBy(Point pos) {
			if (pos.x >= this.pos.x && pos.x <= this.pos.x + CARD_WIDTH &&
				pos.y >= this.pos.y && pos.y <= this.pos.y + CARD_HEIGHT) {
				return true;
			}
			else {
				return false;
			}
		}

		
		public void draw(Graphics g) {
			g.setColor(new Color(255, 255, 240));
			g.fillRect(getPos().x, getPos().y, CARD_WIDTH, CARD_HEIGHT);						
			if (highlighted) { 
				g.setColor(Color.RED);				
			} else {
				g.setColor(Color.BLACK);
			}
			g.drawRect(getPos().x, getPos().y, CARD_WIDTH, CARD_HEIGHT);
			g.setFont(new Font("Monospaced", Font.PLAIN, 12));
			// Label lines split on newlines are drawn 15 px apart, the first baseline 18 px below
			// the top.
			StringTokenizer tokenizer = new StringTokenizer(shortName, "\n");
			int i = 1;
			while(tokenizer.hasMoreTokens()) {				
				g.drawString(tokenizer.nextToken(), 
				getPos().x+10, getPos().y+15*i+3);
				i++;
			}
		}
	}

	
	class Pile {

		/**
		 * Hit-test size of the pile image, used by selectedBy.
		 */
		private static final int WIDTH  = 160;
		private static final int HEIGHT = 110;
		private LinkedList cardsList;
		private boolean highlighted;
		private String pileType;
		private Point pos;
		private Image image, imageHighlight;
		
		private Pile(String pileType) {
			this.pileType = pileType;
			cardsList = new LinkedList();
			highlighted = false;
			if(pileType.compareTo("High") == 0) {
				image = java.awt.Toolkit.getDefaultToolkit().getImage(
				"images/high_transp.gif");
				imageHighlight = java.awt.Toolkit.getDefaultToolkit().getImage(
				"images/high_highlight_transp.gif");				
			} 
			
			else if(pileType.compareTo("Medium") == 0) {
				image = java.awt.Toolkit.getDefaultToolkit().getImage(
				"images/medium_transp.gif");
				imageHighlight = java.awt.Toolkit.getDefaultToolkit().getImage(
				"images/medium_highlight_transp.gif");				
			}
			
			else {
				image = java.awt.Toolkit.getDefaultToolkit().getImage(
				"images/low_transp.gif");
				imageHighlight = java.awt.Toolkit.getDefaultToolkit().getImage(
				"images/low_highlight_transp.gif");					
			}
									
			// Blocks until both images finish loading. A load error is rethrown as
			// InterruptedException so it reaches the same dialog; the pile is still built either
			// way.
			MediaTracker mediaTracker = new MediaTracker(new Canvas());
			mediaTracker.addImage(image, 0);
			mediaTracker.addImage(imageHighlight, 1);
			try {
				mediaTracker.waitForID(0);
				mediaTracker.waitForID(1);
				if(mediaTracker.isErrorID(0) || mediaTracker.isErrorID(1)) {
				throw new InterruptedException("Unable to set box image(s)");
				}
			} catch (InterruptedException ie) {
				javax.swing.JOptionPane.showMessageDialog(null, 
				"Unable to set box image(s)", "Failed", 
				javax.swing.JOptionPane.ERROR_MESSAGE);
				ie.printStackTrace();				
			}
		} 
		private void addCard(Card c) {
			cardsList.add(c);
		}
		
			
		public void draw(Graphics g){
			Image currentImage;
			if (!highlighted) {
				currentImage = image;
			} else {
				currentImage = imageHighlight;
			}
			g.setColor(Color.BLACK);
			g.setFont(new Font("Verdana", Font.PLAIN, 12));
			
			// Position is recomputed on each draw from the panel width: x = width - 200, y = 50,
			// 200 or 350. pos is therefore null until the first draw.
			if(pileType.compareTo("High") == 0) pos = new Point(desk.getWidth()-CARD_WIDTH, 50);
			else if(pileType.compareTo("Medium") == 0) pos = new Point(desk.getWidth()-CARD_WIDTH, 200);
			else pos = new Point(desk.getWidth()-CARD_WIDTH, 350);				
						
			g.drawImage(currentImage, pos.x, pos.y, null);
			// Card count drawn over the pile image.
			g.drawString(String.valueOf(cardsList.size()), pos.x+105, pos.y+100);
		}

		
		/**
		 * Inclusive bounds against the position from the last draw.
		 */
		public boolean selectedBy(Point pos) {
			if (pos.x >= this.pos.x && pos.x <= this.pos.x + WIDTH &&
				pos.y >= this.pos.y && pos.y <= this.pos.y + HEIGHT) {
				return true;
			}
			else {
				return false;
			}
		}
	}

	
}
