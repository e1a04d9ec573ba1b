package gui.prio;

import draritra.Draritra;
import draritra.RequirementList;

public class PrioWindowStarter{
	
	public PrioWindowStarter(RequirementList rList, Draritra parent){
		// The three prio methods open the planning game, pairwise and dollar windows; any other
		// value opens nothing.
		switch(rList.getPrioMethod()){
		case RequirementList.PLANNING_GAME : 
			PlanningGameWindow pgw = new PlanningGameWindow(rList, parent);
			parent.setLastPrioWindow(pgw);
			break;
		case RequirementList.PAIR_WISE :
			PairwiseWindow pww = new PairwiseWindow(rList, parent);
			parent.setLastPrioWindow(pww);
			break;
		case RequirementList.DOLLAR :
			DollarWindow dw = new DollarWindow(rList, parent);
			parent.setLastPrioWindow(dw);
			break;
		default :
			break;
		}
	}
}
