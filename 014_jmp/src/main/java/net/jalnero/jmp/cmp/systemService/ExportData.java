package net.jalnero.jmp.cmp.systemService;

import java.io.Serializable;

/**
 * One object written by an export job: its name and its exported content.
 */
public class ExportData implements Serializable
{
    /**
     * Fixed, so serialized instances stay readable as long as the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;
    private String name;
    private String content;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }
}
