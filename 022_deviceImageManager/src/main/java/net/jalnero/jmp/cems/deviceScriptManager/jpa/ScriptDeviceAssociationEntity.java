/*
 * Maps the pairing of a script with a device to the ScriptDeviceAssociation table. Each row
 * records the version deployed there, its script status, the state of the last script-management
 * job, the remarks, the start time and whether auto-upgrade is on. The named queries find pairings
 * by one script, several scripts, several devices, or one script and one device, and they
 * bulk-delete the pairings of a set of devices.
 */
package net.jalnero.jmp.cems.deviceScriptManager.jpa;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtJobResultMO.ScriptMgmtJobStatusEnum;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptStatusEnum;
import net.jalnero.jmp.metadata.OptimisticEntity;

/** A script staged on a device: the version there and whether it is enabled. */
@Entity
@Table(name = "ScriptDeviceAssociation")
@NamedQueries({
        @NamedQuery(name = ScriptDeviceAssociationEntity.GET_ALL, query = "SELECT a FROM ScriptDeviceAssociationEntity a"),
        @NamedQuery(name = ScriptDeviceAssociationEntity.GET_BY_SCRIPT, query = "SELECT a FROM ScriptDeviceAssociationEntity a where a.scriptId = :scriptId"),
        @NamedQuery(name = ScriptDeviceAssociationEntity.GET_BY_SCRIPTS, query = "SELECT a FROM ScriptDeviceAssociationEntity a where a.scriptId in (:scriptIds)"),
        @NamedQuery(name = ScriptDeviceAssociationEntity.GET_BY_DEVICES, query = "SELECT a FROM ScriptDeviceAssociationEntity a where a.deviceId in (:deviceIds)"),
        @NamedQuery(name = ScriptDeviceAssociationEntity.GET_BY_SCRIPT_DEVICE, query = "SELECT a FROM ScriptDeviceAssociationEntity a where a.scriptId = :scriptId and a.deviceId = :deviceId"),
        @NamedQuery(name = ScriptDeviceAssociationEntity.DELETE_BY_DEVICES, query = "DELETE FROM ScriptDeviceAssociationEntity a where a.deviceId in (:deviceIds)") })
public class ScriptDeviceAssociationEntity extends OptimisticEntity {

    private static final long serialVersionUID = 1L;
    public static final String CLASSNAME = "net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptDeviceAssociationEntity";
    public static final String GET_ALL = CLASSNAME + ".getAll";
    public static final String GET_BY_SCRIPT = CLASSNAME + ".getByScript";
    public static final String GET_BY_SCRIPTS = CLASSNAME + ".getByScripts";
    public static final String GET_BY_DEVICES = CLASSNAME + ".getByDevices";
    public static final String GET_BY_SCRIPT_DEVICE = CLASSNAME + ".getByScriptDevice";
    public static final String DELETE_BY_DEVICES = CLASSNAME + ".deleteByDevices";

    private int scriptId;
    private int deviceId;
    private String deployedVersion;
    // Stored as the constant's name, so renaming a ScriptStatusEnum constant leaves old rows
    // unreadable, while reordering the constants is harmless. The same holds for the job status
    // below.
    @Enumerated(EnumType.STRING)
    private ScriptStatusEnum scriptStatus;
    @Enumerated(EnumType.STRING)
    private ScriptMgmtJobStatusEnum scriptMgmtJobStatus;
    // Holds up to 4000 characters.
    @Column(length = 4000)
    private String jobRemarks;
    private Timestamp startTime;
    // A primitive, so a new association starts with auto-upgrade off.
    private boolean enableAutoUpgrade;

    public int getScriptId() { return scriptId; }
    public void setScriptId(int scriptId) { this.scriptId = scriptId; }
    public int getDeviceId() { return deviceId; }
    public void setDeviceId(int deviceId) { this.deviceId = deviceId; }
    public String getDeployedVersion() { return deployedVersion; }
    public void setDeployedVersion(String deployedVersion) { this.deployedVersion = deployedVersion; }
    public ScriptStatusEnum getScriptStatus() { return scriptStatus; }
    public void setScriptStatus(ScriptStatusEnum scriptStatus) { this.scriptStatus = scriptStatus; }
    public ScriptMgmtJobStatusEnum getScriptMgmtJobStatus() { return scriptMgmtJobStatus; }
    public void setScriptMgmtJobStatus(ScriptMgmtJobStatusEnum scriptMgmtJobStatus) { this.scriptMgmtJobStatus = scriptMgmtJobStatus; }
    public String getJobRemarks() { return jobRemarks; }
    public void setJobRemarks(String jobRemarks) { this.jobRemarks = jobRemarks; }
    public Timestamp getStartTime() { return startTime; }
    public void setStartTime(Timestamp startTime) { this.startTime = startTime; }
    public boolean isEnableAutoUpgrade() { return enableAutoUpgrade; }
    public void setEnableAutoUpgrade(boolean enableAutoUpgrade) { this.enableAutoUpgrade = enableAutoUpgrade; }
}
