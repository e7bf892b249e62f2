/*
 * Gives each code point type a small code narrowed to byte, and maps codes back to their
 * constants.
 */
package net.jalnero.jmp.cems.qos;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * This enum defines CodePoint Types
 * 
 * 
 */
public enum CodePointType {
	UNKNOWN(-1), DSCP(0), DSCP_IPV6(1), EXP(2), IEEE_802_1(3), IEEE_802_1AD(4), INET_PRECEDENCE(5);

	private static final Map<Byte, CodePointType> lookup = new HashMap<Byte, CodePointType>();

	static {
		for (CodePointType r : EnumSet.allOf(CodePointType.class))
			lookup.put(r.getType(), r);
	}

	private byte code;
	
	CodePointType(int v) {
		code = (byte) v;
	}

	public byte getType() {
		return code;
	}

	/**
	 * Keys are Byte, so callers pass a byte: (byte) 2 gives EXP, and an unmapped code gives null.
	 */
	public static CodePointType getCodePointType(byte code) {
		return lookup.get(code);
	}
}
