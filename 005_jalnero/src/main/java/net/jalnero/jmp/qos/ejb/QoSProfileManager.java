/*
 * Declares a profile contract extending MOStateManager: creating a scheduler profile in a domain,
 * and checking whether a QoS profile can be deleted.
 */
package net.jalnero.jmp.qos.ejb;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cmp.systemService.paradigm.MOStateManager;
import net.jalnero.jmp.qos.common.Identifier;
import net.jalnero.jmp.qos.common.QoSArchitectException;
import net.jalnero.jmp.qos.common.SchedulerProfile;

public interface QoSProfileManager extends MOStateManager {

	SchedulerProfile createSchedulerProfileInDomain(
			SchedulerProfile schedulerProfile, ApiContext context)
			throws QoSArchitectException;

	/**
	 * The by-name and by-id checks both take an Identifier, so the method chosen tells which form
	 * is expected.
	 */
	boolean qosProfileCanBeDeletedByName(Identifier id)
			throws QoSArchitectException;

	boolean qosProfileCanBeDeletedById(Identifier id)
			throws QoSArchitectException;

}
