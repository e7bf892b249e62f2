/*
 * Loads devices exactly as its parent does, but under the AddPELandingPage label, so the parent
 * reads the access method configured for that label.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create;

public class AddDeviceChooserLoadAction extends SODeviceChooserLoadAction{

	@Override
	public String getLabelName() {
		return "AddPELandingPage";
	}   
}
