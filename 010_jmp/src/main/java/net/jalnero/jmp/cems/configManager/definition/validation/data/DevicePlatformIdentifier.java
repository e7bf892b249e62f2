package net.jalnero.jmp.cems.configManager.definition.validation.data;

import java.io.Serializable;

/**
 * The platform and logical system of the device a configuration snippet is validated for.
 */
public class DevicePlatformIdentifier implements Serializable {
}
