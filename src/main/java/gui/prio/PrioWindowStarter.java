package gui.prio;

import draritra.Draritra;
import draritra.RequirementList;

public class PrioWindowStarter{
	
	public PrioWindowStarter(RequirementList rList, Draritra parent){
		// Prio method 0, 1 and 2 open the planning game, pairwise and dollar windows; any other
		// value opens nothing.
		switch(rList.getPrioMethod()){
		case 0 : 
			PlanningGameWindow pgw = new PlanningGameWindow(rList, parent);
			parent.setLastPrioWindow(pgw);
			break;
		case 1 :
			PairwiseWindow pww = new PairwiseWindow(rList, parent);
			parent.setLastPrioWindow(pww);
			break;
		case 2 :
			DollarWindow dw = new DollarWindow(rList, parent);
			parent.setLastPrioWindow(dw);
			break;
		default :
			break;
		}
	}
}
