/*
 * Wraps a single list of untyped objects with a getter and setter; setting stores the passed
 * reference, and reading before any set returns null.
 */
package net.jalnero.jmp.cems.shared.configManager.clitemplate;

import java.util.List;

public class DeleteConfigSchemaPropertyMO {
	    
	private List <Object> configSchemaProperties;
	
	public DeleteConfigSchemaPropertyMO()
	{
	}
	
	public List<Object> getConfigSchemaProperties() {
		return configSchemaProperties;
	}

	public void setConfigSchemaProperties(List<Object> configSchemaProperties) {
		this.configSchemaProperties = configSchemaProperties;
	}

}
