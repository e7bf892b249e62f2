/*
 * Builds a read-only form that summarises one device image and loads that image for it.
 * constructUIModel lays out an image, then file name, version, platforms, type and description
 * fields, each bound by name to a DeviceImageMO property. fetchObject looks the image up by id
 * through the remote repository and reshapes two of its text values for display before the form
 * shows them. persistsData writes nothing back.
 */
package net.jalnero.jmp.cems.deviceImageManagerUI.action;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxImageUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextAreaUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;

public class DeviceImageSummaryView extends JxFormBuilderAction {

	@Override
	protected JxUIModel constructUIModel() {

		JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(getUIModelDefRootName());
		panelUIModel.putBindingProperty(DeviceImageMO.class);
		
		JxImageUIModel imageButton = new JxImageUIModel("ImageName", "");
		imageButton.setWidth(100);
		imageButton.setSrcPrefix(null);
		String style = "margin-left:20px; margin-top:10px; margin-bottom:10px" ;
		imageButton.putStringProperty("style", style);
		panelUIModel.addChild(imageButton);

		panelUIModel.putStringProperty("labelAlign", "top"); // labelAlign : 'top'
		panelUIModel.putStringProperty("bodyStyle", "padding-left:20px"); //bodyStyle : 'padding-left:20px',

		// The file name, platforms and description use text areas rather than text fields. Being
		// read-only, with a transparent background and border, makes them read like plain labels.
		JxTextAreaUIModel name = new JxTextAreaUIModel("ImageFileName", "File Name");		
		name.putStringProperty("align", "left");
		name.putStringProperty("labelAlign", "right");
		name.putStringProperty("labelStyle", "font-weight:bold;");
		name.putBooleanProperty("readOnly", true);
		name.putBooleanProperty("autoScroll", false);
		name.putStringProperty("style", "background:transparent;background-color:transparent;color:black;border-color:transparent;");

		panelUIModel.addChild(name);

		JxTextFieldUIModel version = new JxTextFieldUIModel("ImageVersion", "Version");
		version.putStringProperty("cls", "disabledWhite");
		version.putBooleanProperty("readOnly", true);
		version.putStringProperty("labelStyle", "font-weight:bold;");
		version.putStringProperty("cls", "jx-textbox-transparent-normal" );

		panelUIModel.addChild(version);

		JxTextAreaUIModel supportedPlatforms = new JxTextAreaUIModel("SupportedPlatforms", "Platforms");
		
		supportedPlatforms.putStringProperty("align", "left");
		supportedPlatforms.putStringProperty("labelAlign", "right");
		supportedPlatforms.putStringProperty("labelStyle", "font-weight:bold;");
		supportedPlatforms.putBooleanProperty("readOnly", true);
		// The height of 80 leaves room for the one-platform-per-line text that fetchObject builds
		// from the comma list.
		supportedPlatforms.putNumberProperty("height", 80);
		supportedPlatforms.putBooleanProperty("autoScroll", false);
		supportedPlatforms.putStringProperty("style", "background:transparent;background-color:transparent;color:black;border-color:transparent;");
		panelUIModel.addChild(supportedPlatforms);


		JxTextFieldUIModel type = new JxTextFieldUIModel("Type", "Type");
		type.putStringProperty("cls", "disabledWhite");
		type.putBooleanProperty("readOnly", true);
		type.putStringProperty("labelStyle", "font-weight:bold;");
		type.putStringProperty("cls", "jx-textbox-transparent-normal" );

		panelUIModel.addChild(type);


		JxTextAreaUIModel userNotes = new JxTextAreaUIModel("UserNotes", "Description");
		
		userNotes.putStringProperty("align", "left");
		userNotes.putStringProperty("labelAlign", "right");
		userNotes.putStringProperty("labelStyle", "font-weight:bold;");
		userNotes.putBooleanProperty("readOnly", true);
		userNotes.putNumberProperty("height", 100);		
		userNotes.putBooleanProperty("autoScroll", false);
		userNotes.putStringProperty("style", "background:transparent;background-color:transparent;color:black;border-color:transparent;");

		panelUIModel.addChild(userNotes);

		return panelUIModel;
	}

	@Override
	protected String getUIModelDefRootName() {
		return "DeviceImageSummaryView";
	}

	@Override
	protected Object fetchObject(String moId) {
		// Strip the first and last character (the brackets around the id).
		DeviceImageMO deviceImageMO = null;
		// An id shorter than two characters throws StringIndexOutOfBoundsException here, before
		// the try block, so the exception reaches the caller instead of being printed. For
		// example, "[42]" becomes "42".
		moId = moId.substring(1, moId.length() - 1);
		try {
			DeviceImageRepository devImgrepository = (DeviceImageRepository)JxServiceLocator.doLookup("cems/DeviceImageRepositoryBeanEJB/remote");
			
			deviceImageMO = devImgrepository.getDeviceImageByID(ACLUtilities.toId(moId));
			// Pads the file name with one space on each side, so "a.img" shows as " a.img ".
			deviceImageMO.setImageFileName(" " + deviceImageMO.getImageFileName() + " ");
			
			String supportedPlatforms = deviceImageMO.getSupportedPlatforms();
			
			String newLine = System.getProperty("line.separator");
			// Unlike the series combo, this drops the comma: "a,b" becomes "a", two spaces, a line
			// break, then "b". The platforms text area then shows one platform per line.
			supportedPlatforms =  supportedPlatforms.replaceAll(",", "  " + newLine);
			deviceImageMO.setSupportedPlatforms(supportedPlatforms);
		
			ApiContext actx = new ApiContext();
			// Turns on client notification for the category of the returned object, using this
			// form's model definition and a freshly created ApiContext.
			JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(getUIModelDef(), actx);
		} catch (Exception exp) {
			// Any failure here is printed, including a null image from the lookup, and the method
			// returns whatever deviceImageMO then holds. That is null if the lookup failed, or a
			// partly adjusted object if a later step failed.
			exp.printStackTrace();
		}
		return deviceImageMO;
	}

	@Override
	protected Object persistsData(Object bean) {
		// Returns null without saving anything; every field in this form is read-only.
		return null;
	}
}
