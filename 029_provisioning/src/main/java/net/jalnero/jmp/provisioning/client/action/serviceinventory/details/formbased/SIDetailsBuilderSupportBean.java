/*
 * Holds one arbitrary object, read and written through the viewSIFormDetails getter and setter.
 */
package net.jalnero.jmp.provisioning.client.action.serviceinventory.details.formbased;

public class SIDetailsBuilderSupportBean
{
	private Object item;

	public Object getViewSIFormDetails()
	{
		return item;
	}

	public void setViewSIFormDetails(Object item)
	{
		this.item = item;
	}
}
