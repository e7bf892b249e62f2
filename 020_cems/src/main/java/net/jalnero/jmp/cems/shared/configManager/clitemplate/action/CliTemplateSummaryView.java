/*
 * Builds a read-only summary form for a single CLI configuration template and loads that template
 * by id. constructUIModel lays out a panel bound to the template MO class, with an image followed
 * by nine read-only text fields. fetchObject returns the template whose values fill the form, and
 * persistsData saves nothing. The panel takes its name from getUIModelDefRootName, so changing
 * that string changes the panel's name.
 */
package net.jalnero.jmp.cems.shared.configManager.clitemplate.action;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxImageUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cems.configManager.clitemplate.CliConfigurationTemplateMO;
import net.jalnero.jmp.cems.shared.configManager.clitemplate.CliTemplateUIUtils;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;

import org.apache.log4j.Logger;

/**
 * <code>CliTemplateSummaryView</code> provides CLI Templates which is present in MO
 */
public class CliTemplateSummaryView extends JxFormBuilderAction {
	private static final Logger logger = Logger.getLogger(CliTemplateSummaryView.class);
    /**
     * Fields appear in the order they are added: image, Name, Category, Device Family Series,
     * Reference Number, Description, Execution Type, Creation Time, Last Updated Time and Last
     * Modified By. Each text field is read-only with a right-aligned bold label.
     */
    @Override
    protected JxUIModel constructUIModel() {
        JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(getUIModelDefRootName());
        panelUIModel.putBindingProperty(CliConfigurationTemplateMO.class);
        // Top label alignment is set on the panel, while each field sets its own labelAlign to
        // right.
        panelUIModel.putStringProperty("labelAlign", "top");
        panelUIModel.putStringProperty("bodyStyle", "padding-left:20px");
        // The image sits above the fields with width 100, an empty second argument and no source
        // prefix.
        JxImageUIModel imageButton = new JxImageUIModel("ImageName", "");
        imageButton.setWidth(100);
        imageButton.setSrcPrefix(null);
        imageButton.putStringProperty("style", "margin-left:20px; margin-top:10px; margin-bottom:10px");
        panelUIModel.addChild(imageButton);
        // Name is fixed at width 230, and it both sets a dynamic tooltip and escapes it.
        JxTextFieldUIModel name = new JxTextFieldUIModel("Name", "Name");
        name.putStringProperty("align", "left");
        name.putStringProperty("labelAlign", "right");
        name.putStringProperty("cls", "disabledWhite");
        name.putBooleanProperty("readOnly", true);
        name.putStringProperty("labelStyle", "font-weight:bold;");
        name.putStringProperty("cls", "jx-textbox-transparent-normal");
        name.putBooleanProperty("isTooltipDynamic", true);
        name.putBooleanProperty("escapeTooltip", true);
        name.putNumberProperty("width", 230);
        panelUIModel.addChild(name);

        // Category, like Device Family Series and Description below, sets no width but does escape
        // its tooltip.
        JxTextFieldUIModel type = new JxTextFieldUIModel("Category", "Category");
        type.putStringProperty("align", "left");
        type.putStringProperty("labelAlign", "right");
        type.putStringProperty("cls", "disabledWhite");
        type.putBooleanProperty("readOnly", true);
        type.putStringProperty("labelStyle", "font-weight:bold;");
        type.putStringProperty("cls", "jx-textbox-transparent-normal");
        type.putBooleanProperty("isTooltipDynamic", true);
        type.putBooleanProperty("escapeTooltip", true);
        panelUIModel.addChild(type);

        JxTextFieldUIModel deviceFamily = new JxTextFieldUIModel("DeviceFamilySeries", "Device Family Series");
        deviceFamily.putStringProperty("align", "left");
        deviceFamily.putStringProperty("labelAlign", "right");
        deviceFamily.putStringProperty("cls", "disabledWhite");
        deviceFamily.putBooleanProperty("readOnly", true);
        deviceFamily.putStringProperty("labelStyle", "font-weight:bold;");
        deviceFamily.putStringProperty("cls", "jx-textbox-transparent-normal");
        deviceFamily.putBooleanProperty("isTooltipDynamic", true);
        deviceFamily.putBooleanProperty("escapeTooltip", true);
        panelUIModel.addChild(deviceFamily);

        // Reference Number, Execution Type and the last three fields set isTooltipDynamic but not
        // escapeTooltip.
        JxTextFieldUIModel referenceNumber = new JxTextFieldUIModel("ReferenceNumber", "Reference Number");
        referenceNumber.putStringProperty("align", "left");
        referenceNumber.putStringProperty("labelAlign", "right");
        referenceNumber.putStringProperty("cls", "disabledWhite");
        referenceNumber.putBooleanProperty("readOnly", true);
        referenceNumber.putStringProperty("labelStyle", "font-weight:bold;");
        referenceNumber.putStringProperty("cls", "jx-textbox-transparent-normal");
        referenceNumber.putBooleanProperty("isTooltipDynamic", true);
        panelUIModel.addChild(referenceNumber);

        // Builds the Description field, set up like Category.
        JxTextFieldUIModel lastestRevision = new JxTextFieldUIModel("Description", "Description");
        lastestRevision.putStringProperty("align", "left");
        lastestRevision.putStringProperty("labelAlign", "right");
        lastestRevision.putStringProperty("cls", "disabledWhite");
        lastestRevision.putBooleanProperty("readOnly", true);
        lastestRevision.putStringProperty("labelStyle", "font-weight:bold;");
        lastestRevision.putStringProperty("cls", "jx-textbox-transparent-normal");
        lastestRevision.putBooleanProperty("isTooltipDynamic", true);
        lastestRevision.putBooleanProperty("escapeTooltip", true);
        panelUIModel.addChild(lastestRevision);

        // Labelled Execution Type but keyed GroupExecString.
        JxTextFieldUIModel execType = new JxTextFieldUIModel("GroupExecString", "Execution Type");
        execType.putStringProperty("align", "left");
        execType.putStringProperty("labelAlign", "right");
        execType.putStringProperty("cls", "disabledWhite");
        execType.putBooleanProperty("readOnly", true);
        execType.putStringProperty("labelStyle", "font-weight:bold;");
        execType.putStringProperty("cls", "jx-textbox-transparent-normal");
        execType.putBooleanProperty("isTooltipDynamic", true);
        panelUIModel.addChild(execType);

        // Creation Time, Last Updated Time and Last Modified By each take width 230, matching
        // Name.
        JxTextFieldUIModel createTime = new JxTextFieldUIModel("CreatedTime", "Creation Time");
        createTime.putStringProperty("align", "left");
        createTime.putStringProperty("labelAlign", "right");
        createTime.putStringProperty("cls", "disabledWhite");
        createTime.putBooleanProperty("readOnly", true);
        createTime.putStringProperty("labelStyle", "font-weight:bold;");
        createTime.putStringProperty("cls", "jx-textbox-transparent-normal");
        createTime.putNumberProperty("width",230);
        createTime.putBooleanProperty("isTooltipDynamic", true);
        panelUIModel.addChild(createTime);

        JxTextFieldUIModel updatedTime = new JxTextFieldUIModel("LastUpdatedTime", "Last Updated Time");
        updatedTime.putStringProperty("align", "left");
        updatedTime.putStringProperty("labelAlign", "right");
        updatedTime.putStringProperty("cls", "disabledWhite");
        updatedTime.putBooleanProperty("readOnly", true);
        updatedTime.putStringProperty("labelStyle", "font-weight:bold;");
        updatedTime.putStringProperty("cls", "jx-textbox-transparent-normal");
        updatedTime.putNumberProperty("width",230);
        updatedTime.putBooleanProperty("isTooltipDynamic", true);
        panelUIModel.addChild(updatedTime);

        JxTextFieldUIModel userName = new JxTextFieldUIModel("LastModifiedBy", "Last Modified By");
        userName.putStringProperty("align", "left");
        userName.putStringProperty("labelAlign", "right");
        userName.putStringProperty("cls", "disabledWhite");
        userName.putBooleanProperty("readOnly", true);
        userName.putStringProperty("labelStyle", "font-weight:bold;");
        userName.putStringProperty("cls", "jx-textbox-transparent-normal");
        userName.putNumberProperty("width",230);
        userName.putBooleanProperty("isTooltipDynamic", true);
        panelUIModel.addChild(userName);
        return panelUIModel;
    }

    /**
     * The root name is both the panel's name and the value this action reports for its UI model
     * definition.
     */
    @Override
    protected String getUIModelDefRootName() {
        return "CliTemplateSummaryView";
    }

    /**
     * Strips the first and last character of moId before turning it into an id, so "x42y" becomes
     * "42". A null moId throws NullPointerException, and one shorter than two characters throws
     * StringIndexOutOfBoundsException.
     */
    @Override
    protected Object fetchObject(String moId) {
        CliConfigurationTemplateMO configMO = null;
        moId = moId.substring(1, moId.length() - 1);
        // The template comes from CliTemplateUIUtils and is returned unchanged.
        configMO = CliTemplateUIUtils.getCliTemplate(ACLUtilities.toId(moId));
        // Client notification for the returned object category is enabled on an ApiContext created
        // here, after the template has been fetched.
        ApiContext actx = new ApiContext();
        JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(getUIModelDef(), actx);
        return configMO;
    }

    /**
     * Ignores the bean and returns null, since the summary form only displays data.
     */
    @Override
    protected Object persistsData(Object bean) {
    	 return null;
    }
}
