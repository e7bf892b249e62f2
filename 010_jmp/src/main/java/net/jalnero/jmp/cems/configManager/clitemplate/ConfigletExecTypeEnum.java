/*
 * Two ways of executing a configlet, single or grouped, each with display text.
 */
package net.jalnero.jmp.cems.configManager.clitemplate;

public enum ConfigletExecTypeEnum {
	
	SINGLE("Single"),
	GROUPED("Grouped");
	
	private final String value;

    ConfigletExecTypeEnum(String v) {
        value = v;
    }

    /**
     * Exact, case-sensitive match on the display text; null or unknown text such as "grouped"
     * gives SINGLE.
     */
    public static ConfigletExecTypeEnum fromValue(String v) {
    	if (v != null) {
	        for (ConfigletExecTypeEnum valEnum : ConfigletExecTypeEnum.values()) {
	            if (valEnum.value.equals(v)) {
	                return valEnum;
	            }
	        }
    	}
        return SINGLE;
    }

    public String toValue() {
        return value;
    }
	
    public String toString() {
    	return value;
    }
}
