package net.jalnero.jmp.cems.configManager.configviewer;

import java.io.Serializable;

/**
 * One form of a configuration viewer.
 */
public class ConfigViewFormStore implements Serializable {
}
