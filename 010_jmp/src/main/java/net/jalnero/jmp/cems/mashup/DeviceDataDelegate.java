package net.jalnero.jmp.cems.mashup;

import java.util.List;

import net.jalnero.jmp.delivery.GenericLogicalDevice;
import net.jalnero.jmp.metadata.UniqueExternalID;

/**
 * Contract a host application implements so device data can be pulled for processing and
 * additions, updates and removals pushed back into it; list element types other than the
 * identifiers are left as Object.
 */
public interface DeviceDataDelegate {
	/** Method that pulls collection of devices out of your app. */
	public List<GenericLogicalDevice> getAllDeviceDataForProcessing(FilterCriteria filterCriteria);

	/** Method that uses your custom code for managing the metadata needed by Delivery. */
	public Object getApplicationInfo();

	/** Method used to complete removal of devices from CEMS. */
	public void removeDeviceDataFromApp(List<UniqueExternalID> externalIdList);

	/** Method used to complete addition of devices to CEMS. */
	public void addDeviceDataToApp(List<Object> entityDataList);

	/** Method used to complete update of devices in CEMS. */
	public void updateDeviceDataInApp(List<Object> entityDataList);

}
