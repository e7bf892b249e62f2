/*
 * Serializable policy whose one method supplies an IP address string.
 */
package net.jalnero.jmp.cmp.ha;

import java.io.Serializable;

public interface JMPLoadBalancingPolicy extends Serializable {

	public String getIpAddress();
	
}
