/*
 * Persists a role type with a description and a many-to-many collection of resources holding that
 * role. The add, remove and clear helpers create or guard the collection so callers need not check
 * for null, and findRoleByType finds a role by its type with the positional named query.
 */
package net.jalnero.jmp.cems.shared.jpa;

import java.util.ArrayList;
import java.util.Collection;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.ManyToMany;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.NoResultException;
import javax.persistence.Query;
import javax.persistence.Table;

import net.jalnero.jmp.cems.inventory.ResourceRole;
import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
@NamedQueries(
        @NamedQuery(name = "findResourceRoleByRoleType",
                query = "select r from ResourceRoleEntity r where r.roleType = ?1"))
@Table(name = "ResourceRole")
public class ResourceRoleEntity extends OptimisticEntity {

    /**
     * Owning side of the join; the helpers change only this collection, nothing on the resource
     * side.
     */
    @ManyToMany
    private Collection<CommonResourceInfoEntity> resource;

    private ResourceRole.RoleEnum roleType;
    private String description;

    public Collection<CommonResourceInfoEntity> getResource() {
        return resource;
    }

    public void setResource(Collection<CommonResourceInfoEntity> resource) {
        this.resource = resource;
    }

    /**
     * Creates the list on first add; the same resource can be added twice.
     */
    public void addResource(CommonResourceInfoEntity resource) {
        if (this.resource == null)
            this.resource = new ArrayList<CommonResourceInfoEntity>();
        this.resource.add(resource);
    }

    /**
     * Removes one matching occurrence by equals; does nothing when the list was never created.
     */
    public void removeResource(CommonResourceInfoEntity resource) {
        if (this.resource != null)
            this.resource.remove(resource);
    }

    public void clearAllResource() {
        if (this.resource != null)
            this.resource.clear();
    }

    @Basic
    public ResourceRole.RoleEnum getRoleType() {
        return roleType;
    }

    public void setRoleType(ResourceRole.RoleEnum roleType) {
        this.roleType = roleType;
    }

    @Basic
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns null when no row has this type; if several do, getSingleResult throws
     * NonUniqueResultException, which is not caught and reaches the caller.
     */
    public static ResourceRoleEntity findRoleByType(EntityManager em, ResourceRole.RoleEnum roleType) {

        ResourceRoleEntity roleEntity = null;
        try {
            Query q = em.createNamedQuery("findResourceRoleByRoleType");
            q.setParameter(1, roleType);
            roleEntity = (ResourceRoleEntity) q.getSingleResult();
        } catch (NoResultException e) {
            // no role of this type; return null
        }
        return roleEntity;
    }

}
