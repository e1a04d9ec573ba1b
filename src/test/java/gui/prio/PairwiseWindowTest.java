/*
 * Exercises the pairwise window for three imported requirements. It rates all pairs over two
 * rounds, one per criterion, and checks the preferences window that sets the number of paths.
 * start builds the program state and must run first in each test; round answers every comparison
 * and the confirmation dialog.
 */
package gui.prio;

import static org.junit.jupiter.api.Assertions.*;
import static testsupport.Gui.*;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import draritra.Draritra;
import draritra.RequirementList;

class PairwiseWindowTest {

	private Draritra p;
	private PairwiseWindow w;

	@AfterEach
	void tearDown() {
		closeAll();
	}

	// Three imported requirements prioritized pairwise on Value and Cost
	private void start() {
		p = call(() -> new Draritra());
		Vector rows = new Vector();
		for (int i = 1; i <= 3; i++)
			rows.add(new Vector(Arrays.asList("" + i, "Requirement " + i, "1")));
		edt(() -> {
			p.setImportedList(rows);
			// Method 1 opens the PairwiseWindow, which is then picked up as the showing frame.
			p.setPrioParams(1, "Value", "Cost");
		});
		w = frame(PairwiseWindow.class);
	}

	// Rates every pair with the first scale button, then confirms the round with Done
	private String round() {
		JRadioButton first = find(w, JRadioButton.class, null);
		// The loop relies on the window disabling the scale buttons after the last pair of the
		// criterion.
		while (first.isEnabled()) {
			edt(first::doClick);
			click(w, "Next");
		}
		// Done asks for confirmation; YES accepts it, and the dialog's title and message are
		// returned.
		return answer(() -> find(w, JButton.class, "Done").doClick(), JOptionPane.YES_OPTION);
	}

	@Test
	void bothRoundsGivePrioritiesSummingToOnePerCriterion() {
		start();
		assertTrue(round().startsWith("Accept consistency ratio"));
		// After the first criterion the window stays open for the second, and after the second it
		// closes.
		assertTrue(w.isShowing());
		round();
		assertFalse(w.isShowing());
		RequirementList prio = p.getPrioList();
		double sum1 = 0, sum2 = 0;
		for (int i = 0; i < prio.getLength(); i++) {
			sum1 += prio.getReq(i).getPriority1();
			sum2 += prio.getReq(i).getPriority2();
		}
		assertEquals(3, prio.getLength());
		// The priorities of each criterion sum to 1 within 1e-9.
		assertEquals(1.0, sum1, 1e-9);
		assertEquals(1.0, sum2, 1e-9);
	}

	@Test
	void setVariablesRefusesAValueThatIsNotAWholeNumber() {
		start();
		click(w, "Set variables...");
		PairwiseWindow.PreferencesWindow pref = frame(PairwiseWindow.PreferencesWindow.class);
		JTextField maxPaths = find(pref, JTextField.class, null);
		edt(() -> maxPaths.setText("2.5"));
		// The value 2.5 is refused with a message, and the preferences window stays open while the
		// pairwise window remains disabled.
		String text = dismiss(() -> find(pref, JButton.class, "Ok").doClick());
		assertTrue(text.startsWith("Invalid value"), text);
		assertTrue(pref.isShowing());
		assertFalse(w.isEnabled());

		edt(() -> maxPaths.setText("7"));
		click(pref, "Ok");
		assertFalse(pref.isShowing());
		assertTrue(w.isEnabled());
		click(w, "Set variables...");
		// Reopening shows the stored 7, so the accepted value was kept.
		assertEquals("7", find(frame(PairwiseWindow.PreferencesWindow.class), JTextField.class, null).getText());
	}
}
