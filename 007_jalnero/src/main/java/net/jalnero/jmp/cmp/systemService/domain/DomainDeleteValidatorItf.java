package net.jalnero.jmp.cmp.systemService.domain;

import java.util.Collection;

import net.jalnero.jmp.ApiContext;

public interface DomainDeleteValidatorItf {
	
	
	/**
	 * 
	 * @param domainId id of the domain to be deleted.
	 * @param context the user context that contains information about the logged in user.
	 * @return a list deleteDomainJobResultMO objects. If the return value is null, then no objects are dependent on the
	 * domain being deleted. If the validator desires to terminate the check at any point, then it can add a null
	 * to the result and immediately return. The caller will stop evaluating and just return the current result.
	 */
	Collection<DeleteDomainJobResultMO> validateDelete(int domainId, ApiContext context);
}
