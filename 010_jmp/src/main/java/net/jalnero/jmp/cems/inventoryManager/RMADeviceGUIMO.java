package net.jalnero.jmp.cems.inventoryManager;

import java.io.Serializable;
import java.util.List;

import net.jalnero.jmp.cmp.deviceManager.DeviceDO;

/**
 * A request to bring devices back from RMA (return materials authorization): the devices, whether
 * their configuration is pushed from the platform (syncFromSpace) and with a confirmed commit,
 * whether fingerprint conflicts are resolved on their own, and the login to use when it is a new
 * user.
 */
public class RMADeviceGUIMO implements Serializable {
    private List<DeviceDO> deviceList;
    /**
     * False leaves the device's own configuration in place; true pushes the platform's
     * configuration to it.
     */
    private boolean syncFromSpace;
    private boolean autoResolve;
    private boolean confirmCommit;
    private boolean newUser;
    /**
     * Used when newUser is set; otherwise these two may stay null.
     */
    private String userName;
    private String password;

    public RMADeviceGUIMO() {
    }

    /**
     * confirmCommit and newUser stay false and the login stays null with this constructor, so set
     * them afterwards when needed.
     */
    public RMADeviceGUIMO(List<DeviceDO> deviceList, boolean syncFromSpace, boolean autoResolve) {
        this.deviceList = deviceList;
        this.syncFromSpace = syncFromSpace;
        this.autoResolve = autoResolve;
    }

    public List<DeviceDO> getDeviceList() { return deviceList; }
    public void setDeviceList(List<DeviceDO> deviceList) { this.deviceList = deviceList; }
    public boolean isSyncFromSpace() { return syncFromSpace; }
    public void setSyncFromSpace(boolean syncFromSpace) { this.syncFromSpace = syncFromSpace; }
    public boolean isAutoResolve() { return autoResolve; }
    public void setAutoResolve(boolean autoResolve) { this.autoResolve = autoResolve; }
    public boolean isConfirmCommit() { return confirmCommit; }
    public void setConfirmCommit(boolean confirmCommit) { this.confirmCommit = confirmCommit; }
    public boolean isNewUser() { return newUser; }
    public void setNewUser(boolean newUser) { this.newUser = newUser; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
}
