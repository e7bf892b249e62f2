package net.jalnero.jmp.cmp.systemService.mashup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.apache.log4j.Logger;

/**
 * Utility class for looking up EJB service interfaces through the
 * service registry.
 */
public class ServiceRegistryClient
{
    /**
     * JNDI name of the Service Registry EJB
     */
    private static final String SERVICE_REGISTRY_EJB_NAME  = "cmp/cmp.sm.ServiceRegistryEJB/remote";

    /**
     * Logger object for debugging
     */
    private static final Logger logger = Logger.getLogger(ServiceRegistryClient.class);

    /**
     * Get all EJB interface (stubs) that support a given service capability.
     * 
     * @param interfaceClass A class which the desired interfaces implement
     * @param capability The capability the services must support
     * @return List of interfaces or an empty array
     */
    public static <T> ArrayList<T> getServiceCapabilities(Class<?> interfaceClass, String capability)
    {
        // The capability is passed as the "capability" lookup property.
        ServiceLookupContext ctx = new ServiceLookupContext();
        Properties svcProps = new Properties();
        svcProps.setProperty("capability", capability);
        ctx.setServiceProperties(svcProps);

        // The unchecked cast relies on getServiceInterfaces always building an ArrayList.
        return (ArrayList<T>)ServiceRegistryClient.getServiceInterfaces(interfaceClass, ctx);
    }

    /**
     * Get all EJB interface (stubs) that implement a given interface
     * 
     * @param interfaceClass A class which the desired interfaces implement,
     *        or null to get the mashup services
     * @param svcCtx The lookup context passed to the service registry
     * @return List of interfaces or an empty array
     */
    public static <T> Collection<T> getServiceInterfaces(Class<?> interfaceClass, ServiceLookupContext svcCtx)
    {
        ArrayList<T> retval = new ArrayList<T>();
        Collection<ServiceInfo> svcInfos = null;

        ServiceRegistry svcReg = (ServiceRegistry)ServiceRegistryClient.lookupEJB(SERVICE_REGISTRY_EJB_NAME);
        // When the registry itself cannot be found, an empty list is returned instead of an error.
        if (svcReg != null)
        {
            // A null class asks the registry for mashup services rather than implementers of an
            // interface.
            if (interfaceClass != null)
            {
                svcInfos = svcReg.getServiceInfo(interfaceClass.getName(), svcCtx);
            }
            else
            {
                svcInfos = svcReg.getMashupInfo(svcCtx);
            }

            if (svcInfos != null)
            {
                for (ServiceInfo info : svcInfos)
                {
                    // Only EJB endpoints are looked up; entries of other types are skipped.
                    if (info.getEndPointType().equals(ServiceInfo.EndPointType.EJB))
                    {
                        String ejbName = info.getEndPointName();
                        T serviceInterface = (T)ServiceRegistryClient.lookupEJB(ejbName);
                        // Endpoints whose lookup fails are left out, so the result may be shorter
                        // than svcInfos or empty, but never null.
                        if (serviceInterface != null)
                        {
                            retval.add(serviceInterface);
                        }
                    }
                }
            }
        }
        return retval;
    }

    /**
     * JNDI lookup of an EJB service from generic EJB name
     * 
     */
    private static Object lookupEJB(String ejbName)
    {
        Object retval = null;
        try
        {
            Properties p = new Properties();
            p.setProperty(Context.INITIAL_CONTEXT_FACTORY,"org.jnp.interfaces.NamingContextFactory");
            p.setProperty("java.naming.factory.url.pkgs","org.jboss.naming:org.jnp.interfaces");
            p.setProperty(Context.PROVIDER_URL, "localhost");
    
            InitialContext ctx = new InitialContext(p);
            retval = ctx.lookup(ejbName);
        }
        catch (Exception ex)
        {
            logger.error("Failed to get EJB interface: " + ejbName);
        }
        return retval;
    }

}
