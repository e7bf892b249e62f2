/*
 * Abstract base for topology policies; it owns the required one-to-one link to a service policy
 * through the svcpolicy_id column.
 */
package net.jalnero.jmp.provisioning.jpa.definition;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;

import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
public abstract class TopologyPolicyEntity extends OptimisticEntity {
    /**
     * Owning side: JPA writes svcpolicy_id from this field, not from
     * ServicePolicyEntity.topoPolicy.
     */
    @OneToOne(optional = false)
    @JoinColumn(name = "svcpolicy_id")
    private ServicePolicyEntity svcPolicy;

    public ServicePolicyEntity getSvcPolicy() {
        return svcPolicy;
    }

    public void setSvcPolicy(ServicePolicyEntity svcPolicy) {
        this.svcPolicy = svcPolicy;
    }
}
