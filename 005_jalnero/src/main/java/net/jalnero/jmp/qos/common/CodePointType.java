/*
 * Lists the code point kinds, each with a byte code and a display name. A static map, filled once
 * when the enum loads, resolves a kind from either its code or its display name.
 */
package net.jalnero.jmp.qos.common;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public enum CodePointType {
    DSCP (0) {
        @Override
        public String toString() {
            return "DSCP";
        }
    },
    DSCP_V6 (1) {
        @Override
        public String toString() {
            return "DSCP_v6";
        }
    },
    EXP (2) {
        @Override
        public String toString(){
            return "EXP";
        }
    },
    DOT1P (3) {
        @Override
        public String toString(){
            return "Dot1p";
        }
    },
    DOT1P_AD (4) {
        @Override
        public String toString() {
            return "Dot1p_ad";
        }
    },
    IPPrecedence (5){
        @Override
        public String toString(){
            return "IP Precedence";
        }
    },
    UNKNOWN (-1) {
        @Override
        public String toString() {
            return "unKnown";
        }
    };

    /**
     * Keyed by byte code. The codes 0 to 5 and -1 are all distinct, so each constant gets its own
     * entry.
     */
    private static final Map<Byte, CodePointType> lookup = new HashMap<Byte, CodePointType>();

    static {
        for (CodePointType type : EnumSet.allOf(CodePointType.class)) {
            lookup.put(type.getType(), type);
        }
    }

    private byte code;

    /**
     * Narrows the code to a byte; -1 stays -1 and 0 to 5 are unchanged.
     */
    CodePointType(int code) {
        this.code = (byte) code;
    }

    public byte getType() {
        return code;
    }

    /**
     * Returns null for a code with no constant, such as 9; -1 gives UNKNOWN.
     */
    public static CodePointType getCodePointType (byte code) {
        return lookup.get(code);
    }

    /**
     * Matches the display text exactly and case-sensitively: "Dot1p" gives DOT1P, while "DOT1P" or
     * null gives null. The map's iteration order does not matter because the display names all
     * differ.
     */
    public static CodePointType getCodePointType (String codeType) {
        Set<Map.Entry<Byte, CodePointType>> entrySet = lookup.entrySet();
        for (Map.Entry<Byte, CodePointType> entry : entrySet) {
            if (entry.getValue().toString().equals(codeType)) {
                return entry.getValue();
            }
        }
        return null;
    }
}
