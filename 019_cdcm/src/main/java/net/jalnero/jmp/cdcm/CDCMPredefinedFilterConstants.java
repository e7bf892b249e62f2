package net.jalnero.jmp.cdcm;

/**
 * This class contains the constants class for different filters.
 * 
 */
public class CDCMPredefinedFilterConstants {
	/**
	 * Both values are filter names looked up by string, so changing the text breaks any caller
	 * matching on it.
	 */
	public static final String PROFILELP_CREATEDBYUSER_FILTER = "ProfileCreatedByUserFilter";
	public static final String EZCAMPUSLP_PROFILENAME_FILTER = "ProfileNameFilter";
}
