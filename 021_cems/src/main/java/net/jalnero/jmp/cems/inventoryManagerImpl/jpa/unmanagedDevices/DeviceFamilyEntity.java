/*
 * Maps one device family per row: a sysoid with its platform and vendor. The table's unique
 * constraint allows each sysoid only once. Two named queries read the table, both named by
 * prefixing CLASSNAME: one returns every row and one matches a single sysoid through the
 * deviceSysOID parameter. The static findAllDeviceFamilyList runs the first query through an
 * EntityManager the caller supplies, so callers need no query name of their own.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.jpa.unmanagedDevices;

import java.util.List;

import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import net.jalnero.jmp.metadata.OptimisticEntity;

/**
 * Entity bean representing a device family (sysOID, platform and vendor) managed by Inventory Manager.
 */
@Entity
@NamedQueries({@NamedQuery(name = DeviceFamilyEntity.QUERY_FIND_ALL,
        query = "select c from DeviceFamilyEntity c "),
        @NamedQuery(name = DeviceFamilyEntity.QUERY_GET_DEVICE_FAMILY_BY_SYSOID,
                query = "Select c from DeviceFamilyEntity c where c.sysoid = :deviceSysOID")})
@Table(uniqueConstraints = @UniqueConstraint(columnNames = {"sysoid"}) )
public class DeviceFamilyEntity extends OptimisticEntity{
    /** JPA query class name. */
    public static final String CLASSNAME = "net.jalnero.jmp.cems.shared.jpa.unmanagedDevices.DeviceFamilyEntity";

    /** Static query name used to find all device family entities */
    public static final String QUERY_FIND_ALL = CLASSNAME + ".findAll";

    /** get device family details by SysOID **/
    public static final String QUERY_GET_DEVICE_FAMILY_BY_SYSOID = CLASSNAME + ".findBySysOID";

    /**
     *  Device SysOID.
     */
    @Basic
    @Column(name = "sysoid")
    protected String sysoid;

    /**
     * Device platform.
     */
    @Basic
    @Column(name = "platform")
    protected String platform;

    /**
     * Device Vendor.
     */
    @Basic
    @Column(name = "vendor")
    protected String vendor;

    // Because sysoid is unique, the findBySysOID query bound with this value returns at most one
    // entity.
    public String getSysoid() {
        return sysoid;
    }

    public void setSysoid(String sysoid) {
        this.sysoid = sysoid;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }
   
    /**
     * Find all device families
     * 
     * @param em
     *            EntityManager
     * @return List<DeviceFamilyEntity>
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)  
    public static List<DeviceFamilyEntity> findAllDeviceFamilyList(EntityManager em) {
		// The raw list from getResultList is cast unchecked to the entity type. The query has no
		// order by clause, so rows come back in database order, and an empty table gives an empty
		// list rather than null.
		List<DeviceFamilyEntity> deviceFamilyEntities = (List<DeviceFamilyEntity>) em.createNamedQuery(
        		QUERY_FIND_ALL).getResultList();
        return deviceFamilyEntities;
    }
    
}
