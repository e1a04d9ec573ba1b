package prioritizer;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;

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

	@Test
	void randomWalksEndAndMatchTheExhaustiveEstimatesWhenARequirementHasNoAnswers() {
		RequirementList l = list(4);
		Pairwise pw = new Pairwise(l);
		// Only the pairs 1-2 and 1-3 are answered, so requirement 4 is reached by no path
		for (int i = 0; i < 6; i++) {
			Object[] row = pw.getCurrentComparisonRow();
			int a = (Integer) row[0], b = (Integer) row[2];
			pw.setValue(a == 0 && b < 3 || b == 0 && a < 3 ? W[a] / W[b] : 0.0);
		}
		pw.prioDone("Value");
		pw.setMaxPathsBeforeRandom(0);
		// This exhaustive search finds the path 2-1-3, so the next round walks at random
		pw.prioDone("Value");
		double[] exhaustive = new double[4];
		for (int i = 0; i < 4; i++)
			exhaustive[i] = l.getReq(i).getPriority1();
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> pw.prioDone("Value"));
		for (int i = 0; i < 4; i++)
			assertEquals(exhaustive[i], l.getReq(i).getPriority1(), 1e-9);
	}
}
