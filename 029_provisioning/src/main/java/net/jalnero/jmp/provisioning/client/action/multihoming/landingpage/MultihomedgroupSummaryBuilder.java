/*
 * Builds the summary form for one multihomed group. constructUIModel lays out an image followed by
 * Name, Description and Devices fields on a panel bound to the group bean interface. fetchObject
 * loads the group by id through the network inventory manager and converts it into that bean to
 * fill the form. persistsData saves nothing.
 */
package net.jalnero.jmp.provisioning.client.action.multihoming.landingpage;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxImageUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextAreaUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.client.action.PrUISchemaUtils;
import net.jalnero.jmp.provisioning.client.action.multihoming.MultihomedGroupUtils;
import net.jalnero.jmp.provisioning.client.model.multihoming.MultihomedGroupBeanInterface;
import net.jalnero.jmp.provisioning.networkinventory.MultiHomedGroup;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;

/********************************************************************
 * Builder Action for Multihomed Group summary page.
 *********************************************************************/
public class MultihomedgroupSummaryBuilder extends JxFormBuilderAction {

	@Override
	protected Object persistsData(Object bean) {
		// Returns null without touching the bean, so no edit made through this form is stored.
		return null;
	}
	
	//Construct UI model for the summary page
	@Override
	protected JxUIModel constructUIModel() throws JxException {
		
		JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(getUIModelDefRootName());
		panelUIModel.putBindingProperty(MultihomedGroupBeanInterface.class);

		//Create a UI model for Image button
		JxImageUIModel imageButton = new JxImageUIModel("ImageName","");
		// The image is fixed at 130 by 150; the display block and auto side margins in the style
		// below centre it above the fields.
		imageButton.setWidth(130);
		imageButton.setHeight(150);
		imageButton.setSrcPrefix(null);
		imageButton.putStringProperty("style", "margin-left:auto;margin-right: auto; display: block; margin-top:10px; margin-bottom:5px");
		panelUIModel.addChild(imageButton);
		// Labels sit above each field, and the panel scrolls when its content is taller than the
		// panel.
		panelUIModel.putStringProperty("labelAlign", "top");
		panelUIModel.putStringProperty("bodyStyle",	"padding-left:20px");
		panelUIModel.putBooleanProperty("autoScroll", true);
		
		//Create UI model for Name, Description and Devices
		JxTextAreaUIModel name= new JxTextAreaUIModel("Name","Name");
		PrUISchemaUtils.addTextProperty(name);
		// Name and Devices share the read-only two-row textarea style, while Description keeps the
		// plain text field look.
		name.putStringProperty("cls", "jx-textarea-RO jx-textarea-2rows-25char");
		name.putBooleanProperty("spellcheck", false);
		panelUIModel.addChild(name);
		
		JxTextFieldUIModel location= new JxTextFieldUIModel("Description", "Description");
		PrUISchemaUtils.addTextProperty(location);
		panelUIModel.addChild(location);
		
		JxTextAreaUIModel devices= new JxTextAreaUIModel("Devices","Devices");
		PrUISchemaUtils.addTextProperty(devices);
		devices.putStringProperty("cls", "jx-textarea-RO jx-textarea-2rows-25char");
		panelUIModel.addChild(devices);
		
		return panelUIModel;
	}

	@Override
	protected String getUIModelDefRootName() {
		return "MultihomedGroupSummary";
	}
	
	//Fetch the Multihomed group from DB for given MO_Id with all fields filled
	@Override
	protected Object fetchObject(String moId) {
		MultiHomedGroup mg = null;
		MultihomedGroupBeanInterface mgBean = null;
		 // The lookup sits outside the try; a null manager fails only at the call below, which is
		 // inside it.
		 NetworkInventoryManager nm = (NetworkInventoryManager) JxServiceLocator.lookup("NetworkInventoryManagerEJB");
		 try{
		 // A non-numeric moId throws NumberFormatException, which also takes the catch branch.
		 mg = nm.findMultiHomedGroupById(Integer.parseInt(moId));
		 }catch(Exception exp){
			 exp.printStackTrace();
			 // Any failure here gives null, as for an id that matches no group.
			 return null;
		 }
		 // A found group is converted to the bean type the panel is bound to; a null from the
		 // converter is passed through unchanged.
		 if(mg!=null){
			 mgBean = MultihomedGroupUtils.convertDOtoBean(mg);
			 return mgBean;
		 }
		return null;
	}


}
