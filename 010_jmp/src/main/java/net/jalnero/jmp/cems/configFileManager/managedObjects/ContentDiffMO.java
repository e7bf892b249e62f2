package net.jalnero.jmp.cems.configFileManager.managedObjects;

import java.io.Serializable;

/**
 * One difference between the contents of two configuration file versions.
 */
public class ContentDiffMO implements Serializable {
}
