/*
 * Builds the client form for a service definition picked in a grid: the first selected id is
 * looked up through the ServiceDefinitionManager EJB, and its type string picks either the E-Line
 * LDP or the VPLS builder. Both builders assemble a step panel of three form panels (General,
 * Connectivity, UNI Settings), each bound to a bean interface, using panel helpers from the parent
 * class. Each VPLS setting sits beside an "Editable in service order" checkbox, so one row holds a
 * value and its editability. The model definition is cached in the current web cache under the
 * root name until cleanUp removes it.
 */
package net.jalnero.jmp.provisioning.client.action.servicedefinition;

import java.util.ArrayList;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxStepPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxCheckboxUIModel;
import net.jalnero.common.client.model.form.JxComboBoxUIModel;
import net.jalnero.common.client.model.form.JxFieldSetUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxNumberFieldUIModel;
import net.jalnero.common.client.model.layout.JxTableFormLayout;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.ELANConnectivityBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.ELineLDPRemoteConnectivityBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.EthernetUNIBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.GeneralInfoBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.ServiceDefinitionBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.ServiceDefinitionStepBean;
import net.jalnero.jmp.provisioning.client.utils.WebUtilities;
import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.servicedefinition.session.ServiceDefinitionManager;

public class ServiceDefinitionCustomBuilderAction extends ServiceDefinitionAddViewBuilderAction{

	 /**
	  * Needs at least one selected row, else throws JxException with the no-selection code;
	  * returns null when the id has no service definition or its type is neither of the two
	  * handled strings.
	  */
	 @Override
	 protected JxUIModel constructUIModel() {		
	    ArrayList selectedDataList = JxFormBuilderAction.convertToDataArray(getRequest());
	    if (selectedDataList != null && !selectedDataList.isEmpty()) {
	    	// Only the first selected id is used; any further selected rows are ignored.
	    	String sd = getServiceDefinitionTypeById( (String) selectedDataList.get(0) );
			if (sd == null) {
				return null;
			}
			
			JxFieldSetUIModel connModel = null;
			// Type strings are matched exactly and case-sensitively, so a type of "vpls" falls
			// through to the final branch and yields null.
			if ("ELINEMartini".equals(sd)) {
				return constructElineLDPUIModel();	
			} else if ( "VPLS".equals(sd)) {
				return constructVPLSUIModel();	
			} else {
				return null;
			}
		}else {
	        throw new JxException(CommonMessageCode.ERR_UI_GRID_NOSELECTION);
	    }  
	 }
	 
	 /**
	  * Steps are General, Connectivity and UNI Settings; connectivity comes from the inherited
	  * constructConnectivityPanel, called with false.
	  */
	 protected JxUIModel constructElineLDPUIModel() {		
		    JxStepPanelUIModel stepPanel = new JxStepPanelUIModel("ServiceDefinitionStepBean");
		    stepPanel.putBindingProperty(ServiceDefinitionStepBean.class);		    
		    JxFormPanelUIModel generalPanel = new JxFormPanelUIModel("GeneralInfoBean", "General");
		    JxFormPanelUIModel connPanel = new JxFormPanelUIModel("ELineLDPConnectivityBean", "Connectivity");
		    JxFormPanelUIModel uniPanel = new JxFormPanelUIModel("ElineUNIBean", "UNI Settings");
		    
		    // The steps definition binds to the service definition interface, while each panel's
		    // own definition binds to the bean interface for its section.
		    stepPanel.getStepsUIModelDef().putBindingProperty(ServiceDefinitionBeanInterface.class);
		    generalPanel.getUIModelDef().putBindingProperty(GeneralInfoBeanInterface.class);
		    connPanel.getUIModelDef().putBindingProperty(ELineLDPRemoteConnectivityBeanInterface.class);
		    uniPanel.getUIModelDef().putBindingProperty(EthernetUNIBeanInterface.class);
		    
		    constructGeneralPanel(generalPanel, "Point-to-Point Ethernet (LDP)");
		    constructConnectivityPanel(connPanel, false);
		    constructUNIPanel(uniPanel);
		
		    // Panels are added as children in this order, so reordering these calls reorders the
		    // steps in the model.
		    stepPanel.addChild(generalPanel);
		    stepPanel.addChild(connPanel);
		    stepPanel.addChild(uniPanel);
		    
		    // Only Connectivity and UNI Settings are flagged required; General gets no such flag
		    // here.
		    connPanel.putBooleanProperty("required", true);
		    uniPanel.putBooleanProperty("required", true);
		    
		    // The url property is set only for a non-null, non-empty load URL; otherwise the step
		    // panel carries no url at all.
		    String loadDataUrl = getLoadDataUrl();
		    if (loadDataUrl != null &&  loadDataUrl.length() > 0) {
		    	stepPanel.putStringProperty("url", loadDataUrl);
		    }

		    return stepPanel;
  }
	    
	 
	 /**
	  * Same shape as the E-Line builder, except that the Connectivity panel is named and bound for
	  * ELAN and is filled by constructVPLSConnectivityPanel; the UNI panel keeps the
	  * "ElineUNIBean" name.
	  */
	 protected JxUIModel constructVPLSUIModel() {		
		    JxStepPanelUIModel stepPanel = new JxStepPanelUIModel("ServiceDefinitionStepBean");
		    stepPanel.putBindingProperty(ServiceDefinitionStepBean.class);		    
		    JxFormPanelUIModel generalPanel = new JxFormPanelUIModel("GeneralInfoBean", "General");
		    JxFormPanelUIModel connPanel = new JxFormPanelUIModel("ELANConnectivityBean", "Connectivity");
		    JxFormPanelUIModel uniPanel = new JxFormPanelUIModel("ElineUNIBean", "UNI Settings");
		    
		    stepPanel.getStepsUIModelDef().putBindingProperty(ServiceDefinitionBeanInterface.class);
		    generalPanel.getUIModelDef().putBindingProperty(GeneralInfoBeanInterface.class);
		    connPanel.getUIModelDef().putBindingProperty(ELANConnectivityBeanInterface.class);
		    uniPanel.getUIModelDef().putBindingProperty(EthernetUNIBeanInterface.class);
		    
		    constructGeneralPanel(generalPanel, "Multipoint-to-Multipoint Ethernet (VPLS)");
		    constructVPLSConnectivityPanel(connPanel);
		    constructUNIPanel(uniPanel);
		
		    stepPanel.addChild(generalPanel);
		    stepPanel.addChild(connPanel);
		    stepPanel.addChild(uniPanel);
		    
		    connPanel.putBooleanProperty("required", true);
		    uniPanel.putBooleanProperty("required", true);
		    
		    String loadDataUrl = getLoadDataUrl();
		    if (loadDataUrl != null &&  loadDataUrl.length() > 0) {
		    	stepPanel.putStringProperty("url", loadDataUrl);
		    }

		    return stepPanel;
  }	    
	    
		 /**
		  * Uses a two-column table layout: each combo fills the left cell and its editability
		  * checkbox the right. Every combo starts on its first choice and rejects blank input.
		  */
		 protected JxFormPanelUIModel constructVPLSConnectivityPanel(JxFormPanelUIModel connPanel) {
			
						
			setTableLayout(connPanel, 2);
			connPanel.putNumberProperty("labelWidth", 140);	
			
			String[] autoChoices = { "Auto pick", "Select manually"};
			
			// createComboBox1 preselects the first entry, so route target starts at "Auto pick".
			JxComboBoxUIModel rtCombo = createComboBox1("VRFRT", "Route target", autoChoices);
			rtCombo.putBooleanProperty("allowBlank", false);
			JxCheckboxUIModel rtEditable = new JxCheckboxUIModel("VRFRTEditable","");
			rtEditable.putStringProperty("boxLabel", "Editable in service order");
			rtEditable.putStringProperty("labelSeparator", "");
			// Of these checkboxes, only the route-target one sets readOnly explicitly.
			rtEditable.putBooleanProperty("readOnly", false);
			connPanel.addChild(rtCombo);
			connPanel.addChild(rtEditable);
			
			JxComboBoxUIModel rdCombo = createComboBox1("RouteDistinguisher", "Route distinguisher", autoChoices);
			rdCombo.putBooleanProperty("allowBlank", false);
			JxCheckboxUIModel rdEditable = new JxCheckboxUIModel("RouteDistinguisherEditable","");
			rdEditable.putStringProperty("boxLabel", "Editable in service order");
			rdEditable.putStringProperty("labelSeparator", "");
			connPanel.addChild(rdCombo);
			connPanel.addChild(rdEditable);
			
			String[] enableChoices = { "Enable", "Disable"};
			JxComboBoxUIModel multiHomeCombo = createComboBox1("MultiHoming", "Multi-homing", enableChoices);
			multiHomeCombo.putBooleanProperty("allowBlank", false);
			JxCheckboxUIModel multiHomeEditable = new JxCheckboxUIModel("MultiHomingEditable","");
			multiHomeEditable.putStringProperty("boxLabel", "Editable in service order");
			multiHomeEditable.putStringProperty("labelSeparator", "");
			connPanel.addChild(multiHomeCombo);
			connPanel.addChild(multiHomeEditable);
			
			String[] yesChoices = { "Normalize to VLAN none", "Normalize to VLAN all", "Normalization not required" };
			JxComboBoxUIModel normalizedVlanCombo = createComboBox1("NormalizedVlanType", "Normalized Vlan", yesChoices);
			normalizedVlanCombo.putBooleanProperty("allowBlank", false);			
			// This combo has no companion checkbox, so it spans both columns to keep the following
			// rows aligned.
			normalizedVlanCombo.putNumberProperty("colspan", 2);
			connPanel.addChild(normalizedVlanCombo);
			
			// The fieldset is added to the panel before it is filled; the children added below
			// still land in it because the same object is used.
			JxFieldSetUIModel securitySettings = new JxFieldSetUIModel("SecuritySetting","Security Setting");
			// The fieldset gets its own two-column layout, repeating the combo-plus-checkbox
			// pairing for the MAC settings.
			setTableLayout(securitySettings, 2);
			connPanel.addChild(securitySettings);
			
			JxComboBoxUIModel macLearningCombo = createComboBox1("NoMacLearning", "MAC learning",enableChoices);
			macLearningCombo.putBooleanProperty("allowBlank", false);
			JxCheckboxUIModel macLearningEditable = new JxCheckboxUIModel("NoMacLearningEditable","");
			macLearningEditable.putStringProperty("boxLabel", "Editable in service order");
			macLearningEditable.putStringProperty("labelSeparator", "");
			securitySettings.addChild(macLearningCombo);
			securitySettings.addChild(macLearningEditable);
			
			// Starts at "1024"; setValidate plus allowBlank false make a value required before
			// submit.
			JxNumberFieldUIModel intfMacLimit = new JxNumberFieldUIModel("IntfMacLimit", "Interface MAC limit","1024",null,null);			
			intfMacLimit.setValidate(true);
			intfMacLimit.putBooleanProperty("allowBlank", false);	
			JxCheckboxUIModel intfMacLimitEditable = new JxCheckboxUIModel("IntfMacLimitEditable","");
			intfMacLimitEditable.putStringProperty("boxLabel", "Editable in service order");
			intfMacLimitEditable.putStringProperty("labelSeparator", "");
			securitySettings.addChild(intfMacLimit);
			securitySettings.addChild(intfMacLimitEditable);
			
			JxComboBoxUIModel macStatisticsCombo = createComboBox1("MacStatistics", "MAC statistics",enableChoices);
			macStatisticsCombo.putBooleanProperty("allowBlank", false);
			JxCheckboxUIModel macStatisticsEditable = new JxCheckboxUIModel("MacStatisticsEditable","");
			macStatisticsEditable.putStringProperty("boxLabel", "Editable in service order");
			macStatisticsEditable.putStringProperty("labelSeparator", "");
			securitySettings.addChild(macStatisticsCombo);
			securitySettings.addChild(macStatisticsEditable);
			
			// Starts at "5120" and is validated and non-blank like the interface MAC limit.
			JxNumberFieldUIModel macTableSize = new JxNumberFieldUIModel("MacTableSize", "MAC table size","5120",null,null);			
			macTableSize.setValidate(true);
			macTableSize.putBooleanProperty("allowBlank", false);	
			JxCheckboxUIModel macTableSizeEditable = new JxCheckboxUIModel("MacTableSizeEditable","");
			macTableSizeEditable.putStringProperty("boxLabel", "Editable in service order");
			macTableSizeEditable.putStringProperty("labelSeparator", "");
			securitySettings.addChild(macTableSize);
			securitySettings.addChild(macTableSizeEditable);
			
			
			return connPanel;
		}
		 
		/**
		 * Lays out the same four MAC settings as the VPLS security fieldset, with the same
		 * defaults, on a standalone form panel with a 140 label width.
		 */
		protected JxFormPanelUIModel constructSecurityPanel(JxFormPanelUIModel secPanel) {
			setTableLayout(secPanel, 2);
			secPanel.putNumberProperty("labelWidth", 140);	
			
			String[] enableChoices = { "Enable", "Disable"};
			JxComboBoxUIModel macLearningCombo = createComboBox1("NoMacLearning", "MAC learning",enableChoices);
			macLearningCombo.putBooleanProperty("allowBlank", false);
			JxCheckboxUIModel macLearningEditable = new JxCheckboxUIModel("NoMacLearningEditable","");
			macLearningEditable.putStringProperty("boxLabel", "Editable in service order");
			macLearningEditable.putStringProperty("labelSeparator", "");
			secPanel.addChild(macLearningCombo);
			secPanel.addChild(macLearningEditable);
			
			JxNumberFieldUIModel intfMacLimit = new JxNumberFieldUIModel("IntfMacLimit", "Interface MAC limit","1024",null,null);			
			intfMacLimit.setValidate(true);
			intfMacLimit.putBooleanProperty("allowBlank", false);	
			JxCheckboxUIModel intfMacLimitEditable = new JxCheckboxUIModel("IntfMacLimitEditable","");
			intfMacLimitEditable.putStringProperty("boxLabel", "Editable in service order");
			intfMacLimitEditable.putStringProperty("labelSeparator", "");
			secPanel.addChild(intfMacLimit);
			secPanel.addChild(intfMacLimitEditable);
			
			JxComboBoxUIModel macStatisticsCombo = createComboBox1("MacStatistics", "MAC statistics",enableChoices);
			macStatisticsCombo.putBooleanProperty("allowBlank", false);
			JxCheckboxUIModel macStatisticsEditable = new JxCheckboxUIModel("MacStatisticsEditable","");
			macStatisticsEditable.putStringProperty("boxLabel", "Editable in service order");
			macStatisticsEditable.putStringProperty("labelSeparator", "");
			secPanel.addChild(macStatisticsCombo);
			secPanel.addChild(macStatisticsEditable);
			
			JxNumberFieldUIModel macTableSize = new JxNumberFieldUIModel("MacTableSize", "MAC table size","5120",null,null);			
			macTableSize.setValidate(true);
			macTableSize.putBooleanProperty("allowBlank", false);	
			JxCheckboxUIModel macTableSizeEditable = new JxCheckboxUIModel("MacTableSizeEditable","");
			macTableSizeEditable.putStringProperty("boxLabel", "Editable in service order");
			macTableSizeEditable.putStringProperty("labelSeparator", "");
			secPanel.addChild(macTableSize);
			secPanel.addChild(macTableSizeEditable);
			
			return secPanel;
		}    
		
		 /**
		  * Copies the choices into a list and passes the label for both label arguments. The first
		  * choice becomes the initial value, so an empty array throws
		  * ArrayIndexOutOfBoundsException at the value assignment.
		  */
		 private JxComboBoxUIModel createComboBox1(String modeldef, String label, String[] choices) {
				ArrayList list = new ArrayList();
				for (int i=0; i<choices.length; i++) {
					list.add(choices[i]);
				}
				
				JxComboBoxUIModel combo = new JxComboBoxUIModel(modeldef, list, label, label);
				combo.putStringProperty("value", choices[0]);
				return combo;
			}


    /**
     * Returns null when no definition has that id. It throws JxException with ERR_SD_MANAGER_NULL
     * if the EJB lookup gives null, and with ERR_SD_MANAGER_FIND when the manager throws
     * JMPException.
     */
    private String getServiceDefinitionTypeById(String id) {
       		
    	ServiceDefinitionManager sdm = WebUtilities.getEJB(ServiceDefinitionManager.class);
    	if (sdm == null) {
			throw new JxException("", ProvMessageCode.ERR_SD_MANAGER_NULL, new Object[] {});
		}
		String result = null;
		
		try {
			ServiceDefinition sd = sdm.findServiceDefinitionById(id);
			if (sd == null) {
				return null;
			}
			
			result = sd.getServiceDefinitionType();                                         
    	} catch (JMPException e) {
    		throw new JxException("", ProvMessageCode.ERR_SD_MANAGER_FIND, new Object[] {});
    	}
    	
    	return result;
	}
    
    /**
     * Looks in the current web cache under the root name first; on a miss it builds the definition
     * through the parent with (true, false) and stores it, so later calls reuse it until cleanUp.
     */
    @Override
	protected JxUIModelDef getUIModelDef() {

		JxUIModelDef uiModelDef = (JxUIModelDef) JxAbstractServlet.getCurrentJxWebCache().getAttribute(
				getUIModelDefRootName());

		if (uiModelDef == null) {
			uiModelDef = super.getUIModelDef(getUIModelDefRootName(), true, false);
			JxAbstractServlet.getCurrentJxWebCache().setAttribute(getUIModelDefRootName(), uiModelDef);
		}

		return uiModelDef;
	}
	 
    /**
     * Runs the parent cleanup first, then drops the cached definition so the next request rebuilds
     * it.
     */
    @Override
	protected void cleanUp(String eventData) {
		super.cleanUp(eventData);
		// Cleanup and reset stuff for current servlet.
		JxAbstractServlet.getCurrentJxWebCache().removeAttribute(getUIModelDefRootName());
	}

    /**
     * This name is both the model definition root and the web cache key used above.
     */
    @Override
	protected String getUIModelDefRootName() {
		return "ServiceDefinitionCustomView";
	}
		 
	/**
	 * Always supplies two column widths of "2.0" to setColumnNWidth, together with the given
	 * column count.
	 */
	protected void setTableLayout2(JxUIModel model, int columns) {
		JxTableFormLayout layout = new JxTableFormLayout(model);
		ArrayList colWidths = new ArrayList();
		colWidths.add("2.0");
		colWidths.add("2.0");
		layout.setColumnNWidth(model, columns, colWidths);
	}
}
