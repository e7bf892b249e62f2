/*
 * Persists a logical device proxy: a device record with a unique name, descriptive strings, a
 * polling flag, and links to its managed element, running configuration, EMS and change history.
 * Static helpers run the class's named queries to look a proxy up by the three parts of an
 * external UUID, count proxies with polling set, and clear the managed-element link by name. Both
 * this class and ManagedElementEntity declare the one-to-one link without mappedBy, so each table
 * keeps its own reference. setMe_id writes both references, while unsetME clears only this side
 * and pairs with ManagedElementEntity.unsetLDP.
 */
package net.jalnero.jmp.cems.shared.jpa;

import java.util.Collection;
import java.util.List;

import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.NoResultException;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Query;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import net.jalnero.jmp.metadata.UniqueExternalID;

import org.apache.log4j.Logger;

@Entity
@NamedQueries( {
    // The device-id lookup matches all three UUID parts, which callers bind as rowId, service and
    // category. The bulk update compares m.name with a string, which is why unsetME turns its int
    // argument into text.
    @NamedQuery(name = LogicalDeviceProxyEntity.FIND_LOGICAL_DEVICE_PROXY_BY_DEVICEID, 
                query = "select m from LogicalDeviceProxyEntity m where m.cmpLogicalDeviceUUID.rowId = :rowId AND m.cmpLogicalDeviceUUID.service = :service AND m.cmpLogicalDeviceUUID.category = :category"),
    @NamedQuery(name = LogicalDeviceProxyEntity.FIND_LOGICAL_DEVICE_PROXY_NEED_POLLING, 
                query = "select m.cmpLogicalDeviceUUID from LogicalDeviceProxyEntity m where m.polling = true"),
    @NamedQuery(name = LogicalDeviceProxyEntity.GET_POLLING_DEVICE_COUNT,
                query = "select count(m.id) from LogicalDeviceProxyEntity m where m.polling = true"),
    @NamedQuery(name = "unsetMeByDevId", query = "update LogicalDeviceProxyEntity m set m.me_id = null where m.name = :deviceId"),
})
@Table(name = "LogicalDeviceProxy", uniqueConstraints = {@UniqueConstraint(columnNames = "name")})
public class LogicalDeviceProxyEntity extends CommonResourceInfoPessimisticEntity {
    private static final long serialVersionUID = 6687269338062372332L;
    static Logger logger = Logger.getLogger("LogicalDeviceProxyEntity");
  
    // Query keys are this name plus a suffix, e.g. FIND_LOGICAL_DEVICE_PROXY_BY_DEVICEID becomes
    // this name followed by .findLogicalDeviceProxyEntityByDeviceId, matching the names in
    // @NamedQueries.
    public static final String CLASSNAME = "net.jalnero.jmp.cems.shared.jpa.LogicalDeviceProxyEntity";
    public static final String FIND_LOGICAL_DEVICE_PROXY_BY_DEVICEID = CLASSNAME + ".findLogicalDeviceProxyEntityByDeviceId";
    public static final String FIND_LOGICAL_DEVICE_PROXY_NEED_POLLING = CLASSNAME + ".findLogicalDeviceProxyEntityNeedPolling";
    public static final String GET_POLLING_DEVICE_COUNT = CLASSNAME + ".getPollingDeviceCount";
  
    private String deviceFamily;
    private String softwareRelease;
    private String platform;
    private String serialNumber;
    private String managementIpAddress;
    // Starts false, so a new proxy is left out of the polling queries, which select only rows
    // where this is true, until setPolling(true) is stored.
    private Boolean polling = false;
  
    private UniqueExternalID cmpLogicalDeviceUUID;
  
    // Removing a proxy also removes its change requests and config change logs. Each child owns
    // the foreign key through its device_id field, so adding to this collection alone does not
    // link a child.
    @OneToMany(cascade = {javax.persistence.CascadeType.REMOVE}, fetch = FetchType.LAZY,mappedBy = "device_id")
    private Collection<ChangeRequest> changeRequests;
  
    @OneToMany(cascade = {javax.persistence.CascadeType.REMOVE}, fetch = FetchType.LAZY,mappedBy = "device_id")
    private Collection<DeviceConfigChangeLogEntity> deviceConfigChangeLogs;
  
    // Persisted, merged and deleted together with the proxy.
    @OneToOne(cascade = {CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REMOVE}, fetch = FetchType.LAZY, optional = true)
    private DeviceRunningConfig runningConfig;
  
    // Owning side of this link. Deleting a proxy cascades to its managed element, whereas
    // ManagedElementEntity.device_id has no remove cascade.
    @OneToOne(cascade = {CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REMOVE }, optional = true)
    private ManagedElementEntity me_id;
  
    // Many proxies may share one EMS; there is no cascade, so the EMS must already be managed or
    // be persisted separately.
    @ManyToOne(fetch = FetchType.LAZY, optional = true)
    private EMSEntity ems;
  
    public LogicalDeviceProxyEntity() {
        super();
    }
      
    public String getDeviceFamily() {
        return deviceFamily;
    }
  
    public void setDeviceFamily(String deviceFamily) {
        this.deviceFamily = deviceFamily;
    }
  
    public String getSoftwareRelease() {
        return softwareRelease;
    }
      
    public void setSoftwareRelease(String release) {
        this.softwareRelease = release;
    }
      
     public String getPlatform() {
         return platform;
     }
     
     public void setPlatform(String platform) {
         this.platform = platform;
     }
      
     public String getSerialNumber() {
         return serialNumber;
     }
      
     public void setSerialNumber(String serialNumber) {
         this.serialNumber = serialNumber;
     }
      
    public UniqueExternalID getCmpLogicalDeviceUUID() {
        return cmpLogicalDeviceUUID;
    }
  
    public void setCmpLogicalDeviceUUID(UniqueExternalID cmpLogicalDeviceUUID) {
        this.cmpLogicalDeviceUUID = cmpLogicalDeviceUUID;
    }
  
    public DeviceRunningConfig getRunningConfig() {
        return runningConfig;
    }
  
    public void setRunningConfig(DeviceRunningConfig runningConfig) {
        this.runningConfig = runningConfig;
    }
  
    public Collection<ChangeRequest> getChangeRequests() {
        return changeRequests;
    }
  
    public void setChangeRequests(Collection<ChangeRequest> changeRequests) {
        this.changeRequests = changeRequests;
    }
      
    public Collection<DeviceConfigChangeLogEntity> getDeviceConfigChangeLogs() {
        return deviceConfigChangeLogs;
    }
  
    public void setDeviceConfigChangeLogs(Collection<DeviceConfigChangeLogEntity> deviceConfigChangeLogs) {
        this.deviceConfigChangeLogs = deviceConfigChangeLogs;
    }
    
    public ManagedElementEntity getMe_id() {
        return me_id;
    }
  
    // Sets the element's back reference first so both one-to-one columns point at each other.
    // Passing null clears only this side and leaves the previous element's device_id as it was.
    public void setMe_id(ManagedElementEntity me_id) {
        if(null != me_id) {
            me_id.setDevice_id(this);
        }
        this.me_id = me_id;
    }
  
    public String getManagementIpAddress() {
        return managementIpAddress;
    }
  
    public void setManagementIpAddress(String managementIpAddress) {
        this.managementIpAddress = managementIpAddress;
    }
    
    public EMSEntity getEms() {
        return ems;
    }
  
    public void setEms(EMSEntity ems) {
        this.ems = ems;
    }
  
    public Boolean getPolling() {
        return polling;
    }
  
    public void setPolling(Boolean polling) {
        this.polling = polling;
    }
  
    // Returns null when no row matches, because NoResultException is swallowed. uuid must be
    // non-null since its parts are read before the query runs, and several matches still throw
    // from getSingleResult.
    @TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
    public static LogicalDeviceProxyEntity findLogicalDeviceProxyEntityByDeviceId(EntityManager em, UniqueExternalID uuid){
        Query query = em.createNamedQuery (LogicalDeviceProxyEntity.FIND_LOGICAL_DEVICE_PROXY_BY_DEVICEID);
        query.setParameter("rowId", uuid.getRowId());
        query.setParameter("service", uuid.getService());
        query.setParameter("category", uuid.getCategory());
        LogicalDeviceProxyEntity ldpEntity = null;
        try  {
            ldpEntity = (LogicalDeviceProxyEntity) query.getSingleResult();
        } catch (NoResultException e) { }
        return ldpEntity;
    }
    
    // A JPQL count without grouping gives one Long row, 0 when no proxy polls. list.get(0) is
    // therefore read directly and narrowed to int.
    public static int getPollingDevicesCount(EntityManager em) {
        Query query = em.createNamedQuery(LogicalDeviceProxyEntity.GET_POLLING_DEVICE_COUNT);
        List<?> list = null;
        try {
          list = query.getResultList();
        } catch (NoResultException e) {
          return 0;
        }
        
        return ((Long) list.get(0)).intValue();
      }
  
    // Clears me_id on the proxy whose name is the decimal text of deviceId, e.g. 42 is bound as
    // "42". As a bulk update it needs an active transaction and bypasses the persistence context,
    // so proxies already loaded keep their old me_id until refreshed. Any failure is printed and
    // swallowed, so callers cannot tell whether a row changed.
    public static void unsetME(EntityManager em, int deviceId) {
        Query query = em.createNamedQuery("unsetMeByDevId");
        query.setParameter("deviceId", "" + deviceId);

        try {
            query.executeUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
