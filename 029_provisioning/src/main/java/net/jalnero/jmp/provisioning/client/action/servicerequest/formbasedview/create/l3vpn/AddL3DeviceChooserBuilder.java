/*
 * Sets up the add-L3 device chooser for the base builder: where its store gets data, which step
 * follows it, and which UI model definition root it uses.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.l3vpn;

import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.AddDeviceChooserBuilder;

public class AddL3DeviceChooserBuilder extends AddDeviceChooserBuilder
{
    protected String getStoreHttpProxy()
    {
        // The store reads from AddL3DeviceChooserLoadAction, which returns the same model root
        // name.
        return JxServlet.constructActionURL(AddL3DeviceChooserLoadAction.class);
    }

    protected String getNextActionURL()
    {
        // The next step is the UNI grid form builder, with a jsFilename parameter naming
        // EndpointSettingsForm.js.
        return JxServlet.constructActionURL(SOL3UNIGridFormBuilder.class) + "&jsFilename=EndpointSettingsForm.js";
    }
    
    protected String getUIModelDefRootName()
    {
        return "AddL3DeviceChooser";
    }
}
