/*
 * An abstract managed object for an organization that stores its id as the string instanceID,
 * along with a name, a description, a MOID and a single external UUID.
 */
package net.jalnero.jmp.provisioning.user;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.metadata.UniqueExternalID;

/*
* An organization that provides or consumes Network services.
*/
@SuppressWarnings("serial")
public abstract class Organization extends AbstractManagedObject implements Serializable {
	protected String description;
	protected String elementName;
	/**
	 * Backs both getId/setId, which convert to and from int, and getID/setID, which use the string
	 * as it is.
	 */
	protected String instanceID;

	/*
 * A description of the Organization.
 */
	public String getDescription() {
		return description;
	}
	public void setDescription(String text) {
		description = text;
	}

	/*
 * Organization ID.
 */
	public int getId() {
		// Throws NumberFormatException if instanceID is null or not an integer, for example after
		// setID("abc").
		return (Integer.parseInt(instanceID));
	}
	public void setId(int id) {
		instanceID = (new Integer(id)).toString();
	}

	public String getID() {
		return instanceID;
	}
	public void setID(String id) {
		instanceID = id;
	}
	public String getName() {
		return elementName;
	}
	public void setName(String name) {
		elementName = name;
	}
	
	private String  moid = null;
	private UniqueExternalID uuid;
	
	
	public void setMOID(String moid) {
		this.moid = moid;
	}
	
	public String getMOID() {
		return moid;
	}
	
	public void setUUID(UniqueExternalID uuid) {
		this.uuid = uuid;
	}
	
	public Collection<UniqueExternalID> getMappedEntityID(){
		// Always returns a new one-element list, which holds null when setUUID was never called.
		Collection<UniqueExternalID> us = new ArrayList<UniqueExternalID>();
		us.add(uuid);
		return us;
	}
}
