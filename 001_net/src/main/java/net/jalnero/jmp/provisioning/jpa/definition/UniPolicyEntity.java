/*
 * Abstract base for UNI policies, each tied to exactly one service policy through a non-null
 * svcpolicy_id column that references that policy's id.
 */
package net.jalnero.jmp.provisioning.jpa.definition;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
public abstract class UniPolicyEntity extends OptimisticEntity {

    @ManyToOne
    @JoinColumn(name = "svcpolicy_id", referencedColumnName = "id",
            nullable = false)
    private ServicePolicyEntity servicepolicy;

    public ServicePolicyEntity getServicepolicy() {
        return this.servicepolicy;
    }

    public void setServicepolicy(ServicePolicyEntity servicepolicy) {
        this.servicepolicy = servicepolicy;
    }

    /**
     * Identity is the id alone plus an exact class match, so two instances of one subclass with
     * equal ids are equal whatever policy they hold. hashCode returns the id to stay consistent
     * with this.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UniPolicyEntity unipolicy = (UniPolicyEntity) o;
        if (id != unipolicy.id) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return id;
    }

}
