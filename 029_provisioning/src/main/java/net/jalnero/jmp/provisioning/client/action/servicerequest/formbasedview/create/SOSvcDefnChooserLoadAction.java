/*
 * Loads service definitions for the chooser, limited to the type "VPLS", under the same model def
 * root name as SOSvcDefnChooserBuilder.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create;

import net.jalnero.jmp.provisioning.client.action.servicerequest.ServiceOrderServiceDefinitionChooserLoadAction;

@SuppressWarnings("serial")
public class SOSvcDefnChooserLoadAction extends ServiceOrderServiceDefinitionChooserLoadAction {
	
	@Override
	protected String getUIModelDefRootName() {
        return "SOSvcDefnChooser";
    }

    @Override
    protected String getType() {
        return "VPLS";
    }
    
}
