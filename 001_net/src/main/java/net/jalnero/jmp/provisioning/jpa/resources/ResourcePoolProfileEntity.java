/*
 * Maps a row of the ResourcePoolProfile table, which holds a profile name, a resource type and
 * subtype, a range type, an application order and a start and end value. The mapping annotations
 * sit on the fields rather than on the getters. Named queries list all profiles or filter them by
 * resource type, by name, or by both. The copy constructor and clone produce separate instances
 * with the same id and field values. equals and hashCode cover every field plus id, so a copy
 * compares equal to its source until one of them is changed.
 */
package net.jalnero.jmp.provisioning.jpa.resources;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.provisioning.jpa.common.ProvisioningJmpEntity;

@Entity
@NamedQueries({
        // Callers bind rawrptype for the type and profilename for the name; the mapping declares
        // no uniqueness for profile_name, so the name-only query is not limited to one row.
        @NamedQuery(name = "findAllResourcePoolProfiles", query = "select d from ResourcePoolProfileEntity d"),
        @NamedQuery(name = "findResourcePoolProfilesByRPType", query = "select rpp from ResourcePoolProfileEntity rpp where rpp.resourceType = :rawrptype"),
        @NamedQuery(name = "findResourcePoolProfileByName", query = "select rpp from ResourcePoolProfileEntity rpp where rpp.profileName = :profilename"),
		@NamedQuery(name = "findResourcePoolProfileByNameAndRPType", query = "select rpp from ResourcePoolProfileEntity rpp where rpp.profileName = :profilename and rpp.resourceType = :rawrptype")
                     })
@Table(name = "ResourcePoolProfile")
public class ResourcePoolProfileEntity extends ProvisioningJmpEntity
{
    @Basic
    @Column(name = "profile_name", nullable = false, length = 32)
    private String profileName;

    @Basic
    @Column(name = "resource_type", nullable = false, length = 32)
    private String resourceType;

    @Basic
    @Column(name = "resource_subtype", length = 7)
    private String resourceSubtype;

    // applicationOrder is a primitive long, so an unset value stays 0 even though this column is
    // not declared non-null.
    @Basic
    @Column(name = "application_order", length = 20)
    private long applicationOrder;

    @Basic
    @Column(name = "range_type", nullable = false, length = 32)
    private String rangeType;

    @Basic
    @Column(name = "start_value", nullable = false, length = 20)
    private long startValue;

    @Basic
    @Column(name = "end_value", nullable = false, length = 20)
    private long endValue;

    public ResourcePoolProfileEntity() {
        super();
    }

    public ResourcePoolProfileEntity(ResourcePoolProfileEntity original)
    {
        super();
        // Copies the inherited id and all seven fields directly, so the copy refers to the same
        // row.
        this.id = original.id;
        this.profileName = original.profileName;
        this.resourceType = original.resourceType;
        this.resourceSubtype = original.resourceSubtype;
        this.applicationOrder = original.applicationOrder;
        this.rangeType = original.rangeType;
        this.startValue = original.startValue;
        this.endValue = original.endValue;
    }


    @Override
    public ResourcePoolProfileEntity clone() {

        // The clone is built through the no-arg constructor rather than super.clone, and its
        // String fields are shared references.
        ResourcePoolProfileEntity rpeClone = new ResourcePoolProfileEntity();
        rpeClone.id = this.id;
        rpeClone.profileName = this.profileName;
        rpeClone.resourceType = this.resourceType;
        rpeClone.resourceSubtype = this.resourceSubtype;
        rpeClone.applicationOrder = this.applicationOrder;
        rpeClone.rangeType = this.rangeType;
        rpeClone.startValue = this.startValue;
        rpeClone.endValue = this.endValue;
        return rpeClone;
    }


    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourceSubtype() {
        return resourceSubtype;
    }

    public void setResourceSubtype(String resourceSubtype) {
        this.resourceSubtype = resourceSubtype;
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


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ResourcePoolProfileEntity that = (ResourcePoolProfileEntity) o;

        // Fields are compared one by one, with strings using null-aware checks; a single
        // difference, including a different id, makes two profiles unequal.
        if (id != that.id) return false;
        if (startValue != that.startValue) return false;
        if (endValue != that.endValue) return false;
        if (applicationOrder != that.applicationOrder) return false;
        if (profileName != null ? !profileName.equals(that.profileName) : that.profileName != null) return false;
        if (resourceSubtype != null ? !resourceSubtype.equals(that.resourceSubtype) : that.resourceSubtype != null)
            return false;
        if (resourceType != null ? !resourceType.equals(that.resourceType) : that.resourceType != null) return false;
        if (rangeType != null ? !rangeType.equals(that.rangeType) : that.rangeType != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + (profileName != null ? profileName.hashCode() : 0);
        result = 31 * result + (resourceType != null ? resourceType.hashCode() : 0);
        result = 31 * result + (resourceSubtype != null ? resourceSubtype.hashCode() : 0);
        result = 31 * result + (int) (applicationOrder ^ (applicationOrder >>> 32));
        result = 31 * result + (rangeType != null ? rangeType.hashCode() : 0);
        result = 31 * result + (int) (startValue ^ (startValue >>> 32));
        // Each long term folds its high 32 bits in before the cast; an endValue of 4294967301
        // gives 4294967301 ^ 1 = 4294967300, which casts to 4.
        result = 31 * result + (int) (endValue ^ (endValue >>> 32));
        return result;
    }
}
