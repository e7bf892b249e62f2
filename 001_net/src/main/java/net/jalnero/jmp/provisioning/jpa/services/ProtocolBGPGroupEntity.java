/*
 * JPA entity for one named BGP group, stored in ProtocolBGPGroup and owned by ProtocolBGPEntity.
 * It holds a cascade-owned, eagerly loaded set of neighbor entities, plus the multi-hop TTL, peer
 * AS number and AS-override flag. addNeighbor creates the set on first use. clone copies each
 * neighbor through its own clone and gives the copy id 0, which mirrors the parent BGP entity's
 * clone so that a cloned BGP tree shares no set or id with its source.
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
@Table(name = "ProtocolBGPGroup")
public class ProtocolBGPGroupEntity extends OptimisticEntity implements Cloneable {
    private String name;

    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private Set<ProtocolBGPGroupNeighborEntity> neighbors;

    /**
     * Defaults to 0 here, unlike the -1 default on ProtocolBGPEntity.
     */
    private int multiHopTtl;

    /**
     * Stored as a long, so AS numbers above the int range fit.
     */
    private long peer_as;
    private boolean as_override;

    /**
     * @return the name
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the neighbors
     */
    public Set<ProtocolBGPGroupNeighborEntity> getNeighbors() {
        return neighbors;
    }

    /**
     * @param neighbors the neighbors to set
     */
    public void setNeighbors(Set<ProtocolBGPGroupNeighborEntity> neighbors) {
        this.neighbors = neighbors;
    }

    /**
     * Creates the set on first use. A neighbor equal to one already present is not added twice.
     */
    public void addNeighbor(ProtocolBGPGroupNeighborEntity neighbor) {
        if (this.neighbors == null) {
            this.neighbors = new HashSet<ProtocolBGPGroupNeighborEntity>();
        }
        this.neighbors.add(neighbor);
    }

    public int getMultiHopTtl() {
        return multiHopTtl;
    }

    public void setMultiHopTtl(int ttl) {
        this.multiHopTtl = ttl;
    }

    public long getPeerAs() {
        return peer_as;
    }

    public void setPeerAs(long peerAs) {
        this.peer_as = peerAs;
    }

    public boolean getAsOverride() {
        return as_override;
    }

    public void setAsOverride(boolean asOverride) {
        this.as_override = asOverride;
    }

    @Override
    public Object clone() {
        try {
            // The shallow copy first shares the neighbor set. When the set is non-null it is
            // replaced with clones of each neighbor, and a null set stays null.
            ProtocolBGPGroupEntity newObj = (ProtocolBGPGroupEntity) super.clone();

            Collection<ProtocolBGPGroupNeighborEntity> oldBgpNeighGroups = this.getNeighbors();

            if (oldBgpNeighGroups != null) {
                HashSet<ProtocolBGPGroupNeighborEntity> newBgpNeighGroups = new HashSet<ProtocolBGPGroupNeighborEntity>();
                for (ProtocolBGPGroupNeighborEntity n : oldBgpNeighGroups) {
                    newBgpNeighGroups.add((ProtocolBGPGroupNeighborEntity) n.clone());
                }
                newObj.setNeighbors(newBgpNeighGroups);
            }

            // Gives the copy id 0 in place of the source's id, matching the other protocol entity
            // clones.
            newObj.setId(0);
            return newObj;
        } catch (CloneNotSupportedException e) {
            // Rethrows the checked exception as an InternalError, so callers never handle it.
            throw new InternalError(e.toString());
        }
    }

}
