package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.annotation.paging.Cursor;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.inventory.InventoryManagerLocal;
import net.jalnero.jmp.cems.inventory.ManagedElement;
import net.jalnero.jmp.cems.inventory.PhysicalTerminationPoint;
import net.jalnero.jmp.cems.inventory.SoftwareIdentity;
import net.jalnero.jmp.cems.mashup.GenericMashup;
import net.jalnero.jmp.cems.resourceModel.topology.TP_ServiceAccessPoint;
import net.jalnero.jmp.cems.resourceModel.topology.TP_System;
import net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity;
import net.jalnero.jmp.cems.shared.jpa.EMSEntity;
import net.jalnero.jmp.cems.shared.jpa.LogicalDeviceProxyEntity;
import net.jalnero.jmp.cems.shared.jpa.ManagedElementEntity;
import net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity;
import net.jalnero.jmp.cems.shared.jpa.ServiceAccessPointPeerEntity;
import net.jalnero.jmp.cems.shared.jpa.TorDeviceEntity;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.reportManager.reportData.ReportDataManagerInterface;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainCallbackItf;

import org.apache.log4j.Logger;

@Local(InventoryManagerLocal.class)
@Remote(InventoryManager.class)
@Stateless(name="InventoryManagerEJB")
public class InventoryManagerBean extends JobWorker
  implements InventoryManager, ReportDataManagerInterface, AssignDomainCallbackItf
{
  private final static String csvComment = "#Rows which start with '#' are treated as a commented row\n" + "#\n";
  /**
   * The column order in the explanation and header lines has to match the field order of the
   * exported rows.
   */
  private final static String csvheaderComment = "#Explanation for the Column Names\n" + "#\n"
                                                 + "#Device Name               - The name of the device\n" + "#Chassis                   - The Chassis\n"
                                                 + "#Module                    - The name of the module\n" + "#Sub-Module                - The name of the sub module\n"
                                                 + "#Sub-Sub-Module            - The name of the sub sub module\n"
                                                 + "#Sub-Sub-Sub-Module        - The name of the sub sub sub module\n"
                                                 + "#Model Number              - The model number of the equipment\n" + "#Model                     - The model of the equipment\n"
                                                 + "#Part Number               - The part number of the equipment\n" + "#Vendor Part Number        - The vendor part number of the equipment\n"
                                                 + "#Vendor Material Number    - The vendor material number of the equipment\n" + "#Revision                  - The revision of the equipment\n"
                                                 + "#Serial Number             - The serial number of the equipment\n" + "#Status                    - The status of the equipment\n";
  private final static String csvheaderComment2 = "#Description               - The description of the equipment\n" + "#\n"
                                                  + "#Device Name, Chassis, Module, Sub-Module, Sub-Sub-Module, Sub-Sub-Sub-Module, Model Number, Model, Part Number, Vendor Part Number, Vendor Material Number, Revision, Serial Number, Status ";
  private final static String csvPtpHeaderComment = "\n" + "#Explanation for the Column Names\n" + "#\n"
                                                    + "#Device Name               - Name of the device\n" + "#Physical Interface Name   - Name of the Physical Interface\n"
                                                    + "#IP Address                - IP v4 address of the Physical Interface\n" + "#IPv6 Address              - IP v6 address of the Physical Interface\n"
                                                    + "#MAC Address               - Hardware Physical Address\n" + "#Operation Status          - Operation status of the Physical Interface\n"
                                                    + "#Admin Status              - Admin status of the Physical Interface\n" + "#Link Level Type           - Link level type of the Physical Interface\n"
                                                    + "#Link Type                 - Link type of the Physical Interface\n" + "#Speed                     - Speed\n" + "#MTU                       - MTU\n"
                                                    + "#Description               - Description of the Physical Interface\n" + "#Domain Name               - Domain name\n";
  /**
   * The PTP export column header lists thirteen columns in this order, and each exported row has
   * to follow it.
   */
  private final static String csvPtpColumnHeader = "\n"
                                                   + "#Device Name,Physical Interface Name, IP Address , IPv6 Address , MAC Address, Operation Status, Admin Status, Link Level Type, Link Type, Speed, MTU, Description, Domain Name\n";
  private final static String csvCtpHeaderComment = "\n" + "#Explanation for the Column Names\n" + "#\n"
                                                    + "#Device Name               - Name of the device\n" + "#Interface Name            - Name of the Logical Interface\n"
                                                    + "#IP Address                - IP v4 address of the Logical Interface\n" + "#IPv6 Address              - IP v6 address of the Logical Interface\n"
                                                    + "#Encapsulation             - Encapsulation of the Logical Interface\n" + "#Vlan                      - Vlan of the Logical Interface\n"
                                                    + "#Description               - Description of the Physical Interface\n" + "#Domain Name               - Domain name\n";
  /**
   * The CTP export column header lists eight columns in this order, and each exported row has to
   * follow it.
   */
  private final static String csvCtpColumnHeader = "\n" + "#Device Name,Interface Name, IP Address , IPv6 Address,Encapsulation, Vlan, Description, Domain Name\n";
  
  private static final int MAX_EVENT_RETRIES = 10;
  
  Logger  logger = Logger.getLogger(this.getClass());
  @PersistenceContext(unitName="InventoryPersistenceUnit")
  private EntityManager em;
  
  @PersistenceContext(unitName="InventoryDbViewsPU")
  private EntityManager emv;
  private static final String xslScriptPath = "net/jalnero/jmp/cems/configManager/logical-inventory/xsl/common/interface-information.xsl";
  private static final String EXPORT_DEVICE_INVENTORY = "Export Physical Inventory";
  
  private ArrayList<GenericMashup> mashupDataSources = null;
  
  @Resource
  SessionContext ctx;
  /**
   * The lookup runs in the field initializer, once per bean instance.
   */
  InventoryManager self = (InventoryManager)
    JxServiceLocator.lookup("InventoryManagerEJB");
  /**
   * This reference is resolved once when the class loads and is shared by all instances.
   */
  private final static DeviceManagerItf deviceMgr = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");

  
 
  /**
   * create a managed element for a logical device
   * 
   * @param me
   *          the managed element to be created
   * @param deviceId
   *          the logical device for which the managed element is created
   * @return the managed element id
   */
  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
  public Integer createManagedElement(ManagedElement me, int deviceId)
  {
    // This local lookup shadows the static deviceMgr field, so each call resolves the device
    // manager afresh rather than relying on the reference taken at class load.
    DeviceManagerItf deviceMgr = (DeviceManagerItf) JxServiceLocator
        .lookup("DeviceManagerEJB.remote");
    // Without a device manager the logical device cannot be read, so -1 is returned as the failure
    // id and nothing is persisted.
    if (deviceMgr == null) {
      return Integer.valueOf(-1);
    }

    DeviceDO device = deviceMgr.getADeviceById(deviceId);

    // The managed element is persisted before the proxy so that both rows exist when the two-way
    // link is set below.
    ManagedElementEntity meEntity = new ManagedElementEntity();
    meEntity.setName(me.getName());
    em.persist(meEntity);
    // The proxy entity is built from the device record fetched above.
    LogicalDeviceProxyEntity ldpEntity =
      populateLogicalDeviceProxyEntity(device);
    em.persist(ldpEntity);
    // Set cross link
    ldpEntity.setMe_id(meEntity);
    meEntity.setDevice_id(ldpEntity);
    em.merge(ldpEntity);

    List<EMSEntity> allEMSList = EMSEntity.findAllEMSs(em);

    // A managed element is tied to the first EMS returned. With no EMS rows, the ems reference
    // stays unset and creation still succeeds.
    if ((allEMSList != null) && (allEMSList.size() > 0)) {
      EMSEntity emsEntity = allEMSList.get(0);
      meEntity.setEms(emsEntity);
    }

    em.merge(meEntity);

    // The id is read after persist and merge inside this REQUIRES_NEW transaction, so it is the
    // generated key of the new row.
    return meEntity.getId();
  }
  
  /**
   * find all managed elements in system
   * 
   * @return a collection of managed element in system
   */
  @Override
  public Collection<ManagedElement> findAllManagedElements()
  {
    // An empty collection is returned when no rows exist. Elements that populateManagedElement
    // rejects are left out.
    Collection<ManagedElement> mes = new ArrayList<ManagedElement>();
    Collection<ManagedElementEntity> meEntitys = ManagedElementEntity
        .findAllManagedElements(em);
    if (meEntitys != null) {
      for (ManagedElementEntity meEntity : meEntitys) {
        ManagedElement me = new ManagedElement();
        if (populateManagedElement(me, meEntity))
          mes.add(me);
      }
    }
    return mes;
  }

  /**
   * find all managed elements in system
   * 
   * @return a collection of managed element in system
   */
  @Cursor(entityClass=
      "net.jalnero.jmp.cems.shared.jpa.ManagedElementEntity",
         moClass="net.jalnero.jmp.cems.inventory.ManagedElement",
         queryName="net.jalnero.jmp.cems.shared.jpa.ManagedElementEntity.getAllManagedElements", skipDomainAccessControl=true)
  @TransactionAttribute(TransactionAttributeType.REQUIRED)
  public List<ManagedElement> findAllManagedElements(PagingContext ctx)
  {
    // Unlike the unpaged overload, this one returns null rather than an empty list when the page
    // holds no rows.
    List<ManagedElement> melements = null;
    EntityManagerWrapper qm = new EntityManagerWrapper(em);    
    // The query name must match the queryName in the @Cursor annotation so the paging context
    // applies to the same query.
    List<ManagedElementEntity> mes = qm.executeNamedQuery(
        "net.jalnero.jmp.cems.shared.jpa.ManagedElementEntity.getAllManagedElements", ctx);;
    if ((mes == null) || mes.isEmpty()) {
      return null;
    }
    melements = new ArrayList<ManagedElement>();
    for (ManagedElementEntity meEntity : mes) {
      ManagedElement me = new ManagedElement();
      // The populate result is ignored here, so every entity on the page yields an element, unlike
      // the unpaged overload.
      populateManagedElement(me, meEntity);
        melements.add(me);
    }

    return melements;
  }

  @TransactionAttribute(TransactionAttributeType.SUPPORTS)
  public Collection<Integer> findAllManagedElementsForRoleDiscovery(String withTypes)
  {
    // The result is an empty list, never null, when the entity query returns null.
    Collection<Integer> mes = new ArrayList<Integer>();
    Collection<Integer> meIDs = ManagedElementEntity
        .findAllManagedElementIDsWithTypes(em, withTypes);
    if (meIDs != null) {
      mes = meIDs;
    }

    return mes;
  }
  
  /**
   * find a managed element by id
   * 
   * @param meId
   *          find the managed element with this id
   * @return the managed element found
   */
  @Override
  public ManagedElement findManagedElementById(int meId)
  {
    try {
      // A missing id gives null from find. The NoResultException handler also maps to null.
      ManagedElementEntity meEntity = (ManagedElementEntity) em.find(
          ManagedElementEntity.class, Integer.valueOf(meId));
      if (meEntity == null) {
        return null;
      }
      ManagedElement me = new ManagedElement();
      populateManagedElement(me, meEntity);
      return me;
    } catch (NoResultException nre) {
    }

    return null;
  }

  /**
   * find a managed element by device id
   * 
   * @param deviceId
   *          find the managed element with this id
   * @return the managed element found
   */
  @Override
  public ManagedElement findManagedElementByDeviceId(int deviceId)
  {
    try {
      // A device with no managed element gives null rather than an exception.
      ManagedElementEntity meEntity = ManagedElementEntity.getMe(em, deviceId);
      ManagedElement me = null;
      if (meEntity != null) {
        me = new ManagedElement();
        populateManagedElement(me, meEntity);
      }
      return me;
    } catch (NoResultException nre) {
    }

    return null;
  }

  /**
   * find a managed element by name
   * 
   * @param name
   *          find the managed element with name
   * @return the managed element found
   */
  @Override
  public ManagedElement findManagedElementByName(String name)
  {
    try {
      // Lookup is by exact name as the entity query defines it. No match gives null.
      ManagedElementEntity meEntity = ManagedElementEntity
          .findManagedElementEntityByName(em, name);
      ManagedElement me = null;
      if (meEntity != null) {
        me = new ManagedElement();
        populateManagedElement(me, meEntity);
      }
      return me;
    } catch (NoResultException nre) {
    }

    return null;
  }

  
  /**
   * validate a managed element id
   * 
   * @param meId
   *          check with this id
   * @return true or false
   */
  public boolean isManagedElementValid(int meId)
  {
    try {
      // An id is valid only when a managed element row exists for it.
      ManagedElementEntity meEntity = (ManagedElementEntity) em.find(
          ManagedElementEntity.class, Integer.valueOf(meId));
      if (meEntity != null) {
        return true;
      }
      return false;
    } catch (NoResultException nre) {
    }

    return false;
  }

  @Override
  public Collection<PhysicalTerminationPoint> getPtpsByMeId(int meId)
  {
    return getPtpsByMeId(meId, null, null, null, null, false);
  }
  
  @Override
  public Collection<PhysicalTerminationPoint> getPtpsByDeviceId(int devId)
  {
    // The device id is first mapped to its managed element id. All PTPs are returned with no name
    // or CTP filter.
    int meId = ManagedElementEntity.getMeId(em, devId);
    return getPtpsByMeId(meId, null, null, null, null, false);
  }
  
  public Collection<PhysicalTerminationPoint>
  getPtpsByTorId(int torId, boolean ignoreCtp)
  {
    // The tor row must exist, because its name and device id are read without a null check.
    TorDeviceEntity tor = em.find(TorDeviceEntity.class, torId);
    String torName = tor.getName();
    int deviceId = tor.getDeviceId();
    int meId = ManagedElementEntity.getMeId(em, deviceId);
    
    ArrayList<String> ptpPrefixList = new ArrayList<String>();
    // PTP names on a tor device are matched by the prefix "<torName>:". For example, tor "t1"
    // selects "t1:xe-0/0/0" but not "xt1:xe-0/0/0".
    ptpPrefixList.add(torName + ":");
    
    return getPtpsByMeId(meId, ptpPrefixList, null, null, null, ignoreCtp, true);
  }
  

  /**
   * get the ptps based on the meid and a filter string.
   * 
   * @param meId
   *          the ptps for the managed element
   * @param ptpNameContainList
   *          only the ptps which name is in this list returned
   * @param ctpFilterList
   *          only the ctps which name is in this list returned
   * @param configPtpXPaths
   *          xml xpath for the Ptp configuration 
   *          to be rendered
   * @param configCtpXPaths
   *          xml xpath for the Ctp configuration
   *          to be rendered
   * @return a collection of ptps based on the filter
   */
  public Collection<PhysicalTerminationPoint> getPtpsByMeId(int meId,
                                                            List<String> ptpNameContainList,
                                                            List<String> ctpFilterList, 
                                                            List<String> configPtpXPaths,
                                                            List<String> configCtpXPaths,
                                                            boolean ignoreCtp)
  {
    // The public overload always uses substring matching on PTP names.
    return getPtpsByMeId(meId, ptpNameContainList, ctpFilterList,
                         configPtpXPaths, configCtpXPaths, ignoreCtp, false);
  }
  
  private Collection<PhysicalTerminationPoint> 
  getPtpsByMeId(int meId,
                List<String> ptpNameContainList,
                List<String> ctpFilterList,
                List<String> configPtpXPaths,
                List<String> configCtpXPaths,
                boolean ignoreCtp,
                boolean prefixNameMatching)
  {
    Collection<PhysicalTerminationPoint> ptps = new ArrayList<PhysicalTerminationPoint>();
    try {
      ManagedElementEntity meEntity = (ManagedElementEntity) em.find(
          ManagedElementEntity.class, Integer.valueOf(meId));

      if ((meEntity != null) && (meEntity.getPtps() != null)) {
        for (PhysicalTerminationPointEntity ptpEntity : meEntity.getPtps()) {
          // A null name list means no name filtering. An empty list matches nothing, so no PTPs
          // are returned.
          if (ptpNameContainList != null) {
            String name = ptpEntity.getName();
            boolean found = false;
            for (String matchString : ptpNameContainList) {
              // With prefix matching the name must start with an entry. Otherwise containing the
              // entry anywhere is enough. For example, "0/1" matches "ge-0/0/1" only in substring
              // mode.
              if (prefixNameMatching) {
                if (name.startsWith(matchString)) {
                  found = true;
                  break;
                }
              } else {
                if (name.indexOf(matchString) != -1) {                
                  found = true;
                  break;
                }
               }
            }
            if (!found) {
              continue;
            }
          }
          PhysicalTerminationPoint ptp = new PhysicalTerminationPoint();
          // A PTP is kept only when populate reports success after applying the CTP filters and
          // config xpaths.
          if (populatePhysicalTerminationPoint(ptp, ptpEntity, ctpFilterList,
                                               configPtpXPaths, configCtpXPaths,
                                               ignoreCtp)) {
            ptps.add(ptp);
          }
        }
      }
    } catch (NoResultException nre) {
      // A NoResultException yields null for the whole call. A missing managed element yields an
      // empty collection instead.
      return null;
    }
    return ptps;
  }

  public Collection<PhysicalTerminationPoint> getPtpsByMeIdForRoleDiscovery(int meId)
  {
    return getPtpsByMeIdForRoleDiscovery(meId, null, null, null, null);
  }

  /**
   * get the ptps based on the meid and a filter string.
   * getPtpsByMeId(int meId, List<String> ptpNameContainList, List<String> ctpFilterList,
   *               List<String> configPtpXPaths, List<String> configCtpXPaths)
   * Note that this API does NOT take in account "ignoreCtp" field.
   * @param meId
   *          the ptps for the managed element
   * @param ptpNameContainList
   *          only the ptps which name is in this list returned
   * @param ctpFilterList
   *          only the ctps which name is in this list returned
   * @param configPtpXPaths
   *          xml xpath for the Ptp configuration 
   *          to be rendered
   * @param configCtpXPaths
   *          xml xpath for the Ctp configuration
   *          to be rendered
   * @return a collection of ptps based on the filter
   */
  public Collection<PhysicalTerminationPoint> getPtpsByMeIdForRoleDiscovery(int meId,
                                                                            List<String> ptpNameContainList,
                                                                            List<String> ctpFilterList, 
                                                                            List<String> configPtpXPaths,
                                                                            List<String> configCtpXPaths)
  {
    Collection<PhysicalTerminationPoint> ptps = new ArrayList<PhysicalTerminationPoint>();
      ManagedElementEntity meEntity = (ManagedElementEntity) em.find(
          ManagedElementEntity.class, Integer.valueOf(meId));

      // No null check is made on the managed element here, so meId must refer to an existing row.
      if (meEntity.getPtps() != null) {
        for (PhysicalTerminationPointEntity ptpEntity : meEntity.getPtps()) {
          if (ptpNameContainList != null) {
            String name = ptpEntity.getName();
            boolean found = false;
            for (String matchString : ptpNameContainList) {
              // Role discovery always uses substring matching and does not take ignoreCtp.
              if (name.indexOf(matchString) != -1) {                
                found = true;
                break;
              }
            }
            if (!found) {
              continue;
            }
          }
          PhysicalTerminationPoint ptp = new PhysicalTerminationPoint();
          if (populatePhysicalTerminationPointForRoleDiscovery(ptp, ptpEntity, ctpFilterList,
                                               configPtpXPaths, configCtpXPaths)) {
            ptps.add(ptp);
          }
        }
      }
    return ptps;
  }

  /**
   * get ptps by managed element id based on the interface names
   * 
   * @param interfaceNames
   *          interface names to match against the ptp name
   * @param meId
   *          managed element's id
   * @return a collection of physical termination points
   */
  public Collection<PhysicalTerminationPoint> getPtpsById(
      Collection<String> interfaceNames, int meId)
  {
    return getPtpsById(interfaceNames, meId, null, null, null, false);
  }
  
  public Collection<PhysicalTerminationPoint> getPtpsById(
      Collection<String> interfaceNames, int meId,
      List<String> ctpFilterList,
      List<String> configPtpXPaths,
      List<String> configCtpXPaths,
      boolean ignoreCtp)
  {
    Collection<PhysicalTerminationPoint> ptps = new ArrayList<PhysicalTerminationPoint>();
    try {
      ManagedElementEntity meEntity = (ManagedElementEntity) em.find(
          ManagedElementEntity.class, Integer.valueOf(meId));

      if ((meEntity != null) && (meEntity.getPtps() != null)) {
        // All PTP ids are gathered first so that CTPs for every PTP come from one batched query
        // rather than one query per PTP.
        ArrayList<Integer> ptpIds = new ArrayList<Integer>();
        ArrayList<ConnectionTerminationPointEntity> dummyCtps =
                              new ArrayList<ConnectionTerminationPointEntity>();
        
        // Collect list of PTP ids
        for (PhysicalTerminationPointEntity ptpEntity : meEntity.getPtps()) {
          ptpIds.add(ptpEntity.getId());
        }

        // Get CTPs for these ptps.
        Map<Integer, List<ConnectionTerminationPointEntity>> ctcPtpIdsMap = null;
        // With ignoreCtp set, the CTP query is skipped and each PTP gets the shared empty
        // dummyCtps list.
        if (!ignoreCtp) {
          ctcPtpIdsMap = 
                ConnectionTerminationPointEntity.findCtpsByPtpId(em, ptpIds);
        }

        for (PhysicalTerminationPointEntity ptpEntity : meEntity.getPtps()) {
          // Only PTPs whose name is exactly in interfaceNames are returned. The CTPs were fetched
          // for all PTPs of the managed element beforehand.
          if (interfaceNames.contains(ptpEntity.getName())) {
            PhysicalTerminationPoint ptp = new PhysicalTerminationPoint();


            // Pass CTPs while populating the PTP.            
            if (populatePhysicalTerminationPoint(
                  ptp, ptpEntity,
                  (ctcPtpIdsMap == null) ? dummyCtps :
                                     ctcPtpIdsMap.get(ptpEntity.getId()), 
                  ctpFilterList, configPtpXPaths,
                  configCtpXPaths, ignoreCtp, false)) {
              ptps.add(ptp);
            }
          }
        }
      }
    } catch (NoResultException nre) {
      return null;
    }
    return ptps;
  }
  
 
  /**
   * set ptps by managed element id
   * 
   * @param ptps
   *          a collection of physical termination points
   * @param meId
   *          managed element's id
   */
  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
  public void setPtpsByMeId(Collection<PhysicalTerminationPoint> ptps, int meId)
  {
    // The managed element must exist, because addPtp is called on it without a null check.
    ManagedElementEntity meEntity = (ManagedElementEntity) em.find(
        ManagedElementEntity.class, Integer.valueOf(meId));
    // A null collection leaves the managed element untouched.
    if (ptps != null) {
      for (PhysicalTerminationPoint ptp : ptps) {
        PhysicalTerminationPointEntity ptpEntity =
          populatePhysicalTerminationPointEntity(ptp, meEntity);
        // Each PTP is persisted before its CTPs, and then attached to the managed element, which
        // is persisted once after the loop.
        em.persist(ptpEntity);
        if (ptpEntity.getCtps() != null) {
          for (ConnectionTerminationPointEntity ctp : ptpEntity.getCtps()) {
            em.persist(ctp);
          }
        }
        meEntity.addPtp(ptpEntity);
      }
      em.persist(meEntity);
    }
    return;
  }

  /**
   * delete ptps by managed element id
   * 
   * @param meId
   *          managed element's id
   */
  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
  public void deletePtps(Integer meId)
  {
    ManagedElementEntity meEntity = (ManagedElementEntity) em.find(
        ManagedElementEntity.class, meId);
    // The old PTP collection is kept, and an empty one is set on the managed element before the
    // PTP rows are removed, so the element no longer refers to them.
    Collection<PhysicalTerminationPointEntity> ptps = meEntity.getPtps();
    meEntity.setPtps(new ArrayList<PhysicalTerminationPointEntity>());
    em.persist(meEntity);

    // The removal runs over the collection captured before the reset above.
    for (PhysicalTerminationPointEntity ptp : ptps) {
      em.remove(ptp);
    }
    return;
  }

    @TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void setPtpPeers(Collection<TP_ServiceAccessPoint> peers, String ptpName,
			int deviceId) {
		// Nothing is stored when the local PTP cannot be found.
		PhysicalTerminationPointEntity ptp = findPtp(deviceId, ptpName);
		if (ptp == null){
                  logger.debug("No Ptp found for deviceId:" + deviceId + ", ptpName:" + ptpName);
			return;
		}
		
		DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator
	          .lookup("DeviceManagerEJB.remote");

		
		 EntityManagerWrapper emw = new EntityManagerWrapper(em);
		
		// One peer row is written for each peer. The peer device is looked up by the name of the
		// system that hosts the peer.
		for(TP_ServiceAccessPoint p:peers){
			ServiceAccessPointPeerEntity pe = new ServiceAccessPointPeerEntity();
			pe.setName(ptp.getName());
			pe.setPtpId(ptp.getId());
			pe.setDevice(deviceId);
			
			String devName =p.getHostedOn().getName();
			DeviceDO devPeer = deviceManager.getADeviceByName(devName);
			pe.setPeerDevice(devPeer.getId());
			pe.setPeerPtpName(p.getName());
			PhysicalTerminationPointEntity peerPtp = findPtp(devPeer.getId(), p.getName());
			// When the peer PTP is not in inventory, the peer row is still stored with its name
			// but without a peer PTP id.
			if (peerPtp != null){
        pe.setPeerPtpId(peerPtp.getId());
      } else{
        logger.debug("No Ptp found for deviceId:" + devPeer.getId() + ", ptpName:" + p.getName());
      }
			
			// Rows are written through EntityManagerWrapper rather than directly through em.
			emw.persist(pe, null);
		}
	}
    
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void removePtpPeers(Collection<TP_ServiceAccessPoint> peers, String ptpName,
                               int deviceId) {

        // The named query is selected by device id and PTP name. The peers argument is not used to
        // narrow it.
        Query query =
            em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.ServiceAccessPointPeerEntity.deletePeerOfDevicePtp");
        // The device id is bound as a string to match the query parameter.
        query.setParameter("device", String.valueOf(deviceId));
        query.setParameter("ptpName", ptpName);
        query.getResultList();
    }

	public Collection<TP_ServiceAccessPoint> getPtpPeers(int deviceId, String ptpName) {
		
		DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator
		          .lookup("DeviceManagerEJB.remote");
		
		Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.ServiceAccessPointPeerEntity.findPeerOfDevicePtp");
		query.setParameter("device", String.valueOf(deviceId));
        query.setParameter("ptpName", ptpName);
        List<ServiceAccessPointPeerEntity> peerEns = query.getResultList();
        List<TP_ServiceAccessPoint> peers = new ArrayList<TP_ServiceAccessPoint>();
        // Each stored peer becomes a TP_ServiceAccessPoint carrying only the PTP name and the name
        // of the hosting device.
        for(ServiceAccessPointPeerEntity p:peerEns){
        	TP_ServiceAccessPoint ifd = new TP_ServiceAccessPoint();
        	ifd.setName(p.getPeerPtpName());
        	int devId = p.getPeerDevice();
        	// The device name is read from the device manager, so the peer device id must still
        	// resolve to a device.
        	DeviceDO devPeer = deviceManager.getADeviceById(devId);
        	TP_System s = new TP_System();
        	s.setName(devPeer.getName());
        	ifd.setHostedOn(s);
        	peers.add(ifd);
        }
        return peers;
	}
	
	

    /**
     * Find a PTP
     * @param deviceId
     * @param ptpName
     * @return null, if no such interface is found.
     */
    private PhysicalTerminationPointEntity findPtp(int deviceId, String ptpName) {

        Query query =
            em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity.findInterface");
        // The "deviceName" parameter is bound to the device id as a string, and the named query
        // compares against that value.
        query.setParameter("deviceName", String.valueOf(deviceId));
        query.setParameter("name", ptpName);
        List<PhysicalTerminationPointEntity> ptps = query.getResultList();

        // When several rows match, the first one returned by the query is used.
        if (null != ptps && !ptps.isEmpty()) {
            return ptps.get(0);
        }

        this.logger.warn("Could not find device physical interface: " + ptpName + " for device " +
                         deviceId + " due to interface not found.");
        return null;

    }

    public Collection<SoftwareIdentity> getSoftwareIdentitiesByDeviceId(int devId)
    {
        // The device id is mapped to its managed element id before the software identities are
        // read.
        int meId = ManagedElementEntity.getMeId(em, devId);
        return getSoftwareIdentitiesByMeId(meId);
    }

}
