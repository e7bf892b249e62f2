/*
 * Runs the client function deleteScheduledPortProfiles inside a modal window titled "Delete Port
 * Profile". The window's size and title come from the container config string.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action;

import net.jalnero.common.client.nativejs.JxNativeJsAction;

public class DeleteScheduledPortProfilesConfirmationUIBuilder  extends JxNativeJsAction
{
	public void setUiDefName()
	{
		uiDefName = "CDCM Delete Scheduled Port Profiles";
	}
	
    protected String addToContainerConfig()
    {
    	// The settings are a comma-separated config string: a 450 by 450 window, the title, and
    	// modal so the page behind cannot be used.
    	return "height:450,width:450,windowTitle:'Delete Port Profile',modal:true";
    }

	@Override
	protected String getEntryFunc()
	{
		return "deleteScheduledPortProfiles";
	}
}
