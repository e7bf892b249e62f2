/*
 * Supplies the L3 VPN connectivity and UNI panels for the service-definition details view by
 * overriding constructConnectivityPanel and constructUNIPanel from
 * ServiceDefinitionDetailsBuilderAction. Both methods return the panel they receive, laid out as a
 * two-column table with anchor 90% and labelWidth 180. Where the add builder offers combo boxes
 * and number ranges, this view mostly uses text fields styled by addTransparentClsProperty,
 * disables the "Editable in service order" checkboxes and the routing radio group, and builds the
 * IP settings with the same field names and colspans as the add builder.
 */
package net.jalnero.jmp.provisioning.client.action.servicedefinition.l3vpn;

import java.util.ArrayList;

import net.jalnero.common.client.model.JxCompositeUIModel;
import net.jalnero.common.client.model.form.JxCheckboxUIModel;
import net.jalnero.common.client.model.form.JxFieldSetUIModel;
import net.jalnero.common.client.model.form.JxNumberFieldUIModel;
import net.jalnero.common.client.model.form.JxRadioGroupUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.jmp.provisioning.client.action.servicedefinition.ServiceDefinitionAddViewBuilderAction;
import net.jalnero.jmp.provisioning.client.action.servicedefinition.ServiceDefinitionDetailsBuilderAction;

public class ServiceDefinitionL3DetailsBuilderAction extends
		ServiceDefinitionDetailsBuilderAction {

	public void ServiceDefinitionL3DetailsBuilderAction() {
	}

	
	/**
	 * Lays out the rows directly on connPanel rather than in fieldsets. The route target spans
	 * both columns; the route distinguisher text field and its disabled checkbox take one column
	 * each.
	 */
	public JxCompositeUIModel constructConnectivityPanel(
			JxCompositeUIModel connPanel, boolean create) {
		setTableLayout(connPanel, 2);
		connPanel.putStringProperty("anchor", "90%");
		connPanel.putNumberProperty("labelWidth", 180);

		JxTextFieldUIModel rt = new JxTextFieldUIModel("VRFRT",
				"Route target");
		rt.putBooleanProperty("readOnly", true);
		rt.putNumberProperty("colspan", 2);
		addTransparentClsProperty(rt);
		rt.putNumberProperty("width", 220);
		connPanel.addChild(rt);

		JxTextFieldUIModel rdText = new JxTextFieldUIModel(
				"RouteDistinguisher", "Route distinguisher");
		rdText.putNumberProperty("colspan", 1);
		connPanel.addChild(rdText);
		// The transparent class is added after rdText is attached to the panel, so it is still set
		// on the same field object before the method returns.
		addTransparentClsProperty(rdText);

		JxCheckboxUIModel rdEditable = new JxCheckboxUIModel(
				"RouteDistinguisherEditable", "");
		rdEditable.putStringProperty("boxLabel",
				"Editable in service order");
		rdEditable.putStringProperty("labelSeparator", "");
		rdEditable.putNumberProperty("colspan", 1);
		rdEditable.putBooleanProperty("disabled", true);
		connPanel.addChild(rdEditable);

		JxTextFieldUIModel multihoming = new JxTextFieldUIModel("Multihoming",
				"Multihoming");
		multihoming.putNumberProperty("colspan", 2);
		addTransparentClsProperty(multihoming);
		multihoming.putBooleanProperty("readOnly", true);

		ArrayList radios = new ArrayList();
		radios.add("OSPF/Static Route");
		radios.add("BGP/Static Route");

		// The options match the add builder's radio group, but no default value is set here. The
		// group spans 2 columns and is disabled below.
		JxRadioGroupUIModel ospf = new JxRadioGroupUIModel("OSPForBGP",radios, "Allowed Routing Protocols");
		ospf.putNumberProperty("colspan", 2);
		
		JxCheckboxUIModel stic = new JxCheckboxUIModel("Static", "");
		stic.putStringProperty("boxLabel", "Static route");
		stic.putStringProperty("labelSeparator", "");
		stic.putNumberProperty("colspan", 2);
		
		ospf.putBooleanProperty("disabled", true);
			stic.putBooleanProperty("disabled", true);

		connPanel.addChild(ospf);
		
		return connPanel;
	}
	
	/**
	 * Fills uniPanel with a fixed Ethernet box that is checked, read-only and disabled, the VLAN
	 * ID selection as styled text, and a disabled, read-only VLAN editable checkbox.
	 */
	public JxCompositeUIModel constructUNIPanel(JxCompositeUIModel uniPanel,
			boolean create) {
		uniPanel.putNumberProperty("labelWidth", 180);
		setTableLayout(uniPanel, 2);
		uniPanel.putStringProperty("anchor", "90%");

		JxCheckboxUIModel ethernet = new JxCheckboxUIModel("EthEnabled", "");
		ethernet.putStringProperty("boxLabel", "Ethernet");
		ethernet.putNumberProperty("colspan", 3);
		ethernet.putStringProperty("labelSeparator", "");
		ethernet.putBooleanProperty("hideLabel", true);
		ethernet.putBooleanProperty("readOnly", true);
		ethernet.putBooleanProperty("disabled", true);
		ethernet.setChecked(true);
		uniPanel.addChild(ethernet);


		JxTextFieldUIModel vlanId = new JxTextFieldUIModel(
				"VlanIdSelection", "VLAN ID selection");
		addTransparentClsProperty(vlanId);
		uniPanel.addChild(vlanId);

		JxCheckboxUIModel vlanidEditable = new JxCheckboxUIModel(
				"VlanIdEditable", "");
		vlanidEditable.putStringProperty("boxLabel", "Editable in service order");
		vlanidEditable.putNumberProperty("colspan", 1);
		vlanidEditable.putStringProperty("labelSeparator", "");
		vlanidEditable.putBooleanProperty("disabled", true);
		uniPanel.addChild(vlanidEditable);
		
		ethernet.putBooleanProperty("readOnly", true);
		vlanidEditable.putBooleanProperty("readOnly", true);
		

		// One text field, VlanPoolRange, stands where the add builder uses the VlanPoolStart and
		// VlanPoolEnd number fields, so the range is shown as a single value.
		JxTextFieldUIModel vlanPoolRange = new JxTextFieldUIModel(
				"VlanPoolRange", "Pick VLAN within this range");
		addTransparentClsProperty(vlanPoolRange);

		uniPanel.addChild(vlanPoolRange);

		// Calls the add builder's setThreeColumnTableLayout statically, so this fieldset keeps the
		// three-column rows of the add view: each 1-column value field is followed by its 2-column
		// checkbox.
		JxFieldSetUIModel ipSettings = new JxFieldSetUIModel("IPSetting",
				"IP Address Management");
		ipSettings.getUIModelDef().setDecoration(true);
		ServiceDefinitionAddViewBuilderAction.setThreeColumnTableLayout(ipSettings);
		ipSettings.putBooleanProperty("collapsible", false);
		ipSettings.putNumberProperty("colspan", 3);

		JxTextFieldUIModel ipPrefix = new JxTextFieldUIModel("IpAddressPrefix",
		                                                     "IP address pool prefix");
		ipPrefix.putNumberProperty("colspan", 1);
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
			
		
		
		
		ipSettings.addChild(ipPrefix);
		ipSettings.addChild(ipPrefixEditable);
		ipSettings.addChild(ipPoolSize);
		ipSettings.addChild(ippoolSizeEditable);
		ipSettings.addChild(ipSubnetSize);
		ipSettings.addChild(ipSubnetSizeEditable);
		
		if (!create) {
			ipPrefix.putBooleanProperty("readOnly", false);
			ipPrefixEditable.putBooleanProperty("readOnly", false);
			ipPoolSize.putBooleanProperty("readOnly", false);
			ipSubnetSize.putBooleanProperty("readOnly", false);
			ipSubnetSizeEditable.putBooleanProperty("readOnly", false);
		}
		return uniPanel;
	}	
}
