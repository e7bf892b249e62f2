/*
 * JPA entity for the stored outcome of one audit command, kept in the FACmdResult table. It
 * records the command's name, description, status, message and type, and it owns a collection of
 * attribute entities. Each row links to the AuditResultRemoteSeEntity it belongs to through se_id.
 * The named query returns every result for one remote service element, ordered by command type.
 */
package net.jalnero.jmp.provisioning.jpa.services;

import java.util.Collection;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.OptimisticEntity;
import net.jalnero.jmp.provisioning.service.functional.audit.FACmdTypes;
import net.jalnero.jmp.provisioning.service.functional.audit.FAStatus;

@Entity
@Table(name = "FACmdResult")
@NamedQueries({
        // Binds :rseid to the remote service element id and sorts by the persisted cmdType value
        // in ascending order.
        @NamedQuery(name = "net.jalnero.jmp.provisioning.jpa.FACmdResultEntity.findCmdResultByRemoteSeId", query = "select model from FACmdResultEntity model where model.remoteSe.id = :rseid order by model.cmdType asc"),
})


public class FACmdResultEntity extends OptimisticEntity {

    @Basic
    private String cmdName;

    @Basic
    private String description;

    @Basic
    private FAStatus status;
    
    @Basic
    private String msg;

    @Basic
    private FACmdTypes cmdType;

    // Cascade ALL makes persist, merge and remove of a result carry over to its attributes. The
    // collection is lazy, so touching it after the persistence context closes may fail. With no
    // mappedBy, the JPA default for this unidirectional one-to-many is a join table.
    @OneToMany(cascade = {CascadeType.ALL}, fetch = FetchType.LAZY)
    private Collection<FACmdResultAttributeEntity> attrs;

    // Owning side of the link to the remote service element. The named query navigates through
    // this field as remoteSe.id.
    @ManyToOne
    @JoinColumn(name="se_id")
    private AuditResultRemoteSeEntity remoteSe;


    // JPA requires this no-argument constructor to build instances when it loads rows.
    public FACmdResultEntity() {
    }

    public String getCmdName() {
        return cmdName;
    }

    public void setCmdName(String cname) {
        this.cmdName = cname;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String desc) {
        this.description = desc;
    }

    public FAStatus getStatus() {
        return status;
    }

    public void setStatus(FAStatus st) {
        this.status = st;
    }

    public String getMsg() {
    	return msg;
    }
    
    public void setMsg(String msg){
    	this.msg = msg;
    }
    
    
    public FACmdTypes getCmdType() {
        return cmdType;
    }

    public void setCmdType(FACmdTypes ct) {
        this.cmdType = ct;
    }

    public Collection<FACmdResultAttributeEntity> getAttributes() {
        return attrs;
    }

    public void setAttributes(Collection<FACmdResultAttributeEntity> ats) {
        this.attrs = ats;
    }

    public AuditResultRemoteSeEntity getRemoteSe() {
        return remoteSe;
    }

    public void setRemoteSe(AuditResultRemoteSeEntity rse) {
        this.remoteSe = rse;
    }
}
