/*
 * Builds the add-endpoint chooser on top of the device/group chooser. It switches selection
 * validation off, offers a single Next button with its own alert title and message, and loads rows
 * through SODeviceMHGChooserLoadAction.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create;

import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxNextButtonUIModel;
import net.jalnero.common.client.model.ilp.JxLandingPageUIModel;
import net.jalnero.common.client.server.JxServlet;

public class AddEndpointBuilder extends SODeviceMHGChooserBuilder{

	protected String getViewTitle()
	{
	    return "Add Endpoint Devices/Groups";
	}
	 
	protected JxUIModel constructUIModel()
	{
	    return super.constructUIModel();
	}
	
	protected void createCenterPanel(JxLandingPageUIModel uiModel)
	{
	    // The flag is copied into the Next button by createButtonBar, so it has to be cleared
	    // before the panel and its buttons are built.
	    setSelectionValidation(false);
		super.createCenterPanel(uiModel);
	}
	
	protected JxButtonBarUIModel createButtonBar()
	{
	    JxNextButtonUIModel next = new JxNextButtonUIModel("stepgrid", "Next", getNextActionURL());
        next.setButtonBooleanProperty("selectionValidation", getSelectionValidation());
        next.setButtonStringProperty("alertMsgTitle", "Validation Error");
        next.setButtonStringProperty("alertaMessage", "   Please select endpoint devices   ");
        next.setStyleButton("next");
	    JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{next});
	    return bbar;
	}

	@Override   
	protected String getStoreHttpProxy()
	{
	    // Unlike AddDeviceChooserBuilder, this uses the device/group load action rather than a
	    // PE-only loader.
	    return JxServlet.constructActionURL(SODeviceMHGChooserLoadAction.class);
	}  
}
