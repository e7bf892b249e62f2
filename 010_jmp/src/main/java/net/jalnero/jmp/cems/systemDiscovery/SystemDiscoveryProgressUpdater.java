/*
 * EJB remote business interface for reporting discovery progress for one execution. The overloads
 * take an IP, optionally a serial number, and optionally a device id.
 */
package net.jalnero.jmp.cems.systemDiscovery;

import javax.ejb.Remote;

@Remote
public interface SystemDiscoveryProgressUpdater
{

	/**
	 * status is the outcome being recorded and changedCounter is an int supplied by the caller;
	 * each overload can throw any Exception.
	 */
	public int updateProgress(int executionNum, SystemDiscoveryResult.SystemDiscoveryStatusEnum status, int changedCounter, String ip, String sn) throws Exception;

	public int updateProgress(int executionNum, SystemDiscoveryResult.SystemDiscoveryStatusEnum status, int changedCounter, String ip) throws Exception;

	/**
	 * As above, also naming the device the system was added as.
	 */
	public int updateProgress(int executionNum, SystemDiscoveryResult.SystemDiscoveryStatusEnum status, int changedCounter, String ip, String sn, Integer deviceId) throws Exception;
}
