/*
 * Pairs each DSCP class with a numeric value and a 6-bit code point string. A constant can be
 * found by value, by name or alias, by bit string, or by its combined display form. The lookup
 * tables are filled once at class load, in declaration order.
 */
package net.jalnero.jmp.cems.qos;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * This enum defines DSCPType
 * 
 * 
 */
public enum DSCPType {
	/**
	 * For every constant but UNKNOWN, the value equals its bit string read as binary; for example,
	 * EF is 46 and "101110". All values fit in a byte.
	 */
	UNKNOWN(-1, ""), EF(46, "101110"), AF11(10, "001010"), AF12(12, "001100"), AF13(
			14, "001110"), AF21(18, "010010"), AF22(20, "010100"), AF23(22,
					"010110"), AF31(26, "011010"), AF32(28, "011100"), AF33(
							30, "011110"), AF41(34, "100010"), AF42(36, "100100"), AF43(
									38, "100110"), BE(0, "000000"), CS1(8, "001000"), CS2(16, "010000"), CS3(
											24, "011000"), CS4(32, "100000"), CS5(40, "101000"), CS6(
													48, "110000"), CS7(56, "111000");

	private static final Map<Byte, DSCPType> lookupByCode = new HashMap<Byte, DSCPType>();
	private static final Map<String, DSCPType> lookupByName = new HashMap<String, DSCPType>();
	private static final Map<String, DSCPType> lookupByCodePoint = new HashMap<String, DSCPType>();
	private static final ArrayList<String> validCodePointStrings = new ArrayList<String>();

	static {
		for (DSCPType r : EnumSet.allOf(DSCPType.class)) {
			lookupByCode.put(r.getCode(), r);
			lookupByName.put(r.name(), r);
			lookupByCodePoint.put(r.getCodePoint(), r);
			
			if ("CS6".equals(r.name()))
				lookupByName.put("NC1", r);
			if ("CS7".equals(r.name()))
				lookupByName.put("NC2", r);

			// The valid list stores toString forms such as "101110(EF)", not bare bit strings, and
			// leaves out UNKNOWN.
			if (-1 != r.getCode())
				validCodePointStrings.add(r.toString()); 
		}
	}

	private byte code;
	private String codePoint;

	DSCPType(int v, String codePoint) {
		this.code = (byte) v;
		this.codePoint = codePoint;
	}

	public byte getCode() {
		return code;
	}

	public String getCodePoint() {
		return this.codePoint;
	}

	public static DSCPType getDSCPType(byte code) {
		return lookupByCode.get(code);
	}

	/**
	 * Only constant names and the aliases NC1 and NC2 are keys here, matched after trimming and
	 * upper-casing.
	 */
	public static DSCPType getDSCPType(String name) {
		return lookupByName.get(name.trim().toUpperCase());
	}

	public static DSCPType getDSCPTypeByCodePoint(String codePoint) {
		return lookupByCodePoint.get(codePoint);
	}

	/**
	 * Scans every entry and compares the argument with the display form, so "001010(AF11)" returns
	 * AF11 while "001010" or "AF11" returns null.
	 */
	public static DSCPType getDSCPTypeByString(String descName) {
		Set<Map.Entry<Byte, DSCPType>> entrySet = lookupByCode.entrySet();
		for (Map.Entry<Byte, DSCPType> entry : entrySet) {
			if (entry.getValue().toString().equals(descName))
				return entry.getValue();
		}
		return null;
	}

	@Override
	public String toString() {
		return this.codePoint + "(" + this.name() + ")";
	}
	
	public static ArrayList<String> getAllValidCodePoints() {
		return validCodePointStrings;
	}
}
