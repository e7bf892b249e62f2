/*
 * Serializable pair of a name and a UniqueExternalID that points to an external entity;
 * ServiceDefinition keeps its templates as a list of these. Both fields stay null after the
 * no-argument constructor. toString prints the name and only the row id of the UUID.
 */
package net.jalnero.jmp.provisioning.common;

import java.io.Serializable;

import net.jalnero.jmp.metadata.UniqueExternalID;

public class ExternalReference implements Serializable {

    private static final long serialVersionUID = -2583822165609734401L;
    
    private String name;
    private UniqueExternalID extRefUUID;
    
    public ExternalReference () {
        super();
    }
    
    /**
     * Stores both arguments exactly as given; neither is checked for null.
     */
    public ExternalReference (String name, UniqueExternalID uuid) {
        this.name = name;
        this.extRefUUID = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public UniqueExternalID getExtRefUUID() {
        return extRefUUID;
    }

    public void setExtRefUUID(UniqueExternalID extRefUUID) {
        this.extRefUUID = extRefUUID;
    }
    
    @Override
    public String toString () {
        // extRefUUID may be null, as it is after the no-argument
        // constructor.
        return "[name=" + name + ", extRefUUID=" + (extRefUUID == null ? null : extRefUUID.getRowId()) + "]";
    };

}
