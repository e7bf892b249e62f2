/*
 * Root of the discovery element tree: each subclass reports one type, and that type decides
 * atomicity and which composites accept it.
 */
package net.jalnero.jmp.provisioning.service.discovery.shared;

public abstract class SDEDiscoveryElement {
    
    public static enum DiscoveryElementType {
        CONNECTIVITY, 
        UNI,
        SERVICEELEMENT,
        SERVICE
    }

    public abstract DiscoveryElementType getDiscoveryElementType();

    /**
     * True for CONNECTIVITY and UNI, false for SERVICEELEMENT and SERVICE.
     */
    public boolean isAtomic() {
        return getDiscoveryElementType().equals(DiscoveryElementType.CONNECTIVITY) || 
               getDiscoveryElementType().equals(DiscoveryElementType.UNI);
    }

}
