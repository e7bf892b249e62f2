/*
 * Runs a named JPA query chosen by the caller against the EMSInternalPersistenceUnit and returns
 * its full result list; the api context argument is not read.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;

import java.util.List;

import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.cmp.systemService.stats.StatsManager;

@Stateless(name = "CemsStatsManagerEJB")
@Remote(StatsManager.class)
public class CemsStatsManagerBean implements StatsManager {

    @PersistenceContext(unitName = "EMSInternalPersistenceUnit")
    private EntityManager em;


    @Override
    public List executeStatsQuery(ApiContextInterface apiCtx, String namedQuery) throws Exception {

        Query query = null;
        try {
            // A name with no matching named query fails here; the stack trace is printed and the
            // same exception is rethrown, so getResultList is reached only with a built query.
            query = em.createNamedQuery(namedQuery);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }

        return query.getResultList();
    }

}
