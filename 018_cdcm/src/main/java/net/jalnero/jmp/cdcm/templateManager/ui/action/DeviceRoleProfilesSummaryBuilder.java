/*
 * Builds and fills the read-only summary form for one profile template. constructUIModel lays out
 * an image above name, creator and description fields in a top-labelled panel bound to
 * CDCMTemplateMO. fetchObject supplies the record for a given id from the template manager
 * service, and persistsData writes nothing and returns null.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxImageUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateMO;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateManagerInterface;
import net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model.DeviceRoleProfilesUIConstants;
import net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model.PortProfilesUIConstants;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;

public class DeviceRoleProfilesSummaryBuilder extends JxFormBuilderAction{

	
    
	protected JxUIModel constructUIModel() {
		JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(getUIModelDefRootName());
	    panelUIModel.putBindingProperty(CDCMTemplateMO.class);
	    
	    // The image is a fixed 70 by 100 box centred by auto side margins. Its key comes from
	    // PortProfilesUIConstants, while the text fields use DeviceRoleProfilesUIConstants keys.
	    JxImageUIModel imageButton = new JxImageUIModel(PortProfilesUIConstants.IMAGE_NAME,"");
	    imageButton.setWidth(70);
	    imageButton.setHeight(100);
	    imageButton.setSrcPrefix(null);
	    imageButton.putStringProperty("style", "margin-left:auto;margin-right: auto; display: block; margin-top:10px; margin-bottom:5px");
	    panelUIModel.addChild(imageButton);
	    
	    panelUIModel.putStringProperty("labelAlign", "top");
	    panelUIModel.putStringProperty("bodyStyle", "padding-left:20px");
	    
	    // NAME, TYPE and DESCRIPTION are the same constants the landing page grid uses for its
	    // columns. Each of these fields is read-only and has a bold label.
	    JxTextFieldUIModel templateName = new JxTextFieldUIModel(DeviceRoleProfilesUIConstants.NAME,"Profile name");
		templateName.putStringProperty("cls", "disabledWhite");
		templateName.putBooleanProperty("readOnly", true);	
		templateName.putStringProperty("labelStyle", "font-weight:bold;");	
		templateName.putStringProperty("cls","jx-textbox-transparent-normal");
		panelUIModel.addChild(templateName);
		
		JxTextFieldUIModel templateType = new JxTextFieldUIModel(DeviceRoleProfilesUIConstants.TYPE,"Created by");
		templateType.putStringProperty("cls", "disabledWhite");
		templateType.putBooleanProperty("readOnly", true);	
		templateType.putStringProperty("labelStyle", "font-weight:bold;");
		templateType.putStringProperty("cls","jx-textbox-transparent-normal");
		panelUIModel.addChild(templateType);
	
		JxTextFieldUIModel Description = new JxTextFieldUIModel(DeviceRoleProfilesUIConstants.DESCRIPTION,"Description");
		Description.putStringProperty("cls", "disabledWhite");
		Description.putBooleanProperty("readOnly", true);
		Description.putStringProperty("labelStyle", "font-weight:bold;");	
		Description.putStringProperty("cls","jx-textbox-transparent-normal");
		panelUIModel.addChild(Description);
		
    	return panelUIModel;
	}
	/**
	 * This root name is separate from the landing page's constant and names this form's own
	 * schema.
	 */
	protected String getUIModelDefRootName() {
		return "ProfileSummaryView";
	}
	protected Object fetchObject(String moId) {
		CDCMTemplateMO object = null;
		
		// Strips the first and last characters of the id, as the landing page does. This runs
		// before the try, so an id shorter than two characters throws straight to the caller.
		moId = moId.substring(1,moId.length()-1);
		
	try{
		
		ApiContext actx = new ApiContext();
		JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(getUIModelDef(), actx);
		// Any failure in the lookup, the conversion or the fetch, including a null manager or
		// template, is printed and null is returned. On success, the image name is overwritten
		// with a fixed string before the object is returned.
		object = getTemplateManager().getTemplateById(ACLUtilities.toId(moId));
		object.setImageName("&moid=net.jalnero.jmp.cdcm.templateManager.jpa.CDCMTemplate:98310&ts=1249591461777&default=/images/Generic_Device_Template.png");
	}catch(Exception exp){
		exp.printStackTrace();
	}
	    return object;
	}
	/**
	 * Saving does nothing; the form is display-only.
	 */
	protected Object persistsData(Object bean) {
		return null;
	}
	

	/**
	 * wrapper to return a TemplateManager ejb instance
	 * @return CDCMTemplateManager instance
	 */
	private CDCMTemplateManagerInterface getTemplateManager(){

	    CDCMTemplateManagerInterface mgr = null;
	    try{
	    	mgr = (CDCMTemplateManagerInterface)JxServiceLocator.lookup("CDCMTemplateManagerEJB");
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
		return mgr;
	}




}
