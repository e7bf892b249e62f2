/*
 * Lists the operations a rule node can use, each tied to an integer code: logical operations 0 to
 * 3, comparisons and pattern matches 10 to 17, and UNKNOWN at -1. A static map built once from all
 * constants turns codes back into constants. The static helpers chain name to code to constant, or
 * code to display string.
 */
package net.jalnero.jmp.utils.RuleProcessor;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum OperationTypes {
	AND(0) { @Override public String toString() {return "AND";} @Override public String getTypeOfNode() {return toString();}},
	OR(1) { @Override public String toString() {return "OR";} @Override public String getTypeOfNode() {return toString();}},
	XOR(2) { @Override public String toString() {return "XOR";} @Override public String getTypeOfNode() {return toString();}},
	IF_TRUE(3) { @Override public String toString() {return "IF_TRUE";} @Override public String getTypeOfNode() {return toString();}},

	// Comparison and matching clauses
	PATTERN_MATCH(10) { @Override public String toString() {return "PATTERN_MATCH";} @Override public String getTypeOfNode() {return toString();}},
	NOT_PATTERN_MATCH(11) { @Override public String toString() {return "NOT_PATTERN_MATCH";} @Override public String getTypeOfNode() {return toString();}},
	EQUALS(12) { @Override public String toString() {return "EQUALS";} @Override public String getTypeOfNode() {return toString();}},
	NOT_EQUALS(13) { @Override public String toString() {return "NOT_EQUALS";} @Override public String getTypeOfNode() {return toString();}},
	GREATER_THAN(14) { @Override public String toString() {return "GREATER_THAN";} @Override public String getTypeOfNode() {return toString();}},
	LESS_THAN(15) { @Override public String toString() {return "LESS_THAN";} @Override public String getTypeOfNode() {return toString();}},
	GREATER_THAN_OR_EQUAL_TO(16) { @Override public String toString() {return "GREATER_THAN_OR_EQUAL_TO";} @Override public String getTypeOfNode() {return toString();}},
	LESS_THAN_OR_EQUAL_TO(17) { @Override public String toString() {return "LESS_THAN_OR_EQUAL_TO";} @Override public String getTypeOfNode() {return toString();}},


	/**
	 * toString gives "Unknown" while name() is "UNKNOWN", so getTypeByVal(-1) returns "Unknown".
	 */
	UNKNOWN(-1) {@Override public String toString() {return "Unknown";} @Override public String getTypeOfNode() {return toString();}};

	private int code;

	OperationTypes(int newCode) {
		code = newCode;
	}
	public int getType() {
		return code;
	}

	/**
	 * Filled by the static block below. The codes are distinct, so no constant overwrites
	 * another's entry.
	 */
	private static final Map<Integer, OperationTypes> lookup = new HashMap<Integer, OperationTypes>();
	static {
		for (OperationTypes node : EnumSet.allOf(OperationTypes.class))
			lookup.put(node.getType(), node);
	}
	/**
	 * Returns null for a code that has no constant, such as 5.
	 */
	public static OperationTypes getTypeOfNode(int code) {return lookup.get(code);}
	/**
	 * For example, "equals" is upper-cased to EQUALS, whose code is 12, which maps back to EQUALS.
	 */
	public static OperationTypes lookup(String nodeType) {return getTypeOfNode(getTypeByString(nodeType));}
	/**
	 * Matching ignores case through toUpperCase. A name with no constant makes valueOf throw
	 * IllegalArgumentException.
	 */
	public static int getTypeByString(String nodeType) {return valueOf(nodeType.toUpperCase()).getType();}
	/**
	 * For example, 14 gives "GREATER_THAN". An unmapped code gets null from the map, so the
	 * toString call throws NullPointerException.
	 */
	public static String getTypeByVal(int nodeType) {return getTypeOfNode(nodeType).toString();}

	public String getTypeOfNode() {return UNKNOWN.name();}
}
