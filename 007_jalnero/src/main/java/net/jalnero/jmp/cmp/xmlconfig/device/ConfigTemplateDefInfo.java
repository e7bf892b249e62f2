/*
 * Template definition record: a ConfigTemplateInfo that keeps its published flag in metadata under
 * "published", derives its state text from that flag and can hold the templates built from it.
 */
package net.jalnero.jmp.cmp.xmlconfig.device;

import java.util.Collection;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigInfo;

@JmpNotification(destination = "topic/CMPDatabaseChange")
public class ConfigTemplateDefInfo extends ConfigTemplateInfo {
    private static final long serialVersionUID = 4726022114356762618L;

    public static final String METADATA_PUBLISHED = "published";

    private static String TEMPLATE_DEF_IMAGE_NAME = "cems_configManagerWeb_template-definition_265x315.png";

    private Collection<ConfigTemplateInfo> configTemplates;

    public ConfigTemplateDefInfo() {

    }

    /**
     * Runs after the parent constructor, so this image name replaces the one the parent set.
     */
    public ConfigTemplateDefInfo(XmlConfigInfo xmlConfigInfo) {
        super(xmlConfigInfo);
        setImageName(TEMPLATE_DEF_IMAGE_NAME);
    }

    public Collection<ConfigTemplateInfo> getConfigTemplates() {
        return this.configTemplates;
    }

    public void setConfigTemplates(
            Collection<ConfigTemplateInfo> configTemplate) {
        this.configTemplates = configTemplate;
    }

    /**
     * True only when the metadata holds exactly "true"; a missing value or "TRUE" reads as
     * unpublished.
     */
    public boolean isPublished() {
        String val = getMetadata(METADATA_PUBLISHED);
        return val != null && val.equals(Boolean.TRUE.toString());
    }

    public void setPublished(boolean published) {
        setMetadata(METADATA_PUBLISHED, published ? Boolean.TRUE.toString()
                : Boolean.FALSE.toString());
    }

    /**
     * The state text follows the metadata flag alone, so setPublished changes it at once.
     */
    @Override
    public String getState() {
        if (isPublished()) {
            return "Published";
        } else {
            return "Unpublished";
        }
    }

}
