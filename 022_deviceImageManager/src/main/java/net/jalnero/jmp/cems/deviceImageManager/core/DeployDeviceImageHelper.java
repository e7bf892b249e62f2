/*
 * Base for image deployment jobs. The constructor captures the job ID, the result object, the
 * image and device identity and the install options. Subclasses carry out the deployment in
 * doSWImageDeployment using these fields.
 */
package net.jalnero.jmp.cems.deviceImageManager.core;

import java.util.HashMap;

import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployJobResult;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageInstallOptionsMO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.exception.JMPException;

public abstract class DeployDeviceImageHelper {

	protected String deviceImageID;
	protected int deviceID;
	protected DeviceDO deviceDO;
	/**
	 * The constructor does not set this, so it stays null until a subclass assigns it.
	 */
	protected String reVersion;
	protected DeviceImageInstallOptionsMO installationOptions;
	/**
	 * Both maps start empty for each instance, and this class never fills them.
	 */
	protected HashMap<String, String> mapOfPlaceholders = new HashMap<String, String>();
	protected HashMap<String, String> mapOfREBootDisk = new HashMap<String, String>();

	/**
	 * Resolved once when the class is initialized and shared by all helpers.
	 */
	static JobManager jobMgr = (JobManager) JxServiceLocator
			.lookup("cmp.JobManagerEJB.remote");
	DeviceImageDeployJobResult deployImageDeviceResult = null;
	int jobID = 0;

	public DeployDeviceImageHelper(int jobID,
			DeviceImageDeployJobResult deployImageDeviceResult,
			String deviceImageID, int deviceID, DeviceDO deviceDO,
			DeviceImageInstallOptionsMO installationOptions) {
		this.jobID = jobID;
		this.deployImageDeviceResult = deployImageDeviceResult;
		this.deviceImageID = deviceImageID;
		this.deviceID = deviceID;
		this.deviceDO = deviceDO;
		this.installationOptions = installationOptions;

	}

	public abstract void doSWImageDeployment() throws JMPException;

}
