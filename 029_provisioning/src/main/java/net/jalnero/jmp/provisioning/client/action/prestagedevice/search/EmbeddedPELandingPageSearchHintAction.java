package net.jalnero.jmp.provisioning.client.action.prestagedevice.search;

/**
 * Reuses the PE landing page behaviour and changes only the label.
 */
public class EmbeddedPELandingPageSearchHintAction extends PELandingPageSearchHintAction
{
    @Override
    public String getLabelName() {
        return "EmbeddedPELandingPage";
    }
}
