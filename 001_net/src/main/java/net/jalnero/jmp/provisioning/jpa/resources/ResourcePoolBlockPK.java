/*
 * Holds a pool id and block id pair as a serializable value with two @Id properties, matching the
 * key columns of the block table. equals and hashCode use only these two fields.
 */
package net.jalnero.jmp.provisioning.jpa.resources;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Id;

public class ResourcePoolBlockPK implements Serializable
{
    private int rpid;
    private long blockid;

    @Column(name = "rpid", nullable = false, length = 11)
    @Id
    public int getRpid() {
        return rpid;
    }

    public void setRpid(int rpid) {
        this.rpid = rpid;
    }


    @Column(name = "blockid", nullable = false, length = 11)
    @Id
    public long getBlockid() {
        return blockid;
    }

    public void setBlockid(long blockid) {
        this.blockid = blockid;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ResourcePoolBlockPK that = (ResourcePoolBlockPK) o;

        if (blockid != that.blockid) return false;
        if (rpid != that.rpid) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = rpid;
        // The long block id folds its high half into its low half; an rpid of 2 with a blockid of
        // 5 hashes to 2 * 31 + 5 = 67.
        result = 31 * result + (int) (blockid ^ (blockid >>> 32));
        return result;
    }
}
