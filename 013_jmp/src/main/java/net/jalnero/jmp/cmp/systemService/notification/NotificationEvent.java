/*
 * Serializable event identified by a string key. It carries a managed-object description and the
 * list of screen IDs added to it.
 */
package net.jalnero.jmp.cmp.systemService.notification;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import net.jalnero.jmp.cmp.systemService.security.ManagedObjectInfo;

public class NotificationEvent implements Serializable
{
    private Date timestamp;
    private String key;
    private ManagedObjectInfo moInfo;
    private ArrayList<String> screenIdList = null;

    /**
     * The timestamp is the construction time unless setTimestamp replaces it. The list starts
     * empty, so addScreenID never meets a null list.
     */
    public NotificationEvent(String k)
    {
        key = k;
        timestamp = new Date();
        screenIdList = new ArrayList<String>();
    }

    public String getKey()
    {
        return key;
    }

    public void addScreenID(String id)
    {
        screenIdList.add(id);
    }

    /**
     * Returns the internal list itself, so changes made by the caller alter this event.
     */
    public ArrayList<String> getScrrenIdList()
    {
        return screenIdList;
    }

    public void setMoInfo(ManagedObjectInfo moi)
    {
        moInfo = moi;
    }

    public ManagedObjectInfo getMoInfo()
    {
        return moInfo;
    }

    public void setTimestamp(Date t)
    {
        timestamp = t;
    }

    public Date getTimestamp()
    {
        return timestamp;
    }
}
