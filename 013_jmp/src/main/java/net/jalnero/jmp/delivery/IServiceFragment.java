package net.jalnero.jmp.delivery;

import java.util.Collection;
import java.util.Map;

/**
 * Delivers one part of a service.
 */
public interface IServiceFragment
{	
	/**
     * This method delivers the service fragment. 
     * @param desList DeliveryElements to be provisioned on  network
     * @return Map with the result of the delivery
     */
 	public Map<String,Object> deliverServiceFragment(Collection<? extends DeliveryElement> desList);

}
