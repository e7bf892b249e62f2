package net.jalnero.jmp.cems.configManager.ejb;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.configManager.ConfigurationException;
import net.jalnero.jmp.cems.configManager.DeviceImportConfigDO;
import net.jalnero.jmp.cems.configManager.OperationalCommandRequest;
import net.jalnero.jmp.cems.configManager.StatusMessage;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.NotFoundException;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.metadata.UniqueExternalID;

/**
 * Configuration push, fetch, merge and audit service. Most push methods return a status per device
 * id.
 */
public interface IConfigurationService {

    /**
     * Form in which a device configuration is stored or read in the config backup table.
     */
    enum ConfigType {RAW, FLATTENED}

    // This list of message should be ignored when commit comment is set.
    String CONFIGURING_MACS = "configuring MACs for provisioning test";
    String UNCONFIGURING_MACS = "unconfiguring MACs for provisioning test";
    /**
     * Array constants in an interface are public and shared, so their elements can be changed by
     * any caller.
     */
    String[] ignoreCommitComments = {CONFIGURING_MACS, UNCONFIGURING_MACS};

    /*
     * @param deviceConfigs Map of deviceIDs and the configuration associated with that deviceID
     * @param syncAfterPush Should JMP do sync config after pushing config.
     * @returns Status of the device.
     */
    @Deprecated
    Map<Integer, StatusMessage> pushConfiguration(Map<Integer, String> deviceConfigs,
            boolean syncAfterPush) throws ConfigurationException;

    @Deprecated
    Map<Integer, StatusMessage> pushConfiguration(Map<Integer, String> deviceConfigs)
            throws ConfigurationException;

    @Deprecated
    Map<Integer, StatusMessage> pushMergedConfiguration(Map<Integer, List<String>> deviceConfigs,
            boolean syncAfterPush) throws ConfigurationException;

    @Deprecated
    Map<Integer, StatusMessage> pushMergedConfiguration(Map<Integer, List<String>> deviceConfigs,
            boolean syncAfterPush, boolean populateDiffConfiglet) throws ConfigurationException;

    /**
     * The scheduling context is added to the deprecated overloads.
     */
    Map<Integer, StatusMessage> pushMergedConfiguration(Map<Integer, List<String>> deviceConfigs,
            boolean syncAfterPush, boolean populateDiffConfiglet, ScheduleContext scheduleContext) // NOSONAR ignore
                                                                                                   // param
                                                                                                   // check
            throws ConfigurationException;

    /**
     * Per-device commit tags replace the single tag, keyed by the same device ids as
     * deviceConfigs.
     */
    Map<Integer, StatusMessage> pushMergedConfiguration(Map<Integer, List<String>> deviceConfigs,
            boolean syncAfterPush, boolean populateDiffConfiglet, Map<Integer, CommitTag> commitTagMap,
            ScheduleContext scheduleContext)
            throws ConfigurationException;

    /**
     * doMerging matches the flag of the same name in ConfigPushInfo.
     */
    Map<Integer, StatusMessage> pushMergedConfiguration(Map<Integer, List<String>> deviceConfigs,
            boolean syncAfterPush, boolean populateDiffConfiglet, Map<Integer, CommitTag> commitTagMap,
            boolean doMerging, ScheduleContext scheduleContext)
            throws ConfigurationException;

    // syncAfterPush and populateDiffConfiglet are passed down to lower system.
    Map<Integer, StatusMessage> pushMergedConfigAtomically(Map<Integer, List<String>> deviceConfigs,
            boolean syncAfterPush, boolean populateDiffConfiglet, CommitTag commitTag,
            ScheduleContext scheduleContext)
            throws ConfigurationException;

    /**
     * Atomic push in which the configlets are appended rather than merged.
     */
    Map<Integer, StatusMessage> pushAppendedConfigAtomically(Map<Integer, List<String>> deviceConfigs,
            boolean syncAfterPush, boolean populateDiffConfiglet, CommitTag commitTag,
            ScheduleContext scheduleContext)
            throws ConfigurationException;

    // See pushMergedConfigAtomically
    @Deprecated
    Map<Integer, StatusMessage> pushMergedConfigurationAtomically(Map<Integer, List<String>> deviceConfigs,
            boolean syncAfterPush, boolean populateDiffConfiglet, CommitTag commitTag,
            ScheduleContext scheduleContext)
            throws ConfigurationException;

    // Pushes one configuration string per device atomically
    Map<Integer, StatusMessage> pushConfigurationAtomically(Map<Integer, String> deviceConfigs,
            boolean syncAfterPush, CommitTag commitTag, boolean populateDiffConfiglet,
            ScheduleContext scheduleContext)
            throws ConfigurationException;

    // Single point API for pushing config
    Map<Integer, StatusMessage> pushConfigUsingConfirmedCommit(ConfigInfo info, ScheduleContext scheduleContext)
            throws ConfigurationException;

    // Pushes the configuration synchronously
    Map<Integer, StatusMessage> pushConfigurationSynchronously(Map<DeviceDO, String> deviceConfigs,
            boolean syncAfterPush, CommitTag commitTag, String opaqueDataName,
            String verificationEJBName)
            throws ConfigurationException;

    /**
     * Same as the five-argument form, plus method options given as name/value pairs.
     */
    Map<Integer, StatusMessage> pushConfigurationSynchronously(Map<DeviceDO, String> deviceConfigs,
            boolean syncAfterPush, CommitTag commitTag, String opaqueDataName,
            String verificationEJBName, Map<String, String> method_options)
            throws ConfigurationException;

    /**
     * Same as the six-argument form; forceConfirmedCommit pushes with a confirmed commit whatever
     * the settings say.
     */
    Map<Integer, StatusMessage> pushConfigurationSynchronously(Map<DeviceDO, String> deviceConfigs,
            boolean syncAfterPush, CommitTag commitTag, String opaqueDataName,
            String verificationEJBName, Map<String, String> method_options, boolean forceConfirmedCommit)
            throws ConfigurationException;

    /*
     * Validates custom configs merged with default configs in running db for a set of devices
     * @param deviceConfigs Map of deviceIDs and the configuration associated with that deviceID.
     * Configuration for each device could be multiple configs. e.g. JMP App config and Service Config.
     * @returns Map of deviceIDs and a String representing the result for the device (OK or error description).
     */
    Map<Integer, StatusMessage> validateMergedConfiguration(Map<Integer, List<String>> deviceConfigs)
            throws ConfigurationException;
    /*
     * @param deviceConfigs Map of deviceIDs and the configuration associated with that deviceID
     * @param syncAfterPush Should JMP do sync config after pushing config.
     * @param commitTag string representing what the commit should name it
     * @returns Status of the push configuration
     */

    @Deprecated
    Map<Integer, StatusMessage> pushConfiguration(Map<Integer, String> deviceConfigs,
            boolean syncAfterPush, CommitTag commitTag) throws ConfigurationException;

    @Deprecated
    Map<Integer, StatusMessage> pushConfiguration(Map<Integer, String> deviceConfigs,
            boolean syncAfterPush, CommitTag commitTag, boolean populateDiffConfiglet)
            throws ConfigurationException;

    @Deprecated
    Map<Integer, StatusMessage> pushConfiguration(Map<Integer, String> deviceConfigs,
            boolean syncAfterPush, CommitTag commitTag, boolean populateDiffConfiglet,
            Map<String, String> method_options)
            throws ConfigurationException;

    /**
     * Non-deprecated form of the pushConfiguration overloads, taking a scheduling context.
     */
    Map<Integer, StatusMessage> pushConfiguration(Map<Integer, String> deviceConfigs,
            boolean syncAfterPush, CommitTag commitTag, boolean populateDiffConfiglet,
            Map<String, String> method_options,
            ScheduleContext scheduleContext) throws ConfigurationException;

    /**
     * Like pushConfiguration, but with a commit tag per device instead of one shared tag.
     */
    Map<Integer, StatusMessage> pushConfigurationWithCommitTagMap(Map<Integer, String> deviceConfigs,
            boolean syncAfterPush, Map<Integer, CommitTag> commitTagMap,
            boolean populateDiffConfiglet,
            Map<String, String> method_options,
            ScheduleContext scheduleContext)
            throws ConfigurationException;

    /**
     * Push driven by a ConfigPushInfo, with per-device details and flags in one object.
     */
    Map<Integer, StatusMessage> pushConfiguration(ConfigPushInfo configPushInfo, ScheduleContext scheduleContext)
            throws ConfigurationException;

    /*
     * Get configuration using net conf rpc
     * @param device id of the device
     * @param configPaths are node paths in the form /interfaces/interface[name=fe-0/0/1]
     * @returns configuration in xml form
     */
    Map<Integer, String> getLatestConfiguration(Set<Integer> deviceIds, Set<String> configPaths)
            throws ConfigurationException;

    /**
     * Single-device form of getLatestConfiguration.
     */
    String getLatestConfiguration(int deviceId, Set<String> configPaths)
            throws ConfigurationException;

    /**
     * Adds a flag that selects the device family for the fetch.
     */
    Map<Integer, String> getLatestConfiguration(Set<Integer> deviceIds, Set<String> configPaths, boolean isJunos)
            throws ConfigurationException;

    String getLatestConfiguration(int deviceId, Set<String> configPaths, boolean isJunos)
            throws ConfigurationException;

    /**
     * Adds paths to exclude and a choice of unescaped output.
     */
    String getLatestConfiguration(int deviceId, Set<String> configPaths, List<String> excludedPaths, boolean isUnescaped)
            throws ConfigurationException;

    // Get the partial candidate configuration from device by xpath.
    String getPartialConfiguration(int deviceId, String xpath, boolean isUnescaped) throws ConfigurationException;

    /**
     * Same parameters as getLatestConfiguration, but reads the candidate configuration.
     */
    String getLatestCandidateConfiguration(int deviceId, Set<String> configPaths, List<String> excludedPaths,
            boolean isUnescaped) throws ConfigurationException;

    /**
     * Get configuration information from candidate using given nodepaths
     * 
     * @param deviceIds
     *            collection device values
     * @param nodePaths
     *            list of configuration node path
     * @return map of device configuration information from candidate
     */
    Map<Integer, Map<String, String>> getConfigNodeInfoFromCandidateConfig(Set<Integer> deviceIds,
            List<String> nodePaths);

    /**
     * Make request to DMI to normalize the config correctly
     * 
     * @param nodes
     *            collection of configuration node registration objects
     * @throws JMPException
     */
    void registerConfigNodeXpathToNormalize(Collection<ConfigNodeRegistration> nodes) throws JMPException;

    /*
     * Execute a operational RPC command.
     */
    List<OperationalCommandRequest> getRpcCommand(List<OperationalCommandRequest> commandRequests)
            throws ConfigurationException;

    /**
     * Runs RPC inputs per device and returns a list of status messages per device id.
     */
    Map<Integer, List<StatusMessage>> getRpcCommand(Map<Integer, List<String>> mapRpcInputXML)
            throws ConfigurationException;

    void removeDeviceProxy(DeviceDO device) throws NotFoundException;

    /*
     * @return DeviceImportConfigDO collection of DeviceImportConfigDO who has import status field for the device in DB
     * @param ApiContextInterface apiContext
     * @param Collection<DeviceImportConfigDO> requests
     */
    Collection<DeviceImportConfigDO> importConfiguration(ApiContextInterface internalContext,
            Collection<DeviceImportConfigDO> requests) throws Exception;

    /*
     * Merges the default configuration with the custom configlets
     * @param Collection<UniqueExternalID> externalIds: are the IDs we need to match in the custom configuration
     * @param String defaultConfig: is the default configuration
     * @param String CustomConfig: is the custom configuration
     * @return String configuration represents defaultConfig merged with customConfig
     */
    String mergeConfig(Collection<UniqueExternalID> externalIds, String defaultConfig, String customConfig)
            throws ConfigurationException;

    /**
     * Audit configuration in device Id
     * The result is the status message.
     * @throws ConfigurationException
     */
    StatusMessage auditConfig(Integer deviceId, String deviceConfig, String candidateConfig)
            throws ConfigurationException;

    /**
     * fullAudit is a boxed Boolean, so null can be passed in.
     */
    StatusMessage auditConfig(Integer deviceId, String deviceConfig, String candidateConfig, Boolean fullAudit)
            throws ConfigurationException;

    void increaseChangeRequestSize();

    String mergeEditConfig(Collection<String> configlets, DeviceDO device) throws ConfigurationException;

    /**
     * Generates a minimal diff configuration, between the base default configuration, and the edit configuration.
     * it ignores the existing nodes of the default configuration
     *
     * @param defaultConfig
     *            the default configuration
     * @param editConfig
     *            edit configuration, the expected configuration after modifying the base configuration
     * @param customConfiglets
     *            the list of custom configurations which the config is merged with the default configuration
     * @param device
     *            the device which the configs are applied on
     * @return
     *         minimal diff configuration
     */
    String generateEditConfig(String defaultConfig, String editConfig, List<String> customConfiglets, DeviceDO device);

    /**
     * Generates a minimal diff configuration, between the base default configuration, and the edit configuration.
     * it ignores the existing nodes of the default configuration
     *
     * @param defaultConfig
     *            the default configuration
     * @param editConfig
     *            edit configuration, the expected configuration after modifying the base configuration
     * @param customConfiglets
     *            the list of custom configurations which the config is merged with the default configuration
     * @param device
     *            the device which the configs are applied on
     * @param addMissingNodes
     *            if add the missing nodes to the output edit-config
     * @return
     *         minimal diff configuration
     */
    @Deprecated
    String generateEditConfig(String defaultConfig, String editConfig, List<String> customConfiglets, DeviceDO device,
            boolean addMissingNodes);

    /**
     * Generates a minimal diff configuration, between the base default configuration, and the edit configuration.
     * it ignores the existing nodes of the default configuration
     *
     * @param defaultConfig
     *            the default configuration
     * @param editConfig
     *            edit configuration, the expected configuration after modifying the base configuration
     * @param customConfiglets
     *            the list of custom configurations which the config is merged with the default configuration
     * @param device
     *            the device which the configs are applied on
     * @param mergeNodes
     *            if merge the nodes in the configurations
     * @param addMissingNodes
     *            if add the missing nodes to the output edit-config
     * @return
     *         minimal diff configuration
     */
    String generateEditConfig(String defaultConfig, String editConfig, List<String> customConfiglets, DeviceDO device,
            boolean mergeNodes, boolean addMissingNodes);

    /**
     * Adds one more boolean to the six-argument form.
     */
    String generateEditConfig(String defaultConfig, String editConfig, List<String> customConfiglets, DeviceDO device,
            boolean mergeNodes, boolean addMissingNodes, boolean additionalFlag);

    /**
     * Generate minimum edit config for the device
     *
     * @param config
     *            the configuration
     * @param configlets
     *            is the configlets
     * @param deviceId
     *            the device id
     * @return
     *         minimal edit configuration
     */
    String generateEditConfig(String config, List<String> configlets, int deviceId)
            throws ConfigurationException;

    /**
     * Generates a minimal diff configuration, between the base default configuration, and the edit configuration.
     * it ignores the existing nodes of the default configuration
     *
     * @param defaultConfig
     *            the default configuration
     * @param editConfig
     *            edit configuration, the expected configuration after modifying the base configuration
     * @param customConfiglets
     *            the list of custom configurations which the config is merged with the default configuration
     * @param device
     *            the device which the configs are applied on
     * @return
     *         minimal diff configuration
     */
    String generateRollbackConfig(String defaultConfig, String editConfig, List<String> customConfiglets,
            DeviceDO device);

    /**
     * From config backup, get device configuration
     *
     * @param deviceId
     * @param configType
     * @return
     * @throws JMPException
     */
    String getDeviceConfigFromDB(Integer deviceId, ConfigType configType) throws JMPException;

    /**
     * Returns the flattened running configuration for each of the given device ids.
     */
    Map<Integer, String> getFlattenedRunnignConfig(List<Integer> deviceIds) throws JMPException;

    /**
     * Save device configuration into config backup table
     *
     * @param deviceId
     * @param config
     * @param configType
     * @throws JMPException
     */
    void saveDeviceConfigIntoDB(Integer deviceId, String config, ConfigType configType) throws JMPException;

    // Appends the configlets into one configuration.
    String appendConfiglets(List<String> configs);

    // Returns the changed items between two xml configurations.
    String getChangedXml(DeviceDO d, String originalCandidate, String updatedCandidate);

    // Gets the configuration nodes selected by the include and exclude xpaths.
    String getConfiguration(byte[] deviceCandidateConfig, Set<String> includeXpaths,
            List<String> excludeXpaths, DeviceDO deviceDO) throws ConfigurationException;
}
