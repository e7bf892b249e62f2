/*
 * Declares the configuration-import operations for devices. These cover importing one device's
 * configuration, saving and reading RPC results, persisting or merging device records, checking
 * whether software inventory or licenses changed, and synchronizing data names across devices.
 * Devices are identified either by int id or by DeviceDO. Several methods declare
 * ConfigurationException; synchronizeDataNames declares JMPException, and the two change checks
 * declare plain Exception.
 */
package net.jalnero.jmp.cems.configManager.ejb;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.cems.configManager.ConfigurationException;
import net.jalnero.jmp.cems.configManager.DeviceImportConfigDO;
import net.jalnero.jmp.cmp.deviceChange.DeviceChangeDetails;
import net.jalnero.jmp.cmp.deviceChange.NotificationMetadata;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.netconf.DMICmdStat;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.metadata.CommonResourceInfoEntityInterface;

public interface ImportConfigService {

    DeviceImportConfigDO importSingleDeviceConfiguration(
            ApiContextInterface internalContext, DeviceImportConfigDO request)
            throws ConfigurationException;

    /**
     * Takes RPC results as a HashMap from string to string, the same type
     * persistDeviceConfiguration takes, plus notification metadata and an int reboot type.
     */
    void updateSingleDeviceConfiguration(DeviceDO device, HashMap<String, String> rpcResults,
            NotificationMetadata notification, int softwareRebootType) throws ConfigurationException;

    @Deprecated
    void populateDataFromAllDeviceRunnigCfgInDb() throws ConfigurationException;

    /**
     * RPC results are addressed by device id and RPC name, and getRpcResult and isRpcResultExist
     * use the same pair.
     */
    String saveRpcResult(int deviceID, String rpcName, String xmlData);

    String getRpcResult(int deviceID, String rpcName);

    @Deprecated
    void upgradeDB(String cmpVersion);

    /**
     * persistNewDevice, mergeExistDevice and persisOrMergeDevices all take the same resource info
     * and device arguments.
     */
    void persistNewDevice(CommonResourceInfoEntityInterface scr, DeviceDO device);

    void mergeExistDevice(CommonResourceInfoEntityInterface scr, DeviceDO device);

    void persisOrMergeDevices(CommonResourceInfoEntityInterface scr, DeviceDO device);

    void generateApplicationInitDeviceConfig(DeviceDO device, String configName);

    void migrateAppInterestData(DeviceDO device);

    boolean isDeviceSoftwareInventoryChanged(DeviceImportConfigDO request) throws Exception;

    boolean isDeviceLicenseChanged(DeviceImportConfigDO request) throws Exception;

    boolean isWaitingFor1stImport(int deviceId);

    boolean isRpcResultExist(int deviceId, String rpcName);

    /**
     * Returns a list of DeviceChangeDetails built from the device, its RPC results, the import
     * request and the notification.
     */
    List<DeviceChangeDetails> persistDeviceConfiguration(DeviceDO device,
            HashMap<String, String> rpcResults, DeviceImportConfigDO request,
            NotificationMetadata notification);

    /**
     * Both this and getConfigFromDevice take a device id. This one returns a String and the other
     * returns a DMICmdStat.
     */
    String getConfigurationFromDevice(int deviceID) throws ConfigurationException;

    DMICmdStat getConfigFromDevice(int deviceId) throws ConfigurationException;

    void setConfigSyncTime(String name, String dmiID);

    /**
     * Takes a list of device ids and a map from string names to integers.
     */
    void synchronizeDataNames(List<Integer> deviceIDs, Map<String, Integer> dataNames)
            throws JMPException;
}
