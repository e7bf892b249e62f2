package net.jalnero.jmp.delivery;

import java.util.List;
import java.util.Map;

/**
 * Provides a delivery mechanism for a set of delivery elements.
 */
public interface DeliveryInterfaceManager 
{	
    
    
	/**
     * This method implementations deliver the service to network using delivery element.
     * @param desList DeliveryElements to be provisioned on  network
     * @return Map which contains the status of delivery, returned
     */
 	public Map<String,Object> deliverService(List<DeliveryElement> desList);
 	
 	/**
     * Returns the configuration nodes handled by this component.
     */
	public List<String> getConfigurationNodes();
	
	  /**
	   * Returns the delivery type.
	   */
	  public String getDeliveryType();
 	
	

}
