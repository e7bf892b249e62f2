/*
 * Local view of the service registry, adding no members to ServiceRegistry.
 */
package net.jalnero.jmp.cmp.systemService.mashup;

public interface ServiceRegistryLocal 
       extends ServiceRegistry 
{
}
