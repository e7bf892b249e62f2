/*
 * Declares the service contract for consolidated configs, which are identified by int ids. It
 * covers creating them from arrays of device ids, and regenerating, preparing, validating and
 * deploying them as jobs that return JobInfoTO. It also covers approving or rejecting them,
 * managing device-specific published configs, and reading reports, logs and job results. It
 * extends JobManagerCallerInterface3 and ResolveInbandChangeItf, so implementations also carry
 * those contracts. Several public job methods have an Internal counterpart that takes an
 * InternalScheduleContext and a callInstanceId, with the id array marked @Split.
 */
package net.jalnero.jmp.cems.configManager.consolidatedConfig;

import java.util.List;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.annotation.distribution.Split;
import net.jalnero.jmp.cems.configManager.ejb.ResolveInbandChangeItf;
import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.jobManager.JobStatus;

/*
 *  Public interface of the consolidated config manager.
 */
public interface ConsolidatedConfigManager extends JobManagerCallerInterface3, ResolveInbandChangeItf
{
    /**
     * Takes device ids, whereas regenerate, prepare, validate and deploy take ids of existing
     * consolidated configs; the ConsolidatedConfigSettings carry per-type Properties, comments and
     * a prepare flag.
     */
    public JobInfoTO generateConsolidatedConfig(int[] devices, ConsolidatedConfigSettings settings, ScheduleContext scheduleContext);

    public JobInfoTO generateConsolidatedConfigDraft(int[] devices, ConsolidatedConfigSettings settings, ScheduleContext scheduleContext);

    public JobInfoTO regenerateConsolidatedConfig(int[] ccIds, ScheduleContext scheduleContext);

    public JobInfoTO prepareConsolidatedConfig(int[] ccIds, ScheduleContext scheduleContext);

    public JobInfoTO generateAndPrepareConsolidatedConfig(int[] devices, ConsolidatedConfigSettings settings, ScheduleContext scheduleContext);

    /**
     * Approval and rejection take an ApiContextInterface and return a boolean rather than a
     * JobInfoTO, so they are not scheduled through a ScheduleContext like the job methods.
     */
    public boolean approveConsolidatedConfigs(int[] ids, ApiContextInterface apiContext);

    public boolean approveConsolidatedConfigsForModeledDevices(int[] ids, ApiContextInterface apiContext);

    public boolean rejectConsolidatedConfigs(int[] ids, ApiContextInterface apiContext);

    public JobInfoTO validateConsolidatedConfig(int[] ccIds, ScheduleContext scheduleContext);

    public JobInfoTO deployConsolidatedConfig(int[] ccIds, ScheduleContext scheduleContext);

    public void enablePublishedConfig(int ccID, int deviceId);

    public void disablePublishedConfig(int ccID, int deviceId);

    public void deleteSpecificConfig(int ccID, int deviceId);

    /**
     * Paged overload filtered by an array of app ids; the single-id overload below returns one
     * ConsolidatedConfigInfo without paging.
     */
    public PagingResult<ConsolidatedConfigInfo> getConsolidatedConfigInfo(int[] appIds, PagingContext pagingCtx);

    public ConsolidatedConfigInfo getConsolidatedConfigInfo(int ccId);

    /**
     * typeFilter selects between the PSEUDO_CLI and XML formats of PreparedConfig.
     */
    public List<PreparedConfig> getPreparedConfigsInCC(int ccId, PreparedConfig.FormatEnum typeFilter);

    public ConfigConflictReport getConsolidatedConfigConflictReport(int ccId);

    public ConfigValidationReport getConsolidatedConfigValidationReport(int ccId);

    public String addCommentToConsolidatedConfig(int ccId, String comment);

    public String getConsolidatedConfigChangeLogs(int ccId);

    /**
     * Generated configs are filtered here by a cpeType string, while prepared configs are filtered
     * by the FormatEnum.
     */
    public List<GeneratedConfig> getGeneratedConfigsInCC(int ccId, String cpeType);

    public void publishDeviceSpecificConfig(int ccId, GeneratedConfig generatedConfig, ApiContextInterface apiContext);

    public void unpublishDeviceSpecificConfig(int ccId, GeneratedConfig generatedConfig, ApiContextInterface apiContext);

    public void deleteConsolidatedConfig(int ccId, ApiContextInterface apiContext);
    /**
     * Unlike deleteConsolidatedConfig, takes no ApiContextInterface and declares a checked
     * Exception that callers must handle or propagate.
     */
    public void deleteConsolidatedConfigAndDSC(int ccId) throws Exception;

    public void changeConsolidatedConfigStateToDraft(int ccId, ApiContextInterface apiContext);

    public JobInfoTO generateConsolidatedConfigDraftInternal(@Split int[] devices, ConsolidatedConfigSettings settings, InternalScheduleContext scheduleContext, int callInstanceId);

    public JobInfoTO prepareConsolidatedConfigInternal(@Split int[] ccIds, InternalScheduleContext scheduleContext, int callInstanceId);

    public JobInfoTO generateAndPrepareConsolidatedConfigInternal(@Split int[] devices, ConsolidatedConfigSettings settings, InternalScheduleContext scheduleContext, int callInstanceId);

    /**
     * Both job-result queries declare a checked Exception; the first pages the results of one job
     * instance, and the second filters by consolidated-config job id, JobStatus and whether only
     * the latest results are wanted.
     */
    public PagingResult<ConsolidatedConfigJobResult> getConsolidatedConfigJobResultsByJobId(PagingContext pagingCtx, int jobInstanceId) throws Exception;
    public PagingResult<ConsolidatedConfigJobResult> getConsolidatedConfigJobResults(PagingContext pagingCtx, int ccJobId, JobStatus jobStatus, boolean latestOnly) throws Exception;

    public ConsolidatedConfigJobResult getConsolidatedConfigJobResultById(int jobResultId);

    public JobInfoTO postExecuteConsolidatedConfigJobs(int[] ccIds, ScheduleContext scheduleContext);

    public JobInfoTO validateConsolidatedConfigInternal(@Split int[] ccIds, InternalScheduleContext scheduleContext, int callInstanceId);

    public void updateSeqNum(List<GeneratedConfig> configs);

    public JobInfoTO deployConsolidatedConfigJob(int[] ccIds, ScheduleContext scheduleContext);

    public void synchronizedCCTagChange(int ccId, boolean tagged, ApiContextInterface apiContext);

    public void createCandidateConfig(int ccId) ;

    public ConsolidatedConfigInfo getLatestMergedCandidateConfig(int ccId);

    public ConsolidatedConfigInfo getLatestMergedCandidateConfig(int ccId, boolean isforce);

    public void needToUpdateCandidateConfig(int ccId);

    public void updateOOBHandlingMethod(int ccId, String methodType);

    /**
     * Returns a boxed Long rather than a primitive, so callers should be ready for null.
     */
    public Long getLastCCUpdateTime(int lastCCIDUsed) ;

    public String getPushingDeltaConfigXml(int ccId);

    public String convertXmlToCli(int ccId, String xml);

    public void resetToNonApprovalWorkflow() throws Exception;
    
    /**
     * Get the DSE count with a certain commit type
     */
    public Integer getDeviceSpecificEntityCountByCommitType(List<Integer> commitTypes, int deviceModelId);

    /**
     * confirmedCommitTimeout is a boxed Integer, so the signature admits null, and the method
     * declares a checked Exception.
     */
    public void setConfirmedCommitTimeout(int confirmedCommitId, Integer confirmedCommitTimeout, String commitType) throws Exception;

    public void reorderDSCPerDevice(Integer deviceId, String commitType, int responderId);
}
