/*
 * Adds no methods; it exposes every ScriptBundleRepository operation under this type.
 */
package net.jalnero.jmp.cems.deviceScriptManager.ejb;

public interface ScriptBundleRepositoryRemote extends ScriptBundleRepository {

}
