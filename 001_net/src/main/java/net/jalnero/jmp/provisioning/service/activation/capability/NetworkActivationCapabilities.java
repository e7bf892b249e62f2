/*
 * Declares an empty public class with no fields or methods.
 */
package net.jalnero.jmp.provisioning.service.activation.capability;

public class NetworkActivationCapabilities {
}
