/*
 * Records the outcome of provisioning port profiles on one device for a job: a numeric ip value,
 * hostname, status, any commit error and the removeConflicts flag, plus per-port results. Rows are
 * read back by job instance id through the named query, whose parameter name is held in
 * jobIdParameter.
 */
package net.jalnero.jmp.cdcm.templateManager.jpa;

import java.util.Collection;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import net.jalnero.jmp.cdcm.provisionManager.CDCMPortProfileProvisioningResult;
import net.jalnero.jmp.jpa.OptimisticJobResultEntity;
import net.jalnero.jmp.metadata.ManagedObject;

@Entity
@NamedQueries(value = {
        @NamedQuery(name = CDCMPortProfileProvisioningResultEntity.getResultsByJobId,
                query = "SELECT d FROM CDCMPortProfileProvisioningResultEntity d where d.jobInstanceId = :jobIdParameter")
})
@Table(name = "CDCMPortProfileProvisioningResultEntity")
@ManagedObject("net.jalnero.jmp.cdcm.provisionManager.CDCMPortProfileProvisioningResult")
public class CDCMPortProfileProvisioningResultEntity extends OptimisticJobResultEntity {

    // Must match the :jobIdParameter placeholder in the getResultsByJobId query text.
    public static final String jobIdParameter = "jobIdParameter";
    public static final String CLASSNAME = "net.jalnero.jmp.cdcm.templateManager.jpa.CDCMPortProfileProvisioningResultEntity";
    public static final String getResultsByJobId = "net.jalnero.jmp.cdcm.templateManager.jpa.CDCMPortProfileProvisioningResultEntity.getResultsByJobId";

    @Basic
    int deviceId;

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    // Holds -1 until setIp stores a value.
    @Basic
    Long ip = Long.valueOf(-1);

    @Basic
    String hostname;

    // With no @Enumerated, JPA stores this enum by ordinal, so reordering its constants changes
    // how existing rows read.
    @Basic
    CDCMPortProfileProvisioningResult.PortProfileProvisioningStatusEnum status;

    @Column(length=512)
    String commitError;

    @Basic
    private boolean removeConflicts;
    
    // Cascades all operations to the per-port result rows whose device field points here; they
    // load sorted by portName.
    @OneToMany(cascade = {CascadeType.ALL}, mappedBy = "device")
    @OrderBy("portName")
    private Collection<CDCMPortToProfileAssociationResultEntity> ports;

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

    public CDCMPortProfileProvisioningResult.PortProfileProvisioningStatusEnum getStatus() {
        return status;
    }

    public void setStatus(CDCMPortProfileProvisioningResult.PortProfileProvisioningStatusEnum status) {
        this.status = status;
    }

    public String getCommitError() {
        return commitError;
    }

    // Keeps the stored text within the 512-character column. Null, or any text shorter than 508
    // characters, is stored as is; longer text is cut to its first 507 characters plus three dots.
    // A 600-character message becomes 510 characters, and so does a 508-character one.
    public void setCommitError(String error) {
        if (error != null && error.length() < 508) {
            this.commitError = error;
        } else if (error == null) {
            this.commitError = error;
        } else {
            this.commitError = error.substring(0, (507)) + "...";
        }
    }

    public void setRemoveConflicts(boolean removeConflicts) {
		this.removeConflicts = removeConflicts;
	}
    
    public boolean isRemoveConflicts() {
		return removeConflicts;
	}
    
    public Collection<CDCMPortToProfileAssociationResultEntity> getPorts() {
        return ports;
    }

    public void setPorts(Collection<CDCMPortToProfileAssociationResultEntity> ports) {
        this.ports = ports;
    }

}
