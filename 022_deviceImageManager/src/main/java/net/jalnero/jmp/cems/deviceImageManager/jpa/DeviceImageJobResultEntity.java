/*
 * Persists the outcome of a device image job for one image, in the DeviceImageJobResult table, on
 * top of OptimisticJobResultEntity, whose jobInstanceId field the named queries filter on. Results
 * are read per job, counted per job and status, and removed in bulk for a list of jobs. The fail
 * reason is shortened on the way in so that it fits its column.
 */
package net.jalnero.jmp.cems.deviceImageManager.jpa;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.cems.deviceImageManager.DeviceImageJobResult;
import net.jalnero.jmp.jpa.OptimisticJobResultEntity;
import net.jalnero.jmp.metadata.ManagedObject;

import org.apache.log4j.Logger;

@Entity
@NamedQueries({
    // The bind names are the jobIdParameter and statusParameter constants below, and
    // DELETE_BY_JOBIDS takes a collection under jobIds. As a JPQL bulk delete, it runs in the
    // database without updating entities already loaded in a persistence context.
    @NamedQuery(name = DeviceImageJobResultEntity.getResultsByJobId,
            query = "SELECT d FROM DeviceImageJobResultEntity d where d.jobInstanceId = :jobIdParameter"),
    @NamedQuery(name = DeviceImageJobResultEntity.DELETE_BY_JOBIDS,
            query = "delete FROM DeviceImageJobResultEntity d where d.jobInstanceId in(:jobIds) "),
    @NamedQuery(name = DeviceImageJobResultEntity.countResultsByJobIdStatus,
            query = "SELECT count(d.id) FROM DeviceImageJobResultEntity d where d.jobInstanceId = :jobIdParameter and d.deviceImageStatus  = :statusParameter"),})
@Table(name = "DeviceImageJobResult")
@ManagedObject("net.jalnero.jmp.cems.deviceImageManager.DeviceImageJobResult")
public class DeviceImageJobResultEntity extends OptimisticJobResultEntity {

    // The logger category is this literal string, not the fully qualified class name, so log
    // configuration has to refer to DeviceImageJobResultEntity without a package.
    private static final Logger log = Logger.getLogger("DeviceImageJobResultEntity");

    public static final String jobIdParameter = "jobIdParameter";
    public static final String statusParameter = "statusParameter";

    public final static String CLASSNAME = "net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageJobResultEntity";
    public final static String getResultsByJobId = CLASSNAME + ".getResultsByJobId";
    public final static String DELETE_BY_JOBIDS = CLASSNAME + ".deleteByJobIds";
    public final static String countResultsByJobIdStatus = CLASSNAME + ".countResultsByJobIdStatus";

    @Basic
    DeviceImageJobResult.DeviceImageStatusEnum deviceImageStatus;

    @Basic
    String deviceImageID;

    @Basic
    String deviceImageFileName;

    DeviceImageJobResult.ActionTypeEnum actionType;

    @Column(length = 1024)
    String failReason;

    public DeviceImageJobResult.DeviceImageStatusEnum getDeviceImageStatus() {
        return deviceImageStatus;
    }

    public void setDeviceImageStatus(DeviceImageJobResult.DeviceImageStatusEnum status) {
        this.deviceImageStatus = status;
    }

    public String getDeviceImageID() {
        return deviceImageID;
    }

    public void setDeviceImageID(String deviceImageID) {
        this.deviceImageID = deviceImageID;
    }

    public String getDeviceImageFileName() {
        return deviceImageFileName;
    }

    public void setDeviceImageFileName(String deviceImageFileName) {
        this.deviceImageFileName = deviceImageFileName;
    }

    public DeviceImageJobResult.ActionTypeEnum getActionType() {
        return actionType;
    }

    public void setActionType(DeviceImageJobResult.ActionTypeEnum actionType) {
        this.actionType = actionType;
    }

    public String getFailReason() {
        return failReason;
    }

    // A null reason, or one shorter than 1024 characters, is stored unchanged. From 1024
    // characters up, the first 1018 are kept and "..." is added, so a 2000-character reason
    // becomes 1021 characters, and the full text goes to the info log.
    public void setFailReason(String failReason) {
        if (failReason != null && failReason.length() >= 1024) {
            // the column holds at most 1024 characters; a trailing "..." marks the truncation
            this.failReason = failReason.substring(0, 1024 - 6) + "...";
            log.info("Device Image fail reason string has been truncated.  Original string is:" + failReason);
        } else {
            this.failReason = failReason;
        }
    }
}
