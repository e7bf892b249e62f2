package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;

import com.sun.org.apache.regexp.internal.RE;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import net.jalnero.jmp.cems.inventory.ConnectionTerminationPoint;
import net.jalnero.jmp.cems.inventory.DeviceFabric;
import net.jalnero.jmp.cems.inventory.DeviceFabricMemberInterface;
import net.jalnero.jmp.cems.inventory.Equipment;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.inventory.InventoryManagerLocal;
import net.jalnero.jmp.cems.inventory.PICData;
import net.jalnero.jmp.cems.inventory.PhysicalTerminationPoint;
import net.jalnero.jmp.cems.inventory.Tor;
import net.jalnero.jmp.cems.inventory.VLAN;
import net.jalnero.jmp.cems.inventory.VLANMemberInterface;
import net.jalnero.jmp.cems.shared.jpa.DeviceFabricEntity;
import net.jalnero.jmp.cems.shared.jpa.DeviceFabricMemberInterfaceEntity;
import net.jalnero.jmp.cems.shared.jpa.EquipmentAdditionalInfoEntity;
import net.jalnero.jmp.cems.shared.jpa.EquipmentEntity;
import net.jalnero.jmp.cems.shared.jpa.EquipmentHolderEntity;
import net.jalnero.jmp.cems.shared.jpa.ManagedElementEntity;
import net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity;
import net.jalnero.jmp.cems.shared.jpa.VLANEntity;
import net.jalnero.jmp.cems.shared.jpa.VLANMemberInterfaceEntity;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.reportManager.reportData.ReportDataManagerInterface;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainCallbackItf;

import org.apache.log4j.Logger;

/**
 * InventoryManager Session Bean implementation class
 */
@Stateless(name = "InventoryManagerEJB")
@Local(InventoryManagerLocal.class)
@Remote(InventoryManager.class)
public class InventoryManagerBean
        extends JobWorker
        implements InventoryManager, ReportDataManagerInterface, AssignDomainCallbackItf
{
    Logger logger = Logger.getLogger(getClass());

    @PersistenceContext(unitName = "InventoryPersistenceUnit")
    private EntityManager em;

    private static final DeviceManagerItf deviceMgr =
            (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");

    public Collection<VLAN> getVLANs(int deviceId, boolean fetchPtpMembers) {
        Collection<VLAN> vlans = new ArrayList<VLAN>();
        try {
            ManagedElementEntity meEntity = ManagedElementEntity.getMe(em, deviceId);
            // A device without a managed element, or without a VLAN collection, gives null rather
            // than an empty list.
            if (meEntity == null)
                return null;

            Collection<VLANEntity> vlanEntities = meEntity.getVlans();
            if (vlanEntities == null)
                return null;

            boolean defaultVlan = false;

            for (VLANEntity vlanEntity : vlanEntities) {
                // The check is case-sensitive on the name "default".
                if (vlanEntity.getName().equals("default"))
                    defaultVlan = true;
                VLAN vlan = populateVLAN(vlanEntity);
                if (vlan != null)
                    vlans.add(vlan);
            }

            // If the device has no VLAN named "default", one is added with no id and no members,
            // so callers always see a default VLAN.
            if (!defaultVlan) {
                VLAN vlan = populateDefaultVLAN();
                vlans.add(vlan);
            }

            //Populate member interfaces if we fetch in realtime.
            if (vlans.size() > 1 && fetchPtpMembers) {
                DeviceManagerItf deviceMgr =
                        (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");
                DeviceDO deviceDO = deviceMgr.getADeviceById(deviceId);
                populateVLANMemberInterfacesUsingPTPs(vlans, deviceDO, meEntity.getId());
            }
        }
        catch (Exception e) {
            // Any failure is printed and swallowed. Whatever VLANs were collected up to that point
            // are still returned.
            e.printStackTrace();
        }
        return vlans;
    }

    public void cleanAllVLANs() {
        try {
            Collection<VLANEntity> vlanEntities = null;
            // This removes every VLAN entity of every device, not just one device's.
            Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.VLANEntity.findAll");
            vlanEntities = query.getResultList();
            if (vlanEntities != null) {
                Iterator iter = vlanEntities.iterator();
                while (iter.hasNext()) {
                    VLANEntity pkg = (VLANEntity) iter.next();
                    em.remove(pkg);
                }
            }
        }
        catch (Exception e) {
            // A failure is logged without the exception, and removals already made are not undone
            // here.
            logger.error("Failed to cleanup Vlan");
        }

    }

    /**
     * Adds member interfaces to the passed vlans, taken from the vlan members configured on the ctps
     * of the managed element's ptps.
     *
     * @param deviceVlans the vlans to update
     * @param deviceDO the device the vlans belong to
     * @param meId the managed element id of the device
     */
    @SuppressWarnings("unchecked")
    public void populateVLANMemberInterfacesUsingPTPs(Collection<VLAN> deviceVlans, DeviceDO deviceDO, int meId) {
        Map<String, VLAN> vlanNameMap = null;
        Map<String, VLAN> vlanIdMap = null;
        //Fill the VLANName and VLANId vs VLAN map from passed in vlans for quick localized access
        vlanNameMap = new HashMap<String, VLAN>();
        vlanIdMap = new HashMap<String, VLAN>();
        for (VLAN vlan : deviceVlans) {
            vlanNameMap.put(vlan.getName(), vlan);
            // The id is keyed as a string so that numeric member entries read from the config,
            // such as "100", can match it directly.
            vlanIdMap.put(vlan.getVlanId() + "", vlan);
        }

        //Get the ptps from the device
        ArrayList<String> ptpNameContainList = new ArrayList<String>();
        // On the QFX3000 platform, ports are picked by a "torName:" name prefix for each Tor of
        // the device. Every other platform takes only names starting with "xe-" or "ge-".
        if (deviceDO.getPlatform().equals("QFX3000")) {
            Collection<Tor> torColleciton = getTorsByDeviceId(deviceDO.getId().intValue());
            for (Tor tor : torColleciton) {
                ptpNameContainList.add(tor.getName() + ":");
            }
        }
        else {
            ptpNameContainList.add("xe-");
            ptpNameContainList.add("ge-");
        }

        ArrayList<String> configCtpXPaths = new ArrayList<String>(); // the configCTpXPaths should be the list of xmlPath for ctps "members"
        String ctpVlansXPath = "/unit/family/ethernet-switching/vlan/members";
        String vlan = null;
        List<String> memberVlans = null;

        configCtpXPaths.add(ctpVlansXPath);

        Collection<PhysicalTerminationPoint> ptps = getPtpsByMeId(meId, ptpNameContainList,null, null, configCtpXPaths,
                false, true);

        if (ptps != null && !ptps.isEmpty()) {
            for (PhysicalTerminationPoint ptp : ptps) {
                Collection<ConnectionTerminationPoint> ctps = ptp.getCtps();
                if (ctps == null || ctps.isEmpty())
                    continue;

                for (ConnectionTerminationPoint ctp : ctps) {
                    vlan = (String) ctp.getXmlConfigs().get(ctpVlansXPath);
                    // A "INVALID PATH" value marks a port with no ethernet-switching vlan members
                    // configured, so it is skipped like an empty value.
                    if (vlan == null || vlan.trim().isEmpty() || vlan.equals("INVALID PATH"))
                        continue;
                    // The raw config value is parsed down to its "result/members" entries, one per
                    // VLAN this port belongs to.
                    memberVlans = getResultDataByPath(vlan, "result/members");

                    for (String memberVlan : memberVlans) {
                        memberVlan = memberVlan.trim();

                        VLANMemberInterface memberInterface = new VLANMemberInterface();
                        memberInterface.setName(ptp.getName());

                        // A member entry is looked up by VLAN name first and then by VLAN id.
                        // Entries matching neither are dropped. The same port is added once for
                        // each member entry that matches, so it can appear more than once in a
                        // VLAN.
                        if (vlanNameMap.containsKey(memberVlan))
                            vlanNameMap.get(memberVlan).getMemberInterfaces().add(memberInterface);
                        else if (vlanIdMap.containsKey(memberVlan))
                            vlanIdMap.get(memberVlan).getMemberInterfaces().add(memberInterface);
                    }
                }
            }
        }
    }


    /**
     * We first find vlans based on getVlans method. If a family filter string is passed then we fetch the ctps
     * of the vlan l3 interfaces to figure out which of the retrieved vlans have that family (like "inet" or
     * "inet6" etc.) configured. Without a family no vlans are returned.
     *
     * @param deviceId
     * @param family
     * @param ptpNameContainList
     * @return the vlans whose l3 interface has the family configured
     */
    @SuppressWarnings("unchecked")
    public Collection<VLAN> getVLANsWithFamily(int deviceId, String family, List<String> ptpNameContainList) {
        Map<String, VLAN> vlanMap = null;
        String ctpFamilyXPath = null; // for "inet" family type ,the ctpFamilyXPath = /unit/family/inet
        String ctpfamily = null; // the family config value of the ctp

        Collection<VLAN> vlans = getVLANs(deviceId);
        Collection<VLAN> finalVLANs = new ArrayList<VLAN>();

        if (vlans != null) {
            try {
                //Prepare VLAN map to avoid multiple iterations and return only the matching objects
                vlanMap = new HashMap<String, VLAN>();
                for (VLAN vlan : vlans) {
                    if (vlan.getL3Interface() == null || vlan.getL3Interface().trim().isEmpty())
                        continue;
                    // The key is the l3 interface with "vlan." removed, so "vlan.100" becomes
                    // "100". The pattern is a regex, so the "." matches any single character.
                    vlanMap.put(vlan.getL3Interface().trim().replaceAll("vlan.", ""), vlan);
                }

                // With no VLAN carrying an l3 interface, or no family given, the result is an
                // empty list.
                if (vlanMap.size() <= 0 || family == null || family.isEmpty())
                    return finalVLANs;

                // For the family "inet", the path is "/unit/family/inet". That path is both
                // requested from the ctps and read back from their configs.
                ctpFamilyXPath = "/unit/family/" + family;

                int meId = findManagedElementByDeviceId(deviceId).getId();

                ArrayList<String> configCtpXPaths = new ArrayList<String>();

                configCtpXPaths.add(ctpFamilyXPath);

                ArrayList<String> ctpFilterList = new ArrayList<String>();
                // Only ctps named after the VLAN l3 unit numbers are fetched.
                ctpFilterList.addAll(vlanMap.keySet());
                Collection<PhysicalTerminationPoint> ptps =
                        getPtpsByMeId(meId, ptpNameContainList, ctpFilterList, null, configCtpXPaths, false);

                if (ptps != null && !ptps.isEmpty()) {
                    //Only the ctps of the first PTP are checked.
                    Collection<ConnectionTerminationPoint> ctps = ptps.iterator().next().getCtps();
                    if (ctps == null || ctps.isEmpty())
                        return finalVLANs;

                    for (ConnectionTerminationPoint ctp : ctps) {
                        ctpfamily = (String) ctp.getXmlConfigs().get(ctpFamilyXPath);
                        if (ctpfamily == null || ctpfamily.trim().isEmpty() || ctpfamily
                                .equals("INVALID PATH"))
                            continue;
                        // The ctp name is stripped the same way as the map keys so the two can be
                        // compared.
                        String ctpname = ctp.getName().replaceAll("vlan.", "").trim();
                        if (vlanMap.get(ctpname) != null)
                            finalVLANs.add(vlanMap.get(ctpname));
                    }
                }
            }
            catch (Exception e) {
                logger.error("Failed to fetch the vlan and vlan logical interface information", e);
            }
        }
        else
            finalVLANs = new ArrayList<VLAN>(0);

        return finalVLANs;
    }

    public Collection<DeviceFabric> getAllDeviceFabrics(int deviceId) {
        Collection<DeviceFabric> deviceFabrics = new ArrayList<DeviceFabric>();
        Collection<DeviceFabricEntity> fabricEntities = null;
        Collection<DeviceFabricMemberInterfaceEntity> interfaceEntities = null;
        Collection<DeviceFabricMemberInterface> memberInterfaces = null;
        try {
            ManagedElementEntity meEntity = ManagedElementEntity.getMe(em, deviceId);
            if (meEntity == null)
                return deviceFabrics;

            fabricEntities = meEntity.getDeviceFabrics();
            if (fabricEntities == null)
                return deviceFabrics;

            for (DeviceFabricEntity fabricEntity : fabricEntities) {
                DeviceFabric fabric = new DeviceFabric();
                fabric.setName(fabricEntity.getName());
                fabric.setFabricId(fabricEntity.getFabricId());
                fabric.setFabricType(fabricEntity.getFabricType());

                interfaceEntities = fabricEntity.getMemberInterfaces();
                // A fabric without member interfaces is still returned, with its member list left
                // unset.
                if (interfaceEntities != null && !interfaceEntities.isEmpty()) {
                    memberInterfaces = new ArrayList<DeviceFabricMemberInterface>(interfaceEntities.size());
                    for (DeviceFabricMemberInterfaceEntity interfaceEntity : interfaceEntities) {
                        DeviceFabricMemberInterface memberInterface = new DeviceFabricMemberInterface();
                        memberInterface.setName(interfaceEntity.getName());
                        memberInterfaces.add(memberInterface);
                    }

                    fabric.setMemberInterfaces(memberInterfaces);
                }
                deviceFabrics.add(fabric);
            }
        }
        catch (Exception e) {
            logger.error("Failed to fetch Device Fabric information", e);
        }
        return deviceFabrics;
    }

    private VLAN populateVLAN(VLANEntity vlanEntity) {
        if (vlanEntity == null)
            return null;

        VLAN vlan = new VLAN();
        vlan.setId(vlanEntity.getId());
        vlan.setName(vlanEntity.getName());
        vlan.setDescription(vlanEntity.getDescription());
        vlan.setVlanType(vlanEntity.getVlanType());
        vlan.setVlanId(vlanEntity.getVlanId());
        vlan.setVlanRange(vlanEntity.getVlanRange());
        vlan.setL3Interface(vlanEntity.getL3Interface());

        // The member list is set before it is filled, so a VLAN with no member entities has an
        // empty list and never null.
        Collection<VLANMemberInterface> memIfs = new ArrayList<VLANMemberInterface>();
        vlan.setMemberInterfaces(memIfs);

        Collection<VLANMemberInterfaceEntity> vlanMemIfs = vlanEntity.getMemberInterfaces();
        if (vlanMemIfs != null && !vlanMemIfs.isEmpty()) {
            for (VLANMemberInterfaceEntity vlanMemIf : vlanMemIfs) {
                VLANMemberInterface memIf = new VLANMemberInterface();
                memIf.setName(vlanMemIf.getName());
                memIfs.add(memIf);
            }
        }
        return vlan;
    }

    private VLAN populateDefaultVLAN() {
        VLAN vlan = new VLAN();
        vlan.setName("default");
        vlan.setVlanType(VLAN.VLANType.NONE);
        vlan.setMemberInterfaces(new ArrayList<VLANMemberInterface>(0));
        return vlan;
    }


    public List<Equipment> getRoutingEngines(String deviceID) {
        List<Equipment> result = null;
        try {
            Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.getRoutingEngines");
            // The device id is used as a LIKE prefix. "12" becomes "12%", which also matches ids
            // such as "123".
            String searchString = deviceID + '%';
            query.setParameter("keyword", searchString);
            List<EquipmentEntity> listEquipments = query.getResultList();
            if (listEquipments != null && (!listEquipments.isEmpty())) {
                result = new ArrayList<Equipment>();
                Iterator iter = listEquipments.iterator();
                while (iter.hasNext()) {
                    EquipmentEntity equiEntity = (EquipmentEntity) iter.next();
                    Equipment routingEngineEquipment = getEquipment(equiEntity);
                    result.add(routingEngineEquipment);
                }
            }
        }
        catch (Exception e) {
            logger.error("Failed to execute named query in EntityManagerWrapper", e);
        }

        // The result is null, not empty, when nothing is found or the query fails.
        return result;
    }

    public HashMap<String, String> getComponentPathStatusMapForDevice(Integer deviceID) {
        HashMap<String, String> pathStatusMap = new HashMap<String, String>();
        try {
            // Only equipment with additional info is added. When two entries share a path, the
            // later one's status wins.
            Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.getAllForDEviceIDs");
            query.setParameter("deviceID", deviceID);
            List<EquipmentEntity> listEquipments = query.getResultList();
            if (listEquipments != null && (!listEquipments.isEmpty())) {
                Iterator iter = listEquipments.iterator();
                while (iter.hasNext()) {
                    EquipmentEntity equipEntity = (EquipmentEntity) iter.next();
                    EquipmentAdditionalInfoEntity addEntity = equipEntity.getEquiAdditionalEntity();
                    if (addEntity != null)
                        pathStatusMap.put(equipEntity.getPath(), addEntity.getStatus());
                }
            }
        }
        catch (Exception e) {
            logger.error("Failed to execute named query in EntityManagerWrapper", e);
        }
        return pathStatusMap;
    }


    public String getInterfaceStatus(int deviceId, String interfaceName) {
        PhysicalTerminationPointEntity ptp = findPtp(deviceId, interfaceName);
        // An unknown interface gives an empty string rather than null.
        String status = "";
        if (ptp != null) {
            return ptp.getOperationStatus();
        }
        return status;
    }

    /**
     * Query the Database to fetch all Virtual Chassis devices from a given list of device Ids.
     *
     * @param deviceIds the list of device identifiers
     * @return the ids of the virtual chassis devices, or null if the query failed
     */
    public List<Integer> getAllVirtualDeviceIds(List<Integer> deviceIds) {
        List<Integer> devicesIds = null;
        try {
            Query query = em.createNamedQuery(
                    "net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.getAllVirtualChassis");
            query.setParameter("deviceIds", deviceIds);
            devicesIds = (List<Integer>) query.getResultList();
        }
        catch (Exception e) {
            logger.error("Error, while getting virtual chassis device ids.", e);
        }
        // The result is null if the query fails.
        return devicesIds;
    }

    public boolean isVirtualChassis(String deviceID) {
        boolean virtualChassis = false;
        try {
            Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.getChassisInfo");
            String searchString = deviceID + '%';
            query.setParameter("keyword", searchString);
            List<EquipmentEntity> listEquipments = query.getResultList();
            if (listEquipments != null && (!listEquipments.isEmpty())) {
                Iterator iter = listEquipments.iterator();
                while (iter.hasNext()) {
                    EquipmentEntity equiEntity = (EquipmentEntity) iter.next();
                    Equipment chassisEquipment = getEquipment(equiEntity);
                    // The first equipment described as "Virtual Chassis" is enough for a true
                    // result. Otherwise the result is false, including when the query fails.
                    if (chassisEquipment.getInstalledDescription().equals("Virtual Chassis")) {
                        virtualChassis = true;
                        break;
                    }
                }
            }
        }
        catch (Exception e) {
            logger.error("Failed to execute named query in EntityManagerWrapper", e);
        }

        return virtualChassis;
    }

    private void getPicType(PICData picQuery, Collection<EquipmentHolderEntity> equipmentHolders) {
        String ptpName = picQuery.intfName;
        // For "ge-1/2/3", group 1 is "1" (FPC slot) and group 2 is "2" (PIC/MIC slot). Names
        // without three slash-separated numbers after a dash leave the type as it was.
        if (!ptpNameRE.match(ptpName))
            return;

        // getParen reads the groups of the last match made on the shared static matcher, so it
        // must follow the match call on that same object.
        String paren1 = ptpNameRE.getParen(1);
        String paren2 = ptpNameRE.getParen(2);
        final String PHYSICAL_PORT_TERMINATION_PATH_FPC = "FPC";
        final String PHYSICAL_PORT_TERMINATION_PATH_PIC = "PIC";
        final String PHYSICAL_PORT_TERMINATION_PATH_MIC = "MIC";

        // The first equipment holder of the managed element is taken as the chassis, and its child
        // holders are searched for the FPC.
        EquipmentHolderEntity chassisHolder = equipmentHolders.iterator().next();
        Collection<EquipmentHolderEntity> holder1s = chassisHolder.getContainedEquipmentHolders();
        EquipmentHolderEntity foundEquHolder1 = null;
        for (EquipmentHolderEntity equHolder1Entity : holder1s) {
            String path1 = equHolder1Entity.getPath();
            StringTokenizer tokens = new StringTokenizer(path1, "/");
            String lastToken = null;
            while (tokens.hasMoreTokens()) {
                lastToken = tokens.nextToken();
            }
            // The match uses the last path segment. It must start with "FPC" and end with the slot
            // number. For slot "1", "FPC1" matches, and so does any other segment ending in "1".
            if (lastToken.startsWith(PHYSICAL_PORT_TERMINATION_PATH_FPC) && lastToken.endsWith(paren1)) {
                foundEquHolder1 = equHolder1Entity;
                break;
            }
        }

        // Without a matching FPC holder, the query keeps its type.
        if (null == foundEquHolder1)
            return;

        Collection<EquipmentHolderEntity> holder2s = foundEquHolder1.getContainedEquipmentHolders();
        EquipmentHolderEntity foundEquHolder2 = null;
        for (EquipmentHolderEntity equHolder2Entity : holder2s) {
            String path1 = equHolder2Entity.getPath();
            StringTokenizer tokens = new StringTokenizer(path1, "/");
            String lastToken = null;
            while (tokens.hasMoreTokens()) {
                lastToken = tokens.nextToken();
            }
            if ((lastToken.startsWith(PHYSICAL_PORT_TERMINATION_PATH_PIC) ||
                    lastToken.startsWith(PHYSICAL_PORT_TERMINATION_PATH_MIC))
                    && lastToken.endsWith(paren2)) {
                foundEquHolder2 = equHolder2Entity;
                break;
            }
        }

        // When no PIC/MIC holder matches, the FPC's own installed description is used instead.
        String desc = null;
        if (null != foundEquHolder2)
            desc = foundEquHolder2.getExpectedOrInstalledEquipment().getInstalledDescription();
        else
            desc = foundEquHolder1.getExpectedOrInstalledEquipment().getInstalledDescription();
        if (null == desc) {
            logger.warn("PIC description not found for " + picQuery.devId + "->" + picQuery.intfName);
            return;
        }

        desc = desc.toUpperCase();

        // The order of these checks matters. "IQ2E" contains "IQ2", so it must be tested first or
        // IQ2E cards would be typed as IQ2.
        if (desc.indexOf("IQ2E") != -1)
            picQuery.picType = PICData.PICTypes.IQ2E;
        else if (desc.indexOf("IQ2") != -1)
            picQuery.picType = PICData.PICTypes.IQ2;
        else if (desc.indexOf("EQ") != -1)
            picQuery.picType = PICData.PICTypes.EQ;
        else if (desc.indexOf("SFP+") != -1)
            picQuery.picType = PICData.PICTypes.MX_XE_3D;
        else if (desc.indexOf("3D") != -1)
            picQuery.picType = PICData.PICTypes.ThreeD;
        else
            picQuery.picType = PICData.PICTypes.UNKNOWN;
    }

    /**
     * The single static matcher is shared by every call to getPicType.
     */
    private static final RE ptpNameRE = new RE(".*-([0-9]+)/([0-9]+)/([0-9]+)");

    @SuppressWarnings("unchecked")
    public List<PICData> getPTPHostingPICType(List<PICData> picQueryList) {
        ManagedElementEntity me = null;
        // Every entry starts as UNKNOWN, so entries whose device, holders or port cannot be found
        // come back as UNKNOWN.
        for (PICData picQuery : picQueryList)
            picQuery.picType = PICData.PICTypes.UNKNOWN;

        // The queries are grouped by device so each managed element is loaded only once, however
        // many interfaces it has.
        Hashtable<Integer, ArrayList<PICData>> deviceHT = new Hashtable<Integer, ArrayList<PICData>>();
        int devId;
        for (PICData picQuery : picQueryList) {
            devId = picQuery.devId;
            ArrayList<PICData> picDataList = deviceHT.get(devId);
            if (picDataList == null) {
                picDataList = new ArrayList<PICData>();
                deviceHT.put(devId, picDataList);
            }
            picDataList.add(picQuery);
        }

        for (Integer key : deviceHT.keySet()) {
            devId = key;

            me = ManagedElementEntity.getMe(em, devId);
            if (null == me) {
                logger.error("Device me [" + devId + "] not found");
                continue;
            }

            Collection<EquipmentHolderEntity> equipmentHolders = me.getEquipmentHolders();
            if ((null == equipmentHolders) || (equipmentHolders.size() == 0)) {
                logger.error("Equipment holders not found in ManagedElement [" + me.getName() + "]");
                continue;
            }

            ArrayList<String> ptpNames = new ArrayList<String>();
            if (me != null && me.getPtps() != null) {
                for (PhysicalTerminationPointEntity ptpEntity : me.getPtps()) {
                    ptpNames.add(ptpEntity.getName());
                }
            }

            ArrayList<PICData> picDataList = deviceHT.get(devId);
            for (PICData picData : picDataList) {
                // Only interfaces that exist as ptps of the device are typed. Other names keep
                // UNKNOWN.
                if (ptpNames.contains(picData.intfName)) {
                    getPicType(picData, equipmentHolders);
                }
            }
        }

        // The same list that was passed in is returned, with picType set on each entry.
        return picQueryList;
    }

    static HashMap catalogPartInfoCache = null;

    public class CatalogPartData
    {
        String part;

        String model;

        String description;
    }

    static HashMap catalogLocationInfoCache = null;

    private static Hashtable cacheCatalogHWInfoByPart = new Hashtable();

    private static Hashtable cacheCatalogHWInfoByModel = new Hashtable();

    static final String exportInventoryXslPath =
            "net/jalnero/jmp/cems/inventoryManagerImpl/xsl/exportInventoryToCSV.xsl";

    public class CatalogPlugLocationInfo
    {
        String locationId;

        String locationType;
    }

    public class CatalogHWInfo
    {
        String modelNumber;

        String partNumber;

        String vendorPartNumber;

        String vendorMaterialNumber;

        String description;

        ArrayList<CatalogPlugLocationInfo> plugLocationInfo = new ArrayList<CatalogPlugLocationInfo>();
    }
}
