/*
 * Configures the add-devices variant of the endpoint PE device chooser. It reuses the parent
 * landing page, but turns selection validation off and builds a bar with only a Next button and no
 * Cancel. Its properties are read from the Inventory.AddPELandingPage path, and its rows are
 * loaded through AddDeviceChooserLoadAction.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create;

import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxNextButtonUIModel;
import net.jalnero.common.client.model.ilp.JxLandingPageUIModel;
import net.jalnero.common.client.server.JxServlet;

public class AddDeviceChooserBuilder extends SODeviceChooserBuilder{

	protected String getViewTitle()
	{
	    return "Add Endpoint PE Devices";
	}

	protected JxUIModel constructUIModel()
	{
	    return super.constructUIModel();
	}
	
	protected void createCenterPanel(JxLandingPageUIModel uiModel)
	{
	    // This must run before super.createCenterPanel, because the parent builds the button bar
	    // inside that call and the Next button copies getSelectionValidation at that moment.
	    setSelectionValidation(false);
		super.createCenterPanel(uiModel);
	}

	protected JxButtonBarUIModel createButtonBar()
	{
	    JxNextButtonUIModel next = new JxNextButtonUIModel("stepgrid", "Next", getNextActionURL());
        next.setButtonBooleanProperty("selectionValidation", getSelectionValidation());
        next.setButtonStringProperty("alertMsgTitle", MSG_TITLE);
        next.setButtonStringProperty("alertaMessage", NO_SELECTION_MSG);
        next.setStyleButton("next");
	    JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{next});
	    return bbar;
	}
	
	@Override
	protected String getPropertyPath()
	{
	    return "Inventory.AddPELandingPage";
	}

	@Override   
	protected String getStoreHttpProxy()
	{
	    // Rows come from the add-devices load action, whose label selects its own configured
	    // access method.
	    return JxServlet.constructActionURL(AddDeviceChooserLoadAction.class);
	}  
}
