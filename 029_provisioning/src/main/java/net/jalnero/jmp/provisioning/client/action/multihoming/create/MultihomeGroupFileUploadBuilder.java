/*
 * Builds a 500 by 200 host window for uploading a multihomed-group connectivity file.
 * constructUIModel nests a form-layout panel holding an instruction label.
 * constructScriptLoaderUIModel then adds a file-upload form with one file field and a bar of View
 * Sample File, Upload and Cancel buttons. The form receives a generic upload servlet path and a
 * JobLinkDialogAction URL as string properties, and the sample button opens
 * ViewSampleConnectivityFileAction. The Upload button stays disabled until a file is selected.
 */
package net.jalnero.jmp.provisioning.client.action.multihoming.create;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.JxUserAddPanelUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFileUploadFormPanelUIModel;
import net.jalnero.common.client.model.form.JxLabelUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.provisioning.client.action.shared.JobLinkDialogAction;

/**
 * MultihomeGroupFileUploadBuilder is used to generate multihome group file uploader UI model.
 */
public class MultihomeGroupFileUploadBuilder extends JxUIModelDefBuilderAction {

    public static final String MESSAGE = "Select a connectivity file in valid XML format to upload.";

    public void saveData(String dataString) {

    }

    protected String getUIModelDefRootName() {
        return "MultihomedgroupUploadPage";
    }

    protected JxUIModel constructUIModel() {

        // Border-layout host window; the parameter panel below fills its center region.
        JxUserAddPanelUIModel outContainerUIModel = new JxUserAddPanelUIModel(getUIModelDefRootName());
        outContainerUIModel.putBooleanProperty("isHostContainer", true);
        outContainerUIModel.putStringProperty("showByWindowSize", "true");
        outContainerUIModel.putStringProperty("showWindowTitle", "true");
        outContainerUIModel.putStringProperty("layout", "border");
        outContainerUIModel.putNumberProperty("width", 500);
        outContainerUIModel.putNumberProperty("height", 200);

        // Has an empty name and serves only as the container for the label and the upload form.
        JxPanelUIModel paramPanelUIModel = new JxPanelUIModel("");
        paramPanelUIModel.putStringProperty("layout", "form");
        paramPanelUIModel.getUIModelDef().setDecoration(true);
        paramPanelUIModel.putBooleanProperty("autoScroll", true);
        paramPanelUIModel.putStringProperty("region", "center");
        outContainerUIModel.addChild(paramPanelUIModel);

        // message
        JxLabelUIModel label = new JxLabelUIModel("Label", MESSAGE);
        paramPanelUIModel.addChild(label);

        constructScriptLoaderUIModel(paramPanelUIModel);

        return outContainerUIModel;
    }

    protected void constructScriptLoaderUIModel(JxPanelUIModel formPanelUIModel) {

        // Holds the file field and the button bar; the servlet path and job-link dialog URL reach
        // the client as plain string properties.
        JxFileUploadFormPanelUIModel scriptPanelUIModel = new JxFileUploadFormPanelUIModel("fileUploaderPanel");
        scriptPanelUIModel.getUIModelDef().setDecoration(true);

        scriptPanelUIModel.putNumberProperty("height", 80);
        scriptPanelUIModel.putStringProperty("servletPath", "/mainui/ctrl/serviceui/GenericFileUploadServlet");
        scriptPanelUIModel.putStringProperty("jobLinkDialogURL", JxServlet.constructActionURL(JobLinkDialogAction.class));
        scriptPanelUIModel.putStringProperty("anchor", "95%");
        scriptPanelUIModel.putStringProperty("style", "margin-top:50px");
        scriptPanelUIModel.putStringProperty("bodyStyle", "padding: 1px 5px 0");
        scriptPanelUIModel.putBooleanProperty("autoScroll", false);
        scriptPanelUIModel.putNumberProperty("labelWidth", 120);

        formPanelUIModel.addChild(scriptPanelUIModel);

        // Rendered with the jxfileuploadfield xtype; its fileselected value controls the Upload
        // button's state, as set at the end of this method.
        JxTextFieldUIModel fileUpload = new JxTextFieldUIModel("Upload", "Connectivity file");
        fileUpload.setXType("jxfileuploadfield");
        fileUpload.putStringProperty("anchor", "96%");
        fileUpload.putNumberProperty("height", 50);
        fileUpload.putNumberProperty("buttonOffset", 10);

        scriptPanelUIModel.addChild(fileUpload);
        scriptPanelUIModel.putBooleanProperty("fileUpload", true);

        JxButtonUIModel close = new JxButtonUIModel("Cancel", "Cancel", "");
        close.putStringProperty("cls", "jxCancelBtn");

        // Opens the sample connectivity file dialog built by ViewSampleConnectivityFileAction.
        JxButtonUIModel view = new JxButtonUIModel("dlgform", "View Sample File", JxServlet
				.constructActionURL(ViewSampleConnectivityFileAction.class));
        
        view.putStringProperty("cls", "jx-blue-btn");
        
        JxButtonUIModel scriptSubmit = new JxButtonUIModel("genericfileupload", "Upload", "");
        scriptSubmit.putStringProperty("cls", "jx-blue-btn");
        // Starts disabled; the condition set at the end of the method then ties its state to the
        // file field.
        scriptSubmit.setDisabled(true);
        scriptSubmit.putBooleanProperty("previousPage", true);

        // Buttons appear in array order: View Sample File, Upload, Cancel.
        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] {view,scriptSubmit, close });
        scriptPanelUIModel.putProperty(bbar.createButtonBarProps());

        // Upload stays disabled while the field's fileselected value equals the empty string, that
        // is, until a file has been chosen.
        scriptSubmit.setDisabledCondition(fileUpload, "fileselected", "eq", JxUIModel.createConditionValueProperty(""));

    }

    /**
     * The page has no bound data, so an empty string is returned.
     */
    public String loadData() {
        return "";
    }

}
