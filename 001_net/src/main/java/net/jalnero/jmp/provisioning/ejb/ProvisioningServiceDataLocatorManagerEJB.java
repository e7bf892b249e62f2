package net.jalnero.jmp.provisioning.ejb;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.Remote;
import javax.ejb.Stateless;

import net.jalnero.jmp.cems.mashup.ServiceDataLocator;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.metadata.UniqueExternalID;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;

import org.apache.log4j.Logger;

/**
 * 
 * Provisioning implementation of ServiceDataLocator. Based on filter criteria pass by, this class access 
 * provisioning data and convert that data back to ServiceDataMaps (map data passed to group)	
 *
 */
@Stateless(name="ProvisioningServiceLocatorEJB")
@Remote(ServiceDataLocator.class)
public class ProvisioningServiceDataLocatorManagerEJB implements ServiceDataLocator {
	private static final Logger logger = Logger.getLogger(ProvisioningServiceDataLocatorManagerEJB.class);

	/**
	 * Only the "QoSProfileName" filter is supported. A null filter, a missing key or a null value
	 * returns null. A lookup failure returns an empty list, not null.
	 */
	@Override
	public Collection<Map<String, Object>> deliverService(
			Map<String, String> filter) {
		ArrayList<Map<String, Object>> ServiceDataMaps = null;
		
		if(filter != null) {
			if(filter.containsKey("QoSProfileName")) { // fetching the total number of services for that QoSProfile
				if(filter.get("QoSProfileName") != null) {					
					ServiceDataMaps = new ArrayList<Map<String, Object>>();
					Map<String, Object> svcInventoryInfo = new HashMap<String, Object>();
					String qosProfileName = filter.get("QoSProfileName");
					
					ServiceInventoryManager svcManager = (ServiceInventoryManager) JxServiceLocator
					            .lookup("ServiceInventoryManagerEJB");

					try {
						int numOfSvc = svcManager.getNumberOfServiceByQoSProfile(qosProfileName);
						
						// Each result map is tagged with ServiceDataType so receivers can tell
						// what kind of data it holds.
						svcInventoryInfo.put("ServiceDataType", "ServiceInventoryInfo");
						svcInventoryInfo.put("NumberOfServicesByQoSProfileName", numOfSvc);
						ServiceDataMaps.add(svcInventoryInfo);
					} catch(Exception e) {
						logger.error("Exception: cannot get the # of services: " + e.getMessage());
					}				
				}
			}
		}
		return ServiceDataMaps;
	}

	@Override
	public List<UniqueExternalID> getCmpDeviceIdList(String domain) {
		// not implemented for provisioning
		return null;
	}

	public Map<String, String> getFilteringCriteria() {
		// not implemented for provisioning
		return null;
	}

}
