package net.jalnero.jmp.cems.deviceScriptManager.ejb;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtJobResultMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptParamsGUIMO;
import net.jalnero.jmp.exception.JMPException;

/**
 * Device side operations on scripts. Each method throws JMPException when the operation fails.
 */
public interface ScriptManagementIntf {
    /**
     * Transfer a device script from repository to a device.
     * 
     * @param deviceId
     * @param scriptId
     * @param targetDeviceMOID 
     * @param jobId
     * 
     * @throws JMPException
     */
    public void transferScriptFile(int deviceId, int scriptId,
            String targetDeviceMOID, int jobId, ApiContext apiContext)
            throws JMPException;

    /**
     * This method is used to enable a device script on a device
     * 
     * @param deviceId
     * @param scriptId
     * 
     * @throws JMPException
     */
    public void enableScriptFile(int deviceId, int scriptId, ApiContext apiContext)
            throws JMPException;
    /**
     * Batch form of enableScriptFile over the job's result rows for one job id.
     */
    public void doBatchEnableScriptFile(List<ScriptMgmtJobResultMO> scriptJobResults, int jobId, ApiContext apiContext) throws JMPException;
    /**
     * This method is used to disable a device script on a device
     * 
     * @param deviceId
     * @param scriptId
     * 
     * @throws JMPException
     */
    public void disableScriptFile(int deviceId, int scriptId, ApiContext apiContext)
            throws JMPException;
    /**
     * Batch form of disableScriptFile over the job's result rows for one job id.
     */
    public void doBatchDisableScriptFile(List<ScriptMgmtJobResultMO> scriptJobResults, int jobId, ApiContext apiContext) throws JMPException;
    
    /**
     * This method is used to remove a device script from the device
     * 
     * @param deviceId
     * @param scriptId
     * 
     * @throws JMPException
     */
    public void removeScriptFile(int deviceId, int scriptId, ApiContext apiContext)
            throws JMPException;

    /**
     * This method is used to verify a device script on a device
     * 
     * @param deviceId
     * @param jobId
     * @param targetDeviceMOID
     * 
     * @throws JMPException
     */
    public void verifyScriptFile(int deviceId, int jobId, String targetDeviceMOID, ApiContext apiContext)
            throws JMPException;

    /**
     * This method is used to deploy a device script on a device
     * 
     * @param deviceId
     * @param jobId
     * @param targetDeviceMOID
     * @param timeout
     * 
     * @throws JMPException
     */
    @Deprecated
    public void deployScriptFile(int deviceId, int jobId, String targetDeviceMOID, int timeout)
            throws JMPException;

    /**
     * This method is used to execute a device script on a device
     * 
     * @param deviceId
     * @param scriptId
     * @param params
     * 
     * @throws JMPException
     */
    public void executeScriptFile(int deviceId, int scriptId,
            String targetDeviceMOID, ArrayList<ScriptParamsGUIMO> params,
            ScriptMgmtJobResultMO outputFileLocation, ApiContext apiContext) throws JMPException;
        /**
         * Runs one script locally against a list of device ids and takes two API contexts.
         */
        public void executeLocalScriptFile(int scriptId, List<Integer> deviceId,
                String targetDeviceMOID, ArrayList<ScriptParamsGUIMO> params,
                ScriptMgmtJobResultMO outputFileLocation, ApiContext universalContext, ApiContext apiContext2) throws JMPException;

	/**
	 * Stages the given version of the script on the device again and enables or disables it, as
	 * part of the job.
	 */
	public void stageAndEnableScripts(int scriptId, Integer deviceId, String scriptVersion, int jobId, boolean enable);
}
