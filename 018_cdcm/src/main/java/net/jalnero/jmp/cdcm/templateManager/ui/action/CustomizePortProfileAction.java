/*
 * Runs the client function customizePortProfile under the UI definition name that setUiDefName
 * assigns.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action;

import net.jalnero.common.client.nativejs.JxNativeJsAction;

public class CustomizePortProfileAction extends JxNativeJsAction 
{
	public void setUiDefName(){
		uiDefName = "CDCMCustomizeProfileAction";
	}
	@Override
	protected String getEntryFunc()
	{
		return "customizePortProfile";
	}
}
