/*
 * Builds a file-upload dialog for importing a CSV file into the device image manager. The outer
 * panel carries the window size and title and points at this action's own URL for loading data. It
 * holds an inner upload form that posts the chosen file to the image CSV servlet. The Import
 * button starts disabled and turns on only once the file field reports a selected file. loadData
 * returns an empty string, and saveData only prints a message.
 */
package net.jalnero.jmp.cems.deviceImageManagerUI.action;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFileUploadFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;

public class CSVUploadDialogUIBuilder extends JxUIModelDefBuilderAction {

    @Override
    protected JxUIModel constructUIModel() {
        JxPanelUIModel paramPanelUIModel = new JxPanelUIModel(this.getUIModelDefRootName());
        paramPanelUIModel.putStringProperty("layout", "form");
        paramPanelUIModel.putNumberProperty("width", 500);
        paramPanelUIModel.putNumberProperty("height", 240);
        paramPanelUIModel.putBooleanProperty("autoScroll", false);
        paramPanelUIModel.putStringProperty("showByWindowSize", "true");
        paramPanelUIModel.putStringProperty("showWindowTitle", "true");
        paramPanelUIModel.putStringProperty("windowTitle", "Select CSV file");
        constructImportPanelUIModel(paramPanelUIModel);
        // getLoadDataUrl is protected, so a subclass can supply another URL; a null or empty
        // result leaves the panel's url property unset.
        String loadDataUrl = this.getLoadDataUrl();
        if (loadDataUrl != null && loadDataUrl.length() > 0) {
            paramPanelUIModel.putStringProperty("url", loadDataUrl);
        }
        return paramPanelUIModel;
    }

    /*
     * URL of this action, used to load the dialog data
     */
    protected String getLoadDataUrl() {
        return JxServlet.constructActionURL(this.getClass());
    }

    @Override
    protected JxUIModelDef getUIModelDef() {
        return this.getUIModelDef(this.getUIModelDefRootName(), true, false);
    }

    /**
     * Root name shared by the panel model and getUIModelDef, so both refer to the same definition.
     */
    protected String getUIModelDefRootName() {
        return "CsvImportDialogBuilder";
    }

    @Override
    public String loadData() {
        return "";
    }

    @Override
    public void saveData(String data) {
        //should never be called, but just need to implement
        System.out.println("saveData: not supposed to be called");

    }

    protected void constructImportPanelUIModel(JxPanelUIModel formPanelUIModel) {

        JxFileUploadFormPanelUIModel csvUploadPanelUIModel =
            new JxFileUploadFormPanelUIModel("csvUploadPanel");
        csvUploadPanelUIModel.setImageNamePrefix("user_defined_");
        csvUploadPanelUIModel.getUIModelDef().setDecoration(true);
        csvUploadPanelUIModel.putNumberProperty("height", 100);
        csvUploadPanelUIModel.putStringProperty("anchor", "98%");
        csvUploadPanelUIModel.putStringProperty("style", "margin-top:50px");
        csvUploadPanelUIModel.putStringProperty("bodyStyle",
                                                "padding: 1px 5px 0");
        csvUploadPanelUIModel.putBooleanProperty("autoScroll", false);
        csvUploadPanelUIModel.putBooleanProperty("isImageCSVUpload", true);
        // The browser id is read while the dialog is built, so each dialog's upload path carries
        // the id of the browser that opened it, plus this class name as targetClass.
        String browserId = JxServlet.getCurrentBrowserID();
        csvUploadPanelUIModel.putStringProperty("servletPath",
                                                "/mainui/ctrl/deviceImageManagerWeb/ImageMgtCSVFileServlet?_browserId=" +
                                                browserId +
                                                "&targetClass=net.jalnero." +
                                                "jmp.cems.deviceImageManagerUI.action.CSVUploadDialogUIBuilder");
        // A required file field: allowBlank false with validation turned on keeps the form invalid
        // until a file is chosen.
        JxTextFieldUIModel csvImport = new JxTextFieldUIModel("Import", "CSV File");
        csvImport.setXType("jxfileuploadfield");
        csvImport.putStringProperty("anchor", "96%");
        csvImport.putNumberProperty("height", 30);
        csvImport.putBooleanProperty("allowBlank", false);
        csvImport.setValidate(true);
        csvImport.putNumberProperty("buttonOffset", 10);
        csvUploadPanelUIModel.addChild(csvImport);
        csvUploadPanelUIModel.putBooleanProperty("fileUpload", true);

        // Import begins disabled; the condition set at the end of this method decides when it
        // becomes usable.
        JxButtonUIModel importButton = new JxButtonUIModel("csvfilediscoverysubmit", "Import", "");
        importButton.setStyleButton("blue");
        importButton.setDisabled(true);

        JxButtonUIModel cancel = new JxButtonUIModel("dlgcancel", "Cancel", "");
        cancel.setStyleButton("cancel");
        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] { importButton,
                                                                                 cancel });

        // The button bar is attached as properties of the upload panel, so Import and Cancel
        // belong to that inner form rather than to the outer dialog panel.
        csvUploadPanelUIModel.putProperty(bbar.createButtonBarProps());

        // Import stays disabled while the file field's fileselected value equals an empty string,
        // so choosing a file enables it and clearing the choice disables it again.
        importButton.setDisabledCondition(csvImport, "fileselected", "eq",
                                          JxUIModel.createConditionValueProperty(""));

        formPanelUIModel.addChild(csvUploadPanelUIModel);
    }
}
