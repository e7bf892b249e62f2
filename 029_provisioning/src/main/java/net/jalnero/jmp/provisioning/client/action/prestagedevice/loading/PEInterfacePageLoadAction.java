/*
 * Label selects the access method under Inventory.PEInterfaceLandingPage.AccessMethod.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice.loading;

public class PEInterfacePageLoadAction extends PreStageDeviceUniLoadAction {

	@Override
	public String getLabelName() {
		return "PEInterfaceLandingPage";
	}

}
