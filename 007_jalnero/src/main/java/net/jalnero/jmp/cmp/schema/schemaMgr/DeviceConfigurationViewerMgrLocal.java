/*
 * Local EJB view that adds nothing to DeviceConfigurationViewerMgr's methods.
 */
package net.jalnero.jmp.cmp.schema.schemaMgr;

public interface DeviceConfigurationViewerMgrLocal extends DeviceConfigurationViewerMgr {
}
