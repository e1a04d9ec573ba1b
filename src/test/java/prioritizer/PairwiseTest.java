package prioritizer;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import draritra.Requirement;
import draritra.RequirementList;

class PairwiseTest {

	private static final double[] W = {8, 4, 2, 1};

	private static RequirementList list(int n) {
		RequirementList l = new RequirementList();
		l.setPrioCriteria1("Value");
		l.setPrioCriteria2("Cost");
		for (int i = 1; i <= n; i++) {
			Requirement r = new Requirement();
			r.setReqNbr("" + i);
			l.addRequirement(r);
		}
		return l;
	}

	// Answers the next rows with the ratio of the two weights, the way a consistent user would
	private static void answer(Pairwise pw, int rows) {
		for (int i = 0; i < rows; i++) {
			Object[] row = pw.getCurrentComparisonRow();
			pw.setValue(W[(Integer) row[0]] / W[(Integer) row[2]]);
		}
	}

	private static void assertWeights(RequirementList l) {
		for (int i = 0; i < W.length; i++)
			assertEquals(W[i] / 15, l.getReq(i).getPriority1(), 1e-9);
	}

	@Test
	void consistentAnswersGiveTheWeightsAndZeroConsistencyRatio() {
		RequirementList l = list(4);
		Pairwise pw = new Pairwise(l);
		answer(pw, 6);
		pw.prioDone("Value");
		assertWeights(l);
		assertEquals(0.0, pw.getCR(), 1e-9);
		assertEquals(-1, l.getReq(0).getPriority2());
	}

	@Test
	void unansweredPairsAreEstimatedFromPathsThroughAnsweredOnes() {
		RequirementList l = list(4);
		Pairwise pw = new Pairwise(l);
		// The first n rows link every requirement; the two other pairs stay unanswered
		answer(pw, 4);
		pw.prioDone("Value");
		assertWeights(l);
	}

	@Test
	void twoRequirementsAreComparedOnce() {
		RequirementList l = list(2);
		Pairwise pw = new Pairwise(l);
		Object[] row = pw.getCurrentComparisonRow();
		// false: that was the last comparison, as the window's "complete: 1" says
		assertFalse(pw.setValue(3.0));
		pw.prioDone("Cost");
		assertEquals(0.75, l.getReq((Integer) row[0]).getPriority2(), 1e-9);
	}
}
