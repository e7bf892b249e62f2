/*
 * Native JS action with UI definition CDCMEditProfileAction and entry function
 * customizePortProfile.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action;

import net.jalnero.common.client.nativejs.JxNativeJsAction;

public class EditPortProfileAction extends JxNativeJsAction {

	public void setUiDefName() {
		uiDefName = "CDCMEditProfileAction";
	}

	protected String getEntryFunc() {
		return "customizePortProfile";
	}
}
