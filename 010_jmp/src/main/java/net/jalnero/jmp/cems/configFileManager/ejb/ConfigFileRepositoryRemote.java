/*
 * Adds no methods to ConfigFileRepository; identical contract.
 */
package net.jalnero.jmp.cems.configFileManager.ejb;

public interface ConfigFileRepositoryRemote extends ConfigFileRepository {

}
