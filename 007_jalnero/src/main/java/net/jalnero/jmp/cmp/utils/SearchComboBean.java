package net.jalnero.jmp.cmp.utils;

import java.io.Serializable;

/**
 * One entry of a search combo list: the text shown, the value (code) it stands for, and its type (the icon class of an item or a group title).
 */
public class SearchComboBean implements Serializable
{
    /**
     * Fixed at 1, so serialized entries stay readable as long as the field set is unchanged.
     */
    private static final long serialVersionUID = 1L;
    private String text;
    private String code;
    private String type;

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }
}
