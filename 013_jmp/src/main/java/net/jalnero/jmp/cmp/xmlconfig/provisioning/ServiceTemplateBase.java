/*
 * Presents an XML configuration record as a service template definition through the parent's
 * metadata and description accessors. The device family is the deviceFamily metadata entry in
 * upper case, or null when that entry is absent. Descriptions longer than MAX_LENGTH are shortened
 * for display.
 */
package net.jalnero.jmp.cmp.xmlconfig.provisioning;

import net.jalnero.jmp.cmp.xmlconfig.XmlConfigInfo;
import net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateDefInfo;

/**
 * 
 * ServiceTemplateBase
 * 
 */
public class ServiceTemplateBase extends ConfigTemplateDefInfo {

    private static final long serialVersionUID = 3736090538464045809L;
    protected static final int MAX_LENGTH = 85;

    /**
     * @param xmlConfigInfo
     */
    public ServiceTemplateBase(XmlConfigInfo xmlConfigInfo) {
        super(xmlConfigInfo);

    }

    /* (non-Javadoc)
     * @see net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateDefInfo#getDeviceFamily()
     */
    @Override
    public String getDeviceFamily() {
        String result = getMetadata("deviceFamily");
        return result != null ? result.toUpperCase() : null;
    }

    /*
     * Truncates the description at the last word boundary within MAX_LENGTH characters.
     */
    @Override
    public String getLevel2Desc() {
        String description = getDescription();
        // Example: a 100-character description is first cut to 85 characters. If the last space
        // within them is at index 80, the result is the first 80 characters plus " ...", 84 in
        // all. With no space, the 85-character cut is returned without the ellipsis.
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
