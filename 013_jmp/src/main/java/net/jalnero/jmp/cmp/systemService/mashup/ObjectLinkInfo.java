package net.jalnero.jmp.cmp.systemService.mashup;

import java.io.Serializable;

/**
 * A link between two managed objects: the linking object, the linked object and the link type, with the heading shown for it.
 */
public class ObjectLinkInfo implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * callerMoid is the object doing the linking and linkedMoid the object linked to; linkType
     * names the kind of link and heading its shown text.
     */
    private String callerMoid;
    private String linkedMoid;
    private String linkType;
    private String heading;

    public String getCallerMoid()
    {
        return callerMoid;
    }

    public void setCallerMoid(String callerMoid)
    {
        this.callerMoid = callerMoid;
    }

    public String getLinkedMoid()
    {
        return linkedMoid;
    }

    public void setLinkedMoid(String linkedMoid)
    {
        this.linkedMoid = linkedMoid;
    }

    public String getLinkType()
    {
        return linkType;
    }

    public void setLinkType(String linkType)
    {
        this.linkType = linkType;
    }

    public String getHeading()
    {
        return heading;
    }

    public void setHeading(String heading)
    {
        this.heading = heading;
    }
}
