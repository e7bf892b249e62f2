/*
 * Abstract contract for removing image files from a device: a named image, the jbundle file paired
 * with a jinstall file, or every existing image file.
 */
package net.jalnero.jmp.cems.deviceImageManager.core;

import net.jalnero.jmp.exception.JMPException;

public abstract class DeleteDeviceImageHelper {

	public abstract void doDeleteImagesOnDevice(int imageId, int deviceId)
			throws JMPException;

	public abstract void doDeleteJbundleFileOnDevice(String jinstallFileName,
			int deviceId, boolean isDualRE) throws JMPException;

	public abstract void cleanUpExistingImagesOnDevice(int deviceID)
			throws JMPException;
}
