package net.jalnero.jmp.provisioning.util.locator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;
import java.util.ServiceLoader;

import net.jalnero.jmp.cmp.systemService.mashup.ServiceLookupContext;
import net.jalnero.jmp.cmp.systemService.mashup.ServiceRegistryClient;

/**
 * 
 * ProvisioningServiceLocator uses Java ServiceLoader class to load the
 * implementation of the interfaces. Implementations known to the service
 * registry are added as well.
 * 
 */
public class ProvisioningServiceLocator {

    /**
     * The holder class is loaded only on the first getInstance call, so the JVM creates the single
     * instance lazily and thread-safely without locking.
     */
    private static class ProvisioningServiceLocatorHolder {
        static final ProvisioningServiceLocator _instance = new ProvisioningServiceLocator();
    }

    public static ProvisioningServiceLocator getInstance() {
        return ProvisioningServiceLocatorHolder._instance;
    }

    private ProvisioningServiceLocator() {
    }

    public <T> List<T> getImplementations(Class<T> klass) {
        List<T> retList = new ArrayList<T>();
        // Each call builds a fresh ServiceLoader, so provider lookups are not cached between
        // calls.
        ServiceLoader<T> loadedServices = ServiceLoader.load(klass);
        for (T impls : loadedServices) {
            Class<? extends Object> serviceClass = impls.getClass();
            try {
                // A new instance is created from the provider's class rather than returning the
                // loaded provider, so each implementation needs an accessible no-arg constructor;
                // one that fails is skipped and the rest still load.
                retList.add(klass.cast(serviceClass.newInstance()));
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // The registry is asked once, after the local providers, whether or not there are any.
        ServiceLookupContext ctx = new ServiceLookupContext();
        Properties svcProps = new Properties();
        ctx.setServiceProperties(svcProps);
        retList.addAll(ServiceRegistryClient.getServiceInterfaces(klass, ctx));
        return retList;
    }

    public <T> T getService(Class<T> klass, String serviceName) {
        ServiceLoader<T> loadedServices = ServiceLoader.load(klass);
        for (T impls : loadedServices) {
            Class<? extends Object> serviceClass = impls.getClass();
            // Providers without the annotation are ignored here, even when the requested name is
            // empty.
            if (serviceClass.isAnnotationPresent(ProvisioningServiceName.class)) {
                ProvisioningServiceName provAnnotation = serviceClass
                        .getAnnotation(ProvisioningServiceName.class);
                // The first provider whose name matches wins; a failed instantiation returns null
                // at once instead of trying later matches.
                if (provAnnotation.serviceName().equals(serviceName)) {
                    try {
                        return klass.cast(serviceClass.newInstance());
                    } catch (Exception ex) {
                        return null;
                    }
                }
            }
        }
        return null;
    }

    /**
	 * 
	 * @param klass
	 * 
	 * Method which will return the Collection of Service interfaces, which have the ProvisioningServiceName annotation provided.
	 * Note, only the one with Annotation will be loaded.
	 */
    public <T> Collection<T> getAllService(Class<T> klass) {
        ServiceLoader<T> loadedServices = ServiceLoader.load(klass);
        Collection<T> svcList = new ArrayList<T>();
        for (T impls : loadedServices) {
            Class<? extends Object> serviceClass = impls.getClass();
            if (serviceClass.isAnnotationPresent(ProvisioningServiceName.class)) {
                try {
                    svcList.add(klass.cast(serviceClass.newInstance()));
                } catch (Exception e) {
                    // A single failed instantiation discards everything collected so far and
                    // yields null, not a partial list.
                    return null;
                }
            }
        }
        return svcList;
    }

}
