/*
 * Declares firewall control for one server by IP or for all servers, each in a plain and a Sync
 * form. It also adds or removes a FirewallPolicyObj on a device and compares device ports.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager;

import net.jalnero.jmp.exception.JMPException;

public interface FabricManagerInterface { 
	void setFirewallByIP(String serverIp, String firewall) throws JMPException;
	void setFirewallByIPSync(String serverIp, String firewall) throws JMPException;
	void setFirewallAll(String firewall) throws JMPException;
	void setFirewallAllSync(String firewall) throws JMPException;
	void addFirewallPolicy(FirewallPolicyObj policy, String deviceIp) throws JMPException;
	void removeFirewallPolicy(FirewallPolicyObj policy, String deviceIp) throws JMPException;
	boolean compareDevicePort() throws JMPException;
}
