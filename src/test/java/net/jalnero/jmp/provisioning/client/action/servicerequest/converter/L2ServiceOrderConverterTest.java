/*
 * Builds a service request with one endpoint on device 7, whose port-based access point, made by
 * BeanFactoryImpl from its definition, is named ge-0/0/1. An ADD-mode L2ServiceOrderConverter then
 * reads that endpoint's UNI details for device "7", and the test expects physical interface
 * ge-0/0/1 with Ethernet option PORT_TO_PORT.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.converter;

import static org.junit.Assert.assertEquals;

import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestUNIBeanInterface;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.common.ServiceRequest;
import net.jalnero.jmp.provisioning.servicedefinition.shared.PortBasedAccesspointDefinition;
import net.jalnero.jmp.provisioning.serviceelement.shared.PortBasedAccesspoint;
import net.jalnero.jmp.provisioning.serviceelement.shared.ServiceEndpoint;
import net.jalnero.jmp.sdp.BeanFactoryImpl;

import org.junit.Test;

public class L2ServiceOrderConverterTest {

    /** The details of a port-based endpoint with no CIR are those of the endpoint on the given device. */
    @Test
    public void uniDetailsOfTheEndpointOnTheDevice() throws Exception {
        BeanFactoryImpl factory = new BeanFactoryImpl();
        PortBasedAccesspoint ap = factory.makeBean(PortBasedAccesspoint.class,
                factory.makeDefinition(PortBasedAccesspointDefinition.class));
        ap.setName("ge-0/0/1");
        ServiceEndpoint endpoint = new ServiceEndpoint();
        endpoint.setDeviceID(Identifier.getIdentifier(7));
        endpoint.setAccesspoint(ap);
        ServiceRequest sr = new ServiceRequest();
        sr.getServiceEndpoints().add(endpoint);

        // The device is passed as the string "7", which must match the endpoint's Identifier 7 for
        // the endpoint to be chosen.
        ServiceRequestUNIBeanInterface uni = new L2ServiceOrderConverter("ADD").transformSODOtoUniBeanDetails(sr, "7");
        assertEquals("ge-0/0/1 PORT_TO_PORT", uni.getPhysicalInterface() + " " + uni.getEthernetOption());
    }
}
