/*
 * Holds one requirement: its number, text, release number and two priority values, all changed
 * through setters. getCopy builds a separate Requirement with the same field values, which
 * RequirementList uses when it copies a list.
 */
package draritra;

public class Requirement {

    private String reqNbr = "";
    private String req = "";
    private String relNbr = "";
    /**
     * Both priorities start at -1; outside planning-game sorting, RequirementList's sort leaves a
     * pair in place when the later row's priority is still -1.
     */
    private double priority1 = -1;
    private double priority2 = -1;

    public Requirement() {
    }

    public String getReqNbr()
    {
        return reqNbr;
    }

    public void setReqNbr(String newReqNbr)
    {
        reqNbr = newReqNbr;
    }

    public String getReq()
    {
        return req;
    }

    public void setReq(String newReq)
    {
        req = newReq;
    }

    public String getRelNbr()
    {
        return relNbr;
    }

    public void setRelNbr(String newRelNbr)
    {
        relNbr = newRelNbr;
    }

    public double getPriority1() {
        return priority1;
    }

    public void setPriority1(double priority) {
        this.priority1 = priority;
    }

    public double getPriority2() {
        return priority2;
    }

    public void setPriority2(double priority) {
        this.priority2 = priority;
    }

    public Requirement getCopy() {
        Requirement r = new Requirement();
        r.setReqNbr(reqNbr);
        r.setReq(req);
        r.setRelNbr(relNbr);
        r.setPriority1(priority1);
        r.setPriority2(priority2);
        return r;
    }
}
