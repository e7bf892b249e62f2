/*
 * Lists the VPLS access-point variants, each with a label string and a code from 0 to 7, and
 * resolves either back to a constant by linear search.
 */
package net.jalnero.jmp.provisioning.serviceelement.elan;

public enum VPLSAccesspointConnectivityTypeEnum {

	BGP_FULL_MESH("BGPPE", 0),

	BGP_HUB("BGPEHub", 1),

	BGP_SPOKE("BGPPESpoke", 2),

	BR("BR", 3),

	CASBR("CASBR", 4),

	MASBR("MASBR", 5),

	LDP("LDPPE", 6),

	LDP_SPOKE("LDPPESpoke", 7);

	private final String value;

	private final int code;

	VPLSAccesspointConnectivityTypeEnum(String v, int c) {
		value = v;
		code = c;
	}

	public String value() {
		return value;
	}

	public int code() {
		return code;
	}

	/**
	 * Exact, case-sensitive label match, e.g. "LDPPE" gives LDP; unmatched or null input throws
	 * IllegalArgumentException.
	 */
	public static VPLSAccesspointConnectivityTypeEnum fromValue(String v) {
		for (VPLSAccesspointConnectivityTypeEnum c : VPLSAccesspointConnectivityTypeEnum
				.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

	/**
	 * Code lookup, e.g. 2 gives BGP_SPOKE; any code outside 0 to 7 throws.
	 */
	public static VPLSAccesspointConnectivityTypeEnum fromValue(int v) {
		for (VPLSAccesspointConnectivityTypeEnum c : VPLSAccesspointConnectivityTypeEnum
				.values()) {
			if (c.code == v) {
				return c;
			}
		}
		throw new IllegalArgumentException(String.valueOf(v));
	}
}
