package net.jalnero.jmp.cems.configManager.ejb;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.configManager.ConfigurationException;
import net.jalnero.jmp.cems.configManager.TemplateRequestDO;
import net.jalnero.jmp.metadata.UniqueExternalID;

/**
 * Storage for per-device template results, keyed by template result id, together with their XML,
 * job id and status.
 */
public interface TemplateRequestIf {
    
    /**
     * Create new unschedule template definition.
     *
     * @param aDeviceId
     * @param aConfig
     *
     *
     * @return The rowId of the newly created change request.
     */
    public int createUnscheduledTemplateRequest(
			UniqueExternalID aDeviceId,
			byte[] aConfig);
	
    /**
     * Inserts a batch of rows and returns no ids; use the DO list or the job id to find them
     * again.
     */
    public void createTemplateRequest(List<TemplateRequestDO> aTemplateRequest);
    
    /**
     * Return template definition based on given change id
     * @param aChangeId
     * @return change request
     */
    public TemplateRequestDO getTemplateRequestById(int aChangeId);
    
    /**
     * Remove change request by given change id
     * @param aChangeId
     */
    public void removeChangeRequest(int aChangeId);

    /**
     * Set xml result for specified device to template result table
     * @param aTemplateResultId
     * @param aXmlResult
     * @throws ConfigurationException
     */
    public void setXmlResult(int aTemplateResultId, String aXmlResult, ApiContext aContext) throws ConfigurationException;
    
    /**
     * Return xml result based on given template result id
     * @param aTemplateResultId
     * @return xml result
     */
    public String getXmlResult( int aTemplateResultId );
    
    /**
     * Set xml request for specified device to template result table
     * @param aTemplateResultId
     * @param aXmlRequest
     * @throws ConfigurationException
     */
    public void setXmlRequest(int aTemplateResultId, String aXmlRequest) throws ConfigurationException;
    
    /**
     * Return xml request based on given template result id
     * @param aTemplateResultId
     * @return xml request
     */
    public String getXmlRequest( int aTemplateResultId );
    
    /**
     * Set job id for specified job to template result table
     * @param aTemplateResultId
     * @param aJobId
     * @throws ConfigurationException
     */
    public void setJobId(int aTemplateResultId, int aJobId) throws ConfigurationException;
    
    /**
     * Return job id based on given template result id
     * @param aTemplateResultId
     */
    public int getJobId(int aTemplateResultId);
    
    /**
     * Get template request entries
     * @param aJobId
     * @return PagingResult
     */
    public PagingResult<TemplateRequestDO> getTemplateRequestsByJobId(int aJobId, PagingContext aPagingContext);
    
    /**
     * Singular lookup whose name only differs from getTemplateRequestById by the plural; both take
     * one id and return one object.
     */
    public TemplateRequestDO getTemplateRequestsById(int aId);
    
    /**
     * Get template request entries
     * @param aJobId
     * @return collection of template requests
     */
    public Collection<TemplateRequestDO> getTemplateRequestsByJobId(int aJobId);
    
    /**
     * Get change request id based on given job id
     * @param aJobId
     * @return change request id
     */
    public int getChangeRequestId(int aJobId);
    
    /**
     * Set deploy status to template result
     * @param aTemplateResultId
     * @param aStatus
     */
    public void setDeployStatus(int aTemplateResultId, TemplateRequestDO.Status aStatus, ApiContext aContext);
    
    /**
     * Get statistic of template status based on given job id
     * @param aJobId
     */
    public Map<TemplateRequestDO.Status, Integer> getTemplateRequestStatusByJobId(int aJobId);
    
    /**
     * Creates a change request for an entity and returns its int id; unlike
     * createUnscheduledTemplateRequest it takes a name and no config bytes.
     */
    public int createChangeRequest(int  entityId, UniqueExternalID xid, String name);
}
