/*
 * Static accessors for "template-info/..." overlay values on an Attribute. Each key is a tag path
 * such as "template-info/priority", matching the keys that OverlayAppinfoBuilder stores from
 * overlay XML. Each getter supplies a default when the value is absent. Values are kept as
 * strings, so setters turn booleans and ints into text and getters parse them back.
 */
package net.jalnero.jmp.apps.datastorage.attr;

public class TemplateSchemaInfo {

	public static final String PROP_NAME_OPERATOR_VISIBILITY = "operator-visibility";
	public static final String PROP_NAME_DMI_PATH = "dmi-path";
	public static final String PROP_NAME_DEVICE_SPECIFIC = "device-specific";
	public static final String PROP_NAME_SERVICE_SPECIFIC = "service-specific";
	public static final String PROP_NAME_DECOMMISSION = "decommission";
	public static final String PROP_NAME_OPERATOR_VAR = "operator-var";
	public static final String PROP_NAME_PRIORITY = "priority";
	
	public static final String PROP_NAME_SERVICE_SPECIFIC_PREFIX = "$Operator_var_";

	public static final String TEMPLATE_INFO_TAG = "template-info";
	/**
	 * Keys join TEMPLATE_INFO_TAG and the property name with "/", the same separator the overlay
	 * walk uses between nested tags.
	 */
	public static final String OPERATOR_VISIBILITY_TAG = TEMPLATE_INFO_TAG + "/" + PROP_NAME_OPERATOR_VISIBILITY;
	public static final String PRIORITY_TAG = TEMPLATE_INFO_TAG + "/" + PROP_NAME_PRIORITY;
	public static final String DEVICE_SPECIFIC_TAG = TEMPLATE_INFO_TAG + "/" + PROP_NAME_DEVICE_SPECIFIC;
	public static final String SERVICE_SPECIFIC_TAG = TEMPLATE_INFO_TAG + "/" + PROP_NAME_SERVICE_SPECIFIC;
	public static final String DECOMMISSION_TAG = TEMPLATE_INFO_TAG + "/" + PROP_NAME_DECOMMISSION;
	public static final String OPERATOR_VAR_TAG = TEMPLATE_INFO_TAG + "/" + PROP_NAME_OPERATOR_VAR;
	public static final String GUI_ORDER_TAG = TEMPLATE_INFO_TAG + "/" + "gui-order";
	public static final String DMI_PATH_TAG = TEMPLATE_INFO_TAG + "/" + PROP_NAME_DMI_PATH;
	public static final String NODE_UNIQUE_TAG_POSTFIX = TEMPLATE_INFO_TAG + "/" + "unique-tag-postfix";
	public static final String NUMBER_RANGE_TYPE = TEMPLATE_INFO_TAG + "/" + "number-range-type";
	public static final String LABEL_VALUES = TEMPLATE_INFO_TAG + "/" + "slider-label-values";
	
	/**
	 * The three operator-visibility values; an attribute with no value set counts as READ_WRITE.
	 */
	public static final String READ_WRITE = "editable";
	public static final String READ_ONLY = "readonly";
	public static final String HIDDEN = "hidden";
		
	public static String getOperatorVisibility(Attribute attr) {
		String ov = attr.getOverlayFieldValue(OPERATOR_VISIBILITY_TAG);
		return ov == null ? TemplateSchemaInfo.READ_WRITE : ov;		
	}

	public static void setOperatorVisibility(Attribute attr, String value) {
		attr.setOverlayFieldValue(OPERATOR_VISIBILITY_TAG, value);
	}

	public static void setPriority(Attribute attr, int value) {
		attr.setOverlayFieldValue(PRIORITY_TAG, (value + ""));
	}
	
	public static int getPriority(Attribute attr) {		
		String priStr = attr.getOverlayFieldValue(PRIORITY_TAG);
		// An unset value gives 1. A stored value that is not an integer makes Integer.valueOf
		// throw NumberFormatException.
		return priStr == null ? 1 : Integer.valueOf(priStr);
	}	

	public static boolean getDeviceSpecific(Attribute attr) {
		String v = attr.getOverlayFieldValue(DEVICE_SPECIFIC_TAG);
		// True only for "true" in any letter case; an unset value or any other text, such as
		// "yes", gives false.
		return v == null ? false : "true".equalsIgnoreCase(v);
	}
	
	public static void setDeviceSpecific(Attribute attr, boolean isDeviceSpecific) {
		attr.setOverlayFieldValue(DEVICE_SPECIFIC_TAG, isDeviceSpecific ? "true" : "false");
	}
	
	public static boolean getServiceSpecific(Attribute attr) {
		String v = attr.getOverlayFieldValue(SERVICE_SPECIFIC_TAG);
		return v == null ? false : "true".equalsIgnoreCase(v);
	}
	
	public static void setServiceSpecific(Attribute attr, boolean isServiceSpecific) {
		attr.setOverlayFieldValue(SERVICE_SPECIFIC_TAG, isServiceSpecific ? "true" : "false");
	}

	public static boolean getDecommission(Attribute attr) {
		String v = attr.getOverlayFieldValue(DECOMMISSION_TAG);
		return v == null ? false : "true".equalsIgnoreCase(v);		
	}
	
	public static void setDecommission(Attribute attr, boolean decommission) {
		attr.setOverlayFieldValue(DECOMMISSION_TAG, decommission ? "true" : "false");
	}
	
	/**
	 * Read as a boolean although it is set as free text, so only "true" in any case counts.
	 */
	public static boolean getNumberType(Attribute attr){
		String v = attr.getOverlayFieldValue(NUMBER_RANGE_TYPE);
		return v == null ? false : "true".equalsIgnoreCase(v);
	}
	
	public static void setNumberType(Attribute attr, String v){
		attr.setOverlayFieldValue(NUMBER_RANGE_TYPE, v);
	}
	
	public static String getSliderLabelValues(Attribute attr){
	    String v = attr.getOverlayFieldValue(LABEL_VALUES);
	    // Returns the stored string, or null when unset.
	    return v == null ? null : attr.getOverlayFieldValue(LABEL_VALUES);
	}
	public static void setSliderLabelValues(Attribute attr, String v){
	    attr.setOverlayFieldValue(LABEL_VALUES, v);
	}

	public static String getGuiOrder(Attribute attr) {
		return attr.getOverlayFieldValue(GUI_ORDER_TAG);
	}

	public static void setGuiOrder(Attribute attr, String v) {
		attr.setOverlayFieldValue(GUI_ORDER_TAG, v);
	}
	
	public static String getDmiPath(Attribute attr) {
		return attr.getOverlayFieldValue(DMI_PATH_TAG);
	}

	public static void setDmiPath(Attribute attr, String v) {
		attr.setOverlayFieldValue(DMI_PATH_TAG, v);
	}
	
	/**
	 * A config page is a "set" attribute whose DMI path is missing or only whitespace.
	 */
	public static boolean isConfigPage(Attribute attr) {
		String dmiPath = getDmiPath (attr);
		return attr.getType ().equals("set") && 
		       (dmiPath == null || dmiPath.trim ().length () == 0);
	}
        
    
    /**
     * Overwrites the counter, so the next getUniqueNodeTag returns "_" plus this tag.
     */
    public static void setUniqueNodeTag(Attribute attr, String tag){
    	attr.setOverlayFieldValue(NODE_UNIQUE_TAG_POSTFIX, tag.toString());
    }
    
    /**
     * Hands out a counter-based suffix and advances it. On first use the stored value becomes "1",
     * the call returns "_1" and leaves "2"; the next call returns "_2" and leaves "3". The counter
     * lives in the attribute's overlay values, so each attribute counts separately, and the stored
     * value must parse as an integer.
     */
    public static String getUniqueNodeTag(Attribute attr){
    	String tag = attr.getOverlayFieldValue(NODE_UNIQUE_TAG_POSTFIX);
    	if(tag == null){
    		attr.setOverlayFieldValue(NODE_UNIQUE_TAG_POSTFIX, Integer.valueOf(1).toString());
    		tag = attr.getOverlayFieldValue(NODE_UNIQUE_TAG_POSTFIX);
    	}
    	attr.setOverlayFieldValue(
    			NODE_UNIQUE_TAG_POSTFIX, 
    			Integer.valueOf(1 + Integer.valueOf(tag)).toString()
        );            	
        return "_" + tag;
    }
		
}
