package net.jalnero.jmp.cmp.systemService.paradigm;

import java.io.Serializable;

/**
 * A setting a device-specific configuration generator supports, by name, with the label shown for it.
 */
public class DSCGenerationSetting implements Serializable
{
    private static final long serialVersionUID = 1L;
    private String name;
    private String displayName;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }
}
