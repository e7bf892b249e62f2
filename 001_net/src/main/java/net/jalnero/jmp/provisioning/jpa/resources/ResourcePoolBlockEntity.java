/*
 * Stores one block of a resource pool as a binary blob, keyed by pool id and block id, together
 * with the block id length and the block size. Named queries fetch a block either in full, blob
 * included, or in brief as column tuples that do not select the blob column. The unique constraint
 * on (rpid, blockid) means a lookup by both returns at most one row. Equality compares the
 * contents of the blob rather than the array reference.
 */
package net.jalnero.jmp.provisioning.jpa.resources;

import java.util.Arrays;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import net.jalnero.jmp.provisioning.jpa.common.ProvisioningJmpEntity;

@Entity
@NamedQueries({

        // Returns only the row id; callers bind rawrpid and longblockid.
        @NamedQuery(name="findRPBlockRecordIdByRPIdAndBlockId", query = "select rpblk.id from ResourcePoolBlockEntity rpblk where rpblk.rpid = :rawrpid and rpblk.blockid = :longblockid"),
        @NamedQuery(name="findBriefRPBlockRecord", query = "select rpblk.rpid, rpblk.blockid, rpblk.blockidlen, rpblk.blocksize from ResourcePoolBlockEntity rpblk where rpblk.rpid = :rawrpid and rpblk.blockid = :longblockid"),
        @NamedQuery(name="findFullRPBlockRecord", query = "select rpblk from ResourcePoolBlockEntity rpblk where rpblk.rpid = :rawrpid and rpblk.blockid = :longblockid"),
        @NamedQuery(name="findBriefRPBlocksByRPId", query = "select rpblk.rpid, rpblk.blockid, rpblk.blockidlen, rpblk.blocksize from ResourcePoolBlockEntity rpblk where rpblk.rpid = :rawrpid")
                     })
@Table(name = "ResourcePoolBlock", uniqueConstraints={ @UniqueConstraint(columnNames={"rpid","blockid"}) })
public class ResourcePoolBlockEntity extends ProvisioningJmpEntity
{
    private int rpid;
    private long blockid;
    private int blockidlen;
    private int blocksize;
    // The blob column holds up to 65535 bytes and may not be null.
    @Lob
    @Column(name = "poolblock", nullable = false, length = 65535)
    private byte[] poolblock;


    @Column(name = "rpid", nullable = false,  length = 11)
    public int getRpid() {
        return rpid;
    }

    public void setRpid(int rpid) {
        this.rpid = rpid;
    }


    @Column(name = "blockid", nullable = false,  length = 20)
    public long getBlockid() {
        return blockid;
    }

    public void setBlockid(long blockid) {
        this.blockid = blockid;
    }

    @Basic
    @Column(name = "blockidlen", nullable = false, length = 11)
    public int getBlockidlen() {
        return blockidlen;
    }

    public void setBlockidlen(int blockidlen) {
        this.blockidlen = blockidlen;
    }


    @Basic
    @Column(name = "blocksize", nullable = false, length = 11)
    public int getBlocksize() {
        return blocksize;
    }

    public void setBlocksize(int blockSize) {
        this.blocksize = blockSize;
    }


    // Returns the stored array itself, so changing it alters this entity's blob and therefore its
    // equality and hash.
    public byte[] getPoolblock() {
        return poolblock;
    }

    public void setPoolblock(byte[] poolblock) {
        this.poolblock = poolblock;
    }



    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ResourcePoolBlockEntity that = (ResourcePoolBlockEntity) o;

        if (blockid != that.blockid) return false;
        if (blockidlen != that.blockidlen) return false;
        if (blocksize != that.blocksize) return false;
        if (rpid != that.rpid) return false;
        // Arrays.equals compares the contents and treats two null blobs as equal.
        if (!Arrays.equals(poolblock, that.poolblock)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = rpid;
        result = 31 * result + (int) (blockid ^ (blockid >>> 32));
        result = 31 * result + blockidlen;
        result = 31 * result + blocksize;
        result = 31 * result + (poolblock != null ? Arrays.hashCode(poolblock) : 0);
        return result;
    }
}
