/*
 * Stores step results of operation jobs in the JobManagerDBUnit persistence context, as a
 * stateless EJB with remote and local views. updateOperationJobSequence is an upsert keyed on job
 * id, device id and sequence. It finds the matching OperationJobSequenceEntity or creates a new
 * one, then copies every field from the OperationJobSequenceMO into it. It persists only a new
 * entity and leaves changes to a found one for the container transaction to flush on commit.
 */
package net.jalnero.jmp.cmp.jobManager.operation;

import java.util.Collection;
import java.util.List;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;

/** The results of operation jobs: per device, the status and comment of each step. */
@Stateless(name = "cmp.OperationJobResultManagerEJB")
@Remote(OperationJobResultManager.class)
@Local(OperationJobResultManagerLocal.class)
public class OperationJobResultManagerBean implements OperationJobResultManager, OperationJobResultManagerLocal {

    /**
     * Injected by the container and scoped to the transaction, so entities it returns are managed
     * only within the current call's transaction.
     */
    @PersistenceContext(unitName = "JobManagerDBUnit")
    private EntityManager em;

    /** Stores the step's name, type, action, status and comment (the step of its job, device and sequence). */
    public OperationJobSequenceMO updateOperationJobSequence(OperationJobSequenceMO sequenceToUpdate, ApiContext context) {
        // A step without a job device is filed under device id 0, so every such step of a job and
        // sequence shares one row. For example, two device-less updates for job 5, sequence 2 both
        // land on the row (5, 0, 2).
        int deviceId = sequenceToUpdate.getJobDevice() == null ? 0 : sequenceToUpdate.getJobDevice().getDeviceId();
        // Looks up the step by its natural key (jobId, deviceId, sequence). If several rows match,
        // only the first is updated, and the query has no ORDER BY, so the database decides which
        // one comes first.
        List<?> found = em.createQuery("SELECT s FROM OperationJobSequenceEntity s WHERE s.jobId = :jobId AND s.deviceId = :deviceId AND s.sequence = :sequence")
                .setParameter("jobId", sequenceToUpdate.getJobId()).setParameter("deviceId", deviceId)
                .setParameter("sequence", sequenceToUpdate.getSequence()).getResultList();
        // An existing row is reused so that repeated reports for the same step overwrite it
        // instead of adding rows; the cast holds because the query selects only
        // OperationJobSequenceEntity.
        OperationJobSequenceEntity step = found.isEmpty() ? new OperationJobSequenceEntity() : (OperationJobSequenceEntity) found.get(0);
        // The key fields are written again on a found row, but they equal the query's parameters
        // there, so they change something only on a new entity.
        step.setJobId(sequenceToUpdate.getJobId());
        step.setDeviceId(deviceId);
        step.setSequence(sequenceToUpdate.getSequence());
        // The operation id and operation sequence are copied as given; nothing here checks that
        // such an operation or row exists.
        step.setOperationId(sequenceToUpdate.getOperationId());
        step.setOperationSequence(sequenceToUpdate.getOperationSequence());
        // Each descriptive field is overwritten, not merged, so a null in the MO clears the stored
        // value, for example a null comment erases an earlier one.
        step.setName(sequenceToUpdate.getName());
        step.setType(sequenceToUpdate.getType());
        step.setAction(sequenceToUpdate.getAction());
        step.setStatus(sequenceToUpdate.getStatus());
        step.setComment(sequenceToUpdate.getComment());
        // Only a new entity needs persist; a found one is already managed, and its changes are
        // written when the transaction commits.
        if (found.isEmpty()) {
            em.persist(step);
        }
        // Returns the argument unchanged; the generated id of a newly persisted row is not copied
        // back into it.
        return sequenceToUpdate;
    }

    // ---------------------------------------------------------------- members nothing in the tree calls

    public List addOperationJobDevices(List<OperationJobDeviceMO> operationJobDevices) {
        throw new UnsupportedOperationException();
    }

    public List addOperationJobDevices(List<OperationJobDeviceMO> operationJobDevices, OperationJobMO operationJob) {
        throw new UnsupportedOperationException();
    }

    public void addOperationJobSequences(List<OperationJobSequenceMO> operationJobSequences) {
        throw new UnsupportedOperationException();
    }

    public void addOperationJobSequences(List<OperationJobSequenceMO> operationJobSequences, OperationJobDeviceMO operationJobDevice) {
        throw new UnsupportedOperationException();
    }

    public List addOperationJobs(List<OperationJobMO> operationJobs) {
        throw new UnsupportedOperationException();
    }

    public List<Integer> cleanUpOperationJobReferences(List<Integer> jobIdList) {
        throw new UnsupportedOperationException();
    }

    public List countOperationJobDeviceInState(int jobID, Collection<Integer> deviceIds) {
        throw new UnsupportedOperationException();
    }

    public void createDeviceEntityForTag(int deviceTagId, String[] mgmtIpAddresses, ApiContext context) {
        throw new UnsupportedOperationException();
    }

    public OperationJobMO createOperationJob(OperationMO op, Collection<Integer> deviceIDs, ApiContext context) {
        throw new UnsupportedOperationException();
    }

    public OperationJobMO createOperationJob(OperationMO operation, Collection<Integer> deviceIds, ApiContext context, String[] list) {
        throw new UnsupportedOperationException();
    }

    public void createOperationJobSequence(int jobID, ApiContext context) {
        throw new UnsupportedOperationException();
    }

    public PagingResult<OperationJobMO> getAllOperationResults(PagingContext paging) {
        throw new UnsupportedOperationException();
    }

    public long getDeviceCountForOperationJob(int jobID) {
        throw new UnsupportedOperationException();
    }

    public OperationJobDeviceMO getJobDeviceMOFromJobSequence(int jobSequenceResultId) {
        throw new UnsupportedOperationException();
    }

    public String getJobIdByOperationMoId(int operationMoId) {
        throw new UnsupportedOperationException();
    }

    public OperationJobMO getJobMOFromJobDevice(int interfaceId) {
        throw new UnsupportedOperationException();
    }

    public OperationJobSequenceMO getLowestSequenceStep(int fk, Collection<String> additionalStates) {
        throw new UnsupportedOperationException();
    }

    public PagingResult<RetryJobOperationMO> getOperationDetailsForJobRetry(int jobId, PagingContext paging, String value) {
        throw new UnsupportedOperationException();
    }

    public int getOperationDeviceCountByOperationJobIdAndStatus(int jobId, String string) {
        throw new UnsupportedOperationException();
    }

    public int getOperationID(int jobId) {
        throw new UnsupportedOperationException();
    }

    public Collection<OperationJobDeviceMO> getOperationJobDeviceMOs(int jobId) {
        throw new UnsupportedOperationException();
    }

    public OperationJobMO getOperationJobMOByMOID(int jobId) {
        throw new UnsupportedOperationException();
    }

    public OperationJobSequenceMO getOperationJobSequenceMOByMOID(int id, boolean loadVariables) {
        throw new UnsupportedOperationException();
    }

    public OperationJobMO getOperationResultByJobId(int jobId) {
        throw new UnsupportedOperationException();
    }

    public List getOperationResultDevicesDetailByOperationJobId(int operationResultMOID, boolean loadVariables, PagingContext context) {
        throw new UnsupportedOperationException();
    }

    public List getOperationResultNames(ApiContext context) {
        throw new UnsupportedOperationException();
    }

    public List getOperationResultSequenceDetailByDeviceId(int deviceMoId, PagingContext context, boolean loadVariables) {
        throw new UnsupportedOperationException();
    }

    public int getOperationSequenceCountByDeviceIdAndStatus(int deviceId, String string) {
        throw new UnsupportedOperationException();
    }

    public int getProgressPct(String jobId, ApiContext context) {
        throw new UnsupportedOperationException();
    }

    public OperationJobDeviceMO getReadyOperationJobToRun(int jobID, Collection<String> additionalStates, Collection<Integer> excludeDeviceIDs, boolean increasePriority) {
        throw new UnsupportedOperationException();
    }

    public long getSequenceCountForOperationJobDevice(int jobDeviceID) {
        throw new UnsupportedOperationException();
    }

    public long getSequenceCountForOperationJobInStates(int jobID, Collection<Integer> deviceIds, Collection<String> statusValues) {
        throw new UnsupportedOperationException();
    }

    public boolean isTagExist(int deviceTagId) {
        throw new UnsupportedOperationException();
    }

    public void sendProgressPctNotification(String jid, int progress) {
        throw new UnsupportedOperationException();
    }

    public OperationJobMO updateOperationJob(OperationJobMO jobToUpdate, ApiContext context) {
        throw new UnsupportedOperationException();
    }

    public OperationJobDeviceMO updateOperationJobDevice(OperationJobDeviceMO deviceToUpdate, ApiContext context) {
        throw new UnsupportedOperationException();
    }
}
