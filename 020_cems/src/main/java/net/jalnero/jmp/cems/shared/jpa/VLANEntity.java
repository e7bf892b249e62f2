/*
 * Persists a VLAN configured on a device, keyed by name and device name, with its member
 * interfaces as cascaded children. The id, range and vlanType fields are linked through the
 * setters: setVlanId and setVlanRange each overwrite vlanType, so whichever of the two is called
 * last decides it. The two static helpers run the named join queries that pair a VLAN with a
 * ConnectionTerminationPointEntity by matching l3Interface to the CTP name on the same device.
 * Each returns the first match or null. beforeUnmarshal takes the device name from the custom
 * parameters rather than from the parent.
 */
package net.jalnero.jmp.cems.shared.jpa;

import java.util.Collection;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Query;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.xml.bind.annotation.XmlTransient;

import net.jalnero.jmp.cems.inventory.VLAN;
import net.jalnero.jmp.metadata.JaxbCustomParms;

/**
 * The L3 interface queries join on matching names (vlan.l3Interface = ctp.name) on the same device,
 * not on a foreign key.
 */
@NamedQueries({
    @NamedQuery(name = VLANEntity.QUERY_FIND_ALL, query=" select vlan from  VLANEntity vlan"),

    @NamedQuery(name = VLANEntity.QUERY_GET_VLAN_L3_INTERFACE, query="select ctp from ConnectionTerminationPointEntity ctp, VLANEntity vlan where vlan.l3Interface = ctp.name and vlan.deviceName = ctp.deviceName and vlan.id = :id"),

    @NamedQuery(name = VLANEntity.QUERY_GET_VLAN_BY_NAME_AND_DEVICE, query="select vlan from VLANEntity vlan where vlan.deviceName =:deviceName and vlan.name = :name"),

    @NamedQuery(name = VLANEntity.QUERY_GET_VLAN_BY_L3_INTERFACE, query="select vlan from ConnectionTerminationPointEntity ctp, VLANEntity vlan where vlan.l3Interface = ctp.name and vlan.deviceName = ctp.deviceName and ctp.id = :ctpId")
})

@Entity
@Table(name="VLAN",
    uniqueConstraints=@UniqueConstraint(columnNames={"name", "deviceName"}))
public class VLANEntity extends CommonResourceInfoEntity {
    private static final long serialVersionUID  	= 2263212911995492690L;
    private static final String CLASSNAME 			= "net.jalnero.jmp.cems.shared.jpa.VLANEntity";
    public static final String QUERY_FIND_ALL 	    = CLASSNAME + ".findAll";
    // Used by the static helpers getVlanL3Interface and getVlanByL3Interface.
    protected static final String QUERY_GET_VLAN_L3_INTERFACE = CLASSNAME + ".getVlanL3Interface";
    protected static final String QUERY_GET_VLAN_BY_L3_INTERFACE = CLASSNAME + ".getVlanByL3Interface";
    public static final String QUERY_GET_VLAN_BY_NAME_AND_DEVICE 	    = CLASSNAME + ".getVlanByNameAndDevice";

    // The MySQL utf8_bin collation makes comparisons on this column case-sensitive. This matters
    // for the device-name equality in the join queries and for the name/deviceName unique
    // constraint.
    @XmlTransient
    @Column(columnDefinition="VARCHAR(255) COLLATE utf8_bin")
    private String deviceName;

    private int vlanId;

    private VLAN.VLANType vlanType;

    private String vlanRange;

    private String l3Interface;

    @Column(length=512)
    private String description;

    // Returns the CTP of the VLAN's device whose name equals this VLAN's l3Interface, or null if
    // there is none.
    public static ConnectionTerminationPointEntity getVlanL3Interface(int vlanInstanceId, EntityManager em) {
        ConnectionTerminationPointEntity retval = null;

        Query q = em.createNamedQuery(VLANEntity.QUERY_GET_VLAN_L3_INTERFACE);
        q.setParameter("id", Integer.valueOf(vlanInstanceId));
        List<?> rs = q.getResultList();

        if ((rs != null) && (rs.size() > 0)) {
            retval = (ConnectionTerminationPointEntity) rs.get(0);
        }
        return retval;
    }

    // Works the reverse way from getVlanL3Interface: it finds the VLAN whose l3Interface equals
    // the name of CTP ctpId and whose deviceName equals that CTP's deviceName. It returns the
    // first row if several match and null if none do.
    public static VLANEntity getVlanByL3Interface(int ctpId, EntityManager em) {
        VLANEntity retval = null;

        Query q = em.createNamedQuery(VLANEntity.QUERY_GET_VLAN_BY_L3_INTERFACE);
        q.setParameter("ctpId", Integer.valueOf(ctpId));
        List<?> rs = q.getResultList();

        if ((rs != null) && (rs.size() > 0)) {
            retval = (VLANEntity) rs.get(0);
        }
        return retval;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public VLAN.VLANType getVlanType() {
        return vlanType;
    }
    public void setVlanType(VLAN.VLANType vlanType) {
        this.vlanType = vlanType;
    }

    public int getVlanId() {
        return vlanId;
    }

    public void setVlanId(int vlanId) {
        this.vlanId = vlanId;

        // Only positive ids count as set. setVlanId(100) stores 100 with type ID, while
        // setVlanId(0) or a negative value stores -1 with type NONE.
        if(vlanId > 0 ){
            setVlanType(VLAN.VLANType.ID);
        } else {
            setVlanType(VLAN.VLANType.NONE);
            this.vlanId = -1;
        }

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

    public String getVlanRange() {
        return vlanRange;
    }

    public void setVlanRange(String vlanRange) {
        this.vlanRange = vlanRange;
        // This overwrites whatever setVlanId chose. For example, setVlanRange(null) after
        // setVlanId(100) leaves vlanId at 100 but resets vlanType to NONE.
        if(vlanRange != null) {
            setVlanType(VLAN.VLANType.RANGE);
        } else {
            setVlanType(VLAN.VLANType.NONE);
        }
    }

    public String getL3Interface() {
        return this.l3Interface;
    }

    public void setL3Interface(String l3Interface) {
        this.l3Interface = l3Interface;
    }

    // The owning side is VLANMemberInterfaceEntity.vlan. Cascade ALL applies persist, merge and
    // remove to the members in this collection.
    @OneToMany(cascade=CascadeType.ALL, mappedBy="vlan")
    private Collection<VLANMemberInterfaceEntity> memberInterfaces;

    public Collection<VLANMemberInterfaceEntity> getMemberInterfaces() {
        return memberInterfaces;
    }

    public void setMemberInterfaces(Collection<VLANMemberInterfaceEntity> memberInterfaces) {
        this.memberInterfaces = memberInterfaces;
    }

    @Override
    public void beforeUnmarshal(Object parent, JaxbCustomParms custom) {
        setHostingMe((ManagedElementEntity) parent);
        // hostingMe comes from the parent, which must be a ManagedElementEntity, but deviceName
        // comes from custom, not from the parent.
        setDeviceName(custom.getDeviceName());
    }
}
