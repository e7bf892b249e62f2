/*
 * Sets a UI definition name and a modal 450 by 450 container titled "Delete Device Profile"; the
 * entry function is inherited from JxNativeJsAction.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action;

import net.jalnero.common.client.nativejs.JxNativeJsAction;

public class DeleteScheduledTemplatesConfirmationUIBuilder   extends JxNativeJsAction 
{
	public void setUiDefName(){
		uiDefName = "CDCM Delete Scheduled Templates";
	}
	
    protected String addToContainerConfig(){
    	return "height:450,width:450,windowTitle:'Delete Device Profile',modal:true";
    }
}
