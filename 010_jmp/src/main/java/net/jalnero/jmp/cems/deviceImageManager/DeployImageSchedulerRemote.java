package net.jalnero.jmp.cems.deviceImageManager;

import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.operationcommon.OperationValidatorRequest;
import net.jalnero.jmp.cems.operationcommon.OperationValidatorResult;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO;
import net.jalnero.jmp.cmp.systemService.actionlog.ActionLogMO;
import net.jalnero.jmp.cmp.systemService.actionlog.ParameterList;
import net.jalnero.jmp.exception.JMPException;

/**
 * Remote scheduling API for image deploy, download, verify and remove jobs; each run method
 * returns the JobInfoTO of the job it creates.
 */
public interface DeployImageSchedulerRemote extends JobManagerCallerInterface3 {

  /** Schedules image install on the given devices.
   * @param MOCol - A Collection of sub job MO's
   * @param installOptions to be set as part of each schedule
   * @param sc scheduleContext
   *
   * @return JobInfo encapsulating job
   */
  public JobInfoTO runDeployImageOnDevices(Collection<DeviceImageDeployMO> MOCol,
      DeviceImageInstallOptionsMO installOptions, ScheduleContext sc);

  /**
   * Same as runDeployImageOnDevices, plus the advanced options that carry the pre and post script
   * bundles and the script flags.
   */
  public JobInfoTO runDeployImageOnDevicesAdv(Collection<DeviceImageDeployMO> MOCol,
      DeviceImageInstallOptionsMO installOptions, AdvanceImageDeployOptionsMO advanceDepOptions,
      ScheduleContext scheduleContext);

  /**
   * This API is used from ObjectSelector.
   * @param deployMOs selected devices and images to install.
   * @param deviceImageDeployGUIMO - contain options selected by UI
   * @param advImgDepOps - Advanced Job option selected by UI
   * @param sc schedule context.
   * @return JobInfoTO containing jobInfo of the created job 
   */
  public JobInfoTO runDeployImageOnSelDevicesAdvFromObjSelector(
      Collection<DeviceImageDeployMO> deployMOs, DeviceImageDeployGUIMO deviceImageDeployGUIMO,
      AdvanceImageDeployOptionsMO advImgDepOps, ScheduleContext sc);

  /**
   * This API is used from ObjectSelector.
   * @param deployMOs selected devices and images to install.
   * @param deviceImageDeployGUIMO - contain options selected by UI                             
   * @param advImgDepOps - Advanced Job option selected by UI
   * @param sc schedule context.
   * @return JobInfoTO containing jobInfo of the created job 
   */
  public JobInfoTO runValidateDeployImageOnSelDevicesAdvFromObjSelector(
      Collection<DeviceImageDeployMO> deployMOs, DeviceImageDeployGUIMO deviceImageDeployGUIMO,
      AdvanceImageDeployOptionsMO advImgDepOps, ScheduleContext sc, boolean isValidationOn,
      String enFormat);

  /**
   * Results are returned one page at a time, as described by pagingContext, for the given job
   * instance.
   */
  PagingResult<DeviceImageDeployJobResult> getDeviceImageDeployJobResults(
      PagingContext pagingContext, int instanceId) throws Exception;

  /**
   * Schedules image download on the given devices.
   */
  public JobInfoTO runDownloadImageOnDevices(Collection<DeviceImageDeployMO> MOCol,
      DeviceImageInstallOptionsMO installOptions, ScheduleContext sc);

  /**
   * Run Download Image On Selected devices from ObjectSelector
   * @param mos - selected images on devices.
   * @param depGuiMO - GUI selection data.
   * @param sc - Schedule set by UI
   */
  public JobInfoTO runDownloadImageOnSelDevicesFromObjSelector(
      Collection<DeviceImageDeployMO> mos, DeviceImageDeployGUIMO depGuiMO,
      ScheduleContext sc);

  /**
   * Schedules image verification on the given devices.
   * @return JobInfoTO for the verify image job
   */
  public JobInfoTO runVerifyImageOnDevices(Collection<DeviceImageDeployMO> MOCol,
      ScheduleContext sc);

  /**
   * Run image verify across devices.
   * @param moList - images selected from View Staged Images.
   * @param sc - JM Schedule.
   * @return JobInfoTO of the created job.
   */
  public JobInfoTO runVerifyImageOnDevicesFromViewStageImages(
      Collection<DeviceImageDeployMO> moList,
      ScheduleContext sc);

  /**
   * Verify counterpart of the ObjectSelector methods, taking the selection and options held in
   * depGuiMO.
   */
  public JobInfoTO runVerifyImageOnSelDevicesFromObjSelector(Collection<DeviceImageDeployMO> mos, DeviceImageDeployGUIMO depGuiMO, ScheduleContext sc);

  /**
   * Saves per-device results for a job under jobId, tagged with the action type.
   */
  public void saveTemporaryDeployJobResults(Collection<DeviceImageDeployMO> deployMOs,
      int jobId, DeviceImageDeployJobResult.ActionTypeEnum actionType);

  /**
   * Script counterpart of saveTemporaryDeployJobResults, taking the script data in dmo for jobId.
   */
  public void saveTemporaryScriptJobResults(AdvanceImageDeployOptionsMO dmo, int jobId);

  /**
   * Takes the job ids to clean up and returns a list of Integers.
   */
  public List<Integer> cleanUpJobInstanceReference(List<Integer> jobIdsToCleanup, ArchiveInfoMO archInfoMO);

  public ActionLogMO getDeployImageActionLog(String logType, String deviceName, Object[] actionParams, Object jmpActionLog);

  public ParameterList getDynamicParamList(String parameterName, String deviceName, String dynamicValue, int  jobId ,ApiContext rc) throws JMPException ;

  public JobInfoTO runRemoveImagesOnSelDevicesFromObjSelector(Collection<DeviceImageDeployMO> deployMOs,
      DeviceImageDeployGUIMO deviceImageDeployGUIMO, ScheduleContext sc);
  public JobInfoTO runRemoveImagesOnSelDevicesFromObjSelectorFromViewStageImages(Collection<DeviceImageDeployMO> deployMOs,
      DeviceImageDeployGUIMO deviceImageDeployGUIMO, ScheduleContext sc);

  /**
   * Progress of a job as a percentage; jobId is passed as a String here.
   */
  public int getProgressPct(String jobId, ApiContext apiCtx);

  /**
   * successCount is a count of devices, not a percentage.
   */
  public void sendProgressPctNotification(String jobId , int successCount);

  /** Undeploys the JAM packages of the given associations as one job. */
  public JobInfoTO runUnDeployJAMImageOnDevices(Collection<DeviceImageDeployMO> deviceImageMOList,
      DeviceImageInstallOptionsMO installationOptions, ScheduleContext sctx);

  /** One set of install options built from the option groups chosen in the UI. */
  public DeviceImageInstallOptionsMO getCombinedInstallOptions(DeviceImageDeployGUIMO uiBean);
  

  /** Pre-validation of an image operation on devices, run through ConsolidatedOperationValidator. */
  OperationValidatorResult validateOperation(OperationValidatorRequest operationValidatorRequest) throws Exception;

    /** Job that removes the JAM package from the devices picked in the object selector. */
    JobInfoTO runUnDeployJAMImageOnSelDevicesAdvFromObjSelector(Collection<DeviceImageDeployMO> jamImageUnDeployMOList, DeviceImageDeployGUIMO bean,
            AdvanceImageDeployOptionsMO advanceJAMImageUnDeployOptionsMO, ScheduleContext sctx);
}
