/*
 * Persists links between a resource pool id and an id stored as meid, with one row per pair as the
 * unique constraint on (rpid, meid) requires. Named queries find, list and delete these links by
 * either side; the pool id binds to rawrpid and meid binds to rawextid. Equality depends only on
 * the pair and not on the row id.
 */
package net.jalnero.jmp.provisioning.jpa.resources;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import net.jalnero.jmp.provisioning.jpa.common.ProvisioningJmpEntity;

@Entity
@NamedQueries({
        // Because of the unique constraint, this query returns at most one row for a given pair.
        @NamedQuery(name="findRPMEAssociation", query = "select rpb from ResourcePoolBindingEntity rpb where rpb.rpid = :rawrpid and rpb.meid = :rawextid"),
        @NamedQuery(name="removeRPMEAssociation", query = "delete ResourcePoolBindingEntity rpb where rpb.rpid = :rawrpid and rpb.meid = :rawextid"),
        @NamedQuery(name="removeAllRPMEAssociationsByRPId", query = "delete ResourcePoolBindingEntity rpb where rpb.rpid = :rawrpid"),
        @NamedQuery(name="removeAllRPMEAssociationsByMEId", query = "delete ResourcePoolBindingEntity rpb where rpb.meid = :rawextid"),
        @NamedQuery(name="findRPMEAssocationsByMEId", query = "select rpb from ResourcePoolBindingEntity rpb where rpb.meid = :rawextid"),
        @NamedQuery(name="findRPMEAssocationsByRPType", query = "select rp from PersistentResourcePoolEntity rp where rp.resourceType = :rawrptype")
                     })
@Table(name = "ResourcePoolBinding", uniqueConstraints = {@UniqueConstraint(columnNames = { "rpid", "meid" })})
public class ResourcePoolBindingEntity extends ProvisioningJmpEntity
{
    private int rpid;
    private int meid;

    @Column(name = "rpid", nullable = false, length = 11)
    public int getRpid() {
        return rpid;
    }

    public void setRpid(int rpid) {
        this.rpid = rpid;
    }


    @Column(name = "meid", nullable = false, length = 11)
    public int getMeid() {
        return meid;
    }

    public void setMeid(int meid) {
        this.meid = meid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ResourcePoolBindingEntity that = (ResourcePoolBindingEntity) o;

        if (meid != that.meid) return false;
        if (rpid != that.rpid) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // The hash mixes both ids; an rpid of 3 and a meid of 7 give 3 * 31 + 7 = 100.
        int result = rpid;
        result = 31 * result + meid;
        return result;
    }

}
