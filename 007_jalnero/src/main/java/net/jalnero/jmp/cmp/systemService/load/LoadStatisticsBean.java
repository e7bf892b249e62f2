/*
 * Reads the load statistics rows from the LoadStatisticsDBUnit and hands them out as
 * LoadStatisticsMO objects, letting a caller-supplied LoadStatFilter pick which ones come back in
 * creation order.
 */
package net.jalnero.jmp.cmp.systemService.load;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.exception.JMPRuntimeException;

/**
 * Stateless bean for the load statistics: the resources whose load is counted, kept in the LoadStatisticsDBUnit.
 */
@Stateless(name = "cmp.LoadStatisticsEJB")
@Local({ LoadStatisticsInterfaceLocal.class })
public class LoadStatisticsBean implements LoadStatisticsInterfaceLocal
{
    // Container-injected entity manager bound to the LoadStatisticsDBUnit persistence unit; the
    // queries of this bean run through it.
    @PersistenceContext(unitName = "LoadStatisticsDBUnit")
    private EntityManager em;

    @Override
    public LoadStatisticsMO getResource(String resourceId)
    {
        throw new UnsupportedOperationException();
    }

    /** the resources the filter takes */
    @Override
    public List<LoadStatisticsMO> getAllResources(LoadStatFilter loadStatisticsFilter)
    {
        // A fresh list each call, so the caller may change it without touching the stored rows.
        List<LoadStatisticsMO> resources = new ArrayList<LoadStatisticsMO>();
        // Ordering by creationTimestamp returns the oldest resource first, and the filter keeps
        // that order.
        for (LoadStatisticsEntity e : em.createQuery("select r from LoadStatisticsEntity r order by r.creationTimestamp",
                LoadStatisticsEntity.class).getResultList())
        {
            // Each row is converted before filtering, since the filter judges LoadStatisticsMO
            // objects, not entities.
            LoadStatisticsMO mo = e.toMO();
            try
            {
                // A null filter takes every resource.
                if (loadStatisticsFilter == null || loadStatisticsFilter.filter(mo))
                {
                    resources.add(mo);
                }
            }
            catch (Exception ex)
            {
                // Any failure in the filter aborts the whole listing as an unchecked
                // JMPRuntimeException naming the resource, so a caller never gets a partial list.
                throw new JMPRuntimeException("Cannot filter the load statistics resource " + e.resourceId, ex);
            }
        }
        // Empty when there are no rows or the filter rejects all of them.
        return resources;
    }

    @Override
    public void createResource(LoadStatisticsMO loadStatisticsMO)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateResource(String resourceId, LoadStatisticsResourceUpdater loadStatisticsUpdater)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void replaceResouce(LoadStatisticsMO loadStatisticsMO)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteResource(String resourceId)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteResources(Collection<String> resourceIds)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteResources(LoadStatFilter loadStatisticsFilter)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public MaxMemSizeMO getLimits(String ipAddress)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteLimits(String ipAddress)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public long getReservedMemory()
    {
        throw new UnsupportedOperationException();
    }
}
