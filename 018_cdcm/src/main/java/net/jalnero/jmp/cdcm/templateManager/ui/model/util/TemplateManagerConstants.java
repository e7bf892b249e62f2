/*
 * Shared string constants for the template manager: a creator name, a user name, a general
 * settings label and port profile type values.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.model.util;

public class TemplateManagerConstants {

    /**
     * Same text as UIConstants.JMPUSER and as the creator string ImageMapping compares for generic
     * profiles.
     */
    public static final String JNAPUSER = "Juniper Networks Inc.";
    public static final String USER = "jmpuser";
    public static final String GENERICTEMPLATE = "General Settings";
    /**
     * These eight values equal the literals ImageMapping.getImage tests, so they must change
     * together or that type gets the fallback image.
     */
    public static final String PORTPROFILE_DESKTOP = "desktop";
    public static final String PORTPROFILE_DESKTOP_PHONE = "desktop-phone";
    public static final String PORTPROFILE_L2_UPLINK = "switched-uplink";
    public static final String PORTPROFILE_L2_DOWNLINK = "switched-downlink";
    public static final String PORTPROFILE_ROUTED_UPLINK ="routed-uplink";
    public static final String PORTPROFILE_SERVER_TRUNK_TAGGED_PORT = "server";
    public static final String PORTPROFILE_SERVER_ACCESS_TAGGED_PORT = "server-access";
    public static final String PORTPROFILE_WIRELESS_ACCESS_POINT = "wap";
    /**
     * Only this custom entry holds a type-like value; the remaining custom entries all hold the
     * same image path.
     */
    public static final String PORTPROFILE_DESKTOP_CUSTOM = "customdesktop";
    public static final String PORTPROFILE_DESKTOP_PHONE_CUSTOM = "/images/Generic_Device_Template.png";
    public static final String PORTPROFILE_L2_UPLINK_CUSTOM = "/images/Generic_Device_Template.png";
    public static final String PORTPROFILE_L2_DOWNLINK_CUSTOM ="/images/Generic_Device_Template.png";
    public static final String PORTPROFILE_ROUTED_UPLINK_CUSTOM = "/images/Generic_Device_Template.png";
    public static final String PORTPROFILE_SERVER_TAGGED_PORT_CUSTOM = "/images/Generic_Device_Template.png";
    public static final String PORTPROFILE_WIRELESS_ACCESS_POINT_CUSTOM  = "/images/Generic_Device_Template.png";

}
