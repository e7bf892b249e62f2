/*
 * Carries one IP address of a termination point as an address string, a netmask string and primary
 * and preferred flags, with no format checks; TerminationPointAdapter keeps a collection of these.
 */
package net.jalnero.jmp.cmp.deviceDriver.inventory;

public class TPIPAddressAdapter {
    private String ipAddr;
    private String ipNetmask;
    private boolean isPrimary;
    private boolean isPreferred;

    public String getIpAddr() {
        return ipAddr;
    }

    public void setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr;
    }

    public String getIpNetmask() {
        return ipNetmask;
    }

    public void setIpNetmask(String ipNetmask) {
        this.ipNetmask = ipNetmask;
    }

    /**
     * The get prefix on a boolean gives JavaBeans tools the property name isPrimary, and likewise
     * isPreferred below.
     */
    public boolean getIsPrimary() {
        return isPrimary;
    }

    public void setIsPrimary(boolean isPrimary) {
        this.isPrimary = isPrimary;
    }

    public boolean getIsPreferred() {
        return isPreferred;
    }

    public void setIsPreferred(boolean isPreferred) {
        this.isPreferred = isPreferred;
    }
}
