/*
 * Loads the service definitions for the L3VPN chooser, restricting the parent's load to the L3VPN
 * type under the same model name as the chooser page.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.l3vpn;

import net.jalnero.jmp.provisioning.client.action.servicerequest.ServiceOrderServiceDefinitionChooserLoadAction;

public class SOSvcL3DefnChooserLoadAction extends ServiceOrderServiceDefinitionChooserLoadAction
{

    @Override
    protected String getType()
    {
        return "L3VPN";
    }

    @Override
    protected String getUIModelDefRootName()
    {
        return "SOSvcL3DefnChooser";
    }

}
