/*
 * Opens the port profile detail view as native JS, supplying its UI definition name, a modal 600
 * by 520 window, and the entry function.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action;

import net.jalnero.common.client.nativejs.JxNativeJsAction;

public class PortProfilesDetailSummaryBuilder extends JxNativeJsAction
{

	public void setUiDefName()
	{
		uiDefName = "CDCM Port Profile Details";
	}

	protected String addToContainerConfig()
	{
		return "height:520,width:600,windowTitle:'Port Profile Summary',modal:true";
	}

	protected String getEntryFunc()
	{
		return "portProfileSummary";
	}

}
