/*
 * Enumerates script kinds with display labels; value maps a label to the constant's name as a
 * string, parse maps it to the constant itself, and both fall back to unknown for any label that
 * does not match.
 */
package net.jalnero.jmp.cems.deviceScriptManager.utils;

public enum ScriptType { 
    TYPE_COMMIT("Commit Script"),
    TYPE_OP("Op Script"),
    TYPE_EVENT("Event Script"),
    TYPE_UNKNOWN("Unknown Script");

    private final String type;

    private ScriptType(String s) {
        type = s;
    }

    public String toString() {
        return this.type;
    }

    public String type() {
        return this.type;
    }

    /**
     * Matching is exact and case-sensitive, so "op script" yields TYPE_UNKNOWN; a null label
     * throws NullPointerException.
     */
    public static String value(String type) {
        if (type.equals("Commit Script")){
            return "TYPE_COMMIT";
        }
        if (type.equals("Op Script")){
            return "TYPE_OP";
        }
        if (type.equals("Event Script")){
            return "TYPE_EVENT";
        }
        return "TYPE_UNKNOWN";
    }
    public static ScriptType parse(String type) {
        if (type.equals("Commit Script")){
            return TYPE_COMMIT;
        }
        if (type.equals("Op Script")){
            return TYPE_OP;
        }
        if (type.equals("Event Script")){
            return TYPE_EVENT;
        }
        return TYPE_UNKNOWN;
    }
}
