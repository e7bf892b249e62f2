/*
 * Names the eight 3-bit priority values plus UNKNOWN, each with a byte code and a bit string from
 * toString. A constant can be found from its code, its name, an alias or its bit string.
 */
package net.jalnero.jmp.cems.qos;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * This enum defines DOT1PType
 * 
 * 
 */
public enum DOT1PType {

	UNKNOWN(-1) {
		@Override
		public String toString() {
			return "Unknown";
		}
	},
	BE(0) {
		@Override
		public String toString() {
			return "000";
		}
	},
	BE1(1) {
		@Override
		public String toString() {
			return "001";
		}
	},
	EF(2) {
		@Override
		public String toString() {
			return "010";
		}
	},
	EF1(3) {

		@Override
		public String toString() {
			return "011";
		}
	},
	AF11(4) {

		@Override
		public String toString() {
			return "100";
		}
	},
	AF12(5) {

		@Override
		public String toString() {
			return "101";
		}
	},

	CS6(6) {

		@Override
		public String toString() {
			return "110";
		}
	},
	CS7(7) {

		@Override
		public String toString() {
			return "111";
		}
	};

	private static final Map<Byte, DOT1PType> lookupByCode = new HashMap<Byte, DOT1PType>();
	private static final Map<String, DOT1PType> lookupByName = new HashMap<String, DOT1PType>();
	private static final ArrayList<String> validCodePointStrings = new ArrayList<String>();
	private static final Map<String, DOT1PType> lookupByCodePoint = new HashMap<String, DOT1PType>();

	static {
		for (DOT1PType r : EnumSet.allOf(DOT1PType.class)) {
			lookupByCode.put(r.getCode(), r);
			lookupByCodePoint.put(r.toString(), r);
			lookupByName.put(r.name(), r);
			// Both the constant name and its bit string key the name map, so "EF" and "010" each
			// resolve to EF; CS6 and CS7 also get the aliases NC1 and NC2.
			lookupByName.put(r.toString(), r);
			if ("CS6".equals(r.name()))
				lookupByName.put("NC1", r);
			if ("CS7".equals(r.name()))
				lookupByName.put("NC2", r);

			// UNKNOWN is the only constant with code -1, so the valid list holds the eight strings
			// "000" to "111" in declaration order.
			if (-1 != r.getCode())
				validCodePointStrings.add(r.toString());
		}
	}

	private byte code;

	DOT1PType(int v) {
		code = (byte) v;
	}

	public byte getCode() {
		return code;
	}

	public static DOT1PType getDOT1PType(byte code) {
		return lookupByCode.get(code);
	}

	public static DOT1PType getDOT1PType(String name) {
		// Trims and upper-cases first, so " nc2 " finds CS7.
		return lookupByName.get(name.trim().toUpperCase());
	}

	public static DOT1PType getDOT1PTypeByCodePoint(String codePoint) {
		return lookupByCodePoint.get(codePoint);
	}

	/**
	 * Returns the shared static list itself, not a copy.
	 */
	public static ArrayList<String> getAllValidCodePoints() {
		return validCodePointStrings;
	}
}
