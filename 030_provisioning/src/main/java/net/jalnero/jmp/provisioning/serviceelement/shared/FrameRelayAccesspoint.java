/*
 * Empty marker interface that declares no members and extends nothing.
 */
package net.jalnero.jmp.provisioning.serviceelement.shared;

public interface FrameRelayAccesspoint {
}
