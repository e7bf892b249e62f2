/*
 * Serializable message carrying a type, INTERN or DEREG, and an optional string ID.
 */
package net.jalnero.jmp.cmp.systemService.notification;

import java.io.Serializable;

public class NotificationMessage implements Serializable
{
    public enum MessageType
    {
        INTERN, DEREG
    };

    /**
     * The only constructor overwrites this default, so a null argument leaves the type null.
     */
    private MessageType mType = MessageType.INTERN;

    private String mID;

    public NotificationMessage(MessageType t)
    {
        mType = t;
    }

    public MessageType getType()
    {
        return mType;
    }

    public void setId(String mid)
    {
        mID = mid;
    }

    public String getId()
    {
        return mID;
    }
}
