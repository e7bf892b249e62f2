/*
 * Builds the form used to add one UNI to a service order, shaping each field from the service
 * definition's constraint data, and on submit checks the VLAN ranges and appends the UNI bean to
 * the cached service request. constructUIModel fetches the cached request bean and service
 * definition first; addFieldsToContainer then reads them and adds fields in a fixed order, because
 * later fields are associated with combos created earlier. The VLAN part runs through
 * setupVlanIdRange and setupVlanIDItems, which choose field kinds from each constraint's data
 * source and editability and record an auto-pick flag in the current web cache. persistsData
 * receives the bound bean, rejects bad ranges, copies CIR and PIR from the cached request and adds
 * the UNI to its list.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.visual.JxVisualPadViewerSummaryBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxCheckboxUIModel;
import net.jalnero.common.client.model.form.JxComboBoxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxIconComboBoxUIModel;
import net.jalnero.common.client.model.form.JxNumberFieldUIModel;
import net.jalnero.common.client.model.form.JxTextAreaUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.provisioning.client.action.PrUISchemaUtils;
import net.jalnero.jmp.provisioning.client.action.servicerequest.constraint.ConstraintServiceRequestModel;
import net.jalnero.jmp.provisioning.client.action.servicerequest.constraint.ConstraintServiceRequestModel.ConstraintDataElement;
import net.jalnero.jmp.provisioning.client.action.servicerequest.constraint.ConstraintServiceRequestModel.ServiceData;
import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.SOGeneralPageBuilder;
import net.jalnero.jmp.provisioning.client.model.PrDataModelConstants;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestUNIBeanInterface;
import net.jalnero.jmp.provisioning.client.model.shared.model.form.PrMTUFieldUIModel;
import net.jalnero.jmp.provisioning.client.model.shared.model.form.PrVlanFieldUIModel;
import net.jalnero.jmp.provisioning.client.utils.ServiceAccessProxyImpl;
import net.jalnero.jmp.provisioning.client.utils.ServiceUIHelper;
import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;

public class UniAddViewBuilderAction extends JxVisualPadViewerSummaryBuilderAction {

    /**
     * Kept as a field because createHiddenPEDeviceTextField and createUniIfComboSet associate
     * their fields with it, so it must be set before they run.
     */
    protected JxComboBoxUIModel deviceCombo;
    /**
     * Kept as a field so the description area and the protect-interface combo can be associated
     * with its selection.
     */
    protected JxIconComboBoxUIModel uniIfCombo;
    JxComboBoxUIModel ethCombo;
    /**
     * Assigned by createPhyEncapCombo even when a read-only label is added in its place, and left
     * unassigned there when the constraint model has no PhysicalEncapsulation data;
     * createLogicalInterfaceCombo associates with whatever it holds.
     */
    JxComboBoxUIModel phyEncap;
    
    private static final String VLAN_ID = "VlanID";
    
    protected static final String VLAN_IDENTIFIER = "VLAN ID";
    protected static final String SVLAN_IDENTIFIER = "VLAN ID";
    
    /**
     * Web-cache key under which setVlanAutoPick stores the auto-pick flag; both the VLAN and the
     * outer VLAN paths write this one key, so the last call wins.
     */
    protected static final String AUTOPICKSVLANID = "AutoPickSVlanID";
    protected static final String AUTOPICKVLANID = "AutoPickVlanID";
    
    /**
     * Set by constructUIModel, either from the servlet cache or loaded by the request's policy,
     * and read by addFieldsToContainer, which therefore needs constructUIModel to have run first.
     */
    ServiceDefinition sd = null;

    ServiceRequestBeanInterface cachedSrBean = null;

    /**
     * True unless a subclass calls setNeedDefaultButtons(false) before addFieldsToContainer runs.
     */
    private boolean needDefaultButtons = true;

    protected String getTitle() {
        return "Service Order";
    }

    /**
     * Shared styling for a read-only display field spanning two columns at width 220; used where a
     * constraint value is shown but cannot be changed.
     */
    public static void addTextProperty(JxTextFieldUIModel name) {
        name.putBooleanProperty("readOnly", true);
        name.putNumberProperty("colspan", 2);
        name.putNumberProperty("width", 220);
        name.putStringProperty("cls", "jx-textbox-transparent-normal");
    }

    public static void addTextAreaProperty(JxTextAreaUIModel comments) {
        comments.putStringProperty("cls", "jx-textbox-transparent");
        comments.putBooleanProperty("spellcheck", false);
    }

    public static void addReadOnlyNumberFieldProperty(JxNumberFieldUIModel number) {
        number.putStringProperty("cls", "jx-textbox-transparent-normal");
        number.putBooleanProperty("readOnly", true);
    }

    /**
     * Resolves the service definition before building anything: the servlet-cached one if present,
     * else one fetched by the cached request's policy and cached for later calls; when neither
     * yields one, a JxException with ERR_BRICUDA_POLICY_NOT_SPECIFIED is thrown. The cached
     * request bean must be non-null when no definition is cached. The panel is bound to
     * ServiceRequestUNIBeanInterface and gets a hidden, unlabeled Id field before the visible
     * fields.
     */
    @Override
    protected JxUIModel constructUIModel() throws JxException {
        cachedSrBean = SRGeneralViewBuilderAction.getServletCachedBean();
        sd = ServiceOrderAddGraphBuilderAction.getServletCachedSD();
        if(sd == null) {
            if (cachedSrBean.getPolicy() != null) {
                sd = ServiceAccessProxyImpl.createServiceProxy().getServiceDefinition(cachedSrBean.getPolicy());
                ServiceOrderAddGraphBuilderAction.setServletCachedSD(sd);
            }
        }
        if(sd == null) {
            throw new JxException("", ProvMessageCode.ERR_BRICUDA_POLICY_NOT_SPECIFIED);
        }

        JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(getUIModelDefRootName(), getTitle());
        panelUIModel.getUIModelDef().putBindingProperty(ServiceRequestUNIBeanInterface.class);
        ServiceUIHelper.hideField(ServiceUIHelper.hideLabel(ServiceUIHelper.createTextField("Id", panelUIModel)));

        addFieldsToContainer(panelUIModel);
        return panelUIModel;
    }

    @Override
    protected void cleanUp(String eventData) {

    }

    /**
     * Order matters: the PE device combo comes before the hidden PE text field and the UNI
     * interface set that associate with it, and the physical encapsulation combo before the
     * logical one that follows it.
     */
    protected void addFieldsToContainer(JxFormPanelUIModel panelUIModel) {    	
    	ConstraintServiceRequestModel csr = ConstraintServiceRequestModel.build(sd);	    
        createPEDeviceListCombo(panelUIModel);        
        createHiddenPEDeviceTextField(panelUIModel);
        createUniIfComboSet(panelUIModel);
        createPhyEncapCombo(panelUIModel,csr);
        createLogicalInterfaceCombo(panelUIModel,csr);
        createTrafficTypeField(panelUIModel,csr);
        
        boolean vlanRendered = false;
        ServiceData csd = csr.getServiceData("UNI", "VlanID");
        
        // vlanRendered is still false here, so this call also renders the outer VLAN fields
        // whenever the constraint model has OuterVlanID data and no VlanIDRange data; the plain
        // VlanID items below are added whenever VlanID data exists.
        setupVlanIdRange(panelUIModel, csr, vlanRendered);
        
        if (csd != null) {
        	setupVlanIDItems(panelUIModel,csr, false);
        	vlanRendered = true;
        }
          
        csd = csr.getServiceData("UNI", "Mtu");
        // The MTU field takes its default and bounds from the constraint; when not editable it is
        // made read-only with the transparent style.
        if (csd != null) {
            PrMTUFieldUIModel uiModel = new PrMTUFieldUIModel(panelUIModel, "Mtu", csd._value, csd._minValue, csd._maxValue);
            if (!ConstraintDataElement.EDITABLE.equals(csd._isEditable)) {
                uiModel.putBooleanProperty("readOnly", true);
                addReadOnlyNumberFieldProperty(uiModel);
            }
        }
        // Bandwidth is skipped only when both the lookup-context check and the service-extensions
        // check pass; if either fails it is added.
        if(!SOGeneralPageBuilder.checkServiceLookupCtx() || !SOGeneralPageBuilder.checkServiceExtensions(sd)) {
            createBandwithProfile(panelUIModel, sd);
        }
        if (needDefaultButtons) {
            addDefaultButtons(panelUIModel);
        }
    }

    protected void setNeedDefaultButtons(boolean value) {
        needDefaultButtons = value;
    }

    /**
     * Precondition: the constraint model must hold VlanID data when isSvlan is false, or
     * OuterVlanID data when it is true, because csd is used without a null check; both callers
     * test for it first. isSvlan changes only the field names and the constraint key, since the
     * labels are the same.
     */
    protected void setupVlanIDItems(JxFormPanelUIModel panelUIModel, ConstraintServiceRequestModel csr, boolean isSvlan) {
    	String vlanIdStart = "0";
    	String minValue = "1";
        String maxValue = "4094";
        
        ServiceData phyEncapCsd = csr.getServiceData("UNI", "PhysicalEncapsulation");
        if (phyEncapCsd != null ) {
        	// A vlan-ccc physical encapsulation starts the hidden auto-pick field at 512 instead
        	// of 0.
        	if ( "vlan-ccc".equals( phyEncapCsd._value) ) {
        		 vlanIdStart = "512";
        	}
        }
    	
    	String autoPickSVlanID;
    	String SVlan_Identifier;
    	String SVlanID;
        String autoPickSVlanIDLabel;
        ServiceData csd;
        
        if ( isSvlan ) {
        	autoPickSVlanID = "AutoPickSVlanID";
        	SVlan_Identifier = "VLAN ID";
        	SVlanID = "SVlanID";
            autoPickSVlanIDLabel = "Auto pick VLAN ID";
            csd = csr.getServiceData("UNI", "OuterVlanID");            
        } else {
        	autoPickSVlanID = "AutoPickVlanID";
        	SVlan_Identifier = "VLAN ID";
        	SVlanID = "VlanID";
            autoPickSVlanIDLabel = "Auto pick VLAN ID";
            csd = csr.getServiceData("UNI", "VlanID");
        }
            
    	JxCheckboxUIModel svlanidAP = null;
    	JxNumberFieldUIModel svlanid = null;
    	// A ResourcePool source adds a checked auto-pick checkbox; UserInput or Computed adds a
    	// required number field bounded by the constraint's min and max, each falling back to 1 or
    	// 4094 when absent. Any other source adds neither here.
    	if ("ResourcePool".equals(csd._dataSource)) {
	        svlanidAP = new JxCheckboxUIModel(autoPickSVlanID, autoPickSVlanIDLabel);
	        svlanidAP.putBooleanProperty("checked", true);
	        panelUIModel.addChild(svlanidAP);
	    } else if ( "UserInput".equals(csd._dataSource) || "Computed".equals(csd._dataSource) ) {        
        	
    		if ( csd._minValue != null ) {
                minValue = csd._minValue;
            }
            
            if ( csd._maxValue != null ) {
                maxValue = csd._maxValue;
            }

	        svlanid = new JxNumberFieldUIModel(SVlanID, SVlan_Identifier, minValue, maxValue);
	        svlanid.putBooleanProperty("allowBlank", false);
	        panelUIModel.addChild(svlanid);
	    }
    	
    	// Editable with a checkbox: a number field is still added, hidden and tied to the
    	// checkbox's check event through setComponentVisible compared against false, and auto-pick
    	// is stored as true. Editable without a checkbox stores false. Not editable: the checkbox
    	// is disabled or the number field made read-only, and the stored flag is not touched.
    	if (ConstraintServiceRequestModel.ConstraintDataElement.EDITABLE.equals(csd._isEditable)) {
           
    		if ( svlanidAP != null ) {
    			
    			// Always null here, since the ResourcePool and the UserInput/Computed branches
    			// above are exclusive, so the bounds are read from the constraint at this point
    			// instead.
    			if ( svlanid == null ) {
    				
    				if ( csd._minValue != null) {
    	                minValue = csd._minValue;
    	            }
    	            
    	            if ( csd._maxValue != null ) {
    	                maxValue = csd._maxValue;
    	            }
    				
	    			svlanid = new JxNumberFieldUIModel(SVlanID, SVlan_Identifier, minValue, maxValue);	        
	    			svlanid.putStringProperty("value", vlanIdStart);
    			}
    	        
    			svlanid.putBooleanProperty("hidden", true);
	   	        svlanid.putBooleanProperty("hideLabel", true);
	    	    	
	    		svlanid.setAssociation(svlanidAP, "check", "setComponentVisible", "eq", 
	        		 new Object[] {
	                       new JxUIModelProperty[] {JxUIModelProperty.createStringProperty("method", "getValue", null, false)},
	                       JxUIModelProperty.createBooleanProperty("value", false, null, false)
		            });
	    	    
	    		panelUIModel.addChild(svlanid);
	    		
	    		setVlanAutoPick(true);
    		} else {
    			setVlanAutoPick(false);
    		}
        } else if (svlanidAP != null) {
        	svlanidAP.putBooleanProperty("disabled", true);
        } else if (svlanid != null) {
        	addReadOnlyNumberFieldProperty(svlanid);
        } 
    }

    /**
     * Adds the pool range display, then the customer range fields, then, if vlanRendered is false
     * and OuterVlanID data exists, the outer and inner VLAN fields. Assigning vlanRendered changes
     * only this method's copy.
     */
    protected void setupVlanIdRange(JxFormPanelUIModel panelUIModel, ConstraintServiceRequestModel csr, boolean vlanRendered) {
    	String minValue = "1";
        String maxValue = "4094";    	
        ServiceData csd;

        // The range source depends on the complete tag type: the DOT1Q range type reads
        // VlanIDRange, all others read OuterVlanID and fall back to VlanID.
        if ( csr.getCompleteTagType().equals("DOT1Q Transport vlan range") ) {
        	csd = csr.getServiceData("UNI", "VlanIDRange");
        } else {
        	csd = csr.getServiceData("UNI", "OuterVlanID");
        	if ( csd == null ) {
        		csd = csr.getServiceData("UNI", "VlanID");
        	}
        }
        
        // A pool range is shown only for a min above zero: min 100 and max 200 give "100 - 200",
        // and no max gives "100 - 4094". A min of zero or less keeps the defaults 1 and 4094 for
        // the range fields below. Integer.valueOf throws NumberFormatException for a non-numeric
        // min.
        if ( csd != null && csd._minValue != null ) {
        	int minValueNumber = Integer.valueOf(csd._minValue);
        	if ( minValueNumber > 0 ) {        		
        		minValue = csd._minValue;
        	 	if ( csd._maxValue != null )   {
                 	maxValue = csd._maxValue;
        	 	}
        		String range = minValue + " - " + maxValue;

        		JxTextFieldUIModel vlanPoolRange = new JxTextFieldUIModel("VlanPoolRange", "Vlan Pool Range", range); 
            	addTextProperty(vlanPoolRange);
        		panelUIModel.addChild(vlanPoolRange);
        	}
        }
                       
        csd = csr.getServiceData("UNI", "VlanIDRange");

        // The customer start and end fields share the bounds worked out above, so they follow the
        // pool range whenever one is shown.
        if ( csd != null ) {
        	PrVlanFieldUIModel.create(panelUIModel, "VlanIdRangeStart", "Customer VLAN start", minValue , maxValue, false);
       	 	PrVlanFieldUIModel.create(panelUIModel, "VlanIdRangeEnd", "Customer VLAN end", minValue, maxValue, false);
       	 	vlanRendered = true;
       	
        }
        
        if (!vlanRendered ) {
        	csd = csr.getServiceData("UNI", "OuterVlanID");
        	
        	// Outer VLAN items go first; the inner VLAN id field gets explicit 1..4094 bounds only
        	// for the QINQ single-VLAN tag type, otherwise the two-argument create is used.
        	if ( csd != null ) {
        		setupVlanIDItems(panelUIModel,csr, true);
        		
        		csd = csr.getServiceData("UNI", "InnerVlanID");
           	 	if ( csd != null ) {
        	 		
        	 		if ( csr.getCompleteTagType().equals("QINQ Transport single vlan") ) {
        	 			PrVlanFieldUIModel.create(panelUIModel, "InnerVlanID", "Customer VLAN ID", "1", "4094", false);        	 			
        	 		} else {
        	 			PrVlanFieldUIModel.create(panelUIModel, "InnerVlanID", "Customer VLAN ID");
        	 		}
        		 } 
           	 	
        		csd = csr.getServiceData("UNI", "InnerVlanIDRange");
        		if ( csd != null ) {
        			PrVlanFieldUIModel.create(panelUIModel, "InnerVlanRangeStart", "Customer VLAN start", "1" , "4094", false);
               	 	PrVlanFieldUIModel.create(panelUIModel, "InnerVlanRangeEnd", "Customer VLAN end", "1", "4094", false);
            	 	
        		}
        		
        	} 
        	vlanRendered = true;
        }
    }

    /**
     * Written to the current JxWebCache under AUTOPICKSVLANID, the same key getVlanAutoPick reads
     * back.
     */
    protected void setVlanAutoPick(Boolean value) {		
		JxServlet.getCurrentJxWebCache().setAttribute(AUTOPICKSVLANID, value);
    }
    
    protected Boolean getVlanAutoPick() {    	
        return (Boolean) JxServlet.getCurrentJxWebCache().getAttribute(AUTOPICKSVLANID);        
    }
    
    /**
     * Uses the single-argument getServiceData lookup, unlike the "UNI"-scoped lookups in the VLAN
     * code. With no PhysicalEncapsulation data nothing is added. The combo's filter and value are
     * both the constraint value; when not editable, a read-only text field with the same name
     * shows that value instead of the combo.
     */
    private void createPhyEncapCombo(JxFormPanelUIModel uiModel, ConstraintServiceRequestModel csr) {
    	ServiceData csd = csr.getServiceData("PhysicalEncapsulation");
    	if ( csd == null ) {
    		return;
    	}
    	
    	phyEncap = new JxComboBoxUIModel("PhyIfEncap", "Physical IF encapsulation", "text", "code");
        phyEncap.setHttpProxyUrl(JxServlet.constructActionURL(EncapComboBoxAction.class.getCanonicalName()));
        phyEncap.putBooleanProperty("allowBlank", false);
        phyEncap.putStringProperty("filter", csd._value);
        phyEncap.putStringProperty("value", csd._value);
        phyEncap.putBooleanProperty("editable", false);

        if ( !ConstraintDataElement.EDITABLE.equals(csd._isEditable) ) { 
        	JxTextFieldUIModel phyEncapLabel = new JxTextFieldUIModel("PhyIfEncap", "Physical IF encapsulation", csd._value);
            addTextProperty(phyEncapLabel);
            uiModel.addChild(phyEncapLabel);
        }
        else {
        	uiModel.addChild(phyEncap);
        }
    }

    /**
     * Required, non-editable combo loaded through the PEDeviceComboBoxAction URL, stored in
     * deviceCombo for the associations made after it.
     */
    protected void createPEDeviceListCombo(JxFormPanelUIModel uiModel) {

        deviceCombo = new JxComboBoxUIModel("PeDeviceID", "PE device", "text", "code");
        deviceCombo.setHttpProxyUrl(JxServlet.constructActionURL(PEDeviceComboBoxAction.class));
        uiModel.addChild(deviceCombo);

        deviceCombo.putBooleanProperty("allowBlank", false);
        deviceCombo.putBooleanProperty("editable", false);

    }

    protected void createHiddenPEDeviceTextField(JxFormPanelUIModel uiModel) {
        // Hidden field that receives the text of the selected PE device.
        JxTextFieldUIModel peIdUIModel = ServiceUIHelper.hideField(ServiceUIHelper.hideLabel(
                ServiceUIHelper.createTextField("PeDevice", uiModel)));
        
        // The link is made only when createPEDeviceListCombo has already run; otherwise the hidden
        // field is added with no association.
        if (null != deviceCombo) {
        	peIdUIModel.setAssociation(deviceCombo, "select", "setValue", "passthrough",
        			new Object[]{new JxUIModelProperty[]{JxUIModelProperty.createStringProperty("method", "getLastSelectionText", null, false)}});
        }
    }
    
    /**
     * Read-only display of the constraint model's tag type, not the complete tag type that drives
     * the VLAN field choices.
     */
    private void createTrafficTypeField(JxFormPanelUIModel uiModel, ConstraintServiceRequestModel csr) {
        JxTextFieldUIModel trafficType = new JxTextFieldUIModel("EthernetOption", "Traffic type", csr.getTagType());
        trafficType.turnOnProperty("readOnly");
        trafficType.putStringProperty("cls", "jx-textbox-transparent-normal");
        trafficType.putNumberProperty("width", 186);
        
        uiModel.addChild(trafficType);
    }

    /**
     * The UNI interface combo is associated with deviceCombo's select event through
     * reloadStoreDataWithFilter and getCompositeFilter, and the read-only description area is
     * associated with this combo the same way, so deviceCombo must already be set.
     */
    protected void createUniIfComboSet(JxFormPanelUIModel uiModel) {
        uniIfCombo = new JxIconComboBoxUIModel("PhysicalInterface", "UNI interface", "text", "code", null, "iconcls");
        uniIfCombo.putBooleanProperty("allowBlank", false);
        uniIfCombo.putBooleanProperty("editable", false);

        uniIfCombo.setHttpProxyUrl(JxServlet.constructActionURL(UniIfComboBoxAction.class));
        uiModel.addChild(uniIfCombo);

        uniIfCombo.setAssociation(
                deviceCombo,
                "select", "reloadStoreDataWithFilter", "passthrough",
                new Object[]{new JxUIModelProperty[]{JxUIModelProperty.createStringProperty("method", "getCompositeFilter", null, false)}});
        
        JxTextAreaUIModel descTextArea = new JxTextAreaUIModel("Description", "UNI description", JxServlet.constructActionURL(UniIfDescriptionAction.class));
        descTextArea.putBooleanProperty("readOnly", true);
        addTextAreaProperty(descTextArea);
        descTextArea.putStringProperty("emptyText", "No description available.");
        descTextArea.setAssociation(
                uniIfCombo,
                "select", "reloadStoreDataWithFilter", "passthrough",
                new Object[]{new JxUIModelProperty[]{JxUIModelProperty.createStringProperty("method", "getCompositeFilter", null, false)}});
        uiModel.addChild(descTextArea);
    }
    
    /**
     * Works like createPhyEncapCombo: skipped with no SubInterfaceEncapsulation data, and shown as
     * a read-only label when not editable. The combo is associated with the select event of the
     * phyEncap field.
     */
    private void createLogicalInterfaceCombo(JxFormPanelUIModel uiModel, ConstraintServiceRequestModel csr) {
        ServiceData csd = csr.getServiceData("SubInterfaceEncapsulation");
        if ( csd == null ) {
        	return;
        }
        
        JxComboBoxUIModel subEncap = new JxComboBoxUIModel("LogIfEncap", "Logical IF encapsulation", "text", "code");
        subEncap.setHttpProxyUrl(JxServlet.constructActionURL(SubencapComboBoxAction.class.getCanonicalName()));
        subEncap.setAssociation(
        		phyEncap,
                "select", "reloadStoreDataWithFilter", "passthrough",
                new Object[]{new JxUIModelProperty[]{JxUIModelProperty.createStringProperty("method", "getCompositeFilter", null, false)}});
        subEncap.putStringProperty("value", csd._value);

        if ( !ConstraintDataElement.EDITABLE.equals(csd._isEditable) ) { 
        	JxTextFieldUIModel subEncapLabel = new JxTextFieldUIModel("LogIfEncap", "Logical IF encapsulation", csd._value);
            addTextProperty(subEncapLabel);
            uiModel.addChild(subEncapLabel);
        }
        else {
        	uiModel.addChild(subEncap);
        }
    }

    /**
     * Adds protect-interface fields only when ProtectInterface data exists and its value is not
     * "false"; the combo follows uniIfCombo and its description area follows the combo, as in
     * createUniIfComboSet.
     */
    private void createUniProtectIfComboSet(JxFormPanelUIModel uiModel, ConstraintServiceRequestModel csr) {
    	
        ServiceData csd = csr.getServiceData("ProtectInterface");
    	
        if ((csd != null) && !("false".equals(csd._value))) {

	        JxComboBoxUIModel uniprotectIfCombo = new JxComboBoxUIModel("ProtectInterface", "UNI protect interface", "text", "code");
	        uniprotectIfCombo.setHttpProxyUrl(JxServlet.constructActionURL(UniIfComboBoxAction.class));
	        uniprotectIfCombo.putBooleanProperty("editable", false);
	        uiModel.addChild(uniprotectIfCombo);
	
	        uniprotectIfCombo.setAssociation(
	                uniIfCombo,
	                "select", "reloadStoreDataWithFilter", "passthrough",
	                new Object[]{new JxUIModelProperty[]{JxUIModelProperty.createStringProperty("method", "getCompositeFilter", null, false)}});
	        
	        JxTextAreaUIModel descTextArea = new JxTextAreaUIModel("ProtectedIfDescription", "UNI description", JxServlet.constructActionURL(UniIfDescriptionAction.class));
	        descTextArea.putBooleanProperty("readOnly", true);
	        PrUISchemaUtils.addTextAreaProperty(descTextArea);
	        descTextArea.putStringProperty("emptyText", "No description available.");
	        descTextArea.setAssociation(
	        		uniprotectIfCombo,
	                "select", "reloadStoreDataWithFilter", "passthrough",
	                new Object[]{new JxUIModelProperty[]{JxUIModelProperty.createStringProperty("method", "getCompositeFilter", null, false)}});
	        uiModel.addChild(descTextArea);
        }
    }

    /**
     * Validation runs before anything is stored. With both customer range values 0 (port-vlan),
     * only the inner range is checked, and only if either inner bound is non-zero; otherwise the
     * start must be below the end. Example: start 100, end 100 fails; 100 and 200 pass. Failures
     * throw ERR_SAVE_DATA with the message shown.
     */
    @Override
    protected Object persistsData(Object bean) {
    	ServiceRequestUNIBeanInterface uniBean = (ServiceRequestUNIBeanInterface) bean;
 
    	//port-vlan
		if ( uniBean.getVlanIdRangeStart()==0 && uniBean.getVlanIdRangeEnd() == 0 ) {
			if ((uniBean.getInnerVlanRangeStart() != 0 || uniBean.getInnerVlanRangeEnd() != 0)
					&& uniBean.getInnerVlanRangeStart() >= uniBean.getInnerVlanRangeEnd()) {
				throw new JxException(ProvMessageCode.ERR_SAVE_DATA,
						new Object[] { "CreateServiceRequest", " Start Vlan ID must be less than End Vlan ID" });
			}
		} else {
			//port-vlan-range or dot1q
			if ( uniBean.getVlanIdRangeStart() >= uniBean.getVlanIdRangeEnd() ) {				
	        	throw new JxException(ProvMessageCode.ERR_SAVE_DATA, new Object[] { "CreateServiceRequest", " Start Vlan ID must be less than End Vlan ID" });
	        }				
		}
       
		//Add uniBean to cachedSrBean
        if (bean != null) {
            // Each added UNI gets its id from UniEditViewBuilderAction._ainteger.addAndGet(1), a
            // counter this builder shares with that class.
            uniBean.setId(UniEditViewBuilderAction._ainteger.addAndGet(1));
            // Read through ServiceRequestAddViewBuilderAction, not the builder used in
            // constructUIModel; this local hides the field of the same name.
            ServiceRequestBeanInterface cachedSrBean = ServiceRequestAddViewBuilderAction.getServletCachedBean();
            
            // CIR and PIR are copied only when set: the strings when non-null, the numbers when
            // above zero, so a zero keeps the UNI's own value.
            if (cachedSrBean.getCIR() != null) {
                uniBean.setCIR(cachedSrBean.getCIR());
            }
            if (cachedSrBean.getCIRNumber() > 0) {
                uniBean.setCIRNumber(cachedSrBean.getCIRNumber());
            }
            if (cachedSrBean.getPIR() != null) {
                uniBean.setPIR(cachedSrBean.getPIR());
            }
            if (cachedSrBean.getPIRNumber() > 0) {
                uniBean.setPIRNumber(cachedSrBean.getPIRNumber());
            }
            
            List<ServiceRequestUNIBeanInterface> uniList = cachedSrBean.getUni(); 
            // The request's UNI list is created on the first add and stored back, so later adds
            // append to that same list.
            if (uniList == null) {
                uniList = new ArrayList<ServiceRequestUNIBeanInterface>();
                cachedSrBean.setUni(uniList);
            }
            uniList.add(uniBean);
            return bean;
        }
        return null;
    }


    @Override
    protected String getUIModelDefRootName() {
        // Keyed by the runtime class, so a subclass looks up its own root name in
        // UIMODELDEFINITION.
        return PrDataModelConstants.UIMODELDEFINITION.get(getClass());
    }
    
    @Override
    protected JxUIModelDef getUIModelDef() {
        return getUIModelDef(getUIModelDefRootName(), true, false);
    }
    
    /**
     * Bandwidth settings returned by ServiceRequestUtils.getServiceDataBW: type 1 means a CIR
     * range with min, max and step, type 0 a free value, and uniBWDef is the preselected value.
     */
    public static class ServiceBWData
    {
    	public int type;
    	public int uniBWDef;
    	public int uniBWCIRMin;
    	public int uniBWCIRMax;
    	public int uniBWCIRInc;
    };
    
    /**
     * Type 1 gives a fixed-list combo preset to uniBWDef; type 0 gives a number field limited to
     * 1..10000000; any other type adds no bandwidth field.
     */
    protected void createBandwithProfile(JxFormPanelUIModel uiModel, ServiceDefinition sd) {
        ServiceBWData sdBW = ServiceRequestUtils.getServiceDataBW(sd);
        
        if (sdBW.type == 1) {
            // There is bandwidth range defined.
            ArrayList<String> bwRanges = new ArrayList<String>();
            bwRanges.add(Integer.toString(sdBW.uniBWCIRMin));
            // Every step from min up to max, always starting with min and ending with max even
            // when the span is not a multiple of the step. Example: min 10, inc 20, max 50 gives
            // 10, 30, 50; min 10, inc 15, max 50 gives 10, 25, 40, 50. The loop stops below max so
            // max is never listed twice. An inc of zero or less gives just min and max.
            for (int i = sdBW.uniBWCIRMin + sdBW.uniBWCIRInc; sdBW.uniBWCIRInc > 0 && i < sdBW.uniBWCIRMax; i += sdBW.uniBWCIRInc) {
                bwRanges.add(Integer.toString(i));
            }
            bwRanges.add(Integer.toString(sdBW.uniBWCIRMax));
            
            JxComboBoxUIModel bwCombo = new JxComboBoxUIModel("BW", bwRanges, "Bandwidth (Mbps)", "text");
            bwCombo.setEditable(false);
            bwCombo.putBooleanProperty("allowBlank", false);
            bwCombo.putBooleanProperty("editable", false);
            bwCombo.putStringProperty("value", Integer.toString(sdBW.uniBWDef));
            uiModel.addChild(bwCombo);
        }
        else if (sdBW.type == 0) {
            JxNumberFieldUIModel defBW = new JxNumberFieldUIModel("BWNumber", "Bandwidth (Mbps)");
            defBW.putNumberProperty("minValue", 1);
            defBW.putNumberProperty("maxValue", 10000000);
            uiModel.addChild(defBW);
        }
    }
}
