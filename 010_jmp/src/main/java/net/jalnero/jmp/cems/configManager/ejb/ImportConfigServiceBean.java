/*
 * Reads a device's committed configuration from the device over an RPC, and answers two inventory
 * questions from the persistence unit. `getConfigFromDevice` looks up the device record, fills
 * DMIParams from it and sends a single get-configuration RPC through the command bean, returning
 * the raw status. `getConfigurationFromDevice` builds on that: it checks the status and then cuts
 * the configuration element out of the first reply. `isWaitingFor1stImport` checks for an
 * inventory row under the configuration name. `setConfigSyncTime` writes the sync time onto the
 * entity returned by the proxy's `getMe_id()`.
 */
package net.jalnero.jmp.cems.configManager.ejb;

import java.util.HashMap;
import java.util.Map;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.cems.configManager.DeviceImportConfigDO;
import net.jalnero.jmp.cmp.deviceChange.DeviceChangeDetails;
import net.jalnero.jmp.cmp.deviceChange.NotificationMetadata;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.metadata.CommonResourceInfoEntityInterface;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.cems.shared.jpa.DeviceInventoryEntity;
import net.jalnero.jmp.cems.shared.jpa.LogicalDeviceProxyEntity;
import net.jalnero.jmp.cems.shared.utils.ConfigUtils;
import net.jalnero.jmp.cems.configManager.ConfigurationException;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.netconf.DMICmd;
import net.jalnero.jmp.cmp.netconf.DMICmdStat;
import net.jalnero.jmp.cmp.netconf.DMIParams;
import net.jalnero.jmp.cmp.netconf.NetconfReply;
import net.jalnero.jmp.cmp.netconf.StatusCodeType;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

/**
 * Reading a device's configuration from the device, and what the imports of the configuration
 * service (cems.ConfigServiceEJB) left: whether a device was imported yet, its sync time.
 */
@Stateless(name = "ImportConfigServiceEJB")
@Local(ImportConfigService.class)
public class ImportConfigServiceBean implements ImportConfigService {

    /** the name under which the configuration service keeps a device's imported configuration */
    private static final String CONFIGURATION = "configuration";
    /**
     * Asks for the committed configuration database in XML format.
     */
    private static final String GET_CONFIGURATION = "<get-configuration database=\"committed\" format=\"xml\"/>";

    /**
     * Updates made through this context, such as the sync time, are written when the container
     * transaction commits.
     */
    @PersistenceContext(unitName = "InventoryPersistenceUnit")
    private EntityManager em;

    @Override
    public boolean isWaitingFor1stImport(int deviceId) {
        // True when no inventory row is stored under the configuration name for this device.
        return DeviceInventoryEntity.getDeviceInventory(em, deviceId, CONFIGURATION) == null;
    }

    @Override
    public void setConfigSyncTime(String deviceId, String syncTime) {
        // The id arrives as a string and is parsed here; a non-numeric value throws
        // NumberFormatException.
        LogicalDeviceProxyEntity ldp = ConfigUtils.getDevice(em, Integer.parseInt(deviceId));
        // With no proxy, or a proxy whose `getMe_id()` is null, the sync time is dropped without
        // error.
        if (ldp != null && ldp.getMe_id() != null) {
            ldp.getMe_id().setConfigSyncTime(syncTime);
        }
    }

    @Override
    public DMICmdStat getConfigFromDevice(int deviceId) throws ConfigurationException {
        // Looks up the device manager bean by name on every call and loads the device record.
        DeviceDO device = ((DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB")).getADeviceById(deviceId);
        // An unknown id fails before any RPC is sent.
        if (device == null) {
            throw new ConfigurationException("Device " + deviceId + " does not exist");
        }
        // The parameters carry the device id plus the family and OS version from the device
        // record.
        DMIParams params = new DMIParams();
        params.devId = deviceId;
        params.deviceFamily = device.getDeviceFamily();
        params.version = device.getOSVersion();
        // The list holds exactly one RPC, so at most one reply is expected.
        List<String> rpcs = new ArrayList<String>();
        rpcs.add(GET_CONFIGURATION);
        // The status is returned unchecked; callers must inspect it, as
        // `getConfigurationFromDevice` does.
        return ((DMICmd) JxServiceLocator.lookup("DMICmdEJB")).operationalRpcReq(params, rpcs);
    }

    @Override
    public String getConfigurationFromDevice(int deviceID) throws ConfigurationException {
        DMICmdStat stat = getConfigFromDevice(deviceID);
        // Fails on any status other than Success (a null status included) and on missing or empty
        // reply data. The message includes the command's own result text.
        if (!StatusCodeType.Success.equals(stat.getStatus()) || stat.getReplyData() == null || stat.getReplyData().isEmpty()) {
            throw new ConfigurationException("The configuration of device " + deviceID + " could not be read: " + stat.getResultToString());
        }
        // Only the first reply's RPC data is used.
        String reply = stat.getReplyData().get(0).getRpcData();
        // Keeps the span from the first "<configuration" to the end of the last
        // "</configuration>". For example, "<rpc-reply><configuration
        // a=\"1\">x</configuration></rpc-reply>" becomes "<configuration
        // a=\"1\">x</configuration>".
        int start = reply.indexOf("<configuration");
        int end = reply.lastIndexOf("</configuration>");
        // If either marker is missing, or the closing tag lies before the opening one, the whole
        // reply is returned unchanged.
        return start < 0 || end < start ? reply : reply.substring(start, end + "</configuration>".length());
    }

    @Override
    public void generateApplicationInitDeviceConfig(DeviceDO device, String configName) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getRpcResult(int deviceID, String rpcName) {
        throw new UnsupportedOperationException();
    }

    @Override
    public DeviceImportConfigDO importSingleDeviceConfiguration(ApiContextInterface internalContext, DeviceImportConfigDO request) throws ConfigurationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isDeviceLicenseChanged(DeviceImportConfigDO request) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isDeviceSoftwareInventoryChanged(DeviceImportConfigDO request) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isRpcResultExist(int deviceId, String rpcName) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void mergeExistDevice(CommonResourceInfoEntityInterface scr, DeviceDO device) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void migrateAppInterestData(DeviceDO device) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void persisOrMergeDevices(CommonResourceInfoEntityInterface scr, DeviceDO device) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<DeviceChangeDetails> persistDeviceConfiguration(DeviceDO device, HashMap<String, String> rpcResults, DeviceImportConfigDO request, NotificationMetadata notification) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void persistNewDevice(CommonResourceInfoEntityInterface scr, DeviceDO device) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void populateDataFromAllDeviceRunnigCfgInDb() throws ConfigurationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public String saveRpcResult(int deviceID, String rpcName, String xmlData) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void synchronizeDataNames(List<Integer> deviceIDs, Map<String, Integer> dataNames) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateSingleDeviceConfiguration(DeviceDO device, HashMap<String, String> rpcResults, NotificationMetadata notification, int softwareRebootType) throws ConfigurationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void upgradeDB(String cmpVersion) {
        throw new UnsupportedOperationException();
    }
}
