/*
 * Managed object used to exercise validation: it carries an address string with non-empty and IPv4
 * constraints and an int index with a range constraint, both placed on the getters. The identifier
 * members mirror TemplateTO, returning the external id in a new one-element list. Constructors and
 * setters accept any value, so a constraint failure surfaces only when a validator checks the
 * object.
 */
package net.jalnero.jmp.cmp.validation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.metadata.UniqueExternalID;

import org.hibernate.validator.NotEmpty;
import org.hibernate.validator.Range;

/**
 * ValidationTestManagedObject MO used for validation testing
 *
 */
public class ValidationTestManagedObject extends AbstractManagedObject
                                         implements Serializable
{
    /**
     * Null until setMOID is called; the constructors leave it unset.
     */
    private String moid = null;
    private UniqueExternalID uuid;
    
    private String address;
    
    private int index;

    /**
     * Default constructor
     * 
     */
    public ValidationTestManagedObject() {}
    
    /**
     * All-args constructor
     * 
     * @param address
     * @param index
     */
    public ValidationTestManagedObject(String address, int index){
        this.address = address;
        this.index = index;
    }
    
    public String getMOID() {
        return this.moid;
    }
    
    public void setMOID(String moid) {
        this.moid = moid;
    }
    
    public void setUUID(UniqueExternalID uuid) {
        this.uuid = uuid;
    }

    /**
     * Returns a list holding a null element if setUUID was never called.
     */
    public Collection<UniqueExternalID> getMappedEntityID() {
        Collection<UniqueExternalID> us = new ArrayList();
        us.add(this.uuid);
        return us;
    }

    /**
     * Both constraints apply: an empty string fails NotEmpty, and a non-empty string must also
     * pass Ipv4AddressValidator.
     */
    @NotEmpty @Ipv4Address
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Hibernate's Range bounds are inclusive, so 10 and 20 pass while 9 and 21 fail.
     */
    @Range(min=10,max=20)
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }          

    /**
     * Assertion used to test the validation mechanisms.
     * 
     * @return always false
     */
    public boolean assertion() {
        // Hard-wired to false, so any check that depends on this assertion fails on every
        // instance.
        return false;
    }
}
