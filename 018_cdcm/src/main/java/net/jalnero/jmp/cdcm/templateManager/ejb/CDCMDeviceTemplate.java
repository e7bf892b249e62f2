package net.jalnero.jmp.cdcm.templateManager.ejb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * The Class CDCMDeviceTemplate.
 * It represents the Device profile template.
 * Contains device family and template 
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class CDCMDeviceTemplate {

    /** The device family. */
    String deviceFamily;
    
    /** The base template. */
    String baseTemplate;
    
    /** The device template. */
    String deviceTemplate;

    /**
     * Gets the device family.
     *
     * @return the device family
     */
    public String getDeviceFamily() {
        // With field access, JAXB binds these package-private fields directly and does not go
        // through these accessors.
        return deviceFamily;
    }

    /**
     * Sets the device family.
     *
     * @param deviceFamily the new device family
     */
    public void setDeviceFamily(String deviceFamily) {
        // No check is made on the value; null is stored as given.
        this.deviceFamily = deviceFamily;
    }

    /**
     * Gets the base template.
     *
     * @return the base template
     */
    public String getBaseTemplate() {
        return baseTemplate;
    }

    /**
     * Sets the base template.
     *
     * @param baseTemplate the new base template
     */
    public void setBaseTemplate(String baseTemplate) {
        this.baseTemplate = baseTemplate;
    }

    /**
     * Gets the device template.
     *
     * @return the device template
     */
    public String getDeviceTemplate() {
        return deviceTemplate;
    }

    /**
     * Sets the device template.
     *
     * @param deviceTemplate the new device template
     */
    public void setDeviceTemplate(String deviceTemplate) {
        // No check is made on the value; null is stored as given.
        this.deviceTemplate = deviceTemplate;
    }

}
