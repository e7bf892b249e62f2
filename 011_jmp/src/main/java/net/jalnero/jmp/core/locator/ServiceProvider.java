package net.jalnero.jmp.core.locator;

/**
 * Looks up a service by its name.
 */
public interface ServiceProvider {
    
    /**
     * The name must match something the provider can resolve; the result needs a cast by the
     * caller.
     */
    public Object getService(String name);
    
}
