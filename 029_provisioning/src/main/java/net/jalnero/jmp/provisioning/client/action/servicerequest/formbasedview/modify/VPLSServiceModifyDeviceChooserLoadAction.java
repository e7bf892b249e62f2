package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.modify;

import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.SODeviceChooserLoadAction;

/**
 * This class is responsible for providing data to be displayed in the grid for
 * the device selection page.
 * 
 */
public class VPLSServiceModifyDeviceChooserLoadAction extends SODeviceChooserLoadAction {
	
	/**
	 * Matches the property path used by VPLSServiceModifyDeviceChooserBuilder.
	 */
	public String getLabelName() {
		return "EmbeddedPELandingPageModify";
	}
}
