/*
 * Tests the planning game model without a window. Cards are made for a 2400 by 2000 desk, and the
 * desk is drawn once so the piles get their places. Cards are then found and moved by coordinates,
 * and the piles are turned into priorities or skipped.
 */
package prioritizer;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import draritra.Requirement;
import draritra.RequirementList;

class PlanningGameTest {

	private static final Dimension DESK = new Dimension(2400, 2000);

	private RequirementList rList = new RequirementList();
	private PlanningGame pg;

	// Four cards on a desk with the three piles drawn at its right edge
	private void deal() {
		rList.setPrioCriteria1("Value");
		rList.setPrioCriteria2("Cost");
		for (int i = 1; i <= 4; i++) {
			Requirement r = new Requirement();
			r.setReqNbr("" + i);
			r.setReq("Requirement " + i);
			rList.addRequirement(r);
		}
		pg = new PlanningGame(rList);
		pg.makeCards(DESK.width, DESK.height);
		JPanel desk = new JPanel();
		desk.setSize(DESK);
		// The panel gives the desk size, and the small image only receives the drawing.
		pg.drawDesk(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).createGraphics(), desk);
	}

	// Picks the card up where it shows and drops it with its centre on the pile whose top is pileY
	private void drop(int req, int pileY) {
		// Scans the desk in 5 px steps for a point where the card shows.
		for (int x = 0; x < DESK.width; x += 5)
			for (int y = 0; y < DESK.height; y += 5)
				if (pg.getRequirementAt(new Point(x, y), PlanningGame.DESK) == rList.getReq(req)) {
					pg.select(x, y, PlanningGame.DESK);
					// The target is 220 px from the right edge, with getDx and getDy added to it.
					pg.moveSelectedTo(DESK.width - 220 + pg.getDx(), pileY + 20 + pg.getDy(), DESK);
					// putCardInPile must accept the card, or the test fails.
					assertTrue(pg.putCardInPile());
					return;
				}
		fail("card not found");
	}

	private void dropAll() {
		drop(0, 50); // High
		drop(1, 50);
		drop(2, 200); // Medium
		drop(3, 350); // Low
	}

	@Test
	void pileAndRankBecomeThePriorityOfTheCriterion() {
		deal();
		dropAll();
		pg.setCurrentPrioritiesAndShuffle("Value", false);
		// Each priority is the rank in its pile plus pile / 10: R1 0.0 and R2 1.0 in High, R3 0.1
		// in Medium and R4 0.2 in Low.
		double[] expected = {0.0, 1.0, 0.1, 0.2};
		for (int i = 0; i < 4; i++)
			assertEquals(expected[i], rList.getReq(i).getPriority1(), 1e-9);
		dropAll();
		pg.setCurrentPrioritiesAndShuffle("Cost", false);
		assertEquals(1.0, rList.getReq(1).getPriority2(), 1e-9);
		// Setting the priorities puts all four cards back on the desk.
		assertEquals(4, pg.getNbrOfCardsOnDesk());
	}

	@Test
	void skipPrioritiesLeavesPrioritiesAloneButShufflesTheCards() {
		deal();
		dropAll();
		pg.setCurrentPrioritiesAndShuffle("Value", true);
		for (int i = 0; i < 4; i++)
			assertEquals(-1, rList.getReq(i).getPriority1());
		assertEquals(4, pg.getNbrOfCardsOnDesk());
		assertEquals(0, pg.getPile("High").size());
	}
}
