package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;

import com.sun.org.apache.regexp.internal.RE;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import net.jalnero.jmp.cems.inventory.Equipment;
import net.jalnero.jmp.cems.inventory.EquipmentHolder;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.inventory.InventoryManagerLocal;
import net.jalnero.jmp.cems.inventory.ManagedElement;
import net.jalnero.jmp.cems.inventory.RoutingOptions;
import net.jalnero.jmp.cems.shared.jpa.EquipmentEntity;
import net.jalnero.jmp.cems.shared.jpa.EquipmentHolderEntity;
import net.jalnero.jmp.cems.shared.jpa.RoutingOptionsEntity;
import net.jalnero.jmp.cems.shared.jpa.hwcatalog.HardwareCatalog;
import net.jalnero.jmp.cems.shared.jpa.hwcatalog.HardwareElementType;
import net.jalnero.jmp.cems.shared.jpa.hwcatalog.LocationType;
import net.jalnero.jmp.cems.shared.jpa.hwcatalog.PluggableLocationType;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.reportManager.reportData.ReportDataManagerInterface;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainCallbackItf;
import net.jalnero.jmp.cmp.systemService.domain.DomainCache;

import org.apache.log4j.Logger;

@Local(value = InventoryManagerLocal.class)
@Remote(value = InventoryManager.class)
@Stateless(name = "InventoryManagerEJB")
public class InventoryManagerBean extends JobWorker implements InventoryManager, ReportDataManagerInterface, AssignDomainCallbackItf {
	Logger logger = Logger.getLogger(this.getClass());

    @PersistenceContext(unitName = "InventoryPersistenceUnit")
    private EntityManager em;


    private static final DeviceManagerItf deviceMgr;

    static {
        deviceMgr = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public RoutingOptions getRoutingOptionsByMeId(int meId) {
        try {
            RoutingOptionsEntity routingOptionsEntity = null;
            // Query failure or no match both yield null. Other errors are printed and also return
            // null.
            Query query = em.createQuery("select r from RoutingOptionsEntity r,ManagedElementEntity m " +
                    " where r.id = m.routingOptions.id and m.id = :meId");
            query.setParameter("meId", meId);
            try {
                routingOptionsEntity = (RoutingOptionsEntity) query.getSingleResult();
            } catch (Exception e) {
                /* Couldn't find an entity */
            }
            if (routingOptionsEntity == null) {
                return null;
            }

            RoutingOptions routingOptions = getRoutingOptions(routingOptionsEntity);
            return routingOptions;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * This builds the full subtree recursively. Every nested holder can trigger catalog queries
     * and a device lookup.
     */
    private List<EquipmentHolder> getAllEquipmentHolders(EquipmentHolderEntity holderEntity) {
        List<EquipmentHolder> equipmentHolders = new LinkedList<EquipmentHolder>();
        if (holderEntity != null) {
            Collection<EquipmentHolderEntity> holderEntities = holderEntity.getContainedEquipmentHolders();
            for (EquipmentHolderEntity child : holderEntities) {
                EquipmentHolder childHolder = getEquipmentHolder(holderEntity, child);
                if (childHolder != null) {
                    equipmentHolders.add(childHolder);
                }
            }
        }

        return equipmentHolders;
    }

    private EquipmentHolder getEquipmentHolder(EquipmentHolderEntity parentHolderEntity, EquipmentHolderEntity holderEntity) {
        EquipmentHolder holder = null;
        if (holderEntity != null) {
            holder = new EquipmentHolder();
            populateEquipmentHolder(parentHolderEntity, holder, holderEntity);
        }

        return holder;
    }

    private void populateEquipmentHolder(EquipmentHolderEntity parentHolderEntity, EquipmentHolder holder, EquipmentHolderEntity holderEntity) {
        holder.setId(holderEntity.getId());
        holder.setName(holderEntity.getName());
        holder.setMOID(holderEntity.constructMOID());
        holder.setHolderState(holderEntity.getHolderState());
        holder.setHolderType(holderEntity.getHolderType());

        List<EquipmentHolder> containedEquipmentHolders = getAllEquipmentHolders(holderEntity);
        holder.setContainedEquipment(containedEquipmentHolders);
        // The count covers only holders loaded from the database. Empty holders added later from
        // the catalog are not included.
        holder.setchildCount(containedEquipmentHolders.size());

        holder.setExpectedOrInstalledEquipment(getEquipment(holderEntity.getExpectedOrInstalledEquipment()));

        holder.setPath(holderEntity.getPath());

        // This runs after the contained holders, equipment and path are set, because catalog
        // processing reads the equipment and path and matches against the existing children.
        addInfoFromCatalog(parentHolderEntity, holder);

        if (holderEntity.getHostingMe() != null) {
            ManagedElement hostingMe = new ManagedElement();
            hostingMe.setId(holderEntity.getHostingMe().getId());
            holder.setHostingMe(hostingMe);
        }

        if (holderEntity.getExpectedOrInstalledEquipment() != null) {
            holder.setDeviceId(holderEntity.getExpectedOrInstalledEquipment().getDeviceId());
            // Device id 0 or below means no device is linked, so the remote lookup is skipped.
            if (holder.getDeviceId() > 0) {
                DeviceManagerItf deviceMgr = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");
                DeviceDO device = deviceMgr.getADeviceById(holder.getDeviceId());
                if (device != null && device.getName() != null) {
                    String deviceName = device.getName();
                    holder.setDeviceName(deviceName);
                }
            }
        }

        if (holderEntity.getBelongTo() != null) {
            holder.setBelongToId(holderEntity.getBelongTo().getId());
            // The parent is a stub carrying only its id; expanding it fully would recurse back up
            // the tree.
            EquipmentHolder parentEquipmentHolder = new EquipmentHolder();
            parentEquipmentHolder.setId(holderEntity.getBelongTo().getId());
            holder.setBelongTo(parentEquipmentHolder);
        }
    }

    public EquipmentHolder getEquipmentHolderById(int equipmentHolderId) {
        EquipmentHolderEntity holderEntity = em.find(EquipmentHolderEntity.class, equipmentHolderId);
        // No parent entity is passed, so the top holder skips parent-model checks in the catalog
        // processing. A missing id returns null.
        return getEquipmentHolder(null, holderEntity);
    }

    private void addInfoFromCatalog(EquipmentHolderEntity parentHolderEntity, EquipmentHolder holder) {
        Equipment equipment = holder.getExpectedOrInstalledEquipment();
        if (equipment != null) {
            HardwareElementType het = findHardwareElementType(equipment.getInstalledPartNumber(), equipment.getInstalledEquipmentObjectType(), equipment.getDeviceId());
            if (het != null) {
                setMissingInfo(holder, equipment, het);
                String modelNo = equipment.getInstalledEquipmentObjectType();
                //parent could be null, so have to do it the following way
                EquipmentEntity parentEntity = null;
                if (parentHolderEntity != null) {
                    parentEntity = parentHolderEntity.getExpectedOrInstalledEquipment();
                }
                String parentModelNo = null;
                if (parentEntity != null) {
                    parentModelNo = parentEntity.getInstalledEquipmentObjectType();
                }
                HardwareElementType.PluggableLocations pluggableLocations = het.getPluggableLocations();
                if (pluggableLocations != null) {
                    List<PluggableLocationType> locations = pluggableLocations.getPluggableLocation();
                    if (locations != null) {
                        for (PluggableLocationType location : locations) {
                            addEmptyHoldersForLocation(parentHolderEntity, holder, location, modelNo, parentModelNo);
                        }
                    }
                }
            }
        }
    }

    /**
     * Two nulls are treated as equal, so a holder and a parent that both lack a model count as
     * matching.
     */
    private boolean equalsString(String string1, String string2) {
        if (string1 == null && string2 == null)
            return true;
        if (string1 == null || string2 == null)
            return false;

        return string1.equals(string2);
    }


    private void addEmptyHoldersForLocation(EquipmentHolderEntity parentHolderEntity, EquipmentHolder holder, PluggableLocationType location, String modelNo, String parentModelNo) {
        List<PluggableLocationType.LocationInformation> locationInfo = location.getLocationInformation();
        if (locationInfo == null || locationInfo.size() == 0) {
            return;
        }

        String locationName = locationInfo.get(0).getLocationName();
        if (locationName != null) {
            // The location name is a slash-separated path below this holder. Each segment either
            // matches an existing child or gets a new EMPTY holder, and the walk then descends
            // into that child so deeper segments attach under it.
            StringTokenizer locationTk = new StringTokenizer(locationName, "/");

            EquipmentHolder parentHolder = holder;
            while (locationTk.hasMoreTokens()) {
                String loc = locationTk.nextToken();
                List<String> allLocations = constructLocationNames(holder, loc, locationInfo);
                EquipmentHolder child = parentHolder.findNextChild(allLocations);
                if (child == null) {
                    //need to make sure that we are not inserting a empty PIC wherein there are one of the ports reported.
                    if (!isInsertEmptyLocation(parentHolderEntity, holder, modelNo, parentModelNo, allLocations, loc)) {
                        // Stopping here also skips every deeper segment of this path, because
                        // nothing exists to hang them under.
                        break;
                    }


                    child = new EquipmentHolder();
                    child.setName(loc);
                    child.setHolderState(EquipmentHolder.HolderState.EMPTY);
                    parentHolder.addNextEquipmentHolder(child);
                } else if (child.getHolderType() == EquipmentHolder.HolderTypes.PORT) {
                    //fill in catalog info for ports.
                    setEquipmentInfo(child);
                }
                // Advancing even when the child already existed lets later segments be matched
                // under the real holder instead of being duplicated.
                parentHolder = child;
            }
        }
    }

    private boolean isInsertEmptyLocation(EquipmentHolderEntity parentHolderEntity, EquipmentHolder holder,
                                          String modelNo, String parentModelNo, List<String> allLocations, String loc) {
        String holderName = holder.getName();
        // An empty slot is suppressed when this holder's model matches its parent's and the parent
        // entity already has a child under one of the candidate names, or when this holder is a
        // Routing Engine. The holder name must be non-null here or startsWith throws.
        if (equalsString(modelNo, parentModelNo) && (hasChild(parentHolderEntity, allLocations) || holderName.startsWith("Routing Engine"))) {
            return false;
        }
        // Under the chassis, a sibling holder with the same model that already has a child named
        // loc means the location is occupied, so no empty holder is added for it.
        if ("Chassis".equals(holderName)) {
            List<EquipmentHolder> childHolders = holder.getContainedEquipment();
            for (EquipmentHolder child : childHolders) {
                Equipment childEquipment = child.getExpectedOrInstalledEquipment();
                if (childEquipment != null && equalsString(modelNo, childEquipment.getInstalledEquipmentObjectType())) {
                    List<EquipmentHolder> childEquipments = child.getContainedEquipment();
                    if (childEquipments != null) {
                        for (EquipmentHolder childEquip : childEquipments) {
                            if (loc.equals(childEquip.getName())) {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    private boolean hasChild(EquipmentHolderEntity holderEntity, List<String> allLocations) {
        Collection<EquipmentHolderEntity> holders = holderEntity.getContainedEquipmentHolders();
        for (EquipmentHolderEntity child : holders) {
            if (allLocations.contains(child.getName())) {
                return true;
            }
        }

        return false;
    }

    private List<String> constructLocationNames(EquipmentHolder holder, String primaryLocation, List<PluggableLocationType.LocationInformation> locationInfo) {
        List<String> allLocations = new ArrayList<String>();
        String location = primaryLocation;
        String holderName = holder.getName();
        try {
            //PICs inside a MIC are named per MIC; renumber them as MIC slot * 2 + PIC number.
            if (holderName.startsWith("MIC") && location.startsWith("PIC")) {
                int micSlot = Integer.parseInt(holderName.substring(4));
                location = "PIC " + (micSlot * 2 + Integer.parseInt(location.substring(4)));
            }
        } catch (NumberFormatException nfe) {
        }
        allLocations.add(location);
        // Entries after the first are alternate names for the same location and are matched
        // alongside the primary one. The first entry's name is only used in its renumbered form
        // above.
        if (locationInfo.size() > 1) {
            for (int i = 1; i < locationInfo.size(); i++) {
                PluggableLocationType.LocationInformation loc = locationInfo.get(i);
                allLocations.add(loc.getLocationName());
            }
        }

        return allLocations;
    }

    private void setEquipmentInfo(EquipmentHolder child) {
        Equipment equipment = child.getExpectedOrInstalledEquipment();
        if (equipment != null) {
            HardwareElementType het = findHardwareElementType(equipment.getInstalledPartNumber(), equipment.getInstalledEquipmentObjectType(), equipment.getDeviceId());
            if (het != null) {
                setMissingInfo(child, equipment, het);
            }
        }
    }

    private void setMissingInfo(EquipmentHolder holder, Equipment equipment, HardwareElementType het) {
        // The alias is built only for port holders, and it needs the holder's path to be already
        // set.
        if (holder.getHolderType() == EquipmentHolder.HolderTypes.PORT) {
            setIFaceAlias(holder, het);
        }

        setModelNumber(equipment, het);
        setDescription(equipment, het);
        setComponentType(equipment, het);
    }

    // If model number is not set or not valid then we will set it from Catalog
    private void setModelNumber(Equipment equipment, HardwareElementType het) {
        String fromDevice = equipment.getInstalledEquipmentObjectType();
        String fromCatalog = het.getModelNumber();
        if (fromCatalog != null &&
                (fromDevice == null || fromDevice.equals("") || !isValidModelnumber(fromDevice))) {
            equipment.setInstalledEquipmentObjectType(fromCatalog);
        }
    }

    private boolean isValidModelnumber(String s) {
        char c;
        char[] chars = s.toCharArray();

        for (int x = 0; x < chars.length; x++) {
            c = chars[x];
            if (((c >= 'A') && (c <= 'Z')) ||
                    ((c >= '0') && (c <= '9')) ||
                    (c == '-') ||
                    ((c >= 'a') && (c <= 'z'))) {
                continue;
            }
            return false;
        }
        return true;
    }

    private void setDescription(Equipment equipment, HardwareElementType het) {
        if (het.getDescription() != null) {
            String oldDescription = equipment.getInstalledDescription();
            // check if we already have a description and not overwrite it
            if (oldDescription == null ||  !oldDescription.startsWith(het.getDescription())) {
                String oldModelNumber = equipment.getInstalledEquipmentObjectType();
                if (oldModelNumber != null &&  oldModelNumber.equals(het.getModelNumber()))
                    equipment.setInstalledDescription(het.getDescription());
            }
        }
    }

    private void setComponentType(Equipment equipment, HardwareElementType het) {
        if (het.getComponentType() != null && !het.getComponentType().isEmpty()) {
            String oldComponentType = equipment.getName();
            // check if we already have a component type and not overwrite it
            if (oldComponentType == null || oldComponentType.isEmpty()) {
                equipment.setName(het.getComponentType());
            }
        }
    }
    /**
     * Captures the three trailing numbers of a path below Chassis. For example, ".../Chassis/FPC
     * 1/PIC 2/Port 3" with prefix "ge" yields alias "ge-1/2/3". The greedy ".*" parts mean the
     * last three numbered segments are the ones taken.
     */
    private static final RE pathRE = new RE(".*/Chassis/.* ([0-9]+)/.* ([0-9]+)/.* ([0-9]+)");

    private void setIFaceAlias(EquipmentHolder child, HardwareElementType het) {
        HardwareElementType.PluggableLocations childPluggableLocations = het.getPluggableLocations();
        if (childPluggableLocations != null) {
            List<PluggableLocationType> childLocations = childPluggableLocations.getPluggableLocation();
            if (childLocations != null) {
                for (PluggableLocationType childLoc : childLocations) {
                    List<PluggableLocationType.LocationInformation> locationInformation = childLoc.getLocationInformation();
                    if (locationInformation != null) {
                        for (PluggableLocationType.LocationInformation loc : locationInformation) {
                            LocationType lt = findLocationTypeByName(loc.getLocationType());
                            if (lt != null) {
                                String ifacePrefix = lt.getPrefix();
                                if (ifacePrefix != null) {
                                    if (pathRE.match(child.getPath())) {
                                        child.setAlias(new StringBuffer(ifacePrefix).append("-").append(pathRE.getParen(1)).append("/").append(pathRE.getParen(2)).append("/").append(pathRE.getParen(3)).toString());
                                        // The first location type with a prefix whose path matches
                                        // sets the alias. The break leaves only the inner loop, so
                                        // a later outer location can overwrite it.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return;
    }

    /* Looks up the catalog entry by model number first, then by part number. */
    private HardwareElementType findHardwareElementType(String partNumber, String modelNumber, int deviceId) {
        // Built-in parts get no catalog lookup at all, so no catalog info or empty slots are added
        // for them.
        if ("BUILTIN".equals(partNumber)) {
            return null;
        }
        HardwareElementType hetEntity = null;
        if (modelNumber != null) {
            Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.hwcatalog.HardwareElementType.getHwElementByModel");
            query.setParameter("modelNumber", modelNumber);
            try {
                // getSingleResult throws when there are zero or several matches; either case falls
                // through to the part-number lookup.
                hetEntity = (HardwareElementType) query.getSingleResult();
            } catch (Exception e) {
                /* Couldn't find an entity */
                logger.info("Couldn't find Hardware element by model number " + modelNumber);
            }
        }

        if (hetEntity == null && partNumber != null) {
            Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.hwcatalog.HardwareElementType.getHwElementByPart");
            query.setParameter("partNumber", partNumber);

            try {
                List<HardwareElementType> hardwareElements = query.getResultList();
                if (hardwareElements != null && hardwareElements.size() > 0) {
                    if (hardwareElements.size() == 1) {
                        hetEntity = hardwareElements.get(0);
                    } else {
                        // Several catalog entries share this part number, so the device's family
                        // picks between them. If the device is unknown or no family matches, the
                        // first result is used.
                        HardwareCatalog.HardwareElements family = null;
                        DeviceDO deviceDO = deviceMgr.getADeviceById(deviceId);
                        if (deviceDO != null) {
                            for (HardwareElementType hardwareElementType : hardwareElements) {
                                family = hardwareElementType.getHardwareFamily();
                                if (family != null) {
                                    // A family entry whose getFamily is null would throw here;
                                    // that is caught below and logged as a lookup failure.
                                    if (family.getFamily().equalsIgnoreCase(deviceDO.getDeviceFamily())) {
                                        hetEntity = hardwareElementType;
                                        break;
                                    }
                                }
                            }
                        }
                        if (hetEntity == null) {
                            hetEntity = hardwareElements.get(0);
                        }
                    }
                }
            } catch (Exception e) {
                /* Couldn't find an entity */
                logger.warn("Failed to fetch H/w by Part number " + partNumber);
            }
        }
        return hetEntity;
    }

    private LocationType findLocationTypeByName(String name) {
        Query query = em.createQuery("select lt from net.jalnero.jmp.cems.shared.jpa.hwcatalog.LocationType lt " +
                "where lt.name = :name");
        query.setParameter("name", name);
        try {
            LocationType ltEntity = (LocationType) query.getSingleResult();
            return ltEntity;
        } catch (Exception e) {
            /* Couldn't find an entity */
        }

        return null;
    }

    private Equipment getEquipment(EquipmentEntity equipmentEntity) {
        Equipment equipment = null;
        if (equipmentEntity != null) {
            equipment = new Equipment();
            populateEquipment(equipment, equipmentEntity);
        }

        return equipment;
    }

    private void populateEquipment(Equipment equipment, EquipmentEntity equipmentEntity) {
        equipment.setName(equipmentEntity.getName());
        equipment.setMOID(equipmentEntity.constructMOID());
        equipment.setInstalledEquipmentObjectType(equipmentEntity.getInstalledEquipmentObjectType());
        equipment.setInstalledModel(equipmentEntity.getInstalledModel());
        equipment.setInstalledPartNumber(equipmentEntity.getInstalledPartNumber());

        String vendorPartNumber = equipmentEntity.getInstalledVendorPartNumber();
        // Missing vendor part, material and serial numbers become empty strings rather than null.
        equipment.setInstalledVendorPartNumber(vendorPartNumber == null ? "" : vendorPartNumber);
        String vendorMaterialNumber = equipmentEntity.getInstalledVendorMaterialNumber();
        equipment.setInstalledVendorMaterialNumber(vendorMaterialNumber == null ? "" : vendorMaterialNumber);
        String sNumber = equipmentEntity.getInstalledSerialNumber();
        equipment.setInstalledSerialNumber(sNumber == null ? "" : sNumber);

        equipment.setInstalledVersion(equipmentEntity.getInstalledVersion());
        equipment.setInstalledDescription(equipmentEntity.getInstalledDescription());
        equipment.setManufacturer(equipmentEntity.getManufacturer());
        equipment.setDeviceId(equipmentEntity.getDeviceId());
        equipment.setPath(equipmentEntity.getPath());

        if (equipmentEntity.getEquiAdditionalEntity() != null) {
            equipment.setCompStatus(equipmentEntity.getEquiAdditionalEntity().getStatus());
        }

        equipment.setDomainId(equipmentEntity.getDomainId());
        equipment.setDomainName(DomainCache.getName(equipment.getDomainId()));
    }

}
