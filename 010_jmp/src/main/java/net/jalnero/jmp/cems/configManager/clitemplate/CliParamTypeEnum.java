/*
 * Maps field-kind labels to constants, apart from the nested enum of the same name in
 * CliConfigurationTemplateMO; fromValue needs an exact label and returns READWRITE for null or
 * unknown ones, and toString returns the label.
 */
package net.jalnero.jmp.cems.configManager.clitemplate;

public enum CliParamTypeEnum { 
	
	
	READWRITE("Text Field"), 
	READONLY("Selection Field"), 
	INVISIBLE("Invisible Field"),
	PASSWORD("Password Field"),
	PASSWORDCONFIRM("Password Confirm Field");

	
	private final String value;

	private CliParamTypeEnum(String v) {
		value = v;
	}
	
	public static CliParamTypeEnum fromValue(String value) {
		if (value != null) {
			for (CliParamTypeEnum valEnum : CliParamTypeEnum.values()) {
				if (valEnum.value.equals(value)) {
					return valEnum;
				}
			}
		}
		return READWRITE;
	}
	public String toValue() {
        return value;
    }

    @Override
	public String toString() {
        return value;
    }
}
