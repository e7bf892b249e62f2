package net.jalnero.jmp.provisioning.client.action.prestagedevice.search;

import net.jalnero.jmp.provisioning.client.action.shared.search.ProvisioningLandingPageSearchHintAction;

/**
 * Search hint action for the PE landing page. It is also the base class of the embedded PE
 * variant.
 */
public class PELandingPageSearchHintAction extends ProvisioningLandingPageSearchHintAction
{
    @Override
    public String getLabelName() {
        return "PELandingPage";
    }
}
