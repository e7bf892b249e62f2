/*
 * Builds the embedded landing page from which endpoint PE devices are picked for a service
 * request. The page is marked to close its parent window and given preset selection mode M. Its
 * rows come from SODeviceChooserLoadAction, and its grid gains a boolean Selected column. The
 * center panel carries a Next button leading to the SOUNIFormBuilder step, plus a Cancel button.
 * The selectionValidation flag is copied into Next when the bar is built, so subclasses change it
 * before calling createCenterPanel. cancelData drops the cached request bean and the CachedSD
 * entry.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create;

import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxNextButtonUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.ilp.ImageChooserUIModel;
import net.jalnero.common.client.model.ilp.JxLandingPageGridUIModel;
import net.jalnero.common.client.model.ilp.JxLandingPageUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.provisioning.client.action.shared.ProvisioningLandingPage;

public class SODeviceChooserBuilder extends ProvisioningLandingPage
{
	/**
	 * This is the web cache key for the service request bean. SODeviceChooserLoadAction reads this
	 * constant, and the combo box actions use the same value.
	 */
	public final static String CACHED_SERVICE_REQEST_BEAN_ATTR_NAME = "CachedSRBean"; //NOI18N
	
	public final static String MSG_TITLE = "Validation Error";  //NOI18N
	
	public final static String NO_SELECTION_MSG = "   Please select endpoint PE devices   "; //NOI18N
	
	/**
	 * The flag is read only when createButtonBar runs; a change made after the button bar is built
	 * does not reach it.
	 */
	private boolean selectionValidation = true;

	protected String getViewTitle()
	{
	    return "Select Endpoint PE Devices";
	}
	
	protected String getStoreHttpProxy()    
	{
	    return JxServlet.constructActionURL(SODeviceChooserLoadAction.class);
	}
	
	protected boolean showDetailViewInDialog()
	{
	    return true;
	}
	
    protected boolean getSelectionValidation()
    {
        return selectionValidation;
    }

    protected void setSelectionValidation(boolean value)
    {
    	selectionValidation = value;
    }
	    
	protected JxUIModel constructUIModel()
	{
	    JxUIModel panelUIModel = super.constructUIModel();
        // The parent model's type is replaced by the embedded landing page type before the client
        // options are added.
        panelUIModel.setXType("ilp.jxEmbeddedLandingPage");
        panelUIModel.putBooleanProperty("closeParentWindow", true);
        panelUIModel.putStringProperty("presetSelectionMode", "M");
	    return panelUIModel;
	}
	
	protected void createCenterPanel(JxLandingPageUIModel uiModel)
	{
	    // The parent builds the center panel first, then the button bar properties are merged into
	    // it. This merge is where getSelectionValidation is read.
	    super.createCenterPanel(uiModel);
	    JxUIModel panelUIModel = uiModel.getCenterPanelUIModel();
        panelUIModel.putStringProperty("buttonAlign", "right");
        panelUIModel.putProperty(createButtonBar().createButtonBarProps());
	}
	
	protected JxButtonBarUIModel createButtonBar()
	{
	    // The alert title and message are attached as button properties next to the validation
	    // flag.
	    JxNextButtonUIModel next = new JxNextButtonUIModel("stepgrid", "Next", getNextActionURL());
        next.setButtonBooleanProperty("selectionValidation", getSelectionValidation());
        next.setButtonStringProperty("alertMsgTitle", MSG_TITLE);
        next.setButtonStringProperty("alertaMessage", NO_SELECTION_MSG);
        next.setStyleButton("next");
	    // Cancel carries an empty action URL.
	    JxButtonUIModel cancel = new JxButtonUIModel("cancel", "Cancel", ""); 
        cancel.setStyleButton("cancel");
	    JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{next, cancel});
	    return bbar;
	}
	
	protected String getNextActionURL()
	{
	    // Next leads to the UNI form builder action.
	    return JxServlet.constructActionURL(SOUNIFormBuilder.class);  
	}
		
	protected String getPropertyPath()
	{
	    return "Inventory.EmbeddedPELandingPage";
	}
	
	protected JxUIModel createQuicklookPanel()
	{
	    return super.createQuicklookPanel();
	}
	
	/**
	 * The page keeps no data of its own, so submitted data is ignored.
	 */
	public void saveData(String dataString)
	{}	
	
	protected ImageChooserUIModel createImageView(JxUIModel containerUIModel)
    {
        // The image view reads the first child of the container's schema and its collection node.
        // It is pointed at that node's Id, Name and ImageName fields for the record id, title and
        // image.
        final String id = "ImageChooserPanel";
        ImageChooserUIModel chooser = new ImageChooserUIModel(id, "");
        JxUIModelDef rootDataSchema = containerUIModel.getUIModelDef().getChild(0);
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
        chooser.setStoreRecIdField(getSchemaPath(collectionNode, "Id"));

        chooser.setStoreRecTitles(new String[]
        { getSchemaPath(collectionNode, "Name") });
        chooser.setStoreRecImgId(getSchemaPath(collectionNode, "ImageName"));

        return chooser;
    }
	
    protected JxLandingPageGridUIModel createTableView(JxUIModel containerUIModel)
    {
        // The parent grid is built first, then the Selected column is added under its collection
        // node.
        JxLandingPageGridUIModel uiModel = super.createTableView(containerUIModel);
        JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());	
        // boolean "Selected" column, stored unquoted
        JxUIModelDef selectedDef = JxUIModelDef.createChild("Selected", false, collectionNode);
        selectedDef.setQuotesNeededForData(false);  
        // The column's data path is read from the child created above, so that child must exist
        // before this line.
        JxGridColumnConfig selectedColumn = new JxGridColumnConfig("Selected", "Selected",collectionNode.getChild("Selected").getSchemaPath(),true);	
        uiModel.appendColumn(selectedColumn);
        // Tags the Selected field with type bool in the grid reader.
        uiModel.getReader().setAttribute(getSchemaPath(collectionNode,"Selected"), JxUIModelProperty
                .createStringProperty("type", "bool", null, false));
        return uiModel;
    }
	
	
	public void cancelData()
	{
	    // Both cached entries are removed, so a later request starts without the abandoned service
	    // request bean.
	    JxAbstractServlet.getCurrentJxWebCache().removeAttribute(CACHED_SERVICE_REQEST_BEAN_ATTR_NAME);
	    JxAbstractServlet.getCurrentJxWebCache().removeAttribute("CachedSD");
	}
}
