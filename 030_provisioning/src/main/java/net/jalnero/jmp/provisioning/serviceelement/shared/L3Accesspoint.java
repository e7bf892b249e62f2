/*
 * Minimal layer 3 contract holding an IP address as a string.
 */
package net.jalnero.jmp.provisioning.serviceelement.shared;

public interface L3Accesspoint {

    String getIpAddress();

    void setIpAddress(String ipAddress);

}
