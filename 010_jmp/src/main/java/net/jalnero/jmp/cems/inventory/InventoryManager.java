/*
 * Declares the remote EJB business contract for network inventory: managed elements, physical and
 * connection termination points, equipment, routing instances and policies, VLANs, zones,
 * top-of-rack switches and their groups, inventory export jobs and raw device XML. Implementers
 * also take on the methods of JobManagerCallerInterface3, ReportDataManagerInterface and
 * AssignDomainCallbackItf. Most lookups are keyed either by managed-element id or by device id,
 * and findDeviceIdByMeId and findManagedElementByDeviceId cross between the two. Filtered
 * overloads add string lists for type, name, status and sometimes role, plus an includeChildren
 * flag, while the shorter overload of the same name omits them. Paged calls take a PagingContext,
 * but only some wrap their answer in a PagingResult.
 */
package net.jalnero.jmp.cems.inventory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.Remote;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.ContextUIEnum;
import net.jalnero.jmp.cems.resourceModel.Policy;
import net.jalnero.jmp.cems.resourceModel.PolicyRule;
import net.jalnero.jmp.cems.resourceModel.SecurityServicePolicy;
import net.jalnero.jmp.cems.resourceModel.topology.TP_ServiceAccessPoint;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.reportManager.reportData.ReportDataManagerInterface;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainCallbackItf;
import net.jalnero.jmp.cmp.systemService.elabel.ElectroniclabelMOMetaDataEntityMO;
import net.jalnero.jmp.exception.JMPException;

@Remote
public interface InventoryManager
        extends JobManagerCallerInterface3, ReportDataManagerInterface, AssignDomainCallbackItf {

    /**
     * Ties the given managed element to a device id and returns a boxed Integer, rather than the
     * int ids that the find methods below take.
     */
    public Integer createManagedElement(ManagedElement me, int deviceId);

    /**
     * The throws clause names plain Exception, so callers must catch or declare Exception itself,
     * as with the other paged device-list calls below.
     */
    public PagingResult<DeviceLogicalInterfaceDO> getAllCtpsForReport(PagingContext pagingContext) throws Exception;

    public Collection<ManagedElement> findAllManagedElements();

    /**
     * Takes a role name and returns only ids, not ManagedElement objects, so a caller needing the
     * details has to follow up with a lookup such as findManagedElementById.
     */
    public Collection<Integer> findAllManagedElementsForRoleDiscovery(String roleName);

    public ManagedElement findManagedElementById(int id);

    public ManagedElement findManagedElementByDeviceId(int deviceId);

    public ManagedElement findManagedElementByName(String me);

    public boolean isManagedElementValid(int meId);

    /**
     * Writes termination points under a managed-element id, while deletePtps takes a device id
     * instead; findDeviceIdByMeId maps from the one to the other.
     */
    public void setPtpsByMeId(java.util.Collection<PhysicalTerminationPoint> terminations, int meId);

    public void deletePtps(Integer deviceId);

    public Collection<PhysicalTerminationPoint> getPtpsByMeId(int meId);

    public Collection<PhysicalTerminationPoint> getPtpsByDeviceId(int deviceId);

    public Collection<PhysicalTerminationPoint> getPtpsByTorId(int torId, boolean includeTrunks);

    /**
     * Each filter is a list of strings for one attribute (type, name, status, role), and
     * includeChildren is the only boolean; the single-argument overload above carries none of
     * these.
     */
    public Collection<PhysicalTerminationPoint> getPtpsByMeId(int meId, List<String> typeFilters,
                                                              List<String> nameFilters, List<String> statusFilters, List<String> roleFilters, boolean includeChildren);

    public Collection<PhysicalTerminationPoint> getPtpsByMeIdForRoleDiscovery(int meId);

    /**
     * Unlike the filtered getPtpsByMeId, this filtered form has no includeChildren flag.
     */
    public Collection<PhysicalTerminationPoint> getPtpsByMeIdForRoleDiscovery(int meId, List<String> typeFilters,
                                                                              List<String> nameFilters, List<String> statusFilters, List<String> roleFilters);

    /**
     * Ids come in as strings together with a managed-element id, whereas getPtpById and
     * getPhysicalTerminationPointById take a single numeric id.
     */
    public Collection<PhysicalTerminationPoint> getPtpsById(Collection<String> ptpIds, int meId);

    /**
     * This filtered form takes type, name and status lists but, unlike getPtpsByMeId, no role
     * list.
     */
    public Collection<PhysicalTerminationPoint> getPtpsById(Collection<String> ptpIds, int meId, List<String> typeFilters,
                                                            List<String> nameFilters, List<String> statusFilters, boolean includeChildren);

    public Collection<SoftwareIdentity> getSoftwareIdentitiesByDeviceId(int deviceId);

    public Collection<SoftwareIdentity> getSoftwareIdentitiesByMeId(int meId);

    public void setMultiLayerSubnetworksByMeId(java.util.Collection<MultiLayerSubnetwork> subnetworks, int meId);

    public Collection<MultiLayerSubnetwork> getMultiLayerSubnetworksByMeId(int meId);

    public Collection<EquipmentHolder> getAllEquipmentByMeId_v2(int meId, ApiContext apiContext);

    @Deprecated
    public Collection<EquipmentHolder> getAllEquipmentByMeId(int meId);

    public Collection<EquipmentHolder> getAllEquipmentByMeId_v2(int meId, String componentClass, ApiContext apiContext);

    @Deprecated
    public Collection<EquipmentHolder> getAllEquipmentByMeId(int meId, String componentClass);

    public Collection<EquipmentHolder> getAllEquipmentByDeviceId_v2(int deviceId, ApiContext apiContext);

    @Deprecated
    public Collection<EquipmentHolder> getAllEquipmentByDeviceId(int deviceId);

    /**
     * Starts from an equipment-holder id and, unlike the methods above, has neither an ApiContext
     * nor a deprecated twin.
     */
    public Collection<EquipmentHolder> getAllEquipmentByEquipmentHolderId(int equipmentHolderId);

    public Collection<DeviceInterfaceStatusDO> getDevicePhysicalInterfaceStatus(int deviceId);

    /**
     * Device ids arrive here as strings, though most single-device lookups in this interface take
     * an int deviceId, so int ids must be turned into strings before the call.
     */
    public PagingResult<DeviceInterfaceStatusDO> getPtpsForDeviceIdList(
            PagingContext pagingContext, List<String> deviceIds) throws Exception;

    public PagingResult<DeviceInterfaceStatusDO> getPtpsForDeviceIdListOrderFromUI(
            PagingContext pagingContext, List<String> deviceIds) throws Exception;

    public PagingResult<DeviceInterfaceStatusDO> getPtpsForDeviceMemberMapWithNameORFilter(
            PagingContext pagingContext, Map<String, java.util.List<Integer>> memberMap,
            Collection<String> nameFilters) throws Exception;

    public PagingResult<DeviceLogicalInterfaceDO> getAllCtpsForDeviceList(
            PagingContext pagingContext, List<String> deviceIds) throws Exception;

    public PagingResult<DeviceLogicalInterfaceDO> getAllCtpsForAPtp(
            PagingContext pagingContext, String name) throws Exception;

    /**
     * Though they take a PagingContext, this method and the overloads below return a plain List
     * and declare no checked exception, unlike the PagingResult calls above.
     */
    public List<ConnectionTerminationPoint> getAllCtpsForDeviceId(PagingContext pagingContext,
                                                                  String selectedDeviceId);

    public List<ConnectionTerminationPoint> getAllCtpsForDeviceId(PagingContext pagingContext,
                                                                  String selectedDeviceId, List<String> typeFilters, List<String> nameFilters, List<String> statusFilters);

    public List<ConnectionTerminationPoint> getAllCtpsForDeviceIdList(PagingContext pagingContext, List<String> selectedDeviceIds);

    public List<ConnectionTerminationPoint> getAllCtpsForDeviceIdList(PagingContext pagingContext, List<String> selectedDeviceIds, List<String> typeFilters, List<String> nameFilters, List<String> statusFilters);

    public ConnectionTerminationPoint getConnectionTerminationPointById(int uuid);

    /**
     * Looks a CTP up by a device id string and a name rather than by its numeric id.
     */
    public ConnectionTerminationPoint getConnectionTerminationPoint(String selectedDeviceId, String name);

    public List<ConnectionTerminationPoint> getConnectionTerminationPointByIds(List<Integer> ids);

    /**
     * The set methods take only a device id, while the matching persist methods also take an
     * ApiContextInterface; final on the persist parameters binds nothing for implementers, since
     * final on an interface method's parameters does not carry over to overriding methods.
     */
    public void setDevicePhysicalInterfaceStatusByDeviceId(int deviceId, DeviceInterfaceStatusDO deviceIntDO);

    public void setDevicePhysicalInterfaceLinkStatusByDeviceId(int deviceId, DeviceInterfaceStatusDO deviceIntDO);

    public void persistDevicePhysicalInterfaceStatusByDeviceId(ApiContextInterface apiContext, final int deviceId,
                                                               final DeviceInterfaceStatusDO deviceIntDO);

    public void persistDevicePhysicalInterfaceLinkStatusByDeviceId(ApiContextInterface apiContext,
                                                                   final int deviceId, final DeviceInterfaceStatusDO deviceLinkIntDO);

    public Collection<RoutingInstance> getRoutingInstancesByDeviceId(int deviceId);

    /**
     * Returns strings rather than RoutingInstance objects, limited to one instance type;
     * getRoutingInstancesForDevices returns the objects grouped in a map keyed by String.
     */
    public Collection<String> getAllDistinctRoutingInstancesForDevices(List<String> deviceIds,
                                                                       RoutingInstance.InstanceTypes instanceType);

    public Collection<RoutingInstance> getRoutingInstancesByMeId(int meId);

    public Collection<RoutingInstance> getAllRoutingInstances();

    public RoutingInstance getRoutingInstanceById(int id);

    public Collection<Policy> getPoliciesByRoutingInstance(int id);
    public Collection<PolicyRule> getPolicyRulesByRoutingInstance(int id);

    public PolicyRule getPolicyRuleByStaticeRouteId(int id);

    public SecurityServicePolicy getSecurityPolicyById(int id);

    /**
     * System is written with its full package, so it cannot be taken for java.lang.System or any
     * other System in scope.
     */
    public net.jalnero.jmp.cems.resourceModel.System getSystemBySecurityPolicyId(int id);

    /**
     * Zone is written with its resourceModel package, unlike the unqualified Zone in
     * getAllZonesForDevice below.
     */
    public net.jalnero.jmp.cems.resourceModel.Zone getSrcElementBySecurityServicePolicy(int id);
    public net.jalnero.jmp.cems.resourceModel.Zone getDestElementBySecurityServicePolicy(int id);

    public Collection<Policy> getPoliciesByDevice(int id);
    public Policy getRoutingPolicyByPolicyRule(int id);

    public SecurityServicePolicy getSecurityPolicyByPolicyRule(int id);

    /**
     * The only policy lookup here that declares JMPException, so only its callers must handle that
     * checked exception.
     */
    public PolicyRule getSecurityPolicyRule(int id) throws JMPException;

    public String getAddressBookBlobByName(String name);

    public Collection<PolicyRule> getPolicyRulesBySecurityPolicy(int pid);

    public RoutingOptions getRoutingOptionsByDeviceId(int deviceId);

    public RoutingOptions getRoutingOptionsByMeId(int meId);

    public Collection<VLAN> getVLANs(int deviceId);

    /**
     * includeBlob is the only extra input over getVLANs(int); getVLANsWithFamily instead narrows
     * by a family string and a list of port strings.
     */
    public Collection<VLAN> getVLANs(int deviceId, boolean includeBlob);
    public Collection<VLAN> getVLANsWithFamily(int deviceId, String family, List<String> ports);

    public void cleanAllVLANs();

    public Collection<DeviceFabric> getAllDeviceFabrics(int vcId);

    public List<Equipment> getRoutingEngines(String nodeName);

    public boolean isVirtualChassis(String name);

    public List<PICData> getPTPHostingPICType(List<PICData> picData);

    /**
     * These three migration calls take and return nothing, so any outcome shows only through side
     * effects or exceptions.
     */
    public void migrateEquipmentDeviceId();

    public void migrateTor();

    public void migratePTPCTP();

    public List<Equipment> getAllDeviceFPCs(String deviceName);

    public List<Equipment> getAllChildEquipments(int id);

    public List<Integer> getAllChildEquipmentIds(int equipId);

    /**
     * Returns a primitive int, so no null result is possible.
     */
    public int getEquipmentId(int phyDeviceId, String chassisId);

    /**
     * Results are grouped per device id as a map from Integer to equipment lists; names and
     * includeChassis are further inputs to the selection.
     */
    public Map<Integer, List<Equipment>> getAllDeviceEquipments(Collection<Integer> deviceIds,
                                                                Collection<String> names, boolean includeChassis);

    public Equipment getEquipmentById(int equipId);

    /**
     * deviceIds is a raw ArrayList, so any element type compiles.
     */
    public JobInfoTO executeExportDeviceInventory(ArrayList deviceIds, String strUserName, ScheduleContext sContext);

    public JobInfoTO exportInventoryWithGUIDetail(Collection<InventoryExportResult> exportResults, String fileName,
                                                  ScheduleContext scheduleContext);

    public JobInfoTO postExportInventoryWithGUIDetailProcess(ScheduleContext scheduleContext);

    /**
     * Export calls return a JobInfoTO, while this method is keyed by an int job id and hands back
     * the exported data as raw bytes.
     */
    public byte[] getExportInventoryData(int jobId);

    public List<PhysicalTerminationPoint> getAllTerminationPoints(final List<String> deviceIds);

    public PhysicalTerminationPoint getPhysicalTerminationPointById(final int ptpId);

    public List<PhysicalTerminationPoint> getPhysicalTerminationPointByIds(final List<Integer> ids);

    public Collection<String> getAllDistinctCTPNames(List<String> selectedDeviceIds);

    public Map<String, Collection<PhysicalTerminationPoint>> getAllPTPsForDeviceListWithNameFilter(Collection<String> deviceIds, Collection<String> filters);

    /**
     * Maps a managed-element id to a device id, the reverse direction of
     * findManagedElementByDeviceId.
     */
    public Integer findDeviceIdByMeId(int meId);

    /**
     * getAllptps and getPtpById follow the getPtpsByMeId pattern: the filtered overload adds
     * filter lists and includeChildren, though getPtpById's filtered form has no role list.
     */
    public List<PhysicalTerminationPoint> getAllptps();

    public List<PhysicalTerminationPoint> getAllptps(List<String> typeFilters, List<String> nameFilters,
                                                     List<String> statusFilters, List<String> roleFilters, boolean includeChildren);

    public PhysicalTerminationPoint getPtpById(Integer ptpid);

    public PhysicalTerminationPoint getPtpById(Integer ptpid, List<String> typeFilters, List<String> nameFilters,
                                               List<String> statusFilters, boolean includeChildren);

    public List<Zone> getAllZonesForDevice(Integer deviceId);

    public Map<String, List<Zone>> getAllZonesForDevices(Collection<String> deviceIds);

    public Collection<String> getAllDistinctZonesForDevices(Collection<String> deviceIds);

    public Collection<Tor> getTorsByDeviceId(int deviceId);

    public Collection<Tor> getTorsByTgId(int tgId);

    public Collection<TorGroup> getAllTorGroups(PagingContext pagingContext);

    public Collection<TorGroup> getTorGroupsByDeviceId(int deviceId, PagingContext pc);

    public Collection<TorGroup> getTorGroupsByDeviceId(int deviceId);

    /**
     * Returns a Collection even though it takes a single group id.
     */
    public Collection<TorGroup> getTorGroupById(int tgId);

    /**
     * Of the two getTorsByDeviceId overloads, the int-only one returns a plain Collection, while
     * this paged one returns a PagingResult and declares JMPException.
     */
    public PagingResult<Tor> getTorsByDeviceId(int deviceId, PagingContext pc) throws JMPException;

    /**
     * Declared without public, which changes nothing because interface methods are implicitly
     * public; the same holds for the two PhysicalInventoryModule methods below.
     */
    Map<String, Collection<PhysicalTerminationPoint>> getLacpBundlesWithPTP(int deviceId);

    public Collection<DeviceDO> getDevicesRequirePolling();

    public int getPollingDeviceCount();

    /**
     * Raw List return, so the element type is not checked at compile time.
     */
    public List getAllUniqueSerialNumbers();

    public List<Integer> getAllDeviceIdsBySerialNumber(String serialNumber);

    public String getPartNumberBySerialNumber(String serialNumber);

    /**
     * isDirectCall is an extra flag that only this XML getter takes; getInterfaceXmlData takes
     * just the device id, and getDeviceInventoryXmlData adds an xpath string.
     */
    public String getConfigurationXmlData(int cmpDeviceId, boolean isDirectCall);

    public String getInterfaceXmlData(int cmpDeviceId);

    public String getDeviceInventoryXmlData(int cmpDeviceId, String xpath);

    public Map<String, List<RoutingInstance>> getRoutingInstancesForDevices(List<String> deviceIds, RoutingInstance.InstanceTypes instanceType);

    public void generateDeviceInitData(String deviceAddress);

    public List<Integer> cleanupJobInstanceReference(List<Integer> jobInstaneIds, ArchiveInfoMO archiveInfoMO);

    /**
     * Adding and removing peers take a PTP name with a managed-element id, while getPtpPeers takes
     * a numeric PTP id and a filterBegin string.
     */
    public void setPtpPeers(Collection<TP_ServiceAccessPoint> peers, String ptpName, int meId);

    public Collection<TP_ServiceAccessPoint> getPtpPeers(int ptpId, String filterBegin);

    public void removePtpPeers(Collection<TP_ServiceAccessPoint> peers, String ptpName, int meId);

    public String getConfigSyncTimeFromME(int meOid);

    public void cleanAllRoutingInstance();

    /**
     * Maps each object id to a String for the given context type; getMatchingContextIds below also
     * works from maps of ids to names.
     */
    public java.util.Map<Integer, String> getContext(List<Integer> objectIds, ContextUIEnum contextType);

    public boolean hasAssociatedInterfaces(int  me_oid);

    public String getChildInterfacesNameExpression(int ptp_oid);

    public HashMap<DeviceInventoryXMLType, String> getDeviceXmlMap(int cmpDeviceId);

    public List<Integer> getDeviceIdByInterfaceIpAddress(List<InterfaceIpAddress> allInterfaceIpAddress);

    public List<ElectroniclabelMOMetaDataEntityMO> getElabelMetaData(int deviceId);

    public HashMap<String,String> getComponentPathStatusMapForDevice(Integer oid);

    public String getInterfaceStatus(int ptpOid, String jsonObject);

    Collection<PhysicalInventoryModule> getAllPhysicalInventoryModulesThroughNativeSQL(PagingContext pc);

    Collection<PhysicalInventoryModule> getAllPhysicalInventoryModules(PagingContext pc);

    /**
     * Both overloads return ArrayList, take HashMap rather than List and Map, and declare
     * JMPException; one starts from a single int context and a namePattern, the other from a map
     * of context ids to names.
     */
    public ArrayList<Integer> getMatchingContextIds(int inContext, HashMap<Integer, String> resourcesIdNamePair, String namePattern) throws JMPException;

    public ArrayList<Integer> getMatchingContextIds(HashMap<Integer, String> inContextIdNamePair, HashMap<Integer, String> resourcesIdNamePair) throws JMPException;

    public Collection<Long> getAllVCIDByDeviceIds(Collection<Integer> deviceIds);

    public List<TCPData> getPTPHostingTCPType(List<TCPData> listTCPData);

    public DeviceConfigSizeMO getDeviceConfigSize(int deviceId);

    /**
     * The time of the last configuration sync of the device, by its id.
     */
    public String getConfigSyncTime(String name);

    public List<ConnectionTerminationPoint> getAllConnectionTerminationPoints(List<String> deviceIds);

    public List<ConnectionTerminationPoint> getAllCtps();

    public ConnectionTerminationPoint getCtpById(Integer ctpId);

    /**
     * Fills the top-of-rack switch from one row (id, name, node type, serial number, group name).
     */
    public boolean populateTor(Tor tor, Object[] objects);

    /** Those of the given devices that are virtual chassis. */
    public List<Integer> getAllVirtualDeviceIds(List<Integer> deviceIds);

    /**
     * All CTPs, a page at a time (scroll context of the paging context).
     */
    public net.jalnero.jmp.PagingResult<ConnectionTerminationPoint> getCtps(net.jalnero.jmp.PagingContext ctx);
}
