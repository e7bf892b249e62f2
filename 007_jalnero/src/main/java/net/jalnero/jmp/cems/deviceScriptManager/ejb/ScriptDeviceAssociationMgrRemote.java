/*
 * Remote variant of the association manager, adding no methods of its own.
 */
package net.jalnero.jmp.cems.deviceScriptManager.ejb;

public interface ScriptDeviceAssociationMgrRemote extends ScriptDeviceAssociationMgr {
}
