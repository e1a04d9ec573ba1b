/*
 * Starts the application and holds the two requirement lists that the main window displays. main
 * sets the platform look and feel and then builds a Draritra, whose constructor creates the
 * MainWindow with a back reference so the windows can call into it. Imported rows arrive through
 * setImportedList and results come back through setPrioList; each setter replaces the held list
 * and pushes it to the matching table in the main window. setPrioParams hands PrioWindowStarter a
 * filtered copy of the imported list rather than the imported list itself.
 */
package draritra;

import gui.MainWindow;
import gui.prio.PrioWindowStarter;

import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import util.HelpDialog;

public class Draritra {

    private RequirementList importedList;
    private RequirementList prioList;
    private MainWindow mw;
    private JFrame lastPrioWindow;
    /**
     * Built once with this object and reused by every showHelpDialog call; building it also
     * creates its hidden help window.
     */
    private HelpDialog hd = new HelpDialog();

    public Draritra() {
        mw = new MainWindow(this);
    }

    public RequirementList getImportedList()
    {
        return importedList;
    }

    public RequirementList getPrioList()
    {
        return prioList;
    }

    public void setLastPrioWindow(JFrame jframe)
    {
        lastPrioWindow = jframe;
    }

    public JFrame getLastPrioWindow()
    {
        return lastPrioWindow;
    }

    /**
     * Each element of vec must itself be a Vector with at least three entries, read through
     * toString as number, text and release number; a null entry throws. The new list replaces
     * importedList wholesale rather than adding to it.
     */
    public void setImportedList(Vector vec) {
        RequirementList list = new RequirementList();
        for (int i = 0; i < vec.size(); i++) {
            Requirement r = new Requirement();
            r.setReqNbr(((Vector) vec.get(i)).get(0).toString());
            r.setReq(((Vector) vec.get(i)).get(1).toString());
            r.setRelNbr(((Vector) vec.get(i)).get(2).toString());

            list.addRequirement(r);
        }
        importedList = list;
        mw.setImportedTable(importedList);
    }

    public void setPrioList(RequirementList prioReqList) {
        prioList = prioReqList;
        mw.setPrioTable(prioReqList);
    }


    public void setPrioParams(int prioMethod, String criteria1, String criteria2) {

        if (importedList != null) {

            // The clamped copy leaves out requirements with an empty number, so the method and
            // criteria set here stay on tempList. Only a null importedList reaches the error
            // branch; a list with no requirements still proceeds.
            RequirementList tempList = importedList.getClampedCopy();
            tempList.setPrioMethod(prioMethod);
            tempList.setPrioCriteria1(criteria1);
            tempList.setPrioCriteria2(criteria2);

            // Start prioritization part:
            new PrioWindowStarter(tempList, this);
        } else {
            JOptionPane.showMessageDialog(null,
                                          "There seem to be no requirments to prioritize.\n\r " +
                                          "Please go back and import or load requirments before continuing.",
                                          "Failed - No Requirements",
                                          JOptionPane.ERROR_MESSAGE);
        }

    }

    public void showHelpDialog(String contextLink) {
        hd.showHelpText(contextLink);
    }


    public static void main(String[] args) {
        try {
            // If this fails, the error is reported and start-up continues with the look and feel
            // already in place.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null,
                                          "Unable to set Look n' Feel",
                                          "Failed",
                                          JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
        new Draritra();
    }


}
