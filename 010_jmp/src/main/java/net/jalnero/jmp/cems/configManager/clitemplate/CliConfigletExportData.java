package net.jalnero.jmp.cems.configManager.clitemplate;

import java.io.Serializable;

/**
 * One configlet held in a CLI configlet export file.
 */
public class CliConfigletExportData implements Serializable {
}
