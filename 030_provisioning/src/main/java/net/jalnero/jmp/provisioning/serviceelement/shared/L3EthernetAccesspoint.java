/*
 * Combines the IP address accessor with the Ethernet access point and its type.
 */
package net.jalnero.jmp.provisioning.serviceelement.shared;

public interface L3EthernetAccesspoint extends L3Accesspoint, EthernetAccesspoint {

}
