/*
 * Runs the client function createDeviceProfile under the UI definition name "CDCM Template Builder
 * Action".
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action;

import net.jalnero.common.client.nativejs.JxNativeJsAction;

public class CreateTemplateBuilderAction extends JxNativeJsAction 
{
	public void setUiDefName(){
		uiDefName = "CDCM Template Builder Action";
	}
	@Override
	protected String getEntryFunc()
	{
		return "createDeviceProfile";
	}
}
