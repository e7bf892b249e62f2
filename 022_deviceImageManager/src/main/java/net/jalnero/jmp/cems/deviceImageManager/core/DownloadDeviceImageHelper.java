/*
 * Base for image file transfer jobs. It combines the job context kept here with the placeholder
 * map and backup-RE lookup inherited from DeviceImageHelper. Subclasses implement the transfer in
 * doSWImageFileTransfer.
 */
package net.jalnero.jmp.cems.deviceImageManager.core;

import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployJobResult;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageInstallOptionsMO;
import net.jalnero.jmp.exception.JMPException;

/**
 * Base for transferring device image files to a device.
 */
public abstract class DownloadDeviceImageHelper extends DeviceImageHelper {

	protected String deviceImageID;
	protected int deviceID;
	/**
	 * Stored as given; no range check is made here.
	 */
	protected int percentageRange;
	protected DeviceImageInstallOptionsMO installationOptions;

	DeviceImageDeployJobResult deployImageDeviceResult = null;
	int jobID = 0;
	/**
	 * The parent job ID and sub-job count are kept for subclasses; this class does not read them.
	 */
	int parentJobID = 0;
	int subJobsCount = 0;

	public DownloadDeviceImageHelper(int jobID,
			DeviceImageDeployJobResult deployImageDeviceResult,
			String deviceImageID,
			DeviceImageInstallOptionsMO installationOptions, int deviceID,
			int percentageRange, int parentJobID, int subJobsCount) {
		this.jobID = jobID;
		this.deployImageDeviceResult = deployImageDeviceResult;
		this.installationOptions = installationOptions;
		this.deviceImageID = deviceImageID;
		this.deviceID = deviceID;
		this.percentageRange = percentageRange;
		this.parentJobID = parentJobID;
		this.subJobsCount = subJobsCount;

	}

	/**
	 * 
	 * @throws JMPException
	 */
	public abstract void doSWImageFileTransfer() throws JMPException;

}
