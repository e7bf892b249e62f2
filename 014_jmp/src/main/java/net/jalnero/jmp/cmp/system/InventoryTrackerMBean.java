package net.jalnero.jmp.cmp.system;

/**
 * Management view (ManagementServiceNames.INVENTORY_TRACKER) answering which application a
 * session bean belongs to.
 */
public interface InventoryTrackerMBean {
    /** The application (EAR name) of the bean, or null when no bean of that name is deployed. */
    String getAppName(String beanName);
}
