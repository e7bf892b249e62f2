/*
 * Callback contract for domain assignment: one method validates the objects and returns a report,
 * the other performs the assignment under an ApiContext.
 */
package net.jalnero.jmp.cmp.systemService.domain;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.exception.JMPException;

public interface AssignDomainCallbackItf {

    public AssignDomainValidationReport validateObjectAssignment(DomainAssignInfo objectsToAssign);
	
	public void processAssignment(DomainAssignInfo assignInfo, ApiContext context) throws JMPException;
	
}
