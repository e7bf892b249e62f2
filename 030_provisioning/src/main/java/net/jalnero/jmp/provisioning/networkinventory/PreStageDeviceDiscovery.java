/*
 * Records the outcome of discovering the role of one pre-stage device: the device name, the
 * discovered role, the management address, the image name, and a status with a description. The
 * status is a free String; the three constants give the standard messages for a found role, an
 * unknown role and a failure. clone builds a new record from the name, the address and the role.
 */
package net.jalnero.jmp.provisioning.networkinventory;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.cmp.jobManager.JobResultObj;

@JmpNotification( destination = "topic/ProvisioningDatabaseChange")
public class PreStageDeviceDiscovery extends JobResultObj{

    private static final long serialVersionUID = 2624359006868286430L;
    
    /**
     * status is a plain String, so comparisons against these messages must use equals.
     */
    public final static String SUCCESS = "Role discovered";
    public final static String UNKNOWN = "Role unknown";
    public final static String FAILURE = "Failed to discover";

    String deviceName;
    /**
     * Uses the same RoleEnum as PreStageDevice, so values can be moved between the two types
     * without conversion.
     */
    PreStageDevice.RoleEnum role;
    String managementIpAddress;
    private String image;
    String status;
    String description;
    
    @Sortable(entityAttrName="deviceName")
    public String getDeviceName() {
        return deviceName;
    }
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
    @Sortable(entityAttrName="role")
    public PreStageDevice.RoleEnum getRole() {
        return role;
    }
    public void setRole(PreStageDevice.RoleEnum role) {
        this.role = role;
    }
    @Sortable(entityAttrName="managementIpAddress")
    public String getManagementIpAddress() {
        return managementIpAddress;
    }
    public void setManagementIpAddress(String managementIpAddress) {
        this.managementIpAddress = managementIpAddress;
    }
    public void setImageName(String name){
    	this.image = name;
    }
    public String getImageName(){
    	return this.image;
    }
    
    /**
     * The name and address are copied with new String and the role by value; image, status and
     * description stay null in the copy.
     */
    public PreStageDeviceDiscovery clone() {
        PreStageDeviceDiscovery dev = new PreStageDeviceDiscovery();
        dev.setDeviceName(this.deviceName==null?null:new String(this.deviceName));
        dev.setManagementIpAddress(this.managementIpAddress==null?null:new String(this.managementIpAddress));
        dev.setRole(this.role);
        return dev;    
    }
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }

}
