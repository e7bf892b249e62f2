/*
 * Declares firewall control for one IP or for all nodes, each with a separate Sync method. It also
 * covers adding and removing a FirewallPolicyObj for all nodes or for one server IP, with sync
 * chosen per call by a Boolean for policy addition, and port comparison and lookup of the VIP
 * node's IP.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager;

import net.jalnero.jmp.exception.JMPException;

public interface FabricManagerInterface 
{
	public void setFirewallByIP(String ip, String action) throws JMPException;
	
	public void setFirewallByIPSync(String ip, String action) throws JMPException;
	
	public void setFirewallAll(String action) throws JMPException;
	
	public void setFirewallAllSync(String action) throws JMPException;
	
	public void addFirewallPolicy(FirewallPolicyObj fpObj, String action) throws JMPException;
	
	/**
	 * Takes sync as a Boolean object, so callers may pass null.
	 */
	public void addFirewallPolicySyncOrNot(FirewallPolicyObj fpObj, String action, Boolean sync) throws JMPException;
	
	public void removeFirewallPolicy(FirewallPolicyObj fpObj, String action) throws JMPException;
	
	public void addFirewallPolicyByIP(FirewallPolicyObj fpObj, String action, String serverIP) throws JMPException;
	
	public void removeFirewallPolicyByIP(FirewallPolicyObj fpObj, String action, String serverIP) throws JMPException;
	
	public boolean compareDevicePort() throws JMPException;
	public String getIPofVIPnode() throws JMPException;
}
