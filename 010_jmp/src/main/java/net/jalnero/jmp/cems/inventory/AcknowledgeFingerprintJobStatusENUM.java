package net.jalnero.jmp.cems.inventory;

/**
 * Outcome of acknowledging the fingerprint of one device in its job.
 */
public enum AcknowledgeFingerprintJobStatusENUM {
    /**
     * Only two outcomes per device; no partial or pending state.
     */
    SUCCESS, FAILURE
}
