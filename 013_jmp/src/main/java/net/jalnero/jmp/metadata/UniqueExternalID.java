/*
 * Holds an identifier made of a service, a category and a row number, and can be embedded in a JPA
 * entity. toString joins the three parts with '#', and the one-string constructor splits such a
 * string back into the three fields.
 */
package net.jalnero.jmp.metadata;

import java.io.Serializable;

import javax.persistence.Embeddable;

/**
 * Helps to avoid collisions - multiple clients cannot use same external identifier for different objects.
 * Serialized form is "service#category#rowId".
 */
@Embeddable
public class UniqueExternalID implements Serializable
{
    private static final long serialVersionUID = -6389945166908055752L;
    
    private String category;
    private String service;
    private int rowId;
    
    public UniqueExternalID() {}
    
    public UniqueExternalID(String serv, Class cat, int id) {
        this.service = serv;
        // The category is the class's canonical name, so a nested class gives a dotted form such
        // as "Outer.Inner".
        this.category = cat.getCanonicalName();
        this.rowId = id;
    }
    public UniqueExternalID(String serv, String catStr, int id) {
        this.service = serv;
        this.category = catStr;
        this.rowId = id;
    }
    
    public UniqueExternalID(String uuid) {
        // For "svc#Device#42" this sets service "svc", category "Device" and rowId 42. Fewer than
        // three parts throws ArrayIndexOutOfBoundsException, and a non-numeric third part throws
        // NumberFormatException.
        String[] split = uuid.split("#");
        this.service = split[0];
        this.category = split[1];
        this.rowId = Integer.parseInt(split[2]);
    }
    
    public int getRowId() {
        return rowId;
    }
    public void setRowId(int rowId) {
        this.rowId = rowId;
    }
    
    public String getCategory() {
        return category;
    }
    public void setCategory(String category) {
        this.category = category;
    }
    
    public String getService() {
        return service;
    }
    public void setService(String service) {
        this.service = service;
    }
    
    @Override
    public String toString() {
        // A null service or category is written as the text "null".
        return service + "#" + category + "#" + rowId;
    }

    @Override
    public UniqueExternalID clone() {
        // Builds the copy through the no-argument constructor and setters instead of super.clone,
        // and keeps null fields null.
        UniqueExternalID id = new UniqueExternalID();
        id.setCategory(this.category == null ? null: new String(this.category));
        id.setRowId(this.rowId);
        id.setService(this.service == null ? null: new String(this.service));
        return id;
    }

}
