/*
 * Defines the Import Images window used to upload a device image file. constructUIModel builds a
 * 500 by 200 host container with border layout and places a form panel in its center region.
 * constructScriptLoaderUIModel then fills that panel with a file upload form, a file picker, and
 * Upload and Cancel buttons. The upload form posts to a servlet path that carries the current
 * browser id, while saveData and loadData hold no data.
 */
package net.jalnero.jmp.cems.deviceImageManagerUI.action;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.JxUserAddPanelUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFileUploadFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.server.JxServlet;

public class DeviceImageUploadPage extends JxUIModelDefBuilderAction {

	protected String getUIModelDefRootName() {
		return "DeviceImageUploadPage";
	}

	protected JxUIModel constructUIModel() {

		JxUserAddPanelUIModel outContainerUIModel = new JxUserAddPanelUIModel(getUIModelDefRootName(), "Import Images");
		outContainerUIModel.putBooleanProperty("isHostContainer", true);
		outContainerUIModel.putStringProperty("showByWindowSize", "true");
		outContainerUIModel.putStringProperty("showWindowTitle", "true");
		outContainerUIModel.putStringProperty("layout", "border");
		outContainerUIModel.putNumberProperty("width", 500);
		outContainerUIModel.putNumberProperty("height", 200);

		JxPanelUIModel paramPanelUIModel =new JxPanelUIModel("Import device image");
		paramPanelUIModel.putStringProperty("layout", "form");	
		paramPanelUIModel.getUIModelDef().setDecoration(true);

		paramPanelUIModel.putBooleanProperty("autoScroll", true);
		paramPanelUIModel.putStringProperty("region", "center");
		outContainerUIModel.addChild(paramPanelUIModel);

		constructScriptLoaderUIModel(paramPanelUIModel);
				
		return outContainerUIModel;
	}

	@SuppressWarnings("unchecked")
	protected void constructScriptLoaderUIModel(JxPanelUIModel formPanelUIModel) {
		// The browser id is read once, while the model is built, and fixed into the servlet path
		// as the _browserId query parameter. Each upload request therefore names the browser that
		// built this page.
		String browserId = JxServlet.getCurrentBrowserID();

		JxFileUploadFormPanelUIModel scriptPanelUIModel = null;
		scriptPanelUIModel = new JxFileUploadFormPanelUIModel("deviceImageUploaderPanel");
		scriptPanelUIModel.getUIModelDef().setDecoration(true);
		scriptPanelUIModel.putNumberProperty("height", 80);
		scriptPanelUIModel.putStringProperty("servletPath", "/mainui/ctrl/deviceImageManagerWeb/DeviceImageUploadServlet?_browserId=" + browserId);
		scriptPanelUIModel.putStringProperty("anchor", "95%");
		scriptPanelUIModel.putStringProperty("style", "margin-top:50px");
		scriptPanelUIModel.putStringProperty("bodyStyle", "padding: 1px 5px 0");
		scriptPanelUIModel.putBooleanProperty("autoScroll", false);
		scriptPanelUIModel.putNumberProperty("labelWidth", 120);

		formPanelUIModel.addChild(scriptPanelUIModel);

		JxTextFieldUIModel fileUpload = new JxTextFieldUIModel("Upload", "Device image file");
		// Setting the xtype to jxfileuploadfield makes this text field model render as a file
		// picker. The fileUpload flag set on the panel below marks that form as a file upload
		// form.
		fileUpload.setXType("jxfileuploadfield");
		fileUpload.putStringProperty("anchor", "96%");
		fileUpload.putNumberProperty("height", 50);
		fileUpload.putNumberProperty("buttonOffset", 10);
		scriptPanelUIModel.addChild(fileUpload);
		scriptPanelUIModel.putBooleanProperty("fileUpload", true);

		JxButtonUIModel close = new JxButtonUIModel("Cancel", "Cancel", "");
		close.putStringProperty("cls", "jxCancelBtn");
		
		JxButtonUIModel scriptSubmit = new JxButtonUIModel("fileuploadsubmit", "Upload", "");
		scriptSubmit.putStringProperty("cls", "jx-blue-btn");
		// Upload starts disabled. The condition set at the end of this method then ties its
		// disabled state to the upload field's fileselected value.
		scriptSubmit.setDisabled(true);
		scriptSubmit.putBooleanProperty("previousPage", true);
		JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{
				scriptSubmit, close
			});

		// The button bar properties go onto the upload form panel itself, so the buttons belong to
		// that form rather than to the outer window.
		scriptPanelUIModel.putProperty(bbar.createButtonBarProps());
		// This needs the fileUpload model built above. It compares that model's fileselected value
		// with eq against the given condition value.
		scriptSubmit.setDisabledCondition(fileUpload, "fileselected", "eq", JxUIModel.createConditionValueProperty(""));
	}

	/**
	 * Accepts and ignores the data; the page stores nothing.
	 */
	public void saveData(String dataString) {
	}

	/**
	 * The page has no stored data, so this always returns an empty string.
	 */
	public String loadData() {
		return "";
	}

}
