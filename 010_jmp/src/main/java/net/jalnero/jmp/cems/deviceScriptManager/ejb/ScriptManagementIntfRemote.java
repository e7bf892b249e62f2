/*
 * Adds no methods; it offers every ScriptManagementIntf operation under this type.
 */
package net.jalnero.jmp.cems.deviceScriptManager.ejb;

public interface ScriptManagementIntfRemote extends ScriptManagementIntf {
}
