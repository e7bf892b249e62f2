package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxImageUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextAreaUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cems.deviceScriptManagerUI.dataModel.ScriptUIUtils;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;

/**
 * This class is used for the summary page for Script.
 */
public class ScriptSummaryView extends JxFormBuilderAction {
    /**
     * Constructs the JxUIModel containing objects for representation.
     * 
     * @return Constructed object of JxUIModel.
     */
    @Override
    protected JxUIModel constructUIModel() {
        // The panel is named after the UI model definition root, so renaming getUIModelDefRootName
        // changes the binding of every child field.
        JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(getUIModelDefRootName());

        // Field names below such as ScriptName, Type and Category are resolved against ScriptMO,
        // so they must match its property names.
        panelUIModel.putBindingProperty(ScriptMO.class);

        // Position the labels of the controls on top of textboxes.
        panelUIModel.putStringProperty("labelAlign", "top");

        // The 20px left padding lines the text fields up with the image's 20px left margin.
        panelUIModel.putStringProperty("bodyStyle", "padding-left:20px");

        // Add the image.
        JxImageUIModel imageButton = new JxImageUIModel("ImageName", "");
        imageButton.setWidth(100);
        // With no source prefix, the image URL is taken from the bound ImageName value as it
        // stands.
        imageButton.setSrcPrefix(null);
        imageButton.putStringProperty("style", "margin-left:20px; margin-top:10px; margin-bottom:10px");
        // Add the control to the view.
        panelUIModel.addChild(imageButton);

        // Add the control to display the name.
        JxTextFieldUIModel name = new JxTextFieldUIModel("ScriptName", "Name");
        name.putStringProperty("align", "left");
        name.putStringProperty("labelAlign", "right");
        name.putStringProperty("cls", "disabledWhite");
        name.putBooleanProperty("readOnly", true);
        name.putStringProperty("labelStyle", "font-weight:bold;");
        // This second "cls" replaces the "disabledWhite" set above, so only the transparent style
        // takes effect; the same holds for the other text fields.
        name.putStringProperty("cls", "jx-textbox-transparent-normal");
        name.putNumberProperty("width", 230);

        // Add the control to the view.
        panelUIModel.addChild(name);

        // Add the control to display the script type.
        JxTextFieldUIModel type = new JxTextFieldUIModel("Type", "Type");
        type.putStringProperty("align", "left");
        type.putStringProperty("labelAlign", "right");
        type.putStringProperty("cls", "disabledWhite");
        type.putBooleanProperty("readOnly", true);
        type.putStringProperty("labelStyle", "font-weight:bold;");
        type.putStringProperty("cls", "jx-textbox-transparent-normal");

        // Add the control to the view.
        panelUIModel.addChild(type);

        // Add the control to display the category.
        JxTextAreaUIModel category = new JxTextAreaUIModel("Category", "Category");
        category.putStringProperty("align", "left");
        category.putStringProperty("labelAlign", "right");
        category.putBooleanProperty("readOnly", true);
        category.putStringProperty("labelStyle", "font-weight:bold;");
        // The text area keeps its own border and background, so transparency and a fixed 35px
        // height are set inline to match the text fields.
        category.putStringProperty("style",
                "background:transparent;background-color:transparent;color:black;border-color:transparent;height:35px;");

        // Add the control to the view.
        panelUIModel.addChild(category);

        // Add the control to display the format.
        JxTextFieldUIModel format = new JxTextFieldUIModel("Format", "Format");
        format.putStringProperty("align", "left");
        format.putStringProperty("labelAlign", "right");
        format.putStringProperty("cls", "disabledWhite");
        format.putBooleanProperty("readOnly", true);
        format.putStringProperty("labelStyle", "font-weight:bold;");
        format.putStringProperty("cls", "jx-textbox-transparent-normal");

        // Add the control to the view.
        panelUIModel.addChild(format);

        // Add the control to display the latest revision.
        JxTextFieldUIModel lastestRevision = new JxTextFieldUIModel("LastestRevision", "Latest Revision");
        lastestRevision.putStringProperty("align", "left");
        lastestRevision.putStringProperty("labelAlign", "right");
        lastestRevision.putStringProperty("cls", "disabledWhite");
        lastestRevision.putBooleanProperty("readOnly", true);
        lastestRevision.putStringProperty("labelStyle", "font-weight:bold;");
        lastestRevision.putStringProperty("cls", "jx-textbox-transparent-normal");

        // Add the control to the view.
        panelUIModel.addChild(lastestRevision);

        // Add the control to display the creation time.
        JxTextFieldUIModel createTime = new JxTextFieldUIModel("CreateTime", "Creation Time");
        createTime.putStringProperty("align", "left");
        createTime.putStringProperty("labelAlign", "right");
        createTime.putStringProperty("cls", "disabledWhite");
        createTime.putBooleanProperty("readOnly", true);
        createTime.putStringProperty("labelStyle", "font-weight:bold;");
        createTime.putStringProperty("cls", "jx-textbox-transparent-normal");
        createTime.putNumberProperty("width", 230);

        // Add the control to the view.
        panelUIModel.addChild(createTime);

        // Add the control to display the comments.
        JxTextAreaUIModel comments = new JxTextAreaUIModel("Comments", "Comments");
        comments.putStringProperty("align", "left");
        comments.putStringProperty("labelAlign", "right");
        comments.putStringProperty("cls", "x-form-file-wrap");
        comments.putBooleanProperty("readOnly", true);
        comments.putStringProperty("labelStyle", "font-weight:bold;");
        // The area starts at 60px high and, with grow on, expands with its text up to 250px; past
        // that autoScroll adds a scrollbar.
        comments.putNumberProperty("width", 220);
        comments.putNumberProperty("height", 60);
        comments.putBooleanProperty("autoScroll", true);
        comments.putBooleanProperty("grow", true);
        comments.putNumberProperty("growMax", 250);
        comments.putStringProperty("style",
                "background:transparent;background-color:transparent;color:black;border-color:transparent;");

        // Add the control to the view.
        panelUIModel.addChild(comments);

        return panelUIModel;
    }

    /**
     * Returns the root node name of the JxUIModelDef for this UIModel.
     * 
     * @return The name.
     */
    @Override
    protected String getUIModelDefRootName() {
        return "ScriptSummaryView";
    }

    /**
     * Fetches the object from DataSource.
     * 
     * @param moId
     *            MOID of the object to be fetched
     * @return Fetched object for given MOID.
     */
    @Override
    protected Object fetchObject(String moId) {
        // fetch the ScriptMO associated with the FORM.
        ScriptMO scriptMO = null;
        // The incoming id is wrapped in one character at each end, for example "\"123\"" becomes
        // "123". A string shorter than two characters makes substring throw.
        moId = moId.substring(1, moId.length() - 1);

        scriptMO = ScriptUIUtils.getScript(ACLUtilities.toId(moId));

        // Enable client notification for the returned object category.
        ApiContext actx = new ApiContext();
        // Enabling notification lets the client refresh the form when objects of this category
        // change on the server.
        JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(getUIModelDef(), actx);

        return scriptMO;
    }

    /**
     * Persists the data to the DataSource.
     * 
     * @param bean
     *            Data to be persisted.
     * @return Null, always.
     */
    @Override
    protected Object persistsData(Object bean) {
        // The view is read-only, so nothing is saved.
        return null;

    }
}
