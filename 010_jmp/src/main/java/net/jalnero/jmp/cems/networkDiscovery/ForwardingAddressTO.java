/*
 * Carries one forwarding address as a string in a serializable object with only a getter and a
 * setter; the value is null until set.
 */
package net.jalnero.jmp.cems.networkDiscovery;

import java.io.Serializable;

public class ForwardingAddressTO implements Serializable {

	private String forwardingAddress = null;

	/*********************************************************************************************************
	 * Getters and Setters -
	 *********************************************************************************************************/

	public String getForwardingAddress() {
		return forwardingAddress;
	}

	public void setForwardingAddress(String forwardingAddress) {
		this.forwardingAddress = forwardingAddress;
	}
}
