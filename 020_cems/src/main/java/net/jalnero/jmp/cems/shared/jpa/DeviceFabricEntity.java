/*
 * Maps a fabric hosted on a managed element of a device, with its type, id and member interfaces,
 * unique per name and device name. deviceName and hostingMe are kept out of JAXB XML. While a
 * document is read, beforeUnmarshal fills them from the parent element and the custom parameters.
 */
package net.jalnero.jmp.cems.shared.jpa;

import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.xml.bind.annotation.XmlTransient;

import net.jalnero.jmp.metadata.JaxbCustomParms;

/**
 * The persistent class for the DeviceFabricEntity database table.
 *
 */
@Entity
@Table(name = "DeviceFabricEntity", uniqueConstraints = @UniqueConstraint(columnNames={"name", "deviceName"}))
public class DeviceFabricEntity extends CommonResourceInfoEntity {
	@XmlTransient
    @Column(columnDefinition="VARCHAR(255) COLLATE utf8_general_ci")
    private String deviceName;

    private String fabricType;

    private String fabricId;

    // Inverse side of the relation: DeviceFabricMemberInterfaceEntity.deviceFabric owns the link,
    // so a member is stored against this fabric only when that field is set. Every operation,
    // removal included, cascades to the members.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "deviceFabric")
    private Collection<DeviceFabricMemberInterfaceEntity> memberInterfaces;

    // Optional and lazily loaded; set during unmarshalling from the enclosing element.
    @XmlTransient
    @ManyToOne(fetch = FetchType.LAZY, optional=true)
    private ManagedElementEntity hostingMe;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getFabricType() {
        return fabricType;
    }

    public void setFabricType(String fabricType) {
        this.fabricType = fabricType;
    }

    public String getFabricId() {
        return fabricId;
    }

    public void setFabricId(String fabricId) {
        this.fabricId = fabricId;
    }

    public Collection<DeviceFabricMemberInterfaceEntity> getMemberInterfaces() {
        return memberInterfaces;
    }

    public void setMemberInterfaces(Collection<DeviceFabricMemberInterfaceEntity> memberInterfaces) {
        this.memberInterfaces = memberInterfaces;
    }

    public ManagedElementEntity getHostingMe() {
        return hostingMe;
    }

    public void setHostingMe(ManagedElementEntity hostingMe) {
        this.hostingMe = hostingMe;
    }

    @Override
    public void beforeUnmarshal(Object parent, JaxbCustomParms custom) {
        // The parent must be a ManagedElementEntity, or this cast throws ClassCastException.
        setHostingMe((ManagedElementEntity) parent);
        setDeviceName(custom.getDeviceName());
    }
}
