/*
 * Leaf discovery element of type UNI, counted as atomic by the base class.
 */
package net.jalnero.jmp.provisioning.service.discovery.shared;

public class SDEUNIDiscoveryElement extends SDEDiscoveryElement {
    
    @Override
    public DiscoveryElementType getDiscoveryElementType() {
        return DiscoveryElementType.UNI;
    }
}
