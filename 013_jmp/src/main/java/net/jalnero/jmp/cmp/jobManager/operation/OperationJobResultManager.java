package net.jalnero.jmp.cmp.jobManager.operation;

import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;

/**
 * Persists and queries operation jobs as a three-level tree: job, then one job device per device,
 * then sequence steps per job device.
 */
public interface OperationJobResultManager
{
  /**
   * Create an OperationJobMO for an operation, devices and user. This will be the
   * parent of a list of OperationJobDevices. Each OperationJobDevice will point
   * to a list of OperationJobSequences which are actual parts of the operation.
   * 
   * @param op Operation which will be run and used to create OperationJob
   * @param deviceIds list of devices operation acts on
   * @param context - user making request
   * @return
   */
  public OperationJobMO createOperationJob(OperationMO op, Collection<Integer> deviceIds, ApiContext context);
  
  /**
   * Use id of the operation job to create the sequences
   * that model what happens on the devices when actions are taken.
   * 
   * @param jobId
   * @param context
   */
  public void createOperationJobSequence(int jobId, ApiContext context);

  
  /**
   * Update master operation job
   * @param operationJob
   * @param context
   * @return
   */
  public OperationJobMO updateOperationJob(OperationJobMO operationJob,ApiContext context);
  

  /**
   * Update devices that will be acted on for operation job
   * @param operationJobDevice
   * @param context
   * @return
   */
  public OperationJobDeviceMO updateOperationJobDevice(OperationJobDeviceMO operationJobDevice,ApiContext context);

  /**
   * Update actions that will provide a sequence of steps so we can interpret 
   * what happened for each device as operation is carried out.
   * @param operationJobSequence
   * @param context
   * @return
   */
  public OperationJobSequenceMO updateOperationJobSequence(OperationJobSequenceMO operationJobSequence,ApiContext context);
  
  /**
   * Get an OperationJobDevice of a job that is ready to run.
   * 
   * @param jobId
   * @param states - get only devices with this list of states
   * @param deviceIds - get jobDevices for this list of devices
   * @param ignoreDependents
   * @return
   */
  public OperationJobDeviceMO getReadyOperationJobToRun(int jobId, Collection<String> states, Collection<Integer> deviceIds, boolean ignoreDependents);
  
  /**
   * Get a count of operation job devices in specified job for list of statuses
   * @param jobId
   * @param states
   * @return
   */
  public List countOperationJobDeviceInState(int jobId, Collection<Integer> states);
  
  /**
   * Returns the lowest-numbered sequence step of a job device among the given states.
   */
  public OperationJobSequenceMO getLowestSequenceStep(int operationJobDeviceId, Collection<String> states);
  
  /**
   * Counts the job devices belonging to the given job.
   */
  public long getDeviceCountForOperationJob(int jobId);

  /**
   * Counts the sequence steps of one job device.
   */
  public long getSequenceCountForOperationJobDevice(int operationJobDeviceId);

  /**
   * Counts the sequence steps of a job that are in the given states, restricted to the listed
   * devices.
   */
  public long getSequenceCountForOperationJobInStates(int jobId, Collection<Integer> deviceIds, Collection<String> states);

  /**
   * Add a list of OperationJobMOs to database.
   * 
   * @param applicationJobs
   * @return
   * @throws Exception
   */
  public List addOperationJobs(List<OperationJobMO> applicationJobs) throws Exception;
  

  /**
   * Add list of OperationJobDeviceMO device MOs to job.
   * 
   * @param applicationJobDeviceMOs
   * @return
   */
  public List addOperationJobDevices(List<OperationJobDeviceMO> applicationJobDeviceMOs) throws Exception;
  
  /**
   * @param applicationJobDeviceMOs
   * @param applicationJobMO
   * @return
   * @throws Exception
   */
  public List addOperationJobDevices(List<OperationJobDeviceMO> applicationJobDeviceMOs, OperationJobMO applicationJobMO) throws Exception;
  
  /**
   * Add list of OperationJobSequenceMO sequence MOs to job device.
   * 
   * @param applicationJobSequenceMOs
   */
  public void addOperationJobSequences(List<OperationJobSequenceMO> applicationJobSequenceMOs) throws Exception;
  
  /**
   * @param applicationJobSequenceMOs
   * @param applicationJobDeviceMO
   * @throws Exception
   */
  public void addOperationJobSequences(List<OperationJobSequenceMO> applicationJobSequenceMOs, OperationJobDeviceMO applicationJobDeviceMO) throws Exception;
  
  /*
   * Queries
   */
  
  /**
   * Get a list of OperationJobMOs for previously run jobs.
   * 
   * @param pagingContext
   * @return
   */
  public PagingResult<OperationJobMO> getAllOperationResults(PagingContext pagingContext) throws Exception; 
  
  /**
   * Get OperationJobMO for specified job id.
   * @param jobId
   * @return
   */
  public OperationJobMO getOperationResultByJobId(int jobId);
  
  /**
   * Lists the device-level result rows of one job, paged.
   */
  public List getOperationResultDevicesDetailByOperationJobId(int jobId, boolean ignoreDependents, PagingContext pagingContext) throws Exception;

  /**
   * Returns all job devices of the given job.
   */
  public Collection<OperationJobDeviceMO> getOperationJobDeviceMOs(int jobId);
  
  /**
   * The id is passed as an int, while the MO's own MOID is a String.
   */
  public OperationJobMO getOperationJobMOByMOID(int moId);
  
  /**
   * Lists the sequence-level result rows of one job device, paged.
   */
  public List getOperationResultSequenceDetailByDeviceId(int applicationJobDeviceId, PagingContext pagingContext, boolean ignoreDependents) throws Exception;
  
  /**
   * Walks one level up the tree, from a sequence MOID to its job device.
   */
  public OperationJobDeviceMO getJobDeviceMOFromJobSequence(int sequenceMOID);
  
  /**
   * Walks one level up the tree, from a job device MOID to its job.
   */
  public OperationJobMO getJobMOFromJobDevice(int deviceMOID);
  
  /**
   * Finds the job id of the operation with the given MO id. The id is returned as a String.
   */
  public String getJobIdByOperationMoId(int operationMoId) throws Exception; 

  /**
   * Looks up a single sequence step by its MOID.
   */
  public OperationJobSequenceMO getOperationJobSequenceMOByMOID(int operationJobSequenceMOID) throws Exception;
  
  // Find counts by status
  public int getOperationDeviceCountByOperationJobIdAndStatus(int jobId, String status) throws Exception;

  /**
   * Counts the sequence steps of one job device that have the given status.
   */
  public int getOperationSequenceCountByDeviceIdAndStatus(int devId, String status) throws Exception;
  
  /**
   * Returns the names of operation results visible under the given context.
   */
  public List getOperationResultNames(ApiContext context) throws Exception;
}
