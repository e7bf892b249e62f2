/*
 * Holds one list of untyped objects behind a getter and setter; the setter keeps the caller's own
 * list, and the field starts null.
 */
package net.jalnero.jmp.cems.shared.configManager.clitemplate;

import java.util.List;

public class DeleteConfigSchemaFilterMO {
	    
	private List <Object> configSchemaFilters;
	
	public DeleteConfigSchemaFilterMO()
	{
	}
	
	public List<Object> getConfigSchemaFilters() {
		return configSchemaFilters;
	}

	public void setConfigSchemaFilters(List<Object> configSchemaFilters) {
		this.configSchemaFilters = configSchemaFilters;
	}

}
