/*
 * Converts each three-bit EXP value between a byte code, an enum name and a binary code-point
 * string, using three static maps and a list that are filled once when the class loads. The byte
 * lookup, the name lookup and the code-point lookup each return null when nothing matches. The
 * name lookup trims and upper-cases its input, so "  cs6 " finds CS6, and it also accepts NC1 and
 * NC2. Because toString yields the code point rather than the name, getEXPTypeByString and the
 * valid code-point list both work with strings such as "010".
 */
package net.jalnero.jmp.cems.qos;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public enum EXPType {
    UNKNOWN(-1,""),
    BE(0,"000"),
    BE1(1,"001"),
    EF(2,"010"),
    EF1(3,"011"),
    AF11(4,"100"),
    AF12(5,"101"),
    CS6(6,"110"),
    CS7(7,"111");

    private byte code;
    private String codePoint;
    
    /**
     * The int is narrowed to a byte, so UNKNOWN keeps -1 and the others keep 0 to 7 unchanged.
     */
    EXPType(int code, String codePoint) {
        this.code = (byte)code;
        this.codePoint = codePoint;
    }
    
    public byte getCode() {
        return code;
    }    
    
    public String getCodePoint() {
        return codePoint;
    }
    
    /**
     * The byte is boxed to a Byte to match the map keys, so getEXPType((byte)4) returns AF11, and
     * any byte outside -1 to 7 returns null.
     */
    public static EXPType getEXPType( byte code ) {
        return lookupByCode.get(code);
    }
    
    public static EXPType getEXPType( String name ) {
        // A null name throws NullPointerException from trim before the map is consulted.
        return lookupByName.get( name.trim().toUpperCase() );
    }
    
    public static EXPType getEXPTypeByCodePoint( String codePoint ) {
        return lookupByCodePoint.get( codePoint );
    }
    
    /**
     * Scans the code map and compares descName with toString, which is the code point, so "011"
     * returns EF1 while "EF1" returns null.
     */
    public static EXPType getEXPTypeByString(String descName) {
        Set<Map.Entry<Byte, EXPType>> entrySet = lookupByCode.entrySet();
        for(Map.Entry<Byte ,EXPType> entry : entrySet) {
            if (entry.getValue().toString().equals(descName)) {
                return entry.getValue();
            }
        }
        return null;
    }

    public String toString() {
        return codePoint;
    }
    
    /**
     * Holds the eight strings "000" to "111" in declaration order, because EnumSet.allOf iterates
     * by ordinal and UNKNOWN is skipped.
     */
    public static ArrayList<String> getAllValidCodePoints() {
        return validCodePointStrings;
    }
    
    /**
     * These declarations come before the static block, so the maps exist when the block fills
     * them; the constants are built before any of them.
     */
    private static final Map<Byte, EXPType> lookupByCode = new HashMap<Byte, EXPType>();
    private static final Map<String, EXPType> lookupByName = new HashMap<String, EXPType>();
    private static final Map<String, EXPType> lookupByCodePoint = new HashMap<String, EXPType>();
    private static final ArrayList<String> validCodePointStrings = new ArrayList<String>();
    static {
        for( EXPType type : EnumSet.allOf(EXPType.class) ) {
            lookupByCode.put( type.getCode(), type );
            lookupByName.put( type.name(), type );
            lookupByCodePoint.put( type.getCodePoint(), type );
                // CS6 and CS7 can also be looked up by the names NC1 and NC2.
                if( "CS6".equals(type.name()) ) {
                    lookupByName.put( "NC1", type ); 
                }
                if( "CS7".equals(type.name()) ) {
                    lookupByName.put( "NC2", type );
                }
            // UNKNOWN is the only constant with code -1.
            if (-1 != type.getCode()) {
                    validCodePointStrings.add(type.toString());
                }
        }
    }

}
