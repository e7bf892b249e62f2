package net.jalnero.jmp.cmp.systemService.mashup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Properties;

import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.apache.log4j.Logger;

/**
 * This class provides a user-friendly interface for services that want to access other JMP service providers.
 */
public class ServiceRegistryClient
{
  private static final String SERVICE_REGISTRY_EJB_NAME = "cmp.sm.ServiceRegistryEJB.remote";
  
  private static final Logger logger = Logger.getLogger(ServiceRegistryClient.class);

  /**
   * Get a collection of service interfaces of a given capability
   * 
   * @param interfaceClass
   *          If not null, only services registered for this interface are looked up; otherwise the mashup services
   *          are looked up.
   * @return An Collections of Object that can be cast to a desired type
   */
  @SuppressWarnings("unchecked")
  public static <T> ArrayList<T> getServiceCapabilities(Class<?> interfaceClass, String capability) {
      ServiceLookupContext ctx = new ServiceLookupContext();
      Properties svcProps = new Properties();
      svcProps.setProperty("capability", capability);
      ctx.setServiceProperties(svcProps);
      // The raw cast lets the result of getServiceInterfaces be returned as an ArrayList; this
      // holds only while that method builds and returns an ArrayList.
      return (ArrayList)getServiceInterfaces(interfaceClass, ctx);
  }
  
  /**
   * Get a collection of service interfaces using a specified service lookup context
   * 
   * @param interfaceClass
   *          If not null, only services registered for this interface are looked up; otherwise the mashup services
   *          are looked up.
   * @return An Collections of Object that can be cast to a desired type
   */
  @SuppressWarnings("unchecked")
  public static <T> Collection<T> getServiceInterfaces(Class<?> interfaceClass, ServiceLookupContext svcCtx)
  {
    ArrayList<T> retval = new ArrayList<T>();
    // A failed registry lookup gives null here, so the method returns an empty list rather than
    // throwing.
    ServiceRegistry svcReg = (ServiceRegistry)lookupEJB(SERVICE_REGISTRY_EJB_NAME);
    if (svcReg != null)
    {
      Collection<ServiceInfo> svcInfos;
      // A null interfaceClass switches the query to the mashup services instead of services
      // registered for one interface.
      if (interfaceClass != null)
        svcInfos = svcReg.getServiceInfo(interfaceClass.getName(), svcCtx);
      else
        svcInfos = svcReg.getMashupInfo(svcCtx);
      if (svcInfos != null)
      {
        for (ServiceInfo info : svcInfos)
        {
          // Only EJB endpoints are resolved; entries of any other endpoint type are skipped
          // silently.
          if (info.getEndPointType().equals(ServiceInfo.EndPointType.EJB))
          {
            String ejbName = info.getEndPointName();

            // The unchecked cast is not verified here, so a wrong T surfaces as a
            // ClassCastException at the caller's first use.
            T serviceInterface = (T)ServiceRegistryClient.lookupEJB(ejbName);
            // Endpoints whose lookup failed are left out, so the result can be shorter than the
            // registry's list.
            if (serviceInterface != null)
              retval.add(serviceInterface);
          }
        }
      }
    }
    return retval;
  }

  /**
   * Any lookup exception is logged by name and turned into null, so callers only need a null
   * check.
   */
  private static Object lookupEJB(String ejbName)
  {
    Object retval = null;
    try
    {
      retval = JxServiceLocator.lookup(ejbName);
    }
    catch (Exception ex)
    {
      logger.error("Failed to get EJB interface: " + ejbName);
    }
    return retval;
  }
}
