/*
 * Installs a singleton service built from VirtualControlSingletonBean under a fixed service name
 * when the deployment is activated, and sets it to start actively.
 */
package net.jalnero.jmp.jive;

import net.jalnero.jmp.cmp.system.ManagementServiceNames;

import org.jboss.as.clustering.singleton.SingletonService;
import org.jboss.logging.Logger;
import org.jboss.msc.service.ServiceActivator;
import org.jboss.msc.service.ServiceActivatorContext;
import org.jboss.msc.service.ServiceController;
import org.jboss.msc.service.ServiceName;

/**
 * An {@link ServiceActivator} which installs the virtual control service as a cluster-wide
 * singleton: {@link VirtualControlSingletonBean} starts on the elected master node only.
 */
public class VirtualControlSingletonServiceActivator implements ServiceActivator {

    /**
     * The JMP base service name with jive, hasingleton and the bean's simple class name appended.
     */
    static final ServiceName SERVICE_NAME =
            ManagementServiceNames.JMP.append("jive", "hasingleton", VirtualControlSingletonBean.class.getSimpleName());

    private final Logger log = Logger.getLogger(getClass());

    @Override
    public void activate(ServiceActivatorContext context) {
        log.info("Virtual control singleton service will be installed!");
        SingletonService<VirtualControlSingletonBean> service =
                new SingletonService<VirtualControlSingletonBean>(new VirtualControlSingletonBean().createService(), SERVICE_NAME);
        // Mode ACTIVE starts the service once it is installed and its dependencies are met,
        // without waiting for a demand.
        service.build(context.getServiceTarget()).setInitialMode(ServiceController.Mode.ACTIVE).install();
    }
}
