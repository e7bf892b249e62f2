/*
 * Maps one member interface of a device fabric, unique by its name together with the fabric name
 * and device name. The two name columns are left out of XML. beforeUnmarshal copies them from the
 * parent fabric and the custom parameters and also sets the required link to the fabric.
 */
package net.jalnero.jmp.cems.shared.jpa;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.xml.bind.annotation.XmlTransient;

import net.jalnero.jmp.metadata.JaxbCustomParms;

/**
 * The persistent class for the DeviceFabricMemberInterfaceEntity database table.
 *
 */
@Entity
@Table(name = "DeviceFabricMemberInterfaceEntity",
uniqueConstraints = @UniqueConstraint(columnNames={"name", "deviceFabricName", "deviceName"}))
public class DeviceFabricMemberInterfaceEntity extends CommonResourceInfoEntity {
	@XmlTransient
    @Column(columnDefinition="VARCHAR(255) COLLATE utf8_general_ci")
    private String deviceName;

    @XmlTransient
    @Column(columnDefinition="VARCHAR(255) COLLATE utf8_general_ci")
    private String deviceFabricName;


    // Owning side of DeviceFabricEntity.memberInterfaces; required, so a member cannot be
    // persisted without a fabric.
    @ManyToOne(fetch = FetchType.LAZY, optional = false)
    private DeviceFabricEntity deviceFabric;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceFabricName() {
        return deviceFabricName;
    }

    public void setDeviceFabricName(String deviceFabricName) {
        this.deviceFabricName = deviceFabricName;
    }

    public DeviceFabricEntity getDeviceFabric() {
        return deviceFabric;
    }

    public void setDeviceFabric(DeviceFabricEntity deviceFabric) {
        this.deviceFabric = deviceFabric;
    }

    @Override
    public void beforeUnmarshal(Object parent, JaxbCustomParms custom) {
        // The parent must be a DeviceFabricEntity. Its getName value becomes deviceFabricName and
        // thus part of the unique key.
        setDeviceFabric((DeviceFabricEntity) parent);
        setDeviceName(custom.getDeviceName());
        setDeviceFabricName(((DeviceFabricEntity) parent).getName());
    }
}
