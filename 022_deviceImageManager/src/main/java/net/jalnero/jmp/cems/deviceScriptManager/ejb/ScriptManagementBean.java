/*
 * Exposes script execution and staging on a single device as a stateless session bean for other
 * applications. Both working methods load the script from the script repository and the device
 * through ScriptDeviceOperations, then hand the device work to that class. Execution reports into
 * the caller's result object and also rethrows failures. Staging never throws; it records its
 * outcome in a stored script-device association instead.
 */
package net.jalnero.jmp.cems.deviceScriptManager.ejb;

import java.util.List;
import java.util.ArrayList;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptDeviceAssociationMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtJobResultMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtJobResultMO.ScriptMgmtJobStatusEnum;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptParamsGUIMO;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptStatusEnum;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

/** Script operations on one device, called by the jobs of other applications (images, inventory). */
@Stateless(name = "ScriptManagementEJB")
@Remote(ScriptManagementIntfRemote.class)
@Local(ScriptManagementIntf.class)
public class ScriptManagementBean implements ScriptManagementIntfRemote {

    private static final Logger logger = Logger.getLogger(ScriptManagementBean.class);

    /**
     * Loads a script through the repository service; an unknown id becomes a JMPException, so
     * callers can use the script without a null check.
     */
    private static ScriptMO script(int scriptId) throws JMPException {
        ScriptRepository repository = (ScriptRepository) JxServiceLocator.lookup("ScriptRepositoryEJB");
        ScriptMO script = repository.getScriptByID(scriptId);
        if (script == null) {
            throw new JMPException("Script " + scriptId + " does not exist");
        }
        return script;
    }

    /**
     * Runs the script on the device (the callers pass the script first, then the device, then
     * the script's revision); the device's reply goes into the result.
     */
    @Override
    public void executeScriptFile(int scriptId, int deviceId, String revision, ArrayList<ScriptParamsGUIMO> params,
            ScriptMgmtJobResultMO result, ApiContext apiContext) throws JMPException {
        // Loaded before the try block, so an unknown script throws before the result is touched
        // and no failure is written into it.
        ScriptMO script = script(scriptId);
        // The identifying fields are filled before the device work, so a failed result still names
        // the script, revision and device.
        result.setScriptID(scriptId);
        result.setScriptName(script.getScriptName());
        result.setScriptType(script.getType());
        result.setScriptVersion(revision);
        result.setDeviceId(deviceId);
        try {
            // An unknown device fails inside the try as well, and is reported in the result like
            // any other device error.
            String reply = ScriptDeviceOperations.execute(script, ScriptDeviceOperations.device(deviceId), params);
            // The reply is kept both as the script response and as the job remarks.
            result.setLocalScriptResponse(reply);
            result.setJobRemarks(reply);
            result.setScriptMgmtJobStatus(ScriptMgmtJobStatusEnum.SUCCESS);
        } catch (JMPException e) {
            result.setJobRemarks(e.getMessage());
            result.setScriptMgmtJobStatus(ScriptMgmtJobStatusEnum.FAILED);
            // After the result is marked FAILED the error is rethrown with the script name and
            // device id added, so callers get both the filled result and an exception.
            throw new JMPException("Execution of script " + script.getScriptName() + " on device " + deviceId + " failed: " + e.getMessage());
        }
    }

    @Override
    public void stageAndEnableScripts(int scriptId, Integer deviceId, String scriptVersion, int jobId, boolean enable) {
        // The association is built up front and stored whatever the outcome; its job status is
        // what tells success from failure.
        ScriptDeviceAssociationMO association = new ScriptDeviceAssociationMO();
        association.setScriptId(scriptId);
        association.setDeviceId(deviceId);
        association.setDeployedVersion(scriptVersion);
        // The status is set on failure too, as the stored association must always carry one.
        association.setScriptStatus(enable ? ScriptStatusEnum.ENABLED : ScriptStatusEnum.DISABLED);
        try {
            // Device lookup, script lookup, transfer and optional enable share one try block; a
            // JMPException from any of them ends in the same FAILED status and a log line, and the
            // method itself never throws it.
            DeviceDO device = ScriptDeviceOperations.device(deviceId);
            ScriptDeviceOperations.stage(script(scriptId), scriptVersion, device, jobId, enable);
            association.setScriptMgmtJobStatus(ScriptMgmtJobStatusEnum.SUCCESS);
        } catch (JMPException e) {
            logger.error("Staging script " + scriptId + " on device " + deviceId + " failed: " + e.getMessage());
            association.setScriptMgmtJobStatus(ScriptMgmtJobStatusEnum.FAILED);
        }
        // Reached on both the success and the failure path, so an association is added on every
        // call that gets this far.
        ScriptDeviceAssociationMgr associations = (ScriptDeviceAssociationMgr) JxServiceLocator.lookup("ScriptDeviceAssociationManagerEJB");
        associations.addScriptDeviceAssociation(association);
    }

    @Override
    public void deployScriptFile(int deviceId, int jobId, String targetDeviceMOID, int timeout) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void disableScriptFile(int deviceId, int scriptId, ApiContext apiContext) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void doBatchDisableScriptFile(List<ScriptMgmtJobResultMO> scriptJobResults, int jobId, ApiContext apiContext) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void doBatchEnableScriptFile(List<ScriptMgmtJobResultMO> scriptJobResults, int jobId, ApiContext apiContext) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void enableScriptFile(int deviceId, int scriptId, ApiContext apiContext) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void executeLocalScriptFile(int scriptId, List<Integer> deviceId, String targetDeviceMOID, ArrayList<ScriptParamsGUIMO> params, ScriptMgmtJobResultMO outputFileLocation, ApiContext universalContext, ApiContext apiContext2) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeScriptFile(int deviceId, int scriptId, ApiContext apiContext) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void transferScriptFile(int deviceId, int scriptId, String targetDeviceMOID, int jobId, ApiContext apiContext) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void verifyScriptFile(int deviceId, int jobId, String targetDeviceMOID, ApiContext apiContext) throws JMPException {
        throw new UnsupportedOperationException();
    }
}
