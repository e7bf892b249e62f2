/*
 * Declares read queries over discovered network data: devices, end-point devices, free switch
 * ports, links and subnets, BGP and OSPF routing structure, MPLS paths, and per-device interfaces,
 * ARP entries, software packages and spanning-tree state. Single-key methods return one transfer
 * object and set queries return collections. Several set queries come in pairs, where the second
 * overload takes a PagingContext and returns a PagingResult so the data can be read page by page.
 * Every method declares throws Exception, so each caller must catch or rethrow it.
 */
package net.jalnero.jmp.cems.networkDiscovery;

import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;

/**
 * NetworkDiscoveryInternal extends this interface, so any implementation of that interface must
 * also implement every query here.
 */
public interface NetworkDiscoveryDataAccessor {    
    /**
     * Four lookups of one DeviceTO, each keyed by a different device identifier.
     * NetworkDiscoveryInternal declares getDeviceTOBy counterparts with the same four keys, so a
     * change of key type here should be mirrored there.
     */
    public DeviceTO getBasicInfoDeviceTOByManagementIpAddress(String managementIpAddress) throws Exception;
    public DeviceTO getBasicInfoDeviceTOByPrimaryPhysAddress(String primaryPhysAddress) throws Exception;
    public DeviceTO getBasicInfoDeviceTOById(int deviceId) throws Exception;
    public DeviceTO getBasicInfoDeviceTOByDeviceIdentifier(String deviceIdentifier) throws Exception;
    
    /**
     * The raw List gives no element type, so callers must cast each element to whatever the
     * implementation puts in it; the same holds for getSwitchFreePortsByPlatform.
     */
    public List getNetworkingDevicesCountByProductModels() throws Exception;

    public Collection<DeviceTO> getNetworkingDevicesBasicInfoDeviceTOs() throws Exception;
    /**
     * Paged overload of the query above: the PagingContext selects the page and the PagingResult
     * carries it. End-point devices, free ports and links follow the same pair pattern.
     */
    public PagingResult<DeviceTO> getNetworkingDevicesBasicInfoDeviceTOs(PagingContext pagingContext)throws Exception;
    public Collection<SubnetTO> getNetworkingDevicesSubnets() throws Exception;
    
    public Collection<EndPointDeviceTO> getEndPointDeviceTOs() throws Exception;
    public PagingResult <EndPointDeviceTO> getEndPointDeviceTOs(PagingContext pagingContext) throws Exception;
    public EndPointDeviceTO getEndPointDeviceTOById(int deviceId) throws Exception;
    public EndPointDeviceTO getEndPointDeviceTOByPhysAddress(String physAddress) throws Exception;
    
    public Collection<FreePortTO> getSwitchFreePortTOs() throws Exception;
    public PagingResult<FreePortTO> getSwitchFreePortTOs(PagingContext pagingContext) throws Exception;
    /**
     * The single int argument is named ifIndex, so the free port is looked up by interface index.
     */
    public FreePortTO getSwitchFreePortTOByInterfaceId(int ifIndex) throws Exception;
    public List getSwitchFreePortsByPlatform() throws Exception;
    
    public Collection<LinkTO> getLinkTOs() throws Exception;
    public PagingResult<LinkTO> getLinkTOs(PagingContext pagingContext) throws Exception;
    public LinkTO getLinkTOById(int linkId) throws Exception;
    public Collection<LinkTO> getInterSubnetPhysicalLinkTOs() throws Exception;
    /**
     * The subnet is passed as an address string, unlike the inter-subnet query above, which takes
     * no filter.
     */
    public Collection<LinkTO> getIntraSubnetPhysicalLinkTOs(String subnetAddr) throws Exception;
    /**
     * Takes the whole LinkTO rather than an id, so the caller must already hold the link.
     */
    public boolean isEndPointLink(LinkTO linkTO) throws Exception;
    
    /**
     * In these routing queries BGP autonomous system numbers are ints while OSPF area ids are
     * strings. Several area queries also take an AS number, so an area is named within an AS
     * there.
     */
    public Collection<Integer> getASNumbers() throws Exception;
    public Collection<String> getBGPRouters(int asNumber) throws Exception;
    public Collection<String> getOSPFAreasInBGPAS(int asNumber) throws Exception;
    public Collection<String> getRoutersInOSPFArea(int asNumber, String areaId) throws Exception;
    public Collection<String> getOSPFAreaBorderRouters(int asNumber) throws Exception;
    public Collection<DeviceTO> getBasicDeviceTOsForDiscoveredDevices() throws Exception;
    public Collection<DeviceTO> getBasicDeviceTOsForDiscoveredDevicesInBGPAS(int asNumber) throws Exception;
    public Collection<DeviceTO> getBasicDeviceTOsForDiscoveredDevicesInsideOSPFAreaInBGPAS(int asNumber, String areaId) throws Exception;
    /**
     * The iBGP and eBGP variants have identical signatures; both take the AS number whose peerings
     * are queried.
     */
    public Collection<DeviceTO> getBasicDeviceTOsForRoutersIniBGPPeeringsWithBGPAS(int asNumber) throws Exception;
    public Collection<DeviceTO> getBasicDeviceTOsForRoutersIneBGPPeeringsWithBGPAS(int asNumber) throws Exception;
    public Collection<DeviceTO> getBasicDeviceTOsForDiscoveredSwitches() throws Exception;
    public Collection<DeviceTO> getBasicDeviceTOsForDiscoveredRouters() throws Exception;
    public Collection<DeviceTO> getBasicDeviceTOsForDiscoveredNonNetworkingDevices() throws Exception ;
    public Collection<String> getSubnetAddressesForDiscoveredDevices() throws Exception;
    public Collection<DeviceTO> getBasicDeviceTOsForDevicesInSubnet(String subnetIpAddr) throws Exception;
    public Collection<DeviceTO> getBasicDeviceTOsForDiscoveredJuniperDevices() throws Exception;
    public DeviceTO getBasicDeviceTOForIpAddress(String ipAddress) throws Exception;
    public Collection<OSPFAdjacencyLinkTO> getAllOSPFAdjacencyLinkTOs() throws Exception;
    public Collection<OSPFAdjacencyLinkTO> getOSPFAdjacencyLinkTOsForIpAddress(String ipAddress) throws Exception;
    public Collection<OSPFAdjacencyLinkTO> getOSPFAdjacencyLinkTOsInOSPFArea(String areaId) throws Exception;
    public Collection<OSPFAdjacencyLinkTO> getOSPFAdjacencyLinkTOsInBGPASAndOSPFArea(int asNumber, String areaId) throws Exception;
    public Collection<BGPPeerageLinkTO> getAllBGPPeerageLinkTOs() throws Exception;
    public Collection<BGPPeerageLinkTO> getBGPPeerageLinkTOsForIpAddress(String ipAddress) throws Exception;
    public Collection<BGPPeerageLinkTO> getBGPPeerageLinkTOsInBGPAS(int asNumber) throws Exception;
    public Collection<BGPPeerageLinkTO> getBGPPeerageLinkTOsWithOneEndInBGPAS(int asNumber) throws Exception;
    /**
     * Argument order is source AS first, then destination AS.
     */
    public Collection<BGPPeerageLinkTO> getBGPPeerageLinkTOsBetweenBGPASs(int source_asNumber, int dest_asNumber) throws Exception;
    public Collection<RouteLinkTO> getAllRouteLinkTOs() throws Exception;
    public Collection<RouteLinkTO> getRouteLinkTOsForIpAddress(String ipAddress) throws Exception;
    public Collection<RouteLinkTO> getRouteLinkTOsForDestinationSubnet(String destinationSubnetIpAddress) throws Exception;
    public Collection<BridgePortTO> getBridgePortTOsForSwitchIpAddress(String deviceIpAddress) throws Exception;
    /**
     * A switch port is named by the switch IP address plus its interface index.
     */
    public Collection<ForwardingAddressTO> getForwardingAddressTOsForSwitchIpAndPort(String switchIpAddress, int ifIndex) throws Exception;
    public Collection<EndPointDeviceTO> getEndPointDeviceTOsForSwitchIpAddress(String switchIpAddress) throws Exception;
    public Collection<LinkTO> getLinkTOsForIpAddress(String ipAddress) throws Exception;
    public Collection<LinkTO> getLinkTOsBetweenIpAddresses(String firstAddress, String secondAddress) throws Exception;
    public Collection<SoftwarePackageTO> getSoftwarePackageTOsForIpAddress(String ipAddress) throws Exception;
    public Collection<InterfaceTO> getInterfaceTOsForIpAddress(String ipAddress) throws Exception;
    public Collection<ArpTO> getArpTOsForIpAddress(String ipAddress) throws Exception;
    public Collection<MplsLspLinkTO> getMplsLspLinkTOsbysourceManagementIPAddress(String deviceIpAddress) throws Exception;
    public Collection<MplsLspLinkTO> getMplsLspLinkTOsbydestinationManagementIPAddress(String deviceIpAddress) throws Exception;
    public Collection<MplsLspLinkTO> getMplsLspLinkTOsbySourceandDestinationManagementIPAddresses(String sourceIpAddress, String destFirstAddress) throws Exception;
    public Collection<MplsLspLinkTO> getMplsLspLinkTOsbyLSRManagementIPAddresses(String deviceIpAddress) throws Exception;
    public Collection<InterfaceTO> getFreeInterfaceTOsForIpAddress(String ipAddress) throws Exception;
    /**
     * Parent and child interface queries share the same key, device IP plus interface index, and
     * both return collections, so either side may hold more than one interface.
     */
    public Collection<InterfaceTO> getParentInterfaceTOsForIpAddressAndIfIndex(String ipAddress, int ifIndex) throws Exception;
    public Collection<InterfaceTO> getChildInterfaceTOsForIpAddressAndIfIndex(String ipAddress, int ifIndex) throws Exception;
    /**
     * Returns one SpanningTreeBridgeTO per switch, while the next method returns a collection of
     * SpanningTreePortTOs.
     */
    public SpanningTreeBridgeTO getSpanningTreeBridgeTOForSwitchIpAddress(String switchIpAddress) throws Exception;
    public Collection<SpanningTreePortTO> getSpanningTreePortTOsForSwitchIpAddress(String switchIpAddress) throws Exception;
    public Collection<String> getAllMplsLERs() throws Exception;
}
