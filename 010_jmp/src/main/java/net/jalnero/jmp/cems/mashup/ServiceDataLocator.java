package net.jalnero.jmp.cems.mashup;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.metadata.UniqueExternalID;

/**
 * Service Data Object interface. Used to retrieve service data information stored in a GenericService record. Example would be a database query, or converting an object to JSON.
 */
public interface ServiceDataLocator {
	/** Given String filter params, return Service content data */
	public Collection<Map<String, Object>> deliverService(Map<String, String> filterParams);

	/** 
	 * Method that obtains list of ExternalIds highlighted by specific CMP object
	 * @param cmpMethodName
	 */
	public List<UniqueExternalID> getCmpDeviceIdList(String cmpMethodName);
	
	/** Return filtering criteria. */
	public Map<String, String> getFilteringCriteria();
}
