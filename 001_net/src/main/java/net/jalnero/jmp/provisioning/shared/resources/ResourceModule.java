/*
 * Guice module that binds two named IResourceManagement singletons, one per pool type. It then
 * requests static injection into ResourceHandler when the injector is built.
 */
package net.jalnero.jmp.provisioning.shared.resources;

import com.google.inject.AbstractModule;
import com.google.inject.name.Names;

import net.jalnero.jmp.cmp.networkResourceManager.ejb.ResourcePool;

public class ResourceModule extends AbstractModule
{

    @Override
    public void configure()
    {
    	// Each binding name equals its pool type's name; every injection point gets the same
    	// instance.
    	bind(IResourceManagement.class).annotatedWith(Names.named("VIRTUAL_CIRCUIT_IDENTIFIER")).toInstance(new ResourceManagementBase(ResourcePool.ResourcePoolTypes.VIRTUAL_CIRCUIT_IDENTIFIER));
    	bind(IResourceManagement.class).annotatedWith(Names.named("VLAN_IDENTIFIER")).toInstance(new ResourceManagementBase(ResourcePool.ResourcePoolTypes.VLAN_IDENTIFIER));
        
    	requestStaticInjection(ResourceHandler.class);
    }
}
