/*
 * Runs the client function createDeviceProfile under its own UI definition name, the same entry
 * function CreateTemplateBuilderAction uses.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action;

import net.jalnero.common.client.nativejs.JxNativeJsAction;

public class CloneTemplateBuilderAction extends JxNativeJsAction 
{
	public void setUiDefName(){
		uiDefName = "CDCM Clone Template Builder Action";
	}
	@Override
	protected String getEntryFunc()
	{
		return "createDeviceProfile";
	}
}
