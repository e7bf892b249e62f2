/*
 * Stores one device's port-to-profile assignments under a port profile application. Each device
 * row belongs to one CDCMPortProfileApplication and owns its CDCMPortToProfileAssociation rows.
 * The named query finds the devices linked through an application to a given CDCMTemplate id, and
 * getOwner reports the application as this entity's owner.
 */
package net.jalnero.jmp.cdcm.templateManager.jpa;

import java.util.Collection;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.OptimisticEntity;
import net.jalnero.jmp.metadata.ManagedObject;

@Entity
@ManagedObject("net.jalnero.jmp.cdcm.provisionManager.CDCMDeviceMO")
@NamedQueries(value = {
        @NamedQuery(name = CDCMDevice.QUERY_GET_DEVICES,
                query = "Select d from CDCMDevice AS d, CDCMPortProfileApplication p , CDCMTemplate t2 "
                        + "where d.profile.id = p.id and p.portProfile.id = :templateId "
                        + "and t2.id = p.portProfile.id")
})
@Table(name = "CDCMDevice")
public class CDCMDevice extends OptimisticEntity {

    public static final String CLASSNAME = "net.jalnero.jmp.cdcm.templateManager.jpa.CDCMDevice";
    public static final String QUERY_GET_DEVICES =
            "net.jalnero.jmp.cdcm.templateManager.jpa.CDCMDevice.getPortProfileApplication";

    @Basic
    private int deviceId;

    // Cascades every operation, so persisting or removing a device does the same to its port
    // associations, which load sorted by portName.
    @OneToMany(cascade = {CascadeType.ALL}, mappedBy = "device")
    @OrderBy("portName")
    private Collection<CDCMPortToProfileAssociation> ports;

    @ManyToOne(cascade = {CascadeType.MERGE, CascadeType.PERSIST}, optional = false)
    private CDCMPortProfileApplication profile;

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public Collection<CDCMPortToProfileAssociation> getPorts() {
        return ports;
    }

    public void setPorts(Collection<CDCMPortToProfileAssociation> ports) {
        this.ports = ports;
    }

    public CDCMPortProfileApplication getProfile() {
        return profile;
    }

    public void setProfile(CDCMPortProfileApplication profile) {
        this.profile = profile;
    }

    @Override
    public CDCMPortProfileApplication getOwner() {
        return profile;
    }
}
