/*
 * Maps a zone, identified by name, to the device that owns it, given as an integer id. The zone's
 * member interface names are plain strings kept in a separate element table, and the same fields
 * are bound to XML. Named queries look zones up per device, per list of devices, by device and
 * name, or by id. Two of them return only distinct columns rather than entities. The nested
 * container gives a zoneList root for marshalling many zones, and a static helper runs the
 * per-device query through a caller-supplied entity manager.
 */
package net.jalnero.jmp.cems.shared.jpa;

import java.util.List;

import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(uniqueConstraints = @UniqueConstraint(columnNames = { "zoneName", "ownerDeviceId" }))
@NamedQueries({
    // The list queries bind a collection to their IN parameter, and the last one names it
    // deviceIds rather than devIds. The basic-details query returns Object[] rows of zoneName then
    // ownerDeviceId. The last query returns names only, so a name used on two devices appears
    // once.
    @NamedQuery(name = ZoneEntity.FIND_ALL_ZONES_FOR_DEVICE, query = "select ze from ZoneEntity ze where ze.ownerDeviceId = :devId"),
    @NamedQuery(name = ZoneEntity.FIND_ALL_ZONES_FOR_DEVICES, query = "select ze from ZoneEntity ze where ze.ownerDeviceId in (:devIds)"),
    @NamedQuery(name = ZoneEntity.FIND_ZONE_BY_DEVICE_AND_ZONENAME, query = "select ze from ZoneEntity ze where ze.ownerDeviceId = :devId and ze.zoneName =:zoneName"),
    @NamedQuery(name = ZoneEntity.FIND_ZONE_BY_ID, query = " select ze from  ZoneEntity ze where ze.id = :id"),
    @NamedQuery(name = ZoneEntity.FIND_DISTINCT_BASIC_DETAILS_OF_ZONES_FOR_DEVICES, query = " select distinct ze.zoneName,ze.ownerDeviceId from ZoneEntity ze where ze.ownerDeviceId in (:devIds)"),
    @NamedQuery(name = ZoneEntity.FIND_DISTINCT_ZONES_FOR_DEVICES, query = " select distinct ze.zoneName from ZoneEntity ze where ze.ownerDeviceId in (:deviceIds)"),
})
@XmlAccessorType(XmlAccessType.FIELD)
public class ZoneEntity extends CommonResourceInfoEntity {
    public static final String CLASSNAME = "net.jalnero.jmp.cems.shared.jpa.ZoneEntity";
    public static final String FIND_ALL_ZONES_FOR_DEVICE = CLASSNAME + ".findAllZonesForDevice";
    public static final String FIND_ALL_ZONES_FOR_DEVICES = CLASSNAME + ".findAllZonesForDevices";
    public static final String FIND_ZONE_BY_DEVICE_AND_ZONENAME = CLASSNAME + ".findByDeviceAndZoneName";
    public static final String FIND_ZONE_BY_ID = CLASSNAME + ".findZoneById";
    public static final String FIND_DISTINCT_BASIC_DETAILS_OF_ZONES_FOR_DEVICES = CLASSNAME + ".findDistinctBasicDetailsofZonesForDevices";
    public static final String FIND_DISTINCT_ZONES_FOR_DEVICES = CLASSNAME + ".findDistinctZoneNameForDevices";

    // The BINARY column compares case-sensitively in MySQL, so Trust and trust count as separate
    // zones for both the unique constraint and the name lookup.
    @XmlElement(name = "zoneName")
    @Column(columnDefinition = "VARCHAR(255) BINARY")
    private String zoneName;

    // Each name is stored as one row in the collection table's element column and written to XML
    // as interface entries inside a memberInterfaces wrapper.
    @XmlElementWrapper(name = "memberInterfaces")
    @XmlElement(name = "interface")
    @ElementCollection(targetClass = String.class)
    @Column(name = "element")
    private List<String> memberInterfaces;

    // This field is written to XML as deviceId. Together with zoneName it is unique, so a device
    // holds at most one zone of each name.
    @XmlElement(name = "deviceId")
    private Integer ownerDeviceId;

    public String getZoneName() {
        return this.zoneName;
    }

    public void setZoneName(String name) {
        this.zoneName = name;
    }

    public List<String> getMemberInterfaces() {
        return this.memberInterfaces;
    }

    public void setMemberInterfaces(List<String> memberInterfaces) {
        this.memberInterfaces = memberInterfaces;
    }

    public Integer getOwnerDeviceId() {
        return this.ownerDeviceId;
    }

    public void setOwnerDeviceId(Integer ownerDeviceId) {
        this.ownerDeviceId = ownerDeviceId;
    }

    @Override
    public String toString() {
        return "ZoneEntity{" +
                "zoneName='" + zoneName + '\'' +
                ", memberInterfaces=" + memberInterfaces +
                ", ownerDeviceId=" + ownerDeviceId +
                '}';
    }

    // Marshals as a zoneList root with one zoneEntity element per zone. JAXB's default access
    // binds the public field.
    @XmlRootElement(name = "zoneList")
    public static final class ZoneJAXBContainer {
        public List<ZoneEntity> zoneEntity;
    }

    // Returns every zone whose ownerDeviceId equals the argument, or an empty list when none
    // match. A null id matches nothing, because SQL equality with null is never true.
    @TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
    public static List<ZoneEntity> findAllZonesOfDevice(EntityManager em, Integer ownerDeviceId) {
        return em.createNamedQuery(ZoneEntity.FIND_ALL_ZONES_FOR_DEVICE).setParameter("devId", ownerDeviceId).getResultList();
    }
}
