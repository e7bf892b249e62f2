/*
 * Reuses the L3 device loading and filtering, only under the AddL3DeviceChooser model root.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.l3vpn;

public class AddL3DeviceChooserLoadAction extends SOL3DeviceChooserLoadAction
{
    protected String getUIModelDefRootName()
    {
        return "AddL3DeviceChooser";
    }
}
