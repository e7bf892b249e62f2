/*
 * JPA entity for one named OSPF area, stored in ProtocolOSPFArea. It owns two eagerly loaded,
 * cascade-persisted sets: area interfaces and sham-link remote endpoints. addInterface creates the
 * interface set on first use. The sham-link set is replaced only as a whole through its setter.
 * clone builds a deep copy by cloning every member of both sets and gives the copy id 0.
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
@Table(name = "ProtocolOSPFArea")
public class ProtocolOSPFAreaEntity extends OptimisticEntity implements Cloneable {
    private String name;

    /**
     * Cascade ALL ties the interfaces' lifecycle to the area. Eager fetch loads them with it.
     */
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private Set<ProtocolOSPFAreaInterfaceEntity> interfaces;

    /**
     * Same cascade and fetch rules as the interfaces. This set has no add helper, so callers must
     * supply the whole set.
     */
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private Set<ProtocolOSPFAreaShamlinkRemoteEntity> shamLinkRemote;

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
     * @return the interfaces
     */
    public Set<ProtocolOSPFAreaInterfaceEntity> getInterfaces() {
        return interfaces;
    }

    /**
     * @param intfs the interfaces to set
     */
    public void setInterfaces(Set<ProtocolOSPFAreaInterfaceEntity> intfs) {
        this.interfaces = intfs;
    }

    /**
     * Creates the set on first use. A duplicate by equals and hashCode is ignored.
     */
    public void addInterface(ProtocolOSPFAreaInterfaceEntity intf) {
        if (this.interfaces == null) {
            this.interfaces = new HashSet<ProtocolOSPFAreaInterfaceEntity>();
        }
        this.interfaces.add(intf);
    }

    /**
     * @return the shamLinkRemote
     */
    public Set<ProtocolOSPFAreaShamlinkRemoteEntity> getShamLinkRemote() {
        return shamLinkRemote;
    }

    public void setShamLinkRemote(Set<ProtocolOSPFAreaShamlinkRemoteEntity> shamlinkRemote) {
        this.shamLinkRemote = shamlinkRemote;
    }

    @Override
    public Object clone() {
        try {
            // super.clone leaves both sets shared with the source. Each non-null set is swapped
            // below for a fresh set of member clones, and a null set stays null. The two steps are
            // independent, so their order does not matter.
            ProtocolOSPFAreaEntity newObj = (ProtocolOSPFAreaEntity) super.clone();

            Collection<ProtocolOSPFAreaShamlinkRemoteEntity> shamlinks = this.getShamLinkRemote();

            if (shamlinks != null) {
                HashSet<ProtocolOSPFAreaShamlinkRemoteEntity> newShamlinks = new HashSet<ProtocolOSPFAreaShamlinkRemoteEntity>();
                for (ProtocolOSPFAreaShamlinkRemoteEntity n : shamlinks) {
                	newShamlinks.add((ProtocolOSPFAreaShamlinkRemoteEntity) n.clone());
                }
                newObj.setShamLinkRemote(newShamlinks);
            }

            Collection<ProtocolOSPFAreaInterfaceEntity> protoOSPFintf = this.getInterfaces();
            if (protoOSPFintf != null) {
                HashSet<ProtocolOSPFAreaInterfaceEntity> newIntfs = new HashSet<ProtocolOSPFAreaInterfaceEntity>();
                for (ProtocolOSPFAreaInterfaceEntity n : protoOSPFintf) {
                	newIntfs.add((ProtocolOSPFAreaInterfaceEntity) n.clone());
                }
                newObj.setInterfaces(newIntfs);
            }

            // The copy takes id 0 instead of the source's id, like every nested clone it now
            // holds.
            newObj.setId(0);
            return newObj;
        } catch (CloneNotSupportedException e) {
            // Wraps the checked exception in an unchecked InternalError.
            throw new InternalError(e.toString());
        }
    }
}
