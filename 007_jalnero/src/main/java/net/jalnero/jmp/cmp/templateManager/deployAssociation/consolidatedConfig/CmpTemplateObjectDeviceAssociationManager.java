package net.jalnero.jmp.cmp.templateManager.deployAssociation.consolidatedConfig;

import java.util.List;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.cmp.templateManager.deployAssociation.TemplateDeviceAssociationMO;

/**
 * This class holds APIs to manage Objects 
 * assigned to devices
 */
public interface CmpTemplateObjectDeviceAssociationManager {
	
	/**
	 * 
	 * Get assigned AppObject for a deviceId
	 * 
	 * @param deviceid
	 * @return List of obj assigned to device
	 */
	 public List<TemplateDeviceAssociationMO> getAssignedAppObjects(int deviceid);

	 
	 /**
	  * This function unassign the app object from the device.
	  * 
	  * @param userName
	  * @param deviceId
	  */
	 public void unAssignAppObjectFromDevice(String userName, int deviceId,
			 ApiContextInterface apictx);
	 
	 /**
	  * Update the order no of the assigned application
	  * 
	  * @param userName
	  * @param orderNo
	  * @param movedApp
	  */
	 public void updateAssginedAppObjectOrdering( int orderNo,String userName,String movedApp,
			 ApiContextInterface apictx);
}
