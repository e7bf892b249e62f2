/*
 * Stateless EJB that resolves pending modify-connection changes, which are stored as
 * ModifyConnectionResultStatusEntity rows keyed by device id. pending loads a device's rows.
 * finish writes each row's saved job summary to the job manager as that job instance's result and
 * then deletes the row. Two entry points choose the status: a connection reset passes SUCCESS or
 * FAILURE, and a device deletion always passes FAILURE. getModifyConnectionJobDataByID uses the
 * same query to tell callers whether anything is still pending.
 */
package net.jalnero.jmp.cems.modifyConnection.ejbimpl;

import java.util.Collection;
import java.util.List;

import javax.ejb.DuplicateKeyException;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.inventory.ModifyConnectionJobResultMO;
import net.jalnero.jmp.cmp.deviceManager.DeviceConnectionDO;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.systemService.actionlog.ActionLogMO;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.cems.inventory.DeviceManagerHelper;
import net.jalnero.jmp.cems.inventory.DeviceManagerHelperRemote;
import net.jalnero.jmp.cems.inventory.ModifyConnectionJobStatusENUM;
import net.jalnero.jmp.cems.inventory.ModifyConnectionResultStatusEntityMO;
import net.jalnero.jmp.cems.modifyConnection.ModifyConnectionResultStatusEntity;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

/**
 * The pending device connection changes (a modify-connection job waiting for a device to connect at its new
 * address): found by device, finished when the device's connection comes up, failed when the device is deleted.
 */
@Stateless(name = "DeviceManagerHelper")
@Local(DeviceManagerHelper.class)
@Remote(DeviceManagerHelperRemote.class)
public class DeviceManagerHelperBean extends JobWorker implements DeviceManagerHelper {

    /**
     * The container injects this entity manager for the DeviceManagerPU unit. Removals go through
     * it, so they join the caller's container transaction.
     */
    @PersistenceContext(unitName = "DeviceManagerPU")
    private EntityManager em;

    /**
     * Runs the named query with deviceId bound and returns every pending row for that device. The
     * list is empty, not null, when none are pending.
     */
    private List<ModifyConnectionResultStatusEntity> pending(int deviceId) {
        return em.createNamedQuery(ModifyConnectionResultStatusEntity.GET_MODIFYCONNECTION_RESULT_STATUS_ENTITY_BY_DEVICEID,
                ModifyConnectionResultStatusEntity.class).setParameter("deviceId", deviceId).getResultList();
    }

    /* Each pending change of the device gets its job's result, and is dropped. */
    private void finish(int deviceId, JobStatus status) {
        // The job manager is looked up once per call, not once per row.
        JobManager jobManager = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");
        for (ModifyConnectionResultStatusEntity row : pending(deviceId)) {
            // If the lookup returns null, the rows are still deleted but no job result is written.
            // The pending change is then dropped silently.
            if (jobManager != null) {
                // The summary saved on the row becomes the job instance's result text. Both the
                // job instance and the summary come from the row itself.
                jobManager.setJobInstanceResult(row.getJobInstanceId(), row.getJobSummary(), status);
            }
            // Deleting the row ends the pending state, so a second call for the same device finds
            // nothing and writes no result again.
            em.remove(row);
        }
    }

    public ModifyConnectionResultStatusEntityMO getModifyConnectionJobDataByID(int deviceId) {
        // The returned object is a fresh, empty one that tells callers something is pending. It
        // carries none of the rows' data, and the method returns null when the device has no
        // pending rows.
        return pending(deviceId).isEmpty() ? null : new ModifyConnectionResultStatusEntityMO();
    }

    /** The device (its id) connected at its new address: its pending changes end with the status given. */
    public void updateJobInstanceAfterConnectionReset(int deviceId, ModifyConnectionJobStatusENUM status,
            ApiContext apiContext, boolean isFailure) {
        // Only status SUCCESS together with isFailure false gives SUCCESS. For example, (SUCCESS,
        // false) gives SUCCESS, while (SUCCESS, true) and (any other status, false) both give
        // FAILURE.
        finish(deviceId, isFailure || status != ModifyConnectionJobStatusENUM.SUCCESS ? JobStatus.FAILURE
                : JobStatus.SUCCESS);
    }

    /** The device (its id) is deleted: its pending changes fail. */
    public void updateModifyConnectionTask(int deviceId) {
        // A deleted device can never reconnect at its new address, so every pending change it had
        // ends as FAILURE.
        finish(deviceId, JobStatus.FAILURE);
    }

    public DeviceConnectionDO checkForIPExistence(DeviceConnectionDO deviceConnection) {
        throw new UnsupportedOperationException();
    }

    public JobInfoTO modifyDeviceConnection(List<DeviceConnectionDO> deviceConnections, ScheduleContext scheduleContext) {
        throw new UnsupportedOperationException();
    }

    public JobInfoTO resetDevConfig(List<DeviceConnectionDO> deviceConnections, ScheduleContext scheduleContext, int resetType) {
        throw new UnsupportedOperationException();
    }

    public int getModifyConnectionJobResultCount(int jobInstanceId, ModifyConnectionJobStatusENUM status) {
        throw new UnsupportedOperationException();
    }

    public List<Integer> cleanupModifyConnectionJobInstanceReference(List<Integer> jobInstance) {
        throw new UnsupportedOperationException();
    }

    public JobInfoTO postExecuteModifyConnection(Collection<ModifyConnectionJobResultMO> results, ScheduleContext scheduleContext) {
        throw new UnsupportedOperationException();
    }

    public ActionLogMO getModifyConnectionActionLog(String username, String requestID, Object[] var, Object crs) {
        throw new UnsupportedOperationException();
    }

    public PagingResult<ModifyConnectionJobResultMO> getModifyConnectionJobResults(PagingContext pagingContext, int jobInstanceID) {
        throw new UnsupportedOperationException();
    }

    public void updateJobResult(int jobInstanceId, String connectionIP, String result, ModifyConnectionJobStatusENUM status, ApiContext apiContext) {
        throw new UnsupportedOperationException();
    }

    public void updateJobResultStatus(int jobInstanceId, String connectionIP, String result, ModifyConnectionJobStatusENUM status, ApiContext apiContext) {
        throw new UnsupportedOperationException();
    }

    public void populateModifyConnectionResultStatusEntity(int jobInstanceId, int connectionId, int deviceId, String connectionIP, ApiContext apiContext) throws DuplicateKeyException {
        throw new UnsupportedOperationException();
    }

    public void updateModifyConnectionResultStatusEntity(int jobInstanceId, String connectionIP, ApiContext apiContext) {
        throw new UnsupportedOperationException();
    }

    public JobInfoTO modifyDeviceConnectionAPI(Integer connectionId, String connectionIP, ScheduleContext scheduleContext) throws JMPException {
        throw new UnsupportedOperationException();
    }

    public void removeModifyConnectionResultStatusEntity(int id) {
        throw new UnsupportedOperationException();
    }

}
