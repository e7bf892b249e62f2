/*
 * Holds fixed strings for service definitions: display labels for connection kinds, port modes,
 * interface encapsulation names, VLAN transport choices and pseudowire types, then short keys for
 * named settings. Fields declared in an interface are implicitly public, static and final, so any
 * class that implements it can use them unqualified.
 */
package net.jalnero.jmp.provisioning.client.utils;

public interface ServiceDefinitionConstants 
{
	String localSwitching = "Local Switching";
	String remoteConnection = "Remote Sites";
	
	String portmode = "port-port";
	String dot1q = "dot1q";
	String qinq = "qinq";

	/**
	 * The CCC and TCC groups hold separate encapsulation names; the literals are case-sensitive
	 * strings, so a caller comparing with equals must match their exact spelling.
	 */
	String VLAN_CCC = "vlan-ccc";
	String EXTENDED_VLAN_CCC = "extended-vlan-ccc";
	String ETHERNET_CCC = "ethernet-ccc";

	String EXTENDED_VLAN_TCC = "extended-vlan-tcc";
	String ETHERNET_TCC = "ethernet-tcc";
	String FLEXIBLE_ETHERNET_SERVICES = "flexible-ethernet-services";

	String SVLANID_OPTION = "Transport all traffic";
	String CVLANRANGE_OPTION = "Transport vlan range";
	String CVLANID_OPTION = "Transport single vlan";

	String eline_martinitype = "ELINE-LDP";
	String eline_kompellatype = "ELINE-BGP";
	
	String TYPE = "Type";
	String COMMENTS = "Comments";
	String NAME	= "Name";
	
	/**
	 * From here down the values are short camel-case keys rather than display labels. Each MTU and
	 * bandwidth setting comes as a default, a flag for whether that default is editable, a minimum
	 * and a maximum, and bandwidth also has an increment.
	 */
	String ETHERNETOPTION = "EthernetOption";
	String PHYSICAL_IF_ENCAP = "PhyIfEncap";
	String LOGICAL_IF_ENCAP = "LogIfEncap";
	String TRAFFIC_TYPE = "TrafficType";
	String VLANID_SELECTION	 = "VlanIdSelection";
	String VLANID_EDITABLE	 = "VlanIdEditable";
	String PROTECT_INTERFACE = "ProtectInterface";
	String VCID_SELECTION	= "VcIdSelection";
	String VCID_EDITABLE	= "VcIdEditable";
	String CORE_MTU_DEFAULT	= "CoreMtuDef";
	String CORE_MTU_DEFAULT_EDITABLEE = "CoreMtuDefEditable";
	String CORE_MTU_MIN	 = "CoreMtuMin";
	String CORE_MTU_MAX	 = "CoreMtuMax";
	String UNI_MTU_DEFAULT	= "UniMtuDef";
	String UNI_MTU_DEFAULT_EDITABLEE = "UniMtuDefEditable";
	String UNI_MTU_MIN	 = "UniMtuMin";
	String UNI_MTU_MAX	 = "UniMtuMax";
	String UNI_BW_DEFAULT	= "UniBWDef";
	String UNI_BW_DEFAULT_EDITABLEE = "UniBWDefEditable";
	String UNI_BW_MIN	 = "UniBWMin";
	String UNI_BW_MAX	 = "UniBWMax";
	String UNI_BW_INC	 = "UniBWInc";
	String UNI_ENABLE_POLICING	= "EnablePolicing";
	String TAGGING = "Tagging";
	
	String SERVICE_TEMPLATE_DEF = "ServiceTemplateDef";
}
