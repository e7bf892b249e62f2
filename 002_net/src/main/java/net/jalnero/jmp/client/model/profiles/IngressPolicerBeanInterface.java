/*
 * Exposes one untyped list of police entries; its elements are Object, so callers cast them when
 * reading.
 */
package net.jalnero.jmp.client.model.profiles;

import java.util.List;

import net.jalnero.jmp.client.model.shared.IModelCapabilities;

public interface IngressPolicerBeanInterface extends IModelCapabilities{
	
	public abstract List<Object> getPoliceBean();
	public abstract void setPoliceBean(List<Object> policeBean);

}
