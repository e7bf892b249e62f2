/*
 * Contract taking a category, a collection of row ids and a domain id and answering with a
 * Boolean; DomainACInfImpl answers it with a JPQL query.
 */
package net.jalnero.jmp.cmp.systemService.domain;

import java.util.Collection;

public interface DomainACInf {
	public Boolean isInCurrentDomain(String category, Collection<Integer> rowId, int currentDomainId);
}
