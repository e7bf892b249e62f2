/*
 * Persists a VPLS instance on a device, with its numeric and text settings as plain columns and
 * its sites and mesh groups as cascaded children. Name and deviceName together are unique.
 * beforeUnmarshal fills only deviceName, from the custom parameters, and does not read the parent.
 */
package net.jalnero.jmp.cems.shared.jpa;

import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.xml.bind.annotation.XmlTransient;

import net.jalnero.jmp.metadata.JaxbCustomParms;

@Entity
@Table(name="VPLS",
    uniqueConstraints = @UniqueConstraint(columnNames={"name", "deviceName"}))

public class VPLSEntity extends CommonResourceInfoEntity {

    // Fields without annotations are still mapped by JPA as basic columns. The int and boolean
    // fields default to 0 and false until they are set.
    private int     macTableSize;
    private int     interfaceMacLimit;
    private boolean noTunnelServices;
    private int     vplsId;
    private String  neighbor;
    private int     siteRange;

    // The utf8_general_ci collation makes device-name comparisons case-insensitive, unlike the
    // utf8_bin columns of the VLAN tables. Device names that differ only in case therefore count
    // as the same device for the unique constraint.
    @XmlTransient
    @Column(columnDefinition="VARCHAR(255) COLLATE utf8_general_ci")
    private String deviceName;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getMacTableSize() {
        return macTableSize;
    }

    public void setMacTableSize(int macTableSize) {
        this.macTableSize = macTableSize;
    }

    public int getInterfaceMacLimit() {
        return interfaceMacLimit;
    }

    public void setInterfaceMacLimit(int interfaceMacLimit) {
        this.interfaceMacLimit = interfaceMacLimit;
    }

    public boolean getNoTunnelServices() {
      return noTunnelServices;
    }

    public void setNoTunnelServices(boolean noTunnelServices) {
      this.noTunnelServices = noTunnelServices;
    }

    public int getVplsId() {
        return vplsId;
    }

    public void setVplsId(int vplsId) {
        this.vplsId = vplsId;
    }

    public String getNeighbor() {
        return neighbor;
    }

    public void setNeighbor(String neighbor) {
        this.neighbor = neighbor;
    }

    public int getSiteRange() {
        return siteRange;
    }

    public void setSiteRange(int siteRange) {
        this.siteRange = siteRange;
    }

    // SiteEntity and MeshGroupEntity each own the link through their vpls field. Cascade ALL
    // covers persist, merge and remove of the children in these collections.
    @OneToMany(cascade=CascadeType.ALL, mappedBy="vpls")
    private Collection<SiteEntity> sites;

    public Collection<SiteEntity> getSites() {
        return sites;
    }

    public void setSites(Collection<SiteEntity> sites) {
        this.sites = sites;
    }

    @OneToMany(cascade=CascadeType.ALL, mappedBy="vpls")
    private Collection<MeshGroupEntity> meshGroups;

    public Collection<MeshGroupEntity> getMeshGroups() {
        return meshGroups;
    }

    public void setMentneshGroups(Collection<MeshGroupEntity> meshGroups) {
        this.meshGroups = meshGroups;
    }

    @Override
    public void beforeUnmarshal(Object parent, JaxbCustomParms custom) {
        setDeviceName(custom.getDeviceName());
    }
}
