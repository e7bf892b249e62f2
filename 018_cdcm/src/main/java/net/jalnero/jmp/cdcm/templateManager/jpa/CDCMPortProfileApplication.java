/*
 * Ties one CDCMTemplate to the devices it is applied to. Each application owns its CDCMDevice
 * rows, which in turn own their port associations. The static helper runs a named query that
 * reports, for each template name, how many port names are assigned through these applications.
 */
package net.jalnero.jmp.cdcm.templateManager.jpa;

import java.util.Collection;
import java.util.List;

import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.ManagedObject;
import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
@NamedQueries(value = {
        @NamedQuery(name = CDCMPortProfileApplication.QUERY_GET_PORT_PROFILE_APPLICATION_DETAILS,
                query = "Select pp.name, count(ppa.portName) from CDCMTemplate as pp, "
                        + "CDCMPortProfileApplication as p, CDCMDevice as d, CDCMPortToProfileAssociation as ppa where "
                        + "pp.id = p.portProfile.id and p.id = d.profile.id and "
                        + "d.id = ppa.device.id group by pp.name")
})
@ManagedObject("net.jalnero.jmp.cdcm.provisionManager.CDCMPortToProfileMapInfo")
@Table(name = "CDCMPortProfileApplication")
public class CDCMPortProfileApplication extends OptimisticEntity {

    public static final String CLASSNAME = "net.jalnero.jmp.cdcm.templateManager.jpa.CDCMPortProfileApplication";
    public static final String QUERY_GET_PORT_PROFILE_APPLICATION_DETAILS =
            "net.jalnero.jmp.cdcm.templateManager.jpa.CDCMPortProfileApplication.getPortProfileApplicationDetails";

    // Required one-to-one: every application must point at exactly one template.
    @OneToOne(optional = false)
    private CDCMTemplate portProfile;

    @OneToMany(cascade = {CascadeType.ALL}, mappedBy = "profile")
    private Collection<CDCMDevice> devices;

    public CDCMTemplate getPortProfile() {
        return portProfile;
    }

    public void setPortProfile(CDCMTemplate portProfile) {
        this.portProfile = portProfile;
    }

    public Collection<CDCMDevice> getDevices() {
        return devices;
    }

    public void setDevices(Collection<CDCMDevice> devices) {
        this.devices = devices;
    }

    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public static List<Object[]> getPortProfileApplicationDetails(final EntityManager em) {
        return em.createNamedQuery(
                QUERY_GET_PORT_PROFILE_APPLICATION_DETAILS).getResultList();
    }
}
