/*
 * Base for image removal jobs. The constructor records the job ID, the result object, the image
 * and device identity and the removal options. Subclasses carry out the removal in
 * doSWImageUnDeployment.
 */
package net.jalnero.jmp.cems.deviceImageManager.core;

import java.util.HashMap;

import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployJobResult;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageInstallOptionsMO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.exception.JMPException;

public abstract class UnDeployDeviceImageHelper {

	
	protected String deviceImageID;
	protected int deviceID;
	protected DeviceDO deviceDO;
	
	protected DeviceImageInstallOptionsMO unDeployOptions;
	/**
	 * Starts empty for each instance, and nothing in this class fills it.
	 */
	protected HashMap<String, String> mapOfPlaceholders = new HashMap<String,String>();

	
	/**
	 * Looked up once when the class is initialized and shared by every instance.
	 */
	static JobManager jobMgr = (JobManager) JxServiceLocator
			.lookup("cmp.JobManagerEJB.remote");
	DeviceImageDeployJobResult deployImageDeviceResult=null;
	int jobID=0;
	/**
	 * Arguments are stored as given, with no null checks.
	 */
	public UnDeployDeviceImageHelper(int jobID,DeviceImageDeployJobResult deployImageDeviceResult,String deviceImageID, int deviceID,DeviceDO deviceDO,DeviceImageInstallOptionsMO unDeployOptions)
	{
		this.jobID = jobID;
		this.deployImageDeviceResult = deployImageDeviceResult;
		this.deviceImageID = deviceImageID;
		this.deviceID = deviceID;
		this.deviceDO = deviceDO;
		this.unDeployOptions = unDeployOptions;
		
	}
	
	public abstract void doSWImageUnDeployment()throws JMPException;

	

}
