/*
 * Serves as the base for the managed objects here, adding a description, a name, a string instance
 * ID, an MOID and one external UUID. The id is stored only as a string: setId(int) converts it,
 * and getId parses it back. getId therefore throws NumberFormatException when the ID is null or
 * not numeric, for example after setID("abc"), whereas setId(7) followed by getId returns 7.
 */
package net.jalnero.jmp.cems.rapidDeployment.managedObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.metadata.UniqueExternalID;

public abstract class ManagedSystemObject extends AbstractManagedObject implements Serializable
{

    private String description;
    protected Date installDate;
    private String elementName;
    protected String[] statusDescription;
    protected int operationalStatus;
    protected int primaryStatus;
    private String instanceID;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getId() {
        return Integer.parseInt(instanceID);
    }

    public void setId(int id) {
        this.instanceID = new Integer(id).toString();
    }
    
    public String getID() {
        return instanceID;
    }

    public void setID(String id) {
        this.instanceID = id;
    }

    public String getName() {
        return elementName;
    }

    public void setName(String name) {
        this.elementName = name;
    }     

    private String moid = null;
    private UniqueExternalID uuid;

    public void setMOID(String moid) {
        this.moid = moid;
    }

    public String getMOID() {
        return this.moid;
    }

    public void setUUID(UniqueExternalID uuid) {
        this.uuid = uuid;
    }

    /**
     * Each call wraps the single uuid in a new one-element list, and that element is null if
     * setUUID was never called.
     */
    public Collection<UniqueExternalID> getMappedEntityID() {
        Collection<UniqueExternalID> us = new ArrayList<UniqueExternalID>();
        us.add(uuid);
        return us;
    }
}
