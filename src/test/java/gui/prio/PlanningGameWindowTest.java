/*
 * Plays the planning game window with five cards by sending press, drag and release events to its
 * desk, sorting every card into the three piles once per criterion. The test records each pile's
 * drop order and compares the final priorities with that order. The desk must be painted before
 * any drag, and Done stays disabled until the fifth card of a round is dropped.
 */
package gui.prio;

import static org.junit.jupiter.api.Assertions.*;
import static testsupport.Gui.*;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import draritra.Draritra;
import draritra.Requirement;
import draritra.RequirementList;
import prioritizer.PlanningGame;

class PlanningGameWindowTest {

    @AfterEach
    void tearDown() {
        closeAll();
    }

    @Test
    void sortingTheCardsIntoPilesTwiceGivesBothPriorities() {
        Draritra p = call(() -> new Draritra());
        Vector reqs = new Vector();
        for (int i = 1; i <= 5; i++) {
            reqs.add(new Vector(List.of("" + i, "Requirement number " + i, "1")));
        }
        edt(() -> p.setImportedList(reqs));
        // Method 0 opens the planning game window.
        edt(() -> p.setPrioParams(0, "Value", "Cost"));
        PlanningGameWindow w = (PlanningGameWindow) p.getLastPrioWindow();
        JButton done = find(w, JButton.class, "Done");
        // The game learns the desk and the pile positions when the desk is painted.
        edt(() -> w.desk.paintImmediately(0, 0, w.desk.getWidth(), w.desk.getHeight()));

        // Value: requirements 1 and 2 High, 3 and 4 Medium, 5 Low; Cost the other way round.
        int[][] piles = {{0, 0, 1, 1, 2}, {2, 1, 1, 0, 0}};
        List<List<List<String>>> dropped = new ArrayList<>();
        for (int round = 0; round < 2; round++) {
            // There is one list per pile, High, Medium, Low, each filled in drop order.
            List<List<String>> order = List.of(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
            dropped.add(order);
            for (int k = 0; k < 5; k++) {
                assertFalse(done.isEnabled());
                // The card taken is whichever one the scan finds first, so the order within a pile
                // need not follow the requirement numbers.
                Point at = cardOnDesk(w);
                String nbr = call(() -> w.game.getRequirementAt(at, PlanningGame.DESK).getReqNbr());
                // Requirement numbers start at 1, hence the minus 1 when indexing piles.
                int pile = piles[round][Integer.parseInt(nbr) - 1];
                mouse(w, MouseEvent.MOUSE_PRESSED, at.x, at.y);
                // Puts the card's top-left corner 25 px into the pile, at the desk's right edge.
                int x = w.desk.getWidth() - 200 + w.game.getDx();
                // Pile tops sit 150 px apart: pile 1 gives y = 225 plus the offset, 25 px below
                // its top at 200.
                int y = 75 + 150 * pile + w.game.getDy();
                mouse(w, MouseEvent.MOUSE_DRAGGED, x, y);
                mouse(w, MouseEvent.MOUSE_RELEASED, x, y);
                order.get(pile).add(nbr);
            }
            assertTrue(done.isEnabled());
            // The first Done moves on to Cost, and the second ends the game and closes the window.
            edt(done::doClick);
        }

        RequirementList list = p.getPrioList();
        assertNotNull(list);
        assertFalse(w.isShowing());
        for (int i = 0; i < 5; i++) {
            Requirement r = list.getReq(i);
            assertEquals(expected(dropped.get(0), r.getReqNbr()), r.getPriority1(), 1e-9);
            assertEquals(expected(dropped.get(1), r.getReqNbr()), r.getPriority2(), 1e-9);
        }
    }

    // Rank in the pile, then .0 High, .1 Medium, .2 Low
    private static double expected(List<List<String>> order, String nbr) {
        for (int pile = 0; pile < 3; pile++) {
            if (order.get(pile).contains(nbr)) {
                // For example, the second card dropped on Medium gives 1 + 0.1 = 1.1; a number
                // found in no pile fails the test.
                return order.get(pile).indexOf(nbr) + pile / 10.0;
            }
        }
        throw new AssertionError(nbr);
    }

    private static Point cardOnDesk(PlanningGameWindow w) {
        return call(() -> {
            for (int y = 0; y < w.desk.getHeight(); y += 10) {
                // Scans in steps of 10 px, leaving out the 200 px at the right edge where the
                // piles are.
                for (int x = 0; x < w.desk.getWidth() - 200; x += 10) {
                    if (w.game.getRequirementAt(new Point(x, y), PlanningGame.DESK) != null) {
                        return new Point(x, y);
                    }
                }
            }
            throw new AssertionError("no card on the desk");
        });
    }

    private static void mouse(PlanningGameWindow w, int id, int x, int y) {
        // Button 1 is reported down during press and drag but no longer on release, as in a real
        // drag.
        int mods = id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
        edt(() -> w.desk.dispatchEvent(new MouseEvent(w.desk, id, System.currentTimeMillis(), mods,
                x, y, 1, false, MouseEvent.BUTTON1)));
    }
}
