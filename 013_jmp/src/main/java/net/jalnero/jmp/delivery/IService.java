package net.jalnero.jmp.delivery;

import java.util.Map;
import java.util.Set;

/**
 * Interface that represents the Service object.
 *
 */
public interface IService 
{	
    
    
	/**
     * Getter for the Service Nodes
     */
	public Set<String> getServiceNodes();
	
	
	/**
     * Getter for Service Type
     */
	public String getServiceType();
	
	/**
	 * Reports whether this service can be handled.
	 */
	public boolean isSupported();
	
	public Set<String> getTemplateVariables();
	
	public Map<String,String> getTemplateVariableMap();

	public boolean isCustomizationRequired();
	
	/**
	 * Decides whether the given object is accepted by this service.
	 */
	public boolean filter(Object fo);
 	

}
