package net.jalnero.jmp.provisioning.networkinventory.ejb;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.provisioning.jpa.prestaging.PreStageJobResultEntity;
import net.jalnero.jmp.provisioning.jpa.prestaging.PreStageJobResultIntRoleAssignEntity;
import net.jalnero.jmp.provisioning.networkinventory.ImportMHGResult;
import net.jalnero.jmp.provisioning.networkinventory.InterfaceRoleAssignment;
import net.jalnero.jmp.provisioning.networkinventory.PreStageDevice;
import net.jalnero.jmp.provisioning.networkinventory.PreStageDeviceAssignment;
import net.jalnero.jmp.provisioning.networkinventory.PreStageDeviceDiscovery;

public interface PreStageJobResultManager {

    /**
     * Save the job result.
     *
     * @param deviceData PreStage device data will be save as jobResult.
     */
    public void saveJobResult(PreStageDevice deviceData, int cmpJobId, ApiContext apiContext);

    /**
     * Save the discover job result
     *
     * @param deviceData PreStage device discover data will be saved.
     */
    public void saveDiscoveryJobResult(PreStageDeviceDiscovery deviceData, int cmpJobId,
            ApiContext apiContext);

    /**
     * Save the Job Result for MHG Import job.
     *
     * @param mhgResultData the data related to mhg import.
     */
    public void saveImportMHGJobResult(List<ImportMHGResult> mhgResultData, int cmpJobId,
            ApiContext apiContext);

    /**
     * Get the Discovered Device List with paging context
     *
     * @param paging context and the required CMP jobId.
     * @return The paging result of discover device List is returned.
     */
    public PagingResult<PreStageDeviceDiscovery> getDiscoveryJobResults(PagingContext context,
            int cmpJobId) throws Exception;

    /**
     * Get the Imported MHG Job Result with paging context
     *
     * @param paging context and the required CMP jobId.
     * @return The paging result of imported device List is returned.
     */
    public PagingResult<ImportMHGResult> getImportMHGJobResults(PagingContext context, int jobId)
            throws Exception;

    /**
     * Get the job result entities for the given result ids.
     */
    public Collection<PreStageJobResultEntity> getJobResultEntities(Collection<Integer> resultIds);

    /**
     * Get the assignment details of a job.
     */
    public Map<Integer, String> getAssignmentJobDetails(Collection<Integer> vidList);

    /**
     * Set the assignment flag for the specified ids.
     */
    public void setAssignmentFlag(Collection<Integer> resultIds, ApiContext cxt);

    /**
     * Get a jobResult (single)
     *
     * @param jobResultId
     * @return job result
     */
    public PreStageDevice getJobResult(int jobResultId);

    /**
     * Get a jobResult with a list of job result ids
     *
     * @param jobResultId list
     * @return job result collection.
     */
    public Collection<PreStageDevice> getJobResults(List<Integer> jobResultIds);

    /**
     * Get the job results by paging context.
     *
     * @param PagingContext
     * @param cmpJobId
     * @return PagingResult
     */
    public PagingResult<PreStageDevice> getJobResults(PagingContext context, int cmpJobId)
            throws Exception;

    /**
     * Get the assignment job results with paging context
     *
     * @param PagingContext
     * @param cmpJobId
     * @return PagingResult
     */
    public PagingResult<PreStageDeviceAssignment> getAssignmentJobResults(PagingContext context,
            int cmpJobId) throws Exception;

    /**
     * Save the Assignment job result.
     *
     * @param jobResultEntity PreStage device data, role and interface will be save as one jobResult.
     */
    public void saveAssignmentJobResult(int cmpJobId, PreStageJobResultEntity jobResultEntity,
            String interface1, String interface2, ApiContext apiContext) throws Exception;

    /**
     * Get interface role assignment for a job result id.(With paging)
     *
     * @param PagingContext
     * @param jobResultId
     * @return PagingResult
     */
    public PagingResult<InterfaceRoleAssignment> getInterfaceRoleAssignments(PagingContext context,
            int jobResultId) throws Exception;

    /**
     * Get interface role assignment for a job result id.
     *
     * @param jobResultId
     * @return Collection<InterfaceRoleAssignment>
     */
    public Collection<InterfaceRoleAssignment> getInterfaceRoleAssignments(int jobResultId)
            throws Exception;

    /**
     * Get the interfaceRoleAssignments of a jobresultId
     * 
     * @param jobResultId
     * @return interface role assignment collection
     */
    public Collection<PreStageJobResultIntRoleAssignEntity> getInterfaceRoleAssignmentEntities(
            int jobResultId) throws Exception;

    /**
     * Returns the number of jobresults related to a job.
     * 
     * @param jobId
     * @return no of jobresults
     */
    public int getJobResultCount(int jobId);

    /**
     * Update a list of job results
     *
     * @param Collection<PreStageDevice>
     * @param ApiContext
     */
    public void updateJobResults(Collection<PreStageDevice> jobResults, ApiContext apiContext)
            throws Exception;

    /**
     * Delete job results.
     */
    public void deleteJobResults(Collection<Integer> resultIds, ApiContext cxt);

    /**
     * Delete job results of a job.
     */
    public void deleteJobResults(int jobId, ApiContext cxt);

    /**
     * Set the unassigned flag for a list of jobResults.
     *
     * @param List<Integer> ids
     * @return void
     */
    public void setUnAssignmentFlag(List<Integer> vidList);

    /**
     * Set the unassigned flag for all jobResults.
     *
     * @return void
     */
    public void setUnAssignmentFlag();

    /**
     * Clean up role discover job results.
     *
     * @return void
     */
    public void cleanUpRoleDiscoveryJobResults();
}
