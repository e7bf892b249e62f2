/*
 * Walks the standard physical entity table of one device over SNMP and builds a chassis, module,
 * sub-module and sub-sub-module tree that it returns as formatted JAXB XML. getInventory loads two
 * MIB files, asks for eight columns together and reads one table row per get-next call into a
 * PhysicalObject. Each row is attached under the entry its contained-in value names, found through
 * two static maps keyed by physical index. Those maps are shared by all instances, so getInventory
 * clears them and holds the class lock for the whole poll; any failure or empty walk gives null.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery.deviceAdapters;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibModule;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpOID;

import java.io.File;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery.deviceAdapters.jaxb.chassis.inventory.Chassis;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery.deviceAdapters.jaxb.chassis.inventory.ChassisInventory;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery.deviceAdapters.jaxb.chassis.inventory.ChassisModule;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery.deviceAdapters.jaxb.chassis.inventory.ChassisSubModule;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery.deviceAdapters.jaxb.chassis.inventory.ChassisSubSubModule;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery.deviceAdapters.jaxb.chassis.inventory.ObjectFactory;

import org.apache.log4j.Logger;

/**
 * This class creates the hardware inventory file indirectly by using the
 * AdventNet SNMP and MIB API's.
 */
public class InventoryFetcherViaSNMP {

    /**
     * The logger is looked up by a plain string name rather than by class, so its log4j
     * configuration must use that exact name.
     */
    private static final Logger log = Logger.getLogger("InventoryFetcherViaSNMP");

    /**
     * Static maps keyed by physical index. getInventory clears them at the start of each poll and
     * holds the class lock while using them, since they are shared by all instances.
     */
    private static Map<String, Object> mapentPhyIndexToDOMElement;

    /**
     * Maps each placed entry's physical index to the index it was attached under. For entries
     * moved up a level, this is the grandparent rather than the device's own contained-in value.
     */
    private static Map<String, String> mapentPhyIndexToparentID;

    static {
        // Both maps are created once when the class loads and are reused across polls; only
        // getInventory's clear calls empty them.
        mapentPhyIndexToDOMElement = new HashMap<>();
        mapentPhyIndexToparentID = new HashMap<>();
    }

    /**
     * Each STR_ column OID is paired with an INT_ constant giving its position in the oids array.
     * The switch in getInventory picks a column by that position, so the two must be changed
     * together.
     */
    private static String STR_ENT_PHY_NAME = ".1.3.6.1.2.1.47.1.1.1.1.7";

    private static final int INT_ENT_PHY_NAME = 0;

    private static String STR_ENT_PHY_CLASS = ".1.3.6.1.2.1.47.1.1.1.1.5";

    private static final int INT_ENT_PHY_CLASS = 1;

    private static String STR_ENT_PHY_CNTDIN = ".1.3.6.1.2.1.47.1.1.1.1.4";

    private static final int INT_ENT_PHY_CNTDIN = 2;

    private static String STR_ENT_PHY_PARRELPOS = ".1.3.6.1.2.1.47.1.1.1.1.6";

    private static final int INT_ENT_PHY_PARRELPOS = 3;

    private static String STR_ENT_PHY_SNO = ".1.3.6.1.2.1.47.1.1.1.1.11";

    private static final int INT_ENT_PHY_SNO = 4;

    private static String STR_ENT_PHY_DESCR = ".1.3.6.1.2.1.47.1.1.1.1.2";

    private static final int INT_ENT_PHY_DESCR = 5;

    private static String STR_ENT_PHY_HWREV = ".1.3.6.1.2.1.47.1.1.1.1.8";

    private static final int INT_ENT_PHY_HWREV = 6;

    private static String STR_ENT_PHY_MODEL = ".1.3.6.1.2.1.47.1.1.1.1.13";

    private static final int INT_ENT_PHY_MODEL = 7;

    /**
     * A relative directory, resolved from the process working directory; the MIB files below are
     * opened as this path plus File.separator plus the file name.
     */
    private static String STD_MIB_PATH = "mibs/standardMibs";

    private static String STD_ENTITY_MIB = "ENTITY-MIB.mib";

    private static String STD_SNMPFRAMEWORK_MIB = "SNMP-FRAMEWORK-MIB.mib";

    /**
     * The order here fixes the column order of each get-next response. Element 0, the name column,
     * also serves as the subtree root that ends the walk.
     */
    private static String[] oids = new String[] { InventoryFetcherViaSNMP.STR_ENT_PHY_NAME,
            InventoryFetcherViaSNMP.STR_ENT_PHY_CLASS, InventoryFetcherViaSNMP.STR_ENT_PHY_CNTDIN,
            InventoryFetcherViaSNMP.STR_ENT_PHY_PARRELPOS, InventoryFetcherViaSNMP.STR_ENT_PHY_SNO,
            InventoryFetcherViaSNMP.STR_ENT_PHY_DESCR, InventoryFetcherViaSNMP.STR_ENT_PHY_HWREV,
            InventoryFetcherViaSNMP.STR_ENT_PHY_MODEL };

    /**
     * Get the inventory.
     * 
     * @param ipAddress the ip Address of the device.
     * @return the inventory.
     */
    public synchronized String getInventory(String ipAddress) {
        // The method lock only serializes calls on one instance. The class lock also serializes
        // calls across instances, which share the static maps.
        synchronized (InventoryFetcherViaSNMP.class) {
        // Clearing first stops entries from an earlier device poll from being found as parents in
        // this one.
        InventoryFetcherViaSNMP.mapentPhyIndexToDOMElement.clear();
        InventoryFetcherViaSNMP.mapentPhyIndexToparentID.clear();

        try {

            /* Create a Snmp Target and set essential informations */
            SnmpTarget target = new SnmpTarget();
            // Tells the SNMP bean to read compiled MIB data instead of parsing MIB text on each
            // run.
            target.setLoadFromCompiledMibs(true);
            target.setSnmpVersion(1);
            target.setTargetHost(ipAddress);
            target.setTimeout(6000);

            MibOperations mibOps = new MibOperations();
            mibOps.getMibPath();

            mibOps.setMibPath(InventoryFetcherViaSNMP.STD_MIB_PATH);

            // Sets the file extensions the MIB loader accepts in the MIB path.
            mibOps.setMibFileExtension("mib,txt,my,mi2");

            // Load the standard SNMP-FRAMEWORK-MIB mib file

            MibModule mibModule1 = mibOps.loadMibModule(InventoryFetcherViaSNMP.STD_MIB_PATH + File.separator
                    + InventoryFetcherViaSNMP.STD_SNMPFRAMEWORK_MIB);

            log.info("MIB Module Name loaded: " + mibModule1.getName());

            // Load the standard ENTITY-MIB mib file
            MibModule mibModule2 = mibOps.loadMibModule(InventoryFetcherViaSNMP.STD_MIB_PATH + File.separator
                    + InventoryFetcherViaSNMP.STD_ENTITY_MIB);

            log.info("MIB Module Name loaded: " + mibModule2.getName());

            // Table root OID.
            SnmpOID tableOID = mibOps.getSnmpOID(".1.3.6.1.2.1.47.1.1.1");

            mibOps.getMibNode(tableOID);

            // The bean turns the string OIDs into its OID list; getSnmpOIDList then returns null
            // if any of them could not be resolved.
            target.setObjectIDList(InventoryFetcherViaSNMP.oids);

            SnmpOID[] oidList = target.getSnmpOIDList();

            // With no usable OID list there is nothing to walk, so the target's resources are
            // released and no inventory is returned.
            if (oidList == null) {
                log.info("Invalid OID has been specified / Check if the OID is present in the MIB loaded if any");
                target.releaseResources();
                return null;
            }
            SnmpOID rootoid = oidList[0];

            int maxtry = 0;

            // The context and the ObjectFactory come from the same generated package, so the
            // objects the factory creates can be marshalled by this context.
            JAXBContext jContext = JAXBContext
                    .newInstance("net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery.deviceAdapters.jaxb.chassis.inventory");

            ObjectFactory factory = new ObjectFactory();

            // One ChassisInventory root is built per poll, and every entry that gets placed ends
            // up somewhere beneath its chassis.
            ChassisInventory chassisInv = factory.createChassisInventory();
            Chassis chassis;

            ChassisModule chassisModule;

            ChassisSubModule chassisSubModule;

            ChassisSubSubModule chassisSubSubModule;

            // Each snmpGetNextList call moves all eight columns forward together and returns one
            // table row; the counter caps the walk at 1000 rows.
            while (maxtry++ < 1000) {

                String results[] = target.snmpGetNextList();

                // The walk ends when the agent returns nothing or when the name column's next OID
                // falls outside its own subtree, that is, past the last table row.
                if (results == null || !SnmpTarget.isInSubTree(rootoid, target.getSnmpOID())) {

                    break;
                }
                // The counter is 1 only on the first row, so the response is logged once.
                if (maxtry == 1) {
                    log.info("Response received: ");
                }

                PhysicalObject phyObj = new PhysicalObject();

                for (int col = 0; col < results.length; col++) {
                    String temp = results[col];

                    switch (col) {
                        case INT_ENT_PHY_NAME:
                            // The row's physical index is read from the name column's OID. For the
                            // name OID with ".5" appended, the text after the last dot gives index
                            // "5".
                            String temPhysicalIndex = target.getObjectID(col);
                            String entPhysicalIndex = temPhysicalIndex.substring(temPhysicalIndex.lastIndexOf(".") + 1);
                            phyObj.setEntPhysicalIndex(entPhysicalIndex);
                            phyObj.setEntPhysicalName(temp);
                            break;

                        case INT_ENT_PHY_CLASS:
                            // The class column is converted to a word, because the chassis test
                            // below looks for the text "chassis".
                            phyObj.setEntPhysicalClass(getReadableClassName(temp));
                            break;

                        case INT_ENT_PHY_CNTDIN:
                            phyObj.setEntPhysicalContainedIn(temp);
                            break;
                        case InventoryFetcherViaSNMP.INT_ENT_PHY_PARRELPOS:
                            phyObj.setEntPhysicalParentRelPos(temp);
                            break;
                        case InventoryFetcherViaSNMP.INT_ENT_PHY_SNO:
                            phyObj.setEntPhysicalSerialNum(temp);
                            break;
                        case InventoryFetcherViaSNMP.INT_ENT_PHY_DESCR:
                            phyObj.setEntPhysicalDescr(temp);
                            break;
                        case InventoryFetcherViaSNMP.INT_ENT_PHY_HWREV:
                            phyObj.setEntPhysicalHardwareRev(temp);
                            break;
                        case InventoryFetcherViaSNMP.INT_ENT_PHY_MODEL:
                            phyObj.setEntPhysicalModelName(temp);
                            break;

                    }

                }

                // Build Chassis Object..
                if (phyObj.getEntPhysicalClass().contains("chassis")) {

                    // A chassis entry becomes the tree root and is recorded as a possible parent.
                    // If several rows are chassis, the last one set on the inventory is the one
                    // marshalled.
                    chassis = createChassis(phyObj, factory);

                    chassisInv.setChassis(chassis);

                    /* Put the chassis object in Hash map for parent lookup */
                    InventoryFetcherViaSNMP.mapentPhyIndexToDOMElement.put(phyObj.getEntPhysicalIndex(), chassis);
                    InventoryFetcherViaSNMP.mapentPhyIndexToparentID.put(phyObj.getEntPhysicalIndex(), phyObj
                            .getEntPhysicalContainedIn());
                }

                // Attach the entry under the parent it is contained in.
                else {

                    // Parents must already be in the map when a child row arrives. Rows come in
                    // index order, so a child whose parent has a higher index is logged as not
                    // found and left out.
                    if (InventoryFetcherViaSNMP.mapentPhyIndexToDOMElement
                            .containsKey(phyObj.getEntPhysicalContainedIn())) {
                        Object physicalInvObject = InventoryFetcherViaSNMP.mapentPhyIndexToDOMElement.get(phyObj
                                .getEntPhysicalContainedIn());

                        // The parent's type decides the child's level: a chassis parent gives a
                        // module, a module gives a sub-module, and a sub-module gives a
                        // sub-sub-module.
                        if (physicalInvObject instanceof Chassis) {

                            chassisModule = createChassisModule(phyObj, factory);

                            ((Chassis) physicalInvObject).getChassisModule().add(chassisModule);

                            InventoryFetcherViaSNMP.mapentPhyIndexToDOMElement.put(phyObj.getEntPhysicalIndex(),
                                    chassisModule);
                            InventoryFetcherViaSNMP.mapentPhyIndexToparentID.put(phyObj.getEntPhysicalIndex(), phyObj
                                    .getEntPhysicalContainedIn());

                        }

                        else if (physicalInvObject instanceof ChassisModule) {

                            chassisSubModule = createChassisSubModule(phyObj, factory);

                            ((ChassisModule) physicalInvObject).getChassisSubModule().add(chassisSubModule);

                            InventoryFetcherViaSNMP.mapentPhyIndexToDOMElement.put(phyObj.getEntPhysicalIndex(),
                                    chassisSubModule);
                            InventoryFetcherViaSNMP.mapentPhyIndexToparentID.put(phyObj.getEntPhysicalIndex(), phyObj
                                    .getEntPhysicalContainedIn());
                        }

                        else if (physicalInvObject instanceof ChassisSubModule) {

                            // Rows with this name are skipped and never put in the map, so any
                            // entry contained in one of them is later logged as not found.
                            if (phyObj.getEntPhysicalName().contains("Flash Card Slot Container I/O")) {
                                continue;

                            }

                            chassisSubSubModule = createChassisSubSubModule(phyObj, factory);

                            ((ChassisSubModule) physicalInvObject).getChassisSubSubModule().add(chassisSubSubModule);

                            InventoryFetcherViaSNMP.mapentPhyIndexToDOMElement.put(phyObj.getEntPhysicalIndex(),
                                    chassisSubSubModule);
                            InventoryFetcherViaSNMP.mapentPhyIndexToparentID.put(phyObj.getEntPhysicalIndex(), phyObj
                                    .getEntPhysicalContainedIn());

                        } else if (physicalInvObject instanceof ChassisSubSubModule) {
                            // The tree has no level below a sub-sub-module, so such an entry is
                            // added beside its parent, under the parent's own sub-module.
                            log.info("\nChassisSubSubModule is the parent..So ignore.."
                                    + "Index ignored " + phyObj.getEntPhysicalIndex());
                            /* Set the parent ID to the parent of the parent */
                            String parentID = InventoryFetcherViaSNMP.mapentPhyIndexToparentID.get(phyObj
                                    .getEntPhysicalContainedIn());

                            // If no parent is recorded for the sub-sub-module, the row is skipped
                            // and not put in the map.
                            if (parentID == null) {
                                continue;
                            }
                            // The cast holds because a sub-sub-module is only ever recorded with a
                            // sub-module index as its parent, both where it is created and in this
                            // branch.
                            ChassisSubModule physicalInvObjectOfParent = (ChassisSubModule) InventoryFetcherViaSNMP.mapentPhyIndexToDOMElement
                                    .get(parentID);

                            // These settings match createChassisSubSubModule; part number comes
                            // from the model name.
                            chassisSubSubModule = factory.createChassisSubSubModule();
                            chassisSubSubModule.setName(phyObj.getEntPhysicalName());
                            chassisSubSubModule.setSerialNumber(phyObj.getEntPhysicalSerialNum());
                            chassisSubSubModule.setDescription(phyObj.getEntPhysicalDescr());
                            chassisSubSubModule.setPartNumber(phyObj.getEntPhysicalModelName());
                            chassisSubSubModule.setVersion(phyObj.getEntPhysicalHardwareRev());

                            physicalInvObjectOfParent.getChassisSubSubModule().add(chassisSubSubModule);
                            InventoryFetcherViaSNMP.mapentPhyIndexToDOMElement.put(phyObj.getEntPhysicalIndex(),
                                    chassisSubSubModule);
                            // The grandparent is recorded as this entry's parent, so deeper
                            // descendants also move up to that same sub-module.
                            InventoryFetcherViaSNMP.mapentPhyIndexToparentID.put(phyObj.getEntPhysicalIndex(),
                                    parentID);

                        }

                    } else {
                        log.info("\nContained ID not found " + phyObj.getEntPhysicalContainedIn());
                    }

                }

                /*
                 * we save the contained ID and child entPhysicalIndex in HashMap
                 * which will be later used instead of reading bottom level
                 * element from DOM tree
                 */

            }

            // The counter is 1 here only if the first get-next call ended the walk, meaning no row
            // was read; the next loop test raises it to 2 after one row.
            if (maxtry == 1) {
                System.err.println("Request failed, timed out or no available data. \n" + target.getErrorString());
                target.releaseResources();
                return null;

            }

            log.info("Going to create the Marshaller");
            // Output is indented, and the whole tree is written into a string that is both logged
            // and returned.
            Marshaller marshaller = jContext.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            StringWriter sw = new StringWriter();

            marshaller.marshal(chassisInv, sw);

            log.info("Contents " + sw.toString());
            target.releaseResources();

            return sw.toString();
        } catch (Exception ex) {
            // Any failure in MIB loading, SNMP walking or marshalling is logged and printed, and
            // the method then returns null.
            log.info(" Error in reading the SNMP Data " + ex.getMessage());
            ex.printStackTrace();
        }
        return null;
        }
    }

    /**
     * For some devices readable classname is not coming properly.
     * 
     * @param temp the temporary.
     * @return readable class name null if no match
     */
    private String getReadableClassName(String temp) {
        // Converts the class column, numeric or text, to a class word by checking digits and words
        // in a fixed order; the first match wins. For "3" or "chassis(3)", neither contains "1" or
        // "2", so the third test returns "chassis". Text matching none of the tests gives null.
        if (temp.contains("1") || temp.contains("other"))
            return "other";
        else if (temp.contains("2") || temp.contains("unknown"))
            return "unknown";
        else if (temp.contains("3") || temp.contains("chassis"))
            return "chassis";

        else if (temp.contains("4") || temp.contains("backplane"))
            return "backplane";

        else if (temp.contains("5") || temp.contains("container"))
            return "container";

        else if (temp.contains("6") || temp.contains("powerSupply"))
            return "powerSupply";

        else if (temp.contains("7") || temp.contains("fan"))
            return "fan";

        else if (temp.contains("8") || temp.contains("sensor"))
            return "sensor";

        else if (temp.contains("9") || temp.contains("module"))
            return "module";

        else if (temp.contains("10") || temp.contains("port"))
            return "port";

        else if (temp.contains("11") || temp.contains("stack"))
            return "stack";

        else
            return null;

    }

    /**
     * The chassis always gets the fixed name "Chassis" rather than the row's name. Only its serial
     * number and description come from the row.
     */
    private Chassis createChassis(PhysicalObject phyObj, ObjectFactory factory) {
        Chassis chassis = factory.createChassis();
        chassis.setName("Chassis");
        chassis.setSerialNumber(phyObj.getEntPhysicalSerialNum());
        chassis.setDescription(phyObj.getEntPhysicalDescr());

        return chassis;

    }

    /**
     * The row's model name fills both the model number and the part number of a module.
     */
    private ChassisModule createChassisModule(PhysicalObject phyObj, ObjectFactory factory) {
        ChassisModule chassisModule = factory.createChassisModule();
        chassisModule.setName(phyObj.getEntPhysicalName());
        chassisModule.setSerialNumber(phyObj.getEntPhysicalSerialNum());
        chassisModule.setDescription(phyObj.getEntPhysicalDescr());
        chassisModule.setModelNumber(phyObj.getEntPhysicalModelName());
        chassisModule.setVersion(phyObj.getEntPhysicalHardwareRev());
        chassisModule.setPartNumber(phyObj.getEntPhysicalModelName());

        return chassisModule;

    }

    /**
     * A sub-module takes name, serial, description and hardware revision from the row, with the
     * model name stored as its part number.
     */
    private ChassisSubModule createChassisSubModule(PhysicalObject phyObj, ObjectFactory factory) {
        ChassisSubModule chassisSubModule = factory.createChassisSubModule();
        chassisSubModule.setName(phyObj.getEntPhysicalName());
        chassisSubModule.setSerialNumber(phyObj.getEntPhysicalSerialNum());
        chassisSubModule.setDescription(phyObj.getEntPhysicalDescr());
        chassisSubModule.setPartNumber(phyObj.getEntPhysicalModelName());
        chassisSubModule.setVersion(phyObj.getEntPhysicalHardwareRev());
        return chassisSubModule;

    }

    /**
     * A sub-sub-module is filled the same way as a sub-module; the moved-up case in getInventory
     * sets these same five fields directly.
     */
    private ChassisSubSubModule createChassisSubSubModule(PhysicalObject phyObj, ObjectFactory factory) {
        ChassisSubSubModule chassisSubSubModule = factory.createChassisSubSubModule();
        chassisSubSubModule.setName(phyObj.getEntPhysicalName());
        chassisSubSubModule.setSerialNumber(phyObj.getEntPhysicalSerialNum());
        chassisSubSubModule.setDescription(phyObj.getEntPhysicalDescr());
        chassisSubSubModule.setPartNumber(phyObj.getEntPhysicalModelName());
        chassisSubSubModule.setVersion(phyObj.getEntPhysicalHardwareRev());
        return chassisSubSubModule;

    }

}
