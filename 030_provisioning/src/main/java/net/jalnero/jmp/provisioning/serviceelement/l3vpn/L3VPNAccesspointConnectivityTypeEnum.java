/*
 * Lists L3VPN access-point topologies with a label and a code from 0 to 4, and resolves either
 * back to a constant by linear search.
 */
package net.jalnero.jmp.provisioning.serviceelement.l3vpn;

public enum L3VPNAccesspointConnectivityTypeEnum {

	FULL_MESH("Full mesh", 0),

	HUB_ONE_INTF("Hub one interface", 1),

	SPOKE_ONE_INTF("Spoke one interface", 2),

	HUB_TWO_INTF("Hub two interfaces", 3),

	SPOKE_TWO_INTF("Spoke two interfaces", 4);

	private final String value;
	private final int code;

	L3VPNAccesspointConnectivityTypeEnum(String v, int c) {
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
	 * Exact, case-sensitive label match, e.g. "Hub two interfaces" gives HUB_TWO_INTF; other or
	 * null input throws IllegalArgumentException.
	 */
	public static L3VPNAccesspointConnectivityTypeEnum fromValue(String v) {
		for (L3VPNAccesspointConnectivityTypeEnum c : L3VPNAccesspointConnectivityTypeEnum
				.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

	/**
	 * Code lookup, e.g. 4 gives SPOKE_TWO_INTF; codes outside 0 to 4 throw.
	 */
	public static L3VPNAccesspointConnectivityTypeEnum fromValue(int v) {
		for (L3VPNAccesspointConnectivityTypeEnum c : L3VPNAccesspointConnectivityTypeEnum
				.values()) {
			if (c.code == v) {
				return c;
			}
		}
		throw new IllegalArgumentException(String.valueOf(v));
	}
}
