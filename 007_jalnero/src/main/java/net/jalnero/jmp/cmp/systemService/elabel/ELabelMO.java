package net.jalnero.jmp.cmp.systemService.elabel;

import java.io.Serializable;

/**
 * An electronic label that can be set on managed objects of one type: its id, name and the object type.
 */
public class ELabelMO implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * The generated id of the stored label row.
     */
    private int id;
    private String name;
    /**
     * Only id, name and moType are carried; the promoted column is not part of this object.
     */
    private String moType;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getMoType()
    {
        return moType;
    }

    public void setMoType(String moType)
    {
        this.moType = moType;
    }
}
