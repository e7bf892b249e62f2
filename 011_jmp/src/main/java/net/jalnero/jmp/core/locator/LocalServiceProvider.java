/*
 * Resolves a service by bean name from the Spring context held in the shared helper.
 */
package net.jalnero.jmp.core.locator;

public class LocalServiceProvider implements ServiceProvider {
    
    public Object getService(String clazz) {
        return SpringWebContextHelper.getSpringCtx().getBean(clazz);
    }
    
}
