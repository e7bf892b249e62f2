/*
 * Builds and schedules script jobs on devices. Callers first create one ScriptMgmtMO per script
 * and device with entry. run then resolves each entry's script and device through
 * JxServiceLocator, fills in a missing version from the script's latest revision, and starts the
 * job matching the operation. Entries are changed in place, and any lookup failure stops the
 * request before a job is scheduled. The job is answered as a Task holding its id.
 */
package net.jalnero.jmp.cems.deviceScriptManager.service;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptMgmtScheduler;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptRepository;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptParamsGUIMO;
import net.jalnero.jmp.cmp.async.Task;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

/**
 * The script operations on devices (deploy, execute, enable, disable, verify, remove) of both versions of the
 * script-management service: each script/device pair becomes a ScriptMgmtMO with its script and device, and the
 * operation a job of ScriptMgmtSchedulerEJB.
 */
public final class ScriptJobs {
    /**
     * Selects which scheduler method run calls.
     */
    public enum Operation {
        DEPLOY, EXECUTE, ENABLE, DISABLE, VERIFY, REMOVE
    }

    /**
     * This private constructor keeps the class from being instantiated, since it offers only
     * static methods.
     */
    private ScriptJobs() {
    }

    /** One script/device pair of a request. */
    public static ScriptMgmtMO entry(Integer scriptId, String version, Integer deviceId, List<String[]> params) {
        // Both ids are required, and their absence is reported as 400. The version may be null and
        // is filled in later by run.
        if (scriptId == null || deviceId == null) {
            throw new WebApplicationException(Response.status(Response.Status.BAD_REQUEST).entity("scriptId and deviceId are required").build());
        }
        ScriptMgmtMO mo = new ScriptMgmtMO();
        mo.setScriptId(scriptId);
        mo.setScriptVersionSelected(version);
        mo.setDeviceID(deviceId);
        ArrayList<ScriptParamsGUIMO> list = new ArrayList<ScriptParamsGUIMO>();
        if (params != null) {
            // Each parameter is read as a pair: element 0 is the name and element 1 the value. A
            // null list gives the entry an empty parameter list.
            for (String[] p : params) {
                ScriptParamsGUIMO param = new ScriptParamsGUIMO();
                param.setParamName(p[0]);
                param.setParamValue(p[1]);
                list.add(param);
            }
        }
        mo.setScriptParams(list);
        return mo;
    }

    public static Task run(Operation operation, Collection<ScriptMgmtMO> entries, ScheduleContext context) {
        ScriptRepository scripts = JxServiceLocator.lookup("ScriptRepositoryEJB");
        DeviceManagerItf devices = JxServiceLocator.lookup("DeviceManagerEJB");
        ScriptMgmtScheduler scheduler = JxServiceLocator.lookup("ScriptMgmtSchedulerEJB");
        // If any of the three lookups returns null, the answer is 500 before any entry is touched.
        if (scripts == null || devices == null || scheduler == null) {
            throw new WebApplicationException(Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity("Could not locate the script services").build());
        }
        for (ScriptMgmtMO mo : entries) {
            ScriptMO script = scripts.getScriptByID(mo.getScriptId());
            DeviceDO device = devices.getADeviceById(mo.getDeviceID());
            // The first entry whose script or device is missing stops the whole request with 404.
            // The script is reported when both are missing.
            if (script == null || device == null) {
                throw new WebApplicationException(Response.status(Response.Status.NOT_FOUND)
                        .entity(script == null ? "Script " + mo.getScriptId() + " not found" : "Device " + mo.getDeviceID() + " not found").build());
            }
            mo.setScriptMO(script);
            mo.setDeviceMOObject(device);
            if (mo.getScriptVersionSelected() == null) {
                // Entries without a version get the script's latest revision, e.g. a request
                // naming no version runs that newest one.
                mo.setScriptVersionSelected(script.getLastestRevision());
            }
        }
        ScheduleContext sc = context != null ? context : new ScheduleContext();
        JobInfoTO job;
        // Every operation other than the five named cases, which here means REMOVE, falls to the
        // remove job.
        switch (operation) {
        case DEPLOY: job = scheduler.runDeployScriptsOnDevices(entries, sc); break;
        case EXECUTE: job = scheduler.runExecuteScriptsOnDevices(entries, sc); break;
        case ENABLE: job = scheduler.runEnableScriptsOnDevices(entries, sc); break;
        case DISABLE: job = scheduler.runDisableScriptsOnDevices(entries, sc); break;
        case VERIFY: job = scheduler.runVerifyScriptsOnDevices(entries, sc); break;
        default: job = scheduler.runRemoveScriptsOnDevices(entries, sc); break;
        }
        // A scheduler that returns no job is answered as 500 instead of a Task with no id.
        if (job == null) {
            throw new WebApplicationException(Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity("The job could not be created").build());
        }
        Task task = new Task();
        task.setId(job.getId());
        return task;
    }
}
