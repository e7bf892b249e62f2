/*
 * Builds a read-only summary form for one configuration view filter and loads that filter by id.
 * constructUIModel lays out a top-labelled panel bound to the filter MO class, with an image
 * followed by Name and Device Family Series fields. fetchObject supplies the filter shown in it,
 * and persistsData saves nothing.
 */
package net.jalnero.jmp.cems.shared.configManager.clitemplate.action;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxImageUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cems.configManager.configviewer.ConfigViewFilterMO;
import net.jalnero.jmp.cems.configManager.configviewer.ejb.ConfigViewerManager;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;

import org.apache.log4j.Logger;

/**
 * <code>ConfigSchemaFilterSummaryView</code> provides the Configuration view filter details in MO
 */
public class ConfigSchemaFilterSummaryView extends JxFormBuilderAction {
	
	private static final Logger LOGGER = Logger.getLogger(ConfigSchemaFilterSummaryView.class);

	@Override
	protected JxUIModel constructUIModel() {
		JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(getUIModelDefRootName());
		 panelUIModel.putBindingProperty(ConfigViewFilterMO.class);
		 panelUIModel.putStringProperty("labelAlign", "top");
	        panelUIModel.putStringProperty("bodyStyle", "padding-left:20px");
	        // The image comes first, with width 100, no source prefix and an empty second
	        // argument.
	        JxImageUIModel imageButton = new JxImageUIModel("ImageName", "");
	        imageButton.setWidth(100);
	        imageButton.setSrcPrefix(null);
	        imageButton.putStringProperty("style", "margin-left:20px; margin-top:10px; margin-bottom:10px");
	        panelUIModel.addChild(imageButton);
	        // Name is read-only with a bold label and width 230; neither text field here sets
	        // escapeTooltip.
	        JxTextFieldUIModel name = new JxTextFieldUIModel("Name", "Name");
	        name.putStringProperty("align", "left");
	        name.putStringProperty("labelAlign", "right");
	        name.putStringProperty("cls", "disabledWhite");
	        name.putBooleanProperty("readOnly", true);
	        name.putStringProperty("labelStyle", "font-weight:bold;");
	        name.putStringProperty("cls", "jx-textbox-transparent-normal");
	        name.putBooleanProperty("isTooltipDynamic", true);
	        name.putNumberProperty("width", 230);
	        panelUIModel.addChild(name);

	        // The variable named type holds the Device Family Series field, which sets no width.
	        JxTextFieldUIModel type = new JxTextFieldUIModel("DeviceFamilySeries", "Device Family Series");
	        type.putStringProperty("align", "left");
	        type.putStringProperty("labelAlign", "right");
	        type.putStringProperty("cls", "disabledWhite");
	        type.putBooleanProperty("readOnly", true);
	        type.putStringProperty("labelStyle", "font-weight:bold;");
	        type.putStringProperty("cls", "jx-textbox-transparent-normal");
	        type.putBooleanProperty("isTooltipDynamic", true);
	        panelUIModel.addChild(type);
		return panelUIModel;
	}
	
	/**
     * ${inheritDoc}
     */
    protected String getUIModelDefRootName() {
        return "ConfigSchemaFilterSummaryView";
    }
    
    /**
     * ${inheritDoc}
     */
    protected Object fetchObject(String moIdParam) {
    	// Drops the first and last characters of the id before converting it, so "x42y" becomes
    	// "42". A null id throws NullPointerException, and one shorter than two characters throws
    	// StringIndexOutOfBoundsException.
    	ConfigViewFilterMO mo = null;
    	String moId = moIdParam;
    	moId = moId.substring(1, moId.length() - 1);
    	ConfigViewerManager manager = (ConfigViewerManager) JxServiceLocator.lookup("ConfigViewerManagerBeanEJB");
    	// The filter is looked up through the ConfigViewerManager service and returned as that
    	// call gives it.
    	mo = manager.getFIlterById(ACLUtilities.toId(moId));
    	ApiContext actx = new ApiContext();
    	JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(getUIModelDef(), actx);
    	return mo;
    }
    
    /**
     * ${inheritDoc}
     */
    protected Object persistsData(Object bean) {
    	// Ignores the bean and returns null, as the form only displays data.
    	return null;
    }
}
