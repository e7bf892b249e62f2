/*
 * Serializable holder for one device's addresses, login and target account, filled through its
 * setters and read by RSAManagerBean when it opens a NETCONF session and reports the result.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager.rsaManager;

import java.io.Serializable;

/**
 * A device and the login used to put the RSA key on it.
 */
public class DeviceCredentialsBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Used only in the upload log line; the connection itself goes to ipAddress.
     */
    private String displayAddress;
    /**
     * Host that the NETCONF session connects to.
     */
    private String ipAddress;
    private String hostName;
    /**
     * userName and password log in to the device; they are not the account that receives the key.
     */
    private String userName;
    private String password;
    /**
     * The account on the device whose ssh-rsa authentication gets the platform key.
     */
    private String spaceUserName;

    /**
     * There is no equals or hashCode override, so as a HashMap key in RSAManagerBean's results
     * each instance matches only itself, never an equal-valued copy.
     */
    public String getDisplayAddress() {
        return displayAddress;
    }

    public void setDisplayAddress(String displayAddress) {
        this.displayAddress = displayAddress;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSpaceUserName() {
        return spaceUserName;
    }

    public void setSpaceUserName(String spaceUserName) {
        this.spaceUserName = spaceUserName;
    }
}
