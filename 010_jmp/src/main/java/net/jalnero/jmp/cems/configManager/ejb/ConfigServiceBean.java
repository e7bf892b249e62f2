/*
 * Imports a device's configuration and inventory through the DMI command service and stores each
 * reply as a DeviceInventory row, keyed by device and reply name. It then rebuilds the inventory
 * entities from those stored rows, not from the replies in hand. An import runs in the caller's
 * container transaction. For a full import it signals the device state machine, updates the device
 * record and managed element, and defers the class-of-service import until after commit. Inventory
 * rebuilds are serialised across transactions by a static semaphore, which is released when the
 * holding transaction completes. The stored configuration is also served back filtered by simple
 * path expressions, and a structural diff of two configurations yields an edit with delete
 * operations. Pushes, validations and RPC calls handle devices one at a time, each turned into a
 * StatusMessage.
 */
package net.jalnero.jmp.cems.configManager.ejb;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Resource;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.persistence.PersistenceContext;
import javax.transaction.Synchronization;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.deviceManager.NotFoundException;
import net.jalnero.jmp.metadata.UniqueExternalID;
import net.jalnero.jmp.cems.configManager.ConfigurationException;
import net.jalnero.jmp.cems.configManager.DeviceImportConfigDO;
import net.jalnero.jmp.cems.configManager.OperationalCommandRequest;
import net.jalnero.jmp.cems.configManager.StatusMessage;
import net.jalnero.jmp.cems.inventory.EquipmentHolder;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.inventory.ManagedElement;
import net.jalnero.jmp.cems.inventory.PhysicalTerminationPoint;
import net.jalnero.jmp.cems.inventory.SoftwareIdentity;
import net.jalnero.jmp.cems.qos.QosObjectManager;
import net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity;
import net.jalnero.jmp.cems.shared.jpa.DeviceInventoryEntity;
import net.jalnero.jmp.cems.shared.jpa.EquipmentEntity;
import net.jalnero.jmp.cems.shared.jpa.EquipmentHolderEntity;
import net.jalnero.jmp.cems.shared.jpa.LicenseUsageSummaryEntity;
import net.jalnero.jmp.cems.shared.jpa.LogicalDeviceProxyEntity;
import net.jalnero.jmp.cems.shared.jpa.ManagedElementEntity;
import net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity;
import net.jalnero.jmp.cems.shared.jpa.RoutingOptionsEntity;
import net.jalnero.jmp.cems.shared.jpa.SoftwareIdentityEntity;
import net.jalnero.jmp.cems.shared.jpa.VLANEntity;
import net.jalnero.jmp.cems.shared.jpa.VLANMemberInterfaceEntity;
import net.jalnero.jmp.cems.shared.utils.ConfigUtils;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceStateMachineItf;
import net.jalnero.jmp.cmp.deviceManager.partition.CTPEncapsulationTypes;
import net.jalnero.jmp.cmp.netconf.DMICmd;
import net.jalnero.jmp.cmp.netconf.DMICmdStat;
import net.jalnero.jmp.cmp.netconf.DMIParams;
import net.jalnero.jmp.cmp.netconf.NetconfReply;
import net.jalnero.jmp.cmp.netconf.StatusCodeType;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The configuration service: imports a device's configuration and inventory (configuration, system, software,
 * hardware, interface and license information) into DeviceInventory, one row per kind as
 * InventoryManagerBean.getDeviceInventoryXmlData reads them back, keeps the device record and its managed element
 * in step with what the device reports, builds the device's inventory (equipment, interfaces and their units, VLANs,
 * routing options, software packages, licence usage) in the inventory unit's entities, hands back the latest
 * configuration, computes the edit from one configuration to another, and pushes configuration and RPCs.
 */
@Stateless(name = "cems.ConfigServiceEJB")
@Local(IConfigurationService.class)
@Remote(IConfigurationServiceRemote.class)
public class ConfigServiceBean implements IConfigurationServiceRemote {

    private static final Logger logger = Logger.getLogger(ConfigServiceBean.class);
    /**
     * The name the configuration reply is stored under and its key in the RPC map. It is
     * package-visible so code in this package can use the same key.
     */
    static final String CONFIGURATION = "configuration";
    /**
     * Asks for the committed configuration database in XML form, so stored configuration reflects
     * what the device has committed, not a candidate.
     */
    private static final String GET_CONFIGURATION = "<get-configuration database=\"committed\" format=\"xml\"/>";
    /* the RPC of each kind of inventory, by the name its reply is stored under */
    private static final Map<String, String> INVENTORY_RPCS = new LinkedHashMap<String, String>();
    /**
     * Captures the value of the commit-localtime attribute. For commit-localtime="2 x" it yields
     * "2 x", which becomes the managed element's configuration sync time.
     */
    private static final Pattern COMMIT_TIME = Pattern.compile("commit-localtime=\"([^\"]*)\"");
    /* a release (15.1R1.9): major, minor, revision, build */
    private static final Pattern RELEASE = Pattern.compile("(\\d+)\\.(\\d+)[A-Za-z]+(\\d+)(?:[.-](\\d+))?");
    /* one inventory rebuild at a time, to its transaction's end, and the transactions holding it (see rebuildAlone) */
    private static final Semaphore REBUILD = new Semaphore(1);
    /**
     * Holds the transactions that own the REBUILD permit. A later rebuild in the same transaction
     * sees its own entry and goes on, instead of waiting out the timeout on a permit it already
     * holds.
     */
    private static final Set<Transaction> REBUILDING = ConcurrentHashMap.newKeySet();

    static {
        INVENTORY_RPCS.put("system-information", "<get-system-information/>");
        INVENTORY_RPCS.put("software-inventory", "<get-software-information/>");
        INVENTORY_RPCS.put("hardware-inventory", "<get-chassis-inventory/>");
        INVENTORY_RPCS.put("interface-information", "<get-interface-information/>");
        INVENTORY_RPCS.put("license-inventory", "<get-license-summary-information/>");
    }

    /**
     * Entity manager of the inventory unit. It holds the DeviceInventory rows and every inventory
     * entity rebuilt here, and works inside the container transaction of the calling method.
     */
    @PersistenceContext(unitName = "InventoryPersistenceUnit")
    private EntityManager em;

    /**
     * Used only to reach the current transaction, so work can be registered to run when it
     * completes: the deferred class-of-service import and the release of the rebuild permit.
     */
    @Resource(mappedName = "java:/TransactionManager")
    private TransactionManager tx;

    /**
     * Finds the first <name>text</name> whose content has no child elements, anywhere in the
     * string, and trims the text. For example, element("<s><host-name> r1 </host-name></s>",
     * "host-name") gives "r1". A null string or no match gives null.
     */
    private static String element(String xml, String name) {
        // The name is put into the pattern unquoted, and attributes on the opening tag are
        // allowed, so <name a="1">x</name> also matches.
        Matcher m = Pattern.compile("<" + name + "(?:\\s[^>]*)?>([^<]*)</" + name + ">").matcher(xml == null ? "" : xml);
        return m.find() ? m.group(1).trim() : null;
    }

    private static DMICmd dmi() {
        // Looks up the DMI command service on each use rather than caching it, so every push,
        // import and RPC call goes through the locator.
        return (DMICmd) JxServiceLocator.lookup("DMICmdEJB");
    }

    /**
     * Upserts one reply per device and name. An existing row has its XML replaced, so each device
     * holds at most the latest reply of each kind that this method wrote.
     */
    private void store(int deviceId, String rpcName, String reply) {
        DeviceInventoryEntity row = DeviceInventoryEntity.getDeviceInventory(em, deviceId, rpcName);
        if (row == null) {
            row = new DeviceInventoryEntity();
            row.setDeviceId(deviceId);
            row.setRpcName(rpcName);
            // Stored as UTF-8 bytes. stored() decodes with the same charset, so the text
            // round-trips.
            row.setInventoryXml(reply.getBytes(StandardCharsets.UTF_8));
            em.persist(row);
        } else {
            row.setInventoryXml(reply.getBytes(StandardCharsets.UTF_8));
        }
    }

    private String stored(int deviceId, String rpcName) {
        DeviceInventoryEntity row = DeviceInventoryEntity.getDeviceInventory(em, deviceId, rpcName);
        // Strips only literal "<rpc-reply>" and "</rpc-reply>" tags, so a stored reply comes back
        // as its inner element(s). saveDeviceConfigIntoDB wraps configuration in exactly these
        // tags for the same reason.
        return row == null ? null : new String(row.getInventoryXml(), StandardCharsets.UTF_8).replace("<rpc-reply>", "")
                .replace("</rpc-reply>", "");
    }

    /** The RPCs of one import, by the name each reply is stored under. */
    private static Map<String, String> rpcsOf(DeviceImportConfigDO.ImportType type) {
        // A fresh map per call keeps INVENTORY_RPCS unchanged while preserving its order.
        Map<String, String> rpcs = new LinkedHashMap<String, String>();
        // A null type counts as a full import: configuration first, then every inventory RPC, so
        // CONFIGURATION is the first name paired with the first reply.
        if (type == null || type == DeviceImportConfigDO.ImportType.IMPORT_CONFIG_FROM_DEVICE) {
            rpcs.put(CONFIGURATION, GET_CONFIGURATION);
            rpcs.putAll(INVENTORY_RPCS);
        } else if (type == DeviceImportConfigDO.ImportType.IMPORT_SOFTWARE_INVENTORY_FROM_DEVICE) {
            rpcs.put("software-inventory", INVENTORY_RPCS.get("software-inventory"));
        } else if (type == DeviceImportConfigDO.ImportType.IMPORT_LICENSE_FROM_DEVICE) {
            rpcs.put("license-inventory", INVENTORY_RPCS.get("license-inventory"));
        } else if (type == DeviceImportConfigDO.ImportType.IMPORT_HARDWARE_INVENTORY_FROM_DEVICE) {
            rpcs.put("hardware-inventory", INVENTORY_RPCS.get("hardware-inventory"));
        }
        // For any other type the map comes back empty, which importOne reports as a failure
        // without contacting the device.
        return rpcs;
    }

    /**
     * Imports each request in turn and writes its result into the request itself. A failing device
     * does not stop the rest, since importOne returns a failure status rather than throwing for a
     * failed DMI result.
     */
    public Collection<DeviceImportConfigDO> importConfiguration(ApiContextInterface internalContext,
            Collection<DeviceImportConfigDO> requests) throws Exception {
        for (DeviceImportConfigDO request : requests) {
            request.setStatus(importOne(request));
        }
        return requests;
    }

    private StatusMessage importOne(DeviceImportConfigDO request) {
        DeviceDO device = request.getDevice();
        int deviceId = device.getId();
        // May be null; every state-machine event below is guarded, so the import still runs
        // without one.
        DeviceStateMachineItf stateMachine = (DeviceStateMachineItf) JxServiceLocator
                .lookup("cmp.deviceManager.DeviceStateMachine");
        Map<String, String> rpcs = rpcsOf(request.getType());
        if (rpcs.isEmpty()) {
            StatusMessage status = new StatusMessage(StatusCodeType.Failure);
            status.setErrorMessage("Import of " + request.getType() + " is not read from the device");
            return status;
        }
        // Only an import that includes the configuration counts as a sync. Software, licence or
        // hardware imports neither signal the state machine nor touch the device record.
        boolean configImport = rpcs.containsKey(CONFIGURATION);
        if (configImport && stateMachine != null) {
            stateMachine.event(null, String.valueOf(deviceId), DeviceStateMachineItf.DEVICE_EVENT_SYNCHRONIZING);
        }
        DMIParams params = new DMIParams();
        params.devId = deviceId;
        params.deviceFamily = device.getDeviceFamily();
        // All RPCs of the import go in one request, in the order of the map's values. The replies
        // are expected back in the same order.
        DMICmdStat stat = dmi().operationalRpcReq(params, new ArrayList<String>(rpcs.values()));
        StatusMessage status = new StatusMessage(stat.getStatus());
        status.setNetconfReplyList(stat.getReplyData());
        // On failure nothing is stored, so the DeviceInventory rows and inventory entities keep
        // what the last successful import left.
        if (!StatusCodeType.Success.equals(stat.getStatus())) {
            status.setErrorMessage("Import from device " + device.getName() + " failed");
            status.setErrorDetails(stat.getResultToString());
            if (configImport && stateMachine != null) {
                stateMachine.event(null, String.valueOf(deviceId), DeviceStateMachineItf.DEVICE_EVENT_SYNC_FAILED);
            }
            return status;
        }
        List<NetconfReply> replies = stat.getReplyData();
        int i = 0;
        // The i-th reply is taken as the answer to the i-th RPC name. With a full import, reply 0
        // is stored as "configuration" and reply 1 as "system-information".
        for (String rpcName : rpcs.keySet()) {
            String reply = replies.get(i++).getRpcData();
            // Stored before the inventory is built, since buildInventory and updateDevice read
            // these rows back rather than the replies in hand.
            store(deviceId, rpcName, reply);
            request.addDoc(rpcName, reply);
        }
        if (configImport) {
            // Read back from the row just written, so the rpc-reply wrapper is stripped the same
            // way callers of getLatestConfiguration see it.
            String config = stored(deviceId, CONFIGURATION);
            request.setXmlConfig(config);
            request.setRawXmlConfig(config);
            // For a full import the system and software rows were just refreshed. Their values
            // feed the host name, serial, model and release.
            updateDevice(device, config, stored(deviceId, "system-information"), stored(deviceId, "software-inventory"));
            // Only registers a callback here; the class-of-service import itself happens after
            // this transaction commits.
            importQos(config, device);
        }
        // Runs for every successful import type, rebuilding only the kinds named in rpcs.keySet().
        buildInventory(device, rpcs.keySet());
        if (configImport) {
            if (stateMachine != null) {
                stateMachine.event(null, String.valueOf(deviceId), DeviceStateMachineItf.DEVICE_EVENT_SYNC_SUCCESS);
            }
        }
        return status;
    }

    /* The device record and its managed element take the host name, serial, model and release read now. */
    private void updateDevice(DeviceDO device, String config, String system, String software) {
        // The configured host name takes precedence; the system information's host name is used
        // only when the configuration has none.
        String hostName = element(config, "host-name");
        if (hostName == null) {
            hostName = element(system, "host-name");
        }
        device.setHostName(hostName);
        // The device keeps its old name when no host name was found, though its host name is still
        // set to null.
        if (hostName != null) {
            device.setName(hostName);
        }
        device.setSerialNumber(element(system, "serial-number"));
        device.setPlatform(element(system, "hardware-model"));
        String release = element(software, "junos-version");
        // A release reported in the software information's junos-version wins over the system
        // information's os-version.
        device.setSoftwareRelease(release != null ? release : element(system, "os-version"));
        DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
        deviceManager.setADeviceSystemInfo(device);

        LogicalDeviceProxyEntity ldp = ConfigUtils.getDevice(em, device.getId());
        // Creates the managed element through the inventory manager when the device proxy is
        // missing or has no managed element yet. It is named after the device id, which is how
        // managedElement finds it again.
        if (ldp == null || ldp.getMe_id() == null) {
            InventoryManager inventory = (InventoryManager) JxServiceLocator.lookup("InventoryManagerEJB");
            ManagedElement me = new ManagedElement();
            me.setName(String.valueOf(device.getId()));
            inventory.createManagedElement(me, device.getId());
        }
        // Re-read under a lock, so the element just created in another transaction is visible here
        // (see managedElement).
        ManagedElementEntity me = managedElement(device.getId());
        ldp = me == null ? null : me.getDevice_id();
        // Without both the element and its device proxy, the synced values stay on the device
        // record only.
        if (me != null && ldp != null) {
            me.setHostName(hostName);
            me.setSerialNumber(device.getSerialNumber());
            Matcher m = COMMIT_TIME.matcher(config == null ? "" : config);
            // A configuration without commit-localtime clears the sync time rather than keeping
            // the old one.
            me.setConfigSyncTime(m.find() ? m.group(1) : null);
            ldp.setSoftwareRelease(device.getSoftwareRelease());
            ldp.setSerialNumber(device.getSerialNumber());
            ldp.setPlatform(device.getPlatform());
            ldp.setManagementIpAddress(device.getDeviceIP());
        }
    }

    /*
     * The device's managed element as committed now, with its proxy: read with a lock, since the element made by
     * createManagedElement (in a transaction of its own) is not in this transaction's earlier view of the table.
     */
    private ManagedElementEntity managedElement(int deviceId) {
        // Matches by name, the device id as text, as set when the element was created. The proxy
        // is fetched with it because updateDevice writes to both.
        List<?> found = em.createQuery("select m from ManagedElementEntity m join fetch m.device_id where m.name = :name")
                .setParameter("name", String.valueOf(deviceId)).setLockMode(LockModeType.PESSIMISTIC_WRITE).getResultList();
        // Only the first match is used; no element yields null, and callers then skip their
        // updates.
        return found.isEmpty() ? null : (ManagedElementEntity) found.get(0);
    }

    /*
     * Hands the device's configuration to its class-of-service objects once this import is committed, in a
     * transaction of their own: a failure there is logged and leaves the device's import as it is.
     */
    private void importQos(final String config, final DeviceDO device) {
        try {
            // Registered on the caller's transaction. Without one, getTransaction gives null, the
            // call throws, and the catch below only logs.
            tx.getTransaction().registerSynchronization(new Synchronization() {
                public void beforeCompletion() {
                }

                public void afterCompletion(int status) {
                    // A rolled-back import hands nothing on, so the class-of-service objects are
                    // never built from configuration that was not stored.
                    if (status != javax.transaction.Status.STATUS_COMMITTED) {
                        return;
                    }
                    try {
                        StatusMessage imported = ((QosObjectManager) JxServiceLocator.lookup("QosObjectManagerEJB"))
                                .importQosObject(config, device);
                        // A failure status from the QoS manager is only logged, since the import
                        // has already committed.
                        if (StatusCodeType.Failure.equals(imported.getStatusCode())) {
                            logger.warn(imported.getErrorMessage());
                        }
                    } catch (RuntimeException e) {
                        logger.warn("Class-of-service objects of device " + device.getName() + " not imported", e);
                    }
                }
            });
        } catch (Exception e) {
            logger.warn("Class-of-service objects of device " + device.getName() + " not imported", e);
        }
    }

    /*
     * Each rebuild deletes a device's rows and inserts them again under the same unique keys (name, device), whose
     * checks lock the neighbouring rows of other devices: two devices' rebuilds at once deadlock in the database, and
     * one import is lost. So a rebuild waits (half a minute at most) for the one before to end its transaction.
     */
    private void rebuildAlone() {
        // Kept outside the try, so the catch can tell whether this call had added the transaction
        // to REBUILDING.
        Transaction t = null;
        try {
            t = tx.getTransaction();
            // Acquires at most once per transaction. With no transaction, or after 30 seconds
            // without the permit, the rebuild goes on unserialised and nothing is registered to
            // release.
            if (t != null && !REBUILDING.contains(t) && REBUILD.tryAcquire(30, TimeUnit.SECONDS)) {
                final Transaction held = t;
                // Added before registering, so the catch below can find it and give the permit
                // back if registration throws.
                REBUILDING.add(held);
                held.registerSynchronization(new Synchronization() {
                    public void beforeCompletion() {
                    }

                    // Runs on commit and on rollback alike, so the permit is returned however the
                    // transaction ends.
                    public void afterCompletion(int status) {
                        REBUILDING.remove(held);
                        REBUILD.release();
                    }
                });
            }
        } catch (Exception e) {
            // Releases only when this call had taken the permit. An interrupted wait never
            // acquired one and must not release.
            if (t != null && REBUILDING.remove(t)) {
                REBUILD.release();
            }
            logger.warn("Inventory rebuilt alongside others", e);
        }
    }

    /* The device's inventory in the inventory unit's entities, from the replies of this import: each kind imported
     * replaces what the last import built of it. */
    private void buildInventory(DeviceDO device, Collection<String> imported) {
        // Must come before managedElement's locking read and every delete. The wait for another
        // device's rebuild happens before this transaction takes any row locks of its own.
        rebuildAlone();
        // No managed element means no inventory is built; the stored rows stay for a later import.
        ManagedElementEntity me = managedElement(device.getId());
        if (me == null) {
            return;
        }
        if (imported.contains("interface-information")) {
            // Interfaces join the interface information with the stored configuration, and the
            // configuration row may be older than this import when only interfaces were asked for.
            // root() parses each stored row anew for each builder.
            interfaces(me, String.valueOf(device.getId()), root(stored(device.getId(), "interface-information")),
                    root(stored(device.getId(), CONFIGURATION)));
        }
        // VLANs and routing options come from the configuration alone, so they are rebuilt only
        // when the configuration itself was imported.
        if (imported.contains(CONFIGURATION)) {
            vlans(me, String.valueOf(device.getId()), root(stored(device.getId(), CONFIGURATION)));
            routingOptions(me, String.valueOf(device.getId()), root(stored(device.getId(), CONFIGURATION)));
        }
        if (imported.contains("hardware-inventory")) {
            equipment(me, device.getId(), root(stored(device.getId(), "hardware-inventory")));
        }
        if (imported.contains("software-inventory")) {
            software(me, device, root(stored(device.getId(), "software-inventory")));
        }
        if (imported.contains("license-inventory")) {
            licenses(me, String.valueOf(device.getId()), root(stored(device.getId(), "license-inventory")));
        }
    }

    /*
     * The chassis inventory as equipment holders (chassis, modules, sub-modules, ...) each holding its equipment,
     * the path of each "<device id>/Chassis/<module>/..." as the readers match it.
     */
    private void equipment(ManagedElementEntity me, int deviceId, Element inventory) {
        // Collects every holder, top-level ones and all nested ones, breadth first, before
        // anything is changed.
        List<EquipmentHolderEntity> holders = new ArrayList<EquipmentHolderEntity>();
        for (EquipmentHolderEntity top : me.getEquipmentHolders()) {
            holders.add(top);
            // Starts at the top holder's own index and runs while the list grows. With top A
            // holding B and C, and B holding D, the list becomes [A,B,C], then [A,B,C,D], and the
            // loop ends after D.
            for (int i = holders.size() - 1; i < holders.size(); i++) {
                holders.addAll(holders.get(i).getContainedEquipmentHolders());
            }
        }
        // a holder and its equipment refer to each other: unlinked first, then removed
        List<EquipmentEntity> equipment = new ArrayList<EquipmentEntity>();
        for (EquipmentHolderEntity h : holders) {
            if (h.getExpectedOrInstalledEquipment() != null) {
                equipment.add(h.getExpectedOrInstalledEquipment());
                h.getExpectedOrInstalledEquipment().setBelongTo(null);
                h.setExpectedOrInstalledEquipment(null);
            }
        }
        // Writes the nulled links between holders and equipment before any removal, so deleting
        // one side never meets a row still referenced by the other.
        em.flush();
        for (EquipmentEntity e : equipment) {
            e.CallBackBeforeRemove();
            em.remove(e);
        }
        // Only top-level holders are removed here; nested holders were not removed one by one.
        for (EquipmentHolderEntity top : me.getEquipmentHolders()) {
            em.remove(top);
        }
        me.getEquipmentHolders().clear();
        // Deletes reach the database before the new rows with the same names and paths are
        // inserted.
        em.flush();
        for (Element chassis : children(inventory, "chassis")) {
            // Each chassis starts at ordinal 0 and takes the device id as the root of its path.
            holder(me, null, chassis, String.valueOf(deviceId), deviceId, 0);
        }
    }

    /**
     * Builds one holder and its single piece of equipment from a module element, then recurses
     * into sub-modules with that holder as parent.
     */
    private void holder(ManagedElementEntity me, EquipmentHolderEntity parent, Element module, String parentPath,
            int deviceId, int ordinal) {
        EquipmentHolderEntity holder = new EquipmentHolderEntity();
        holder.setName(text(module, "name"));
        // The path joins parent and name with "/". For device 12, chassis "Chassis" and module
        // "FPC 0", the path is "12/Chassis/FPC 0".
        holder.setPath(parentPath + "/" + holder.getName());
        holder.setOrdinal(ordinal);
        // A holder with no parent is a shelf hosted by the managed element; every nested one is a
        // slot belonging to its parent.
        holder.setHolderType(parent == null ? EquipmentHolder.HolderTypes.SHELF : EquipmentHolder.HolderTypes.SLOT);
        holder.setHolderState(EquipmentHolder.HolderState.INSTALLED_AND_EXPECTED);
        holder.setInstalledSerialNumber(text(module, "serial-number"));
        holder.setContainedEquipmentHolders(new ArrayList<EquipmentHolderEntity>());
        if (parent == null) {
            holder.setHostingMe(me);
            me.getEquipmentHolders().add(holder);
        } else {
            holder.setBelongTo(parent);
            parent.getContainedEquipmentHolders().add(holder);
        }
        // Persisted before its equipment, which points to it through setBelongTo.
        em.persist(holder);
        EquipmentEntity equipment = new EquipmentEntity();
        equipment.setName(holder.getName());
        equipment.setPath(holder.getPath());
        equipment.setDeviceId(deviceId);
        equipment.setInstalledSerialNumber(holder.getInstalledSerialNumber());
        equipment.setInstalledPartNumber(text(module, "part-number"));
        equipment.setInstalledVersion(text(module, "version"));
        equipment.setInstalledEquipmentObjectType(text(module, "model-number"));
        equipment.setInstalledDescription(text(module, "description"));
        equipment.setBelongTo(holder);
        em.persist(equipment);
        holder.setExpectedOrInstalledEquipment(equipment);
        // Counts only the matching sub-modules, from 0, so other child elements do not leave gaps
        // in the ordinals.
        int i = 0;
        for (Element sub : children(module, null)) {
            // Matches chassis-module, chassis-sub-module, chassis-sub-sub-module and deeper, the
            // same rule at every level.
            if (sub.getTagName().matches("chassis(-sub)*-module")) {
                holder(me, holder, sub, holder.getPath(), deviceId, i++);
            }
        }
    }

    /* The software packages; the one that names the release is the operating system. */
    private void software(ManagedElementEntity me, DeviceDO device, Element info) {
        // Clears the OS reference before its target is removed, so the element never points to a
        // deleted identity.
        me.setOsSoftwareIdentity(null);
        for (SoftwareIdentityEntity old : me.getSoftwareIdentities()) {
            em.remove(old);
        }
        me.getSoftwareIdentities().clear();
        em.flush();
        for (Element pkg : children(info, "package-information")) {
            SoftwareIdentityEntity sw = new SoftwareIdentityEntity();
            sw.setName(text(pkg, "name"));
            sw.setDescription(text(pkg, "comment"));
            String comment = sw.getDescription() == null ? "" : sw.getDescription();
            // A bracketed part of the package comment names its release. "Software Release
            // [15.1R1.9]" gives "15.1R1.9"; without brackets the top-level junos-version is used.
            Matcher named = Pattern.compile("\\[([^\\]]+)\\]").matcher(comment);
            sw.setSoftwareRelease(named.find() ? named.group(1) : text(info, "junos-version"));
            Matcher release = RELEASE.matcher(sw.getSoftwareRelease() == null ? "" : sw.getSoftwareRelease());
            // For "15.1R1.9": major 15, minor 1, revision 1.0, build 9. For "15.1R1" the build is
            // 0. A release the pattern does not find leaves all four unset.
            if (release.find()) {
                sw.setMajorVersion(Integer.parseInt(release.group(1)));
                sw.setMinorVersion(Integer.parseInt(release.group(2)));
                sw.setRevisionNumber(Double.parseDouble(release.group(3)));
                sw.setBuildNumber(release.group(4) == null ? 0 : Integer.parseInt(release.group(4)));
            }
            // Decided by words in the comment text alone, not by the package name.
            sw.setClassification(comment.contains("Software Release") || comment.contains("Base OS")
                    ? SoftwareIdentity.ClassificationTypes.OPERATING_SYSTEM : SoftwareIdentity.ClassificationTypes.INTERNAL_PACKAGE);
            sw.setDeviceFamily(device.getDeviceFamily());
            sw.setProductModel(text(info, "product-model"));
            sw.setDeviceName(String.valueOf(device.getId()));
            sw.setHostingMe(me);
            me.getSoftwareIdentities().add(sw);
            em.persist(sw);
            // The first operating-system package in reply order becomes the OS identity; later
            // ones stay in the list only.
            if (sw.getClassification() == SoftwareIdentity.ClassificationTypes.OPERATING_SYSTEM
                    && me.getOsSoftwareIdentity() == null) {
                me.setOsSoftwareIdentity(sw);
            }
        }
    }

    /* The licence usage summary, one row per feature. */
    private void licenses(ManagedElementEntity me, String deviceId, Element summary) {
        // Old rows are removed and flushed before the new ones are inserted, as in the other
        // builders.
        for (LicenseUsageSummaryEntity old : me.getLicenseUsageSummary()) {
            em.remove(old);
        }
        me.getLicenseUsageSummary().clear();
        em.flush();
        // Reads features one level below the summary element, so a reply without that wrapper
        // yields no rows, and the old rows are still removed.
        for (Element feature : children(child(summary, "license-usage-summary"), "feature-summary")) {
            LicenseUsageSummaryEntity usage = new LicenseUsageSummaryEntity();
            usage.setName(text(feature, "name"));
            usage.setDeviceName(deviceId);
            usage.setLicensed(count(text(feature, "licensed")));
            usage.setUsed(count(text(feature, "used-licensed")));
            usage.setGiven(count(text(feature, "used-given")));
            usage.setNeeded(count(text(feature, "needed")));
            usage.setValidityType(text(feature, "validity-type"));
            usage.setHostingMe(me);
            me.getLicenseUsageSummary().add(usage);
            em.persist(usage);
        }
    }

    /**
     * Missing or non-digit text, such as a signed or decimal value, counts as 0. A digit string
     * too large for an int makes parseInt throw.
     */
    private static int count(String value) {
        return value == null || !value.matches("\\d+") ? 0 : Integer.parseInt(value);
    }

    /*
     * The physical interfaces of the interface information, each with its hardware address, configuration and
     * encapsulation, and their logical interfaces (units) with their configuration, VLAN id, encapsulation, families and
     * family addresses ("address/prefix(primary/preferred)" as the readers take them); lo0 is the managed element's
     * loopback.
     */
    private void interfaces(ManagedElementEntity me, String deviceId, Element info, Element config) {
        // Cleared first, since the loopback interface is among those removed below.
        me.setLoopback(null);
        if (me.getPtps() != null) {
            // Iterates over a copy, so the loop does not depend on whether removal also changes
            // the managed element's own list.
            for (PhysicalTerminationPointEntity old : new ArrayList<PhysicalTerminationPointEntity>(me.getPtps())) {
                em.remove(old);
            }
            me.getPtps().clear();
        }
        em.flush();
        // May be null when the configuration was not stored or not parsed. keyed and text then
        // return null, and interfaces are built without configuration data.
        Element configured = child(config, "interfaces");
        for (Element pi : children(info, "physical-interface")) {
            PhysicalTerminationPointEntity ptp = new PhysicalTerminationPointEntity();
            ptp.setName(text(pi, "name"));
            ptp.setDeviceName(deviceId);
            ptp.setDescription(text(pi, "description"));
            ptp.setAdminStatus(text(pi, "admin-status"));
            ptp.setOperationStatus(text(pi, "oper-status"));
            ptp.setHardwarePhysicalAddress(text(pi, "hardware-physical-address"));
            // Any name starting with "lo" is marked as a loopback, but only "lo0" becomes the
            // managed element's loopback.
            ptp.setLoopback(ptp.getName().startsWith("lo"));
            // The interface's configuration node is found by its <name> child, e.g.
            // <interface><name>ge-0/0/0</name>...; the interface's own name must not be null.
            Element ifConfig = keyed(configured, "interface", ptp.getName());
            ptp.setXmlData(xml(ifConfig));
            ptp.setEncapsulation(PhysicalTerminationPoint.PTPEncapsulationTypes.getEncapsulationType(
                    text(ifConfig, "encapsulation")));
            me.addPtp(ptp);
            for (Element li : children(pi, "logical-interface")) {
                ConnectionTerminationPointEntity ctp = new ConnectionTerminationPointEntity();
                ctp.setName(text(li, "name"));
                ctp.setDeviceName(deviceId);
                // The unit is the text after the last dot: "ge-0/0/0.100" gives "100". A name
                // without a dot yields the whole name.
                ctp.setUnit(ctp.getName().substring(ctp.getName().lastIndexOf('.') + 1));
                ctp.setDescription(text(li, "description"));
                ctp.setLoopback(ptp.getLoopback());
                // Looked up within the parent interface's configuration; a null parent gives null
                // here too.
                Element unitConfig = keyed(ifConfig, "unit", ctp.getUnit());
                ctp.setXmlData(xml(unitConfig));
                String vlanId = text(unitConfig, "vlan-id");
                // Only a plain digit string becomes the VLAN id; anything else leaves it null.
                ctp.setVlanId(vlanId != null && vlanId.matches("\\d+") ? Integer.valueOf(vlanId) : null);
                ctp.setEncapsulation(unitEncapsulation(text(unitConfig, "encapsulation")));
                List<String> families = new ArrayList<String>();
                List<String> inet = new ArrayList<String>();
                List<String> inet6 = new ArrayList<String>();
                // Families in reply order; every address of a family other than inet6 goes to the
                // IPv4 list.
                for (Element family : children(li, "address-family")) {
                    String name = text(family, "address-family-name");
                    families.add(name);
                    for (Element address : children(family, "interface-address")) {
                        String network = text(address, "ifa-destination");
                        Element flags = child(address, "ifa-flags");
                        ("inet6".equals(name) ? inet6 : inet).add(text(address, "ifa-local") + "/"
                                + (network != null && network.contains("/") ? network.substring(network.indexOf('/') + 1)
                                        : "inet6".equals(name) ? "128" : "32")
                                + "(" + (child(flags, "ifaf-current-primary") == null ? "F" : "T") + "/"
                                + (child(flags, "ifaf-current-preferred") == null ? "F" : "T") + ")");
                    }
                }
                // With no families the family is null, while the address lists become empty
                // strings.
                ctp.setFamily(families.isEmpty() ? null : String.join(",", families));
                ctp.setIpList(String.join(",", inet));
                ctp.setIp6List(String.join(",", inet6));
                ptp.addCtp(ctp, me);
            }
            // Persisted after its units are attached, so the interface and its units are written
            // together.
            em.persist(ptp);
            if (ptp.getName().equals("lo0")) {
                me.setLoopback(ptp);
            }
        }
    }

    /* The VLANs the configuration defines (vlans/vlan), each with its id or range, description, layer-3 interface
     * and member interfaces. */
    private void vlans(ManagedElementEntity me, String deviceId, Element config) {
        // A managed element may come with no VLAN list; one is created so the loop and additions
        // below work.
        if (me.getVlans() == null) {
            me.setVlans(new ArrayList<VLANEntity>());
        }
        for (VLANEntity old : me.getVlans()) {
            em.remove(old);
        }
        me.getVlans().clear();
        em.flush();
        for (Element v : children(child(config, "vlans"), "vlan")) {
            VLANEntity vlan = new VLANEntity();
            vlan.setName(text(v, "name"));
            vlan.setDeviceName(deviceId);
            vlan.setDescription(text(v, "description"));
            String id = text(v, "vlan-id");
            // A range takes precedence, and the id is then left unset. A single id that is not a
            // digit string becomes 0.
            if (text(v, "vlan-range") != null) {
                vlan.setVlanRange(text(v, "vlan-range"));
            } else {
                vlan.setVlanId(id != null && id.matches("\\d+") ? Integer.parseInt(id) : 0);
            }
            vlan.setL3Interface(text(v, "l3-interface"));
            vlan.setMemberInterfaces(new ArrayList<VLANMemberInterfaceEntity>());
            // Members are attached to the VLAN before the VLAN is persisted, and are not persisted
            // separately here.
            for (Element i : children(v, "interface")) {
                VLANMemberInterfaceEntity member = new VLANMemberInterfaceEntity();
                member.setName(text(i, "name"));
                member.setDeviceName(deviceId);
                member.setVlanName(vlan.getName());
                member.setVlan(vlan);
                vlan.getMemberInterfaces().add(member);
            }
            vlan.setHostingMe(me);
            me.getVlans().add(vlan);
            em.persist(vlan);
        }
    }

    /* The autonomous system of the configuration's routing options (routing-options/autonomous-system/as-number), in
     * the device's one routing-options row; none when the configuration has no autonomous system. */
    private void routingOptions(ManagedElementEntity me, String deviceId, Element config) {
        // Each step tolerates a missing parent, so a configuration lacking any of the three nodes
        // yields null.
        String as = text(child(child(config, "routing-options"), "autonomous-system"), "as-number");
        RoutingOptionsEntity options = me.getRoutingOptions();
        // A missing or non-numeric AS removes the existing row. A dotted value such as "1.10"
        // fails the check and counts as none.
        if (as == null || !as.matches("\\d+")) {
            if (options != null) {
                me.setRoutingOptions(null);
                em.remove(options);
            }
            return;
        }
        // The single row is created once and then updated in place on later imports.
        if (options == null) {
            options = new RoutingOptionsEntity();
            options.setDeviceName(deviceId);
            em.persist(options);
            me.setRoutingOptions(options);
        }
        options.setAutonomousSystem(Long.parseLong(as));
    }

    /* A unit's encapsulation keyword (vlan-ccc) as its type, null for none or one the types do not name. */
    private static CTPEncapsulationTypes unitEncapsulation(String keyword) {
        if (keyword == null) {
            return null;
        }
        try {
            // "vlan-ccc" becomes VLAN_CCC; a keyword matching no constant falls to the catch and
            // gives null.
            return CTPEncapsulationTypes.valueOf(keyword.toUpperCase().replace('-', '_'));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /* The element a stored reply holds (inside its rpc-reply, if it kept one), or null. */
    private static Element root(String xml) {
        if (xml == null) {
            return null;
        }
        try {
            javax.xml.parsers.DocumentBuilderFactory f = javax.xml.parsers.DocumentBuilderFactory.newInstance();
            // External entities and external DTDs are turned off before parsing stored device
            // replies.
            f.setFeature("http://xml.org/sax/features/external-general-entities", false);
            f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Element root = f.newDocumentBuilder().parse(new org.xml.sax.InputSource(new java.io.StringReader(xml)))
                    .getDocumentElement();
            // A reply still wrapped in rpc-reply yields its first child element, or null if it has
            // none.
            return root.getTagName().equals("rpc-reply") ? child(root, null) : root;
        } catch (Exception e) {
            // A reply that does not parse gives null. The builders then read no elements, so the
            // old entities are removed and none are built.
            logger.warn("Stored reply is not XML: " + e.getMessage());
            return null;
        }
    }

    /* The child elements of that name (any name when null). */
    private static List<Element> children(Element parent, String name) {
        List<Element> found = new ArrayList<Element>();
        // Only direct children are walked. A null parent gives an empty list, which lets calls
        // like child(child(x, a), b) chain safely.
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || ((Element) n).getTagName().equals(name))) {
                found.add((Element) n);
            }
        }
        return found;
    }

    /**
     * The first direct child of that name, or null; like children, it accepts a null parent.
     */
    private static Element child(Element parent, String name) {
        List<Element> found = children(parent, name);
        return found.isEmpty() ? null : found.get(0);
    }

    /* The child element of that name whose <name> is the key. */
    private static Element keyed(Element parent, String name, String key) {
        // Compares against each element's <name> child text; the key itself must not be null.
        for (Element e : children(parent, name)) {
            if (key.equals(text(e, "name"))) {
                return e;
            }
        }
        return null;
    }

    /**
     * Returns the whole trimmed text of the child, including the text of any elements nested
     * inside it.
     */
    private static String text(Element parent, String name) {
        Element e = child(parent, name);
        return e == null ? null : e.getTextContent().trim();
    }

    /* The element as text, null for none. */
    private static String xml(Element e) {
        if (e == null) {
            return null;
        }
        try {
            java.io.StringWriter w = new java.io.StringWriter();
            javax.xml.transform.Transformer t = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
            // Without a declaration the serialised element can be stored as is or placed inside
            // other XML.
            t.setOutputProperty(javax.xml.transform.OutputKeys.OMIT_XML_DECLARATION, "yes");
            t.transform(new javax.xml.transform.dom.DOMSource(e), new javax.xml.transform.stream.StreamResult(w));
            return w.toString();
        } catch (Exception x) {
            // Serialisation failures surface as unchecked exceptions; filter turns them back into
            // ConfigurationException.
            throw new IllegalStateException(x.getMessage(), x);
        }
    }

    /* Keeps the nodes the paths name (/a/b[name=x]/c, below <configuration>) with their ancestors, drops the excluded. */
    static String filter(String config, Collection<String> paths, Collection<String> excluded) throws ConfigurationException {
        // No stored configuration gives null rather than an error.
        if (config == null) {
            return null;
        }
        org.w3c.dom.Element root;
        try {
            javax.xml.parsers.DocumentBuilderFactory f = javax.xml.parsers.DocumentBuilderFactory.newInstance();
            f.setFeature("http://xml.org/sax/features/external-general-entities", false);
            f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            root = f.newDocumentBuilder().parse(new org.xml.sax.InputSource(new java.io.StringReader(config)))
                    .getDocumentElement();
        } catch (Exception e) {
            throw new ConfigurationException("stored configuration is not XML: " + e.getMessage());
        }
        // Null or empty paths keep the whole document; only the exclusions below then apply.
        if (paths != null && !paths.isEmpty()) {
            Set<org.w3c.dom.Node> keep = Collections.newSetFromMap(new java.util.IdentityHashMap<org.w3c.dom.Node, Boolean>());
            Set<org.w3c.dom.Node> whole = Collections.newSetFromMap(new java.util.IdentityHashMap<org.w3c.dom.Node, Boolean>());
            for (String path : paths) {
                // The matched node is kept whole, and each of its ancestors is kept as a path to
                // it.
                for (org.w3c.dom.Element e : match(root, path)) {
                    whole.add(e);
                    for (org.w3c.dom.Node n = e; n != null; n = n.getParentNode()) {
                        keep.add(n);
                    }
                }
            }
            // Pruning happens after every path is matched, so nodes kept by any path survive all
            // others.
            prune(root, keep, whole);
        }
        // Exclusions act on the pruned tree, so a path that also names an included node removes
        // it.
        if (excluded != null) {
            for (String path : excluded) {
                for (org.w3c.dom.Element e : match(root, path)) {
                    e.getParentNode().removeChild(e);
                }
            }
        }
        try {
            return xml(root);
        } catch (IllegalStateException e) {
            throw new ConfigurationException(e.getMessage());
        }
    }

    private static void prune(org.w3c.dom.Element parent, Set<org.w3c.dom.Node> keep, Set<org.w3c.dom.Node> whole) {
        // A matched node keeps its entire subtree, even parts no path named.
        if (whole.contains(parent)) {
            return;
        }
        for (org.w3c.dom.Node n = parent.getFirstChild(); n != null;) {
            // Saved before removal, since a removed node no longer leads to its old siblings.
            org.w3c.dom.Node next = n.getNextSibling();
            if (n instanceof org.w3c.dom.Element && keep.contains(n)) {
                prune((org.w3c.dom.Element) n, keep, whole);
            } else if (n instanceof org.w3c.dom.Element || parent.getParentNode() instanceof org.w3c.dom.Element) {
                parent.removeChild(n);
            }
            n = next;
        }
    }

    /**
     * Resolves a path one child level per step.
     * "/configuration/interfaces/interface[name=ge-0/0/0]/unit" gives the steps interfaces,
     * interface[name=ge-0/0/0] and unit, with the root tag dropped.
     */
    private static List<org.w3c.dom.Element> match(org.w3c.dom.Element root, String path) {
        List<String> steps = new ArrayList<String>();
        int depth = 0;
        StringBuilder step = new StringBuilder();
        for (char c : path.toCharArray()) {
            depth += c == '[' ? 1 : c == ']' ? -1 : 0;
            // Slashes inside brackets belong to the step, so "ge-0/0/0" stays one key value.
            if (c == '/' && depth == 0) {
                if (step.length() > 0) {
                    steps.add(step.toString());
                }
                step.setLength(0);
            } else {
                step.append(c);
            }
        }
        if (step.length() > 0) {
            steps.add(step.toString());
        }
        // A leading step equal to the root's tag is dropped. A path with no steps then matches the
        // root itself.
        if (!steps.isEmpty() && steps.get(0).equals(root.getTagName())) {
            steps.remove(0);
        }
        List<org.w3c.dom.Element> current = new ArrayList<org.w3c.dom.Element>();
        current.add(root);
        for (String s : steps) {
            // A step is a tag with an optional [key=value], with or without quotes around the
            // value.
            Matcher m = Pattern.compile("([^\\[]+)(?:\\[([^=]+)=['\"]?([^\\]'\"]*)['\"]?\\])?").matcher(s);
            if (!m.matches()) {
                // A step the pattern rejects matches nothing, so the whole path matches nothing.
                return new ArrayList<org.w3c.dom.Element>();
            }
            List<org.w3c.dom.Element> next = new ArrayList<org.w3c.dom.Element>();
            for (org.w3c.dom.Element e : current) {
                for (org.w3c.dom.Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
                    // The key is read through toXml and element, so only a direct leaf child whose
                    // first child is text can match the value.
                    if (n instanceof org.w3c.dom.Element && ((org.w3c.dom.Element) n).getTagName().equals(m.group(1))
                            && (m.group(2) == null || m.group(3).equals(element(
                                    ConfigServiceBean.toXml((org.w3c.dom.Element) n), m.group(2).trim())))) {
                        next.add((org.w3c.dom.Element) n);
                    }
                }
            }
            current = next;
        }
        return current;
    }

    /**
     * Renders only the direct children as flat <tag>text</tag>, without attributes or nested
     * content, so element() can find a key leaf by regex.
     */
    private static String toXml(org.w3c.dom.Element e) {
        StringBuilder sb = new StringBuilder();
        for (org.w3c.dom.Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof org.w3c.dom.Element) {
                sb.append('<').append(((org.w3c.dom.Element) n).getTagName()).append('>')
                        .append(n.getFirstChild() instanceof org.w3c.dom.Text ? n.getFirstChild().getNodeValue() : "")
                        .append("</").append(((org.w3c.dom.Element) n).getTagName()).append('>');
            }
        }
        return sb.toString();
    }

    public String getLatestConfiguration(int deviceId, Set<String> configPaths, List<String> excludedPaths,
            boolean isUnescaped) throws ConfigurationException {
        // Filters the stored configuration row. A device never imported has no row and yields
        // null.
        return filter(stored(deviceId, CONFIGURATION), configPaths, excludedPaths);
    }

    public String getLatestConfiguration(int deviceId, Set<String> configPaths) throws ConfigurationException {
        return getLatestConfiguration(deviceId, configPaths, null, false);
    }

    public String getLatestConfiguration(int deviceId, Set<String> configPaths, boolean isJunos)
            throws ConfigurationException {
        return getLatestConfiguration(deviceId, configPaths, null, false);
    }

    public Map<Integer, String> getLatestConfiguration(Set<Integer> deviceIds, Set<String> configPaths)
            throws ConfigurationException {
        // A device with no stored configuration maps to null, and a bad stored document stops the
        // whole call with ConfigurationException.
        Map<Integer, String> configs = new HashMap<Integer, String>();
        for (Integer id : deviceIds) {
            configs.put(id, getLatestConfiguration(id, configPaths, null, false));
        }
        return configs;
    }

    public Map<Integer, String> getLatestConfiguration(Set<Integer> deviceIds, Set<String> configPaths, boolean isJunos)
            throws ConfigurationException {
        return getLatestConfiguration(deviceIds, configPaths);
    }

    public String getConfiguration(byte[] deviceCandidateConfig, Set<String> includeXpaths, List<String> excludeXpaths,
            DeviceDO deviceDO) throws ConfigurationException {
        // Candidate bytes are decoded as UTF-8 and filtered like stored configuration.
        return filter(deviceCandidateConfig == null ? null : new String(deviceCandidateConfig, StandardCharsets.UTF_8),
                includeXpaths, excludeXpaths);
    }

    public void saveDeviceConfigIntoDB(Integer deviceId, String config, ConfigType configType) throws JMPException {
        // Wrapped the way device replies arrive, so stored() strips it back and readers see the
        // same form as after an import.
        store(deviceId, CONFIGURATION, "<rpc-reply>" + config + "</rpc-reply>");
    }

    /** Pushes each device's configuration (load, commit under a lock); a success is re-imported when asked. */
    public Map<Integer, StatusMessage> pushConfiguration(Map<Integer, String> deviceConfigs, boolean syncAfterPush,
            CommitTag commitTag, boolean populateDiffConfiglet, Map<String, String> method_options,
            net.jalnero.jmp.ScheduleContext scheduleContext) throws ConfigurationException {
        Map<Integer, StatusMessage> results = new LinkedHashMap<Integer, StatusMessage>();
        DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
        // Devices are pushed one after another in the map's order, each with its own DMI request.
        for (Map.Entry<Integer, String> e : deviceConfigs.entrySet()) {
            DMIParams params = new DMIParams();
            params.devId = e.getKey();
            // The commit comment comes from the commit tag; without a tag none is sent.
            params.commmitComment = commitTag == null ? null : commitTag.getCombinedCommentStr();
            DMICmdStat stat = dmi().updateEditConfig(params, e.getValue(), false);
            StatusMessage status = new StatusMessage(stat.getStatus());
            status.setNetconfReplyList(stat.getReplyData());
            status.setRequest(e.getValue());
            if (!StatusCodeType.Success.equals(stat.getStatus())) {
                status.setErrorMessage(stat.getResultToString());
            } else if (syncAfterPush) {
                DeviceImportConfigDO request = new DeviceImportConfigDO();
                request.setType(DeviceImportConfigDO.ImportType.IMPORT_CONFIG_FROM_DEVICE);
                // The device is fetched fresh, so the import sees its current record.
                request.setDevice(deviceManager.getADeviceById(e.getKey()));
                importOne(request);
            }
            results.put(e.getKey(), status);
        }
        return results;
    }

    public Map<Integer, StatusMessage> pushConfiguration(Map<Integer, String> deviceConfigs, boolean syncAfterPush,
            CommitTag commitTag, boolean populateDiffConfiglet, Map<String, String> method_options)
            throws ConfigurationException {
        return pushConfiguration(deviceConfigs, syncAfterPush, commitTag, populateDiffConfiglet, method_options, null);
    }

    public Map<Integer, StatusMessage> pushConfiguration(Map<Integer, String> deviceConfigs, boolean syncAfterPush,
            CommitTag commitTag, boolean populateDiffConfiglet) throws ConfigurationException {
        return pushConfiguration(deviceConfigs, syncAfterPush, commitTag, populateDiffConfiglet, null, null);
    }

    public Map<Integer, StatusMessage> pushConfiguration(Map<Integer, String> deviceConfigs, boolean syncAfterPush,
            CommitTag commitTag) throws ConfigurationException {
        return pushConfiguration(deviceConfigs, syncAfterPush, commitTag, false, null, null);
    }

    public Map<Integer, StatusMessage> pushConfiguration(Map<Integer, String> deviceConfigs, boolean syncAfterPush)
            throws ConfigurationException {
        return pushConfiguration(deviceConfigs, syncAfterPush, null, false, null, null);
    }

    public Map<Integer, StatusMessage> pushConfiguration(Map<Integer, String> deviceConfigs)
            throws ConfigurationException {
        // The shortest form re-imports after each successful push.
        return pushConfiguration(deviceConfigs, true, null, false, null, null);
    }

    /** Sends each device's RPCs; one StatusMessage per RPC, its reply the device's answer. */
    public Map<Integer, List<StatusMessage>> getRpcCommand(Map<Integer, List<String>> mapRpcInputXML)
            throws ConfigurationException {
        Map<Integer, List<StatusMessage>> results = new LinkedHashMap<Integer, List<StatusMessage>>();
        for (Map.Entry<Integer, List<String>> e : mapRpcInputXML.entrySet()) {
            DMIParams params = new DMIParams();
            params.devId = e.getKey();
            DMICmdStat stat = dmi().operationalRpcReq(params, e.getValue());
            List<StatusMessage> statuses = new ArrayList<StatusMessage>();
            // One status per reply received, not per RPC sent. A request is paired with the reply
            // at the same index when there is one.
            for (int i = 0; i < stat.getReplyData().size(); i++) {
                NetconfReply reply = stat.getReplyData().get(i);
                StatusMessage status = new StatusMessage(reply.getStatus());
                // Replies beyond the number of RPCs sent get a null request.
                status.setRequest(i < e.getValue().size() ? e.getValue().get(i) : null);
                // an answer is handed on as its own element, an error in its rpc-reply, as the readers' XPaths take them
                status.setReply(reply.getRpcData() == null || !StatusCodeType.Success.equals(reply.getStatus()) ? reply.getRpcData()
                        : reply.getRpcData().replace("<rpc-reply>", "").replace("</rpc-reply>", ""));
                status.setNetconfReplyList(Collections.singletonList(reply));
                if (!StatusCodeType.Success.equals(reply.getStatus())) {
                    status.setErrorMessage(reply.errorToString());
                }
                statuses.add(status);
            }
            results.put(e.getKey(), statuses);
        }
        return results;
    }

    public List<OperationalCommandRequest> getRpcCommand(List<OperationalCommandRequest> commandRequests)
            throws ConfigurationException {
        // Each request goes in its own call to the device; a request with no reply gets a bare
        // Failure status.
        for (OperationalCommandRequest request : commandRequests) {
            Map<Integer, List<String>> one = new HashMap<Integer, List<String>>();
            one.put(request.getDeviceId(), Collections.singletonList(request.getRpcRequest()));
            List<StatusMessage> statuses = getRpcCommand(one).get(request.getDeviceId());
            request.setStatusMessage(statuses.isEmpty() ? new StatusMessage(StatusCodeType.Failure) : statuses.get(0));
        }
        return commandRequests;
    }

    public Map<Integer, StatusMessage> pushMergedConfigAtomically(Map<Integer, List<String>> deviceConfigs, boolean syncAfterPush, boolean populateDiffConfiglet, CommitTag commitTag, ScheduleContext scheduleContext) throws ConfigurationException {
        throw new UnsupportedOperationException();
    }

    public Map<Integer, StatusMessage> pushAppendedConfigAtomically(Map<Integer, List<String>> deviceConfigs, boolean syncAfterPush, boolean populateDiffConfiglet, CommitTag commitTag, ScheduleContext scheduleContext) throws ConfigurationException {
        throw new UnsupportedOperationException();
    }

    public Map<Integer, StatusMessage> pushMergedConfigurationAtomically(Map<Integer, List<String>> deviceConfigs, boolean syncAfterPush, boolean populateDiffConfiglet, CommitTag commitTag, ScheduleContext scheduleContext) throws ConfigurationException {
        throw new UnsupportedOperationException();
    }

    public Map<Integer, StatusMessage> pushConfigurationAtomically(Map<Integer, String> deviceConfigs, boolean syncAfterPush, CommitTag commitTag, boolean populateDiffConfiglet, ScheduleContext scheduleContext) throws ConfigurationException {
        throw new UnsupportedOperationException();
    }

    public Map<Integer, StatusMessage> pushConfigUsingConfirmedCommit(ConfigInfo info, ScheduleContext scheduleContext) throws ConfigurationException {
        throw new UnsupportedOperationException();
    }

    public Map<Integer, StatusMessage> pushConfigurationWithCommitTagMap(Map<Integer, String> deviceConfigs, boolean syncAfterPush, Map<Integer, CommitTag> commitTagMap, boolean populateDiffConfiglet, Map<String, String> method_options, ScheduleContext scheduleContext) throws ConfigurationException {
        throw new UnsupportedOperationException();
    }

    public String getPartialConfiguration(int deviceId, String xpath, boolean isUnescaped) throws ConfigurationException {
        throw new UnsupportedOperationException();
    }

    public String getLatestCandidateConfiguration(int deviceId, Set<String> configPaths, List<String> excludedPaths, boolean isUnescaped) throws ConfigurationException {
        throw new UnsupportedOperationException();
    }

    public Map<Integer, Map<String, String>> getConfigNodeInfoFromCandidateConfig(Set<Integer> deviceIds, List<String> nodePaths) {
        throw new UnsupportedOperationException();
    }

    public void registerConfigNodeXpathToNormalize(Collection<ConfigNodeRegistration> nodes) throws JMPException {
        throw new UnsupportedOperationException();
    }

    public void removeDeviceProxy(DeviceDO device) throws NotFoundException {
        throw new UnsupportedOperationException();
    }

    public String mergeConfig(Collection<UniqueExternalID> externalIds, String defaultConfig, String customConfig) throws ConfigurationException {
        throw new UnsupportedOperationException();
    }

    public StatusMessage auditConfig(Integer deviceId, String deviceConfig, String candidateConfig) throws ConfigurationException {
        throw new UnsupportedOperationException();
    }

    public StatusMessage auditConfig(Integer deviceId, String deviceConfig, String candidateConfig, Boolean fullAudit) throws ConfigurationException {
        throw new UnsupportedOperationException();
    }

    public void increaseChangeRequestSize() {
        throw new UnsupportedOperationException();
    }

    public String mergeEditConfig(Collection<String> configlets, DeviceDO device) throws ConfigurationException {
        throw new UnsupportedOperationException();
    }

    /*
     * The edit that turns the device's configuration (p1) into the one wanted (p0, with the configlets p2 merged into
     * it): what the wanted one adds or changes, as it stands there, and a delete of each node it no longer holds (with
     * its <name> key). Nodes are matched as the device matches them: by name and <name> key; a leaf repeated under
     * one parent (apply-groups, vlan members) by its value.
     */
    public String generateEditConfig(String defaultConfig, String editConfig, List<String> customConfiglets, DeviceDO device) {
        Element wanted = root(defaultConfig);
        Element current = root(editConfig);
        // Either configuration failing to parse gives null rather than an edit.
        if (wanted == null || current == null) {
            return null;
        }
        // Configlets are merged into the wanted tree in list order, so a later configlet's leaf
        // replaces an earlier one's.
        for (String configlet : customConfiglets == null ? Collections.<String>emptyList() : customConfiglets) {
            Element c = root(configlet);
            if (c != null) {
                mergeInto(wanted, c);
            }
        }
        // The edit root takes the wanted root's tag and copies only its namespace declarations, so
        // the edit has the same element name and namespace.
        Element edit = wanted.getOwnerDocument().createElement(wanted.getTagName());
        for (int i = 0; i < wanted.getAttributes().getLength(); i++) {
            Node a = wanted.getAttributes().item(i);
            if (a.getNodeName().startsWith("xmlns")) {
                edit.setAttribute(a.getNodeName(), a.getNodeValue());
            }
        }
        // Fills the edit with deletions first, then additions and changes, level by level.
        diff(current, wanted, edit);
        return xml(edit);
    }

    /* The children of each parent by identity: name, then the <name> key, or the value of a repeated leaf. */
    private static Map<String, Element> byIdentity(Element parent, Set<String> lists) {
        Map<String, Element> found = new LinkedHashMap<String, Element>();
        for (Element e : children(parent, null)) {
            // Keys look like "interface[ge-0/0/0]" for a keyed node, "members=10" for a repeated
            // leaf, or just "description" otherwise.
            String key = text(e, "name");
            // Two children with the same key collapse into one; the later element is stored, in
            // the earlier one's position.
            found.put(e.getTagName() + (key != null ? "[" + key + "]"
                    : lists.contains(e.getTagName()) ? "=" + e.getTextContent().trim() : ""), e);
        }
        return found;
    }

    /* The names of the leaves that stand more than once under either parent. */
    private static Set<String> repeatedLeaves(Element a, Element b) {
        Set<String> seen = new java.util.HashSet<String>();
        Set<String> repeated = new java.util.HashSet<String>();
        for (Element parent : new Element[] {a, b}) {
            seen.clear();
            for (Element e : children(parent, null)) {
                // A leaf is an element without child elements. Two <members> leaves under one
                // parent make "members" repeated for both trees.
                if (children(e, null).isEmpty() && !seen.add(e.getTagName())) {
                    repeated.add(e.getTagName());
                }
            }
        }
        return repeated;
    }

    private static void diff(Element current, Element wanted, Element edit) {
        // Both sides share one set of repeated names, so a leaf repeated on either side is keyed
        // by value on both.
        Set<String> lists = repeatedLeaves(current, wanted);
        Map<String, Element> had = byIdentity(current, lists);
        Map<String, Element> want = byIdentity(wanted, lists);
        org.w3c.dom.Document doc = edit.getOwnerDocument();
        for (Map.Entry<String, Element> c : had.entrySet()) {
            // A node gone from the wanted tree becomes, for example, <interface
            // operation="delete"><name>ge-0/0/1</name></interface>. A repeated leaf keeps its
            // value; any other node is named by its tag alone.
            if (!want.containsKey(c.getKey())) {
                Element gone = doc.createElement(c.getValue().getTagName());
                Element key = child(c.getValue(), "name");
                if (key != null) {
                    gone.appendChild(doc.importNode(key, true));
                } else if (lists.contains(gone.getTagName())) {
                    gone.setTextContent(c.getValue().getTextContent().trim());
                }
                gone.setAttribute("operation", "delete");
                edit.appendChild(gone);
            }
        }
        for (Map.Entry<String, Element> w : want.entrySet()) {
            Element c = had.get(w.getKey());
            Element e = w.getValue();
            // A node new to the wanted tree, or a leaf whose trimmed text changed, is copied
            // whole. A leaf with unchanged text adds nothing.
            if (c == null || children(e, null).isEmpty() && !e.getTextContent().trim().equals(c.getTextContent().trim())) {
                edit.appendChild(doc.importNode(e, true));
            } else if (!children(e, null).isEmpty()) {
                Element changed = doc.createElement(e.getTagName());
                Element key = child(e, "name");
                if (key != null) {
                    changed.appendChild(doc.importNode(key, true));
                }
                diff(c, e, changed);
                // Added only when the recursion produced more than the key, so unchanged
                // containers leave no trace in the edit.
                if (children(changed, null).size() > (key == null ? 0 : 1)) {
                    edit.appendChild(changed);
                }
            }
        }
    }

    /* Merges a configlet into a configuration: nodes matched as in diff, a leaf or a node not there yet taken over. */
    private static void mergeInto(Element target, Element configlet) {
        Set<String> lists = repeatedLeaves(target, configlet);
        Map<String, Element> had = byIdentity(target, lists);
        // Nodes are matched with the same keys diff uses, so configlet entries land on the node
        // the diff later compares.
        for (Map.Entry<String, Element> m : byIdentity(configlet, lists).entrySet()) {
            Element t = had.get(m.getKey());
            Node copy = target.getOwnerDocument().importNode(m.getValue(), true);
            if (t == null) {
                target.appendChild(copy);
            } else if (children(m.getValue(), null).isEmpty()) {
                // A configlet leaf replaces the target's leaf; a repeated leaf with a new value is
                // appended instead, since its key differs.
                target.replaceChild(copy, t);
            } else {
                // A container present in both is merged child by child, keeping the target's own
                // other children.
                mergeInto(t, m.getValue());
            }
        }
    }

    /**
     * Only the four-argument generateEditConfig builds an edit; the forms with flags throw.
     */
    public String generateEditConfig(String defaultConfig, String editConfig, List<String> customConfiglets, DeviceDO device, boolean addMissingNodes) {
        throw new UnsupportedOperationException();
    }

    public String generateEditConfig(String defaultConfig, String editConfig, List<String> customConfiglets, DeviceDO device, boolean mergeNodes, boolean addMissingNodes) {
        throw new UnsupportedOperationException();
    }

    public String generateEditConfig(String defaultConfig, String editConfig, List<String> customConfiglets, DeviceDO device, boolean mergeNodes, boolean addMissingNodes, boolean additionalFlag) {
        throw new UnsupportedOperationException();
    }

    public String generateEditConfig(String config, List<String> configlets, int deviceId) throws ConfigurationException {
        throw new UnsupportedOperationException();
    }

    public String generateRollbackConfig(String defaultConfig, String editConfig, List<String> customConfiglets, DeviceDO device) {
        throw new UnsupportedOperationException();
    }

    public String getDeviceConfigFromDB(Integer deviceId, IConfigurationService.ConfigType configType) throws JMPException {
        throw new UnsupportedOperationException();
    }

    public Map<Integer, String> getFlattenedRunnignConfig(List<Integer> deviceIds) throws JMPException {
        throw new UnsupportedOperationException();
    }

    public String appendConfiglets(List<String> configs) {
        throw new UnsupportedOperationException();
    }

    public String getChangedXml(DeviceDO d, String originalCandidate, String updatedCandidate) {
        throw new UnsupportedOperationException();
    }
    /* The configlets of one device as one <configuration>: the children of each, in order. */
    static String merged(List<String> configlets) {
        // Each configlet's <configuration> wrapper is dropped and the contents joined.
        // ["<configuration><a/></configuration>", "<b/>"] gives
        // "<configuration><a/><b/></configuration>".
        StringBuilder sb = new StringBuilder("<configuration>");
        for (String c : configlets) {
            String t = c.trim();
            if (t.startsWith("<configuration")) {
                t = t.substring(t.indexOf('>') + 1);
                int end = t.lastIndexOf("</configuration>");
                // A configlet that opens a configuration element without a closing tag contributes
                // nothing.
                t = end < 0 ? "" : t.substring(0, end);
            }
            sb.append(t);
        }
        return sb.append("</configuration>").toString();
    }

    private static Map<Integer, String> mergedByDevice(Map<Integer, List<String>> deviceConfigs) {
        // Keeps the caller's device order, so pushes and validations run in that order.
        Map<Integer, String> configs = new LinkedHashMap<Integer, String>();
        for (Map.Entry<Integer, List<String>> e : deviceConfigs.entrySet()) {
            configs.put(e.getKey(), merged(e.getValue()));
        }
        return configs;
    }

    public Map<Integer, StatusMessage> pushMergedConfiguration(Map<Integer, List<String>> deviceConfigs,
            boolean syncAfterPush, boolean populateDiffConfiglet, Map<Integer, CommitTag> commitTagMap,
            boolean doMerging, ScheduleContext scheduleContext) throws ConfigurationException {
        Map<Integer, StatusMessage> results = new LinkedHashMap<Integer, StatusMessage>();
        for (Map.Entry<Integer, String> e : mergedByDevice(deviceConfigs).entrySet()) {
            // Each device takes its own commit tag; a device missing from the map pushes without a
            // comment.
            CommitTag tag = commitTagMap == null ? null : commitTagMap.get(e.getKey());
            // Each device is pushed in its own call, so one device's failure does not stop the
            // others.
            results.putAll(pushConfiguration(Collections.singletonMap(e.getKey(), e.getValue()), syncAfterPush, tag,
                    populateDiffConfiglet, null, scheduleContext));
        }
        return results;
    }

    public Map<Integer, StatusMessage> pushMergedConfiguration(Map<Integer, List<String>> deviceConfigs,
            boolean syncAfterPush, boolean populateDiffConfiglet, Map<Integer, CommitTag> commitTagMap,
            ScheduleContext scheduleContext) throws ConfigurationException {
        return pushMergedConfiguration(deviceConfigs, syncAfterPush, populateDiffConfiglet, commitTagMap, true,
                scheduleContext);
    }

    public Map<Integer, StatusMessage> pushMergedConfiguration(Map<Integer, List<String>> deviceConfigs,
            boolean syncAfterPush, boolean populateDiffConfiglet, ScheduleContext scheduleContext)
            throws ConfigurationException {
        return pushMergedConfiguration(deviceConfigs, syncAfterPush, populateDiffConfiglet, null, true, scheduleContext);
    }

    public Map<Integer, StatusMessage> pushMergedConfiguration(Map<Integer, List<String>> deviceConfigs,
            boolean syncAfterPush, boolean populateDiffConfiglet) throws ConfigurationException {
        return pushMergedConfiguration(deviceConfigs, syncAfterPush, populateDiffConfiglet, null, true, null);
    }

    public Map<Integer, StatusMessage> pushMergedConfiguration(Map<Integer, List<String>> deviceConfigs,
            boolean syncAfterPush) throws ConfigurationException {
        return pushMergedConfiguration(deviceConfigs, syncAfterPush, false, null, true, null);
    }

    /** Each device's merged configlets loaded into its candidate, validated there, and discarded. */
    public Map<Integer, StatusMessage> validateMergedConfiguration(Map<Integer, List<String>> deviceConfigs)
            throws ConfigurationException {
        Map<Integer, StatusMessage> results = new LinkedHashMap<Integer, StatusMessage>();
        for (Map.Entry<Integer, String> e : mergedByDevice(deviceConfigs).entrySet()) {
            DMIParams params = new DMIParams();
            params.devId = e.getKey();
            DMICmdStat stat = dmi().validateConfig(params, e.getValue());
            StatusMessage status = new StatusMessage(stat.getStatus());
            status.setNetconfReplyList(stat.getReplyData());
            // The merged text is returned with the status, so callers can see what the device
            // validated.
            status.setMergedConfiglet(e.getValue());
            if (!StatusCodeType.Success.equals(stat.getStatus())) {
                status.setErrorMessage(stat.getResultToString());
            }
            results.put(e.getKey(), status);
        }
        return results;
    }

    public Map<Integer, StatusMessage> pushConfigurationSynchronously(Map<DeviceDO, String> deviceConfigs,
            boolean syncAfterPush, CommitTag commitTag, String opaqueDataName, String verificationEJBName,
            Map<String, String> method_options, boolean forceConfirmedCommit) throws ConfigurationException {
        Map<Integer, String> configs = new LinkedHashMap<Integer, String>();
        for (Map.Entry<DeviceDO, String> e : deviceConfigs.entrySet()) {
            // Devices are keyed by id here; two device objects with the same id keep only the
            // later configuration.
            configs.put(e.getKey().getId(), e.getValue());
        }
        return pushConfiguration(configs, syncAfterPush, commitTag, false, method_options, null);
    }

    public Map<Integer, StatusMessage> pushConfigurationSynchronously(Map<DeviceDO, String> deviceConfigs,
            boolean syncAfterPush, CommitTag commitTag, String opaqueDataName, String verificationEJBName,
            Map<String, String> method_options) throws ConfigurationException {
        return pushConfigurationSynchronously(deviceConfigs, syncAfterPush, commitTag, opaqueDataName,
                verificationEJBName, method_options, false);
    }

    public Map<Integer, StatusMessage> pushConfigurationSynchronously(Map<DeviceDO, String> deviceConfigs,
            boolean syncAfterPush, CommitTag commitTag, String opaqueDataName, String verificationEJBName)
            throws ConfigurationException {
        return pushConfigurationSynchronously(deviceConfigs, syncAfterPush, commitTag, opaqueDataName,
                verificationEJBName, null, false);
    }

    public Map<Integer, StatusMessage> pushConfiguration(ConfigPushInfo configPushInfo, ScheduleContext scheduleContext) throws ConfigurationException {
        throw new UnsupportedOperationException();
    }
}
