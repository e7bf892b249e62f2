/*
 * Builds a read-only summary form for one configuration schema property and loads the property it
 * shows. constructUIModel binds a form panel to ConfigSchemaPropertyMO and adds an image followed
 * by six text fields, all marked readOnly. fetchObject turns a wrapped id string into an id, loads
 * the property through CliTemplateUIUtils and enables client notification for the returned
 * object's category on this view's model def. persistsData ignores the submitted bean and returns
 * null, so nothing entered here is stored. getUIModelDefRootName supplies the name shared by the
 * panel and its model definition.
 */
package net.jalnero.jmp.cems.shared.configManager.clitemplate.action;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxImageUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cems.configManager.clitemplate.ConfigSchemaPropertyMO;
import net.jalnero.jmp.cems.shared.configManager.clitemplate.CliTemplateUIUtils;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;

import org.apache.log4j.Logger;

public class ConfigSchemaPropertySummaryView extends JxFormBuilderAction
{
    private static final Logger LOGGER   = Logger.getLogger(ConfigSchemaPropertySummaryView.class);

    /**
     * Creates the UI model.
     * 
     * @return the form panel UI model
     */
    @Override
    protected JxUIModel constructUIModel(){
        // The panel is named from getUIModelDefRootName, so the model def that fetchObject later
        // passes on carries the same root name.
        JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(getUIModelDefRootName());

        // Binds the panel to ConfigSchemaPropertyMO; in each child below, the first constructor
        // argument is the field id and the second its label, as "CreatedTime" with "Creation Time"
        // shows.
        panelUIModel.putBindingProperty(ConfigSchemaPropertyMO.class);
        panelUIModel.putStringProperty("labelAlign", "top");
        panelUIModel.putStringProperty("bodyStyle", "padding-left:20px");

        // An image with id "ImageName" and an empty label sits above the text fields, 100 wide
        // with its own margins.
        JxImageUIModel imageButton = new JxImageUIModel("ImageName", "");              	                      
        imageButton.setWidth(100);
        imageButton.setSrcPrefix(null);
        imageButton.putStringProperty("style", "margin-left:20px; margin-top:10px; margin-bottom:10px");        
        panelUIModel.addChild(imageButton);

        // Each text field follows the same pattern of left-aligned text, a bold right-aligned
        // label and readOnly; only Name and the three audit fields get a fixed width of 230.
        JxTextFieldUIModel name = new JxTextFieldUIModel("Name", "Name");
        name.putStringProperty("align", "left");
        name.putStringProperty("labelAlign", "right");
        name.putStringProperty("cls", "disabledWhite");
        // readOnly keeps the summary display-only, matching persistsData, which stores nothing.
        name.putBooleanProperty("readOnly", true);
        name.putStringProperty("labelStyle", "font-weight:bold;");
        name.putStringProperty("cls", "jx-textbox-transparent-normal");        
        // Name, Value and Property Type both build tooltips dynamically and escape them, while the
        // time and user fields set only isTooltipDynamic.
        name.putBooleanProperty("isTooltipDynamic", true);
        name.putBooleanProperty("escapeTooltip", true);
        name.putNumberProperty("width", 230);        
        panelUIModel.addChild(name);

        // The variable is called type but the field it builds has id and label "Value".
        JxTextFieldUIModel type = new JxTextFieldUIModel("Value", "Value");
        type.putStringProperty("align", "left");
        type.putStringProperty("labelAlign", "right");
        type.putStringProperty("cls", "disabledWhite");
        type.putBooleanProperty("readOnly", true);
        type.putStringProperty("labelStyle", "font-weight:bold;");
        type.putStringProperty("cls", "jx-textbox-transparent-normal");
        type.putBooleanProperty("isTooltipDynamic", true);
        type.putBooleanProperty("escapeTooltip", true);
        panelUIModel.addChild(type);
        
        // Shows the property's type under the id "ConfigSchemaPropertyType" with the label
        // "Property Type".
        JxTextFieldUIModel configViewerType = new JxTextFieldUIModel("ConfigSchemaPropertyType", "Property Type");
        configViewerType.putStringProperty("align", "left");
        configViewerType.putStringProperty("labelAlign", "right");
        configViewerType.putStringProperty("cls", "disabledWhite");
        configViewerType.putBooleanProperty("readOnly", true);
        configViewerType.putStringProperty("labelStyle", "font-weight:bold;");
        configViewerType.putStringProperty("cls", "jx-textbox-transparent-normal");
        configViewerType.putBooleanProperty("isTooltipDynamic", true);
        configViewerType.putBooleanProperty("escapeTooltip", true);        
        panelUIModel.addChild(configViewerType);        
        
        JxTextFieldUIModel createTime = new JxTextFieldUIModel("CreatedTime", "Creation Time");
        createTime.putStringProperty("align", "left");
        createTime.putStringProperty("labelAlign", "right");
        createTime.putStringProperty("cls", "disabledWhite");
        createTime.putBooleanProperty("readOnly", true);
        createTime.putStringProperty("labelStyle", "font-weight:bold;");
        createTime.putStringProperty("cls", "jx-textbox-transparent-normal");
        createTime.putNumberProperty("width", 230);        
        createTime.putBooleanProperty("isTooltipDynamic", true);
        panelUIModel.addChild(createTime);

        JxTextFieldUIModel updatedTime = new JxTextFieldUIModel("LastUpdatedTime", "Last Updated Time");
        updatedTime.putStringProperty("align", "left");
        updatedTime.putStringProperty("labelAlign", "right");
        updatedTime.putStringProperty("cls", "disabledWhite");
        updatedTime.putBooleanProperty("readOnly", true);
        updatedTime.putStringProperty("labelStyle", "font-weight:bold;");
        updatedTime.putStringProperty("cls", "jx-textbox-transparent-normal");
        updatedTime.putNumberProperty("width", 230);        
        updatedTime.putBooleanProperty("isTooltipDynamic", true);
        panelUIModel.addChild(updatedTime);

        // The variable is called userName but the field id is "LastModifiedBy".
        JxTextFieldUIModel userName = new JxTextFieldUIModel("LastModifiedBy", "Last Modified By");
        userName.putStringProperty("align", "left");
        userName.putStringProperty("labelAlign", "right");
        userName.putStringProperty("cls", "disabledWhite");
        userName.putBooleanProperty("readOnly", true);
        userName.putStringProperty("labelStyle", "font-weight:bold;");
        userName.putStringProperty("cls", "jx-textbox-transparent-normal");
        userName.putNumberProperty("width", 230);        
        userName.putBooleanProperty("isTooltipDynamic", true);
	panelUIModel.addChild(userName);


        return panelUIModel;
    }

    protected String getUIModelDefRootName()
    {
        // Fixed root name, also used by the constructor call at the start of constructUIModel.
        return "ConfigSchemaPropertySummaryView";
    }

    /**
     * Fetches object for given id.
     * 
     * @param moIdParam
     *            - MO id wrapped in one leading and one trailing character
     * @return fetched object
     */
    protected Object fetchObject(String moIdParam)
    {
        ConfigSchemaPropertyMO mo = null;
        String moId = moIdParam;
        // Drops the first and last character, so an input of length n keeps characters 1 through
        // n-2, for example 4 characters give 2; null throws NullPointerException and fewer than 2
        // characters make substring throw.
        moId = moId.substring(1, moId.length() - 1);
        // ACLUtilities.toId converts the stripped string into the id form that
        // getConfigSchemaProperty takes.
        mo = CliTemplateUIUtils.getConfigSchemaProperty(ACLUtilities.toId(moId));
        ApiContext actx = new ApiContext();
        // A fresh ApiContext is passed with this view's model def so that client notification is
        // switched on for the category of the object returned.
        JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(getUIModelDef(), actx);
        return mo;
    }

    /**
     * 
     * @param bean
     *            - bean to persist (ignored)
     * @return null
     */
    @Override
    protected Object persistsData(Object bean)
    {
	// Returns null without reading bean, so submitting this form changes nothing.
	return null;
    }
}
