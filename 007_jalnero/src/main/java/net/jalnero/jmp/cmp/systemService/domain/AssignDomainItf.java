/*
 * Serializable service contract for assigning or moving objects into a target domain. It offers
 * three forms: one object synchronously with an atomic flag; a list of object ids of one type,
 * with counts returned in AssignmentStautsReport; or one object asynchronously as a Future, with
 * callback descriptors.
 */
package net.jalnero.jmp.cmp.systemService.domain;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.Future;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cmp.systemService.paradigm.AssignDomainCallbackInfo;
import net.jalnero.jmp.exception.JMPException;

public interface AssignDomainItf extends Serializable {

    public AssignDomainReport assignToDomain(int objectId, int targetDomainId,
            Boolean atomic, Boolean isMove, ApiContext context) throws JMPException,JMPMoveDisallowedException;
    
    public AssignmentStautsReport assignToDomain(int targetId,List<Integer>objectIds,
    	String type, Boolean isMove, ApiContext context) throws JMPException, JMPMoveDisallowedException;

	public Future<AssignDomainReport> assignToDomainAsync(final int toDomain,
			final int moid, final Boolean isMove,
			final List<AssignDomainCallbackInfo> callback, final ApiContext context) throws JMPException;
}
