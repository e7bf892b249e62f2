/*
 * Describes a subnet as a base IP and a mask length, kept in step with a combined base/length
 * string, plus a device count. Equality and hashing go by that combined string alone, so the
 * device count never affects them.
 */
package net.jalnero.jmp.cems.networkDiscovery;

import java.io.Serializable;

public class SubnetTO implements Serializable {

    private String baseIp = null;
    private int maskLength = 32;
    private String subnet = null;
    private int deviceCount = 0;

    public SubnetTO() {
    }

    public String getBaseIp() {
        return baseIp;
    }

    public void setBaseIp(String baseIp) {
        this.baseIp = baseIp;
        // The string is rebuilt from the current mask length, which starts at 32. setBaseIp with X
        // gives X/32, and a later setMaskLength(24) gives X/24; setting the length first yields
        // null/24 until a base is set.
        this.subnet = baseIp + "/" + this.maskLength;
    }

    public int getMaskLength() {
        return maskLength;
    }

    public void setMaskLength(int maskLength) {
        this.maskLength = maskLength;
        this.subnet = baseIp + "/" + maskLength;
    }

    public String getSubnet() {
        return subnet;
    }

    public void setSubnet(String subnet) {
        this.subnet = subnet;

        // The argument must be non-null. Without a slash, only the string changes and the base and
        // length keep their old values; a non-numeric length falls back to 32.
        int slashIndex = subnet.indexOf("/");
        if (-1 != slashIndex) {
            baseIp = subnet.substring(0,slashIndex);
            try {
                maskLength = Integer.parseInt(subnet.substring(slashIndex+1));
            } catch (NumberFormatException nfe) {
                maskLength = 32;
            }
        }
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }

    @Override
    public String toString() {
        return subnet;
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Compares the subnet strings of two SubnetTO objects; other types and null are unequal.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SubnetTO)) {
            return false;
        }
        String otherSubnet = ((SubnetTO) obj).subnet;
        return (subnet == null) ? (otherSubnet == null) : subnet.equals(otherSubnet);
    }
}
