/*
 * Local view of CliConfigletJobResulter, adding no methods.
 */
package net.jalnero.jmp.cems.configManager.clitemplate.ejb;

public interface CliConfigletJobResulterLocal extends CliConfigletJobResulter {

}
