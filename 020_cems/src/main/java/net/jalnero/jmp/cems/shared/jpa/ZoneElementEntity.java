/*
 * Maps a zone defined on a managed device to the ZoneElement table and provides named lookups by
 * device, by device and name, by id, and for the source or destination zone of a security policy.
 * Each zone owns its interface rows through a cascading one-to-many link whose foreign key sits on
 * the ZoneInterfaceEntity side. beforeUnmarshal fills in the parent element and the device name so
 * that the device-scoped queries can find the zone.
 */
package net.jalnero.jmp.cems.shared.jpa;

import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.xml.bind.annotation.XmlTransient;

import net.jalnero.jmp.metadata.JaxbCustomParms;

@Entity
@Table(name = "ZoneElement", uniqueConstraints = @UniqueConstraint(columnNames = { "name", "deviceName" }))
@NamedQueries({
    // The policy queries take a policy by id and return every zone element whose inherited name
    // equals that policy's fromZone or toZone value. The device-and-name query returns at most one
    // row because of the unique constraint on name and deviceName.
    @NamedQuery(name = ZoneElementEntity.FIND_ALL_ZONES_FOR_DEVICE, query = "select ze from ZoneElementEntity ze where ze.deviceName = :devId"),
    @NamedQuery(name = ZoneElementEntity.FIND_ZONE_BY_DEVICE_AND_ZONENAME, query = "select ze from ZoneElementEntity ze where ze.deviceName = :deviceName and ze.name =:name"),
    @NamedQuery(name = ZoneElementEntity.FIND_SRC_ZONE_BY_POLICY, query = "select ze from ZoneElementEntity ze, SecurityPolicyEntity p where p.id =:id and ze.name = p.fromZone "),
    @NamedQuery(name = ZoneElementEntity.FIND_DEST_ZONE_BY_POLICY, query = "select ze from ZoneElementEntity ze, SecurityPolicyEntity p where p.id =:id and ze.name = p.toZone "),
    @NamedQuery(name = ZoneElementEntity.FIND_ZONE_BY_ID, query = " select ze from  ZoneElementEntity ze where ze.id = :id")
})
public class ZoneElementEntity extends CommonResourceInfoEntity {
    private static final long serialVersionUID = 3291988785115051127L;
    // Query names are built from this prefix so they stay compile-time constants, which
    // annotations require. The prefix also keeps them apart from ZoneEntity's queries of the same
    // short names, because named queries share one namespace per persistence unit.
    public static final String CLASSNAME = "net.jalnero.jmp.cems.shared.jpa.ZoneElementEntity";
    public static final String FIND_ALL_ZONES_FOR_DEVICE = CLASSNAME + ".findAllZonesForDevice";
    public static final String FIND_ZONE_BY_DEVICE_AND_ZONENAME = CLASSNAME + ".findByDeviceAndZoneName";
    public static final String FIND_SRC_ZONE_BY_POLICY = CLASSNAME + ".findSrcZoneByPolicy";
    public static final String FIND_DEST_ZONE_BY_POLICY = CLASSNAME + ".findDestZoneByPolicy";
    public static final String FIND_ZONE_BY_ID = CLASSNAME + ".findZoneById";

    // This value comes from the custom parameters, not the XML. Its collation compares
    // case-insensitively, so device names that differ only in letter case match.
    @XmlTransient
    @Column(columnDefinition = "VARCHAR(255) COLLATE utf8_general_ci")
    private String deviceName;

    // ZoneInterfaceEntity.zone owns this link, so adding an interface here stores no foreign key
    // unless the interface also points back. Persist, merge and remove cascade to the interfaces.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "zone")
    private Collection<ZoneInterfaceEntity> interfaces;

    // Handle up reference
    @XmlTransient
    @ManyToOne(fetch = FetchType.LAZY, optional = true)
    private ManagedElementEntity hostingMe;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public Collection<ZoneInterfaceEntity> getInterfaces() {
        return interfaces;
    }

    public void setInterfaces(Collection<ZoneInterfaceEntity> interfaces) {
        this.interfaces = interfaces;
    }

    public ManagedElementEntity getHostingMe() {
        return hostingMe;
    }

    public void setHostingMe(ManagedElementEntity hostingMe) {
        this.hostingMe = hostingMe;
    }

    @Override
    public void beforeUnmarshal(Object parent, JaxbCustomParms custom) {
        // The cast throws ClassCastException when the parent is not a ManagedElementEntity.
        setHostingMe((ManagedElementEntity) parent);
        setDeviceName(custom.getDeviceName());
    }

}
