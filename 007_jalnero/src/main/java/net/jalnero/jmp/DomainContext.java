/*
 * Holds the domain scope of a request: the current domain id, an optional set of domain ids to
 * filter by, and an access mode that defaults to SELECT. The copy constructor copies all three
 * fields, and equals and hashCode compare all three, so two contexts with the same values are
 * interchangeable as hash keys.
 */
package net.jalnero.jmp;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class DomainContext implements Serializable {

    private static final long serialVersionUID = -1316332854565573462L;
    
    public enum AccessMode {
        CONTAINER,   
        ASSOCIATION, 
        ALL,          
        SELECT,
        FULL_ACCESS,
        ALL_INCLUSIVE_ACCESS
    }
    /**
     * Starts at 0 rather than null, though the setter can still make it null; equals and hashCode
     * both handle that case.
     */
    Integer currentDomainId = 0;
    Set<Integer> filterDomainIds = null;
    AccessMode accessMode = AccessMode.SELECT;
    
    public DomainContext() {
    }
    
    /**
     * The filter set is shared by reference, not cloned, so an id added through either context
     * shows up in both.
     */
    public DomainContext(DomainContext ctx) {
        this.filterDomainIds = ctx.filterDomainIds;
        this.accessMode = ctx.accessMode;
        this.currentDomainId = ctx.currentDomainId;
    }

    /**
     * @return the filterDomainIds
     */
    public Collection<Integer> getFilterDomainIds() {
        return filterDomainIds;
    }

    /**
     * @param filterDomainIds the filterDomainIds to set
     */
    public void setFilterDomainIds(Set<Integer> filterDomainIds) {
        this.filterDomainIds = filterDomainIds;
    }
    
    /**
     * @param domainId
     */
    public void addFilterDomainId(int domainId) {
        // The set is created lazily with capacity 1, so getFilterDomainIds returns null, not an
        // empty collection, until the first id is added.
        if( filterDomainIds == null)
            filterDomainIds = new HashSet<Integer>(1);
        // Duplicate ids are absorbed by the set; adding 5 twice leaves one entry.
        filterDomainIds.add(domainId);
    }

    /**
     * @return the accessMode
     */
    public AccessMode getAccessMode() {
        return accessMode;
    }

    /**
     * @param accessMode the accessMode to set
     */
    public void setAccessMode(AccessMode accessMode) {
        this.accessMode = accessMode;
    }

    /**
     * @return the currentDomainId
     */
    public Integer getCurrentDomainId() {
        return currentDomainId;
    }

    /**
     * @param currentDomainId the currentDomainId to set
     */
    public void setCurrentDomainId(Integer currentDomainId) {
        this.currentDomainId = currentDomainId;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the 31-multiplier combination; each null field contributes 0, which matches the
        // null handling in equals.
        result = prime * result + ((accessMode == null) ? 0 : accessMode.hashCode());
        result = prime * result + ((currentDomainId == null) ? 0 : currentDomainId.hashCode());
        result = prime * result + ((filterDomainIds == null) ? 0 : filterDomainIds.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        
        DomainContext other = (DomainContext) obj;
        if (accessMode != other.accessMode) return false;
        if (currentDomainId == null) {
            if (other.currentDomainId != null) return false;
        } else if (!currentDomainId.equals(other.currentDomainId))
            return false;
        if (filterDomainIds == null) {
            if (other.filterDomainIds != null) return false;
        } else if (!filterDomainIds.equals(other.filterDomainIds))
            return false;
        return true;
    }
}
