/*
 * Managed-object record for a fabric: row id, name, MOID, integer load and health values, and
 * backup text. The row id is exposed to the framework as an external identifier. The name and MOID
 * accessors override the base class, so framework code reads these fields.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.metadata.UniqueExternalID;

public class FabricMO extends AbstractManagedObject implements Serializable{     
    
	private int id;
	private String name;
	private String moid;
	private int load;
	private int health;
	private String systemBackupInfo;
	
	static final long serialVersionUID = -461199758108144760l;
	
	public int getLoad() {
		return load;
	}

	public void setLoad(int load) {
		this.load = load;
	}

	public int getHealth() {
		return health;
	}

	public void setHealth(int health) {
		this.health = health;
	}

	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	public void setName(String n) {
		name = n;
	}

	@Override
	public String getMOID() {
		return this.moid;
	}

	@Override
	public void setMOID( String moid) {
		this.moid = moid;
	}

	public String getSystemBackupInfo() {
		return systemBackupInfo;
	}

	public void setSystemBackupInfo(String systemBackupInfo) {
		this.systemBackupInfo = systemBackupInfo;
	}

	@Override
	public Collection<UniqueExternalID> getMappedEntityID() {
		UniqueExternalID id = new UniqueExternalID();
		id.setCategory(this.getManagedObjectType().toString());
		id.setService("ResourceDistributionManager");
		id.setRowId(this.id);
		Collection<UniqueExternalID> list = new ArrayList();
		list.add(id);
		return list;
	}
		
}
