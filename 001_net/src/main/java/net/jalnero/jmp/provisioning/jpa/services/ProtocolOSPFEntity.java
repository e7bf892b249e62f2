/*
 * Maps an OSPF protocol configuration to the ProtocolOSPF table, with optimistic versioning
 * inherited from OptimisticEntity. String settings and a version enum sit beside a set of area
 * entities that load eagerly and cascade with the parent. clone returns a copy that holds its own
 * clones of each area and has its id reset to 0.
 */
package net.jalnero.jmp.provisioning.jpa.services;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.OptimisticEntity;
import net.jalnero.jmp.provisioning.serviceelement.l3vpn.ProtocolOSPFVersion;

@Entity
@Table(name = "ProtocolOSPF")
public class ProtocolOSPFEntity extends OptimisticEntity implements Cloneable {

    // The OSPF domain id; kept apart from the inherited Integer domainId of the RBAC domain.
    private String ospfDomainId;

    private String _import;

    private String export;

    /**
     * EnumType.STRING stores the constant's name, so reordering ProtocolOSPFVersion constants is
     * harmless, but renaming one leaves existing rows holding a name that no longer matches.
     */
    @Enumerated(EnumType.STRING)
    private ProtocolOSPFVersion ospfProtocolVer;

    private String shamLinkLocal;

    /**
     * With no mappedBy or join column, JPA maps this one-to-many through a join table; cascade ALL
     * carries persist, merge and remove of the parent to every area.
     */
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private Set<ProtocolOSPFAreaEntity> areas;

    public String getOSPFDomainId() {
        return ospfDomainId;
    }

    public void setOSPFDomainId(String domainId) {
        this.ospfDomainId = domainId;
    }

    public String getImport() {
        return _import;
    }

    public void SetImport(String _import) {
        this._import = _import;
    }

    public String getExport() {
        return export;
    }

    public void setExport(String ex) {
        this.export = ex;
    }

    public ProtocolOSPFVersion getOspfProtocolVer() {
        return ospfProtocolVer;
    }

    public void setOspfProtocolVer(ProtocolOSPFVersion ospfProtoVer) {
        this.ospfProtocolVer = ospfProtoVer;
    }

    public String getShamLinkLocal() {
        return shamLinkLocal;
    }

    public void setShamLinkLocal(String shamLinkLocal) {
        this.shamLinkLocal = shamLinkLocal;
    }

    public Set<ProtocolOSPFAreaEntity> getAreas() {
        return this.areas;
    }

    public void setAreas(Set<ProtocolOSPFAreaEntity> areas) {
        this.areas = areas;
    }

    /**
     * A set passed to setAreas is kept by reference, so adding here also changes the caller's set;
     * an area equal to one already held is not added twice.
     */
    public void addArea(ProtocolOSPFAreaEntity area) {
        if (this.areas == null) {
            this.areas = new HashSet<ProtocolOSPFAreaEntity>();
        }
        this.areas.add(area);
    }

    @Override
    public Object clone() {
        try {
            // super.clone copies fields shallowly, so without the loop below the copy and this
            // entity would share one area set.
            ProtocolOSPFEntity newObj = (ProtocolOSPFEntity) super.clone();

            // deep copy
            Collection<ProtocolOSPFAreaEntity> ospfAreaEntitys = this.getAreas();
            // A null area set stays null in the copy, because the shallow copy already holds null.
            if (ospfAreaEntitys != null) {
                HashSet<ProtocolOSPFAreaEntity> ospfAreaEntity = new HashSet<ProtocolOSPFAreaEntity>();
                for (ProtocolOSPFAreaEntity n : ospfAreaEntitys) {
                    ospfAreaEntity.add((ProtocolOSPFAreaEntity) n.clone());
                }
                newObj.setAreas(ospfAreaEntity);
            }

            newObj.setId(0);
            return newObj;
        } catch (CloneNotSupportedException e) {
            // Shouldn't hit this
            throw new InternalError(e.toString());
        }
    }
}
