package net.jalnero.jmp.cems.deviceImageManager.ejb;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployJobResult;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageJobResult;
import net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageDeployJobResultEntity;
import net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImageJobResultEntity;
import net.jalnero.jmp.cmp.jobManager.JobResultDescriptionMgr;

/**
 * The Interface DeviceImageDeployJobResultMgr.
 */
public interface DeviceImageDeployJobResultMgr extends JobResultDescriptionMgr
{

	/**
	 * Retrieves a collection of DeviceDeployJobResult for the device_image_deploy_job identified
	 *
	 * @param jobId ID of image_deploy_job entry
	 * @return the job results
	 */
	PagingResult<DeviceImageDeployJobResult> getJobResults(PagingContext pctx, int jobId ) throws Exception;

	/**
	 * Retrieves a collection of device deploy results for the device_image_deploy_job identified with in the paging
	 * context
	 *
	 * @param pctx paging context
	 * @param jobId ID of image_deploy_job entry
	 * @return the job results
	 */
	PagingResult<DeviceImageDeployJobResult> getJobDetails(PagingContext pctx, int jobId ) throws Exception;
	
	/**
	 * Retrieves a collection of DeviceDeployJobResult for the device_image_deploy_job identified with i paging context
	 * and status
	 *
	 * @param jobId ID of image_deploy_job entry
	 * @param status Status of DeviceDeployJobResult entries to return
	 * @return the job results with status
	 */
	PagingResult<DeviceImageDeployJobResult> getJobResultsWithStatus(PagingContext pctx, int jobId,
			DeviceImageDeployJobResult.DeviceImageDeployStatusEnum status ) throws Exception;

	/**
	 * Retrieves a collection of DeviceDeployJobResult for the device_image_deploy_job identified
	 *
	 * @param jobId ID of image_deploy_job entry
	 * @return the job results
	 */
	Collection<DeviceImageDeployJobResult> getJobResults(int jobId);

	/**
	 * Returns the number of Device Deployment Job results for a job, that have a certain status
	 *
	 * @param jobId ID of image_deploy_job entry
	 * @param status Status of DeviceDeployJobResult entries to count
	 * @return the job result count
	 */
	int getJobResultCount(int jobId, DeviceImageDeployJobResult.DeviceImageDeployStatusEnum status);

	/**
	 * Save Device Image Deploy results.
	 *
	 * @param results the results
	 * @param jobId the job id
	 */
	void saveJobResults(Collection<DeviceImageDeployJobResult> results, int jobId);

	/**
	 * Persists a device deployment job result.
	 *
	 * @param result DeviceDeployJobResult entity to persist
	 * @param jobId ID of the job that the entity relates too
	 * @return the device image deploy job result
	 */
	DeviceImageDeployJobResult saveJobResult(DeviceImageDeployJobResult result, int jobId);

	/**
	 * Save the job result.
	 *
	 * @param jobResult the job result
	 * @param ctx the api context
	 */
	void updateJobResult(DeviceImageDeployJobResult jobResult, ApiContext ctx);
	
	/**
	 * Update Deploy job Result for renaming of ImageId and version
	 * @param jobResult the job result
	 * @param ctx the api context
	 */
	void updateDeployJobResult(DeviceImageDeployJobResult jobResult, ApiContext ctx);

	/**
	 * Bulk save job results.
	 *
	 * @param deviceImageJobResultEntities the device image job result entities
	 */
	void saveJobResultEntities( Collection<DeviceImageDeployJobResultEntity> deviceImageJobResultEntities );
    
    /**
     * Retrieves a page of device image job results for given jobId
     *
     * @param pctx the pctx
     * @param jobId the job id
     * @return the dev image job results
     * @throws Exception the exception
     */
    PagingResult<DeviceImageJobResult> getDevImageJobResults(PagingContext pctx, int jobId) throws Exception;

    /**
     * Gets the dev image job results.
     *
     * @param jobId the job id
     * @return the dev image job results
     */
    Collection<DeviceImageJobResult> getDevImageJobResults(int jobId);
    
    /**
     * Gets the devImageJobResult count.
     *
     * @param jobId the job id
     * @param status the status
     * @return the devImageJobResult count
     */
    int getDevImageJobResultCount(int jobId, DeviceImageJobResult.DeviceImageStatusEnum status);
    
    /**
     * Gets the device image deploy job result by id.
     *
     * @param id the id
     * @return the device image deploy job result by id
     */
    DeviceImageDeployJobResult getDeviceImageDeployJobResultById(int id);

    /**
     * Save Device Image job result.
     *
     * @param devImageJobResult List of Deviceimagejobresult
     * @param jobId the job id
     */
    void saveDevImageJobResults(Collection<DeviceImageJobResult> devImageJobResult, int jobId);
    
    /**
     * Update device image job result.
     *
     * @param devImageJobResult the dev image job result
     * @param ctx the ctx
     */
    void updateDeviceImageJobResult(DeviceImageJobResult devImageJobResult, ApiContext ctx);

    /**
     * Save device image job result entities.
     *
     * @param deviceImageJobResultEntities the device image job result entities
     */
    void saveDeviceImageJobResultEntities( Collection<DeviceImageJobResultEntity> deviceImageJobResultEntities );
    
    /**
     * Gets the job result count by image id.
     *
     * @param id the id
     * @param status the status
     * @return the job result count by image id
     */
    int getJobResultCountByDeviceImageID(int id, DeviceImageDeployJobResult.DeviceImageDeployStatusEnum status );
    
    /**
     * Gets the in progress jobs by device idaction type.
     *
     * @param devimageJobRes the devimage job res
     * @return the in progress jobs by device idaction type
     */
    int getInProgressJobsByDeviceIDActionType(DeviceImageDeployJobResult devimageJobRes);
    
    
    /**
	 * Returns the number of Device Image Deployment Job results for a device, that have a certain action type
	 * and status
	 * @param deviceId the device id
	 * @return the job result count
	 */
	int getJobResultCountByDeviceIDActionType(int deviceId, DeviceImageDeployJobResult.ActionTypeEnum actionTypeId, DeviceImageDeployJobResult.DeviceImageDeployStatusEnum status );
    
    /**
     * Removes the temporary job results of a job
     * 
     * @param jobId the job id
     */
    void removeTemporaryJobResults(int jobId);
    
    /**
     * Gets the deploy fail reason by job id.
     *
     * @param jobId the job id
     * @return the deploy fail reason by job id
     */
    String getDeployFailReasonByJobId(int jobId);
    
    /**
     * Removes the job results.
     *
     * @param jobId the job id
     */
    void removeJobResults(Integer jobId);
    
    /**
     * Removes the device image job result.
     *
     * @param jobId the job id
     */
    void removeDeviceImageJobResult(Integer jobId);

   
    /**
     * The getJobResultsWithStatus method is to return job results based on status
     * @return the job results with status
     */
    Map<Integer, DeviceImageDeployJobResult> getJobResultsWithStatus(int jobId, DeviceImageDeployJobResult.DeviceImageDeployStatusEnum scheduled) throws Exception;
    
    /** 
    * The getJobResultsWithStatus method is to return job results based on status
    * @return the job results with status
    */
   public List<DeviceImageDeployJobResult> getJobResultsWithStatus( DeviceImageDeployJobResult.DeviceImageDeployStatusEnum status, int advanceScheduleID);
}
