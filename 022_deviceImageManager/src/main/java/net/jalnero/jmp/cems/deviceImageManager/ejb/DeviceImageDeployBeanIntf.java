package net.jalnero.jmp.cems.deviceImageManager.ejb;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.deviceImageManager.AdvanceImageDeployOptionsMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployGUIMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployJobResult;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageInstallOptionsMO;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;

/**
 * The Interface DeviceImageDeployBeanIntf.
 */
public interface DeviceImageDeployBeanIntf extends DeviceImageDeployOperationBean, JobManagerCallerInterface3
{
	
    /**
	 * Run download image.
	 *
	 * @param results the results
	 * @param installOpts the install opts
	 * @param scheduleCtx the schedule ctx
	 * @param advScheduleId the adv schedule id
	 * @param seqNo the seq no
	 * @return the job info to
	 */
	JobInfoTO runDownloadImage(Collection<DeviceImageDeployJobResult> results, DeviceImageInstallOptionsMO installOpts, ScheduleContext scheduleCtx, int advScheduleId, int seqNo);
    
    /**
	 * Post execute download image on devices.
	 *
	 * @param deviceList the device list
	 * @param installOpts the install opts
	 * @param scheduleCtx the schedule ctx
	 * @return the job info to
	 */
	public JobInfoTO postExecuteDownloadImageOnDevices(Collection<DeviceImageDeployMO> deviceList, DeviceImageInstallOptionsMO installOpts,ScheduleContext scheduleCtx);
    
	/**
	 * Post execute download image on sel devices from obj selector.
	 *
	 * @param deviceList the device list
	 * @param imageDeployGUI the image deploy gui
	 * @param scheduleCtx the schedule ctx
	 * @return the job info to
	 */
	public JobInfoTO postExecuteDownloadImageOnSelDevicesFromObjSelector(Collection<DeviceImageDeployMO> deviceList, DeviceImageDeployGUIMO imageDeployGUI,ScheduleContext scheduleCtx);
    
	/**
	 * Run deploy image.
	 *
	 * @param results the results
	 * @param installOpts the install opts
	 * @param scheduleCtx the schedule ctx
	 * @return the job info to
	 */
	public JobInfoTO runDeployImage(Collection<DeviceImageDeployJobResult> results, DeviceImageInstallOptionsMO installOpts, ScheduleContext scheduleCtx);
    
	/**
	 * Run deploy image adv.
	 *
	 * @param results the results
	 * @param installOpts the install opts
	 * @param advanceOpts the advance opts
	 * @param scheduleContext the schedule context
	 * @return the job info to
	 */
	public JobInfoTO runDeployImageAdv(Collection<DeviceImageDeployJobResult> results, DeviceImageInstallOptionsMO installOpts, 
			AdvanceImageDeployOptionsMO advanceOpts, ScheduleContext  scheduleContext);
    
	/**
	 * Run un deploy jam image adv.
	 *
	 * @param results the results
	 * @param installOpts the install opts
	 * @param advanceOpts the advance opts
	 * @param scheduleContext the schedule context
	 * @return the job info to
	 */
	public JobInfoTO runUnDeployJAMImageAdv(Collection<DeviceImageDeployJobResult> results, DeviceImageInstallOptionsMO installOpts,
			AdvanceImageDeployOptionsMO advanceOpts,ScheduleContext scheduleContext);
    
	/**
	 * Run un deploy jam image.
	 *
	 * @param results the results
	 * @param installOpts the install opts
	 * @param scheduleContext the schedule context
	 * @return the job info to
	 */
	public JobInfoTO runUnDeployJAMImage(Collection<DeviceImageDeployJobResult> results, DeviceImageInstallOptionsMO installOpts,ScheduleContext scheduleContext);
    
	/**
	 * Post execute deploy image on devices.
	 *
	 * @param deviceList the device list
	 * @param installOpts the install opts
	 * @param scheduleContext the schedule context
	 * @return the job info to
	 */
	public JobInfoTO postExecuteDeployImageOnDevices(Collection<DeviceImageDeployMO> deviceList,DeviceImageInstallOptionsMO installOpts,ScheduleContext scheduleContext);
    
	/**
	 * Post execute deploy image on sel devices from obj selector.
	 *
	 * @param deviceList the device list
	 * @param imageDeployGUI the image deploy gui
	 * @param scheduleCtx the schedule ctx
	 * @return the job info to
	 */
	public JobInfoTO postExecuteDeployImageOnSelDevicesFromObjSelector(Collection<DeviceImageDeployMO> deviceList,DeviceImageDeployGUIMO imageDeployGUI, ScheduleContext scheduleCtx);
    
	/**
	 * Run verify image.
	 *
	 * @param results the results
	 * @param scheduleContext the schedule context
	 * @return the job info to
	 */
	public JobInfoTO runVerifyImage(Collection<DeviceImageDeployJobResult> results,ScheduleContext scheduleContext);
    
	/**
	 * Post execute verify image on devices.
	 *
	 * @param deviceList the device list
	 * @param scheduleContext the schedule context
	 * @return the job info to
	 */
	public JobInfoTO postExecuteVerifyImageOnDevices(Collection<DeviceImageDeployMO> deviceList, ScheduleContext scheduleContext);
    
	/**
	 * Run remove staged device image.
	 *
	 * @param jobResultsByName the job results by name
	 * @param scheduleCtx the schedule ctx
	 * @return the job info to
	 */
	public JobInfoTO runRemoveStagedDeviceImage(Map<String, List<DeviceImageDeployJobResult>> jobResultsByName, ScheduleContext scheduleCtx);
    
	/**
	 * Post run remove staged device image.
	 *
	 * @param imageList the image list
	 * @param imageDeployGUI the image deploy gui
	 * @param scheduleCtx the schedule ctx
	 * @return the job info to
	 */
	public JobInfoTO postRunRemoveStagedDeviceImage(Collection<DeviceImageDeployMO> imageList, DeviceImageDeployGUIMO imageDeployGUI, ScheduleContext scheduleCtx);
    
	/**
	 * Post execute un deploy image on devices.
	 *
	 * @param deviceList the device list
	 * @param installOpts the install opts
	 * @param scheduleCtx the schedule ctx
	 * @return the job info to
	 */
	public JobInfoTO postExecuteUnDeployImageOnDevices(Collection<DeviceImageDeployMO> deviceList,DeviceImageInstallOptionsMO installOpts,ScheduleContext scheduleCtx);
    
	/**
	 * Post execute un deploy image on sel devices from obj selector.
	 *
	 * @param deviceList the device list
	 * @param imageDeployGUI the image deploy gui
	 * @param scheduleCtx the schedule ctx
	 * @return the job info to
	 */
	public JobInfoTO postExecuteUnDeployImageOnSelDevicesFromObjSelector(Collection<DeviceImageDeployMO> deviceList, DeviceImageDeployGUIMO imageDeployGUI, ScheduleContext scheduleCtx);
}
