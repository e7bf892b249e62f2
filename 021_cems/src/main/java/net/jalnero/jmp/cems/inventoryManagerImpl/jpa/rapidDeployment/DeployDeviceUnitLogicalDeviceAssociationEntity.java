/*
 * JPA entity that owns the one-to-one link between a deployed device unit and a numeric device id.
 * Its named query finds the association for one device id, and DeployDeviceUnitEntity reaches the
 * id through its inverse mapping.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.jpa.rapidDeployment;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
@Table(name="DeployDeviceUnitAssociation")
@NamedQueries(
		  {		
				@NamedQuery(name=DeployDeviceUnitLogicalDeviceAssociationEntity.QUERY_GET_ASSOCIATED_DEPLOYED_DEVICE_BY_DEVICE_ID,
						query="select  p from DeployDeviceUnitLogicalDeviceAssociationEntity p where p.deviceId =:deviceID ")						
		  }
)
public class DeployDeviceUnitLogicalDeviceAssociationEntity extends OptimisticEntity{
	public final static String CLASSNAME="net.jalnero.jmp.cems.inventoryManagerImpl.jpa.rapidDeployment.DeployDeviceUnitLogicalDeviceAssociationEntity";
	
	public final static String QUERY_GET_ASSOCIATED_DEPLOYED_DEVICE_BY_DEVICE_ID=CLASSNAME + ".getAssociatedDeployedDeviceUnitByDeviceID";
	
	
	// A primitive int, so an association that is never assigned a value stores 0 rather than null.
	private int deviceId;
	
	// This side holds the join column. optional=false requires every association to reference a
	// device unit before it can be persisted, and lazy fetching defers loading that unit until
	// first access.
	@OneToOne (fetch=FetchType.LAZY, optional=false)
	private DeployDeviceUnitEntity deployDeviceUnit;

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public DeployDeviceUnitEntity getDeployDeviceUnit() {
		return deployDeviceUnit;
	}

	public void setDeployDeviceUnit(DeployDeviceUnitEntity deployDeviceUnit) {
		this.deployDeviceUnit = deployDeviceUnit;
	}
	
	
	
	
}
