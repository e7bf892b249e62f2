/*
 * JPA entity for one candidate interface, by name and numeric address, that can carry a loopback
 * address for a pre-staged device. Rows belong to PreStageJobResultEntity.selectableLoopbacks, and
 * the link is stored in this class's preStageJobResult field.
 */
package net.jalnero.jmp.provisioning.jpa.prestaging;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.ManagedObject;
import net.jalnero.jmp.metadata.OptimisticEntity;

/**
 * Represents the names of interfaces that can have an ip address assigned by provisioning job entity.
 */
@Entity
@Table(name = "PreStageJobResultInterface")
@ManagedObject(value = "net.jalnero.jmp.provisioning.networkinventory.PreStageDevice", createMetadata=false)
public class PreStageJobResultInterfaceEntity extends OptimisticEntity {
    
    @Basic
    private String interfaceName;
    
    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String lIntfname) {
        interfaceName = lIntfname;
    }

    /**
     * Null until set; unlike the parent's management address there is no -1 default.
     */
    @Basic
    private Long ipAddress;
    
    public Long getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(Long loopbackIpAddress) {
        this.ipAddress = loopbackIpAddress;
    }

    /**
     * With optional=true a row can exist without a parent, but it then sits in no parent's
     * loopback list. The parent is loaded eagerly along with it.
     */
    @ManyToOne(fetch=FetchType.EAGER, optional=true)
    private PreStageJobResultEntity preStageJobResult;

    public PreStageJobResultEntity getPreStageJobResult() {
        return preStageJobResult;
    }

    public void setPreStageJobResult(PreStageJobResultEntity parent) {
        this.preStageJobResult = parent;
    }

}
