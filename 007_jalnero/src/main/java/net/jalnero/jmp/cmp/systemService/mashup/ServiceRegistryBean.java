package net.jalnero.jmp.cmp.systemService.mashup;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The service registry through which the applications reach each other's beans (ServiceRegistryClient). The
 * providers are declared in META-INF/service-registry.xml: a service entry names an interface, the capability it is
 * asked for (none when the caller sets no capability) and the EJB that provides it; a mashup entry names a capability
 * and its EJB.
 */
@Stateless(name = "cmp.sm.ServiceRegistryEJB")
@Local({ ServiceRegistryLocal.class })
@Remote({ ServiceRegistry.class })
public class ServiceRegistryBean implements ServiceRegistryLocal
{
  private static final Logger logger = Logger.getLogger(ServiceRegistryBean.class);

  static final String REGISTRY_FILE = "META-INF/service-registry.xml";

  public Collection<ServiceInfo> getServiceInfo(String interfaceName, ServiceLookupContext svcContext)
  {
    return providers("service", interfaceName, capability(svcContext));
  }

  public Collection<ServiceInfo> getMashupInfo(ServiceLookupContext svcContext)
  {
    return providers("mashup", null, capability(svcContext));
  }

  private static String capability(ServiceLookupContext svcContext)
  {
    if (svcContext == null || svcContext.getServiceProperties() == null)
      return null;
    return svcContext.getServiceProperties().getProperty("capability");
  }

  private static String attribute(Element e, String name)
  {
    return e.hasAttribute(name) ? e.getAttribute(name) : null;
  }

  private static boolean same(String a, String b)
  {
    return a == null ? b == null : a.equals(b);
  }

  /**
   * The EJB providers of the given kind whose interface (for services) and capability match.
   */
  private List<ServiceInfo> providers(String kind, String interfaceName, String capability)
  {
    List<ServiceInfo> infos = new ArrayList<ServiceInfo>();
    InputStream in = ServiceRegistryBean.class.getClassLoader().getResourceAsStream(REGISTRY_FILE);
    if (in == null)
    {
      logger.error("No service registry file " + REGISTRY_FILE);
      return infos;
    }
    try
    {
      NodeList entries = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
          .getDocumentElement().getElementsByTagName(kind);
      for (int i = 0; i < entries.getLength(); i++)
      {
        Element e = (Element) entries.item(i);
        if ((interfaceName == null || interfaceName.equals(attribute(e, "interface")))
            && same(capability, attribute(e, "capability")))
        {
          ServiceInfo info = new ServiceInfo();
          info.setServiceName(attribute(e, "interface") != null ? attribute(e, "interface") : attribute(e, "capability"));
          info.setEndPointType(ServiceInfo.EndPointType.EJB);
          info.setEndPointName(attribute(e, "ejb"));
          infos.add(info);
        }
      }
    }
    catch (Exception ex)
    {
      logger.error("Could not read the service registry file " + REGISTRY_FILE, ex);
    }
    finally
    {
      try { in.close(); } catch (Exception ignored) { }
    }
    return infos;
  }
}
