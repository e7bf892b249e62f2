/*
 * JPA entity that logs a device's hardware inventory changes and also serves as a ManagedObject
 * for InventoryChangesMO. Callers select pending or settled changes through the named queries, by
 * device name or by row id. equals and hashCode treat records of the same physical component as
 * equal, whatever their operation, time or status.
 */
package net.jalnero.jmp.cems.shared.jpa;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.OptimisticEntity;
import net.jalnero.jmp.metadata.ManagedObject;

import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

/**
 * One hardware inventory change of a device: a component "Added" or "Removed", with the
 * component's details, when it happened, and whether (and by whom) it was acknowledged. The
 * device is queried by its managed element name, which is the device id as text.
 */
@Entity
@ManagedObject("net.jalnero.jmp.cems.inventoryManager.inventory.model.InventoryChangesMO")
@NamedQueries({
    // A null changestatus counts as unacknowledged. In JPQL, null <> 'Acknowledged' is unknown
    // rather than true, so without the explicit null test new, unreviewed rows would not be
    // returned.
    @NamedQuery(name = "net.jalnero.jmp.cems.shared.jpa.EquipmentChanges.getallunacknowledgedchanges",
        query = "select e from EquipmentChanges e where e.device.name = :deviceid"
            + " and (e.changestatus is null or e.changestatus <> 'Acknowledged')"),
    @NamedQuery(name = "net.jalnero.jmp.cems.shared.jpa.EquipmentChanges.getallunacknowledgedchangesbyeqchangesid",
        query = "select e from EquipmentChanges e where e.id in (:eqchangesid)"
            + " and (e.changestatus is null or e.changestatus <> 'Acknowledged')"),
    @NamedQuery(name = "net.jalnero.jmp.cems.shared.jpa.EquipmentChanges.getallacknowledgedchangesbydeviceid",
        query = "select e from EquipmentChanges e where e.device.name in (:deviceid) and e.changestatus = 'Acknowledged'"),
    @NamedQuery(name = "net.jalnero.jmp.cems.shared.jpa.EquipmentChanges.getallunacknowledgedchangesbydeviceid",
        query = "select e from EquipmentChanges e where e.device.name in (:deviceid)"
            + " and (e.changestatus is null or e.changestatus <> 'Acknowledged')"),
    @NamedQuery(name = "net.jalnero.jmp.cems.shared.jpa.EquipmentChanges.getallchangesbydeviceid",
        query = "select e from EquipmentChanges e where e.device.name in (:deviceid)")
})
@Table(name = "EquipmentChanges")
public class EquipmentChanges extends OptimisticEntity {

    // the changes go with the device's managed element when the device is deleted
    @ManyToOne(fetch = FetchType.LAZY)
    @OnDelete(action = OnDeleteAction.CASCADE)
    private ManagedElementEntity device;
    // The existing queries do not filter on this column; its value comes from callers.
    private String operation;
    private String componentname;
    private String path;
    private String installedEquipmentObjectType;
    private String installedModel;
    private String installedPartNumber;
    private String installedVendorPartNumber;
    private String installedVendorMaterialNumber;
    private String installedSerialNumber;
    private String manufacturer;
    private String installedVersion;
    private String installedDescription;
    // The time is stored as a raw long, and this class gives it no unit or time zone.
    private long datetime;
    // The queries match the exact text 'Acknowledged', so any other value, including a different
    // case, counts as unacknowledged.
    private String changestatus;
    // The user is kept next to changestatus for the record of who acknowledged the change.
    private String user;

    public ManagedElementEntity getDevice() { return device; }
    // The setter's name differs from the property (getDevice / setDeviceid), so a tool that pairs
    // getters with setters by name will not match them.
    public void setDeviceid(ManagedElementEntity device) { this.device = device; }
    // getName returns the component name, not the device name.
    public String getName() { return componentname; }
    public String getOperation() { return operation; }
    public void setOperation(String operation) { this.operation = operation; }
    public String getComponentname() { return componentname; }
    public void setComponentname(String componentname) { this.componentname = componentname; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getInstalledEquipmentObjectType() { return installedEquipmentObjectType; }
    public void setInstalledEquipmentObjectType(String installedEquipmentObjectType) { this.installedEquipmentObjectType = installedEquipmentObjectType; }
    public String getInstalledModel() { return installedModel; }
    public void setInstalledModel(String installedModel) { this.installedModel = installedModel; }
    public String getInstalledPartNumber() { return installedPartNumber; }
    public void setInstalledPartNumber(String installedPartNumber) { this.installedPartNumber = installedPartNumber; }
    public String getInstalledVendorPartNumber() { return installedVendorPartNumber; }
    public void setInstalledVendorPartNumber(String installedVendorPartNumber) { this.installedVendorPartNumber = installedVendorPartNumber; }
    public String getInstalledVendorMaterialNumber() { return installedVendorMaterialNumber; }
    public void setInstalledVendorMaterialNumber(String installedVendorMaterialNumber) { this.installedVendorMaterialNumber = installedVendorMaterialNumber; }
    public String getInstalledSerialNumber() { return installedSerialNumber; }
    public void setInstalledSerialNumber(String installedSerialNumber) { this.installedSerialNumber = installedSerialNumber; }
    public String getManufacturer() { return manufacturer; }
    public void setManufacturer(String manufacturer) { this.manufacturer = manufacturer; }
    public String getInstalledVersion() { return installedVersion; }
    public void setInstalledVersion(String installedVersion) { this.installedVersion = installedVersion; }
    public String getInstalledDescription() { return installedDescription; }
    public void setInstalledDescription(String installedDescription) { this.installedDescription = installedDescription; }
    public long getDatetime() { return datetime; }
    public void setDatetime(long datetime) { this.datetime = datetime; }
    public String getChangestatus() { return changestatus; }
    public void setChangestatus(String changestatus) { this.changestatus = changestatus; }
    public String getUser() { return user; }
    public void setUser(String user) { this.user = user; }

    /**
     * The same component: same name, path, part number and serial number (the operation, time
     * and status are not compared), so an "Added" record can settle a pending "Removed" one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The test uses instanceof, so a subclass instance can compare equal to an
        // EquipmentChanges.
        if (!(o instanceof EquipmentChanges)) {
            return false;
        }
        EquipmentChanges other = (EquipmentChanges) o;
        // Neither the id nor the device is compared, so two stored rows can be equal. For example,
        // "Added" and "Removed" records with the same name, path, part number and serial are
        // equal, and a HashSet keeps just one of them.
        return same(componentname, other.componentname) && same(path, other.path)
                && same(installedPartNumber, other.installedPartNumber)
                && same(installedSerialNumber, other.installedSerialNumber);
    }

    @Override
    public int hashCode() {
        // Only the name and path are hashed. Both are compared in equals, so equal records always
        // get equal hashes; records that differ only in part number or serial share a hash but are
        // not equal.
        return (componentname == null ? 0 : componentname.hashCode()) * 31 + (path == null ? 0 : path.hashCode());
    }

    // Two nulls count as the same value, while a null and a non-null value do not.
    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
