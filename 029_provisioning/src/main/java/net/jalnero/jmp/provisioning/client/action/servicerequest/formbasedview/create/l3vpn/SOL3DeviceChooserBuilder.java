/*
 * Gives the L3 service-order device chooser its settings: SOL3DeviceChooserLoadAction feeds the
 * store, the UNI grid form with EndpointSettingsForm.js follows, and SOL3DeviceChooser names the
 * model root.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.l3vpn;

import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.SODeviceChooserBuilder;

public class SOL3DeviceChooserBuilder extends SODeviceChooserBuilder
{
    protected String getNextActionURL()
    {
        return JxServlet.constructActionURL(SOL3UNIGridFormBuilder.class) + "&jsFilename=EndpointSettingsForm.js";
    }

    
    protected String getStoreHttpProxy()
    {
        return JxServlet.constructActionURL(SOL3DeviceChooserLoadAction.class);
    }

    
    protected String getUIModelDefRootName()
    {
        // Matches the root name in SOL3DeviceChooserLoadAction, so the chooser view and its data
        // loader use one model definition.
        return "SOL3DeviceChooser";
    }
}
