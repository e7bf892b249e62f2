/*
 * Persists a managed element: a uniquely named inventory node that owns its ports, equipment
 * holders, licences, routing, software, VLAN, fabric, security and satellite data through
 * cascading hostingMe collections. It links back to one logical device proxy and one EMS. Most
 * members are plain accessors, while addPtp and beforeUnmarshal fill in the owning or parent side
 * of a relation. Static helpers wrap the named queries to find elements by name, list ids filtered
 * by the linked proxy's platform, and run bulk updates. The id-based lookups bind the device id as
 * text because they match it against the element's name.
 */
package net.jalnero.jmp.cems.shared.jpa;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.FetchType;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.NoResultException;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Query;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;

import net.jalnero.jmp.metadata.JaxbCustomParms;
import net.jalnero.jmp.metadata.ManagedObject;

/**
 * Managed Element for JPA entity
 *
 */
@Entity
@NamedQueries({
    // The two type-filtered id queries join through the proxy's me_id, so elements that no proxy
    // points at are left out. The update queries change rows directly, without loading entities or
    // applying cascades.
    @NamedQuery(name = "findAllManagedElement", query = "select me from ManagedElementEntity me"),
    @NamedQuery(name = ManagedElementEntity.QUERY_GET_ALL_MES, query = "select p from ManagedElementEntity p"),
    @NamedQuery(name = ManagedElementEntity.QUERY_FIND_ME_BY_DEVICE_ID, query = "select m from ManagedElementEntity m "
        + "where m.name = :deviceName"),
    @NamedQuery(name = "findAllManagedElementIDs", query = "select m.id from ManagedElementEntity m"),
    @NamedQuery(name = "getConfigSyncTime", query = "select m.configSyncTime from ManagedElementEntity m where m.name = :name"),
    @NamedQuery(name = "findAllManagedElementsIDsExcludeTypes", query = "select m.id from ManagedElementEntity m, LogicalDeviceProxyEntity p "
        + "where m = p.me_id and p.platform NOT IN (:exclTypes) "),
    @NamedQuery(name = "findAllManagedElementsIDsWithTypes", query = "select m.id from ManagedElementEntity m, LogicalDeviceProxyEntity p "
        + "where m = p.me_id and p.platform LIKE :withTypes "),
    @NamedQuery(name = "getMeIdByDevId", query = "select m.id from ManagedElementEntity m where m.name = :deviceId"),
    @NamedQuery(name = "getMeByDevId", query = "select m from ManagedElementEntity m where m.name = :deviceId"),
    @NamedQuery(name = "unsetLdpByDevId", query = "update ManagedElementEntity m set m.device_id = null where m.name = :deviceId"),
    @NamedQuery(name = "unsetAllOsSoftwareIdentity", query = "update ManagedElementEntity m set m.osSoftwareIdentity = null"),
})
@ManagedObject(value = "net.jalnero.jmp.cems.inventory.ManagedElement", 
               uri = "/api/space/managed-domain/managed-elements/{id}")
@Table(name = "ManagedElement", uniqueConstraints = { @UniqueConstraint(columnNames = "name") })
public class ManagedElementEntity extends CommonResourceInfoEntity
{
  private static final long serialVersionUID = -8920869446372876649L;
  // Prefix for the constant query keys; QUERY_GET_ALL_MES is this name followed by
  // .getAllManagedElements.
  public static final String CLASSNAME = "net.jalnero.jmp.cems.shared.jpa.ManagedElementEntity";
  public static final String QUERY_FIND_ME_BY_DEVICE_ID = CLASSNAME + "findManagedElementByName";
  public static final String QUERY_GET_ALL_MES = CLASSNAME + ".getAllManagedElements";
  // webMgt, networkService, virtualChassisStatus and serialNumber are transient and never written
  // to the ManagedElement table. They live only on the object, so an instance loaded from the
  // database starts with them null.
  @Transient
  private String webMgt = null;
  @Transient
  private String networkService = null;
  @Transient
  private Boolean   virtualChassisStatus = null;
  @Basic
  private String hostName;
  @Transient
  private String serialNumber;
  @Basic
  private String configSyncTime;
  // Persisted under the default JPA mapping even without an annotation; null means the value was
  // never set.
  private Boolean   fipsDevice;

  // Inverse side of the many-to-many owned by MultiLayerSubnetworkEntity.mes, so membership
  // changes must be made on that side to be stored.
  @ManyToMany(mappedBy="mes")
  private Collection<MultiLayerSubnetworkEntity> associatedWith;

  // Each port owns the link through hostingMe, and cascade ALL makes ports persist, merge and
  // delete with the element. Use addPtp rather than adding to the collection directly so that the
  // owning side gets set.
  @OneToMany(mappedBy = "hostingMe", fetch = FetchType.LAZY,
      cascade = { CascadeType.ALL })
  private Collection<PhysicalTerminationPointEntity> ptps;
  
  @OneToOne(fetch = FetchType.LAZY,
      cascade = { CascadeType.ALL },optional = true)
  private PhysicalTerminationPointEntity loopback;
  
  // Owning side toward the proxy, with persist and merge cascades but no remove. Deleting an
  // element leaves its proxy in place, while deleting the proxy removes the element through
  // LogicalDeviceProxyEntity.me_id.
  @OneToOne(cascade = { CascadeType.MERGE, CascadeType.PERSIST })
  private LogicalDeviceProxyEntity device_id;
  
  // Here and in the hostingMe collections below, the children own the foreign key, and cascade ALL
  // removes them with the element.
  @OneToMany(mappedBy = "hostingMe", cascade = { CascadeType.ALL })
  private Collection<EquipmentHolderEntity> equipmentHolders;

  @OneToMany(mappedBy = "hostingMe", fetch = FetchType.LAZY,
      cascade = { CascadeType.ALL })
  private Collection<LicenseEntity> license;

  @OneToMany(mappedBy = "hostingMe", fetch = FetchType.LAZY,
      cascade = { CascadeType.ALL })
  private Collection<LicenseUsageSummaryEntity> licenseUsageSummary;
  
  // Set from the unmarshalling parent in beforeUnmarshal. There is no cascade, so the EMS must
  // already be managed.
  @ManyToOne(fetch = FetchType.LAZY, optional = true)
  private EMSEntity ems;
  
  @OneToMany(cascade = { CascadeType.ALL }, 
      mappedBy = "hostingMe")
  private Collection<RoutingInstanceEntity> routingInstances;
  
  @OneToOne(cascade = {CascadeType.ALL},fetch = FetchType.LAZY)
  private RoutingOptionsEntity routingOptions;
  
  @OneToMany(cascade = { CascadeType.ALL }, 
      mappedBy = "hostingMe")
  private Collection<SoftwareIdentityEntity> softwareIdentities;
  
  // Software identity rows are reached both through this cascade and through softwareIdentities.
  // unsetAllOsSoftwareIdentity clears this reference on every element in one statement.
  @OneToOne(fetch = FetchType.LAZY,
      cascade = { CascadeType.ALL },optional = true)
  private SoftwareIdentityEntity osSoftwareIdentity;
  
  @OneToMany(cascade = CascadeType.ALL,
         mappedBy = "hostingMe")
  private Collection<VLANEntity> vlans;
  
  @OneToMany(cascade = CascadeType.ALL,
        mappedBy = "hostingMe")
  private Collection<DeviceFabricEntity> deviceFabrics;
  
  @OneToMany(cascade = { CascadeType.ALL }, mappedBy = "hostingMe")
  private Collection<TorEntity> tors;
  
  @OneToMany(cascade = { CascadeType.ALL }, mappedBy = "hostingMe")
  private Collection<TorGroupEntity> torGroups;
  
  @OneToMany(cascade = { CascadeType.ALL }, mappedBy = "hostingMe")
  private Collection <AddressBookEntity> addressbook;
  
  @OneToMany(cascade = { CascadeType.ALL }, mappedBy = "hostingMe")
  private Collection <ZoneElementEntity> zones;

  @OneToMany(cascade = { CascadeType.ALL }, mappedBy = "hostingMe")
  private Collection <SecurityPolicyEntity> policies;

  @OneToMany(cascade = { CascadeType.ALL },
      mappedBy = "hostingMe")
  private Collection<ChassisSatelliteEntity> chassisSatellites;
  
  public String getHostName()
  {
    return hostName;
  }

  public void setHostName(String hostName)
  {
    this.hostName = hostName;
  }

  public String getSerialNumber()
  {
    return serialNumber;
  }

  public void setSerialNumber(String serialNumber)
  {
    this.serialNumber = serialNumber;
  }

  public Collection<MultiLayerSubnetworkEntity> getAssociatedWith() {
    return associatedWith;
  }

  public void setAssociatedWith(Collection<MultiLayerSubnetworkEntity> associatedWith) {
    this.associatedWith = associatedWith;
  }

  public Collection<PhysicalTerminationPointEntity> getPtps() {
    return ptps;
  }

  public void setPtps(Collection<PhysicalTerminationPointEntity> ptps) {
    this.ptps = ptps;
  }
  
  // Creates the list on first use, then points the port at this element before adding it so the
  // owning column is written on flush. A null ptp throws before anything is added.
  public void addPtp(PhysicalTerminationPointEntity ptp) {
      if(ptps == null) {
          ptps = new ArrayList<PhysicalTerminationPointEntity>();
      }
      ptp.setHostingMe(this);
      ptps.add(ptp);
  }

  /**
   * Returns the loopback PTP on this managed element. The MO reference will be serialized as a link.
   * @return loopback PTP on this managed element
   */
  @XmlIDREF
  public PhysicalTerminationPointEntity getLoopback() {
    return loopback;
  }

  public void setLoopback(PhysicalTerminationPointEntity loopback) {
    this.loopback = loopback;
  }

  public LogicalDeviceProxyEntity getDevice_id() {
    return device_id;
  }

  public void setDevice_id(LogicalDeviceProxyEntity device_id) {
    this.device_id = device_id;
  }

  @XmlElement(name = "equipmentHolder")
  public Collection<EquipmentHolderEntity> getEquipmentHolders() {
    return equipmentHolders;
  }

  public void setEquipmentHolders(Collection<EquipmentHolderEntity> equipmentHolder) {
    this.equipmentHolders = equipmentHolder;
  }

  public Collection<LicenseEntity> getLicense() {
    return license;
  }

  public void setLicense(Collection<LicenseEntity> license) {
    this.license = license;
  }

  public Collection<LicenseUsageSummaryEntity> getLicenseUsageSummary() {
    return licenseUsageSummary;
  }

  public void setLicenseUsageSummary(
      Collection<LicenseUsageSummaryEntity> licenseUsageSummary) {
    this.licenseUsageSummary = licenseUsageSummary;
  }

  /**
  * Returns the parent EMSEntity. The MO reference will be serialized as a link.
  * 
  * @return parent EMSEntity
  */
  @XmlIDREF 
  public EMSEntity getEms() {
    return ems;
  }

  public void setEms(EMSEntity ems) {
    this.ems = ems;
  }

  public Collection<RoutingInstanceEntity> getRoutingInstances() {
    return routingInstances;
  }

  public void setRoutingInstances(
      Collection<RoutingInstanceEntity> routingInstances) {
    this.routingInstances = routingInstances;
  }

  public RoutingOptionsEntity getRoutingOptions() {
    return routingOptions;
  }

  public void setRoutingOptions(RoutingOptionsEntity routingOptions) {
    this.routingOptions = routingOptions;
  }

  public Collection<SoftwareIdentityEntity> getSoftwareIdentities() {
    return softwareIdentities;
  }

  public void setSoftwareIdentities(
      Collection<SoftwareIdentityEntity> softwareIdentities) {
    this.softwareIdentities = softwareIdentities;
  }


  /**
   * Returns the OS SoftwareIdentity. The MO reference will be serialized as a link.
   * @return OS SoftwareIdentity
   */
  @XmlIDREF
  public SoftwareIdentityEntity getOsSoftwareIdentity() {
    return osSoftwareIdentity;
  }

  public void setOsSoftwareIdentity(SoftwareIdentityEntity osSoftwareIdentity) {
    this.osSoftwareIdentity = osSoftwareIdentity;
  }

  public String getConfigSyncTime() {
    return configSyncTime;
  }

  public void setConfigSyncTime(String configSyncTime) {
    this.configSyncTime = configSyncTime;
  }

  public Boolean getFipsDevice() {
    return fipsDevice;
  }

  public void setFipsDevice(Boolean isFipsDevice) {
    this.fipsDevice = isFipsDevice;
  }

  public Collection<VLANEntity> getVlans() {
    return vlans;
  }

  public void setVlans(Collection<VLANEntity> vlans) {
    this.vlans = vlans;
  }
  
  public Collection<DeviceFabricEntity> getDeviceFabrics() {
      return deviceFabrics;
  }

  public void setDeviceFabrics(Collection<DeviceFabricEntity> deviceFabrics) {
      this.deviceFabrics = deviceFabrics;
  }

  public Collection<TorEntity> getTors() {
    return tors;
  }

  public void setTors(Collection<TorEntity> tors) {
    this.tors = tors;
  }
  
  public Collection<TorGroupEntity> getTorGroups() {
    return torGroups;
  }

  public void setTorGroups(Collection<TorGroupEntity> torGroups) {
    this.torGroups = torGroups;
}

  public Collection<AddressBookEntity> getAddressbook() {
    return addressbook;
  }

  public void setAddressbook(Collection<AddressBookEntity> addressbook) {
    this.addressbook = addressbook;
  }

  public Collection<ZoneElementEntity> getZones() {
    return zones;
  }

  public void setZones(Collection<ZoneElementEntity> zones) {
    this.zones = zones;
  }

  public Collection<SecurityPolicyEntity> getPolicies() {
    return policies;
  }

  public void setPolicies(Collection<SecurityPolicyEntity> policies) {
    this.policies = policies;
  }

  public String getWebMgt() {
    return webMgt;
  }

  public void setWebMgt(String webMgt) {
    this.webMgt = webMgt;
  }

  public String getNetworkService() {
    return networkService;
  }

  public void setNetworkService(String networkService) {
    this.networkService = networkService;
  }

  public Boolean getVirtualChassisStatus() {
    return virtualChassisStatus;
  }

  public void setVirtualChassisStatus(Boolean virtualChassisStatus) {
    this.virtualChassisStatus = virtualChassisStatus;
  }

  // Takes the enclosing object as this element's EMS. A parent of another type raises
  // ClassCastException, and a null parent leaves ems null.
  @Override
  public void beforeUnmarshal(Object parent, JaxbCustomParms custom) {
    setEms((EMSEntity) parent);
  }
  
  /** Query methods */
  
  @SuppressWarnings("unchecked")
  @TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
  public static Collection<ManagedElementEntity> findAllManagedElements(EntityManager em) {

    // Returns every element as a full entity; findAllManagedElementIDs fetches only the id column.
    return (Collection<ManagedElementEntity>) em
        .createNamedQuery("findAllManagedElement").getResultList();

  }

  @TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
  public static ManagedElementEntity findManagedElementEntityByName(EntityManager em, String name) {

    // Returns null when no element has this name; because name is unique, at most one row can
    // match.
    Query query = em.createNamedQuery(ManagedElementEntity.QUERY_FIND_ME_BY_DEVICE_ID);
    query.setParameter("deviceName", name);
    ManagedElementEntity meEntity = null;
    try {
      meEntity = (ManagedElementEntity) query.getSingleResult();
    } catch (NoResultException e) {
      meEntity = null;
    }
    return meEntity;

  }

  @SuppressWarnings("unchecked")
@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
  public static Collection<Integer> findAllManagedElementIDs(EntityManager em) {

    return (Collection<Integer>) em
        .createNamedQuery("findAllManagedElementIDs").getResultList();

  }
  
  /**
   * Returns all ME IDs whose device platform is not one of the given types.
   * @param em Active entity manager
   * @param exclTypes Device types to exclude
   * @return All ME IDs without the excluded device types
   */
  @TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
  public static Collection<Integer> findAllManagedElementIDsExcludeTypes(EntityManager em, Collection<String> exclTypes) {

    // Returns ids of elements whose linked proxy's platform is not in exclTypes. A proxy with a
    // null platform is dropped as well, because NOT IN against null is not true under SQL
    // comparison rules.
    Query query = em.createNamedQuery("findAllManagedElementsIDsExcludeTypes");
    query.setParameter("exclTypes", exclTypes);
    @SuppressWarnings("unchecked")
    Collection<Integer> meIDs = query.getResultList();
    return meIDs;

  }
  
  /**
   * Returns all ME IDs whose device platform matches the given LIKE pattern.
   * @param em Active entity manager
   * @param withTypes Device type pattern to include
   * @return All ME IDs with a matching device type
   */
  @SuppressWarnings("unchecked")
  @TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
  public static Collection<Integer> findAllManagedElementIDsWithTypes(EntityManager em, String withTypes) {

      // withTypes is a LIKE pattern, so the caller supplies the wildcards: "ab%" matches platforms
      // starting with ab, while a pattern with no % or _ needs an exact match.
      Query query = em.createNamedQuery("findAllManagedElementsIDsWithTypes");
      query.setParameter("withTypes", withTypes);
      return (Collection<Integer>) query.getResultList();

    }
  
  @TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
  public static void unsetAllOsSoftwareIdentity(EntityManager em) {

    // Sets osSoftwareIdentity to null on every row in one statement, without deleting the
    // identities. Elements already loaded keep their old reference until refreshed.
    Query query = em.createNamedQuery("unsetAllOsSoftwareIdentity");
    try {
      query.executeUpdate();
    } catch (NoResultException e) {
    }
  }

  
  @TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
  public static int getMeId(EntityManager em, int deviceId) {
      
      // Binds the decimal text of deviceId against the element name, e.g. 7 is bound as "7".
      Query query = em.createNamedQuery("getMeIdByDevId");
      query.setParameter("deviceId", "" + deviceId);
      
      try {
          List<?> meIdList = query.getResultList();
          // Returns -1 unless exactly one id came back, so an empty result means not found. The
          // single value is read as an Integer and unboxed.
          if ((meIdList != null) && (meIdList.size() == 1)) {
              return (int) meIdList.get(0);
          } else {
              return -1;
          }
      } catch (NoResultException e) {
          return -1;
      }
  }

  @TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
  public static ManagedElementEntity getMe(EntityManager em, int deviceId) {
      
      // Same lookup as getMeId but returns the entity, or null when the result is not exactly one
      // row.
      Query query = em.createNamedQuery("getMeByDevId");
      query.setParameter("deviceId", "" + deviceId);
      
      try {
          List<?> meList = query.getResultList();
          if ((meList != null) && (meList.size() == 1)) {
              return (ManagedElementEntity) meList.get(0);
          } else {
              return null;
          }
      } catch (NoResultException e) {
          return null;
      }
  }

  public Collection<ChassisSatelliteEntity> getChassisSatellites() {
    return chassisSatellites;
  }

  public void setChassisSatellites(
      Collection<ChassisSatelliteEntity> chassisSatellites) {
    this.chassisSatellites = chassisSatellites;
  }

  // Clears device_id on the element with this name and is the counterpart of
  // LogicalDeviceProxyEntity.unsetME. Both calls are needed to fully break the link, because each
  // table keeps its own reference. Failures are printed and swallowed, and entities already loaded
  // keep the old value.
  public static void unsetLDP(EntityManager em, int deviceId) {
      Query query = em.createNamedQuery("unsetLdpByDevId");
      query.setParameter("deviceId", "" + deviceId);

      try {
          query.executeUpdate();
      } catch (Exception e) {
          e.printStackTrace();
      }
  }
}
