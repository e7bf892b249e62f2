/*
 * Discovery target described by a base IP and a subnet mask, both held as plain strings that
 * nothing here validates.
 */
package net.jalnero.jmp.cems.systemDiscovery;

/**
 * Discovery target given by a base ip and a subnet mask.
 */
public class IpSubnetDiscoveryTarget extends DiscoveryTarget{

	private String baseIp;
    private String subnetMask;
	public String getBaseIp() {
		return baseIp;
	}
	public void setBaseIp(String baseIp) {
		this.baseIp = baseIp;
	}
	public String getSubnetMask() {
		return subnetMask;
	}
	public void setSubnetMask(String subnetMask) {
		this.subnetMask = subnetMask;
	}
	 @Override
     public String toString()
     {
         StringBuilder sb = new StringBuilder();
         sb.append("IpSubnetDiscoveryMethod information : ");
         sb.append("(base ip : ").append(baseIp).append(")");
         sb.append(" (subnet mask : ").append(subnetMask).append(")");
         return sb.toString();
     }
    
}
