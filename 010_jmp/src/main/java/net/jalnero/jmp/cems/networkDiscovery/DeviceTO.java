/*
 * Holds what discovery gathered about one network device: SNMP system values, vendor and model
 * data, a capability bit mask, and the device's child records for interfaces, interface stacking,
 * ARP, bridge and router data. Lookup methods scan the interface and stack sets one element at a
 * time and treat a null or empty set as holding nothing. Stack entries link a higher-layer ifIndex
 * to a lower-layer one, and resolveToParentInterfaceTO walks those links downward to find a
 * physical or bottom-most interface. The sets for LLDP-found links and suspected bridge-to-bridge
 * ports are created with the object and changed by add and remove calls, while generateNextIfIndex
 * keeps a counter across calls to hand out negative indexes.
 */
package net.jalnero.jmp.cems.networkDiscovery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;

@JmpNotification(destination = "topic/CEMSDatabaseChange")
public class DeviceTO extends AbstractManagedObject implements Serializable {
	private String moid = null;
	public String getMOID() {
		return this.moid;
	}
	public void setMOID(String moid) {
		this.moid = moid;
	}
	
	private int id = 0;

	/*********************************************************************************************************
	 * SNMP IDENTIFIER-PROPERTIES -
	 *********************************************************************************************************/

	private String deviceIdentifier = null;
	private String managementIpAddress = null;
	/**
	 * Starts as UNKNOWN_SUBNET rather than null, so callers see that text until a subnet is set.
	 */
	private String managementIpSubnet = UNKNOWN_SUBNET;
	private String physAddress = null;

	/*********************************************************************************************************
	 * SNMP-PROPERTIES -
	 ********************************************************************************************************/

	private String sysName = null;
	private String sysDescr = null;
	private String sysObjectID = null;
	private String sysContact = null;
	private String sysLocation = null;
	private int sysServices = 0;
	private int ipForwarding = 0;
	private String vendorName = null;
	private String productModel = null;
	private String productModelDisplayString = null;
	private String operatingSystem = null;
	private int junosMinorVersion = 0;
	private int junosMajorVersion = 0;

	/*********************************************************************************************************
	 * Calculated properties -
	 *********************************************************************************************************/

	// bit flags: 1 = switch, 2 = router
	private int capabilities = 0;

	/*********************************************************************************************************
	 * MODEL-CHILDREN -
	 *********************************************************************************************************/

	private HashSet<SoftwarePackageTO> softwarePackageTOs = null;
	/**
	 * The child collections and objects here stay null until a setter fills them, or addArpTO for
	 * the ARP set; the lookup methods below check for null before scanning.
	 */
	private LLDPLocalInfoTO lldpLocalInfoTO = null;
	private HashSet<InterfaceTO> interfaceTOs = null;
	private HashSet<InterfaceStackTO> interfaceStackTOs = null;
	private BridgeTO bridgeTO = null;
	private HashSet<ArpTO> arpTOs = null;
	private RouterTO routerTO = null;

	/*********************************************************************************************************
	 * TECHNICAL-PROPERTIES -
	 *********************************************************************************************************/

	private boolean dataCollectionSuccess = false;

	/**
	 * Created with the object, unlike the child sets above, so callers can add to it at once; the
	 * setter can still replace it, even with null.
	 */
	private HashSet<String> subnetsOnUpInterfaces = new HashSet<String>();
	/**
	 * Last negative ifIndex handed out by generateNextIfIndex; 0 means none has been generated
	 * yet.
	 */
	private int generatedIfIndex = 0;

	/**
	 * Both sets are created with the object and changed through the add and remove methods below;
	 * as hash sets they keep an element equal to one already held only once.
	 */
	private HashSet<LinkTO> lldpDiscoveredLinks = new HashSet<LinkTO>();
	private HashSet<Integer> bridgeToBridgeLinkSuspectedOnDot1dBasePortSet = new HashSet<Integer>();

	/*********************************************************************************************************
	 * INTERNAL-CONSTANTS -
	 *********************************************************************************************************/

	public static final String UNKNOWN_SUBNET = "UNKNOWN";

	/*********************************************************************************************************
	 * Getters and Setters -
	 *********************************************************************************************************/

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDeviceIdentifier() {
		this.deviceIdentifier = this.managementIpAddress + "_"
				+ this.physAddress;
		return this.deviceIdentifier;
	}

	public void setDeviceIdentifier(String deviceIdentifier) {
	}

	public String getManagementIpAddress() {
		return managementIpAddress;
	}

	public void setManagementIpAddress(String managementIpAddress) {
		this.managementIpAddress = managementIpAddress;
	}

	public String getManagementIpSubnet() {
		return managementIpSubnet;
	}

	public void setManagementIpSubnet(String managementIpSubnet) {
		this.managementIpSubnet = managementIpSubnet;
	}

	public String getPhysAddress() {
		return physAddress;
	}

	public void setPhysAddress(String physAddress) {
		this.physAddress = physAddress;
	}

	/**
	 * Falls back in order from the SNMP name to the management IP address to the physical address,
	 * so a device without a sysName still gets a label; when all three are null the result is
	 * null.
	 */
	public String getSysName() {

		// if we have it
		if (null != this.sysName) {
			// use it
			return this.sysName;
		}
		else {
			// if we have management IP address
			if (null != this.managementIpAddress) {
				// use it
				return this.managementIpAddress;
			}
			else {

				// if we have physical address
				if (null != this.physAddress) {
					// use it
					return this.physAddress;
				}
				else {
					// something's not right, just return sysname
					return this.sysName;
				}
			}
		}
	}

	public void setSysName(String sysName) {
		this.sysName = sysName;
	}

	public String getSysDescr() {
		return sysDescr;
	}

	public void setSysDescr(String sysDescr) {
		this.sysDescr = sysDescr;
	}

	public String getSysObjectID() {
		return sysObjectID;
	}

	public void setSysObjectID(String sysObjectID) {
		this.sysObjectID = sysObjectID;
	}

	public String getSysContact() {
		return sysContact;
	}

	public void setSysContact(String sysContact) {
		this.sysContact = sysContact;
	}

	public String getSysLocation() {
		return sysLocation;
	}

	public void setSysLocation(String sysLocation) {
		this.sysLocation = sysLocation;
	}

	public int getSysServices() {
		return sysServices;
	}

	public void setSysServices(int sysServices) {
		this.sysServices = sysServices;
	}

	public int getIpForwarding() {
		return ipForwarding;
	}

	public void setIpForwarding(int ipForwarding) {
		this.ipForwarding = ipForwarding;
	}

	public String getVendorName() {
		return vendorName;
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

	public String getProductModel() {
		return productModel;
	}

	public void setProductModel(String productModel) {
		this.productModel = productModel;
	}

	public String getProductModelDisplayString() {
		return productModelDisplayString;
	}

	public void setProductModelDisplayString(String productModelDisplayString) {
		this.productModelDisplayString = productModelDisplayString;
	}

	public String getOperatingSystem() {
		return operatingSystem;
	}

	public void setOperatingSystem(String operatingSystem) {
		this.operatingSystem = operatingSystem;
	}

	public int getJunosMinorVersion() {
		return junosMinorVersion;
	}

	public void setJunosMinorVersion(int junosMinorVersion) {
		this.junosMinorVersion = junosMinorVersion;
	}

	public int getJunosMajorVersion() {
		return junosMajorVersion;
	}

	public void setJunosMajorVersion(int junosMajorVersion) {
		this.junosMajorVersion = junosMajorVersion;
	}

	public int getCapabilities() {
		// Raw bit mask; isRouter and isSwitch read single bits of it.
		return capabilities;
	}

	public void setCapabilities(int capabilities) {
		// Replaces the whole mask, so it overrides bits set earlier by setRouter or setSwitch.
		this.capabilities = capabilities;
	}

	public HashSet<SoftwarePackageTO> getSoftwarePackageTOs() {
		return softwarePackageTOs;
	}

	public void setSoftwarePackageTOs(
			HashSet<SoftwarePackageTO> softwarePackageTOs) {
		this.softwarePackageTOs = softwarePackageTOs;
	}

	public LLDPLocalInfoTO getLldpLocalInfoTO() {
		return lldpLocalInfoTO;
	}

	public void setLldpLocalInfoTO(LLDPLocalInfoTO lldpLocalInfoTO) {
		this.lldpLocalInfoTO = lldpLocalInfoTO;
	}

	public HashSet<InterfaceTO> getInterfaceTOs() {
		return interfaceTOs;
	}

	public void setInterfaceTOs(HashSet<InterfaceTO> interfaceTOs) {
		this.interfaceTOs = interfaceTOs;
	}

	public HashSet<InterfaceStackTO> getInterfaceStackTOs() {
		return interfaceStackTOs;
	}

	public void setInterfaceStackTOs(HashSet<InterfaceStackTO> interfaceStackTOs) {
		this.interfaceStackTOs = interfaceStackTOs;
	}

	public BridgeTO getBridgeTO() {
		return bridgeTO;
	}

	public void setBridgeTO(BridgeTO bridgeTO) {
		this.bridgeTO = bridgeTO;
	}

	public RouterTO getRouterTO() {
		return routerTO;
	}

	public void setRouterTO(RouterTO routerTO) {
		this.routerTO = routerTO;
	}

	public HashSet<ArpTO> getArpTOs() {
		return arpTOs;
	}

	public void setArpTOs(HashSet<ArpTO> arpTOs) {
		this.arpTOs = arpTOs;
	}

	/**
	 * Creates the ARP set on first use, since it starts null; an entry equal to one already held
	 * is kept once.
	 */
	public void addArpTO(ArpTO arpTO) {
		if (null == this.arpTOs) {
			this.arpTOs = new HashSet<ArpTO>();
		}
		arpTOs.add(arpTO);
	}

	public boolean isDataCollectionSuccess() {
		return dataCollectionSuccess;
	}

	public void setDataCollectionSuccess(boolean dataCollectionSuccess) {
		this.dataCollectionSuccess = dataCollectionSuccess;
	}

	/**
	 * Sets bit 2 with OR, leaving the switch bit untouched; calling it twice changes nothing.
	 */
	public void setRouter() {
		this.capabilities = this.capabilities | 2;
	}

	/**
	 * Sets bit 1, the switch flag, leaving the router bit unchanged.
	 */
	public void setSwitch() {
		this.capabilities = this.capabilities | 1;
	}

	/**
	 * Tests bit 2 of the mask; for example capabilities 3 makes both isRouter and isSwitch true, 1
	 * makes only isSwitch true, and 0 makes both false.
	 */
	public boolean isRouter() {
		if (0 != this.capabilities) {
			return (this.capabilities & 2) != 0;
		} else {
			return false;
		}
	}

	/**
	 * Tests bit 1; a mask of 0 is handled up front and gives false, the same answer the bit test
	 * would give.
	 */
	public boolean isSwitch() {
		if (0 != this.capabilities) {
			return (this.capabilities & 1) != 0;
		} else {
			return false;
		}
	}

	public HashSet<String> getSubnetsOnUpInterfaces() {
		return subnetsOnUpInterfaces;
	}

	public void setSubnetsOnUpInterfaces(HashSet<String> subnetsOnUpInterfaces) {
		this.subnetsOnUpInterfaces = subnetsOnUpInterfaces;
	}

	/*********************************************************************************************************
	 * Access to model -
	 *********************************************************************************************************/

	public InterfaceTO getInterfaceTO(int ifIndex) {
		// Returns the first interface whose ifIndex matches, or null; if several entries share an
		// index, which one comes first depends on hash set iteration order.
		if (null != this.interfaceTOs && false == this.interfaceTOs.isEmpty()) {
			Iterator<InterfaceTO> interfaceTOIterator = interfaceTOs.iterator();
			while (interfaceTOIterator.hasNext()) {
				InterfaceTO interfaceTO = interfaceTOIterator
						.next();
				if (interfaceTO.getIfIndex() == ifIndex) {
					return interfaceTO;
				}
			}
		}
		return null;
	}

	public InterfaceTO getInterfaceTO(String ipAddress) {
		// Finds the interface that owns the given address by scanning each interface's IP address
		// records; records with a null address are skipped, and a null argument never matches
		// because equals is called on the stored address.
		if (null != this.interfaceTOs && false == this.interfaceTOs.isEmpty()) {
			Iterator<InterfaceTO> interfaceTOIterator = interfaceTOs.iterator();
			while (interfaceTOIterator.hasNext()) {
				InterfaceTO interfaceTO = interfaceTOIterator
						.next();
				HashSet<IpAddressTO> ipAddressTOs = interfaceTO
						.getIpAddressTOs();
				if (null != ipAddressTOs && false == ipAddressTOs.isEmpty()) {
					Iterator<IpAddressTO> ipAddressTOIterator = ipAddressTOs
							.iterator();
					while (ipAddressTOIterator.hasNext()) {
						IpAddressTO ipAddressTO = ipAddressTOIterator
								.next();
						if (null != ipAddressTO.getIpAddress()
								&& ipAddressTO.getIpAddress().equals(ipAddress)) {
							return interfaceTO;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Collects, for every stack entry whose higher layer is ifIndex, the interface at its lower
	 * layer; lower indexes of 0 or below are skipped, as are indexes with no matching interface.
	 * The result is never null, only empty, and its order follows hash set iteration.
	 */
	public List<InterfaceTO> getLowerLayerInterfaceTOs(int ifIndex) {
		ArrayList<InterfaceTO> lowerLayerInterfaceTOs = new ArrayList<InterfaceTO>();
		if (null != this.interfaceStackTOs
				&& false == this.interfaceStackTOs.isEmpty()) {
			Iterator<InterfaceStackTO> interfaceStackTOIterator = interfaceStackTOs
					.iterator();
			while (interfaceStackTOIterator.hasNext()) {
				InterfaceStackTO interfaceStackTO = interfaceStackTOIterator
						.next();
				if (interfaceStackTO.getIfStackHigherLayerIfIndex() == ifIndex) {
					int ifStackLowerLayerIfIndex = interfaceStackTO
							.getIfStackLowerLayerIfIndex();
					if (0 < ifStackLowerLayerIfIndex) {
						InterfaceTO lowerLayerInterfaceTO = getInterfaceTO(ifStackLowerLayerIfIndex);
						if (null != lowerLayerInterfaceTO) {
							lowerLayerInterfaceTOs.add(lowerLayerInterfaceTO);
						}
					}
				}
			}
		}
		return lowerLayerInterfaceTOs;
	}

	public InterfaceTO getInterfaceTOForPhysAddress(String physAddress) {
		// Same scan as getInterfaceTO but keyed on the interface's physical address; null if none
		// matches.
		if (null != this.interfaceTOs && false == this.interfaceTOs.isEmpty()) {
			Iterator<InterfaceTO> interfaceTOIterator = interfaceTOs.iterator();
			while (interfaceTOIterator.hasNext()) {
				InterfaceTO interfaceTO = interfaceTOIterator
						.next();
				if (null != interfaceTO.getIfPhysAddress()
						&& interfaceTO.getIfPhysAddress().equals(physAddress)) {
					return interfaceTO;
				}
			}
		}
		return null;
	}

	/**
	 * On the first call, finds the lowest ifIndex among the interfaces, starting from 0 so only
	 * negative indexes count, then counts down from there on each call. For example with indexes
	 * 1, 5 and -3 the calls return -4, -5, -6; with no negative index they return -1, -2.
	 * Interfaces added later are not looked at, because the counter is seeded only once.
	 */
	public int generateNextIfIndex() {
		if (0 == this.generatedIfIndex) {
			int lowestIfIndex = 0;

			if (null != this.interfaceTOs
					&& false == this.interfaceTOs.isEmpty()) {
				Iterator<InterfaceTO> interfaceTOIterator = interfaceTOs
						.iterator();
				while (interfaceTOIterator.hasNext()) {
					InterfaceTO interfaceTO = interfaceTOIterator
							.next();
					if (interfaceTO.getIfIndex() < lowestIfIndex) {
						lowestIfIndex = interfaceTO.getIfIndex();
					}
				}
			}
			this.generatedIfIndex = lowestIfIndex;
		}
		this.generatedIfIndex--;
		return this.generatedIfIndex;
	}

	/*********************************************************************************************************
	 * Calculated properties -
	 *********************************************************************************************************/

	public InterfaceTO resolveToParentInterfaceTO(InterfaceTO interfaceTO) {
		// Prefers a physical interface found below the given one; failing that, the bottom of the
		// first lower-layer chain; failing both, the interface itself. A null argument gives null.
		InterfaceTO parentInterfaceTO = getFirstPhysicalInterfaceTO(interfaceTO);

		if (null == parentInterfaceTO) {

			parentInterfaceTO = getFirstLowestLayerInterfaceTO(interfaceTO);
		}

		if (null == parentInterfaceTO) {
			return interfaceTO;
		} else {
			return parentInterfaceTO;
		}
	}

	/**
	 * An interface counts as physical only when its connector display string is exactly "true";
	 * otherwise its lower layers are searched depth-first and the first physical one found wins,
	 * in the order getLowerLayerInterfaceTOs returns. The recursion ends only when the stack links
	 * form no cycle.
	 */
	private InterfaceTO getFirstPhysicalInterfaceTO(InterfaceTO interfaceTO) {
		// 1. if the interface is physical return
		if (null != interfaceTO) {
			// Calling equals on the literal means a null display string counts as not physical
			// instead of throwing.
			if ("true".equals(interfaceTO
					.getIfConnectorPresentDisplayString())) {
				return interfaceTO;
			} else {
				// 2. iterate the all interfaces that are lower layers of the
				// current interface and
				// call the method recursively with each of them
				List<InterfaceTO> ifStackLowerLayerInterfaceTOs = getLowerLayerInterfaceTOs(interfaceTO
						.getIfIndex());

				if (null != ifStackLowerLayerInterfaceTOs
						&& false == ifStackLowerLayerInterfaceTOs.isEmpty()) {
					Iterator<InterfaceTO> ifStackLowerLayerInterfaceTOIterator = ifStackLowerLayerInterfaceTOs
							.iterator();
					while (ifStackLowerLayerInterfaceTOIterator.hasNext()) {
						InterfaceTO ifStackLowerLayerInterfaceTO = ifStackLowerLayerInterfaceTOIterator
								.next();
						InterfaceTO firstPhysicalInterfaceTO = getFirstPhysicalInterfaceTO(ifStackLowerLayerInterfaceTO);
						if (null != firstPhysicalInterfaceTO) {
							return firstPhysicalInterfaceTO;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Follows the first lower-layer entry at each level and returns the deepest interface reached,
	 * or null when the given interface has nothing below it. For a chain A over B over C, the call
	 * for A gets C from the recursive call on B, then the loop asks C for a lower layer, gets null
	 * and returns C.
	 */
	private InterfaceTO getFirstLowestLayerInterfaceTO(InterfaceTO interfaceTO) {
		if (null != interfaceTO) {
			List<InterfaceTO> ifStackLowerLayerInterfaceTOs = getLowerLayerInterfaceTOs(interfaceTO
					.getIfIndex());
			if (null != ifStackLowerLayerInterfaceTOs
					&& false == ifStackLowerLayerInterfaceTOs.isEmpty()) {
				InterfaceTO ifStackLowerLayerInterfaceTO = ifStackLowerLayerInterfaceTOs
						.get(0);
				InterfaceTO nextLevelIfStackLowerLayerInterfaceTO = getFirstLowestLayerInterfaceTO(ifStackLowerLayerInterfaceTO);
				while (null != nextLevelIfStackLowerLayerInterfaceTO) {
					ifStackLowerLayerInterfaceTO = nextLevelIfStackLowerLayerInterfaceTO;
					nextLevelIfStackLowerLayerInterfaceTO = getFirstLowestLayerInterfaceTO(ifStackLowerLayerInterfaceTO);
				}
				return ifStackLowerLayerInterfaceTO;
			}
		}
		return null;
	}

	/*********************************************************************************************************
	 * Technical-private fields -
	 *********************************************************************************************************/

	public HashSet<LinkTO> getLLDPDiscoveredLinks() {
		// Returns the set held by this object, so a caller's changes to it change this device.
		return lldpDiscoveredLinks;
	}

	public void addLLDPDiscoveredLink(LinkTO linkTO) {
		lldpDiscoveredLinks.add(linkTO);
	}

	public void removeLLDPDiscoveredLink(LinkTO linkTO) {
		lldpDiscoveredLinks.remove(linkTO);
	}

	/**
	 * Returns true only when the port was not in the set yet; the int is boxed, so the set
	 * compares ports by value.
	 */
	public boolean addDot1dBasePortIntoBridgeToBridgeLinkSuspectedSet(
			int dot1dBasePort) {
		return bridgeToBridgeLinkSuspectedOnDot1dBasePortSet.add(new Integer(
				dot1dBasePort));
	}

	/**
	 * Returns true only when the port was present and has been removed.
	 */
	public boolean removeDot1dBasePortFromBridgeToBridgeLinkSuspectedSet(
			int dot1dBasePort) {
		return bridgeToBridgeLinkSuspectedOnDot1dBasePortSet.remove(new Integer(
				dot1dBasePort));
	}

	public HashSet<Integer> getBridgeToBridgeLinkSuspectedOnDot1dBasePortSet() {
		return bridgeToBridgeLinkSuspectedOnDot1dBasePortSet;
	}

	public void setBridgeToBridgeLinkSuspectedOnDot1dBasePortSet(
			HashSet<Integer> bridgeToBridgeLinkSuspectedOnDot1dBasePortSet) {
		this.bridgeToBridgeLinkSuspectedOnDot1dBasePortSet = bridgeToBridgeLinkSuspectedOnDot1dBasePortSet;
	}

	/*********************************************************************************************************
	 * helpers -
	 *********************************************************************************************************/

	public int getIfIndexForPhysAddress(String physicalAddress) {
		// Like getInterfaceTOForPhysAddress but returns the ifIndex, with 0 meaning no interface
		// matched.
		if (null != this.interfaceTOs) {
			Iterator<InterfaceTO> interfaceTOIterator = interfaceTOs.iterator();
			while (interfaceTOIterator.hasNext()) {
				InterfaceTO interfaceTO = interfaceTOIterator
						.next();
				if (null != interfaceTO.getIfPhysAddress()
						&& interfaceTO.getIfPhysAddress().equals(
								physicalAddress)) {
					return interfaceTO.getIfIndex();
				}
			}
		}
		return 0;
	}

	/**
	 * Order matters: the longer prefixes come before "jnxProduct", which is contained in each of
	 * them, so the whole prefix is matched and removed.
	 */
	protected static final transient String[] PRODUCT_MODEL_PREFIXES = {
			"jnxProductName", "jnxProductModel", "jnxWxProduct", "jnxProduct" };

	/**
	 * Takes the first prefix, in array order, found anywhere in the product model and returns the
	 * text after its first occurrence, up to any second occurrence; for example
	 * "jnxProductNameXYZ" matches "jnxProductName" and yields "XYZ". Returns null when the model
	 * is null or holds none of the prefixes.
	 */
	public String getProductModelForUI() {
		if (null != this.productModel) {
			for (String prefix : PRODUCT_MODEL_PREFIXES) {
				if (-1 != this.productModel.indexOf(prefix)) {
					String[] splitStr = this.productModel.split(prefix);
					return splitStr[1];
				}
			}
		}
		return null;
	}

}
