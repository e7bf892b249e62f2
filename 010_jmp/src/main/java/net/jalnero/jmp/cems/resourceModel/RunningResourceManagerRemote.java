/*
 * Repeats the RunningResourceManager contract under a separate type, adding no methods.
 */
package net.jalnero.jmp.cems.resourceModel;

public interface RunningResourceManagerRemote extends RunningResourceManager {
    
}
