/*
 * JPA entity for a BGP configuration block, stored in ProtocolBGP. It owns a set of BGP group
 * entities, which are cascade-persisted and eagerly loaded, plus maxPrefix and multiHopTtl values
 * that start at -1. addGroup creates the set on first use. clone deep-copies the groups through
 * each group's own clone and sets the copy's id to 0.
 */
package net.jalnero.jmp.provisioning.jpa.services;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
@Table(name = "ProtocolBGP")
public class ProtocolBGPEntity extends OptimisticEntity implements Cloneable {
    /**
     * With cascade ALL, saving or removing this entity also saves or removes its groups. Eager
     * fetch loads them together with the parent.
     */
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private Set<ProtocolBGPGroupEntity> groups;

    /**
     * @return the groups
     */
    public Set<ProtocolBGPGroupEntity> getGroups() {
        return groups;
    }

    /**
     * @param groups the groups to set
     */
    public void setGroups(Set<ProtocolBGPGroupEntity> groups) {
        this.groups = groups;
    }

    /**
     * Creates the set on first use. A group that is equal to one already present, by its equals
     * and hashCode, is not added again.
     */
    public void addGroup(ProtocolBGPGroupEntity group) {
        if (this.groups == null) {
            this.groups = new HashSet<ProtocolBGPGroupEntity>();
        }
        this.groups.add(group);
    }

    /**
     * Starts at -1, and multiHopTtl does too, so a value that was never set can be told apart from
     * 0.
     */
    int maxPrefix = -1;

    public int getMaxPrefix() {
        return maxPrefix;
    }

    public void setMaxPrefix(int maxPrefix) {
        this.maxPrefix = maxPrefix;
    }

    private int multiHopTtl = -1;

    public int getMultiHopTtl() {
        return this.multiHopTtl;
    }

    public void setMultiHopTtl(int ttl) {
        this.multiHopTtl = ttl;
    }

    @Override
    public Object clone() {
        try {
            // super.clone leaves the copy sharing this object's groups set. The set is replaced
            // below, so that changes to the copy do not touch the original.
            ProtocolBGPEntity newObj = (ProtocolBGPEntity) super.clone();
            Collection<ProtocolBGPGroupEntity> bgpGroups = this.getGroups();

            if (bgpGroups != null) {
                HashSet<ProtocolBGPGroupEntity> newBgpGroups = new HashSet<ProtocolBGPGroupEntity>();
                for (ProtocolBGPGroupEntity n : bgpGroups) {
                    newBgpGroups.add((ProtocolBGPGroupEntity) n.clone());
                }
                // Runs only when the source has groups. A null set stays null in the copy.
                newObj.setGroups(newBgpGroups);
            }

            // The copy carries id 0 instead of the source's id, so the two are not the same row.
            newObj.setId(0);
            return newObj;
        } catch (CloneNotSupportedException e) {
            // Turns the checked exception into an unchecked InternalError, so clone() needs no
            // throws clause.
            throw new InternalError(e.toString());
        }
    }
}
