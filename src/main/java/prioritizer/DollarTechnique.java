/*
 * Runs cumulative-voting prioritization. setValue spreads a budget of dollarsAvailible (100 unless
 * changed) over the requirements, and criteriaDone moves that round into the totals for the first
 * or second criterion chosen by setCriteria. nextUser closes a user's round and adds that user's
 * budget to the divisor. done closes the last round and writes each priority as its total scaled
 * back to one budget. oneCriteriaDone instead writes a single round's allocation directly.
 */
package prioritizer;

import draritra.RequirementList;

public class DollarTechnique{
	
	private int[] currentPrio;
	private int[] totalPrio1;
	private int[] totalPrio2;
	
	/**
	 * Sum of currentPrio for the round in progress; setValue keeps the two in step and
	 * criteriaDone clears both.
	 */
	private int dollarsUsedInCurrent;
	private int dollarsUsedInTotal;
	private int dollarsAvailible;
	
	private RequirementList rList;
	private String criteria;
	
	public DollarTechnique(RequirementList rList){
		this.rList = rList;
		currentPrio = new int[rList.getLength()];
		totalPrio1 = new int[rList.getLength()];
		totalPrio2 = new int[rList.getLength()];
		dollarsUsedInTotal = 0;
		dollarsAvailible = 100;
		criteria = rList.getPrioCriteria1();
	}
	
	public int getDollarsAvailible(){
		return dollarsAvailible;
	}
	
	public void setDollarsAvailible(int dollars){
		dollarsAvailible = dollars;
	}
	
	/**
	 * The field criteria, not a parameter, chooses which total receives the round, so setCriteria
	 * must be called before that criterion's values are entered.
	 */
	public void criteriaDone(){
		for(int i=0;i<currentPrio.length;i++){
			if(criteria.compareTo(rList.getPrioCriteria1())==0){
				totalPrio1[i] = totalPrio1[i] + currentPrio[i];
			}else{
				totalPrio2[i] = totalPrio2[i] + currentPrio[i];
			}
			currentPrio[i] = 0;	
		}
		dollarsUsedInCurrent=0;
	}
	
	
	/**
	 * Averages over users: with two budgets of 100 where a requirement got 30 and 50,
	 * dollarsUsedInTotal is 200 and its priority is 100*80/200 = 40.
	 */
	public void done(){
		criteriaDone();
		dollarsUsedInTotal += dollarsAvailible;
		for(int i=0;i<totalPrio1.length; i++){
			if(rList.getReq(i).getReqNbr().length()>0){
				rList.getReq(i).setPriority1(dollarsAvailible*1.0*totalPrio1[i]/dollarsUsedInTotal);
				rList.getReq(i).setPriority2(dollarsAvailible*1.0*totalPrio2[i]/dollarsUsedInTotal);
			}
		}
	}
				
	/**
	 * Bypasses the totals, and the parameter shadows the field when choosing priority 1 or 2.
	 */
	public void oneCriteriaDone(String criteria){
		for(int i=0;i<currentPrio.length;i++){
			if(rList.getReq(i).getReqNbr().length()>0){
				if(criteria.compareTo(rList.getPrioCriteria1())==0){
					rList.getReq(i).setPriority1(1.0*currentPrio[i]);
				}else{
					rList.getReq(i).setPriority2(1.0*currentPrio[i]);
				}
			}
		}
	}
	
	public void nextUser(){
		criteriaDone();
		dollarsUsedInTotal += dollarsAvailible;
		dollarsUsedInCurrent = 0;
	}
	
	public void setCriteria(String criteria){
		this.criteria = criteria;
	}
	
	// Returns the dollars used so far, or -1 if the value would exceed the budget
	public int setValue(int value, int row){
		// Budget 100, 70 used, row holding 20: a new value of 40 gives 100-40-70+20 = 10, so 90 is
		// used; a value of 60 gives -10, and nothing changes.
		if(dollarsAvailible - value - dollarsUsedInCurrent + currentPrio[row] >= 0){
			dollarsUsedInCurrent += value - currentPrio[row];
			currentPrio[row] = value;
		}else{
			return -1;
		}
		return dollarsUsedInCurrent;
	}
	

}
