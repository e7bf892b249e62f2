package net.jalnero.jmp.cems.configManager.template.deployment.ejb;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.configManager.ConfigurationException;
import net.jalnero.jmp.cems.configManager.TemplateRequestDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.metadata.UniqueExternalID;

public interface TemplateRequestIf {
	/**
	 * Store the XML request and xml instance in template request
	 * @param extUid unique external ID identifier 
	 * @param dataEx XML request data
	 * @return internal ID to get the template request
	 */
	int createUnscheduledTemplateRequest(UniqueExternalID extUid, byte[] dataEx);
	/**
	 * Populate the template request information
	 * @param request
	 */
	void createTemplateRequest(List<TemplateRequestDO> request);
	/**
	 * Get template request object by the internal ID
	 * @return the template request
	 */
	TemplateRequestDO getTemplateRequestById(int templReqId);
	
    /**
     * Removes the change request with this id.
     */
    void removeChangeRequest(int changeRequestId); 
	/**
	 * Set the template running xml instance in the device template request 
	 * @param templReqId for loading the device template request
	 * @param runningXml instance
	 */
	void setXmlResult(int templReqId, String runningXml, ApiContext ctx) throws ConfigurationException;
	/**
	 * Get the template running xml instance
	 * @return String xml instance
	 */
	String getXmlResult(int templReqId);
	/**
	 * Set the xml request of the template request
	 * @param templReqId id of the template request
	 * @param xmlRequest xml request
	 */
	void setXmlRequest(int templReqId, String xmlRequest) throws ConfigurationException;
	/**
	 * Get the xml request
	 * @return xmlRequest
	 */
	String getXmlRequest(int templReqId);
	/**
	 * Set the job id for processing the template request
	 * @param jobId of the job processing the request
	 */
	void setJobId(int templReqId, int jobId) throws ConfigurationException;
	/**
	 * Get the job identification
	 * @return jobId number
	 */
	int getJobId(int templReqId);
	/**
	 * Set the change request id
	 * @param crId of the object 
	 */
	void setCrId(int templReqId, int crId) throws ConfigurationException; 
	
	/**
	 * Finds the deploy entity id for this job and device pair.
	 */
	int getTemplateDeployEntityIdByJobIdDeviceId(int jobId, int deviceId);
	/**
	 * Get paging list of template requests by job
	 * @param jobId
	 * @param paging
	 * @return PagingResult list of template requests
	 */
	PagingResult<TemplateRequestDO> getTemplateRequestsByJobId(int jobId, PagingContext paging);
	/**
	 * Filters the paged requests of a job by status.
	 */
	PagingResult<TemplateRequestDO> getTemplateRequestsByJobIdStatus(int jobId, TemplateRequestDO.Status status, PagingContext paging); 
	
	/**
	 * Despite the parameter name, this returns a single request.
	 */
	TemplateRequestDO getTemplateRequestsById(int jobId);
	
	/**
	 * Get list of template requests by job
	 * @param jobId
	 * @return collection of template requests
	 */
	Collection<TemplateRequestDO> getTemplateRequestsByJobId(int jobId);

	/**
	 * @param id of the template request
	 * @return int with the change request
	 */
	public int getChangeRequestId (int id);
	
	/**
	 * Records the deploy status of a single template request.
	 */
	public void setDeployStatus(int templateRequest, TemplateRequestDO.Status fail, ApiContext context);
	
	 /**
	  * Counts the requests of the job in each status.
	  */
	 Map<TemplateRequestDO.Status,Integer> getTemplateRequestStatusByJobId(int jobId);
	 
	 /**
	  * Creates a change request for the device within the job, and returns its id.
	  */
	 int createChangeRequest(int jobId, String templReq, DeviceDO dev, String pckType);
	 
	/**
	 * Stores a single request and returns its id.
	 */
	int createTemplateRequest(TemplateRequestDO ctr);
	/**
	 * Removes job id references and returns the affected ids.
	 */
	List<Integer> cleanupJobIDReferences(List<Integer> jobIds);
	
	/**
	 * Clears job references held by template device associations.
	 */
	Collection<Integer>  cleanupTemplateDeviceAssociationJobIDReferences(List<Integer> jobIds);
	
	/**
	 * Clears job references held by change requests.
	 */
	Collection<Integer>  cleanupChangeRequestJobIDReferences(List<Integer> jobIds);
}
