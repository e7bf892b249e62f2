/*
 * Holds three scheduler strings (type, id and the scheduler itself) as plain getter and setter
 * pairs; the id is a String, not a number.
 */
package net.jalnero.jmp.client.model.profiles;

import net.jalnero.jmp.client.model.shared.IModelCapabilities;

public interface QoSPrifileScheduleBeanInterface extends IModelCapabilities {
	
	public abstract String getSchedulerType();
	public abstract void setSchedulerType(String schedulerType);
	public abstract String getSchedulerID();
	public abstract void setSchedulerID(String schedulerID);
	public abstract String getScheduler();
	public abstract void setScheduler(String scheduler);

}
