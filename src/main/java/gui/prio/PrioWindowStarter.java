package gui.prio;

import draritra.Draritra;
import draritra.RequirementList;

public class PrioWindowStarter{
	
	public PrioWindowStarter(RequirementList rList, Draritra parent){
		// The three prio methods open the planning game, pairwise and dollar windows; any other
		// value opens nothing.
		switch(rList.getPrioMethod()){
		case RequirementList.PLANNING_GAME : 
			parent.setLastPrioWindow(new PlanningGameWindow(rList, parent));
			break;
		case RequirementList.PAIR_WISE :
			parent.setLastPrioWindow(new PairwiseWindow(rList, parent));
			break;
		case RequirementList.DOLLAR :
			parent.setLastPrioWindow(new DollarWindow(rList, parent));
			break;
		default :
			break;
		}
	}
}
