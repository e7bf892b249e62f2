/*
 * Validates and parses IPv4 addresses and netmasks written in dotted form or with a CIDR /n
 * suffix, and stores them as 32-bit ints. Static helpers do the string checks and bit arithmetic.
 * The constructors route strings through parseIPV4AddressStr and parseNetmaskStr, which set the
 * validity flags separately from the parsed values. setNetmask keeps networkAddressLen and
 * subnetAddressLen in step with the mask. equals and contains return true only when both objects
 * have a valid address and a valid netmask.
 */
package net.jalnero.jmp.cmp.networkResourceManager.ejb;

import java.io.Serializable;

public class IPV4Address implements Serializable {
	private static final long serialVersionUID = 8983000294121226633L;
	
	public static final int IPV4_ADDRESS_SIZE = 32;

	// ------------------------------------------------------------
	// Utility methods for network/subnet management
	//
	static public long calcPoolSize(int numBits) {
		// Number of values that numBits free bits can take: 8 gives 256, while zero or a negative
		// count gives 1.
		return (numBits>0) ? 1L << numBits : 1L;
	}
	public static int calcVariablePortionLen(int fullIdLen, int fixedPrefixLen) {
		return fullIdLen - fixedPrefixLen;
	}
	public static int calcFixedPrefixLen(int fullIdLen, int variablePortionLen) {
		return fullIdLen - variablePortionLen;
	}
	public static boolean isValidCIDRNetmaskStr(String netmaskStr) {
		if (netmaskStr==null || 
			netmaskStr.isEmpty() || 
			!netmaskStr.matches("^[0-9]{1,2}$")) { return false; }
		// The regex allows only one or two digits, so parseInt cannot throw here; 33 to 99 are
		// rejected by the range check below.
		int cidrBitLen = Integer.parseInt(netmaskStr);
		if (0<=cidrBitLen && cidrBitLen<=IPV4_ADDRESS_SIZE) {
			return true;
		}else {
			return false;
		}
	}
	public static boolean isValidDotNotationNetmaskStr(String netmaskStr) {
		if (netmaskStr==null || 
			netmaskStr.isEmpty() || 
			!netmaskStr.matches("^[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}$")) { 
			return false; 
		}
		String[] octets = netmaskStr.split("\\.");
		if ((octets==null) || (octets.length!=4)) {
			return false;
		}else {
			for (int i=0; i<octets.length; i++) {
				if (octets[i]==null) {
					return false;
				}
				int octetValue = Integer.parseInt(octets[i]);
				if (octetValue<0) {
					return false;
				}
				if (255<octetValue) {
					return false;
				}
			}
		}
		return true;
	}
	public static boolean isValidNetmaskStr(String netmaskStr) {
		return isValidCIDRNetmaskStr(netmaskStr)||isValidDotNotationNetmaskStr(netmaskStr);
	}
	public static int parseNetmask(String netmaskStr) {
		int netmask = 0;
		if (netmaskStr==null || 
		    netmaskStr.isEmpty()) { return netmask; }
		if (netmaskStr.matches("^[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}$")) {
			// dot-network notation
			netmask = IdResource.IPV4DotFormat2Int(netmaskStr);
		}else if (netmaskStr.matches("^[0-9]{1,2}$")) {
			// CIDR bit-length notation; a length of 0 leaves the mask at 0
			int numbits = Integer.parseInt(netmaskStr);
			if (0<numbits && numbits<=IPV4_ADDRESS_SIZE) {
				// All ones shifted left by 32-n clears the low host bits: /24 shifts by 8 to give
				// 0xFFFFFF00, /32 keeps all ones, and lengths above 32 leave 0.
				netmask = -1;
				netmask = netmask << (IPV4_ADDRESS_SIZE-numbits);
			}
		}
		return netmask;
	}
	public static boolean isValidDotNotationAddressStr(String ipV4AddressStr) {
		// Addresses and dotted netmasks share one check: four dot-separated decimal octets, each
		// 0..255.
		return isValidDotNotationNetmaskStr(ipV4AddressStr);
	}
	public static boolean isValidCIDRNotationAddressStr(String ipV4AddressStr) {
		if (ipV4AddressStr==null || 
			ipV4AddressStr.isEmpty() || 
			!ipV4AddressStr.matches("^[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}/[0-9]{1,2}$")) { 
			return false; 
		}
		// Split at the first slash only; the regex has already ensured exactly one slash with
		// digits on both sides.
		String[] pieces = ipV4AddressStr.split("/", 2);
		if (pieces==null || pieces.length!=2) {
			return false;
		}else {
			if ((pieces[0]==null) || (pieces[0].isEmpty())) { return false; }
			if ((pieces[1]==null) || (pieces[1].isEmpty())) { return false; }
			return isValidDotNotationAddressStr(pieces[0]) && 
				   isValidCIDRNetmaskStr(pieces[1]);
		}
	}
	public static boolean isValidIPV4AddressStr(String ipV4AddressStr) {
		return isValidDotNotationAddressStr(ipV4AddressStr)||isValidCIDRNotationAddressStr(ipV4AddressStr);
	}
	public static int parseIPV4Address(String ipV4AddressStr) {
		int ipV4Addr = 0;
		if (ipV4AddressStr==null || 
			ipV4AddressStr.isEmpty()) { return ipV4Addr; }
		// dot-network notation
		ipV4Addr = IdResource.IPV4DotFormat2Int(ipV4AddressStr);
		return ipV4Addr;
	}
	public static String extractNetmaskStr(String ipV4AddressPlusNetmaskStr) {
		String netmaskStr = null;
		if (ipV4AddressPlusNetmaskStr==null || 
			ipV4AddressPlusNetmaskStr.isEmpty()) { return netmaskStr; }
		if (ipV4AddressPlusNetmaskStr.matches("^[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}/[0-9]{1,2}$")) {
			// CIDR bit-length notation
			String[] pieces = ipV4AddressPlusNetmaskStr.split("/", 2);
			if (pieces!=null && pieces[1]!=null && !pieces[1].isEmpty()) {
				netmaskStr = pieces[1];
			}
		}else if (ipV4AddressPlusNetmaskStr.matches("^[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}$")) {
			// pure IP address with no CIDR bits specified
		}
		return netmaskStr;
	}
	public static String extractIPV4AddressStr(String ipV4AddressPlusNetmaskStr) {
		String ipV4AddressStr = null;
		if (ipV4AddressPlusNetmaskStr==null || 
			ipV4AddressPlusNetmaskStr.isEmpty()) { return ipV4AddressStr; }
		if (ipV4AddressPlusNetmaskStr.matches("^[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}/[0-9]{1,2}$")) {
			// CIDR bit-length notation
			String[] pieces = ipV4AddressPlusNetmaskStr.split("/", 2);
			if (pieces!=null && pieces[0]!=null && !pieces[0].isEmpty()) {
				ipV4AddressStr = pieces[0];
			}
		}else if (ipV4AddressPlusNetmaskStr.matches("^[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}$")) {
			// pure IP address with no CIDR bits specified
			ipV4AddressStr = ipV4AddressPlusNetmaskStr;
		}
		return ipV4AddressStr;
	}
	public static int calcNetworkAddressLen(int netmask) {
        // Counts left shifts until the mask is zero, which is the position of its lowest set bit
        // counted from the top: 0xFFFFFF00 takes 24 shifts, and 0 gives 0.
        int msBitCount = 0;
        while (netmask != 0) {
        	netmask <<= 1;
        	msBitCount++;
        }
        return msBitCount;
	}
	public static int calcSubnetAddressLen(int netmask) {
        int lsBitCount = 0;
        // Counts unsigned right shifts of the inverted mask until zero: 0xFFFFFF00 inverts to 0xFF
        // and gives 8, and a zero mask inverts to all ones and gives 32.
        netmask = ~netmask;
        while (netmask != 0) {
        	netmask >>>= 1;
            lsBitCount++;        	
        }
        return lsBitCount;
	}
	public static int calcNetworkAddress(int fullIPV4Address, int netmask) {
		return (fullIPV4Address & netmask);
	}

	// ------------------------------------------------------------
	// Object attributes and operations
	//
	private boolean isValidAddress = false;
	private boolean isValidNetmask= false;
	private int fullAddress= 0;
	private int netmask   = 0;
	/**
	 * Always 32, so the comparison of it in equals matches for every instance.
	 */
	private final int fullAddressLen = IPV4_ADDRESS_SIZE;
	private int networkAddressLen = 0;
	private int subnetAddressLen = 0;
	private String fullAddressStr;
	private String networkAddressStr;
	private String netmaskStr;
	private String subnetAddressStr;

	// ------------------------------------------------------------
	// Constructors
	//
	public IPV4Address() {
		super();
	}
	public IPV4Address(String ipV4AddressStr, String netmaskStr) {
		super();
		parseIPV4AddressStr(ipV4AddressStr);
		parseNetmaskStr(netmaskStr);
	}
	/**
	 * Stores the values without touching the validity flags, which stay false, so such an object
	 * never equals another and contains nothing.
	 */
	public IPV4Address(int ipV4Address, int netmask) {
		super();
		setFullAddress(ipV4Address);
		setNetmask(netmask);
	}
	/**
	 * Accepts "a.b.c.d" or "a.b.c.d/n"; without a suffix the mask is 0 and the netmask flag is not
	 * set.
	 */
	public IPV4Address(String ipV4AddressPlusNetmaskStr) {
		super();
		parseIPV4AddressPlusNetmaskStr(ipV4AddressPlusNetmaskStr);
	}

	// ------------------------------------------------------------
	// Attribute methods
	//
	public boolean getIsValidAddress() {
		return isValidAddress;
	}
	private void setIsValidAddress(boolean isValidAddress) {
		this.isValidAddress = isValidAddress;
	}
	public boolean isValidAddress() {
		return getIsValidAddress();
	}
	public boolean getIsValidNetmask() {
		return isValidNetmask;
	}
	private void setIsValidNetmask(boolean isValidNetmask) {
		this.isValidNetmask = isValidNetmask;
	}
	public boolean isValidNetmask() {
		return getIsValidNetmask();
	}
	public boolean isValidCIDRAddress() {
		return (isValidAddress() && isValidNetmask());
	}
	public int getFullAddress() {
		return fullAddress;
	}
	public void setFullAddress(int fullAddress) {
		this.fullAddress = fullAddress;
	}
	public int getNetmask() {
		return netmask;
	}
	public void setNetmask(int netmask) {
		this.netmask = netmask;
		// The derived lengths are recomputed on every mask change; the subnet length is taken as
		// 32 minus the network length, not from calcSubnetAddressLen.
		setNetworkAddressLen(calcNetworkAddressLen(getNetmask()));
		setSubnetAddressLen(IPV4_ADDRESS_SIZE-getNetworkAddressLen());
	}
	public int getFullAddressLen() {
		return fullAddressLen;
	}
	public int getNetworkAddressLen() {
		return networkAddressLen;
	}
	private void setNetworkAddressLen(int networkAddressLen) {
		this.networkAddressLen = networkAddressLen;
	}
	public int getSubnetAddressLen() {
		return subnetAddressLen;
	}
	private void setSubnetAddressLen(int subnetAddressLen) {
		this.subnetAddressLen = subnetAddressLen;
	}

	// ------------------------------------------------------------
	// Run-time addresss handling and manipulation
	//
	public void parseNetmaskStr(String netmaskStr) {
		// The flag and the value are set independently, so an invalid string still stores whatever
		// parseNetmask returns, such as 0.
		setIsValidNetmask(isValidNetmaskStr(netmaskStr));
		setNetmask(parseNetmask(netmaskStr));
	}
	public void parseIPV4AddressStr(String ipV4AddressStr) {
		setIsValidAddress(isValidDotNotationAddressStr(ipV4AddressStr));
		setFullAddress(parseIPV4Address(ipV4AddressStr));
	}
	public void parseIPV4AddressPlusNetmaskStr(String ipV4AddressPlusNetmaskStr) {
		// Clears any earlier mask so a string without a /n suffix leaves 0; the netmask validity
		// flag keeps its previous value in that case.
		setNetmask(0);
		final String netmaskStr = extractNetmaskStr(ipV4AddressPlusNetmaskStr);
		if (netmaskStr!=null && !netmaskStr.isEmpty()) { parseNetmaskStr(netmaskStr); }
		parseIPV4AddressStr(extractIPV4AddressStr(ipV4AddressPlusNetmaskStr));
	}
	
	// ------------------------------------------------------------
	// Informational
	//
	public int calcNetworkAddress() {
		// keep the network part of the address, zero the subnet part
		return calcNetworkAddress(getFullAddress(), getNetmask());
	}
	
	// ------------------------------------------------------------
	// Object comparison
	//
	public boolean equals(Object o) {
		boolean result = false;
		if (o==null || 
			!(o instanceof IPV4Address) ) { return result; }
		if (!this.isValidCIDRAddress() || 
			!((IPV4Address) o).isValidCIDRAddress()) { return result; }
		// networkAddressLen follows from netmask and fullAddressLen is fixed, so the address and
		// mask decide equality.
		if (this.fullAddress == ((IPV4Address) o).fullAddress &&
		    this.netmask     == ((IPV4Address) o).netmask &&
			this.getFullAddressLen() == ((IPV4Address) o).getFullAddressLen() &&
			this.networkAddressLen   == ((IPV4Address) o).networkAddressLen) {
			result = true;
		}
		return result;
	}
	public boolean contains(IPV4Address ipV4AddrObj) {
		boolean result = false;
		if (ipV4AddrObj==null) { return result; }
		if (!this.isValidCIDRAddress() || 
			!ipV4AddrObj.isValidCIDRAddress()) { return result; }
		// A network can only contain one with an equal or longer prefix: /16 may contain /24, but
		// not the reverse.
		if (this.getNetworkAddressLen() > ipV4AddrObj.getNetworkAddressLen()) { return result; }
		int thisNtwkAddr  = this.getFullAddress() & this.getNetmask();
		int otherNtwkAddr = ipV4AddrObj.getFullAddress() & this.getNetmask();
		if (thisNtwkAddr==otherNtwkAddr) {result = true;}
		return result;
	}
}
