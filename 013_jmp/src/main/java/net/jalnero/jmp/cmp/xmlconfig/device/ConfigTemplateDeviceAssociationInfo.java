/*
 * A plain data holder for one device's link to a configuration template: which device it is (id,
 * name, IP), how it is associated, its deployment and config-audit states, and which template
 * version was deployed, when and by whom. ConfigTemplateManager returns pages of these for a given
 * template id. Values are only stored and returned, with no checks.
 */
package net.jalnero.jmp.cmp.xmlconfig.device;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.cmp.sharedConfig.ConfigAuditEnum;
import net.jalnero.jmp.cmp.sharedConfig.DeploymentStateEnum;
import net.jalnero.jmp.cmp.sharedConfig.DeviceAssociationEnum;

public class ConfigTemplateDeviceAssociationInfo extends AbstractManagedObject {

    private static final long serialVersionUID = 1L;
    /**
     * Backs the overridden getMOID and setMOID in place of any parent storage; it is null until
     * set.
     */
    private String moid;
    /**
     * This is a primitive, so an unset device id reads as 0 rather than null; the same holds for
     * deployedTemplateVersion.
     */
    private int deviceId;
    private String deviceName;
    private String deviceIp;
    private DeviceAssociationEnum associationType;
    private DeploymentStateEnum deploymentState;
    private ConfigAuditEnum configState;
    private int deployedTemplateVersion;
    /**
     * Kept as free text; no date format is enforced here.
     */
    private String deploymentDateTime;
    private String deployedBy;
    

    @Override
    public String getMOID() {
        return this.moid;
    }

    @Override
    public void setMOID(String moid) {
        this.moid = moid;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String val) {
        deviceName = val;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public void setDeviceIp(String val) {
        deviceIp = val;
    }

    public DeviceAssociationEnum getAssociationType() {
        return associationType;
    }

    public void setAssociationType(DeviceAssociationEnum val) {
        associationType = val;
    }

    public DeploymentStateEnum getDeploymentState() {
        return deploymentState;
    }

    public void setDeploymentState(DeploymentStateEnum val) {
        deploymentState = val;
    }

    public ConfigAuditEnum getConfigState() {
        return configState;
    }

    public void setConfigState(ConfigAuditEnum val) {
        configState = val;
    }

    public int getDeployedTemplateVersion() {
        return deployedTemplateVersion;
    }

    public void setDeployedTemplateVersion(int val) {
        deployedTemplateVersion = val;
    }

    public String getDeploymentDateTime() {
        return deploymentDateTime;
    }

    public void setDeploymentDateTime(String val) {
        deploymentDateTime = val;
    }

    public String getDeployedBy() {
        return deployedBy;
    }

    public void setDeployedBy(String val) {
        deployedBy = val;
    }    

}
