/*
 * Builds a read-only summary form for one port-profile template and loads the template that fills
 * it. constructUIModel lays out an image and three read-only fields (profile name, creator,
 * description) in a panel bound to CDCMTemplateMO. fetchObject trims the incoming id and fetches
 * the template through the template-manager service. It then gives the template an image name
 * built from its port template type and creator. persistsData saves nothing, and
 * getTemplateManager returns null when the service lookup fails.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxImageUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextAreaUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateMO;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateManagerInterface;
import net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model.PortProfilesUIConstants;
import net.jalnero.jmp.cdcm.templateManager.ui.model.util.ImageMapping;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;

public class PortProfilesSummaryBuilder extends JxFormBuilderAction {

	/**
	 * Adds the panel's children in this order: image, profile name, creator, description.
	 */
	@Override
	protected JxUIModel constructUIModel() {

		JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(
				getUIModelDefRootName());
		panelUIModel.putBindingProperty(CDCMTemplateMO.class);

		// The image is 130 by 150 and is centred horizontally by the auto left and right margins
		// in its inline style.
		JxImageUIModel imageButton =  new JxImageUIModel(PortProfilesUIConstants.IMAGE_NAME, "");
		imageButton.setWidth(130);
		imageButton.setHeight(150);
		imageButton.setSrcPrefix(null);
		imageButton.putStringProperty("style", "margin-left:auto;margin-right: auto; display: block; margin-top:10px; margin-bottom:5px");
		panelUIModel.addChild(imageButton);
		
		// Field labels sit above each field, and the panel body is indented 20 pixels on the left.
		panelUIModel.putStringProperty("labelAlign",  "top");
		panelUIModel.putStringProperty("bodyStyle", "padding-left:20px");

		JxTextAreaUIModel templateName = new JxTextAreaUIModel(PortProfilesUIConstants.NAME,
				"Profile name");
		templateName.putStringProperty("cls","disabledWhite");
		templateName.putStringProperty("labelStyle", "font-weight:bold;");
		templateName.putBooleanProperty("readOnly", true);
		templateName.putStringProperty("cls", "jx-textbox-transparent");
		templateName.putNumberProperty("width", 200);
		templateName.putNumberProperty("height", 35);
		
		
		panelUIModel.addChild(templateName);

		JxTextFieldUIModel templateType = new JxTextFieldUIModel(
				PortProfilesUIConstants.CREATEDBY, "Created by");
		templateType.putStringProperty("cls", "disabledWhite");
		templateType.putBooleanProperty("readOnly", true);
		templateType.putStringProperty("labelStyle", "font-weight:bold;");
		templateType.putStringProperty("cls", "jx-textbox-transparent-normal");

		panelUIModel.addChild(templateType);

		JxTextAreaUIModel Description = new JxTextAreaUIModel(
				PortProfilesUIConstants.DESCRIPTION, "Description");
		Description.putStringProperty("cls", "disabledWhite");
		Description.putStringProperty("labelStyle", "font-weight:bold;");
		Description.putBooleanProperty("readOnly", true);
		Description.putStringProperty("cls", "jx-textbox-transparent");
		Description.putNumberProperty("width", 200);
		Description.putNumberProperty("height", 200);
		
		panelUIModel.addChild(Description);

		return panelUIModel;
	}

	@Override
	protected String getUIModelDefRootName() {
		// This root name also names the form panel created in constructUIModel.
		return  "ProfileSummaryView";
	}

	@Override
	protected Object fetchObject(String moId) {

		CDCMTemplateMO object = null;
		// strip the enclosing delimiters from the id
		moId = moId.substring(1, moId.length() - 1);
		ImageMapping iMap = new ImageMapping();
		try {
			ApiContext actx = new ApiContext();
			// Client notification is enabled for this view's returned object category, using the
			// view's model definition and a fresh ApiContext, before the template is fetched.
			JxUIModelDefBuilderAction
					.enableClientNotificationForReturnedObjectCategory(
							getUIModelDef(), actx);
			// If the service lookup gave null, or no template comes back, this line or the next
			// throws. The catch prints the trace and the method returns null.
			object = getTemplateManager().getTemplateById(
					ACLUtilities.toId(moId));
			// The image name joins a fixed prefix, the ImageMapping result for the template's type
			// and creator, "&moid=" with the MO id and "&ts=" with the current time in
			// milliseconds. Because of the timestamp, two calls on the same template give
			// different names.
			object.setImageName("cdcm_cdcmTemplateManagerWeb_portProfiles_"+iMap.getImage(object.getPortTemplateType(),object.getCreatedBy())+"&moid=" + object.getMOID() +  "&ts=" + System.currentTimeMillis() );

		} catch (Exception exp) {
			exp.printStackTrace();

		}

		return object;

	}

	/**
	 * Looks the service up by name on each call. A failed lookup is printed and yields null, which
	 * fetchObject then meets as an exception inside its own try block.
	 */
	private CDCMTemplateManagerInterface getTemplateManager() {

		CDCMTemplateManagerInterface mgr = null;
		try {
			mgr = (CDCMTemplateManagerInterface) JxServiceLocator
					.lookup("CDCMTemplateManagerEJB");
		} catch (Exception e) {

			e.printStackTrace();

		}
		return mgr;

	}

	/**
	 * Nothing is stored: every field in this form is read-only, and this always returns null.
	 */
	@Override
	protected Object persistsData(Object bean) {

		return null;
	}

}
