/*
 * Holds the identity of one client screen registration: session, browser, group, screen index,
 * registration context and type, and a pending database operation. Setters fill each part, and the
 * session id is mapped through the UI session lookup before it is stored. The static helpers split
 * a unique screen index of the form session:screen[:browser] back into its parts.
 */
package net.jalnero.jmp.cmp.systemService.notification;

import java.io.Serializable;

import net.jalnero.jmp.cmp.systemService.session.UISessionInfoLookup;

public class ClientRegistrationID implements Serializable
{
	private static final long serialVersionUID = 2648126379184618560L;
    
    /**
     * Tells the storage layer what to do with this registration when it is handed over; the class
     * itself only stores it.
     */
    public enum DBOperationType {ADDNEW, ADDSID, DELETE}
    private String screenIndex;
	private String regContext;
	private RegistrationType rType;

	public enum RegistrationType {MO, MOID}
	private String groupID;
	private String sessionID;
	private String browserID;
	
	private DBOperationType dbOper;
	
	public String toString()
    {
      StringBuffer buf = new StringBuffer();
      buf.append("[screenIndex=").append(screenIndex);
      buf.append(", groupId=").append(groupID);
      buf.append(", sessionId=").append(sessionID);
      buf.append(", browserId=").append(browserID);
      return buf.toString();
    }
	
	public void setScreenIndex(String id){screenIndex=id;}
	public void setDBOp(DBOperationType t){dbOper = t;}
	public DBOperationType getDBOp(){return dbOper;}
	public void setBrowserID(String bid){browserID=bid;}
	public String getBrowserID(){return browserID;}
	public void setGroupID(String gid){groupID=gid;}
	public String getGroupID(){return groupID;}
	public void setSessionID(String sid)
	{
		// Stores the value that UISessionInfoLookup returns for the given id, not the id passed
		// in, so getSessionID may differ from the argument.
		sessionID=UISessionInfoLookup.instance().getSSObySessionId(sid);
	}
	public String getSessionID(){return sessionID;}
	public String getScreenIndex(){return screenIndex;}
	/**
	 * Joins only session and screen index, e.g. "s1" and "3" give "s1:3"; no browser part is added
	 * here.
	 */
	public String getUniqueScreenIndex(){return sessionID+":"+screenIndex;}
	
	/**
	 * Returns the first colon at or after i, or -1 when there is none or the colon is the last
	 * character; for "s1:" the result is -1.
	 */
	private static int getIndexSplitPoint(String usi,int i)
	{
		int rindex = usi.indexOf(":",i);
		if(rindex<0||rindex>=(usi.length()-1))
			return -1;
		return rindex;
	}
	/**
	 * For "s1:3:b7" the split point is 2, giving "s1"; "s1" or "s1:" give null.
	 */
	static public String getSessionIDfromUniqueScreenIndex(String usi)
	{
		int rindex=getIndexSplitPoint(usi,0);
		if(rindex<0)
			return null;
		return usi.substring(0,rindex);
	}
	/**
	 * For "s1:3:b7" the result is "3" (colons at 2 and 4); for "s1:3" no second split exists, so
	 * the rest, "3", is returned.
	 */
	static public String getScreenIndexfromUniqueScreenIndex(String usi)
	{
		int sindex=getIndexSplitPoint(usi,0);
		if(sindex<0)
			return null;
		int rindex=getIndexSplitPoint(usi,sindex+1);
		if(rindex<0)
			return usi.substring(sindex+1);
		return usi.substring(sindex+1,rindex);
	}
	/**
	 * Needs two colons with text after the second: "s1:3:b7" gives "b7", while "s1:3" gives null.
	 */
	static public String getBrowserIDfromUniqueScreenIndex(String usi)
	{
		int sindex=getIndexSplitPoint(usi,0);
		if(sindex<0)
			return null;
		int rindex=getIndexSplitPoint(usi,sindex+1);
		if(rindex<0)
			return null;
		return usi.substring(rindex+1);		
	}

	public ClientRegistrationID() {
	}
	
	public void setRegistrationContext(String co,RegistrationType t)
	{
		regContext=co;
		rType=t;
	}
	public String getRegistrationContext(){return regContext;}
	public RegistrationType getRegistrationType(){return rType;}
}
