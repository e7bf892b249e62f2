/*
 * Builds the step-wizard UI model for defining a multipoint-to-multipoint Ethernet service and
 * handles its events and save. constructUIModel fills four form panels (general, UNI,
 * connectivity, advanced), adds them to a step panel and wires the VLAN-normalization combo to the
 * UNI VLAN selection. Advanced rows come from attribute models fetched from
 * ServiceDefinitionManager, each gated by an Include checkbox. The service type and Ethernet
 * option are kept in the web cache during UI construction, load and step submit, and removed after
 * saveData(String). saveData(Object) validates the bean, converts it, updates it through the
 * manager and writes a success or failure audit record.
 */
package net.jalnero.jmp.provisioning.client.action.servicedefinition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxCompositeUIModel;
import net.jalnero.common.client.model.JxStepPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxCheckboxUIModel;
import net.jalnero.common.client.model.form.JxComboBoxUIModel;
import net.jalnero.common.client.model.form.JxFieldSetUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxNumberFieldUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.cmp.systemService.security.DuplicateUniqueKeyException;
import net.jalnero.jmp.cmp.validation.ValidationExceptions;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.AbstractAttributeBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.ELANConnectivityBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.EthernetUNIBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.GeneralInfoBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.ServiceDefinitionBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.ServiceDefinitionStepBean;
import net.jalnero.jmp.provisioning.client.utils.WebUtilities;
import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.common.ServiceExtension;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.constant.auditLog.ProvAuditLogMessageCode;
import net.jalnero.jmp.provisioning.servicedefinition.session.ServiceDefinitionManager;
import net.jalnero.jmp.provisioning.servicedefinition.shared.AbstractAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.BeanDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.BooleanAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.DynamicStringAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.IntegerAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.SimpleDynamicEnum;
import net.jalnero.jmp.provisioning.servicedefinition.shared.StringAttributeModel;
import net.jalnero.jmp.provisioning.shared.configuration.ProvisioningConfiguration;

public class ServiceDefinitionAddVPLSBuilderAction extends ServiceDefinitionAddViewBuilderAction {

	/**
	 * Attribute name to attribute model for the advanced panel. It is filled by
	 * checkCanConstructUI or lazily by constructAdvancedPanel, and stays null when the manager
	 * lookup returns null.
	 */
	private Set<Map.Entry<String, Object>> advParams; 


	/**
	 * Fetches the advanced parameters before the UI is built, so that constructAdvancedPanel
	 * reuses this set instead of asking the manager again.
	 */
	protected void checkCanConstructUI() {
		advParams = getAdvancedParams();
	}
	
	/**
	 * Puts the service type string in the web cache under "ServiceDefinitionServiceType".
	 * saveData(String) removes it again.
	 */
	protected void setServiceType() {
		JxServlet.getCurrentJxWebCache().setAttribute("ServiceDefinitionServiceType", "Multipoint-to-Multipoint Ethernet (VPLS)");
	}
	
	@Override
	protected String getServiceType() {
		return "Multipoint-to-Multipoint Ethernet (VPLS)";
	}

	@Override
	protected JxUIModel constructUIModel() {
		// The service type is cached before any panel builder runs.
		setServiceType(); 
		JxStepPanelUIModel stepPanel = new JxStepPanelUIModel("ServiceDefinitionStepBean");
		stepPanel.putBindingProperty(ServiceDefinitionStepBean.class);
		
		JxFormPanelUIModel generalPanel = new JxFormPanelUIModel("GeneralInfoBean", "General");
		JxFormPanelUIModel connPanel = new JxFormPanelUIModel("ELANConnectivityBean", "Connectivity");
		JxFormPanelUIModel advPanel = new JxFormPanelUIModel("AbstractAttributeBean", "Advanced");
		JxFormPanelUIModel uniPanel = new JxFormPanelUIModel("ElineUNIBean", "UNI Settings");

		// Each panel's model definition is bound to the bean interface its fields map to, so
		// submitted data can later be bound back to those interfaces.
		stepPanel.getStepsUIModelDef().putBindingProperty(ServiceDefinitionBeanInterface.class);
		generalPanel.getUIModelDef().putBindingProperty(GeneralInfoBeanInterface.class);
		connPanel.getUIModelDef().putBindingProperty(ELANConnectivityBeanInterface.class);
		advPanel.getUIModelDef().putBindingProperty(AbstractAttributeBeanInterface.class);
		uniPanel.getUIModelDef().putBindingProperty(EthernetUNIBeanInterface.class);
		
		constructGeneralPanel(generalPanel, "Multipoint-to-Multipoint Ethernet (VPLS)");
		constructConnectivityPanel(connPanel);
		constructAdvancedPanel(advPanel);
		constructUNIPanel(uniPanel);

		// Steps are added as General, UNI Settings, Connectivity, Advanced, which differs from the
		// order in which they were filled above.
		stepPanel.addChild(generalPanel);
		stepPanel.addChild(uniPanel);
		stepPanel.addChild(connPanel);
		stepPanel.addChild(advPanel);

		connPanel.putBooleanProperty("required", true);
		uniPanel.putBooleanProperty("required", true);
		advPanel.putBooleanProperty("optional", true);
		
		// This must run after constructConnectivityPanel and constructUNIPanel, because it finds
		// the combos by child name inside the fieldsets those builders create.
		setDependencyBetweenSteps(connPanel, uniPanel);
		// showQos is inherited. The QoS wiring between the general and UNI panels is added only
		// when it is set.
		if(showQos)
			setDependenciesForQoS(generalPanel, uniPanel); //Dependency between Enable QOS and QOS scheme
		
		// The step panel gets a "url" property only for a non-null, non-empty load URL. For null
		// or "" it has none.
		String loadDataUrl = getLoadDataUrl();
		if (loadDataUrl != null && loadDataUrl.length() > 0)
			stepPanel.putStringProperty("url", loadDataUrl);
	
		return stepPanel;
	}
	
	/**
	 * Offers the two VPLS variants, multipoint and point-to-multipoint. The multipoint entry is
	 * preselected, and the combo cannot be left blank.
	 */
	@Override
	protected JxComboBoxUIModel constructServiceTypeComboBox() {
		ArrayList serviceTypes = new ArrayList();
		serviceTypes.add("Multipoint-to-Multipoint Ethernet (VPLS)");
		serviceTypes.add("Point-to-Multipoint Ethernet (VPLS)");
		JxComboBoxUIModel serviceTypesCombo = new JxComboBoxUIModel("Type", serviceTypes, "Service type", "text");
		serviceTypesCombo.putBooleanProperty("allowBlank", false);
		serviceTypesCombo.putNumberProperty("width", 300);	
		
		serviceTypesCombo.putStringProperty("value", "Multipoint-to-Multipoint Ethernet (VPLS)");
		
		return serviceTypesCombo;
		
	}
	
	/**
	 * Links the connectivity step to the UNI step in two ways: a select-event association between
	 * two combos, and a "dependencies" property on the connectivity panel naming the UNI panel's
	 * schema path.
	 */
	protected void setDependencyBetweenSteps(JxCompositeUIModel connPanel, JxFormPanelUIModel uniPanel) {
		//hook up the Normalized VLAN Type to VLAN Selection
		JxComboBoxUIModel normalizeVlanTypeCombo = (JxComboBoxUIModel)((JxCompositeUIModel)connPanel.getChildWithName("ConnectivitySetting")).getChildWithName("NormalizedVlanType");
		JxComboBoxUIModel trafficCombo = (JxComboBoxUIModel)((JxCompositeUIModel)uniPanel.getChildWithName("TrafficTrmt")).getChildWithName("TrafficType");
		JxComboBoxUIModel vlanSelection = (JxComboBoxUIModel)((JxCompositeUIModel)uniPanel.getChildWithName("TrafficTrmt")).getChildWithName("VlanIdSelection");
		
		// On "select" in the normalization combo, the VLAN ID selection combo runs
		// "reloadStoreDataWithFilter". The single string property method="getCompositeFilter" is
		// passed through.
		normalizeVlanTypeCombo.setAssociation((JxUIModel)vlanSelection, "select", "reloadStoreDataWithFilter",  "passthrough",
	    		new Object[]{
						new JxUIModelProperty[] {JxUIModelProperty.createStringProperty("method", "getCompositeFilter", null, false)}
	    		});
	    
	    Collection<JxUIModelProperty> dependencies = new ArrayList<JxUIModelProperty>();
    	// Records the UNI settings panel's schema path under "dependencies" as panel1.
    	dependencies.add(JxUIModelProperty.createStringProperty("panel1", uniPanel.getUIModelDef().getSchemaPath(), null, false));
    	// The one-entry list is wrapped as a collection property and attached to the connectivity
    	// panel, not the UNI panel.
    	JxUIModelProperty depProp = JxUIModelProperty.createCollectionProperty("dependencies", dependencies, null, false);
    	connPanel.putProperty(depProp);
	}

	@Override
	protected String performAction(String eventData, String eventId) {
		// On "stepsubmit", the event JSON is parsed against this view's model definition, bound
		// reflectively into a bean, and the UNI Ethernet option is cached. Other event ids skip
		// this and go straight to the superclass.
		if ("stepsubmit".equalsIgnoreCase(eventId)) {
			JxUIModelDef uiModelDef = this.getUIModelDef();
			JxDataStore store = new JxDataStoreJSONExternalizer(uiModelDef).fromString(eventData);
			// The bound bean is cast to ServiceDefinitionStepBean, and its steps are cast to
			// ServiceDefinitionBeanInterface, to match the binding properties set in
			// constructUIModel.
			Object bean = new JxReflectionBasedDataStoreBinder().createBean(getClass().getClassLoader(), store);
			ServiceDefinitionBeanInterface beanIf = (ServiceDefinitionBeanInterface) ((ServiceDefinitionStepBean)bean).getSteps();
			JxServlet.getCurrentJxWebCache().setAttribute("ServiceDefinitionEthOption", beanIf.getElineUNIBean().getEthernetOption());
		}
		// Runs for every event, including "stepsubmit", after the cache update.
		return super.performAction(eventData, eventId);
	}
	

	@Override
	public void saveData(String dataString) {
		// The superclass saves first, then both cache attributes are cleared. If the super call
		// throws, the attributes stay cached.
		super.saveData(dataString);
		JxServlet.getCurrentJxWebCache().removeAttribute("ServiceDefinitionEthOption");
		JxServlet.getCurrentJxWebCache().removeAttribute("ServiceDefinitionServiceType");
	}
	
	protected JxFormPanelUIModel constructConnectivityPanel(JxFormPanelUIModel connPanel) {
		// Sets a 140-pixel label width, matching the advanced panel.
		connPanel.putNumberProperty("labelWidth", 140);
		JxFieldSetUIModel connSettings = new JxFieldSetUIModel("ConnectivitySetting", "Connectivity Settings");
			connSettings.getUIModelDef().setDecoration(true);
			connPanel.addChild(connSettings);
			// The third constructor argument is the field's initial value (see
			// createTextFieldUIModel). Route target and distinguisher are read-only and show "Auto
			// pick".
			JxTextFieldUIModel rt = new JxTextFieldUIModel("VRFRT", "Route target", "Auto pick");
				rt.putBooleanProperty("readOnly", true);
				rt.putStringProperty("cls", "jx-textbox-transparent");	
				rt.putNumberProperty("width", 220);	
				connSettings.addChild(rt);
			JxTextFieldUIModel rd = new JxTextFieldUIModel("RouteDistinguisher", "Route distinguisher", "Auto pick");
				rd.putBooleanProperty("readOnly", true);
				rd.putStringProperty("cls", "jx-textbox-transparent");	
				rd.putNumberProperty("width", 220);	
				connSettings.addChild(rd);
			// The name "NormalizedVlanType" must stay as is, because setDependencyBetweenSteps
			// looks the combo up by it. Its options come from NormalizationComboBoxAction through
			// a proxy URL, and it is required and not editable.
			JxComboBoxUIModel normalizedVlanCombo = new JxComboBoxUIModel("NormalizedVlanType", "VLAN normalization", "text", "code");
				normalizedVlanCombo.setHttpProxyUrl(JxServlet.constructActionURL(NormalizationComboBoxAction.class.getCanonicalName()));
				normalizedVlanCombo.putNumberProperty("colspan", 2);
				normalizedVlanCombo.putBooleanProperty("allowBlank", false);
				normalizedVlanCombo.putStringProperty("msgTarget", "side");
				normalizedVlanCombo.putBooleanProperty("editable", false);
				normalizedVlanCombo.putBooleanProperty("allowBlank", false);
				connSettings.addChild(normalizedVlanCombo);
			// No field label is given. The text appears as the box label beside the checkbox
			// instead.
			JxCheckboxUIModel multihoming = new JxCheckboxUIModel("Multihoming", "");
				multihoming.putStringProperty("boxLabel", "Allow Multihoming");
				multihoming.putStringProperty("labelSeparator", "");
				connSettings.addChild(multihoming);
			
		
		// The MAC security fieldset is appended after the connectivity settings inside the same
		// panel.
		JxFieldSetUIModel securitySettings =  constructSecurityPanel();
		connPanel.addChild(securitySettings);
		return connPanel; 
	}
	
	/**
	 * Builds a two-column table of settings. Each setting is paired with its own "Editable in
	 * service order" checkbox, so each row holds one setting and its editable flag.
	 */
	protected JxFieldSetUIModel constructSecurityPanel() {
		JxFieldSetUIModel securitySettings = new JxFieldSetUIModel("SecuritySetting", "MAC Security Settings");
		securitySettings.getUIModelDef().setDecoration(true);
		setTableLayout(securitySettings, 2);
			
			//first row, mac learning
			JxCheckboxUIModel macLearning = new JxCheckboxUIModel("MacLearning", "", Boolean.valueOf(true));
			macLearning.putStringProperty("boxLabel", "MAC learning");
			macLearning.putStringProperty("labelSeparator", "");
			securitySettings.addChild(macLearning);
			
			// The field name is kept exactly as written because it binds to a bean property of
			// that name.
			JxCheckboxUIModel macLearningEditable = new JxCheckboxUIModel("NoMacLearningEditable", "");
			macLearningEditable.putStringProperty("boxLabel", "Editable in service order");
			macLearningEditable.putStringProperty("labelSeparator", "");
			securitySettings.addChild(macLearningEditable);
			
			// Defaults to 1024 and is limited to the range 1 to 131071. Validation plus
			// allowBlank=false make it mandatory.
			JxNumberFieldUIModel intfMacLimit = new JxNumberFieldUIModel("IntfMacLimit", "Interface MAC limit", "1024", "1", "131071");
			intfMacLimit.setValidate(true);
			intfMacLimit.putBooleanProperty("allowBlank", false);
			securitySettings.addChild(intfMacLimit);
			
			JxCheckboxUIModel intfMacLimitEditable = new JxCheckboxUIModel("IntfMacLimitEditable", "");
			intfMacLimitEditable.putStringProperty("boxLabel", "Editable in service order");
			intfMacLimitEditable.putStringProperty("labelSeparator", "");
			securitySettings.addChild(intfMacLimitEditable);
		
			JxCheckboxUIModel macStatistics = new JxCheckboxUIModel("MacStats", "");
			macStatistics.putStringProperty("boxLabel", "MAC statistics");
			macStatistics.putStringProperty("labelSeparator", "");
			securitySettings.addChild(macStatistics);
			
			JxCheckboxUIModel macStatisticsEditable = new JxCheckboxUIModel("MacStatisticsEditable", "");
			macStatisticsEditable.putStringProperty("boxLabel", "Editable in service order");
			macStatisticsEditable.putStringProperty("labelSeparator", "");
			securitySettings.addChild(macStatisticsEditable);
			
			// Defaults to 5120 and is limited to 16 to 1048575. It is mandatory like the interface
			// MAC limit.
			JxNumberFieldUIModel macTableSize = new JxNumberFieldUIModel("MacTableSize", "MAC table size", "5120", "16", "1048575");
			macTableSize.setValidate(true);
			macTableSize.putBooleanProperty("allowBlank", false);
			securitySettings.addChild(macTableSize);
			
			JxCheckboxUIModel macTableSizeEditable = new JxCheckboxUIModel("MacTableSizeEditable", "");
			macTableSizeEditable.putStringProperty("boxLabel", "Editable in service order");
			macTableSizeEditable.putStringProperty("labelSeparator", "");
			securitySettings.addChild(macTableSizeEditable);
			
		return securitySettings;
	}
	
	/**
	 * The parameter and the local securitySettings are the same panel object. Children are added
	 * to it in attribute order.
	 */
	protected JxFormPanelUIModel constructAdvancedPanel(JxFormPanelUIModel secPanel) {
		// Covers callers that build this panel without checkCanConstructUI having run first.
		if (advParams == null) {
			advParams = getAdvancedParams();
		}
		// Three columns per row: the Include checkbox, the value field, and the Editable checkbox
		// when the attribute has one.
		setThreeColumnTableLayout(secPanel);
		
		JxFormPanelUIModel securitySettings = secPanel;
		
		Iterator<Map.Entry<String, Object>> it = advParams.iterator();
		while(it.hasNext()) {	
			Map.Entry<String, Object> entry = it.next();
			String name = entry.getKey();
			String label = null;
			
			// For an attribute named X, this adds checkbox "XIncluded" (unchecked by default),
			// then the value field "X", and, if the attribute is editable, "XEditable".
			JxUIModel include = getIncludedUIModel(name  + "Included");
			securitySettings.addChild(include);
			
			// A label is used only when it is non-null and non-empty. Otherwise label stays null
			// and the field builders fall back as they do, for example the checkbox shows the
			// name.
			AbstractAttributeModel attr = (AbstractAttributeModel) entry.getValue();
			if (attr != null && attr.getLabel() != null && !attr.getLabel().isEmpty()) {
				label = attr.getLabel(); 
			}
			
			JxUIModel attrUIModel = getAttrUIModel(name, label, attr);
			// The value field stays disabled while Include is unchecked. It also starts disabled,
			// which matches Include's default of false.
			attrUIModel.setDisabledCondition(include, "check", "eq", JxUIModel.createConditionValueProperty(Boolean.valueOf(false)));
			attrUIModel.setDisabled(true);
			securitySettings.addChild(attrUIModel);
				
			// Only editable attributes get an Editable checkbox, and that checkbox is gated by the
			// same Include condition.
			if (attr.isEditable()) {
				JxUIModel editable = getEditableUIModel(name + "Editable");
				securitySettings.addChild(editable);
				editable.setDisabledCondition(include, "check", "eq", JxUIModel.createConditionValueProperty(Boolean.valueOf(false)));
				editable.setDisabled(true);
			}
		}
		securitySettings.putNumberProperty("labelWidth", 140);
		return secPanel; 
	}
	@Override
	public String loadData() {
		// Calls the superclass load first, then caches the service type, so it is present even
		// when the wizard is opened for loading rather than built fresh.
		String data = super.loadData();
		// On load, once the service type has been identified, cache it
		JxServlet.getCurrentJxWebCache().setAttribute("ServiceDefinitionServiceType",
				"Multipoint-to-Multipoint Ethernet (VPLS)");
		return data;
	}

	/**
	 * Root name of the UI model definition used by getUIModelDef and therefore by event parsing in
	 * performAction.
	 */
	@Override
	protected String getUIModelDefRootName() {
		return "ServiceDefinitionAddVPLSView";
	}
	
	@Override
	protected Object saveData(Object bean) {
	    
	    // The instanceof test also covers null. Any other bean type returns null without saving.
	    if (bean == null || !(bean instanceof ServiceDefinitionBeanInterface)) {
	        return null;
	    }

	    ServiceDefinitionBeanInterface beanIf = (ServiceDefinitionBeanInterface)bean;
	    
	    //Validating if start and end are not specified for the UNI VLAN range
	    if ((beanIf.getElineUNIBean().getVlanPoolStart() > 0 && beanIf.getElineUNIBean().getVlanPoolEnd() <= 0)
	        ||
	        (beanIf.getElineUNIBean().getVlanPoolStart() <= 0 && beanIf.getElineUNIBean().getVlanPoolEnd() > 0)
	    ) {
	        // Example: start 100, end 0 fails. Start 0, end 0 passes, and so does start 200, end
	        // 100, because the order of start and end is not checked.
	        ValidationExceptions exceptions = new ValidationExceptions();
	        exceptions.addFailure("Please specify both start and end values for VLAN range in UNI Settings.");
	        throw exceptions;     
	    }
	    //Validation to check if vlan type is "Transport vlan range" i.e QinQ and an invalid type is selected 
	    //if Normalized to None or Normalization not required, throw an error 
	    String vlanType = beanIf.getELANConnectivityBean().getNormalizedVlanType();
	    // QinQ traffic ("Transport vlan range") combined with "Normalize to VLAN none" or
	    // "Normalization not required" is rejected with an error carrying the definition name. A
	    // null normalization type passes.
	    if (beanIf.getElineUNIBean().getTrafficType().equals("Transport vlan range") && vlanType != null && 
	    		(vlanType.equals("Normalize to VLAN none") || vlanType.equals("Normalization not required"))) {
				throw new JxException(ProvMessageCode.ERR_PROV_SVCDEFN_QINQVLAN_ERROR, beanIf.getName());
			}
		ServiceDefinition defn = null;
		
		// Converts the bean into the ServiceDefinition object that is sent to the manager.
		defn = ServiceDefinitionUtils.transformBeanInterfaceToDO(beanIf);
		
		// Both flags are nullable Boolean values. Null counts as false in the test below.
		Boolean enableQoS = beanIf.getGeneralInfoBean().getEnableQoS();
		Boolean enableSecurity = beanIf.getGeneralInfoBean().getEnableSecurity();
		// Service extensions are attached only when QoS or security is enabled and at least one
		// extension is found; otherwise the definition keeps whatever the transform set.
		if((enableQoS!=null && enableQoS) || (enableSecurity!=null && enableSecurity)){
			// checkForServices is inherited. An empty result leaves the definition's extensions
			// untouched.
			List<ServiceExtension>  extensionList= checkForServices();
			if(extensionList.size()>0){
				defn.setServiceExtensions(extensionList);
			}
		}
		
		ServiceDefinitionManager sdMgr = WebUtilities.getEJB(ServiceDefinitionManager.class);
		try {
			// The definition is sent through updateServiceDefinition with a null second argument,
			// even though the success audit text is the creation message.
			sdMgr.updateServiceDefinition(defn, null);
			// The success audit record is written only after the update returns. The original bean
			// is returned unchanged.
			String description = ProvAuditLogMessageCode.getMessage(ProvAuditLogMessageCode.AUDIT_LOG_DESC_SVCDEFNCREATION_SUCCESS, defn.getName());
	         setAuditLogRecord(defn, description, true);
			return bean;
		}
		catch (Exception ex) {
			// Any exception first gets a failure audit record, then it is mapped to a JxException.
			// A duplicate unique key gets its own message, and everything else gets the generic
			// save error. The original exception is not chained.
			String description = ProvAuditLogMessageCode.getMessage(ProvAuditLogMessageCode.AUDIT_LOG_DESC_SVCDEFNCREATION_FAILURE, defn.getName());
	         setAuditLogRecord(defn, description, false);
			if (ex instanceof DuplicateUniqueKeyException) {
				throw new JxException(ProvMessageCode.ERR_PROV_DUPLICATE_SERVICE_DEFINITION, defn.getName());
			}
			else {
				throw new JxException(ProvMessageCode.ERR_PROV_SAVING_SERVICE_DEFINITION, defn.getName());
			}
		}
	}
	@Override
	protected JxUIModelDef getUIModelDef() {
    	// Uses this view's root name with the flags true and false.
    	return super.getUIModelDef(getUIModelDefRootName(), true, false);
	}
	
    /**
     * Asks the manager for the "VPLS" bean definition and returns its dynamic attributes as
     * entries. It returns null when the EJB lookup yields null.
     */
    private Set<Map.Entry<String, Object>> getAdvancedParams() {
    	ServiceDefinitionManager sdm = WebUtilities.getEJB(ServiceDefinitionManager.class);
    	if (sdm != null) {
    		BeanDefinition advDef = sdm.getAdvancedParams("VPLS");
    		return advDef.findAllDynamicAttribute();
    	}	
    	return null;
    }
    
	/**
	 * Chooses a widget per attribute type: Boolean becomes a checkbox and Integer becomes a number
	 * field. A String becomes a text field without an enum set, or a combo with one. Any other
	 * type returns null.
	 */
	private JxUIModel getAttrUIModel(String name, String label, AbstractAttributeModel attr) {
		if (attr instanceof BooleanAttributeModel) {
			return createCheckboxUIModel(name, label, (BooleanAttributeModel)attr);
		} else if (attr instanceof IntegerAttributeModel) {
			return createNumberFieldUIModel(name, label, (IntegerAttributeModel)attr);
		} else if (attr instanceof StringAttributeModel) {
			// The dynamic path applies only when the property "UI.GetAdvancedParamsFromFile"
			// parses as true (case-insensitive) and the attribute is a
			// DynamicStringAttributeModel.
			if (Boolean.parseBoolean(ProvisioningConfiguration.getInstance().
					getProperty("UI.GetAdvancedParamsFromFile"))
					&& attr instanceof DynamicStringAttributeModel) {
				SimpleDynamicEnum dynEnumConstants = ((DynamicStringAttributeModel)attr).getValueDynEnumConstants();
				// A null or empty dynamic enum falls back to the same enum-set test used for plain
				// string attributes.
				if(dynEnumConstants == null || dynEnumConstants.isEmpty()){
					if (((StringAttributeModel)attr).getValueEnumSet() == null) {
						return createTextFieldUIModel(name, label, (StringAttributeModel)attr);
					} else {
						return createComboboxUIModel(name, label, (StringAttributeModel)attr);
					}				
				}
				return createComboboxUIModel(name, label, (DynamicStringAttributeModel)attr);
			}else {
				if (((StringAttributeModel)attr).getValueEnumSet() == null) {
					return createTextFieldUIModel(name, label, (StringAttributeModel)attr);
				} else {
					return createComboboxUIModel(name, label, (StringAttributeModel)attr);
				}
			}
		} 
		return null;
	}
	
	private JxCheckboxUIModel createCheckboxUIModel(String name, String label, BooleanAttributeModel attr) {
		// The checkbox starts checked. Its box label falls back to the attribute name when no
		// label is given.
		JxCheckboxUIModel uiModel = new JxCheckboxUIModel(name, "", Boolean.valueOf(true));
		uiModel.putStringProperty("boxLabel", label == null? name : label);
		uiModel.putStringProperty("labelSeparator", "");
		uiModel.setValidate(false);
		return uiModel;
	}
	
	private JxTextFieldUIModel createTextFieldUIModel(String name, String label, StringAttributeModel attr) {
		// The initial value comes from the attribute's default value. The label may be null.
		JxTextFieldUIModel uiModel = new JxTextFieldUIModel(name, label, attr.getDefaultValue());	
		uiModel.putStringProperty("cls", "jx-textbox-transparent");
		uiModel.setValidate(false);
		return uiModel;
	}
	
	private JxNumberFieldUIModel createNumberFieldUIModel(String name, String label, IntegerAttributeModel attr) {
		// The default, min and max must be non-null, since toString is called on each before being
		// passed as strings.
		JxNumberFieldUIModel uiModel = new JxNumberFieldUIModel(name, label, attr.getDefaultValue().toString(), attr.getMin().toString(), attr.getMax().toString());
		uiModel.setValidate(false);
		uiModel.putBooleanProperty("allowBlank", false);
		return uiModel;
	}
	
	/**
	 * Builds the choice strings for the combo. Dynamic enum ids keep their ordered-list order, and
	 * static enum sets keep the set's iteration order.
	 */
	private JxComboBoxUIModel createComboboxUIModel(String name, String label, StringAttributeModel attr) {
		Object choices[]=null; String[]choices2=null;
		//This block will execute only if reading advanced params from file is enabled in properties file
				//and attribute received is of  type DynamicStringAttributeModel with non-empty dynamic enum constants
			if(Boolean.parseBoolean(ProvisioningConfiguration.getInstance().
					getProperty("UI.GetAdvancedParamsFromFile"))
					&& attr instanceof DynamicStringAttributeModel
					&& ((DynamicStringAttributeModel)attr).getValueDynEnumConstants()!=null
					&& !((DynamicStringAttributeModel)attr).getValueDynEnumConstants().isEmpty()){
			// The array is sized to the dynamic enum, then filled from its ordered id list, so
			// both must report the same count.
			choices2= new String[((DynamicStringAttributeModel)attr).getValueDynEnumConstants().size()];
			((DynamicStringAttributeModel)attr).getValueDynEnumConstants().getOrderedEnumIdList().toArray(choices2);
			
		}else{
			// As called from getAttrUIModel, this branch is reached only with a non-null enum set.
			// Each choice is converted with toString.
			choices = attr.getValueEnumSet().toArray();
			choices2= new String[choices.length];
			for (int i=0; i<choices.length; i++) {
				choices2[i] = choices[i].toString();
			}		
		}
		JxComboBoxUIModel uiModel = createComboBox(name, label, choices2);
		uiModel.putBooleanProperty("allowBlank", false);
		uiModel.setValidate(false);
		return uiModel; 
	}
	private JxCheckboxUIModel getEditableUIModel(String name) {
		// Starts checked, so included attributes are editable in service orders by default.
		JxCheckboxUIModel editable = new JxCheckboxUIModel(name, "", Boolean.valueOf(true));
		editable.putStringProperty("boxLabel", "Editable in service order");
		editable.putStringProperty("labelSeparator", "");
		return editable;
	}
	
	private JxCheckboxUIModel getIncludedUIModel(String name) {
		// Starts unchecked with no field label. The inline width keeps the first table column
		// narrow.
		JxCheckboxUIModel editable = new JxCheckboxUIModel(name, null, Boolean.valueOf(false));
		editable.putStringProperty("boxLabel", "Include");
		editable.putStringProperty("labelSeparator", "");
		editable.putStringProperty("style", "width:20px");
		return editable;
	}
	
    /**
     * Recursively prunes child stores that have no binding property. A pruned child's subtree is
     * dropped without being visited, kept children are descended into, and leaf stores are left as
     * they are.
     */
    private void removeDataStoreWithoutBinding(JxDataStore dataStore) {

    	if (!dataStore.isLeaf()) {
    		Iterator<JxDataStore> it = dataStore.iterator();
    		while (it.hasNext()) {
    			JxDataStore child = it.next();
	    	    if (null == child.getAttr().getBindingProperty()) {
	    	      // Removal goes through the iterator so the loop can keep walking the same child
	    	      // collection.
	    	      it.remove();
	    	    } else {
	    	      removeDataStoreWithoutBinding(child);
	    	    }
    		}
    	}
    }	
	
}
