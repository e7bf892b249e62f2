/*
 * JPA entity for the ResourcePoolRange table. Each row is a numeric start/end range that belongs
 * to a resource pool through rpid, and carries a name, a type and an application order. Three
 * named queries read every range, read the ranges of one pool, or bulk-delete the ranges of one
 * pool. The copy constructor and clone() both copy every field, the inherited id included, so a
 * copy is equal to its source under equals() and hashCode().
 */
package net.jalnero.jmp.provisioning.jpa.resources;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.provisioning.jpa.common.ProvisioningJmpEntity;

/**
 * The two rpid-based queries both bind the parameter named rawrpid. The delete is a JPQL bulk
 * delete, so it runs directly in the database and does not update entities already loaded in the
 * persistence context.
 */
@Entity
@NamedQueries(value = {
        @NamedQuery(name = "findAllResourcePoolRanges", query = "select d from ResourcePoolRangeEntity d"),
        @NamedQuery(name = "findResourcePoolRangesByRPId", query = "select rpr from ResourcePoolRangeEntity rpr where rpr.rpid = :rawrpid"),
        @NamedQuery(name = "removeResourcePoolRangesByRPId", query = "delete ResourcePoolRangeEntity rpr where rpr.rpid = :rawrpid")
})
@Table(name="ResourcePoolRange")
public class ResourcePoolRangeEntity extends ProvisioningJmpEntity {

    // This is a primitive int, so an entity that never had setRpid called holds 0 rather than
    // null.
    @Column(name = "rpid", nullable = false, length=11)
    private int rpid;

    @Basic
    @Column(name = "range_name", length=32)
    private String rangeName;

    // The primitive long defaults to 0 when unset.
    @Basic
    @Column(name = "application_order", length=20)
    private long applicationOrder;

    @Basic
    @Column(name = "range_type", nullable = false, length=32)
    private String rangeType;

    @Basic
    @Column(name = "start_value", nullable = false, length=20)
    private long startValue;

    @Basic
    @Column(name = "end_value", nullable = false, length=20)
    private long endValue;

    public ResourcePoolRangeEntity() {
        super();
    }

    // Copies the inherited id as well, so the new object stands for the same row as r rather than
    // a new one.
    public ResourcePoolRangeEntity(ResourcePoolRangeEntity r) {
        this.id = r.id;
        this.rpid = r.rpid;
        this.rangeName = r.rangeName;
        this.applicationOrder = r.applicationOrder;
        this.rangeType = r.rangeType;
        this.startValue = r.startValue;
        this.endValue = r.endValue;
    }

    // Builds a fresh instance instead of calling super.clone(). Like the copy constructor it keeps
    // the id, unlike the clone() of the connectivity entities in this package, which resets the id
    // to 0.
    public ResourcePoolRangeEntity clone() {
        ResourcePoolRangeEntity rpeClone = new ResourcePoolRangeEntity();
        rpeClone.id = this.id;
        rpeClone.rpid = this.rpid;
        rpeClone.rangeName = this.rangeName;
        rpeClone.applicationOrder = this.applicationOrder;
        rpeClone.rangeType = this.rangeType;
        rpeClone.startValue = this.startValue;
        rpeClone.endValue = this.endValue;
        return rpeClone;
    }
    
    public int getRpid() {
        return rpid;
    }

    public void setRpid(int rpid) {
        this.rpid = rpid;
    }

   

    public String getRangeName() {
        return rangeName;
    }

    public void setRangeName(String rangeName) {
        this.rangeName = rangeName;
    }

    public long getApplicationOrder() {
        return applicationOrder;
    }

    public void setApplicationOrder(long applicationOrder) {
        this.applicationOrder = applicationOrder;
    }

    public String getRangeType() {
        return rangeType;
    }

    public void setRangeType(String rangeType) {
        this.rangeType = rangeType;
    }

    public long getStartValue() {
        return startValue;
    }

    public void setStartValue(long startValue) {
        this.startValue = startValue;
    }

    public long getEndValue() {
        return endValue;
    }

    public void setEndValue(long endValue) {
        this.endValue = endValue;
    }

    // The exact runtime class must match, so an instance of a subclass never equals a plain
    // ResourcePoolRangeEntity. Every own field and the inherited id take part in the comparison.
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        ResourcePoolRangeEntity that = (ResourcePoolRangeEntity) o;

        if (id != that.id)
            return false;
        if (rpid != that.rpid)
            return false;
        if (startValue != that.startValue)
            return false;
        if (endValue != that.endValue)
            return false;
        if (applicationOrder != that.applicationOrder)
            return false;
        if (rangeName != null ? !rangeName.equals(that.rangeName) : that.rangeName != null)
            return false;
        if (rangeType != null ? !rangeType.equals(that.rangeType) : that.rangeType != null)
            return false;

        return true;
    }

    // Combines the fields in 31-multiplier order. Each long is folded by XOR-ing its high and low
    // 32 bits. For example, applicationOrder = 4294967296 gives 4294967296 ^ 1 = 4294967297, which
    // casts to the int 1.
    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + rpid;
        result = 31 * result + (rangeName != null ? rangeName.hashCode() : 0);
        result = 31 * result + (int) (applicationOrder ^ (applicationOrder >>> 32));
        result = 31 * result + (rangeType != null ? rangeType.hashCode() : 0);
        result = 31 * result + (int) (startValue ^ (startValue >>> 32));
        result = 31 * result + (int) (endValue ^ (endValue >>> 32));
        return result;
    }
}
