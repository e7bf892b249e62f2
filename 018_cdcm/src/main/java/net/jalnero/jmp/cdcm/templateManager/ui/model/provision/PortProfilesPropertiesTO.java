/*
 * Carries one port profile to the port provisioning screen as a bean of String properties: its
 * name, a short and a detailed description, its type, and the color and image shown for that type.
 * The profile's apply-time parameter names travel in parameters. Every field is a plain String
 * with no checks, and each reads null until set.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.model.provision;

import net.jalnero.jmp.AbstractManagedObject;

/**
 * A port profile as offered on the port provisioning screen, with the color and image that stand
 * for its type and the names of its apply-time parameters.
 */
public class PortProfilesPropertiesTO extends AbstractManagedObject {

    private String profileName;
    private String description;
    private String detailDescription;
    private String type;
    private String color;
    private String image;
    /**
     * A single String, whereas CDCMTemplateDataMO keeps the same variables as a collection of
     * CDCMTemplateApplyTimeVariableMO, so filling this field from one means flattening that
     * collection into text.
     */
    private String parameters;
    private String moid;

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDetailDescription() {
        return detailDescription;
    }

    public void setDetailDescription(String detailDescription) {
        this.detailDescription = detailDescription;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getParameters() {
        return parameters;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    /**
     * Exposed as a property named MOID, since introspection keeps a name whose first two letters
     * are capitals unchanged.
     */
    public String getMOID() {
        return moid;
    }

    public void setMOID(String moid) {
        this.moid = moid;
    }
}
