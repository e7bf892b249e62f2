/*
 * JPA entity for the DeleteDeviceJobResult table, one row per device handled by a delete-devices
 * job, also published as a managed object under the job instance's delete results URI. It records
 * device ID, IP, hostname, outcome status and failure reason. The job instance ID its queries
 * filter on is not declared here and comes from OptimisticJobResultEntity. Callers use the string
 * constants for query and parameter names, and the failure-reason setter keeps text within its
 * column.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory;

import java.math.BigInteger;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.cems.inventory.DeleteDeviceResult;
import net.jalnero.jmp.jpa.OptimisticJobResultEntity;
import net.jalnero.jmp.metadata.ManagedObject;

import org.apache.log4j.Logger;

@Entity
@ManagedObject(value = "net.jalnero.jmp.cems.inventory.DeleteDeviceResult", uri = "/api/space/device-management/job-instances/{jobInstanceId}/delete-devices-job-results")
@NamedQueries({

    // Both queries bind the job ID under jobIdParameter, and the count query also binds
    // statusParameter with a DeleteDeviceStatusEnum value.
    @NamedQuery(name = DeleteJobResultEntity.CLASSNAME + ".getResultsByJobId", query = "SELECT d FROM DeleteJobResultEntity d where d.jobInstanceId = :jobIdParameter"),
    @NamedQuery(name = DeleteJobResultEntity.CLASSNAME + ".countResultsByJobIdStatus", query = "SELECT count(d.id) FROM DeleteJobResultEntity d where d.jobInstanceId = :jobIdParameter and d.DeleteDeviceStatus  = :statusParameter")
})

@Table(name = "DeleteDeviceJobResult")
public class DeleteJobResultEntity extends OptimisticJobResultEntity
{

    // The logger is looked up by a plain name rather than by class.
    private static final Logger log = Logger.getLogger("DeleteJobResultEntity");

    // keys for queries and criteria are duplicated here to avoid typos in
    // queries or in sources
    public static final String jobIdParameter = "jobIdParameter";
    public static final String statusParameter = "statusParameter";
    public static final String CLASSNAME = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.DeleteJobResultEntity";
    public static final String getResultsByJobId = CLASSNAME + ".getResultsByJobId";
    public static final String countResultsByJobIdStatus = CLASSNAME + ".countResultsByJobIdStatus";

    /*
     * Getters and setters for all fields
     */
    @Basic
    int deviceId;

    public int getDeviceId()
    {
        return deviceId;
    }

    public void setDeviceId(int deviceId)
    {
        this.deviceId = deviceId;
    }

    // Stored as a whole number of up to 50 digits with scale 0, and it stays -1 until setIp is
    // called.
    @Basic
    @Column(scale = 0, precision = 50)
    BigInteger ip = BigInteger.valueOf(-1);

    @Basic
    String hostname;

    @Basic
    DeleteDeviceResult.DeleteDeviceStatusEnum DeleteDeviceStatus;

    // Capped at 512 characters, and setDeleteFailReason keeps writes within that cap.
    @Column(length = 512)
    String DeleteFailReason;

    public BigInteger getIp()
    {
        return ip;
    }

    public void setIp(BigInteger ip)
    {
        this.ip = ip;
    }

    public String getHostname()
    {
        return hostname;
    }

    public void setHostname(String hostname)
    {
        this.hostname = hostname;
    }

    public DeleteDeviceResult.DeleteDeviceStatusEnum getDeleteDeviceStatus()
    {
        return DeleteDeviceStatus;
    }

    public void setDeleteDeviceStatus(DeleteDeviceResult.DeleteDeviceStatusEnum DeleteDeviceStatus)
    {
        this.DeleteDeviceStatus = DeleteDeviceStatus;
    }

    public String getDeleteFailReason()
    {
        return DeleteFailReason;
    }

    public void setDeleteFailReason(String DeleteFailReason)
    {

        // A reason of 508 characters or more keeps its first 507 and gains "...", 510 in all, so a
        // 600-character reason is cut and its full text goes only to the log; a 507-character
        // reason is stored as is.
        if ((DeleteFailReason != null) && (DeleteFailReason.length() >= 508))
        {
            this.DeleteFailReason = DeleteFailReason.substring(0, 507) + "...";
            log.info("Delete fail reason string has been truncated.  Original string is:" + DeleteFailReason);
        }
        else
        {
            this.DeleteFailReason = DeleteFailReason;

        }
    }

}
