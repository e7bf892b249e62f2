package net.jalnero.jmp.provisioning.client.action.prestagedevice.search;

import net.jalnero.jmp.provisioning.client.action.shared.search.ProvisioningLandingPageSearchHintAction;

/**
 * Search hint action for the customer landing page, keyed by its label name.
 */
public class CustomerLandingPageSearchHintAction extends ProvisioningLandingPageSearchHintAction
{
    @Override
    public String getLabelName() {
        return "CustomerLandingPage";
    }
}
