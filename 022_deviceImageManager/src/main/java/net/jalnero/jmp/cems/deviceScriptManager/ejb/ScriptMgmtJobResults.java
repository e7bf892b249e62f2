/*
 * Converts script job results between the JPA entity and the managed object used by callers. toMO
 * builds a fresh object from an entity, deriving its MOID and hostname along the way. copy writes
 * a managed object's fields onto an existing entity and hands that entity back.
 */
package net.jalnero.jmp.cems.deviceScriptManager.ejb;

import net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptMgmtJobResultEntity;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtJobResultMO;

/** The stored form of a script job result and back. */
final class ScriptMgmtJobResults {

    private ScriptMgmtJobResults() {
    }

    /**
     * The MOID joins the entity class name and the id with a colon, so id 17 gives CLASSNAME:17;
     * the hostname is filled from the same device name as the device name field.
     */
    static ScriptMgmtJobResultMO toMO(ScriptMgmtJobResultEntity e) {
        ScriptMgmtJobResultMO mo = new ScriptMgmtJobResultMO();
        mo.setId(e.getId());
        mo.setMOID(ScriptMgmtJobResultEntity.CLASSNAME + ":" + e.getId());
        mo.setJobInstanceId(e.getJobInstanceId());
        mo.setScriptID(e.getScriptID());
        mo.setScriptName(e.getScriptName());
        mo.setScriptType(e.getScriptType());
        mo.setScriptVersion(e.getScriptVersion());
        mo.setDeviceId(e.getDeviceId());
        mo.setDeviceName(e.getDeviceName());
        mo.setHostname(e.getDeviceName());
        mo.setIp(e.getIp());
        mo.setActionType(e.getActionType());
        mo.setScriptMgmtJobStatus(e.getScriptMgmtJobStatus());
        mo.setJobRemarks(e.getJobRemarks());
        mo.setScriptParams(e.getScriptParams());
        mo.setLocalScriptResponse(e.getLocalScriptResponse());
        mo.setStartTime(e.getStartTime());
        mo.setEndTime(e.getEndTime());
        mo.setScriptEnable(e.isScriptEnable());
        return mo;
    }

    /**
     * Copies onto the given entity rather than a new one and leaves its id alone, so an existing
     * row keeps its identity; the object's MOID and hostname are not copied. Returns the same
     * entity so the call can be chained.
     */
    static ScriptMgmtJobResultEntity copy(ScriptMgmtJobResultMO mo, ScriptMgmtJobResultEntity e) {
        e.setJobInstanceId(mo.getJobInstanceId());
        e.setScriptID(mo.getScriptID());
        e.setScriptName(mo.getScriptName());
        e.setScriptType(mo.getScriptType());
        e.setScriptVersion(mo.getScriptVersion());
        e.setDeviceId(mo.getDeviceId());
        e.setDeviceName(mo.getDeviceName());
        e.setIp(mo.getIp());
        e.setActionType(mo.getActionType());
        e.setScriptMgmtJobStatus(mo.getScriptMgmtJobStatus());
        e.setJobRemarks(mo.getJobRemarks());
        e.setScriptParams(mo.getScriptParams());
        e.setLocalScriptResponse(mo.getLocalScriptResponse());
        e.setStartTime(mo.getStartTime());
        e.setEndTime(mo.getEndTime());
        e.setScriptEnable(mo.isScriptEnable());
        return e;
    }
}
