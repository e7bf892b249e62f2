/*
 * Static factory that returns a new PatchModelExecutor on every call; the factory itself cannot be
 * instantiated.
 */
package net.jalnero.patch.core.patcher;

public final class PatchModelExecutorFactory {
    
    private PatchModelExecutorFactory () {
    }
    
    public static IPatchModelExecutor getExecutor()
    {
        return new PatchModelExecutor();
        
    }

}
