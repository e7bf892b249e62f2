/*
 * Abstract JPA entity base that adds an optional one-to-one link to a ServicePolicyEntity, joined
 * through the svcpolicy_id column, to subclasses built on OptimisticEntity.
 */
package net.jalnero.jmp.provisioning.jpa.definition;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;

import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
public abstract class ConnectivityPolicyEntity extends OptimisticEntity {
    /**
     * Optional, so a subclass row may have a null svcpolicy_id and getSvcPolicy then returns null.
     */
    @OneToOne(optional = true)
    @JoinColumn(name = "svcpolicy_id")
    private ServicePolicyEntity svcPolicy;

    public ServicePolicyEntity getSvcPolicy() {
        return svcPolicy;
    }

    public void setSvcPolicy(ServicePolicyEntity svcPolicy) {
        this.svcPolicy = svcPolicy;
    }
}
