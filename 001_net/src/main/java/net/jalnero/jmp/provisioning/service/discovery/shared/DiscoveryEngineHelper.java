package net.jalnero.jmp.provisioning.service.discovery.shared;

import net.jalnero.jmp.utils.ValidationUtil;

/**
 * Checks on the values the discovery elements take from a device's configuration.
 */
public class DiscoveryEngineHelper {

	public boolean isValidIPAddress(String ip) {
		return ValidationUtil.isValidIPAddress(ip);
	}

	/**
	 * A prefix length is valid from 0 up to the address width of the IP version: 32 bits for
	 * version 4 and 128 for version 6; any other version has no valid prefix.
	 */
	public boolean isValidCIDR(int netbit, int ipVersion) {
		// An unknown version gets width -1, so every netbit fails. Example: 24 with version 4 is
		// valid; 33 with version 4 is not.
		int width = (ipVersion == 4) ? 32 : (ipVersion == 6) ? 128 : -1;
		return netbit >= 0 && netbit <= width;
	}
}
