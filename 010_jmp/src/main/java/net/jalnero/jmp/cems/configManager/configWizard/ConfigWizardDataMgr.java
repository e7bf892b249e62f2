/*
 * Declares the two calls that end a wizard session: finish and cancel.
 */
package net.jalnero.jmp.cems.configManager.configWizard;

public interface ConfigWizardDataMgr {
	
	void finishConfigEdit(Integer targetDeviceID);
	
	void cancelConfigEdit();	
}
