package net.jalnero.jmp.cems.inventory;

/**
 * Outcome of tagging one device in its job.
 */
public enum TagDevicesJobStatusENUM {
    SUCCESS, FAILURE
}
