/*
 * Checks entities' domainId against a domain using JPQL text built from the category, which must
 * be an entity name with id and domainId attributes.
 */
package net.jalnero.jmp.cmp.systemService.domain;

import java.util.Collection;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

public class DomainACInfImpl implements DomainACInf {
    private EntityManager em;

    public DomainACInfImpl(EntityManager em) {
        this.em = em;
    }

    @Override
    public Boolean isInCurrentDomain(String category, Collection<Integer> rowIds, int currentDomainId) {
        if (category == null)
            return false;
        String queryStr =
            new StringBuilder().append("select e.id from ").append(category).append(" e where e.id in (:list) and ")
                    .append("e.domainId != :id ").toString();
        Query qu = em.createQuery(queryStr);
        qu.setParameter("list", rowIds);
        qu.setParameter("id", currentDomainId);
        List results = qu.setMaxResults(1).getResultList();
        if (results.size() > 0)
            return false;
        return true;
    }

    /**
     * The given rows that lie in the given domain.
     */
    public List<Integer> filteredDomainIds(String category, Collection<Integer> rowIds, int currentDomainId) {
        // Unlike isInCurrentDomain, this does not check for a null category before putting it into
        // the query text.
        String queryStr =
            new StringBuilder().append("select e.id from ").append(category).append(" e where e.id in (:list) and ")
                    .append("e.domainId = :id ").toString();
        Query qu = em.createQuery(queryStr);
        qu.setParameter("list", rowIds);
        qu.setParameter("id", currentDomainId);
        return qu.getResultList();
    }

}
