/*
 * Serializable record of one client's notification registration: session, screen index, browser
 * and group IDs, a registration context typed as MO or MOID, and the database operation to apply.
 * getUniqueScreenIndex joins the session ID and screen index with ':'. The static parsers split
 * strings of the form session:screen or session:screen:browser back into their parts. They split
 * at the first colons, so a session ID containing ':' would be cut short.
 */
package net.jalnero.jmp.cmp.systemService.notification;

import java.io.Serializable;

public class ClientRegistrationID implements Serializable
{
    public enum RegistrationType
    {
        MO,
        MOID
    };

    public enum DBOperationType
    {
        ADDNEW,
        ADDSID,
        DELETE,
    };

    private String screenIndex;
    private String regContext;
    private RegistrationType rType;
    private String groupID;
    private String sessionID;
    private String browserID;
    private DBOperationType dbOper;

    public void setScreenIndex(String id)
    {
        screenIndex = id;
    }

    public void setDBOp(DBOperationType t)
    {
        dbOper = t;
    }

    public DBOperationType getDBOp()
    {
        return dbOper;
    }

    public void setBrowserID(String bid)
    {
        browserID = bid;
    }

    public String getBrowserID()
    {
        return browserID;
    }

    public void setGroupID(String gid)
    {
        groupID = gid;
    }

    public String getGroupID()
    {
        return groupID;
    }

    public void setSessionID(String sid)
    {
        sessionID = sid;
    }

    public String getSessionID()
    {
        return sessionID;
    }

    public String getScreenIndex()
    {
        return screenIndex;
    }

    /**
     * A null sessionID yields "null:" followed by the screen index, through string concatenation.
     * No browser part is added, so getBrowserIDfromUniqueScreenIndex returns null for this output.
     */
    public String getUniqueScreenIndex()
    {
        return sessionID + ":" + screenIndex;
    }

    /**
     * Returns the first ':' at or after i, or -1 when there is none or it is the last character.
     * For example, "s1:" gives -1, so a trailing colon counts as no separator.
     */
    private static int getIndexSplitPoint(String usi, int i)
    {
        int rindex = usi.indexOf(":", i);
        if (rindex < 0 || rindex >= usi.length() - 1)
            rindex = -1;
        return rindex;
    }

    // always get the last ':'
    private static int getUniqueScreenIndexSplitPoint(String usi)
    {
        int rindex = usi.lastIndexOf(":");
        if (rindex < 0 || rindex >= usi.length() - 1)
            rindex = -1;
        return rindex;
    }

    /**
     * For "s1:3:b7" the split point is 2, giving "s1". With no usable colon the result is null.
     */
    public static String getSessionIDfromUniqueScreenIndex(String usi)
    {
        int rindex = getIndexSplitPoint(usi, 0);
        if (rindex < 0)
            return null;
        return usi.substring(0, rindex);
    }

    /**
     * For "s1:3:b7", sindex is 2 and rindex is 4, giving "3". For "s1:3" there is no second colon,
     * so the rest, "3", is returned.
     */
    public static String getScreenIndexfromUniqueScreenIndex(String usi)
    {
        int sindex = getIndexSplitPoint(usi, 0);
        if (sindex < 0)
            return null;
        int rindex = getIndexSplitPoint(usi, sindex + 1);
        if (rindex < 0)
            return usi.substring(sindex + 1);
        return usi.substring(sindex + 1, rindex);
    }

    /**
     * Needs two separators. For "s1:3:b7" it returns "b7", and for "s1:3" it returns null.
     */
    public static String getBrowserIDfromUniqueScreenIndex(String usi)
    {
        int sindex = getIndexSplitPoint(usi, 0);
        if (sindex < 0)
            return null;
        int rindex = getIndexSplitPoint(usi, sindex + 1);
        if (rindex < 0)
            return null;
        return usi.substring(rindex + 1);
    }

    public void setRegistrationContext(String co, RegistrationType t)
    {
        regContext = co;
        rType = t;
    }

    public String getRegistrationContext()
    {
        return regContext;
    }

    public RegistrationType getRegistrationType()
    {
        return rType;
    }

}
