/*
 * Declares network service operations on top of InitManager: add, update and delete services, add
 * or delete their elements, relay a response and delete an alarm, mostly passing strings.
 */
package net.jalnero.fmpm.serviceMonitoring;

import net.jalnero.jmp.cmp.systemService.security.InitManager;

public interface ServiceMonitoringInterfaces extends InitManager{

	public String addNetworkService(String serviceContent);
	public String deleteNetworkService(String serviceId);
	public String updateNetworkService(String serviceContent);
	public String addNetworkServiceElement(String serviceId, String ns, String name);
	public String deleteNetworkServiceElement(String serviceId, String elementName);
	public void openNMSMessageRelay(String response);
	public String deleteServiceAlarm(String alarmId);

}
