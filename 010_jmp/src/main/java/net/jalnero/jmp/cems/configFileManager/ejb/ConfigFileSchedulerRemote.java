/*
 * Adds no methods to ConfigFileScheduler; identical contract.
 */
package net.jalnero.jmp.cems.configFileManager.ejb;

public interface ConfigFileSchedulerRemote extends ConfigFileScheduler {
}
