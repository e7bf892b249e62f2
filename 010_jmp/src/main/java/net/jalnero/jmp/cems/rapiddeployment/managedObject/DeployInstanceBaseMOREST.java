/*
 * Describes a deployment instance: its device family, name, description, tag, platform and
 * expected device count, a config template, a device image, the options in
 * DeployInstanceActiveNowMOREST, and the per-device units. It only stores what callers set;
 * nothing here derives one field from another or checks that values agree. toString walks the
 * whole tree through each nested object's own toString, so one call prints the instance and every
 * device unit.
 */
package net.jalnero.jmp.cems.rapiddeployment.managedObject;

import java.io.Serializable;
import java.util.Collection;

import net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO;
import net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo;

public class DeployInstanceBaseMOREST implements Serializable {

    private DeployInstanceMO.DeploymentDeviceFamily deploydeviceFamilyType;

    private String name;

    private String description;

    private String tagName;

    /**
     * This count is stored on its own and nothing here ties it to the size of deviceUnitsMO, so a
     * value of 3 can sit beside a collection of any size, or beside null.
     */
    private Integer numberOfDevices;

    private String platform;

    private ConfigTemplateInfo template;

    private DeviceImageMO deviceImage;

    private DeployInstanceActiveNowMOREST activeNowDetails;

    /**
     * The setter keeps the caller's collection reference and the getter returns that same
     * reference, so a change made on either side shows up on both.
     */
    private Collection<DeployDeviceUnitMO> deviceUnitsMO;

    public DeployInstanceMO.DeploymentDeviceFamily getDeploydeviceFamilyType() {
        return deploydeviceFamilyType;
    }

    public void setDeploydeviceFamilyType(DeployInstanceMO.DeploymentDeviceFamily deploydeviceFamilyType) {
        this.deploydeviceFamilyType = deploydeviceFamilyType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public Integer getNumberOfDevices() {
        return numberOfDevices;
    }

    public void setNumberOfDevices(Integer numberOfDevices) {
        this.numberOfDevices = numberOfDevices;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public ConfigTemplateInfo getTemplate() {
        return template;
    }

    public void setTemplate(ConfigTemplateInfo template) {
        this.template = template;
    }

    public DeviceImageMO getDeviceImage() {
        return deviceImage;
    }

    public void setDeviceImage(DeviceImageMO deviceImage) {
        this.deviceImage = deviceImage;
    }

    public DeployInstanceActiveNowMOREST getActiveNowDetails() {
        return activeNowDetails;
    }

    public void setActiveNowDetails(DeployInstanceActiveNowMOREST activeNowDetails) {
        this.activeNowDetails = activeNowDetails;
    }

    public Collection<DeployDeviceUnitMO> getDeviceUnitsMO() {
        return deviceUnitsMO;
    }

    public void setDeviceUnitsMO(Collection<DeployDeviceUnitMO> deviceUnitsMO) {
        this.deviceUnitsMO = deviceUnitsMO;
    }

    @Override
    public String toString() {
        // deviceUnitsMO prints its elements through DeployDeviceUnitMO.toString, so the output
        // includes every field of each unit, configlet bytes among them, and can grow long for
        // large deployments.
        return "DeployInstanceBaseMOREST [deploydeviceFamilyType=" + deploydeviceFamilyType + ", name=" + name
                + ", description=" + description + ", tagName=" + tagName + ", numberOfDevices=" + numberOfDevices
                + ", platform=" + platform + ", template=" + template + ", deviceImage=" + deviceImage
                + ", activeNowDetails=" + activeNowDetails + ", deviceUnitsMO=" + deviceUnitsMO + "]";
    }

}
