/*
 * Adds the state shared by provisioning objects to AbstractManagedObject: install date, status
 * fields, description, name, MOID and UUID. The id is held only as the string instanceID, so
 * setId/getId and setID/getID write and read the same value in two forms.
 */
package net.jalnero.jmp.provisioning.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.metadata.UniqueExternalID;

/**
 * Base class for managed provisioning objects such as LogicalObject and ServiceExtension.
 */
@SuppressWarnings("serial")
public abstract class ManagedSystemObject extends AbstractManagedObject implements Serializable
{

    private static final long serialVersionUID = -4441368884343477850L;

    protected Date installDate;
    protected String[] statusDescription;
    protected int operationalStatus;
    protected int primaryStatus;

    private String description;

    public String getDescription () {
        return description;
    }

    public void setDescription (String description) {
        this.description = description;
    }
    
    /**  
     * @Fields instanceID : id of the object, kept as a string  
     */  
    private String instanceID;

    /**
     * Parses instanceID on every call, so it throws NumberFormatException when no id was ever set
     * (null) or setID stored a non-numeric string.
     */
    public int getId () {
        return java.lang.Integer.parseInt(instanceID);
    }

    public void setId (int id) {
        this.instanceID = new java.lang.Integer(id).toString();
        
    }
    
    public String getID () {
        return instanceID;
    }

    public void setID (String id) {
        this.instanceID = id;
        
    }
    
    private String elementName;

    public String getName () {
        return elementName;
    }

    public void setName (String name) {
        this.elementName = name;
    }
    
    private String moid = null; 
    
    /**
     * The MOID is stored apart from instanceID; setting one leaves the other unchanged.
     */
    public void setMOID(String moid){
        this.moid = moid;
    }
    
    
    public String  getMOID() {
        return this.moid; 
    }
    
    private UniqueExternalID uuid;

    public void setUUID(UniqueExternalID uuid){
        this.uuid = uuid;
    }
    
    /**
     * Builds a new one-element list on each call, and it holds the UUID even when that is null.
     */
    public java.util.Collection<UniqueExternalID> getMappedEntityID(){
        java.util.Collection<UniqueExternalID> us = new ArrayList<UniqueExternalID>();
        us.add(uuid);
        return us;
    }
}
