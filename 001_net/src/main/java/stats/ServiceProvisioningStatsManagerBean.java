/*
 * Stateless remote bean that runs a named JPA query through the container-injected entity manager
 * and returns its whole result list.
 */
package stats;

import java.util.List;

import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.cmp.systemService.stats.StatsManager;

@Stateless(name="ServiceProvisioningStatsManagerEJB")
@Remote(value = { StatsManager.class})

public class ServiceProvisioningStatsManagerBean
            implements StatsManager {

    @PersistenceContext private  EntityManager em;

    @Override
    public List executeStatsQuery(ApiContextInterface apiCtx,
            String namedQuery) throws Exception {
        Query query = null;

        try {

            // An unknown or invalid query name fails here; the error is printed and rethrown, so
            // query is never null when the results are fetched.
            query = em.createNamedQuery(namedQuery);

        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
        return query.getResultList();
    }
}
