/*
 * Maps each row of the DeviceConfigViewFilter table to one named filter for a device family and
 * series. The filtered tree XML and its xpaths are held as raw byte arrays rather than text, so
 * callers choose the encoding when they write them and must decode them the same way when they
 * read them.
 */
package net.jalnero.jmp.cems.configManager.configviewer.jpa;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.ManagedObject;
import net.jalnero.jmp.metadata.OptimisticEntity;

/** A configuration filter: the parts of the configuration tree (and their xpaths) a view shows. */
@Entity
@ManagedObject("net.jalnero.jmp.cems.configManager.configviewer.ConfigViewFilterMO")
@Table(name = "DeviceConfigViewFilter")
@NamedQueries({
        // Bulk JPQL delete by the id inherited from OptimisticEntity; it bypasses the persistence
        // context, so a filter already loaded there is not updated by it.
        @NamedQuery(name = DeviceConfigViewFilter.DELETE_BY_ID, query = "DELETE FROM DeviceConfigViewFilter x where x.id = :id"),
        @NamedQuery(name = DeviceConfigViewFilter.GET_ALL, query = "SELECT f FROM DeviceConfigViewFilter f") })
public class DeviceConfigViewFilter extends OptimisticEntity {

    private static final long serialVersionUID = 1L;
    public static final String CLASSNAME = "net.jalnero.jmp.cems.configManager.configviewer.jpa.DeviceConfigViewFilter";
    public static final String GET_ALL = CLASSNAME + ".getAll";
    public static final String DELETE_BY_ID = CLASSNAME + ".deleteById";

    // Unique: two filters cannot share a name.
    @Column(unique = true)
    private String name;
    private String deviceFamily;
    private String deviceFamilySeries;
    // Binary large object sized for up to 16777215 bytes; filteredXpaths below has the same limit.
    @Lob
    @Column(length = 16777215)
    private byte[] filteredTreeXml;
    @Lob
    @Column(length = 16777215)
    private byte[] filteredXpaths;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDeviceFamily() { return deviceFamily; }
    public void setDeviceFamily(String deviceFamily) { this.deviceFamily = deviceFamily; }
    public String getDeviceFamilySeries() { return deviceFamilySeries; }
    public void setDeviceFamilySeries(String deviceFamilySeries) { this.deviceFamilySeries = deviceFamilySeries; }
    public byte[] getFilteredTreeXml() { return filteredTreeXml; }
    public void setFilteredTreeXml(byte[] filteredTreeXml) { this.filteredTreeXml = filteredTreeXml; }
    public byte[] getFilteredXpaths() { return filteredXpaths; }
    public void setFilteredXpaths(byte[] filteredXpaths) { this.filteredXpaths = filteredXpaths; }
}
