package net.jalnero.jmp.cmp.system;

import java.lang.management.ManagementFactory;

import javax.annotation.PostConstruct;
import javax.ejb.Singleton;
import javax.ejb.Startup;

import org.apache.log4j.Logger;

/**
 * The inventory tracker MBean (ManagementServiceNames.INVENTORY_TRACKER): the application of a
 * deployed session bean, from the "jndi" cache the deployment processors fill
 * (InventoryManager.getAppName). ServiceUtils.getAppName asks it for the application of a job's
 * bean when the job is submitted. Registered when the core application starts.
 */
@Singleton(name = "cmp.InventoryTracker")
@Startup
public class InventoryTracker implements InventoryTrackerMBean {
    private static final Logger logger = Logger.getLogger(InventoryTracker.class);

    @PostConstruct
    public void register() {
        try {
            // The check keeps a second start from failing with InstanceAlreadyExistsException.
            if (!ManagementFactory.getPlatformMBeanServer().isRegistered(ManagementServiceNames.INVENTORY_TRACKER)) {
                ManagementFactory.getPlatformMBeanServer().registerMBean(this, ManagementServiceNames.INVENTORY_TRACKER);
            }
        } catch (Exception e) {
            // A failure is only logged, so the singleton still starts, without the MBean.
            logger.error("Cannot register " + ManagementServiceNames.INVENTORY_TRACKER, e);
        }
    }

    public String getAppName(String beanName) {
        return InventoryManager.getAppName(beanName);
    }
}
