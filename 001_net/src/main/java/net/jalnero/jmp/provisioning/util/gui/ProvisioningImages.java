/*
 * Maps provisioning GUI objects to image names. Each enum constant carries one fixed image string,
 * which the instance getImage returns. Three static tables, filled once in the static initializer,
 * map type strings to images for service definitions, service requests and service instances. The
 * overloaded static getImage methods read those tables, keyed by a definition type, a TopoTypeEnum
 * name or a service type string. Request and instance lookups use the topology type first and use
 * the service type only when no topology is set. Missed lookups return null, except in
 * getImage(String), which falls back to the multipoint design image.
 */
package net.jalnero.jmp.provisioning.util.gui;

import java.util.HashMap;
import java.util.Map;

import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.common.ServiceRequest;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.networkinventory.ServiceProvider;
import net.jalnero.jmp.provisioning.service.Customer;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryGenericProperties;
import net.jalnero.jmp.provisioning.shared.TopoTypeEnum;
import net.jalnero.jmp.utils.RuleProcessor.EngineRule;

/**
 * Image strings come in two forms: bare file names, and paths under
 * /serviceui/images/preload/functionalaudit used by the 16x16 functional audit icons.
 */
public enum ProvisioningImages {
	PROVIDERIMAGE(ServiceProvider.class,"ServiceProvisioning_serviceui_provider_provider-265x315.png"),
	PEIMAGE(PEDevice.class,"ServiceProvisioning_serviceui_pe_NPE_Device_265x315.png"),
	UNMANAGEDIMAGE(null,"ServiceProvisioning_serviceui_pe_Unmanaged-rt_265x315.png"),
	PEUNIIMAGE(null,"ServiceProvisioning_serviceui_pe_UNI_Port_265x315.png"),
	CUSTOMERIMAGE(Customer.class,"ServiceProvisioning_serviceui_customer_customer-265x315.png"),
	ENGINERULEIMAGE(EngineRule.class,"ServiceProvisioning_serviceui_enginerule_enginerule-265x315.png"),
	SERVICEREQUEST(null,"ServiceProvisioning_serviceui_servicerequest_Service_Request_Point_to_Point_265x315.png"),
	SERVICEINSTANCE(null,"ServiceProvisioning_serviceui_serviceinstance_Service_Instance_Point_to_Point_265x315.png"),
	SERVICEDESIGN(null,"ServiceProvisioning_serviceui_servicedesign_Service_Design_Point_to_Point_265x315.png"),
	PERULE(null,"ServiceProvisioning_serviceui_enginerule_NPE_Device_Ambiguous_265x315.png"),
	NOPERULE(null,"ServiceProvisioning_serviceui_enginerule_NPE_Device_Not_Ambiguous_265x315.png"),
	PEUNIRULE(null,"ServiceProvisioning_serviceui_enginerule_UNI_Port_Ambiguous_265x315.png"),
	NOPEUNIRULE(null,"ServiceProvisioning_serviceui_enginerule_UNI_Port_Not_Ambiguous_265x315.png"),
	FA_DATAPLANE_STATUS_DOWN(null,"ServiceProvisioning_serviceui_functionalaudit_data_plane_status_down_24x24.png"),
	FA_DATAPLANE_STATUS_UP(null,"ServiceProvisioning_serviceui_functionalaudit_data_plane_status_up_24x24.png"),
	FA_DATAPLANE_STATUS_UNKNOWN(null,"ServiceProvisioning_serviceui_functionalaudit_data_plane_status_unknown_24x24.png"),
	FA_CTRLPLANE_STATUS_DOWN(null,"ServiceProvisioning_serviceui_functionalaudit_control_plane_status_down_24x24.png"),
	FA_CTRLPLANE_STATUS_UP(null,"ServiceProvisioning_serviceui_functionalaudit_control_plane_status_up_24x24.png"),
	FA_CTRLPLANE_STATUS_UNKNOWN(null,"ServiceProvisioning_serviceui_functionalaudit_control_plane_status_unknown_24x24.png"),
	FA_DEVICE_HUB(null, "/serviceui/images/preload/functionalaudit/device_hub_16x16.png"),
	FA_DEVICE_MESH(null, "/serviceui/images/preload/functionalaudit/device_mesh_16x16.png"),
	FA_DEVICE_SPOKE(null, "/serviceui/images/preload/functionalaudit/device_spoke_16x16.png"),
	FA_DEVICE_HUB_DOWN(null, "/serviceui/images/preload/functionalaudit/device_hub_red_16x16.png"),
	FA_DEVICE_MESH_DOWN(null, "/serviceui/images/preload/functionalaudit/device_mesh_red_16x16.png"),
	FA_DEVICE_SPOKE_DOWN(null, "/serviceui/images/preload/functionalaudit/device_spoke_red_16x16.png"),
	FA_DOWN_STATUS(null, "/serviceui/images/preload/functionalaudit/down_status_16x16.png"),
	FA_UP_STATUS(null, "/serviceui/images/preload/functionalaudit/up_status_16x16.png"),
	FA_SITE_DOWN(null, "ServiceProvisioning_serviceui_functionalaudit_site_down_256x315.png"),
	FA_SITE_UP(null, "ServiceProvisioning_serviceui_functionalaudit_site_up_256x315.png"),
	FA_SERVICE_FULLMES_DOWN(null, "ServiceProvisioning_serviceui_functionalaudit_service_fullmesh_down_265x315.png"),
	FA_SERVICE_FULLMES_UP(null, "ServiceProvisioning_serviceui_functionalaudit_service_fullmesh_up_265x315.png"),
	FA_SERVICE_P2MP_DOWN(null, "ServiceProvisioning_serviceui_functionalaudit_service_p2mp_down_265x315.png"),
	FA_SERVICE_P2MP_UP(null, "ServiceProvisioning_serviceui_functionalaudit_service_p2mp_up_265x315.png"),
	FA_SERVICE_P2P_DOWN(null, "ServiceProvisioning_serviceui_functionalaudit_service_p2p_down_265x315.png"),
	FA_SERVICE_P2P_UP(null, "ServiceProvisioning_serviceui_functionalaudit_service_p2p_up_265x315.png"),
	FA_FULL_MESH(null, "/serviceui/images/preload/functionalaudit/full_mesh_16x16.png"),
	FA_HUB_SPOKE(null, "/serviceui/images/preload/functionalaudit/hub_spoke_16x16.png"),
	FA_P2P(null, "/serviceui/images/preload/functionalaudit/peer_to_peer_16x16.png"),	
	FA_FULL_MESH_DOWN(null, "/serviceui/images/preload/functionalaudit/full_mesh_red_16x16.png"),
	FA_HUB_SPOKE_DOWN(null, "/serviceui/images/preload/functionalaudit/hub_spoke__red16x16.png"),
	FA_P2P_DOWN(null, "/serviceui/images/preload/functionalaudit/peer_to_peer_red_16x16.png"),
	MULTIHOMED_GROUP(null, "ServiceProvisioning_serviceui_multihomedgroup_Multihomed_Group_265x315.png"),
	/**
	 * UNKNOWN has no image, so its getImage returns null.
	 */
	UNKNOWN(null,null);
	
	/**
	 * Holds the image string given to the constructor; enum constants are single shared instances,
	 * so this value is the same wherever the constant is used.
	 */
	String _imagePtr=null;
	
	ProvisioningImages(Class<?> bindingclassMod,String imgName){
		_imagePtr=imgName;
	}
	
	/**
	 * Returns the string fixed at construction, which is null only for UNKNOWN.
	 */
	public String getImage(){
		return _imagePtr;
	}
	
	
	/**
	 * Keys are type strings: _definitionMatch uses service definition types, while _orderMatch and
	 * _instanceMatch use TopoTypeEnum toString names plus a few service type strings such as
	 * "ELINEMartini".
	 */
	public static Map<String, String> _definitionMatch = null;
	public static Map<String, String>_orderMatch=null;
	public static Map<String, String> _instanceMatch=null;
	static {
		// Each table is an anonymous HashMap subclass filled by an instance initializer; it
		// declares a serialVersionUID because HashMap is Serializable.
		_definitionMatch = new HashMap<String, String>() {
			private static final long serialVersionUID = 1L;
			{
				// ELINEMartini and the P2P_* keys resolve to point-to-point design images, and
				// VPLS resolves to the multipoint one. A definition type missing from this table
				// gets null from getImage(ServiceDefinition) and the multipoint image from
				// getImage(String).
				put("ELINEMartini", "ServiceProvisioning_serviceui_servicedesign_Service_Design_Point_to_Point_265x315.png");
				put("VPLS", "ServiceProvisioning_serviceui_servicedesign_Service_Design_Multipoint_265x315.png");

				put("MP2MP_ALL", "ServiceProvisioning_serviceui_servicedesign_VPLS_MP2MP_ALL_265x315.png");
				put("MP2MP_RANGE", "ServiceProvisioning_serviceui_servicedesign_VPLS_MP2MP_RANGE_265x315.png");
				put("MP2MP_SINGLE", "ServiceProvisioning_serviceui_servicedesign_VPLS_MP2MP_SINGLE_265x315.png");
				put("MP2MP_PORT", "ServiceProvisioning_serviceui_servicedesign_VPLS_MP2MP_PORTMODE_265x315.png");
				put("MP2MP_ALL_MULTIHOMING", "ServiceProvisioning_serviceui_servicedesign_VPLS_MP2MP_MultiHoming_265x315.png");

				put("P2MP_ALL", "ServiceProvisioning_serviceui_servicedesign_VPLS_P2MP_All_265x315.png");
				put("P2MP_RANGE", "ServiceProvisioning_serviceui_servicedesign_VPLS_P2MP_Range_265x315.png");
				put("P2MP_SINGLE", "ServiceProvisioning_serviceui_servicedesign_VPLS_P2MP_Single_265x315.png");
				put("P2MP_PORT", "ServiceProvisioning_serviceui_servicedesign_VPLS_P2MP_PORTMODE_265x315.png");

				put("P2P_ALL", "ServiceProvisioning_serviceui_servicedesign_P2P_ALL_265x315.png");
				put("P2P_RANGE", "ServiceProvisioning_serviceui_servicedesign_P2P_RANGE_265x315.png");
				put("P2P_SINGLE", "ServiceProvisioning_serviceui_servicedesign_P2P_SINGLE_265x315.png");
				put("P2P_PORT", "ServiceProvisioning_serviceui_servicedesign_P2P_PORTMODE_265x315.png");
			}
		};
		_orderMatch= new  HashMap<String, String>() {
			private static final long serialVersionUID = 1L;
			{
				// ELINEMartini and POINT2POINT share one point-to-point request image. This table
				// has no VPLS key, so a VPLS request with no topology type yields null.
				put("ELINEMartini","ServiceProvisioning_serviceui_servicerequest_Service_Request_Point_to_Point_265x315.png");
				put(TopoTypeEnum.MULTIPOINT2MULTIPOINT.toString(),"ServiceProvisioning_serviceui_servicerequest_Service_Request_Multipoint_265x315.png");
				put(TopoTypeEnum.POINT2MULTIPOINT.toString(),"ServiceProvisioning_serviceui_servicerequest_Service_Request_Point_to_Multipoint_265x315.png");
				put(TopoTypeEnum.POINT2POINT.toString(),"ServiceProvisioning_serviceui_servicerequest_Service_Request_Point_to_Point_265x315.png");
				
				put(TopoTypeEnum.FULLMESH.toString(),"ServiceProvisioning_serviceui_servicerequest_Service_Request_L3_Multipoint_265x315.png");
				// Both hub-and-spoke variants share one L3 point-to-multipoint image.
				put(TopoTypeEnum.HUBSPOKE1INTF.toString(),"ServiceProvisioning_serviceui_servicerequest_Service_Request_L3_Point_to_Multipoint_265x315.png");
				put(TopoTypeEnum.HUBSPOKE2INTF.toString(),"ServiceProvisioning_serviceui_servicerequest_Service_Request_L3_Point_to_Multipoint_265x315.png");
			}
		};
		_instanceMatch= new HashMap<String, String>() {
			private static final long serialVersionUID = 1L;
			{
				put("ELINEMartini","ServiceProvisioning_serviceui_serviceinstance_Service_Instance_Point_to_Point_265x315.png");
				put(TopoTypeEnum.POINT2POINT.toString(),"ServiceProvisioning_serviceui_serviceinstance_Service_Instance_Point_to_Point_265x315.png");
				put(TopoTypeEnum.MULTIPOINT2MULTIPOINT.toString(),"ServiceProvisioning_serviceui_serviceinstance_Service_Instance_Multipoint_265x315.png");
				put(TopoTypeEnum.POINT2MULTIPOINT.toString(),"ServiceProvisioning_serviceui_serviceinstance_Service_Instance_Point_to_Multipoint_265x315.png");
				// Unlike _orderMatch, the instance table also accepts the VPLS service type and
				// maps it to the point-to-multipoint instance image.
				put("VPLS","ServiceProvisioning_serviceui_serviceinstance_Service_Instance_Point_to_Multipoint_265x315.png");
				
				put(TopoTypeEnum.FULLMESH.toString(),"ServiceProvisioning_serviceui_serviceinstance_Service_Instance_L3_Multipoint_265x315.png");
				put(TopoTypeEnum.HUBSPOKE1INTF.toString(),"ServiceProvisioning_serviceui_serviceinstance_Service_Instance_L3_Point_to_Multipoint_265x315.png");
				put(TopoTypeEnum.HUBSPOKE2INTF.toString(),"ServiceProvisioning_serviceui_serviceinstance_Service_Instance_L3_Point_to_Multipoint_265x315.png");
				
			}
		};
	}
	
	/**
	 * A plain table lookup with no fallback, unlike the String overload below, so a definition
	 * type missing from the table gives null.
	 */
	public static String getImage(ServiceDefinition sdef) {
		return _definitionMatch.get(sdef.getServiceDefinitionType());
	}
	/**
	 * Never returns null: an unlisted type such as "XYZ" gets the multipoint design image, while
	 * "P2P_ALL" gets its own P2P_ALL image. The table is read twice, once to test the key and once
	 * to return the value.
	 */
	public static String getImage(String type) {
		if (_definitionMatch.get(type) == null)
			return "ServiceProvisioning_serviceui_servicedesign_Service_Design_Multipoint_265x315.png";
		return _definitionMatch.get(type);
	}
	/**
	 * A non-null topology type decides alone. For example, POINT2MULTIPOINT gives the
	 * point-to-multipoint request image, and a topology missing from the table gives null instead
	 * of falling back to the service type. The service type string becomes the key only when
	 * getTopoType is null.
	 */
	public static String getImage(ServiceRequest sreq){
		TopoTypeEnum topoType = sreq.getTopoType();
		if (topoType != null)
			return _orderMatch.get(topoType.toString());
		return _orderMatch.get(sreq.getServiceType());	
	}
	/**
	 * Follows the same rule as the request overload but reads _instanceMatch and calls getTopoType
	 * twice. A null topology with type "VPLS" gives the point-to-multipoint instance image.
	 */
	public static String getImage(ServiceInventoryGenericProperties si){
		if (si.getTopoType()!=null)
			return _instanceMatch.get(si.getTopoType().toString());
		return _instanceMatch.get(si.getType());
	}
}
