/*
 * Maps the result of one script action on one device within a job to the ScriptMgmtJobResult
 * table. Each row keeps the script's name, type and version and the device's name and address
 * beside their ids. It also holds the action, its status, remarks, parameters, the local script's
 * response, and start and end times. The named queries fetch results by job, by action type, or by
 * job, script and device together.
 */
package net.jalnero.jmp.cems.deviceScriptManager.jpa;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtJobResultMO.ActionTypeEnum;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtJobResultMO.ScriptMgmtJobStatusEnum;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptType;
import net.jalnero.jmp.jpa.OptimisticJobResultEntity;
import net.jalnero.jmp.metadata.ManagedObject;

/** The outcome of one script action (stage, enable, execute, remove, ...) on one device in a job. */
@Entity
@ManagedObject("net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtJobResultMO")
@Table(name = "ScriptMgmtJobResult")
@NamedQueries({
        // jobInstanceId is not declared in this class, so it is an attribute inherited from the
        // superclass, and the job id parameter must match its type.
        @NamedQuery(name = ScriptMgmtJobResultEntity.GET_BY_JOB, query = "SELECT r FROM ScriptMgmtJobResultEntity r where r.jobInstanceId = :jobId"),
        @NamedQuery(name = ScriptMgmtJobResultEntity.GET_BY_ACTION, query = "SELECT r FROM ScriptMgmtJobResultEntity r where r.actionType = :actionType"),
        @NamedQuery(name = ScriptMgmtJobResultEntity.GET_BY_JOB_SCRIPT_DEVICE, query = "SELECT r FROM ScriptMgmtJobResultEntity r where r.jobInstanceId = :jobId and r.scriptID = :scriptId and r.deviceId = :deviceId") })
public class ScriptMgmtJobResultEntity extends OptimisticJobResultEntity {

    private static final long serialVersionUID = 1L;
    public static final String CLASSNAME = "net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptMgmtJobResultEntity";
    public static final String GET_BY_JOB = CLASSNAME + ".getByJob";
    public static final String GET_BY_ACTION = CLASSNAME + ".getByAction";
    public static final String GET_BY_JOB_SCRIPT_DEVICE = CLASSNAME + ".getByJobScriptDevice";

    private int scriptID;
    private String scriptName;
    @Enumerated(EnumType.STRING)
    private ScriptType scriptType;
    private String scriptVersion;
    private int deviceId;
    private String deviceName;
    private String ip;
    // Both enums are stored as constant names, so renaming a constant leaves older results
    // unreadable, while reordering is harmless.
    @Enumerated(EnumType.STRING)
    private ActionTypeEnum actionType;
    @Enumerated(EnumType.STRING)
    private ScriptMgmtJobStatusEnum scriptMgmtJobStatus;
    // @Lob on a String maps to a character large object, so remarks are not held to the
    // 4000-character limit set for scriptParams; the same holds for localScriptResponse.
    @Lob
    @Column(length = 16777215)
    private String jobRemarks;
    @Column(length = 4000)
    private String scriptParams;
    @Lob
    @Column(length = 16777215)
    private String localScriptResponse;
    private Timestamp startTime;
    // A Timestamp object, so it stays null until set.
    private Timestamp endTime;
    // A primitive, so it is false until set.
    private boolean scriptEnable;

    public int getScriptID() { return scriptID; }
    public void setScriptID(int scriptID) { this.scriptID = scriptID; }
    public String getScriptName() { return scriptName; }
    public void setScriptName(String scriptName) { this.scriptName = scriptName; }
    public ScriptType getScriptType() { return scriptType; }
    public void setScriptType(ScriptType scriptType) { this.scriptType = scriptType; }
    public String getScriptVersion() { return scriptVersion; }
    public void setScriptVersion(String scriptVersion) { this.scriptVersion = scriptVersion; }
    public int getDeviceId() { return deviceId; }
    public void setDeviceId(int deviceId) { this.deviceId = deviceId; }
    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }
    public ActionTypeEnum getActionType() { return actionType; }
    public void setActionType(ActionTypeEnum actionType) { this.actionType = actionType; }
    public ScriptMgmtJobStatusEnum getScriptMgmtJobStatus() { return scriptMgmtJobStatus; }
    public void setScriptMgmtJobStatus(ScriptMgmtJobStatusEnum scriptMgmtJobStatus) { this.scriptMgmtJobStatus = scriptMgmtJobStatus; }
    public String getJobRemarks() { return jobRemarks; }
    public void setJobRemarks(String jobRemarks) { this.jobRemarks = jobRemarks; }
    public String getScriptParams() { return scriptParams; }
    public void setScriptParams(String scriptParams) { this.scriptParams = scriptParams; }
    public String getLocalScriptResponse() { return localScriptResponse; }
    public void setLocalScriptResponse(String localScriptResponse) { this.localScriptResponse = localScriptResponse; }
    public Timestamp getStartTime() { return startTime; }
    public void setStartTime(Timestamp startTime) { this.startTime = startTime; }
    public Timestamp getEndTime() { return endTime; }
    public void setEndTime(Timestamp endTime) { this.endTime = endTime; }
    public boolean isScriptEnable() { return scriptEnable; }
    public void setScriptEnable(boolean scriptEnable) { this.scriptEnable = scriptEnable; }
}
