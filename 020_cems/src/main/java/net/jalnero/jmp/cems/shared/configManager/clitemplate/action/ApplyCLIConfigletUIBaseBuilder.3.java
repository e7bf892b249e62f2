package net.jalnero.jmp.cems.shared.configManager.clitemplate.action;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.jalnero.common.client.nativejs.JxNativeJsAction;
import net.jalnero.common.client.nativejson.JSONArray;
import net.jalnero.common.client.nativejson.JSONObject;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.cems.configManager.clitemplate.CliConfigurationPageMO;
import net.jalnero.jmp.cems.configManager.clitemplate.CliConfigurationTemplateMO;
import net.jalnero.jmp.cems.configManager.clitemplate.CliParamTypeEnum;
import net.jalnero.jmp.cems.configManager.clitemplate.CliTemplateAdvanceConfigMO;
import net.jalnero.jmp.cems.configManager.clitemplate.CliTemplateParamGUIMO;
import net.jalnero.jmp.cems.configManager.clitemplate.ConfigletParamScopeEnum;
import net.jalnero.jmp.cems.shared.configManager.clitemplate.CliTemplateUIUtils;
import net.jalnero.jmp.cems.shared.utils.BaseXContext;
import net.jalnero.jmp.cems.shared.utils.BaseXUtils;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;

import org.apache.log4j.Logger;

/**
 * Abstract base for building the parameter values shown when a CLI configlet is applied;
 * subclasses supply the helpers called here, such as updateParams, getParameterMap and the map
 * updaters.
 */
public abstract class ApplyCLIConfigletUIBaseBuilder extends JxNativeJsAction implements Serializable {


	private static final Logger LOGGER = Logger.getLogger(ApplyCLIConfigletUIBaseBuilder.class);

	/**
	 * Web-cache key under which a map of device id to DeviceDO is stored; getParamValues reads it
	 * to resolve the target devices.
	 */
	public static String deviceIdNameMap = "DeviceConfigurationViewer_deviceIdNameMap";
    /**
     * Web-cache key for a map of device id to the entity names selected on that device.
     */
    public static String deviceNameEntityNamesMap = "ApplyCLIConfigletUIBaseBuilder_deviceNameEntityNamesMap";

	/**
	 * Builds the parameter GUI objects for a template across the target devices. A deviceId of 0
	 * means all devices from the cached context details, or the cached DeviceDOs list when no
	 * contexts exist. isFirstPopulateCall must not be null; "Yes" in any case discards the
	 * invisible-parameter maps held in the cache.
	 */
	public List<CliTemplateParamGUIMO> getParamValues (Integer templateId, Integer deviceId, String jsonString, String isFirstPopulateCall) throws Exception {
		ArrayList<CliTemplateParamGUIMO> templateParams = new ArrayList<CliTemplateParamGUIMO>();
		
		//check whether all the invisible params list is present already or not
		HashMap<String, Object> globalinvisibleList =  (HashMap<String, Object>) JxServlet.getCurrentJxWebCache().getAttribute("apply_configlet_invisible_global_param_map");
		
		// On a first populate call the cached global invisible map is replaced by an empty one, so
		// hidden state from an earlier population does not carry over.
		if(globalinvisibleList == null || isFirstPopulateCall.equalsIgnoreCase("Yes")) {// if null or it is the first time call
			globalinvisibleList = new HashMap<String, Object>();
		}
		
		//to capture device specific invisible information
		HashMap<Integer, HashMap<String, Object>> deviceSpecInvisibleList =  (HashMap<Integer, HashMap<String, Object>>) JxServlet.getCurrentJxWebCache().getAttribute("apply_configlet_invisible_device_specific_param_map");
		
		// Same reset rule as above, applied to the per-device invisible map keyed by device id.
		if(deviceSpecInvisibleList == null || isFirstPopulateCall.equalsIgnoreCase("Yes")) {// if null or it is the first time call
			deviceSpecInvisibleList = new HashMap<Integer, HashMap<String, Object>>();
		}
		
		//to capture entity specific invisible information
		HashMap<Integer, HashMap<String, HashMap<String, Object>>> entitySpecInvisibleList =  (HashMap<Integer, HashMap<String, HashMap<String, Object>>>) JxServlet.getCurrentJxWebCache().getAttribute("apply_configlet_invisible_entity_specific_param_map");

		// Same reset rule, applied to the per-device, per-entity invisible map.
		if(entitySpecInvisibleList == null || isFirstPopulateCall.equalsIgnoreCase("Yes")) {// if null or it is the first time call
			entitySpecInvisibleList = new HashMap<Integer, HashMap<String, HashMap<String, Object>>>();
		}


		
		StringBuilder builder = new StringBuilder();
		CliConfigurationTemplateMO templateMO = CliTemplateUIUtils.getCliTemplate(templateId);
		
		try {
			List<CliConfigurationPageMO> pages = CliTemplateUIUtils.getAllPages(templateId);
			
			if(pages != null) {
				for (CliConfigurationPageMO page : pages) {
					// Joins the text of every page into one string so mixin configlets referenced
					// from any page are found. An empty buffer stays empty when there are no
					// pages.
					builder.append(new String(page.getConfigText()));
				}
			}
			
			HashMap<String, String> mixinTotalConfigletNameAndPageMapList = new HashMap<String, String>();
			// Fills mixinTotalConfigletNameAndPageMapList as a side effect and returns imported
			// configlet name mapped to its parameters.
			HashMap<String, List<CliTemplateAdvanceConfigMO>> mixinConfigletnameParamsMap = CliTemplateUIUtils.getMixinConfigletnameAndParamMap(templateMO.getName(), templateMO.getName(), builder.toString(), mixinTotalConfigletNameAndPageMapList,null);
			
			
			HashMap<Integer, List<String>> deviceNameEntitySpecNamesMap = (HashMap<Integer, List<String>>) JxServlet.getCurrentJxWebCache().getAttribute(ApplyCLIConfigletUIBaseBuilder.deviceNameEntityNamesMap);
			
			HashMap<Integer, Object> prepopulatedMap = (HashMap<Integer, Object>) JxServlet.getCurrentJxWebCache().getAttribute("prepopulatedMap");
			
			List<CliTemplateAdvanceConfigMO> totalParamMOList = new ArrayList<CliTemplateAdvanceConfigMO>();
			
			// The template's own parameters, sorted by execution order. This list may be null, and
			// the mixin loop below adds to it without checking.
			List<CliTemplateAdvanceConfigMO> currentConfigletParamMOList = CliTemplateUIUtils.getAllSortedParamsByExecOrder(templateId);
			if(currentConfigletParamMOList != null && currentConfigletParamMOList.size() != 0){
				updateParams(currentConfigletParamMOList);
			}
			
			
			Set<String> importedConfigletNameKeySet = mixinConfigletnameParamsMap.keySet();
			
			if(importedConfigletNameKeySet != null && !importedConfigletNameKeySet.isEmpty()){
				
				for (String configletNameKey : importedConfigletNameKeySet) {								
					List<CliTemplateAdvanceConfigMO> mixinParamMOList = mixinConfigletnameParamsMap.get(configletNameKey);
					
					if(mixinParamMOList != null && !mixinParamMOList.isEmpty()){
						totalParamMOList.addAll(mixinParamMOList);
						// Mixin parameters go into both lists, and currentConfigletParamMOList is
						// later appended to totalParamMOList. Mixin parameters therefore appear
						// twice in the total list.
						currentConfigletParamMOList.addAll(mixinParamMOList);
					}	
				}
					
				updateParams(currentConfigletParamMOList);
			}
			
			// The template's own parameters (and the mixins again) follow the mixins.
			// updateParameterExecutionOrder then decides the final order.
			totalParamMOList.addAll(currentConfigletParamMOList);
			

			if (totalParamMOList != null && totalParamMOList.size() > 0) {
				
				CliTemplateUIUtils.updateParameterExecutionOrder(totalParamMOList, importedConfigletNameKeySet);

				HashMap<String, Object> globalProcessingMap = new HashMap<String, Object>();
				HashMap<Integer, HashMap<String, Object>> deviceProcessingMap = new HashMap<Integer, HashMap<String, Object>>();
				HashMap<Integer, HashMap<String, HashMap<String, Object>>> entityProcessingMap = new HashMap<Integer, HashMap<String, HashMap<String, Object>>>();
				ArrayList<String> globalModifiedList = new ArrayList<String>();
		
				// Get the list of parameters modified for every device.
				HashMap<Integer, ArrayList<String>> deviceModifiedList = new HashMap<Integer, ArrayList<String>>();
				HashMap<Integer, HashMap<String, ArrayList<String>>> entityModifiedList = new HashMap<Integer, HashMap<String, ArrayList<String>>>();
				
				
				// jsonString holds the values the user has edited so far. Its length len acts as a
				// flag below: when len is 0 every parameter is processed, otherwise only those
				// that depend on a modified parameter.
				JSONArray jsonArray = new JSONArray(jsonString);
				int len = jsonArray.length();
				if(len > 0) {
					HashMap<String, Object> argumentsMap = new HashMap<String, Object>();
					
					argumentsMap.put("globalProcessingMap",globalProcessingMap);
					argumentsMap.put("deviceProcessingMap",deviceProcessingMap);
					argumentsMap.put("entityProcessingMap",entityProcessingMap);
					argumentsMap.put("globalModifiedList",globalModifiedList);
					argumentsMap.put("deviceModifiedList",deviceModifiedList);
					argumentsMap.put("entityModifiedList",entityModifiedList);
					
					updateMapsbasedOnJSON(jsonArray, argumentsMap);
				}
				
				// This allocation is discarded.
				new ArrayList<String>(1);
				Map<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
				boolean baseXEnabled = BaseXUtils.isBaseXParsingEnabled();
				
				// Obtain the devices on which the configuration needs to be
				// pushed.
				HashMap<Integer, DeviceDO> deviceNameMap = (HashMap<Integer, DeviceDO>) JxServlet.getCurrentJxWebCache().getAttribute(ApplyCLIConfigletUIBaseBuilder.deviceIdNameMap);
				
	            HashMap<Integer, String> contexts = (HashMap<Integer, String>) JxServlet.getCurrentJxWebCache().getAttribute("ContextDetails");
				
				ArrayList<DeviceDO> deviceDOs = new ArrayList<DeviceDO>();
			    DeviceDO device = null;
			    
				// deviceNameMap must be cached whenever a device id or contexts are used; a
				// missing entry adds a null device to the list.
				if (deviceId != 0) {
					device = deviceNameMap.get(deviceId);
					deviceDOs.add(device);
				} else{
					if (contexts != null && contexts.size() > 0) {
                        // Iterating over the Keys for the context details map.
                        for (Integer key : contexts.keySet()) {
                            deviceDOs.add(deviceNameMap.get(key));
                        }
                    } else {                		
                    	deviceDOs = (ArrayList<DeviceDO>) JxServlet.getCurrentJxWebCache().getAttribute("DeviceDOs");                		               		
                    }
					
				} 
				
							
				// IF the configlet has only global parameters. 			
				if(doesConfigletHasOnlyGlobalParameters(totalParamMOList,templateMO.isGroupExec())){
					HashMap<String, Object> tempGlobalParamValueMap = new HashMap<String, Object>();
					tempGlobalParamValueMap.putAll(globalProcessingMap);	
					if(deviceDOs != null && deviceDOs.size() > 0){
						DeviceDO deviceDO = deviceDOs.get(0);
						for (CliTemplateAdvanceConfigMO param : totalParamMOList) {
							ArrayList<String> lastModifiedTemparams = new ArrayList<String>();
							lastModifiedTemparams.addAll(globalModifiedList);		
	
							// Only global-scope parameters of a group-execution template are
							// evaluated here.
							if (param.getConfigletParamScope() != null	&& param.getConfigletParamScope().toValue().equals(ConfigletParamScopeEnum.GLOBAL.toValue()) && templateMO.isGroupExec()) {
								List<String> dependentParams = CliTemplateUIUtils.getMixinParams(param.getConfiguredValueXpath()	+ param.getSelectionValuesXpath(), importedConfigletNameKeySet);
								
								// On a refresh (len != 0), parameters are skipped unless they
								// depend on an edited global parameter.
								if (len != 0 && !CliTemplateUIUtils.contains(dependentParams, lastModifiedTemparams))
									continue;
								
								HashMap<String, Object> argumentMap = new HashMap<String, Object>();
								
								argumentMap.put("tempGlobalParamValueMap",tempGlobalParamValueMap);
								argumentMap.put("map",map);
								argumentMap.put("deviceDO",deviceDO);
								argumentMap.put("templateParams",templateParams);
								argumentMap.put("globalProcessingMap",globalProcessingMap);
								argumentMap.put("globalModifiedList",globalModifiedList);
								argumentMap.put("globalinvisibleList",globalinvisibleList);
								
								updateGlobalParametersMaps(param, argumentMap, templateMO.isGroupExec(), baseXEnabled);
								
							}							
						}
						
					}
				
					
				}				
				else{
					
					
					BaseXContext deviceContext = null;
					DeviceDO tmpDo = null;
					
					boolean globalModifiedNestedParamExist = false;
					boolean xpathProcessingRequired = doesXPATHProcessingrequired(totalParamMOList);
					
	
					// Runs again whenever an edited global parameter feeds a nested dependency.
					// Device results can then change the global map, so the remaining devices must
					// be processed again.
					do {
						
						globalModifiedNestedParamExist = false;

						for (DeviceDO deviceDO : deviceDOs) {
							try {
								// prepopulatedMap must hold an entry for every device. Otherwise
								// putAll(null) throws, and the catch below logs the error and
								// skips that device.
								HashMap<String, Object> devicePrepopulateMap = (HashMap<String, Object>) prepopulatedMap.get(deviceDO.getId());
								HashMap<String, Object> tempParamValueMap = new HashMap<String, Object>();
								tempParamValueMap.putAll(globalProcessingMap);
								// Precedence for lookups, from lowest to highest: global values,
								// device prepopulated values, then device-specific edited values
								// added below.
								tempParamValueMap.putAll(devicePrepopulateMap);
								
								
								List<String> selectedEntities = deviceNameEntitySpecNamesMap.get(deviceDO.getId());
								
								HashMap<String, Object> deviceMap = deviceProcessingMap.get(deviceDO.getId());
								if (deviceMap == null) {
									deviceMap = new HashMap<String, Object>();
									deviceProcessingMap.put(deviceDO.getId(), deviceMap);
								}
								
								
								HashMap<String, HashMap<String, Object>> deviceEnitySpecMap = entityProcessingMap.get(deviceDO.getId());
								if (deviceEnitySpecMap == null) {
									deviceEnitySpecMap = new HashMap<String, HashMap<String, Object>>();
									entityProcessingMap.put(deviceDO.getId(), deviceEnitySpecMap);
								}

								
	
	
								ArrayList<String> deviceModified = deviceModifiedList.get(deviceDO.getId());
								if (deviceModified == null) {
									deviceModified = new ArrayList<String>();
									deviceModifiedList.put(deviceDO.getId(),deviceModified);
								}
								
								HashMap<String, ArrayList<String>> entitySpecModifiedMap = entityModifiedList.get(deviceDO.getId());
								if (entitySpecModifiedMap == null) {
									entitySpecModifiedMap = new HashMap<String, ArrayList<String>>();
									entityModifiedList.put(deviceDO.getId(),entitySpecModifiedMap);
								}
								
																
								HashMap<String, Object> deviceInvisibleMap = deviceSpecInvisibleList.get(deviceDO.getId());
								if (deviceInvisibleMap == null) {
									deviceInvisibleMap = new HashMap<String, Object>();
									deviceSpecInvisibleList.put(deviceDO.getId(),deviceInvisibleMap);
								}
								
								HashMap<String, HashMap<String, Object>> entitySpecificDeviceInvisibleMap = entitySpecInvisibleList.get(deviceDO.getId());
								if (entitySpecificDeviceInvisibleMap == null) {
									entitySpecificDeviceInvisibleMap = new HashMap<String, HashMap<String, Object>>();
									entitySpecInvisibleList.put(deviceDO.getId(),entitySpecificDeviceInvisibleMap);
								}
	
								// Device-level values are layered last so that they override the
								// global and prepopulated values.
								tempParamValueMap.putAll(deviceMap);
								
								// A BaseX context is opened only when some parameter needs XPath
								// evaluation. Logical-system devices, or runs with BaseX parsing
								// disabled, use the per-device context instead of the clubbed
								// database.
								if (xpathProcessingRequired) {
									if (baseXEnabled && !deviceDO.isLsysDevice()) {
										deviceContext = BaseXUtils.openDatabase(deviceDO.getId()
												+ "_clubbed_xml");
	
									} else {
										deviceContext = BaseXUtils.getBaseXContext(deviceDO
												.getId());
									}
								}
								
								for (CliTemplateAdvanceConfigMO param : totalParamMOList) {
	
									ArrayList<String> lastModifiedTemparams = new ArrayList<String>();
									lastModifiedTemparams.addAll(globalModifiedList);
									// The dependency check for this device looks at both globally
									// edited and device-edited parameter names.
									lastModifiedTemparams.addAll(deviceModified);
									
									List<String> dependentParams = CliTemplateUIUtils.getMixinParams(param.getConfiguredValueXpath()+ param.getSelectionValuesXpath(), importedConfigletNameKeySet);

	
									// Remembers only the first device on which a dependency on an
									// edited global parameter is found. That device is excluded
									// from the next pass.
									if (len > 0 && !globalModifiedNestedParamExist && tmpDo == null) {
	
										if (CliTemplateUIUtils.contains(dependentParams, globalModifiedList)) {
											globalModifiedNestedParamExist = true;
											tmpDo = deviceDO;
										}
									}
	
									// Non-entity parameters are handled at device level. Entity
									// parameters are too, when the selected entity list is a
									// single blank name or the template is not group-executed.
									if (param.getConfigletParamScope() != null
											&& !param.getConfigletParamScope()
													.toValue()
													.equals(
															ConfigletParamScopeEnum.ENTITY
																	.toValue())
											|| ((selectedEntities != null && selectedEntities
													.size() == 1 && selectedEntities
													.get(0).trim().length() == 0) || !templateMO
													.isGroupExec())) {
	
										// On a refresh, parameters that depend on nothing edited
										// are skipped, so unchanged values are not recomputed.
										if (len != 0
												&& !CliTemplateUIUtils.contains(dependentParams, lastModifiedTemparams))
											continue;
								
										HashMap<String, Object> argumentMap = new HashMap<String, Object>();
										
										argumentMap.put("deviceDO",deviceDO);	
										argumentMap.put("tempParamValueMap",tempParamValueMap);
										argumentMap.put("deviceContext",deviceContext);
										argumentMap.put("map",map);
										argumentMap.put("templateParams",templateParams);
										argumentMap.put("globalProcessingMap",globalProcessingMap);
										argumentMap.put("globalModifiedList",globalModifiedList);
										argumentMap.put("globalinvisibleList",globalinvisibleList);
										argumentMap.put("deviceMap",deviceMap);
										argumentMap.put("deviceModified",deviceModified);
										argumentMap.put("deviceInvisibleMap",deviceInvisibleMap);
										
										updateGlobalAndDeviceSpecifiedMaps(param,argumentMap,templateMO.isGroupExec());
	
									} else if (param.getConfigletParamScope() != null
											&& param.getConfigletParamScope()
													.toValue()
													.equals(
															ConfigletParamScopeEnum.ENTITY
																	.toValue())) {
										
										HashMap<String, Object> argumentMap = new HashMap<String, Object>();
										
										argumentMap.put("deviceDO",deviceDO);												
										argumentMap.put("tempParamValueMap",tempParamValueMap);
										argumentMap.put("deviceContext",deviceContext);
										argumentMap.put("map",map);
										argumentMap.put("templateParams",templateParams);
										argumentMap.put("deviceEnitySpecMap",deviceEnitySpecMap);
										argumentMap.put("entitySpecModifiedMap",entitySpecModifiedMap);
										// Entity handling gets the combined edited list and len,
										// so it can apply its own dependency filter.
										argumentMap.put("lastModifiedTemparams",lastModifiedTemparams);
										argumentMap.put("entitySpecificDeviceInvisibleMap",entitySpecificDeviceInvisibleMap);
										argumentMap.put("importedConfigletNameKeySet",importedConfigletNameKeySet);
										argumentMap.put("len",len);
																														
										updateEntitySpecifiedMap(selectedEntities,param,argumentMap);
	
									}
									
								}														
																		
	
							} catch (Exception e) {
								// A failure on one device is logged and the loop moves on to the
								// next device instead of aborting the whole population.
								LOGGER.error("Error in populating map due to: ", e);
								
								
							} finally {
								
								// Closes only what the branch above opened from the clubbed
								// database; per-device contexts are left open.
								if (baseXEnabled && xpathProcessingRequired && (!deviceDO.isLsysDevice()))
									BaseXUtils.closeDatabase(deviceDO.getId() + "_clubbed_xml",
											deviceContext);
	
								
							}
						}
	
						
						// Rebuilds the full device list, then drops the device already processed
						// during the nested-dependency pass.
						if (globalModifiedNestedParamExist) {
							deviceDOs = new ArrayList<DeviceDO>();                		
							if (contexts != null && contexts.size() > 0) {
                                // Iterating over the Keys for the context details map.                        	
                                for (Integer key : contexts.keySet()) {
                                    deviceDOs.add(deviceNameMap.get(key));
                                }
                            } else {                		
                            	deviceDOs = (ArrayList<DeviceDO>) JxServlet.getCurrentJxWebCache().getAttribute("DeviceDOs");
                            }
							
							// If the loop does not end, this re-scan is the place to check. tmpDo
							// is never reset, and globalModifiedNestedParamExist can only become
							// true while tmpDo is null, so at most one extra pass runs.
							deviceDOs.remove(tmpDo);
						}
	
					} while (globalModifiedNestedParamExist);
				
				}
	
			}
		} catch (Exception e) {
			LOGGER.error("Exception   : ",e);
			// Exceptions outside the per-device loop are logged and then rethrown to the caller.
			throw e;
		}
		
		JxServlet.getCurrentJxWebCache().setAttribute("seletedTemplateName",
				templateMO.getName());
		
		// Stores the invisible maps back into the cache so that later non-first calls can reuse
		// them.
		setInvisibleListInCache(globalinvisibleList, deviceSpecInvisibleList,
				entitySpecInvisibleList);
				
		setConfigletIdAndPageInCache(templateMO.getName(), builder, templateId);
		
		return templateParams;
	}
	

	/**
	 * Splits the edited JSON entries into global, device and entity value maps and records which
	 * parameter names were edited, all through the maps passed in argumentMap. Each entry needs
	 * paramValue, variable, parameterScope, a numeric deviceId, paramId and paramTypeString. A
	 * non-numeric deviceId throws.
	 */
	protected void updateMapsbasedOnJSON (JSONArray jsonArray, HashMap<String, Object> argumentMap) throws Exception{
		
		HashMap<String, Object> globalProcessingMap =  (HashMap<String, Object>) argumentMap.get("globalProcessingMap");
		HashMap<Integer, HashMap<String, Object>> deviceProcessingMap =  (HashMap<Integer, HashMap<String, Object>>) argumentMap.get("deviceProcessingMap");
		HashMap<Integer, HashMap<String, HashMap<String, Object>>> entityProcessingMap =  (HashMap<Integer, HashMap<String, HashMap<String, Object>>>) argumentMap.get("entityProcessingMap");
		ArrayList<String> globalModifiedList =  (ArrayList<String>) argumentMap.get("globalModifiedList");
		HashMap<Integer, ArrayList<String>> deviceModifiedList =  (HashMap<Integer, ArrayList<String>>) argumentMap.get("deviceModifiedList");
		HashMap<Integer, HashMap<String, ArrayList<String>>> entityModifiedList =  (HashMap<Integer, HashMap<String, ArrayList<String>>>) argumentMap.get("entityModifiedList");
		
		
		int len = jsonArray.length();
		if(len > 0){
			
			HashMap<String, CliTemplateParamGUIMO> cacheParameters = getParameterMap();
			// The return value is ignored.
			getParameters();
			
			for (int i = 0; i < len; i++) {
				
				Object value = null;
				JSONObject json = (JSONObject) jsonArray.get(i);
				
				String paramValue = getValueFromJson(json,"paramValue");
				String parameter = getValueFromJson(json,"variable");
				String paramScope = getValueFromJson(json,"parameterScope");
				String deviceIdStr = getValueFromJson(json,"deviceId");
				String paramId = getValueFromJson(json,"paramId");
				Integer deviceId = Integer.parseInt(deviceIdStr);
				
				boolean paramEdited = false;
				
				// The identity check matches only a boxed Boolean.TRUE stored under "edited".
				if (json.has("edited") && json.get("edited") == Boolean.TRUE) {
					paramEdited = true;
				}
												
				// Free-text and password types keep a single String. Every other type is wrapped
				// in a one-element list, matching how multi-value parameters are stored.
				if(CliParamTypeEnum.READWRITE.toValue().equals((String)json.get("paramTypeString")) || CliParamTypeEnum.PASSWORD.toValue().equals((String)json.get("paramTypeString")) || CliParamTypeEnum.PASSWORDCONFIRM.toValue().equals((String)json.get("paramTypeString"))) {
					value  = paramValue;
				}
				else {
					ArrayList<String> paramValueList = new ArrayList<String>();
					paramValueList.add(paramValue);
					value = paramValueList;
				}
				
				CliTemplateParamGUIMO cliTemplateParamGUIMO = new CliTemplateParamGUIMO();
						
				// Global values are stored without a GUI object, so they do not depend on the
				// cached parameter map.
				if (paramScope.equals(ConfigletParamScopeEnum.GLOBAL.toValue())) {
						
					updateParamValueObject(parameter, globalProcessingMap,value, null, false);
					
					if (paramEdited) {
						globalModifiedList.add(parameter);
					}
	
				} else if (paramScope.equals(ConfigletParamScopeEnum.DEVICE.toValue()) ||
						((String)json.get("entityName")).length() == 0 ||
						((String)json.get("entityName")).equals("All")) {
	
					if (paramEdited) {
						ArrayList<String> deviceModified = deviceModifiedList.get(deviceId);
						if (deviceModified == null) {
							deviceModified = new ArrayList<String>();
						}
						
						deviceModified.add(parameter);
						deviceModifiedList.put(deviceId,deviceModified);
					}
					
					HashMap<String, Object> deviceMap = deviceProcessingMap.get(deviceId);
					
					if (deviceMap == null) {
						deviceMap = new HashMap<String, Object>();
						deviceProcessingMap.put(deviceId,deviceMap );
					}
					
					// A paramId that is missing from the cached parameter map is dropped silently,
					// although the edited name is still recorded above.
					cliTemplateParamGUIMO = cacheParameters.get(paramId);					
					if(cliTemplateParamGUIMO != null)
					{						
						updateParamValueObject(parameter, deviceMap,value, cliTemplateParamGUIMO, false);
					}
	
				} else if (paramScope.equals(ConfigletParamScopeEnum.ENTITY.toValue())) {
					
					HashMap<String, HashMap<String, Object>> entityMap = entityProcessingMap.get(deviceId);
					if(entityMap == null) {
						entityMap = new HashMap<String, HashMap<String, Object>>();
						entityProcessingMap.put(deviceId, entityMap);
					}
					
					String entityName = (String)json.get("entityName");
									
					HashMap<String, Object> deviceMap = entityMap.get(entityName);
									
					if (deviceMap == null) {
						deviceMap = new HashMap<String, Object>();
						entityMap.put(entityName,deviceMap );
					}
					
					// Same rule as for device scope: entity values are stored only when the
					// paramId is known to the cached parameter map.
					cliTemplateParamGUIMO = cacheParameters.get(paramId);					
					if(cliTemplateParamGUIMO != null)
					{						
						updateParamValueObject(parameter, deviceMap,value, cliTemplateParamGUIMO, false);
					}
					
					if (paramEdited) {
	
						HashMap<String, ArrayList<String>> entityModifiedMap = entityModifiedList.get(deviceId);
						if (entityModifiedMap == null) {
							entityModifiedMap = new HashMap<String, ArrayList<String>>();
							entityModifiedList.put(deviceId,entityModifiedMap);
						}
						
						ArrayList<String> entityModifiedArrayList = entityModifiedMap.get(entityName);
						if (entityModifiedArrayList == null) {
							entityModifiedArrayList = new ArrayList<String>();
							entityModifiedMap.put(entityName,entityModifiedArrayList);
						}
	
						entityModifiedArrayList.add(parameter);
					}
				}
							
			}								
		}
	}

}
