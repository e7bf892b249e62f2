/*
 * Installs the device polling service so that it runs as a cluster-wide singleton. A
 * DevicePollingClusterSingleton supplies both the service to wrap and the dependencies, and the
 * resulting builder is installed in active mode.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;

import net.jalnero.jmp.cmp.system.ManagementServiceNames;

import org.jboss.as.clustering.singleton.SingletonService;
import org.jboss.logging.Logger;
import org.jboss.msc.service.ServiceActivator;
import org.jboss.msc.service.ServiceActivatorContext;
import org.jboss.msc.service.ServiceController;
import org.jboss.msc.service.ServiceName;

/**
 * An {@link ServiceActivator} which installs the device polling service as a cluster-wide
 * singleton, with the dependencies {@link DevicePollingClusterSingleton} gives it.
 */
public class DevicePollingClusterSingletonServiceActivator implements ServiceActivator {

    /**
     * The JMP base service name extended by "cems", "hasingleton" and the message-driven bean's
     * simple class name; the singleton service is registered under it.
     */
    static final ServiceName SERVICE_NAME =
            ManagementServiceNames.JMP.append("cems", "hasingleton", DevicePollingServiceMDB.class.getSimpleName());

    private final Logger log = Logger.getLogger(getClass());

    @Override
    public void activate(ServiceActivatorContext context) {
        log.info("Device polling singleton service will be installed!");
        DevicePollingClusterSingleton singleton = new DevicePollingClusterSingleton();
        SingletonService<DevicePollingServiceMDB> service =
                new SingletonService<DevicePollingServiceMDB>(singleton.createService(), SERVICE_NAME);
        // Dependencies must go on the builder before install; ACTIVE starts the service as soon as
        // they are up.
        singleton.addDependencies(service.build(context.getServiceTarget()))
                .setInitialMode(ServiceController.Mode.ACTIVE)
                .install();
    }
}
