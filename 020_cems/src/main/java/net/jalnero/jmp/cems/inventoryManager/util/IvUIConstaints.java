/*
 * Service lookup names; JOB_MANAGER is the key JobProgressBarLoadAction passes to
 * JxServiceLocator.lookup.
 */
package net.jalnero.jmp.cems.inventoryManager.util;

public interface IvUIConstaints {

	public static final String SYSTEM_DISCOVERY_MANAGER = "SystemDiscoveryManagerEJB.local";
	public static final String JOB_MANAGER = "cmp.JobManagerEJB";
}
