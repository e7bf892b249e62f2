/*
 * Adds no methods to ConfigFileJobResultMgr; identical contract.
 */
package net.jalnero.jmp.cems.configFileManager.ejb;

public interface ConfigFileJobResultMgrRemote extends ConfigFileJobResultMgr {

}
