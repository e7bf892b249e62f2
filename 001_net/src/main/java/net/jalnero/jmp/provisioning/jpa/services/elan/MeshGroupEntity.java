/*
 * Persists a named mesh group of LDP neighbors in table ProvisioningMeshGroup, with an optional
 * link back to its ELanVPLSConnectivityEntity through connectivityId. clone() gives the copy
 * cloned neighbors and resets its id to 0.
 */
package net.jalnero.jmp.provisioning.jpa.services.elan;

import java.util.ArrayList;
import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.OptimisticEntity;
import net.jalnero.jmp.provisioning.jpa.definition.elan.LDPNeighborEntity;

@Entity
@Table(name = "ProvisioningMeshGroup")
/** The Class MeshGroup. */
public class MeshGroupEntity extends OptimisticEntity {

	private String meshGroupName;

	/**
	 * The meshGroupId foreign key sits in the neighbor table, and all operations cascade to the
	 * neighbors.
	 */
	@OneToMany(cascade = CascadeType.ALL)
	@JoinColumn(name = "meshGroupId")
	private Collection<LDPNeighborEntity> neighbors;

	@ManyToOne(optional = true)
	@JoinColumn(name = "connectivityId")
	private ELanVPLSConnectivityEntity connectivity;

	public MeshGroupEntity() {
		super();
	}

	public String getMeshGroupName() {
		return meshGroupName;
	}

	public void setMeshGroupName(String name) {
		this.meshGroupName = name;
	}

	public Collection<LDPNeighborEntity> getNeighbors() {
		return neighbors;
	}

	public void setNeighbors(Collection<LDPNeighborEntity> neighbors) {
		this.neighbors = neighbors;
	}

	public ELanVPLSConnectivityEntity getConnectivity() {
		return connectivity;
	}

	public void setConnectivity(ELanVPLSConnectivityEntity conn) {
		this.connectivity = conn;
	}

	public Object clone() {
		MeshGroupEntity newObj = null;
		try {
			newObj = (MeshGroupEntity) super.clone();
			// Neighbors are cloned into a new list. The connectivity reference is not replaced
			// here, so it keeps whatever super.clone() set.
			Collection<LDPNeighborEntity> neighbors = this.getNeighbors();
			if (neighbors != null) {
				Collection<LDPNeighborEntity> newNeighbors = new ArrayList<LDPNeighborEntity>();
				for (LDPNeighborEntity n : neighbors) {
					newNeighbors.add((LDPNeighborEntity) n.clone());
				}
				newObj.setNeighbors(newNeighbors);
			}

			newObj.setId(0);
		} catch (CloneNotSupportedException e) {
			// The checked exception is rethrown as an unchecked error, so clone() needs no throws
			// clause.
			throw new InternalError(e.toString());
		}
		return newObj;
	}
}
