/*
 * Combines the IP address accessor with the dot1q single-VLAN access point.
 */
package net.jalnero.jmp.provisioning.serviceelement.shared;

public interface L3Dot1qAccesspoint extends L3Accesspoint, Dot1qAccesspoint {
}
