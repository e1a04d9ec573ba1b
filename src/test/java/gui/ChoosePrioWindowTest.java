/*
 * Drives the choice of a prioritization technique from the main window. start gives Draritra three
 * imported rows, choose clicks through ChoosePrioWindow, and ok presses Ok and returns the window
 * Draritra opened. Each test checks that window's type or the two criteria in its combo box.
 */
package gui;

import static org.junit.jupiter.api.Assertions.*;
import static testsupport.Gui.*;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import draritra.Draritra;
import gui.prio.DollarWindow;
import gui.prio.PairwiseWindow;
import gui.prio.PlanningGameWindow;

class ChoosePrioWindowTest {

	private Draritra p;
	private ChoosePrioWindow cpw;

	@AfterEach
	void tearDown() {
		closeAll();
	}

	private void start() {
		p = call(() -> new Draritra());
		Vector rows = new Vector();
		for (int i = 1; i <= 3; i++)
			rows.add(new Vector(Arrays.asList("" + i, "Requirement " + i, "1")));
		edt(() -> p.setImportedList(rows));
	}

	/**
	 * Collects every descendant of the given type depth-first in component order, so list indices
	 * follow the order in which the window holds its components.
	 */
	private static <T extends Component> List<T> all(Container c, Class<T> type, List<T> found) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				all((Container) child, type, found);
		}
		return found;
	}

	/**
	 * Opens the choice from the main window and picks the technique and two criteria: "Value",
	 * "Cost", "Risk", or 1 or 2 for a defined criterion with its text.
	 */
	private void choose(String technique, Object... criteria) {
		// Hides the window opened by the previous Ok before the next choice is made.
		if (p.getLastPrioWindow() != null)
			edt(() -> p.getLastPrioWindow().setVisible(false));
		click(frame(MainWindow.class), "Prioritize");
		cpw = frame(ChoosePrioWindow.class);
		click(cpw, technique);
		List<JCheckBox> checks = all(cpw, JCheckBox.class, new ArrayList<>());
		List<JTextField> fields = all(cpw, JTextField.class, new ArrayList<>());
		for (int i = 0; i < criteria.length; i++) {
			if (criteria[i] instanceof String) {
				click(cpw, (String) criteria[i]);
			} else {
				// A number d picks the d-th text field and the check box at index d+2, after three
				// others; for d=1 that is checks.get(3).
				int d = (Integer) criteria[i];
				// The text follows its number in the arguments, so i also moves past it.
				String text = (String) criteria[++i];
				edt(() -> fields.get(d - 1).setText(text));
				edt(checks.get(d + 2)::doClick);
			}
		}
	}

	private JFrame ok() {
		click(cpw, "Ok");
		return p.getLastPrioWindow();
	}

	private String criteriaOf(JFrame window) {
		// The first combo box holds the two criteria in order, read as "first/second".
		JComboBox box = find(window, JComboBox.class, null);
		return box.getItemAt(0) + "/" + box.getItemAt(1);
	}

	@Test
	void pairWiseOpensWithTheComputedCriteria() {
		start();
		choose("Pair-Wise Comp.", "Value", "Cost");
		assertEquals("Value/Cost", criteriaOf(ok()));
		// Mixes a fixed criterion, Cost, with defined criterion 1 named Speed.
		choose("Pair-Wise Comp.", "Cost", 1, "Speed");
		assertEquals("Cost/Speed", criteriaOf(ok()));
		choose("Pair-Wise Comp.", 1, "Speed", 2, "Size");
		assertEquals("Speed/Size", criteriaOf(ok()));
		assertTrue(p.getLastPrioWindow() instanceof PairwiseWindow);
	}

	@Test
	void planningGameAndDollarOpenTheirWindows() {
		start();
		choose("Planning Game", "Value", "Risk");
		assertTrue(ok() instanceof PlanningGameWindow);
		choose("$100 Technique", "Value", "Risk");
		assertTrue(ok() instanceof DollarWindow);
	}

	@Test
	void emptyDefinedCriterionIsRefused() {
		start();
		choose("Pair-Wise Comp.", "Value", 2, "");
		// The click runs inside dismiss, which returns the text of the message it closes.
		String text = dismiss(() -> find(cpw, JButton.class, "Ok").doClick());
		assertEquals("Missing criteria\nDefined criteria cannot be empty", text);
		assertTrue(cpw.isShowing());
		// No technique window was opened, so the last one is still null.
		assertNull(p.getLastPrioWindow());
	}
}
