/*
 * Maps one audit outcome for a service element on a device to the SEAuditResult table. Each row
 * points to a parent SvcAuditResultEntity through audit_result_id and, optionally, to the audited
 * ServiceElementEntity through se_id. Each row also owns a list of remote-element results sorted
 * by descending status. The named queries find rows by status, by id, by either join column, or by
 * the service request whose elements were audited.
 */
package net.jalnero.jmp.provisioning.jpa.services;

import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedNativeQueries;
import javax.persistence.NamedNativeQuery;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
@NamedQueries({
        // byServiceOrderId expands the request's serviceelements collection with IN and keeps the
        // results whose svcElement id matches one of those elements. For example, a request with
        // three elements returns the audit results of all three. The status and byId queries bind
        // propertyValue directly to those fields.
        @NamedQuery(name = "SEAuditResult.findAll", query = "select model "
                + "from SEAuditResultEntity model"),
        @NamedQuery(name = "SEAuditResult.findAll.status", query = "select model "
                + "from SEAuditResultEntity model "
                + "where model.status =:propertyValue"),
        @NamedQuery(name = "SEAuditResult.findAll.byId", query = "select model "
                + "from SEAuditResultEntity model "
                + "where model.id =:propertyValue"),
        @NamedQuery(name = "SEAuditResult.findAll.byServiceOrderId", query = "select seAuditResult "
                + "from ServiceRequestEntity req, "
                + "SEAuditResultEntity seAuditResult, "
                + "in (req.serviceelements) reqElem "
                + "where seAuditResult.svcElement.id = reqElem.id and "
                + "req.id =:propertyValue"), })
@NamedNativeQueries({
        // These native queries filter on the raw join columns se_id and audit_result_id, so
        // propertyValue must be the numeric id of the service element or of the parent result, not
        // an entity.
        @NamedNativeQuery(name = "SEAuditResult.findBy.se_id", query = "select * "
                + "from SEAuditResult "
                + "where se_id =:propertyValue", resultClass = SEAuditResultEntity.class),
        @NamedNativeQuery(name = "SEAuditResult.findBy.audit_result_id", query = "select * "
                + "from SEAuditResult "
                + "where audit_result_id =:propertyValue", resultClass = SEAuditResultEntity.class) })

@Table(name = "SEAuditResult")
public class SEAuditResultEntity extends OptimisticEntity {
    // Stored as a single signed byte, so status codes range from -128 to 127.
    @Basic
    private byte status;

    @Basic
    private int deviceId;

    @Basic
    @Column(name = "details", length = 2048)
    private String details;

    // The topology and endpointname columns are each limited to 16 characters, and details to
    // 2048.
    @Basic
    @Column(name = "topology", length = 16)
    private String topology;

    @Basic
    @Column(name = "endpointname", length = 16)
    private String endpointname;

    // With no fetch attribute, the JPA default for a many-to-one is eager, so the parent result
    // loads with each row.
    @ManyToOne
    @JoinColumn(name = "audit_result_id")
    private SvcAuditResultEntity svcAuditResult;

    // optional = true lets se_id be null, and LAZY defers loading the service element until it is
    // first read.
    @ManyToOne(fetch = FetchType.LAZY, optional = true)
    @JoinColumn(name = "se_id")
    private ServiceElementEntity svcElement;

    // As a one-to-many with no join column, this maps through a join table. OrderBy sorts the
    // loaded list by each remote entry's status, highest first. Cascade ALL carries persist and
    // remove to the entries.
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    @OrderBy(value = "status desc")
    private List<AuditResultRemoteSeEntity> remoteSEs;

    public byte getStatus() {
        return status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    /**
     * @return the topology
     */
    public String getTopology() {
        return this.topology;
    }

    /**
     * @param topology
     *            the topology to set
     */
    public void setTopology(String topology) {
        this.topology = topology;
    }

    /**
     * @return the endpointname
     */
    public String getEndpointName() {
        return this.endpointname;
    }

    /**
     * @param endpointname
     *            the endpointname to set
     */
    public void setEndPointName(String endpointname) {
        this.endpointname = endpointname;
    }

    public SvcAuditResultEntity getSvcAuditResult() {
        return svcAuditResult;
    }

    public void setSvcAuditResult(SvcAuditResultEntity svcAuditResult) {
        this.svcAuditResult = svcAuditResult;
    }

    public ServiceElementEntity getSvcElement() {
        return svcElement;
    }

    public void setSvcElement(ServiceElementEntity svcElement) {
        this.svcElement = svcElement;
    }

    // Remote audit results
    public List<AuditResultRemoteSeEntity> getRemoteSEs() {
        return this.remoteSEs;
    }

    public void setRemoteSEs(List<AuditResultRemoteSeEntity> ses) {
        this.remoteSEs = ses;
    }
}
