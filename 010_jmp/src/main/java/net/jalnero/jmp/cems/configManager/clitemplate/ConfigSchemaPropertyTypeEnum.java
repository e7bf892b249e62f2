/*
 * Lists the three kinds of schema property, each with display text that serves both toString and
 * parsing.
 */
package net.jalnero.jmp.cems.configManager.clitemplate;

public enum ConfigSchemaPropertyTypeEnum {
	
	XPATHSEARCH("Xpath Search"),
	XPATHCONTEXT("Xpath Context"),
	REGEXP("Regular Expression");
	
	private final String value;

    ConfigSchemaPropertyTypeEnum(String v) {
        value = v;
    }

    /**
     * Matches the display text exactly and case-sensitively, so "Regular Expression" gives REGEXP;
     * null or unmatched text falls back to XPATHSEARCH instead of failing.
     */
    public static ConfigSchemaPropertyTypeEnum fromValue(String v) {
    	if (v != null) {
	        for (ConfigSchemaPropertyTypeEnum valEnum : ConfigSchemaPropertyTypeEnum.values()) {
	            if (valEnum.value.equals(v)) {
	                return valEnum;
	            }
	        }
    	}
        return XPATHSEARCH;
    }

    public String toValue() {
        return value;
    }
	
    public String toString() {
    	return value;
    }
}
