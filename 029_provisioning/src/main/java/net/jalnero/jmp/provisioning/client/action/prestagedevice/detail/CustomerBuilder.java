/*
 * Names the label CustomerLandingSummary for the inherited ProvisioningEditBuilder behaviour,
 * which this class otherwise leaves unchanged.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice.detail;

import net.jalnero.jmp.provisioning.client.action.shared.detail.ProvisioningEditBuilder;

public class CustomerBuilder extends ProvisioningEditBuilder {

    @Override
    public String getLabelName() {
        return "CustomerLandingSummary";
    }

}
