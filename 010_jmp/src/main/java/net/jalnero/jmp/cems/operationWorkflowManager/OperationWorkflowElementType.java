/*
 * Ties each workflow element type to an int code and a display string; a map built at class load
 * turns a code back into its constant, and a name reaches its constant by way of its code.
 */
package net.jalnero.jmp.cems.operationWorkflowManager;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * This class defines the operation workflow element types
 * 
 * 
 */
public enum OperationWorkflowElementType {
	SCRIPT(0) {
		@Override
		public String toString() {
			return "Script";
		}
	},

	IMAGE(1) {
		@Override
		public String toString() {
			return "Image";
		}
	},
	OPERATION(2) {
		@Override
		public String toString() {
			return "Operation";
		}
	},

	UNKNOWN(-1) {
		@Override
		public String toString() {
			return "Unknown";
		}
	};

	private static final Map<Integer, OperationWorkflowElementType> lookup = new HashMap<Integer, OperationWorkflowElementType>();

	static {
		// Keys the map by code: SCRIPT 0, IMAGE 1, OPERATION 2, UNKNOWN -1.
		for (OperationWorkflowElementType type : EnumSet.allOf(OperationWorkflowElementType.class))
			lookup.put(type.getType(), type);
	}

	private int code;

	OperationWorkflowElementType(int v) {
		code = v;
	}

	public int getType() {
		return code;
	}

	public static OperationWorkflowElementType getEnumType(int code) {
		return lookup.get(code);
	}

	public static OperationWorkflowElementType lookup(String name) {
		return getEnumType(getTypeByString(name));
	}

	public static int getTypeByString(String name) {
		return OperationWorkflowElementType.valueOf(name.toUpperCase()).getType();
	}

	/**
	 * getTypeByVal(1) gives "Image"; for a code outside the map, getEnumType returns null and the
	 * toString call throws NullPointerException.
	 */
	public static String getTypeByVal(int val) {
		return getEnumType(val).toString();
	}
}
