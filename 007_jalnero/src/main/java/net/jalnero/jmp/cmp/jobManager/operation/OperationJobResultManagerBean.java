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

    @PersistenceContext(unitName = "JobManagerDBUnit")
    private EntityManager em;

    /** Stores the step's name, type, action, status and comment (the step of its job, device and sequence). */
    public OperationJobSequenceMO updateOperationJobSequence(OperationJobSequenceMO sequenceToUpdate, ApiContext context) {
        int deviceId = sequenceToUpdate.getJobDevice() == null ? 0 : sequenceToUpdate.getJobDevice().getDeviceId();
        List<?> found = em.createQuery("SELECT s FROM OperationJobSequenceEntity s WHERE s.jobId = :jobId AND s.deviceId = :deviceId AND s.sequence = :sequence")
                .setParameter("jobId", sequenceToUpdate.getJobId()).setParameter("deviceId", deviceId)
                .setParameter("sequence", sequenceToUpdate.getSequence()).getResultList();
        OperationJobSequenceEntity step = found.isEmpty() ? new OperationJobSequenceEntity() : (OperationJobSequenceEntity) found.get(0);
        step.setJobId(sequenceToUpdate.getJobId());
        step.setDeviceId(deviceId);
        step.setSequence(sequenceToUpdate.getSequence());
        step.setOperationId(sequenceToUpdate.getOperationId());
        step.setOperationSequence(sequenceToUpdate.getOperationSequence());
        step.setName(sequenceToUpdate.getName());
        step.setType(sequenceToUpdate.getType());
        step.setAction(sequenceToUpdate.getAction());
        step.setStatus(sequenceToUpdate.getStatus());
        step.setComment(sequenceToUpdate.getComment());
        if (found.isEmpty()) {
            em.persist(step);
        }
        return sequenceToUpdate;
    }

    // ---------------------------------------------------------------- members nothing in the tree calls

    public List addOperationJobDevices(List<OperationJobDeviceMO> a0) {
        throw new UnsupportedOperationException();
    }

    public List addOperationJobDevices(List<OperationJobDeviceMO> a0, OperationJobMO a1) {
        throw new UnsupportedOperationException();
    }

    public void addOperationJobSequences(List<OperationJobSequenceMO> a0) {
        throw new UnsupportedOperationException();
    }

    public void addOperationJobSequences(List<OperationJobSequenceMO> a0, OperationJobDeviceMO a1) {
        throw new UnsupportedOperationException();
    }

    public List addOperationJobs(List<OperationJobMO> a0) {
        throw new UnsupportedOperationException();
    }

    public List<Integer> cleanUpOperationJobReferences(List<Integer> a0) {
        throw new UnsupportedOperationException();
    }

    public List countOperationJobDeviceInState(int a0, Collection<Integer> a1) {
        throw new UnsupportedOperationException();
    }

    public void createDeviceEntityForTag(int a0, String[] a1, ApiContext a2) {
        throw new UnsupportedOperationException();
    }

    public OperationJobMO createOperationJob(OperationMO a0, Collection<Integer> a1, ApiContext a2) {
        throw new UnsupportedOperationException();
    }

    public OperationJobMO createOperationJob(OperationMO a0, Collection<Integer> a1, ApiContext a2, String[] a3) {
        throw new UnsupportedOperationException();
    }

    public void createOperationJobSequence(int a0, ApiContext a1) {
        throw new UnsupportedOperationException();
    }

    public PagingResult<OperationJobMO> getAllOperationResults(PagingContext a0) {
        throw new UnsupportedOperationException();
    }

    public long getDeviceCountForOperationJob(int a0) {
        throw new UnsupportedOperationException();
    }

    public OperationJobDeviceMO getJobDeviceMOFromJobSequence(int a0) {
        throw new UnsupportedOperationException();
    }

    public String getJobIdByOperationMoId(int a0) {
        throw new UnsupportedOperationException();
    }

    public OperationJobMO getJobMOFromJobDevice(int a0) {
        throw new UnsupportedOperationException();
    }

    public OperationJobSequenceMO getLowestSequenceStep(int a0, Collection<String> a1) {
        throw new UnsupportedOperationException();
    }

    public PagingResult<RetryJobOperationMO> getOperationDetailsForJobRetry(int a0, PagingContext a1, String a2) {
        throw new UnsupportedOperationException();
    }

    public int getOperationDeviceCountByOperationJobIdAndStatus(int a0, String a1) {
        throw new UnsupportedOperationException();
    }

    public int getOperationID(int a0) {
        throw new UnsupportedOperationException();
    }

    public Collection<OperationJobDeviceMO> getOperationJobDeviceMOs(int a0) {
        throw new UnsupportedOperationException();
    }

    public OperationJobMO getOperationJobMOByMOID(int a0) {
        throw new UnsupportedOperationException();
    }

    public OperationJobSequenceMO getOperationJobSequenceMOByMOID(int a0, boolean a1) {
        throw new UnsupportedOperationException();
    }

    public OperationJobMO getOperationResultByJobId(int a0) {
        throw new UnsupportedOperationException();
    }

    public List getOperationResultDevicesDetailByOperationJobId(int a0, boolean a1, PagingContext a2) {
        throw new UnsupportedOperationException();
    }

    public List getOperationResultNames(ApiContext a0) {
        throw new UnsupportedOperationException();
    }

    public List getOperationResultSequenceDetailByDeviceId(int a0, PagingContext a1, boolean a2) {
        throw new UnsupportedOperationException();
    }

    public int getOperationSequenceCountByDeviceIdAndStatus(int a0, String a1) {
        throw new UnsupportedOperationException();
    }

    public int getProgressPct(String a0, ApiContext a1) {
        throw new UnsupportedOperationException();
    }

    public OperationJobDeviceMO getReadyOperationJobToRun(int a0, Collection<String> a1, Collection<Integer> a2, boolean a3) {
        throw new UnsupportedOperationException();
    }

    public long getSequenceCountForOperationJobDevice(int a0) {
        throw new UnsupportedOperationException();
    }

    public long getSequenceCountForOperationJobInStates(int a0, Collection<Integer> a1, Collection<String> a2) {
        throw new UnsupportedOperationException();
    }

    public boolean isTagExist(int a0) {
        throw new UnsupportedOperationException();
    }

    public void sendProgressPctNotification(String a0, int a1) {
        throw new UnsupportedOperationException();
    }

    public OperationJobMO updateOperationJob(OperationJobMO a0, ApiContext a1) {
        throw new UnsupportedOperationException();
    }

    public OperationJobDeviceMO updateOperationJobDevice(OperationJobDeviceMO a0, ApiContext a1) {
        throw new UnsupportedOperationException();
    }
}
