package net.jalnero.space.server.config.extension;

/**
 * Names of the typed server configuration attributes, read through ServerConfiguration.
 */
public final class SpaceTypedConfigAttributes {

	/**
	 * Holds constants only. The string values are the configuration keys themselves, so each must
	 * match the configured name exactly.
	 */
	private SpaceTypedConfigAttributes() {
	}

	/** How many times a rebooting device is polled for its connection. */
	public static final String DEVICE_REBOOT_CONNECT_RETRY_COUNT_ATTR = "device-reboot-connect-retry-count";
	/** Milliseconds between two polls of a rebooting device. */
	public static final String DEVICE_REBOOT_CONNECT_WAIT_TIME_ATTR = "device-reboot-connect-wait-time";
	/** How many times a device being upgraded is polled for its reconnection. */
	public static final String DEVICE_UPGRADE_RECONNECT_RETRY_COUNT_ATTR = "device-upgrade-reconnect-retry-count";
	/** Milliseconds between two polls of a device being upgraded. */
	public static final String DEVICE_UPGRADE_RECONNECT_TIME_ATTR = "device-upgrade-reconnect-time";
	/** Factor applied to the estimated memory of a resync job. */
	public static final String RESYNC_JOB_MEMORY_FACTOR_ATTR = "resync-job-memory-factor";
}
