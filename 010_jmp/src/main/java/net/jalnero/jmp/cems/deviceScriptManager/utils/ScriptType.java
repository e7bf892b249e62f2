/*
 * Enumerates script kinds, each holding a display label that toString and type return, plus a
 * static lookup from a label back to its constant's name.
 */
package net.jalnero.jmp.cems.deviceScriptManager.utils;

public enum ScriptType {
    TYPE_COMMIT("Commit Script"),
    TYPE_OP("Op Script"),
    TYPE_EVENT("Event Script"),
    TYPE_UNKNOWN("Unknown Script");


    private final String type;

    ScriptType(String c) {
        type = c;
    }

    @Override
    public String toString() {
        return type;
    }

    public String type() {
        return type;
    }

    /**
     * Matches labels exactly and case-sensitively, so "op script" yields "TYPE_UNKNOWN"; a null
     * label throws NullPointerException at the first equals.
     */
    public static String value(String type) {
        if (type.equals("Commit Script")) {
            return "TYPE_COMMIT";
        }
        if (type.equals("Op Script")) {
            return "TYPE_OP";
        }
        if (type.equals("Event Script")) {
            return "TYPE_EVENT";
        }

        return "TYPE_UNKNOWN";
    }
}
