/*
 * Configures the engine rule landing page to open detail views in a dialog and to hide the toolbar
 * of the quick-look panel that the parent class builds.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice.landing;

import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.jmp.provisioning.client.action.shared.ProvisioningLandingPage;

public class EngineRuleLandingPage extends ProvisioningLandingPage
{    

    protected boolean showDetailViewInDialog()
    {
        return true;
    }
    
    @Override
    protected JxUIModel createQuicklookPanel() {
        JxUIModel qlook = super.createQuicklookPanel();
        
        // Applied to the panel returned by the parent, so only this page's quick-look loses its
        // toolbar.
        qlook.putBooleanProperty("tbarHide", true);
        return qlook;
    }
    
}
