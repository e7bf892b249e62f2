/*
 * Three outcome states for an audit: success, unknown and failure.
 */
package net.jalnero.jmp.provisioning.service.functional.audit;

public enum FAStatus {
    SUCCESS,
    UNKNOWN,
    FAILURE,
}
