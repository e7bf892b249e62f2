/*
 * Abstract base that stores a managed object's identity and descriptive data: the instance id is
 * kept as a String and exposed both raw and as an int, alongside a name, description, MOID and one
 * external UUID.
 */
package net.jalnero.jmp.cems.rapiddeployment.managedObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.metadata.UniqueExternalID;

public abstract class ManagedSystemObject extends AbstractManagedObject implements
		Serializable {

	protected Date installDate;
	protected String[] statusDescription;
	protected int operationalStatus;
	protected int primaryStatus;
	private String description;
	private String elementName;
	private String instanceID;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

	public int getId() {
		// Parses the stored text, so setID("42") yields 42 and an unset id yields -1, while text
		// that is not a decimal integer makes Integer.parseInt throw NumberFormatException.
		if (instanceID!=null) return Integer.parseInt(instanceID);
		return -1;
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
		return moid;
	}

	public void setUUID(UniqueExternalID uuid) {
		this.uuid = uuid;
	}

	public Collection<UniqueExternalID> getMappedEntityID() {
	
		Collection<UniqueExternalID> us = new ArrayList<UniqueExternalID>();
		// Each call returns a new one-element list, and that element is null if setUUID was never
		// called.
		us.add(uuid);
		return us;
	}

}
