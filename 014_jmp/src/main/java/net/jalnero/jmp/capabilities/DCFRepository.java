/*
 * Answers capability queries with fixed results: every capability reads as available, and value
 * and device-family lookups return null for any input.
 */
package net.jalnero.jmp.capabilities;

import net.jalnero.jmp.setlist.SetList;

public class DCFRepository {

	public static SetList getCapabilityValue(String capabilityName, String osVersion, String platform) {
		return null;
	}

	public static boolean isAvailable(String capabilityName, String osVersion, String platform) {
		return true;
	}

	public static String getDeviceFamilyForPlatformAndOSVersion(String platform, String osVersion) {
		return null;
	}

}
