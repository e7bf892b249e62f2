/*
 * Installs RemoteEjbClientContextService into the MSC container when the deployment activates. The
 * service receives two injected dependencies: the remoting subsystem endpoint and the
 * JmpTopologyChangeService. MSC starts the service only after both dependencies are up and
 * injected.
 */
package net.jalnero.jmp.cmp.remoteEJB;

import net.jalnero.jmp.cmp.jboss.subsystem.service.JmpTopologyChangeService;

import org.jboss.as.remoting.RemotingServices;
import org.jboss.logging.Logger;
import org.jboss.msc.service.Service;
import org.jboss.msc.service.ServiceActivator;
import org.jboss.msc.service.ServiceActivatorContext;
import org.jboss.msc.service.ServiceBuilder;
import org.jboss.remoting3.Endpoint;

/**
 * An {@link ServiceActivator} which installs the {@link RemoteEjbClientContextService}
 * with its remoting endpoint and topology change service dependencies.
 */
public class RemoteEjbClientContextServiceActivator implements ServiceActivator {

    private final Logger log = Logger.getLogger(getClass());

    @Override
    public void activate(ServiceActivatorContext context) {
        log.info("HATimerService will be installed!");
        final RemoteEjbClientContextService clientContextService = new RemoteEjbClientContextService();

        final ServiceBuilder<RemoteEjbClientContextService> clientContextServiceBuilder = context
                .getServiceTarget()
                .addService(RemoteEjbClientContextService.BASE_SERVICE_NAME, (Service) clientContextService)
                .addDependency(RemotingServices.SUBSYSTEM_ENDPOINT, Endpoint.class, clientContextService.getEndpointInjector())
                .addDependency(JmpTopologyChangeService.MY_NAME, JmpTopologyChangeService.class, clientContextService.getTopologyChangeServiceInjector());
        // Nothing is registered with the container until install runs.
        clientContextServiceBuilder.install();
    }

}
