/*
 * Lists the states a workflow element can be in, each with an int code and a display string, and
 * offers lookups from code, from name, and from code to display string.
 */
package net.jalnero.jmp.cems.operationWorkflowManager;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * This class defines the operation workflow statuses
 * 
 * 
 */
public enum OperationWorkflowStatus {
	CREATED(0) {
		@Override
		public String toString() {
			return "Created";
		}
	},

	SCHEDULED(1) {
		@Override
		public String toString() {
			return "Scheduled";
		}
	},
	SUCCEED(2) {
		@Override
		public String toString() {
			return "Succeed";
		}
	},
	FAILED(3) {
		@Override
		public String toString() {
			return "Failed";
		}
	},
	UNKNOWN(-1) {
		@Override
		public String toString() {
			return "Unknown";
		}
	};

	private static final Map<Integer, OperationWorkflowStatus> lookup = new HashMap<Integer, OperationWorkflowStatus>();

	static {
		// Built once at class load, so getEnumType(3) then returns FAILED and getEnumType(4)
		// returns null.
		for (OperationWorkflowStatus type : EnumSet.allOf(OperationWorkflowStatus.class))
			lookup.put(type.getType(), type);
	}

	private int code;

	OperationWorkflowStatus(int v) {
		code = v;
	}

	public int getType() {
		return code;
	}

	public static OperationWorkflowStatus getEnumType(int code) {
		return lookup.get(code);
	}

	public static OperationWorkflowStatus lookup(String name) {
		return getEnumType(getTypeByString(name));
	}

	/**
	 * Accepts any letter case, so "succeed" gives 2; a null name throws NullPointerException at
	 * toUpperCase.
	 */
	public static int getTypeByString(String name) {
		return OperationWorkflowStatus.valueOf(name.toUpperCase()).getType();
	}

	public static String getTypeByVal(int val) {
		return getEnumType(val).toString();
	}
}
