/*
 * Two kinds of audit command: control plane and data plane.
 */
package net.jalnero.jmp.provisioning.service.functional.audit;

public enum FACmdTypes {
    CTRL_PLANE,
    DATA_PLANE
}
