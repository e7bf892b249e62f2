/*
 * Registers the JAX-RS resources as singleton instances: the constructor builds one DeviceProvider
 * and one ServicesProvider, which are reused for every request, and getClasses adds no per-request
 * classes.
 */
package net.jalnero.jmp.provisioning.resteasy;

import java.util.HashSet;
import java.util.Set;

import javax.ws.rs.core.Application;

import net.jalnero.jmp.provisioning.resteasy.services.ServicesProvider;

public class MyApplication extends Application 
{
	private HashSet<Object> singletons = new HashSet<Object>();

    public MyApplication() 
    {
        singletons.add( new DeviceProvider() );
        singletons.add (new ServicesProvider());
    }

    @Override
    public Set<Class<?>> getClasses() 
    {
        return new HashSet<Class<?>>();
    }

    @Override
    public Set<Object> getSingletons() {
        return singletons;
    }
}
