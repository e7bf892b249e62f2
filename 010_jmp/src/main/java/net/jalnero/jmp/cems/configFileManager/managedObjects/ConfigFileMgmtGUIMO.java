package net.jalnero.jmp.cems.configFileManager.managedObjects;

import java.io.Serializable;

/**
 * Options of a configuration file backup as the screens collect them.
 */
public class ConfigFileMgmtGUIMO implements Serializable {
}
