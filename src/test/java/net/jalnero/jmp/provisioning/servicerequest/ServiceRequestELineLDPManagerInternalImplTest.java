/*
 * Runs the E-Line LDP manager's connectivity step on a service request with two remote endpoints,
 * a deleted one followed by an added one, both asking for VC id -1. During the call, the static VC
 * id pool in ResourceHandler is replaced by a proxy that hands out 4711. The test then checks that
 * the added endpoint's connectivity row got that value. The real pool is put back even if the call
 * throws.
 */
package net.jalnero.jmp.provisioning.servicerequest;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.provisioning.common.ServiceRequest;
import net.jalnero.jmp.provisioning.jpa.services.ServiceElementEntity;
import net.jalnero.jmp.provisioning.jpa.services.eline.ldp.ELineLDPConnectivityEntity;
import net.jalnero.jmp.provisioning.servicedefinition.elineldp.ELineLDPAccesspointConnectivityDefinition;
import net.jalnero.jmp.provisioning.serviceelement.elineldp.ELineLDPAccesspointConnectivity;
import net.jalnero.jmp.provisioning.serviceelement.shared.ServiceEndpoint;
import net.jalnero.jmp.provisioning.shared.resources.IResourceManagement;
import net.jalnero.jmp.provisioning.shared.resources.ResourceHandler;
import net.jalnero.jmp.sdp.BeanFactoryImpl;

import org.junit.Test;

/** The connectivity rows an E-Line LDP order's endpoints are stored with. */
public class ServiceRequestELineLDPManagerInternalImplTest {

    /**
     * Builds an endpoint for the given operation whose connectivity has local switching off, a
     * remote address and a source interface. Its VC id of -1 is the value the manager is expected
     * to replace with one from the pool.
     */
    private static ServiceEndpoint remoteEndpoint(ServiceRequestOperationTypes op) throws Exception {
        BeanFactoryImpl factory = new BeanFactoryImpl();
        ELineLDPAccesspointConnectivity conn = factory.makeBean(ELineLDPAccesspointConnectivity.class,
                factory.makeDefinition(ELineLDPAccesspointConnectivityDefinition.class));
        conn.setLocalswitching(false);
        conn.setAddress("10.0.0.2");
        conn.setVcid(-1L);
        conn.setSrcInterface("ge-0/0/1.100");
        ServiceEndpoint endpoint = new ServiceEndpoint();
        endpoint.setOpType(op);
        endpoint.setAccesspointConnectivity(conn);
        return endpoint;
    }

    /** An added remote endpoint after a deleted one gets the VC id auto-picked from the pool. */
    @Test
    public void addedEndpointAfterADeletedOneGetsAPickedVcid() throws Exception {
        ServiceRequest sr = new ServiceRequest();
        sr.getServiceEndpoints().add(remoteEndpoint(ServiceRequestOperationTypes.DELETE));
        sr.getServiceEndpoints().add(remoteEndpoint(ServiceRequestOperationTypes.ADD));
        // One element entity per endpoint, in the same order, so index 1 is the row for the ADD
        // endpoint.
        List<ServiceElementEntity> elements = new ArrayList<ServiceElementEntity>();
        elements.add(new ServiceElementEntity());
        elements.add(new ServiceElementEntity());

        // vcidMgmt is a static field shared across the JVM, so the original is kept here to be
        // restored afterwards.
        IResourceManagement pools = ResourceHandler.vcidMgmt;
        // The proxy answers 4711 only to a one-argument allocateResource call and returns null for
        // every other method.
        ResourceHandler.vcidMgmt = (IResourceManagement) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { IResourceManagement.class },
                (p, m, a) -> m.getName().equals("allocateResource") && a.length == 1 ? 4711 : null);
        try {
            new ServiceRequestELineLDPManagerInternalImpl().processServiceRequestConnectivity(sr, elements, null);
        } finally {
            // Restoring in finally keeps the stub from leaking into other tests when the manager
            // throws.
            ResourceHandler.vcidMgmt = pools;
        }

        // Only the second row is checked, because the first endpoint is being deleted.
        assertEquals(4711, ((ELineLDPConnectivityEntity) elements.get(1).getConn()).getVcid());
    }
}
