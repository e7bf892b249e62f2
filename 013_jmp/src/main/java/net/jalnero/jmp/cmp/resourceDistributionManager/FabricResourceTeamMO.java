/*
 * Managed-object record for a resource team: a named group with a virtual IP, a
 * FabricResourceTeamTypeEnum kind and a collection of member nodes. Its row id becomes its
 * external identifier, as for fabrics and nodes.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.metadata.UniqueExternalID;

public class FabricResourceTeamMO extends AbstractManagedObject implements Serializable{     
    
	private int id;
	private String name;
	private String moid;
	private String vIP;
	private FabricResourceTeamTypeEnum type;
	/**
	 * Held by reference with no copy. Each FabricNodeMO also lists its teams, and nothing in this
	 * class updates that side when members change.
	 */
	private Collection<FabricNodeMO> nodes;
	
	public Collection<FabricNodeMO> getNodes() {
		return nodes;
	}

	public void setNodes(Collection<FabricNodeMO> nodes) {
		this.nodes = nodes;
	}

	public String getVIP() {
		return vIP;
	}

	public void setVIP(String ip) {
		this.vIP = ip;
	}

	public FabricResourceTeamTypeEnum getType() {
		return type;
	}

	public void setType(FabricResourceTeamTypeEnum type) {
		this.type = type;
	}

	/**
	 * Sets nothing, so every field stays null or 0 until its setter runs.
	 */
	public FabricResourceTeamMO() {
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
	
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getMOID() {
		return this.moid;
	}

	@Override
	public void setMOID(String moid) {
		this.moid = moid;
	}

	@Override
	public Collection<UniqueExternalID> getMappedEntityID() {
		UniqueExternalID id = new UniqueExternalID();
		id.setCategory(this.getManagedObjectType().toString());
		id.setService("ResourceDistributionManager");
		id.setRowId(this.id );
		Collection<UniqueExternalID> list = new ArrayList();
		list.add(id);
		return list;
	}
}
