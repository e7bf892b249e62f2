/*
 * Collects string constants shared across provisioning: variable names, VLAN map keys and
 * operations, EJB names, service type names, two FA values and a path, and L3 template variable
 * names. As interface members, every field is implicitly public, static and final. Every nested
 * interface is implicitly public and static, so the ones declared without public can still be
 * reached from other packages. ORDERVARIABLES is the only member that is not a plain string.
 */
package net.jalnero.jmp.provisioning.service;

import java.util.HashMap;
import java.util.Map;

public interface IProvisioningDefines {
	String EMPTYSTRING = "";
	String TRUE = "true";
	String FALSE = "false";
	String NA = "N/A";
	String MODULENAME = "ServiceProvisioning";
	String SERVICE_DEFINITION = "ServiceDefinition";
	String CUSTOMER_NAME = "CustomerName";
	String SERVICE_SUB_INTERFACE_NAME = "ServiceSubInterfaceName";
	String ROUTING_INSTANCE_NAME = "RoutingInstanceName";
	String SERVICE_UNIT_NAME = "ServiceUnitName";
	String SERVICE_END_POINT = "ServiceEndPoint";
	String SITE_NAME = "SiteName";
	String P2PNEIGHBOUR = "PseudowireNeighborAddress";
	String L2SERVICE_SUB_INTERFACE_NAME = "MartiniServiceSubInterfaceName";
	String SERVICE_VLAN = "ServiceVlan";
	String SERVICE_VLAN_ID_RANGE= "ServiceVlanIdRange";
	String L3VPNIPADDRESS = "PEIPAddress";
	String DEVICEIDENTIFIER ="DeviceIdentifier";
        String DEVICENAME = "DeviceName";
	/**
	 * Built as an anonymous HashMap subclass whose instance initializer adds two entries, mapping
	 * CUSTOMER_NAME and SERVICE_DEFINITION to path expressions. The subclass declares its own
	 * serialVersionUID because HashMap is serializable. Only the reference is final, so entries
	 * put into the map are seen by every user of this interface.
	 */
	Map<String, String> ORDERVARIABLES = new HashMap<String, String>() {private static final long serialVersionUID = 1L;{
		put(CUSTOMER_NAME, "/*/Customer/Name");
		put(SERVICE_DEFINITION, "/*/Policy/Name");
	}};

	/**
	 * Groups VLAN map key names, such as subIntf and vlanId, with operation values that run from
	 * the single swap, push and pop to two-step combinations like poppop and swappush.
	 */
	public interface VLANMAP {
		String SUBINTERFACE = "subIntf";
		String OPERATION = "operation";
		String OUTPUT_VLAN_MAP = "outputVlanMap";
		String INPUT_VLAN_MAP = "inputVlanMap";
		String SWAP = "swap";
		String PUSH = "push";
		String POP = "pop";
		String POP_POP = "poppop";
		String SWAP_PUSH = "swappush";
		String POP_SWAP = "popswap";
		String SWAP_SWAP = "swapswap";
		String PUSH_PUSH = "pushpush";
		String VLANID = "vlanId";
		String INNER_VLAN_ID = "innerVlanId";
		String OUTER = "outer";
	}

	/**
	 * Names by which the provisioning EJBs are referred to; a few start with a "cmp." prefix,
	 * while the rest are bare bean names.
	 */
	public static interface ProvisioningBeans {
		public static final String PRESTAGEDEVICEMANAGER = "PreStageDeviceManagerEJB";
                public static final String JOBMANAGER = "cmp.JobManagerEJB";
		public static final String INVENTORYMANAGER = "InventoryManagerEJB";
		public static final String CONFIGSERVICE = "ConfigServiceEJB";	
		public static final String RESOURCEPOOL = "ResourcePoolManagerEJB";
		public static final String JOBRESULTWORKSET = "JobResultWorksetManagerEJB";
		public static final String DEVICEMANAGERITF = "DeviceManagerEJB";
		public static final String DEVICESERVICEINTERFACE = "DeviceServiceEJB";
		public static final String SERVICEREQUESTMANAGER = "ServiceRequestManagerEJB";
		public static final String SERVICEJOBMANAGER = "ServiceJobManagerEJB";
		public static final String SERVICEINVENTORYMANAGER = "ServiceInventoryManagerEJB";
		public static final String PRESTAGEJOBRESULTMANAGER = "PreStageJobResultManagerEJB";
		public static final String NETWORKINVENTORYMANAGER = "NetworkInventoryManagerEJB";
		public static final String RESYNCDEVICEMANAGER = "ResyncDevicesManagerEJB";
		public static final String SERVICEDEFINITIONMANAGER = "ServiceDefinitionManagerEJB";
       	    	public static final String PROVISONINGUIINTERFACEMANAGER = "ProvisioningUIInterfaceManagerEJB";
		public static final String TAGMANAGER = "cmp.systemService.TagManagerEJB";
		public static final String DEVICEDATADELEGATE = "ProvisioningDeviceDataDelegateEJB";
		public static final String SERVICEDATALOCATOR = "ProvisioningServiceLocatorEJB";
		public static final String APPSETTINGSMANAGER = "cmp.configTemplate.AppSettingsManagerEJB";
		public static final String SERVICETEMPLATEINTERFACE = "ServiceTemplateInterfaceManagerEJB";
		public static final String SERVICETEMPLATEDEFMANAGER = "cmp.configTemplate.ServiceTemplateDefManagerEJB";
        public static final String TEMPLATEDEPLOYDATAEJB = "TemplateDeployDataEJB";
		}

	/**
	 * Service type names: four family names, then P2P, P2MP and MP2MP variants for port, range,
	 * single and all, plus one multihoming variant. FORCE_DEPLOY_REQUEST is the only value wrapped
	 * in underscores.
	 */
	static interface ProvisioningService {
		public static final String FORCE_DEPLOY_REQUEST="_forcedeploy_";
		public static final String ELINE_MARTINI = "ELINEMartini";
		public static final String ELINE_KOMPELLA = "ELINEKompella";
		public static final String VPLS = "VPLS";
	        public static final String L3VPN = "L3VPN";
		public static final String P2P_PORT = "P2P_PORT";
		public static final String P2P_RANGE = "P2P_RANGE";
		public static final String P2P_SINGLE = "P2P_SINGLE";
		public static final String P2P_ALL = "P2P_ALL";
		public static final String P2MP_PORT = "P2MP_PORT";
		public static final String P2MP_RANGE = "P2MP_RANGE";
		public static final String P2MP_SINGLE = "P2MP_SINGLE";
		public static final String P2MP_ALL = "P2MP_ALL";
		public static final String MP2MP_PORT = "MP2MP_PORT";
		public static final String MP2MP_RANGE = "MP2MP_RANGE";
		public static final String MP2MP_SINGLE = "MP2MP_SINGLE";
		public static final String MP2MP_ALL = "MP2MP_ALL";
		public static final String MP2MP_ALL_MULTIHOMING = "MP2MP_ALL_MULTIHOMING";
	}

	/**
	 * REMOTE_PE is a slash-separated path, while CONTROL and DATA are plain labels.
	 */
	static interface FA {
		static final String REMOTE_PE ="/vpls-connection-information/instance/reference-site/connection/remote-pe";
		static final String CONTROL = "Control";
		static final String DATA = "Data";
	}

        /**
         * Variable names for L3 templates, covering a BGP group and neighbor and an OSPF interface
         * and area.
         */
        static interface L3TemplateServiceVariables {
                 static final String SERVICE_BGP_GROUP_NAME = "ServiceBGPGroupName";
                 static final String SERVICE_BGP_NEIGHBOR = "ServiceBGPNeighbor";
                 static final String SERVICE_OSPF_INTF_NAME = "ServiceOSPFIntfName";
                 static final String SERVICE_OSPF_AREA_NAME = "ServiceOSPFArea";
        }

}
