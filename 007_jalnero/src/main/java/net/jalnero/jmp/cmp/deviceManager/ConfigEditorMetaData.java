/*
 * Serializable record describing one config editor or wizard entry: owning app name, display name,
 * name, description, the jsClassName and jsPath strings, an EJB name and a device family.
 * ConfigWizardInfoManager stores and returns lists of these per app name. All members are plain
 * getters and setters.
 */
package net.jalnero.jmp.cmp.deviceManager;

import java.io.Serializable;

public class ConfigEditorMetaData implements Serializable {
    /**
     * Fixed so that serialized instances stay readable by builds whose fields remain compatible;
     * changing it makes earlier serialized forms fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 744341172749168812L;
    private String appName;
    private String displayName;
    private String name;
    private String description;
    private String jsClassName;
    private String jsPath;
    private String ejbName;
    private String deviceFamily;

    public String getDisplayName() {
        return displayName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getName() {
        return name;
    }

    /**
     * The parameter is named categoryName, the same term ConfigWizardInfoManager.getWizardMetaData
     * uses for its filter argument.
     */
    public void setName(String categoryName) {
        this.name = categoryName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getJsClassName() {
        return jsClassName;
    }

    public void setJsClassName(String jsClassName) {
        this.jsClassName = jsClassName;
    }

    public String getJsPath() {
        return jsPath;
    }

    public void setJsPath(String jsPath) {
        this.jsPath = jsPath;
    }

    public String getEjbName() {
        return ejbName;
    }

    public void setEjbName(String ejbName) {
        this.ejbName = ejbName;
    }

    public String getDeviceFamily() {
        return deviceFamily;
    }

    public void setDeviceFamily(String deviceFamily) {
        this.deviceFamily = deviceFamily;
    }
}
