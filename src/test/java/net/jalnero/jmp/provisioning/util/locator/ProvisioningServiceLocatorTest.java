package net.jalnero.jmp.provisioning.util.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import net.jalnero.jmp.provisioning.activation.session.ActivationXSLTLocatorInterface;
import net.jalnero.jmp.provisioning.servicedefinition.ServiceDefinitionManagerInternal;

import org.junit.Test;

/**
 * Each service type's plug-in (031 to 034) is found through ServiceLoader under its service name (the
 * service-request plug-ins look up beans when built, so they need the host).
 */
public class ProvisioningServiceLocatorTest {

    @Test
    public void findsThePlugInOfEachServiceType() {
        ProvisioningServiceLocator locator = ProvisioningServiceLocator.getInstance();
        // Each pair is a service name followed by the class-name prefix of its plug-in, e.g.
        // ELINEMartini is served by the ELineLDP classes.
        String[][] plugins = { { "ELINEMartini", "ELineLDP" }, { "VPLS", "ELanVPLS" },
            { "ELINEKompella", "ELineBGP" }, { "L3VPN", "L3VPN" } };
        for (String[] p : plugins) {
            assertEquals(p[1] + "ActivationXSLTLocatorInterfaceImpl",
                locator.getService(ActivationXSLTLocatorInterface.class, p[0]).getClass().getSimpleName());
            assertEquals(p[1] + "ServiceDefinitionManagerInternalImpl",
                locator.getService(ServiceDefinitionManagerInternal.class, p[0]).getClass().getSimpleName());
        }
        // A service name with no plug-in yields null rather than an exception.
        assertNull(locator.getService(ActivationXSLTLocatorInterface.class, "ATM"));
        // Four plug-ins in all, one per service type above.
        assertEquals(4, locator.getAllService(ServiceDefinitionManagerInternal.class).size());
    }
}
