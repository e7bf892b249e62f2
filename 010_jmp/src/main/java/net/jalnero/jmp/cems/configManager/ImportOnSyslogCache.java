/*
 * Remote EJB contract for per-device cache state: a skip-resync flag, a saved lsys id, and
 * clearing that device's entries.
 */
package net.jalnero.jmp.cems.configManager;

import javax.ejb.Remote;

@Remote
public interface ImportOnSyslogCache {
	public boolean isNeglectResync(int deviceId);
	public void markAsNeglectResync(int deviceId);
	public void saveLsysId(int deviceId, int lsysId);
	public int isLsysDevice(int deviceId);
	public void clearDeviceImportOnSyslogCache(int deviceId);
}
