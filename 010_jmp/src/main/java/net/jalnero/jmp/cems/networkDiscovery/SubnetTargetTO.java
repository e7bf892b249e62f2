/*
 * Subnet-typed discovery target holding a base IP and mask length. The constructor sets the SUBNET
 * type, and toString prints base/length, which reads null/0 before either is set.
 */
package net.jalnero.jmp.cems.networkDiscovery;

public class SubnetTargetTO extends TargetTO {
    private String baseIp;
    private int maskLength;


    public SubnetTargetTO() {
        this.setTargetType(NwdTargetTypeEnum.SUBNET);
    }

    public String getBaseIp() {
        return baseIp;
    }

    public void setBaseIp(String baseIp) {
        this.baseIp = baseIp;
    }

    public int getMaskLength() {
        return maskLength;
    }

    public void setMaskLength(int maskLength) {
        this.maskLength = maskLength;
    }

    @Override
    public String toString() {
        return baseIp + "/" + maskLength;
    }
}
