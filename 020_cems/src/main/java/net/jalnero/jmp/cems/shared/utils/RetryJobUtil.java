/*
 * Helps a retry job work out which devices it may act on, by querying the remote device manager
 * with a full-access ApiContext built from the user principal of JxServlet.getCurrentRequest().
 * Both public methods look up the manager afresh on each call.
 */
package net.jalnero.jmp.cems.shared.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.DomainSetting;

import org.apache.log4j.Logger;

public class RetryJobUtil {

	private static final Logger log = Logger.getLogger(RetryJobUtil.class);

	/**
	 * Tell for each device id in the list whether it belongs to the current domain.
	 */
	public static Map<Integer, Boolean> getDevicesInCurrentDomainFromTheList(List<Integer> deviceList, PagingContext ctx) {

		// A null list short-circuits to an immutable empty map without contacting the device
		// manager.
		if (deviceList == null) {
			log.error("DeviceMangerEjb is down ");
			return Collections.emptyMap();
		}
		final DeviceManagerItf deviceManager = getDeviceItfManger();
		  ApiContext apictx = new ApiContext();
		  // Builds a full-access context for the request's principal; the device manager decides
		  // domain membership with it.
		  DomainSetting.updateApiContextForFullAccess(apictx, JxServlet.getCurrentRequest().getUserPrincipal());
		return deviceManager
				.getCurrentDomainDeviceIDsFromTheList(deviceList, apictx);
	}

	public static DeviceManagerItf getDeviceItfManger() {
		return (DeviceManagerItf) JxServiceLocator
				.lookup("DeviceManagerEJB.remote");
	}
	
	public static List <Integer> getAvailableDeviceIds() {
		List<Integer> deviceIdList = null;
		DeviceManagerItf deviceManager = getDeviceItfManger();
		try {
		       ApiContext apiCtx = new ApiContext();
					       DomainSetting.updateApiContextForFullAccess(apiCtx, JxServlet.getCurrentRequest().getUserPrincipal());
					       deviceIdList = deviceManager.getAllDeviceIds(true,apiCtx);
		}
		catch (Exception e) {
			log.error("Error while getting Available domain devices in Retry Job: ",e );
		}
		// Never returns null: a failed lookup or query is logged above and becomes an empty,
		// mutable list.
		if (deviceIdList == null ) 
		return new ArrayList <Integer >();
		return deviceIdList; 
	}
	
}
