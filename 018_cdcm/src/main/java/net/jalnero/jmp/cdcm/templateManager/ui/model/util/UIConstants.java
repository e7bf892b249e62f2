/*
 * String constants for the template manager UI: settings section titles, a creator name, a generic
 * type value and an image path prefix.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.model.util;

public class UIConstants {

    public static final String USERSETTINGS = "User Settings";
    public static final String TIMESETTINGS = "Time Settings";
    public static final String MANAGEMENTACCESS = "Management Access";
    public static final String NETWORKSETTINGS = "Network Settings";
    public static final String SNMPSETTINGS = "Snmp Settings";
    public static final String SUMMARYVIEW = "Summary View";
    public static final String COSSETTINGS ="COS Settings";
    public static final String SECURITYSETTINGS ="Security Settings";
    public static final String ETHERNETOPTIONS ="Ethernet Switching Options";
    public static final String RSTP = "RSTP";
    public static final String PROTOCOL802SETTINGS = "802.3ah Settings";
    /**
     * Same text as TemplateManagerConstants.JNAPUSER, so the two must change together.
     */
    public static final String JMPUSER = "Juniper Networks Inc.";
    /**
     * Matches the literal that ImageMapping.getImage tests first when choosing the device profile
     * image.
     */
    public static final String GENERIC = "generic";
    public static final String IMAGEPATH = "cdcm_cdcmTemplateManagerWeb_";

}
