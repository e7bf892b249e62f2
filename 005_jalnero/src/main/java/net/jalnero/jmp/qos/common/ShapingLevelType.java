/*
 * Maps the three shaping levels, plus UNKNOWN with code -1, to one-byte codes and display labels,
 * with a static map for lookup by code.
 */
package net.jalnero.jmp.qos.common;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum ShapingLevelType {
	
	PORT(0) {
		public String toString() {
			return "Port Shaping";
		}
	}, INTERFACE(1) {
		public String toString() {
			return "Interface Shaping";
		}
	}, INTERFACE_SET(2) {
		public String toString() {
			return "Interface Set Shaping";
		}
	}, UNKNOWN(-1) {
		public String toString() {
			return "Unknown";
		}
	};
	private byte code;

	ShapingLevelType(int priorityType) {
		this.code = (byte) priorityType;
	}

	public byte getType() {
		return code;
	}

	private static final Map<Byte, ShapingLevelType> lookup = new HashMap<Byte, ShapingLevelType>();

	static {
		for (ShapingLevelType s : EnumSet.allOf(ShapingLevelType.class))
			lookup.put(s.getType(), s);
	}

	/**
	 * A code of -1 yields UNKNOWN, and any code other than -1, 0, 1 or 2 yields null rather than
	 * UNKNOWN.
	 */
	public static ShapingLevelType getShapingLevelType(byte type) {
		return lookup.get(type);
	}
}
