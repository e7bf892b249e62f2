/*
 * Bridges delivery-engine devices to the configuration service. Logical PE device IDs are
 * translated into physical row IDs, and generated configuration, configlets and RPC commands are
 * sent under those IDs. The returned statuses are then mapped back onto the logical devices.
 * getDeviceIdMap is the common first step; it also fills in host name, loopback address, platform,
 * OS version, and connection and sync state on each device. Both service handles are looked up in
 * the constructor and may be null, so the batch methods check them and fail early. Failures
 * surface as a false Boolean and as messages on the display handler.
 */
package net.jalnero.jmp.provisioning.service.activation.cmp;

import static java.util.Collections.emptyList;
import static net.jalnero.jmp.provisioning.service.activation.deliveryengine.engine.ServiceDeliveryEngine._engineLogger;
import static net.jalnero.jmp.provisioning.service.activation.shared.IDeliveryEngineDefines.NEWLINE;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.xml.transform.dom.DOMResult;

import net.jalnero.jmp.cems.configManager.ConfigurationException;
import net.jalnero.jmp.cems.configManager.OperationalCommandRequest;
import net.jalnero.jmp.cems.configManager.StatusMessage;
import net.jalnero.jmp.cems.configManager.ejb.CommitTag;
import net.jalnero.jmp.cems.configManager.ejb.IConfigurationService;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceServiceItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceServiceItf.DeviceStatus;
import net.jalnero.jmp.cmp.netconf.StatusCodeType;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.delivery.DeliveryElement;
import net.jalnero.jmp.metadata.UniqueExternalID;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;
import net.jalnero.jmp.provisioning.networkinventory.troubleshooting.NPECommandEnumeration;
import net.jalnero.jmp.provisioning.service.activation.cmp.mock.operationa.ConfigurationServiceMock;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.display.DeploymentDisplayResultHandler;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.engine.ServiceDeliveryEngine;
import net.jalnero.jmp.provisioning.service.activation.shared.FunctionalAuditCmd;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEDeploymentResult;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEDevice;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEFunctionalAuditDevice;
import net.jalnero.jmp.provisioning.shared.configuration.ProvisioningConfiguration;
import net.jalnero.jmp.provisioning.util.ProvisioningPair;

/**
 * System Deployment engine interface to the configuration service.
 */
public class SDEConfigurationServiceHandler {
    /**
     * Gets the key.
     *
     * @param phyDeviceId the phy device id
     * @param map the map
     * @return the key
     */
    public Integer getKey(Integer phyDeviceId, Map<Integer, Integer> map) {
        // Reverse lookup by linear scan: returns the logical ID whose mapped value equals the
        // given physical ID, or null if there is none. When several logical devices share one
        // physical device, only the first one the HashMap yields is returned, e.g. {5→12, 7→12}
        // with 12 gives 5 or 7.
        for (Entry<Integer, Integer> pair : map.entrySet()) {
            if (phyDeviceId.equals(pair.getValue())) {
                return pair.getKey();
            }
        }
        return null;
    }

    /**
     * Configuration service handle from the constructor lookup; it is null when the lookup failed,
     * which the batch methods test before use.
     */
    IConfigurationService _configService = null;

    /**
     * Network inventory handle, which may also be null. The batch methods refuse to run when it is
     * null, although getDeviceIdMap and the per-device methods look up the inventory again
     * themselves.
     */
    NetworkInventoryManager _networkInventoryBean = null;
    /**
     * When true, provisionDevices only validates the merged configuration instead of pushing it;
     * it starts false.
     */
    private boolean _validation = false;

    /**
     * Factory method() for SDEConfigurationServiceHandler.
     *
     * @return The instance for SDEConfigurationServiceHandler()
     */
    public static SDEConfigurationServiceHandler getConfigurationServiceHandler() {
        // Each call builds a new handler and so repeats both service lookups.
        return new SDEConfigurationServiceHandler();
    }

    /**
     * The Constructor for SDEConfigurationServiceHandler().
     */
    public SDEConfigurationServiceHandler() {
        // A failed lookup only logs a warning and leaves the handle null, so the object is still
        // created; the batch methods then report failure.
        _configService = (IConfigurationService) JxServiceLocator.lookup("ConfigServiceEJB");
        if (_configService == null) {
            _engineLogger.warn("Unable to get handle of Configuration Service");
        }
        _networkInventoryBean = (NetworkInventoryManager) JxServiceLocator.lookup("NetworkInventoryManagerEJB");
        if (_networkInventoryBean == null) {
            _engineLogger.warn("Unable to get handle of Network Inventory Bean");
        }
    }

    /**
     * Validate device.
     *
     * @param devices Collection of all devices
     * @param handler DeploymentDisplayResultHandler for all devices
     * @return Pair of Boolean value and Status of configuration
     */
    public ProvisioningPair<Boolean, StringBuffer>
        validateDevice(Collection<SDEDevice> devices, DeploymentDisplayResultHandler handler) {
        // Status code text per logical device ID, applied to the devices only after every result
        // has been processed.
        Map<Integer, String> mergeMaps = new HashMap<Integer, String>();
        StringBuffer errorMessage = new StringBuffer();
        // The Boolean starts true and is turned false by a missing service, an unmapped result, a
        // device failure or an exception.
        ProvisioningPair<Boolean, StringBuffer> ppair = new ProvisioningPair<Boolean, StringBuffer>(true, errorMessage);

        // Marks the result as failed and returns at once when a needed service is missing.
        if ((this._configService == null) || (this._networkInventoryBean == null)) {
            _engineLogger.warn("Unable to get all the necessary services needed.Returning");
            ppair.setFirst(false);
            return ppair;
        }
        // Both maps are keyed by physical device ID, so several logical devices on one physical
        // device share a single list.
        Map<Integer, List<String>> cfgMap = new HashMap<Integer, List<String>>();
        Map<Integer, List<String>> qosConfig = new HashMap<Integer, List<String>>();
        // Logical-to-physical ID map; -1 marks a device with no physical counterpart.
        Map<Integer, Integer> deviceIdMap = getDeviceIdMap(devices);
        for (SDEDevice device : devices) {
            Integer phyDevId = deviceIdMap.get(device.getDeviceId());
            // A device whose mapping is -1 contributes nothing and only logs an error.
            if (phyDevId != -1) {
                DOMResult domResult =
                    (DOMResult) device.getDeploymentResult().getResult("Configuration_Generated");
                List<DeliveryElement> subElements = device.getDeliveryElements();
                if ((subElements != null) && (subElements.size() > 0)) {
                    for (DeliveryElement subElement : subElements) {

                        // Each delivery element's generated configuration goes into the QoS list
                        // for the physical device; the list is created on first use.
                        if (qosConfig.get(phyDevId) == null) {
                            List<String> qosCfgs = new ArrayList<String>();
                            qosCfgs.add(subElement.getGeneratedConfiguration());
                            qosConfig.put(phyDevId, qosCfgs);
                        } else {
                            qosConfig.get(phyDevId).add(subElement.getGeneratedConfiguration());
                        }
                    }
                }

                // The generated service configuration is stored as a DOMResult and serialized to a
                // string before merging; a device without one gets no service entry.
                if (domResult != null) {
                    String svcCfg = SDEDeploymentResult.getResultString(domResult);

                    if (cfgMap.get(phyDevId) == null) {
                        List<String> cfgStr = new ArrayList<String>();
                        cfgStr.add(svcCfg);
                        cfgMap.put(phyDevId, cfgStr);
                    } else {
                        cfgMap.get(phyDevId).add(svcCfg);
                    }
                } else {
                    _engineLogger.warn("No configuration to download for PE device ID" + device.getDeviceId());
                }

            } else {
                _engineLogger.error("Did not find physical device to download the results on");
            }
            // Template configurations are added only when the physical device already has a
            // service list, so they follow that device's generated configuration.
            if (device.getTemplateConfigurations() != null && cfgMap.get(phyDevId) != null) {
                cfgMap.get(phyDevId).addAll(device.getTemplateConfigurations());
            }
        }
        try {
            // QoS text is appended after the service and template text, and only for devices
            // already in cfgMap, before the whole map is validated in one call.
            consolidateConfig(cfgMap, qosConfig);
            Map<Integer, StatusMessage> results = _configService.validateMergedConfiguration(cfgMap);

            for (Entry<Integer, StatusMessage> pair : results.entrySet()) {
                // A physical ID that no logical device maps to ends the method at once with false,
                // so later results and the final status step are skipped.
                Integer peId = getKey(pair.getKey(), deviceIdMap);
                if (peId == null) {
                    _engineLogger.warn("Could not turn physical device Id [" + pair.getKey() + " ] " + "back to "
                        + "logical device." + " Results not properly published");
                    ppair.setFirst(false);
                    return ppair;
                }
                _engineLogger.info("Status on Logical Device [" + peId + "." + pair.getValue().getStatusCode() + "]");
                // Every logical device matched to the result's ID receives the same status. A
                // Failure code adds a bold-wrapped RPC error to that host's messages and marks the
                // whole run false.
                for (SDEDevice dev : devices) {
                    if (dev.getDeviceId() == peId) {
                        dev.setStatus(pair.getValue());
                        if (pair.getValue().getStatusCode().equals(StatusCodeType.Failure)) {
                            StringBuffer sb = new StringBuffer("Error Downloading Configuration ");
                            sb.append("<b>[").append(pair.getValue().extractRpcErrorMessage()).append("]</b>")
                                .append(NEWLINE);
                            handler.addDeviceMessage(dev.getHostName(), sb.toString());
                            ppair.setFirst(false);
                        }
                    }
                }
                _engineLogger.info("Error Message on Logical Device[" + peId + "." + pair.getValue().getErrorMessage()
                    + "]");
                // The entry is keyed by the single logical ID found above, so only that device
                // gets a status string even if others share the physical device.
                mergeMaps.put(peId, pair.getValue().getStatusCode().toString());
            }
        } catch (ConfigurationException e) {
            _engineLogger.error("Unable to push configuration", e);
            // Clearing discards any statuses already gathered, so no device gets a status when the
            // service call or result handling throws.
            mergeMaps.clear();
            ppair.setFirst(false);
            return ppair;
        } catch (Exception ex) {
            _engineLogger.error("Unhandled exception from pushing configuration", ex);
            mergeMaps.clear();
            ppair.setFirst(false);
            return ppair;
        }
        // Records the status code and the host's accumulated display message on each device that
        // got a result.
        for (SDEDevice device : devices) {
            if (mergeMaps.get(device.getDeviceId()) != null) {
                device.getDeploymentResult().setCfgServiceStatus(mergeMaps.get(device.getDeviceId()),
                    handler.getDeviceMessage(device.getHostName()));
            }
        }
        return ppair;
    }

    /** Provision the devices.
     *
     * @param devices Collection of all devices
     * @param handler DeploymentDisplayResultHandler for all devices
     * @return Pair of Boolean value and Status of configuration
     */
    public ProvisioningPair<Boolean, StringBuffer>
        provisionDevices(Collection<SDEDevice> devices, DeploymentDisplayResultHandler handler) {
        // Uses the same collection and result mapping as validateDevice; the difference is the
        // call that sends the merged configuration.
        Map<Integer, String> mergeMaps = new HashMap<Integer, String>();
        StringBuffer errorMessage = new StringBuffer();
        ProvisioningPair<Boolean, StringBuffer> ppair = new ProvisioningPair<Boolean, StringBuffer>(true, errorMessage);

        if ((this._configService == null) || (this._networkInventoryBean == null)) {
            _engineLogger.warn("Unable to get all the necessary services needed.Returning");
            ppair.setFirst(false);
            return ppair;
        }
        Map<Integer, List<String>> cfgMap = new HashMap<Integer, List<String>>();
        Map<Integer, List<String>> qosConfig = new HashMap<Integer, List<String>>();
        Map<Integer, Integer> deviceIdMap = getDeviceIdMap(devices);
        for (SDEDevice device : devices) {
            Integer phyDevId = deviceIdMap.get(device.getDeviceId());
            if (phyDevId != -1) {
                DOMResult domResult =
                    (DOMResult) device.getDeploymentResult().getResult("Configuration_Generated");
                List<DeliveryElement> subElements = device.getDeliveryElements();
                if ((subElements != null) && (subElements.size() > 0)) {
                    for (DeliveryElement subElement : subElements) {

                        if (qosConfig.get(phyDevId) == null) {
                            List<String> qosCfgs = new ArrayList<String>();
                            qosCfgs.add(subElement.getGeneratedConfiguration());
                            qosConfig.put(phyDevId, qosCfgs);
                        } else {
                            qosConfig.get(phyDevId).add(subElement.getGeneratedConfiguration());
                        }
                    }
                }
                if (domResult != null) {
                    String svcCfg = SDEDeploymentResult.getResultString(domResult);

                    if (cfgMap.get(phyDevId) == null) {
                        List<String> cfgStr = new ArrayList<String>();
                        cfgStr.add(svcCfg);
                        cfgMap.put(phyDevId, cfgStr);
                    } else {
                        cfgMap.get(phyDevId).add(svcCfg);
                    }

                    // Here template configurations are added only in the branch that created or
                    // extended the device's list, so a device without generated configuration
                    // sends neither.
                    if (device.getTemplateConfigurations() != null) {
                        cfgMap.get(phyDevId).addAll(device.getTemplateConfigurations());
                    }
                } else {
                    _engineLogger.warn("No configuration to download for PE device ID" + device.getDeviceId());
                }

            } else {
                _engineLogger.error("Did not find physical device to download the results on");
            }
        }
        try {
            consolidateConfig(cfgMap, qosConfig);
            Map<Integer, StatusMessage> results;

            // Pushes by default, passing the global sync-after-download setting; with _validation
            // set, it validates without pushing.
            if (!_validation) {
                results =
                    _configService.pushMergedConfiguration(cfgMap,
                        ProvisioningConfiguration.getInstance().syncAfterDownload());
            } else {
                results = _configService.validateMergedConfiguration(cfgMap);
            }
            for (Entry<Integer, StatusMessage> pair : results.entrySet()) {

                // An unmapped physical ID stops processing with false, as in validateDevice.
                // Statuses already placed on devices remain, but none is recorded in the
                // deployment results.
                Integer peId = getKey(pair.getKey(), deviceIdMap);
                if (peId == null) {
                    _engineLogger.warn("Could not turn physical device Id [" + pair.getKey() + " ] " + "back to "
                        + "logical device." + " Results not properly published");
                    ppair.setFirst(false);
                    return ppair;
                }

                _engineLogger.info("Status on Logical Device [" + peId + "." + pair.getValue().getStatusCode() + "]");
                for (SDEDevice dev : devices) {
                    if (dev.getDeviceId() == peId) {
                        dev.setStatus(pair.getValue());
                        if (pair.getValue().getStatusCode().equals(StatusCodeType.Failure)) {

                            StringBuffer sb = new StringBuffer("Error Downloading Configuration ");
                            sb.append("<b>[").append(pair.getValue().extractRpcErrorMessage()).append("]</b>")
                                .append(NEWLINE);
                            handler.addDeviceMessage(dev.getHostName(), sb.toString());
                            ppair.setFirst(false);
                        }
                    }
                }
                _engineLogger.info("Error Message on Logical Device[" + peId + "." + pair.getValue().getErrorMessage()
                    + "]");
                mergeMaps.put(peId, pair.getValue().getStatusCode().toString());
            }
        } catch (ConfigurationException e) {
            _engineLogger.error("Unable to push configuration", e);
            mergeMaps.clear();
            ppair.setFirst(false);
            return ppair;
        } catch (Exception ex) {
            _engineLogger.error("Unhandled exception from pushing configuration", ex);
            mergeMaps.clear();
            ppair.setFirst(false);
            return ppair;
        }
        // Deployment results are updated only after all results were processed without an
        // exception.
        for (SDEDevice device : devices) {
            if (mergeMaps.get(device.getDeviceId()) != null) {
                device.getDeploymentResult().setCfgServiceStatus(mergeMaps.get(device.getDeviceId()),
                    handler.getDeviceMessage(device.getHostName()));
            }
        }
        return ppair;
    }

    /** Combine service and QoS object config into one list.
     *
     * @param cfgMap            Mapping for the device and service
     * @param qosConfig         Qos config for service
     */
    private void consolidateConfig(Map<Integer, List<String>> cfgMap, Map<Integer, List<String>> qosConfig) {
        // Devices that have QoS configuration but no service list are left out. For example,
        // cfgMap {12:[a]} with qosConfig {12:[q], 14:[r]} becomes {12:[a, q]}, and device 14 sends
        // nothing.
        for (Entry<Integer, List<String>> entry : cfgMap.entrySet()) {
            if (qosConfig.get(entry.getKey()) != null) {
                entry.getValue().addAll(qosConfig.get(entry.getKey()));
            }
        }
    }

    /**
     * Push configlet to device.
     *
     * @param device Device to push configlet to
     * @param config Configlet to push
     * @param isDelete Flag for configuration as delete
     * @return Results of running configlet
     */
    public Map<Integer, StatusMessage> pushConfigletToDevice(SDEDevice device, String config, boolean isDelete) {

        try {
            // The commit comment is chosen from isDelete and travels with the push.
            CommitTag ctag = new CommitTag();
            if (!isDelete) {
                ctag.setComment("unconfiguring MACs for provisioning test");
            } else {
                ctag.setComment("configuring MACs for provisioning test");
            }

            Map<Integer, String> cfgMap = new HashMap<Integer, String>();

            // Looks up the inventory afresh rather than using the field, then takes the physical
            // row ID from the PE device's logical UUID.
            NetworkInventoryManager niv =
                (NetworkInventoryManager) JxServiceLocator.lookup("NetworkInventoryManagerEJB");

            PEDevice peDevice = niv.findPeDeviceById(device.getDeviceId());
            Integer phyDevId = peDevice.getCmpLogicalDeviceUUID().getRowId();

            cfgMap.put(phyDevId, config);
            // Sends the single configlet keyed by physical ID, with false as the second argument,
            // and returns the service's per-device status.
            return _configService.pushConfiguration(cfgMap, false, ctag);

        } catch (ConfigurationException e) {
            _engineLogger.error("Unable to push configlet to device", e);
            e.printStackTrace();
            // A ConfigurationException yields null rather than an empty map, so callers must test
            // for null.
            return null;
        }
    }

    /**
     * Runs the RPC commands associated with NetworkPreparationEngine.
     *
     * @param pedevice device to run the RPC commands on.
     * @return list of OperationalCmdRequest
     */
    public List<OperationalCommandRequest> runNPEOperationalCommand(PEDevice pedevice) {
        List<OperationalCommandRequest> ocmdReq = new ArrayList<OperationalCommandRequest>();
        for (NPECommandEnumeration npeCmd : NPECommandEnumeration.values()) {
            // Some NPE Commands might not be instrumentable.
            if (!npeCmd.getRPC().equals("")) {
                // Creates one request per enumerated command that has RPC text, all aimed at the
                // same physical device and tagged with that command's request ID.
                int deviceId = pedevice.getCmpLogicalDeviceUUID().getRowId();
                ocmdReq.add(OperationalCommandRequest.create(deviceId, npeCmd.getRequestId(), npeCmd.getRPC()));
            }
        }
        try {
            // Any exception from the service becomes an empty list, so callers cannot tell a
            // failure from a call with no results.
            return _configService.getRpcCommand(ocmdReq);
        } catch (Exception ex) {
            return emptyList();

        }
    }

    /**
     * Instrument the functional audit operational command to the device(s).
     *
     * @param devices
     *        The list of devices.
     *
     * @return <tt>false</tt> if not success; <tt>true</tt> otherwise
     */
    public boolean runOperationalCommands(Collection<SDEFunctionalAuditDevice> devices) {

        if ((_configService == null) || (_networkInventoryBean == null)) {
            _engineLogger.warn("Unable to get all the necessary services needed.Returning");
            return false;
        }

        // When device interaction is off, a mock built from the devices answers instead, and its
        // ConfigurationException becomes false.
        if (!ServiceDeliveryEngine.getInteractionWithDevice()) {
            try {
                return ConfigurationServiceMock.getMock(devices).getRpcCommand();
            } catch (ConfigurationException e) {
                return false;
            }
        } else {
            List<OperationalCommandRequest> ocmdReq = new ArrayList<OperationalCommandRequest>();
            // Resolves the physical IDs and also caches state on the devices before any request is
            // built.
            Map<Integer, Integer> deviceIdMap = getDeviceIdMap(devices);
            for (SDEFunctionalAuditDevice device : devices) {

                Integer phyDevId = deviceIdMap.get(device.getDeviceId());
                if (phyDevId != -1) {
                    List<String> fAuditCmds = new ArrayList<String>();
                    Map<SDEFunctionalAuditDevice, List<FunctionalAuditCmd>> faCmdMap =
                        device.getFunctionalAuditCommandMap();
                    // For every device keyed in the command map, its instrumentable commands are
                    // sent from this device's physical ID. The request ID is composed from this
                    // device, the keyed device and the command.
                    for (SDEFunctionalAuditDevice rDevice : faCmdMap.keySet()) {
                        for (FunctionalAuditCmd cmd : device.getDeviceFACommands(rDevice)) {
                            if (cmd.isCmdInstrumentable()) {
                                fAuditCmds.add(cmd.getCmd());
                                ocmdReq.add(OperationalCommandRequest.create(phyDevId,
                                    SDEFunctionalAuditDevice.composeRequestId(device, rDevice, cmd), cmd.getCmd()));
                            }
                        }
                    }
                } else {
                    _engineLogger.error("Did not find physical device to download the results on");
                }
            }
            // All requests go out in one call and the results are passed to the result handler; an
            // exception from either step returns false.
            try {
                // process the results from the device(s)
                SDEFunctionalAuditCommandResultHandler.processResults(devices,
                    _configService.getRpcCommand(ocmdReq));

                return true;
            } catch (Exception ex) {
                return false;
            }
        }
    }

    /**
     * Run() the RPC command on the device.
     *
     * @param device Device to run RPC on
     * @param rpcCmd rpcCmd to run
     * @return the results of the RPC command.
     */
    public Map<Integer, List<StatusMessage>> runRpcCmdOnDevice(SDEDevice device, String rpcCmd) {

        // On a ConfigurationException this empty map is returned; on success it is replaced by the
        // service's own map.
        Map<Integer, List<StatusMessage>> mergeMaps = new HashMap<Integer, List<StatusMessage>>();
        try {
            Map<Integer, List<String>> operationalCmds = new HashMap<Integer, List<String>>();

            List<String> cmds = new ArrayList<String>();

            cmds.add(rpcCmd);
            NetworkInventoryManager niv =
                (NetworkInventoryManager) JxServiceLocator.lookup("NetworkInventoryManagerEJB");

            // The single command is sent to the physical device resolved from the PE device's
            // logical UUID.
            PEDevice peDevice = niv.findPeDeviceById(device.getDeviceId());
            Integer phyDevId = peDevice.getCmpLogicalDeviceUUID().getRowId();
            operationalCmds.put(phyDevId, cmds);
            Map<Integer, List<StatusMessage>> opCmdResults = _configService.getRpcCommand(operationalCmds);
            mergeMaps = opCmdResults;
        } catch (ConfigurationException e) {
            _engineLogger.error("Unable to get status of operational command back", e);
            mergeMaps.clear();
            return mergeMaps;
        }
        return mergeMaps;
    }

    /**
     * Populate() the configuration for the list of devices passed.
     *
     * @param devices
     *            To get the configuration for.
     *
     * @return True if all the devices pulled their configuration in;False otherwise.
     */
    public boolean populateConfigurationDevices(Collection<SDEDevice> devices) {
        if (devices == null) {
            _engineLogger.warn("populateConfigurationDevices() invoked with Null Device List");
            return false;
        }

        _engineLogger.info("Getting the configuration for all the devices.");

        if ((this._configService == null) || (this._networkInventoryBean == null)) {
            _engineLogger.warn("Unable to get all the necessary services needed.Returning");
            return false;
        }

        // Fetch the target phy device id for each logical Id.
        Map<Integer, Integer> _deviceIdMap = getDeviceIdMap(devices);

        // Physical IDs are deduplicated; a -1 entry for an unmapped device is included in the
        // request.
        Set<Integer> phyIds = new HashSet<Integer>();
        for (Integer phyDevId : _deviceIdMap.values()) {
            phyIds.add(phyDevId);
        }
        _engineLogger.info("Physical devices for which the request is being made" + phyIds);
        Map<Integer, String> cfgData;

        try {
            // Fetches all configurations in one call with null debug information; a
            // ConfigurationException fails the whole method.
            cfgData = _configService.getLatestConfiguration(phyIds, null);
        } catch (ConfigurationException e) {
            _engineLogger.error("Failed to get Configuration Files from EMS.\n"
                + " Please run manual resync on devices ", e);
            return false;
        }

        /*
         * Attach the fetched configuration to each device.
         */
        for (SDEDevice device : devices) {
            // The first unmapped device ends the loop with false, but the devices before it have
            // already received their configuration.
            Integer phyDevId = _deviceIdMap.get(device.getDeviceId());
            if (phyDevId != -1) {
                device.setConfigurationFile(cfgData.get(phyDevId));
            } else {

                _engineLogger.error("Failed to get Configuration Files from EMS.\n"
                    + " Please run manual resync on devices " + " [" + phyDevId + " ." + device.getHostName() + " ] ");
                return false;
            }
        }
        return true;

    }

    /**
     * Gets the list of mapping for the fmc and cmp devices.
     *
     * @param devices For which the mapping has to be done.
     * @return Map of fmc cmp devices.
     */
    public static Map<Integer, Integer> getDeviceIdMap(Collection<? extends SDEDevice> devices) {
        // Builds the logical-to-physical map, using the cached EMS ID when present and otherwise
        // resolving through the inventory and device manager, then caches connection and sync
        // state.
        Map<Integer, Integer> deviceIdMap = new HashMap<Integer, Integer>();

        DeviceManagerItf deviceMgr = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
        DeviceServiceItf deviceService = (DeviceServiceItf) JxServiceLocator.lookup("DeviceServiceEJB");

        // Without a device manager, the map is returned empty, so callers see no mapping for any
        // device.
        if (deviceMgr == null) {
            return deviceIdMap;
        }

        for (SDEDevice peSde : devices) {
            // A positive EMS ID means an earlier call already resolved this device, so no
            // inventory lookup is made.
            if (peSde.getEMSDeviceId() > 0) {
                // Already setup from a previous run.
                deviceIdMap.put(peSde.getDeviceId(), peSde.getEMSDeviceId());
            } else {

                NetworkInventoryManager niv =
                    (NetworkInventoryManager) JxServiceLocator.lookup("NetworkInventoryManagerEJB");

                // A failed inventory lookup returns the map as built so far, skipping the
                // remaining devices and the state caching.
                if (niv == null) {
                    return deviceIdMap;
                }
                PEDevice peDevice = niv.findPeDeviceById(peSde.getDeviceId());
                UniqueExternalID uuid = null;
                if (peDevice != null) {
                    // Host name and loopback address are copied even when the device has no
                    // logical UUID.
                    peSde.setHostName(peDevice.getName());
                    uuid = peDevice.getCmpLogicalDeviceUUID();

                    peSde.setLoopbackAddress(peDevice.getLoopbackAddress());
                    if (uuid != null) {
                        // Platform and software release come from the device manager record for
                        // the UUID's row ID, when one exists.
                        DeviceDO ddo = deviceMgr.getADeviceById(uuid.getRowId());
                        if (ddo != null) {
                            peSde.setPlatform(ddo.getPlatform());
                            peSde.setOsVersion(ddo.getSoftwareRelease());
                            _engineLogger.error("Setting the SDEDevice [ " + peDevice.getName() + " ] Platform ["
                                + ddo.getPlatform() + " ] Os Version [ " + ddo.getSoftwareRelease() + "]");
                        }
                    }

                }

                // An unresolvable device maps to -1, the marker the other methods test for. Its
                // EMS ID stays unset, so the next call tries again.
                if (uuid == null) {
                    _engineLogger.error("UUID is null for the PE Device ID" + peSde.getDeviceId());
                    deviceIdMap.put(peSde.getDeviceId(), -1);
                } else {
                    _engineLogger.info("Got the CMP Logical Device Id [" + uuid.getRowId() + "]"
                        + " ] For PE Device [ " + peDevice.getName() + "]");
                    deviceIdMap.put(peSde.getDeviceId(), uuid.getRowId());
                    // Caching the row ID lets later calls take the shortcut above.
                    peSde.setEMSDeviceId(uuid.getRowId());
                }
            }

        }

        // Cache fields related to the state of the devices.
        if (deviceService != null) {
            // State is fetched in one call for all physical IDs and matched to each device by its
            // EMS ID; devices without state are left unchanged.
            Set<Integer> phyIds = new HashSet<Integer>();
            phyIds.addAll(deviceIdMap.values());
            try {
                Map<Integer, DeviceStatus> smap = deviceService.getDeviceStatusByIDs(phyIds);

                for (SDEDevice dev : devices) {
                    DeviceStatus istat = smap.get(dev.getEMSDeviceId());
                    if (istat != null) {
                        dev.setConnectionState(istat.connStatus);
                        dev.setSyncState(istat.configStatus);
                    }
                }
            } catch (Exception ex) {
                // A failure here is logged and not rethrown, so the ID map is still returned.
                _engineLogger.fatal("Unable to get state for the device", ex);
            }
        }
        return deviceIdMap;
    }

}
