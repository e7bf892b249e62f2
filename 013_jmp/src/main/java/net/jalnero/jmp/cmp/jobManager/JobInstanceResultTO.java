/*
 * Managed transfer object holding one job instance's id and its serializable result; unlike
 * JobInfoTO, setting the id here leaves moid and uuid untouched.
 */
package net.jalnero.jmp.cmp.jobManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.metadata.UniqueExternalID;

public class JobInstanceResultTO extends AbstractManagedObject 
	implements Serializable{
    private int id;
    private Serializable result; // Result, can be serialized object
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public Serializable getResult() {
        return result;
    }
    public void setResult(Serializable result) {
        this.result = result;
    }
    /**
     * moid is null until setMOID is called.
     */
    private String moid = null;
    /**
     * uuid starts as null, so getMappedEntityID returns a list with one null element until setUUID
     * is called.
     */
    private UniqueExternalID uuid;
    @Override
    public String getMOID() {
        return moid;
    }
    public String getName() {
        return "JobInstanceResult";
    }
    public void setMOID(String moid) {
        this.moid = moid;
    }
    public Collection<UniqueExternalID> getMappedEntityID() {
        Collection<UniqueExternalID> us = new ArrayList<UniqueExternalID>();
        us.add(uuid);
        return us;
    }
    public void setUUID( UniqueExternalID uuid)
    {
    	this.uuid = uuid;
    }
}
