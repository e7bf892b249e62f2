/*
 * Label selects the access method under Inventory.PEInterfaceUniPage.AccessMethod.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice.loading;

public class PEInterfaceUniLoadAction extends PreStageDeviceUniLoadAction {

	@Override
	public String getLabelName() {
		return "PEInterfaceUniPage";
	}

}
