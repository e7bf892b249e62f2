package net.jalnero.jmp.cems.deviceConfigAudit.util;

import java.util.Set;

import net.jalnero.jmp.cems.configManager.ejb.IConfigurationService;
import net.jalnero.jmp.cems.deviceConfigAudit.NetworkDeviceIdentifier;

/**
 * Only XPaths in requiredXPaths are requested from the configuration service.
 */
public interface DeviceRunnigConfigRetriever 
{
	/**
	 * @return device config, or null when it could not be retrieved.
	 */
	public String getDeviceConfig(NetworkDeviceIdentifier deviceId, 
			IConfigurationService configService, 
			Set<String> requiredXPaths);
}
