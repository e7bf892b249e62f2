/*
 * Declares the bean contract for a point-to-point result record: an image name plus a device,
 * status and result string for each of two endpoints, A and Z, on top of what IModelCapabilities
 * requires.
 */
package net.jalnero.jmp.provisioning.client.model.results;

import net.jalnero.jmp.provisioning.client.model.shared.model.IModelCapabilities;

public interface PTPResultsInterface extends IModelCapabilities {

	String getImageName();
	void setImageName(String imageName);

    String getADevice();
    void setADevice(String aDevice);
    String getADeviceStatus();
    void setADeviceStatus(String aDeviceStatus);
    String getADeviceResult();
    void setADeviceResult(String aDeviceResult);

    String getZDevice();
    void setZDevice(String zDevice);
    String getZDeviceStatus();
    void setZDeviceStatus(String zDeviceStatus);
    String getZDeviceResult();
    void setZDeviceResult(String zDeviceResult);


}
