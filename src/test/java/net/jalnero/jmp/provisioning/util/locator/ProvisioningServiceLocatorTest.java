package net.jalnero.jmp.provisioning.util.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;

import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.mashup.ServiceRegistry;
import net.jalnero.jmp.cmp.systemService.mashup.ServiceRegistryBean;
import net.jalnero.jmp.delivery.DeliveryInterfaceManager;
import net.jalnero.jmp.provisioning.activation.session.ActivationXSLTLocatorInterface;
import net.jalnero.jmp.provisioning.servicedefinition.ServiceDefinitionManagerInternal;
import net.jalnero.jmp.rest.RestServiceTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each service type's plug-in (031 to 034) is found through ServiceLoader under its service name (the
 * service-request plug-ins look up beans when built, so they need the host); the implementations of an interface
 * are its ServiceLoader providers and the beans the service registry (bound by name here) declares for it.
 */
public class ProvisioningServiceLocatorTest extends RestServiceTestSupport {

    @BeforeClass
    public static void setUp() throws Exception {
        start();
        bean("cmp.sm.ServiceRegistryEJB.remote", ServiceRegistry.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) throws Exception {
                return m.invoke(new ServiceRegistryBean(), a);
            }
        });
        bean("DeliveryInterfaceManagerEJB", DeliveryInterfaceManager.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                return null;
            }
        });
    }

    @Test
    public void findsThePlugInOfEachServiceType() {
        ProvisioningServiceLocator locator = ProvisioningServiceLocator.getInstance();
        String[][] plugins = { { "ELINEMartini", "ELineLDP" }, { "VPLS", "ELanVPLS" },
            { "ELINEKompella", "ELineBGP" }, { "L3VPN", "L3VPN" } };
        for (String[] p : plugins) {
            assertEquals(p[1] + "ActivationXSLTLocatorInterfaceImpl",
                locator.getService(ActivationXSLTLocatorInterface.class, p[0]).getClass().getSimpleName());
            assertEquals(p[1] + "ServiceDefinitionManagerInternalImpl",
                locator.getService(ServiceDefinitionManagerInternal.class, p[0]).getClass().getSimpleName());
        }
        assertNull(locator.getService(ActivationXSLTLocatorInterface.class, "ATM"));
        assertEquals(4, locator.getAllService(ServiceDefinitionManagerInternal.class).size());
    }

    /** The registry's bean for an interface no ServiceLoader provider implements, once. */
    @Test
    public void registryBeansAreImplementationsToo() throws Exception {
        List<DeliveryInterfaceManager> delivery = ProvisioningServiceLocator.getInstance().getImplementations(DeliveryInterfaceManager.class);
        assertEquals(1, delivery.size());
        assertSame(JxServiceLocator.lookup("DeliveryInterfaceManagerEJB"), delivery.get(0));
    }
}
