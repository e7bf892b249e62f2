package net.jalnero.jmp.cems.deviceImageManager.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;

/**
 * Whether an in-service software upgrade (ISSU) can take a device to an image: the image must list
 * the device's platform when it lists platforms, and its release must be later than the one the
 * device runs (an in-service upgrade only goes forward).
 */
public final class ISSUUtility {

	private static final Pattern RELEASE = Pattern.compile("(\\d+)\\.(\\d+)");

	private ISSUUtility() {
	}

	public static boolean checkDeviceForISSUCapability(DeviceDO device, DeviceImageMO image) {
		if (device == null || image == null) {
			return false;
		}
		String platforms = image.getSupportedPlatforms();
		// A null or blank platform list, or a device with no platform, skips the platform check.
		if (platforms != null && !platforms.trim().isEmpty() && device.getPlatform() != null) {
			boolean listed = false;
			// Entries are comma-separated and matched trimmed and case-insensitively.
			for (String p : platforms.split(",")) {
				if (p.trim().equalsIgnoreCase(device.getPlatform())) {
					listed = true;
					break;
				}
			}
			if (!listed) {
				return false;
			}
		}
		// An explicit image version wins; otherwise the version is taken from the file name.
		String target = image.getImageVersion() != null ? image.getImageVersion()
				: DeviceImageErrorAndLogUtility.getVersion(image.getImageFileName());
		int[] from = release(device.getSoftwareRelease());
		int[] to = release(target);
		if (from == null || to == null) {
			return false;
		}
		// Only major.minor is compared. 12.3R2 to 12.3R5 gives false, and 12.3 to 13.1 gives true.
		// An unparseable release on either side also gives false.
		return to[0] > from[0] || (to[0] == from[0] && to[1] > from[1]);
	}

	/** Major and minor numbers of a release such as "12.3R2.5", or null. */
	private static int[] release(String version) {
		if (version == null) {
			return null;
		}
		Matcher m = RELEASE.matcher(version);
		// The first "digits.digits" anywhere in the string counts, so "12.3R2.5" gives {12, 3}.
		return m.find() ? new int[] { Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) } : null;
	}
}
