/*
 * Keeps an ordered list of Requirement objects together with the prioritization method and two
 * criteria strings chosen for it. Lookups go by requirement number or by position, getReqList
 * flattens the rows into a string table, and getClampedCopy produces the filtered copy handed to
 * prioritization. getSortedList reorders the list in place and remembers the last column sorted,
 * so sorting the same column again reverses the order; the aSmallerThanB helpers read that
 * direction during the sort.
 */
package draritra;

import java.util.LinkedList;
import java.util.ListIterator;

public class RequirementList {

    public static final int PLANNING_GAME = 0;
    public static final int PAIR_WISE = 1;
    public static final int DOLLAR = 2;

    private LinkedList theList;
    private int prioMethod;
    /**
     * Sort state kept between getSortedList calls; lastSortColumn starts at -1 so the first sort
     * of any column is ascending.
     */
    private boolean sortInvert = false;
    private int lastSortColumn = -1;

    private String prioCriteria1 = "";
    private String prioCriteria2 = "";

    public RequirementList() {
        theList = new LinkedList();
    }

    public void addRequirement(Requirement req) {
        theList.add(req);
    }


    /**
     * Linear scan returning the first requirement whose number equals reqNbr exactly, or null when
     * none does.
     */
    public Requirement getReq(String reqNbr) {
        ListIterator itr = theList.listIterator();
        Requirement foundReq = null;
        Requirement searchReq = null;

        while (itr.hasNext()) {
            searchReq = (Requirement) itr.next();
            if (searchReq.getReqNbr().compareTo(reqNbr) == 0) {
                foundReq = searchReq;
                break;
            }
        }
        return foundReq;
    }

    public Requirement getReq(int i) {
        try {
            return (Requirement) theList.get(i);
        } catch (IndexOutOfBoundsException ioobe) {
            return null;
        }
    }

    /**
     * Matches by requirement number, not identity, so a copy of a listed requirement finds the
     * original's position; -1 when absent.
     */
    public int getIndexOf(Requirement req) {
        for (int i = 0; i < theList.size(); i++) {
            if (((Requirement) theList.get(i)).getReqNbr().compareTo(req.getReqNbr()) == 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * With complete set, two more columns hold the priorities as double text, so an unset priority
     * appears as -1.0.
     */
    public String[][] getReqList(boolean complete) {
        String[][] reqList;
        if (complete) {
            reqList = new String[theList.size()][5];
        } else {
            reqList = new String[theList.size()][3];
        }
        for (int i = 0; i < theList.size(); i++) {
            reqList[i][0] = ((Requirement) theList.get(i)).getReqNbr();
            reqList[i][1] = ((Requirement) theList.get(i)).getReq();
            reqList[i][2] = ((Requirement) theList.get(i)).getRelNbr();
            if (complete) {
                reqList[i][3] = ((Requirement) theList.get(i)).getPriority1() + "";
                reqList[i][4] = ((Requirement) theList.get(i)).getPriority2() + "";
            }
        }
        return reqList;
    }

    /**
     * Requirement defines no equals, so removal is by identity and only the first occurrence of
     * that exact object goes.
     */
    public void removeReq(Requirement req) {
        theList.remove(req);
    }

    /**
     * The sort state is not carried over, so the copy's first sort is ascending. Each kept
     * requirement is copied, so changes to the copy's rows do not reach this list.
     */
    public RequirementList getClampedCopy() {
        RequirementList list = new RequirementList();
        list.setPrioMethod(prioMethod);
        list.setPrioCriteria1(prioCriteria1);
        list.setPrioCriteria2(prioCriteria2);

        for (int i = 0; i < getLength(); i++) {
            if (((Requirement) theList.get(i)).getReqNbr().length() > 0) {
                list.addRequirement(((Requirement) theList.get(i)).getCopy());
            }
        }
        return list;
    }

    public int getLength() {
        return theList.size();
    }

    public String getPrioCriteria1() {
        return prioCriteria1;
    }

    public void setPrioCriteria1(String c1) {
        prioCriteria1 = c1;
    }

    public String getPrioCriteria2() {
        return prioCriteria2;
    }

    public void setPrioCriteria2(String c2) {
        prioCriteria2 = c2;
    }

    public int getPrioMethod() {
        return prioMethod;
    }

    public void setPrioMethod(int method) {
        prioMethod = method;
    }

    /**
     * Sorts this list in place with a bubble sort and returns this same object. In every branch a
     * pair swaps only when the later row has a non-empty number, so a row with an empty number is
     * never moved towards the front.
     */
    public RequirementList getSortedList(int col) {

        double prio0;
        double prio1;

        // Sorting column 2 and then column 2 again gives ascending and then descending order.
        if (lastSortColumn == col) {
            sortInvert = !sortInvert;
        } else {
            sortInvert = false;
        }
        lastSortColumn = col;

        if (col >= 3 && prioMethod == PLANNING_GAME) {
            // Order by the first decimal digit first, then by the whole value
            for (int i = 0; i < getLength() - 1; i++) {
                for (int j = 0; j < getLength() - 1 - i; j++) {
                    prio0 = 0;
                    prio1 = 0;

                    switch (col) {
                    case 3:
                        prio0 = ((Requirement) theList.get(j)).getPriority1();
                        prio1 = ((Requirement) theList.get(j + 1)).getPriority1();
                        break;
                    case 4:
                        prio0 = ((Requirement) theList.get(j)).getPriority2();
                        prio1 = ((Requirement) theList.get(j + 1)).getPriority2();
                    }

                    if (((Requirement) theList.get(j + 1)).getReqNbr().length() != 0) {

                        // Key is the first digit after the decimal point, (p*10)%10, with the
                        // whole value breaking ties. Example: 3.0, 1.5, 2.5 have keys 0, 5, 5, so
                        // ascending order is 3.0, 1.5, 2.5.
                        if (aSmallerThanB((prio1 * 10) % 10, (prio0 * 10) % 10)
                             || ((prio1 * 10) % 10 == (prio0 * 10) % 10 && aSmallerThanB(prio1, prio0))) {
                            // Removing j shifts the later row into j, and inserting at j+1 puts
                            // the removed row after it, so the two swap.
                            Requirement tmp = (Requirement) theList.remove(j);
                            theList.add(j + 1, tmp);
                        }
                    }
                }
            }
        }

        else { // For other columns and prio methods
            for (int i = 0; i < getLength() - 1; i++) {
                for (int j = 0; j < getLength() - 1 - i; j++) {
                    String value1 = "";
                    String value2 = "";
                    int intVal1 = -1;
                    int intVal2 = -1;
                    double dblVal1 = -1;
                    double dblVal2 = -1;

                    switch (col) {
                    case 0:
                        value1 = ((Requirement) theList.get(j + 1)).getReqNbr();
                        value2 = ((Requirement) theList.get(j)).getReqNbr();
                        // When both parse, 9 sorts before 10, where string order would put 10
                        // first. If the first parse fails, both stay -1 and the pair is compared
                        // as strings; if only the second fails, intVal2 stays -1 in the integer
                        // comparison.
                        try {
                            intVal1 = Integer.parseInt(value1);
                            intVal2 = Integer.parseInt(value2);
                        } catch (NumberFormatException nfe) {
                        }
                        break;
                    case 1:
                        value1 = ((Requirement) theList.get(j + 1)).getReq();
                        value2 = ((Requirement) theList.get(j)).getReq();
                        break;
                    case 2:
                        value1 = ((Requirement) theList.get(j + 1)).getRelNbr();
                        value2 = ((Requirement) theList.get(j)).getRelNbr();
                        break;
                    case 3:
                        dblVal1 = ((Requirement) theList.get(j + 1)).getPriority1();
                        dblVal2 = ((Requirement) theList.get(j)).getPriority1();
                        break;
                    case 4:
                        dblVal1 = ((Requirement) theList.get(j + 1)).getPriority2();
                        dblVal2 = ((Requirement) theList.get(j)).getPriority2();

                    }

                    // -1 means no integer was parsed, so a number that parses to -1 is compared as
                    // a string.
                    if (intVal1 != -1) {

                        if (((Requirement) theList.get(j + 1)).getReqNbr().length() != 0) {
                            if (aSmallerThanB(intVal1, intVal2)) {
                                Requirement tmp = (Requirement) theList.remove(j);
                                theList.add(j + 1, tmp);
                            }
                        }
                    } else if (dblVal1 != -1) {

                        // When the later row's priority is -1 this branch is skipped, and the
                        // empty string values compare equal, so that pair keeps its order.
                        if (((Requirement) theList.get(j + 1)).getReqNbr().length() != 0) {
                            if (aSmallerThanB(dblVal1, dblVal2)) {
                                Requirement tmp = (Requirement) theList.remove(j);
                                theList.add(j + 1, tmp);
                            }
                        }
                    } else {

                        // String.compareTo orders by character code, so upper-case letters sort
                        // before lower-case.
                        if (((Requirement) theList.get(j + 1)).getReqNbr().length() != 0) {
                            if (aSmallerThanB(value1, value2)) {
                                Requirement tmp = (Requirement) theList.remove(j);
                                theList.add(j + 1, tmp);
                            }
                        }
                    }
                }
            }
        }
        return this;
    }


    /**
     * Strict comparisons: equal values never swap, so ties keep their order. sortInvert swaps the
     * operands to give descending order.
     */
    private boolean aSmallerThanB(int a, int b) {

        if (!sortInvert)
            return (a < b);
        else
            return (b < a);
    }

    private boolean aSmallerThanB(double a, double b) {

        if (!sortInvert)
            return (a < b);
        else
            return (b < a);
    }

    private boolean aSmallerThanB(String a, String b) {

        if (!sortInvert)
            return (a.compareTo(b) < 0);
        else
            return (b.compareTo(a) < 0);
    }


}
