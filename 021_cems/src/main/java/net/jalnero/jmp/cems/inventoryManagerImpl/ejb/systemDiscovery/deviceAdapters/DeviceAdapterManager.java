package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery.deviceAdapters;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.cems.configManager.DeviceImportConfigDO;
import net.jalnero.jmp.cems.configManager.ejb.IConfigurationService;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery.deviceAdapters.utils.DeviceAdapterUtils;
import net.jalnero.jmp.cmp.deviceManager.DeviceConnDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceSvcInf;

import org.apache.log4j.Logger;

/**
 * It implements the general interface for adding non-juniper devices.
 */
public class DeviceAdapterManager {
    private final static Logger log = Logger.getLogger(DeviceAdapterUtils.class);

    /**
     * Add the non-juniper device to the CMP via the device adapters and import
     * its inventory and configuration.
     * 
     * @param deviceManager the deviceManager.
     * @param deviceSvc the deviceService.
     * @param configManager the config manager.
     * @param cdo the connection DO.
     * @param vendorInfo the vendor information.
     * @throws Exception when adding the device or importing its configuration fails.
     */
    public void addNonJuniperDeviceDeviceAndImportConfig(DeviceManagerItf deviceManager, DeviceSvcInf deviceSvc, IConfigurationService configManager,
            DeviceConnDO cdo, String vendorInfo) throws Exception {
        try {

            // A device already known by its IP address skips the add step and only has its
            // inventory and configuration imported again.
            DeviceDO deviceDO = deviceManager.getADeviceByName(cdo.ipAddress());

            if (deviceDO == null) {
                log.info(" Adding the Non Juniper device " + cdo.ipAddress());

                /*
                 * populate the dummy values so that the AddDeviceUnreachable can
                 * take it
                 */
                cdo.setAdminName("dummy1");
                // Placeholder credentials and OS version fill fields that AddDeviceUnreachable
                // reads; the device is never contacted with them.
                cdo.setAdminPassword("dummy2");
                cdo.setConnOTP("dummy3");
                cdo.setOS("12.1");

                // The platform table is loaded before every lookup, so getPlatformInfo below sees
                // the current entries.
                DeviceAdapterUtils.loadNonJuniperPlatforms();

                String vendorDetails = DeviceAdapterUtils.getPlatformInfo(vendorInfo);

                if (vendorDetails != null) {

                    // The platform info is expected as "family_platform"; the family ends just
                    // before the underscore and the platform starts right after it. For
                    // "abc_xyz" the index is 3, giving family "abc" and platform "xyz". Without an
                    // underscore the index is -1 and the family and platform are not set.
                    int delimLoc = vendorDetails.indexOf("_");

                    if (delimLoc >= 0) {
                        vendorDetails.substring(0, delimLoc);

                        // Only the family and platform are set here; if no platform info is found, the
                        // device is added without them.
                        cdo.setDeviceFamily(vendorDetails.substring(0, delimLoc));
                        cdo.setDevicePlatform(vendorDetails.substring(delimLoc + 1));
                    }

                }
                deviceSvc.AddDeviceUnreachable(cdo);

            }

            // The device is looked up again by device name, not by IP address, so a newly added
            // device is found. If the name lookup returns null, the import runs with a null
            // device.
            deviceDO = deviceManager.getADeviceByName(cdo.deviceName());

            DeviceImportConfigDO importDO = new DeviceImportConfigDO();
            importDO.setType(DeviceImportConfigDO.ImportType.IMPORT_CONFIG_FROM_FILE);
            importDO.setDevice(deviceDO);

            /** Get the hardwareInventory */
            log.info(" Going to get the hw inventory for " + cdo.ipAddress());
            // Only the hardware inventory is read from the device over SNMP; the software,
            // interface and configuration documents below are fixed text.
            String hwInv = getHardwareInventory(cdo.ipAddress());

            if (hwInv != null) {
                importDO.addDoc(DeviceImportConfigDO.IDOC_HARDWARE_INVENTORY, hwInv);
            }

            /** Get the software inventory */
            log.info(" Going to get the sw inventory for " + cdo.ipAddress());

            // These helpers receive the device name even though their parameter is called
            // ipAddress; none of them uses the value.
            String swInv = getSoftwareInventory(cdo.deviceName());

            if (swInv != null) {
                importDO.addDoc(DeviceImportConfigDO.IDOC_SOFTWARE_INVENTORY, swInv);
            }

            /** Get the interface information */
            log.info(" Going to get the interfaces  for " + cdo.ipAddress());

            String intInfo = getInterfaceInfo(cdo.deviceName());

            if (intInfo != null) {
                importDO.addDoc(DeviceImportConfigDO.IDOC_INTERFACE_INFORMATION, intInfo);
            }

            /** Get the device config */
            log.info(" Going to get the config for " + cdo.ipAddress());

            String devConfig = getDeviceConfigInfo(cdo.deviceName());

            if (devConfig != null) {
                // The same text is stored as both the parsed and the raw configuration document.
                importDO.addDoc(DeviceImportConfigDO.IDOC_GET_CONFIGURATION, devConfig);
                importDO.addDoc(DeviceImportConfigDO.IDOC_GET_RAW_CONFIGURATION, devConfig);
            }

            /** Import the collected documents */
            log.info(" Importting the configuration for  " + cdo.ipAddress());

            List importConfigSet = new ArrayList();
            importConfigSet.add(importDO);

            // The import runs only if at least one document was collected. With the fixed
            // documents above this always holds, so a failed SNMP read still leads to an import.
            if (devConfig != null || intInfo != null || swInv != null || hwInv != null) {
                // The first argument is passed as null.
                configManager.importConfiguration(null, importConfigSet);
            }

        } catch (Exception ex) {
            // Every failure, including a failed add or import, ends here, is logged and is thrown
            // on to the caller.
            ex.printStackTrace();
            log.error(" Error while adding a non juniper device " + cdo.ipAddress() + " Message " + ex.getMessage());
            throw ex;

        }

    }

    /**
     * Gets the hardware inventory via SNMP.
     * 
     * @param ipAddress the IP Address
     * @return the HW inventory as XML, or null if it could not be read.
     */
    private String getHardwareInventory(String ipAddress) {
        // A new fetcher is made on each call; its parent maps are static, so entries from earlier
        // devices are still present.
        InventoryFetcherViaSNMP invVFetcher = new InventoryFetcherViaSNMP();

        String inventory = invVFetcher.getInventory(ipAddress);

        if (inventory != null) return inventory;
        else return null;

    }

    /**
     * Gets the software inventory information.
     * 
     * @param ipAddress the ip Address.
     * @return , the software inventory as the XML.
     */
    private String getSoftwareInventory(String ipAddress) {

        // Fixed software inventory text; the device is not queried.
        String swInv = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>";

        swInv = swInv + "<software-inventory>";

        swInv = swInv + "<software>" + "<name>cisco-7200pkg</name>" + "<version>12.1</version>" + "<type>operating-system</type>"
                + "</software>";

        swInv = swInv + "</software-inventory>";
        return swInv;

    }

    /**
     * Gets the interface information.
     * 
     * @param ipAddress the ip Address
     * @return , the interface information as the XML.
     */
    private String getInterfaceInfo(String ipAddress) {

        // Fixed single-interface document in the Junos interface-information layout, used whatever
        // the device.
        String intfInfo = "<interface-information "
                + "xmlns:junos=\"http://xml.jalnero.net/junos/9.2I0/junos\" junos:style=\"normal\"" + ">";

        intfInfo = intfInfo + "<physical-interface>";
        intfInfo = intfInfo + "<name>GigabitEthernet1/0</name>";
        intfInfo = intfInfo + "<admin-status junos:format=\"Enabled\">up</admin-status>";
        intfInfo = intfInfo + "<oper-status>down</oper-status>";
        intfInfo = intfInfo + "<local-index>158</local-index>";
        intfInfo = intfInfo + "<snmp-index>149</snmp-index>";
        intfInfo = intfInfo + "<link-level-type>Ethernet</link-level-type>";
        intfInfo = intfInfo + "<mtu>1514</mtu>";
        intfInfo = intfInfo + "<source-filtering>disabled</source-filtering>";
        intfInfo = intfInfo + "<speed>1000mbps</speed>";
        intfInfo = intfInfo + "<loopback>disabled</loopback>";
        intfInfo = intfInfo + "</physical-interface>";
        intfInfo = intfInfo + "</interface-information>";
        return intfInfo;

    }

    /**
     * Retrieve the device configuration information.
     * 
     * @param ipAddress the IP Address of the device.
     * @return a fixed dummy configuration as the XML.
     */

    private String getDeviceConfigInfo(String ipAddress) {

        // Fixed configuration document; the values are the same for every device.
        String config = "<configuration xmlns:junos=\"http://xml.jalnero.net/junos/9.3R2/junos\" "
                + " xmlns=\"http://xml.jalnero.net/xnm/1.1/xnm\" " + "junos:changed-seconds=\"1249585225\" "
                + "junos:changed-localtime=\"2009-08-06 19:00:25 UTC\">";

        config = config + "<system><host-name>cisco-dummydevice</host-name>"
                + "<root-authentication><encrypted-password>ENCRYPTED_PASSWORD_PLACEHOLDER</encrypted-password>"
                + "</root-authentication>" + "<login><user><name>lab</name>" + "<full-name>lab</full-name>"
                + "<uid>2002</uid>" + "<class>super-user</class><authentication> "
                + "<encrypted-password>ENCRYPTED_PASSWORD_PLACEHOLDER</encrypted-password>"
                + "</authentication></user></login>"
                + "<services><ssh></ssh><telnet></telnet></services></system></configuration>";

        return config;

    }
}
