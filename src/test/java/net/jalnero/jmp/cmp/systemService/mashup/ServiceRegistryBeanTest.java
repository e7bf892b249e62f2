package net.jalnero.jmp.cmp.systemService.mashup;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

import net.jalnero.jmp.cems.mashup.DeviceDataDelegate;

import org.junit.Test;

/**
 * The registry hands a caller the providers of the interface asked for whose capability is the one asked for: the
 * provisioning and the QoS device data delegates stand under one interface, told apart by their capability, and a
 * caller that names no capability gets neither.
 */
public class ServiceRegistryBeanTest {

    private static List<String> providers(String capability) {
        ServiceLookupContext ctx = new ServiceLookupContext();
        Properties props = new Properties();
        if (capability != null) {
            props.setProperty("capability", capability);
        }
        ctx.setServiceProperties(props);
        Collection<ServiceInfo> infos = new ServiceRegistryBean().getServiceInfo(DeviceDataDelegate.class.getName(), ctx);
        List<String> names = new ArrayList<String>();
        for (ServiceInfo info : infos) {
            names.add(info.getEndPointType() + " " + info.getEndPointName());
        }
        return names;
    }

    @Test
    public void providersAreChosenByInterfaceAndCapability() {
        assertEquals("[EJB QoSDeviceDataDelegateEJB]", providers("QoSDeviceData").toString());
        assertEquals("[EJB ProvisioningDeviceDataDelegateEJB]", providers("ProvisioningDeviceData").toString());
        assertEquals("[]", providers(null).toString());
        assertEquals("[]", providers("DevicePhysInv").toString());
    }
}
