/*
 * Persists a mesh group row under a unique name constraint, holding a neighbor string, a peer flag
 * and an optional link to a VPLS entity; plain getters and setters read and write the three
 * fields.
 */
package net.jalnero.jmp.cems.shared.jpa;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.xml.bind.annotation.XmlTransient;

@Entity
@Table(name = "MeshGroup", uniqueConstraints = {
        @UniqueConstraint(columnNames = "name") })
public class MeshGroupEntity extends CommonResourceInfoEntity {
    @Basic
    private String neighbor;
    @Basic
    private Boolean peerAsALL;

    // Loaded lazily, may be null, and left out of XML binding, so marshalled output carries no
    // VPLS.
    @XmlTransient
    @ManyToOne(fetch = FetchType.LAZY, optional = true)
    private VPLSEntity vpls;

    public String getNeighbor() {
        return neighbor;
    }

    public void setNeighbor(String neighbor) {
        this.neighbor = neighbor;
    }

    public Boolean getPeerAsALL() {
        return peerAsALL;
    }

    public void setPeerAsALL(Boolean peerAsALL) {
        this.peerAsALL = peerAsALL;
    }

    public VPLSEntity getVpls() {
        return vpls;
    }

    public void setVpls(VPLSEntity vpls) {
        this.vpls = vpls;
    }

}
