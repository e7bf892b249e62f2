package net.jalnero.jmp.cems.shared.configManager.clitemplate.action;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.jalnero.common.client.nativejs.JxNativeJsAction;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.cems.configManager.clitemplate.CliParamTypeEnum;
import net.jalnero.jmp.cems.configManager.clitemplate.CliTemplateAdvanceConfigMO;
import net.jalnero.jmp.cems.configManager.clitemplate.CliTemplateParamGUIMO;
import net.jalnero.jmp.cems.configManager.clitemplate.ConfigletParamScopeEnum;
import net.jalnero.jmp.cems.configManager.clitemplate.CyclicDependancyException;
import net.jalnero.jmp.cems.shared.configManager.clitemplate.CliTemplateUIUtils;
import net.jalnero.jmp.cems.shared.utils.BaseXContext;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;

import org.apache.log4j.Logger;

/**
 * Base for actions that build the apply-configlet parameter UI. The helpers below take their
 * inputs from an argument map keyed by fixed names and write results back into the caller's maps
 * and the web cache.
 */
public abstract class ApplyCLIConfigletUIBaseBuilder  extends JxNativeJsAction implements Serializable {

private static final Logger LOGGER = Logger.getLogger(ApplyCLIConfigletUIBaseBuilder.class);

/**
 * Resolves the configlet's include and mixin references, then caches the page string, configlet
 * name and template ID. A cyclic reference is only logged. Any other failure stores its message
 * under the unknown-reference cache key, and a successful resolve clears that key. The three page
 * attributes are set in every case.
 */
protected void setConfigletIdAndPageInCache(String configletName, StringBuilder builder, int templateId) {
    String value = "";
    try {
        CliTemplateUIUtils.getAllAndIncludeAndMixinConfigletMap(configletName, configletName, true, builder.toString(),null);
        JxServlet.getCurrentJxWebCache().removeAttribute("apply_configlet_unknown_configlet_reference_cache");
    }
    catch (CyclicDependancyException e) {
        value = (e.getMessage() != null) ? e.getMessage() : "";
        // Only the part from the first '[' onward is logged. For a message such as "cycle: [a, b,
        // a]" that is "[a, b, a]". Without a '[' the whole message is logged.
        if(value.contains("["))
        value = value.substring(value.indexOf("["));
        LOGGER.error("There is a cyclic dependancy reference in the following configlet definition " + value);
    }
    catch (Exception e) {
        JxServlet.getCurrentJxWebCache().setAttribute("apply_configlet_unknown_configlet_reference_cache", e.getMessage());
        LOGGER.error(e.getMessage());
    }
    JxServlet.getCurrentJxWebCache().setAttribute("CliTemplatePagesString",builder.toString());
    JxServlet.getCurrentJxWebCache().setAttribute("SelectedConfigletName", configletName);
    JxServlet.getCurrentJxWebCache().setAttribute("CliTemplateIdcache",templateId);
}

 /**
  * The three invisible-parameter maps are cached by reference, so later changes to them are
  * visible through the cache.
  */
 protected void setInvisibleListInCache(HashMap<String, Object> globalinvisibleList, HashMap<Integer, HashMap<String, Object>> deviceSpecInvisibleList,
			                               HashMap<Integer,HashMap<String, HashMap<String, Object>>> entitySpecInvisibleList) {
	 
	JxServlet.getCurrentJxWebCache().setAttribute("apply_configlet_invisible_global_param_map", globalinvisibleList);
	JxServlet.getCurrentJxWebCache().setAttribute("apply_configlet_invisible_device_specific_param_map", deviceSpecInvisibleList);
	JxServlet.getCurrentJxWebCache().setAttribute("apply_configlet_invisible_entity_specific_param_map", entitySpecInvisibleList);
 }
 
 
     /**
      * Builds one GUI parameter object per selected entity for a parameter of entity scope. It
      * mutates deviceEnitySpecMap, entitySpecModifiedMap, entitySpecificDeviceInvisibleMap and
      * templateParams from argumentMap. CONTEXT is consumed context by context, so the order of
      * selectedEntities matters.
      */
     @SuppressWarnings("unchecked")
	protected void updateEntitySpecifiedMap(List<String> selectedEntities,CliTemplateAdvanceConfigMO param, HashMap<String, Object> argumentMap) throws Exception {
    	    //LOADING INPUT PARAMETERS FROM THE MAP
    	    DeviceDO deviceDO =  (DeviceDO)argumentMap.get("deviceDO");
    	    BaseXContext deviceContext = (BaseXContext)argumentMap.get("deviceContext");
		 	HashMap<String, Object> tempParamValueMap = (HashMap<String, Object>)argumentMap.get("tempParamValueMap");
		 	Map<String, ArrayList<String>> map = (Map<String, ArrayList<String>>)argumentMap.get("map");
		 	ArrayList<CliTemplateParamGUIMO> templateParams =  (ArrayList<CliTemplateParamGUIMO>)argumentMap.get("templateParams");
		 	HashMap<String, HashMap<String, Object>> deviceEnitySpecMap = (HashMap<String, HashMap<String, Object>>)argumentMap.get("deviceEnitySpecMap");
		 	HashMap<String, ArrayList<String>> entitySpecModifiedMap = (HashMap<String, ArrayList<String>>)argumentMap.get("entitySpecModifiedMap");
		 	ArrayList<String> lastModifiedTemparamsOrginal = (ArrayList<String>)argumentMap.get("lastModifiedTemparams");
		 	ArrayList<String> lastModifiedTemparams = null;
            Set<String> importedConfigletNameKeySet =  (Set<String>)argumentMap.get("importedConfigletNameKeySet");
            HashMap<String, HashMap<String, Object>> entitySpecificDeviceInvisibleMap = (HashMap<String, HashMap<String, Object>>)argumentMap.get("entitySpecificDeviceInvisibleMap");
		 	int len = (Integer)argumentMap.get("len");
		 	//LOADING INPUT PARAMETERS FROM THE MAP
		 	Object INTERFACE = tempParamValueMap.get("INTERFACE");
		 	tempParamValueMap.get("UNIT");
		 	Object CONTEXT = tempParamValueMap.get("CONTEXT");
		 	String contextString = null;
		 	ArrayList<String> contextList = new ArrayList<String>();
			if(CONTEXT != null){
				//CONTEXT VALUE IS NOT NULL.. GET THE CONTEXT VALUE AS AN ARRAYLIST AND ASSIGN IT TO CONTEXTLIST VARIABLE
				contextString = (String)CONTEXT;
				// CONTEXT holds one or more context XPaths separated by '|'.
				contextList = getContextList(contextString);
			}
			
		 	/*
             * For each selected entity:
             * 1. Resolve the entity context xpath and the entity name from the context list.
             * 2. Process the configured value xpath and the selection values xpath of the parameter,
             *    unless none of its dependent parameters has been modified.
             * 3. Build the GUI object for the device and entity.
             */
            for(String entity : selectedEntities){//STARTING THE 'ENTITY' FOR LOOP
            	// A fresh copy is made per entity because the entity's own modified parameters are
            	// appended to it below. Appending to the shared original list would leak one
            	// entity's modifications into the next entity's dependency check.
            	lastModifiedTemparams = new ArrayList<String>();
            	if(lastModifiedTemparamsOrginal != null && lastModifiedTemparamsOrginal.size()> 0){
                    lastModifiedTemparams.addAll(lastModifiedTemparamsOrginal);
                }
                String interfaceEntity = "";
                String unitEntity = "";
                String entityXpath = "";
                String entityName = "";
				// IF INTERFACE VALUE IS NOT NULL AND IS AN INSTANCE OF ARRAYLIST CHECK TO WHICH ENTITY (LOGICAL INTERFACE OR UNIT 
				//                                                         NEEDS TO ASSIGNED
              if(INTERFACE != null && INTERFACE instanceof ArrayList){//STARTING THE 'INTERFACE.CONTEXT != NULL' IF
              	ArrayList<String> interfaces = (ArrayList<String>)INTERFACE;
              	if(interfaces.contains(entity)){//STARTING 'INTERFACES.CONTEXT.ENTITY != NULL' IF
              		//INTERFACE ENTITY FOUND.. NOW FIND IF THE CONTEXT FOR THIS INTERFACE IS PRESENT OR NOT. 
              		//IF THE CONTEXT IS PRESENT ASSIGN THE CONTEXT TO ENTITY XPATH.
              		interfaceEntity = entity;
              		String processedContext = "";
              		for(String context : contextList){
              			// The interface context is the one whose trimmed text ends with the name
              			// predicate, for example ...interface[name="ge-0/0/0"] for entity
              			// ge-0/0/0. A unit context for the same interface does not end this way
              			// and is not taken.
              			if(context.trim().endsWith("[name=\""+interfaceEntity+"\"]")){
              				entityXpath = context;
              				processedContext = context;
              				break;
              			}
              		}
              		//CHECK WHETHER THE CONTEXT LIST CONTAINS THE CONTEXT, IF ENTITY XPATH IS GOT THEN REMOVE THE ENTITYXPATH FROM THE CONTEXT LIST
              		//SO THAT WE DON'T HAVE DUPLICATE VALUES TO PROCESS.
              		if(contextList.contains(processedContext)){
              					contextList.remove(processedContext);
              		}
              	}//CLOSING 'INTERFACES.CONTEXT.ENTITY != NULL' IF
              	else{//STARTING 'ELSE' OF IF 'INTERFACES.CONTEXT.ENTITY != NULL' 
            		 // ENTITY MIGHT BE A UNIT VALUE...SO CHECK FOR THE 'ENTITY' TO START WITH ANY OF THE INTERFACE.
            		 for(String interfaceName : interfaces){
            			 // The trailing dot keeps interface ge-0/0/1 from matching entity
            			 // ge-0/0/10.5. For entity ge-0/0/1.5 and interface ge-0/0/1, unitEntity
            			 // becomes "5".
            			 if(entity.startsWith(interfaceName+".")){
            				 interfaceEntity = interfaceName;
            				 unitEntity = entity.substring((interfaceName+".").length());
            				 String processedContext = "";
            				 for(String context : contextList){
            		              	// The first test is implied by the second; the match needs
            		              	// both the interface predicate and the unit predicate directly
            		              	// under it.
            		              	if(context.contains("[name=\""+interfaceEntity+"\"]") && context.contains("[name=\""+interfaceEntity+"\"]/unit[name=\""+unitEntity+"\"]")){
            		              		entityXpath = context;
            		              		processedContext = context;
            		              		break;
            		              	}
            		      }
            					//CHECK WHETHER THE CONTEXT LIST CONTAINS THE CONTEXT, IF ENTITY XPATH IS GOT THEN REMOVE THE ENTITYXPATH FROM THE CONTEXT LIST
            					//SO THAT WE DON'T HAVE DUPLICATE VALUES TO PROCESS.
            		      if(contextList.contains(processedContext)){
            			    		   contextList.remove(processedContext);
            		      		}
            		    	 // Only the first interface that is a dotted prefix of the entity is
            		    	 // used. If no interface matches, entityXpath stays "" and the entity
            		    	 // name resolves to "".
            		    	 break;
            			 	}
            		 	}	
            	   }//CLOSING 'ELSE' OF IF 'INTERFACES.CONTEXT.ENTITY != NULL'
				 //GET THE ENTITY FROM THE CONTEXT AND ASSIGN IT TO ENTITY NAME VARIABLE.
              	entityName = getSelectedEntityName(entityXpath.trim());
              }//CLOSING THE 'INTERFACE.CONTEXT != NULL' IF  	
				else{
					 //TAKE THE FIRST CONTEXT FROM THE CONTEXTLIST, IF THERE IS ONE, AND ASSIGN ITS ENTITY NAME TO THE ENTITY NAME VARIABLE.
                	    String processedContext = "";
						// Without interface values, contexts are handed out in order: each entity
						// consumes the first remaining context. The n-th selected entity therefore
						// gets the n-th context, and once the list is exhausted the entity name
						// stays "".
						for (String context : contextList) {
							entityName = getSelectedEntityName(context.trim());
							processedContext = context;
							break;
						}
						// CHECK WHETHER THE CONTEXT LIST CONTAINS THE CONTEXT, IF IT WAS PROCESSED THEN REMOVE IT FROM THE CONTEXT LIST
						// SO THAT WE DON'T HAVE DUPLICATE VALUES TO PROCESS.
						if (contextList.contains(processedContext)) {
							contextList.remove(processedContext);
						}
					 }
				
				 //STARTING THE REPLICATE OF TEMP ENTITY SPECIFIC MAP FOR EACH ENTITY CALL.
                 HashMap<String, Object> tempEnitySpecMap = new HashMap<String, Object>();
                 tempEnitySpecMap.putAll(tempParamValueMap);
                 tempEnitySpecMap.put("INTERFACE-ENTITY", interfaceEntity);
                 tempEnitySpecMap.put("UNIT-ENTITY", unitEntity);
                 tempEnitySpecMap.put("ENTITY-XPATH", entityXpath);
                 tempEnitySpecMap.put("ENTITY-NAME", entityName);
                 // Copying tempParamValueMap again after the four entity keys means a value
                 // already stored there under INTERFACE-ENTITY, UNIT-ENTITY, ENTITY-XPATH or
                 // ENTITY-NAME replaces the one just computed for this entity. Only the entity's
                 // own stored values, merged next, can override it.
                 tempEnitySpecMap.putAll(tempParamValueMap);
                 
                 
                 // SET ENTITY SPECIFIC SPECIFIED MAP
                 // CREATE NEW MAP FOR ENTITY SPECIFIC PARAMETERS. METHOD CALLS TO CALCULATE SELECTION VALUES AND CONFIGURED VALUES WILL PASS THIS MAP
                 HashMap<String, Object> entitySpecMap = deviceEnitySpecMap.get(entity);
                 if(entitySpecMap==null){//STARTING IF ENTITYSPECMAP == NULL
                    entitySpecMap = new HashMap<String, Object>();
                    deviceEnitySpecMap.put(entity, entitySpecMap);
                 }//CLOSING IF ENTITYSPECMAP == NULL
                 // Entity-specific values are merged last, so a parameter value already computed
                 // for this entity takes precedence over the device-level value of the same name.
                 tempEnitySpecMap.putAll(entitySpecMap);
                                  
                 //ENTITY SPECIFIC LIST OF LAST MODIFIED PARAMETERS
                 //CREATE NEW LIST FOR ENTITY SPECIFIC LAST MODIFIED PARAMETERS IF NONE EXISTS FOR THE ENTITY.
                 
                 ArrayList<String> entiySpecModifiedParams = entitySpecModifiedMap.get(entity);
                 if(entiySpecModifiedParams==null){//STARTING IF ENTIYSPECMODIFIEDPARAMS == NULL
                    entiySpecModifiedParams = new ArrayList<String>();
                    entitySpecModifiedMap.put(entity, entiySpecModifiedParams);
                 }//CLOSING IF ENTIYSPECMODIFIEDPARAMS == NULL
                 lastModifiedTemparams.addAll(entiySpecModifiedParams);
                 
                 /*
                  * Look up or create the invisible map of this parameter for the device; the values of an
                  * invisible parameter are stored in it per entity.
                  */
                 HashMap<String, Object> entitySpecificInvisibleMap = null;
                 
                 // A dotted variable is namespaced as configlet.parameter, so the invisible map is
                 // nested two levels: configlet, then parameter, then entity. A plain variable is
                 // keyed directly by its own name.
                 if(param.getVariable().contains(".")){
                	 String configletnameOfParam =  getConfigletnameFromParamNameSpace(param.getVariable());
                	 String parametername = getParameternameFromParamNameSpace(param.getVariable());
                	 HashMap<String, Object> paramnameAndEntitySpecificInvisibleMap =  entitySpecificDeviceInvisibleMap.get(configletnameOfParam);
                	 
                	 if(paramnameAndEntitySpecificInvisibleMap == null){
                		 paramnameAndEntitySpecificInvisibleMap = new HashMap<String, Object>();
                		 entitySpecificDeviceInvisibleMap.put(configletnameOfParam, paramnameAndEntitySpecificInvisibleMap);
                   	 }
                	 
                	 entitySpecificInvisibleMap = (HashMap<String, Object>)paramnameAndEntitySpecificInvisibleMap.get(parametername);
                	 
                	 if(entitySpecificInvisibleMap == null){
                		 entitySpecificInvisibleMap = new HashMap<String, Object>();
                		 paramnameAndEntitySpecificInvisibleMap.put(parametername, entitySpecificInvisibleMap); 
                	 }
                 }
                 else  {
                	 entitySpecificInvisibleMap =  entitySpecificDeviceInvisibleMap.get(param.getVariable());
                	 if(entitySpecificInvisibleMap == null){
                		 entitySpecificInvisibleMap = new HashMap<String, Object>();
                		 entitySpecificDeviceInvisibleMap.put(param.getVariable(), entitySpecificInvisibleMap);  
                	 }
                 }
                 
                 //CALCULATE MIXIN PARAMS FOR SELECTION VALUES XPATH AND CONFIGURED VALUES XPATH
                 
      	            List<String> dependentParams =  CliTemplateUIUtils.getMixinParams(param.getConfiguredValueXpath()+param.getSelectionValuesXpath(), importedConfigletNameKeySet);
      	            // When len is 0 every parameter is processed unconditionally. Otherwise the
      	            // XPaths are evaluated only if one of the mixin parameters they reference
      	            // appears in the combined device and entity modified list. A parameter with no
      	            // dependents is then skipped, and no GUI object is built for this entity.
      	            if(len == 0 || CliTemplateUIUtils.contains(dependentParams, lastModifiedTemparams)){
      	           	//PROCESS THE CONFIGURED VALUE XPATH FOR THE CONFIGLET PARAMETER.
      	           String configuredValuexpath = param.getConfiguredValueXpath();
               	 if(configuredValuexpath!= null && !configuredValuexpath.trim().isEmpty() ){
                	 CliTemplateUIUtils.processXpathAndUpdateMap(configuredValuexpath, deviceDO.getId(), deviceContext, tempEnitySpecMap,map);
                 	}
               	 
               	//PROCESS THE SELECTION VALUES XPATH FOR THE CONFIGLET PARAMETER.
       	        	String selectionValueXpath =param.getSelectionValuesXpath();
       	        if(selectionValueXpath!= null && !selectionValueXpath.trim().isEmpty()){
       	        	CliTemplateUIUtils.processXpathAndUpdateMap(selectionValueXpath,  deviceDO.getId(), deviceContext, tempEnitySpecMap, map);
       	                        } 
               	 Object valueObj = null;
                 CliTemplateParamGUIMO paramMO = getParamGUIMO(param, map, tempEnitySpecMap);
                 boolean invisible = false;
                 // The ID is deviceId:entity:paramId, so the same parameter gets a distinct ID on
                 // each device and entity.
                 paramMO.setParamId(deviceDO.getId()+":"+entity+":"+param.getId());
                 paramMO.setDevice(deviceDO.getDeviceName());
                 paramMO.setAttributeColumn0(deviceDO.getAttributeColumn0());
                 paramMO.setDeviceId(deviceDO.getId()+"");
                 paramMO.setDeviceIp(deviceDO.getIpAddress());
                 paramMO.setEntityName(entity);
                 // An empty or blank entity means the device has no entity; it is shown as "All"
                 // but is still stored under the blank key.
                 if(entity.trim().length() == 0){//START IF ENTITY LENGTH = 0 I.E THE DEVICE DOES NOT CONTAINS ANY ENTITY.
                     paramMO.setEntityName("All");
                    }//CLOSE IF ENTITY LENGTH = 0
                 paramMO.setParameterScope(param.getConfigletParamScope().toValue());
                 // Read-only values are stored as a one-element list and invisible values as the
                 // full value list. Other values are stored as the single value. Invisible
                 // parameters are never added to templateParams, so they are not displayed.
                 if(param.getParamType().equals(CliParamTypeEnum.READONLY)){//STARTING IF PARAM_TYPE = READONLY
                    paramMO.setReadonly(true);
                    templateParams.add(paramMO);
                    ArrayList<String> valueList = new ArrayList<String>();
                    valueList.add(paramMO.getParamValue());
                    valueObj = valueList;
                          
                }//CLOSING IF PARAM TYPE= READONLY
                 else if(param.getParamType().equals(CliParamTypeEnum.INVISIBLE)){//STARTING ELSE IF PARAM TYPE = INVISIBLE
                              invisible = true;
                              valueObj= paramMO.getParamValues();
                }//CLOSING ELSE IF PARAM TYPE = INVISIBLE
                else {//STARTING ELSE 
                         templateParams.add(paramMO);
                         valueObj = paramMO.getParamValue();
                }//CLOSING ELSE 
                
                // The value is written into the entity's persistent map rather than the temporary
                // one, so later parameters for this entity see it when they are merged in at the
                // top of the next call.
                updateParamValueObject(paramMO.getVariable(), entitySpecMap, valueObj, paramMO,false);
                // FINALLY UPDATE THE MODIFIED LIST WITH THE PARAMETER NAME
                entiySpecModifiedParams.add(paramMO.getVariable());
                if(invisible)
                	entitySpecificInvisibleMap.put(entity, paramMO.getParamValues());
      }
      	  }//CLOSING THE 'ENTITY' FOR LOOP
}

/**
 * Takes the value of the last '=' in a context ending in ']'. For interface[name="ge-0/0/0"] it
 * returns ge-0/0/0, and for unit[name=5] it returns 5. A context not ending in ']', including "",
 * gives "".
 */
protected String getSelectedEntityName(String context) {
    String entityName = "";
    if (context.endsWith("]")) {
           String valueOfKey = context.substring(context.lastIndexOf("="));
           if (valueOfKey.contains("\"")) {
                 entityName = valueOfKey.substring(valueOfKey.indexOf("\"") + 1,
                           valueOfKey.lastIndexOf("\""));
           } else {
                 entityName = valueOfKey.substring(1, valueOfKey.indexOf("]"));
           }
    }
   return entityName;
}

/**
 * Splits on '|' with no trimming. For example, "a|b" gives [a, b], and null gives an empty list.
 * String.split drops trailing empty pieces, so "a|" gives [a].
 */
protected ArrayList<String> getContextList(String contextString) {
	ArrayList<String> contextList = new ArrayList<>();
	if (contextString != null) {
		if (contextString.contains("|")) {
			String[] contextArray = contextString.split("\\|");
			for (String context : contextArray)
				contextList.add(context);
		} else {
			contextList.add(contextString);
		}
	}
	return contextList;
}

/**
 * Returns everything before the last dot; "c1.sub.p" gives "c1.sub". An undotted name is returned
 * unchanged.
 */
protected String getConfigletnameFromParamNameSpace(String paramnameWithItsnamespace) {
    String configletName = "";
    if (paramnameWithItsnamespace.contains(".")) {
           configletName = paramnameWithItsnamespace.substring(0,
                        paramnameWithItsnamespace.lastIndexOf("."));
    }
    else{
          String parameterName = paramnameWithItsnamespace;
          return parameterName;
      }
    return configletName;
}

/**
 * Returns everything after the last dot; "c1.p" gives "p". An undotted name is returned unchanged.
 */
protected String getParameternameFromParamNameSpace(String paramnameWithItsnamespace){
     String parameterName = "";
        if (paramnameWithItsnamespace.contains(".")) {
                parameterName = paramnameWithItsnamespace.substring(paramnameWithItsnamespace.lastIndexOf(".") + 1);
        }
        else{
                      parameterName = paramnameWithItsnamespace;
                     return parameterName;
        }
        return parameterName;  
}

/**
 * This is true only for group execution in which every parameter has GLOBAL scope. An empty list
 * under group execution also gives true, and single-device execution always gives false.
 */
protected boolean doesConfigletHasOnlyGlobalParameters(List<CliTemplateAdvanceConfigMO> totalParamMOList, boolean isGroupExec) {
	boolean onlyGlobalParameters = true;
    if(isGroupExec){
               for (CliTemplateAdvanceConfigMO param : totalParamMOList) {
                      if(param.getConfigletParamScope().equals(ConfigletParamScopeEnum.GLOBAL)){
                          continue;
                    }
                      else{
                            onlyGlobalParameters = false;
                           break;
                    }
              }
    }
    else{
                 onlyGlobalParameters = false;
    }
   return onlyGlobalParameters;
}

/**
 * This is true if any parameter has a non-blank configured-value or selection-values XPath. A null
 * or empty list gives false.
 */
protected boolean doesXPATHProcessingrequired(List<CliTemplateAdvanceConfigMO> totalParamMOList){
      boolean findDependants = false;
      if((totalParamMOList != null) && (!totalParamMOList.isEmpty())){
          for (CliTemplateAdvanceConfigMO param : totalParamMOList) {
               if((param.getConfiguredValueXpath() != null && !param.getConfiguredValueXpath().trim().isEmpty()) || (param.getSelectionValuesXpath() != null && !param.getSelectionValuesXpath().trim().isEmpty())){
                                findDependants = true;
                                break; 
                 }
            }
        }
        return findDependants;
 }

/**
 * Builds the GUI object for a parameter of global or device scope on one device. The XPaths are
 * evaluated against this device even for a global parameter. The result goes to the global maps
 * when the scope is GLOBAL, and to the device maps otherwise.
 */
@SuppressWarnings("unchecked")
protected void updateGlobalAndDeviceSpecifiedMaps(CliTemplateAdvanceConfigMO param, HashMap<String, Object> argumentMap, boolean isGroupExec)  throws Exception {
	      //LOADING INPUT PARAMETERS FROM THE MAP
		 DeviceDO deviceDO =  (DeviceDO)argumentMap.get("deviceDO");
	     BaseXContext deviceContext =  (BaseXContext)argumentMap.get("deviceContext");
	     HashMap<String, Object> tempParamValueMap = (HashMap<String, Object>)argumentMap.get("tempParamValueMap");
		 Map<String, ArrayList<String>> map = (Map<String, ArrayList<String>>)argumentMap.get("map");
		 ArrayList<CliTemplateParamGUIMO> templateParams = (ArrayList<CliTemplateParamGUIMO>)argumentMap.get("templateParams"); 
	     HashMap<String, Object> globalProcessingMap = (HashMap<String, Object>)argumentMap.get("globalProcessingMap");
	     ArrayList<String> globalModifiedList = (ArrayList<String>)argumentMap.get("globalModifiedList");
	     HashMap<String, Object> globalinvisibleList =  (HashMap<String, Object>)argumentMap.get("globalinvisibleList");
	     HashMap<String, Object> deviceMap =  (HashMap<String, Object>)argumentMap.get("deviceMap");
	     ArrayList<String> deviceModified =  (ArrayList<String>)argumentMap.get("deviceModified");
	     HashMap<String, Object> deviceInvisibleMap = (HashMap<String, Object>)argumentMap.get("deviceInvisibleMap");
	     
         //PROCESS THE CONFIGURED VALUE XPATH FOR THE CONFIGLET PARAMETER.
         String configuredValuexpath = param.getConfiguredValueXpath();
         if(configuredValuexpath!= null && !configuredValuexpath.trim().isEmpty() ){
               CliTemplateUIUtils.processXpathAndUpdateMap(configuredValuexpath, deviceDO.getId(), deviceContext, tempParamValueMap, map);
                 }
           
           //PROCESS THE SELECTION VALUES XPATH FOR THE CONFIGLET PARAMETER.
         String selectionValueXpath =param.getSelectionValuesXpath();
         if(selectionValueXpath!= null && !selectionValueXpath.trim().isEmpty()){
             CliTemplateUIUtils.processXpathAndUpdateMap(selectionValueXpath,  deviceDO.getId(), deviceContext, tempParamValueMap, map);
                       } 
         Object valueObj = null;
         CliTemplateParamGUIMO paramMO = getParamGUIMO(param, map, tempParamValueMap);
         paramMO.setDevice(deviceDO.getDeviceName());
         paramMO.setAttributeColumn0(deviceDO.getAttributeColumn0());
         paramMO.setDeviceId(deviceDO.getId()+"");
         paramMO.setDeviceIp(deviceDO.getIpAddress());
         paramMO.setParameterScope(param.getConfigletParamScope().toValue());
         boolean invisible = false;
        if(param.getParamType().equals(CliParamTypeEnum.READONLY)){
            paramMO.setReadonly(true);
            templateParams.add(paramMO);
            ArrayList<String> valueList = new ArrayList<String>();
            valueList.add(paramMO.getParamValue());
            valueObj = valueList;
                
        }
        else if(param.getParamType().equals(CliParamTypeEnum.INVISIBLE)){
                     invisible = true; 
                     valueObj = paramMO.getParamValues();
        }
        else {
            templateParams.add(paramMO);
            valueObj = paramMO.getParamValue();
               }
               
       // Under group execution a global parameter is shown once for all devices, so device fields
       // are set to "All" and its ID is the bare parameter ID. The parameter ID is then the same
       // on every device.
       if((param.getConfigletParamScope() != null) && param.getConfigletParamScope().toValue().equals(ConfigletParamScopeEnum.GLOBAL.toValue())){
            if(isGroupExec){
                   paramMO.setDeviceIp("All");
                   paramMO.setDevice("All");
                   paramMO.setAttributeColumn0(null); //Set it has null if it is working at the group level
            } else{
                   paramMO.setDevice(deviceDO.getDeviceName());
                   paramMO.setAttributeColumn0(deviceDO.getAttributeColumn0()); //Set it to actual value
            }
            paramMO.setEntityName("All");
            paramMO.setParamId(param.getId() + "");
            updateGlobalOrDeviceProcessedParamValueObjectMap(paramMO.getVariable(), globalProcessingMap, valueObj, globalModifiedList, globalinvisibleList, invisible,paramMO);
           }
       else{
             // The device prefix keeps the ID of a device-scoped parameter unique across devices.
             paramMO.setParamId(deviceDO.getId() + ":" + param.getId());
             paramMO.setEntityName("All");
             updateGlobalOrDeviceProcessedParamValueObjectMap(paramMO.getVariable(), deviceMap, valueObj, deviceModified, deviceInvisibleMap,invisible,paramMO);
        }
               
      // finally update the  map with the parameter value
    	  updateParamValueObject(paramMO.getVariable(), tempParamValueMap, valueObj, paramMO,false);
 }


/**
 * Builds the GUI object for a global parameter without evaluating any XPath. The value comes from
 * tempGlobalParamValueMap and map as they stand. Device fields are always "All", and only the
 * device ID of the current device is kept.
 */
@SuppressWarnings("unchecked")
protected void updateGlobalParametersMaps(CliTemplateAdvanceConfigMO param,HashMap<String, Object> argumentMap , boolean isGroupExec, boolean baseXEnabled) throws Exception {
	  //LOADING INPUT PARAMETERS FROM THE MAP
	 DeviceDO deviceDO =  (DeviceDO)argumentMap.get("deviceDO");
	 HashMap<String, Object> tempGlobalParamValueMap = (HashMap<String, Object>)argumentMap.get("tempGlobalParamValueMap");
     Map<String, ArrayList<String>> map = (Map<String, ArrayList<String>>)argumentMap.get("map");
     ArrayList<CliTemplateParamGUIMO> templateParams = (ArrayList<CliTemplateParamGUIMO>)argumentMap.get("templateParams"); 
     HashMap<String, Object> globalProcessingMap = (HashMap<String, Object>)argumentMap.get("globalProcessingMap");
     ArrayList<String> globalModifiedList = (ArrayList<String>)argumentMap.get("globalModifiedList");
     HashMap<String, Object> globalinvisibleList =  (HashMap<String, Object>)argumentMap.get("globalinvisibleList");
      
      Object valueObj = null;
      CliTemplateParamGUIMO paramMO = getParamGUIMO(param, map, tempGlobalParamValueMap);
      paramMO.setParameterScope(param.getConfigletParamScope().toValue());
      boolean invisible = false;
      if(param.getParamType().equals(CliParamTypeEnum.READONLY)){
          paramMO.setReadonly(true);
          templateParams.add(paramMO);
          ArrayList<String> valueList = new ArrayList<String>();
          valueList.add(paramMO.getParamValue());
          valueObj = valueList;
              
      }
      else if(param.getParamType().equals(CliParamTypeEnum.INVISIBLE)){
                   invisible = true; 
                   valueObj = paramMO.getParamValues();
      }
      else {
          templateParams.add(paramMO);
          valueObj = paramMO.getParamValue();
        }

      paramMO.setDevice("All");
      paramMO.setDeviceIp("All");
      paramMO.setEntityName("All");
      paramMO.setParamId(param.getId() + "");
      paramMO.setDeviceId(deviceDO.getId() + "");
 
      updateGlobalOrDeviceProcessedParamValueObjectMap(paramMO.getVariable(), globalProcessingMap, valueObj, globalModifiedList, globalinvisibleList, invisible,paramMO);
 	  updateParamValueObject(paramMO.getVariable(), tempGlobalParamValueMap, valueObj,paramMO, false);
      
}

}
