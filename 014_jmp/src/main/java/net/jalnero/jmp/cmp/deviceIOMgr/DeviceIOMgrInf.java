/*
 * Declares lifecycle methods that may throw, a listener start, and heartbeat timer operations
 * keyed by integer timer ids.
 */
package net.jalnero.jmp.cmp.deviceIOMgr;

public interface DeviceIOMgrInf
{
	void create() throws Exception; 
	void destroy() throws Exception; 
	void start() throws Exception; 
	void startDeviceListener();
	void addHBTimer(int timerId, int okToReplace, int timerVal);
	void removeHBTimer(int TimerId);
	void receiveHBResponse(int TimerId);
	int isHBTimerExisting(int TimerId);
}
