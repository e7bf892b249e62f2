/*
 * Records the outcome of assigning a role to one pre-stage device: the device name, its network
 * and service roles, its management and loopback addresses, its image name, and a status with a
 * description. The status is a free String; the three constants supply the standard messages, but
 * setStatus accepts any text. clone builds a new record from the name, the two addresses and the
 * role.
 */
package net.jalnero.jmp.provisioning.networkinventory;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.cmp.jobManager.JobResultObj;

@JmpNotification( destination = "topic/ProvisioningDatabaseChange")
public class PreStageDeviceAssignment extends JobResultObj{

    private static final long serialVersionUID = 8880744208604611059L;
    
    /**
     * Callers that test status against these messages must use equals, because status is an
     * ordinary String set by callers rather than an enum.
     */
    public final static String SUCCESS = "Assigned";
    public final static String ALREADY_ASSIGNED = "Already assigned";
    public final static String FAILURE = "Failed to assign";

    String deviceName;
    PreStageDevice.RoleEnum role;
    /**
     * toString on this enum gives its display label, for example "L2" for L2_READY, not the
     * constant name.
     */
    PreStageDevice.SerRoleEnum serviceRole;
    String managementIpAddress;
    String loopbackInterfaceIpAddress;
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
    @Sortable(entityAttrName="serviceRole")
    public PreStageDevice.SerRoleEnum getServiceRole() {
        return serviceRole;
    }
    public void setServiceRole(PreStageDevice.SerRoleEnum role) {
        this.serviceRole = role;
    }
    @Sortable(entityAttrName="managementIpAddress")
    public String getManagementIpAddress() {
        return managementIpAddress;
    }
    public void setManagementIpAddress(String managementIpAddress) {
        this.managementIpAddress = managementIpAddress;
    }
    public String getLoopbackInterfaceIpAddress() {
        return loopbackInterfaceIpAddress;
    }
    public void setLoopbackInterfaceIpAddress(String loopbackInterfaceIpAddress) {
        this.loopbackInterfaceIpAddress = loopbackInterfaceIpAddress;
    }
    public void setImageName(String name){
    	this.image = name;
    }
    public String getImageName(){
    	return this.image;
    }
    
    /**
     * Strings are copied with new String and the role is shared by value. Fields this method does
     * not set, namely serviceRole, image, status and description, keep their default of null in
     * the copy.
     */
    public PreStageDeviceAssignment clone() {
        PreStageDeviceAssignment dev = new PreStageDeviceAssignment();
        dev.setDeviceName(this.deviceName==null?null:new String(this.deviceName));
        dev.setLoopbackInterfaceIpAddress(this.loopbackInterfaceIpAddress==null?null:new String(this.loopbackInterfaceIpAddress));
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
