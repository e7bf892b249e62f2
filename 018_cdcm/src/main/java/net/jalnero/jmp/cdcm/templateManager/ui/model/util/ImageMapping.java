/*
 * Maps a profile type string, and for the generic type a creator string, to the file name of an
 * image. getImage tests the type against a fixed chain of literals that match the port profile
 * values in TemplateManagerConstants. Any other type falls back to the generic template path.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.model.util;

public class ImageMapping {

     /**
      * Only this fallback carries an /images/ prefix; the other values are bare file names.
      */
     private String GENERICTEMPLATE = "/images/Generic_Device_Template.png";
    private String DEVICEPROFILE = "Device-Profile.png";
    private String PORTPROFILE_DESKTOP = "Desktop-Profile-265x315.png";
    private String PORTPROFILE_DESKTOP_PHONE ="Desktop-Phone-Profile.png";
    private String PORTPROFILE_L2_UPLINK = "Switched-Uplink-Profile-265x315.png";
    private String PORTPROFILE_L2_DOWNLINK = "L2-Downlink-Profile-265x315.png";
    private String PORTPROFILE_ROUTED_UPLINK ="Routed-Uplink-Profile-265x315.png";
    private String PORTPROFILE_SERVER_TRUNK_TAGGED_PORT = "Server-Trunk-Tagged-Port-Profile-265x315.png";
    private String PORTPROFILE_SERVER_ACCESS_TAGGED_PORT = "Server-Access-Tagged-Port-Profile-265x315.png";
    private String PORTPROFILE_WIRELESS_ACCESS_POINT = "WAP-Profile-265x315.png";
    private String PORTPROFILE_DESKTOP_CUSTOM = "Desktop-Profile-Custom-265x315.png";
    private String PORTPROFILE_DESKTOP_PHONE_CUSTOM = "Desktop-Phone-Profile-Custom.png";
    private String PORTPROFILE_L2_UPLINK_CUSTOM = "Switched-Uplink-Profile-Custom-265x315.png";
    private String PORTPROFILE_L2_DOWNLINK_CUSTOM ="L2-Downlink-Profile-Custom-265x315.png";
    private String PORTPROFILE_ROUTED_UPLINK_CUSTOM = "Routed-Uplink-Profile-Custom-265x315.png";
    private String PORTPROFILE_SERVER_TAGGED_PORT_CUSTOM = "Server-Tagged-Port-Profile-Custom-265x315.png";
   private String PORTPROFILE_WIRELESS_ACCESS_POINT_CUSTOM  = "WAP-Profile-Custom-265x315.png";

      /**
       * Returns DEVICEPROFILE for "generic", the matching image for a known port type, and
       * GENERICTEMPLATE otherwise. For example, "wap" yields "WAP-Profile-265x315.png" and "trunk"
       * yields "/images/Generic_Device_Template.png". Matching is exact and case-sensitive, so
       * "Desktop" falls through to the default.
       */
      public String getImage(String profileType , String createdBy)
   {


             // profileType is dereferenced here, so a null type throws NullPointerException; the
             // later tests put the literal first and would return the fallback for null.
             if(profileType.equals("generic")){

              // Both branches return DEVICEPROFILE, so the creator string does not change the
              // result, but a null createdBy with the generic type still throws here.
              if(createdBy.equals("Juniper Networks Inc.")){

                return DEVICEPROFILE;
                }else{
                return DEVICEPROFILE;
                }

                    }else if("desktop".equals(profileType))
            {
                return PORTPROFILE_DESKTOP;
            }else if("desktop-phone".equals(profileType))
            {
                return PORTPROFILE_DESKTOP_PHONE;
            }
            else if("switched-uplink".equals(profileType))
            {
                return PORTPROFILE_L2_UPLINK;
            }
            else if("switched-downlink".equals(profileType))
            {
                return PORTPROFILE_L2_DOWNLINK;
            }
            else if("routed-uplink".equals(profileType))
            {
                return  PORTPROFILE_ROUTED_UPLINK;
            }
            else if("server".equals(profileType))
            {
                return PORTPROFILE_SERVER_TRUNK_TAGGED_PORT;
            }
            else if("server-access".equals(profileType))
            {
                return PORTPROFILE_SERVER_ACCESS_TAGGED_PORT;
            }
            else if("wap".equals(profileType))
            {
                return PORTPROFILE_WIRELESS_ACCESS_POINT;
            }else{
                return GENERICTEMPLATE;
            }


        }


}
