/*
 * Supplies the label "CustomerLandingPage" to the inherited ProvisioningLandingPageLoadAction
 * behaviour.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice.loading;

import net.jalnero.jmp.provisioning.client.action.shared.load.ProvisioningLandingPageLoadAction;

public class CustomerLandingPageLoadAction extends ProvisioningLandingPageLoadAction {

	@Override
	public String getLabelName() {
		return "CustomerLandingPage";
	}

}
