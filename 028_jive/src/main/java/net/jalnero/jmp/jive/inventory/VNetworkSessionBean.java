/*
 * Reads every stored virtual network and returns each one as a VNetworkMO that carries only its id
 * and host name.
 */
package net.jalnero.jmp.jive.inventory;

import java.util.ArrayList;
import java.util.Collection;

import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * Stateless bean for the virtual networks kept in the VirtualControlDBUnit.
 */
@Stateless(name = "jmp.virtualControl.VNetworkSessionBean")
@Local({ VNetworkManagerIfc.class })
public class VNetworkSessionBean implements VNetworkManagerIfc {

    @PersistenceContext(unitName = "VirtualControlDBUnit")
    private EntityManager em;

    @Override
    public Collection<VNetworkMO> getAvailableVNetworks() {
        Collection<VNetworkMO> networks = new ArrayList<VNetworkMO>();
        // Results are ordered by id, so callers get a stable order; lastSync is not copied. An
        // empty table gives an empty collection, not null.
        for (VNetworkEntity e : em.createQuery("select n from VNetworkEntity n order by n.id", VNetworkEntity.class)
                .getResultList()) {
            VNetworkMO mo = new VNetworkMO();
            mo.setId(e.id);
            mo.setHostname(e.hostname);
            networks.add(mo);
        }
        return networks;
    }
}
