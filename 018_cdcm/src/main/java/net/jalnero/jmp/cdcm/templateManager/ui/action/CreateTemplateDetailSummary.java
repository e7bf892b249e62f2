/*
 * Opens the client function campusDesignSummary in a modal container titled "Device Profile
 * Summary"; the extra settings are passed as one config string.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action;

import net.jalnero.common.client.nativejs.JxNativeJsAction;

public class CreateTemplateDetailSummary extends JxNativeJsAction
{
	public void setUiDefName(){
		uiDefName = "CDCM Campus Design Details";
	}
	
	@Override
    protected String addToContainerConfig(){
    	return "windowTitle:'Device Profile Summary',modal:true";
    }
	@Override
	protected String getEntryFunc()
	{
		return "campusDesignSummary";
	}
}
