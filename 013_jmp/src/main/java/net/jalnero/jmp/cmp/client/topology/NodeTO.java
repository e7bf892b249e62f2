/*
 * Carries one topology node as plain state; the setters accept any value, and the int id reads 0
 * until set.
 */
package net.jalnero.jmp.cmp.client.topology;

import java.io.Serializable;

/**
 * A node of the network topology: its id, name and type.
 */
public class NodeTO implements Serializable
{
    /**
     * Fixed at 1 so the serialized form's version does not change with edits to the class.
     */
    private static final long serialVersionUID = 1L;
    private int id;
    private String name;
    private String type;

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

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }
}
