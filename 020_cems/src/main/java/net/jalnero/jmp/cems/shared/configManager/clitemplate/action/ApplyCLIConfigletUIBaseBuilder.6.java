package net.jalnero.jmp.cems.shared.configManager.clitemplate.action;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import net.jalnero.common.client.nativejs.JxNativeJsAction;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.cems.configManager.clitemplate.CliConfigurationTemplateMO;
import net.jalnero.jmp.cems.configManager.clitemplate.CliParamTypeEnum;
import net.jalnero.jmp.cems.configManager.clitemplate.CliTemplateAdvanceConfigMO;
import net.jalnero.jmp.cems.configManager.clitemplate.CliTemplateGUIMO;
import net.jalnero.jmp.cems.configManager.clitemplate.CliTemplateParamGUIMO;
import net.jalnero.jmp.cems.configManager.clitemplate.ConfigletParamScopeEnum;
import net.jalnero.jmp.cems.shared.configManager.clitemplate.CliTemplateUIUtils;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.utils.XmlDocUtils;

import org.apache.log4j.Logger;

public abstract class ApplyCLIConfigletUIBaseBuilder extends JxNativeJsAction implements Serializable{
	 
	/**
	 * Logger instance.
	 */
	private static final Logger LOGGER = Logger.getLogger(ApplyCLIConfigletUIBaseBuilder.class);
	private static String TAG_FONT_START = "<font face = \"Arial,Verdana,Georgia,sans-serif\" color=\"black\" size=\"2\">";
	private static String TAG_FONT_END = "</font>";
	private static String DATA_FONT_START = "<font face = \"Arial,Verdana,Georgia,sans-serif\" color=\"#C4A000\" size=\"2\"><b>";
	private static String DATA_FONT_END = "</b></font>";
	
	
	
	/**
	 * master method which
	 * 1. fetches data from the web cache
	 * 2. creates global param map and parameter scope specific param map [entity specific and device specific]
	 * 
	 * @param hidden whether password values are masked
	 * @throws Exception
	 */
	public  void catchApplyConfigletString(boolean hidden) throws Exception
	{
		LOGGER.warn("catchApplyConfigletString hidden state is " + hidden);
		String configlet = (String) JxServlet.getCurrentJxWebCache().getAttribute("CliTemplatePagesString");
		
		//create data structure to hold various parameter based on parameter scope
		HashMap<String, Object> globalparamMap = new HashMap<String,Object>();
		HashMap<String, String> mixinTotalConfigletNameAndPageMapList = new HashMap<String, String>();
		HashMap<Integer, HashMap<String, Object>> deviceSpecParamMap = new HashMap<Integer, HashMap<String, Object>>();
		HashMap<Integer, HashMap<String,HashMap<String,Object>>> entitySpecParamMap = new HashMap<Integer, HashMap<String,HashMap<String,Object>>>();
		HashMap<String,Object> globalinvisibleList = (HashMap<String,Object>) JxServlet.getCurrentJxWebCache().getAttribute("apply_configlet_invisible_global_param_map");
		HashMap<Integer, HashMap<String, Object>> deviceSpecInvisibleList  = (HashMap<Integer, HashMap<String, Object>>) JxServlet.getCurrentJxWebCache().getAttribute("apply_configlet_invisible_device_specific_param_map");
		HashMap<Integer, HashMap<String, HashMap<String,Object>>> entitySpecInvisibleList  = (HashMap<Integer, HashMap<String, HashMap<String,Object>>>) JxServlet.getCurrentJxWebCache().getAttribute("apply_configlet_invisible_entity_specific_param_map");
		// Throws NullPointerException if no template id is cached.
		int templateId = ((Integer) JxServlet.getCurrentJxWebCache().getAttribute("CliTemplateIdcache")).intValue();
		CliConfigurationTemplateMO templateMO = CliTemplateUIUtils.getCliTemplate(templateId);
		List<CliTemplateAdvanceConfigMO> paramList = CliTemplateUIUtils.getAllParams(templateId);
		HashMap<String, List<CliTemplateAdvanceConfigMO>> mixinConfigletnameParamsMap = CliTemplateUIUtils.getMixinConfigletnameAndParamMap(templateMO.getName(), templateMO.getName(), configlet, mixinTotalConfigletNameAndPageMapList, null);

		@SuppressWarnings("unchecked")
		HashMap<String, Object> map = CliTemplateUIUtils.getAllAndIncludeAndMixinConfigletMap(templateMO.getName(), templateMO.getName(), true, configlet, null);
		HashMap<String, String> allIncludedNamePageMap = (HashMap<String, String>) map.get("AllNamePageMap");
		HashMap<String,List<CliTemplateAdvanceConfigMO>> configletnameParamsMap = new HashMap<String, List<CliTemplateAdvanceConfigMO>>();
		CliTemplateUIUtils.updateConfigletNameAndParamsMap(configletnameParamsMap, allIncludedNamePageMap, templateMO.getName(), false);
		ArrayList<String> invisibleParamList1 = new ArrayList<String>();
		ArrayList<String> currentInvisibleParamList = new ArrayList<String>();
		HashMap<String, ArrayList<String>> invisibleConfigletParamList = new HashMap<String, ArrayList<String>>();
		
		if(paramList !=null && paramList.size() >0)
		{
			for(CliTemplateAdvanceConfigMO paramMO : paramList)
			{
				// Collects invisible parameters of the top-level template; included configlets are
				// handled in the next loop, one list per configlet name.
				if(paramMO.getParamType().equals(CliParamTypeEnum.INVISIBLE))
				{
					currentInvisibleParamList.add(paramMO.getVariable());
				}
			}
		}
		
		if(configletnameParamsMap != null && !configletnameParamsMap.isEmpty())
		{
			Set<String> configletNameKeySet =configletnameParamsMap.keySet();
			for(String configletName: configletNameKeySet)
			{
				paramList = configletnameParamsMap.get(configletName);
				if(paramList !=null && paramList.size() >0)
				{
					invisibleParamList1 = new ArrayList<String>();
					for(CliTemplateAdvanceConfigMO paramMO : paramList)
					{
						if(paramMO.getParamType().equals(CliParamTypeEnum.INVISIBLE))
						{
							invisibleParamList1.add(paramMO.getVariable());
						}
					}
					// Only configlets with at least one parameter get an entry, possibly an empty
					// list.
					invisibleConfigletParamList.put(configletName, invisibleParamList1);
				}
			}
		}

		
		ArrayList<CliTemplateParamGUIMO> invisibleList = (ArrayList<CliTemplateParamGUIMO>) JxServlet.getCurrentJxWebCache().getAttribute("CliTemplateinvisibleOnlyParamsMOMap");
		//Update global param value map
		if(invisibleList !=null)
		{
			for(CliTemplateParamGUIMO guiMO: invisibleList)
			{
				updateParamValueObject(guiMO.getVariable(),globalparamMap, guiMO.getParamValues(), guiMO, hidden);				
			}
		}
		
		// Cached invisible values are added after the GUI invisible parameters, so they win on a
		// name clash; the device and entity maps are then seeded with cached invisible values
		// before page values overwrite them.
		if(globalinvisibleList != null)
		{
			globalparamMap.putAll(globalinvisibleList);
		}

		if(deviceSpecInvisibleList != null)
		{
			deviceSpecParamMap.putAll(deviceSpecInvisibleList);
		}
		
		if(entitySpecInvisibleList != null)
		{
			entitySpecParamMap.putAll(entitySpecInvisibleList);
		}
		
		//get the parameters defined in the page.
		ArrayList<CliTemplateParamGUIMO> listFromUI = null;
		HashMap<String,CliTemplateParamGUIMO> listFromUIHashMap = (HashMap<String,CliTemplateParamGUIMO>) JxServlet.getCurrentGlobalJxWebCache().getAttribute("CliTemplateParamsMOMap");
		
		if(listFromUIHashMap != null)
		{
			listFromUI = new ArrayList<CliTemplateParamGUIMO>(listFromUIHashMap.values());
			Integer deviceId = Integer.valueOf(0);
			for(CliTemplateParamGUIMO configMO:listFromUI)
			{
					
				// Parameters with no scope are skipped entirely.
				if (configMO.getParameterScope() != null) {
					if (configMO.getParameterScope().equals(ConfigletParamScopeEnum.GLOBAL.toValue()))
					{	
						//read only parameters
						if(configMO.isReadonly())
						{
							// Read-only values are wrapped into a one-item list so the same helper
							// handles them as multi-valued input.
							List<String> paramValues = new ArrayList<String>();
							paramValues.add(configMO.getParamValue());
							updateParamValueObject(configMO.getVariable(),globalparamMap, paramValues, configMO, hidden);
							continue;
						}
							
						// Updates with 'globalparamMap' with "Variable Name" & respective "Variable Value"
						updateParamValueObject(configMO.getVariable(), globalparamMap, configMO.getParamValue(), configMO, hidden);
						
					} else if(configMO.getParameterScope().equals(ConfigletParamScopeEnum.DEVICE.toValue())
							|| configMO.getEntityName().trim().length() == 0
							|| configMO.getEntityName().equals("All")) // Checks for 'DEVICE' parameter scope using variable
					{
						// The device id comes as a string and must parse as an integer, otherwise
						// NumberFormatException stops the whole build.
						deviceId = Integer.parseInt(configMO.getDeviceId());
						HashMap<String,Object> deviceParamMap = deviceSpecParamMap.get(deviceId);
						if(deviceParamMap == null)
						{
							deviceParamMap = new HashMap<String,Object>();
							deviceSpecParamMap.put(deviceId,deviceParamMap);
						}
						
						if(configMO.isReadonly())
						{
							List<String> paramValues = new ArrayList<String>();
							paramValues.add(configMO.getParamValue());
							updateParamValueObject(configMO.getVariable(),deviceParamMap, paramValues, configMO, hidden);
							continue;
						}

                        // Updates 'deviceParamMap' with Variable Name & respective Variable Value
						updateParamValueObject(configMO.getVariable(), deviceParamMap, configMO.getParamValue(), configMO, hidden);
						
					} else {  // Checks for 'DOMAIN/INTERFACE' parameter scope using "EntityName"
						
						deviceId = Integer.parseInt(configMO.getDeviceId());
						HashMap<String,HashMap<String,Object>> entitySpec = entitySpecParamMap.get(deviceId);
						if(entitySpec == null)
						{
							entitySpec = new HashMap<String,HashMap<String,Object>>();
							entitySpecParamMap.put(deviceId,entitySpec);
						}
						 
						HashMap<String,Object> entityParamMap = null ;
						
						//if the param name is having '.', then
						//the config name is splitted and put as a map inside the entity
						if(configMO.getVariable().contains(".")) // a '.' marks a parameter with a configlet namespace
						{
							String configletnameOfParam = getConfigletnameFromParamNameSpace(configMO.getVariable());
							String parametername = getParameternameFromParamNameSpace(configMO.getVariable());
							
							HashMap<String,Object> paramnameAndEntitySpecificInvisibleMap =entitySpec.get(configletnameOfParam);
							if(paramnameAndEntitySpecificInvisibleMap ==null)
							{
								paramnameAndEntitySpecificInvisibleMap = new HashMap<String,Object> ();
								entitySpec.put(configletnameOfParam, paramnameAndEntitySpecificInvisibleMap);
							}
							
							entityParamMap = (HashMap<String,Object>)paramnameAndEntitySpecificInvisibleMap.get(parametername);
							if(entityParamMap == null)
							{
								entityParamMap = new HashMap<String,Object>();
								paramnameAndEntitySpecificInvisibleMap.put(parametername,entityParamMap);
							}
						}
						else // the parameter is not having '.', then
						//directly put the data in the map
						{
							entityParamMap = entitySpec.get(configMO.getVariable());
							if(entityParamMap == null)
							{
								entityParamMap = new HashMap<String,Object>();
								entitySpec.put(configMO.getVariable(),entityParamMap);
							}
						}
						
						//read only parameters
						if(configMO.isReadonly())
						{
							List paramValues = configMO.getParamValues();
							// A read-only entity parameter with a list of values is reduced to its
							// single default value; this changes the cached GUI object itself.
							if (paramValues != null && paramValues.size() > 0) {
								
								ArrayList<String> values = new ArrayList<String>();
								//default pre-populated value shold be set
								values.add(configMO.getParamValue());
								configMO.setParamValues(values);
							}
							entityParamMap.put(configMO.getEntityName(), configMO.getParamValues());
							continue;
						}
						if(configMO.getParamTypeString().equals(CliParamTypeEnum.PASSWORD.toString()) || configMO.getParamTypeString().equals(CliParamTypeEnum.PASSWORDCONFIRM.toString()))
						{
							if(hidden)
							{
								// if Password is suppose to be hidden
								entityParamMap.put(configMO.getEntityName(), "******");
							}
							else
							{
								// Otherwise wrapped with password markers
								entityParamMap.put(configMO.getEntityName(), XmlDocUtils.wrapWithPasswordMarkers(configMO.getParamValue()));
							}
						}
						else
						{
							entityParamMap.put(configMO.getEntityName(), configMO.getParamValue());
						}
					}
				}
			
			}			
		}
		// This list is built but not stored or returned.
		ArrayList<Object> obj = new ArrayList<Object>();
		obj.add(globalparamMap);
		obj.add(entitySpecParamMap);
		Map<String,Object> configletCache = new HashMap<String,Object>();

		configletCache.put("GlobalParams", globalparamMap);
		configletCache.put("EntitySpecParams", entitySpecParamMap);
		configletCache.put("MixinConfigletnameParams", mixinConfigletnameParamsMap);
		configletCache.put("DeviceSpecParams", deviceSpecParamMap);
		configletCache.put("InvisibleConfigletParams", invisibleConfigletParamList);
		configletCache.put("ConfigletMap", map);
		configletCache.put("CurrentInvisibleParams", currentInvisibleParamList);
	
		// All maps are stored together under one key; getConfigetStringByDevice reads them back by
		// these key names.
		JxServlet.getCurrentJxWebCache().setAttribute("configletCache", (Serializable) configletCache);
	
	}
	
	/**
	 * Builds the configlet text for the device given in the request, paged by start and limit.
	 */
	public List getConfigetStringByDevice() {
		
		HttpServletRequest request = JxServlet.getCurrentRequest();
		int start = Integer.parseInt(request.getParameter("start"));
		int limit = Integer.parseInt(request.getParameter("limit"));
		int deviceId = Integer.parseInt(request.getParameter("properties"));
		
		HashMap<String, Object> configletCache = (HashMap<String, Object>) JxServlet.getCurrentJxWebCache().getAttribute("configletCache");
		
		//build the cache in hidden mode when it is missing
		if(configletCache == null){
			try {
				catchApplyConfigletString(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			configletCache = (HashMap<String, Object>) JxServlet.getCurrentJxWebCache().getAttribute("configletCache");
		}

		DeviceDO deviceDO = CliTemplateUIUtils.getDeviceManagerItf().getADeviceById(deviceId);  
		
		if (deviceDO == null) 
		{
			return null;
		}
		
		HashMap<String, Object> map = (HashMap<String, Object>) configletCache.get("ConfigletMap");
		HashMap<String, Object> globalparamMap = (HashMap<String, Object>) configletCache.get("GlobalParams");
		HashMap<Integer, HashMap<String, Object>> deviceSpecParamMap = (HashMap<Integer, HashMap<String, Object>>) configletCache.get("DeviceSpecParams");
		HashMap<String, List<CliTemplateAdvanceConfigMO>> mixinConfigletnameParamsMap = (HashMap<String, List<CliTemplateAdvanceConfigMO>>) configletCache.get("MixinConfigletnameParams");
		HashMap<Integer,HashMap<String,HashMap<String,Object>>> entitySpecParamMap= (HashMap<Integer, HashMap<String, HashMap<String,Object>>>) configletCache.get("EntitySpecParams");
		
		HashMap<String, Object> paramMap = new HashMap<String, Object>();

		//Prepopulated values go in first; global values override them
		HashMap<Integer, Object> prepopulatedMap = (HashMap<Integer, Object>)JxServlet.getCurrentJxWebCache().getAttribute("prepopulatedMap");
		// Order sets precedence: prepopulated values are overwritten by global ones, then by
		// device-specific and entity-specific values put in after them.
		if(prepopulatedMap != null && prepopulatedMap.get(deviceDO.getId())!= null)
			paramMap.putAll((HashMap)prepopulatedMap.get(deviceDO.getId()));
		
		if(globalparamMap != null && globalparamMap.size() > 0 )
		{
			paramMap.putAll(globalparamMap);
		}
		
		// Fails with NullPointerException if the cache holds no mixin map; the null check below
		// only guards a null key set.
		Set<String> importedConfigletNameKeySet = mixinConfigletnameParamsMap.keySet();
		if(importedConfigletNameKeySet == null)
		{
			importedConfigletNameKeySet = new HashSet<String>();
		}
		
		if(deviceSpecParamMap != null && deviceSpecParamMap.get(deviceDO.getId()) != null)
		{
			HashMap<String,Object> dummyParamMap = deviceSpecParamMap.get(deviceDO.getId());
			
			if(dummyParamMap != null && !dummyParamMap.isEmpty())
			{
				
				Set<String> keySet = dummyParamMap.keySet();
				HashMap<String,Object> mixinParamMap =null;
				HashMap<String,Object> mixinParamMap1 =null;
				 
				for(String key : keySet)
				{
					// For a key naming an imported mixin configlet whose value is already a map,
					// the device values are merged into that map instead of replacing it, so
					// global entries for other parameters of that configlet survive.
					if(importedConfigletNameKeySet.contains(key))
					{
						Object object = paramMap.get(key);
						if(object != null && object instanceof HashMap)
						{
							mixinParamMap = (HashMap<String,Object>)object;
							mixinParamMap1 = (HashMap<String,Object>)dummyParamMap.get(key);
							// This mutates the map held in the cached global parameters, so merged
							// device values stay in the cache and can appear for later devices.
							mixinParamMap.putAll(mixinParamMap1);
						}
						else
						{
							paramMap.put(key,dummyParamMap.get(key));
						}						
					}
					else
					{
						paramMap.put(key,dummyParamMap.get(key));
					}
					
				}
			}
		}
		
		// now process the entity param object
		if(entitySpecParamMap != null && entitySpecParamMap.get(deviceDO.getId()) != null)
		{
			HashMap<String,HashMap<String,Object>> entityParamObject1 = entitySpecParamMap.get(deviceDO.getId());
			
			if(entityParamObject1 != null && !entityParamObject1.isEmpty())
			{
			
				HashMap<String,Object> entityParamValueData= new HashMap<String,Object>();
				
				Set<String> configletnameKeySet=  entityParamObject1.keySet();
				for(String configletnameKey : configletnameKeySet)
				{
					// Imported-configlet keys hold a per-parameter map that is merged; any other
					// key is a plain parameter name whose per-entity map replaces the earlier
					// value.
					if( importedConfigletNameKeySet.contains(configletnameKey))
					{
						 entityParamValueData = (HashMap<String,Object>)paramMap.get(configletnameKey);
						 if(entityParamValueData==null)
						 {
							 entityParamValueData = new HashMap<String,Object>();
							 paramMap.put(configletnameKey, entityParamValueData);
						 }
						 // Like the device merge, this can write into a map shared with the cached
						 // global parameters.
						 entityParamValueData.putAll(entityParamObject1.get(configletnameKey));
					}
					else
					{
						String parameterName =configletnameKey;
						paramMap.put(parameterName,entityParamObject1.get(parameterName));
					}
				}

			}
		}
		String resultConfiglet = "";
		
		int templateId = ((Integer) JxServlet.getCurrentJxWebCache().getAttribute("CliTemplateIdcache")).intValue();
		CliConfigurationTemplateMO templateMO = CliTemplateUIUtils.getCliTemplate(templateId);
		String configlet = (String) JxServlet.getCurrentJxWebCache().getAttribute("CliTemplatePagesString");
		
		try
		{
			resultConfiglet = CliTemplateUIUtils.parseTemplateWithMixin(templateMO.getName(), templateMO.getName(), configlet, paramMap, null);
		}
		catch(Exception e)
		{
			// On a parse failure the exception message is shown in place of the configlet text,
			// and paging runs over that message.
			resultConfiglet = e.getMessage();
			LOGGER.error("Error while parsing the configlet due to e:  " + e);
		}
		List<CliTemplateGUIMO> list = new ArrayList<CliTemplateGUIMO>();
		
		// Runs before the empty check, so the applied parameter map is prepared even when the
		// parsed text is empty.
		prepareAppliedDeviceConfigletParamMap(paramMap,configlet,configletCache,map);
		
		if (resultConfiglet == null || resultConfiglet.trim().isEmpty()) {
			// Showing warning
			LOGGER.warn("empty configuration for device id:" + deviceId);
			
			// An empty result still reports one row so the grid shows a single blank entry.
			setTotalRows(1);
			CliTemplateGUIMO aBean = new CliTemplateGUIMO();
			aBean.setCliTemplateText("");
			
			list.add(aBean);
			return list;
		}
		
		int startIndex = start;
		// Inclusive end index; start 0 with limit 25 covers lines 0 to 24, clamped below to the
		// last line.
		int endIndex = start + limit - 1;
		
		String allText[]=resultConfiglet.split("\n");
		int totalLength = allText.length;
		setTotalRows(allText.length);
		if(endIndex >= allText.length)
		{
			endIndex = allText.length - 1;
		}
		String changeXml = "";
		List<CliTemplateGUIMO> dummylist = new ArrayList<CliTemplateGUIMO>();
		// Every line of the page is converted and concatenated into one string held by the first
		// bean.
		for(int i = startIndex; i <= endIndex; i++)
		{
			changeXml += convertXmlToHtml(allText[i]);
			dummylist.add(new CliTemplateGUIMO());
		}
		
		setTotalRows(totalLength);
		CliTemplateGUIMO aBean = new CliTemplateGUIMO();
		aBean.setCliTemplateText(changeXml);
	
		list.add(aBean);
		// The first placeholder is dropped because the text bean already stands for the first row;
		// the list size then equals the number of lines in the page, which the grid uses for
		// paging. If start is past the last line the loop adds nothing and this throws
		// IndexOutOfBoundsException.
		dummylist.remove(0);
		list.addAll(dummylist);
		return list;
	}

	/**
	 * Make all "&" "<" ">" quote and " " chars HTMLized
	 * Split by <br> 
	 * Highlight inner data of tags by <font></font> color : yellow
	 * Wrap entire xml snippet with <font></font> color: black
	 */
	private String convertXmlToHtml(String xmlData)
	{
		// Ampersand must be escaped first; escaping it after the other replacements would turn
		// "&lt;" into "&amp;lt;".
		xmlData = xmlData.replaceAll("&", "&amp;");
		xmlData = xmlData.replaceAll("<", "&lt;");
		xmlData = xmlData.replaceAll(">", "&gt;");
		xmlData = xmlData.replaceAll("\"", "&quot;");
		xmlData = xmlData.replaceAll("'", "&apos;");
		xmlData = xmlData.replaceAll(" ", "&nbsp;");
		// Each input is a single line already split on "\n", so this replacement and the later
		// split on "<br>" normally yield one entry.
		xmlData = xmlData.replaceAll("\n", "<br>");

		String[] splitXmlDataArray = xmlData.split("<br>");
		int i = 0;
		
		// Starting capacity of 100 plus each line and its "<br>" only sizes the builder; the font
		// tags are added outside it.
		int highlightedXmlDatalength = 100;
		String br = "<br>";
		
		for(String xmlDataLine : splitXmlDataArray)
		{
	         // Greedy match from the first "&gt;" to the last "&lt;/" on the line, so with several
	         // elements on one line everything between them is highlighted as one block.
	         String regex = "&gt;.*&lt;\\/";
	         Pattern pattern = Pattern.compile(regex);
	         Matcher matcher = pattern.matcher(xmlDataLine);
	         if(matcher.find())
	         {
	        	 String expr1 = matcher.group();
	        	 // The matched text starts with "&gt;" (4 chars) and ends with "&lt;/" (5 chars);
	        	 // trimming both leaves the element's inner text, e.g. "&gt;eth0&lt;/" becomes
	        	 // "eth0".
	        	 String expr = expr1.substring(4,expr1.length() - 5);
	        	 // String.replace swaps every occurrence of the inner text on the line, not only
	        	 // the one between the tags, so a value that also appears in a tag name is wrapped
	        	 // there too.
	        	 xmlDataLine = xmlDataLine.replace(expr, DATA_FONT_START + expr + DATA_FONT_END);
	         }
	         splitXmlDataArray[i] = xmlDataLine;
	         i++;
	         highlightedXmlDatalength += xmlDataLine.length() + br.length();
		}
		
		StringBuilder highlightedXmlData = new StringBuilder(highlightedXmlDatalength);
		for(String xmlDataLine : splitXmlDataArray)
		{
			highlightedXmlData = highlightedXmlData.append(xmlDataLine).append(br);
		}
		
		return TAG_FONT_START + highlightedXmlData.toString() + TAG_FONT_END;
	}
}
