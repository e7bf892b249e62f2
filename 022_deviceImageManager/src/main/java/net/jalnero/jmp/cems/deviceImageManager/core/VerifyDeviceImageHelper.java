/*
 * Base class for image verification steps. It stores the job ID, job result, image ID, device ID
 * and a percentage range for subclasses. Each subclass implements doFileVerification to check an
 * image file and return an ImageFileValidationResult, or throws JMPException.
 */
package net.jalnero.jmp.cems.deviceImageManager.core;

import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployJobResult;
import net.jalnero.jmp.exception.JMPException;

public abstract class VerifyDeviceImageHelper extends DeviceImageHelper {
  protected String deviceImageID;
  protected int deviceID;
  protected int percentageRange;
  DeviceImageDeployJobResult deployImageDeviceResult;
  int jobID;

  public VerifyDeviceImageHelper(int jobID, DeviceImageDeployJobResult deployImageDeviceResult, String deviceImageID, int deviceID, int percentageRange) {
    super();
    this.jobID = jobID;
    this.deployImageDeviceResult = deployImageDeviceResult;
    this.deviceImageID = deviceImageID;
    this.deviceID = deviceID;
    this.percentageRange = percentageRange;
  }

  public abstract ImageFileValidationResult doFileVerification() throws JMPException;
}
