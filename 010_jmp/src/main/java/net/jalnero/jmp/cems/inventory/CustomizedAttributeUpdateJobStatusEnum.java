package net.jalnero.jmp.cems.inventory;

/**
 * Outcome of updating the customized attributes of one device in its job.
 */
public enum CustomizedAttributeUpdateJobStatusEnum {
    /**
     * Only two outcomes per device; no partial or pending state.
     */
    SUCCESS, FAILURE
}
