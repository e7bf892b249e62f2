/*
 * Maps one interface's membership in a zone element, unique by interface name, zone name and
 * device name, and turns query rows into resource-model IFL and Zone objects. getIFLFromZone joins
 * a zone's interface rows to termination points with the same name on the same device and builds
 * one IFL per match. getZoneFromIFL goes the other way, from a device and an interface name to the
 * holding zone. Both depend on deviceName being filled in, which beforeUnmarshal does along with
 * the parent zone and its name.
 */
package net.jalnero.jmp.cems.shared.jpa;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Query;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.xml.bind.annotation.XmlTransient;

import net.jalnero.jmp.cems.resourceModel.FQDN;
import net.jalnero.jmp.cems.resourceModel.IFL;
import net.jalnero.jmp.cems.resourceModel.Zone;
import net.jalnero.jmp.metadata.JaxbCustomParms;

@Entity
@NamedQueries({
    // Joins on interface name and device name, so only termination points on the zone's own device
    // are returned.
    @NamedQuery(name = ZoneInterfaceEntity.QUERY_GET_IFL_FROM_ZONE, query = "select ctp.id, ctp.name, ctp.unit, ctp.family, ctp.deviceName from ZoneInterfaceEntity zi, ConnectionTerminationPointEntity ctp where zi.name = ctp.name and zi.deviceName = ctp.deviceName and zi.zone.id = :id"),
    @NamedQuery(name = ZoneInterfaceEntity.QUERY_GET_ZONE_FROM_IFL, query = "select zi.zone from ZoneInterfaceEntity zi where zi.name = :iflName and zi.deviceName = :deviceName")
})
@Table(name = "ZoneInterface", uniqueConstraints = @UniqueConstraint(columnNames = {"name", "zoneName", "deviceName"}))
public class ZoneInterfaceEntity extends CommonResourceInfoEntity {
    private static final long serialVersionUID = 7368721551994201302L;
    private static final String CLASS = "net.jalnero.jmp.cems.shared.jpa.ZoneInterfaceEntity";
    public static final String QUERY_GET_IFL_FROM_ZONE = CLASS + ".getIFLFromZone";
    public static final String QUERY_GET_ZONE_FROM_IFL = CLASS + ".getZoneFromIFL";

    @XmlTransient
    @Column(columnDefinition = "VARCHAR(255) COLLATE utf8_general_ci")
    private String deviceName;

    // This column copies the parent zone's name so the unique constraint can include it. The
    // queries here reach the zone through the link instead.
    @XmlTransient
    @Column(columnDefinition = "VARCHAR(255) COLLATE utf8_general_ci")
    private String zoneName;

    // This is the owning side of ZoneElementEntity.interfaces and holds the foreign key. A row
    // cannot be stored without a zone.
    @ManyToOne(fetch = FetchType.LAZY, optional = false)
    private ZoneElementEntity zone;

    // Returns an empty list, not null, when nothing matches. Each row holds id, name, unit, family
    // and deviceName, in the order the query selects them.
    public static Collection<IFL> getIFLFromZone(int zoneId, javax.persistence.EntityManager em) {
    	Collection<IFL> retval = new ArrayList<IFL>();

    	Query query = em.createNamedQuery(QUERY_GET_IFL_FROM_ZONE);
        query.setParameter("id", zoneId);

        List<?> rs = query.getResultList();
        if (rs != null) {
            for (Object row: rs) {
                Object[] column = (Object[])row; 
                IFL ifl = new IFL();
                // For example, the row 17, ge-0/0/1, 0, inet, 42 gives instance 17, name and
                // element name ge-0/0/1, unit 0, family inet, and an FQDN built from device 42 and
                // ge-0/0/1.
                ifl.setInstanceID((Integer) column[0]);
                ifl.setElementName((String) column[1]);
                ifl.setName((String) column[1]);

                ifl.setUnit((String) column[2]);
                ifl.setFamily((String) column[3]);
                // The device name is parsed as a decimal integer, so a non-numeric value throws
                // NumberFormatException and aborts the whole call.
                FQDN fqdn = IFL.constructFQDN(Integer.valueOf((String) column[4]), (String) column[1]);
                ifl.setFqdn(fqdn);
                retval.add(ifl);
            }
        }

        return retval;
    }

    public static Zone getZoneFromIFL(String deviceName, String iflName, javax.persistence.EntityManager em) {
        // Returns null when no zone of this device holds an interface of this name.
        Zone retval = null;

        Query query = em.createNamedQuery(QUERY_GET_ZONE_FROM_IFL);
        query.setParameter("iflName", iflName);
        query.setParameter("deviceName", deviceName);

        List<?> rs = query.getResultList();

        if(rs != null && rs.size() > 0) {
            // With several zones of the device holding the interface only the first row is used.
            ZoneElementEntity zone = (ZoneElementEntity) rs.get(0);

            retval = new Zone();
            // The zone's id and name become the instance id and element name. The FQDN parses the
            // device name as an integer, which throws NumberFormatException if it is not numeric.
            retval.setInstanceID(zone.getId());
            retval.setElementName(zone.getName());
            Zone zoneCopy = retval;
            FQDN fqdn = Zone.constructFQDN(Integer.valueOf(zone.getDeviceName()), zone.getName());
            retval.setFqdn(fqdn);
        }

        return retval;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public ZoneElementEntity getZone() {
        return zone;
    }

    public void setZone(ZoneElementEntity zone) {
        this.zone = zone;
    }

    @Override
    public void beforeUnmarshal(Object parent, JaxbCustomParms custom) {
        // The parent must be a ZoneElementEntity, or the cast throws. Its name is read at this
        // point, so a parent whose name is still unset leaves zoneName null.
        setZone((ZoneElementEntity) parent);
        setDeviceName(custom.getDeviceName());

        setZoneName(((ZoneElementEntity) parent).getName());

    }
}
