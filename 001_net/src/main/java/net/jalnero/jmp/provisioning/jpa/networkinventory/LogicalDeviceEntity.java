/*
 * Persists a provider-edge logical device with its name, ME id, device and service roles,
 * management and loopback addresses, external device id, owning autonomous system and its access
 * interfaces. The named queries look devices up by name, ME id, row id, external device id or
 * lists of ids, and one query returns only the names. The role getters return NPE and ANY when the
 * stored field is null. Equality and hashing use only id and name.
 */
package net.jalnero.jmp.provisioning.jpa.networkinventory;

import java.util.Collection;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.ManagedObject;
import net.jalnero.jmp.metadata.OptimisticEntity;
import net.jalnero.jmp.metadata.UniqueExternalID;
import net.jalnero.jmp.provisioning.networkinventory.DeviceRoleEnumeration;
import net.jalnero.jmp.provisioning.networkinventory.PreStageDevice;

@NamedQueries({
        @NamedQuery(name = "net.jalnero.jmp.provisioning.jpa.networkinventory.LogicalDeviceEntity.getAllPEs", query = "SELECT d FROM LogicalDeviceEntity d order by d.name"),
        @NamedQuery(name = "net.jalnero.jmp.provisioning.jpa.networkinventory.LogicalDeviceEntity.getAllPEs_in_cmpDeviceIds", query = "SELECT d FROM LogicalDeviceEntity d where d.cmpLogicalDeviceUUID in (:cmpDeviceIds) order by d.name"),
        @NamedQuery(name = "net.jalnero.jmp.provisioning.jpa.networkinventory.LogicalDeviceEntity.getAllPEs_PENameFilter", query = "SELECT d FROM LogicalDeviceEntity d where d.name = :pename"),
        @NamedQuery(name = "selectAllPedevices",
                query = "SELECT d FROM net.jalnero.jmp.provisioning.jpa.networkinventory.LogicalDeviceEntity d order by d.name"),
        @NamedQuery(name = "getPedeviceByName",
                query = "select d from net.jalnero.jmp.provisioning.jpa.networkinventory.LogicalDeviceEntity d where d.name = :propertyValue"),
        @NamedQuery(name = "getPedeviceByMEId",
                query = "select d from net.jalnero.jmp.provisioning.jpa.networkinventory.LogicalDeviceEntity d where d.meID = :propertyValue"),
        @NamedQuery(name = "getPedeviceById",
                query = "select d from net.jalnero.jmp.provisioning.jpa.networkinventory.LogicalDeviceEntity d where d.id = :propertyValue"),
        @NamedQuery(name = "getPedeviceByCMPDeviceId",
                query = "select d from LogicalDeviceEntity d where d.cmpLogicalDeviceUUID.rowId = :propertyValue"),
        @NamedQuery(name= "net.jalnero.jmp.provisioning.jpa.networkinventory.LogicalDeviceEntity.getAllPedeviceNames",
                query="select d.name from net.jalnero.jmp.provisioning.jpa.networkinventory.LogicalDeviceEntity d"),
        @NamedQuery(name= "Get_Logical_Devices_For_Ids",
                query="select d from net.jalnero.jmp.provisioning.jpa.networkinventory.LogicalDeviceEntity d where d.id in (:varList)")
        })
@Entity
@Table(name= "ProvisioningLogicalDevice")
@ManagedObject("net.jalnero.jmp.provisioning.networkinventory.PEDevice")
public class LogicalDeviceEntity extends OptimisticEntity {
    public static final String CLASSNAME ="net.jalnero.jmp.provisioning.jpa.networkinventory.LogicalDeviceEntity";
    // Holds the name of the query that returns only device names, so callers can run it without
    // repeating the string.
    public static final String getAllPedeviceNames = "net.jalnero.jmp.provisioning.jpa.networkinventory.LogicalDeviceEntity.getAllPedeviceNames";

    @Basic @Column(name="name", nullable = false, length = 50)
    private String name;
	
	@Basic @Column(name="me_id")
	private int meID;
	
    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    
    public int getMeID() {
		return meID;
	}

	public void setMeID(int meID) {
		this.meID = meID;
	}
    

    // Starts as NPE, but the setter accepts null, which is why getDeviceRole falls back to NPE.
    private DeviceRoleEnumeration deviceRole=DeviceRoleEnumeration.NPE;
    public void setDeviceRole(DeviceRoleEnumeration role) {
        this.deviceRole = role;
    }
    public DeviceRoleEnumeration getDeviceRole() {
        return this.deviceRole == null? DeviceRoleEnumeration.NPE : this.deviceRole;
    }

    // Starts as ANY, and getServiceRole returns ANY again if the setter has stored null.
    private PreStageDevice.SerRoleEnum serviceRole=PreStageDevice.SerRoleEnum.ANY;
    
    // Both address columns are not-null and hold at most 50 characters, so a device needs both
    // addresses set before it is written.
    @Basic @Column(name="management_addr", nullable = false, length = 50)
    private String management_addr;

    @Basic @Column(name="loopback_addr", nullable = false, length = 50)
    private String loopback_addr;
    
    public void setServiceRole(PreStageDevice.SerRoleEnum role) {
        this.serviceRole = role;
    }
    public PreStageDevice.SerRoleEnum getServiceRole() {
        return this.serviceRole == null?PreStageDevice.SerRoleEnum.ANY:this.serviceRole;
    }
    
    
    
    public String getManagementAddr() {
        return this.management_addr;
    }

    public void setManagementAddr(String managementAddr) {
        this.management_addr = managementAddr;
    }
    
    public String getLoopbackAddr() {
        return this.loopback_addr;
    }

    public void setLoopbackAddr(String loopbackAddr) {
        this.loopback_addr = loopbackAddr;
    }
    
    
    // getPedeviceByCMPDeviceId reaches through this field to its rowId. getAllPEs_in_cmpDeviceIds
    // compares the whole value against a list of ids.
    private UniqueExternalID cmpLogicalDeviceUUID;
    // Many devices can share one autonomous system, and the as_id column holds that system's id.
    @ManyToOne
    @JoinColumn(name="as_id", referencedColumnName="id")
    private AutonomousSystemEntity as;

    public UniqueExternalID getCmpLogicalDeviceUUID() {
        return this.cmpLogicalDeviceUUID;
    }

    public void setCmpLogicalDeviceUUID(UniqueExternalID cmpLogicalDeviceUUID) {
        this.cmpLogicalDeviceUUID = cmpLogicalDeviceUUID;
    }

    // Two devices are equal when they are of the same class, have the same id, and have names that
    // are both null or equal. Devices that differ only in address, role or other fields therefore
    // compare equal.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LogicalDeviceEntity pedevice = (LogicalDeviceEntity) o;

        if (id != pedevice.id) return false;
        if (name != null ? !name.equals(pedevice.name) : pedevice.name != null) return false;

        return true;
    }

    // Combines the same two fields as equals, so equal objects hash alike. For example, an id of 5
    // and a null name give 31 * 5 + 0 = 155.
    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    public AutonomousSystemEntity getAs() {
		return as;
	}

	public void setAs(AutonomousSystemEntity as) {
		this.as = as;
	}

    // Mapped by each interface's PEDevice field, so the interface side owns the foreign key:
    // adding an interface to this collection alone does not link it. All operations cascade to the
    // interfaces.
    @OneToMany(cascade=CascadeType.ALL, mappedBy="PEDevice")
    private Collection<ServiceAccessPointEntity> PEInterfaces;    

    public Collection<ServiceAccessPointEntity> getPEInterfaces() {
    	return PEInterfaces;
    }
    
    public void setPEInterfaces(Collection<ServiceAccessPointEntity> PEInterfaces) {
        this.PEInterfaces = PEInterfaces;
    }

}
