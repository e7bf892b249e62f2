/*
 * Gives the base endpoint builder its settings for the add-L3 multihomed endpoint chooser: a store
 * fed by the MHG device load action, the UNI grid form as the next step, and a model root.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.l3vpn;

import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.AddEndpointBuilder;

public class AddL3MHGEndpointBuilder extends AddEndpointBuilder
{
    protected String getNextActionURL()
    {
        return JxServlet.constructActionURL(SOL3UNIGridFormBuilder.class) + "&jsFilename=EndpointSettingsForm.js";
    }
    
    protected String getStoreHttpProxy()
    {
        // Same root name as SOL3MHGDeviceChooserLoadAction, so the builder and its loader share
        // one model definition.
        return JxServlet.constructActionURL(SOL3MHGDeviceChooserLoadAction.class);
    }

    protected String getUIModelDefRootName()
    {
        return "AddL3MHGEndpointChooser";
    }
}
