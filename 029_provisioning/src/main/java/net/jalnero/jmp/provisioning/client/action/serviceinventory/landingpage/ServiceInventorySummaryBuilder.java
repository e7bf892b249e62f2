/*
 * Builds the summary form shown for one selected service instance. checkCanConstructUI rejects the
 * request unless exactly one grid row is selected. constructUIModel lays out an image and labelled
 * fields on a panel bound to ServiceInventoryBean. fetchObject loads the instance by id and
 * converts it to that bean. persistsData returns null, so submitting the form stores nothing.
 */
package net.jalnero.jmp.provisioning.client.action.serviceinventory.landingpage;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxImageUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextAreaUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.provisioning.client.action.PrUISchemaUtils;
import net.jalnero.jmp.provisioning.client.action.serviceinventory.ServiceInventoryUtil;
import net.jalnero.jmp.provisioning.client.model.serviceinventory.ServiceInventoryBean;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryGenericProperties;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;

public class ServiceInventorySummaryBuilder extends JxFormBuilderAction {

	@Override
	protected void checkCanConstructUI() {
		// A null or empty selection raises the no-selection code. Two or more selected rows raise
		// the single-selection code.
		ArrayList selectedDataList = convertToDataArray(getRequest());
		if (selectedDataList == null || selectedDataList.isEmpty()) {
			throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);    		
		} else if (selectedDataList.size() > 1) {
			throw new JxException(CommonMessageCode.ERR_UI_GRID_SINGLESELECTION);
		}
	}

	@Override
	protected Object persistsData(Object bean) {
		return null;
	}

	@Override
	protected JxUIModel constructUIModel() throws JxException {
        JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(getUIModelDefRootName());
        panelUIModel.putBindingProperty(ServiceInventoryBean.class);
    		
        // The image is fixed at 130 by 150. The auto left and right margins in its style centre
        // it, and no source prefix is set.
        JxImageUIModel imageButton = new JxImageUIModel("ImageName", "");
        imageButton.setWidth(130);
        imageButton.setHeight(150);

        imageButton.setSrcPrefix(null);
        imageButton.putStringProperty("style", "margin-left:auto;margin-right: auto; display: block; margin-top:10px; margin-bottom:5px");

        panelUIModel.addChild(imageButton);

        // Labels sit above their fields. The name is shown in a text area, while the other values
        // use single-line text fields.
        panelUIModel.putStringProperty("labelAlign", "top");
		panelUIModel.putStringProperty("bodyStyle", "padding-left:20px");
		panelUIModel.putBooleanProperty("autoScroll", true);
		JxTextAreaUIModel name = new JxTextAreaUIModel("Name", "Name");
		name.putStringProperty("cls", "jx-textarea-RO jx-textarea-2rows-25char");
		name.putStringProperty("labelStyle", "font-weight:bold");
		name.putBooleanProperty("spellcheck", false);
		panelUIModel.addChild(name);

		JxTextFieldUIModel type = new JxTextFieldUIModel("Type", "Type");
        PrUISchemaUtils.addTextProperty(type);
		panelUIModel.addChild(type);
		
		JxTextFieldUIModel state = new JxTextFieldUIModel("State", "State");
        PrUISchemaUtils.addTextProperty(state);
		panelUIModel.addChild(state);
		
		JxTextFieldUIModel status = new JxTextFieldUIModel("Status", "Status");
        PrUISchemaUtils.addTextProperty(status);
		panelUIModel.addChild(status);
		
		JxTextFieldUIModel customer = new JxTextFieldUIModel("Customer", "Customer");
        PrUISchemaUtils.addTextProperty(customer);
		panelUIModel.addChild(customer);
		
		JxTextFieldUIModel activitionDate = new JxTextFieldUIModel("ActivationDate", "Activation time");
        PrUISchemaUtils.addTextProperty(activitionDate);
		panelUIModel.addChild(activitionDate);
		
		JxTextFieldUIModel lastModify = new JxTextFieldUIModel("LastModifiedDate", "Last modification");
        PrUISchemaUtils.addTextProperty(lastModify);
		panelUIModel.addChild(lastModify);
				
		return panelUIModel;
	}

	@Override
	protected String getUIModelDefRootName() {
		return "ServiceInventorySummary";
	}

	    /**
	     * Queries by the id property and takes the first match, so an empty result throws
	     * IndexOutOfBoundsException, which is caught here. On any exception the method returns
	     * whatever svcProp holds at that point: null if the failure came before assignment, or the
	     * unconverted properties object if transformDOtoBean failed.
	     */
	    protected Object fetchObject(String moId) {
	    	
	    	ServiceInventoryGenericProperties svcProp = null;
	    	
	        try {   
	        	
	        	Properties idProp = new Properties();
	        	idProp.setProperty("id", moId);
	        	
	        	List<ServiceInventoryGenericProperties> siList = getServiceInventoryManager().getServiceInventoryByProperties(idProp);
	        	
				svcProp = siList.get(0);
	        	
	        	return ServiceInventoryUtil.transformDOtoBean(svcProp);
	        } catch (Exception exp) {
	            exp.printStackTrace();
	            return svcProp;
	        }
	    }
	    
	    /**
	     * Unlike the lookups in the other actions, this one neither catches exceptions nor checks
	     * for null. A failed lookup or a null manager therefore surfaces as an exception that
	     * fetchObject's catch handles.
	     */
	    private ServiceInventoryManager getServiceInventoryManager() {
	    	
	    	return (ServiceInventoryManager)JxServiceLocator.lookup("ServiceInventoryManagerEJB");
	    	
	    }
	    
}
