package net.jalnero.jmp.cems.shared.configManager.clitemplate.action;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.jalnero.common.client.nativejs.JxNativeJsAction;
import net.jalnero.common.client.nativejson.JSONArray;
import net.jalnero.common.client.nativejson.JSONException;
import net.jalnero.common.client.nativejson.JSONObject;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.configManager.clitemplate.CliConfigurationTemplateMO;
import net.jalnero.jmp.cems.configManager.clitemplate.CliParamTypeEnum;
import net.jalnero.jmp.cems.configManager.clitemplate.CliTemplateAdvanceConfigMO;
import net.jalnero.jmp.cems.configManager.clitemplate.CliTemplateGUIMO;
import net.jalnero.jmp.cems.configManager.clitemplate.CliTemplateParamGUIMO;
import net.jalnero.jmp.cems.configManager.clitemplate.ejb.CliTemplateSchedulerMgr;
import net.jalnero.jmp.cems.inventoryManager.inventory.model.DeviceUIUtils;
import net.jalnero.jmp.cems.shared.configManager.clitemplate.CliTemplateUIUtils;
import net.jalnero.jmp.cems.shared.utils.ScriptResultUtil;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.apache.log4j.Logger;

/**
 * Base UI builder for applying CLI configlets: loads the configlets for the
 * selected devices and keeps the parameter details in the web cache.
 */
public abstract class ApplyCLIConfigletUIBaseBuilder extends JxNativeJsAction implements Serializable {

	
	private static final Logger LOGGER = Logger.getLogger(ApplyCLIConfigletUIBaseBuilder.class);

	private static final int COMPARATOR_PARAM_COUNT = 5;

	/**
	 * This method is used to preFetch the list of object to display in accordDetail
	 * @return List.
	 */
	public List preFetchObjectList() {
		// The id cache is cleared first and rewritten at the end, even after an exception, so it
		// always ends up holding this call's ids, or an empty list.
		JxServlet.getCurrentJxWebCache().setAttribute("preSelectedConfigletIdsCache", null);
		List<CliConfigurationTemplateMO> aList = new ArrayList<>();
		List<Integer> idList = new ArrayList<>();
		try {
			PagingContext ctx = this.getCursorContext();
			// Every matching configlet is loaded in one page. The real total is set from the
			// result afterward so the row count stays right.
			ctx.setPageSize(Integer.MAX_VALUE);
			String filterData = null;

			filterData = (String) JxAbstractServlet.getCurrentGlobalJxWebCache().getAttribute("SearchFilterItem");
			if (filterData != null && !"".equals(filterData.trim())) {
				ctx.setFilter(PagingContext.FilterType.KEYWORD, filterData);
			}

			JxAbstractServlet.getCurrentRequest().getParameter("havingFilter");
			JxAbstractServlet.getCurrentRequest().getParameter("isCSVSelection");
			String deviceFamily = "";
			@SuppressWarnings("unchecked")
			ArrayList<DeviceDO> devices = (ArrayList<DeviceDO>) JxServlet.getCurrentJxWebCache().getAttribute("DeviceDOs");
			PagingResult<CliConfigurationTemplateMO> uList = new PagingResult<>();
	
			HashMap<Integer, DeviceDO> deviceNameIdMap = new HashMap<>();
			if (devices != null && devices.size() > 0) {
				for (DeviceDO device : devices) {
                                        // Devices whose status is "down" are left out of the map,
                                        // so their contexts are skipped below and they add nothing
                                        // to the device family check.
                                        if (!device.getStatus().equals("down"))
					deviceNameIdMap.put(device.getId(), device);
				}
			}
			HashMap<Integer, String> deviceIdContextsMap = new HashMap<>();
			@SuppressWarnings("unchecked")
			HashMap<Integer, String> contexts = (HashMap<Integer, String>) JxServlet.getCurrentJxWebCache()
					.getAttribute("ContextDetails");
			if (contexts != null && contexts.size() > 0) {
				for (Integer key : contexts.keySet()) {
					String context = contexts.get(key);
					DeviceDO device = deviceNameIdMap.get(key);
					if(device != null) {						
					// The first device that has a context sets the family. The check uses ==, so
					// it matches only the "" literal set above. A device family other than that
					// string still counts as set.
					if (deviceFamily == "") {
						deviceFamily = device.getDeviceFamily();
					} else if (!deviceFamily.equals(device.getDeviceFamily())) {
						// Configlets are looked up for a single device family, so a selection that
						// mixes families gives an empty list and skips the cache writes below.
						return new LinkedList<>();
					}
					deviceIdContextsMap.put(device.getId(), context);}
					
				}
			}
			
			/* Short circuit the xpath processing logic if it is not required, i.e. while querying through external
			* like in case of taking actions on selected objects */
			JxServlet.getCurrentGlobalJxWebCache().setAttribute("DeviceIdContextsMap", deviceIdContextsMap);
			JxServlet.getCurrentGlobalJxWebCache().setAttribute("DeviceFamily", deviceFamily);
			@SuppressWarnings("unchecked")
			ArrayList<Integer> selectedObjectList = (ArrayList<Integer>) JxServlet.getCurrentJxWebCache()
					.getAttribute("SelectedObjects");
			// With more than 200 selected objects, the query that skips xpath processing is used
			// instead of the per-context one.
			if (selectedObjectList != null && selectedObjectList.size() > 200) {
				uList = CliTemplateUIUtils.getXpathProcessingNotRequiredCliTemplates(ctx, deviceIdContextsMap,
						deviceFamily);
			} else {
				uList = CliTemplateUIUtils.getAllCliTemplatesForContext(ctx, deviceIdContextsMap, deviceFamily);
			}
			if (uList != null && !uList.isEmpty()) {
				//setting original size even though pagelength is set to max in filter for all templates.
				ctx.setTotalRecords(uList.getPagingContext().getTotalRecords());
				for (CliConfigurationTemplateMO ut : uList) {

					LOGGER.error("CLI Templates ################ "+ ut.getId());
					idList.add(ut.getId());
					aList.add(ut);}
				JxServlet.getCurrentJxWebCache().setAttribute("selectedDeviceDetails",(Serializable)aList);

			} else {
				LOGGER.error("CLI Templates is Empty or null");
			}

			setContentClass(CliConfigurationTemplateMO.class);
			setTotalRows(ctx.getTotalRecords());
		} catch (Exception e) {
			LOGGER.error("Exception   : ",e);
		}
		// idList is filled together with aList, so after a failure part way through, the ids still
		// match the configlets that are returned.
		JxServlet.getCurrentJxWebCache().setAttribute("preSelectedConfigletIdsCache", (Serializable) idList);
		return aList;
	}

	private String getDeviceName(String context) {
		// Pulls the quoted name out of the first /device[name="..."] step in the context. For
		// example, /device[name="r1"]/x gives "r1". The result is "" when the step is absent.
		Matcher m = Pattern.compile("/device\\[name=\"(.*?)\"]").matcher(context);
		if(m.find()) {
			String devicePart = m.group(1);
			return devicePart;
		} else {
			return "";
		}
	}
	
	private String getValueFromJson(JSONObject json, String parameterName) {
		try {
			// A missing or unreadable key gives "" rather than null.
			String value = json.getString(parameterName);
			return value;
		} catch (Exception e) {
			
		}
		return "";
	}

	private List<String> getValuesFromJson(JSONObject json, String parameterName) {
		List<String> valueList = new ArrayList<String>();
		try {
			// A missing or non-array key gives null, not an empty list.
			JSONArray jsonArray = json.getJSONArray(parameterName);
			if (jsonArray != null) {
				int len = jsonArray.length();
				for (int i = 0; i < len; i++) {
					valueList.add(jsonArray.get(i).toString());
				}
			}
			return valueList;
		} catch (JSONException e) {
		}
		return null;
	}

	
	/**
	 * Caches the template parameters by param id, and a LinkedList of their keys sorted on
	 * device name, device id, entity, order and param id.
	 * @param pagesMap list of template parameter MOs
	 */
	public void updateParameterMap(List<CliTemplateParamGUIMO> pagesMap) {		
		HashMap<String, CliTemplateParamGUIMO> pagesHashMap = new HashMap<>();
		HashMap<String,String[]> sortOrderMap = new HashMap<>();
		if(pagesMap!=null && pagesMap.size()!=0) {
		for(CliTemplateParamGUIMO mo :pagesMap) {
		String[] sortParams = {mo.getDevice(),mo.getDeviceId(),mo.getEntityName(),String.valueOf(mo.getOrder()),mo.getParamId()};
			pagesHashMap.put(mo.getParamId(), mo);
			// Rows are keyed by param id; a second MO with the same param id replaces the first in
			// both maps, so each key appears once in the sorted list.
			sortOrderMap.put(mo.getParamId(),sortParams);
		}}
		if(pagesHashMap!=null && pagesHashMap.size()!=0){
			JxServlet.getCurrentGlobalJxWebCache().setAttribute("CliTemplateParamsMOMap", pagesHashMap);
			LinkedList<String[]> sortedKeyList = new LinkedList<String[]>(sortOrderMap.values());
			Collections.sort(sortedKeyList, new Comparator<String[]>(){
				@Override
				public int compare(String[] row1, String[] row2) {		
					int compareResult = 0;
					for(int i = 0; i < COMPARATOR_PARAM_COUNT; i++) {
						// A null or the literal "All" counts as "", so those rows sort before any
						// named device, id or entity.
						String row1index = (row1[i] == null || "All".equals(row1[i])) ? "" : row1[i];
						String row2index = (row2[i] == null || "All".equals(row2[i])) ? "" : row2[i];
						// Index 3 holds String.valueOf(getOrder()), so it is compared as a number:
						// "10" sorts after "9", which a plain string compare would get wrong. A
						// null or "All" there becomes "" and makes parseInt throw.
						if(i == 3) {
							Integer row1order = Integer.parseInt(row1index);
							Integer row2order = Integer.parseInt(row2index);
							compareResult = row1order.compareTo(row2order);
						} else {
							compareResult = row1index.compareTo(row2index);
						}
						
						if( compareResult != 0)
							return compareResult;
					}
				return 0;	
				}				
			});
			LinkedList<String> keyList = new LinkedList<String>();
			for (String[] sortedKey : sortedKeyList) {
				// The last sort column is the param id, the same key used in
				// CliTemplateParamsMOMap, so the sorted key list can be used to look up the cached
				// MOs in display order.
				keyList.add(sortedKey[COMPARATOR_PARAM_COUNT - 1]);
			}
			JxServlet.getCurrentGlobalJxWebCache().setAttribute("CliTemplateParamsMOMapSortedKeys", keyList);
		}
	}
	
	public void updateParams(List<CliTemplateAdvanceConfigMO> paramMo) {
		HashMap<String, CliTemplateAdvanceConfigMO> pagesHashMap = new HashMap<>();
		// Keyed by variable, so a later MO with the same variable wins. An empty input leaves the
		// cached parameters unchanged.
		if(paramMo!=null && paramMo.size()!=0) {
		for(CliTemplateAdvanceConfigMO mo :paramMo) {
			pagesHashMap.put(mo.getVariable(), mo);
		}}
		if(pagesHashMap!=null && pagesHashMap.size()!=0){
			JxServlet.getCurrentGlobalJxWebCache().setAttribute("CliTemplateParameters", pagesHashMap);		
		}		
	}
	
	/**
	 * Returns null, not an empty list, when nothing is cached.
	 */
	public List<CliTemplateAdvanceConfigMO> getParameters() {
		HashMap<String, CliTemplateAdvanceConfigMO> cacheParameters = getParametersFromCache();
		if(cacheParameters != null && cacheParameters.size() > 0) {
			List<CliTemplateAdvanceConfigMO> resultList = new ArrayList<>(cacheParameters.values());
			return resultList;
		}
		return null;
	}
	
	/**
	 * Returns a copy of the cached map, or an empty map when nothing is cached. Changes to it do
	 * not reach the cache.
	 */
	public HashMap getParametersFromCache() {
		HashMap<String, CliTemplateAdvanceConfigMO> list = new HashMap<>();
		HashMap<String, CliTemplateAdvanceConfigMO> returnlist  = (HashMap<String, CliTemplateAdvanceConfigMO>) JxServlet.getCurrentGlobalJxWebCache().getAttribute("CliTemplateParameters");
		if(returnlist != null) {
			list.putAll(returnlist);
		}
		return list;
	}
	
	public String lastUpdateParameterMap(Integer templateId, String deviceId, String jsonString,String isFirstPopulateCall,Integer pageSize){
		// An empty array "[]" skips the merge. The regex check still runs when pageSize is
		// positive.
		if(!jsonString.equals("[]")){
			updateParameterMap(templateId,deviceId,jsonString,isFirstPopulateCall);
		}
		// Returns the JSON text of the invalid entries when any fail, otherwise the literal
		// "success".
		if(pageSize>0) {
			JSONArray invalidEntries = checkRegexInCacheParams(pageSize);
			if(invalidEntries!=null && invalidEntries.length() >0){			
				return invalidEntries.toString();
			}
		}
		return "success";
		
	}

	
	public List<CliTemplateParamGUIMO> updateParameterMap(Integer templateId, String deviceId, String jsonString, String isFirstPopulateCall) {
		List<CliTemplateParamGUIMO>  modifiedList = null;
		ArrayList<CliTemplateParamGUIMO> pagesMap = new ArrayList<>();
		HashMap<String, CliTemplateParamGUIMO> pagesHashMap = new HashMap<>();
		// The work starts from a copy of the cached map, and that copy is written back at the end
		// even if parsing fails. After an error, the cache therefore keeps its earlier entries.
		HashMap<String, CliTemplateParamGUIMO> updatedHashMap = getParameterMap();
		
		try
		{
			JSONArray jsonArray = new JSONArray(jsonString);
			int len = jsonArray.length();
			if(len > 0){
				// Only a non-empty array triggers the refresh. For an empty array the method
				// returns null.
				modifiedList = this.refreshParamValues(templateId,Integer.parseInt(deviceId), jsonString,isFirstPopulateCall);
			}
			
			  String selectedConfigletname = (String) JxServlet.getCurrentJxWebCache().getAttribute("SelectedConfigletName");
			
			for(int i = 0; i < len ; i++) {
				JSONObject json = (JSONObject) jsonArray.get(i);
				CliTemplateParamGUIMO mo = new CliTemplateParamGUIMO();
				mo.setVariable(getValueFromJson(json, "variable"));
				mo.setDevice(getValueFromJson(json, "device"));
				mo.setDeviceId(getValueFromJson(json, "deviceId"));
				mo.setDeviceIp(getValueFromJson(json, "deviceIp"));
				mo.setEntityName(getValueFromJson(json, "entityName"));
				mo.setDisplayName(getValueFromJson(json, "displayName"));
				mo.setDescription(getValueFromJson(json, "description"));
				mo.setParamTypeString(getValueFromJson(json, "paramTypeString"));
				mo.setParamValue(getValueFromJson(json, "paramValue"));
				mo.setParamValues(getValuesFromJson(json, "paramValues"));
				
				mo.setParamId(getValueFromJson(json, "paramId"));
				mo.setParameterScope(getValueFromJson(json, "parameterScope"));
				mo.setRegexpvalue(getValueFromJson(json, "regexpvalue"));
				// A missing executionOrder turns into "", and parseInt throws. The catch below
				// then drops every row of this batch, because putAll has not run yet.
				mo.setExecutionOrder(Integer.parseInt(getValueFromJson(json, "executionOrder")));
				// A missing or non-Boolean "readonly" also throws and drops the whole batch.
				boolean readonly = (Boolean)json.get("readonly");
				mo.setReadonly(readonly);
				// Readonly params are stored with the READONLY type, and this replaces the
				// paramTypeString read from the JSON.
				if(readonly) {
					mo.setParamType(CliParamTypeEnum.READONLY); // caching READONLY param type
					mo.setParamTypeString(CliParamTypeEnum.READONLY.toValue());
				}				
				pagesMap.add(mo);
				pagesHashMap.put(mo.getParamId(), mo);				
				}
			// Merged by param id, so incoming rows replace cached rows that share an id and leave
			// the other cached rows untouched.
			updatedHashMap.putAll(pagesHashMap);
				
		} catch (JSONException e) {
			LOGGER.error("Exception : ",e);
		} catch (NumberFormatException e) {
			LOGGER.error("Exception : ",e);
		} catch(Exception e) {
			LOGGER.error("Exception : ",e);
		}
		JxServlet.getCurrentGlobalJxWebCache().setAttribute("CliTemplateParamsMOMap", updatedHashMap);
		return modifiedList;
	}

	public HashMap getParameterMap(){
		HashMap<String,  CliTemplateParamGUIMO> map = new HashMap<>();
		HashMap<String,  CliTemplateParamGUIMO> resultMap = (HashMap<String, CliTemplateParamGUIMO>) JxServlet.getCurrentGlobalJxWebCache().getAttribute("CliTemplateParamsMOMap");
		if(resultMap!= null)
			map.putAll(resultMap);
		return map;
	}
		
	public LinkedList<String> getUploadedParameterKeys() {
		LinkedList<String> uploadedList = new LinkedList<>();
		LinkedList<String> list = (LinkedList<String>) JxServlet.getCurrentGlobalJxWebCache().getAttribute("CliTemplateParamsMOMapUploadedKeys");
		if(list!= null)
			uploadedList.addAll(list);
		return uploadedList;
	}
	
	public void removeUploadedParameterKeys() {
		JxServlet.getCurrentGlobalJxWebCache().removeAttribute("CliTemplateParamsMOMapUploadedKeys");
	}   
	
	public LinkedList<String> getParameterMapSortedKeys(){
		LinkedList<String> sortedList = new LinkedList<>();
		LinkedList<String> list = (LinkedList<String>) JxServlet.getCurrentGlobalJxWebCache().getAttribute("CliTemplateParamsMOMapSortedKeys");
		if(list!=null)
			sortedList.addAll(list);
		return sortedList;
	}
	private void copyParamGUIMO(CliTemplateParamGUIMO originalMO, CliTemplateParamGUIMO clonedMO) {
		clonedMO.setId(originalMO.getId());
		clonedMO.setParamId(originalMO.getParamId());
		clonedMO.setMOID(originalMO.getMOID());
		clonedMO.setVariable(originalMO.getVariable());
		clonedMO.setXpath(originalMO.getXpath());
		clonedMO.setDescription(originalMO.getDescription());
		clonedMO.setRegexpvalue(originalMO.getRegexpvalue());
		clonedMO.setParamValue(originalMO.getParamValue());
		clonedMO.setParamValues(originalMO.getParamValues());
		
		clonedMO.setDisplayName(originalMO.getDisplayName());
		clonedMO.setReadonly(originalMO.isReadonly());
		clonedMO.setParamTypeString(originalMO.getParamTypeString());
		clonedMO.setOrder(originalMO.getOrder());
		clonedMO.setParamType(originalMO.getParamType());
		clonedMO.setExecutionOrder(originalMO.getExecutionOrder());
		clonedMO.setConfigletParamScope(originalMO.getConfigletParamScope());
		
		clonedMO.setConfigletParamScopeString(originalMO.getConfigletParamScopeString());
				
		clonedMO.setDevice(originalMO.getDevice());
		clonedMO.setDeviceId(originalMO.getDeviceId());
		clonedMO.setDeviceIp(originalMO.getDeviceIp());
		clonedMO.setEntityName(originalMO.getEntityName());
					
		clonedMO.setParameterScope(originalMO.getParameterScope());
	}
	
	 /**
     * This method is used to construct the UI.
     * @return String representing the UI.
     */
    public String constructUI()
    {
    	 // preConstructUI runs before the base class builds the page from this script.
    	 preConstructUI();
    	 String jsFilePath = "/configManagerWeb/js/applyConfigletsUIBuilder.js";
         return super.constructUI(jsFilePath);  
    	
    }

    
    public String getValidationString(String configletJson)
    {
        String detailErrorMsg = "Error.";
        JSONArray resultArray = new JSONArray();
        try {
            @SuppressWarnings("unchecked")
            ArrayList<DeviceDO> devices = (ArrayList<DeviceDO>) JxServlet.getCurrentJxWebCache().getAttribute("DeviceDOs");

    		HashMap<Integer, DeviceDO> deviceMap =new HashMap<>();
    		ArrayList<DeviceDO> selectedDeviceList = new ArrayList<>();
    		if (devices != null && devices.size() > 0) 
    			{
    						for(DeviceDO deviceDO : devices)
    						{
    							deviceMap.put(deviceDO.getId(), deviceDO);
    						}    					
    					JSONArray array = new JSONArray(configletJson);
    					for(int i=0;i<array.length(); i++)
    					{
    						JSONObject jsonObj =(JSONObject)array.get(i);
    						
    						// The map lookup uses the id object from the JSON. A deviceId that is
    						// not in the map adds null, and that null then throws while the names
    						// are built.
    						DeviceDO deviceDO = deviceMap.get(jsonObj.get("deviceId"));
    						selectedDeviceList.add(deviceDO);
    					}
    				
        		}
         
                        Integer configletId = (Integer) JxServlet.getCurrentJxWebCache().getAttribute("CliTemplateIdcache");
                        CliConfigurationTemplateMO configletMO = null;
                        if( configletId != null)
                        {
                            configletMO = CliTemplateUIUtils.getCliTemplate(configletId);
                        }
                        
                        StringBuilder deviceNamesForAuditLog = new StringBuilder();
                        for(DeviceDO deviceDO : selectedDeviceList) {
      
                            deviceNamesForAuditLog.append(deviceDO.getDeviceName() + ",");
                        }

                        CliTemplateSchedulerMgr mgr = (CliTemplateSchedulerMgr) JxServiceLocator.lookup("CliTemplateSchedulerEJB");
                        JobInfoTO infoTO = mgr.runValidateConfigletOndevice(configletJson, configletMO, selectedDeviceList,null);
			if( infoTO != null )
			{ 
						String templateName = (String) JxServlet.getCurrentJxWebCache().getAttribute("seletedTemplateName");
						// The trailing comma is cut off, so "a,b," becomes "a,b". With no devices,
						// length-1 is -1 and substring throws.
						String description = "Validate CLI Configlet operation initiated for the configlet "+ templateName + " on the device [ "+ deviceNamesForAuditLog.substring(0,deviceNamesForAuditLog.length()-1)+" ].";
						this.setAuditLogJobRecord(null, "Validate CLI Configlet", "CLI Configlets", "Network Management Platform", description, infoTO.getId());
				return infoTO.getId() + "";
			} 
        } catch(Exception exc) {
        	LOGGER.error("Exception : ",exc);
        }
        // Without a job id, including after any exception, an empty JSON array is returned.
        return resultArray.toString();
    }
    
    
    
	public void setUiDefName() {
		uiDefName = ApplyCLIConfigletUIBaseBuilder.class.getSimpleName();		
	}
	
    public List getCliConfiglet()
    {
       	List<CliTemplateGUIMO> returnList = new ArrayList<>();
		try
		{
			DeviceUIUtils.getDeviceManager();
                        @SuppressWarnings("unchecked")
			ArrayList<DeviceDO> devices = (ArrayList<DeviceDO>) JxServlet.getCurrentJxWebCache().getAttribute("DeviceDOs");
			StringBuilder deviceName = new StringBuilder();
			if( devices != null )
			{
			 for(DeviceDO deviceDO : devices)
			 {
	                        if(deviceName.length() > 0)
	                        {
	                            deviceName.append(", ");
	                        }
	                        deviceName.append(deviceDO.getName());
			 }	 
			}
                       @SuppressWarnings("unchecked")
			HashMap<Integer, String> contexts = (HashMap<Integer, String>)JxServlet.getCurrentJxWebCache().getAttribute("ContextDetails");
			StringBuilder builderCtx = new StringBuilder();
			StringBuilder builderCmp = new StringBuilder();
                       HashMap<Integer,Object> prepopulatedMap = new HashMap<>(); 
			if(contexts!=null && contexts.size()>0)
			{
			 
				for(Integer deviceId : contexts.keySet())
                {
					String ctx = contexts.get(deviceId);
                    if(builderCtx.length() > 0)
                    {
                        builderCtx.append(",<br>");
                    }
					builderCtx.append(ctx);
	                    String component = ScriptResultUtil.getComponetNameFromContext1(ctx);
	                    if(builderCmp.length() > 0)
                        {
                            builderCmp.append(", ");
                        }
                    builderCmp.append(component);
                    // Each device id maps to its own map of values filled in from its context, and
                    // the whole set is cached as "prepopulatedMap".
                    HashMap<String,Object> prepopulateddeviceMap =  new HashMap<>();
                   String deviceNameString = getDeviceName(ctx);
           	       		CliTemplateUIUtils.prePopulateParamValue(ctx,deviceNameString,prepopulateddeviceMap);
           	       		prepopulatedMap.put(deviceId,prepopulateddeviceMap);			
				}
			}
			String context = builderCtx.toString();
			// builderCtx never yields null, so only the literal text "null" is replaced. No
			// contexts gives "", not "None".
			if ((context == null) || (context.equalsIgnoreCase("null"))) {
				context = "None";
			}
                        
                        CliTemplateGUIMO templateGuiMO = new CliTemplateGUIMO();
                        templateGuiMO.setDeviceName(deviceName.toString());
                        templateGuiMO.setContext(context);
                        templateGuiMO.setComponentName(builderCmp.toString());
                        JxServlet.getCurrentJxWebCache().setAttribute("prepopulatedMap",prepopulatedMap);
                        templateGuiMO.setCliTemplates(new ArrayList<>());
                        returnList.add(templateGuiMO);
		}
		catch(Exception e) 
		{
			LOGGER.error("Exception in getCliConfiglet(): ",e);
		}
                return returnList;
	} 
}
