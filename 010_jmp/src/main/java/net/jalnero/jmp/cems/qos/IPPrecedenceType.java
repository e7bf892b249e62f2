/*
 * Converts each three-bit IP precedence value between a byte code, an enum name and a binary
 * string, where each constant supplies its string by overriding toString and UNKNOWN returns
 * "Unknown". A static block fills the lookup maps and the valid-string list once at class load.
 * The name map holds both enum names and code-point strings, so getIPPrecedenceType accepts "ef1",
 * "011" or "NC2". All lookups return null when nothing matches.
 */
package net.jalnero.jmp.cems.qos;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum IPPrecedenceType {

    /**
     * Each body makes the constant an anonymous subclass whose only change is toString.
     */
    UNKNOWN(-1) {

        public String toString() { return "Unknown"; }

    },
    BE(0) {

        public String toString() { return "000"; }
    
    },
    BE1(1) {
    
        public String toString() {return "001";}
    
    },
    EF(2){ 
    
        public String toString() { return "010"; }
    
    },
    EF1(3){ 
    
        public String toString() { return "011";}
    
    },
    AF11(4){
    
        public String toString() { return "100";}
    
    },
    AF12(5){
        
        public String toString() { return "101"; }
    },
    CS6(6){ 
    
        public String toString() { return "110"; }
    
    },
    CS7(7){ 
    
        public String toString() { return "111"; }
    
    };
    
    /**
     * Declared after the constants, so the constructor cannot use these maps; they are ready only
     * once the static block below has run.
     */
    private static final Map<Byte, IPPrecedenceType> lookupByCode = new HashMap<Byte, IPPrecedenceType>();
    private static final Map<String, IPPrecedenceType> lookupByName = new HashMap<String, IPPrecedenceType>();
    private static final Map<String, IPPrecedenceType> lookupByCodePoint = new HashMap<String, IPPrecedenceType>();
    private static final ArrayList<String> validCodePointStrings = new ArrayList<String>();
    static {
        for( IPPrecedenceType type : EnumSet.allOf(IPPrecedenceType.class) ) {
            lookupByCode.put( type.getCode(), type );
            // Keys are toString values, so this map also holds "Unknown" for UNKNOWN.
            lookupByCodePoint.put( type.toString(), type );
            lookupByName.put( type.name(), type );
            // With this entry getIPPrecedenceType("101") returns AF12. The "Unknown" key is never
            // hit by that method because its input is upper-cased to "UNKNOWN", which the
            // enum-name entry already covers.
            lookupByName.put(type.toString(), type);
                // CS6 and CS7 can also be looked up by the names NC1 and NC2.
                if( "CS6".equals(type.name()) ) {
                    lookupByName.put( "NC1", type ); 
                }
                if( "CS7".equals(type.name()) ) {
                    lookupByName.put( "NC2", type );
                }
            // Excludes UNKNOWN, leaving the eight strings "000" to "111".
            if (-1 != type.getCode()) {
                    validCodePointStrings.add(type.toString());
                }
        }
    }
    
    private byte code;
    
    IPPrecedenceType(int code) {
        this.code = (byte)code;
    }

    public byte getCode() {
        return code;
    }
    
    public static IPPrecedenceType getIPPrecedenceType(byte code) {
        return lookupByCode.get(code);
    }
    
    public static IPPrecedenceType getIPPrecedenceType(String name) {
        // A null name throws NullPointerException from trim.
        return lookupByName.get(name.trim().toUpperCase());
    }
    
    public static IPPrecedenceType getIPPrecedenceTypeByCodePoint( String codePoint ) {
        // Matches exactly, with no trimming or case change, so "Unknown" returns UNKNOWN but
        // "unknown" returns null.
        return lookupByCodePoint.get( codePoint );
    }

    public static ArrayList<String> getAllValidCodePoints() {
        return validCodePointStrings;
    }
    
}
