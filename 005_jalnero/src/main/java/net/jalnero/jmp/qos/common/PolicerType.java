/*
 * Enumerates policer kinds, from plain rate limiting (code 0) to single-rate and two-rate
 * three-color policers in color-aware and color-blind forms (codes 1 to 4). Each kind can be
 * resolved by byte code or by display text.
 */
package net.jalnero.jmp.qos.common;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public enum PolicerType {

    RATE_LIMIT (0) {
        @Override
        public String toString() {
            return  "Rate Limiting";
        }
    },
            SINGLE_RATE_THREE_COLOR_AWARE   (1) { // 1R3C
        @Override
        public String toString() {
            return  "1R3C (Color Aware)";
        }
    },

    SINGLE_RATE_THREE_COLOR_BLIND   (2) { // 1R3C

        @Override
        public String toString() {
            return  "1R3C (Color Blind)";
        }
        },
        TWO_RATE_THREE_COLOR_AWARE (3) { // 2R3C
        @Override
        public String toString() {
            return  "2R3C (Color Aware)";
        }
    },
    TWO_RATE_THREE_COLOR_BLIND  (4) {
        @Override
        public String toString() {
            return  "2R3C (Color Blind)";
        }
    };


    private static final Map<Byte, PolicerType> lookup = new HashMap<>();
    static{
        for (PolicerType type : EnumSet.allOf(PolicerType.class))
            lookup.put(type.getType(), type);
    }
    private byte code;
    PolicerType(int code){
        this.code = (byte)  code;
    }
    public byte getType(){return code;}
    /**
     * There is no UNKNOWN constant, so any code outside 0 to 4 returns null.
     */
    public static PolicerType getPolicerType(byte code){
        return lookup.get(code);
    }

    /**
     * Matches against the toString output exactly: "2R3C (Color Blind)" gives
     * TWO_RATE_THREE_COLOR_BLIND, while "TWO_RATE_THREE_COLOR_BLIND" returns null.
     */
    public static PolicerType getPolicerType(String policer) {
        Set<Map.Entry<Byte, PolicerType>> entrySet = lookup.entrySet();
        for (Map.Entry<Byte, PolicerType> entry : entrySet){
            if (entry.getValue().toString().equals(policer)) return entry.getValue();
        }

        return null;
    }
}
