package net.jalnero.jmp.cems.configManager.networkConfig;

import java.io.Serializable;

import net.jalnero.jmp.cmp.sharedConfig.ConfigAuditEnum;
import net.jalnero.jmp.cmp.sharedConfig.DeploymentStateEnum;

public class SharedConfigDeploymentInfo
            implements Serializable 
{
    /**
     * Changing the fields below without bumping this value breaks reading of previously serialized
     * instances.
     */
    private static final long serialVersionUID = 1L;

    // Device id
    private int deviceId;

    // The current deployment state of the shared config on the device.
    private DeploymentStateEnum deployState;

    // The current config audit state of the shared config on the device.
    private ConfigAuditEnum configState;

    // User who caused the last deployment.
    private String deployedBy;

    // Time that the last deployment occurred, for the shared config on the device.
    private long deployTime;

    /**
     * @return the deviceId
     */
    public int getDeviceId() {
        return deviceId;
    }

    /**
     * @param deviceId the deviceId to set
     */
    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * @return the deployState
     */
    public DeploymentStateEnum getDeployState() {
        return deployState;
    }

    /**
     * @param deployState the deployState to set
     */
    public void setDeployState(DeploymentStateEnum deployState) {
        this.deployState = deployState;
    }

    /**
     * @return the configState
     */
    public ConfigAuditEnum getConfigState() {
        return configState;
    }

    /**
     * @param configState the configState to set
     */
    public void setConfigState(ConfigAuditEnum configState) {
        this.configState = configState;
    }

    /**
     * @return the deployedBy
     */
    public String getDeployedBy() {
        return deployedBy;
    }

    /**
     * @param deployedBy the deployedBy to set
     */
    public void setDeployedBy(String deployedBy) {
        this.deployedBy = deployedBy;
    }

    /**
     * @return the deployTime
     */
    public long getDeployTime() {
        return deployTime;
    }

    /**
     * @param deployTime the deployTime to set
     */
    public void setDeployTime(long deployTime) {
        this.deployTime = deployTime;
    }
    
}
