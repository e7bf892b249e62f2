/*
 * Stateless EJB, exposed remotely as StatsManager, that runs a named JPA query chosen by the
 * caller and returns its untyped result list. The container injects the EntityManager, and the
 * name passed in must match a named query known to its persistence unit.
 */
package net.jalnero.jmp.cems.shared.ejb;

import java.util.List;

import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.cmp.systemService.stats.StatsManager;

/**
 * Statistics manager that executes named stats queries
 *
 */
@Stateless(name = "CemsStatsManagerEJB")
@Remote(StatsManager.class)
public class CemsStatsManagerBean implements StatsManager {

    @PersistenceContext 
    private EntityManager em;

    /* (non-Javadoc)
     * @see net.jalnero.jmp.cmp.systemService.stats.StatsManager#executeStatsQuery(net.jalnero.jmp.ApiContextInterface, java.lang.String)
     */
    @SuppressWarnings("rawtypes")
    @Override
    public List executeStatsQuery(ApiContextInterface apiCtx, String namedQuery) throws Exception 
    {
        Query query = null;
        try 
        {
            // A failure to create the query, for example an unknown name, is printed and then
            // rethrown unchanged to the caller.
            query = em.createNamedQuery(namedQuery);
        }catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
        return query.getResultList();
    }

}
