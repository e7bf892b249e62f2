/*
 * Builds the "Add Device Scripts" window: a panel holding a file-upload form that posts the chosen
 * files to DeviceScriptImportServlet. constructUIModel sets the window properties, hands the form
 * to constructImportPanelUIModel, and points the panel's url at this action. loadData returns an
 * empty string so the form starts blank, and saveData stores nothing.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFileUploadFormPanelUIModel;
import net.jalnero.common.client.model.form.JxLabelUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;

/**
 * This is a JxUIModleDef builder class which is used to construct Script Upload
 * UI Model - a action to upload scripts from local box
 * 
 */
public class ScriptUploadUIBuilder extends JxUIModelDefBuilderAction{
    /**
     * Creates the UIModel for script Upload
     * 
     * @return constructed UIModle
     */
    @Override
    protected JxUIModel constructUIModel() {
	JxPanelUIModel paramPanelUIModel = new JxPanelUIModel(
			getUIModelDefRootName());

	paramPanelUIModel.putStringProperty("layout", "form");
	paramPanelUIModel.putStringProperty("windowTitle", "Add Device Scripts");
	paramPanelUIModel.putNumberProperty("width", 500);
	paramPanelUIModel.putNumberProperty("height", 200);
	paramPanelUIModel.putBooleanProperty("autoScroll", false);
	paramPanelUIModel.putStringProperty("showByWindowSize", "true");
	paramPanelUIModel.putStringProperty("showWindowTitle", "true");

	constructImportPanelUIModel(paramPanelUIModel);
	// A null or empty URL from an overriding getLoadDataUrl leaves the url property unset.
	String loadDataUrl = getLoadDataUrl();
	if (loadDataUrl != null && loadDataUrl.length() > 0) {
	    paramPanelUIModel.putStringProperty("url", loadDataUrl);
	}

	return paramPanelUIModel;
    }

    /**
     * Uses getClass() rather than a fixed class, so a subclass's URL points to that subclass.
     */
    protected String getLoadDataUrl() {
	return JxServlet.constructActionURL(getClass());
    }

    @Override
    protected JxUIModelDef getUIModelDef() {
	return getUIModelDef(getUIModelDefRootName(), true, false);
    }

    protected String getUIModelDefRootName() {
	return "ScriptImportBuilder";
    }

    /**
     * Returns empty string to show empty form
     * 
     * @return string for empty/blank form
     */
    public String loadData() {
	return "";
    }

    /**
     * Saves the data for UI which is not used here
     * 
     * @param data
     *            the data to be saved
     */
    public void saveData(String data) {
    }

    /**
     * Construct form panel UIModel
     * 
     * @param formPanelUIModel
     *            the UIModel for form pane
     */
    protected void constructImportPanelUIModel(
		    JxPanelUIModel formPanelUIModel) {
	JxFileUploadFormPanelUIModel scriptUploadPanelUIModel = new JxFileUploadFormPanelUIModel(
			"scriptUploadUIPanel");
	scriptUploadPanelUIModel.getUIModelDef().setDecoration(true);
	scriptUploadPanelUIModel.putStringProperty("anchor", "98%");
	scriptUploadPanelUIModel.putStringProperty("style",
			"margin-top:30px;height:70px;");
	scriptUploadPanelUIModel
			.putStringProperty("bodyStyle", "padding: 1px 5px 20px");
	scriptUploadPanelUIModel.putBooleanProperty("autoScroll", false);
	// The browser id from JxServlet is appended as the _browserId query parameter of servletPath,
	// so each upload request carries it.
	String browserId = JxServlet.getCurrentBrowserID();

	scriptUploadPanelUIModel
			.putStringProperty(
					"servletPath",
					"/mainui/ctrl/deviceScriptManagerWeb/DeviceScriptImportServlet?_browserId="
					+ browserId);

	JxTextFieldUIModel scriptImport = new JxTextFieldUIModel("Import",
			"Script File(s)");
	// The multi-file upload xtype, together with allowBlank false and validation, makes choosing
	// at least one file a form requirement.
	scriptImport.setXType("jxmultifileuploadfield");
	scriptImport.putStringProperty("anchor", "96%");
	scriptImport.putNumberProperty("height", 30);
	scriptImport.putBooleanProperty("allowBlank", false);
	scriptImport.setValidate(true);
	scriptImport.putNumberProperty("buttonOffset", 10);
	scriptUploadPanelUIModel.addChild(scriptImport);
	scriptUploadPanelUIModel.putBooleanProperty("fileUpload", true);
	// Notes label to give information about uploading multiple files in IE
	JxLabelUIModel note = new JxLabelUIModel(
					"Note",
			"Note: IE does not support uploading multiple files simultaneously.");
	note.putStringProperty("cls", "x-form-item-label");
	note.putBooleanProperty("readOnly", true);
	note.putStringProperty("style", "padding-left: 30px;");
	scriptUploadPanelUIModel.addChild(note);
	JxButtonUIModel importButton = new JxButtonUIModel(
					"fileuploadsubmit",
			"Add Script(s)", "");
	importButton.setStyleButton("blue");
	// Starts disabled. The condition set below ties it to the field's "fileselected" property
	// being the empty string, so it stays disabled until a file is chosen.
	importButton.setDisabled(true);
	// A dialog-cancel action that needs no target URL.
	JxButtonUIModel cancel = new JxButtonUIModel("dlgcancel",
					"Cancel", "");
	cancel.setStyleButton("cancel");
	JxButtonBarUIModel button = new JxButtonBarUIModel(importButton,
					cancel);
	scriptUploadPanelUIModel.putProperty(button.createButtonBarProps());
	importButton.setDisabledCondition(scriptImport, "fileselected", "eq",
			JxUIModel.createConditionValueProperty(""));
	// The upload form is added as the only child of the caller's panel.
	formPanelUIModel.addChild(scriptUploadPanelUIModel);
    }
}
