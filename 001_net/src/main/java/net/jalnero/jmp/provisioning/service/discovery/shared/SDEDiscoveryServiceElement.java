/*
 * Middle composite of type SERVICEELEMENT; it accepts only the atomic CONNECTIVITY and UNI types,
 * so a SERVICE or another SERVICEELEMENT cannot nest inside it.
 */
package net.jalnero.jmp.provisioning.service.discovery.shared;

public class SDEDiscoveryServiceElement extends SDECompositeDiscoveryElement {
    @Override
    public DiscoveryElementType getDiscoveryElementType() {
        return DiscoveryElementType.SERVICEELEMENT;
    }

    public boolean isAdditionAllowed(SDEDiscoveryElement delem) {
        return delem.getDiscoveryElementType().equals(DiscoveryElementType.CONNECTIVITY) || 
               delem.getDiscoveryElementType().equals(DiscoveryElementType.UNI);
    }
}
