/*
 * Labels where a CLI configlet comes from with three constants. Each constant carries display text
 * that toString and toValue return and that fromValue maps back to the constant.
 */
package net.jalnero.jmp.cems.configManager.clitemplate;

public enum CliConfigletDefaultDataEnum {
	USERDEFINED("User-defined"),
    PREDEFINED("Pre-defined"),
    PREDEFINEALTERED("Pre-define-altered");

    private final String value;

    CliConfigletDefaultDataEnum(String v){
        value = v;
    }

    /**
     * Matching is exact and case-sensitive, so "pre-defined", an unknown text or null all fall
     * back to USERDEFINED instead of failing.
     */
    public static CliConfigletDefaultDataEnum fromValue(String v) {
    	if (v != null) {
            for (CliConfigletDefaultDataEnum w : CliConfigletDefaultDataEnum.values()) {
                if (w.value.equals(v)) {
                    return w;
                }
            }
        }
        return USERDEFINED;
    }
    public String toValue() {
        return value;
    }
    public String toString() {
        return value;
    }

}
