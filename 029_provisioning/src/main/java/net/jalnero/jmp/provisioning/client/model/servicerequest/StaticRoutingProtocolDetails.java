package net.jalnero.jmp.provisioning.client.model.servicerequest;

import java.io.Serializable;

/**
 * One static route, a destination prefix and its next hop, each kept as text.
 */
public class StaticRoutingProtocolDetails implements Serializable {

	private String destinationPrefix;
	private String nextHop;

	/**
	 * @return the destinationPrefix
	 */
	public String getDestinationPrefix() {
		return destinationPrefix;
	}

	/**
	 * @param destinationPrefix
	 *            the destinationPrefix to set
	 */
	public void setDestinationPrefix(String destinationPrefix) {
		this.destinationPrefix = destinationPrefix;
	}

	/**
	 * @return the nextHop
	 */
	public String getNextHop() {
		return nextHop;
	}

	/**
	 * @param nextHop
	 *            the nextHop to set
	 */
	public void setNextHop(String nextHop) {
		this.nextHop = nextHop;
	}

}
