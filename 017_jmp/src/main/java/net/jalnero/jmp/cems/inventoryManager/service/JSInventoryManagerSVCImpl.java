/*
 * Serves read-only REST views of the managed-domain inventory by looking up the inventory, QoS and
 * layer-2 circuit managers, copying their domain objects into DTOs with DtoCopier, and wrapping
 * lists in collection DTOs. Nearly every endpoint first resolves the managed element through me,
 * so an unknown element id answers 404 before any sub-resource is queried. Sub-resources are
 * fetched by one of three keys: the managed-element id, the device id from findDeviceIdByMeId
 * (VLANs, routing engines, virtual chassis), or the logical device UUID (most QoS lists).
 * Single-item lookups scan the full list for the wanted id and report not found when nothing
 * matches. URIs are built by appending ids to the MES and PTPS prefixes.
 */
package net.jalnero.jmp.cems.inventoryManager.service;

import java.security.Principal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.ws.rs.Path;
import javax.ws.rs.core.Response;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cems.inventory.Equipment;
import net.jalnero.jmp.cems.inventory.EquipmentHolder;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.inventory.ManagedElement;
import net.jalnero.jmp.cems.inventory.MultiLayerSubnetwork;
import net.jalnero.jmp.cems.inventory.PhysicalTerminationPoint;
import net.jalnero.jmp.cems.inventory.RoutingOptions;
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
import net.jalnero.jmp.cems.l2Circuit.L2CircuitObjectManager;
import net.jalnero.jmp.cems.qos.QosObjectManager;
import net.jalnero.jmp.cmp.systemService.domain.DomainCache;
import net.jalnero.jmp.cmp.systemService.security.JmpPrincipal;
import net.jalnero.jmp.metadata.UniqueExternalID;
import net.jalnero.jmp.parsers.common.UriContext;
import net.jalnero.jmp.websvc.common.DtoCopier;
import net.jalnero.jmp.websvc.common.RestServiceRoot;

import org.jboss.resteasy.spi.ResteasyProviderFactory;

/**
 * The managed-domain REST service: the inventory of the managed elements (InventoryManagerEJB), their class-of-service
 * objects (QosObjectManagerEJB) and layer-2 circuit end points (L2CircuitObjectManagerEJB).
 */
@Path("/space/managed-domain")
@XmlRootElement(name = "managed-domain")
public class JSInventoryManagerSVCImpl extends RestServiceRoot implements JSInventoryManagerSVC {
    /**
     * Prefix with a trailing slash so an id can be appended directly, as in MES + 7 giving
     * ".../managed-elements/7".
     */
    private static final String MES = "/api/space/managed-domain/managed-elements/";
    private static final String PTPS = "/api/space/managed-domain/ptps/";


    /**
     * Exposed as an XML attribute of the root resource; the trailing slash is cut so the link
     * names the collection itself, e.g. "/api/space/managed-domain/managed-elements".
     */
    @XmlAttribute(name = "managed-elements")
    public String getManagedElements() {
        return MES.substring(0, MES.length() - 1);
    }

    @XmlAttribute(name = "ptps")
    public String getPtps() {
        return PTPS.substring(0, PTPS.length() - 1);
    }

    /**
     * Looked up again on each call, so no manager reference is kept in the service's state.
     */
    private InventoryManager inventory() {
        return locateEJB(InventoryManager.class, "InventoryManagerEJB", "InventoryManager");
    }

    private QosObjectManager qos() {
        return locateEJB(QosObjectManager.class, "QosObjectManagerEJB", "QosObjectManager");
    }

    /**
     * Shared existence check: most endpoints call this first, some only for its side effect, so an
     * unknown element id ends in not found before the sub-resource query runs.
     */
    private ManagedElement me(int id) {
        return found(inventory().findManagedElementById(id), "Managed element " + id);
    }

    /**
     * Answers 404 Not Found through throwWebApplicationException; callers that go on to return
     * null rely on this not returning normally.
     */
    private void notFound(String what) {
        throwWebApplicationException(Response.Status.NOT_FOUND, what + " not found");
    }

    /**
     * Copies each item into the given DTO type, keeping input order; a null collection gives an
     * empty list rather than null.
     */
    private static <E> List<E> convert(Collection<?> items, Class<E> type) {
        List<E> list = new ArrayList<E>();
        if (items != null) {
            for (Object item : items) {
                list.add(DtoCopier.copy(item, type));
            }
        }
        return list;
    }

    /** The one item of the converted list whose id is the given one. */
    private <E> E byId(Collection<?> items, int id, Class<E> type, String what) {
        // Every item is copied before its id is compared; the first match in iteration order wins,
        // so with duplicate ids the earlier item is returned.
        if (items != null) {
            for (Object item : items) {
                E dto = DtoCopier.copy(item, type);
                Object key = id(item);
                // The boxed int id is compared with equals, so a match needs getId to return an
                // Integer of the same value; a Long 5 does not match 5.
                if (key != null && key.equals(id)) {
                    return dto;
                }
            }
        }
        // Reached when the collection is null, empty, or holds no matching id; the message reads
        // e.g. "Scheduler 12 not found".
        notFound(what + " " + id);
        return null;
    }

    /**
     * Reads the id reflectively because the QoS items have no shared type here; a missing getId
     * method or any failure in the call gives null, and such an item never matches.
     */
    private static Object id(Object item) {
        try {
            return item.getClass().getMethod("getId").invoke(item);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public JSInventoryManagerSVC getRoot() {
        return this;
    }

    @Override
    public ManagedElements findAllManagedElements() {
        List<JSManagedElement> list = new ArrayList<JSManagedElement>();
        // Each DTO gets its URI from the element's id, e.g. id 7 gives ".../managed-elements/7".
        for (ManagedElement me : inventory().findAllManagedElements()) {
            JSManagedElement dto = DtoCopier.copy(me, JSManagedElement.class);
            dto.setUri(MES + me.getId());
            list.add(dto);
        }
        return DtoCopier.collection(ManagedElements.class, list);
    }

    @Override
    public JSManagedElement findManagedElementById(int id) {
        return DtoCopier.copy(me(id), JSManagedElement.class);
    }

    @Override
    public net.jalnero.jmp.cems.inventoryManager.service.dto.v2.JSManagedElement findManagedElementById_v2(int id) {
        // The v2 DTO is the v1 copy plus the element's device id, which DtoCopier does not fill on
        // its own.
        ManagedElement me = me(id);
        net.jalnero.jmp.cems.inventoryManager.service.dto.v2.JSManagedElement dto =
                DtoCopier.copy(me, net.jalnero.jmp.cems.inventoryManager.service.dto.v2.JSManagedElement.class);
        dto.setDeviceId(me.getCmpDeviceId());
        return dto;
    }

    /**
     * Builds a PTP view nested under its element: the URI is ".../managed-elements/7/ptps/31"
     * while the link points to the flat ".../ptps/31", and a small reference carries the element's
     * id, link and IP address.
     */
    private JSPhysicalTerminationPoint ptp(PhysicalTerminationPoint p, ManagedElement me) {
        JSPhysicalTerminationPoint dto = DtoCopier.copy(p, JSPhysicalTerminationPoint.class);
        dto.setUri(MES + me.getId() + "/ptps/" + p.getId());
        dto.setLink(PTPS + p.getId());
        JSPhysicalTerminationPoint.ManagedElementDTO ref = new JSPhysicalTerminationPoint.ManagedElementDTO();
        ref.setId(me.getId());
        ref.setLink(MES + me.getId());
        ref.setIpAddr(me.getIpAddr());
        dto.setMe(ref);
        return dto;
    }

    @Override
    public PhysicalTerminationPoints getPtpsByMeId(int id) {
        // The element is fetched first, both for the 404 check and to fill each PTP's element
        // reference.
        ManagedElement me = me(id);
        List<JSPhysicalTerminationPoint> list = new ArrayList<JSPhysicalTerminationPoint>();
        for (PhysicalTerminationPoint p : inventory().getPtpsByMeId(id)) {
            list.add(ptp(p, me));
        }
        return DtoCopier.collection(PhysicalTerminationPoints.class, list);
    }

    /**
     * Flat PTP view; the element reference is added only when the PTP has a device and an element
     * is found for that device id, otherwise the DTO has no element.
     */
    private JSPrimaryPhysicalTerminationPoint primary(PhysicalTerminationPoint p) {
        JSPrimaryPhysicalTerminationPoint dto = DtoCopier.copy(p, JSPrimaryPhysicalTerminationPoint.class);
        dto.setUri(PTPS + p.getId());
        if (p.getDeviceDO() != null) {
            ManagedElement me = inventory().findManagedElementByDeviceId(p.getDeviceDO().getId());
            if (me != null) {
                JSPrimaryPhysicalTerminationPoint.ManagedElementObj ref = new JSPrimaryPhysicalTerminationPoint.ManagedElementObj();
                ref.setId(me.getId());
                ref.setLink(MES + me.getId());
                ref.setIpAddr(me.getIpAddr());
                dto.setMe(ref);
            }
        }
        return dto;
    }

    @Override
    public AllPhysicalTerminationPoints getAllPtps() {
        List<JSPrimaryPhysicalTerminationPoint> list = new ArrayList<JSPrimaryPhysicalTerminationPoint>();
        List<PhysicalTerminationPoint> all = inventory().getAllptps();
        // the manager answers null where it has none
        for (PhysicalTerminationPoint p : all == null ? new ArrayList<PhysicalTerminationPoint>() : all) {
            // Listing entries carry only the URI; unlike getPtpsById they do not go through
            // primary, so no element lookup is made per PTP.
            JSPrimaryPhysicalTerminationPoint dto = DtoCopier.copy(p, JSPrimaryPhysicalTerminationPoint.class);
            dto.setUri(PTPS + p.getId());
            list.add(dto);
        }
        return DtoCopier.collection(AllPhysicalTerminationPoints.class, list);
    }

    @Override
    public JSPrimaryPhysicalTerminationPoint getPtpsById(int ptpId) {
        PhysicalTerminationPoint p = inventory().getPtpById(ptpId);
        // A missing PTP answers 404 here, so primary is reached only with a PTP.
        if (p == null) {
            notFound("Physical termination point " + ptpId);
        }
        return primary(p);
    }

    @Override
    public JSPhysicalTerminationPoint getPtpsByPtpId(int id, int ptpId) {
        ManagedElement me = me(id);
        // The manager takes ids as strings in a list together with the element id; only the first
        // result is used.
        Collection<PhysicalTerminationPoint> found = inventory().getPtpsById(Collections.singletonList(String.valueOf(ptpId)), id);
        if (found == null || found.isEmpty()) {
            notFound("Physical termination point " + ptpId + " of managed element " + id);
        }
        return ptp(found.iterator().next(), me);
    }

    @Override
    public JSL2CircuitEndpoint getL2CircuitEndpointByMeId(int id) {
        // Called only for the 404 check on the element id; the endpoint itself is then fetched
        // from the layer-2 circuit manager.
        me(id);
        L2CircuitObjectManager l2 = locateEJB(L2CircuitObjectManager.class, "L2CircuitObjectManagerEJB", "L2CircuitObjectManager");
        Object endpoint = l2.getL2CircuitEndpointByMeId(id);
        if (endpoint == null) {
            notFound("Layer-2 circuit end point of managed element " + id);
        }
        return DtoCopier.copy(endpoint, JSL2CircuitEndpoint.class);
    }

    @Override
    public SoftwareIdentities getSoftwareIdentitiesByMeId(int id) {
        me(id);
        return DtoCopier.collection(SoftwareIdentities.class,
                convert(inventory().getSoftwareIdentitiesByMeId(id), SoftwareIdentities.SoftwareIdentity.class));
    }

    /**
     * The URI nests the subnetwork under the element, e.g. element 7 and subnetwork 3 give
     * ".../managed-elements/7/multilayer-subnetworks/3".
     */
    private JSMultiLayerSubnetwork mlsn(MultiLayerSubnetwork m, int meId) {
        JSMultiLayerSubnetwork dto = DtoCopier.copy(m, JSMultiLayerSubnetwork.class);
        dto.setUri(MES + meId + "/multilayer-subnetworks/" + m.getId());
        return dto;
    }

    @Override
    public MultiLayerSubnetworks getMultiLayerSubnetworksByMeId(int id) {
        me(id);
        List<JSMultiLayerSubnetwork> list = new ArrayList<JSMultiLayerSubnetwork>();
        for (MultiLayerSubnetwork m : inventory().getMultiLayerSubnetworksByMeId(id)) {
            list.add(mlsn(m, id));
        }
        return DtoCopier.collection(MultiLayerSubnetworks.class, list);
    }

    @Override
    public JSMultiLayerSubnetwork getMultiLayerSubnetworkByNetworkId(int id, int mlsnId) {
        me(id);
        // Scans the element's subnetworks for the id; there is no single-item query, and the first
        // match wins.
        for (MultiLayerSubnetwork m : inventory().getMultiLayerSubnetworksByMeId(id)) {
            if (m.getId() == mlsnId) {
                return mlsn(m, id);
            }
        }
        notFound("Multilayer subnetwork " + mlsnId + " of managed element " + id);
        return null;
    }

    /**
     * The DTO's serial number, model, part number, version and description are taken from the
     * installed values, overwriting whatever DtoCopier copied under those names; null equipment
     * maps to null.
     */
    private static JSEquipment equipment(Equipment e) {
        if (e == null) {
            return null;
        }
        JSEquipment dto = DtoCopier.copy(e, JSEquipment.class);
        dto.setSerialNumber(e.getInstalledSerialNumber());
        dto.setModel(e.getInstalledModel());
        dto.setPartNumber(e.getInstalledPartNumber());
        dto.setVersion(e.getInstalledVersion());
        dto.setDescription(e.getInstalledDescription());
        return dto;
    }

    /**
     * Generic over the DTO type so the v1 and v2 holder views share the URI and equipment mapping.
     */
    private static <H extends EqpmntHolder> H holder(EquipmentHolder h, int meId, Class<H> type) {
        H dto = DtoCopier.copy(h, type);
        dto.setUri(MES + meId + "/equipment-holders/" + h.getId());
        dto.setEquipment(equipment(h.getExpectedOrInstalledEquipment()));
        return dto;
    }

    /**
     * The request's own ApiContext, which the inventory filters the holders by: its caller, and the domain the request
     * names, else the caller's working domain, else the Global domain (as WebSvcUtils.logResponse takes it).
     */
    private static ApiContext api() {
        // Outside a request with a UriContext a fresh ApiContext is used, which then only gets the
        // domain fallback below.
        UriContext uriContext = ResteasyProviderFactory.getContextData(UriContext.class);
        ApiContext api = uriContext == null ? new ApiContext() : uriContext.getApiContext();
        Integer current = api.getDomainCtx().getCurrentDomainId();
        // A missing, zero or negative domain id counts as unset and is replaced by the caller's
        // working domain when the caller is a JmpPrincipal with one, else by the Global domain id.
        if (current == null || current <= 0) {
            Principal caller = api.getAuthCtx() == null ? null : api.getAuthCtx().getUserPrincipal();
            api.getDomainCtx().setCurrentDomainId(caller instanceof JmpPrincipal && ((JmpPrincipal) caller).getWorkingDomain() != null
                    ? ((JmpPrincipal) caller).getWorkingDomain().getId() : DomainCache.getGlobalDomainId());
        }
        return api;
    }

    /** Each holder followed by the holders it contains, at any depth. */
    private static void addHolders(Collection<EquipmentHolder> holders, int meId, List<EqpmntHolder> list) {
        if (holders != null) {
            for (EquipmentHolder h : holders) {
                list.add(holder(h, meId, EqpmntHolder.class));
                addHolders(h.getContainedEquipment(), meId, list);
            }
        }
    }

    @Override
    public EquipmentHolders getAllEquipmentByMeId(int id) {
        me(id);
        List<EqpmntHolder> list = new ArrayList<EqpmntHolder>();
        // The holder tree is fetched with the request's ApiContext and flattened, so nested
        // holders appear as peers in the response.
        addHolders(inventory().getAllEquipmentByMeId_v2(id, api()), id, list);
        return DtoCopier.collection(EquipmentHolders.class, list);
    }

    /** The holder of the given id in the holders or anywhere within them, else null. */
    private static EquipmentHolder find(Collection<EquipmentHolder> holders, int eqId) {
        if (holders != null) {
            for (EquipmentHolder h : holders) {
                EquipmentHolder found = h.getId() == eqId ? h : find(h.getContainedEquipment(), eqId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Shared by the v1 and v2 holder endpoints: checks the element, searches the whole holder
     * tree, and answers 404 when the id is absent.
     */
    private EquipmentHolder equipmentHolder(int id, int eqId) {
        me(id);
        EquipmentHolder found = find(inventory().getAllEquipmentByMeId_v2(id, api()), eqId);
        if (found == null) {
            notFound("Equipment holder " + eqId + " of managed element " + id);
        }
        return found;
    }

    @Override
    public EqpmntHolder getAllEquipmentByEquipmentHolderId(int id, int eqId) {
        return holder(equipmentHolder(id, eqId), id, EqpmntHolder.class);
    }

    @Override
    public net.jalnero.jmp.cems.inventoryManager.service.dto.v2.EqpmntHolder getAllEquipmentByEquipmentHolderId_V2(int id, int eqId) {
        EquipmentHolder h = equipmentHolder(id, eqId);
        net.jalnero.jmp.cems.inventoryManager.service.dto.v2.EqpmntHolder dto =
                holder(h, id, net.jalnero.jmp.cems.inventoryManager.service.dto.v2.EqpmntHolder.class);
        // Only direct children are added as contained holders; deeper levels are not included in
        // this view.
        List<net.jalnero.jmp.cems.inventoryManager.service.dto.v2.EqpmntHolder> contained =
                new ArrayList<net.jalnero.jmp.cems.inventoryManager.service.dto.v2.EqpmntHolder>();
        if (h.getContainedEquipment() != null) {
            for (EquipmentHolder c : h.getContainedEquipment()) {
                contained.add(holder(c, id, net.jalnero.jmp.cems.inventoryManager.service.dto.v2.EqpmntHolder.class));
            }
        }
        dto.setContainedEquipmentHolders(contained);
        return dto;
    }

    @Override
    public RoutingInstances getRoutingInstancesByMeId(int id) {
        me(id);
        return DtoCopier.collection(RoutingInstances.class,
                convert(inventory().getRoutingInstancesByMeId(id), RoutingInstances.RoutingInstance.class));
    }

    @Override
    public JSRoutingOptions getRoutingOptionsByMeId(int id) {
        me(id);
        RoutingOptions options = inventory().getRoutingOptionsByMeId(id);
        // A null result answers 404 rather than returning an empty DTO.
        if (options == null) {
            notFound("Routing options of managed element " + id);
        }
        return DtoCopier.copy(options, JSRoutingOptions.class);
    }

    /**
     * Resolves the device id behind an element: the element check runs first, then a null device
     * id answers 404 before the int is unboxed.
     */
    private int deviceId(int meId) {
        me(meId);
        Integer deviceId = inventory().findDeviceIdByMeId(meId);
        if (deviceId == null) {
            notFound("Device of managed element " + meId);
        }
        return deviceId;
    }

    @Override
    public VLANs getVLANs(int id) {
        return DtoCopier.collection(VLANs.class, convert(inventory().getVLANs(deviceId(id)), VLANs.VLAN.class));
    }

    @Override
    public Equipments getRoutingEngines(int id) {
        List<JSEquipment> list = new ArrayList<JSEquipment>();
        // The manager takes the device id as a string.
        List<Equipment> engines = inventory().getRoutingEngines(String.valueOf(deviceId(id)));
        if (engines != null) {
            for (Equipment e : engines) {
                JSEquipment dto = equipment(e);
                // Routing engines have no id of their own here, so the URI ends in the installed
                // serial number, which is also the key getRoutingEnginesByEngineId matches.
                dto.setUri(MES + id + "/routing-engines/" + e.getInstalledSerialNumber());
                list.add(dto);
            }
        }
        return DtoCopier.collection(Equipments.class, list);
    }

    @Override
    public JSEquipment getRoutingEnginesByEngineId(int id, String serialNo) {
        List<Equipment> engines = inventory().getRoutingEngines(String.valueOf(deviceId(id)));
        if (engines != null) {
            for (Equipment e : engines) {
                // Exact, case-sensitive match on the installed serial number; the first engine
                // that matches is returned.
                if (serialNo.equals(e.getInstalledSerialNumber())) {
                    return equipment(e);
                }
            }
        }
        notFound("Routing engine " + serialNo + " of managed element " + id);
        return null;
    }

    @Override
    public VirtualChassis isVirtualChassis(int id) {
        VirtualChassis chassis = new VirtualChassis();
        // The manager's answer is turned into its string form for the DTO's chassis field.
        chassis.setChassis(String.valueOf(inventory().isVirtualChassis(String.valueOf(deviceId(id)))));
        return chassis;
    }

    /**
     * Logical device UUID that keys the QoS lists below; me still gives 404 for an unknown
     * element.
     */
    private UniqueExternalID device(int meId) {
        return me(meId).getCmpLogicalDeviceUUID();
    }

    @Override
    public Schedulers getCosSchedulers(int id) {
        // Schedulers and CoS interfaces are keyed by element id, so these endpoints call me for
        // the 404 check; the UUID-keyed lists get it through device.
        me(id);
        return DtoCopier.collection(Schedulers.class, convert(qos().getCosSchedulersByMeId(id), Schedulers.Scheduler.class));
    }

    @Override
    public JSSchedulers getCosSchedulersCollection(int id) {
        me(id);
        return DtoCopier.collection(JSSchedulers.class, convert(qos().getCosSchedulersByMeId(id), JSSchedulers.Scheduler.class));
    }

    @Override
    public JSScheduler getCosSchedulerById(int id, int schedularId) {
        me(id);
        return byId(qos().getCosSchedulersByMeId(id), schedularId, JSScheduler.class, "Scheduler");
    }

    @Override
    public Scheduler getJSCosSchedulerById(int id, int schedulerId) {
        me(id);
        return byId(qos().getCosSchedulersByMeId(id), schedulerId, Scheduler.class, "Scheduler");
    }

    @Override
    public CodePointAliasTypes getCosCodePointAliasTypes(int id) {
        return DtoCopier.collection(CodePointAliasTypes.class,
                convert(qos().getCosCodePointAliasTypesByDeviceUuid(device(id)), CodePointAliasTypes.CodePointAliasType.class));
    }

    @Override
    public JSCodePointAliasType getCosCodePointAliasTypeById(int id, int codePointId) {
        return byId(qos().getCosCodePointAliasTypesByDeviceUuid(device(id)), codePointId, JSCodePointAliasType.class, "Code point");
    }

    @Override
    public DropProfiles getCosDropProfiles(int id) {
        return DtoCopier.collection(DropProfiles.class,
                convert(qos().getCosDropProfilesByDeviceUuid(device(id)), DropProfiles.DropProfile.class));
    }

    @Override
    public SchedulerMaps getCosSchedulerMaps(int id) {
        return DtoCopier.collection(SchedulerMaps.class,
                convert(qos().getCosSchedulerMapsByDeviceUuid(device(id)), SchedulerMaps.SchedulerMap.class));
    }

    @Override
    public JSSchedulerMaps getJSCosSchedulerMaps(int id) {
        return DtoCopier.collection(JSSchedulerMaps.class,
                convert(qos().getCosSchedulerMapsByDeviceUuid(device(id)), JSSchedulerMaps.SchedulerMap.class));
    }

    @Override
    public BAClassifiers getCosBAClassifiers(int id) {
        return DtoCopier.collection(BAClassifiers.class,
                convert(qos().getCosBAClassifiersByDeviceUuid(device(id)), BAClassifiers.BAClassifier.class));
    }

    @Override
    public RewriteRules getCosRewriteRules(int id) {
        return DtoCopier.collection(RewriteRules.class,
                convert(qos().getCosRewriteRulesByDeviceUuid(device(id)), RewriteRules.RewriteRule.class));
    }

    @Override
    public CosInterfaces getCosInterfaces(int id) {
        me(id);
        return DtoCopier.collection(CosInterfaces.class, convert(qos().getCosInterfacesByMeId(id), CosInterfaces.CosInterface.class));
    }

    @Override
    public JSCosInterface getCosInterfaceById(int id, int interfaceId) {
        me(id);
        return byId(qos().getCosInterfacesByMeId(id), interfaceId, JSCosInterface.class, "Interface");
    }

    @Override
    public TrafficControlProfiles getCosTrafficControlProfiles(int id) {
        return DtoCopier.collection(TrafficControlProfiles.class,
                convert(qos().getCosTrafficControlProfilesByDeviceUuid(device(id)), TrafficControlProfiles.TrafficControlProfile.class));
    }

    @Override
    public JSTrafficControlProfile getCosTrafficControlProfileById(int id, int tcpId) {
        return byId(qos().getCosTrafficControlProfilesByDeviceUuid(device(id)), tcpId, JSTrafficControlProfile.class,
                "Traffic control profile");
    }
}
