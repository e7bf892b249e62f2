package net.jalnero.jmp.cmp.networkResourceManager.ejb;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds a 48-bit route distinguisher as a type, a prefix and an assigned number, plus the strings
 * they were parsed from. The split of the 48 bits between prefix and assigned number is fixed by
 * the type.
 */
public class RouteDistinguisher implements Serializable {

	//Fields
	//1-Full Encoding
	//2-Type
	//3-Prefix
	//4-Assigned Number (Tunnel ID)

	// Total number of bits in RD
	public static final int FULLRDLEN = 48;

	// Possible string representations of the
	//  type field in an RD
	public static final String TYPE0 = "TYPE0";
	public static final String TYPE1 = "TYPE1";
	public static final String TYPE2 = "TYPE2";
	
	public static enum RDType {
		TYPE0(0) {
			public String toString() {
				return RouteDistinguisher.TYPE0;
			}
		},
		TYPE1(1) {
			public String toString() {
				return RouteDistinguisher.TYPE1;
			}
		},
		TYPE2(2) {
			public String toString() {
				return RouteDistinguisher.TYPE2;
			}
		};

		/**
		 * Keyed by the byte type code so getType can map a wire code back to its constant; an
		 * unknown code yields null.
		 */
		private static final Map<Byte, RDType> lookup = 
				new HashMap<Byte, RDType>();

		static {
			for (RDType type: EnumSet.allOf(RDType.class)) {
				lookup.put(type.getTypeCode(), type);
			}
		}

		private byte typeCode;

		private RDType(int typeCode) {
			this.typeCode = (byte) typeCode;
		}
		public byte getTypeCode() { return typeCode; }

		public static RDType getType(byte typeCode) {
			return lookup.get(typeCode);
		}

		/**
		 * Used to get the type associated with described string
		 * 
		 * @param typeName
		 * @return RouteDistinguisher.RDType (null if not found)
		 */
		public static RDType getTypeByString(String typeName) {
			Set<Map.Entry<Byte, RDType>> entrySet = lookup.entrySet();
			for( Map.Entry<Byte, RDType> entry : entrySet ) {
				// Compares against the TYPE0/TYPE1/TYPE2 strings returned by the overridden
				// toString, so the match is case sensitive and null never matches.
				if( entry.getValue().toString().equals(typeName)) return entry.getValue();
			}
			return null;
		}
	}

	//Instance Members

	private RDType rdType = RDType.TYPE0;
	private int prefix = 0;
	private int assignedNumber = 0;

	private final int fullRDLen = FULLRDLEN;

	// These only change whenever the RD type is changed
	private int prefixLen;
	private int assignedNumberLen;

	// The full string can be set manually or set by the parse methods.
	private String fullRDStr;
	private String prefixStr;
	private String assignedNumberStr;

	//Methods
	public RDType getRDType () {
		return rdType;
	}

	/**
	 * Always recomputes both lengths so they add up to 48: type 0 gives a 16-bit prefix and a
	 * 32-bit assigned number, every other type gives a 32-bit prefix and a 16-bit assigned number.
	 */
	public void setRDType (RDType rdType) {
		this.rdType = rdType;
		if (getRDType() == RDType.TYPE0) {
			// We need to use less bits if prefix
			//  is given by an AS number (type 0)
			setAssignedNumberLen(32);
			setPrefixLen(getFullRDLen() - getAssignedNumberLen());
		} else {
			// Prefix is given by an IP address
			// OR
			// RD full encoding type is 2 which
			//  is not supported yet
			setPrefixLen(32);
			setAssignedNumberLen(getFullRDLen() - getPrefixLen());
		}
	}

	public int getPrefix() {
		return prefix;
	}
	public void setPrefix(int prefix) {
		this.prefix = prefix;
	}

	public int getAssignedNumber() {
		return assignedNumber;
	}
	public void setAssignedNumber(int assignedNumber) {
		this.assignedNumber = assignedNumber;
	}

	public int getFullRDLen() {
		return fullRDLen;
	}
	public int getPrefixLen() {
		return prefixLen;
	}
	public void setPrefixLen(int prefixLen) {
		this.prefixLen = prefixLen;
	}

	public int getAssignedNumberLen() {
		return assignedNumberLen;
	}
	public void setAssignedNumberLen(int assignedNumberLen) {
		this.assignedNumberLen = assignedNumberLen;
	}

	public String getFullRDStr() {
		return fullRDStr;
	}
	public void setFullRDStr(String fullRDStr) {
		this.fullRDStr = fullRDStr;
	}
	public String getPrefixStr() {
		return this.prefixStr;
	}
	public void setPrefixStr(String prefixStr) {
		this.prefixStr = prefixStr;
	}
	public String getAssignedNumberStr() {
		return assignedNumberStr;
	}
	public void setAssignedNumberStr(String numString) {
		this.assignedNumberStr = numString;
	}

	// These toggle methods are not implemented
	public void useASNumberPrefix (boolean flag) {
	}

	public void useIPV4Prefix (boolean flag) {
	}

	public void useSmallerAssignedNumberRange (boolean flag) {
	}

	public void useLargerAssignedNumberRange (boolean flag) {
	}

	// Not implemented
	public void parseRDString(String fullRDStr, RDType type) {
	}

	public void parseRDString (String fullRDStr)
			throws NumberFormatException {
		// if the RD string is null or empty
		if( (fullRDStr == null) || (fullRDStr.isEmpty()) ) {
			throw new NumberFormatException("Route distinguisher is empty");
		}
	
		// RD string must contain a ':' to divide
		//  prefix from assigned number. If it does,
		//  split the route into its components.
		//  Otherwise, throw an exception
		if( !fullRDStr.matches("^.+:.+$") ) {
			throw new NumberFormatException("Route distinguisher is missing a colon");
		}
		// elseif the RD string contains a colon
		else if( fullRDStr != null && !fullRDStr.isEmpty() ){
			// split string into prefix string and 
			//  assigned number string
			String[] components = null;

			// If the RD contains a ':', assume it is in 
			//  type 0 or type 1 format
			if( fullRDStr.matches("^.+:.+$") ) {
				// split the full RD string into two parts,
				//  one for prefix, one for assigned number.
				//  currently, assume prefix is first and assigned
				//  number is second
				components = fullRDStr.split(":",2);
	
				// parse prefix and assigned number
				//  and check if they are valid
				try {
					// The prefix is parsed first because it sets the RD type. If the assigned
					// number then fails, the prefix, its string and the type keep their new values
					// while the full string keeps its old one.
					parsePrefixStr(components[0]);
					parseAssignedNumberStr(components[1]);
				
					// If failure occurs, RD string was invalid, so don't set full
					//   RD string. Otherwise, full RD string is valid
					setFullRDStr(fullRDStr);

				}
				catch( NumberFormatException nfe ) {
					throw nfe;
				}
			}
		}
	}

	/**
	 * Accepts only ASCII digits, so a sign or blank is rejected. A number wider than the type's
	 * assigned number (32 bits for type 0, 16 bits otherwise) is rejected and leaves the stored
	 * number unchanged; a type 0 number above the int maximum is stored as its 32-bit pattern.
	 */
	public int parseAssignedNumberStr(String numString)
			throws NumberFormatException {

		// Check if assigned number string is empty
		if( (numString == null) || (numString.isEmpty()) ) {
			throw new NumberFormatException("Assigned number is empty");
		}

		// Check if assigned number is not numeric
		if( !numString.matches("^[0-9]+$") ) {
			throw new NumberFormatException("Assigned number is not a numeric string of digits");
		}

		int assignedNumber = 0;
		try {
			long number = Long.parseLong(numString);
			long maxNumber = (getRDType() == RDType.TYPE0) ? 0xFFFFFFFFL : 0xFFFFL;
			if (maxNumber < number) {
				throw new NumberFormatException("Assigned number not within range 0-" + maxNumber);
			}
			assignedNumber = (int) number;

			setAssignedNumberStr(numString);
			setAssignedNumber(assignedNumber);
		}
		catch( NumberFormatException nfe ) {
			throw nfe;
		}

		// If function reaches here, assigned number is valid
		return getAssignedNumber();
	}

	/**
	 * A plain digit string becomes an AS number and sets type 0; a dotted quad becomes an IPv4
	 * prefix and sets type 1. The type only changes after a prefix passes its checks.
	 */
	public int parsePrefixStr( String prefixStr )
			throws NumberFormatException {

		boolean isASNumberPrefix = false;
		boolean isIPV4Prefix = false;

		// Check if prefix string is empty
		if( (prefixStr == null) || (prefixStr.isEmpty()) ) {
			throw new NumberFormatException("Prefix is empty");
		}

		// Check if prefix is an AS number prefix
		if( prefixStr.matches("^[0-9]+$") ) {
			isASNumberPrefix = true;
		}
		// elseif prefix is not an AS number prefix,
		//  check if prefix is an IPV4 address
		else if( prefixStr.matches(
				"^[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}$") ) {
			// check if each octet of the address
			//  is within range (0-255)
			String[] octets = prefixStr.split("\\.");

			for(String octet : octets) {
				int iOctetVal = Integer.parseInt(octet);
				// The pattern allows up to three digits per octet, so "300" passes it and is
				// rejected only by this range check.
				if (iOctetVal < 0 || 255 < iOctetVal) {
					throw new NumberFormatException("IPV4 prefix contains an invalid octet: "+octet+" (value not within range 0-255)");
				}
			}
			// If function reaches here, the octets
			//  of the IP address are within range of 0 to 255,
			//  so mark the prefix as valid
			isIPV4Prefix = true;
		}

		// If the prefix is neither an AS number nor
		//  an IPV4 prefix, the RD's prefix is not valid
		//  by itself.
		if( !(isASNumberPrefix || isIPV4Prefix) ) {
			throw new NumberFormatException("Prefix does not contain a valid AS number or a valid IPV4 address");
		}

		int prefix = 0;
		try {
			// If prefix is an AS number
			if( isASNumberPrefix ) {
				// A long digit string that overflows int throws here, before the 0-65535 range
				// check is reached.
				prefix = Integer.parseInt(prefixStr);

				// check if number is within range 0 to 65535
				if (prefix < 0 || 65535 < prefix) {
					throw new NumberFormatException("AS number prefix not within range 0-65535");

				}
				setRDType(RDType.TYPE0);
			}
			// If prefix is an IPV4 address
			if( isIPV4Prefix ) {
				prefix = IPV4Address.parseIPV4Address(prefixStr);
				setRDType(RDType.TYPE1);
			}

			setPrefixStr(prefixStr);
			setPrefix(prefix);
		}
		catch( NumberFormatException nfe ) {
			throw nfe;
		}
		
		// if we reach here, prefix was properly set
		return getPrefix();
	}
}
