/*
 * Persists a TOR group on a managed element, together with the TorDeviceEntity rows that point
 * back to it. beforeUnmarshal sets the hosting element and parses deviceId from that element's
 * name. TorDeviceEntity.beforeUnmarshal then copies this deviceId into each child, so the group
 * must go through its own hook first. A group name is unique per deviceId.
 */
package net.jalnero.jmp.cems.shared.jpa;

import java.util.ArrayList;
import java.util.Collection;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.xml.bind.annotation.XmlTransient;

import net.jalnero.jmp.cems.inventory.Tor;
import net.jalnero.jmp.metadata.JaxbCustomParms;
import net.jalnero.jmp.metadata.ManagedObject;

@NamedQueries({
    @NamedQuery(name=TorGroupEntity.QUERY_All_TOR_GROUPS, query="select t from TorGroupEntity t "),
    @NamedQuery(name=TorGroupEntity.QUERY_TG_BY_DEVICEID, query="select t from TorGroupEntity t where t.deviceId = :devId"),
    @NamedQuery(name=TorGroupEntity.QUERY_TG_BY_ID,       query="select t from TorGroupEntity t where t.id = :tgId")
})

@Entity
@Table(name="TorGroup", uniqueConstraints =
        @UniqueConstraint(columnNames={"name","deviceId"}))
@ManagedObject("net.jalnero.jmp.cems.inventory.TorGroup")

public class TorGroupEntity extends CommonResourceInfoEntity {
    public static final String CLASSNAME            = "net.jalnero.jmp.cems.shared.jpa.TorGroupEntity";
    public static final String QUERY_All_TOR_GROUPS = CLASSNAME + ".queryAllTorGroups";
    public static final String QUERY_TG_BY_DEVICEID = CLASSNAME + ".queryTorGroupsByDeviceId";
    public static final String QUERY_TG_BY_ID       = CLASSNAME + ".queryTorGroupsById";

    @XmlTransient
    @Basic
    private int deviceId;

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int id) {
        this.deviceId = id;
    }

    @Basic
    private Tor.NodeTypes type = Tor.NodeTypes.SINE;

    public Tor.NodeTypes getType() {
        return type;
    }

    public void setType(Tor.NodeTypes type) {
        this.type = type;
    }

    // The foreign key lives in TorDeviceEntity.tg (mappedBy), so only that side decides the stored
    // link. CascadeType.ALL carries persist, merge and remove from the group to whatever devices
    // are in this collection.
    @OneToMany(mappedBy="tg", cascade=CascadeType.ALL)
    private Collection<TorDeviceEntity> tors;

    public Collection<TorDeviceEntity> getTors() {
        return tors;
    }

    public void setTors(Collection<TorDeviceEntity> tors) {
        this.tors = tors;
    }

    // Creates the list on first use when tors is null. It does not set tor.tg, so the caller must
    // also call setTg(this) on the device for the link to be written.
    public void addTor(TorDeviceEntity tor) {
        if (null == tors) {
            tors = new ArrayList<TorDeviceEntity>();
        }
        tors.add(tor);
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
         String deviceIdStr     = ((ManagedElementEntity) parent).getName();
         // The same rule holds as for TOR rows: a parent named "7" gives deviceId 7, and a null or
         // non-numeric name throws NumberFormatException.
         setDeviceId(Integer.parseInt(deviceIdStr));
    }
}
