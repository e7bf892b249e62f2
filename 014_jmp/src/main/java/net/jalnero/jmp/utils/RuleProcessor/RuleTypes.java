package net.jalnero.jmp.utils.RuleProcessor;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Kinds of role rule files; toString gives the file stem, so NPE_Rule reads "NPE_Rule.xml". Codes
 * run from 0 without gaps, and getParentApp names the application whose rules they are.
 */
public enum RuleTypes {
	/**
	 * toString gives the rule file stem and the EngineRule type. Changing it renames the file that
	 * is read; renaming the constant does not.
	 */
	NPE_Rule(0, "ServiceProvisioning") { @Override public String toString() {return "NPE";}},
	UNI_Rule(1, "ServiceProvisioning") { @Override public String toString() {return "UNI";}},
	VLAN_CCC_Rule(2, "ServiceProvisioning") { @Override public String toString() {return "VLAN_CCC";}},
	NNI_Rule(3, "QoS") { @Override public String toString() {return "NNI";}};

	private final int code;
	private final String parentApp;

	RuleTypes(int code, String parentApp) {
		this.code = code;
		this.parentApp = parentApp;
	}

	public int getType() {
		return code;
	}

	public String getParentApp() {
		return parentApp;
	}

	private static final Map<Integer, RuleTypes> lookup = new HashMap<Integer, RuleTypes>();
	static {
		for (RuleTypes type : EnumSet.allOf(RuleTypes.class))
			lookup.put(type.getType(), type);
	}

	/** Null for a code with no constant. */
	public static RuleTypes getTypeOfNode(int code) {return lookup.get(code);}

	/**
	 * A code with no constant throws NullPointerException here.
	 */
	public static String getTypeByVal(int code) {return getTypeOfNode(code).toString();}
}
