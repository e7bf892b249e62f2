/*
 * Top composite of type SERVICE; it accepts only SERVICEELEMENT children, so add drops any other
 * type.
 */
package net.jalnero.jmp.provisioning.service.discovery.shared;

public class SDEDiscoveryService extends SDECompositeDiscoveryElement {
    @Override
    public DiscoveryElementType getDiscoveryElementType() {
        return DiscoveryElementType.SERVICE;
    }

    public boolean isAdditionAllowed(SDEDiscoveryElement delem) {
        return delem.getDiscoveryElementType().equals(DiscoveryElementType.SERVICEELEMENT);
    }
}
