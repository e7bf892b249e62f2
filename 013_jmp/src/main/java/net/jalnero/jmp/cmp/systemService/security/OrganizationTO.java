/*
 * Moves one organization between layers as plain serializable fields. The int id is 0 until setId
 * is called, while name and description start as null.
 */
package net.jalnero.jmp.cmp.systemService.security;

import java.io.Serializable;

/**
 * An organization users belong to.
 */
public class OrganizationTO implements Serializable {

    private static final long serialVersionUID = 1L;
    private int id;
    private String name;
    private String description;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
