/*
 * Maps three category statuses to the text "Enabled", "Disabled" and "NA" and back again. Every
 * lookup falls back to NOTAVAIL when nothing matches, so no method returns null. fromValue returns
 * NOTAVAIL for a null argument, while both String parsers call equals on the argument and throw
 * NullPointerException for null.
 */
package net.jalnero.jmp.cmp.jobManager.operation;

public enum CategoryStatusEnum {

	ENABLED ("Enabled"),
	DISABLED ("Disabled"),
	NOTAVAIL ("NA");
	
	
	private final String value;

    CategoryStatusEnum (String v){
    	value = v;
    }
    
    public String toValue() {
        return value;
    }
    
    /**
     * Scans values() in declaration order and compares the stored text exactly, so case matters:
     * "enabled" gives NOTAVAIL.
     */
    public static CategoryStatusEnum fromValue(String v) {
        if ( v != null) { 
        for (CategoryStatusEnum ev : CategoryStatusEnum.values()) {
            if (ev.value.equals(v)) {
                return ev;
            }
          }
         } 
        return NOTAVAIL;
    }
    
    public String toString() { 
    	return this.value;
    }
    
    /**
     * Returns the constant's name as text, for example "Disabled" gives "DISABLED". Anything
     * unmatched gives "NOTAVAIL".
     */
    public static String value(String value) {
        if (value.equals("Enabled"))
            return "ENABLED";
        else if (value.equals("Disabled"))
            return "DISABLED";
        else if (value.equals("NA"))
            return "NOTAVAIL";
        else
            return "NOTAVAIL";
       
    }

    public static CategoryStatusEnum parse(String value) {
        if (value.equals("Enabled"))
            return ENABLED;
        else if (value.equals("Disabled"))
            return DISABLED;
        else if (value.equals("NA"))
            return NOTAVAIL;  
        else
            return NOTAVAIL; 
    }

    /**
     * 0 gives ENABLED and 1 gives DISABLED. Any other int, such as -1 or 2, gives NOTAVAIL.
     */
    public static CategoryStatusEnum parse(int val) {
        switch (val) {
            case 0:
                return ENABLED;
            case 1:
                return DISABLED;
            default:
                return NOTAVAIL; 
        }
    }
}
