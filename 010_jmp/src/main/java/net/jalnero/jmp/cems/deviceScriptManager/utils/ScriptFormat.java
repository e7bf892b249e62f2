/*
 * Enumerates the two script formats, each carrying its label, which both toString and format
 * return.
 */
package net.jalnero.jmp.cems.deviceScriptManager.utils;

public enum ScriptFormat {
    
    FORMAT_SLAX ("SLAX"),
    FORMAT_XSL ("XSL");
    
    private final String     format;
    
    private ScriptFormat(String format) {
        this.format = format;
    }
    
    public String toString() {
        return format;
    }
    
    public String format() {
       return format;
    }
    
    /**
     * Matching is exact and case-sensitive: only "SLAX" gives FORMAT_SLAX, so "slax", "XSL" or any
     * other text yields FORMAT_XSL.
     */
    public static ScriptFormat parse( String format ) {
        if( format.equals ( "SLAX" )) {
           return FORMAT_SLAX;
        } else {
           return FORMAT_XSL;
        }
           
    }
    
    
}
