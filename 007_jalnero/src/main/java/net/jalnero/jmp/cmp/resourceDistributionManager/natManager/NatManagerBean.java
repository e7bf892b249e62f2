package net.jalnero.jmp.cmp.resourceDistributionManager.natManager;

import java.util.HashMap;
import java.util.Map;

import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.cmp.resourceDistributionManager.FabricNATConfigurationDetailMO;
import net.jalnero.jmp.cmp.resourceDistributionManager.FabricNATServiceEnum;

/**
 * Stateless bean for the NAT settings of the fabric nodes, kept in the FabricNATDBUnit; a node without a setting
 * for a service is not translated for it.
 */
@Stateless(name = "cmp.NatManagerEJB")
@Local({ NatManagerInterface.class })
public class NatManagerBean implements NatManagerInterface
{
    @PersistenceContext(unitName = "FabricNATDBUnit")
    private EntityManager em;

    @Override
    public Map<String, FabricNATConfigurationDetailMO> getNattedMap(FabricNATServiceEnum service)
    {
        // Empty, never null, when no node has a setting for the service.
        Map<String, FabricNATConfigurationDetailMO> natted = new HashMap<String, FabricNATConfigurationDetailMO>();
        // The positional parameter ?1 is bound to the enum, and JPA compares it in its stored
        // string form.
        for (FabricNATConfigurationEntity e : em.createQuery("select n from FabricNATConfigurationEntity n"
                + " where n.service = ?1", FabricNATConfigurationEntity.class).setParameter(1, service).getResultList())
        {
            // If a node has several rows for the same service, only the last one returned is kept.
            // The query sets no order, so which row wins is not fixed.
            natted.put(e.nodeName, e.toMO());
        }
        return natted;
    }
}
