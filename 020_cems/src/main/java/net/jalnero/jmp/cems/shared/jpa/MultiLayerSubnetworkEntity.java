/*
 * Persists a subnetwork that groups managed elements, termination points and topological links
 * through many-to-many associations, read and written by plain getters and setters.
 */
package net.jalnero.jmp.cems.shared.jpa;

import java.util.Collection;

import javax.persistence.Entity;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

@Entity
@Table(name = "MultiLayerSubnetwork")
public class MultiLayerSubnetworkEntity extends CommonResourceInfoEntity {
    /**
     * Owning side, so edits to this collection update its join table.
     */
    @ManyToMany
    private Collection<ManagedElementEntity> mes;
    @ManyToMany
    private Collection<TerminationPointEntity> tps;
    /**
     * Inverse side: the join rows belong to TopologicalLinkEntity.associatedWith, so changing only
     * this collection is not written to the database.
     */
    @ManyToMany(mappedBy = "associatedWith")
    private Collection<TopologicalLinkEntity> topoLinks;

    public Collection<ManagedElementEntity> getMes() {
        return mes;
    }

    public void setMes(Collection<ManagedElementEntity> mes) {
        this.mes = mes;
    }

    public Collection<TerminationPointEntity> getTps() {
        return tps;
    }

    public void setTps(Collection<TerminationPointEntity> tps) {
        this.tps = tps;
    }

    public Collection<TopologicalLinkEntity> getTopoLinks() {
        return topoLinks;
    }

    public void setTopoLinks(Collection<TopologicalLinkEntity> topoLinks) {
        this.topoLinks = topoLinks;
    }

}
