/*
 * Declares the remote EJB contract for service requests: creating them from endpoints or for
 * decommission, audit, partial delete and forced deploy, then validating, deploying, auditing,
 * querying, paging and deleting them by Identifier. It also covers post-deployment and error
 * handling on activation results, on top of the state handling inherited from MOStateManager. As a
 * remote interface, arguments and results cross the call boundary by value, so callers get copies
 * rather than shared objects.
 */
package net.jalnero.jmp.provisioning.servicerequest.session;

import java.util.List;

import javax.ejb.Remote;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.systemService.paradigm.MOStateManager;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.common.ServiceRequest;
import net.jalnero.jmp.provisioning.servicerequest.ActivationElement;
import net.jalnero.jmp.provisioning.servicerequest.ServiceActivationResult;
import net.jalnero.jmp.provisioning.servicerequest.ServiceAuditResult;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestException;
import net.jalnero.jmp.provisioning.servicerequest.dto.ServiceElementType;

@Remote
public interface ServiceRequestManager extends MOStateManager {
	/**
	 * Takes the common ServiceRequest type, while the post-processing and exception-handling
	 * methods below take the dto ServiceRequest; the dto type is written out in full because both
	 * share a simple name.
	 */
	public Identifier createServiceRequestFromServiceEndpoints(ServiceRequest serviceRequest) throws Exception;
	public Identifier createDecommissionServiceRequest(Identifier elementId, String properties);
	public Identifier createAuditServiceRequest(Identifier elementId);
	public ServiceAuditResult auditServiceRequest(Identifier serviceRequestId);
	public ServiceAuditResult auditServiceRequest(Identifier serviceRequestId, ApiContextInterface apiContext);
	public Object getDetachedSrEntity(Identifier serviceRequestId);
	/**
	 * Across a remote call the passed result is a copy, so only the returned
	 * ServiceActivationResult carries changes back to the caller.
	 */
	public ServiceActivationResult deploymentPostProcessing(Identifier serviceRequestId, String postFixString, ServiceActivationResult serviceActivationResult, net.jalnero.jmp.provisioning.servicerequest.dto.ServiceRequest dtoServiceRequest, String svcReqType, ApiContextInterface apiContext) throws ServiceRequestException;
	public void handleSdeException(Identifier serviceRequestId, ServiceActivationResult serviceActivationResult, net.jalnero.jmp.provisioning.servicerequest.dto.ServiceRequest dtoServiceRequest, ApiContextInterface apiContext);
	public void handleValidatationSdeException(Identifier serviceRequestId, ServiceActivationResult serviceActivationResult, net.jalnero.jmp.provisioning.servicerequest.dto.ServiceRequest dtoServiceRequest, ApiContextInterface apiContext);
	public void deleteServiceRequestById(Identifier serviceRequestId, ApiContextInterface context) throws Exception;
	/**
	 * Results are paged through PagingContext and wrapped in a PagingResult, whereas
	 * getServiceRequestsByProperty returns an unpaged List matched on one property name and value.
	 */
	public PagingResult<ServiceRequest> getAllServiceRequests(PagingContext context) throws ServiceRequestException;
	@SuppressWarnings("rawtypes")
	public List<ServiceRequest> getServiceRequestsByProperty(String propertyName, String propertyValue);
	public ServiceRequest getServiceRequestById(Identifier serviceRequestId) throws ServiceRequestException;
	public boolean isServiceRequestNameinUse(String serviceRequestName);
	public ServiceRequest getGenericServiceRequestProperties(Identifier serviceRequestId) throws ServiceRequestException;
	/**
	 * This overload adds a ScheduleContext to the one-argument form further down, and
	 * validateServiceRequestById takes the same two arguments.
	 */
	public ServiceActivationResult deployServiceRequestById(Identifier serviceRequestId, ScheduleContext scheduleContext) throws ServiceRequestException;
	public ServiceActivationResult validateServiceRequestById(Identifier serviceRequestId, ScheduleContext scheduleContext) throws ServiceRequestException;
	/**
	 * The element is given as a plain int here and in saveActivationJobResults, while the other
	 * element ids in this interface are Identifier values.
	 */
	public PagingResult<ActivationElement> getActivationJobResults(PagingContext context, int elementId) throws Exception;
	public void saveActivationJobResults(ServiceActivationResult result, int elementId, ApiContext context);
	public ServiceActivationResult deployServiceRequestById(Identifier serviceRequestId) throws ServiceRequestException;
	public void setState(Identifier serviceRequestId, String state);
	public ServiceElementType getModifiedServiceElement(Identifier serviceRequestId, Identifier elementId, int elementIndex);
	
	/**
	 * Returns a raw List, so callers must cast its elements because the element type is not
	 * stated.
	 */
	public List getAllServiceRequestsStateCountStatistics(ApiContext context) throws Exception;
	public boolean isServiceOrdersBasedOnSpecificServiceDefinition(String serviceDefId) throws Exception;
	public Identifier createDeletePartialServiceRequest(int elementType, String properties);
	public Identifier createForceDepolyServiceRequest(Identifier merId, String properties) throws Exception;
	
	
}
