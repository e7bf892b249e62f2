package net.jalnero.jmp.utils;

/**
 * Stub class: all lookups return null, except getDcfVersion which
 * returns its argument unchanged.
 */

public class OsVersion {
    /**
     * Every method returns null except getDcfVersion, which returns its input.
     */
    public static String getSupportLevel(String osVersion) { return null; }
    public static String getMajorVersion(String osVersion) { return null; }
    public static String getMinorVersion(String osVersion) { return null; }
    public static String getFeature(String osVersion) { return null; }
    public static String getDcfVersion(String osVersion) { return osVersion; }
    public static String getReleaseDir(String osVersion, String release) { return null; }
} // OsVersion
