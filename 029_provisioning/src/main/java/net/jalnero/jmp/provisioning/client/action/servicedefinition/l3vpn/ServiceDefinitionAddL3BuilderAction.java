/*
 * Builds the UI model tree for the L3 VPN service-definition add wizard. The tree is a step panel
 * bound to ServiceDefinitionStepBean that holds three form panels: general info, UNI settings and
 * connectivity. constructUIModel first writes the service type "l3vpn" into the current web cache.
 * It then binds each panel to its bean interface and fills it through the construct methods,
 * passing true for create mode. After that it marks the UNI and connectivity panels required, adds
 * QoS links when enabled, and attaches a data-load URL. The create flag decides whether VLAN ID
 * selection is an editable combo box or a read-only text field.
 */
package net.jalnero.jmp.provisioning.client.action.servicedefinition.l3vpn;

import java.util.ArrayList;

import net.jalnero.common.client.model.JxCompositeUIModel;
import net.jalnero.common.client.model.JxStepPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxCheckboxUIModel;
import net.jalnero.common.client.model.form.JxComboBoxUIModel;
import net.jalnero.common.client.model.form.JxFieldSetUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxNumberFieldUIModel;
import net.jalnero.common.client.model.form.JxRadioGroupUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.provisioning.client.action.servicedefinition.ServiceDefinitionAddViewBuilderAction;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.GeneralInfoBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.ServiceDefinitionBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.ServiceDefinitionStepBean;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.l3vpn.L3VPNConnectivityBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.l3vpn.L3VPNUNIBeanInterface;

public class ServiceDefinitionAddL3BuilderAction extends
		ServiceDefinitionAddViewBuilderAction {

	/**
	 * Writes "l3vpn" under ServiceDefinitionServiceType in the cache returned by
	 * JxServlet.getCurrentJxWebCache(); constructUIModel calls this before building any panel, so
	 * the entry exists while the panels are built.
	 */
	protected void setServiceType() {
		JxServlet.getCurrentJxWebCache().setAttribute(
				"ServiceDefinitionServiceType", "l3vpn");
	}
	
	protected String getUIModelDefRootName() {
		return "ServiceDefinitionAddL3Builder";
	}

	/**
	 * Returns the same literal that setServiceType stores and constructUIModel passes to
	 * constructGeneralPanel, so the three must be changed together.
	 */
	protected String getServiceType() {
		return "l3vpn";
	}

	/**
	 * Returns the finished step panel as the root model; each child panel is fully populated
	 * before it is attached, and the required flags and optional QoS links are applied afterwards.
	 */
	protected JxUIModel constructUIModel() {
		setServiceType();

		JxStepPanelUIModel stepPanel = new JxStepPanelUIModel(
				"ServiceDefinitionStepBean");
		stepPanel.putBindingProperty(ServiceDefinitionStepBean.class);

		JxFormPanelUIModel generalPanel = new JxFormPanelUIModel(
				"GeneralInfoBean", "General");
		JxCompositeUIModel connPanel = new JxFormPanelUIModel(
				"L3VPNConnectivityBean", "Connectivity");
		JxCompositeUIModel uniPanel = new JxFormPanelUIModel("L3VPNUNIBean",
				"UNI Settings");

		// Binds the step definition and each panel's model definition to the bean interface for
		// that step, separately from the step panel's own binding to ServiceDefinitionStepBean.
		stepPanel.getStepsUIModelDef().putBindingProperty(
				ServiceDefinitionBeanInterface.class);
		generalPanel.getUIModelDef().putBindingProperty(
				GeneralInfoBeanInterface.class);
		connPanel.getUIModelDef().putBindingProperty(
				L3VPNConnectivityBeanInterface.class);
		uniPanel.getUIModelDef().putBindingProperty(
				L3VPNUNIBeanInterface.class);

		constructGeneralPanel(generalPanel, "l3vpn");
		// create mode is true
		constructConnectivityPanel(connPanel, true);
		// Passing true here selects the combo-box branch for VLAN ID selection in
		// constructUNIPanel.
		constructUNIPanel(uniPanel, true);

		// The steps are attached as general, UNI, connectivity, which differs from the order in
		// which they were built; the addChild sequence is what the step panel receives.
		stepPanel.addChild(generalPanel);
		stepPanel.addChild(uniPanel);
		stepPanel.addChild(connPanel);
		
		// setting required as true
		connPanel.putBooleanProperty("required", true);
		uniPanel.putBooleanProperty("required", true);
		
		// showQos is not declared in this class, so setDependenciesForQoS runs only when that
		// inherited flag is set and after the UNI panel is already populated.
		if (showQos) {
			setDependenciesForQoS(generalPanel, uniPanel);
		}
		
		String loadDataUrl = getLoadDataUrl();
		// The "url" property is set only for a non-null, non-empty value; a null or "" result
		// leaves the step panel without a url.
		if (loadDataUrl != null && loadDataUrl.length() > 0){
			stepPanel.putStringProperty("url", loadDataUrl);
		}
		return stepPanel;
	}

	
	/**
	 * Empty override, so no extension fields are added to the panel passed in.
	 */
	protected void populateExtensions(JxFormPanelUIModel uiModel) {
	}

	/**
	 * The list holds a single entry, which is also preset as the value; together with allowBlank
	 * false, the combo opens with its only choice already selected.
	 */
	protected JxComboBoxUIModel constructServiceTypeComboBox() {
		ArrayList serviceTypes = new ArrayList();
		serviceTypes.add("L3 VPN (Full Mesh)");
		JxComboBoxUIModel serviceTypesCombo = 
			new JxComboBoxUIModel("Type", serviceTypes, "Service type", "text");
		
		serviceTypesCombo.putBooleanProperty("allowBlank", false);
		serviceTypesCombo.putNumberProperty("width", 300);
		serviceTypesCombo.putStringProperty("value", "L3 VPN (Full Mesh)");
		return serviceTypesCombo;
	}

	/**
	 * Returns the same uniPanel it receives, after adding an "Interface Settings" fieldset laid
	 * out in three columns; the colspan values of its children fill rows of three.
	 */
	protected JxCompositeUIModel constructUNIPanel(
			JxCompositeUIModel uniPanel, boolean create) {
		uniPanel.putNumberProperty("labelWidth", 180);
		JxFieldSetUIModel ifTypeSettings = new JxFieldSetUIModel("IfSetting",
				"Interface Settings");
		// Decoration is set on the fieldset's model definition, not on the fieldset model itself.
		ifTypeSettings.getUIModelDef().setDecoration(true);
		
		setThreeColumnTableLayout(ifTypeSettings);
		ifTypeSettings.putNumberProperty("colspan", 3);
		ifTypeSettings.putBooleanProperty("collapsible", false);
		ifTypeSettings.putNumberProperty("width", 650);
		
		// The Ethernet box is checked, read-only and disabled, so it is shown as selected and the
		// user cannot clear it; its colspan of 3 gives it a whole row.
		JxCheckboxUIModel ethernet = new JxCheckboxUIModel("EthEnabled", "");
		ethernet.putStringProperty("boxLabel", "Ethernet");
		ethernet.putNumberProperty("colspan", 3);
		ethernet.putStringProperty("labelSeparator", "");
		ethernet.putBooleanProperty("hideLabel", true);
		ethernet.putBooleanProperty("readOnly", true);
		ethernet.putBooleanProperty("disabled", true);
		ethernet.setChecked(true);

		JxCheckboxUIModel ocx = new JxCheckboxUIModel("OcEnabled", "");
		ocx.putStringProperty("boxLabel", "OCx");
		ocx.putNumberProperty("colspan", 3);
		ocx.putStringProperty("labelSeparator", "");
		ocx.putBooleanProperty("hideLabel", true);
		
		ifTypeSettings.addChild(ethernet);
		
		uniPanel.addChild(ifTypeSettings);
		
		// In create mode the field is a 2-column auto/manual combo that cannot be left blank;
		// otherwise it is a read-only text field under the same name, VlanIdSelection. In create
		// mode the 1-column checkbox added next completes the row: 2 + 1 = 3.
		if (create) {
			JxComboBoxUIModel vlanidCombo = populateAutoManualChoices(
					"VlanIdSelection", "VLAN ID selection");
			vlanidCombo.putNumberProperty("width", 180);
			vlanidCombo.putNumberProperty("colspan", 2);
			vlanidCombo.putBooleanProperty("allowBlank", false);
			ifTypeSettings.addChild(vlanidCombo);
		} else {
			JxTextFieldUIModel vlanId = new JxTextFieldUIModel(
					"VlanIdSelection", "VLAN ID selection");
			vlanId.putBooleanProperty("readOnly", true);
			ifTypeSettings.addChild(vlanId);
		}
		
		JxCheckboxUIModel vlanidEditable = new JxCheckboxUIModel(
				"VlanIdEditable", "");
		vlanidEditable.putStringProperty("boxLabel",
										            "Editable in service order");
		vlanidEditable.putNumberProperty("colspan", 1);
		vlanidEditable.putStringProperty("labelSeparator", "");
		vlanidEditable.putBooleanProperty("hideLabel", true);

		ifTypeSettings.addChild(vlanidEditable);
		// Outside create mode the checkboxes are also made read-only; ethernet was already
		// read-only above.
		if(!create)
		{
			ethernet.putBooleanProperty("readOnly", true);
			ocx.putBooleanProperty("readOnly", true);
			vlanidEditable.putBooleanProperty("readOnly", true);
		}
		
		JxCheckboxUIModel vlanPoolEditable = new JxCheckboxUIModel(
				"VlanPoolEditable", "");
		vlanPoolEditable.putStringProperty("boxLabel",
				                                     "Editable in service order");
		vlanPoolEditable.putStringProperty("labelSeparator", "");
		vlanPoolEditable.putBooleanProperty("hideLabel", true);
		vlanPoolEditable.putNumberProperty("colspan", 1);
			
		// The pool range is split into two number fields of one column each. The end field hides
		// its label and has labelWidth 0, so the pair reads as one labelled range: VlanPoolStart
		// carries the label and VlanPoolEnd sits beside it.
		JxNumberFieldUIModel vlanPoolStart = new JxNumberFieldUIModel(
				"VlanPoolStart", "Pick VLAN within this range");
		JxNumberFieldUIModel vlanPoolEnd = new JxNumberFieldUIModel(
				"VlanPoolEnd", null);
		vlanPoolEnd.putBooleanProperty("hideLabel", true);
		vlanPoolEnd.putNumberProperty("labelWidth", 0);
		vlanPoolEnd.putNumberProperty("colspan", 1);
		vlanPoolStart.putNumberProperty("colspan", 1);
		
		ifTypeSettings.addChild(vlanPoolStart);
		ifTypeSettings.addChild(vlanPoolEnd);
    
		// This fieldset uses the same three-column layout. Each value field spans 1 column and its
		// "Editable in service order" checkbox spans 2, so every pair fills one row.
		JxFieldSetUIModel ipSettings = new JxFieldSetUIModel("IPSetting",
				"IP Address Management");
		ipSettings.getUIModelDef().setDecoration(true);
		setThreeColumnTableLayout(ipSettings);
		ipSettings.putBooleanProperty("collapsible", false);
		ipSettings.putNumberProperty("colspan", 3);
    
		JxTextFieldUIModel ipPrefix = new JxTextFieldUIModel("IpAddressPrefix",
		                                                     "IP address pool prefix");
		ipPrefix.putNumberProperty("colspan", 1);
		// The "ip" vtype with validation enabled checks the prefix text as an IP address.
		ipPrefix.setVType("ip");
		ipPrefix.setValidate(true);
			
		JxCheckboxUIModel ipPrefixEditable = new JxCheckboxUIModel(
				"IpAddressPrefixEditable", "");
		ipPrefixEditable.putNumberProperty("colspan", 2);
		ipPrefixEditable
		          .putStringProperty("boxLabel", "Editable in service order");
		ipPrefixEditable.putStringProperty("labelSeparator", "");
		
		
		JxNumberFieldUIModel ipPoolSize = new JxNumberFieldUIModel(
				"IpPoolSize", "IP address pool size");
		ipPoolSize.putNumberProperty("colspan", 1);
				 
		JxNumberFieldUIModel ipSubnetSize = new JxNumberFieldUIModel(
				"IpSubnetSize", "IP subnet size");
		ipSubnetSize.putNumberProperty("colspan", 1);
		
		
		JxCheckboxUIModel ippoolSizeEditable = new JxCheckboxUIModel(
				"IpPoolSizeEditable", "");
		ippoolSizeEditable.putNumberProperty("colspan", 2);
		ippoolSizeEditable
		          .putStringProperty("boxLabel", "Editable in service order");
		ippoolSizeEditable.putStringProperty("labelSeparator", "");
    
    JxCheckboxUIModel ipSubnetSizeEditable = new JxCheckboxUIModel(
        "IpSubnetSizeEditable", "");
    ipSubnetSizeEditable.putNumberProperty("colspan", 2);
    ipSubnetSizeEditable
              .putStringProperty("boxLabel", "Editable in service order");
    ipSubnetSizeEditable.putStringProperty("labelSeparator", "");
			
		
		
		
		// The add order produces three rows: prefix, pool size and subnet size, each followed by
		// its editable checkbox.
		ipSettings.addChild(ipPrefix);
		ipSettings.addChild(ipPrefixEditable);
		ipSettings.addChild(ipPoolSize);
		ipSettings.addChild(ippoolSizeEditable);
		ipSettings.addChild(ipSubnetSize);
		ipSettings.addChild(ipSubnetSizeEditable);
		
		
		return uniPanel;   
	}
	/**
	 * Returns the same connPanel it receives, after adding two fieldsets: "PE-Core Settings" in a
	 * two-column table and "PE-CE Settings" for routing protocols.
	 */
	protected JxCompositeUIModel constructConnectivityPanel(
			JxCompositeUIModel connPanel, boolean create) {
		connPanel.putNumberProperty("labelWidth", 180);
		
		JxFieldSetUIModel connSettings = new JxFieldSetUIModel("PECoreSetting",
 			"PE-Core Settings");
		connSettings.getUIModelDef().setDecoration(true);
		setTableLayout(connSettings, 2);
		
		connPanel.addChild(connSettings);
		
		
		// The route target is read-only with a transparent style class and spans both columns. The
		// third constructor argument is "Auto pick", the same text as the first route
		// distinguisher choice.
		JxTextFieldUIModel rt = new JxTextFieldUIModel(
				"VRFRT", "Route target", "Auto pick");
		rt.putBooleanProperty("readOnly", true);
		rt.putNumberProperty("colspan", 2);
		
		rt.putStringProperty("cls", "jx-textbox-transparent");
		rt.putNumberProperty("width", 220);
		connSettings.addChild(rt);
		
		String[] autoChoices = {"Auto pick", "Select manually"};
		
		// The route distinguisher combo (1 column) and its editable checkbox (1 column) share one
		// row of the two-column table, so 1 + 1 = 2.
		JxComboBoxUIModel rdCombo = createComboBox("RouteDistinguisher",
				"Route distinguisher", autoChoices);
		rdCombo.putBooleanProperty("allowBlank", false);
		rdCombo.putNumberProperty("colspan", 1);
    connSettings.addChild(rdCombo);
    
    JxCheckboxUIModel rdEditable = new JxCheckboxUIModel(
        "RouteDistinguisherEditable", "");
     rdEditable
         .putStringProperty("boxLabel", "Editable in service order");
     rdEditable.putStringProperty("labelSeparator", "");
     rdEditable.putNumberProperty("colspan", 1);

     
     connSettings.addChild(rdEditable);
     
     JxCheckboxUIModel multihoming = new JxCheckboxUIModel("Multihoming", "");
		 multihoming.putStringProperty("boxLabel", "Allow Multihoming");
		 multihoming.putStringProperty("labelSeparator", "");
		 multihoming.putNumberProperty("colspan", 2);

		 JxFieldSetUIModel peceSettings = new JxFieldSetUIModel("PECESetting",
	       "PE-CE Settings");
  		peceSettings.getUIModelDef().setDecoration(true);
  		
  		connPanel.addChild(peceSettings);
		 
  		// The radio group offers two routing options, with "OSPF/Static Route" preset as the
  		// value.
  		ArrayList radios = new ArrayList();
  		radios.add("OSPF/Static Route");
  		radios.add("BGP/Static Route");
  		
  		JxRadioGroupUIModel ospf = new JxRadioGroupUIModel(
  				"OSPForBGP", radios, "Allowed Routing Protocols");
  		ospf.putStringProperty("value", "OSPF/Static Route");
  	
  		JxCheckboxUIModel stic = new JxCheckboxUIModel("Static", "");
   		stic.putStringProperty("boxLabel", "Static route");
   		stic.putStringProperty("labelSeparator", "");
   		stic.putNumberProperty("colspan", 2);

  		// peceSettings receives only the radio group.
  		peceSettings.addChild(ospf);
   	
  		
		return connPanel;
	
		
	}

}
