package net.jalnero.jmp.cmp.systemService.paradigm;

import java.io.Serializable;

/**
 * One state of a managed object: the object type, the state's name and its current value.
 */
public class MOStateInfo implements Serializable
{
    private static final long serialVersionUID = 1L;
    private String motype;
    private String name;
    private String value;

    public String getMotype()
    {
        return motype;
    }

    public void setMotype(String motype)
    {
        this.motype = motype;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }
}
