/*
 * Checks the dollar technique's budget accounting and how it combines users, with two requirements
 * and a budget of 100 per criterion.
 */
package prioritizer;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import draritra.Requirement;
import draritra.RequirementList;

class DollarTechniqueTest {

	private static RequirementList list() {
		RequirementList l = new RequirementList();
		l.setPrioCriteria1("Value");
		l.setPrioCriteria2("Cost");
		for (int i = 1; i <= 2; i++) {
			Requirement r = new Requirement();
			r.setReqNbr("" + i);
			l.addRequirement(r);
		}
		return l;
	}

	@Test
	void budgetCheckGivesTheRowsOldAmountBack() {
		DollarTechnique dt = new DollarTechnique(list());
		// setValue returns the total now spent, or -1 when it would pass 100; 30 then 50 gives 80.
		assertEquals(30, dt.setValue(30, 0));
		assertEquals(80, dt.setValue(50, 1));
		// 50 more than the 20 left, but the 30 already on row 0 come back first
		assertEquals(100, dt.setValue(50, 0));
		// 50 + 51 = 101, so it is refused, while 49 gives 99.
		assertEquals(-1, dt.setValue(51, 1));
		assertEquals(99, dt.setValue(49, 1));
	}

	@Test
	void twoUsersAreScaledToOneBudgetPerCriterion() {
		RequirementList l = list();
		DollarTechnique dt = new DollarTechnique(l);
		int[][] users = {{100, 0, 20, 80}, {50, 50, 40, 60}};
		// Each user spends on Value, closes it with criteriaDone, then spends on Cost before
		// nextUser or done.
		for (int u = 0; u < users.length; u++) {
			dt.setCriteria("Value");
			dt.setValue(users[u][0], 0);
			dt.setValue(users[u][1], 1);
			dt.criteriaDone();
			dt.setCriteria("Cost");
			dt.setValue(users[u][2], 0);
			dt.setValue(users[u][3], 1);
			if (u == 0)
				dt.nextUser();
			else
				dt.done();
		}
		// The results are averages: on Value (100 + 50) / 2 = 75 and (0 + 50) / 2 = 25, and on
		// Cost (20 + 40) / 2 = 30 and (80 + 60) / 2 = 70.
		assertEquals(75, l.getReq(0).getPriority1(), 1e-9);
		assertEquals(25, l.getReq(1).getPriority1(), 1e-9);
		assertEquals(30, l.getReq(0).getPriority2(), 1e-9);
		assertEquals(70, l.getReq(1).getPriority2(), 1e-9);
	}
}
