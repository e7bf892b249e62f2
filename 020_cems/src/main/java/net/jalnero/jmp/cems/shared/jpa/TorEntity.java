/*
 * Persists a TOR as a flat row tied to the managed element that hosts it. Its group is kept only
 * as a name string, and its node type starts as SINE. beforeUnmarshal links the hosting element
 * and derives the integer deviceId from that element's name, and the device-id query then filters
 * on that value. The serialNumber/deviceId pair is unique, so a serial can repeat across devices
 * but not within one device.
 */
package net.jalnero.jmp.cems.shared.jpa;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.xml.bind.annotation.XmlTransient;

import net.jalnero.jmp.cems.inventory.Tor;
import net.jalnero.jmp.metadata.JaxbCustomParms;
import net.jalnero.jmp.metadata.ManagedObject;

@NamedQueries({
        @NamedQuery(name=TorEntity.QUERY_TORS_BY_DEV_ID, query="select p from TorEntity p where p.deviceId = :devId"),
        @NamedQuery(name=TorEntity.DELETE_TORS, query="delete from TorEntity")
})

@Entity
@Table(name="Tor", uniqueConstraints =
    @UniqueConstraint(columnNames={"serialNumber", "deviceId"}))
@ManagedObject("net.jalnero.jmp.cems.inventory.Tor")

public class TorEntity extends CommonResourceInfoEntity {
	public static final String CLASSNAME                    = "net.jalnero.jmp.cems.shared.jpa.TorEntity";

	public static final String QUERY_TORS_BY_DEV_ID         = CLASSNAME + ".queryTorsByDevId";
	// Names a bulk delete of every row in the table. As a JPQL bulk operation it runs straight
	// against the database, skips cascades and leaves TorEntity instances that are already loaded
	// unchanged in the persistence context.
	public static final String DELETE_TORS                  = CLASSNAME + ".deleteTors";

	@XmlTransient
    @Basic
    private int deviceId;

    @Basic
    private String serialNumber;

    @Basic
    private String groupName;

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int id) {
        this.deviceId = id;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @Basic
    private Tor.NodeTypes type = Tor.NodeTypes.SINE;

    public Tor.NodeTypes getType() {
        return type;
    }

    public void setType(Tor.NodeTypes type) {
        this.type = type;
    }

    @XmlTransient
    @ManyToOne(fetch = FetchType.LAZY, optional=true)
    private ManagedElementEntity hostingMe;

    public ManagedElementEntity getHostingMe() {
        return hostingMe;
    }

    public void setHostingMe(ManagedElementEntity hostingMe) {
        this.hostingMe = hostingMe;
    }

    @Override
    public void beforeUnmarshal(Object parent, JaxbCustomParms custom) {
         setHostingMe((ManagedElementEntity) parent);
         String deviceIdStr         = ((ManagedElementEntity) parent).getName();
         // The parent's name must be a decimal integer: a name of "42" gives deviceId 42. A null
         // or non-numeric name makes parseInt throw NumberFormatException after hostingMe has
         // already been set.
         setDeviceId(Integer.parseInt(deviceIdStr));
    }

}
