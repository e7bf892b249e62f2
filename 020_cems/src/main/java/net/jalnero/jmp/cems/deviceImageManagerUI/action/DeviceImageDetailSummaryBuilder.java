/*
 * Shows a read-only detail dialog for one device image. constructUIModel builds a border-layout
 * popup bound to DeviceImageMO and hands the field layout to constructParameterUIModel, which adds
 * an icon, read-only text fields and a Close button. fetchObject loads the record by ID and
 * reshapes several values for display before they are bound. persistsData accepts no changes.
 */
package net.jalnero.jmp.cems.deviceImageManagerUI.action;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxImageUIModel;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextAreaUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;

public class DeviceImageDetailSummaryBuilder extends JxFormBuilderAction {

	/**
	 * Builds a 550x500 modal popup whose url is the action URL of this class. The field panel
	 * fills the center region of the border layout.
	 */
	protected JxUIModel constructUIModel() {
		//set the View template and model def.
		JxPanelUIModel outContainerUIModel = new JxPanelUIModel(getUIModelDefRootName());

		outContainerUIModel.putStringProperty("layout", "border");
		//locate the ID field.
		outContainerUIModel.putProperty(JxUIModelProperty.createPluginsProperty("JxObjLocator.getIdSetter()", false));

		outContainerUIModel.putBooleanProperty("dlgPopup", true);
		outContainerUIModel.putBooleanProperty("modal", true);
		outContainerUIModel.putStringProperty("bodyStyle", "padding: 10px 20px 5px 20px;");
		outContainerUIModel.putNumberProperty("width", 550);
		outContainerUIModel.putNumberProperty("height", 500);

		outContainerUIModel.putStringProperty("windowTitle", "Device Image Details");
		outContainerUIModel.putBooleanProperty("header", false);
		outContainerUIModel.putStringProperty("showByWindowSize", "true");

		//set binding bean type.
		outContainerUIModel.putBindingProperty(DeviceImageMO.class);
		outContainerUIModel.putStringProperty("url", JxServlet.constructActionURL(this.getClass()));

		JxPanelUIModel paramPanelUIModel = new JxPanelUIModel("deviceImageViewParameter");
		paramPanelUIModel.putStringProperty("layout", "form");
		paramPanelUIModel.getUIModelDef().setDecoration(true);
		paramPanelUIModel.putStringProperty("region", "center");
		outContainerUIModel.addChild(paramPanelUIModel);

		constructParameterUIModel(paramPanelUIModel);

		return outContainerUIModel;
	}

	/**
	 * Adds the form panel to the given container and returns it, but puts the Close button bar on
	 * the container rather than on the form. Several field ids match DeviceImageMO properties that
	 * fetchObject reshapes. Every field is read-only, and the text areas use transparent styles.
	 */
	protected JxUIModel constructParameterUIModel(JxPanelUIModel containerUIModel) {
		JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel("parameterDevImageFormPanel");
		panelUIModel.putStringProperty("align", "center");
		panelUIModel.getUIModelDef().setDecoration(true);
		containerUIModel.addChild(panelUIModel);

		//set binding bean type.
		panelUIModel.putBindingProperty(DeviceImageMO.class);

		//the icon image displayed on page upper left.
		JxImageUIModel imageButton = new JxImageUIModel("ImageName", "");
		imageButton.setWidth(90);
		imageButton.setSrcPrefix(null);
		imageButton.putStringProperty("style", "margin-left:20px; margin-top:10px; margin-bottom:10px");
		panelUIModel.addChild(imageButton);

		//display file name
		JxTextAreaUIModel name = new JxTextAreaUIModel("ImageFileName", "File Name");

		name.putStringProperty("align", "left");
		name.putStringProperty("labelAlign", "right");
		name.putStringProperty("labelStyle", "font-weight:bold;");
		name.putBooleanProperty("readOnly", true);
		name.putBooleanProperty("autoScroll", false);
		name.putBooleanProperty("spellcheck", false);
		name.putNumberProperty("width", 400);
		name.putStringProperty("style", "background:transparent;background-color:transparent;color:black;border-color:transparent;");

		panelUIModel.addChild(name);

		JxTextFieldUIModel md5OfFile = new JxTextFieldUIModel("ImageFileMD5", "MD5");

		md5OfFile.putStringProperty("cls", "disabledWhite");
		md5OfFile.putStringProperty("align", "left");
		md5OfFile.putStringProperty("labelAlign", "right");
		md5OfFile.putStringProperty("labelStyle", "font-weight:bold;");
		md5OfFile.putBooleanProperty("readOnly", true);
		md5OfFile.putStringProperty("cls", "jx-textbox-transparent-normal");
		md5OfFile.putNumberProperty("width", 400);
		panelUIModel.addChild(md5OfFile);

		JxTextFieldUIModel version = new JxTextFieldUIModel("ImageVersion", "Version");

		version.putStringProperty("cls", "disabledWhite");
		version.putStringProperty("align", "left");
		version.putStringProperty("labelAlign", "right");
		version.putStringProperty("labelStyle", "font-weight:bold;");
		version.putBooleanProperty("readOnly", true);
		version.putStringProperty("cls", "jx-textbox-transparent-normal");
		version.putNumberProperty("width", 400);
		panelUIModel.addChild(version);

		// Given an 80-pixel height because fetchObject puts each platform on its own line.
		JxTextAreaUIModel supportedPlatforms = new JxTextAreaUIModel("SupportedPlatforms", "Platforms");

		supportedPlatforms.putStringProperty("align", "left");
		supportedPlatforms.putStringProperty("labelAlign", "right");
		supportedPlatforms.putStringProperty("labelStyle", "font-weight:bold;");
		supportedPlatforms.putBooleanProperty("readOnly", true);
		supportedPlatforms.putNumberProperty("height", 80);
		supportedPlatforms.putNumberProperty("width", 400);
		supportedPlatforms.putBooleanProperty("autoScroll", false);
		supportedPlatforms.putBooleanProperty("spellcheck", false);
		supportedPlatforms.putStringProperty("style", "background:transparent;background-color:transparent;color:black;border-color:transparent;");

		panelUIModel.addChild(supportedPlatforms);

		JxTextFieldUIModel type = new JxTextFieldUIModel("Type", "Type");

		type.putStringProperty("cls", "disabledWhite");
		type.putStringProperty("align", "left");
		type.putStringProperty("labelAlign", "right");
		type.putStringProperty("labelStyle", "font-weight:bold;");
		type.putBooleanProperty("readOnly", true);
		type.putStringProperty("cls", "jx-textbox-transparent-normal");
		type.putNumberProperty("width", 400);
		panelUIModel.addChild(type);

		JxTextAreaUIModel userNotes = new JxTextAreaUIModel("UserNotes", "Description");

		userNotes.putStringProperty("align", "left");
		userNotes.putStringProperty("labelAlign", "right");
		userNotes.putStringProperty("labelStyle", "font-weight:bold;");
		userNotes.putBooleanProperty("readOnly", true);
		userNotes.putNumberProperty("width", 400);
		userNotes.putBooleanProperty("autoScroll", false);
		userNotes.putStringProperty("style", "background:transparent;background-color:transparent;color:black;border-color:transparent;");

		panelUIModel.addChild(userNotes);

		JxButtonUIModel close = new JxButtonUIModel("dlgcancel", "Close", "");
		close.putStringProperty("cls", "jx-blue-btn");
		JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] { close });
		containerUIModel.putProperty(bbar.createButtonBarProps());

		return panelUIModel;
	}

	/**
	 * Shorthand for the schema path of a named child of a model def node.
	 */
	protected static String getSchemaPath(JxUIModelDef parentNode, String strChildId) {
		return parentNode.getChild(strChildId).getSchemaPath();
	}

	protected String getUIModelDefRootName() {
		return "DeviceImageDetailSummaryView";
	}

	/**
	 * Strips one enclosing character from each side of the selection string before the lookup. A
	 * null or one-character moId fails before the try and is not caught. Inside the try, any
	 * exception is printed and the method returns what it has: null if the lookup failed, or a
	 * partly reshaped object if a later step failed. For example, a null SupportedPlatforms value
	 * stops the method before the image is scaled.
	 */
	protected Object fetchObject(String moId) {
		DeviceImageMO object = null;
		moId = moId.substring(1, moId.length() - 1);

		try {

			DeviceImageRepository devImgrepository = (DeviceImageRepository) JxServiceLocator.doLookup("cems/DeviceImageRepositoryBeanEJB/remote");

			object = devImgrepository.getDeviceImageByID(ACLUtilities.toId(moId));

			//for the image name field's autoscroll looking
			//make another space before the name.
			object.setImageFileName(" " + object.getImageFileName() + " ");

			//put each supported platform on its own line
			String supportedPlatforms = object.getSupportedPlatforms();
			String newLine = System.getProperty("line.separator");
			// The comma pattern matches literally. For example, a,b becomes a, two spaces, the
			// platform line separator, then b.
			supportedPlatforms = supportedPlatforms.replaceAll(",", "  " + newLine);
			object.setSupportedPlatforms(supportedPlatforms);


			//Enable collection auto refresh, global scope
			ApiContext actx = new ApiContext();
			// Runs on every load before the image is scaled, so a failure here also leaves the
			// image name unscaled.
			JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(this.getUIModelDef(), actx);

			

			//scale the image to fit within the display bounds
			String imageName = object.getImageName();
			// Passes the image name with fixed bounds and stores the resulting string back in
			// ImageName, so the bound image field gets the sized value rather than the bare name.
			String imageSchemaPath = JxImageUIModel.addWidthHeightByImgSize(imageName ,70,100,70,100).toString();
			object.setImageName(imageSchemaPath);

		} catch (Exception exp) {
			exp.printStackTrace();
		}

		return object;
	}
	//This View don't support modify,so do nothing here
	protected Object persistsData(Object bean) {
		return null;
	}
}
