/*
 * Tests that RequirementList.getSortedList orders rows by the chosen column, reverses the order on
 * a repeated call for the same column, and keeps rows with a blank number last. The list helper
 * builds a list with one priority per requirement, and the column helper reads one column of
 * getReqList(true) as a space-joined string.
 */
package draritra;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class RequirementListTest {

	// One requirement per number; a blank number makes a blank row
	private static RequirementList list(int method, String[] nbrs, String[] texts, double[] prios) {
		RequirementList l = new RequirementList();
		l.setPrioMethod(method);
		for (int i = 0; i < nbrs.length; i++) {
			Requirement r = new Requirement();
			r.setReqNbr(nbrs[i]);
			r.setReq(texts[i]);
			// Only the first criterion's priority is set, and column 3 shows it in these tests.
			r.setPriority1(prios[i]);
			l.addRequirement(r);
		}
		return l;
	}

	private static String column(RequirementList l, int col) {
		StringBuilder sb = new StringBuilder();
		// The blank row adds only an empty cell and a space, which trim drops, so "2 9 10" carries
		// no trailing blank.
		for (String[] row : l.getReqList(true))
			sb.append(row[col]).append(' ');
		return sb.toString().trim();
	}

	@Test
	void numberColumnSortsAsNumbersFlipsOnSecondClickAndKeepsBlankRowsLast() {
		RequirementList l = list(RequirementList.PAIR_WISE, new String[] {"10", "2", "9", ""},
				new String[] {"a", "b", "c", ""}, new double[] {-1, -1, -1, -1});
		// Numeric order puts 9 before 10; compared as strings, "10" would come first.
		assertEquals("2 9 10", column(l.getSortedList(0), 0));
		// The same column again gives descending order, but the blank row still ends the list.
		assertEquals("10 9 2", column(l.getSortedList(0), 0));
		assertEquals("", l.getReq(3).getReqNbr());
	}

	@Test
	void textAndPriorityColumnsSortByTheirOwnValues() {
		RequirementList l = list(RequirementList.PAIR_WISE, new String[] {"1", "2", "3"},
				new String[] {"b", "a", "C"}, new double[] {0.5, 0.2, 0.3});
		// Text compares case-sensitively, so "C" comes before "a"
		assertEquals("C a b", column(l.getSortedList(1), 1));
		assertEquals("0.2 0.3 0.5", column(l.getSortedList(3), 3));
		assertEquals("0.5 0.3 0.2", column(l.getSortedList(3), 3));
	}

	@Test
	void planningGameSortsByPileThenRankAndKeepsBlankRowsLast() {
		RequirementList l = list(RequirementList.PLANNING_GAME, new String[] {"1", "2", "3", "4", "5", ""},
				new String[] {"", "", "", "", "", ""}, new double[] {1.1, 0.2, 1.0, 0.1, 0.0, -1});
		// High is 0.0, 1.0, ...; Medium 0.1, 1.1, ...; Low 0.2, ...
		assertEquals("0.0 1.0 0.1 1.1 0.2 -1.0", column(l.getSortedList(3), 3));
		// Reversed, the piles run Low, Medium, High with ranks descending, and the blank-numbered
		// -1 row stays last.
		assertEquals("0.2 1.1 0.1 1.0 0.0 -1.0", column(l.getSortedList(3), 3));
	}
}
