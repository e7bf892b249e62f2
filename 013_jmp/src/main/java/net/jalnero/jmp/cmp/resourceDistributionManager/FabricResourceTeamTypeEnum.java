/*
 * Lists the four kinds a resource team can have; FabricResourceTeamMO stores one of them in its
 * type field.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager;

public enum FabricResourceTeamTypeEnum { 
	
	DATABASE,
	DML,
	BUSINESS,
	LOAD_BALANCER
		
}
