/*
 * Declares a remote contract for changing device connections as scheduled jobs and tracking the
 * results, on top of the operations inherited from JobManagerCallerInterface3. Scheduling calls
 * take either DeviceConnectionDO lists or a single connection id and IP, together with a
 * ScheduleContext, and return a JobInfoTO. Result calls take a job instance id and a connection
 * IP, often with a ModifyConnectionJobStatusENUM status and an ApiContext. Results are listed page
 * by page through PagingContext and PagingResult.
 */
package net.jalnero.jmp.cems.inventory;

import java.util.Collection;
import java.util.List;

import javax.ejb.DuplicateKeyException;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.deviceManager.DeviceConnectionDO;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.systemService.actionlog.ActionLogMO;
import net.jalnero.jmp.exception.JMPException;

public interface DeviceManagerHelperRemote  extends JobManagerCallerInterface3{
    
    public DeviceConnectionDO checkForIPExistence(final DeviceConnectionDO deviceConnection);
            
    public JobInfoTO modifyDeviceConnection(final List<DeviceConnectionDO> deviceConnections,final ScheduleContext scheduleContext);

    public JobInfoTO resetDevConfig(final List<DeviceConnectionDO> deviceConnections,final ScheduleContext scheduleContext,final int resetType);
    
    public int getModifyConnectionJobResultCount(final  int jobInstanceId,final  ModifyConnectionJobStatusENUM status);

    public List<Integer>  cleanupModifyConnectionJobInstanceReference(List<Integer> jobInstance);

    public JobInfoTO postExecuteModifyConnection(final Collection<ModifyConnectionJobResultMO> results,final ScheduleContext scheduleContext);
    
    public ActionLogMO getModifyConnectionActionLog(final String username,final String requestID,final Object[] var,final  Object crs);

    public PagingResult<ModifyConnectionJobResultMO> getModifyConnectionJobResults(final PagingContext pagingContext,final int jobInstanceID);
            
    /**
     * updateJobResult and updateJobResultStatus share an identical parameter list, so a caller
     * chooses between them only by name.
     */
    public void updateJobResult(final int jobInstanceId,final String connectionIP,final String result,final ModifyConnectionJobStatusENUM status,final ApiContext apiContext);

    public void updateJobResultStatus(final int jobInstanceId,final String connectionIP,final String result,final ModifyConnectionJobStatusENUM status,final ApiContext apiContext);

    public void updateJobInstanceAfterConnectionReset(int jobInstanceId,ModifyConnectionJobStatusENUM status, ApiContext apiContext,boolean isFailure);

    /**
     * The only operation here that declares javax.ejb.DuplicateKeyException, a checked exception,
     * so every caller must catch or declare it.
     */
    public void populateModifyConnectionResultStatusEntity(final int jobInstanceId,final int connectionId,final int deviceId, final String connectionIP, final ApiContext apiContext) throws DuplicateKeyException ;

    public void updateModifyConnectionResultStatusEntity(final int jobInstanceId,final String connectionIP, final ApiContext apiContext) ;

    public ModifyConnectionResultStatusEntityMO getModifyConnectionJobDataByID(int id);
    
    /**
     * Single-connection form of modifyDeviceConnection that takes an id and an IP instead of a
     * list, and declares JMPException.
     */
    public JobInfoTO modifyDeviceConnectionAPI(final Integer connectionId,final String connectionIP,final ScheduleContext scheduleContext)throws JMPException;
    
    public void updateModifyConnectionTask(final int jobInstanceID);
    
    public void removeModifyConnectionResultStatusEntity(final int id);
    
}
