/*
 * A template definition record: a ConfigTemplateInfo whose published flag is stored as a "true" or
 * "false" metadata string. The state reported to callers comes from that flag alone, replacing the
 * parent's stored enabled, disabled or need-review state.
 */
package net.jalnero.jmp.cmp.xmlconfig.device;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigInfo;

@JmpNotification(destination = "topic/CMPDatabaseChange")
public class ConfigTemplateDefInfo extends ConfigTemplateInfo 
{
    private static final long serialVersionUID = 4726022114356762618L;
    
    public final static String METADATA_PUBLISHED = "published";

    private static String TEMPLATE_DEF_IMAGE_NAME  = "cems_configManagerWeb_template-definition_265x315.png";

    public ConfigTemplateDefInfo() { 
        super(); 
    }

    public ConfigTemplateDefInfo(XmlConfigInfo xmlConfigInfo) {
        super(xmlConfigInfo);
        // Only this copy constructor replaces the image name that the parent constructor set; the
        // no-argument constructor leaves it alone.
        setImageName(TEMPLATE_DEF_IMAGE_NAME);
    }

    public boolean isPublished() {
        String val = getMetadata(METADATA_PUBLISHED);
        // A missing value or anything other than exactly "true" reads as unpublished, so "TRUE"
        // gives false.
        return (val != null && val.equals(Boolean.TRUE.toString())) ? true : false; 
      }
    
    public void setPublished(boolean published) {
        setMetadata(METADATA_PUBLISHED, (published == true) ? Boolean.TRUE.toString() : Boolean.FALSE.toString()); 
      }
    
    @Override
    public String getState() {
        if (isPublished()) {
            return "Published"; 
        }
        return "Unpublished";
    }
    
    

}
