/*
 * Builds the read-only summary form for one configuration viewer and loads the viewer it shows.
 * constructUIModel lays out a panel bound to ConfigViewerMO: an image first, then nine text fields
 * that all get the same read-only, bold-label styling. fetchObject turns the incoming id string
 * into an id and fetches the viewer through ConfigViewerUIUtils for the form to display.
 * persistsData returns null, so nothing entered in this form is written back.
 */
package net.jalnero.jmp.cems.shared.configManager.configviewer.action;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxImageUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cems.configManager.configviewer.ConfigViewerMO;
import net.jalnero.jmp.cems.shared.configManager.configviewer.ConfigViewerUIUtils;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;

import org.apache.log4j.Logger;

/**
 * Holds no state besides the logger, and each call to constructUIModel builds a new panel tree, so
 * repeated calls do not share models.
 */
public class ConfigViewerSummaryView extends JxFormBuilderAction {

    private static final Logger logger = Logger.getLogger(ConfigViewerSummaryView.class);

    @Override
    protected JxUIModel constructUIModel() {
        // The panel is named by getUIModelDefRootName, so the panel and the model definition root
        // both use ConfigViewerSummaryView.
        JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(this.getUIModelDefRootName());
		panelUIModel.putBindingProperty(ConfigViewerMO.class);
		panelUIModel.putStringProperty("labelAlign", "top");
    	panelUIModel.putStringProperty("bodyStyle", "padding-left:20px");
		
		// The image is added before any text field, making it the panel's first child, and it is
		// fixed at 100 wide.
		JxImageUIModel imageButton = new JxImageUIModel("ImageName", ""); 
        imageButton.setWidth(100);
        imageButton.setSrcPrefix(null);
        imageButton.putStringProperty("style", "margin-left:20px; margin-top:10px; margin-bottom:10px");
		panelUIModel.addChild(imageButton);
        
    	// Each field below repeats the same block: left aligned, right-hand bold label, readOnly
    	// true and a dynamic tooltip. cls is put twice in every block, first disabledWhite and
    	// then jx-textbox-transparent-normal. Only Name and the three audit fields at the end also
    	// set a width of 230.
    	JxTextFieldUIModel name = new JxTextFieldUIModel("Name","Name");														
    	name.putStringProperty("align", "left");
		name.putStringProperty("labelAlign", "right");
		name.putStringProperty("cls", "disabledWhite");
		name.putBooleanProperty("readOnly", true);
		name.putStringProperty("labelStyle", "font-weight:bold;");
		name.putStringProperty("cls", "jx-textbox-transparent-normal");
    	name.putBooleanProperty("isTooltipDynamic", true);
    	name.putNumberProperty("width", 230);
		panelUIModel.addChild(name);
		
		JxTextFieldUIModel type = new JxTextFieldUIModel("Category","Title");														
    	type.putStringProperty("align", "left");
		type.putStringProperty("labelAlign", "right");
		type.putStringProperty("cls", "disabledWhite");
		type.putBooleanProperty("readOnly", true);
		type.putStringProperty("labelStyle", "font-weight:bold;");
		type.putStringProperty("cls", "jx-textbox-transparent-normal");
    	type.putBooleanProperty("isTooltipDynamic", true);
    	panelUIModel.addChild(type);
    	    	
		JxTextFieldUIModel deviceFamily = new JxTextFieldUIModel("DeviceFamilySeries","Device Family Series");														
		deviceFamily.putStringProperty("align", "left");
		deviceFamily.putStringProperty("labelAlign", "right");
		deviceFamily.putStringProperty("cls", "disabledWhite");
		deviceFamily.putBooleanProperty("readOnly", true);
		deviceFamily.putStringProperty("labelStyle", "font-weight:bold;");
		deviceFamily.putStringProperty("cls", "jx-textbox-transparent-normal");
		deviceFamily.putBooleanProperty("isTooltipDynamic", true);
		panelUIModel.addChild(deviceFamily);
				
		JxTextFieldUIModel lastestRevision = new JxTextFieldUIModel("Description","Description");														
		lastestRevision.putStringProperty("align", "left");
		lastestRevision.putStringProperty("labelAlign", "right");
		lastestRevision.putStringProperty("cls", "disabledWhite");
		lastestRevision.putBooleanProperty("readOnly", true);
		lastestRevision.putStringProperty("labelStyle", "font-weight:bold;");
		lastestRevision.putStringProperty("cls", "jx-textbox-transparent-normal");
		lastestRevision.putBooleanProperty("isTooltipDynamic", true);
		panelUIModel.addChild(lastestRevision);
		
		JxTextFieldUIModel order = new JxTextFieldUIModel("Order","Order");														
		order.putStringProperty("align", "left");
		order.putStringProperty("labelAlign", "right");
		order.putStringProperty("cls", "disabledWhite");
		order.putBooleanProperty("readOnly", true);
		order.putStringProperty("labelStyle", "font-weight:bold;");
		order.putStringProperty("cls", "jx-textbox-transparent-normal");
		order.putBooleanProperty("isTooltipDynamic", true);
		panelUIModel.addChild(order);
		
		JxTextFieldUIModel configViewerType = new JxTextFieldUIModel("ConfigViewerType","View Type");														
		configViewerType.putStringProperty("align", "left");
		configViewerType.putStringProperty("labelAlign", "right");
		configViewerType.putStringProperty("cls", "disabledWhite");
		configViewerType.putBooleanProperty("readOnly", true);
		configViewerType.putStringProperty("labelStyle", "font-weight:bold;");
		configViewerType.putStringProperty("cls", "jx-textbox-transparent-normal");
		configViewerType.putBooleanProperty("isTooltipDynamic", true);
		panelUIModel.addChild(configViewerType);
		
		// The last three fields, for creation time, last update time and last modifier, match
		// Name's width of 230.
		JxTextFieldUIModel createTime = new JxTextFieldUIModel("CreatedTime","Creation Time");														
		createTime.putStringProperty("align", "left");
		createTime.putStringProperty("labelAlign", "right");
		createTime.putStringProperty("cls", "disabledWhite");
		createTime.putBooleanProperty("readOnly", true);
		createTime.putStringProperty("labelStyle", "font-weight:bold;");
		createTime.putStringProperty("cls", "jx-textbox-transparent-normal");
		createTime.putNumberProperty("width", 230);
		createTime.putBooleanProperty("isTooltipDynamic", true);
		panelUIModel.addChild(createTime);
		
		JxTextFieldUIModel updatedTime = new JxTextFieldUIModel("LastUpdatedTime","Last Updated Time");														
		updatedTime.putStringProperty("align", "left");
		updatedTime.putStringProperty("labelAlign", "right");
		updatedTime.putStringProperty("cls", "disabledWhite");
		updatedTime.putBooleanProperty("readOnly", true);
		updatedTime.putStringProperty("labelStyle", "font-weight:bold;");
		updatedTime.putStringProperty("cls", "jx-textbox-transparent-normal");
		updatedTime.putNumberProperty("width", 230);
		updatedTime.putBooleanProperty("isTooltipDynamic", true);
		panelUIModel.addChild(updatedTime);	
			
		JxTextFieldUIModel userName = new JxTextFieldUIModel("LastModifiedBy","Last Modified By");														
		userName.putStringProperty("align", "left");
		userName.putStringProperty("labelAlign", "right");
		userName.putStringProperty("cls", "disabledWhite");
		userName.putBooleanProperty("readOnly", true);
		userName.putStringProperty("labelStyle", "font-weight:bold;");
		userName.putStringProperty("cls", "jx-textbox-transparent-normal");
		userName.putNumberProperty("width", 230);
		userName.putBooleanProperty("isTooltipDynamic", true);
		panelUIModel.addChild(userName);
		
        // Children were added in this order: image, Name, Category, DeviceFamilySeries,
        // Description, Order, ConfigViewerType, CreatedTime, LastUpdatedTime, LastModifiedBy.
        return panelUIModel;
    }
    
    @Override
    protected String getUIModelDefRootName() {
        // This fixed string also names the panel in constructUIModel, so changing it renames the
        // model definition root.
        return "ConfigViewerSummaryView";
    }

    @Override
    protected Object fetchObject(String moId) {
        ConfigViewerMO configMO = null;
        // Drops the first and last character of the id, so a wrapped value such as "[123]" becomes
        // "123". A null moId throws NullPointerException, and one shorter than two characters
        // throws StringIndexOutOfBoundsException.
        moId = moId.substring(1, moId.length()-1);
        // ACLUtilities.toId converts the stripped string before the lookup, and any exception from
        // either call leaves fetchObject without a result.
        configMO = ConfigViewerUIUtils.getConfigViewer(ACLUtilities.toId(moId), false);        
        
        ApiContext actx = new ApiContext();
        // Turns on client notification for the object category of this view's model definition,
        // passing a new ApiContext made only for this call.
        JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(getUIModelDef(), actx);
        return configMO;
    }

    @Override
    protected Object persistsData(Object bean) {
        // Nothing is saved because the summary form is read-only.
        return null;
    }
}
