package net.jalnero.jmp.cems.configManager.clitemplate;

import java.io.Serializable;

/**
 * A CLI configlet export file.
 */
public class CliConfigletExportMO implements Serializable {
}
