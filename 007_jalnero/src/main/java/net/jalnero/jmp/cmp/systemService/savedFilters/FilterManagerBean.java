/*
 * Serves saved filters from the SavedFilterDBUnit, running one JPQL query per call and converting
 * each SavedFilterEntity to a SavedFiltersMO.
 */
package net.jalnero.jmp.cmp.systemService.savedFilters;

import java.util.ArrayList;

import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.PagingContext;

/**
 * Stateless bean for the users' saved filters, kept in the SavedFilterDBUnit.
 */
@Stateless(name = "cmp.systemService.FilterManagerEJB")
@Remote({ FilterManager.class })
public class FilterManagerBean implements FilterManager
{
    @PersistenceContext(unitName = "SavedFilterDBUnit")
    private EntityManager em;

    /** the public filters of the page state and the user's own, favourites first */
    @Override
    public ArrayList<SavedFiltersMO> getAllSavedFiltersByUser(int userId, String state, PagingContext pagingContext)
    {
        ArrayList<SavedFiltersMO> filters = new ArrayList<SavedFiltersMO>();
        // Rows must have the given state and be either public or owned by userId; e.g. another
        // user's public filter and the caller's private one on the same state both appear.
        // Favourites sort first, then name.
        for (SavedFilterEntity e : em.createQuery("select f from SavedFilterEntity f where f.state = ?1"
                + " and (f.visibility = ?2 or f.userId = ?3) order by f.favourite desc, f.name", SavedFilterEntity.class)
                .setParameter(1, state).setParameter(2, SavedFiltersMO.VISIBILITY_PUBLIC).setParameter(3, userId)
                .getResultList())
        {
            // Conversion keeps the query's order.
            filters.add(e.toMO());
        }
        // An empty list, never null, when no row matches.
        return filters;
    }
}
