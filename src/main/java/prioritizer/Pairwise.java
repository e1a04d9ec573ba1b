/*
 * Implements pairwise comparison in the analytic hierarchy process manner. It builds a randomly
 * ordered list of requirement pairs, records one ratio per pair as the user moves through them
 * with setValue and backOneStep, and in prioDone turns the ratios into priority weights and a
 * consistency ratio. Pairs left at 0 are estimated by the inner Graph, which holds each answered
 * ratio as an arc plus its reciprocal and takes the geometric mean of the path products between
 * the two requirements. The Graph switches to random walks once one full search finds more than
 * maxPathsBeforeRandom paths, and reset starts a new order with a new Graph.
 */
package prioritizer;

import java.util.LinkedList;

import draritra.Requirement;
import draritra.RequirementList;

public class Pairwise{
	private RequirementList rList;
	private ComparisonList comparisonList;
	private Graph graph;
	// Random consistency index, indexed by matrix size - 1
	private double[] riValues = new double[]{0.0, 0.0, 0.58, 0.9, 1.12, 1.24, 1.32, 1.41, 1.45, 1.49, 1.51, 1.48, 1.56, 1.57, 1.59};
	/**
	 * Cell [i][j] holds the ratio of requirement i to j, indexed by position in rList, and [j][i]
	 * holds its reciprocal.
	 */
	private double[][] valueMatrix;
	private double[] rowSums;
	private double CR;
	private int currentRow;
	/**
	 * Once one exhaustive search finds more than this many paths, later estimates use random
	 * walks; allowedPaths is the number of walks each random estimate makes.
	 */
	private int maxPathsBeforeRandom = 1000;
	private int allowedPaths = 100;
	
	public Pairwise(RequirementList rList){
		this.rList = rList;
		valueMatrix = new double[rList.getLength()][rList.getLength()];
		graph = new Graph(rList);
		setMatrix();
		setupComparisonList();
		currentRow = 0;
		CR = 0.0;
	}
	
	public void setAllowedPaths(int numberOfAllowedPaths){
		allowedPaths = numberOfAllowedPaths;
	}
	
	public int getAllowedPaths(){
		return allowedPaths;
	}
	
	public void setMaxPathsBeforeRandom(int paths){
		maxPathsBeforeRandom = paths;
	}
	
	public int getMaxPathsBeforeRandom(){
		return maxPathsBeforeRandom;
	}
	
	private double[] matrixMultiply(double[][] matrix, double[] vector){
		double[] result = new double[vector.length];
		
		for(int row=0;row<vector.length;row++){
			for(int col=0;col<matrix[0].length;col++){
				result[row] += matrix[row][col] * vector[col];
			}
		}
		
		return result;
	}
	
	private void setMatrix(){
		for(int r=0;r<valueMatrix.length;r++){
			for(int c=0;c<valueMatrix[0].length;c++){
				if(r==c){
					valueMatrix[r][c] = 1.0;
				}else{
					valueMatrix[r][c] = 0.0;
				}
			}
		}
	}
	
	
	private void setupComparisonList(){
		ComparisonList tempHeadList = new ComparisonList();
		ComparisonList tempTailList = new ComparisonList();
		RequirementList randomList = rList.getClampedCopy();

		// The head comparisons link all requirements in a random cycle
		int req1Index = (int)(Math.random()*randomList.getLength());
		Requirement req1 = randomList.getReq(req1Index);
		randomList.removeReq(req1);
		int req2Index = -1;
		Requirement req2 = null;
		Requirement reqFirst = req1;
		// Each draw removes a requirement and chains it to the previous draw, so n requirements
		// give n-1 head rows before the closing row.
		while(randomList.getLength() > 0){
			req2Index = (int)(Math.random()*randomList.getLength());
			req2 = randomList.getReq(req2Index);
			tempHeadList.addRow(rList.getIndexOf(req1), req1, rList.getIndexOf(req2), req2, 0.0);
			randomList.removeReq(req2);
			req1Index = req2Index;
			req1 = req2;
		}
		// This closes the cycle from the last drawn requirement back to the first. With two
		// requirements the one row already links them, and closing would ask the pair again.
		if (tempHeadList.getLength() > 1)
		tempHeadList.addRow(rList.getIndexOf(req2), req2, rList.getIndexOf(reqFirst), reqFirst, 0.0);
		
		
		// Every other pair whose requirements both have a non-empty number becomes a tail row,
		// with its order set by a coin flip; rowExists matches either order, so no head pair is
		// added twice.
		for(int r1=0;r1<rList.getLength();r1++){
			if(rList.getReq(r1).getReqNbr().length()>0){
				for(int r2=r1+1;r2<rList.getLength();r2++){
					if(rList.getReq(r2).getReqNbr().length()>0){
						if(!tempHeadList.rowExists(rList.getReq(r1), rList.getReq(r2))){
							if(Math.random() < 0.5){
								tempTailList.addRow(r1,rList.getReq(r1), r2, rList.getReq(r2), 0.0);
							}else{
								tempTailList.addRow(r2,rList.getReq(r2), r1, rList.getReq(r1), 0.0);
							}
						}
					}
				}
			}
		}
		
		comparisonList = new ComparisonList();
		int head = tempHeadList.getLength();
		int tail = tempTailList.getLength();
		int n = head + tail;
		
		// All head rows come first and all tail rows after, each set in random order. Because the
		// head rows alone put every requirement of the clamped copy on one cycle, prioDone can
		// estimate any skipped pair from graph paths once those rows are answered.
		for(int i = 0; i < n; i++){
			if( i < head ){
				comparisonList.addRow(tempHeadList.removeRow((int)(Math.random()*tempHeadList.getLength())));
			}else{
				comparisonList.addRow(tempTailList.removeRow((int)(Math.random()*tempTailList.getLength())));
			}
		}
	}
				
	
	/**
	 * Returns the previous row's stored answer on getCurrentValue's signed scale; it must not be
	 * called at row 0.
	 */
	public int backOneStep(){
		currentRow--;
		return getCurrentValue();
	}
	
	public Object[] getCurrentComparisonRow(){
		return comparisonList.getRow(currentRow);
	}
	
	public int getCurrentRowIndex(){
		return currentRow;
	}
	
	/**
	 * Maps the stored ratio to a signed scale: 0 stays 0 (unanswered), 3.0 gives 3, and a ratio
	 * below 1 such as 0.25 gives -4, the negated reciprocal.
	 */
	public int getCurrentValue(){
		double val = (Double)comparisonList.getRow(currentRow)[4];
		
		if(val == 0.0)
			return 0;
		
		if(val < 1.0){
			val = 1/val;
			val *= -1.0;
			return (int)val;
		}
		
		return (int)val;
	}
	
	public double getCR(){
		// Truncates to two decimals, so 0.1789 becomes 0.17.
		return (int)(CR*100)/100.0;
	}
	
	public void prioDone(String currentCriteria){
		// Unanswered comparisons (value 0) are estimated from paths in the graph
		for(int i=0;i<comparisonList.getLength();i++){
			Object[] row = comparisonList.getRow(i);
			int req1 = ((Integer)row[0]).intValue();
			int req2 = ((Integer)row[2]).intValue();
			double value = ((Double)row[4]).doubleValue();
			// Answered rows enter the graph as they are reached, so an unanswered row is estimated
			// only from arcs added earlier in this loop or in earlier calls; a pair with no path
			// gets 1.0.
			if(value != 0.0){
				graph.addArc((Requirement)row[1], (Requirement)row[3], value);
			}
			if(value == 0.0){
				value = graph.getArcValue((Requirement)row[1], (Requirement)row[3]);
			}
			// Writing both cells keeps the matrix reciprocal; pairs never in the list keep 0.0,
			// and the diagonal stays 1.0.
			valueMatrix[req1][req2] = value;
			valueMatrix[req2][req1] = 1.0/value;
		}
		// This runs after the loop, so a switch to random walks only affects the next prioDone
		// call.
		graph.checkForMethodChange();
		
		double[][] normalizedValueMatrix = new double[valueMatrix.length][valueMatrix[0].length];
		
		// Each column is divided by its sum, and each row of the result is averaged into that
		// requirement's weight. For two requirements with ratio 3, [[1,3],[1/3,1]] normalizes to
		// [[0.75,0.75],[0.25,0.25]], giving weights 0.75 and 0.25.
		for(int col=0;col<valueMatrix[0].length;col++){
			double sum = 0.0;
			for(int row=0;row<valueMatrix.length;row++){
				sum += valueMatrix[row][col];
			}
			for(int row=0;row<valueMatrix.length;row++){
				normalizedValueMatrix[row][col] = valueMatrix[row][col]/sum;
			}
		}
		rowSums = new double[normalizedValueMatrix.length];
		
		for(int row=0;row<normalizedValueMatrix.length;row++){
			double sum = 0.0;
			for(int col=0;col<normalizedValueMatrix[0].length;col++){
				sum += normalizedValueMatrix[row][col];
			}
			rowSums[row] = sum/rowSums.length;
			if(currentCriteria.compareTo(rList.getPrioCriteria1())==0){
				rList.getReq(row).setPriority1(rowSums[row]);
			}else{
				rList.getReq(row).setPriority2(rowSums[row]);
			}	
		}
	
		// Consistency ratio
		double[] lambdaMax = matrixMultiply(valueMatrix, rowSums);
		double lambdaMaxSum = 0.0;
		for(int i=0;i<lambdaMax.length;i++){
			lambdaMax[i] = lambdaMax[i]/rowSums[i];
			lambdaMaxSum += lambdaMax[i];
		}
		lambdaMaxSum = lambdaMaxSum/lambdaMax.length;
		
		// In the two-requirement example, the matrix times the weights is [1.5, 0.5] and each
		// ratio to its weight is 2, so lambdaMaxSum equals n and CI is 0.
		double CI = (lambdaMaxSum - lambdaMax.length)/(lambdaMax.length-1);
		CR = 0.0;
		// Matrices larger than the table use its last value.
		if( lambdaMax.length - 1 >= riValues.length ){
			CR = CI/riValues[riValues.length-1];
		}else{
			CR = CI/riValues[lambdaMax.length-1];
		}

	}
	
	/**
	 * Draws a new comparison order and replaces the Graph, which also clears its random flag and
	 * its path counts; CR keeps the value from the last prioDone.
	 */
	public void reset(){
		valueMatrix = new double[rList.getLength()][rList.getLength()];
		setMatrix();
		setupComparisonList();
		currentRow = 0;
		graph = new Graph(rList);
	}
	
	class Graph{
		private Node[] nodes;
		/**
		 * nbrOfPaths and pathProduct collect the results of one search and are cleared when it
		 * returns; maxPathsFound keeps the largest exhaustive count seen so far.
		 */
		private int nbrOfPaths = 0;
		private int maxPathsFound = 0;
		private PathValue pathProduct = new PathValue();
		private boolean random = false;
		
		public Graph(RequirementList rList){
			nodes = new Node[rList.getLength()];
			for(int i=0;i<nodes.length;i++){
				nodes[i] = new Node(rList.getReq(i));
			}
		}
		
		/**
		 * Only prioDone calls this check, and random never returns to false; only the new Graph
		 * created by reset clears it.
		 */
		private void checkForMethodChange(){
			if(maxPathsFound > maxPathsBeforeRandom){
				random = true;
			}
		}
		
		/**
		 * Nodes are found by requirement number, and the last match wins. An existing arc whose
		 * value changes is updated in both directions; otherwise a pair of arcs is added, for
		 * example 3 from A to B plus 1/3 from B to A.
		 */
		public void addArc(Requirement from, Requirement to, double value){
			Node f = null;
			Node t = null;
			for(int i=0;i<nodes.length;i++){
				if(nodes[i].getRequirement().getReqNbr().compareTo(from.getReqNbr()) == 0){
					f = nodes[i];
				}
				if(nodes[i].getRequirement().getReqNbr().compareTo(to.getReqNbr()) == 0){
					t = nodes[i];
				}
			}
			boolean exists = false;
			for(int i=0;i<f.arcs.size();i++){
				if(((Arc)f.arcs.get(i)).getTo().equals(t)){
					if(((Arc)f.arcs.get(i)).getValue() != value){
						((Arc)f.arcs.get(i)).setValue(value);
						t.getArcTo(f).setValue(1.0/value);
					}
					exists = true;
				}
			}
			if(!exists){
				f.addArc(new Arc(f,t,value));
				t.addArc(new Arc(t,f,1.0/value));
			}
		}
		
		public double getArcValue(Requirement from, Requirement to){
			Node f = null;
			Node t = null;
			for(int i=0;i<nodes.length;i++){
				if(nodes[i].getRequirement().getReqNbr().compareTo(from.getReqNbr()) == 0){
					f = nodes[i];
				}
				if(nodes[i].getRequirement().getReqNbr().compareTo(to.getReqNbr()) == 0){
					t = nodes[i];
				}
			}
			if(random)
				return calculateRandomGeometricMean(f,t);	
			return calculateGeometricMean(f,t);	
		}

		/**
		 * Makes allowedPaths walks, each along a newly drawn first arc, and averages those that reach
		 * the target. When none does, or from has no arcs, the result is 1.0, as in
		 * calculateGeometricMean.
		 */
		public double calculateRandomGeometricMean(Node from, Node to){
			from.visited = true;
			for(int walks=0; walks<allowedPaths && from.arcs.size()>0; walks++){
				int i = (int)(Math.random()*from.arcs.size());
				recRandom(((Arc)from.arcs.get(i)).getTo(), to.getRequirement(), ((Arc)from.arcs.get(i)).getValue());
			}
			from.visited = false;
			double geometricMean = pathProduct.getPathValue();
			pathProduct = new PathValue();
			nbrOfPaths = 0;
			return geometricMean;	
		}
		
		/**
		 * Visits every simple path from 'from' to 'to'. Each path's estimate is the product of its
		 * arc ratios, so A to B at 3 then B to C at 2 suggests 6. Marking 'from' as visited keeps
		 * paths from passing back through it.
		 */
		public double calculateGeometricMean(Node from, Node to){
			from.visited = true;
			for(int i=0;i<from.arcs.size();i++){
				rec(((Arc)from.arcs.get(i)).getTo(), to.getRequirement(), ((Arc)from.arcs.get(i)).getValue());
			}
			from.visited = false;
			double geometricMean = pathProduct.getPathValue();
			maxPathsFound = nbrOfPaths>maxPathsFound ? nbrOfPaths : maxPathsFound;
			pathProduct = new PathValue();
			nbrOfPaths = 0;
			return geometricMean;	
		}

		/**
		 * Follows one random unvisited neighbour at a time. Candidates leading to visited nodes
		 * are dropped from a cloned list, so the node's own arcs stay untouched, and the walk
		 * stops when no candidate is left.
		 */
		private void recRandom(Node node, Requirement to, double value){
			if(node.getRequirement().equals(to)){
				pathProduct.multiplyPathValue(value);
				nbrOfPaths++;
			}else{
				if(node.arcs.size() == 1){
					return;
				}else{
					node.visited = true;
					LinkedList tempList = (LinkedList)(node.arcs.clone());
					int i = (int)(Math.random()*tempList.size());
					while(tempList.size()>0 && ((Arc)tempList.get(i)).getTo().visited){
						tempList.remove(i);
						i = (int)(Math.random()*tempList.size());
					}
					if(tempList.size()>0){
						recRandom(((Arc)tempList.get(i)).getTo(), to, value * ((Arc)tempList.get(i)).getValue());
					}
					node.visited = false;
				}
			}
		}
		
		/**
		 * Every arc has a reverse, so a node with a single arc only leads back the way the search
		 * came and is a dead end. visited is cleared on the way back so the node can lie on other
		 * paths.
		 */
		private void rec(Node node, Requirement to, double value){
			if(node.getRequirement().equals(to)){
				pathProduct.multiplyPathValue(value);
				nbrOfPaths++;
			}else{
				if(node.arcs.size() == 1){
					return;
				}else{
					node.visited = true;
					for(int i=0;i<node.arcs.size();i++){
						if(!((Arc)node.arcs.get(i)).getTo().visited){
							rec(((Arc)node.arcs.get(i)).getTo(), to, value * ((Arc)node.arcs.get(i)).getValue());
						}
					}
					node.visited = false;
				}
			}	
		}
		class Node{
			private Requirement req;
			private LinkedList arcs;
			private boolean visited;
			
			public Node(Requirement req){
				arcs = new LinkedList();
				visited = false;
				this.req = req;
			}
			
			public void addArc(Arc arc){
				arcs.add(arc);
			}
			
			public Requirement getRequirement(){
				return req;
			}
			
			/**
			 * Returns the last arc leading to node, or null if there is none.
			 */
			public Arc getArcTo(Node node){
				Arc arc = null;
				for(int i=0;i<arcs.size();i++){
					if(((Arc)arcs.get(i)).getTo().equals(node)){
						arc = (Arc)arcs.get(i);
					}
				}
				return arc;
			}
		}
	
		class Arc{
			private Node from,to;
			private double value;
			
			public Arc(Node from, Node to, double value){
				this.from = from;
				this.to = to;
				this.value = value;
			}
			
			public Node getFrom(){
				return from;
			}
			
			public Node getTo(){
				return to;
			}
			
			public double getValue(){
				return value;
			}
			
			public void setValue(double value){
				this.value = value;
			}
		}
		
		class PathValue{
			private LinkedList valueList;
			
			public PathValue(){
				valueList = new LinkedList();
			}
			
			public void multiplyPathValue(double value){
				valueList.add(new Double(value));
			}
			
			// Geometric mean of the collected path values
			public double getPathValue(){
	
				// Takes the size-th root of each value before multiplying, so 6 and 1.5 give
				// sqrt(6)*sqrt(1.5) = 3; with no values the result stays 1.0.
				double result = 1.0;
				int size = valueList.size();
				for(int i=0;i<size;i++){
					result *= Math.pow( ((Double)valueList.get(i)).doubleValue() , 1/(size*1.0));
				}
				return result;
			}
		}
	}
	
	/**
	 * Returns false after the last row; currentRow then equals the row count, and
	 * getCurrentComparisonRow must not be called until backOneStep.
	 */
	public boolean setValue(double val){
		comparisonList.getRow(currentRow)[4] = new Double(val);
		currentRow++;
		if(currentRow < comparisonList.getLength()){
			return true;
		}
		return false;
	}
	
	
	
	// Each row: index1, requirement1, index2, requirement2, value
	class ComparisonList{
		private LinkedList theList;
		
		public ComparisonList(){
			theList = new LinkedList();
		}
		
		public void addRow(int index1, Requirement req1, int index2, Requirement req2, double value){
			Object[] row = new Object[5];
			row[0] = new Integer(index1);
			row[1] = req1;
			row[2] = new Integer(index2);
			row[3] = req2;
			row[4] = new Double(value);
			theList.add(row);
		}
		
		public void addRow(Object[] row){
			theList.add(row);
		}
		
		public int getLength(){
			return theList.size();
		}
		
		public Object[] getRow(int nbr){
			return (Object[])theList.get(nbr);
		}
		
		public Object[] removeRow(int nbr){
			return (Object[])theList.remove(nbr);
		}
		
		/**
		 * Matches by requirement number in either order, so (A, B) also finds a row stored as (B,
		 * A).
		 */
		public boolean rowExists(Requirement r1, Requirement r2){
			for(int i=0;i<theList.size();i++){
				String reqNbr1 = ((Requirement)(((Object[])(theList.get(i)))[1])).getReqNbr();
				String reqNbr2 = ((Requirement)(((Object[])(theList.get(i)))[3])).getReqNbr();
				if( (reqNbr1.compareTo(r1.getReqNbr())==0 && reqNbr2.compareTo(r2.getReqNbr())==0) || (reqNbr2.compareTo(r1.getReqNbr())==0 && reqNbr1.compareTo(r2.getReqNbr())==0)){
					return true;
				}
			}
			return false;
		}
	}

	
}
