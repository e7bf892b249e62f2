/*
 * Declares a read-only REST contract, through JAX-RS annotations, for inventory data about managed
 * elements: termination points, equipment holders, routing data, VLANs, routing engines, virtual
 * chassis and class-of-service settings. A request URI is matched against the interface-level root
 * plus a method path, and numeric identifiers are parsed from path segments. The returned object
 * is written in whichever XML or JSON vendor media type the method lists in @Produces. The
 * media-type string constants at the top feed those @Produces lists, and every method also carries
 * an @RBAC annotation naming a READ operation and a capability. An implementing class supplies the
 * lookups; the interface holds no state and needs no call order.
 */
package net.jalnero.jmp.cems.inventoryManager.service;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

import net.jalnero.jmp.annotation.rbac.CRUDEnum;
import net.jalnero.jmp.annotation.rbac.RBAC;
import net.jalnero.jmp.cems.inventoryManager.service.dto.v1.AllPhysicalTerminationPoints;
import net.jalnero.jmp.cems.inventoryManager.service.dto.v1.BAClassifiers;
import net.jalnero.jmp.cems.inventoryManager.service.dto.v1.CodePointAliasTypes;
import net.jalnero.jmp.cems.inventoryManager.service.dto.v1.CosInterfaces;
import net.jalnero.jmp.cems.inventoryManager.service.dto.v1.DropProfiles;
import net.jalnero.jmp.cems.inventoryManager.service.dto.v1.EqpmntHolder;
import net.jalnero.jmp.cems.inventoryManager.service.dto.v1.EquipmentHolders;
import net.jalnero.jmp.cems.inventoryManager.service.dto.v1.Equipments;
import net.jalnero.jmp.cems.inventoryManager.service.dto.v1.JSCodePointAliasType;
import net.jalnero.jmp.cems.inventoryManager.service.dto.v1.JSCosInterface;
import net.jalnero.jmp.cems.inventoryManager.service.dto.v1.JSEquipment;
import net.jalnero.jmp.cems.inventoryManager.service.dto.v1.JSL2CircuitEndpoint;
import net.jalnero.jmp.cems.inventoryManager.service.dto.v1.JSManagedElement;
import net.jalnero.jmp.cems.inventoryManager.service.dto.v1.JSMultiLayerSubnetwork;
import net.jalnero.jmp.cems.inventoryManager.service.dto.v1.JSPhysicalTerminationPoint;
import net.jalnero.jmp.cems.inventoryManager.service.dto.v1.JSPrimaryPhysicalTerminationPoint;
import net.jalnero.jmp.cems.inventoryManager.service.dto.v1.JSRoutingOptions;
import net.jalnero.jmp.cems.inventoryManager.service.dto.v1.JSScheduler;
import net.jalnero.jmp.cems.inventoryManager.service.dto.v1.JSSchedulerMaps;
import net.jalnero.jmp.cems.inventoryManager.service.dto.v1.JSSchedulers;
import net.jalnero.jmp.cems.inventoryManager.service.dto.v1.JSTrafficControlProfile;
import net.jalnero.jmp.cems.inventoryManager.service.dto.v1.ManagedElements;
import net.jalnero.jmp.cems.inventoryManager.service.dto.v1.MultiLayerSubnetworks;
import net.jalnero.jmp.cems.inventoryManager.service.dto.v1.PhysicalTerminationPoints;
import net.jalnero.jmp.cems.inventoryManager.service.dto.v1.RewriteRules;
import net.jalnero.jmp.cems.inventoryManager.service.dto.v1.RoutingInstances;
import net.jalnero.jmp.cems.inventoryManager.service.dto.v1.Scheduler;
import net.jalnero.jmp.cems.inventoryManager.service.dto.v1.SchedulerMaps;
import net.jalnero.jmp.cems.inventoryManager.service.dto.v1.Schedulers;
import net.jalnero.jmp.cems.inventoryManager.service.dto.v1.SoftwareIdentities;
import net.jalnero.jmp.cems.inventoryManager.service.dto.v1.TrafficControlProfiles;
import net.jalnero.jmp.cems.inventoryManager.service.dto.v1.VLANs;
import net.jalnero.jmp.cems.inventoryManager.service.dto.v1.VirtualChassis;

/**
 * The root path is "/", so each method path below is resolved directly under wherever the
 * application mounts this resource. Under the JAX-RS inheritance rules, an implementing class
 * picks up these method annotations only while its own overriding methods carry no JAX-RS
 * annotations of their own.
 */
@Path("/")
public interface JSInventoryManagerSVC {

    String INVENTORY_MANAGEMENT_GET_PTPS_TYPE_XML = "application/vnd.net.juniper.space.managed-domain.ptps+xml;version=1";
    String INVENTORY_MANAGEMENT_GET_PTPS_TYPE_JSON = "application/vnd.net.juniper.space.managed-domain.ptps+json;version=1";

    String INVENTORY_MANAGEMENT_GET_PTP_TYPE_XML = "application/vnd.net.juniper.space.managed-domain.ptp+xml;version=1";
    String INVENTORY_MANAGEMENT_GET_PTP_TYPE_JSON = "application/vnd.net.juniper.space.managed-domain.ptp+json;version=1";

    String INVENTORY_MANAGEMENT_GET_MES_PTPS_TYPE_XML = "application/vnd.net.juniper.space.managed-domain.me-ptps+xml;version=1";
    String INVENTORY_MANAGEMENT_GET_MES_PTPS_TYPE_JSON = "application/vnd.net.juniper.space.managed-domain.me-ptps+json;version=1";

    String INVENTORY_MANAGEMENT_GET_MES_PTP_TYPE_XML = "application/vnd.net.juniper.space.managed-domain.me-ptp+xml;version=1";
    String INVENTORY_MANAGEMENT_GET_MES_PTP_TYPE_JSON = "application/vnd.net.juniper.space.managed-domain.me-ptp+json;version=1";

    /**
     * The -ref types never appear alone: each one is listed only next to its me- counterpart, on
     * getPtpsByMeId and getPtpsByPtpId.
     */
    String INVENTORY_MANAGEMENT_GET_PTPS_REF_TYPE_XML = "application/vnd.net.juniper.space.managed-domain.ptps-ref+xml;version=1";
    String INVENTORY_MANAGEMENT_GET_PTPS_REF_TYPE_JSON = "application/vnd.net.juniper.space.managed-domain.ptps-ref+json;version=1";

    String INVENTORY_MANAGEMENT_GET_PTP_REF_TYPE_XML = "application/vnd.net.juniper.space.managed-domain.ptp-ref+xml;version=1";
    String INVENTORY_MANAGEMENT_GET_PTP_REF_TYPE_JSON = "application/vnd.net.juniper.space.managed-domain.ptp-ref+json;version=1";

    /**
     * Only a single-item type exists for the layer-2 circuit endpoint, matching the one route that
     * returns one JSL2CircuitEndpoint per element.
     */
    String INVENTORY_MANAGEMENT_GET_L2EP_TYPE_XML = "application/vnd.net.juniper.space.managed-domain.l2circuit-endpoint+xml;version=1";
    String INVENTORY_MANAGEMENT_GET_L2EP_TYPE_JSON = "application/vnd.net.juniper.space.managed-domain.l2circuit-endpoint+json;version=1";

    String INVENTORY_MANAGEMENT_GET_MLSNS_TYPE_XML = "application/vnd.net.juniper.space.managed-domain.multilayer-subnetworks+xml;version=1";
    String INVENTORY_MANAGEMENT_GET_MLSNS_TYPE_JSON = "application/vnd.net.juniper.space.managed-domain.multilayer-subnetworks+json;version=1";

    String INVENTORY_MANAGEMENT_GET_MLSN_TYPE_XML = "application/vnd.net.juniper.space.managed-domain.multilayer-subnetwork+xml;version=1";
    String INVENTORY_MANAGEMENT_GET_MLSN_TYPE_JSON = "application/vnd.net.juniper.space.managed-domain.multilayer-subnetwork+json;version=1";

    String INVENTORY_MANAGEMENT_GET_SW_IDENTITY_TYPE_XML = "application/vnd.net.juniper.space.managed-domain.software-identities+xml;version=1";
    String INVENTORY_MANAGEMENT_GET_SW_IDENTITY_TYPE_JSON = "application/vnd.net.juniper.space.managed-domain.software-identities+json;version=1";

    /**
     * Despite the EQUIPMENTS name, these strings name the equipment-holders collection
     * representation. The routing-engine route returns an Equipments list, and it has its own
     * media types further down.
     */
    String INVENTORY_MANAGEMENT_GET_EQUIPMENTS_TYPE_XML = "application/vnd.net.juniper.space.managed-domain.equipment-holders+xml;version=1";
    String INVENTORY_MANAGEMENT_GET_EQUIPMENTS_TYPE_JSON = "application/vnd.net.juniper.space.managed-domain.equipment-holders+json;version=1";

    /**
     * Version-1 single-holder type, used by getAllEquipmentByEquipmentHolderId; the version-2 pair
     * below differs only in the version parameter.
     */
    String INVENTORY_MANAGEMENT_GET_EQUIPMENT_TYPE_XML = "application/vnd.net.juniper.space.managed-domain.equipment-holder+xml;version=1";
    String INVENTORY_MANAGEMENT_GET_EQUIPMENT_TYPE_JSON = "application/vnd.net.juniper.space.managed-domain.equipment-holder+json;version=1";

    /* EquipmentHolder version-2 type serialized  */
    String INVENTORY_MANAGEMENT_GET_EQUIPMENT_TYPE_XML_V2 = "application/vnd.net.juniper.space.managed-domain.equipment-holder+xml;version=2";
    /**
     * Used only by getAllEquipmentByEquipmentHolderId_V2, whose path is the same as the version-1
     * holder route, so these strings are what set the two routes apart.
     */
    String INVENTORY_MANAGEMENT_GET_EQUIPMENT_TYPE_JSON_V2 = "application/vnd.net.juniper.space.managed-domain.equipment-holder+json;version=2";

    /**
     * Only a single-item routing-options type is defined, because its route returns one
     * JSRoutingOptions object; routing instances below have only a collection type.
     */
    String INVENTORY_MANAGEMENT_GET_ROUTOPTS_TYPE_XML = "application/vnd.net.juniper.space.managed-domain.routing-options+xml;version=1";
    String INVENTORY_MANAGEMENT_GET_ROUTOPTS_TYPE_JSON = "application/vnd.net.juniper.space.managed-domain.routing-options+json;version=1";

    String INVENTORY_MANAGEMENT_GET_ROUTINSTS_TYPE_XML = "application/vnd.net.juniper.space.managed-domain.routing-instances+xml;version=1";
    String INVENTORY_MANAGEMENT_GET_ROUTINSTS_TYPE_JSON = "application/vnd.net.juniper.space.managed-domain.routing-instances+json;version=1";

    String INVENTORY_MANAGEMENT_GET_MES_TYPE_XML = "application/vnd.net.juniper.space.managed-domain.managed-elements+xml;version=1";
    String INVENTORY_MANAGEMENT_GET_MES_TYPE_JSON = "application/vnd.net.juniper.space.managed-domain.managed-elements+json;version=1";

    String INVENTORY_MANAGEMENT_GET_ME_TYPE_XML = "application/vnd.net.juniper.space.managed-domain.managed-element+xml;version=1";
    String INVENTORY_MANAGEMENT_GET_ME_TYPE_JSON = "application/vnd.net.juniper.space.managed-domain.managed-element+json;version=1";

    /* Version-2 Managed Element type serialized */
    String INVENTORY_MANAGEMENT_GET_ME_TYPE_XML_V2 = "application/vnd.net.juniper.space.managed-domain.managed-element+xml;version=2";
    /**
     * Used only by findManagedElementById_v2, which shares its path and HTTP method with the
     * version-1 route, so the version=2 parameter is the only thing that distinguishes the
     * mappings.
     */
    String INVENTORY_MANAGEMENT_GET_ME_TYPE_JSON_V2 = "application/vnd.net.juniper.space.managed-domain.managed-element+json;version=2";

    String INVENTORY_MANAGEMENT_GET_VLANS_TYPE_XML = "application/vnd.net.juniper.space.managed-domain.vlans+xml;version=1";
    String INVENTORY_MANAGEMENT_GET_VLANS_TYPE_JSON = "application/vnd.net.juniper.space.managed-domain.vlans+json;version=1";

    /**
     * These routing-engine types back routes that return Equipments and JSEquipment, so objects of
     * equipment types are written under routing-engine media type names.
     */
    String INVENTORY_MANAGEMENT_GET_ROUTENGINES_TYPE_XML = "application/vnd.net.juniper.space.managed-domain.routing-engines+xml;version=1";
    String INVENTORY_MANAGEMENT_GET_ROUTENGINES_TYPE_JSON = "application/vnd.net.juniper.space.managed-domain.routing-engines+json;version=1";

    String INVENTORY_MANAGEMENT_GET_ROUTENGINE_TYPE_XML = "application/vnd.net.juniper.space.managed-domain.routing-engine+xml;version=1";
    String INVENTORY_MANAGEMENT_GET_ROUTENGINE_TYPE_JSON = "application/vnd.net.juniper.space.managed-domain.routing-engine+json;version=1";

    /**
     * Only one virtual-chassis type exists; it is produced by the route whose method returns a
     * VirtualChassis object.
     */
    String INVENTORY_MANAGEMENT_GET_VCHASSIS_TYPE_XML = "application/vnd.net.juniper.space.managed-domain.virtual-chassis+xml;version=1";
    String INVENTORY_MANAGEMENT_GET_VCHASSIS_TYPE_JSON = "application/vnd.net.juniper.space.managed-domain.virtual-chassis+json;version=1";

    String INVENTORY_MANAGEMENT_GET_COS_SCHEDULARS_TYPE_XML = "application/vnd.net.juniper.space.managed-domain.cos-schedulars+xml;version=1";
    String INVENTORY_MANAGEMENT_GET_COS_SCHEDULARS_TYPE_JSON = "application/vnd.net.juniper.space.managed-domain.cos-schedulars+json;version=1";

    String INVENTORY_MANAGEMENT_GET_COS_SCHEDULAR_TYPE_XML = "application/vnd.net.juniper.space.managed-domain.cos-schedular+xml;version=1";
    String INVENTORY_MANAGEMENT_GET_COS_SCHEDULAR_TYPE_JSON = "application/vnd.net.juniper.space.managed-domain.cos-schedular+json;version=1";

    /**
     * The scheduler-spelled collection type is used by getCosSchedulersCollection, not by
     * getCosSchedulers, which uses the schedular spelling above.
     */
    String INVENTORY_MANAGEMENT_GET_COS_SCHEDULERS_TYPE_XML = "application/vnd.net.juniper.space.managed-domain.cos-schedulers+xml;version=1";
    String INVENTORY_MANAGEMENT_GET_COS_SCHEDULERS_TYPE_JSON = "application/vnd.net.juniper.space.managed-domain.cos-schedulers+json;version=1";

    String INVENTORY_MANAGEMENT_GET_COS_SCHEDULER_TYPE_XML = "application/vnd.net.juniper.space.managed-domain.cos-scheduler+xml;version=1";
    String INVENTORY_MANAGEMENT_GET_COS_SCHEDULER_TYPE_JSON = "application/vnd.net.juniper.space.managed-domain.cos-scheduler+json;version=1";

    /**
     * The collection and item code-point types serve the codepoints routes; the path segment and
     * the media-type token are both spelled codepoints with no hyphen.
     */
    String INVENTORY_MANAGEMENT_GET_CODE_POINTS_TYPE_XML = "application/vnd.net.juniper.space.managed-domain.codepoints+xml;version=1";
    String INVENTORY_MANAGEMENT_GET_CODE_POINTS_TYPE_JSON = "application/vnd.net.juniper.space.managed-domain.codepoints+json;version=1";

    String INVENTORY_MANAGEMENT_GET_CODE_POINT_TYPE_XML = "application/vnd.net.juniper.space.managed-domain.codepoint+xml;version=1";
    String INVENTORY_MANAGEMENT_GET_CODE_POINT_TYPE_JSON = "application/vnd.net.juniper.space.managed-domain.codepoint+json;version=1";

    /**
     * Only a collection type exists for drop profiles, matching the single collection route that
     * returns DropProfiles.
     */
    String INVENTORY_MANAGEMENT_GET_DROP_PROFILES_TYPE_XML = "application/vnd.net.juniper.space.managed-domain.drop-profiles+xml;version=1";
    String INVENTORY_MANAGEMENT_GET_DROP_PROFILES_TYPE_JSON = "application/vnd.net.juniper.space.managed-domain.drop-profiles+json;version=1";

    /**
     * The schedular-maps and scheduler-maps types are separate strings for separate routes
     * returning SchedulerMaps and JSSchedulerMaps respectively.
     */
    String INVENTORY_MANAGEMENT_GET_SCHEDULAR_MAPS_TYPE_XML = "application/vnd.net.juniper.space.managed-domain.cos-schedular-maps+xml;version=1";
    String INVENTORY_MANAGEMENT_GET_SCHEDULAR_MAPS_TYPE_JSON = "application/vnd.net.juniper.space.managed-domain.cos-schedular-maps+json;version=1";

    String INVENTORY_MANAGEMENT_GET_SCHEDULER_MAPS_TYPE_XML = "application/vnd.net.juniper.space.managed-domain.cos-scheduler-maps+xml;version=1";
    String INVENTORY_MANAGEMENT_GET_SCHEDULER_MAPS_TYPE_JSON = "application/vnd.net.juniper.space.managed-domain.cos-scheduler-maps+json;version=1";

    String INVENTORY_MANAGEMENT_GET_BA_CLASSFIERS_TYPE_XML = "application/vnd.net.juniper.space.managed-domain.cos-baclassifiers+xml;version=1";
    String INVENTORY_MANAGEMENT_GET_BA_CLASSFIERS_TYPE_JSON = "application/vnd.net.juniper.space.managed-domain.cos-baclassifiers+json;version=1";

    /**
     * Rewrite rules have only a collection type and a collection route, with no single-item
     * lookup.
     */
    String INVENTORY_MANAGEMENT_GET_REWRITE_RULES_TYPE_XML = "application/vnd.net.juniper.space.managed-domain.cos-rewrite-rules+xml;version=1";
    String INVENTORY_MANAGEMENT_GET_REWRITE_RULES_TYPE_JSON = "application/vnd.net.juniper.space.managed-domain.cos-rewrite-rules+json;version=1";

    /**
     * Collection and item pairs for COS interfaces serve the cos-interfaces routes, where the item
     * route takes a numeric interfaceId.
     */
    String INVENTORY_MANAGEMENT_GET_COS_INTERFACES_TYPE_XML = "application/vnd.net.juniper.space.managed-domain.cos-interfaces+xml;version=1";
    String INVENTORY_MANAGEMENT_GET_COS_INTERFACES_TYPE_JSON = "application/vnd.net.juniper.space.managed-domain.cos-interfaces+json;version=1";

    String INVENTORY_MANAGEMENT_GET_COS_INTERFACE_TYPE_XML = "application/vnd.net.juniper.space.managed-domain.cos-interface+xml;version=1";
    String INVENTORY_MANAGEMENT_GET_COS_INTERFACE_TYPE_JSON = "application/vnd.net.juniper.space.managed-domain.cos-interface+json;version=1";

    /**
     * Collection and item pairs for traffic-control profiles serve the traffic-control-profiles
     * routes, where the item route takes a numeric tcpId.
     */
    String INVENTORY_MANAGEMENT_GET_TRAFFIC_PROFILES_TYPE_XML = "application/vnd.net.juniper.space.managed-domain.traffic-control-profiles+xml;version=1";
    String INVENTORY_MANAGEMENT_GET_TRAFFIC_PROFILES_TYPE_JSON = "application/vnd.net.juniper.space.managed-domain.traffic-control-profiles+json;version=1";

    String INVENTORY_MANAGEMENT_GET_TRAFFIC_PROFILE_TYPE_XML = "application/vnd.net.juniper.space.managed-domain.traffic-control-profile+xml;version=1";
    String INVENTORY_MANAGEMENT_GET_TRAFFIC_PROFILE_TYPE_JSON = "application/vnd.net.juniper.space.managed-domain.traffic-control-profile+json;version=1";

    String INVENTORY_MANAGEMENT_GET_MD_TYPE_JSON = "application/vnd.net.juniper.space.managed-domain+json;version=1";
    String INVENTORY_MANAGEMENT_GET_MD_TYPE_XML = "application/vnd.net.juniper.space.managed-domain+xml;version=1";


    /**
     * Lists all managed elements and takes no parameters; each element's own sub-resources hang
     * off /managed-elements/{id} in the routes below.
     */
    @Path("/managed-elements")
    @GET
    @Produces({INVENTORY_MANAGEMENT_GET_MES_TYPE_XML, INVENTORY_MANAGEMENT_GET_MES_TYPE_JSON})
    @RBAC(type = CRUDEnum.READ, capability = "ViewPhysicalInventory")
    ManagedElements findAllManagedElements();

    @Path("/managed-elements/{id:[0-9]+}")
    @GET
    @Produces({INVENTORY_MANAGEMENT_GET_ME_TYPE_XML, INVENTORY_MANAGEMENT_GET_ME_TYPE_JSON})
    @RBAC(type = CRUDEnum.READ, capability = "ViewPhysicalInventory")
    JSManagedElement findManagedElementById(@PathParam("id") int id);

    @Path("/managed-elements/{id:[0-9]+}")
    @GET
    @Produces({INVENTORY_MANAGEMENT_GET_ME_TYPE_XML_V2, INVENTORY_MANAGEMENT_GET_ME_TYPE_JSON_V2})
    @RBAC(type = CRUDEnum.READ, capability = "ViewPhysicalInventory")
    net.jalnero.jmp.cems.inventoryManager.service.dto.v2.JSManagedElement findManagedElementById_v2(@PathParam("id") int id);

    /**
     * Lists the termination points of one element. The four media types let the same
     * PhysicalTerminationPoints result be written as either the ptps-ref or the me-ptps
     * representation, in XML or JSON, chosen from the Accept header.
     */
    @Path("/managed-elements/{id:[0-9]+}/ptps")
    @GET
    @Produces({INVENTORY_MANAGEMENT_GET_PTPS_REF_TYPE_XML, INVENTORY_MANAGEMENT_GET_PTPS_REF_TYPE_JSON, INVENTORY_MANAGEMENT_GET_MES_PTPS_TYPE_XML, INVENTORY_MANAGEMENT_GET_MES_PTPS_TYPE_JSON})

    @RBAC(type = CRUDEnum.READ, capability = "ViewPhysicalInventory")
    PhysicalTerminationPoints getPtpsByMeId(@PathParam("id") int id);

    /**
     * Unlike getPtpsByMeId, this route is not scoped to an element and returns a different type,
     * AllPhysicalTerminationPoints, under the plain ptps media types.
     */
    @Path("/ptps")
    @GET
    @Produces({INVENTORY_MANAGEMENT_GET_PTPS_TYPE_XML, INVENTORY_MANAGEMENT_GET_PTPS_TYPE_JSON})

    @RBAC(type = CRUDEnum.READ, capability = "ViewPhysicalInventory")
    AllPhysicalTerminationPoints getAllPtps();

    /**
     * Looks up a termination point by its own id alone, with no element id, and returns
     * JSPrimaryPhysicalTerminationPoint. The element-scoped item route below returns
     * JSPhysicalTerminationPoint instead.
     */
    @Path("/ptps/{ptpId:[0-9]+}")
    @GET
    @Produces({INVENTORY_MANAGEMENT_GET_PTP_TYPE_XML, INVENTORY_MANAGEMENT_GET_PTP_TYPE_JSON})
    @RBAC(type = CRUDEnum.READ, capability = "ViewPhysicalInventory")
    JSPrimaryPhysicalTerminationPoint getPtpsById(@PathParam("ptpId") int ptpId);

    @Path("/managed-elements/{id:[0-9]+}/ptps/{ptpId:[0-9]+}")
    @GET
    @Produces({INVENTORY_MANAGEMENT_GET_PTP_REF_TYPE_XML, INVENTORY_MANAGEMENT_GET_PTP_REF_TYPE_JSON, INVENTORY_MANAGEMENT_GET_MES_PTP_TYPE_XML, INVENTORY_MANAGEMENT_GET_MES_PTP_TYPE_JSON})
    @RBAC(type = CRUDEnum.READ, capability = "ViewPhysicalInventory")
    JSPhysicalTerminationPoint getPtpsByPtpId(@PathParam("id") int id, @PathParam("ptpId") int ptpId);

    /**
     * Returns one endpoint object per element rather than a collection, and has no item route
     * beneath it.
     */
    @Path("/managed-elements/{id:[0-9]+}/l2circuit-endpoint")
    @GET
    @Produces({INVENTORY_MANAGEMENT_GET_L2EP_TYPE_XML, INVENTORY_MANAGEMENT_GET_L2EP_TYPE_JSON})

    @RBAC(type = CRUDEnum.READ, capability = "ViewPhysicalInventory")
    JSL2CircuitEndpoint getL2CircuitEndpointByMeId(@PathParam("id") int id);

    /**
     * Collection route for an element's software identities; there is no single-identity lookup.
     */
    @Path("/managed-elements/{id:[0-9]+}/software-identities")
    @GET
    @Produces({INVENTORY_MANAGEMENT_GET_SW_IDENTITY_TYPE_XML, INVENTORY_MANAGEMENT_GET_SW_IDENTITY_TYPE_JSON})
    @RBAC(type = CRUDEnum.READ, capability = "ViewPhysicalInventory")
    SoftwareIdentities getSoftwareIdentitiesByMeId(@PathParam("id") int id);


    /**
     * Collection of multilayer subnetworks for one element; the item route below adds a numeric
     * mlsnId.
     */
    @Path("/managed-elements/{id:[0-9]+}/multilayer-subnetworks")
    @GET
    @Produces({INVENTORY_MANAGEMENT_GET_MLSNS_TYPE_XML, INVENTORY_MANAGEMENT_GET_MLSNS_TYPE_JSON})
    @RBAC(type = CRUDEnum.READ, capability = "ViewPhysicalInventory")
    MultiLayerSubnetworks getMultiLayerSubnetworksByMeId(@PathParam("id") int id);

    /**
     * The mapping does not tie mlsnId to element id; the template only requires both segments to
     * be digits before they reach the method.
     */
    @Path("/managed-elements/{id:[0-9]+}/multilayer-subnetworks/{mlsnId:[0-9]+}")
    @GET
    @Produces({INVENTORY_MANAGEMENT_GET_MLSN_TYPE_XML, INVENTORY_MANAGEMENT_GET_MLSN_TYPE_JSON})
    @RBAC(type = CRUDEnum.READ, capability = "ViewPhysicalInventory")
    JSMultiLayerSubnetwork getMultiLayerSubnetworkByNetworkId(@PathParam("id") int id, @PathParam("mlsnId") int mlsnId);


    /**
     * Collection route for the holders of one element; its single-holder route below exists in two
     * versions on the same path.
     */
    @Path("/managed-elements/{id:[0-9]+}/equipment-holders")
    @GET
    @Produces({INVENTORY_MANAGEMENT_GET_EQUIPMENTS_TYPE_XML, INVENTORY_MANAGEMENT_GET_EQUIPMENTS_TYPE_JSON})
    @RBAC(type = CRUDEnum.READ, capability = "ViewPhysicalInventory")
    EquipmentHolders getAllEquipmentByMeId(@PathParam("id") int id);


    @Path("/managed-elements/{id:[0-9]+}/equipment-holders/{eqId:[0-9]+}")
    @GET
    @Produces({INVENTORY_MANAGEMENT_GET_EQUIPMENT_TYPE_XML, INVENTORY_MANAGEMENT_GET_EQUIPMENT_TYPE_JSON})
    @RBAC(type = CRUDEnum.READ, capability = "ViewPhysicalInventory")
    EqpmntHolder getAllEquipmentByEquipmentHolderId(@PathParam("id") int id, @PathParam("eqId") int eqId);


    /**
     * Equipment holder fetched as version-2 type
     */
    @Path("/managed-elements/{id:[0-9]+}/equipment-holders/{eqId:[0-9]+}")
    @GET
    @Produces({INVENTORY_MANAGEMENT_GET_EQUIPMENT_TYPE_XML_V2, INVENTORY_MANAGEMENT_GET_EQUIPMENT_TYPE_JSON_V2})
    @RBAC(type = CRUDEnum.READ, capability = "ViewPhysicalInventory")
    net.jalnero.jmp.cems.inventoryManager.service.dto.v2.EqpmntHolder getAllEquipmentByEquipmentHolderId_V2(@PathParam("id") int id, @PathParam("eqId") int eqId);


    /**
     * Returns a RoutingInstances collection for one element; no single-instance route exists.
     */
    @Path("/managed-elements/{id:[0-9]+}/routing-instances")
    @GET
    @Produces({INVENTORY_MANAGEMENT_GET_ROUTINSTS_TYPE_XML, INVENTORY_MANAGEMENT_GET_ROUTINSTS_TYPE_JSON})
    @RBAC(type = CRUDEnum.READ, capability = "ViewPhysicalInventory")
    RoutingInstances getRoutingInstancesByMeId(@PathParam("id") int id);


    /**
     * Returns one JSRoutingOptions object per element rather than a list.
     */
    @Path("/managed-elements/{id:[0-9]+}/routing-options")
    @GET
    @Produces({INVENTORY_MANAGEMENT_GET_ROUTOPTS_TYPE_XML, INVENTORY_MANAGEMENT_GET_ROUTOPTS_TYPE_JSON})
    @RBAC(type = CRUDEnum.READ, capability = "ViewPhysicalInventory")
    JSRoutingOptions getRoutingOptionsByMeId(@PathParam("id") int id);

    /**
     * Collection of VLANs for one element, bound to the vlans media types.
     */
    @Path("/managed-elements/{id:[0-9]+}/vlans")
    @GET
    @Produces({INVENTORY_MANAGEMENT_GET_VLANS_TYPE_XML, INVENTORY_MANAGEMENT_GET_VLANS_TYPE_JSON})
    @RBAC(type = CRUDEnum.READ, capability = "ViewPhysicalInventory")
    VLANs getVLANs(@PathParam("id") int id);

    /**
     * Returns an Equipments collection under the routing-engines media types. Single engines are
     * addressed below by serial number, not by a numeric id.
     */
    @Path("/managed-elements/{id:[0-9]+}/routing-engines")
    @GET
    @Produces({INVENTORY_MANAGEMENT_GET_ROUTENGINES_TYPE_XML, INVENTORY_MANAGEMENT_GET_ROUTENGINES_TYPE_JSON})
    @RBAC(type = CRUDEnum.READ, capability = "ViewPhysicalInventory")
    Equipments getRoutingEngines(@PathParam("id") int id);

    /**
     * {serialNo} has no regex, so the JAX-RS default applies: any single non-empty path segment,
     * letters included, matches and arrives as a String. A value containing a slash cannot match
     * because it would span two segments.
     */
    @Path("/managed-elements/{id:[0-9]+}/routing-engines/{serialNo}")
    @GET
    @Produces({INVENTORY_MANAGEMENT_GET_ROUTENGINE_TYPE_XML, INVENTORY_MANAGEMENT_GET_ROUTENGINE_TYPE_JSON})
    @RBAC(type = CRUDEnum.READ, capability = "ViewPhysicalInventory")
    JSEquipment getRoutingEnginesByEngineId(@PathParam("id") int id, @PathParam("serialNo") String serialNo);

    /**
     * Despite the is prefix, this returns a VirtualChassis object rather than a boolean, so the
     * response is a serialized representation like every other route.
     */
    @Path("/managed-elements/{id:[0-9]+}/virtual-chassis")
    @GET
    @Produces({INVENTORY_MANAGEMENT_GET_VCHASSIS_TYPE_XML, INVENTORY_MANAGEMENT_GET_VCHASSIS_TYPE_JSON})
    @RBAC(type = CRUDEnum.READ, capability = "ViewPhysicalInventory")
    VirtualChassis isVirtualChassis(@PathParam("id") int id);

    /**
     * cos-schedulars and cos-schedulers are separate URIs with separate methods. This one yields
     * Schedulers, while getCosSchedulersCollection yields JSSchedulers, so renaming either path
     * changes which representation clients reach.
     */
    @Path("/managed-elements/{id:[0-9]+}/cos-schedulars")
    @GET
    @Produces({INVENTORY_MANAGEMENT_GET_COS_SCHEDULARS_TYPE_XML, INVENTORY_MANAGEMENT_GET_COS_SCHEDULARS_TYPE_JSON})
    @RBAC(type = CRUDEnum.READ, capability = "ViewPhysicalInventory")
    Schedulers getCosSchedulers(@PathParam("id") int id);

    /**
     * Collection route under the scheduler spelling, returning JSSchedulers with the
     * cos-schedulers media types.
     */
    @Path("/managed-elements/{id:[0-9]+}/cos-schedulers")
    @GET
    @Produces({INVENTORY_MANAGEMENT_GET_COS_SCHEDULERS_TYPE_XML, INVENTORY_MANAGEMENT_GET_COS_SCHEDULERS_TYPE_JSON})
    @RBAC(type = CRUDEnum.READ, capability = "ViewPhysicalInventory")
    JSSchedulers getCosSchedulersCollection(@PathParam("id") int id);

    /**
     * Item route under the schedular spelling, returning JSScheduler. The pairing is crossed
     * relative to the collections: the schedular collection returns Schedulers, and the
     * scheduler-spelled item route returns Scheduler.
     */
    @Path("/managed-elements/{id:[0-9]+}/cos-schedulars/{schedularId:[0-9]+}")
    @GET
    @Produces({INVENTORY_MANAGEMENT_GET_COS_SCHEDULAR_TYPE_XML, INVENTORY_MANAGEMENT_GET_COS_SCHEDULAR_TYPE_JSON})
    @RBAC(type = CRUDEnum.READ, capability = "ViewPhysicalInventory")
    JSScheduler getCosSchedulerById(@PathParam("id") int id, @PathParam("schedularId") int schedularId);

    @Path("/managed-elements/{id:[0-9]+}/cos-schedulers/{schedulerId:[0-9]+}")
    @GET
    @Produces({INVENTORY_MANAGEMENT_GET_COS_SCHEDULER_TYPE_XML, INVENTORY_MANAGEMENT_GET_COS_SCHEDULER_TYPE_JSON})
    @RBAC(type = CRUDEnum.READ, capability = "ViewPhysicalInventory")
    Scheduler getJSCosSchedulerById(@PathParam("id") int id, @PathParam("schedulerId") int schedulerId);

    /**
     * Collection of code-point alias types for one element, returned as CodePointAliasTypes.
     */
    @Path("/managed-elements/{id:[0-9]+}/codepoints")
    @GET
    @Produces({INVENTORY_MANAGEMENT_GET_CODE_POINTS_TYPE_XML, INVENTORY_MANAGEMENT_GET_CODE_POINTS_TYPE_JSON})
    @RBAC(type = CRUDEnum.READ, capability = "ViewPhysicalInventory")
    CodePointAliasTypes getCosCodePointAliasTypes(@PathParam("id") int id);

    /**
     * Single code-point alias type by numeric codePointId within an element, returned as
     * JSCodePointAliasType.
     */
    @Path("/managed-elements/{id:[0-9]+}/codepoints/{codePointId:[0-9]+}")
    @GET
    @Produces({INVENTORY_MANAGEMENT_GET_CODE_POINT_TYPE_XML, INVENTORY_MANAGEMENT_GET_CODE_POINT_TYPE_JSON})
    @RBAC(type = CRUDEnum.READ, capability = "ViewPhysicalInventory")
    JSCodePointAliasType getCosCodePointAliasTypeById(@PathParam("id") int id, @PathParam("codePointId") int codePointId);

    /**
     * Only a collection route exists for drop profiles.
     */
    @Path("/managed-elements/{id:[0-9]+}/drop-profiles")
    @GET
    @Produces({INVENTORY_MANAGEMENT_GET_DROP_PROFILES_TYPE_XML, INVENTORY_MANAGEMENT_GET_DROP_PROFILES_TYPE_JSON})
    @RBAC(type = CRUDEnum.READ, capability = "ViewPhysicalInventory")
    DropProfiles getCosDropProfiles(@PathParam("id") int id);

    /**
     * Maps under the schedular spelling return SchedulerMaps, while the scheduler-spelled route
     * below returns JSSchedulerMaps; the two are distinct URIs and types.
     */
    @Path("/managed-elements/{id:[0-9]+}/cos-schedular-maps")
    @GET
    @Produces({INVENTORY_MANAGEMENT_GET_SCHEDULAR_MAPS_TYPE_XML, INVENTORY_MANAGEMENT_GET_SCHEDULAR_MAPS_TYPE_JSON})
    @RBAC(type = CRUDEnum.READ, capability = "ViewPhysicalInventory")
    SchedulerMaps getCosSchedulerMaps(@PathParam("id") int id);

    /**
     * Scheduler-spelled maps route, returning JSSchedulerMaps with the cos-scheduler-maps media
     * types.
     */
    @Path("/managed-elements/{id:[0-9]+}/cos-scheduler-maps")
    @GET
    @Produces({INVENTORY_MANAGEMENT_GET_SCHEDULER_MAPS_TYPE_XML, INVENTORY_MANAGEMENT_GET_SCHEDULER_MAPS_TYPE_JSON})
    @RBAC(type = CRUDEnum.READ, capability = "ViewPhysicalInventory")
    JSSchedulerMaps getJSCosSchedulerMaps(@PathParam("id") int id);

    /**
     * Collection of classifiers for one element; there is no item route.
     */
    @Path("/managed-elements/{id:[0-9]+}/cos-baclassifiers")
    @GET
    @Produces({INVENTORY_MANAGEMENT_GET_BA_CLASSFIERS_TYPE_XML, INVENTORY_MANAGEMENT_GET_BA_CLASSFIERS_TYPE_JSON})
    @RBAC(type = CRUDEnum.READ, capability = "ViewPhysicalInventory")
    BAClassifiers getCosBAClassifiers(@PathParam("id") int id);

    /**
     * Collection of rewrite rules for one element; there is no item route.
     */
    @Path("/managed-elements/{id:[0-9]+}/cos-rewrite-rules")
    @GET
    @Produces({INVENTORY_MANAGEMENT_GET_REWRITE_RULES_TYPE_XML, INVENTORY_MANAGEMENT_GET_REWRITE_RULES_TYPE_JSON})
    @RBAC(type = CRUDEnum.READ, capability = "ViewPhysicalInventory")
    RewriteRules getCosRewriteRules(@PathParam("id") int id);

    /**
     * Collection of COS interfaces for one element; the item route below adds a numeric
     * interfaceId.
     */
    @Path("/managed-elements/{id:[0-9]+}/cos-interfaces")
    @GET
    @Produces({INVENTORY_MANAGEMENT_GET_COS_INTERFACES_TYPE_XML, INVENTORY_MANAGEMENT_GET_COS_INTERFACES_TYPE_JSON})
    @RBAC(type = CRUDEnum.READ, capability = "ViewPhysicalInventory")
    CosInterfaces getCosInterfaces(@PathParam("id") int id);

    /**
     * Both the element id and interfaceId must be digits and must fit in int, or conversion fails
     * before the method is called.
     */
    @Path("/managed-elements/{id:[0-9]+}/cos-interfaces/{interfaceId:[0-9]+}")
    @GET
    @Produces({INVENTORY_MANAGEMENT_GET_COS_INTERFACE_TYPE_XML, INVENTORY_MANAGEMENT_GET_COS_INTERFACE_TYPE_JSON})
    @RBAC(type = CRUDEnum.READ, capability = "ViewPhysicalInventory")
    JSCosInterface getCosInterfaceById(@PathParam("id") int id, @PathParam("interfaceId") int interfaceId);

    /**
     * Collection of traffic-control profiles for one element; the item route below adds a numeric
     * tcpId.
     */
    @Path("/managed-elements/{id:[0-9]+}/traffic-control-profiles")
    @GET
    @Produces({INVENTORY_MANAGEMENT_GET_TRAFFIC_PROFILES_TYPE_XML, INVENTORY_MANAGEMENT_GET_TRAFFIC_PROFILES_TYPE_JSON})
    @RBAC(type = CRUDEnum.READ, capability = "ViewPhysicalInventory")
    TrafficControlProfiles getCosTrafficControlProfiles(@PathParam("id") int id);

    /**
     * Single traffic-control profile by element id and tcpId, returned as JSTrafficControlProfile.
     */
    @Path("/managed-elements/{id:[0-9]+}/traffic-control-profiles/{tcpId:[0-9]+}")
    @GET
    @Produces({INVENTORY_MANAGEMENT_GET_TRAFFIC_PROFILE_TYPE_XML, INVENTORY_MANAGEMENT_GET_TRAFFIC_PROFILE_TYPE_JSON})
    @RBAC(type = CRUDEnum.READ, capability = "ViewPhysicalInventory")
    JSTrafficControlProfile getCosTrafficControlProfileById(@PathParam("id") int id, @PathParam("tcpId") int tcpId);


    @Path("/")
    @GET
    @Produces({INVENTORY_MANAGEMENT_GET_MD_TYPE_XML, INVENTORY_MANAGEMENT_GET_MD_TYPE_JSON})
    @RBAC(type = CRUDEnum.READ, capability = "DefaultRead")
    JSInventoryManagerSVC getRoot();

}
