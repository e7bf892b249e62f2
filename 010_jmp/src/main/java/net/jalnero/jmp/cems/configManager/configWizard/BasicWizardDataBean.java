package net.jalnero.jmp.cems.configManager.configWizard;

import java.io.Serializable;

/**
 * The values of the basic configuration wizard.
 */
public class BasicWizardDataBean implements Serializable {
}
