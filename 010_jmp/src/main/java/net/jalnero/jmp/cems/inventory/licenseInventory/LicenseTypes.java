/*
 * Maps license types to int codes and back. A code-to-constant map is filled once at class load,
 * and there are lookups by code, by name, and from code to display text.
 */
package net.jalnero.jmp.cems.inventory.licenseInventory;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum LicenseTypes {

    PERMANENT ( 0 ) {
        @Override
        public String toString(){
            return "PERMANENT";
        }
    },
    TRIAL ( 1 ){
        @Override
        public String toString(){
            return "TRIAL";
        }
    },
    COUNTDOWN ( 2 ){
        @Override
        public String toString(){
            return "COUNTDOWN";
        }
    },
    DATABASED ( 3 ){
        @Override
        public  String toString(){
            return "DATEBASED";
        }
    },
    UNKNOWN  ( -1 ){
        @Override
        public  String toString(){
            return "Unknown";
        }
    };

    private int code;

    LicenseTypes ( int code ){ this.code = code; }
    public int getType(){ return code; }

    private static final Map< Integer, LicenseTypes > lookup = new HashMap< Integer, LicenseTypes >();

    static {
        for ( LicenseTypes type : EnumSet.allOf( LicenseTypes.class ) ) {
            lookup.put( type.getType(), type );
        }
    }

    public static LicenseTypes getLicenseType( int code ) {
        return ( lookup.get( code ) );
    }

    /**
     * Goes by constant names, not by toString text: "countdown" becomes COUNTDOWN, then code 2,
     * then COUNTDOWN. A name that matches no constant throws IllegalArgumentException.
     */
    public static LicenseTypes lookup ( String name ) {
        return getLicenseType ( getTypeByString( name ) );
    }

    public static int getTypeByString ( String name ) {
        return LicenseTypes.valueOf(name.toUpperCase() ).getType();
    }

    /**
     * Returns the display text for a code: 1 gives "TRIAL" and -1 gives "Unknown". A code with no
     * entry in the map throws NullPointerException.
     */
    public static String getTypeByVal(  int val  ) {
        return getLicenseType( val   ).toString();
    }
}
