/*
 * Lists the states a discovery instance can be in, each holding a readable label that toString
 * returns in place of the constant name, so IN_PROGRESS prints as "In Progress".
 */
package net.jalnero.jmp.cems.networkDiscovery;

/**
 * Enum constants for the discover {@link InstanceTO} status
 */
public enum InstanceStatusEnum {
    STARTING         ("Starting"),
    IN_PROGRESS      ("In Progress"),
    FAILED           ("Failed"),
    STOPPED          ("Stopped"),
    STOPPING         ("Stopping"),
    COMPLETED        ("Completed"),  
    UNKNOWN          ("Unknown");
    
    private String status;
    
    InstanceStatusEnum(String status) {
        this.status = status;
    }
    
    @Override
    public String toString() {
        return status;
    }
}
