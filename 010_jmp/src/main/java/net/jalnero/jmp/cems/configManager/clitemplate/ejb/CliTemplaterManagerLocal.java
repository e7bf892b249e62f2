/*
 * Local view of CliTemplaterManager, adding no methods.
 */
package net.jalnero.jmp.cems.configManager.clitemplate.ejb;

public interface CliTemplaterManagerLocal extends CliTemplaterManager {

}
