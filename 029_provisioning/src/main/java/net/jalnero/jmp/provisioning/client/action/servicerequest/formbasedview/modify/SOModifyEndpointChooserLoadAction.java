/*
 * Loads the multi-homing endpoint chooser for the modify flow, changing only the UI model root
 * name taken from its parent.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.modify;

import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.SODeviceMHGChooserLoadAction;

public class SOModifyEndpointChooserLoadAction extends SODeviceMHGChooserLoadAction {

    @Override
    protected String getUIModelDefRootName(){
        return "PEMHGModifyEmbeddedLandingPage";
    }
}
