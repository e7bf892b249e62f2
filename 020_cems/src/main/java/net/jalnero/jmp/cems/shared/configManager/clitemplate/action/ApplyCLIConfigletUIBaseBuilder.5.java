package net.jalnero.jmp.cems.shared.configManager.clitemplate.action;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import net.jalnero.common.client.nativejs.JxNativeJsAction;
import net.jalnero.common.client.nativejson.JSONArray;
import net.jalnero.common.client.nativejson.JSONException;
import net.jalnero.common.client.nativejson.JSONObject;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.configManager.clitemplate.CliConfigurationTemplateMO;
import net.jalnero.jmp.cems.configManager.clitemplate.CliParamTypeEnum;
import net.jalnero.jmp.cems.configManager.clitemplate.CliTemplateAdvanceConfigMO;
import net.jalnero.jmp.cems.configManager.clitemplate.CliTemplateParamGUIMO;
import net.jalnero.jmp.cems.configManager.clitemplate.ejb.CliTemplateSchedulerMgr;
import net.jalnero.jmp.cems.shared.configManager.clitemplate.CliTemplateUIUtils;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.ScheduleTO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.DomainSetting;
import net.jalnero.jmp.utils.XmlDocUtils;

import org.apache.log4j.Logger;

public abstract class ApplyCLIConfigletUIBaseBuilder extends JxNativeJsAction implements Serializable
{
	private static final Logger LOGGER = Logger.getLogger(ApplyCLIConfigletUIBaseBuilder.class);

	public static String deviceIdNameMap = "DeviceConfigurationViewer_deviceIdNameMap";
	
	protected void updateParamValueObject(String paramnameWithNamespace, HashMap<String, Object> tempParamValueMap, Object paramValue, CliTemplateParamGUIMO configMO,boolean hidden)
	{
		// A name containing a dot is treated as configlet-namespaced: its value goes into a nested
		// map keyed by the configlet name, and that nested map is created on first use.
		if(paramnameWithNamespace.contains("."))
		{
			String configletName = getConfigletnameFromParamNameSpace(paramnameWithNamespace);
			String paramName = getParameternameFromParamNameSpace(paramnameWithNamespace);
			HashMap<String, Object> paramValueObject = (HashMap<String, Object>)tempParamValueMap.get(configletName);
			if(paramValueObject == null)
			{
				paramValueObject = new HashMap<String, Object>();
				tempParamValueMap.put(configletName, paramValueObject);
			}
			// On this branch configMO is dereferenced without a null check, unlike the plain-name
			// branch below.
			if (configMO.getParamTypeString().equals(CliParamTypeEnum.PASSWORD.toString())
					|| configMO.getParamTypeString().equals(CliParamTypeEnum.PASSWORDCONFIRM.toString()))
			{
				// With hidden set, passwords are stored as a fixed mask, so masked output never
				// carries the real value; otherwise the value is wrapped in password markers.
				if(hidden)
				{
					paramValueObject.put(paramName, "*********");
				}
				else
				{
					paramValueObject.put(paramName, XmlDocUtils.wrapWithPasswordMarkers(paramValue));
				}
			}
			else
			{
				paramValueObject.put(paramName, paramValue);
			}
		}
		else
		{
			String parameterName = paramnameWithNamespace;
			if (configMO != null && (configMO.getParamTypeString().equals(CliParamTypeEnum.PASSWORD.toString())
					|| configMO.getParamTypeString().equals(CliParamTypeEnum.PASSWORDCONFIRM.toString())))
			{
				if(hidden)
				{
					tempParamValueMap.put(parameterName, "*********");
				}
				else
				{
					tempParamValueMap.put(parameterName, XmlDocUtils.wrapWithPasswordMarkers(paramValue));
				}
			}
			else
			{
				tempParamValueMap.put(parameterName, paramValue);
			}
		}
	}

	/**
	 * Records a changed parameter: the new value goes into the processing map and the name is
	 * appended to the modified list. A name repeated across calls appears in that list more than
	 * once.
	 */
	protected void updateGlobalOrDeviceProcessedParamValueObjectMap(String paramnameWithNamespace, HashMap<String, Object> globalOrDeviceProcessingMap, Object valueObj,ArrayList<String> globalOrDeviceModifiedList,HashMap<String, Object> globalOrDeviceInvisibleList,boolean invisible,CliTemplateParamGUIMO paramMO)
	{
		updateParamValueObject(paramnameWithNamespace, globalOrDeviceProcessingMap, valueObj, paramMO, false);
		// add parameter name to modified parameters.
		globalOrDeviceModifiedList.add(paramnameWithNamespace);
		if(invisible)
		{
			// Invisible parameters also keep the parameter object's own values in the invisible
			// map, not the value passed in.
			updateParamValueObject(paramnameWithNamespace, globalOrDeviceInvisibleList, paramMO.getParamValues(), paramMO, false);
		}
	}

	public String getConfigletStringMask() throws Exception
	{
		return _getConfigletString(true);
	}

	public String getConfigletString() throws Exception
	{
		return validateApplyConfiglet(false);
	}

	private String validateApplyConfiglet(boolean hidden)
	{
		JSONArray resultArray = new JSONArray();
		String templateName=(String) JxServlet.getCurrentJxWebCache().getAttribute("seletedTemplateName");
		try
		{
			// The configlet cache is first rebuilt with the caller's hidden flag and then rebuilt
			// again with hidden set to true. The attributes read afterwards therefore reflect the
			// second, masked pass.
			catchApplyConfigletString(hidden);
			int templateId = (Integer)JxServlet.getCurrentJxWebCache().getAttribute("CliTemplateIdcache");
			HashMap<String, Object> configletCache = new HashMap<String, Object>();
			configletCache = (HashMap<String, Object>)JxServlet.getCurrentJxWebCache().getAttribute("configletCache");
			catchApplyConfigletString(true);
			String configlet = (String)JxServlet.getCurrentJxWebCache().getAttribute("CliTemplatePagesString");
			CliConfigurationTemplateMO templateMO = CliTemplateUIUtils.getCliTemplate(templateId);
			HashMap<Integer, Object> prepopulatedMap = (HashMap<Integer, Object>)JxServlet.getCurrentJxWebCache().getAttribute("prepopulatedMap");
			HashMap<Integer, DeviceDO> deviceNameMap = (HashMap<Integer, DeviceDO>)JxServlet.getCurrentJxWebCache().getAttribute(deviceIdNameMap);
			configletCache.put("CliTemplatePagesString", configlet);
			configletCache.put("prepopulatedMap", prepopulatedMap);
			configletCache.put("deviceNameMap", deviceNameMap);
			configletCache.put("templateMO", templateMO);
			CliTemplateSchedulerMgr mgr = (CliTemplateSchedulerMgr)JxServiceLocator.lookup("CliTemplateSchedulerEJB");
			StringBuilder deviceNamesForAuditLog = new StringBuilder(); 
			for(DeviceDO deviceDO:deviceNameMap.values()){
				deviceNamesForAuditLog.append(deviceDO.getDeviceName()+ ",");
			}
			ScheduleTO schedule = new ScheduleTO();
			ScheduleContext sctx = new ScheduleContext();
			sctx.setSchedule(schedule);
			DomainSetting.updateApiContextForFullAccess(sctx, JxServlet.getCurrentRequest().getUserPrincipal());
			JobInfoTO infoTO =  mgr.runValidateConfigletOndeviceList(configletCache, sctx);
			if(infoTO != null){
				// Each device name is appended with a trailing comma, so the last character is cut
				// off here; with an empty deviceNameMap the length is zero and substring(0, -1)
				// throws, which the catch below only logs.
				String description = "Validate CLI Configlet operation initiated for the configlet "+templateName+" on the device [ "+deviceNamesForAuditLog.substring(0, deviceNamesForAuditLog.length()-1) + " ].";
				setAuditLogJobRecord(null, "Validate CLI Configlet", "CLI Configlets", "Network Management Platform", description, infoTO.getId());
				return infoTO.getId()+"";
			}
		}
		catch (Exception exc)
		{
			LOGGER.error("Exception : ", exc);
		}
		// Any failure, or a null job from the scheduler, falls through to here and returns an
		// empty JSON array "[]" instead of a job id, so callers must treat "[]" as "no job
		// started".
		return resultArray.toString();
	}

	/**
	 * Validate the configlet using latest param values for all the configlet parameters
	 */
	private String _getConfigletString(boolean hidden) throws Exception
	{
		HashMap<Integer, HashMap<String, Object>> appliedParamMap = new HashMap<Integer, HashMap<String,Object>>();
		HashMap<Integer, JSONObject> configletResults = getApplyConfigletString(appliedParamMap,hidden);
		JSONArray array = new JSONArray();
		HashMap<Integer, String> contexts = (HashMap<Integer, String>) JxServlet.getCurrentJxWebCache().getAttribute("ContextDetails");
		String device;
		for (Integer deviceId : configletResults.keySet())
		{
			try
			{
				device = getDeviceName(contexts.get(deviceId));
				JSONObject obj = configletResults.get(deviceId);
				// A device with no parse result still gets an entry, marked as failed, so every
				// device appears in the output.
				if(obj == null)
				{
					obj = new JSONObject();
					obj.put("data", "Error in validating configlet.");
					obj.put("success", false);	
				}
				obj.put("deviceName", device);
				obj.put("deviceId", deviceId);
				array.put(obj);
			}
			catch (Exception e)
			{
				LOGGER.error("Error while parsing the configlet due to e:  " + e);
			}
		}
		return array.toString();
	}

	public String getConfigletStringResultMask() throws Exception
	{
		catchApplyConfigletString(true);
		JSONArray array =  new JSONArray();
		JSONObject resultObj = new JSONObject();
		resultObj = new JSONObject();
		resultObj.put("success", true);
		array.put(resultObj);
		return array.toString();
	}
	public String getConfigletStringResult() throws Exception
	{
		return getConfigletStringResult(false);
	}

	private String getConfigletStringResult(boolean hidden) throws Exception
	{
		HashMap<Integer, HashMap<String, Object>> appliedParamMap = new HashMap<Integer, HashMap<String,Object>>();
		HashMap<Integer, JSONObject> configletResults = getApplyConfigletString(appliedParamMap,hidden);
		JSONArray array = new JSONArray();
		HashMap<Integer, String> contexts = (HashMap<Integer, String>) JxServlet.getCurrentJxWebCache().getAttribute("ContextDetails");
		String device;
		for (Integer deviceId : configletResults.keySet())
		{
			try
			{
				device = getDeviceName(contexts.get(deviceId));
				JSONObject obj = configletResults.get(deviceId);
				JSONObject resultObj = new JSONObject();
				resultObj.put("deviceName", device);
				resultObj.put("deviceId", deviceId);
				if(obj == null)
				{
					resultObj.put("data", "Error in validating configlet.");
					resultObj.put("success", false);
				}
				else
				{
					// resultObj is replaced by a fresh object here, so a successful entry carries
					// only "success" and drops the deviceName and deviceId set above; only failed
					// entries keep the device identity.
					resultObj = new JSONObject();
					resultObj.put("success", true);
				}
				array.put(resultObj);
			}
			catch (Exception e)
			{
				LOGGER.error("Error while parsing the configlet due to e:  " + e);
			}
		}
		return array.toString();
	}

	private JSONArray checkRegexInCacheParams(Integer pageSize)
	{
		getCursorContext();
		JSONArray resultArray = new JSONArray();
		JSONObject obj=null;
		ArrayList<JSONObject> jsonResult = new ArrayList<JSONObject>();
		HashMap<String, CliTemplateParamGUIMO> cacheParameters = getParameterMap();
		LinkedList<String> sortedKeys = getParameterMapSortedKeys();
		int count = 0;
		// If there are no parameters or no sorted keys, the result is an empty array; pageSize is
		// used only after this check, so a zero pageSize would fail only when parameters exist.
		if (cacheParameters == null || cacheParameters.size() <= 0 || sortedKeys == null || sortedKeys.size() <= 0) return resultArray;
		int totalCount = cacheParameters.size();
		int pageNumber = 1;
		for(int i=0;i<totalCount;i++){
			// The page is 1-based and counts pageSize entries per page; with pageSize 20, index 0
			// to 19 gives page 1 and index 45 gives page 3.
			pageNumber = (((i/pageSize)+1));
			String key = sortedKeys.get(i);
			CliTemplateParamGUIMO cliTemplateParam = cacheParameters.get(key);
			String paramValue  = cliTemplateParam.getParamValue();
			String regex = cliTemplateParam.getRegexpvalue();
			boolean isValid = true;
			if ((regex != null) && (!regex.isEmpty()))
			{
				// A null value is checked as an empty string, so a required pattern that rejects
				// "" reports missing values as invalid.
				paramValue = (paramValue == null)?"":paramValue;
				isValid = paramValue.matches(regex);
			}
			if(!isValid)
			{
				obj = new JSONObject();
				try {
					obj.put("paramName",cliTemplateParam.getVariable());
					obj.put("paramValue",paramValue);
					obj.put("deviceIp",cliTemplateParam.getDeviceIp());
					obj.put("deviceName",cliTemplateParam.getDevice());
					obj.put("description",cliTemplateParam.getDescription());
					obj.put("regex",regex);
					obj.put("pageNumber",pageNumber);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				resultArray.put(obj);
				count++;
			}
			// Scanning stops after ten invalid parameters, so at most ten failures are reported
			// even if more exist.
			if(count>=10){
				return resultArray;
			}
		}
		return resultArray;
	}

	private HashMap<Integer, JSONObject> getApplyConfigletString(HashMap<Integer, HashMap<String, Object>> appliedParamMap,boolean hidden) throws Exception
	{
		String configlet = (String)JxServlet.getCurrentJxWebCache().getAttribute("CliTemplatePagesString");
		int templateId = (Integer)JxServlet.getCurrentJxWebCache().getAttribute("CliTemplateIdcache");
		CliConfigurationTemplateMO templateMO = CliTemplateUIUtils.getCliTemplate(templateId);
		catchApplyConfigletString(hidden);
		HashMap<String, Object> configletCache = (HashMap<String, Object>)JxServlet.getCurrentJxWebCache().getAttribute("configletCache");
		HashMap<String, Object> map = (HashMap<String, Object>)configletCache.get("ConfigletMap");
		HashMap<String, Object> globalparamMap = (HashMap<String, Object>)configletCache.get("GlobalParams");
		HashMap<Integer, HashMap<String, Object>> deviceSpecParamMap = (HashMap<Integer, HashMap<String, Object>>) configletCache.get("DeviceSpecParams");
		HashMap<String, List<CliTemplateAdvanceConfigMO>> mixinConfigletnameParamsMap = (HashMap<String, List<CliTemplateAdvanceConfigMO>>) configletCache.get("MixinConfigletnameParams");
		HashMap<Integer, HashMap<String, HashMap<String, Object>>> entitySpecParamMap = (HashMap<Integer, HashMap<String, HashMap<String, Object>>>) configletCache.get("EntitySpecParams");
		
		HashMap<Integer, Object> prepopulatedMap = (HashMap<Integer, Object>)JxServlet.getCurrentJxWebCache().getAttribute("prepopulatedMap");
		HashMap<Integer, DeviceDO> deviceNameMap = (HashMap<Integer, DeviceDO>)JxServlet.getCurrentJxWebCache().getAttribute(deviceIdNameMap);
		HashMap<Integer, String> contexts = (HashMap<Integer, String>) JxServlet.getCurrentJxWebCache().getAttribute("ContextDetails");
		ArrayList<DeviceDO> deviceDOs = new ArrayList<DeviceDO>();
		// When contexts are present, devices are taken from deviceNameMap in context-key order;
		// otherwise the full DeviceDOs list from the web cache is used.
		if (contexts != null && contexts.size() > 0) {
			for (Integer key : contexts.keySet()) {
				deviceDOs.add(deviceNameMap.get(key));
			}
		} else {
			deviceDOs = (ArrayList<DeviceDO>) JxServlet
					.getCurrentJxWebCache().getAttribute("DeviceDOs");
		}

		HashMap<Integer, JSONObject> result = new HashMap<Integer, JSONObject>();
		for (DeviceDO deviceDO : deviceDOs) {
			HashMap<String, Object> paramMap = new HashMap<String, Object>();
			// Values are merged in rising precedence, with later puts overriding earlier ones:
			// prepopulated values first, then global values, then device-specific values, then
			// entity-specific values.
			if(prepopulatedMap!=null && prepopulatedMap.get(deviceDO.getId())!=null){
				paramMap.putAll((HashMap<String, Object>) prepopulatedMap.get(deviceDO.getId()));
			}
			if(globalparamMap!=null && globalparamMap.size()>0){
				paramMap.putAll(globalparamMap);
			}
			
			/**
			 * Replacing the imported entity's param values holding only global parameters modified values
			 */
			Set<String> importedConfigletNameKeySet = mixinConfigletnameParamsMap.keySet();
			if(importedConfigletNameKeySet == null)
			{
				importedConfigletNameKeySet = new HashSet<String>();
			}
			if(deviceSpecParamMap!=null && deviceSpecParamMap.get(deviceDO.getId())!=null){
				HashMap<String, Object> dummyParamMap = (HashMap<String, Object>)deviceSpecParamMap.get(deviceDO.getId());
				if(dummyParamMap != null && !dummyParamMap.isEmpty())
				{
					Set<String> keySet = dummyParamMap.keySet();
					HashMap<String, Object> mixinParamMap = null;
					HashMap<String, Object> mixinParamMap1 = null;
					for(String key : keySet)
					{
						// For imported (mixin) configlets, the value is a nested map of that
						// configlet's parameters. It is merged key by key into the existing nested
						// map so that global values for other parameters of the same configlet
						// survive. A plain put would replace the whole nested map.
						if(importedConfigletNameKeySet.contains(key))
						{
							Object object = paramMap.get(key);
							// This merge mutates the nested map taken from paramMap. That map was
							// copied by reference from globalparamMap or prepopulatedMap, so the
							// device values can also land in those shared maps.
							if(object != null && object instanceof HashMap<?, ?>)
							{
								mixinParamMap = (HashMap<String, Object>)object;
								mixinParamMap1 = (HashMap<String, Object>)dummyParamMap.get(key);
								mixinParamMap.putAll(mixinParamMap1);								
							}
							else
							{
								paramMap.put(key, dummyParamMap.get(key));
							}
						}
						else
						{
							paramMap.put(key, dummyParamMap.get(key));
						}
					}
				}
			}
			if(entitySpecParamMap!=null && entitySpecParamMap.get(deviceDO.getId())!=null){
				HashMap<String, HashMap<String, Object>> entityParamObject1 = (HashMap<String, HashMap<String, Object>>)entitySpecParamMap
						.get(deviceDO.getId());
				if(entityParamObject1 !=null && !entityParamObject1.isEmpty()){
					HashMap<String, Object> entityParamValueData = new HashMap<String, Object>();
					Set<String> configletnameKeySet = entityParamObject1.keySet();
					for(String configletnameKey : configletnameKeySet)
					{
						// As above, entity values for an imported configlet are merged into its
						// nested map rather than replacing it, and an empty nested map is created
						// when none exists yet.
						if(importedConfigletNameKeySet.contains(configletnameKey))
						{
							entityParamValueData = (HashMap<String, Object>) paramMap.get(configletnameKey);
							if(entityParamValueData==null){
								entityParamValueData = new HashMap<String, Object>();
								paramMap.put(configletnameKey, entityParamValueData);
							}
							entityParamValueData.putAll(entityParamObject1.get(configletnameKey));
						}
						else
						{
							String parameterName = configletnameKey;
							paramMap.put(parameterName, entityParamObject1.get(parameterName));							
						}
					}

				}
			}
			String resultConfiglet = "";
			boolean validStatus = false;
			JSONObject obj = new JSONObject();
			try {
				// A parse failure for one device is recorded as success=false, with the exception
				// message as the data, and the loop moves on to the next device instead of
				// aborting the others.
				resultConfiglet = CliTemplateUIUtils.parseTemplateWithMixin(templateMO.getName(),templateMO.getName(), configlet, paramMap, null);
				validStatus = true;
			} catch (Exception e) {
				resultConfiglet = e.getMessage();
				LOGGER.error("Error while parsing the configlet due to e:  " + e);
			}
			try {
				obj.put("success", validStatus);
				obj.put("data", resultConfiglet);
			} catch (Exception e) {
				LOGGER.error("Error in validating configlet: " + e.getMessage());
			}
			result.put(deviceDO.getId(), obj);
			appliedParamMap.put(deviceDO.getId(), prepareAppliedDeviceConfigletParamMap(paramMap, configlet, configletCache, map));
		}
		return result;
	}

	public List fetchDeviceList()
	{
		ArrayList<DeviceDO> deviceDOs = new ArrayList<DeviceDO>();
		HashMap<Integer, String> contexts = (HashMap<Integer, String>) JxServlet.getCurrentJxWebCache().getAttribute("ContextDetails");
		if (contexts != null && contexts.size() > 0)
		{
			HashMap<Integer, DeviceDO> deviceNameMap = (HashMap<Integer, DeviceDO>) JxServlet.getCurrentJxWebCache().getAttribute(deviceIdNameMap);
			for (Integer key : contexts.keySet())
			{
				deviceDOs.add(deviceNameMap.get(key));
			}
		}
		else
		{
			deviceDOs = (ArrayList<DeviceDO>) JxServlet.getCurrentJxWebCache().getAttribute("DeviceDOs");
		}
		// start and limit come from paging request parameters; limit is turned into an exclusive
		// end index and clamped to the list size. For example, start 20 and limit 10 with 25
		// devices returns indices 20 to 24.
		int start = Integer.parseInt(getRequest().getRequest().getParameter("start"));
		int limit = Integer.parseInt(getRequest().getRequest().getParameter("limit")) + start;
		int total = deviceDOs.size();
		this.setTotalRows(total);
		this.setTotalRows(total);
		return deviceDOs.subList(start, limit > total ? total : limit);
	}

	public void catchApplyConfigletString() throws Exception
	{
		catchApplyConfigletString(false);
	}

	public void catchApplyConfigletString(String hidden) throws Exception
	{
		// Any string other than a case-insensitive "true" counts as false, and null also maps to
		// false.
		if(hidden!=null) catchApplyConfigletString(new Boolean(hidden).booleanValue());
		else  catchApplyConfigletString(false);
	}
}
