/*
 * Maps one provider-edge interface row in ProvisioningServiceAccessPoint to its owning
 * LogicalDeviceEntity through the device_id column, and declares the JPQL used to work with such
 * rows. The named queries find interfaces by device id or by device name plus interface name,
 * delete one by device id and interface name, count interfaces per device, and pick a free
 * interface for a requested encapsulation. The reserved flag, operation status and available
 * bandwidth are read together by that selection query.
 */
package net.jalnero.jmp.provisioning.jpa.networkinventory;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.cems.inventory.PhysicalTerminationPoint;
import net.jalnero.jmp.metadata.ManagedObject;
import net.jalnero.jmp.metadata.OptimisticEntity;

/**
 * The findBy.peId and findBypeId queries run identical JPQL, so either name returns the same list.
 * The delete query is a bulk JPQL delete: it acts on the database directly and does not update
 * entities already loaded in the persistence context.
 */
@Entity
@NamedQueries({
        // Both stats queries pair each access point with its device through an implicit join, so a
        // device with no access points yields no row. The name variant merges counts for devices
        // that share a name: two devices called "pe1" with 3 and 2 interfaces give one row of 5.
        @NamedQuery(
            name = "net.jalnero.jmp.provisioning.jpa.networkinventory.ServiceAccessPointEntity.stats_count_by_device_id",
            query = "select device.id, count(model.id) from ServiceAccessPointEntity model, "
                    + "LogicalDeviceEntity device where model.PEDevice = device group by device.id"),
        @NamedQuery(
                name = "net.jalnero.jmp.provisioning.jpa.networkinventory.ServiceAccessPointEntity.stats_count_by_devicename",
                query = "select device.name, count(model.id) from ServiceAccessPointEntity model, "
                        + "LogicalDeviceEntity device where model.PEDevice = device group by device.name"),
        @NamedQuery(
                name = "net.jalnero.jmp.provisioning.jpa.networkinventory.ServiceAccessPointEntity.findBy.peId",
                query = "select model from ServiceAccessPointEntity model where model.PEDevice.id = :peId"),
        @NamedQuery(
                name = "net.jalnero.jmp.provisioning.jpa.networkinventory.ServiceAccessPointEntity.findBypeId",
                query = "select model from ServiceAccessPointEntity model where model.PEDevice.id = :peId"),
        @NamedQuery(
                name = "net.jalnero.jmp.provisioning.jpa.networkinventory.ServiceAccessPointEntity.findBypeIdAndIntfName",
                query = "select model from ServiceAccessPointEntity model"
                        + " where model.PEDevice.id = :peId and model.name = :intfName"),
        @NamedQuery(
                 name = "net.jalnero.jmp.provisioning.jpa.networkinventory.ServiceAccessPointEntity.findBypeNameAndIntfName",
                 query = "select model from ServiceAccessPointEntity model"
                         + " where model.PEDevice.name = :peName and model.name = :intfName"),
        @NamedQuery(
            name = "net.jalnero.jmp.provisioning.jpa.networkinventory.ServiceAccessPointEntity.deleteBypeIdAndIntfName",
            query = "delete ServiceAccessPointEntity model"
                    + " where model.PEDevice.id = :peId and model.name = :intfName"),
        @NamedQuery(
                name = "net.jalnero.jmp.provisioning.jpa.networkinventory.ServiceAccessPointEntity.findDefaultAvailableIntf",
                query = "select model from ServiceAccessPointEntity model where model.PEDevice.id = :peId"
                        + " and model.reserved = false and (model.encapsulation = :encap or model.encapsulation = :encapNone)"
                        + " order by model.operationStatus desc, model.availableBW desc")
})
@ManagedObject("net.jalnero.jmp.provisioning.networkinventory.PEInterface")
@Table(name = "ProvisioningServiceAccessPoint")
public class ServiceAccessPointEntity extends OptimisticEntity {

    // Interface name, returned by getName and paired with a device id or device name in the lookup
    // and delete queries.
    @Basic
    @Column(name = "name", length = 45)
    private String name;

    @Basic
    @Column(name = "ipaddress", length = 128)
    private String ipaddress;

    @Basic
    @Column(name = "netmask", length = 100)
    private String netmask;

    // No @Enumerated is given, so JPA's default ordinal mapping applies, and reordering
    // PTPEncapsulationTypes constants would change how existing rows read.
    @Basic
    @Column(name = "encapsulation", length = 11)
    private PhysicalTerminationPoint.PTPEncapsulationTypes encapsulation;

    @Basic
    @Column(name = "native_vlan_id", length = 11)
    private int nativeVlanId;

    @Basic
    @Column(name = "physmedia", length = 100)
    private String physmedia;

    @Basic
    @Column(name = "physaddr", length = 100)
    private String physaddr;

    @Basic
    @Column(name = "ifspeed", length = 11)
    private int ifspeed;

    @Basic
    @Column(name = "ifdescr", length = 200)
    private String ifdescr;

    // Only rows with reserved false are candidates for findDefaultAvailableIntf. That query also
    // accepts either the requested encapsulation or the :encapNone value, then sorts by
    // operationStatus descending and availableBW descending.
    private boolean reserved;

    private String adminStatus;

    // A String, so the selection query's descending sort on it follows text order, not any numeric
    // or enum rank.
    private String operationStatus;

    // Second sort key in the selection query: among interfaces with equal operationStatus, the one
    // with more bandwidth comes first, so 1000 comes before 100.
    private int availableBW;


    // Required owning device, through which every query reaches the device's id or name; optional
    // = false means a row cannot be persisted without one.
    @ManyToOne(optional = false)
    @JoinColumn(name = "device_id")
    private LogicalDeviceEntity PEDevice;

    // Overrides the inherited getName to return the interface name field.
    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIpaddress() {
        return ipaddress;
    }

    public void setIpaddress(String ipaddress) {
        this.ipaddress = ipaddress;
    }

    public String getNetmask() {
        return netmask;
    }

    public void setNetmask(String netmask) {
        this.netmask = netmask;
    }

    public PhysicalTerminationPoint.PTPEncapsulationTypes getEncapsulation() {
        return encapsulation;
    }

    public void setEncapsulation(PhysicalTerminationPoint.PTPEncapsulationTypes encapsulation) {
        this.encapsulation = encapsulation;
    }

    public int getNativeVlanId() {
        return nativeVlanId;
    }

    public void setNativeVlanId(int nativeVlanId) {
        this.nativeVlanId = nativeVlanId;
    }

    public String getPhysmedia() {
        return physmedia;
    }

    public void setPhysmedia(String physmedia) {
        this.physmedia = physmedia;
    }

    public String getPhysaddr() {
        return physaddr;
    }

    public void setPhysaddr(String physaddr) {
        this.physaddr = physaddr;
    }

    public int getIfspeed() {
        return ifspeed;
    }

    public void setIfspeed(int ifspeed) {
        this.ifspeed = ifspeed;
    }

    public String getIfdescr() {
        return ifdescr;
    }

    public void setIfdescr(String ifdescr) {
        this.ifdescr = ifdescr;
    }

    // Named getReserved rather than isReserved, and returns the flag that the selection query
    // filters on.
    public boolean getReserved() {
        return reserved;
    }

    public void setReserved(boolean reserved) {
        this.reserved = reserved;
    }
    
    @Basic
    public String getAdminStatus() {
        return adminStatus;
    }

    public void setAdminStatus(String adminStatus) {
        this.adminStatus = adminStatus;
    }

    @Basic
    public String getOperationStatus() {
        return operationStatus;
    }

    public void setOperationStatus(String operationStatus) {
        this.operationStatus = operationStatus;
    }

    public int getAvailableBW() {
        return availableBW;
    }

    public void setAvailableBW(int availableBW) {
        this.availableBW = availableBW;
    }

    public LogicalDeviceEntity getPEDevice() {
        return PEDevice;
    }

    public void setPEDevice(LogicalDeviceEntity pEDevice) {
        PEDevice = pEDevice;
    }

}
