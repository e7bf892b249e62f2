/*
 * Holds a pool id and meid pair as a serializable value with two @Id properties, which is the
 * shape of a composite key for the binding table. equals and hashCode compare only the two ints,
 * so instances with the same pair work interchangeably as map keys.
 */
package net.jalnero.jmp.provisioning.jpa.resources;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Id;

public class ResourcePoolBindingPK implements Serializable
{
    private int rpid;
    private int meid;

    @Column(name = "rpid", nullable = false, length = 11)
    @Id
    public int getRpid() {
        return rpid;
    }

    public void setRpid(int rpid) {
        this.rpid = rpid;
    }


    @Column(name = "meid", nullable = false, length = 11)
    @Id
    public int getMeid() {
        return meid;
    }

    public void setMeid(int eid) {
        this.meid = eid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ResourcePoolBindingPK that = (ResourcePoolBindingPK) o;

        if (meid != that.meid) return false;
        if (rpid != that.rpid) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = rpid;
        result = 31 * result + meid;
        return result;
    }
}
