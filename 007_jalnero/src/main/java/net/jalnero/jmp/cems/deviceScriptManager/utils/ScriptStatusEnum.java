package net.jalnero.jmp.cems.deviceScriptManager.utils;

/**
 * The stored text ("Enabled", "Disabled", "NA") differs from the constant names; toString gives
 * the text, name() gives the constant.
 */
public enum ScriptStatusEnum {
    ENABLED("Enabled"),
    DISABLED("Disabled"),
    NOTAVAIL("NA");

    private final String value;

    ScriptStatusEnum(String value) {
        this.value = value;
    }

    /**
     * Create the enum from a value
     *
     * @return The ScriptStatusEnum type, NOTAVAIL if no value matches.
     */
    public static ScriptStatusEnum fromValue(String value) {
        // A null value falls through to NOTAVAIL instead of failing.
        if (value != null) {
            for (ScriptStatusEnum valEnum : ScriptStatusEnum.values()) {
                // The match is exact and case-sensitive, so "enabled" yields NOTAVAIL.
                if (valEnum.value.equals(value)) {
                    return valEnum;
                }
            }
        }
        return NOTAVAIL;
    }

    /**
     * associate an ENUM value for a String
     *
     * @return The String.
     */
    public static String value(String type) {
        // Maps display text to the constant name, e.g. "Enabled" to "ENABLED"; a null type throws
        // NullPointerException.
        if (type.equals("Enabled")) {
            return "ENABLED";
        }
        if (type.equals("Disabled")) {
            return "DISABLED";
        }
        if (type.equals("NA")) {
            return "NOTAVAIL";
        }
        // Any text not recognised maps to "NOTAVAIL".
        return "NOTAVAIL";
    }

    /**
     * Parse a status string into the enum.
     *
     * @return The ScriptStatusEnum type, NOTAVAIL if no value matches.
     */
    public static ScriptStatusEnum parse(String type) {
        // Unlike fromValue, this throws NullPointerException on null; otherwise the result is the
        // same.
        if (type.equals("Enabled")) {
            return ENABLED;
        }
        if (type.equals("Disabled")) {
            return DISABLED;
        }
        if (type.equals("NA")) {
            return NOTAVAIL;
        }

        return NOTAVAIL;
    }

    /**
     * Returns the string value of the enumerator.
     *
     * @return The enumerator string value.
     */
    public String toValue() {
        return this.value;
    }

    /**
     * Returns the string value of the enumerator.
     *
     * @return The enumerator string value.
     */
    public String toString() {
        return this.value;
    }
}
