package net.jalnero.jmp.cems.deviceScriptManager.ejb;

import java.util.Map;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptDeviceAssociationMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtJobResultMO;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptStatusEnum;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainCallbackItf;
import net.jalnero.jmp.exception.JMPException;

/**
 * Manager for the links between scripts and devices; it also serves as the callback used when
 * objects are assigned to a domain.
 */
public interface ScriptDeviceAssociationMgr extends AssignDomainCallbackItf {

    /**
     * Stores a new association; unlike the other mutators it declares no JMPException.
     */
    public void addScriptDeviceAssociation(ScriptDeviceAssociationMO scriptDeviceAssociationMO);

    public void removeScriptDeviceAssociation(ScriptDeviceAssociationMO scriptDeviceAssociationMO) throws JMPException;

    public void upgradeScriptDeviceAssociation(ScriptDeviceAssociationMO scriptDeviceAssociationMO) throws JMPException;

    /**
     * Compares the association's deployed version with the script's latest version.
     */
    public boolean isLatestVersionDeployed(ScriptDeviceAssociationMO scriptDeviceAssociationMO);

    public boolean hasUnAssociatedScripts(List<Integer> deviceIds);

    /**
     * True when the given script is on the given device at exactly this version string.
     */
    public boolean isScriptVersionDeployed(int deviceId, int scriptId, String version);

    public void updateScriptStatus(ScriptDeviceAssociationMO scriptDeviceAssociationMO) throws JMPException;

    public void updateAutoUpgrade(ScriptDeviceAssociationMO scriptDeviceAssociationMO) throws JMPException;

    public List<ScriptDeviceAssociationMO> getAllAssociationForDevice(int deviceId);

    /**
     * Returns script ids only for associations in the enabled state.
     */
    public List<Integer> getAllEnabledAssociatedScriptIdsForDevice(int deviceId);
    
    public List<ScriptDeviceAssociationMO> getAllAssociationsForScript(int scriptId);

    public ScriptDeviceAssociationMO getAssociation(int deviceId, int scriptId);

    public PagingResult<ScriptDeviceAssociationMO> getDeviceScriptAssociationList(List<Integer> deviceIds,
                                                                                  PagingContext context);

    public PagingResult<ScriptDeviceAssociationMO> getScriptDeviceAssociationList(List<Integer> scriptIds,
                                                                                  PagingContext context);

    /**
     * Builds one comma-separated string of device names for the given scripts.
     */
    public String getScriptCommaSplitDeviceName(List<Integer> scriptIds, PagingContext pagingContext);

    public PagingResult<ScriptMgmtJobResultMO> getDeviceScriptExecutionList(List<Integer> deviceIds,
                                                                            PagingContext context);

    public PagingResult<ScriptMgmtJobResultMO> getScriptExecutionList(List<String> scriptNames,
                                                                      PagingContext context);

    public PagingResult<ScriptMgmtJobResultMO> getScriptExecutionList(PagingContext context);

    /**
     * Takes a boxed Integer, so a null id can reach the implementation.
     */
    public ScriptMgmtJobResultMO getJobResultMO(Integer jobId);

    /**
     * Keyed by script id, yet returns an association object rather than a job result.
     */
    public ScriptDeviceAssociationMO getLatestJobResultDialogMO(Integer scriptId);

    /*
     * Get a list of devices which have the latest version of all scripts associated
     */
    public List<Integer> getLatestCommonAssociatedDevicesByScriptIds(List<Integer> scriptIDs);

    /**
     * Scripts here are matched through the bundles that include them, not only by direct
     * association.
     */
    public List<Integer> getCommonAssociatedDevicesByScriptBundleIncludedScriptIds(List<Integer> scriptIDs);

    /*
     * Get a list of devices which have the latest version of all scripts associated
     */
    public List<Integer> getLatestCommonAssociatedDevicesByScriptBundleIncludeScriptIds(List<Integer> scriptIDs,
                                                                                        ScriptStatusEnum status);

    /*
     * Get a list of devices which have all  scripts associated
     */
    public List<Integer> getCommonAssociatedDevicesByScriptIds(List<Integer> scriptIDs);

    /*
     * Get a list of devices which have the specific version of all scripts associated
     */
    public List<Integer> getCommonAssociatedDevicesByScriptIdandVersion(HashMap<Integer, String> scriptIDsandVersions);

    /**
     * Maps each device id with this script enabled to a string value per device.
     */
    public HashMap<Integer, String> getAssociatedDevicesEnabledByScriptId(Integer scriptId);

    /*
     * Get a list of devices which have all  scripts associated
     */
    public PagingResult<Integer> getCommonAssociatedDevicesByScriptIds(List<Integer> scriptIds, PagingContext context);

    /*
     * Get a list of devices which have all scripts associated with state specified
     */
    public List<Integer> getCommonAssociatedDevicesByScriptStatusScriptIds(List<Integer> scriptIds, ScriptStatusEnum associationStatus);

    /**
     * Returns every association for any of the given scripts; it is a union, not the intersection
     * that the common-device queries compute.
     */
    public List<ScriptDeviceAssociationMO> getAssociationsByScriptIds(List<Integer> scriptIds);
    
    /**
     * Bulk removal keyed by device, used when devices go away.
     */
    public void removeAssociationForDevices(List<Integer> deviceIds);
    
    public void removeAssociationForScripts(List<Integer> scriptIds);
    
    /**
     * True if the script is associated with at least one device.
     */
    public boolean isScriptAssociatedToDevices(int scriptId);

    /**
     * The script associations of each given device, keyed by device id.
     */
    public java.util.Map<Integer, java.util.ArrayList<ScriptDeviceAssociationMO>> getScriptsAssoicationMapByDeviceIds(List<Integer> deviceIds);

    /** Script version by device id for the script's associations (only enabled ones when asked). */
    public HashMap<Integer, String> getAssociatedDevicesByScriptId(Integer scriptId, Boolean enabledOnly);

    public PagingResult<ScriptDeviceAssociationMO> getAssociatedDevicesByScriptIdsAndStatus(ArrayList<Integer> scriptIds, List<ScriptStatusEnum> statuses,
            PagingContext pagingContext);

    public ArrayList<Integer> getAssociatedDevicesIDByScriptIdandVersion(Integer scriptId, String scriptVersion, Boolean enabledOnly);

    /** The associations of the given scripts with the given devices, by device id. */
    public Map<Integer, ArrayList<ScriptDeviceAssociationMO>> getScriptsAssoicationByDeviceIdsOptimized(List<?> deviceIds, List<Integer> scriptIds);
}
