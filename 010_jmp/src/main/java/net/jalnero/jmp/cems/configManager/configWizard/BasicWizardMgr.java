/*
 * Reads and saves basic-wizard beans per device and browser session or per named template, and
 * inherits the finish and cancel calls of ConfigWizardDataMgr.
 */
package net.jalnero.jmp.cems.configManager.configWizard;

import net.jalnero.jmp.cmp.xmlconfig.QuickTemplateUpdateResult;

public interface BasicWizardMgr extends ConfigWizardDataMgr {
	BasicWizardDataBean readBasicWiz(int targetDeviceID,   String browserSessionId);	
	void saveBasicWiz(int targetDeviceID, String browserSessionId, BasicWizardDataBean wizardBean);
	BasicWizardDataBean readBasicWizFromTemplate(String templateName);
	QuickTemplateUpdateResult saveBasicWizFromTemplate(String templateName, BasicWizardDataBean basicWizard);
}
