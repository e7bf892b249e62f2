/*
 * Abstract base for managed objects, holding status fields, a description, a name, an instance id
 * kept as a string, a MOID and one external UUID.
 */
package net.jalnero.jmp.delivery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.metadata.UniqueExternalID;

/**
 * Base class for managed objects with id, name, description, MOID and mapped UUID.
 */
public abstract class GenericManagedObject extends AbstractManagedObject implements Serializable 
{
	protected Date   installDate ;
	protected String[]  statusDescription; 
	protected int   operationalStatus ;
	protected int   primaryStatus ;
	private String description;
	private String elementName;
	private String instanceID;
		
	public String getDescription() {
		return description;
	}
	

	public void setDescription(String description) {
		this.description = description;
	}

	
	public int getId(){
		// Parses the stored string, so an id set through setID as non-numeric text, or never set,
		// throws NumberFormatException.
		return Integer.parseInt(instanceID);
	}
	public void setId(int id){
		// Stores the decimal form, e.g. 42 becomes "42", which getID returns as is.
		this.instanceID = new Integer(id).toString() ;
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
	
	
	private String moid=null;
	
	
	public String getMOID()
	{
		return moid;
	}
	
	public void setMOID(String moid)
	{
		this.moid = moid;
	}

	private UniqueExternalID uuid;
	
	public void setUUID(UniqueExternalID uuid)
	{
		this.uuid = uuid;
	}
	
	public Collection<UniqueExternalID> getMappedEntityID()
	{
		// Builds a new one-element list on each call; if no UUID was set, it holds a single null.
		Collection<UniqueExternalID> us = new ArrayList<UniqueExternalID>();
		us.add(uuid);
		return us;
	}
}
