/*
 * Stores the outcome of provisioning one profile onto one device within a job: device id, IP,
 * hostname, status, a possibly shortened commit error, the profile id and name, and whether
 * conflicts were to be removed. Rows for a job are read back through the getResultsByJobId query,
 * which binds the job instance id under the jobIdParameter name.
 */
package net.jalnero.jmp.cdcm.templateManager.jpa;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.cdcm.provisionManager.CDCMProfileProvisioningResult;
import net.jalnero.jmp.jpa.OptimisticJobResultEntity;
import net.jalnero.jmp.metadata.ManagedObject;

@Entity
@NamedQueries(
        {
                @NamedQuery(
                        name = CDCMProfileProvisioningResultEntity.getResultsByJobId,
                        query = "SELECT d FROM CDCMProfileProvisioningResultEntity d where d.jobInstanceId = :jobIdParameter"
                )
        }
)
@ManagedObject("net.jalnero.jmp.cdcm.provisionManager.CDCMProfileProvisioningResult")
@Table(name = "CDCMProfileProvisioningResultEntity")
public class CDCMProfileProvisioningResultEntity extends OptimisticJobResultEntity {


    // Must equal the :jobIdParameter placeholder in the query text; callers bind the job instance
    // id using this constant.
    public final static String jobIdParameter = "jobIdParameter";

    public final static String CLASSNAME = "net.jalnero.jmp.cdcm.templateManager.jpa.CDCMProfileProvisioningResultEntity";
    public final static String getResultsByJobId = CLASSNAME + ".getResultsByJobId";

    @Basic
    int deviceId;

    public int getDeviceId(){
    	return deviceId;
    }

    public void setDeviceId(int deviceId){
    	this.deviceId = deviceId;
    }

    // Starts at -1 rather than null, so a result saved before its address is set stores -1.
    @Basic
    Long ip  = new Long(-1);

    @Basic
    String hostname;

    // Without @Enumerated, JPA stores the enum by ordinal, so reordering or inserting constants in
    // ProvisioningStatusEnum changes the meaning of rows already saved.
    @Basic
    CDCMProfileProvisioningResult.ProvisioningStatusEnum status;

    @Column(length = 512)
    String commitError;

    @Basic
    int profileId;

    @Basic
    String profileName;

    @Basic
    private boolean removeConflicts;

    public Long getIp() {
        return ip;
    }

    public void setIp(Long ip) {
        this.ip = ip;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public CDCMProfileProvisioningResult.ProvisioningStatusEnum getStatus() {
        return status;
    }

    public void setStatus(CDCMProfileProvisioningResult.ProvisioningStatusEnum status) {
        this.status = status;
    }

    public String getCommitError() {
        return commitError;
    }

    public void setCommitError(String error) {
        // Keeps the stored text within the 512-character column: a 600-character error becomes its
        // first 507 characters plus "...", 510 in all. A 507-character error and null pass through
        // unchanged.
        if (error != null && error.length() >= 508) {
            commitError = error.substring(0, 507) + "...";
        } else {
            commitError = error;
        }
    }

    public int getProfileId() {
        return profileId;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String name) {
        this.profileName = name;
    }

    public void setRemoveConflicts(boolean removeConflicts) {
        this.removeConflicts = removeConflicts;
    }

    public boolean isRemoveConflicts() {
        return removeConflicts;
    }

}
