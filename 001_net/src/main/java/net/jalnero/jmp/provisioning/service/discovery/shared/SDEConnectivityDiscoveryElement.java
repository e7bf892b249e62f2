/*
 * Leaf discovery element of type CONNECTIVITY, which the base class treats as atomic.
 */
package net.jalnero.jmp.provisioning.service.discovery.shared;

public class SDEConnectivityDiscoveryElement extends SDEDiscoveryElement {
    @Override
    public DiscoveryElementType getDiscoveryElementType() {
        return DiscoveryElementType.CONNECTIVITY;
    }    
}
