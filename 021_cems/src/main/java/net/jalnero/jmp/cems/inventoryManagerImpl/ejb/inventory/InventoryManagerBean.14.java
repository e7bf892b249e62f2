package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;
import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.ejb.EJBException;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.annotation.paging.Cursor;
import net.jalnero.jmp.cems.ContextUIEnum;
import net.jalnero.jmp.cems.configManager.ejb.ImportConfigService;
import net.jalnero.jmp.cems.inventory.DeviceConfigSizeMO;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.inventory.InventoryManagerLocal;
import net.jalnero.jmp.cems.inventory.PhysicalTerminationPoint;
import net.jalnero.jmp.cems.inventory.Tor;
import net.jalnero.jmp.cems.inventory.TorGroup;
import net.jalnero.jmp.cems.shared.jpa.DeviceConfigSizeEntity;
import net.jalnero.jmp.cems.shared.jpa.DeviceInventoryEntity;
import net.jalnero.jmp.cems.shared.jpa.DeviceRunningConfig;
import net.jalnero.jmp.cems.shared.jpa.EquipmentEntity;
import net.jalnero.jmp.cems.shared.jpa.EquipmentHolderEntity;
import net.jalnero.jmp.cems.shared.jpa.LogicalDeviceProxyEntity;
import net.jalnero.jmp.cems.shared.jpa.TorGroupEntity;
import net.jalnero.jmp.cems.shared.utils.ConfigUtils;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;
import net.jalnero.jmp.cmp.deviceChange.DeviceChangeManager;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.reportManager.reportData.ReportDataManagerInterface;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainCallbackItf;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.metadata.UniqueExternalID;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

@Local(value = { InventoryManagerLocal.class })
@Remote(value = { InventoryManager.class })
@Stateless(name = "InventoryManagerEJB")
public class InventoryManagerBean extends JobWorker implements InventoryManager, ReportDataManagerInterface,
        AssignDomainCallbackItf {

    Logger logger = Logger.getLogger(getClass());

    @PersistenceContext(unitName = "InventoryPersistenceUnit")
    private EntityManager em;

    // This lookup runs once, when the class is initialised, and the result is shared by all bean
    // instances.
    private static final DeviceManagerItf deviceMgr = (DeviceManagerItf) JxServiceLocator
            .lookup("DeviceManagerEJB.remote");

    /**
     * Get All TorGroups
     */
    public Collection<TorGroup> getAllTorGroups(PagingContext ctx) {

        // Creating a collection to hold MOs
        ArrayList<TorGroup> tgs = new ArrayList<TorGroup>();
        List<TorGroupEntity> list = null;

        try {
            EntityManagerWrapper qm = new EntityManagerWrapper(em);
            list = (List<TorGroupEntity>) qm.executeNamedQuery(
                    "net.jalnero.jmp.cems.shared.jpa.TorGroupEntity.queryAllTorGroups", ctx);
        } catch (Exception ex) {
            logger.error("Error in finding the all tor groups ", ex);
            // A query failure returns null, while a successful query with no rows returns an empty
            // collection, so callers can tell the two apart.
            return null;
        }

        if (list != null && !list.isEmpty()) {
            // For each JPA entity, populate MO and add to list
            for (TorGroupEntity o : list) {

                TorGroup tg = new TorGroup();
                tg.setId(o.getId());
                tg.setName(o.getName());
                tg.setDeviceId(o.getDeviceId());

                // Entity type SINE maps to MO type 0 and every other node type maps to 1, so a new
                // node type would be reported as 1 unless a branch is added here.
                if (o.getType() == Tor.NodeTypes.SINE) {
                    tg.setType(0);

                } else {
                    tg.setType(1);

                }

                // The MOID is the decimal text of the entity id, e.g. id 42 gives MOID "42".
                tg.setMOID("" + Integer.toString(o.getId()));

                tgs.add(tg);
            }
        }
        return tgs;
    }

    /**
     * Get all the TorGroups of a device, paged by the given context
     * 
     * @param deviceId
     * @param ctx
     * @return TorGroup MOs
     */
    public Collection<TorGroup> getTorGroupsByDeviceId(int deviceId, PagingContext ctx) {

        // Creating a collection to hold MOs
        ArrayList<TorGroup> tgs = new ArrayList<TorGroup>();
        List<TorGroupEntity> list = null;

        try {
            // This overload applies the paging context through EntityManagerWrapper, while the
            // overload without a context returns every matching row.
            EntityManagerWrapper qm = new EntityManagerWrapper(em);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("devId", deviceId);
            list = (List<TorGroupEntity>) qm.executeNamedQuery(
                    "net.jalnero.jmp.cems.shared.jpa.TorGroupEntity.queryTorGroupsByDeviceId", params, ctx);
        } catch (Exception ex) {
            logger.error("Error in finding the tor groups for deviceId " + deviceId, ex);
            return null;
        }

        if (list != null && !list.isEmpty()) {
            // For each JPA entity, populate MO and add to list
            for (TorGroupEntity o : list) {

                TorGroup tg = new TorGroup();
                tg.setId(o.getId());
                tg.setName(o.getName());
                tg.setDeviceId(o.getDeviceId());

                if (o.getType() == Tor.NodeTypes.SINE) {
                    tg.setType(0);
                } else {
                    tg.setType(1);
                }
                tg.setMOID("" + Integer.toString(o.getId()));

                tgs.add(tg);
            }
        }
        return tgs;
    }


    // ================================
    // device specific methods
    /**
     * Queries for TorGroup entities based on deviceId and returns an
     * Collection of TorGroup MOs
     * 
     * @param deviceId
     * @return TorGroup MOs
     */
    public Collection<TorGroup> getTorGroupsByDeviceId(int deviceId) {

        // Creating a collection to hold MOs
        ArrayList<TorGroup> tgs = new ArrayList<TorGroup>();
        List<TorGroupEntity> list = null;

        try {
            Query query = em
                    .createNamedQuery("net.jalnero.jmp.cems.shared.jpa.TorGroupEntity.queryTorGroupsByDeviceId");
            query.setParameter("devId", deviceId);
            list = query.getResultList();
        } catch (Exception ex) {
            logger.error("Error in finding the tor groups for deviceId " + deviceId, ex);
            return null;
        }

        if (list != null && !list.isEmpty()) {
            // For each JPA entity, populate MO and add to list
            for (TorGroupEntity o : list) {

                TorGroup tg = new TorGroup();
                tg.setId(o.getId());
                tg.setName(o.getName());
                tg.setDeviceId(o.getDeviceId());

                if (o.getType() == Tor.NodeTypes.SINE) {
                    tg.setType(0);
                } else {
                    tg.setType(1);
                }
                tg.setMOID("" + Integer.toString(o.getId()));

                tgs.add(tg);
            }
        }
        return tgs;
    }

    /**
     *
     * Queries for TorGroup entities based on id and returns an Collection
     * of TorGroup MOs
     * 
     * @param id
     * @return TorGroup MOs
     */
    public Collection<TorGroup> getTorGroupById(int id) {

        ArrayList<TorGroup> tgs = new ArrayList<TorGroup>();
        List<TorGroupEntity> list = null;

        try {
            Query query = em
                    .createNamedQuery("net.jalnero.jmp.cems.shared.jpa.TorGroupEntity.queryTorGroupsById");
            query.setParameter("tgId", id);
            list = query.getResultList();
        } catch (Exception ex) {
            logger.error("Error in finding the tor groups for TG id " + id, ex);
            return null;
        }

        if (list != null && !list.isEmpty()) {
            // For each JPA entity, populate MO and add to list
            for (TorGroupEntity o : list) {

                TorGroup tg = new TorGroup();
                tg.setId(o.getId());
                tg.setName(o.getName());
                tg.setDeviceId(o.getDeviceId());

                if (o.getType() == Tor.NodeTypes.SINE) {
                    tg.setType(0);
                } else {
                    tg.setType(1);
                }

                tg.setMOID("" + Integer.toString(o.getId()));

                tgs.add(tg);
            }
        }

        return tgs;

    }

    // ================================
    // device specific methods
    /**
     * Queries for Tors based on deviceId and returns an Collection of Tor MOs
     * 
     * @param deviceId
     * @return Tor MOs
     * @throws JMPException
     */
    //@formatter:off
    @Cursor(entityClass = "net.jalnero.jmp.cems.shared.jpa.TorDeviceEntity", queryName = "net.jalnero.jmp.cems.shared.jpa.TorDeviceEntity.queryTorsByDevId")
    //@formatter:on
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public PagingResult<Tor> getTorsByDeviceId(int deviceId, PagingContext apictx) throws JMPException {

        // Creating a collection to hold MOs
        PagingResult<Tor> tors = new PagingResult<Tor>();
        List<Object[]> list = null;
        EntityManagerWrapper ew = new EntityManagerWrapper(em);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("devId", deviceId);

        try {
            list = (List<Object[]>) ew.executeNamedQuery(
                    "net.jalnero.jmp.cems.shared.jpa.TorDeviceEntity.queryTorsByDevId", params, apictx);

        } catch (Exception ex) {
            logger.error("Error in finding the tors for deviceId " + deviceId, ex);
            // Unlike the TorGroup queries, a failure here is raised as JMPException instead of
            // returning null.
            throw new JMPException("Error in finding the tors for deviceId " + deviceId, ex);
        }
        // loop through the objects
        if (list != null && !list.isEmpty()) {
            // Each row is an Object[] of selected columns, and populateTor maps it onto the MO.
            for (Object[] o1 : list) {
                // Create a tor mo
                Tor tor = new Tor();
                populateTor(tor, o1);
                tors.add(tor);
            }
        }

        return tors;

    }

    /**
     * Queries the Logical database to return a Map that contains the AE name as
     * key , List of PTP entities as value
     * 
     */
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public Map<String, Collection<PhysicalTerminationPoint>> getLacpBundlesWithPTP(int deviceId) {

        Map<String, Collection<PhysicalTerminationPoint>> aeBundleMap = new HashMap<String, Collection<PhysicalTerminationPoint>>();
        Query ptpQuery = em
                .createNamedQuery("net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity.getBasicDetailsOfPtpsInAeBundleForDeviceList");

        // The named query takes the device id as a String, not as an int.
        ptpQuery.setParameter("deviceId", String.valueOf(deviceId));

        List<PhysicalTerminationPoint> resultPtpList = new ArrayList<PhysicalTerminationPoint>();
        List result = ptpQuery.getResultList();
        populateBasicPtpDetails(result, resultPtpList);

        String curLacpBundle = null;

        List<PhysicalTerminationPoint> currentPTPList = null;
        // Grouping only detects a change of bundle between consecutive rows, so the query must
        // return PTPs ordered by LACP bundle. A bundle that appears in two separate runs keeps
        // only its last run, because the second put replaces the first list.
        for (PhysicalTerminationPoint physicalTerminationPoint : resultPtpList) {

            if (!physicalTerminationPoint.getLacpBundle().equals(curLacpBundle)) {
                // change is detected, so add the current List to the map
                if (curLacpBundle != null) {
                    aeBundleMap.put(curLacpBundle, currentPTPList);
                }
                curLacpBundle = physicalTerminationPoint.getLacpBundle();
                // re-initialize the new list that will hold the new set.
                currentPTPList = new ArrayList<PhysicalTerminationPoint>();
                currentPTPList.add(physicalTerminationPoint);

            } else {
                currentPTPList.add(physicalTerminationPoint);
            }
        }
        // put the last entry, because if the query result is empty, the content can be null
        if (curLacpBundle != null) {
            aeBundleMap.put(curLacpBundle, currentPTPList);
        }
        return aeBundleMap;
    }

    @Override
    public Collection<DeviceDO> getDevicesRequirePolling() {
        // Creating a collection to hold MOs
        ArrayList<DeviceDO> devices = new ArrayList<DeviceDO>();
        List<Object> list = null;

        try {
            Query query = em
                    .createNamedQuery("net.jalnero.jmp.cems.shared.jpa.LogicalDeviceProxyEntity.findLogicalDeviceProxyEntityNeedPolling");
            list = query.getResultList();
        } catch (Exception ex) {
            logger.error("Error in finding all the polling devices.", ex);
            return null;
        }

        if (list != null && !list.isEmpty()) {
            for (Object o : list) {
                // Rows that are not UniqueExternalID are skipped without logging, so the result
                // can be shorter than the query result.
                if (o instanceof UniqueExternalID) {
                    UniqueExternalID uuid = (UniqueExternalID) o;
                    DeviceDO device = new DeviceDO();
                    device.setUUID(uuid);
                    device.setId(uuid.getRowId());
                    devices.add(device);
                }
            }
        }

        return devices;
    }

    public int getPollingDeviceCount() {
        return LogicalDeviceProxyEntity.getPollingDevicesCount(em);

    }

    private List<String> getResultDataByPath(String data, String path) {
        XPathFactory factory = XPathFactory.newInstance();
        XPath xPath = factory.newXPath();
        List<String> result = new ArrayList<String>();

        ByteArrayInputStream bais = null;

        try {
            bais = new ByteArrayInputStream(data.getBytes("UTF-8"));
            InputSource inputSource = new InputSource(bais);
            // Parse without resolving external entities or DTDs
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document document = dbf.newDocumentBuilder().parse(inputSource);
            NodeList nodeList = (NodeList) xPath.evaluate(path, document, XPathConstants.NODESET);
            if (nodeList.getLength() > 0) {
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node node = nodeList.item(i);
                    // Only the value of each matched node's first child is taken. For an element
                    // this is its leading text, and any later children are ignored.
                    result.add(node.getFirstChild().getNodeValue());
                }
            }

        } catch (Exception e) {
            // On any parse or XPath failure, the values collected so far are returned. This may be
            // an empty list, and no exception reaches the caller.
            e.printStackTrace();
        } finally {
            if (bais != null) {
                try {
                    bais.close();
                } catch (Exception ex) {
                    // Do nothing
                }
            }
        }

        return result;
    }

    public List getAllUniqueSerialNumbers() {
        List serialNumbers = null;

        Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.getAllSerialNumbers");

        serialNumbers = query.getResultList();
        return serialNumbers;

    }


    public List<Integer> getAllDeviceIdsBySerialNumber(String serialNumber) {
        List<Integer> deviceIds = null;

        Query query = em
                .createNamedQuery("net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.getAllDeviceBySerialNumber");
        query.setParameter("serialNumber", serialNumber);

        deviceIds = query.getResultList();
        return deviceIds;

    }

    public String getPartNumberBySerialNumber(String serialNumber) {
        String partNumber = "";

        Query query = em
                .createNamedQuery("net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.getPartNumberBySerialNumber");
        query.setParameter("serialNumber", serialNumber);

        List<String> temp = query.getResultList();

        // Values are joined with commas and no trailing separator, e.g. ["A","B"] gives "A,B". No
        // rows gives "".
        if ((temp != null) && (temp.size() > 0)) {
            for (int i = 0; i < temp.size(); i++) {
                partNumber += temp.get(i);
                if (i != (temp.size() - 1)) {
                    partNumber += ",";
                }
            }
        }

        return partNumber;

    }

    public String getVendorPartNumberBySerialNumber(String serialNumber) {
        String vendorPartNumber = "";

        Query query = em
                .createNamedQuery("net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.getVendorPartNumberBySerialNumber");
        query.setParameter("serialNumber", serialNumber);

        List<String> temp = query.getResultList();

        // Joined the same way as the part numbers, e.g. ["X"] gives "X".
        if ((temp != null) && (temp.size() > 0)) {
            for (int i = 0; i < temp.size(); i++) {
                vendorPartNumber += temp.get(i);
                if (i != (temp.size() - 1)) {
                    vendorPartNumber += ",";
                }
            }
        }

        return vendorPartNumber;

    }

    public String getVendorMaterialNumberBySerialNumber(String serialNumber) {
        String vendorMaterialNumber = "";

        Query query = em
                .createNamedQuery("net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.getVendorMaterialNumberBySerialNumber");
        query.setParameter("serialNumber", serialNumber);

        List<String> temp = query.getResultList();

        // Joined the same way as the part numbers, so several matching rows become one
        // comma-separated string.
        if ((temp != null) && (temp.size() > 0)) {
            for (int i = 0; i < temp.size(); i++) {
                vendorMaterialNumber += temp.get(i);
                if (i != (temp.size() - 1)) {
                    vendorMaterialNumber += ",";
                }
            }
        }

        return vendorMaterialNumber;

    }

    @Override
    public String getConfigurationXmlData(int deviceId, boolean raw) {
        LogicalDeviceProxyEntity ldp = ConfigUtils.getDevice(em, deviceId);
        // A missing device and a device without a running config both yield null, the same as an
        // encoding failure.
        if (null == ldp) {
            return null;
        }

        DeviceRunningConfig runningConfig = ldp.getRunningConfig();
        if (null == runningConfig) {
            return null;
        }

        try {
            if (raw) {
                // Only '\n' is removed, so any '\r' characters in the stored XML stay in the
                // result.
                return new String(runningConfig.getRawXml(), "UTF-8").replaceAll("\n", "");
            }

            return new String(runningConfig.getXml(), "UTF-8").replaceAll("\n", "");

        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public String getInterfaceXmlData(int deviceId) {
        LogicalDeviceProxyEntity ldp = ConfigUtils.getDevice(em, deviceId);
        if (null == ldp) {
            return null;
        }

        DeviceRunningConfig runningConfig = ldp.getRunningConfig();
        if (null == runningConfig) {
            return null;
        }

        try {
            return new String(runningConfig.getInterfaceXml(), "UTF-8").replaceAll("\n", "");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public String getDeviceInventoryXmlData(int deviceId, String rpcName) {
        DeviceInventoryEntity deviceInventoryEntity = DeviceInventoryEntity.getDeviceInventory(em, deviceId, rpcName);
        logger.debug("Querying DeviceInventory:" + deviceId + " " + rpcName + " which resulted in "
                + deviceInventoryEntity);
        if (deviceInventoryEntity != null) {
            try {
                String result = new String(deviceInventoryEntity.getInventoryXml(), "UTF-8");
                // Only the literal tags "<rpc-reply>" and "</rpc-reply>" are removed, so a wrapper
                // carrying attributes or a namespace prefix is left in place.
                result = result.replace("<rpc-reply>", "").replace("</rpc-reply>", "").replaceAll("\n", "");

                return result;
            } catch (UnsupportedEncodingException e) {
                logger.error("Error while encoding inventory xml, " + e.getMessage());
                return null;
            }
        }
        return null;

    }

    @Override
    public DeviceConfigSizeMO getDeviceConfigSize(int deviceId) {
        DeviceConfigSizeEntity deviceConfigSizeEntity = DeviceConfigSizeEntity.getConfigDeviceSize(em, deviceId);
        DeviceConfigSizeMO deviceConfigMO = ConfigUtils.convertEntityToDeviceConfigSizeMO(deviceConfigSizeEntity);
        return deviceConfigMO;

    }

    public void generateDeviceInitData(String appName) {

        DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");
        // If either service lookup returns null, the method returns without generating anything
        // and without reporting it.
        if (null == deviceManager) {
            return;
        }

        ImportConfigService importConfigService = (ImportConfigService) JxServiceLocator
                .lookup("ImportConfigServiceEJB");
        if (null == importConfigService) {
            return;
        }

        DeviceChangeManager deviceChgMgr = (DeviceChangeManager) JxServiceLocator.lookup("cmp.DeviceChangeManagerBean");
        // This blocks the calling thread, polling every 100 ms until all schemas are loaded. There
        // is no timeout, and an interrupt is swallowed, so the loop keeps waiting.
        while (!deviceChgMgr.isAllSchemaLoaded()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {

            }
        }

        // The registration check runs only after schemas are loaded, so an unregistered
        // application fails with EJBException rather than returning quietly like the lookup
        // failures above.
        if (!deviceChgMgr.isAppRegistered(appName)) {
            throw new EJBException("Application " + appName + " does not have registered interest information.");

        }

        // Init config is generated once per device for this application, in whatever order
        // getAllDevices returns.
        Collection<DeviceDO> deviceDOs = deviceManager.getAllDevices();
        for (DeviceDO deviceDO : deviceDOs) {
            importConfigService.generateApplicationInitDeviceConfig(deviceDO, appName);
        }

    }

    @Override
    public String getConfigSyncTimeFromME(int deviceID) {
        // -1 is treated as "no device" and yields null without a lookup.
        if (deviceID != -1) {
            return getConfigSyncTime(String.valueOf(deviceID));
        }
        return null;
    }

    public HashMap<Integer, String> getContext(List<Integer> ids, ContextUIEnum contextUIEnum) {
        // Only the three listed contexts are handled. Any other value yields null, and a null
        // contextUIEnum throws NullPointerException.
        if (contextUIEnum.equals(ContextUIEnum.PHYSICAL_INVENTORY)) {
            return getContextForChassisEquipment(ids);
        } else if (contextUIEnum.equals(ContextUIEnum.PHYSICAL_INTERFACES)) {
            return getContextForPhysicalInterface(ids);
        } else if (contextUIEnum.equals(ContextUIEnum.LOGICAL_INTERFACES)) {
            return getContextForLogicalInterface(ids);
        } else {
            return null;
        }
    }

    /**
     * Returns the context for equipment having ids passed
     * 
     * @param ids
     * @return hashmap containing device id as key and corresponding context of
     *           equipment for each device
     */
    private HashMap<Integer, String> getContextForChassisEquipment(List<Integer> ids) {
        HashMap<Integer, String> contextList = new HashMap<Integer, String>();
        if (ids != null && !ids.isEmpty()) {
            for (Integer id : ids) {
                EquipmentEntity equipmentEntity = em.find(EquipmentEntity.class, id);
                DeviceManagerItf deviceMgr = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
                DeviceDO device = deviceMgr.getADeviceById(equipmentEntity.getDeviceId());
                EquipmentHolderEntity equipmentHolderEntity = equipmentEntity.getBelongTo();
                EquipmentHolderEntity currentEquipmentHolderEntity = equipmentHolderEntity;
                ArrayList<String> equipPath = new ArrayList<String>();
                // Get all the equipment holders for the equipment in a list
                // from parent to child
                while (true) {
                    // Each holder is inserted at index 0 while walking up the parents, so the list
                    // ends up root first. For example, holders C <- B <- A (A top) give [A, B, C].
                    equipPath.add(0, currentEquipmentHolderEntity.getName());
                    EquipmentHolderEntity parentHolder = currentEquipmentHolderEntity.getBelongTo();
                    if (parentHolder == null) {
                        break;
                    } else {
                        currentEquipmentHolderEntity = parentHolder;
                    }
                }
                // Create string context using the list of equipment holder by
                // iterating over each
                StringBuilder context = new StringBuilder("/device[name=\"" + device.getName()
                        + "\"]/chassis-inventory");
                // Each segment's type comes from its distance to the nearest earlier name starting
                // with "chassis", ignoring case. For example, [Chassis, FPC 0, PIC 1] gives
                // chassis, chassis-module and chassis-sub-module. Distances beyond 4 are not
                // classified.
                for (int i = 0; i < equipPath.size(); i++) {
                    String currentEquipName = equipPath.get(i);
                    String currenttype = "";
                    if (currentEquipName.toLowerCase().startsWith("chassis")) {
                        currenttype = "chassis";
                    } else if (i >= 1 && equipPath.get(i - 1).toLowerCase().startsWith("chassis")) {
                        currenttype = "chassis-module";
                    } else if (i >= 2 && equipPath.get(i - 2).toLowerCase().startsWith("chassis")) {
                        currenttype = "chassis-sub-module";
                    } else if (i >= 3 && equipPath.get(i - 3).toLowerCase().startsWith("chassis")) {
                        currenttype = "chassis-sub-sub-module";
                    } else if (i >= 4 && equipPath.get(i - 4).toLowerCase().startsWith("chassis")) {
                        currenttype = "chassis-sub-sub-sub-module";
                    } else {
                        // The context should be either chassis or start from
                        // chassis in current data model
                        contextList.put(device.getId(), "Unexpected Structure");
                    }
                    context.append("/" + currenttype + "[name=\"" + currentEquipName + "\"]");
                }
                logger.debug("Context for equipment: " + ids + " is " + context);
                // The map is keyed by device id, so when several ids belong to the same device,
                // only the context of the last one processed is kept.
                contextList.put(device.getId(), context.toString());
            }
        }
        return contextList;
    }

}
