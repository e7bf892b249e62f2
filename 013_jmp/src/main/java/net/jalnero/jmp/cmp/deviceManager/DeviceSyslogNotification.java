/*
 * Pairs a DeviceSysLog with the set of client IDs it is addressed to. The constructor keeps both
 * references as given, and the class has no setters.
 */
package net.jalnero.jmp.cmp.deviceManager;

import java.io.Serializable;
import java.util.Set;

public class DeviceSyslogNotification  implements Serializable {
	
	DeviceSysLog  deviceSysLog= null;
	Set<String> clientIds = null;
	public DeviceSyslogNotification(DeviceSysLog log, Set<String> userIds) {
		this.deviceSysLog = log;
		this.clientIds = userIds;
	}
	public DeviceSysLog getDeviceSysLog() {
		return deviceSysLog;
	}
	public Set<String> getClientIds() {
		return clientIds;
	}
	
}
