/*
 * Holds one firewall rule as four strings (direction, protocol, IP and port), created through an
 * empty protected constructor, a four-argument constructor that goes through the setters, or the
 * nested Builder, which defaults direction to INBOUND and protocol to TCP. No value is checked on
 * creation, and validate() is the only check. equals and hashCode both use all four fields, so two
 * rules with the same four strings are equal and hash alike.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager;

import java.io.Serializable;

public final class FirewallPolicyObj implements Serializable {
	private static final long serialVersionUID = -8521347419188957967L;

	// Direction. Either "INBOUND" or "OUTBOUND"
	public static final String INBOUND = "INBOUND";
	public static final String OUTBOUND = "OUTBOUND";

	// Protocol. Either "tcp" or "udp"
	public static final String TCP = "tcp";
	public static final String UDP = "udp";

	// "ANY" is specifically for protocol field
	public static final String ANY_PROTOCOL = "ANY";
	/**
	 * ANY_IP and ANY_PORT hold the same text, so a bare value cannot show which field it came
	 * from.
	 */
	public static final String ANY_IP = "@ANY";
	public static final String ANY_PORT = "@ANY";

	// For IP field, it is used to address any IP only in the cluster, as the
	// destination field
	public static final String ANY_IP_IN_CLUSTER = "@CLUSTER";

	private String direction; // INBOUND or OUTBOUND
	private String protocol; // udp or tcp or "ANY"
	private String ip;
	private String port;

	/**
	 * Every field starts as an empty string, so validate() returns false until each one is set.
	 */
	protected FirewallPolicyObj() {
		this.setDirection("");
		this.setProtocol("");
		this.setIp("");
		this.setPort("");
	}

	public FirewallPolicyObj(String direction, String protocol, String ip, String port) {
		this.setDirection(direction);
		this.setProtocol(protocol);
		this.setIp(ip);
		this.setPort(port);
	}

	/**
	 * Copies the builder's fields directly, skipping the setters and any check.
	 */
	public FirewallPolicyObj(Builder builder) {
		port = builder.port;
		ip = builder.ip;
		direction = builder.direction;
		protocol = builder.protocol;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	/**
	 * Returns false if any field is null or empty; it does not check that values are among the
	 * constants above.
	 */
	public boolean validate() {
		if (getDirection() == null || getProtocol() == null || getIp() == null || getPort() == null
				|| getDirection().isEmpty() || getProtocol().isEmpty() || getIp().isEmpty() || getPort().isEmpty())
			return false;
		return true;
	}

	@Override
	public boolean equals(Object obj) {

		if (obj == null) {
			return false;
		}
		if (!(obj instanceof FirewallPolicyObj)) {
			return false;
		}

		FirewallPolicyObj fpo = (FirewallPolicyObj) obj;
		return this.ip.equals(fpo.ip) && this.direction.equals(fpo.direction) && this.port.equals(fpo.port)
				&& this.protocol.equals(fpo.protocol);
	}

	@Override
	public int hashCode() {
		// Each step multiplies by 37 and adds one field's hash, with null counting as 0; with all
		// four null the result is 37^5 = 69343957.
		int hash = 37;
		hash = 37 * hash + (ip != null ? ip.hashCode() : 0);
		hash = 37 * hash + (port != null ? port.hashCode() : 0);
		hash = 37 * hash + (protocol != null ? protocol.hashCode() : 0);
		hash = 37 * hash + (direction != null ? direction.hashCode() : 0);

		return hash;
	}

	/**
	 * ip and port must be passed to the constructor, while direction and protocol fall back to
	 * INBOUND and tcp unless overridden. Each setter returns this, so calls chain before build().
	 */
	public static class Builder {
		private String direction = INBOUND;
		private String protocol = TCP;
		private String ip; // mandatory field
		private String port; // mandatory field

		// Constructor
		public Builder(String ip, String port) {
			this.ip = ip;
			this.port = port;
		}

		public Builder direction(String dir) {
			this.direction = dir;
			return this;
		}

		public Builder protocol(String protocol) {
			this.protocol = protocol;
			return this;
		}

		public Builder ip(String ip) {
			this.ip = ip;
			return this;
		}

		public Builder port(String port) {
			this.port = port;
			return this;
		}

		public FirewallPolicyObj build() {
			return new FirewallPolicyObj(this);
		}
	}
}
