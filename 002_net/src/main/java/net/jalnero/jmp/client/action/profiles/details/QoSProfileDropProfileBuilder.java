/*
 * Supplies the rows of a drop-profile grid for one CoS of the selected profile. It reads the
 * profile id that ProfileDetailsBuilder1.loadData stored under "selectedId", loads the profile,
 * chooses its egress scheduler details and finds the detail whose name equals the CosName taken
 * from the selected-row string of the request. SchedulerUtils.buildDropprofile turns that detail
 * into beans. The string helpers pull the quoted value that follows a key out of that row text.
 */
package net.jalnero.jmp.client.action.profiles.details;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.utils.JxUtils;
import net.jalnero.jmp.client.action.prestaging.details.QoSDomainDropProfileGridViewAction;
import net.jalnero.jmp.client.action.scheduler.utils.SchedulerUtils;
import net.jalnero.jmp.client.model.prestaging.details.QoSDomainDropProfileBean;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.qos.common.Identifier;
import net.jalnero.jmp.qos.common.QoSProfile;
import net.jalnero.jmp.qos.common.SchedulerDetail;
import net.jalnero.jmp.qos.common.SchedulerDetailMap;
import net.jalnero.jmp.qos.common.SchedulerLevelType;
import net.jalnero.jmp.qos.common.SchedulerProfile;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;

public class QoSProfileDropProfileBuilder 
extends QoSDomainDropProfileGridViewAction
{
	/**
	 * Used both as the text searched for in the row string and as the key of the resulting map.
	 */
	public static String COS_KEY = "CosName";
	
	
	protected List fetchObjectList() {
		
		QoSArchitectPersistenceManager mgr = (QoSArchitectPersistenceManager) JxServiceLocator
		.lookup("QoSArchitectPersistenceManagerEJB");
		
		String selectedProfileId = (String) JxAbstractServlet.getCurrentJxWebCache().getAttribute("selectedId");
		// The cached value is split by JxUtils and only its first element is used as the id.
		String selection = (String) (JxUtils.convertToDataArray(selectedProfileId)).get(0);
		ArrayList ids = new ArrayList();
		// The id is parsed before the try block, so a non-numeric id throws to the caller instead
		// of producing an empty list.
		ids.add(new Identifier(Integer.parseInt(selection)));
		
		List<QoSProfile> profileList = null;
		List<QoSDomainDropProfileBean> dpList = new ArrayList<QoSDomainDropProfileBean>();
		try
		{
			profileList = mgr.getQoSProfilesByIds(ids);

			QoSProfile profile = profileList.get(0);
			
			if(profile != null){
				Collection<SchedulerDetail> detailList = null;
				SchedulerProfile scdlr = profile.getEgressSchedulerProfile();
				SchedulerLevelType schType = scdlr.getSchedulerLevel();
				
				// Three-level hierarchical schedulers take their details from the profile's own
				// egress detail map; every other level uses the scheduler profile's list.
				if(schType == SchedulerLevelType.THREE_LEVEL_HIERARCHICAL){
				
					SchedulerDetailMap detailMap = profile.getEgressSchedulerDetailMap();
					if(detailMap != null){
						detailList = detailMap.getSchedulerDetails();
					}
				}else{
					 detailList = scdlr.getSchedulerDetails();
				}
				 String data = (String) getRequest().getEvent().getSource();
				 HashMap<String, String> selectedRow = getSelectedRowData(data);
				 String selectedCos = selectedRow.get(COS_KEY);
				// If no detail list exists, or no detail name matches, the initial empty dpList is
				// returned.
				if(detailList != null){
					for(SchedulerDetail scDetail : detailList){
						if(scDetail.getName().equals(selectedCos)){
							// dpList is reassigned on every match, so if several details share the
							// CoS name, the last one wins.
							dpList = SchedulerUtils.buildDropprofile(scDetail);
						}
					}
				}
			}
			return dpList;
		}catch(Exception ex){
			ex.printStackTrace();
			// On failure returns an empty list of drop-profile beans.
			return new ArrayList<QoSDomainDropProfileBean>();
		}
		
	}
	
	protected HashMap<String, String> getSelectedRowData(String data)
	{
		ArrayList<String> keys = new ArrayList<String>();
		keys.add(COS_KEY);
		return selectedRowData(keys, data);
	}


	 /**
	  * A null row string returns an empty map; the caller then looks up a null CoS name, which
	  * matches nothing and yields an empty list.
	  */
	 protected HashMap<String, String> selectedRowData(ArrayList<String> keys, String selecteRow)
	 {
	     HashMap<String, String> rowKeyValuePairs = new HashMap<String, String>();
	     if (selecteRow != null) {
	         for(String key : keys){                
	             String value = getValue(selecteRow,key);
	             rowKeyValuePairs.put(key,value);
	         }   
	     }
	     return rowKeyValuePairs;
	 }
	  
	 /**
	  * Example: for data {"CosName":"gold"}, the key search plus one skips the closing quote and
	  * leaves :"gold"}; the end index is length minus 2, giving :"gold, and substring(2) returns
	  * gold. If a comma follows the value, the cut happens one character before it. lastIndexOf
	  * takes the last occurrence of the key text anywhere in the string.
	  */
	 protected String getValue( String data, String key){
		String value = null;  
		int keyIndex = data.lastIndexOf(key);
		 
	    if(keyIndex != -1){
	    	String subString = data.substring(keyIndex + key.length() +1);
	    	int endIndex = subString.length() - 2;

	    	int index = subString.indexOf(",");
	    	if(index != -1)
	    		endIndex = subString.indexOf(",") - 1;
	    		
	    	value = subString.substring(0, endIndex);
	    }
	    // A key that is absent from the string yields null.
	    if(value == null)
	    	return null;
	    // skip quotes
	    return value.substring(2);
	 }	

}
