/*
 * Applies the same upper-cased deviceFamily lookup and MAX_LENGTH description shortening as
 * ServiceTemplateBase. It extends ConfigTemplateDefInfo directly and is annotated with the
 * notification destination topic/CMPDatabaseChange. The two copies of this logic and of the limit
 * must be kept in step by hand.
 */
package net.jalnero.jmp.cmp.xmlconfig.provisioning;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigInfo;
import net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateDefInfo;

/**
 * 
 * ServiceTemplateDefInfo
 * 
 */
@JmpNotification(destination = "topic/CMPDatabaseChange")
public class ServiceTemplateDefInfo extends ConfigTemplateDefInfo {
    private static final long serialVersionUID = 4821648141410562406L;

    protected static final int MAX_LENGTH = 85;

    /**
     * 
     * @param xmlConfigInfo
     *            the service template xml configuration information
     */
    public ServiceTemplateDefInfo(XmlConfigInfo xmlConfigInfo) {
        super(xmlConfigInfo);
    }

    @Override
    public String getDeviceFamily() {
        String result = getMetadata("deviceFamily");
        return result != null ? result.toUpperCase() : null;
    }

    @Override
    public String getLevel2Desc() {
        String description = getDescription();
        // A description of at most 85 characters is returned unchanged. A longer one with no space
        // in its first 85 characters is cut mid-word and gets no ellipsis.
        if (description.length() > MAX_LENGTH) {
            description = description.substring(0, MAX_LENGTH);
            int lastIndex = description.lastIndexOf(" ");
            if (lastIndex != -1) {
                description = description.substring(0, lastIndex) + " ...";
            }
        }

        return description;
    }

}
