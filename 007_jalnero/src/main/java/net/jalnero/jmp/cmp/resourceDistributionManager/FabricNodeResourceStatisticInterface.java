/*
 * Declares three string constants, implicitly public, static and final, and one method that
 * returns a map of string values.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager;

import java.util.Map;

public interface FabricNodeResourceStatisticInterface {
    static final String MAXMEM="maxmem";
    static final String TOTALMEM="totalmem";
    static final String FREEMEM="freemem";

    public Map<String, String> getJVMStatisticInfo();

}
