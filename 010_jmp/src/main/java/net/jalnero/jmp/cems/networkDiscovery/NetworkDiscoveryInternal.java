/*
 * Extends the read queries of NetworkDiscoveryDataAccessor with operations that change stored
 * discovery data. These cover creating and updating discovery instances, persisting and removing
 * devices and links of each kind, tracking data collection and data processing status, and
 * clearing tables. Further methods resolve device IP addresses from interface, MAC, BGP, OSPF and
 * MPLS identifiers. Writes take an ApiContext, while instance reads take a tenant id instead. The
 * filter methods take a list of device id strings and return a list of IP address strings.
 */
package net.jalnero.jmp.cems.networkDiscovery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.ApiContext;

public interface NetworkDiscoveryInternal extends NetworkDiscoveryDataAccessor {
    
    /**
     * Both instance lookups are scoped by tenant id and declare InstanceNotFoundException apart
     * from Exception, so a caller can catch the not-found case on its own.
     */
    public InstanceTO getInstanceTOForJobId(int jobId, long tenantId) throws InstanceNotFoundException, Exception;

    public InstanceTO getInstanceTOForInstanceId(int instanceId, long tenantId) throws InstanceNotFoundException, Exception ;
    
    /**
     * Returns an InstanceTO, unlike persistUpdatedInstanceTO, which returns nothing.
     */
    public InstanceTO persistNewInstanceTO(InstanceTO instanceTO,ApiContext apiContext) throws Exception;
    
    /**
     * Declares only these two checked exceptions, so an implementation cannot throw a generic
     * checked Exception here and must wrap any other checked failure.
     */
    public void persistUpdatedInstanceTO(InstanceTO instanceTO,ApiContext apiContext) throws InstanceStatusUpdateException,InstanceNotFoundException;
    
    public boolean persistDeviceTO(DeviceTO device, ApiContext apiContext) throws Exception;
    
    public boolean removeDeviceTO(DeviceTO device, ApiContext apiContext) throws Exception;
    
    public boolean processAndPersistEndPointDeviceTOs(ApiContext apiContext) throws Exception;
    
    public boolean persistLinkTO(LinkTO linkTO, ApiContext apiContext) throws Exception;
    
    public boolean persistBgpPeerageLinkTO(BGPPeerageLinkTO bgpPeerageLinkTO, ApiContext apiContext) throws Exception;
    
    public boolean persistOspfAdjacencyLinkTO(OSPFAdjacencyLinkTO ospfAdjacencyLinkTO, ApiContext apiContext) throws Exception;
    
    public boolean persistSubnetLinkTO(SubnetLinkTO subnetLinkTO, ApiContext apiContext) throws Exception;
    
    public boolean persistRouteLinkTO(RouteLinkTO routeLinkTO, ApiContext apiContext) throws Exception;
    
    public DataCollectionStatusTO getDataCollectionStatusTO(String deviceManagementIp) throws Exception;
    
    /**
     * Returns a DataCollectionActionEnum rather than a boolean, so the caller gets an action value
     * back from each status write.
     */
    public DataCollectionActionEnum persistDataCollectionStatusTO(DataCollectionStatusTO deviceDataCollectionStatusTO) throws Exception;
    
    public void cleanupNwdInstanceTable() throws Exception;
    
    /**
     * The two status-table cleanups take a cause string, while cleanupNwdInstanceTable takes none.
     */
    public void cleanupNwdDataCollectionStatusTable(String cleanup_cause) throws Exception;
    
    public void cleanupNwdDataProcessingStatusTable(String cleanup_cause) throws Exception;

    public boolean clearAllDiscoveredData() throws Exception;
    
    public boolean removeLinkTO(LinkTO linkTo,  ApiContext apiContext)  throws Exception ;
    
    /**
     * Removes links by a collection of integer ids, unlike removeLinkTO, which takes a LinkTO.
     */
    public void removeLinkTOs(Collection<Integer> oldKnownLinks, ApiContext apiContext) throws Exception;
    
    public void testInternalDataLoading() throws Exception;
    
    public void processLinks() throws Exception;
    
    public void removeOrphanLinks(ApiContext apiContext) throws Exception;
    
    public void removeStaleLinks(ApiContext apiContext) throws Exception;
    
    public void removeStaleOneToManyLinks(ApiContext apiContext) throws Exception;
    
    /**
     * Data processing status is keyed by job id, and the create, remove and lookup methods all
     * return an int.
     */
    public int createDataProcessingStatus(int jobId) throws Exception;
    
    public int removeDataProcessingStatus(int jobId) throws Exception;
    
    public int getDataProcessingInstanceId() throws Exception;
    
    public void deleteAllEndPointDevices(ApiContext apiContext) throws Exception;
    
    /**
     * Uses the same four keys as the getBasicInfoDeviceTOBy lookups inherited from
     * NetworkDiscoveryDataAccessor.
     */
    public DeviceTO getDeviceTOByManagementIpAddress(String managementIpAddress) throws Exception;
    public DeviceTO getDeviceTOByPrimaryPhysAddress(String primaryPhysAddress) throws Exception;
    public DeviceTO getDeviceTOById(int deviceId) throws Exception;
    public DeviceTO getDeviceTOByDeviceIdentifier(String deviceIdentifier) throws Exception;
    
    /**
     * Returns a list, so the caller must handle zero or several management addresses for one input
     * address.
     */
    public ArrayList<String> getDeviceManagementIpAddressesByAnyIpAddress(String anyIpAddress) throws Exception;    
    public String  getDeviceIpAddressByDot3adAggActorSystemId(String dot3adAggActorSystemID) throws Exception;    
    public String  getDeviceIpAddressByDot1dBaseBridgeAddress(String dot1dBasePortMacAddress) throws Exception;  
    /**
     * Each filter in this group takes device id strings and returns IP address strings. MPLS has
     * two such filters, getMPLSEnabledDeviceIpAddresses and getDeviceIpAddressesWithMPLS.
     */
    public ArrayList<String> getDeviceIpAddressesWithLLDPNeighbors(ArrayList<String> deviceIdList) throws Exception;   
    public ArrayList<String> getDeviceIpAddressesWithLinkAggregators(ArrayList<String> deviceIdList) throws Exception;    
    public ArrayList<String> getDeviceIpAddressesWithSpanningTreeBridge(ArrayList<String> deviceIdList) throws Exception;   
    public ArrayList<String> getDeviceIpAddressesWithForwardingAddresses(ArrayList<String> deviceIdList) throws Exception;
    public ArrayList<String> getDeviceIpAddressesWithBGP(ArrayList<String> deviceIdList) throws Exception;
    public ArrayList<String> getDeviceIpAddressesByBGPIdentifier(int asNumber, String bgpLocalIdentifier) throws Exception;
    public ArrayList<String> getDeviceIpAddressesByBGPPeerLocalAddr(int asNumber, String bgpPeerLocalAddr) throws Exception; 
    public ArrayList<String> getDeviceIpAddressesWithOSPF(ArrayList<String> deviceIdList) throws Exception;
    public ArrayList<String> getMPLSEnabledDeviceIpAddresses(ArrayList<String> deviceIdList) throws Exception;
    /**
     * Overloaded: this form narrows by an int area id, whereas the OSPF area queries in
     * NetworkDiscoveryDataAccessor take area ids as strings.
     */
    public ArrayList<String> getDeviceIpAddressesByOSPFRouterId(int areaId, String ospfRouterId) throws Exception;
    public ArrayList<String> getDeviceIpAddressesByOSPFRouterId(String ospfRouterId) throws Exception;
    public int getDeviceIdByAnyPhysAddress(String anyPhysAddress) throws Exception;
        
    public String getIpAddressFromArp(String ipAddress) throws Exception;
    
   public Collection<String> getAllDeviceManagementIpAddresses() throws Exception;
   public ArrayList<String> getDeviceIpAddressesWithIpCidrRoutes(ArrayList<String> deviceIdList) throws Exception;
   public void deleteAllFreePorts(ApiContext apiContext) throws Exception;    
   public boolean processAndPersistFreePortTOs(ApiContext apiContext) throws Exception; 
   public boolean persistMplsLspLinkTO(MplsLspLinkTO mplsLspLinkTO, ApiContext apiContext) throws Exception;
   public ArrayList<String> getDeviceIpAddressesWithMPLS(ArrayList<String> deviceIdList)throws Exception;
   public ArrayList<String> getDeviceIpAddressesForMplsRouterId(String mplsRouterId) throws Exception;
   public int getInterfaceForRemoteInterfaceIpAddress(String ipAddress, String remInterfaceIpaddress)throws Exception;
   public ArrayList<DeviceTO> getDeviceTOByInterfaceIPAddress(String interfaceIpAddress) throws Exception;
   
   /**
    * Declares no exception, so any checked failure inside must be handled there or rethrown
    * unchecked.
    */
   public List<Integer> cleanupNwdInstanceJobIdReferences(List<Integer> nwdTenantJobs);
}
