package net.jalnero.jmp.cems.configManager.configWizard;

import java.io.Serializable;

/**
 * The errors and warnings of validating configuration changes on a device.
 */
public class ValidationResultData implements Serializable {
}
