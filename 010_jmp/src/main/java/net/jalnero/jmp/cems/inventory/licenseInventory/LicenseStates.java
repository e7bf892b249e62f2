/*
 * Maps license states to int codes and back. A map from code to constant is filled once at class
 * load, and there are lookups by code, by name, and from code to display text.
 */
package net.jalnero.jmp.cems.inventory.licenseInventory;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum LicenseStates {
    VALID ( 0 ) {
        @Override
        public String toString(){
            return "VALID";
        }
    },
    INVALID (1) {
        public String toString(){
            return "INVALID";
        }
    },
    EXPIRED (2) {
        public String toString(){
            return "EXPIRED";
        }
    },
    /**
     * Its display text is "Unknown", while the other constants print their constant names.
     */
    UNKNOWN  ( -1 ){
        public  String toString(){
            return "Unknown";
        }
    };

    private int code;

    LicenseStates ( int code ){ this.code = code; }
    public int getType(){ return code; }

    private static final Map< Integer, LicenseStates > lookup = new HashMap< Integer, LicenseStates >();

    static {
        for ( LicenseStates type : EnumSet.allOf( LicenseStates.class ) ) {
            lookup.put( type.getType(), type );
        }
    }

    public static LicenseStates getLicenseStates( int code ) {
        return ( lookup.get( code ) );
    }

    /**
     * Matches constant names case-insensitively through valueOf, so a name that matches no
     * constant throws IllegalArgumentException.
     */
    public static LicenseStates lookup ( String name ) {
        return getLicenseStates ( getTypeByString( name ) );
    }

    public static int getTypeByString ( String name ) {
        return LicenseStates.valueOf(name.toUpperCase() ).getType();
    }

    /**
     * Code 2 gives "EXPIRED". A code with no constant, such as 7, gets null from the map, and the
     * toString call then throws NullPointerException.
     */
    public static String getTypeByVal(  int val  ) {
        return getLicenseStates( val   ).toString();
    }
}
