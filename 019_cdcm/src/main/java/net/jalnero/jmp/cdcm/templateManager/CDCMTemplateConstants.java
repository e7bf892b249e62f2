/*
 * Holds the string constants for template management: the two template types, the keys of the
 * predefined port profile kinds, and a table label, a color, a plain image and a customised image
 * for each kind. It also holds image paths for ports and chassis, port status and type values, the
 * creator name on predefined profiles and a generic template name. The per-kind groups run in
 * parallel, so a new kind needs an entry in every group.
 */
package net.jalnero.jmp.cdcm.templateManager;

public class CDCMTemplateConstants {
    /**
     * Template type values; CDCMTemplateManagerInterface methods such as getTemplates and
     * getPredefinedTemplatesByType take a type string.
     */
    public static final String TEMPLATE_TYPE_GENERIC = "generic";
    public static final String TEMPLATE_TYPE_PORT_PROFILE= "port-profile";
    /**
     * Keys of the port profile kinds, in lower case and hyphenated; the trunk kind's key is
     * "server", not "server-trunk".
     */
    public static final String PORT_TEMPLATE_DESKTOP = "desktop";
    public static final String PORT_TEMPLATE_DESKTOP_PHONE = "desktop-phone";
    public static final String PORT_TEMPLATE_SWITCHED_UPLINK = "switched-uplink";
    public static final String PORT_TEMPLATE_SWITCHED_DOWNLINK = "switched-downlink";
    public static final String PORT_TEMPLATE_SERVER_TRUNK = "server";
    public static final String PORT_TEMPLATE_SERVER_ACCESS = "server-access";
    public static final String PORT_TEMPLATE_ROUTED_UPLINK = "routed-uplink";
    public static final String PORT_TEMPLATE_WIRELESS_ACCESS = "wap";
    /**
     * Display labels for the same kinds, in the same order as the keys above.
     */
    public static final String PORT_TEMPLATE_TABLE_DESKTOP = "Desktop Port";
    public static final String PORT_TEMPLATE_TABLE_DESKTOP_PHONE = "Desktop and Phone Port";
    public static final String PORT_TEMPLATE_TABLE_SWITCHED_UPLINK = "Switched Uplink";
    public static final String PORT_TEMPLATE_TABLE_SWITCHED_DOWNLINK = "Switched Downlink";
    public static final String PORT_TEMPLATE_TABLE_SERVER_TRUNK = "Server Port";
    public static final String PORT_TEMPLATE_TABLE_SERVER_ACCESS = "Server Access Port";
    public static final String PORT_TEMPLATE_TABLE_ROUTED_UPLINK = "Routed Uplink";
    public static final String PORT_TEMPLATE_TABLE_WIRELESS_ACCESS = "Wireless Access Point";
    /**
     * Color strings in #RRGGBB form, one per kind.
     */
    public static final String PORT_TEMPLATE_DESKTOP_COLOR = "#FBE9AA";
    public static final String PORT_TEMPLATE_DESKTOP_PHONE_COLOR = "#FB9E4A";
    public static final String PORT_TEMPLATE_SWITCHED_UPLINK_COLOR = "#00B8BF";
    public static final String PORT_TEMPLATE_SWITCHED_DOWNLINK_COLOR = "#8DD5E7";
    public static final String PORT_TEMPLATE_SERVER_TRUNK_COLOR = "#E4B39A";
    /**
     * Has the same value as the server trunk color, so the two server kinds cannot be told apart
     * by color alone.
     */
    public static final String PORT_TEMPLATE_SERVER_ACCESS_COLOR = "#E4B39A";
    public static final String PORT_TEMPLATE_ROUTED_UPLINK_COLOR = "#996600";
    public static final String PORT_TEMPLATE_WIRELESS_ACCESS_COLOR = "#EDFF9F";
    /**
     * Colors for a port that has no profile, one for an enabled port and one for a disabled port.
     */
    public static final String PORT_TEMPLATE_NOPROFILE_ENABLED = "#999999";
    public static final String PORT_TEMPLATE_NOPROFILE_DISABLED = "#333333";
    /**
     * File names only, with no directory; each name begins with a six-digit hex code followed by
     * the kind name.
     */
    public static final String PORT_TEMPLATE_DESKTOP_CUSTOMISED_IMAGE = "8DD5E7_Desktop_customised.png";
    public static final String PORT_TEMPLATE_DESKTOP_PHONE_CUSTOMISED_IMAGE = "FB9E4A_Desktop_Phone_customised.png";
    public static final String PORT_TEMPLATE_SWITCHED_UPLINK_CUSTOMISED_IMAGE = "00B8BF_Switched_Uplink_customised.png";
    public static final String PORT_TEMPLATE_SWITCHED_DOWNLINK_CUSTOMISED_IMAGE = "FBE9AA_Switched_Downlink_customised.png";
    public static final String PORT_TEMPLATE_SERVER_TRUNK_CUSTOMISED_IMAGE = "E4B39A_Server_Trunk_Port_customised.png";
    public static final String PORT_TEMPLATE_SERVER_ACCESS_CUSTOMISED_IMAGE = "E4B39A_Server_Access_Port_customised.png";
    public static final String PORT_TEMPLATE_ROUTED_UPLINK_CUSTOMISED_IMAGE = "996600_Routed_Uplink_customised.png";
    public static final String PORT_TEMPLATE_WIRELESS_ACCESS_CUSTOMISED_IMAGE = "EDFF9F_Wireless_Access_Port_customised.png";


    /**
     * Plain images, named like the customised ones above but without the "_customised" suffix.
     */
    public static final String PORT_TEMPLATE_DESKTOP_IMAGE = "8DD5E7_Desktop.png";
    public static final String PORT_TEMPLATE_DESKTOP_PHONE_IMAGE = "FB9E4A_Desktop_Phone.png";
    public static final String PORT_TEMPLATE_SWITCHED_UPLINK_IMAGE = "00B8BF_Switched_Uplink.png";
    public static final String PORT_TEMPLATE_SWITCHED_DOWNLINK_IMAGE = "FBE9AA_Switched_Downlink.png";
    public static final String PORT_TEMPLATE_SERVER_TRUNK_IMAGE = "E4B39A_Server_Trunk_Port.png";
    public static final String PORT_TEMPLATE_SERVER_ACCESS_IMAGE = "E4B39A_Server_Access_Port.png";
    public static final String PORT_TEMPLATE_ROUTED_UPLINK_IMAGE = "996600_Routed_Uplink.png";
    public static final String PORT_TEMPLATE_WIRELESS_ACCESS_IMAGE = "EDFF9F_Wireless_Access_Port.png";
    /**
     * These paths are relative, so they resolve against the location of the page that uses them.
     */
    public static final String PORT_IMAGE = "../cdcmTemplateManagerWeb/images/preload/portProfiles/provision/port.png";
    public static final String PORT_SFP_IMAGE = "../cdcmTemplateManagerWeb/images/preload/portProfiles/provision/port-SFP.png";
    public static final String PORT_FC_IMAGE = "../cdcmTemplateManagerWeb/images/preload/portProfiles/provision/port-FC.png";
    public static final String PORT_QSFP_IMAGE = "../cdcmTemplateManagerWeb/images/preload/portProfiles/provision/port-QSFP.png";
    public static final String ASSN_PORT_IMAGE = "../cdcmTemplateManagerWeb/images/preload/portProfiles/provision/association_port.png";
    /**
     * Chassis and slot images under the chassisimages folder, one per chassis model or part.
     */
    public static final String EX_2200_CHASSIS_IMAGE = "../cdcmTemplateManagerWeb/images/templateManager/chassisimages/chassis_2200.png";
    public static final String EX_3200_4200_CHASSIS_IMAGE = "../cdcmTemplateManagerWeb/images/templateManager/chassisimages/chassis_3200.png";
    public static final String FX_3500S_CHASSIS_IMAGE = "../cdcmTemplateManagerWeb/images/templateManager/chassisimages/chassis_FX3500S.png";
    public static final String EX_3200_4200_LOGO_IMAGE = "../cdcmTemplateManagerWeb/images/templateManager/chassisimages/juniper-ex-logo.png";
    public static final String EX_4200_VC_IMAGE = "../cdcmTemplateManagerWeb/images/templateManager/chassisimages/chassis-popup.png";
    public static final String EX_4200_VC_SLOT_IMAGE = "../cdcmTemplateManagerWeb/images/templateManager/chassisimages/chassis_8200_module.png";
    public static final String EX_8208_IMAGE = "../cdcmTemplateManagerWeb/images/templateManager/chassisimages/chassis-grande.png";
    public static final String EX_8216_IMAGE = "../cdcmTemplateManagerWeb/images/templateManager/chassisimages/chassis-venti.png";
    public static final String EX_8200_SLOT_IMAGE = "../cdcmTemplateManagerWeb/images/templateManager/chassisimages/chassis-8200-slot.png";
    public static final String EX_8200_RE_SLOT_IMAGE = "../cdcmTemplateManagerWeb/images/templateManager/chassisimages/chassis-8200-re-slot.png";
    public static final String EX_8200_SLOT_POPOUT_IMAGE = "../cdcmTemplateManagerWeb/images/templateManager/chassisimages/chassis-8200-popout.png";
    public static final String EX_8200_SLOT_POPOUT_BG_IMAGE = "../cdcmTemplateManagerWeb/images/templateManager/chassisimages/chassis-8200-popout-bg.png";
    /**
     * Values of a port's status.
     */
    public static final String PORT_STATUS_ENABLED            = "enabled";
    public static final String PORT_STATUS_DISABLED           = "disabled";
    /**
     * Values of a port's type: "normal", "uplink" or "aeport".
     */
    public static final String PORT_TYPE_NORMAL              = "normal";
    public static final String PORT_TYPE_UPLINK              = "uplink";
    public static final String PORT_TYPE_AE                  = "aeport";
    /**
     * Creator name stamped on predefined profiles; CDCMTemplateMO prints its createdBy in
     * getAuditDetail and getLevel2Desc.
     */
    public static final String PREDEFINED_PROFILE_CREATED_BY = "Juniper Networks Inc.";

    // Generic templates
    public static final String VLAN_TEMPLATE = "VLAN-CONFIGURATION";
}
