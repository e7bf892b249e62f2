package net.jalnero.jmp.cems.networkDiscovery;

/**
 * Signals that the specified discovery instance was not found in the 
 * Database.
 * 
 */
public class InstanceNotFoundException extends Exception {
    
    /**
     * The exception message is the MOID of the instance that could not be found.
     */
    public InstanceNotFoundException(String instanceMOID) {
        super( instanceMOID );
    }
}
