/*
 * Carries one logical interface unit (name, unit, IP address, assignee, status) with an action
 * saying whether it is being assigned, unassigned or left as is, and turns it into a one-sentence
 * description in toString.
 */
package net.jalnero.jmp.cems.inventory;

import java.io.Serializable;

public class LogicalInterfaceTO implements Serializable{
    private String      name;
    private String      unit;
    private String      ipAddr;
    private String      assignee;
    private String 		status;

    public enum    ACTION{
        NO, ASSIGN, UNASSIGN
    }
    private        ACTION action    = ACTION.NO;

    public LogicalInterfaceTO() {
        super();
    }
    /**
     * Derives action from status, ignoring case: "assigned" gives ASSIGN, "unassigned" or
     * "available" gives UNASSIGN, and anything else gives NO. The status text and ipAddr are not
     * stored, and a null status throws NullPointerException.
     */
    public LogicalInterfaceTO(String n, String u, String as, String status) {
        super();
        name   = n;
        unit   = u;
        if(status.equalsIgnoreCase("assigned")){
            action = ACTION.ASSIGN;
        }else if (status.equalsIgnoreCase("unassigned") || status.equalsIgnoreCase("available")){
            action = ACTION.UNASSIGN;
        }else{
            action = ACTION.NO;
        }
        assignee = as;
    }

    /**
     * Stores status and ipAddr as given but leaves action at its default NO, so toString reports
     * the configured IP.
     */
    public LogicalInterfaceTO(String n, String u, String aip, String as, String status) {
        super();
        name   = n;
        unit   = u;
        ipAddr = aip;
        assignee = as;
        this.status = status;
    }

    public void setName(String n){name = n;}
    public String getName(){ return name;}
    public void setUnit(String u){unit = u;}
    public String getUnit(){return unit;}
    public void setIpAddr(String aip){ipAddr = aip;}
    public String getIpAddr(){return ipAddr;}
    public void setAssignee(String a){assignee = a;}
    public String getAssignee(){return assignee;}
    public void setAction(ACTION ac){action = ac;}
    public ACTION getAction(){return action;}
    public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	@Override
    public String toString(){
        StringBuffer represent = new StringBuffer();

        if(action==ACTION.NO){
            represent.append("Configured IP:" + ipAddr);
        }else if(action==ACTION.ASSIGN){
            represent.append("Assigned");
        }else if(action==ACTION.UNASSIGN){
            represent.append("Unassigned");
        }
        represent.append(" ");
        represent.append("interface");
        represent.append(" ");
        represent.append(name);
        represent.append(".");
        represent.append(unit);
        represent.append(" ");
        if(action==ACTION.ASSIGN){
            represent.append("to LSYS:");
        }else if(action==ACTION.UNASSIGN){
            represent.append("from LSYS:");
        }
        represent.append(assignee);
        represent.append(".");

        return represent.toString();
    }
}
