/*
 * Builds the server-side form model for the general and connectivity page of a service request,
 * and keeps the request bean in the web cache between submits. constructUIModel assembles a panel
 * with general fields, then connectivity fields driven by the cached service definition (MTU for
 * ELineLDP definitions, VCID from the constraint model), then an optional QoS field set. The QoS
 * profile combo is tied to an empty panel inside that field set, and constructPartialUI fills it
 * with CIR/PIR fields built from the profile's bandwidth data and returned as JSON. saveData binds
 * submitted JSON to a bean and merges it into the cached bean, and validateSubmittedInfo checks
 * that CIR does not exceed PIR.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletContext;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.action.visual.JxVisualPadViewerSummaryBuilderAction;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxCompositeUIModel;
import net.jalnero.common.client.model.JxContainerUIModel;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxCheckboxUIModel;
import net.jalnero.common.client.model.form.JxComboBoxUIModel;
import net.jalnero.common.client.model.form.JxFieldSetUIModel;
import net.jalnero.common.client.model.form.JxLabelUIModel;
import net.jalnero.common.client.model.form.JxNumberFieldUIModel;
import net.jalnero.common.client.model.form.JxTextAreaUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelDefJSONExternalizer;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.cems.mashup.ServiceDataLocator;
import net.jalnero.jmp.cmp.systemService.mashup.ServiceLookupContext;
import net.jalnero.jmp.cmp.systemService.mashup.ServiceRegistryClient;
import net.jalnero.jmp.delivery.GenericIdentifier;
import net.jalnero.jmp.provisioning.client.action.PrUISchemaUtils;
import net.jalnero.jmp.provisioning.client.action.servicerequest.constraint.ConstraintServiceRequestModel;
import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.SOGeneralPageBuilder;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestConnectivityBeanInterface;
import net.jalnero.jmp.provisioning.client.utils.ServiceAccessProxyImpl;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.servicedefinition.elineldp.ELineLDPServiceConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.IntegerAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.LongAttributeModel;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

public class SOGeneralConnectivityViewBuilderAction extends JxVisualPadViewerSummaryBuilderAction {

    protected boolean needAssocation = false;
    /**
     * Holds the last VCID number field built by either setupVCIDSettings overload; its range and
     * default are applied only when it is non-null.
     */
    protected JxNumberFieldUIModel vcidIP = null;
    /**
     * Set to true in addConnectivityPanel when the service definition and lookup context allow
     * QoS; it is not reset to false anywhere in this class.
     */
    protected boolean showQos = false;
    /**
     * CIR and PIR choice lists built by constructPartialUI from a complex bandwidth range, as
     * decimal strings.
     */
    ArrayList cirRanges = null;
    ArrayList pirRanges = null;
    /**
     * Kept so the combo built by createQosProfileListCombo stays reachable after it is added to
     * the QoS field set.
     */
    protected JxComboBoxUIModel qosProfileCombo;

    /**
     * Web cache attribute keys shared by the static getters and setters below; they are public so
     * other classes can read the same entries.
     */
    public final static String CACHED_SERVICE_REQEST_BEAN_ATTR_NAME = "CachedSRBean";
    public final static String CACHED_SERVICE_DEFINITION_ID = "CachedSDID";
    public final static String CACHED_GENERAL_CONNECTIVITY_UIMODEL = "CachedGeneralConnectivityUIModel";
    
    protected static final String QOS_SETTING_TITLE = "QoS Settings";
    protected static final String QOS_SETTING_LABEL = "The selected Service Definition enables QoS on this service.  Select the QoS profile.";
    protected static final String CIR_PIR_VALIDATION_LABEL = "CIR should be lesser than PIR";
    
    /**
     * Wraps the general fields in a fixed, non-collapsible, decorated field set and adds it to the
     * page panel.
     */
    protected void addGeneralInfo(JxPanelUIModel panelUIModel){
		JxCompositeUIModel container = null;		
		container = new JxFieldSetUIModel("GeneralInfo", "General Settings");
		container.putBooleanProperty("collapsible", false);
		container.getUIModelDef().setDecoration(true);
		
	    addGeneralFieldsToContainer(container);
		panelUIModel.addChild(container);
	}
    
    protected void addGeneralFieldsToContainer(JxCompositeUIModel container){
    	// Name is mandatory, limited to 50 alphanumeric characters, and validated on the client.
    	JxTextFieldUIModel name = new JxTextFieldUIModel("Name","Name");
        name.putBooleanProperty("allowBlank", false);
        name.setValidate(true);
        name.putNumberProperty("maxLength", 50);
        name.setVType("alphanum");
        JxTextFieldUIModel requestType = new JxTextFieldUIModel("RequestType", "Request type","Create service");
        requestType.turnOnProperty("readOnly");
        // Customer choices are fetched from the action URL of CustomerComboBoxAction; the field is
        // mandatory and cannot be typed into.
        JxComboBoxUIModel customer = new JxComboBoxUIModel("Customer","Customer","text","code");
        customer.setHttpProxyUrl(JxServlet.constructActionURL(CustomerComboBoxAction.class));
        customer.setEditable(false);
        customer.putBooleanProperty("allowBlank", false);
        customer.putBooleanProperty("editable", false);
        JxTextFieldUIModel serviceType = new JxTextFieldUIModel("ServiceType","Service type", "Point-to-Point Ethernet (LDP)");
        serviceType.putBooleanProperty("readOnly", true);
        PrUISchemaUtils.addTextProperty(serviceType);
        // Comments allow up to 256 characters.
        JxTextAreaUIModel comments = new JxTextAreaUIModel("Comments","Comments");
        comments.putNumberProperty("maxLength", 256);
        comments.setValidate(true);
    	// The chained calls add name, customer and comments in that order, which is the order they
    	// appear in the field set.
    	container.addChild(name).addChild(customer).addChild(comments);
    }
    
	protected void setContainerAssociation(boolean value){
		needAssocation = value;
	}
	
	protected String getTitle(){
		return "General/Connectivity Settings";
	}
	
	/**
	 * Builds the whole page: a form panel bound to ServiceRequestBeanInterface that holds the
	 * general field set first and then the connectivity section, which may add a QoS field set
	 * after it.
	 */
	protected JxUIModel constructUIModel() throws JxException {
		JxPanelUIModel panelUIModel = new JxPanelUIModel(getUIModelDefRootName(), getTitle());	
		
        panelUIModel.putStringProperty("xtype", "jxCompositeFormPanel");
        panelUIModel.putStringProperty("layout", "form");

        panelUIModel.putBindingProperty(ServiceRequestBeanInterface.class);
               
		addGeneralInfo(panelUIModel);
		
        panelUIModel.putBooleanProperty("clientValidation", false);
        panelUIModel.putStringProperty("category", "form");

		
		addConnectivityPanel(panelUIModel);
		
		return panelUIModel;
	}	
	
	/**
	 * Needs a service definition: it uses the one cached by ServiceOrderAddGraphBuilderAction, or
	 * loads one from the cached bean's policy, and throws when neither gives one.
	 */
	protected void addConnectivityPanel(JxPanelUIModel panelUIModel)
	{
		JxFieldSetUIModel connectivityUIModel = new JxFieldSetUIModel("Connectivity", "Connectivity Settings");
		connectivityUIModel.putBooleanProperty("collapsible", false);
		
		//--Set up all template-pulled-in settings (eg. MTU, VCID)
		ServiceRequestBeanInterface cachedSrBean = ServiceRequestAddViewBuilderAction.getServletCachedBean();
		
		// In Edit mode ServiceOrderAddGraphBuilderAction.getServletCachedSD() will be null, so get the SD from policy if its null
		ServiceDefinition sd = ServiceOrderAddGraphBuilderAction.getServletCachedSD();
		if(sd == null && cachedSrBean.getPolicy() != null )
		{
		  // Loaded through the service proxy only when nothing is cached yet; storing it back
		  // means later calls on this request reuse it.
		  sd = ServiceAccessProxyImpl.createServiceProxy().getServiceDefinition(cachedSrBean.getPolicy());
		  
		  // Update the cached service definition as well
		  ServiceOrderAddGraphBuilderAction.setServletCachedSD(sd);
		}
		
		if(sd == null)
		{
			// Without a service definition no connectivity fields can be built, so the whole page
			// build stops with a policy-not-specified error.
			throw new JxException("", ProvMessageCode.ERR_BRICUDA_POLICY_NOT_SPECIFIED, new Object[0]);					
		}
		
		// MTU settings are only set up for ELineLDPServiceConnectivityDefinition
		if(sd.getConnectivityDefinition() instanceof ELineLDPServiceConnectivityDefinition)
		{
		  ELineLDPServiceConnectivityDefinition connectivity =  (ELineLDPServiceConnectivityDefinition)sd.getConnectivityDefinition();
		  
		  setupMTUSettings(connectivity, connectivityUIModel);		  
		}
		
		// Set after the MTU field and before the VCID fields; it affects the label column of every
		// field in this field set.
		connectivityUIModel.putNumberProperty("labelWidth", 140);
				
		ConstraintServiceRequestModel csr = ConstraintServiceRequestModel.build(sd);
		// The constraint model supplies the VCID data source and editability; a null result means
		// setupVCIDSettings adds no VCID fields at all.
		ConstraintServiceRequestModel.ServiceData sdata = csr.getServiceData("connectivityServiceElement", "Vcid");
		setupVCIDSettings(sdata, connectivityUIModel);
		
		connectivityUIModel.putBindingProperty(ServiceRequestConnectivityBeanInterface.class);
		panelUIModel.addChild(connectivityUIModel);
			
		// QoS is shown only when both the service extensions check on the definition and the
		// lookup context check in SOGeneralPageBuilder pass.
		if(sd != null && SOGeneralPageBuilder.checkServiceExtensions(sd) && SOGeneralPageBuilder.checkServiceLookupCtx()) {
			showQos = true;
		}
		if(showQos) {
	       	JxUIModel qosSettings = createQosSettings();
	       	if(qosSettings !=null ) {
	       		panelUIModel.addChild(qosSettings);
	       	}
		}
	}
	
	/**
	 * Builds the QoS field set: an explanatory label, the profile combo and an empty 60-pixel
	 * fit-layout container that constructPartialUI later fills with bandwidth fields.
	 */
	protected JxUIModel createQosSettings() {
   		JxFieldSetUIModel qosSetting = new JxFieldSetUIModel("QoSSetting", QOS_SETTING_TITLE);
   		qosSetting.putBooleanProperty("collapsible", false);
   		qosSetting.getUIModelDef().setDecoration(true);
   		   		
   		JxLabelUIModel label = new JxLabelUIModel("SettingLabel",QOS_SETTING_LABEL);
   		qosSetting.addChild(label);
   		
   		JxComboBoxUIModel qosProfile = createQosProfileListCombo();
   		qosSetting.addChild(qosProfile);
   		
   		JxContainerUIModel innerPanelUIModel = new JxContainerUIModel("EmptyPanel");
   		innerPanelUIModel.putNumberProperty("height", 60);
   		innerPanelUIModel.getUIModelDef().setDecoration(true);
   		innerPanelUIModel.putStringProperty("layout", "fit");
   		qosSetting.addChild(innerPanelUIModel);
   		   		
   		// The path is root name, field set name and panel name joined by underscores, e.g.
   		// "$SRGeneralView_QoSSetting_EmptyPanel"; it must match the names used above and the path
   		// built in constructPartialUI, or the bandwidth fields have nowhere to go.
   		qosProfile.putStringProperty("associatedPath", "$"+getUIModelDefRootName()+"_QoSSetting_EmptyPanel");
   		qosProfile.putStringProperty("associatedHanderXType", "jxCompositeFormPanel");
   		
   		return qosSetting;
   	}
	
	protected JxComboBoxUIModel createQosProfileListCombo() {
   		qosProfileCombo = new JxComboBoxUIModel("QosProfile", "QoS profile", "text", "code");
   		qosProfileCombo.setHttpProxyUrl(JxServlet.constructActionURL(QosProfileComboBoxAction.class));
   		qosProfileCombo.putBooleanProperty("allowBlank", false);
   		qosProfileCombo.putBooleanProperty("editable", false);
   		// loadDependents asks the client to load the associated panel when a profile is chosen,
   		// which leads to constructPartialUI.
   		qosProfileCombo.putBooleanProperty("loadDependents", true);
   		return qosProfileCombo;
   	}
	
	/**
	 * Returns "{ config: ... }" JSON for the inner bandwidth panel of the selected QoS profile, or
	 * "{ config: {} }" when the profile or its bandwidth data cannot be found.
	 */
	public String constructPartialUI(String eventData)
	{	
		ServiceRequestBeanInterface cachedBean = getServletCachedBean();
		// Must name the same empty panel as the associatedPath set in createQosSettings.
		String path = getUIModelDefRootName()+"_QoSSetting_"+"EmptyPanel";
		JxPanelUIModel bwSetting = new JxPanelUIModel("InnerPanelBean", "");
  		bwSetting.putProperty(JxUIModelProperty.createPluginsProperty("new Jx.JxFieldValidationPlugin()", false));
		bwSetting.getUIModelDef().setDecoration(true);
		bwSetting.putStringProperty("layout", "form");
		bwSetting.putBooleanProperty("header", false);
		
		ArrayList selectedDataList = JxFormBuilderAction.convertToDataArray(this.getRequest());	
		// The first value in the request data is the chosen profile name; surrounding double
		// quotes are stripped, so a quoted Gold becomes Gold before it is compared.
		String selectedProfileName = (String)selectedDataList.get(0);
		if(selectedProfileName.startsWith("\"") && selectedProfileName.endsWith("\""))
		{
			selectedProfileName=selectedProfileName.substring(1,selectedProfileName.length()-1);
		}
		
		// get the selected QoS profile's Bandwidth
		ServiceLookupContext ctx = new ServiceLookupContext();
		Properties svcProps = new Properties();
		svcProps.setProperty("capability", "QoSServiceData");
		ctx.setServiceProperties(svcProps);
        
		Collection<ServiceDataLocator> slocs = ServiceRegistryClient.getServiceInterfaces(ServiceDataLocator.class, ctx);
        
        Map<String,Object> chosenProfileData = null;
        // Only a single registered QoS data locator is used; zero or several leave
        // chosenProfileData null and give the empty config.
        if (slocs.size() == 1) {
            ServiceDataLocator sd = slocs.iterator().next();
            Collection<Map<String,Object>> colls = sd.deliverService(null);
            Identifier qos = null;
            try {
            	Iterator iterator = colls.iterator();
                while(iterator.hasNext()) {
                	Map<String,Object> coll = (Map<String,Object>)iterator.next();
                	// Each delivered map carries its profile identity under "QoSProfile"; the
                	// first map whose profile name equals the selected name wins.
                	GenericIdentifier qosMashupObj = (GenericIdentifier)coll.get("QoSProfile");
    				qos = 	new Identifier(qosMashupObj.getId(), qosMashupObj.getName(), qosMashupObj.getCategory());        
                            if(selectedProfileName.equals(qos.getName())){
                                     chosenProfileData = coll;
                            	   break;
                            }
                 }
            }catch (Exception e) {
            	e.printStackTrace();
            }
        }
       
        if(null ==  chosenProfileData) {
        	return "{ config: {} }";
        }
        
        Map<String,Object> qosMashupBWObj = (Map<String,Object>)chosenProfileData.get("Bandwidth");
        if(null == qosMashupBWObj) {
        	return "{ config: {} }";
        }
        
        IntegerAttributeModel integerAttributeModel = new IntegerAttributeModel();
        
        // A complex range means fixed CIR steps from CIRMin to CIRMax, rendered as combos;
        // otherwise only the default is set and free number fields are used.
        if((Boolean)qosMashupBWObj.get("isComplexRange")) {
        	
        	
        	integerAttributeModel.setComplexRange((Long)qosMashupBWObj.get("CIRMin"),
        			(Long)qosMashupBWObj.get("CIRMax"),(Integer)qosMashupBWObj.get("CIRIncr"));
	        integerAttributeModel.setDefaultValue((Integer)qosMashupBWObj.get("CIRDefault"));
	        
        }else {
	        integerAttributeModel.setDefaultValue((Integer)qosMashupBWObj.get("CIRDefault"));
        }
        
        if(integerAttributeModel.hasComplexRange()){
        	
        	long cirMin = integerAttributeModel.getComplexRangeMin();
            long cirMax = integerAttributeModel.getComplexRangeMax();
            int cirInc = integerAttributeModel.getComplexRangeIncrement();
            Integer cirDefault= integerAttributeModel.getDefaultValue();
            // The range becomes the choice list, e.g. min 10, max 50, step 15 gives 10, 25, 40,
            // 50.
            setCirRanges(constructBWRangeList(cirMin, cirMax, cirInc));
            
            JxComboBoxUIModel cir = new JxComboBoxUIModel("CIR", cirRanges, "CIR (Mbps)", "text");
            cir.putBooleanProperty("editable", false);
            cir.putBooleanProperty("allowBlank", false);
            // A stored CIR is reused only when the cached bean already has a QoS profile;
            // otherwise the profile's default is shown.
            if(cachedBean != null && cachedBean.getQosProfile() != null && cachedBean.getCIR()!= null){
                cir.putStringProperty("value", cachedBean.getCIR());
            }else {
            	cir.putStringProperty("value", Integer.toString(cirDefault));
            }
            bwSetting.addChild(cir);
            
            // The PIR list and default come from the same model values as CIR, so both combos
            // offer identical choices.
            long pirMin = integerAttributeModel.getComplexRangeMin();
            long pirMax = integerAttributeModel.getComplexRangeMax();
            int pirInc = integerAttributeModel.getComplexRangeIncrement();
            Integer pirDefault= integerAttributeModel.getDefaultValue();
            setPirRanges(constructBWRangeList(pirMin, pirMax, pirInc));
            
            JxComboBoxUIModel pir = new JxComboBoxUIModel("PIR", pirRanges, "PIR (Mbps)", "text");
            pir.putBooleanProperty("editable", false);
            pir.putBooleanProperty("allowBlank", false);
            if(cachedBean != null && cachedBean.getQosProfile() != null && cachedBean.getPIR()!= null){
            	pir.putStringProperty("value", cachedBean.getPIR());
            }else {
            	pir.putStringProperty("value", Integer.toString(pirDefault));
            }
             // Clearing the numeric CIR/PIR to -1 leaves only the string pair set, which is the
             // pair validateSubmittedInfo checks first.
             cachedBean.setCIRNumber(-1);
             cachedBean.setPIRNumber(-1);
            bwSetting.addChild(pir);
            
        }else {
        	
        	JxNumberFieldUIModel cir = new JxNumberFieldUIModel("CIRNumber", "CIR (Mbps)");
            cir.putNumberProperty("maxLength", 50);
            Integer cirDefault = integerAttributeModel.getDefaultValue();
            // A stored numeric CIR is reused only when it is positive and a profile is already
            // cached; zero or -1 fall back to the default.
            if(cachedBean != null && cachedBean.getQosProfile() != null && cachedBean.getCIRNumber() > 0){
            	cir.putStringProperty("value", Integer.toString(cachedBean.getCIRNumber()));
            }else {
            	cir.putNumberProperty("value", cirDefault);
            }
            // Clearing the string CIR/PIR makes validateSubmittedInfo and
            // updateServletCachedBeanGeneral use the numeric pair for this profile.
            cachedBean.setCIR(null);
            cachedBean.setPIR(null);
            // Both number fields are disabled when the attribute model reports the value as not
            // editable.
            cir.setDisabled(!integerAttributeModel.isEditable());
            bwSetting.addChild(cir);
            
            JxNumberFieldUIModel pir = new JxNumberFieldUIModel("PIRNumber", "PIR (Mbps)");
        	pir.putNumberProperty("maxLength", 50);
        	Integer pirDefault = integerAttributeModel.getDefaultValue();
        	if(cachedBean != null && cachedBean.getQosProfile() != null && cachedBean.getPIRNumber() > 0){
             	pir.putStringProperty("value", Integer.toString(cachedBean.getPIRNumber()));
             }else {
             	pir.putNumberProperty("value", pirDefault);
             }
        	pir.setDisabled(!integerAttributeModel.isEditable());
        	bwSetting.addChild(pir);        	
        }
        
        
        String uiModelDefString = "{}";
        JxUIModelDef uiModelDef = null;
        if(bwSetting != null){
            uiModelDef = bwSetting.getUIModelDef();
            // The new panel definition is attached under the empty panel in the page's definition
            // tree and given it as parent, so it becomes part of the page definition rather than
            // standing alone.
            JxUIModelDef parentUIModelDef = this.getUIModelDef(getUIModelDefRootName(), true, true);
            JxUIModelDef emptyPanelUIModelDef = parentUIModelDef.getChildFromPath(path);
            emptyPanelUIModelDef.addChild(uiModelDef);
            uiModelDef.setParentAttr(emptyPanelUIModelDef);
            // Transient definitions are not serialised, leaving the "{}" placeholder in the
            // returned config.
            if(uiModelDef != null && !uiModelDef.isTransient()){
                uiModelDefString = new JxUIModelDefJSONExternalizer().toString(uiModelDef);
            }

        }
        return "{ config: " +uiModelDefString+"}";
    }
	
	/**
	 * Builds the choice list: the minimum, each step strictly below the maximum, then the maximum,
	 * even when it is not on a step. Equal bounds give two equal entries; the step must be
	 * positive when bwMin is below bwMax, or the loop does not end.
	 */
	public static ArrayList constructBWRangeList(long bwMin, long bwMax, int bwInc) {
		
		ArrayList bwRanges = new ArrayList();
		
		bwRanges.add(Long.toString(bwMin));
		for(long i=(bwMin+bwInc);i<bwMax;i+=bwInc) {
			bwRanges.add(Long.toString(i));
		}
		bwRanges.add(Long.toString(bwMax));
		
		return bwRanges;
		
	}
	
	public ArrayList getCirRanges() {
		return cirRanges;
	}

	public void setCirRanges(ArrayList cirRanges) {
		this.cirRanges = cirRanges;
	}

	public ArrayList getPirRanges() {
		return pirRanges;
	}

	public void setPirRanges(ArrayList pirRanges) {
		this.pirRanges = pirRanges;
	}

	/**
	 * Root name of the page definition; it is also the prefix of the QoS panel paths and the key
	 * removed by cleanUpCachedUIModel.
	 */
	protected String getUIModelDefRootName(){
		return "SRGeneralView";
	}
	
    protected boolean isDynamicView() {
        return true;
    }

    protected void cleanUp(String eventData) {
 
    }

    /**
     * Builds the MTU field from the connectivity definition: editable or read-only as the
     * definition says, bounds taken from it with 1500 and 9192 used when a bound is null or zero,
     * and its default value when one is set.
     */
    protected void setupMTUSettings(ELineLDPServiceConnectivityDefinition connectivity, JxFieldSetUIModel connectivityUIModel)
	{
	  JxNumberFieldUIModel mtu = new JxNumberFieldUIModel("Mtu","MTU","512","65535");			
      if (connectivity.getMtu().isEditable())
	  {
		mtu.putBooleanProperty("readOnly", false);
	  }
	  else
	  {
		PrUISchemaUtils.addReadOnlyNumberFieldProperty(mtu);
	  }
	
	  // Example: a definition with min 0 and max null gives an allowed range of 1500 to 9192.
	  if(connectivity.getMtu().getMin() == null || connectivity.getMtu().getMin().intValue() == 0)
	  {		
		mtu.putStringProperty("minValue","1500");
	  }
	  else
	  {
		mtu.putStringProperty("minValue", connectivity.getMtu().getMin().toString());
	  }
	
	  if(connectivity.getMtu().getMax() == null || connectivity.getMtu().getMax().intValue() == 0)
	  {		
		mtu.putStringProperty("maxValue","9192");
	  }
	  else
	  {
		mtu.putStringProperty("maxValue", connectivity.getMtu().getMax().toString());
	  }
	  
	  if(connectivity.getMtu().getDefaultValue() != null)
	  {
	    mtu.putStringProperty("value", connectivity.getMtu().getDefaultValue().toString());
	  }
	
	  connectivityUIModel.addChild(mtu);
	}

	/**
	 * For resource-pool VCIDs adds a checked auto-pick checkbox and, when editable, a hidden VCID
	 * field shown only while the checkbox is cleared; otherwise adds a plain VCID field.
	 */
	protected void setupVCIDSettings(ELineLDPServiceConnectivityDefinition connectivity, JxFieldSetUIModel connectivityUIModel)
	{
	  if(connectivity.getVcid().isResourcePool())
      {
		JxCheckboxUIModel vcid = new JxCheckboxUIModel("AutoPickVcid", "Auto pick VC ID");
		vcid.putBooleanProperty("checked", true);
		vcid.putBooleanProperty("allowBlank", false);
	    connectivityUIModel.addChild(vcid);
	    if(connectivity.getVcid().isEditable())
	    {
		  vcidIP = new JxNumberFieldUIModel("Vcid", "VCID");
		  vcidIP.putBooleanProperty("hidden", true);
		  vcidIP.putBooleanProperty("hideLabel", true);
		  // On the checkbox's check event the client reads its value through getValue and makes
		  // this field visible when that value equals false.
		  vcidIP.setAssociation(
				  vcid,
				  "check",
				  "setComponentVisible",
				  "eq",
				  new Object[] {
		          new JxUIModelProperty[] { JxUIModelProperty.createStringProperty("method", "getValue", null, false)},
		          JxUIModelProperty.createBooleanProperty("value", false, null, false)
		          });
		  connectivityUIModel.addChild(vcidIP);
	    }
      }
	  else
	  {
	    vcidIP = new JxNumberFieldUIModel("Vcid", "VCID");	 
	    connectivityUIModel.addChild(vcidIP);
	  }
	
	  // Each VCID field gets the same 1 to 4294967296 range with 1 as its starting value.
	  if (vcidIP != null)
      {
	    vcidIP.putStringProperty("minValue", "1");
	    vcidIP.putStringProperty("maxValue","4294967296");
	    vcidIP.putStringProperty("value", "1");
      }	  
	}

	/**
	 * Same layout as the overload above, driven by constraint data: any data source other than
	 * "UserInput" means auto-pick, and a null sdata adds no fields.
	 */
	protected void setupVCIDSettings(ConstraintServiceRequestModel.ServiceData sdata, JxFieldSetUIModel connectivityUIModel)
	{
		if (sdata != null)
		{
			if(!"UserInput".equals(sdata._dataSource))
			{
				JxCheckboxUIModel vcid = new JxCheckboxUIModel("AutoPickVcid", "Auto pick VC ID");
				vcid.putBooleanProperty("checked", true);
				vcid.putBooleanProperty("allowBlank", false);
				connectivityUIModel.addChild(vcid);
				if(ConstraintServiceRequestModel.ConstraintDataElement.EDITABLE.equals(sdata._isEditable))
				{
					vcidIP = new JxNumberFieldUIModel("Vcid", "VCID");
					vcidIP.putBooleanProperty("hidden", true);
					vcidIP.putBooleanProperty("hideLabel", true);
					vcidIP.setAssociation(
							vcid,
							"check",
							"setComponentVisible",
							"eq",
							new Object[] {
								new JxUIModelProperty[] { JxUIModelProperty.createStringProperty("method", "getValue", null, false)},
								JxUIModelProperty.createBooleanProperty("value", false, null, false)
							});
						connectivityUIModel.addChild(vcidIP);
				}
				else
				{
					// When the VCID is not editable, the auto-pick checkbox is locked on, so the
					// user cannot switch to manual entry.
					vcid.putBooleanProperty("readOnly", true);
					vcid.putBooleanProperty("disabled", true);
				}
		    }
			else
		    {
		        vcidIP = new JxNumberFieldUIModel("Vcid", "VCID");	 
			    connectivityUIModel.addChild(vcidIP);
		    }
		
		  if (vcidIP != null)
	      {
			    vcidIP.putStringProperty("minValue", "1");
			    vcidIP.putStringProperty("maxValue","4294967296");
			    vcidIP.putStringProperty("value", "1");
	      }	
		}
		  
	}
	
	/**
	 * Parses the submitted JSON against the existing page definition (not creating one), binds it
	 * by reflection into a bean and merges that into the cache.
	 */
	public void saveData(String dataString)
    {
        JxUIModelDef parentUIModelDef = this.getUIModelDef(getUIModelDefRootName(), false);
        JxDataStore store = new JxDataStoreJSONExternalizer(parentUIModelDef).fromString(dataString);
        Object bean = new JxReflectionBasedDataStoreBinder().createBean(this.getClass().getClassLoader(), store);
        persistsData(bean);
    }
	
    protected Object persistsData(Object bean)
    {
        ServiceRequestBeanInterface beanFromUI = (ServiceRequestBeanInterface)bean;
        ServiceRequestBeanInterface beanFromCache = getServletCachedBean();

        // Every bean saved from this page is stamped with this service type before it is cached or
        // merged.
        beanFromUI.setServiceType("ELINEMartini");
        // Set/update the cached servlet bean with the submitted data
        if(beanFromCache == null)
        {
            setServletCachedBean(beanFromUI);
        }
        else
        {
        // If the cached bean already exists, update the values that are saved from the form
        	updateServletCachedBeanGeneral(beanFromUI);
        }
        // The validation result is stored under the currently selected object before the selection
        // moves, so it is recorded for this page and not the next one.
        ServiceOrderAddGraphBuilderAction.getServletCachedValidationMap().put(ServiceOrderAddGraphBuilderAction.getSelectedObject().toString(), getClientValidationResult());
        
        Serializable nextObj = getNextActionObjectId();
		if(nextObj != null){
			ServiceOrderAddGraphBuilderAction.setSelectedObject(nextObj);
		}
		
        return null;
    }
    
    /**
     * Compares CIR with PIR only when QoS is enabled, using the string pair when both are set and
     * otherwise the numeric pair when both are positive. Example: CIR "100" and PIR "50" throw;
     * equal values pass.
     */
    public static void validateSubmittedInfo(ServiceRequestBeanInterface srBean) {
    	
    	if(srBean.getQosEnabled()) {
    		if(srBean.getCIR() != null && srBean.getPIR() != null) {
    			// Non-numeric CIR or PIR strings make parseInt throw NumberFormatException instead
    			// of the data error.
    			if(Integer.parseInt(srBean.getCIR()) > Integer.parseInt(srBean.getPIR())) {
    				throw new JxException(ProvMessageCode.ERR_INVALID_DATA, new Object[]{CIR_PIR_VALIDATION_LABEL});
    			 
    			}
     		}else if(srBean.getCIRNumber()> 0 && srBean.getPIRNumber() > 0 ) {

     			if(srBean.getCIRNumber() > srBean.getPIRNumber()) {
    				throw new JxException(ProvMessageCode.ERR_INVALID_DATA, new Object[]{CIR_PIR_VALIDATION_LABEL});
    			}
    		}
    		
    	}
    	
    }
    
    /**
     * Copies the general and connectivity values from the submitted bean into the cached one; CIR
     * and PIR values overwrite only when set (non-null or positive), so blank fields keep earlier
     * values.
     */
    private void updateServletCachedBeanGeneral(ServiceRequestBeanInterface uiBean) {
        ServiceRequestBeanInterface beanFromCache = getServletCachedBean();
        setServletCachedBean(beanFromCache);
        beanFromCache.setComments(uiBean.getComments());
        beanFromCache.setName(uiBean.getName());
        beanFromCache.setCustomer(uiBean.getCustomer());
        beanFromCache.setServiceType(uiBean.getServiceType());
        beanFromCache.setConnectivity(uiBean.getConnectivity());
        if(uiBean.getCIR() != null){
			beanFromCache.setCIR(uiBean.getCIR());
	    }
        if(uiBean.getCIRNumber() > 0){			
			beanFromCache.setCIRNumber(uiBean.getCIRNumber());
	    }
	    if(uiBean.getPIR() != null){
			beanFromCache.setPIR(uiBean.getPIR());
	    }
	    if(uiBean.getPIRNumber() > 0){			
			beanFromCache.setPIRNumber(uiBean.getPIRNumber());
	    }
        // The profile and its domain (the profile category) are stored only when the name matches
        // a profile from the single QoS data locator, as in constructPartialUI.
        String selectedProfileName = uiBean.getQosProfile();
        if(null != selectedProfileName) {
        	
        	ServiceLookupContext ctx = new ServiceLookupContext();
    		Properties svcProps = new Properties();
    		svcProps.setProperty("capability", "QoSServiceData");
    		ctx.setServiceProperties(svcProps);
     		Collection<ServiceDataLocator> slocs = ServiceRegistryClient.getServiceInterfaces(ServiceDataLocator.class, ctx);
            if (slocs.size() == 1) {
                ServiceDataLocator sd = slocs.iterator().next();
                Collection<Map<String,Object>> colls = sd.deliverService(null);
                Identifier qos = null;
                try {
                	Iterator iterator = colls.iterator();
                    while(iterator.hasNext()) {
                    	Map<String,Object> coll = (Map<String,Object>)iterator.next();
                    	GenericIdentifier qosMashupObj = (GenericIdentifier)coll.get("QoSProfile");
        				qos = 	new Identifier(qosMashupObj.getId(), qosMashupObj.getName(), qosMashupObj.getCategory());        
                                if(selectedProfileName.equals(qos.getName())){
                                	beanFromCache.setQosProfile(selectedProfileName);
                                	beanFromCache.setQosProfileDomain(qos.getCategory());
                                  	break;
                                }
                     }
                }catch (Exception e) {
                	e.printStackTrace();
                }
            }
        }
        ServiceDefinition sd = ServiceOrderAddGraphBuilderAction.getServletCachedSD();
		// QoS is enabled only when the definition and lookup context allow it and a profile name
		// has been cached; otherwise it is switched off.
		if(SOGeneralPageBuilder.checkServiceExtensions(sd) && SOGeneralPageBuilder.checkServiceLookupCtx() && beanFromCache.getQosProfile() != null) {
				beanFromCache.setQosEnabled(true);
         }else {
         			beanFromCache.setQosEnabled(false);
         }        
    }
    
    public static void setServletCachedBean(ServiceRequestBeanInterface bean)
    {
        JxServlet.getCurrentJxWebCache().setAttribute(CACHED_SERVICE_REQEST_BEAN_ATTR_NAME, bean);
    }

    public static void setServletCachedSDID(String id)
    {
        JxServlet.getCurrentJxWebCache().setAttribute(CACHED_SERVICE_DEFINITION_ID, id);
    }
    
    /**
     * Never hands back a missing entry as null: when nothing is cached it builds a new default
     * bean, which is not stored.
     */
    public static ServiceRequestBeanInterface getServletCachedBean()
    {
        ServiceRequestBeanInterface cachedBean = (ServiceRequestBeanInterface)JxServlet.getCurrentJxWebCache().getAttribute(CACHED_SERVICE_REQEST_BEAN_ATTR_NAME);
        if(cachedBean == null )
        {
        	cachedBean = getDefaultBean();
        }
        return cachedBean;
    }

    /**
     * Returns an empty string, not null, when no id has been cached.
     */
    public static String getServletCachedSDID()
    {
        Object cachedID = JxServlet.getCurrentJxWebCache().getAttribute(CACHED_SERVICE_DEFINITION_ID);
        if(cachedID != null)
        {
            return cachedID.toString();
        }
        else
        {
            return "";
        }
    }
	
	/**
	 * The connectivity proxy gets auto-pick and MTU 1504 and is attached to the returned bean.
	 */
	protected static ServiceRequestBeanInterface getDefaultBean()
    {
        ServiceRequestBeanInterface defaultBean = (ServiceRequestBeanInterface)JxDynamicProxy.getProxy(ServiceRequestBeanInterface.class);
        ServiceRequestConnectivityBeanInterface conn = (ServiceRequestConnectivityBeanInterface) JxDynamicProxy.getProxy(ServiceRequestConnectivityBeanInterface.class);
		conn.setAutoPickVcid(true);
		conn.setMtu(1504);
		defaultBean.setConnectivity(conn);
        return defaultBean;
    }
	
	/**
	 * The form is filled from the cached bean, or from a fresh default bean when none is cached.
	 */
	protected Object fetchObject(String data)
    {
        return getServletCachedBean();
    }
	
	/**
	 * Removes the stored definition for SRGeneralView from the "UIModelDef" map held in the
	 * /mainui servlet context.
	 */
	public static void cleanUpCachedUIModel(){
		ServletContext sctx = JxServlet.getCurrentServletConfig().getServletContext().getContext("/mainui");
		Map<String, JxUIModelDef> uiModelDefs = (Map<String, JxUIModelDef>) sctx.getAttribute("UIModelDef");
		uiModelDefs.remove("SRGeneralView");
	}
	
}
