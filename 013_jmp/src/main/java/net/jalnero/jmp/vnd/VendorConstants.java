package net.jalnero.jmp.vnd;

/**
 * Holds shared constants only.
 */
public class VendorConstants
{
    /** 
     * Prefix of Space data types.
     */
    public final static String SPACE_DATATYPE_PREFIX = "application/vnd.net.juniper.space";
}
