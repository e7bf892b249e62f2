package net.jalnero.jmp.cems.networkDiscovery;

/**
 * Timing limits for a discovery run; the units differ between constants, so check each one's unit
 * before using it.
 */
public class NetworkDiscoveryConstants {

    // Number of seconds that we will wait for the devices to have data after collection requests are sent
    public static final long DATA_COLLECTION_WAIT_TIME_IN_SECONDS = 60 * 10;
    /**
     * Seconds, not milliseconds: 60 * 2 is 120 seconds allowed for processing the collected data.
     */
    public static final long DATA_PROCESSING_WAIT_TIME_IN_SECONDS = 60 * 2;
    
    // Wait time for NwD instance MO to be created
    public static final long NWD_INSTANCE_ENTITY_CREATION_WAIT_TIME = 30 * 1000; // 30 secs
    
    // Maximum age of device data, in milliseconds (5 min)
    public static final long DEVICE_DATA_AGE_LIMIT = 60 * 5 * 1000;
}
