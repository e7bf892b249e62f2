/*
 * Has the same shape as QoSProfileStepBeanInterface: the steps are an untyped Object reached
 * through a setter and getter.
 */
package net.jalnero.jmp.client.model.profiles;

import net.jalnero.jmp.client.model.shared.IModelCapabilities;

public interface QoSProfileStepPanelInterface extends IModelCapabilities {
	
	public abstract void setSteps(Object steps);
	public abstract Object getSteps();
}
