/*
 * Builds the first page of an L3 VPN service order form as a tree of UI models, and checks and
 * stores the bean that page submits. constructUIModel stacks general settings, VPN and PE-CE
 * settings taken from the cached service definition, optional QoS settings, and a Next/Cancel bar
 * whose Next target depends on multiHomingEnabled. createEndpointSettings writes the definition's
 * VLAN range into the current web cache, and persistsData later reads it back, so the page has to
 * be built before its data is persisted. persistsData rejects duplicate names and malformed route
 * distinguishers, shortens the routing protocol, copies VLAN and QoS bandwidth data onto the bean,
 * and caches the bean as "CachedSRBean".
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.l3vpn;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxCheckboxUIModel;
import net.jalnero.common.client.model.form.JxComboBoxUIModel;
import net.jalnero.common.client.model.form.JxFieldSetUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxLabelUIModel;
import net.jalnero.common.client.model.form.JxNumberFieldUIModel;
import net.jalnero.common.client.model.form.JxTextAreaUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.cems.mashup.ServiceDataLocator;
import net.jalnero.jmp.cmp.systemService.mashup.ServiceLookupContext;
import net.jalnero.jmp.cmp.systemService.mashup.ServiceRegistryClient;
import net.jalnero.jmp.cmp.validation.ValidationExceptions;
import net.jalnero.jmp.delivery.GenericIdentifier;
import net.jalnero.jmp.provisioning.client.action.servicedefinition.ServiceDefinitionUtils;
import net.jalnero.jmp.provisioning.client.action.servicerequest.CustomerComboBoxAction;
import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.SODeviceMHGChooserBuilder;
import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.SOGeneralPageBuilder;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.ServiceDefinitionBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.client.utils.WebUtilities;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.RouteDistinguisher;
import net.jalnero.jmp.provisioning.servicedefinition.L3VPNServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.l3vpn.L3VPNFullMeshServiceConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.GeneralAccesspointDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.IntegerAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.L3AccesspointDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.ServiceConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.StringAttributeModel;
import net.jalnero.jmp.provisioning.servicerequest.session.ServiceRequestManager;

/**
 * L3 VPN form of the general page builder. It works on the inherited sd, showQos,
 * multiHomingEnabled and srBean fields rather than declaring its own.
 */
public class SOL3GeneralPageBuilder extends SOGeneralPageBuilder 
{
	@Override
	protected JxUIModel constructUIModel() {
		
		initializeBean();
		
		// The override at the end of this class does nothing, so multiHomingEnabled keeps whatever
		// value it already holds when the Next target and the multihoming checkbox are chosen.
		enableMultiHoming();
		
		JxPanelUIModel panelUIModel = new JxPanelUIModel(this.getUIModelDefRootName());
		panelUIModel.putStringProperty("xtype", "jxCompositeFormPanel");
		panelUIModel.putStringProperty("layout", "border");
		panelUIModel.putBindingProperty(ServiceRequestBeanInterface.class);
		
		JxFormPanelUIModel formUIModel = new JxFormPanelUIModel("formpanel", "Enter Order Information");
		formUIModel.putProperty(JxUIModelProperty.createPluginsProperty("JxObjLocator.getIdSetter()", false));
		formUIModel.getUIModelDef().setDecoration(true);
		formUIModel.putBooleanProperty("autoScroll", true);
		
        // showQos is only ever set to true here, never reset. It needs a definition plus both the
        // service extension check and the lookup context check.
        if (this.sd != null && checkServiceExtensions(sd) 
        		&& checkServiceLookupCtx()) {
        	this.showQos = true;
        }
		formUIModel.addChild(createGeneralInformation());
		// Returns null when no definition is cached, and then no VPN block is added.
		JxUIModel endpointSettings = createEndpointSettings(showQos);
		if (endpointSettings != null) {
			formUIModel.addChild(endpointSettings);
		}
		if (showQos) {
			JxUIModel qosSettings = createQosSettings();
			if (qosSettings != null) {
				formUIModel.addChild(qosSettings);
			}
		}
		// Border layout: the form fills the center region and the button bar takes the south
		// region.
		formUIModel.putStringProperty("region", "center");
		
		panelUIModel.addChild(formUIModel);
		
		//bottom bar
		
		JxPanelUIModel bbar = new JxPanelUIModel("generalbbar");
		JxButtonUIModel nextBtn = null;
		
		// With multihoming, Next goes to the multihoming device chooser; otherwise it goes
		// straight to the L3 device chooser.
		if (multiHomingEnabled) {
			nextBtn = new JxButtonUIModel("stepgrid", "Next",
					JxServlet.constructActionURL(SODeviceMHGChooserBuilder.class));
		} else {
			nextBtn = new JxButtonUIModel("stepgrid", "Next",
					JxServlet.constructActionURL(SOL3DeviceChooserBuilder.class));
		}		
		// Next is blocked until the client-side field validation passes.
		nextBtn.setClientValidation(true);
		nextBtn.setStyleButton("next");
		
		JxButtonUIModel cancelBtn = new JxButtonUIModel("cancel", "Cancel", "");
		cancelBtn.setStyleButton("cancel");
		JxButtonBarUIModel buttonbar = new JxButtonBarUIModel(new JxButtonUIModel[] { nextBtn, cancelBtn});
		bbar.putStringProperty("buttonAlign", "center");
		bbar.putProperty(buttonbar.createButtonBarProps());
		
		bbar.putStringProperty("region", "south");
		
		panelUIModel.addChild(bbar);
		return panelUIModel;
	}
	
	@Override
    protected String getUIModelDefRootName() {
        return "SOL3GeneralPageBuilder";
    }
	
	@Override
	protected JxUIModel createGeneralInformation() {
		
		JxFieldSetUIModel serviceOrderSetting = new JxFieldSetUIModel("GeneralInfo", "General Settings");
		serviceOrderSetting.putNumberProperty("labelWidth", 180);
		serviceOrderSetting.putBooleanProperty("collapsible", false);
		serviceOrderSetting.getUIModelDef().setDecoration(true);
		serviceOrderSetting.putStringProperty("anchor", "70%");
	
		// Shows an empty string when sd is null. Because allowBlank is false, the form then cannot
		// pass validation.
		JxTextFieldUIModel svcDefn = new JxTextFieldUIModel( "Policy", "Service definition", sd != null ? sd.getName() : "" );
		svcDefn.putStringProperty("tooltip", "<html>" + "<body>" + "Service definition" + "</body></html>");

		svcDefn.putBooleanProperty("readOnly", true);
		svcDefn.putBooleanProperty("allowBlank", false);
		svcDefn.putStringProperty("cls", "jx-textbox-transparent-normal");
		svcDefn.putNumberProperty("width", 390);
		serviceOrderSetting.addChild(svcDefn);
		
		JxTextFieldUIModel name = new JxTextFieldUIModel("Name", "Name");
		name.putBooleanProperty("allowBlank", false);
		name.putNumberProperty("maxLength", 50);
		name.putNumberProperty("width", 390);
		name.setValidate(true);
		// Only alphanumeric names up to 50 characters are accepted. Uniqueness is checked later,
		// in persistsData.
		name.setVType("alphanum");
		serviceOrderSetting.addChild(name);
		
		JxComboBoxUIModel slaProfile = new JxComboBoxUIModel("Customer", "Customer", "text", "code");
		// The customer list is loaded through CustomerComboBoxAction. Editing is off, so only
		// listed customers can be picked.
		slaProfile.setHttpProxyUrl(JxServlet
				.constructActionURL(CustomerComboBoxAction.class));
		slaProfile.setEditable(false);
		slaProfile.putBooleanProperty("allowBlank", false);
		serviceOrderSetting.addChild(slaProfile);
		
		JxTextAreaUIModel comments = new JxTextAreaUIModel("Comments", "Comments");
		comments.putNumberProperty("maxLength", 120);
		comments.putNumberProperty("width", 390);
		serviceOrderSetting.addChild(comments);
		
		return serviceOrderSetting;
	}
	
	@Override
	protected JxUIModel createEndpointSettings(boolean showQos) {
		
		JxFieldSetUIModel endpointSetting = null;
		// This local reads the servlet-cached definition and shadows the inherited sd field used
		// in constructUIModel.
		ServiceDefinition sd = getServletCachedSD();
		String VLAN_VALIDATION_MSG = "";
		String ospfOrBGP = "";
		boolean isStatic = false;
		// Default bounds "0" to "4094" stay in force when the definition lacks either VLAN bound.
		// The validation message then stays empty.
		String min = "0";
		String max = "4094";
		// This build's VLAN range, cached for persistsData. 0 means no VLAN range is defined.
		int vlanIdRangeMax = 0;
		int vlanIdRangeMin = 0;
		boolean autopickVLANID = true;
		boolean editableVLANID = true;
		ServiceConnectivityDefinition connDef = null;
		// With no cached definition, nothing is built and the method returns null, but the VLAN
		// cache writes at the end still run.
		if (sd != null) {
			endpointSetting = new JxFieldSetUIModel("EndpointSetting", "VPN Settings");
			endpointSetting.putNumberProperty("labelWidth", 180);
			endpointSetting.putBooleanProperty("collapsible", false);
			endpointSetting.getUIModelDef().setDecoration(true);
			endpointSetting.putStringProperty("anchor", "70%");
			endpointSetting.putBindingProperty(ServiceRequestBeanInterface.class);
			JxLabelUIModel label = new JxLabelUIModel("SettingLabel", "These settings from the selected Service Definition can be applied to all end points.");
			endpointSetting.addChild(label);
			
			JxCheckboxUIModel commonSetting = new JxCheckboxUIModel("EnableCommonSettings", "");
			commonSetting.putStringProperty("boxLabel", "Apply to all");
			commonSetting.putStringProperty("labelSeparator", ""); //blank out to erase default ':'
			commonSetting.setChecked(true);
			endpointSetting.addChild(commonSetting);
			JxFieldSetUIModel settingContainer = new JxFieldSetUIModel("SettingContainer", "");
			settingContainer.getUIModelDef().setDecoration(true);
			
			settingContainer.putStringProperty("anchor", "80%");
			settingContainer.putBindingProperty(ServiceRequestBeanInterface.class);
			
			if(sd instanceof L3VPNServiceDefinition){
				
				L3VPNServiceDefinition l3SD = (L3VPNServiceDefinition)sd;
				connDef = l3SD.getConnectivityDefinition();
				Collection<L3AccesspointDefinition> apDefs = l3SD.getAllL3EndpointDefinitions();
				Iterator  it = apDefs.iterator();
				// Only the first L3 endpoint definition is read, so the collection must hold at
				// least one.
				L3AccesspointDefinition lad = (L3AccesspointDefinition) it.next();
				Iterator rpIterator = lad.getAllowedRoutingProtocols().iterator();
				while(rpIterator.hasNext()){
					StringAttributeModel sam = (StringAttributeModel) rpIterator.next();
					// The last matching protocol wins. If the list holds BGP and then OSPF, the
					// label ends as "OSPF/Static Route"; if it holds neither, it stays empty.
					if("BGP".equals(sam.getDefaultValue())){
						ospfOrBGP = "BGP/Static Route";
					}else if("OSPF".equals(sam.getDefaultValue())){
						ospfOrBGP = "OSPF/Static Route";
					}
				}
				// Autopick follows whether the VLAN comes from a resource pool, and editability
				// follows the definition's editable flag.
				autopickVLANID = lad.getVlan().isResourcePool();
				editableVLANID = lad.getVlan().isEditable(); 
			    // Both bounds must be set. Example: min 100 and max 200 give min "100", max "200"
			    // and the message "...between 100 and 200 (inclusive)". A bound of 0 falls back to
			    // the inherited VLANID_MIN_VALUE or VLANID_MAX_VALUE.
			    if (lad.getVlan().getMax() != null && lad.getVlan().getMin() != null) {
					vlanIdRangeMax = lad.getVlan().getMax();
					vlanIdRangeMin = lad.getVlan().getMin();
					min = vlanIdRangeMin > 0 ? Integer.toString(vlanIdRangeMin) : VLANID_MIN_VALUE;
					max = vlanIdRangeMax > 0 ? Integer.toString(vlanIdRangeMax) : VLANID_MAX_VALUE;
					VLAN_VALIDATION_MSG = "The value of this field must be between " + min + " and " + max + " (inclusive)";
				}			
			}
			
			JxCheckboxUIModel vlanId = null;
			// This field, bounded by min and max, is only used when the VLAN is not autopicked. The
			// autopick-and-editable branch below replaces it with one bounded by min and max.
			JxNumberFieldUIModel vlanIdNo = new JxNumberFieldUIModel("VlanID", "VLAN ID", min, max); 
			
			// An autopicked VLAN shows only a ticked, read-only, disabled checkbox. Otherwise the
			// user must type a VLAN ID within min..max.
			if(autopickVLANID){
				vlanId = new JxCheckboxUIModel("AutoPickVlanID","");
				vlanId.putStringProperty("boxLabel", "Autopick VLAN ID");
				vlanId.putStringProperty("labelSeparator",""); //blank out to erase default ':'
				vlanId.putBooleanProperty("checked", autopickVLANID);
				vlanId.putBooleanProperty("readOnly", true);
				vlanId.putBooleanProperty("disabled", true);
				settingContainer.addChild(vlanId);
				vlanId.putNumberProperty("colspan", 2);
			}
			 else{
				vlanIdNo.putBooleanProperty("allowBlank", false);
				vlanIdNo.putStringProperty("minText", VLAN_VALIDATION_MSG);
				vlanIdNo.putStringProperty("maxText", VLAN_VALIDATION_MSG);
				settingContainer.addChild(vlanIdNo);
				vlanIdNo.putNumberProperty("colspan", 2);
			}
			
			// The range line appears only when a positive max was read. Example: 100 and 200 show
			// "100-200".
			if (vlanIdRangeMax > 0) {
			    JxTextFieldUIModel vlanPoolRange = new JxTextFieldUIModel("VlanPoolRange", "VLAN range constraint", vlanIdRangeMin +  "-" + vlanIdRangeMax);
			    vlanPoolRange.putBooleanProperty("readOnly", true);
			    vlanPoolRange.putStringProperty("cls", "jx-textbox-transparent-normal");
			    settingContainer.addChild(vlanPoolRange);
			}
			
			// vlanId is non-null here because autopickVLANID is true, so the checkbox created
			// above can be re-enabled.
			if (autopickVLANID && editableVLANID) {
				vlanIdNo = new JxNumberFieldUIModel("VlanID", "VLAN ID", min, max);
				vlanIdNo.putBooleanProperty("disabled", false);
				vlanId.putBooleanProperty("disabled", false);
				// The ID field starts hidden. The association below is tied to the autopick
				// checkbox's check event, with an eq condition on getValue against false, so the
				// field follows the checkbox being unticked.
				vlanIdNo.putBooleanProperty("hidden", true);
				vlanIdNo.putBooleanProperty("hideLabel", true);
				vlanIdNo.putBooleanProperty("allowBlank", false);
				vlanIdNo.putStringProperty("minText", VLAN_VALIDATION_MSG);
				vlanIdNo.putStringProperty("maxText", VLAN_VALIDATION_MSG);	
				vlanIdNo.setAssociation(vlanId, "check", "setComponentVisible", "eq", 
									new Object[]{
										new JxUIModelProperty[]{
											JxUIModelProperty.createStringProperty("method", "getValue", null, false)},
											JxUIModelProperty.createBooleanProperty("value", false, null, false)
								});
				settingContainer.addChild(vlanIdNo);
			}
			
			
			JxTextFieldUIModel    ipPrefix   = new JxTextFieldUIModel("IpAddressPrefix", "IP address pool prefix");
			ipPrefix.putNumberProperty("colspan", 1);
			ipPrefix.setVType("ip");
			ipPrefix.setValidate(true);
			
			JxNumberFieldUIModel    ipPoolSize = new JxNumberFieldUIModel("IpPoolSize", "IP address pool size");
			ipPoolSize.putNumberProperty("colspan", 1);
			
			JxNumberFieldUIModel    ipSubnetSize = new JxNumberFieldUIModel("IpSubnetSize", "IP subnet size");
			ipSubnetSize.putNumberProperty("colspan", 1);

			endpointSetting.addChild(settingContainer);
			
			// Route target and distinguisher controls appear only for full-mesh connectivity
			// definitions. Any other connectivity type adds none of them.
			if(connDef instanceof L3VPNFullMeshServiceConnectivityDefinition){
					boolean autoPickRT = ((L3VPNFullMeshServiceConnectivityDefinition)connDef).getVRFRT().isResourcePool();
				    boolean autoPickRD = (((L3VPNFullMeshServiceConnectivityDefinition)connDef).getRouteDistinguisher()).isResourcePool();
				    boolean editableRD = (((L3VPNFullMeshServiceConnectivityDefinition)connDef).getRouteDistinguisher()).isEditable();
				    
					JxCheckboxUIModel rt = new JxCheckboxUIModel("AutoPickVRFRT", "");
					// The route target checkbox only reflects the pool setting; it is always
					// disabled.
					rt.putBooleanProperty("checked", autoPickRT);
					rt.putBooleanProperty("disabled", true);
					rt.putBooleanProperty("allowBlank", false);
					rt.putStringProperty("boxLabel", "Autopick Route Target");
					rt.putStringProperty("labelSeparator", "");
					settingContainer.addChild(rt);
					
					JxCheckboxUIModel rd = null;
					// A pooled RD gets a ticked, disabled checkbox. Otherwise a required free-text
					// RD field is added, and persistsData checks its format.
					if (autoPickRD) {
						rd = new JxCheckboxUIModel("AutoPickRouteDistinguisher", "", Boolean.valueOf(autoPickRD)); 
						rd.putBooleanProperty("allowBlank", false);
						rd.putBooleanProperty("disabled", true);
						rd.putStringProperty("boxLabel", "Autopick Route Distinguisher");
						rd.putStringProperty("labelSeparator", "");
						settingContainer.addChild(rd);	

					} else {
						JxTextFieldUIModel rdString = new JxTextFieldUIModel("RouteDistinguisher", "Route distinguisher");
						rdString.putBooleanProperty("allowBlank", false);
						settingContainer.addChild(rdString);	
					}
					
					// rd is non-null here because autoPickRD is true. The RD text field stays
					// disabled while the checkbox's check value equals true, so a value can only
					// be typed after unticking autopick.
					if (autoPickRD && editableRD) {
					   JxTextFieldUIModel rdString = new JxTextFieldUIModel("RouteDistinguisher", "Route distinguisher");
					   rdString.putBooleanProperty("disabled", false);
					   rd.putBooleanProperty("disabled", false);
					   rdString.setDisabled(true);
					   rdString.setDisabledCondition(rd, "check", "eq", JxUIModel.createConditionValueProperty(Boolean.valueOf(true)));			
					   settingContainer.addChild(rdString);	
					}	
			}
						
			// The multihoming checkbox is fixed to ticked and cannot be changed by the user.
			if (multiHomingEnabled) {
				JxCheckboxUIModel multiHoming = new JxCheckboxUIModel("MultiHoming", "", Boolean.valueOf(true));
				multiHoming.putStringProperty("boxLabel", "Allow multihoming on endpoints");
				multiHoming.putStringProperty("labelSeparator", ""); //blank out to erase default ':'
				multiHoming.putBooleanProperty("readOnly", true);
				multiHoming.putBooleanProperty("disabled", true);
				endpointSetting.addChild(multiHoming);
			}
			
			//PE-CE routing protocol
			JxFieldSetUIModel peceSetting = new JxFieldSetUIModel("PECESetting", "PE-CE Settings");
			peceSetting.putNumberProperty("labelWidth", 180);
			peceSetting.putBooleanProperty("collapsible", false);
			peceSetting.getUIModelDef().setDecoration(true);
			endpointSetting.addChild(peceSetting);
			endpointSetting.addChild(peceSetting);
			JxTextFieldUIModel ospfRP = new JxTextFieldUIModel("RoutingProtocol", "Routing protocol", ospfOrBGP);		
			ospfRP.putBooleanProperty("readOnly", true);
			ospfRP.putStringProperty("cls", "jx-textbox-transparent-normal");
			peceSetting.addChild(ospfRP);
		
			JxCheckboxUIModel staticRP = new JxCheckboxUIModel("Static", "", Boolean.valueOf(isStatic));
			staticRP.putStringProperty("boxLabel", "Static Route");
			staticRP.putStringProperty("labelSeparator", "");
	
			// BGP adds a ticked AS override box and a maximum prefixes field. OSPF adds a domain
			// ID checked as an IPv4 address. An empty protocol adds neither.
			if(ospfOrBGP.equals("BGP/Static Route")){
				JxCheckboxUIModel asoverride = new JxCheckboxUIModel("ASOverride", "", Boolean.valueOf(true));
				asoverride.putBooleanProperty("allowBlank", false);
				asoverride.putStringProperty("boxLabel", "AS override");
				asoverride.putStringProperty("labelSeparator", "");
				peceSetting.addChild(asoverride);
				
				JxNumberFieldUIModel maxPrefixes = new JxNumberFieldUIModel("MaxPrefixes", "Maximum prefixes");
				maxPrefixes.putStringProperty("tooltip", "Maximum number of prefixes accepted by a PE router from a CE router");
				peceSetting.addChild(maxPrefixes);
			}else if(ospfOrBGP.equals("OSPF/Static Route")){
				
				JxTextFieldUIModel domainId = new JxTextFieldUIModel("DomainId", "OSPF domain ID");
				domainId.setVType("Ipv4Address");
				peceSetting.addChild(domainId);
			}

		}
		
		// These writes also happen when no definition exists, storing 0 and 0, so persistsData
		// then sees the no-range state described above.
		JxServlet.getCurrentJxWebCache().setAttribute("VlanIdRangeMin", Integer.valueOf(vlanIdRangeMin));
		JxServlet.getCurrentJxWebCache().setAttribute("VlanIdRangeMax", Integer.valueOf(vlanIdRangeMax));
		return endpointSetting;
	}
	
	@Override
	protected void enableMultiHoming() {
		// Deliberately empty override; the inherited multihoming setup does not run for this page.
		return;
	}

	
	@Override
	protected Object persistsData(Object bean) {
		
		// Kept in the inherited srBean field, and the same object is returned and cached at the
		// end.
		srBean = (ServiceRequestBeanInterface) bean;
		ServiceDefinitionBeanInterface svcDefBean = null;
		
      //Check for unique SO name
        
		ServiceRequestManager srMgr  = WebUtilities.getEJB(ServiceRequestManager.class);
		
		// A duplicate name aborts the save with a validation failure before any property of the
		// bean is changed.
		if( srMgr.isServiceRequestNameinUse( srBean.getName() ) ){
			ValidationExceptions exceptions = new ValidationExceptions();
			exceptions.addFailure("Service Order with Name &#145;" + srBean.getName() + "&#146; already exists. Please assign a unique name.");
			throw exceptions;
		}

		//Additional validation of data
		
		if(srBean.getRouteDistinguisher() != null) {
			// Validated only when an RD was entered. An autopicked RD can leave it null and skip
			// the check.
			validateRD(srBean.getRouteDistinguisher());
		}
		
		//trim routing protocol
		if (srBean.getRoutingProtocol().contains("OSPF")) {
			srBean.setRoutingProtocol("OSPF");
		} else if (srBean.getRoutingProtocol().contains("BGP")) {
			srBean.setRoutingProtocol("BGP");
		}
		
		ServiceDefinition svcDef = getServletCachedSD();

		// Only L3 VPN definitions are converted to a bean, and the VLAN editable flag below is
		// read from that bean.
		if(svcDef instanceof L3VPNServiceDefinition){
			svcDefBean = ServiceDefinitionUtils.transformDOtoBean((L3VPNServiceDefinition)svcDef);
		}
		
		srBean.setVlanIDEditable(svcDefBean.getL3VPNUNIBean().getVlanIdEditable());
		
		// These come from the last createEndpointSettings call of this session, so the pool values
		// reflect the definition as it was built for this page.
		srBean.setVlanPoolStart(getCachedVlanRange("VlanIdRangeMin"));
		srBean.setVlanPoolEnd(getCachedVlanRange("VlanIdRangeMax"));
		
		// persist the CIR/PIR values
		if (((ServiceRequestBeanInterface)bean).getCIRNumber() != 0) {
			srBean.setCIRNumber(((ServiceRequestBeanInterface)bean).getCIRNumber());
		} else if (((ServiceRequestBeanInterface)bean).getCIR() != null) {
			srBean.setCIR(((ServiceRequestBeanInterface)bean).getCIR());
		}
		
		if (((ServiceRequestBeanInterface)bean).getPIRNumber() != 0) {
			srBean.setPIRNumber(((ServiceRequestBeanInterface)bean).getPIRNumber());
		} else if (((ServiceRequestBeanInterface)bean).getPIR() != null) {
			srBean.setPIR(((ServiceRequestBeanInterface)bean).getPIR());
		}
		
		if (null != srBean) { 
			srBean.setServiceType(svcDef.getServiceDefinitionType()); 
			
			Collection<GeneralAccesspointDefinition> endpointDefs = svcDef.getAllEndpointDefinitions();	
			
			endpointDefs.iterator();
			
			String selectedProfileName = srBean.getQosProfile();
			if (null != selectedProfileName) {
				// Looks up service interfaces that declare the "QoSServiceData" capability.
				ServiceLookupContext ctx = new ServiceLookupContext();
				Properties svcProps = new Properties();
				svcProps.setProperty("capability", "QoSServiceData");
				ctx.setServiceProperties(svcProps);
				Collection<ServiceDataLocator> slocs = ServiceRegistryClient.getServiceInterfaces(ServiceDataLocator.class,
						ctx);
				Map<String, Object> chosenProfileData = null;
				// Exactly one locator must be found. With zero or several, no profile data is
				// chosen and the bandwidth settings are skipped.
				if (slocs.size() == 1) {
					ServiceDataLocator sd = slocs.iterator().next();
					// Each returned map carries a "QoSProfile" identifier. The first one whose
					// name equals the selected profile is chosen, and its category becomes the
					// profile domain.
					Collection<Map<String, Object>> colls = sd.deliverService(null);
					Identifier qos = null;
					try {
						for (Map<String, Object> coll : colls) {
							GenericIdentifier qosMashupObj = (GenericIdentifier) coll.get("QoSProfile");
							qos = new Identifier(qosMashupObj.getId(), qosMashupObj.getName(), qosMashupObj.getCategory());
							if (selectedProfileName.equals(qos.getName())) {
								chosenProfileData = coll;
								srBean.setQosProfileDomain(qos.getCategory());
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				
				if (null != chosenProfileData) {
					Map<String, Object> qosMashupBWObj = (Map<String, Object>) chosenProfileData.get("Bandwidth");
					
					// Returns an empty config string instead of the bean, so the QoS flag and the
					// "CachedSRBean" entry below are not set on this path.
					if (null == qosMashupBWObj) {
						// no bandwidth data for the chosen profile
						return "{ config: {} }";
					} 
					
						IntegerAttributeModel integerAttributeModel = new IntegerAttributeModel();
						
						// A complex range takes CIR min, max and increment from the map. Both
						// branches set the CIR default.
						if ((Boolean)qosMashupBWObj.get("isComplexRange")) {
							integerAttributeModel.setComplexRange(
									(Long)qosMashupBWObj.get("CIRMin"), 
									(Long)qosMashupBWObj.get("CIRMax"), 
									(Integer)qosMashupBWObj.get("CIRIncr")); 
							integerAttributeModel.setDefaultValue((Integer)qosMashupBWObj.get("CIRDefault"));
						} else {
							integerAttributeModel.setDefaultValue((Integer)qosMashupBWObj.get("CIRDefault"));
						}
							
						// CIR and PIR editability both come from the same model.
						srBean.setCIREditable(integerAttributeModel.isEditable());
						srBean.setPIREditable(integerAttributeModel.isEditable());
						
						// PIR is given the same min, max and increment as CIR, so both range lists
						// are built from identical bounds.
						if (integerAttributeModel.hasComplexRange()) {
							long cirMin = integerAttributeModel.getComplexRangeMin();
							long cirMax = integerAttributeModel.getComplexRangeMax();
							int cirInc = integerAttributeModel.getComplexRangeIncrement();
							srBean.setCIRRange(constructBWRangeList(cirMin, cirMax, cirInc));
							long pirMin = integerAttributeModel.getComplexRangeMin();
							long pirMax = integerAttributeModel.getComplexRangeMax();
							int pirInc = integerAttributeModel.getComplexRangeIncrement();
							srBean.setPIRRange(constructBWRangeList(pirMin, pirMax, pirInc));
						}
				}
			}
			
			// QoS counts as enabled only if the definition passes the extension check, a lookup
			// context exists and a profile was selected.
			if (checkServiceExtensions(getServletCachedSD()) 
					&& checkServiceLookupCtx() && srBean.getQosProfile() != null) {
				srBean.setQosEnabled(true);
			} else {
				srBean.setQosEnabled(false);
			 }
			
			// Cached for later pages to read the bean as it stands after this save.
			JxServlet.getCurrentJxWebCache().setAttribute("CachedSRBean", srBean);
		}		
		return srBean;
	}
	
	/**
	 * Parses the RD string. A NumberFormatException becomes a validation failure that carries the
	 * parse message and the expected "AS-Number/IP address:xxx" format. It returns true when
	 * parsing succeeds, and the caller ignores that value.
	 */
	private boolean validateRD(String rd)  {
		RouteDistinguisher newRD = new RouteDistinguisher();
		try {
			newRD.parseRDString(rd);
		}
		catch(NumberFormatException nfe) {
			ValidationExceptions exceptions = new ValidationExceptions();
			exceptions.addFailure("Invalid Route Distinguisher specified." + nfe.getMessage() + " Please re-enter a valid value in the format \"AS-Number/IP address:xxx\"");
			throw exceptions;
		}		
		return true;
	}
	
}
