/*
 * Maps a row of the ResourcePool table to a JPA entity and converts it to and from the
 * ResourcePool domain object. A ResourcePool enters through the constructor that copies its fields
 * and leaves the lock status null. buildResourcePool turns a loaded row back into a ResourcePool
 * that is marked persistent. The copy constructor and clone give separate instances with the same
 * field values, lockStatus included. equals and hashCode use id and the pool fields but leave
 * lockStatus out, so two rows that differ only in lock status compare equal.
 */
package net.jalnero.jmp.provisioning.jpa.resources;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.provisioning.jpa.common.ProvisioningJmpEntity;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.Identifier;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.ResourcePool;

@Entity
@NamedQueries({
        // Callers of findResourcePoolByRPId must bind the pool id to the parameter rawrpid;
        // findAllResourcePools takes no parameters.
        @NamedQuery(name = "findAllResourcePools", query = "select d from PersistentResourcePoolEntity d"),
        @NamedQuery(name = "findResourcePoolByRPId", query = "select rp from PersistentResourcePoolEntity rp where rp.id = :rawrpid")
                     })
@Table(name = "ResourcePool")
public class PersistentResourcePoolEntity extends ProvisioningJmpEntity
{
    private String poolName;
    private String resourceType;
    private String resourceSubtype;
    private long fixedPrefix;
    private int fixedPrefixLen;
    private long poolSize;
    private String description;
    // Lock status is carried through copies and clones but plays no part in equals or hashCode.
    private String lockStatus;

    public PersistentResourcePoolEntity() {
        super();
    }

    public PersistentResourcePoolEntity(PersistentResourcePoolEntity original)
    {
        super();
        // id is inherited from ProvisioningJmpEntity and is assigned directly, so the copy refers
        // to the same row as the original.
        this.id = original.id;
        this.poolName = original.poolName;
        this.resourceType = original.resourceType;
        this.resourceSubtype = original.resourceSubtype; 
        this.fixedPrefix = original.fixedPrefix;
        this.fixedPrefixLen = original.fixedPrefixLen;
        this.poolSize = original.poolSize;
        this.description = original.description;
        this.lockStatus = original.lockStatus;
    }

    public PersistentResourcePoolEntity(ResourcePool rpdo)
    {
        super();
        this.id = rpdo.getId();
        this.poolName = rpdo.getPoolName();
        this.resourceType = rpdo.getResourceType();
        this.resourceSubtype = rpdo.getResourceSubtype(); 
        this.fixedPrefix = rpdo.getFixedPrefix();
        this.fixedPrefixLen = rpdo.getFixedPrefixLen();
        this.poolSize = rpdo.getPoolSize();
        this.description = rpdo.getDescription();
        // A pool built from a ResourcePool starts with no lock status, and it keeps none unless
        // setLockStatus is called later.
        this.lockStatus = null;
    }


    @Override
    public PersistentResourcePoolEntity clone() {

        // A new instance is built through the no-arg constructor instead of super.clone, so no
        // CloneNotSupportedException can arise; the String fields are shared references.
        PersistentResourcePoolEntity rpeClone = new PersistentResourcePoolEntity();
        rpeClone.id = this.id;
        rpeClone.poolName = this.poolName;
        rpeClone.resourceType = this.resourceType;
        rpeClone.resourceSubtype = this.resourceSubtype;
        rpeClone.fixedPrefix = this.fixedPrefix;
        rpeClone.fixedPrefixLen = this.fixedPrefixLen;
        rpeClone.poolSize = this.poolSize;
        rpeClone.description = this.description;
        rpeClone.lockStatus = this.lockStatus;
        return rpeClone;
    }

    @Basic
    @Column(name = "pool_name")
    public String getPoolName() {
        return poolName;
    }

    public void setPoolName(String poolName) {
        this.poolName = poolName;
    }


    @Basic
    @Column(name = "resource_type", nullable = false, length = 30)
    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }


    @Basic
    @Column(name = "resource_subtype", length = 7)
    public String getResourceSubtype() {
        return resourceSubtype;
    }

    public void setResourceSubtype(String resourceSubtype) {
        this.resourceSubtype = resourceSubtype;
    }


    @Basic
    @Column(name = "fixedprefix", nullable = false, length = 20)
    public long getFixedPrefix() {
        return fixedPrefix;
    }

    public void setFixedPrefix(long fixedPrefix) {
        this.fixedPrefix = fixedPrefix;
    }


    @Basic
    @Column(name = "fixedprefixlen", nullable = false, length = 11)
    public int getFixedPrefixLen() {
        return fixedPrefixLen;
    }

    public void setFixedPrefixLen(int fixedPrefixlen) {
        this.fixedPrefixLen = fixedPrefixlen;
    }

    @Basic
    @Column(name = "pool_size",  nullable = false,  length = 20)
    public long getPoolSize() {
        return poolSize;
    }

    public void setPoolSize(long poolSize) {
        this.poolSize = poolSize;
    }


    @Basic
    @Column(name = "description")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    @Basic
    @Column(name = "lockstatus", length = 16)
    public String getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(String lockStatus) {
        this.lockStatus = lockStatus;
    }



    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PersistentResourcePoolEntity that = (PersistentResourcePoolEntity) o;

        // Fields are compared one by one, and strings use null-aware checks, so two pools with
        // null descriptions match each other but not a pool that has a description.
        if (id != that.id) return false;
        if (fixedPrefix != that.fixedPrefix) return false;
        if (fixedPrefixLen != that.fixedPrefixLen) return false;
        if (poolSize != that.poolSize) return false;
        if (description != null ? !description.equals(that.description) : that.description != null) return false;
        if (poolName != null ? !poolName.equals(that.poolName) : that.poolName != null) return false;
        if (resourceSubtype != null ? !resourceSubtype.equals(that.resourceSubtype) : that.resourceSubtype != null)
            return false;
        if (resourceType != null ? !resourceType.equals(that.resourceType) : that.resourceType != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + (poolName != null ? poolName.hashCode() : 0);
        result = 31 * result + (resourceType != null ? resourceType.hashCode() : 0);
        result = 31 * result + (resourceSubtype != null ? resourceSubtype.hashCode() : 0);
        // Each long field folds its high 32 bits into its low 32 bits before the cast; for a
        // fixedPrefix of 4294967296 the term is 4294967296 ^ 1, which casts to 1.
        result = 31 * result + (int) (fixedPrefix ^ (fixedPrefix >>> 32));
        result = 31 * result + (fixedPrefixLen ^ (fixedPrefixLen >>> 32));
        result = 31 * result + (int) (poolSize ^ (poolSize >>> 32));
        result = 31 * result + (description != null ? description.hashCode() : 0);
        return result;
    }

    public ResourcePool buildResourcePool()
    {
        ResourcePool rpDO = new ResourcePool();
        // The identifier and the plain id both come from getId, so the two views of the pool id
        // agree.
        rpDO.setIdentifier(new Identifier(this.getId()));
        // Pool size is narrowed to int for the item count; a size of 5000000000 is capped, while
        // setPoolSize below keeps the full long.
        rpDO.setNumItems((int)Math.min(this.getPoolSize(), Integer.MAX_VALUE));
        rpDO.setId(this.getId());
        rpDO.setPoolName(this.getPoolName());
        rpDO.setPoolSize(this.getPoolSize());
        rpDO.setResourceType(this.getResourceType());
        // This call must come after setResourceType, because it reads the type string back from
        // rpDO to derive the pool type.
        rpDO.setType(ResourcePool.convertString2RPType(rpDO.getResourceType()));
        rpDO.setResourceSubtype(this.getResourceSubtype());
        rpDO.setDescription(this.getDescription());
        rpDO.setFixedPrefixLen(this.getFixedPrefixLen());
        rpDO.setFixedPrefix(this.getFixedPrefix());
        // The result is flagged as already stored and carries no source profile name.
        rpDO.markPersistent();
        rpDO.setSourceProfileName(null);
        return rpDO;
    }

}
