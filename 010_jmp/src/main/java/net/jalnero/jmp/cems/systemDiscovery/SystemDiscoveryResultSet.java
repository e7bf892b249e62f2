package net.jalnero.jmp.cems.systemDiscovery;

import java.io.Serializable;
import java.util.Collection;
import java.util.Hashtable;

/**
 * This class represents a dataStucture that store the SystemDiscoveryResults.
 * 
 */
public class SystemDiscoveryResultSet implements Serializable
{
	/**
	 * Keyed by scanned IP, so a second result for the same IP replaces the first.
	 */
	Hashtable<String, SystemDiscoveryResult> systemDiscoveryResults = new Hashtable<String, SystemDiscoveryResult>();

	/**
	 * @return the systemDiscoveryResults
	 */
	public Collection<SystemDiscoveryResult> getSystemDiscoveryResults()
	{
		return systemDiscoveryResults.values();
	}

	/**
	 * @return the systemDiscoveryResult stored for the scanned ip
	 */
	public SystemDiscoveryResult getSystemDiscoveryResult(String scannedIP)
	{
		return systemDiscoveryResults.get(scannedIP);
	}

	/**
	 * @param systemDiscoveryResults
	 *            the systemDiscoveryResults to set
	 */
	public void setSystemDiscoveryResults(Hashtable<String, SystemDiscoveryResult> systemDiscoveryResults)
	{
		this.systemDiscoveryResults = systemDiscoveryResults;
	}

	public void addSystemDiscoveryResult(SystemDiscoveryResult systemDiscoveryResult)
	{
		if (systemDiscoveryResults == null)
		{
			systemDiscoveryResults = new Hashtable<String, SystemDiscoveryResult>();
		}
		// Hashtable rejects null keys, so a result with no IP makes this throw
		// NullPointerException.
		systemDiscoveryResults.put(systemDiscoveryResult.getIp(), systemDiscoveryResult);
	}

}
