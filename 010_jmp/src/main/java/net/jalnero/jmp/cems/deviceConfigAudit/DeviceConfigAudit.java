/*
 * Declares two audit operations, each taking a device identifier, its platform identifier and a
 * configuration snippet and returning a DeviceConfigAuditStatus; DeviceConfigAuditRemote extends
 * it and adds no methods.
 */
package net.jalnero.jmp.cems.deviceConfigAudit;

import net.jalnero.jmp.cems.configManager.definition.validation.data.DeviceConfigurationSnippet;
import net.jalnero.jmp.cems.configManager.definition.validation.data.DevicePlatformIdentifier;

/**
 *	This service interface is exposed to outside.
 *	Could be local or remote.
 */
public interface DeviceConfigAudit
{
	public DeviceConfigAuditStatus auditConfig( 
			NetworkDeviceIdentifier devId, 
			DevicePlatformIdentifier devPlatformId,
			DeviceConfigurationSnippet configSnippet );

	public DeviceConfigAuditStatus auditConfigTextDiff( 
			NetworkDeviceIdentifier devId, 
			DevicePlatformIdentifier devPlatformId,
			DeviceConfigurationSnippet configSnippet );
}
