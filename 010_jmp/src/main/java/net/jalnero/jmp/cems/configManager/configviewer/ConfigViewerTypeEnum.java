/*
 * Lists the four config viewer types, each paired with a display label that view, toValue and
 * toString all return.
 */
package net.jalnero.jmp.cems.configManager.configviewer;

public enum ConfigViewerTypeEnum {
    FORMVIEW("Form View"),GRIDVIEW("Grid View"),XMLVIEW("XML View"),CLIVIEW("CLI View");
    private final String value;

    ConfigViewerTypeEnum(String v) {
        value = v;
    }

    public String view() {
        return value;
    }

    /**
     * Returns the constant whose label equals v exactly; a null or unmatched label gives FORMVIEW.
     */
    public static ConfigViewerTypeEnum fromValue(String v) {
    	if(v != null){
	        for (ConfigViewerTypeEnum c: ConfigViewerTypeEnum.values()) {
	            if (c.value.equals(v)) {
	                return c;
	            }
	        }
    	}
    	return FORMVIEW;
    }
    
    public String toValue() {
        return value;
    }
    
    public String toString(){
    	return value;
    }
    
    /**
     * Checks the Form, Grid and CLI labels and returns XMLVIEW for any other string. type must be
     * non-null, because calling equals on null throws NullPointerException. parse below follows
     * the same rules.
     */
    public static ConfigViewerTypeEnum value(String type){
    	if(type.equals("Form View"))
    		return FORMVIEW;
    	if(type.equals("Grid View"))
    		return GRIDVIEW;
     	if(type.equals("CLI View"))
    		return CLIVIEW;
    	else
    		return XMLVIEW;
    		
    }
    public static ConfigViewerTypeEnum parse(String type){
    	if(type.equals("Form View"))
    		return FORMVIEW;
    	if(type.equals("Grid View"))
    		return GRIDVIEW;
    	if(type.equals("CLI View"))
        	return CLIVIEW;
    	else
    		return XMLVIEW;
    }
}
