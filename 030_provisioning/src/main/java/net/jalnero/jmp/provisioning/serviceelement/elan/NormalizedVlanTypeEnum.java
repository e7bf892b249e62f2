/*
 * Enumerates VLAN normalization modes, each with a display label and a numeric code, and maps
 * either back to a constant by linear search.
 */
package net.jalnero.jmp.provisioning.serviceelement.elan;

/**
 * No normalized vlan:0,
 * vlan translation to dot1q:1,
 * vlan translation to QinQ:2
 * Normalized All
 * Normalized None
 */
public enum NormalizedVlanTypeEnum {

	NOT_NORMALIZED("Not Normalized", 0), 
	NORMALIZED_DOT1Q("Normalize to Dot1q", 1), 
	NORMALIZED_QINQ("Normalize to QinQ",2),
	NORMALIZED_ALL("Normalize All", 3),
	NORMALIZED_NONE("Normalize to None", 4);

	private final String value;

	private final int code;

	NormalizedVlanTypeEnum(String v, int c) {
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
	 * Matches the label exactly and case-sensitively, e.g. "Normalize to QinQ" gives
	 * NORMALIZED_QINQ; an unknown label or null throws IllegalArgumentException.
	 */
	public static NormalizedVlanTypeEnum fromValue(String v) {
		for (NormalizedVlanTypeEnum c : NormalizedVlanTypeEnum.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

	/**
	 * Looks up by code, e.g. 3 gives NORMALIZED_ALL; codes outside 0 to 4 throw, with the number
	 * as the message.
	 */
	public static NormalizedVlanTypeEnum fromValue(int v) {
		for (NormalizedVlanTypeEnum c : NormalizedVlanTypeEnum.values()) {
			if (c.code == v) {
				return c;
			}
		}
		throw new IllegalArgumentException(String.valueOf(v));
	}
}
