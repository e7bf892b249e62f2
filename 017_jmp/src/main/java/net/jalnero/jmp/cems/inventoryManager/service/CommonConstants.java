/*
 * Provides path segments and XML element names for managed-element inventory resources. Only
 * MANAGED_ELEMENTS_PATH and MANAGED_ELEMENT_PATH start from the managed-elements root. The rest
 * are standalone segments with no parent prefix: plural collections paired with item templates
 * such as /{ptpId:[0-9]+}. Joined after MANAGED_ELEMENT_PATH, they form paths like
 * /managed-elements/5/ptps/12. The XML element names mostly mirror the path segments.
 */
package net.jalnero.jmp.cems.inventoryManager.service;

public class CommonConstants {
	/**
	 * Resource path
	 */
	public static final String RESOURCE_PATH = "/";
	public static final String MANAGED_ELEMENTS_PATH = "/managed-elements";
	/**
	 * The {id:[0-9]+} template matches digits only, so /managed-elements/abc does not resolve to
	 * this path.
	 */
	public static final String MANAGED_ELEMENT_PATH = MANAGED_ELEMENTS_PATH
			+ "/{id:[0-9]+}";
	public static final String MANAGED_ELEMENT_PTPS_PATH = "/ptps";
	/**
	 * Each item template uses its own variable name (ptpId, swId, mlsnId and so on). This lets it
	 * be appended under MANAGED_ELEMENT_PATH without clashing with that path's id variable.
	 */
	public static final String MANAGED_ELEMENT_PTP_PATH = "/{ptpId:[0-9]+}";
	/**
	 * L2 circuits have only this single segment and no per-item template.
	 */
	public static final String MANAGED_ELEMENT_L2CIRCUITS_PATH = "/l2circuit-endpoint";
	public static final String MANAGED_ELEMENT_SWIS_PATH = "/software-identities";
	public static final String MANAGED_ELEMENT_SWI_PATH = "/{swId:[0-9]+}";
	public static final String MANAGED_ELEMENT_MLSNS_PATH = "/multilayer-subnetworks";
	public static final String MANAGED_ELEMENT_MLSN_PATH = "/{mlsnId:[0-9]+}";
	public static final String MANAGED_ELEMENT_EQUIPS_PATH = "/equipment-holders";
	public static final String MANAGED_ELEMENT_EQUIPMENT_PATH = "/{eqId:[0-9]+}";
	public static final String MANAGED_ELEMENT_RUOTINSTS_PATH = "/routing-instances";
	public static final String MANAGED_ELEMENT_RUOTINST_PATH = "/{instanceId:[0-9]+}";
	public static final String MANAGED_ELEMENT_ROUTOPTS_PATH = "/routing-options";
	public static final String MANAGED_ELEMENT_VLANS_PATH = "/vlans";
	public static final String MANAGED_ELEMENT_VLAN_PATH = "/{vlanId:[0-9]+}";
	public static final String MANAGED_ELEMENT_ROUTING_ENGINES_PATH = "/routing-engines";
	/**
	 * Unlike the other item templates, serialNo has no regex, so JAX-RS matches any single
	 * non-slash segment.
	 */
	public static final String MANAGED_ELEMENT_ROUTING_ENGINE_PATH = "/{serialNo}";
	/**
	 * Two spellings exist side by side: cos-schedulars with schedularId, and cos-schedulers with
	 * schedulerId. They are separate paths, so a request to one will not reach the other.
	 */
	public static final String MANAGED_ELEMENT_COS_SCHEDULARS_PATH = "/cos-schedulars";
	public static final String MANAGED_ELEMENT_COS_SCHEDULAR_PATH = "/{schedularId:[0-9]+}";
	public static final String MANAGED_ELEMENT_COS_SCHEDULERS_PATH = "/cos-schedulers";
	public static final String MANAGED_ELEMENT_COS_SCHEDULER_PATH = "/{schedulerId:[0-9]+}";
	public static final String MANAGED_ELEMENT_CODE_POINTS_PATH = "/codepoints";
	public static final String MANAGED_ELEMENT_CODE_POINT_PATH = "/{codePointId:[0-9]+}";
	/**
	 * Drop profiles, both scheduler-map spellings, BA classifiers and rewrite rules have only
	 * collection segments and no item template.
	 */
	public static final String MANAGED_ELEMENT_DROP_PROFILES_PATH = "/drop-profiles";
	public static final String MANAGED_ELEMENT_COS_SCHEDULAR_MAPS_PATH = "/cos-schedular-maps";
	public static final String MANAGED_ELEMENT_COS_SCHEDULER_MAPS_PATH = "/cos-scheduler-maps";
	public static final String MANAGED_ELEMENT_BA_CLASSIFIERS_PATH = "/cos-baclassifiers";
	public static final String MANAGED_ELEMENT_REWRITE_RULES_PATH = "/cos-rewrite-rules";
	public static final String MANAGED_ELEMENT_COS_INTERFACES_PATH = "/cos-interfaces";
	public static final String MANAGED_ELEMENT_COS_INTERFACE_PATH = "/{interfaceId:[0-9]+}";
	public static final String MANAGED_ELEMENT_TRAFFIC_PROFILES_PATH = "/traffic-control-profiles";
	public static final String MANAGED_ELEMENT_TRAFFIC_PROFILE_PATH = "/{tcpId:[0-9]+}";
	/**
	 * Virtual chassis also has a collection segment only.
	 */
	public static final String MANAGED_ELEMENT_VCHASSIS_PATH = "/virtual-chassis";

	/**
	 * Name for xml message body
	 */
	public static final String XML_ELEMENT_ROUTINGOPTIONS = "routing-options";
	/**
	 * Collection elements are plural. Singular item elements exist only for managed elements,
	 * routing instances, PTPs, software identities, multilayer subnetworks and equipment holders.
	 */
	public static final String XML_ELEMENT_MANAGED_ELEMENTS = "managed-elements";
	public static final String XML_ELEMENT_MANAGED_ELEMENT = "managed-element";
	public static final String XML_ELEMENT_ROUTINGINSTANCES = "routing-instances";
	public static final String XML_ELEMENT_ROUTINGINSTANCE = "routing-instance";
	public static final String XML_ELEMENT_PTPS = "ptps";
	public static final String XML_ELEMENT_PTP = "ptp";
	public static final String XML_ELEMENT_SWIS = "software-identities";
	public static final String XML_ELEMENT_SWI = "software-identity";
	public static final String XML_ELEMENT_MLSNS = "multilayer-subnetworks";
	public static final String XML_ELEMENT_MLSN = "multilayer-subnetwork";
	public static final String XML_ELEMENT_L2CIRCUIT = "l2circuit-endpoint";
	public static final String XML_ELEMENT_EQUIP_HOLDERS = "equipment-holders";
	public static final String XML_ELEMENT_EQUIP_HOLDER = "equipment-holder";
	public static final String XML_ELEMENT_VLANS = "vlans";
	public static final String XML_ELEMENT_ROUTING_ENGINES = "routing-engines";
	public static final String XML_ELEMENT_COS_SCHEDULARS = "cos-schedulars";
	/**
	 * The element name is code-points, while the path segment above is /codepoints, so the two
	 * cannot be swapped for each other.
	 */
	public static final String XML_ELEMENT_CODE_POINTS = "code-points";
	public static final String XML_ELEMENT_DROP_PROFILES = "drop-profiles";
	/**
	 * Only the schedular-maps spelling has an element constant, and there is none for
	 * cos-scheduler-maps.
	 */
	public static final String XML_ELEMENT_SCHEDULAR_MAPS = "cos-schedular-maps";
	public static final String XML_ELEMENT_BA_CLASSIFIERS = "cos-baclassifiers";
	public static final String XML_ELEMENT_REWRITE_RULES = "cos-rewrite-rules";
	public static final String XML_ELEMENT_COS_INTERFACES = "cos-interfaces";
	public static final String XML_ELEMENT_TRAFFIC_PROFILES = "traffic-control-profiles";
	public static final String XML_ELEMENT_VIRTUAL_CHASSIS = "virtual-chassis";

}
