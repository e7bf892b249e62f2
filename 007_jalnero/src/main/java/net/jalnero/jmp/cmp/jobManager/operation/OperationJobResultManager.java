/*
 * Service contract for operation job results at three levels: the job (OperationJobMO), one row
 * per device (OperationJobDeviceMO) and the steps under each device (OperationJobSequenceMO). It
 * creates, updates, looks up and counts rows at each level, pages through results, and reports a
 * job's progress percentage. Several methods return raw List and declare throws Exception, so
 * callers handle broad checked exceptions and cast elements themselves.
 */
package net.jalnero.jmp.cmp.jobManager.operation;

import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.exception.JMPException;

public interface OperationJobResultManager
{

    /**
     * The second overload takes the same inputs plus a String array.
     */
    public OperationJobMO createOperationJob(OperationMO op, Collection<Integer> deviceIDs, ApiContext context);

	public OperationJobMO createOperationJob(OperationMO operation,    Collection<Integer> deviceIds, ApiContext context, String[] list);
    
    public OperationJobMO updateOperationJob(OperationJobMO jobToUpdate, ApiContext context); 
    
    public OperationJobDeviceMO updateOperationJobDevice(OperationJobDeviceMO deviceToUpdate, ApiContext context);

    public OperationJobSequenceMO updateOperationJobSequence(OperationJobSequenceMO sequenceToUpdate, ApiContext context);

    /**
     * Picks one device row of a job. The candidates are filtered by extra states and excluded
     * device ids, and a flag asks for higher priority.
     */
    public OperationJobDeviceMO getReadyOperationJobToRun(int jobID, Collection<String> additionalStates, Collection<Integer> excludeDeviceIDs, boolean increasePriority);

    public List countOperationJobDeviceInState(int jobID, Collection<Integer> deviceIds);

    public OperationJobSequenceMO getLowestSequenceStep(int fk, Collection<String> additionalStates);

    public long getDeviceCountForOperationJob(int jobID);

    public long getSequenceCountForOperationJobDevice(int jobDeviceID);

    /**
     * Counts steps for the given job and devices whose status is one of statusValues.
     */
    public long getSequenceCountForOperationJobInStates(int jobID, Collection<Integer> deviceIds, Collection<String> statusValues);

	/**
	 * Page contents and order come from the PagingContext passed in.
	 */
	public PagingResult<OperationJobMO> getAllOperationResults(PagingContext paging)
	throws Exception;

	public void createOperationJobSequence(int jobID, ApiContext context)	throws JMPException;

	public List getOperationResultDevicesDetailByOperationJobId(int operationResultMOID, boolean loadVariables, PagingContext context)
	throws Exception;

	//to get jobid using operation result details
	public String getJobIdByOperationMoId(int operationMoId)throws Exception; 

	public Collection<OperationJobDeviceMO> getOperationJobDeviceMOs(int jobId);

	public OperationJobMO getOperationJobMOByMOID(int jobId);

	public List getOperationResultSequenceDetailByDeviceId(int deviceMoId, PagingContext context, boolean loadVariables) throws Exception;

	public OperationJobDeviceMO getJobDeviceMOFromJobSequence(int jobSequenceResultId);

	public OperationJobMO getJobMOFromJobDevice(int interfaceId);

	public OperationJobSequenceMO getOperationJobSequenceMOByMOID(int id,boolean loadVariables) throws Exception;

	public OperationJobMO getOperationResultByJobId(int jobId);

	public int getOperationDeviceCountByOperationJobIdAndStatus(int jobId, String string) throws Exception;

	public int getOperationSequenceCountByDeviceIdAndStatus(int deviceId, String string)throws Exception;

	/**
	 * The add methods take whole lists. The device and sequence variants here also take the parent
	 * object, and parent-less overloads appear further down.
	 */
	public List addOperationJobs(List<OperationJobMO> operationJobs)throws Exception;

	public List addOperationJobDevices(List<OperationJobDeviceMO> operationJobDevices, OperationJobMO operationJob)throws Exception;
	
	public void addOperationJobSequences(List<OperationJobSequenceMO> operationJobSequences, OperationJobDeviceMO operationJobDevice)throws Exception;
	
	public List getOperationResultNames(ApiContext context) throws Exception;

	/**
	 * Takes a list of job ids and returns a list of ids.
	 */
	public List<Integer> cleanUpOperationJobReferences(List<Integer> jobIdList);

	/**
	 * Takes the job id as a String and returns an int percentage, unlike the int-keyed lookups
	 * above.
	 */
	public int getProgressPct(String jobId, ApiContext context);

	public void sendProgressPctNotification(String jid, int progress);

    /**
     * Builds device entities for a tag from an array of management IP addresses.
     */
    public void createDeviceEntityForTag(int deviceTagId, String[] mgmtIpAddresses, ApiContext context);

    public boolean isTagExist(int deviceTagId);
    
    public List addOperationJobDevices(List<OperationJobDeviceMO> operationJobDevices) throws Exception;
    
    public void addOperationJobSequences(List<OperationJobSequenceMO> operationJobSequences) throws Exception;

	/**
	 * Returns a paged list of RetryJobOperationMO for a job, filtered by the value string.
	 */
	public PagingResult<RetryJobOperationMO> getOperationDetailsForJobRetry(int jobId, PagingContext paging,  String value);
	
	public int  getOperationID(int jobId);
}
