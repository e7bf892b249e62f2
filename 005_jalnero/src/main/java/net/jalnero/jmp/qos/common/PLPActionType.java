/*
 * Enumerates packet loss priority actions with byte codes 0 to 4 plus -1 for discard. A constant
 * can be resolved either from its code or from its display text.
 */
package net.jalnero.jmp.qos.common;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public enum PLPActionType {


    ANY  (0) {
        @Override
        public String toString() {
            return "Any";
        }
    },
    LOW (1) {
        @Override
        public String toString() {
            return "Low";
        }
    },
    MEDIUM_LOW (2) { // medium-low
        @Override
        public String toString() {
            return "Medium Low";
        }
    },
    MEDIUM_HIGH (3) {
        @Override
        public String toString() {
            return "Medium High";
        }
    },
    HIGH  (4) {
        @Override
        public String toString() {
            return "High";
        }
    },
    DISCARD (-1) {
        @Override
        public String toString() {
            return "Discard";
        }
    }
    ;

    /**
     * Keyed by code and built once after all constants exist; both lookup methods read only this
     * map.
     */
    private static final Map<Byte, PLPActionType> lookup = new HashMap<>();
    static{
        for (PLPActionType type : EnumSet.allOf(PLPActionType.class))
            lookup.put(type.getType(), type);
    }
    private byte code;
    PLPActionType(int code){
        this.code = (byte)  code;
    }
    public byte getType(){return code;}
    /**
     * Returns null for any code other than 0 to 4 and -1.
     */
    public static PLPActionType getPLPActionType(byte code){
        return lookup.get(code);
    }

    /**
     * Scans the entries and compares against toString, not name(), case-sensitively: "Medium Low"
     * gives MEDIUM_LOW, while "MEDIUM_LOW" or "medium low" give null.
     */
    public static PLPActionType getPLPActionType(String plpStr) {
        Set<Map.Entry<Byte, PLPActionType>> entrySet = lookup.entrySet();
        for (Map.Entry<Byte, PLPActionType> entry : entrySet){
            if (entry.getValue().toString().equals(plpStr)) return entry.getValue();
        }

        return null;
    }
}
