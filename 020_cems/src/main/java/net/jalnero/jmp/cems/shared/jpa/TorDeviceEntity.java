/*
 * Persists one TOR device row that belongs to a TOR group and carries that group's device id. The
 * link to the group is set in beforeUnmarshal, which takes the parent group and copies its
 * deviceId, so the group's deviceId must already be set when a child goes through that hook. The
 * two named queries return projected rows rather than entities.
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

import net.jalnero.jmp.metadata.JaxbCustomParms;
import net.jalnero.jmp.metadata.ManagedObject;

@NamedQueries({
        // Each result row is an Object[] of id, name, group type, serial number and group name.
        // The path through t.tg is an inner join, so devices with no group are left out. Bind
        // :devId as an int.
        @NamedQuery(name=TorDeviceEntity.QUERY_TORS_BY_DEV_ID, query="select t.id, t.name, t.tg.type, t.serialNumber, t.tg.name from TorDeviceEntity t where t.deviceId = :devId"),
        @NamedQuery(name=TorDeviceEntity.QUERY_TORS_BY_TG_ID, query="select t.id, t.name, t.tg.type, t.serialNumber, t.tg.name from TorDeviceEntity t where t.tg.id = :tgId")
})

@Entity
@Table(name="TorDevice", uniqueConstraints =
    @UniqueConstraint(columnNames={"serialNumber", "deviceId"}))
@ManagedObject("net.jalnero.jmp.cems.inventory.Tor")

public class TorDeviceEntity extends CommonResourceInfoEntity {
    public static final String CLASSNAME                        = "net.jalnero.jmp.cems.shared.jpa.TorDeviceEntity";
    public static final String QUERY_TORS_BY_DEV_ID             = CLASSNAME + ".queryTorsByDevId";
    public static final String QUERY_TORS_BY_TG_ID         	    = CLASSNAME + ".queryTorsByTgId";

    @XmlTransient
    @Basic
    private int deviceId;

    @Basic
    private String serialNumber;

    @XmlTransient
    @ManyToOne(fetch = FetchType.LAZY, optional=true)
    private TorGroupEntity tg;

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

    public TorGroupEntity getTg() {
        return tg;
    }

    public void setTg(TorGroupEntity tg) {
        this.tg = tg;
    }

    @Override
    public void beforeUnmarshal(Object parent, JaxbCustomParms custom) {
         // The parent must be a TorGroupEntity, or the cast throws ClassCastException. A null
         // parent is first stored as the group and then fails with NullPointerException on
         // getDeviceId.
         setTg((TorGroupEntity) parent);
         int deviceId = ((TorGroupEntity) parent).getDeviceId();
         setDeviceId(deviceId);
    }
}
