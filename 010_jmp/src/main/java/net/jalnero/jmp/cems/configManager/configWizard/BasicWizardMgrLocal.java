/*
 * Adds no methods; exposes the BasicWizardMgr contract under a separate type.
 */
package net.jalnero.jmp.cems.configManager.configWizard;

public interface BasicWizardMgrLocal extends BasicWizardMgr {
}
