/*
 * Maps persisted provisioning inventory rows (logical devices in PE or CE roles, their service
 * access point interfaces, customers, autonomous systems and multi-homed groups) to transfer
 * objects and back, and runs network role discovery over managed elements. Every read and write
 * goes through the injected entity manager, mostly via named queries, and the private make*
 * converters near the end of the class turn entities into DTOs and back. Role discovery fetches
 * each device's latest configuration from the configuration service, evaluates rule files against
 * it to choose a device role and service role, then parses the configuration into a DOM to
 * classify each physical port as UNI or NNI. Collaborating beans (inventory, resource pools, jobs,
 * images) are looked up through JxServiceLocator on each call rather than injected. Class-wide
 * state is a static cache of VLAN profile ranges and a static flag, fixed at class load, that
 * picks where rule files are read from.
 */
package net.jalnero.jmp.provisioning.networkinventory.ejb;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.StringReader;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import javax.ejb.Remote;
import javax.ejb.Remove;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.interceptor.Interceptors;
import javax.persistence.EntityExistsException;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.annotation.notification.NotifyOnChange;
import net.jalnero.jmp.annotation.paging.Cursor;
import net.jalnero.jmp.annotation.thread.SpaceThreadTracker;
import net.jalnero.jmp.cems.configManager.ConfigurationException;
import net.jalnero.jmp.cems.configManager.OperationalCommandRequest;
import net.jalnero.jmp.cems.configManager.StatusMessage;
import net.jalnero.jmp.cems.configManager.ejb.IConfigurationService;
import net.jalnero.jmp.cems.inventory.CommonResourceInfo;
import net.jalnero.jmp.cems.inventory.ConnectionTerminationPoint;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.inventory.ManagedElement;
import net.jalnero.jmp.cems.inventory.PhysicalTerminationPoint;
import net.jalnero.jmp.cems.inventory.RoutingInstance;
import net.jalnero.jmp.cems.inventory.RoutingOptions;
import net.jalnero.jmp.cems.inventory.SoftwareIdentity;
import net.jalnero.jmp.cems.mashup.ServiceDataLocator;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.image.ImageInfo;
import net.jalnero.jmp.cmp.systemService.image.ImageManager;
import net.jalnero.jmp.cmp.systemService.mashup.ServiceLookupContext;
import net.jalnero.jmp.cmp.systemService.mashup.ServiceRegistryClient;
import net.jalnero.jmp.cmp.systemService.paradigm.ParadigmManagerMigrationInterface;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.exception.DuplicateKeyException;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.metadata.UniqueExternalID;
import net.jalnero.jmp.provisioning.jpa.networkinventory.AutonomousSystemEntity;
import net.jalnero.jmp.provisioning.jpa.networkinventory.CustomerEntity;
import net.jalnero.jmp.provisioning.jpa.networkinventory.LogicalDeviceEntity;
import net.jalnero.jmp.provisioning.jpa.networkinventory.MultiHomedEndPointEntity;
import net.jalnero.jmp.provisioning.jpa.networkinventory.MultiHomedGroupEntity;
import net.jalnero.jmp.provisioning.jpa.networkinventory.ServiceAccessPointEntity;
import net.jalnero.jmp.provisioning.jpa.services.ServiceRequestEntity;
import net.jalnero.jmp.provisioning.networkinventory.CEDevice;
import net.jalnero.jmp.provisioning.networkinventory.DeviceRoleEnumeration;
import net.jalnero.jmp.provisioning.networkinventory.Interface;
import net.jalnero.jmp.provisioning.networkinventory.InterfaceRoleAssignment;
import net.jalnero.jmp.provisioning.networkinventory.MultiHomedGroup;
import net.jalnero.jmp.provisioning.networkinventory.NetworkInventoryException;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.networkinventory.PEInterface;
import net.jalnero.jmp.provisioning.networkinventory.PreStageDevice;
import net.jalnero.jmp.provisioning.networkinventory.PreStageDeviceDiscovery;
import net.jalnero.jmp.provisioning.networkinventory.PreStageHistoricalResult;
import net.jalnero.jmp.provisioning.networkinventory.PreStagingInterfaceData;
import net.jalnero.jmp.provisioning.networkinventory.Region;
import net.jalnero.jmp.provisioning.networkinventory.RoleDiscoveryStats;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;
import net.jalnero.jmp.provisioning.networkinventory.session.PreStageDeviceManager;
import net.jalnero.jmp.provisioning.networkinventory.troubleshooting.NPECommandEnumeration;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.RDIdResource;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.RDResourcePool;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.RTResourcePool;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.ResourcePool;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.ResourcePoolInterface;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.UUId;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.VLANIdResourcePool;
import net.jalnero.jmp.provisioning.resourcemgmt.session.ResourcePoolManager;
import net.jalnero.jmp.provisioning.service.Customer;
import net.jalnero.jmp.provisioning.service.activation.cmp.SDEConfigurationServiceHandler;
import net.jalnero.jmp.provisioning.shared.configuration.ProvisioningConfiguration;
import net.jalnero.jmp.provisioning.util.gui.ProvisioningImages;
import net.jalnero.jmp.utils.RuleProcessor.RuleContentHandler;
import net.jalnero.jmp.utils.RuleProcessor.RuleProcessor;
import net.jalnero.jmp.utils.RuleProcessor.RuleProcessorException;
import net.jalnero.jmp.utils.RuleProcessor.RuleTypes;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Stateless remote session bean; each business method call passes through the SpaceThreadTracker
 * interceptor. Apart from the static fields, the only field that outlives a call is
 * ruleTimerCount, which is not reset between invocations served by the same pooled instance.
 */
@Interceptors(SpaceThreadTracker.class)
@Stateless(name = "NetworkInventoryManagerEJB")
@Remote(NetworkInventoryManager.class)
public class NetworkInventoryManagerBean implements NetworkInventoryManager {
    private static final Logger logger = Logger.getLogger(NetworkInventoryManagerBean.class);

    /**
     * Cache from VLAN pool profile name to its range notation, shared by every instance loaded by
     * the same class loader. It is filled lazily by getVlanPoolProfileRange, and no code in this
     * class replaces or removes an entry once a non-null range is stored.
     */
    private static Map<String, String> _resourcePoolProfile = new HashMap<String, String>();

    /**
     * First write wins: a later call with the same profile name is ignored even if the range
     * differs. For example, adding ("default", "1-100") and then ("default", "5-10") keeps
     * "1-100". A null range is stored as null, so the profile still counts as absent and the next
     * lookup fetches it again.
     */
    public void addToResourceProfile(String profileName, String vlanRange) {
        if (_resourcePoolProfile.get(profileName) == null) {
            _resourcePoolProfile.put(profileName, vlanRange);
        }
    }

    /**
     * Container-injected entity manager for the ProvisionDBUnit persistence unit. Each query,
     * persist, merge and remove in this class uses it, joining whatever transaction the method's
     * transaction attribute gives.
     */
    @PersistenceContext(unitName = "ProvisionDBUnit")
    private EntityManager em;

    /**
     * Profile name given to UNI interfaces and pre-staged interface data unless a VLAN CCC case
     * overrides it; also the initial value used by addPEUNIs.
     */
    private static final String DEFAULT = "default";

    // Directory of the bundled rule files, used when no external rule directory exists
    public static final String LOCAL_RULE_PATH = "rules";

    /**
     * Evaluated once when the class initialises, by checking whether the default NPE rule
     * directory exists on disk. If it does, every RuleProcessor here is built from its rule type;
     * otherwise from the bundled resource under LOCAL_RULE_PATH. Only the NPE directory is
     * checked, but the result also decides the source of the UNI and VLAN CCC rules. A directory
     * created after class load is not seen.
     */
    private static boolean EXTERNAL_RULE_FILE = new File(RuleProcessor.getDefaultRuleDir(RuleTypes.NPE_Rule)).exists();


    /**
     * An unknown id makes em.find return null, and em.remove(null) then throws
     * IllegalArgumentException, which is caught and rethrown. The new exception carries the caught
     * exception's cause, not the caught exception itself, so a failure with no cause is reported
     * with a null cause.
     */
    public boolean deleteCustomerById(int id) throws NetworkInventoryException {
        CustomerEntity cust = em.find(CustomerEntity.class, id);
        try {
            em.remove(cust);
            return true;
        } catch (Exception e) {
            logger.error("Failed to delete customer by id: [" + id + "]");
            throw new NetworkInventoryException("Failed to delete customer by id: [" + id + "]", e.getCause());
        }
    }

    /**
     * Same lookup as the overload above, but the removal goes through EntityManagerWrapper with
     * the caller's ApiContextInterface. The rethrown exception keeps the caught exception's
     * message.
     */
    public boolean deleteCustomerById(int id, ApiContextInterface apiCtx) throws NetworkInventoryException {
        CustomerEntity cust = em.find(CustomerEntity.class, id);
        try {
            EntityManagerWrapper ew = new EntityManagerWrapper(em);
            ew.remove(cust, apiCtx);
            return true;
        } catch (Exception e) {
            logger.error("Failed to delete customer by id: [" + id + "]");
            throw new NetworkInventoryException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Tries every id even after a failure and reports all failures together. Each element of ids
     * is passed as the primary key. Names of entities that failed to delete, and a fixed text for
     * ids with no row, are gathered and thrown as one exception whose message is the list's
     * toString, for example "[Acme , Cannot find customer]". The method returns true only when
     * every removal succeeded.
     */
    public boolean deleteCustomersByIds(List ids) throws NetworkInventoryException {
        ArrayList failedDelete = new ArrayList();
        for (int i = 0; i < ids.size(); i++) {
            CustomerEntity cust = em.find(CustomerEntity.class, ids.get(i));
            try {
                em.remove(cust);
            } catch (Exception e) {
                logger.error("Failed to delete customer by id: [" + ids.get(i) + "]");
                if (cust != null) {
                    failedDelete.add(cust.getName() + " ");
                } else {
                    failedDelete.add("Cannot find customer");
                }
            }
        }
        if (failedDelete.size() > 0) {
            String message = failedDelete.toString();
            throw new NetworkInventoryException(message, new Throwable(message));
        }
        return true;

    }

    /**
     * When invoked through the container, REQUIRES_NEW suspends the caller's transaction and runs
     * the query in a fresh one. Rows whose device role is CE are skipped, so only non-CE logical
     * devices are returned. Any exception during the loop is swallowed, and the devices converted
     * so far, possibly none, are returned.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public List<PEDevice> findPeDevices() {
        Query q = em.createNamedQuery("selectAllPedevices");
        List<PEDevice> result = new ArrayList<PEDevice>();
        try {
            List<LogicalDeviceEntity> pedevices = q.getResultList();
            for (LogicalDeviceEntity pedev : pedevices) {
                if (pedev.getDeviceRole().equals(DeviceRoleEnumeration.CE)) {
                    continue;
                }
                result.add(makePEDeviceDAO(pedev));
            }
        } catch (Exception ex) {

        }

        return result;
    }

    // Grabs only PEs assigned to the given domain by using the configured
    // service data locator. If there is not exactly one locator, an empty
    // list is returned.
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public List<PEDevice> findPeDevices(String domainName) {
        // The registry lookup is filtered by the capability property, so only locators advertising
        // QoS service data are candidates.
        ServiceLookupContext lookupCtx = new ServiceLookupContext();
        Properties svcProps = new Properties();
        svcProps.setProperty("capability", "QoSServiceData");
        lookupCtx.setServiceProperties(svcProps);
        Collection<ServiceDataLocator> slocs = ServiceRegistryClient.getServiceInterfaces(ServiceDataLocator.class,
            lookupCtx);
        List<PEDevice> peDevice = new ArrayList<PEDevice>();
        if (slocs.size() == 1) {
            ServiceDataLocator sd = slocs.iterator().next();
            // The locator turns the domain name into device identifiers, which are bound as the
            // collection parameter of the query; only PEs whose device id is in that list come
            // back.
            List<UniqueExternalID> colls = sd.getCmpDeviceIdList(domainName);
            Query query = em
                .createNamedQuery("net.jalnero.jmp.provisioning.jpa.networkinventory.LogicalDeviceEntity.getAllPEs_in_cmpDeviceIds");
            query.setParameter("cmpDeviceIds", colls);
            List<LogicalDeviceEntity> deviceEntList = query.getResultList();
            for (LogicalDeviceEntity dev : deviceEntList) {
                peDevice.add(makePEDeviceDAO(dev));
            }
        }
        return peDevice;
    }

    @Cursor(entityClass = "net.jalnero.jmp.provisioning.jpa.networkinventory.LogicalDeviceEntity", queryName = "net.jalnero.jmp.provisioning.jpa.networkinventory.LogicalDeviceEntity.getAllPEs")
    public PagingResult<PEDevice> getAllPEDevices(PagingContext ctx) throws Exception {
        PagingResult<PEDevice> deviceList = new PagingResult<PEDevice>();
        EntityManagerWrapper qm = new EntityManagerWrapper(em);
        try {
            List<LogicalDeviceEntity> deviceEntList = qm
                .executeNamedQuery(
                    "net.jalnero.jmp.provisioning.jpa.networkinventory.LogicalDeviceEntity.getAllPEs",
                    ctx);
            for (LogicalDeviceEntity dev : deviceEntList) {
                deviceList.add(makePEDeviceDAO(dev));
            }
        } catch (Exception ex) {
        }
        return deviceList;
    }

    @Cursor(entityClass = "net.jalnero.jmp.provisioning.jpa.networkinventory.LogicalDeviceEntity", queryName = "net.jalnero.jmp.provisioning.jpa.networkinventory.LogicalDeviceEntity.getPEsByServiceRole_in_cmpDeviceIds")
    public PagingResult<PEDevice> getAllPEDevices(PagingContext ctx, String domain) throws Exception {

        ServiceLookupContext lookupCtx = new ServiceLookupContext();
        Properties svcProps = new Properties();
        svcProps.setProperty("capability", "QoSServiceData");
        lookupCtx.setServiceProperties(svcProps);
        Collection<ServiceDataLocator> slocs = ServiceRegistryClient.getServiceInterfaces(ServiceDataLocator.class,
            lookupCtx);
        if (slocs.size() == 1) {
            ServiceDataLocator sd = slocs.iterator().next();
            List<UniqueExternalID> colls = sd.getCmpDeviceIdList(domain);
            PagingResult<PEDevice> deviceList = new PagingResult<PEDevice>();
            EntityManagerWrapper qm = new EntityManagerWrapper(em);
            try {
                // The device id list is passed as a named parameter map because this
                // executeNamedQuery overload takes parameters and the paging context together.
                Map parameters = new HashMap();
                parameters.put("cmpDeviceIds", colls);
                List<LogicalDeviceEntity> deviceEntList = qm
                    .executeNamedQuery(
                        "net.jalnero.jmp.provisioning.jpa.networkinventory.LogicalDeviceEntity.getAllPEs_in_cmpDeviceIds",
                        parameters, ctx);
                for (LogicalDeviceEntity dev : deviceEntList) {
                    deviceList.add(makePEDeviceDAO(dev));
                }
                return deviceList;
            } catch (Exception ex) {
                logger.error(ex);
                return null;
            }
        }
        return null;
    }

    /**
     * Returns the raw entities rather than DTOs. An empty list means no device has that name; null
     * means the query itself failed.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public List<LogicalDeviceEntity> findPeDeviceByName(String name) {
        Query q = em.createNamedQuery("getPedeviceByName");
        q.setParameter("propertyValue", name);
        try {
            return q.getResultList();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Uses the same name query as the PE lookups, so any logical device with the name matches,
     * whatever its role. No match gives null, two or more give a JMPException, and only the id,
     * name and UUID are copied into the result.
     */
    public CEDevice getCEDeviceByName(String name) throws Exception {
        Query q = em.createNamedQuery("getPedeviceByName");
        q.setParameter("propertyValue", name);
        LogicalDeviceEntity ceEnt = null;
        List<LogicalDeviceEntity> ceEntList = (List<LogicalDeviceEntity>) q.getResultList();
        if (ceEntList.isEmpty()) {
            return null;
        } else if (ceEntList.size() > 1) { // shouldn't happen
            throw new JMPException("Duplicate name " + name);
        }
        ceEnt = ceEntList.get(0);

        CEDevice ce = new CEDevice();
        ce.setId(ceEnt.getId());
        ce.setName(ceEnt.getName());
        ce.setCmpLogicalDeviceUUID(ceEnt.getCmpLogicalDeviceUUID());
        return ce;
    }

    /**
     * Takes the first device with the given name, of any role, and converts it; query failures are
     * swallowed and give null. validateMHG relies on the null result to report devices that do not
     * exist.
     */
    public PEDevice getPeDeviceByName(String name) {
        Query q = em.createNamedQuery("getPedeviceByName");
        q.setParameter("propertyValue", name);
        LogicalDeviceEntity pedev = null;
        try {
            List<LogicalDeviceEntity> res = (List<LogicalDeviceEntity>) q.getResultList();
            if (!res.isEmpty()) {
                pedev = res.get(0);
            }
        } catch (Exception e) {

        }
        if (pedev != null) {
            return makePEDeviceDAO(pedev);
        } else {
            return null;
        }
    }

    /**
     * When no row matches, pe stays null and makePEDeviceDAO(null) throws a NullPointerException
     * at its first field access. The catch turns that into a null result, so null means either no
     * match or a failed query.
     */
    @Override
    public PEDevice findPeDeviceByCMPDeviceId(int devId) {
        Query q = em.createNamedQuery("getPedeviceByCMPDeviceId");
        q.setParameter("propertyValue", devId);
        LogicalDeviceEntity pe = null;
        try {
            List<LogicalDeviceEntity> res = (List<LogicalDeviceEntity>) q.getResultList();
            if (!res.isEmpty()) {
                pe = res.get(0);
            }
            return makePEDeviceDAO(pe);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same null handling as findPeDeviceByCMPDeviceId: an empty result reaches
     * makePEDeviceDAO(null), and the resulting exception is turned into null. When invoked through
     * the container it runs in its own transaction.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public PEDevice findPeDeviceByMEId(int devId) {
        Query q = em.createNamedQuery("getPedeviceByMEId");
        q.setParameter("propertyValue", devId);
        LogicalDeviceEntity pe = null;
        try {
            List<LogicalDeviceEntity> res = (List<LogicalDeviceEntity>) q.getResultList();
            if (!res.isEmpty()) {
                pe = res.get(0);
            }
            return makePEDeviceDAO(pe);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True when any logical device has the name, whatever its role, so CE names count as well.
     * When invoked through the container it runs in a new transaction and sees only committed
     * rows. Calls from inside this class, such as savePeDevice, are plain Java calls and keep the
     * caller's transaction.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public boolean isPeDevice(String name) {
        Query q = em.createNamedQuery("getPedeviceByName");
        q.setParameter("propertyValue", name);
        List result = q.getResultList();
        if (!result.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Primary-key lookup with no role check; unknown ids give null. reSyncPECapability, addPEUNIs
     * and performTroubleShooting all start from this method.
     */
    @Override
    public PEDevice findPeDeviceById(int devId) {
        LogicalDeviceEntity pedev = em.find(LogicalDeviceEntity.class, devId);
        if (pedev != null) {
            return makePEDeviceDAO(pedev);
        } else {
            return null;
        }
    }

    /**
     * Tries the logical device table first and only falls back to multi-homed groups when no
     * device has that id. If both tables hold the same id, the device wins. The return type is
     * Object, so callers must test which DTO they received.
     */
    public Object findPeOrMHGById(int devId) {
        LogicalDeviceEntity pedev = em.find(LogicalDeviceEntity.class, devId);
        if (pedev != null) {
            return makePEDeviceDAO(pedev);
        } else {
            MultiHomedGroupEntity mhg = em.find(MultiHomedGroupEntity.class, devId);
            if (mhg != null) {
                return makeMultiHomedGroupFromEntity(mhg);
            } else {
                return null;
            }
        }
    }

    /**
     * Primary-key lookup with no role check; only the id, UUID and name are copied, and the
     * address fields of the CE are left unset.
     */
    public CEDevice findCEDeviceById(int devId) {
        LogicalDeviceEntity cedev = em.find(LogicalDeviceEntity.class, devId);
        if (cedev != null) {
            CEDevice ce = new CEDevice();
            ce.setId(cedev.getId());
            ce.setCmpLogicalDeviceUUID(cedev.getCmpLogicalDeviceUUID());
            ce.setName(cedev.getName());
            return ce;
        } else {
            return null;
        }
    }

    /**
     * Loads every requested id in one query and keys the result by entity id. Ids with no row are
     * simply absent from the map, and repeated ids collapse to one entry.
     */
    public Map<Integer, PEDevice> findPeDevices(Collection<Integer> deviceIds) {
        Map<Integer, PEDevice> devMap = new HashMap<Integer, PEDevice>();
        Query q = em.createNamedQuery("Get_Logical_Devices_For_Ids");
        q.setParameter("varList", deviceIds);
        List<LogicalDeviceEntity> deviceList = (List<LogicalDeviceEntity>) q.getResultList();
        for (LogicalDeviceEntity dev : deviceList) {
            devMap.put(dev.getId(), makePEDeviceDAO(dev));
        }
        return devMap;
    }

    /**
     * The role is forced to CE whatever the caller set. The management and loopback addresses fall
     * back to fixed default strings when null. The generated id is written back into the argument,
     * and that same object is returned.
     */
    public CEDevice saveCEDevice(CEDevice ce) throws NetworkInventoryException {
        LogicalDeviceEntity objEnt = new LogicalDeviceEntity();
        try {
            objEnt.setName(ce.getName());
            objEnt.setCmpLogicalDeviceUUID(ce.getCmpLogicalDeviceUUID());
            objEnt.setDeviceRole(DeviceRoleEnumeration.CE);
            if (ce.getManagementAddress() == null) {
                objEnt.setManagementAddr("1.1.1.1");
            } else {
                objEnt.setManagementAddr(ce.getManagementAddress());
            }
            if (ce.getLoopbackAddress() == null) {
                objEnt.setLoopbackAddr("2.2.2.2");
            } else {
                objEnt.setLoopbackAddr(ce.getLoopbackAddress());
            }
            em.persist(objEnt);

            ce.setId(objEnt.getId());
            return ce;
        } catch (Exception e) {
            logger.error("Failed to save CE device: " + ce);
            throw new NetworkInventoryException("Failed to save CE device", e.getCause());
        }

    }

    /**
     * A name already used by any logical device is logged and yields null without an exception.
     * Otherwise makePedevice resolves, and may create, the autonomous system and its pools before
     * the persist, and the returned DTO is rebuilt from the persisted entity.
     */
    public PEDevice savePeDevice(PEDevice peDeviceDAO) throws NetworkInventoryException {
        PEDevice pe = null;
        try {
            if (!isPeDevice(peDeviceDAO.getName())) {
                LogicalDeviceEntity objEnt = makePedevice(peDeviceDAO);
                em.persist(objEnt);
                pe = makePEDeviceDAO(objEnt);
            } else {
                logger.error("Failed to save PE device: " + peDeviceDAO + " - duplicate device name not allowed");
            }
            return pe;
        } catch (Exception e) {
            logger.error("Failed to save PE device: " + peDeviceDAO);
            throw new NetworkInventoryException("Failed to save PE device", e.getCause());
        }
    }

    /**
     * Same duplicate-name rule and AS resolution as the overload above; only the persist goes
     * through EntityManagerWrapper with the caller's context.
     */
    @Override
    public PEDevice savePeDevice(PEDevice peDeviceDAO, ApiContextInterface apiCtx) throws NetworkInventoryException {
        PEDevice pe = null;
        try {
            if (!isPeDevice(peDeviceDAO.getName())) {
                LogicalDeviceEntity objEnt = makePedevice(peDeviceDAO);
                EntityManagerWrapper ew = new EntityManagerWrapper(em);
                ew.persist(objEnt, apiCtx);
                pe = makePEDeviceDAO(objEnt);
            } else {
                logger.error("Failed to save PE device: " + peDeviceDAO + " - duplicate device name not allowed");
            }
            return pe;
        } catch (Exception e) {
            logger.error("Failed to save PE device: " + peDeviceDAO);
            e.printStackTrace();
            throw new NetworkInventoryException("Failed to save PE device", e.getCause());
        }
    }

    @Override
    public void updatePeDeviceRole(PEDevice peDeviceDAO, ApiContextInterface apiCtx) throws NetworkInventoryException {
        PEDevice pe = null;
        try {
            if (isPeDevice(peDeviceDAO.getName())) {
                LogicalDeviceEntity objEnt = em.find(LogicalDeviceEntity.class, peDeviceDAO.getId());
                objEnt.setServiceRole(peDeviceDAO.getSerRole());
                em.merge(objEnt);
            }
        } catch (Exception e) {
            logger.error("Failed to update PE device role: " + peDeviceDAO);
            e.printStackTrace();
            throw new NetworkInventoryException("Failed to update PE device role", e.getCause());
        }
    }

    @Override
    public List<PEInterface> findInterfacesByPedeviceId(int peDevId) {
        // Reads the interfaces through the device entity's relation instead of a query; an unknown
        // device id gives an empty list, not null.
        LogicalDeviceEntity dev = em.find(LogicalDeviceEntity.class, peDevId);
        List<PEInterface> result = new ArrayList<PEInterface>();
        if (dev == null) {
            logger.debug("Failed to find PE device by id: [" + peDevId + "]");
            return result;
        }

        for (ServiceAccessPointEntity peIf : dev.getPEInterfaces()) {
            result.add(makePEInterfaceDAO(peIf));
        }

        return result;
    }

    // Returns the interfaces whose encapsulation matches the given one or is NONE;
    // fe interfaces are always included.
    public List<PEInterface> findInterfacesByPedeviceIdandEncap(int peDevId, String encap) {
        LogicalDeviceEntity dev = em.find(LogicalDeviceEntity.class, peDevId);
        List<PEInterface> result = new ArrayList<PEInterface>();
        if (dev == null) {
            logger.debug("Failed to find PE device by id: [" + peDevId + "]");
            return result;
        }
        for (ServiceAccessPointEntity peIf : dev.getPEInterfaces()) {

            // Interfaces whose names start with "fe" are taken without looking at encapsulation.
            if (peIf.getName().startsWith("fe")) {
                result.add(makePEInterfaceDAO(peIf));
            } else {

                // Hyphens in the requested encapsulation become underscores before a
                // case-insensitive compare with the enum name, so "vlan-ccc" matches VLAN_CCC.
                // Interfaces with NONE encapsulation match any request.
                if (peIf.getEncapsulation().name().equalsIgnoreCase(encap.replace('-', '_'))
                    || peIf.getEncapsulation().name().equalsIgnoreCase("NONE")) {
                    result.add(makePEInterfaceDAO(peIf));
                }
            }

        }
        return result;
    }

    @Override
    public void setPEInterfaceReservationStatus(int peId, String ifName, boolean state)
        throws NetworkInventoryException {
        // Takes the first interface matching device id and name. No match makes get(0) throw
        // IndexOutOfBoundsException, which is wrapped into NetworkInventoryException.
        try {
            Query q = em
                .createNamedQuery("net.jalnero.jmp.provisioning.jpa.networkinventory.ServiceAccessPointEntity.findBypeIdAndIntfName");
            q.setParameter("peId", peId);
            q.setParameter("intfName", ifName);
            ServiceAccessPointEntity ifEntity = (ServiceAccessPointEntity) q.getResultList().get(0);
            ifEntity.setReserved(state);
            em.merge(ifEntity);
        } catch (Exception e) {
            logger.error("Failed to set PEInteface state: " + ifName);
            throw new NetworkInventoryException("Failed to set PEInteface state", e.getCause());
        }

    }

    /**
     * bDeduct true subtracts bw and false adds it back. For example, 1000 available with bw 200
     * becomes 800 on deduct and 1200 on release; nothing here bounds the value. There is no try
     * block, so an absent interface surfaces as the runtime exception from get(0).
     */
    public void updatePEInterfaceAvailableBW(int peId, String ifName, int bw, boolean bDeduct)
        throws NetworkInventoryException {
        Query q = em
            .createNamedQuery("net.jalnero.jmp.provisioning.jpa.networkinventory.ServiceAccessPointEntity.findBypeIdAndIntfName");
        q.setParameter("peId", peId);
        q.setParameter("intfName", ifName);
        ServiceAccessPointEntity ifEntity = (ServiceAccessPointEntity) q.getResultList().get(0);
        int newBW = ifEntity.getAvailableBW();
        if (bDeduct) {
            newBW -= bw;
        } else {
            newBW += bw;
        }
        ifEntity.setAvailableBW(newBW);
        em.merge(ifEntity);

    }

    public net.jalnero.jmp.provisioning.networkinventory.PEInterface savePeInterface(PEInterface peInterface)
        throws NetworkInventoryException {
        // Rejected before conversion because makePEInterface needs the DTO and its PE device to
        // look up the parent entity.
        if (peInterface == null) {
            throw new NetworkInventoryException("PEInterface argument cannot be null", null);
        }

        // Conversion happens outside the try, so an absent parent device or a null PE device on
        // the DTO fails with a runtime exception rather than NetworkInventoryException.
        ServiceAccessPointEntity objEnt = makePEInterface(peInterface);
        try {
            em.persist(objEnt);
        } catch (Exception e) {
            logger.error("Failed to save PEInteface: " + peInterface);
            throw new NetworkInventoryException("Failed to save PEInterface", e.getCause());
        }
        return makePEInterfaceDAO(objEnt);
    }

    public net.jalnero.jmp.provisioning.networkinventory.PEInterface savePeInterface(PEInterface peInterface,
        ApiContextInterface apiCtx) throws NetworkInventoryException {
        if (peInterface == null) {
            throw new NetworkInventoryException("PEInterface argument cannot be null", null);
        }

        // Same conversion as the overload above; only the persist goes through
        // EntityManagerWrapper with the caller's context.
        ServiceAccessPointEntity objEnt = makePEInterface(peInterface);
        try {

            EntityManagerWrapper ew = new EntityManagerWrapper(em);
            ew.persist(objEnt, apiCtx);
        } catch (Exception e) {
            logger.error("Failed to save PEInteface: " + peInterface);
            throw new NetworkInventoryException("Failed to save PEInterface", e.getCause());
        }
        return makePEInterfaceDAO(objEnt);
    }

    /**
     * Each item is handled in its own try, so a failure on one interface is logged and the loop
     * goes on with the next. No exception reaches the caller. For each item the interface is
     * persisted first; then, if configuration allows it and the item carries a VLAN pool, a pool
     * is created, tied to the new interface, and every VLAN id already used by the item's
     * connection termination points is marked as allocated.
     */
    @Override
    public void savePeInterfaces(List<PreStagingInterfaceData> psd, ApiContextInterface apiCtx)
        throws NetworkInventoryException {
        if (logger.isTraceEnabled()) {
            logger.trace("Entering NetworkInventoryManagerBean.savePeInterfaces(): " + System.currentTimeMillis());
        }
        // Looked up once per call and reused for every item.
        ResourcePoolManager resourcePoolMgr = (ResourcePoolManager) JxServiceLocator
            .lookup("ResourcePoolManagerEJB");

        for (PreStagingInterfaceData peif : psd) {
            ServiceAccessPointEntity objEnt = makePEInterface(peif.getUniInterface());
            try {
                em.persist(objEnt);
                // create ResourcePool
                if (ProvisioningConfiguration.getInstance().populateResourcePoolDuringProvisioning()
                    && peif.getVlanResourcePool() != null) {

                    // The pool is built from the item's own VLAN pool definition.
                    VLANIdResourcePool vlanResourcePool = new VLANIdResourcePool(peif.getVlanResourcePool());
                    ResourcePool resourcePool = resourcePoolMgr.createResourcePool(vlanResourcePool);
                    // The pool is tied to the interface's entity id, so the persist above must
                    // already have assigned that id.
                    resourcePoolMgr.associateRPandME_DisregardExistingAssoc(resourcePool.getIdentifier(),
                        new UUId(objEnt.getId()));

                    Collection<ConnectionTerminationPoint> ctps = peif.getCtps();
                    if (ctps != null) {
                        // A TreeSet keeps the used ids sorted and unique, so ids repeated across
                        // CTPs or overlapping ranges are allocated once in bulk mode.
                        TreeSet<Long> sortedVLANIds = new TreeSet<Long>();
                        for (ConnectionTerminationPoint ctp : ctps) {
                            int usedVland = -1;
                            int vlanRangeStart = -1;
                            int vlanRangeEnd = -1;

                            // Precedence is the explicit VLAN id, then the outer tag, then a
                            // range. A non-numeric outer tag throws NumberFormatException, which
                            // reaches the outer catch and abandons the remaining CTPs of this
                            // interface after the interface and its pool were already created.
                            if (ctp.getVlanId() != null) {
                                usedVland = ctp.getVlanId();
                            } else if (ctp.getVlanTagsOuter() != null) {
                                usedVland = Integer.parseInt(ctp.getVlanTagsOuter());
                            } else if (ctp.getVlanIdRange() != null && !ctp.getVlanIdRange().isEmpty()) {
                                String rangeString = ctp.getVlanIdRange();
                                // Range is represented as <Start Id>-<End ID>.
                                // This check makes sure that the range string has
                                // been declared properly.
                                if (rangeString.matches("^[0-9]+-[0-9]+$")) {
                                    String[] vlanRangeBoundaries = rangeString.split("-");
                                    if (vlanRangeBoundaries.length == 2) {
                                        vlanRangeStart = Integer.parseInt(vlanRangeBoundaries[0]);
                                        vlanRangeEnd = Integer.parseInt(vlanRangeBoundaries[1]);
                                    }
                                }
                            }

                            if (usedVland != -1) {

                                // If single mark is enabled then mark every vlan id. Otherwise all vlan ids
                                // are bulk marked when processing is finished
                                if (!ProvisioningConfiguration.getInstance().bulkMarkingDuringImport()) {
                                    resourcePoolMgr.allocateSpecificItem(resourcePool.getIdentifier(), usedVland);
                                }
                                sortedVLANIds.add(new Long(usedVland));

                            } else if (vlanRangeStart != -1 && vlanRangeEnd != -1) {
                                // Generate and mark every VLAN Id of the range
                                for (int i = vlanRangeStart; i <= vlanRangeEnd; i++) {
                                    // If single mark is enabled then mark every vlan id. Otherwise all vlan
                                    // ids are bulk marked when processing is finished
                                    if (!ProvisioningConfiguration.getInstance().bulkMarkingDuringImport()) {
                                        resourcePoolMgr.allocateSpecificItem(resourcePool.getIdentifier(), i);
                                    }
                                    sortedVLANIds.add(new Long(i));
                                }
                            }
                        }

                        // If multi mark is enabled then marks all vlan id in one shot
                        if (ProvisioningConfiguration.getInstance().bulkMarkingDuringImport()) {
                            resourcePoolMgr.allocateSpecificItemSet(resourcePool.getIdentifier(), sortedVLANIds);
                        }
                    }
                }
            } catch (Exception e) {
                logger.error("Failed to save PEInteface: " + peif.getUniInterface().getName());
            }
        }
        if (logger.isTraceEnabled()) {
            logger.trace("Leaving NetworkInventoryManagerBean.savePeInterfaces(): " + System.currentTimeMillis());
        }
    }

    /**
     * For each named interface, the VLAN pool tied to it is deleted and dissociated, and then the
     * interface row is removed with a bulk delete. A failure while finding the interface or its
     * pool is logged, and the row delete is still attempted. An unknown device id only logs and
     * returns.
     */
    public void deletePEUNIs(int peDeviceId, Collection<String> intfNameList) {
        ResourcePoolManager rpMgr = (ResourcePoolManager) JxServiceLocator.lookup("ResourcePoolManagerEJB");
        LogicalDeviceEntity pe = em.find(LogicalDeviceEntity.class, peDeviceId);
        if (pe == null) {
            logger.debug("Device not foud for id: " + peDeviceId);
            return;
        }
        // Both queries are created once with the device id bound, and each loop iteration rebinds
        // only the interface name.
        Query fq = em
            .createNamedQuery("net.jalnero.jmp.provisioning.jpa.networkinventory.ServiceAccessPointEntity.findBypeIdAndIntfName");
        fq.setParameter("peId", peDeviceId);

        Query q = em
            .createNamedQuery("net.jalnero.jmp.provisioning.jpa.networkinventory.ServiceAccessPointEntity.deleteBypeIdAndIntfName");
        q.setParameter("peId", peDeviceId);

        for (String intfName : intfNameList) {
            logger.debug("Deleting PE interface " + intfName + " of [" + peDeviceId + "]");
            fq.setParameter("intfName", intfName);
            try {
                List<ServiceAccessPointEntity> endpts = fq.getResultList();
                if (endpts != null && !endpts.isEmpty()) {
                    // When several rows match, only the first one's pool is cleaned up.
                    if (endpts.size() > 1) {
                        logger.warn("More than one ServiceAccessPoint record found for " + intfName + " on device "
                            + peDeviceId);
                    }

                    int meId = endpts.get(0).getId();
                    ResourcePool rp = rpMgr.getRPByMEandRPType(new UUId(meId),
                        ResourcePool.ResourcePoolTypes.VLAN_IDENTIFIER);
                    if (rp != null) {
                        // The pool is deleted before it is dissociated from the interface id.
                        rpMgr.deleteResourcePool(rp.getIdentifier());
                        rpMgr.dissociateRPandME(rp.getIdentifier(), new UUId(meId));
                    }
                }
            } catch (Exception e) {
                logger.warn("Finding interface id for " + intfName + " on device " + peDeviceId + " failed", e);
            }

            q.setParameter("intfName", intfName);
            try {
                // executeUpdate works directly on the database, so interface entities already
                // loaded into this persistence context by the find query are not removed from it.
                q.executeUpdate();
            } catch (Exception e) {
                logger.debug("Failed to delete interface: [" + pe.getName() + ", " + intfName + "]");
            }
        }
    }


    /**
     * Builds pre-staging data for each physical port of the device whose name is in intfNameList
     * and hands the batch to savePeInterfaces. Requested names that match no port are skipped
     * silently, and a name listed twice produces two entries.
     */
    public void addPEUNIs(int peDeviceId, Collection<String> intfNameList) {

        PEDevice peDev = findPeDeviceById(peDeviceId);
        if (peDev == null) {
            logger.debug("Device not foud for id: " + peDeviceId);
            return;
        }

        InventoryManager invMgr = (InventoryManager) JxServiceLocator.lookup("InventoryManagerEJB");
        List<PreStagingInterfaceData> psds = new ArrayList<PreStagingInterfaceData>();
        ApiContext actx1 = new ApiContext();
        String vlanProfileName = DEFAULT;

        // Ports come from the inventory manager by the device's managed element id, the same
        // source role discovery uses.
        for (PhysicalTerminationPoint ptp : invMgr.getPtpsByMeIdForRoleDiscovery(peDev.getMeID())) {
            for (String intfName : intfNameList) {
                if (intfName.equals(ptp.getName())) {
                    PEInterface uniInterface = new PEInterface();
                    uniInterface.setName(ptp.getName());
                    uniInterface.setIPAddress(ptp.getIpAddr());
                    uniInterface.setPEDevice(peDev);
                    uniInterface.setInterfaceDescription(ptp.getDescription());
                    uniInterface.setEncapsulation(ptp.getEncapsulation());
                    uniInterface.setAdminStatus(ptp.getAdminStatus());
                    uniInterface.setOperationStatus(ptp.getOperationStatus());
                    uniInterface.setInterfaceSpeed(ptp.getSpeed());

                    // Reset for every matched port so a previous VLAN CCC port does not carry its
                    // profile over.
                    vlanProfileName = DEFAULT;
                    // VLAN_CCC interfaces use the vlan-ccc profile
                    if (PhysicalTerminationPoint.PTPEncapsulationTypes.VLAN_CCC.equals(uniInterface.getEncapsulation())) {
                        vlanProfileName = "vlan-ccc";
                    }
                    psds.add(new PreStagingInterfaceData(uniInterface, ptp.getCtps(), vlanProfileName));
                }
            }
        }

        try {
            savePeInterfaces(psds, actx1);
        } catch (NetworkInventoryException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds full DTOs, including the MOID and image details, so each customer may trigger image
     * lookups and, through imageHandlingForCustomer, a database write. Query failures are logged
     * and give whatever was built before the failure.
     */
    public List<Customer> findCustomers() {
        Query q = em
            .createNamedQuery("net.jalnero.jmp.provisioning.jpa.networkinventory.CustomerEntity.getAllCustomers");
        List<Customer> result = new ArrayList<Customer>();
        try {
            List<CustomerEntity> custList = q.getResultList();
            for (CustomerEntity cust : custList) {
                result.add(makeCustomerDAO(cust, false));
            }
        } catch (Exception e) {
            logger.error("Find for all the customer failed", e);
        }
        return result;
    }

    /**
     * Same query as findCustomers, but converts with the UI flag, which skips the MOID and image
     * lookups, so those fields stay unset.
     */
    public List<Customer> findUICustomers() {
        Query q = em
            .createNamedQuery("net.jalnero.jmp.provisioning.jpa.networkinventory.CustomerEntity.getAllCustomers");
        List<Customer> result = new ArrayList<Customer>();
        try {
            List<CustomerEntity> custList = q.getResultList();
            for (CustomerEntity cust : custList) {
                result.add(makeCustomerDAO(cust, true));
            }
        } catch (Exception e) {
            logger.error("Find for all the customer failed", e);
        }
        return result;
    }

    @Cursor(entityClass = "net.jalnero.jmp.provisioning.jpa.networkinventory.ServiceAccessPointEntity", queryName = "net.jalnero.jmp.provisioning.jpa.networkinventory.ServiceAccessPointEntity.findBypeId")
    public PagingResult<PEInterface> findInterfacesByPedeviceId(int peDevId, PagingContext ctx) {
        PagingResult<PEInterface> result = new PagingResult<PEInterface>();
        EntityManagerWrapper qm = new EntityManagerWrapper(em);
        List<ServiceAccessPointEntity> intfList = null;
        HashMap namedParams = new HashMap();
        namedParams.put("peId", peDevId);
        try {
            intfList = qm
                .executeNamedQuery(
                    "net.jalnero.jmp.provisioning.jpa.networkinventory.ServiceAccessPointEntity.findBypeId",
                    namedParams, ctx);
            for (ServiceAccessPointEntity peIf : intfList) {
                result.add(makePEInterfaceDAO(peIf));
            }
        } catch (Exception e) {
            logger.debug("Failed to find interfaces for PE device by id: [" + peDevId + "]");
        }
        return result;
    }

    @Cursor(entityClass = "net.jalnero.jmp.provisioning.jpa.networkinventory.ServiceAccessPointEntity", queryName = "net.jalnero.jmp.provisioning.jpa.networkinventory.ServiceAccessPointEntity.findBypeId")
    public PagingResult<String> findInterfaceEncapsByPedeviceId(int peDevId,PagingContext ctx) {
        PagingResult<String> result = new PagingResult<String>();
        EntityManagerWrapper qm = new EntityManagerWrapper(em);
        List<ServiceAccessPointEntity> intfList = null;
        HashMap namedParams = new HashMap();
        namedParams.put("peId", peDevId);
        try {
            intfList = qm
                .executeNamedQuery(
                    "net.jalnero.jmp.provisioning.jpa.networkinventory.ServiceAccessPointEntity.findBypeId",
                    namedParams, ctx);
            for (ServiceAccessPointEntity peIf : intfList) {
                result.add(makePEInterfaceDAO(peIf).getEncapsulation().toString());
            }
        } catch (Exception e) {
            logger.debug("Failed to find interface encaps for PE device by id: [" + peDevId + "]");
        }
        return result;
    }

    @Cursor(entityClass = "net.jalnero.jmp.provisioning.jpa.networkinventory.ServiceAccessPointEntity", queryName = "net.jalnero.jmp.provisioning.jpa.networkinventory.ServiceAccessPointEntity.findBypeIdAndIntfName")
    public PagingResult<PEInterface> findInterfaceByPedeviceIdInterfaceName(int pedeviceId, String ifName,
        PagingContext ctx) {
        PagingResult<PEInterface> result = new PagingResult<PEInterface>();
        EntityManagerWrapper qm = new EntityManagerWrapper(em);
        List<ServiceAccessPointEntity> intfList = null;
        HashMap namedParams = new HashMap();
        namedParams.put("peId", pedeviceId);
        namedParams.put("intfName", ifName);

        try {
            intfList = qm
                .executeNamedQuery(
                    "net.jalnero.jmp.provisioning.jpa.networkinventory.ServiceAccessPointEntity.findBypeIdAndIntfName",
                    namedParams, ctx);
            for (ServiceAccessPointEntity peIf : intfList) {
                result.add(makePEInterfaceDAO(peIf));
            }
        } catch (Exception e) {
            logger.debug("Failed to find interface for PE device by id: [" + pedeviceId + "] and interface name: ["
                + ifName + "]");
        }
        return result;

    }

    /**
     * Unpaged form: the first match or null. There is no try block, so query failures propagate to
     * the caller.
     */
    public PEInterface findInterfaceByPedeviceIdInterfaceName(int pedeviceId, String ifName) {
        PEInterface result = null;
        Query query = em
            .createNamedQuery("net.jalnero.jmp.provisioning.jpa.networkinventory.ServiceAccessPointEntity.findBypeIdAndIntfName");
        query.setParameter("peId", pedeviceId);
        query.setParameter("intfName", ifName);
        List<ServiceAccessPointEntity> retList = query.getResultList();
        if (retList != null && retList.size() > 0) {
            result = makePEInterfaceDAO(retList.get(0));
        }
        return result;

    }

    /**
     * setFirstResult(0) and setMaxResults(1) limit the fetch to one row, so the interface chosen
     * is the first in the named query's ordering. This overload binds only the device id.
     */
    public PEInterface findDefaultAvailableInterface(int pedeviceId) {
        PEInterface result = null;
        Query query = em
            .createNamedQuery("net.jalnero.jmp.provisioning.jpa.networkinventory.ServiceAccessPointEntity.findDefaultAvailableIntf");
        query.setParameter("peId", pedeviceId);
        query.setFirstResult(0);
        query.setMaxResults(1);

        List<ServiceAccessPointEntity> retList = query.getResultList();
        if (retList != null && retList.size() > 0) {
            result = makePEInterfaceDAO(retList.get(0));
        }
        return result;

    }

    public PEInterface findDefaultAvailableInterface(int pedeviceId, String phyencap) {
        PEInterface result = null;
        Query query = em
            .createNamedQuery("net.jalnero.jmp.provisioning.jpa.networkinventory.ServiceAccessPointEntity.findDefaultAvailableIntf");
        query.setParameter("peId", pedeviceId);

        // The encapsulation text is converted to the enum, and NONE is bound separately as
        // encapNone, so both values reach the query as distinct parameters.
        query.setParameter("encap", PhysicalTerminationPoint.PTPEncapsulationTypes.getEncapsulationType(phyencap));
        query.setParameter("encapNone", PhysicalTerminationPoint.PTPEncapsulationTypes.NONE);
        query.setFirstResult(0);
        query.setMaxResults(1);

        List<ServiceAccessPointEntity> retList = query.getResultList();
        if (retList != null && retList.size() > 0) {
            result = makePEInterfaceDAO(retList.get(0));
        }
        return result;

    }

    @Cursor(entityClass = "net.jalnero.jmp.provisioning.jpa.networkinventory.CustomerEntity", queryName = "net.jalnero.jmp.provisioning.jpa.networkinventory.CustomerEntity.getAllCustomers")
    public PagingResult<Customer> getAllCustomers(PagingContext ctx) throws Exception {
        PagingResult<Customer> customerList = new PagingResult<Customer>();
        EntityManagerWrapper qm = new EntityManagerWrapper(em);
        List<CustomerEntity> customerEntList = qm.executeNamedQuery(
            "net.jalnero.jmp.provisioning.jpa.networkinventory.CustomerEntity.getAllCustomers", ctx);
        try {
            for (CustomerEntity cust : customerEntList) {
                customerList.add(makeCustomerDAO(cust, false));
            }
        } catch (Exception e) {
            throw new NetworkInventoryException(e);
        }
        return customerList;

    }

    public Customer saveCustomer(Customer custDAO) throws NetworkInventoryException {
        // makeCustomer runs before the try and needs non-null create and last-update dates, so a
        // null date fails with an unwrapped NullPointerException.
        CustomerEntity custEnt = makeCustomer(custDAO);
        try {
            em.persist(custEnt);
            // Flushing right away makes the insert happen inside this try, so a duplicate-key
            // failure is caught and translated into a readable message here instead of appearing
            // at commit.
            em.flush();
        } catch (EntityExistsException e) {
            logger.error("Failed to save Customer: " + custDAO);
            DuplicateKeyException de = new DuplicateKeyException();
            throw new NetworkInventoryException(de.parseDuplicateException(e));
        } catch (Exception e) {
            throw new NetworkInventoryException(e);
        }
        return makeCustomerDAO(custEnt, false);
    }

    public Customer saveCustomer(Customer custDAO, ApiContextInterface apiCtx) throws NetworkInventoryException {
        CustomerEntity custEnt = makeCustomer(custDAO);
        // The uploaded image is found by prefixing its name with "user_defined_", so an upload
        // "logo.png" is looked up as "user_defined_logo.png". When the image manager or the image
        // cannot be found, the customer is saved without an image id.
        if (custDAO.getUpload() != null) {
            ImageManager imgMgr = (ImageManager) JxServiceLocator.lookup("cmp.systemService.ImageManagerEJB");
            if (imgMgr != null) {
                ImageInfo imageInfo = imgMgr.getImageInfo("user_defined_" + custDAO.getUpload());
                if (imageInfo != null) {
                    custEnt.setImageId(imageInfo.getImageId());
                }
            }
        }
        try {
            EntityManagerWrapper ew = new EntityManagerWrapper(em);
            ew.persist(custEnt, apiCtx);
            ew.flush(apiCtx);
        } catch (EntityExistsException e) {
            logger.error("Failed to save Customer: " + custDAO);
            DuplicateKeyException de = new DuplicateKeyException();
            throw new NetworkInventoryException(de.parseDuplicateException(e));
        } catch (Exception e) {
            throw new NetworkInventoryException(e);
        }
        return makeCustomerDAO(custEnt, false);
    }

    public Customer updateCustomer(Customer newCustDAO) throws NetworkInventoryException {
        // An unknown id leaves oldCustomer null and fails with a NullPointerException before the
        // try.
        CustomerEntity oldCustomer = em.find(CustomerEntity.class, newCustDAO.getId());
        CustomerEntity newCustomer = makeCustomer(newCustDAO);
        // A fresh entity is built from the DTO, and only the id and the stored version are copied
        // from the database row. The merge therefore overwrites every other column with the DTO's
        // values, and the optimistic version used is the current one rather than one the client
        // held. Unlike the ApiContextInterface overload, the stored image id is not carried over,
        // and makeCustomer does not set one.
        newCustomer.setId(oldCustomer.getId());
        newCustomer.setVersion(oldCustomer.getVersion());
        try {
            em.merge(newCustomer);
            em.flush();
        } catch (EntityExistsException e) {
            logger.error("Failed to modify Customer" + newCustDAO.getName());
            DuplicateKeyException de = new DuplicateKeyException();
            throw new NetworkInventoryException(de.parseDuplicateException(e));

        } catch (Exception e) {
            throw new NetworkInventoryException(e);
        }
        return makeCustomerDAO(newCustomer, false);
    }

    public Customer updateCustomer(Customer newCustDAO, ApiContextInterface apiCtx) throws NetworkInventoryException {
        CustomerEntity oldCustomer = em.find(CustomerEntity.class, newCustDAO.getId());
        CustomerEntity newCustomer = makeCustomer(newCustDAO);
        newCustomer.setId(oldCustomer.getId());
        newCustomer.setVersion(oldCustomer.getVersion());
        // A new upload replaces the image id; an upload whose image cannot be found leaves the id
        // unset. Without an upload, the stored image id is kept.
        if (newCustDAO.getUpload() != null) {
            ImageManager imgMgr = (ImageManager) JxServiceLocator.lookup("cmp.systemService.ImageManagerEJB");
            if (imgMgr != null) {
                ImageInfo imageInfo = imgMgr.getImageInfo("user_defined_" + newCustDAO.getUpload());
                if (imageInfo != null) {
                    newCustomer.setImageId(imageInfo.getImageId());
                }
            }
        } else {
            newCustomer.setImageId(oldCustomer.getImageId());

        }
        try {
            EntityManagerWrapper ew = new EntityManagerWrapper(em);
            ew.merge(newCustomer, apiCtx);
            ew.flush(apiCtx);
        } catch (EntityExistsException e) {
            logger.error("Failed to modify Customer" + newCustDAO.getName());
            DuplicateKeyException de = new DuplicateKeyException();
            throw new NetworkInventoryException(de.parseDuplicateException(e));

        } catch (Exception e) {
            throw new NetworkInventoryException(e);
        }
        return makeCustomerDAO(newCustomer, false);
    }

    public Customer findCustomerById(int customerid) {
        // Unknown ids give null; a found customer gets the full DTO, including the MOID and image
        // details.
        CustomerEntity cust = em.find(CustomerEntity.class, customerid);
        if (cust == null) {
            return null;
        }
        return makeCustomerDAO(cust, false);
    }


    /**
     * Converts with the UI flag, so the MOID and image fields are left unset. Ids with no row are
     * simply absent from the result.
     */
    public Collection<Customer> findCustomersByIds(ArrayList customerIds) {
        Query query = em.createNamedQuery("net.jalnero.jmp.provisioning.jpa.networkinventory.CustomerEntity.getAllCustomersByIds");
        query.setParameter("varList",customerIds);
        Collection<Customer> custList = new ArrayList<Customer>();
        List result = query.getResultList();
        for(Object entity:result) {
            Customer customer = makeCustomerDAO((CustomerEntity)entity,true);
            custList.add(customer);
        }
        return custList;
    }

    /**
     * Classifies the physical ports of an existing PE that are not yet saved as its interfaces,
     * matching by name, and returns one role assignment per port without persisting anything. An
     * empty list is returned when the managed element cannot be found or its configuration cannot
     * be fetched. A failure while parsing or classifying is logged, and the assignments made
     * before it are returned.
     */
    public Collection<InterfaceRoleAssignment>  autoAssignNetworkRoles(PEDevice dev) {
        IConfigurationService configSvc = (IConfigurationService) JxServiceLocator.lookup("ConfigServiceEJB");
        ResourcePoolManager rpMgr = (ResourcePoolManager) JxServiceLocator.lookup("ResourcePoolManagerEJB");
        ArrayList<InterfaceRoleAssignment> roleIntfs = new ArrayList<InterfaceRoleAssignment>();
        Set<Integer> phyIds = new HashSet<Integer>();
        Map<Integer, String> cfgData = new HashMap<Integer, String>();

        InventoryManager invMgr = (InventoryManager) JxServiceLocator.lookup("InventoryManagerEJB");
        ManagedElement me = invMgr.findManagedElementById(dev.getMeID());
        if (me == null) {
            logger.error("PE Device : " + dev.getId() + " not found");
            return roleIntfs;
        }

        phyIds.add(me.getCmpLogicalDeviceUUID().getRowId());
        try {
            // The configuration service is asked for a batch keyed by device row id, here holding
            // just this one device.
            cfgData = configSvc.getLatestConfiguration(phyIds, null);
        } catch (Exception ex) {
            logger.error("Failed to get the configuration of the device: " + me.getName() + " Cause: " + ex.getMessage());
            return roleIntfs;
        }
        // If the batch has no entry for the device, configDoc is null and getBytes throws inside
        // the parsing try below, giving an empty result.
        String configDoc = cfgData.get(new Integer(me.getCmpLogicalDeviceUUID().getRowId()));

        HashMap<String, PEInterface> peIntfMap = new HashMap<String, PEInterface>();
        for (PEInterface peIntf : findInterfacesByPedeviceId(dev.getId())) {
            peIntfMap.put(peIntf.getName(), peIntf);
        }

        try {
            // The parser is not namespace-aware, so the unprefixed XPath steps in
            // assignNetworkRoleToPTP match configuration elements by plain name. The two features
            // turn off resolution of external general and parameter entities.
            DocumentBuilderFactory bfi = DocumentBuilderFactory.newInstance();
            bfi.setNamespaceAware(false);
            bfi.setFeature("http://xml.org/sax/features/external-general-entities", false);
            bfi.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

            DocumentBuilder builder = bfi.newDocumentBuilder();
            // getBytes uses the platform default charset to turn the configuration text into bytes
            // for the parser.
            Document document = builder.parse(new DataInputStream(new ByteArrayInputStream(configDoc.getBytes())));

            for (PhysicalTerminationPoint ptp : invMgr.getPtpsByMeIdForRoleDiscovery(me.getId())) {
                if (peIntfMap.get(ptp.getName()) != null) { // already a UNI
                    continue;
                }
                roleIntfs.add(assignNetworkRoleToPTP(ptp, document));
            }
        } catch (Exception e) {
            logger.error("Failed to evaluate a role/profile - Message: " + e.getMessage());
        }
        return roleIntfs;

    }


    @Override
    public void removeMEAndResourcePool(int device_id) throws JMPException {

        ResourcePoolManager rpMgr = (ResourcePoolManager) JxServiceLocator.lookup("ResourcePoolManagerEJB");

        // Delete the service request entity
        Query query = em.createNamedQuery("ServiceRequestEntity.findBy.deviceId");
        query.setParameter("deviceId", device_id);

        List<ServiceRequestEntity> srList = query.getResultList();
        for (ServiceRequestEntity sr : srList) {
            em.remove(sr);
        }

        query = em
            .createNamedQuery("net.jalnero.jmp.provisioning.jpa.networkinventory.ServiceAccessPointEntity.findBy.peId");
        query.setParameter("peId", device_id);
        // removing the resource pool associated with intf
        List<ServiceAccessPointEntity> intfList = query.getResultList();
        // Pools are found by the interface entity id, matching how savePeInterfaces tied them;
        // each pool is deleted and then dissociated.
        for (ServiceAccessPointEntity intf : intfList) {
            ResourcePool rp = rpMgr.getRPByMEandRPType(new UUId(intf.getId()),
                ResourcePool.ResourcePoolTypes.VLAN_IDENTIFIER);
            if (rp != null) {
                rpMgr.deleteResourcePool(rp.getIdentifier());
                rpMgr.dissociateRPandME(rp.getIdentifier(), new UUId(intf.getId()));
            }
        }

        // removing the PE
        query = em.createNamedQuery("getPedeviceById");
        query.setParameter("propertyValue", device_id);
        List<LogicalDeviceEntity> peList = query.getResultList();
        if (peList != null && !peList.isEmpty()) {
            LogicalDeviceEntity pe = peList.get(0);
            em.remove(pe);
        }
    }

    /**
     * Milliseconds spent in rule evaluation, added to by every rule run on this instance and never
     * reset; it is only written to the debug log at the end of a discovery job.
     */
    private long ruleTimerCount = 0;
    /**
     * Pattern passed to the inventory manager to choose which managed elements take part in role
     * discovery.
     */
    final static String PROVISIONING_SUPPORTED_DEVICE_TYPE = "M%";

    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public void reSyncPECapability(int peId) {
        IConfigurationService configSvc = (IConfigurationService) JxServiceLocator.lookup("ConfigServiceEJB");
        DeviceManagerItf deviceMgr = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
        NetworkInventoryManager nMgr = (NetworkInventoryManager) JxServiceLocator.lookup("NetworkInventoryManagerEJB");

        PEDevice pe = findPeDeviceById(peId);
        String deviceName = pe.getName();
        String configDoc = null;
        try {
            configDoc = configSvc.getLatestConfiguration(new Integer(pe.getCmpLogicalDeviceUUID().getRowId())
                .intValue(), null, true);
            Boolean eval = false;
            // A new rule processor is built for each call, from the external rule directory or the
            // bundled file, depending on EXTERNAL_RULE_FILE.
            RuleProcessor ruleProc = (EXTERNAL_RULE_FILE) ? new RuleProcessor(
                RuleTypes.NPE_Rule) : new RuleProcessor(this.getClass().getResourceAsStream(
                LOCAL_RULE_PATH + "/" + "NPE_Rule.xml"));
            eval = ruleProc.eval(configDoc);

            // The service role is taken from the per-rule results whether or not the overall
            // evaluation passed.
            PreStageDevice.SerRoleEnum serRole = getServiceRole(ruleProc);
            // When the overall rule fails, the device's current service role is written back
            // unchanged.
            if (eval) {
                pe.setSerRole(serRole);
            }
            nMgr.updatePeDeviceRole(pe, null);
        } catch (ConfigurationException ex) {
            if (logger.isDebugEnabled()) {
                logger.debug("Config services failure - " + ex.getMessage());
            }
        } catch (RuleProcessorException e) {
            logger.error("RuleProcessor error occurs in processing device  " + deviceName + ": " + e.getMessage());
            e.printStackTrace();
        } catch (NetworkInventoryException e) {
            logger.error("Failed to save PE device: " + pe.getName());
            e.printStackTrace();
        }
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public void autoAssignNetworkRoles(int jobInstanceId) {
        Date startTime = new Date();
        IConfigurationService configSvc = (IConfigurationService) JxServiceLocator.lookup("ConfigServiceEJB");
        ResourcePoolManager rpMgr = (ResourcePoolManager) JxServiceLocator.lookup("ResourcePoolManagerEJB");
        InventoryManager invMgr = (InventoryManager) JxServiceLocator.lookup("InventoryManagerEJB");
        JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");
        DeviceManagerItf deviceMgr = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
        PreStageDeviceManager prestage_mgr = (PreStageDeviceManager) JxServiceLocator
            .lookup("PreStageDeviceManagerEJB");
        PreStageJobResultManager preStageJobResultManager = (PreStageJobResultManager) JxServiceLocator
            .lookup("PreStageJobResultManagerEJB");

        // Job statistics are initialised and all four counters set to zero before any candidate is
        // looked at, so an empty run still reports zeros.
        prestage_mgr.initDiscoveredJobStats(jobInstanceId, new ApiContext());

        // Candidates are managed elements with no logical device row for their id, whatever role
        // such a row would have.
        Collection<Integer> managedElementsForProcessing = findAllManagedElementsNotInTheList();
        Date jobStartTime = null;
        // The start time is kept from a result already stored on the job when it is a
        // PreStageHistoricalResult; otherwise it stays null.
        Object jobResult = jobMgr.getJobInstanceResultByJobId(jobInstanceId);
        if (jobResult instanceof PreStageHistoricalResult) {
            jobStartTime = ((PreStageHistoricalResult) jobResult).getStartTime();
        }

        PreStageHistoricalResult preStageResult = new PreStageHistoricalResult();
        preStageResult.setAssignedPE(0);
        preStageResult.setAssignedP(0);
        preStageResult.setAssignedUnknown(0);
        preStageResult.setUnassignedDevice(0);
        preStageResult.setStartTime(jobStartTime);

        prestage_mgr.setPEDevicesCnt(jobInstanceId, new ApiContext(), 0);
        prestage_mgr.setPDevicesCnt(jobInstanceId, new ApiContext(), 0);
        prestage_mgr.setUnknownDevicesCnt(jobInstanceId, new ApiContext(), 0);
        prestage_mgr.setUnassignedDevices(jobInstanceId, new ApiContext(), 0);

        // With nothing to process, the job is finished at once at 100% with a SUCCESS summary of
        // zero counts.
        if (managedElementsForProcessing.size() == 0) { // nothing to process, set summary accordingly
            jobMgr.updateJobInstanceProgress(jobInstanceId, 100.0, true);
            jobMgr.setJobInstanceResult(jobInstanceId, null, JobStatus.SUCCESS,
                preStageResult.getJobResultsToDisplay(), null);
        } else {
            int numAssignedPE = 0;
            int numAssignedP = 0;

            int numAssignedUnknown = 0;
            // Every candidate starts out counted as unassigned; the loop below never lowers this
            // count, so the unassigned figure stays at the total for the run.
            int numUnassignedDevice = managedElementsForProcessing.size();

            preStageResult.setAssignedPE(numAssignedPE);
            preStageResult.setAssignedP(numAssignedP);
            preStageResult.setAssignedUnknown(numAssignedUnknown);
            preStageResult.setUnassignedDevice(numUnassignedDevice);

            prestage_mgr.setPEDevicesCnt(jobInstanceId, new ApiContext(), numAssignedPE);
            prestage_mgr.setPDevicesCnt(jobInstanceId, new ApiContext(), numAssignedP);
            prestage_mgr.setUnknownDevicesCnt(jobInstanceId, new ApiContext(), numAssignedUnknown);
            prestage_mgr.setUnassignedDevices(jobInstanceId, new ApiContext(), numUnassignedDevice);

            jobMgr.setJobInstanceResult(jobInstanceId, null, JobStatus.INCOMPLETE);

            // The first 5% of the progress bar is reported before any device is processed; the
            // loop spreads the remaining 95% over the devices.
            double startPerc = 5;
            jobMgr.updateJobInstanceProgress(jobInstanceId, startPerc, true);

            int totalMe = managedElementsForProcessing.size();
            int processedMe = 0;

            // Starts as the names of the existing N_PE devices and grows with each processed
            // device that is not itself a duplicate. For example, if two candidates are both named
            // "r1" and the first passes the NPE rule, the second is marked UNKNOWN and listed as a
            // duplicate hostname. A name recorded from a P or UNKNOWN device blocks later
            // same-named devices in the same way.
            Collection<String> usedDeviceNameList = findAllNPEDeviceNames();
            ArrayList<String> dupDeviceHostNameList = new ArrayList<String>();
            for (Integer meId : managedElementsForProcessing) {
                boolean doRuleEval = true;

                ManagedElement me = invMgr.findManagedElementById(meId);

                String configDoc = null;
                try {
                    // Any failure fetching the configuration turns off rule evaluation, and the
                    // device is reported as UNKNOWN with a configuration service failure.
                    configDoc = configSvc.getLatestConfiguration(new Integer(me.getCmpLogicalDeviceUUID().getRowId())
                        .intValue(), null, true);
                    // if there is configuration failure we
                    // shouldn't evaluate service capability
                } catch (Exception ex) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("Config services failure - " + ex.getMessage());
                    }
                    doRuleEval = false;
                }

                PreStageDevice dev = new PreStageDevice();
                PreStageDeviceDiscovery devResult = new PreStageDeviceDiscovery();
                devResult.setStatus("Role discovered");

                dev.setAssignmentInProgress(false);

                ArrayList<InterfaceRoleAssignment> roleIntfs = new ArrayList<InterfaceRoleAssignment>();
                ArrayList<Interface> loopbackIntfs = new ArrayList<Interface>();
                // The device name comes from the device manager record found by row id, not from
                // the managed element.
                DeviceDO deviceDO = deviceMgr.getADeviceById(me.getCmpLogicalDeviceUUID().getRowId());

                String deviceName = deviceDO.getName();
                boolean isDuplicateDeviceName = false;

                if (doRuleEval) {
                    Boolean eval = false;
                    PreStageDevice.SerRoleEnum serRole = PreStageDevice.SerRoleEnum.UNKNOWN;
                    try {
                        long start = new Date().getTime();
                        // A fresh rule processor is built for each device, and its evaluation time
                        // is added to ruleTimerCount.
                        RuleProcessor ruleProc = (EXTERNAL_RULE_FILE) ? new RuleProcessor(
                            RuleTypes.NPE_Rule) : new RuleProcessor(this.getClass().getResourceAsStream(
                            LOCAL_RULE_PATH + "/" + "NPE_Rule.xml"));
                        eval = ruleProc.eval(configDoc);
                        serRole = getServiceRole(ruleProc);
                        ruleTimerCount += new Date().getTime() - start;
                    } catch (RuleProcessorException e) {
                        logger.error("RuleProcessor error occurs in processing device  " + deviceName + ": "
                            + e.getMessage());
                        e.printStackTrace();

                    }
                    if (eval) {
                        // a device whose hostname is already used by another N_PE cannot become an N_PE
                        if (usedDeviceNameList.contains(deviceName)) {
                            isDuplicateDeviceName = true;
                        }

                        // Only a rule pass on a hostname not yet used makes an N_PE; a duplicate
                        // keeps its service role but is counted and reported as UNKNOWN.
                        if (!isDuplicateDeviceName) {
                            dev.setRole(net.jalnero.jmp.provisioning.networkinventory.PreStageDevice.RoleEnum.N_PE);
                            dev.setSerRole(serRole);
                            devResult.setRole(PreStageDevice.RoleEnum.N_PE);
                            numAssignedPE++;
                            prestage_mgr.incPEDevicesCnt(jobInstanceId, new ApiContext());
                        } else {
                            dev.setRole(PreStageDevice.RoleEnum.UNKNOWN);
                            dev.setSerRole(serRole);
                            numAssignedUnknown++;
                            prestage_mgr.incUnknownDevicesCnt(jobInstanceId, new ApiContext());
                            logger.error("Device " + deviceName + " with IP " + deviceDO.getDeviceIP()
                                + " cannot be assigned as NPE due to its duplicate hostname with other managed device");
                            dupDeviceHostNameList.add(deviceName + ":" + deviceDO.getDeviceIP());
                            devResult.setRole(PreStageDevice.RoleEnum.UNKNOWN);
                            devResult.setStatus("Role unknown");
                            devResult
                                .setDescription("Device "
                                    + deviceName
                                    + " with IP "
                                    + deviceDO.getDeviceIP()
                                    + " cannot be assigned as NPE due to its duplicate hostname with other managed device");
                        }
                    } else {
                        dev.setRole(net.jalnero.jmp.provisioning.networkinventory.PreStageDevice.RoleEnum.P);
                        devResult.setRole(PreStageDevice.RoleEnum.P);
                        numAssignedP++;
                        prestage_mgr.incPDevicesCnt(jobInstanceId, new ApiContext());
                    }
                } else {
                    dev.setRole(PreStageDevice.RoleEnum.UNKNOWN);
                    numAssignedUnknown++;
                    prestage_mgr.incUnknownDevicesCnt(jobInstanceId, new ApiContext());
                    devResult.setRole(PreStageDevice.RoleEnum.UNKNOWN);
                    devResult.setStatus("Role unknown");
                    devResult.setDescription("Config services failure ");
                }
                // Duplicates are not added again, so the list holds each name once.
                if (!isDuplicateDeviceName) {
                    usedDeviceNameList.add(deviceName);
                }
                // The device family is taken from the first software identity classified as the
                // operating system; other identities are ignored.
                Collection<SoftwareIdentity> softwareIdentities = invMgr.getSoftwareIdentitiesByMeId(me.getId());
                if (softwareIdentities != null) {
                    for (SoftwareIdentity softwareIdentity : softwareIdentities) {
                        if (softwareIdentity.getClassification() == SoftwareIdentity.ClassificationTypes.OPERATING_SYSTEM) {
                            dev.setDeviceFamily(softwareIdentity.getDeviceFamily());
                            break;
                        }
                    }
                }
                // The device keeps references to these two lists, and the parsing block below
                // fills them afterwards, so the ports and loopbacks found there are still present
                // when the device is saved.
                dev.setInterfaceRoleAssignments(roleIntfs);
                dev.setSelectableLoopbacks(loopbackIntfs);

                dev.setCmpLogicalDeviceUUID(me.getCmpLogicalDeviceUUID());
                dev.setMeID(me.getId());

                dev.setDeviceName(deviceDO.getName());
                dev.setManagementIpAddress(me.getIpAddr());

                devResult.setDeviceName(deviceDO.getName());
                devResult.setManagementIpAddress(me.getIpAddr());

                // When the configuration fetch failed, configDoc is null and parsing throws. The
                // status then becomes "Failed to discover", replacing the "Role unknown" set
                // earlier.
                try {
                    DocumentBuilderFactory bfi = DocumentBuilderFactory.newInstance();
                    bfi.setNamespaceAware(false);
                    bfi.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    bfi.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    DocumentBuilder builder = bfi.newDocumentBuilder();
                    Document document = builder.parse(new DataInputStream(new ByteArrayInputStream(configDoc.getBytes())));

                    for (PhysicalTerminationPoint ptp : invMgr.getPtpsByMeIdForRoleDiscovery(me.getId())) {
                        // Ports flagged as loopback, or named with an "lo" prefix, supply
                        // selectable loopback addresses from their CTPs instead of being
                        // classified. Because loopbackIntfs collects across all such ports, the
                        // recommended loopback is always the first one found on the device.
                        if (ptp.getLoopback() || ptp.getName().startsWith("lo")) {
                            if (ptp.getCtps() != null) {
                                for (ConnectionTerminationPoint ctp : ptp.getCtps()) {
                                    Interface loopback = new Interface();
                                    loopback.setInterfaceName(ctp.getName());
                                    loopback.setIpAddress(ctp.getIpAddr());
                                    loopbackIntfs.add(loopback);
                                }
                            }
                            if (!loopbackIntfs.isEmpty()) {
                                Interface recommentedLoopback = loopbackIntfs.get(0);
                                dev.setLoopbackInterfaceName(recommentedLoopback.getInterfaceName());
                                dev.setLoopbackInterfaceIpAddress(recommentedLoopback.getIpAddress());
                            }
                        } else {
                            roleIntfs.add(assignNetworkRoleToPTP(ptp, document));
                        }
                    }

                } catch (Exception e) {
                    logger.error("Failed to evaluate a role/profile - Message: " + e.getMessage());
                    devResult.setStatus("Failed to discover");
                    devResult.setDescription("Failed to evaluate a role/profile - Message: " + e.getMessage());
                }

                try {
                    // The counter goes up before the saves, so a device whose results fail to save
                    // still counts toward progress and completion.
                    processedMe++;
                    preStageJobResultManager.saveJobResult(dev, jobInstanceId, null);
                    preStageJobResultManager.saveDiscoveryJobResult(devResult, jobInstanceId, null);

                    // processedMe * 100 / totalMe is integer division, done before the scaling.
                    // With 3 devices, after the first it gives 33, and 33 * 95.0 / 100 + 5 =
                    // 36.35; after the third it gives 100, and the result is 100.0.
                    double perc = processedMe * 100 / totalMe * (100.0 - startPerc) / 100 + startPerc;
                    jobMgr.updateJobInstanceProgress(jobInstanceId, perc, true, null);

                    preStageResult.setAssignedPE(numAssignedPE);
                    preStageResult.setAssignedP(numAssignedP);
                    preStageResult.setAssignedUnknown(numAssignedUnknown);

                    prestage_mgr.setPEDevicesCnt(jobInstanceId, new ApiContext(), numAssignedPE);
                    prestage_mgr.setPDevicesCnt(jobInstanceId, new ApiContext(), numAssignedP);
                    prestage_mgr.setUnknownDevicesCnt(jobInstanceId, new ApiContext(), numAssignedUnknown);

                    // The job stays INCOMPLETE until the last device has been processed; only then
                    // are the summary and SUCCESS status written.
                    if (processedMe < totalMe) {
                        jobMgr.setJobInstanceResult(jobInstanceId, null, JobStatus.INCOMPLETE);
                    } else {
                        String summaryResult = preStageResult.getJobResultsToDisplay();

                        // Duplicate hostnames are added to the summary as "name:ip" entries, each
                        // followed by an HTML line break, after a fixed heading.
                        if (dupDeviceHostNameList.size() > 0) {
                            StringBuffer dupHostNameErrorMsg = new StringBuffer("Duplicate hostnames for");
                            dupHostNameErrorMsg.append("<br>");
                            for (String dupHostNameInfo : dupDeviceHostNameList) {
                                dupHostNameErrorMsg.append(dupHostNameInfo).append("<br>");
                            }
                            summaryResult += dupHostNameErrorMsg.toString();
                        }

                        jobMgr.setJobInstanceResult(jobInstanceId, null, JobStatus.SUCCESS, summaryResult, null);
                    }
                } catch (Exception ex) {
                    logger.error("Failed to save result from auto assignment role job: [" + jobInstanceId + "]");
                }
            }
            // Wall-clock start, end and elapsed milliseconds for the run, together with the total
            // rule evaluation time on this instance, logged at debug level.
            logger.debug("StartTime = " + getDateTime(startTime) + "\tEndTime = " + getDateTime(new Date())
                + "\tTotal = " + (new Date().getTime() - startTime.getTime()) + "("
                + (new Date().getTime() - startTime.getTime()) + ")" + "\tRuleProcTime = " + ruleTimerCount);
        }
    }

    private String getDateTime(Date date) {
        // A new formatter is made on each call; the output uses the default time zone.
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return dateFormat.format(date);
    }

    /**
     * Decides whether one physical port is a UNI or NNI and, for UNIs, which VLAN pool profile and
     * range apply. The port's own element is found in the device configuration and run through the
     * UNI rule, and then through the VLAN CCC rule when it is a UNI. The port's name, address,
     * description, encapsulation, statuses and speed are copied into the returned assignment.
     */
    private InterfaceRoleAssignment assignNetworkRoleToPTP(PhysicalTerminationPoint ptp, Document configDoc) {

        Object intfDoc = null;
        boolean doRuleEval = true;
        InterfaceRoleAssignment uni = new InterfaceRoleAssignment();

        // UNKNOWN is kept only when the XPath evaluation itself fails; every other path sets UNI
        // or NNI.
        uni.setRole(InterfaceRoleAssignment.RoleEnum.UNKNOWN);

        try {
            XPath xpath = XPathFactory.newInstance().newXPath();
            // Selects the interface element whose name child equals the port name. A name
            // containing a single quote makes the expression invalid, so evaluate throws and the
            // role stays UNKNOWN.
            intfDoc = ((NodeList) xpath.evaluate("/configuration/interfaces/interface[name='" + ptp.getName() + "']",
                configDoc, XPathConstants.NODESET)).item(0);
            if (intfDoc == null) {
                // Without a configuration element no rules run, and the role is chosen from the
                // name prefix alone: "ge", "fe", "xe" and "ae" names become UNI, and all others
                // NNI.
                doRuleEval = false; // interface not found in the configuration
                // Marking as UNI for ge, fe, xe and ae interfaces, NNI otherwise
                if (ptp.getName().startsWith("ge") || ptp.getName().startsWith("fe")
                    || ptp.getName().startsWith("xe") || ptp.getName().startsWith("ae")) {
                    uni.setRole(InterfaceRoleAssignment.RoleEnum.UNI);
                } else {
                    uni.setRole(InterfaceRoleAssignment.RoleEnum.NNI);
                }

            }
        } catch (Exception ex) {
            doRuleEval = false;
            if (logger.isDebugEnabled()) {
                logger.debug(ptp.getName() + ": config extraction failed - " + ex.getMessage());
            }
        }

        if (doRuleEval) {
            Boolean eval = false;
            try {
                long start = new Date().getTime();

                // The rule is evaluated on the interface element, with the whole configuration set
                // as the reference document. A rule processing error leaves eval false, so the
                // port becomes NNI.
                RuleProcessor ruleProc = (EXTERNAL_RULE_FILE) ? new RuleProcessor(RuleTypes.UNI_Rule)
                    : new RuleProcessor(this.getClass().getResourceAsStream(
                    LOCAL_RULE_PATH + "/" + "UNI_Rule.xml"));

                // The whole configuration is the reference document for the interface rules
                ruleProc.getHdlr().setRefDoc(configDoc);

                eval = ruleProc.eval(intfDoc);
                ruleTimerCount += new Date().getTime() - start;
            } catch (RuleProcessorException e) {
                logger.error("RuleProcessor error occurs in processing PTP " + ptp.getName() + ": " + e.getMessage());
                e.printStackTrace();

            }
            if (eval) {
                uni.setRole(InterfaceRoleAssignment.RoleEnum.UNI);
            } else {
                uni.setRole(InterfaceRoleAssignment.RoleEnum.NNI);
            }
        }

        // Every UNI starts with the default profile and its cached range.
        if (uni.getRole().equals(InterfaceRoleAssignment.RoleEnum.UNI)) {
            uni.setVlanPoolProfile(DEFAULT);
            uni.setVlanProfileRangeSet(getVlanPoolProfileRange(uni.getVlanPoolProfile()));

            // The VLAN CCC rule runs only when the interface element was found; UNIs chosen by
            // name prefix keep the default profile.
            if (doRuleEval) {
                Boolean eval = false;
                try {
                    long start = new Date().getTime();
                    RuleProcessor ruleProc = (EXTERNAL_RULE_FILE) ? new RuleProcessor(RuleTypes.VLAN_CCC_Rule)
                        : new RuleProcessor(this.getClass().getResourceAsStream(
                        LOCAL_RULE_PATH + "/" + "VLAN_CCC_Rule.xml"));
                    eval = ruleProc.eval(intfDoc);
                    ruleTimerCount += new Date().getTime() - start;
                } catch (RuleProcessorException e) {
                    logger.error("RuleProcessor error occurs in processing PTP " + ptp.getName() + ": "
                        + e.getMessage());
                    e.printStackTrace();

                }
                if (eval) { // make VLAN CCC
                    // The profile becomes the enum constant's name, and getVlanPoolProfileRange
                    // caches its range under that name.
                    uni.setVlanPoolProfile(RuleTypes.VLAN_CCC_Rule.name());
                    uni.setVlanProfileRangeSet(getVlanPoolProfileRange(uni.getVlanPoolProfile()));
                }
            }
        }

        // Card and slot are not derived from the port; they are always the fixed text "N/A".
        uni.setCard("N/A");
        uni.setSlot("N/A");

        uni.setName(ptp.getName());
        uni.setIpAddress(ptp.getIpAddr());
        uni.setInterfaceDescription(ptp.getDescription());
        uni.setEncapsulation(ptp.getEncapsulation());
        uni.setAdminStatus(ptp.getAdminStatus());
        uni.setOperationStatus(ptp.getOperationStatus());
        uni.setInterfaceSpeed(ptp.getSpeed());

        return uni;
    }


    /**
     * The resource pool manager is looked up on every call, even when the range is already cached.
     * On a cache miss, the profile name first goes through resolveProfileAlias and the range
     * notation is fetched from the pool manager, but it is stored under the name as given. A null
     * range from the manager is stored as null, so the next call fetches it again.
     */
    private String getVlanPoolProfileRange(String profile) {
        ResourcePoolManager rpMgr = (ResourcePoolManager) JxServiceLocator.lookup("ResourcePoolManagerEJB");
        if (_resourcePoolProfile.get(profile) == null) {
            String range = rpMgr.getRPProfileRangeNotationStringByName(VLANIdResourcePool.resolveProfileAlias(profile),
                20);
            addToResourceProfile(profile, range);
        }
        return _resourcePoolProfile.get(profile);
    }

    /**
     * Public entry to the same candidate list that the discovery job processes.
     */
    public Collection<Integer> findAllManagedElementsWithoutRoles() {

        return findAllManagedElementsNotInTheList();

    }

    /**
     * Issues one query per managed element that the inventory manager returns for the supported
     * device type, and keeps those with no logical device row. The order follows the inventory
     * manager's list.
     */
    private Collection<Integer> findAllManagedElementsNotInTheList() {
        InventoryManager invMgr = (InventoryManager) JxServiceLocator.lookup("InventoryManagerEJB");
        ArrayList<Integer> unassignedMEs = new ArrayList<Integer>();

        for (Integer meId : invMgr.findAllManagedElementsForRoleDiscovery(PROVISIONING_SUPPORTED_DEVICE_TYPE)) {
            Query q = em.createNamedQuery("getPedeviceByMEId");
            q.setParameter("propertyValue", meId.intValue());
            LogicalDeviceEntity pe = null;
            List<LogicalDeviceEntity> res = (List<LogicalDeviceEntity>) q.getResultList();
            if (res != null && !res.isEmpty()) {
                pe = res.get(0);
            }
            if (pe == null) {
                unassignedMEs.add(meId);
            }
        }
        return unassignedMEs;
    }

    /**
     * Returns the query result list as it stands; the discovery job adds names to it while it
     * runs.
     */
    private Collection<String> findAllNPEDeviceNames() {
        InventoryManager invMgr = (InventoryManager) JxServiceLocator.lookup("InventoryManagerEJB");

        Query q = em
            .createNamedQuery("net.jalnero.jmp.provisioning.jpa.networkinventory.LogicalDeviceEntity.getAllPedeviceNames");
        return q.getResultList();

    }

    @Deprecated
    public PEDevice assignPERoleToMangedElement(Region regDO, ManagedElement meDO) {
        PEDevice peDO = new PEDevice();
        peDO.setName(meDO.getName());
        peDO.setCmpLogicalDeviceUUID(meDO.getCmpLogicalDeviceUUID());
        peDO.setLoopbackAddress(meDO.getLoopback().getIpAddr());
        peDO.setManagementAddress("NA");
        peDO.setMeID(meDO.getId());

        try {
            peDO = savePeDevice(peDO);
        } catch (Exception e) {
            return null;
        }
        return peDO;
    }

    /**
     * For each port, a bare interface row with only the parent device, name, address and netmask
     * is persisted, and the port itself is added to the result. Within one persistence context,
     * em.find returns the same managed device on every iteration.
     */
    public Collection<CommonResourceInfo> assigneUNIRolesInPEDevice(PEDevice peDO,
        Collection<PhysicalTerminationPoint> ptps) {

        ArrayList<CommonResourceInfo> resList = new ArrayList<CommonResourceInfo>();
        for (PhysicalTerminationPoint ptpDO : ptps) {

            LogicalDeviceEntity pe = em.find(LogicalDeviceEntity.class, peDO.getId());
            ServiceAccessPointEntity intf = new ServiceAccessPointEntity();
            intf.setPEDevice(pe);
            intf.setName(ptpDO.getName());
            intf.setIpaddress(ptpDO.getIpAddr());
            intf.setNetmask(ptpDO.getIpNetmask());

            em.persist(intf);
            ((ArrayList) resList).add(ptpDO);
        }

        return resList;
    }

    /*******************************************
     * Private utility methods
     *******************************************/

    private PEDevice makePEDeviceDAO(LogicalDeviceEntity pe) {
        // A null argument throws a NullPointerException on the first access;
        // findPeDeviceByCMPDeviceId and findPeDeviceByMEId rely on their catch blocks to turn that
        // into null. The AS id goes to the constructor, null when the device has no AS, and a null
        // management address becomes "NA".
        PEDevice peDAO = null;

        if (pe.getAs() == null) {
            peDAO = new PEDevice(null);
        } else {
            peDAO = new PEDevice(pe.getAs().getId());
        }

        peDAO.setId(pe.getId());
        peDAO.setName(pe.getName());
        peDAO.setMeID(pe.getMeID());
        peDAO.setCmpLogicalDeviceUUID(pe.getCmpLogicalDeviceUUID());
        peDAO.setLoopbackAddress(pe.getLoopbackAddr());
        if (pe.getManagementAddr() == null) {
            peDAO.setManagementAddress("NA");
        } else {
            peDAO.setManagementAddress(pe.getManagementAddr());
        }
        peDAO.setSerRole(pe.getServiceRole());
        peDAO.setRole(pe.getDeviceRole());// set role
        return peDAO;
    }

    /**
     * Builds a new, unpersisted device entity from the DTO. The autonomous system is taken from
     * the DTO's AS id if it exists in the database. Otherwise it comes from the managed element's
     * routing options: an existing AS with that number is reused, and a non-zero number with no
     * match creates one together with its RT and RD pools. Before returning, the route targets and
     * distinguishers already configured on the device are marked as used in that AS's pools.
     */
    private LogicalDeviceEntity makePedevice(PEDevice peDAO) {

        InventoryManager invMgr = (InventoryManager) JxServiceLocator.lookup("InventoryManagerEJB");
        LogicalDeviceEntity pe = new LogicalDeviceEntity();
        // The id is copied only when getID() is non-null, so new DTOs leave id generation to
        // persistence.
        if (peDAO.getID() != null) {
            pe.setId(peDAO.getId());
        }
        pe.setName(peDAO.getName());
        pe.setMeID(peDAO.getMeID());

        pe.setCmpLogicalDeviceUUID(peDAO.getCmpLogicalDeviceUUID());
        pe.setLoopbackAddr(peDAO.getLoopbackAddress());
        pe.setServiceRole(peDAO.getSerRole());
        if (peDAO.getManagementAddress() == null) {
            pe.setManagementAddr("NA");
        } else {
            pe.setManagementAddr(peDAO.getManagementAddress());
        }

        AutonomousSystemEntity as = null;
        if (peDAO.getAutonomousSystem() != null) {
            as = em.find(AutonomousSystemEntity.class, peDAO.getAutonomousSystem().getId());
        }

        if (as == null) {
            // Routing options are read only when no AS was resolved from the DTO; null options
            // leave the device without an AS.
            RoutingOptions ro = invMgr.getRoutingOptionsByMeId(peDAO.getMeID());
            if (logger.isDebugEnabled()) {
                logger.debug("routing options: " + ro);
            }

            if (ro != null) {
                int asNumber = ro.getAutonomousSystem();
                if (logger.isDebugEnabled()) {
                    logger.debug("asNumber: " + asNumber);
                }

                Query nQuery = em
                    .createNamedQuery("net.jalnero.jmp.provisioning.jpa.networkinventory.AutonomousSystemEntity.findAsByAsNumber");
                nQuery.setParameter("asNumber", asNumber);
                List resList = nQuery.getResultList();
                // Exactly one row must match. Zero or several matches leave as null, which leads
                // to setupAS below whenever asNumber is non-zero.
                if (resList != null && resList.size() == 1) {
                    as = (AutonomousSystemEntity) resList.get(0);
                }
                if (logger.isDebugEnabled()) {
                    logger.debug("as: " + as);
                }

                // An AS number of 0 is treated as none configured, so no AS is created for it.
                if (as == null && asNumber != 0) {
                    as = setupAS(asNumber);
                }
            }
        }

        if (logger.isDebugEnabled()) {
            logger.debug("as: " + as);
        }

        if (as != null) {
            pe.setAs(as);
        }

        if (logger.isDebugEnabled()) {
            logger.debug("pe.getAs: " + pe.getAs());
        }

        markAsPoolsUsedByPE(pe);
        return pe;
    }

    /**
     * For each routing instance on the PE's managed element, allocates in the AS's pools the route
     * target and route distinguisher values that carry the PE's own AS number, so later
     * allocations from those pools skip them. Nothing happens when the device or its AS is null.
     */
    private void markAsPoolsUsedByPE(LogicalDeviceEntity pe) {
        if (pe == null) {
            return;
        }

        if (logger.isDebugEnabled()) {
            logger.debug("pe.getAs: " + pe.getAs());
        }

        if (pe.getAs() == null) {
            return;
        }

        ResourcePoolManager rpMgr = (ResourcePoolManager) JxServiceLocator.lookup("ResourcePoolManagerEJB");
        InventoryManager invMgr = (InventoryManager) JxServiceLocator.lookup("InventoryManagerEJB");

        int peMeId = pe.getMeID();
        Collection<RoutingInstance> ris = invMgr.getRoutingInstancesByMeId(peMeId);
        for (RoutingInstance ri : ris) {
            AutonomousSystemEntity as = pe.getAs();
            int asn = as.getAsNumber();
            int asId = as.getId();
            // Both pools are found by the AS entity id, the same id createAsResourcePools ties
            // them to.
            ResourcePool rtPool = rpMgr.getRPByMEandRPType(new UUId(asId),
                ResourcePool.ResourcePoolTypes.ROUTE_TARGET_IDENTIFIER);
            ResourcePool rdPool = rpMgr.getRPByMEandRPType(new UUId(asId),
                ResourcePool.ResourcePoolTypes.ROUTE_DISTINGUISHER_IDENTIFIER);

            String rt = ri.getVrfTargetCommunity();
            String rtAsStr = null;
            String rtSubStr = null;
            if (rt != null) {
                // TO-DO: The RT could be <ASN>:<VAL> or <IP>:val
                // For now, consider <ASN>:<VAL>
                rtAsStr = rt.substring(rt.indexOf(':') + 1, rt.lastIndexOf(':'));
            }

            if (rtAsStr != null) {
                if (asn == Integer.parseInt(rtAsStr)) { // found
                    // Everything after the first colon, "65000:100" in the example, is allocated
                    // as a TYPE0 item.
                    rtSubStr = rt.substring(rt.indexOf(':') + 1);
                    rpMgr.allocateSpecificItem3(rtPool.getIdentifier(), new RDIdResource("TYPE0", rtSubStr));
                }
            }

            String rd = ri.getRouteDistinguisher();
            String rdAsStr = null;
            if (rd != null) {
                // TO-DO: The RD could be <ASN>:<VAL> or <IP>:val
                // For now, consider <ASN>:<VAL>
                rdAsStr = rd.substring(0, rd.indexOf(':'));
            }

            if (rdAsStr != null) {

                // RD fmt: TYPE0: <2-byte ASN>:4-byte number
                // TYPE1: <4-byte IP>:2-byte number
                // TYPE2: <4-byte ASN:2-byte number> in other words 32 bit ASN

                if (rdAsStr.indexOf('.') == -1) {
                    if (asn == Integer.parseInt(rdAsStr)) { // found
                        rpMgr.allocateSpecificItem3(rdPool.getIdentifier(), new RDIdResource("TYPE0", rd));
                    }
                }
            }
        }
    }

    /**
     * Returns null, not an empty list, when no autonomous system exists, because the list is
     * created only on the first row.
     */
    public List<Long> getAllASNumbers() {
        List<Long> ASNumberList = null;
        for(AutonomousSystemEntity ASEntity : getAllASs()) {
            if(ASNumberList == null) {
                ASNumberList = new ArrayList<Long> ();
            }
            long ASNum = ASEntity.getAsNumber();
            // AS numbers are stored as int, so four-byte numbers above 2147483647 are held as
            // negatives; masking with 0xFFFFFFFFL restores them, for example -1 becomes
            // 4294967295.
            ASNum = ASNum & 0xFFFFFFFFL; // Mask for upper bits when converting int to long otherwise AS numbers > 2147483647 will be negative.
            ASNumberList.add(ASNum);
        }
        return ASNumberList;
    }


    private List<AutonomousSystemEntity> getAllASs() {
        Query ASQuery = em
            .createNamedQuery("net.jalnero.jmp.provisioning.jpa.networkinventory.AutonomousSystemEntity.getAllASs");
        return ASQuery.getResultList();
    }

    @Override
    public int getASIdByASNumber(long ASNumber) {
        AutonomousSystemEntity as = null;
        int intASNumber = 0;
        int ASId = -1;
        if(2147483648L<= ASNumber && ASNumber < 4294967296L) {
            long ThirtyTwoBitNegEquiv = ASNumber - 4294967296L;
            intASNumber = (int )ThirtyTwoBitNegEquiv;
        } else if(ASNumber<4294967296L) {
            intASNumber = (int) ASNumber;
        } else {
            return ASId;
        }
        Query nQuery = em
            .createNamedQuery("net.jalnero.jmp.provisioning.jpa.networkinventory.AutonomousSystemEntity.findAsByAsNumber");
        nQuery.setParameter("asNumber", intASNumber);
        List resList = nQuery.getResultList();
        if (resList != null && resList.size() == 1) {
            as = (AutonomousSystemEntity) resList.get(0);
            if (as != null) {
                ASId = as.getId();
            }
        }
        return ASId;
    }

    /**
     * The AS is named "AS" plus its number, for example "AS65000". Its id is read right after
     * persist to tie the new pools to it, so that id must be assigned by then.
     */
    private AutonomousSystemEntity setupAS(int asNumber) {
        AutonomousSystemEntity ase = new AutonomousSystemEntity();
        ase.setAsNumber(asNumber);
        ase.setName("AS" + asNumber);
        em.persist(ase);
        createAsResourcePools(asNumber, ase.getId());
        return ase;
    }

    /**
     * Creates one TYPE0 route target pool and one TYPE0 route distinguisher pool, each with the AS
     * number as fixed prefix and named from it, for example "AsRTPool65000", and ties both to the
     * AS id. A failure is only printed, which leaves the AS without some or all of its pools.
     */
    private void createAsResourcePools(int asn, int uuid) {
        ResourcePoolManager rpMgr = (ResourcePoolManager) JxServiceLocator.lookup("ResourcePoolManagerEJB");

        ResourcePool rtPool = new RTResourcePool("TYPE0");
        ResourcePool rdPool = new RDResourcePool("TYPE0");

        rtPool.setFixedPrefix(asn);
        rtPool.setPoolName("AsRTPool" + asn);
        rtPool.setDescription("RT Pool for AS" + asn);

        rdPool.setFixedPrefix(asn);
        rdPool.setPoolName("AsRDPool" + asn);
        rdPool.setDescription("RD Pool for AS" + asn);

        // create pool and assoc it with AS(=ME)

        try {
            rtPool = (ResourcePool) rpMgr.createResourcePool3((ResourcePoolInterface) rtPool);
            rdPool = (ResourcePool) rpMgr.createResourcePool3((ResourcePoolInterface) rdPool);
            rpMgr.associateRPandME(rtPool.getIdentifier(), new UUId(uuid));
            rpMgr.associateRPandME(rdPool.getIdentifier(), new UUId(uuid));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private PEInterface makePEInterfaceDAO(ServiceAccessPointEntity intf) {
        // Copies the stored interface fields into a new DTO. The admin status, available bandwidth
        // and parent device are not copied; makeMultiHomedGroupFromEntity sets the device itself
        // where it needs it.
        PEInterface intfDAO = new PEInterface();

        intfDAO.setId(intf.getId());
        intfDAO.setName(intf.getName());
        intfDAO.setEncapsulation(intf.getEncapsulation());
        intfDAO.setIPAddress(intf.getIpaddress());
        intfDAO.setNetmask(intf.getNetmask());
        intfDAO.setInterfaceSpeed(intf.getIfspeed());
        intfDAO.setInterfaceDescription(intf.getIfdescr());
        intfDAO.setPhysicalAddress(intf.getPhysaddr());
        intfDAO.setPhysicalMedia(intf.getPhysmedia());
        intfDAO.setNativeVlanId(intf.getNativeVlanId());
        intfDAO.setReserved(intf.getReserved());
        intfDAO.setOperationStatus(intf.getOperationStatus());

        return intfDAO;
    }

    /**
     * The parent device is loaded by the DTO's device id, so both the device reference and that
     * row must exist. Available bandwidth starts equal to the interface speed, which
     * updatePEInterfaceAvailableBW then moves up and down.
     */
    private ServiceAccessPointEntity makePEInterface(PEInterface intfDAO) {
        ServiceAccessPointEntity intf = new ServiceAccessPointEntity();
        if (intfDAO.getID() != null) {
            intf.setId(intfDAO.getId());
        }
        intf.setName(intfDAO.getName());
        intf.setEncapsulation(intfDAO.getEncapsulation());
        intf.setIpaddress(intfDAO.getIPAddress());
        intf.setNetmask(intfDAO.getNetmask());
        intf.setIfspeed(intfDAO.getInterfaceSpeed());
        intf.setIfdescr(intfDAO.getInterfaceDescription());
        intf.setPhysaddr(intfDAO.getPhysicalAddress());
        intf.setPhysmedia(intfDAO.getPhysicalMedia());
        intf.setNativeVlanId(intfDAO.getNativeVlanId());
        intf.setReserved(intfDAO.getReserved());
        LogicalDeviceEntity pe = em.find(LogicalDeviceEntity.class, intfDAO.getPEDevice().getId());

        intf.setPEDevice(pe);
        intf.setAdminStatus(intfDAO.getAdminStatus());
        intf.setOperationStatus(intfDAO.getOperationStatus());
        intf.setAvailableBW(intfDAO.getInterfaceSpeed());
        return intf;
    }

    /**
     * A null entity gives null. With uioperation true, the MOID and image lookups are skipped. A
     * failure in either lookup is printed, and the DTO is returned without the fields that step
     * would set.
     */
    private Customer makeCustomerDAO(CustomerEntity customer, boolean uioperation) {
        if (customer == null) {
            return null;
        }
        Customer custDAO = new Customer();
        custDAO.setId(customer.getId());
        custDAO.setName(customer.getName());
        custDAO.setCreateDate(customer.getCreateDate());
        custDAO.setLastUpdate(customer.getLastUpdate());
        custDAO.setAccountNo(customer.getAccountNo());
        custDAO.setContactInformation(customer.getContactInformation());
        custDAO.setContactEmail(customer.getContactEmail());
        custDAO.setContactName(customer.getContactName());
        try {
            if(!uioperation) {
                custDAO.setMOID(ACLUtilities.toMoid(customer));
                imageHandlingForCustomer(customer, custDAO);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return custDAO;
    }

    /**
     * If the customer has no image id, one is taken from the MO metadata, and a positive value is
     * merged and flushed straight away. Read paths such as findCustomers can therefore write to
     * the database. Image name and size are then filled in when the image manager and the image
     * are found.
     */
    private void imageHandlingForCustomer(CustomerEntity customer, Customer custDAO) {

        ImageManager imgMgr = (ImageManager) JxServiceLocator.lookup("cmp.systemService.ImageManagerEJB");
        ParadigmManagerMigrationInterface pm = (ParadigmManagerMigrationInterface) JxServiceLocator
            .lookup("cmp.sm.ParadigmManagerMigrationEJB");

        // No image id on the customer: fall back to the one kept in the MO metadata
        if (customer.getImageId() == null) {
            int imageId = pm.getImageIdFromMOMetaData(CustomerEntity.class.getName(), customer.getId());
            // If there was a value, store it on the persisted customer
            if (imageId > 0) {
                customer.setImageId(imageId);
                em.merge(customer);
                em.flush();
            }
        }

        if (imgMgr != null && customer.getImageId() != null) {
            ImageInfo imageInfo = imgMgr.getImageInfoById(customer.getImageId());
            if (imageInfo != null) {
                custDAO.setImageName(imageInfo.getImageName());
                custDAO.setImageWidth(imageInfo.getImageWidth());
                custDAO.setImageHeight(imageInfo.getImageHeight());
            }
        }

    }

    /**
     * Both dates are required, since getTime is called on each; they are converted to Timestamp.
     * The image id is left unset; the callers that handle images set it themselves.
     */
    private CustomerEntity makeCustomer(Customer custDAO) {
        CustomerEntity cust = new CustomerEntity();
        if (custDAO.getID() != null) {
            cust.setId(custDAO.getId());
        }
        cust.setName(custDAO.getName());
        cust.setCreateDate(new Timestamp(custDAO.getCreateDate().getTime()));
        cust.setLastUpdate(new Timestamp(custDAO.getLastUpdate().getTime()));
        cust.setAccountNo(custDAO.getAccountNo());
        cust.setContactInformation(custDAO.getContactInformation());
        cust.setContactEmail(custDAO.getContactEmail());
        cust.setContactName(custDAO.getContactName());

        return cust;
    }

    @Remove
    public void cleanUp() {

    }

    @NotifyOnChange("net.jalnero.jmp.provisioning.networkinventory.RoleDiscoveryStats")
    public RoleDiscoveryStats getRoleDiscoveryStats(ApiContext apiCtx, int jobId) {
        RoleDiscoveryStats stats = null;
        try {

            PreStageDeviceManager prestage_mgr = (PreStageDeviceManager) JxServiceLocator
                .lookup("PreStageDeviceManagerEJB");
            JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");
            JobInfoTO jobInfo = jobMgr.getJobInstance(jobId);

            if (jobInfo != null) {
                stats = prestage_mgr.getRoleDiscoveryStats(jobInfo.getId());
            }
        } catch (Exception ex) {

        }
        return stats;
    }

    @NotifyOnChange("net.jalnero.jmp.provisioning.networkinventory.PEInterface")
    @SuppressWarnings("unchecked")
    public List getAllPEInterfaceByDeviceCountStatistics(ApiContext apictx) throws Exception {

        try {
            Query query = em
                .createNamedQuery("net.jalnero.jmp.provisioning.jpa.networkinventory.ServiceAccessPointEntity.stats_count_by_devicename");
            return query.getResultList();

        } catch (Exception e) {
            throw e;
        }
    }

    @SuppressWarnings("unchecked")
    public int getServiceCount(int peid) throws Exception {
        try {
            Query query = em
                .createNamedQuery("net.jalnero.jmp.provisioning.jpa.services.ServiceEntity.findBy.deviceId.count");
            query.setParameter("deviceId", peid);
            List result = query.getResultList();
            for (Iterator it = result.iterator(); it.hasNext();) {
                Object resultObj = it.next();

                return (new Integer(resultObj.toString())).intValue();

            }
        } catch (Exception e) {

            return -1;
        }
        return 0;

    }

    @SuppressWarnings("unchecked")
    public int getCustomerServiceCount(int customerId) throws Exception {
        try {
            CustomerEntity customer = em.find(CustomerEntity.class, customerId);
            customer.getName();
            Query query = em
                .createNamedQuery(
                    "net.jalnero.jmp.provisioning.jpa.services.ServiceRequestEntity.countBy.customer_name");
            query.setParameter("customer_name", customer.getName());
            List result = query.getResultList();

            return (Integer.parseInt(result.iterator().next().toString()));
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public void setInterfaceState(int peId, String ifName, boolean state) throws NetworkInventoryException {
        try {
            Query query = em
                .createNamedQuery("net.jalnero.jmp.provisioning.jpa.networkinventory.ServiceAccessPointEntity.findBypeIdAndIntfName");
            query.setParameter("peId", peId);
            query.setParameter("intfName", ifName);
            List result = query.getResultList();
            if (result != null && result.size() == 1) {
                ServiceAccessPointEntity ifEntity = (ServiceAccessPointEntity) result.get(0);
                if (state) { // up
                    ifEntity.setOperationStatus("up");
                } else { // down
                    ifEntity.setOperationStatus("down");
                }
                em.merge(ifEntity);
            }
        } catch (Exception e) {
            logger.error("Failed to set PEInteface operational state: " + ifName);
            throw new NetworkInventoryException("Failed to set PEInteface operational state", e.getCause());
        }

    }

    @Cursor(entityClass = "net.jalnero.jmp.provisioning.jpa.networkinventory.MultiHomedGroupEntity", queryName = "net.jalnero.jmp.provisioning.jpa.networkinventory.MultiHomedGroupEntity.findAllMultiHomedGroups")
    public PagingResult<MultiHomedGroup> getAllMultiHomedGroups(PagingContext ctx) throws Exception {
        PagingResult<MultiHomedGroup> mhgList = new PagingResult<MultiHomedGroup>();
        EntityManagerWrapper qm = new EntityManagerWrapper(em);
        try {
            List<MultiHomedGroupEntity> mhgEntList = qm
                .executeNamedQuery(
                    "net.jalnero.jmp.provisioning.jpa.networkinventory.MultiHomedGroupEntity.findAllMultiHomedGroups",
                    ctx);
            for (MultiHomedGroupEntity mhg : mhgEntList) {
                mhgList.add(makeMultiHomedGroupFromEntity(mhg));
            }
        } catch (Exception ex) {
            logger.error("Failed to get all MultiHomedGroups",ex.getCause());
            ex.printStackTrace();
        }
        return mhgList;
    }

    /**
     * A group that does not exist makes get(0) throw. The failure is logged, mhgEntity stays null,
     * and the converter returns null.
     */
    public MultiHomedGroup findMultiHomedGroupById(int mhgId) {
        MultiHomedGroupEntity mhgEntity = null;
        try {
            Query q = em
                .createNamedQuery("net.jalnero.jmp.provisioning.jpa.networkinventory.MultiHomedGroupEntity.findMultiHomedGroupById");
            q.setParameter("mhgId", mhgId);
            mhgEntity = (MultiHomedGroupEntity) q.getResultList().get(0);
        } catch (Exception e) {
            logger.error("Failed to find MHG: " + mhgId);
            e.printStackTrace();
        }
        return makeMultiHomedGroupFromEntity(mhgEntity);
    }

    public Collection<MultiHomedGroup> findMultiHomedGroupsByIds(List mhgIds) {
        // Groups are converted with their endpoints and parent devices; ids with no row are simply
        // absent.
        Query q = em
            .createNamedQuery("net.jalnero.jmp.provisioning.jpa.networkinventory.MultiHomedGroupEntity.findMultiHomedGroupsByIds");
        q.setParameter("varList", mhgIds);
        Collection<MultiHomedGroup> mhgList = new ArrayList<MultiHomedGroup>();
        List result = q.getResultList();
        for (Object entity : result) {
            MultiHomedGroup mhg = makeMultiHomedGroupFromEntity((MultiHomedGroupEntity) entity);
            mhgList.add(mhg);
        }
        return mhgList;
    }

    /**
     * Same pattern as the lookup by id: no match, or a failed query, gives null.
     */
    public MultiHomedGroup findMultiHomedGroupByName(String mhgName) {
        MultiHomedGroupEntity mhgEntity = null;
        try {
            Query q = em
                .createNamedQuery("net.jalnero.jmp.provisioning.jpa.networkinventory.MultiHomedGroupEntity.findMultiHomedGroupByName");
            q.setParameter("mhgName", mhgName);
            mhgEntity = (MultiHomedGroupEntity) q.getResultList().get(0);
        } catch (Exception e) {
            logger.error("Failed to find MHG: " + mhgName);
        }
        return makeMultiHomedGroupFromEntity(mhgEntity);
    }

    /**
     * The interface list and the access interface name list are filled in the same loop, so index
     * i of one belongs with index i of the other. Each interface carries its parent PE device, and
     * the image name is fixed for every group.
     */
    private MultiHomedGroup makeMultiHomedGroupFromEntity(MultiHomedGroupEntity mhgEntity) {
        if (mhgEntity == null) {
            return null;
        }
        MultiHomedGroup mhg = new MultiHomedGroup();
        mhg.setName(mhgEntity.getName());
        mhg.setDescription(mhgEntity.getDescription());
        mhg.setAsIP(mhgEntity.getAsIP());
        mhg.setId(mhgEntity.getId());
        mhg.setMOID(mhgEntity.constructMOID());
        mhg.setImageName(ProvisioningImages.MULTIHOMED_GROUP.getImage());
        List<PEInterface> peiList = new ArrayList<PEInterface>();
        List<String> accessItfNames = new ArrayList<String>();
        Collection<MultiHomedEndPointEntity> mghEPList = mhgEntity.getMhgEndPoints();
        for (MultiHomedEndPointEntity mhgEPEntity : mghEPList) {
            ServiceAccessPointEntity sapEntity = mhgEPEntity.getPEInterface();
            PEInterface pei = makePEInterfaceDAO(sapEntity);
            PEDevice pe = makePEDeviceDAO(sapEntity.getPEDevice());
            pei.setPEDevice(pe);
            peiList.add(pei);
            accessItfNames.add(mhgEPEntity.getAccessIntfName());
        }
        mhg.setPEInterface(peiList);
        mhg.setAccessIntfNames(accessItfNames);
        return mhg;
    }

    @Override
    public MultiHomedGroup saveMultiHomedGroup(MultiHomedGroup mhg) throws NetworkInventoryException {
        validateMHG(mhg);
        MultiHomedGroupEntity mhgEntity = new MultiHomedGroupEntity();
        mhgEntity.setName(mhg.getName());
        mhgEntity.setDescription(mhg.getDescription());
        mhgEntity.setAsIP(mhg.getAsIP());
        List<MultiHomedEndPointEntity> mhgEPList = new ArrayList<MultiHomedEndPointEntity>();
        List<PEInterface> peiList = mhg.getPEInterface();
        List<String> accessIntfNames = mhg.getAccessIntfNames();
        for (int i = 0; i < peiList.size(); i++) {
            MultiHomedEndPointEntity mhgEP = new MultiHomedEndPointEntity();
            PEInterface pei = peiList.get(i);
            // Each endpoint is resolved by device name and interface name; validateMHG has already
            // checked that such a row exists.
            ServiceAccessPointEntity pSapEntity = findInterfacesByPedeviceNameandInterfaceName(pei.getPEDevice()
                .getName(), pei.getName());
            mhgEP.setPEInterface(pSapEntity);
            mhgEP.setAccessIntfName(accessIntfNames.get(i));
            mhgEPList.add(mhgEP);
        }
        mhgEntity.setMhgEndPoints(mhgEPList);
        em.persist(mhgEntity);
        return mhg;
    }

    /**
     * A name already in use fails at once. All other problems are collected into one message with
     * HTML line breaks and thrown together at the end.
     */
    private void validateMHG(MultiHomedGroup mhg) throws NetworkInventoryException {
        Query q = em
            .createNamedQuery("net.jalnero.jmp.provisioning.jpa.networkinventory.MultiHomedGroupEntity.findMultiHomedGroupByName");
        q.setParameter("mhgName", mhg.getName());
        StringBuffer errMsg = new StringBuffer();
        if (q.getResultList().size() > 0) {
            errMsg.append("Multi-Homed Group named \"").append(mhg.getName()).append("\" already exists.");
            throw new NetworkInventoryException(errMsg.toString(), new Throwable(errMsg.toString()));
        }
        List<PEInterface> peiList = mhg.getPEInterface();

        // With fewer than two interfaces the per-interface checks below are skipped, and only this
        // message is reported.
        if (peiList.size() < 2) {
            errMsg.append("Please specify more than 2 UNI Interfaces").append("<br>");
        }

        q = em
            .createNamedQuery("net.jalnero.jmp.provisioning.jpa.networkinventory.ServiceAccessPointEntity.findBypeNameAndIntfName");
        List<String> mmstr = new ArrayList<String>();
        String peName;
        String itfName;

        if (peiList.size() > 1) {

            for (PEInterface pei : peiList) {

                // A device name that does not exist is not recorded, so the same unknown name
                // given twice is reported twice as not existing rather than as a duplicate.
                peName = pei.getPEDevice().getName();
                if (getPeDeviceByName(peName) == null) {
                    errMsg.append("N_PE With Name \"").append(peName).append("\" doesn't exist").append("<br>");

                } else if (mmstr.contains(peName)) {

                    errMsg.append("Duplicate N_PE \"").append(peName).append("\" in input Data").append("<br>");

                } else {
                    mmstr.add(peName);
                    itfName = pei.getName();
                    // The interface check is made against the named device only, so an interface
                    // that exists on some other device still fails here.
                    q.setParameter("peName", peName);
                    q.setParameter("intfName", itfName);
                    if (q.getResultList().size() == 0) {
                        errMsg.append("UNI \"").append(itfName).append("\" does not exist on N_PE device \"")
                            .append(peName).append("<br>");
                    }
                }
            }
        }

        if (errMsg.length() > 0) { // Found errors.  reject and show user
            throw new NetworkInventoryException(errMsg.toString(), new Throwable(errMsg.toString()));
        }
    }

    /**
     * Returns the first interface matching device name and interface name, or null when there is
     * none or the query fails.
     */
    private ServiceAccessPointEntity findInterfacesByPedeviceNameandInterfaceName(String pedeviceName, String itfName) {
        ServiceAccessPointEntity ifEntity = null;
        try {
            Query q = em
                .createNamedQuery("net.jalnero.jmp.provisioning.jpa.networkinventory.ServiceAccessPointEntity.findBypeNameAndIntfName");
            q.setParameter("peName", pedeviceName);
            q.setParameter("intfName", itfName);
            ifEntity = (ServiceAccessPointEntity) q.getResultList().get(0);
        } catch (Exception e) {
            logger.error("Failed to find PEInteface: " + itfName);
            e.printStackTrace();

        }
        return ifEntity;
    }


    /**
     * Same pattern as deleteCustomersByIds: all ids are tried, and the names of failures, or a
     * fixed text for ids with no row, are thrown together at the end.
     */
    public boolean deleteMultiHomedGroupsByIds(List mhgIds) throws NetworkInventoryException {
        List<String> failedDelete = new ArrayList<String>();
        for (int i = 0; i < mhgIds.size(); i++) {
            MultiHomedGroupEntity mhg = em.find(MultiHomedGroupEntity.class, mhgIds.get(i));
            try {
                em.remove(mhg);
            } catch (Exception e) {
                logger.error("Failed to delete multihomed group by id: [" + mhgIds.get(i) + "]");
                if (mhg != null) {
                    failedDelete.add(mhg.getName() + " ");
                } else {
                    failedDelete.add("Cannot find Multihomed Group");
                }
            }
        }

        if (failedDelete.size() > 0) {
            String message = failedDelete.toString();
            throw new NetworkInventoryException(message, new Throwable(message));
        }
        return true;
    }

    // Check for usage of MHG in Services
    public boolean isMultiHomedGroupinUse(int id) throws NetworkInventoryException {

        // A group is in use when some service element refers to it by name. Unknown ids and query
        // failures both answer false.
        MultiHomedGroupEntity mhg = em.find(MultiHomedGroupEntity.class, id);
        if (mhg != null) {
            String mhgName = mhg.getName();
            try {
                Query q = em
                    .createNamedQuery("net.jalnero.jmp.provisioning.jpa.services.ServiceElementEntity.findByMHGName");
                q.setParameter("mhgName", mhgName);
                if (q.getResultList().size() > 0) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {

                return false;
            }
        }
        return false;
    }

    /**
     * Runs the NPE operational commands on the given device and collects, per command display name, the values
     * selected by the command's XPaths from the reply.
     */
    public Map<String, Map<String, ArrayList>> performTroubleShooting(int peid) throws Exception {

        // An unknown device gives null before any command is run.
        PEDevice pedevice = findPeDeviceById(peid);
        if (pedevice == null) {
            return null;
        }

        // Each returned request carries a status holding the command's request id and its XML
        // reply.
        List<OperationalCommandRequest> commandInfoList = SDEConfigurationServiceHandler.getConfigurationServiceHandler()
            .runNPEOperationalCommand(pedevice);

        DocumentBuilder builder = null;
        DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
        // If the builder cannot be made, the failure is swallowed. Builder stays null, and every
        // command is then recorded with an empty response map.
        try {
            domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builder = domFactory.newDocumentBuilder();
        } catch (Exception ex) {
        }
        // LinkedHashMap keeps the commands, and the XPath keys within each command, in the order
        // they were processed.
        Map<String, Map<String, ArrayList>> troubleshootResponse = new LinkedHashMap<String, Map<String, ArrayList>>();

        if (commandInfoList != null) {
            for (int i = 0; i < commandInfoList.size(); i++) {
                Map<String, ArrayList> commandResponse = new LinkedHashMap<String, ArrayList>();
                OperationalCommandRequest commandInfo = commandInfoList.get(i);
                StatusMessage status = commandInfo.getStatusMessage();

                String rpcRequest = status.getRequestId();
                String rpcResponse = status.getReply();

                // A request id that matches no known command gives a null key. All such commands
                // share that key, so only the last of them remains.
                NPECommandEnumeration command = getCommandEnum(rpcRequest);

                String commandKey = null;

                if (command != null) {
                    commandKey = command.getCommandDisplayName();
                    if (builder != null) {

                        // A reply that cannot be parsed throws out of the method, which declares
                        // Exception.
                        Document doc = builder.parse(new InputSource(new StringReader(rpcResponse)));

                        if (command != null) {
                            XPathFactory factory = XPathFactory.newInstance();
                            XPath xpath = factory.newXPath();

                            Map<String, String> xpaths = command.getCommandMetaData();

                            if (xpaths != null) {
                                for (String key : xpaths.keySet()) {
                                    try {
                                        ArrayList value = new ArrayList();
                                        // The "StatusColumn" entry holds the metadata value itself
                                        // instead of an XPath, so it is copied as given.
                                        if (key.equals("StatusColumn")) {
                                            value.add(xpaths.get(key));
                                            commandResponse.put(key, value);
                                        } else {

                                            XPathExpression expr = xpath.compile(xpaths.get(key));

                                            Object result = expr.evaluate(doc, XPathConstants.NODESET);

                                            NodeList nodes = (NodeList) result;

                                            for (int j = 0; j < nodes.getLength(); j++) {
                                                // getNodeValue returns null for element nodes, so an
                                                // XPath must select text or attribute nodes for the
                                                // list to hold actual values.
                                                value.add(nodes.item(j).getNodeValue());
                                            }
                                        }
                                        commandResponse.put(key, value);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
                // Keyed by the command's display name, so two commands with the same display name
                // leave only the later response.
                troubleshootResponse.put(commandKey, commandResponse);

            }
        }

        return troubleshootResponse;

    }

    /**
     * Linear search over the command constants by request id; a null request id throws at equals.
     */
    private NPECommandEnumeration getCommandEnum(String rpcRequest) {

        for (NPECommandEnumeration command : NPECommandEnumeration.values()) {
            if (rpcRequest.equals(command.getRequestId())) {
                return command;
            }
        }

        return null;
    }

    /**
     * Reads the per-rule results of an evaluated NPE rule: rules named with the "l2vpn" prefix
     * give the L2 flag and those with "inet-vpn" give the L3 flag, and a later rule with the same
     * prefix overrides an earlier one. Both flags true gives ANY, only L2 gives L2_READY, only L3
     * gives L3_READY, and neither gives UNKNOWN.
     */
    private PreStageDevice.SerRoleEnum getServiceRole(RuleProcessor ruleProc) {
        ArrayList<RuleContentHandler.RuleValue> rst = (ArrayList<RuleContentHandler.RuleValue>) ruleProc.getHdlr().getResult();
        boolean valL2 = false, valL3 = false;
        for (RuleContentHandler.RuleValue item : rst) {
            if (item.getRuleName().startsWith("l2vpn")) {
                valL2 = item.getValue();
            } else {
                if (item.getRuleName().startsWith("inet-vpn")) {
                    valL3 = item.getValue();
                }
            }
        }
        if (valL2 && valL3) {
            return PreStageDevice.SerRoleEnum.ANY;
        } else if (valL2) {
            return PreStageDevice.SerRoleEnum.L2_READY;
        } else if (valL3) {
            return PreStageDevice.SerRoleEnum.L3_READY;
        } else {
            return PreStageDevice.SerRoleEnum.UNKNOWN;
        }

    }
}
