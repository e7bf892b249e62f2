/*
 * Fetches a device's latest configuration, limited to a set of XPaths, through a caller-supplied
 * IConfigurationService, and shares one lazily created instance. A ConfigurationException is
 * logged and becomes a null result.
 */
package net.jalnero.jmp.cems.deviceConfigAudit.util;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import net.jalnero.jmp.cems.configManager.ConfigurationException;
import net.jalnero.jmp.cems.configManager.ejb.IConfigurationService;
import net.jalnero.jmp.cems.deviceConfigAudit.NetworkDeviceIdentifier;

import org.apache.log4j.Logger;

public class DeviceRunningConfigRetrieverImpl 
		implements DeviceRunnigConfigRetriever, Serializable 
{
	private static final long serialVersionUID = 9020842953564824271L;
	private static final Logger	logger		= Logger.getLogger( DeviceRunningConfigRetrieverImpl.class );

	/**
	 * Ensure it only created once.
	 */
	private static volatile DeviceRunnigConfigRetriever instance = null;
	
	
	/**
	 * The first read skips the lock once the instance exists; the volatile field makes the
	 * finished object visible to other threads.
	 */
	public static DeviceRunnigConfigRetriever instance()
	{
		DeviceRunnigConfigRetriever  retr = instance;
		if ( retr == null )
		{
			synchronized( DeviceRunningConfigRetrieverImpl.class )
			{
				// Reads again under the lock, so two threads that both saw null create only one
				// instance.
				retr = instance;
				if ( retr == null ) 
				{
					retr = instance = new DeviceRunningConfigRetrieverImpl();
				}
			}
		}
		return retr;
	}
	
	
	/**
	 * 
	 * @see net.jalnero.jmp.cems.deviceConfigAudit.util.DeviceRunnigConfigRetriever
	 */
	public String getDeviceConfig(NetworkDeviceIdentifier deviceId, 
			IConfigurationService configService,
			Set<String> requiredXPaths)
	{
		String devConfig = null;
		// The identifier must hold an Integer, or the cast throws ClassCastException.
		int devId = ((Integer)deviceId.getIdentifier()).intValue();
		try
		{
			devConfig = configService.getLatestConfiguration(devId, 
					new HashSet<String>(requiredXPaths), false);
		}
		catch(ConfigurationException ce)
		{
			logger.fatal("Failed to retrive device configuration for device ID: " + deviceId);
		}
		return devConfig;
	}
}
