/*
 * Ties each workflow element action to an int code and a display string, and converts between
 * codes, constant names and those strings through a static code-keyed map.
 */
package net.jalnero.jmp.cems.operationWorkflowManager;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * This class defines the operation workflow element actions
 * 
 * 
 */
public enum OperationWorkflowElementAction {
	DEPLOY(0) {
		@Override
		public String toString() {
			return "Deploy";
		}
	},

	EXECUTE(1) {
		@Override
		public String toString() {
			return "Execute";
		}
	},
	ENABLE(2) {
		@Override
		public String toString() {
			return "Enable";
		}
	},
	DISABLE(3) {
		@Override
		public String toString() {
			return "Disable";
		}
	},
	STAGE(4) {
		@Override
		public String toString() {
			return "Stage";
		}
	},
	UNKNOWN(-1) {
		@Override
		public String toString() {
			return "Unknown";
		}
	};

	private static final Map<Integer, OperationWorkflowElementAction> lookup = new HashMap<Integer, OperationWorkflowElementAction>();

	static {
		// Runs once when the enum is first used, after every constant exists; the codes are
		// distinct, so each of the six constants gets its own key.
		for (OperationWorkflowElementAction type : EnumSet
				.allOf(OperationWorkflowElementAction.class))
			lookup.put(type.getAction(), type);
	}

	private int code;

	OperationWorkflowElementAction(int v) {
		code = v;
	}

	public int getAction() {
		return code;
	}

	/**
	 * Returns null for a code with no constant, such as 5.
	 */
	public static OperationWorkflowElementAction getEnumAction(int code) {
		return lookup.get(code);
	}

	public static OperationWorkflowElementAction lookup(String name) {
		return getEnumAction(getActionByString(name));
	}

	/**
	 * Upper-cases the name before valueOf, so "stage" or "Stage" both give 4; a name matching no
	 * constant throws IllegalArgumentException.
	 */
	public static int getActionByString(String name) {
		return OperationWorkflowElementAction.valueOf(name.toUpperCase()).getAction();
	}

	public static String getActionByVal(int val) {
		return getEnumAction(val).toString();
	}
}
