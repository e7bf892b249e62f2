/*
 * Adds no fields of its own; all state comes from CommonResourceInfo.
 */
package net.jalnero.jmp.cems.inventory;

/**
 * Service Access Point
 */

public class ServiceAccessPoint extends CommonResourceInfo
{

	
	public ServiceAccessPoint()
	{
	}
}
