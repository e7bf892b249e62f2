/*
 * Compile-time release and build labels held as interface constants, several composed from
 * RAW_VERSION and BUILD.
 */
package net.jalnero.jmp.utils;

public interface Version {

    public static final int       RELEASE_MAJOR_VERSION = 1;
    public static final int       RELEASE_MINOR_VERSION = 10;
    public static final int       RELEASE_DOT_VERSION = 1;
    public static final String    RELEASE_VERSION_SUFFIX = "r1";
    public static final String    RAW_VERSION = "2008.1r1";

    public static final String    BUILD = "unknown";
    public static final String    BUILD_BANNER = "";

    public static final boolean   internalUseOnly = !"".equals("");
    public static final String    VERSION = RAW_VERSION;


    public static final String    SCHEMA_VERSION  = "10z1aa";
    public static final String    BUILD_DATE      = "";
    /**
     * VERSION_BUILD, DC_MC_BUILD_NUMBER and REPORTS_BUILD_NUMBER share one expression, so they
     * hold the same text ending in a space; CONSOLE_BUILD_NUMBER is RAW_VERSION alone.
     */
    public static final String    VERSION_BUILD = RAW_VERSION + " (Build " + BUILD + ") " ;
    public static final String    DC_MC_BUILD_NUMBER = RAW_VERSION + " (Build " + BUILD + ") ";

    public static final String    CONSOLE_BUILD_NUMBER = RAW_VERSION ;
    public static final String    REPORTS_BUILD_NUMBER = RAW_VERSION + " (Build " + BUILD + ") " ;
}
