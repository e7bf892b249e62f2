/*
 * Scopes a configlet parameter can have: global, per device or per entity, each with display text.
 */
package net.jalnero.jmp.cems.configManager.clitemplate;

public enum ConfigletParamScopeEnum {
	
	GLOBAL("Global"),
	DEVICE("Device Specific"),
	ENTITY("Entity Specific");
	
	private final String value;

    ConfigletParamScopeEnum(String v) {
        value = v;
    }

    /**
     * "Device Specific" gives DEVICE, and null or unmatched text also gives DEVICE, not the first
     * constant, which is the fallback in the other enums here.
     */
    public static ConfigletParamScopeEnum fromValue(String v) {
    	if (v != null) {
	        for (ConfigletParamScopeEnum valEnum : ConfigletParamScopeEnum.values()) {
	            if (valEnum.value.equals(v)) {
	                return valEnum;
	            }
	        }
    	}
        return DEVICE;
    }

    public String toValue() {
        return value;
    }
	
    public String toString() {
    	return value;
    }
}
