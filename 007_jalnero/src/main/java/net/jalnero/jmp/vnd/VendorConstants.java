/*
 * Holds two media-type prefix constants, and both are set to the same string.
 */
package net.jalnero.jmp.vnd;

public class VendorConstants {
    
    public static final String SPACE_DATATYPE_PREFIX  = "application/vnd.net.juniper.space";
    public static final String APP_DATATYPE_PREFIX = "application/vnd.net.juniper.space";

}
