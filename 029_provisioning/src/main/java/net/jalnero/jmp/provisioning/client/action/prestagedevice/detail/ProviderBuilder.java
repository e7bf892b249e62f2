/*
 * Supplies the label name "ProviderLandingSummary" to the shared provisioning edit builder.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice.detail;

import net.jalnero.jmp.provisioning.client.action.shared.detail.ProvisioningEditBuilder;

public class ProviderBuilder extends ProvisioningEditBuilder {
	
	public String getLabelName() {
		return "ProviderLandingSummary";
	}

}
