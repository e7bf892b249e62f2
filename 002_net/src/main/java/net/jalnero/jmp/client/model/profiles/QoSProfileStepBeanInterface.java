/*
 * Holds the steps as one untyped Object through a setter and getter, so callers must cast it.
 */
package net.jalnero.jmp.client.model.profiles;

import net.jalnero.jmp.client.model.shared.IModelCapabilities;

public interface QoSProfileStepBeanInterface extends IModelCapabilities {

	public abstract void setSteps(Object steps);
	public abstract Object getSteps();
}
