package net.jalnero.jmp.cems.shared.configManager.clitemplate.action;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import net.jalnero.common.client.nativejs.JxNativeJsAction;
import net.jalnero.common.client.nativejson.JSONArray;
import net.jalnero.common.client.nativejson.JSONException;
import net.jalnero.common.client.nativejson.JSONObject;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cems.configManager.clitemplate.AppliedParamsDetailsMO;
import net.jalnero.jmp.cems.configManager.clitemplate.ApplyCLIConfigletJobResultMO;
import net.jalnero.jmp.cems.configManager.clitemplate.CliConfigurationTemplateMO;
import net.jalnero.jmp.cems.configManager.clitemplate.CliTemplateAdvanceConfigMO;
import net.jalnero.jmp.cems.configManager.clitemplate.CliTemplateGUIMgmtMO;
import net.jalnero.jmp.cems.configManager.clitemplate.CliTemplateParamGUIMO;
import net.jalnero.jmp.cems.configManager.clitemplate.ejb.CliTemplateSchedulerMgr;
import net.jalnero.jmp.cems.configManager.clitemplate.ejb.CliTemplaterManager;
import net.jalnero.jmp.cems.shared.configManager.clitemplate.CliTemplateUIUtils;
import net.jalnero.jmp.cmp.deviceManager.CCStateEnum;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.paradigm.ParadigmManager;
import net.jalnero.jmp.cmp.systemService.security.AuditlogRecorder;
import net.jalnero.jmp.cmp.systemService.security.AuditlogTO;
import net.jalnero.jmp.cmp.systemService.security.JmpPrincipal;
import net.jalnero.jmp.cmp.systemService.security.ModifiedObjectTO;
import net.jalnero.jmp.cmp.systemService.utilities.ApplicationSettingUtils;

import org.apache.log4j.Logger;

public abstract class ApplyCLIConfigletUIBaseBuilder extends JxNativeJsAction implements Serializable {
    private static final Logger LOGGER = Logger.getLogger(ApplyCLIConfigletUIBaseBuilder.class);
    
    public String getConfigletExecutionTypeJson() {
        Integer configletId = (Integer) JxServlet.getCurrentJxWebCache().getAttribute("CliTemplateIdcache");
        if (configletId != null) {
            CliConfigurationTemplateMO configletMO = CliTemplateUIUtils.getCliTemplate(configletId);
            if (configletMO != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("id", configletMO.getId());
                    jsonObject.put("name", configletMO.getName());
                    jsonObject.put("execution-type", configletMO.getCliExecType().toString());
                    
                    // Any failure while loading or checking the parameters reports false, so the
                    // client treats the configlet as having non-global parameters rather than
                    // losing the whole response.
                    boolean paramStatus = true;
                    try {
                        List<CliTemplateAdvanceConfigMO> configMOs = getAllParametersForConfiglet(configletMO.getId());
                        paramStatus = doesConfigletHasOnlyGlobalParameters(configMOs, configletMO.isGroupExec());
                    } catch (Exception e) {
                        paramStatus = false;
                    }
                    jsonObject.put("only-global-parameters", paramStatus);
                    
                }
                catch (JSONException e) {
                    LOGGER.error("Exception while constructing JSON Object", e);
                }

                // A JSONException is only logged, so the returned object may hold only the keys
                // put before the failure.
                return jsonObject.toString();
            }
        }
        // Null is returned when no configlet id is cached for this session or the id no longer
        // resolves to a configlet.
        return null;
    }

    /**
     * Returns the text after the first occurrence of index, or value unchanged when either
     * argument is null or blank or index does not occur. Only one character is skipped, so a
     * multi-character index leaves its tail in the result: "a.b.c" with "." gives "b.c", but
     * "key::val" with "::" gives ":val".
     */
    private static String getSubString(String value, String index) {
        if (value != null && !value.trim().equals("") && index != null && !index.trim().equals("")) {
            if (value.contains(index) && (value.indexOf(index) < value.length())) {
                return value.substring(value.indexOf(index) + 1, value.length());
            } else {
                return value;
            }
        } else {
            return value;
        }
    }

    @Override
    protected String getEntryFunc() {
        return "applyCliTemplateEntry";
    }

    /**
     * Maps each nested configlet name to its page, skipping the configlet itself. A name whose
     * page lookup throws is logged and left out, so totalParamList may hold fewer entries than
     * nestMap.
     */
    public void setTotalParamMap(HashMap<String, List<String>> nestMap, String configletName, HashMap<String, String> totalParamList) {
        if (nestMap != null) {
            for (String str : nestMap.keySet()) {
                try {
                    if (!(str.equals(configletName))) {
                        String page = CliTemplateUIUtils.getConfigletPageByName(str, null);
                        totalParamList.put(str, page);
                    }
                } catch (Exception e) {

                    LOGGER.error("There is a cyclic dependency / unknown configlet reference with the following configlet." + str);
                }
            }
        }
    }
    
    /**
     * Any failure reading the request parameter yields null, the same as an absent parameter.
     */
    private String getRequestedValue(String requestStr) {
        String value = null;
        try {
            value = getRequest().getRequest().getParameter(requestStr);
        }
        catch (Exception e) {
        }
        return value;
    }
    
    /**
     * Stores the search filter from the event in the global web cache with the
     * ",jx-search-item-keyword" marker removed, and sets the default screen id once if none is set
     * yet. A parse failure leaves the filter empty but still reports success.
     */
    public String filterData(String eventData) {
        String searchFilter = "";
        try {
          JSONObject jsonObj = new JSONObject(eventData);
          searchFilter = (String) jsonObj.get("searchFilterConfiglets");
          if(searchFilter != null) {
            if (searchFilter.contains(",jx-search-item-keyword")) {
              searchFilter = searchFilter.replace(",jx-search-item-keyword", "");
            }
          }
          JxServlet.getCurrentGlobalJxWebCache().setAttribute("SearchFilterItem", searchFilter);
        } catch (Exception e) { }
        if (JxServlet.getCurrentJxWebCache().getAttribute(getUIModelDefRootName() + "ScreenID") == null) {
            JxServlet.getCurrentJxWebCache().setAttribute(getUIModelDefRootName() + "ScreenID", "$SearchFilterConfigletsView");
        }
        JSONObject result = new JSONObject();
        try {
            // String.valueOf turns a null filter into the text "null" instead of omitting the key.
            result.put("data", String.valueOf(searchFilter));
            result.put("success", true);
        } catch (JSONException e) {
            LOGGER.error("Exception while constructing JSON Object", e);
        }
        return result.toString();
    }

    @Override
    protected String performAction(String eventData, String eventId) {
        String returnString = null;
        // Any event id other than the two matched here is handled as the initial screen entry and
        // returns the constructed UI.
        if ("nativemethodcall".equalsIgnoreCase(eventId)) {
            returnString = performMethodInvocation();
        } else if ("filter".equalsIgnoreCase(eventId)) {
            returnString = filterData(eventData);
        } else {
            // This is for the initial call ( enter screen ). We return the
            // constructed UI string.
            try {
                returnString = constructUI();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        return returnString;
    }

    @Override
    protected String getUIModelDefRootName() {
        return "SearchFilterConfigletsView";
    }

    /*
     * Returns whether the approval workflow is enabled and whether the user may review/deploy configuration.
     */
    public String checkCliConfligletEnableWorkFlow() {
        JSONObject jsonObject = new JSONObject();
        try {
            boolean approveConfigletWorkFlow = ApplicationSettingUtils.canApproveCliCWorkFlow();
            boolean canReviewAndDeploy = false;
            ParadigmManager pm = (ParadigmManager)JxServiceLocator.lookup("cmp.sm.ParadigmManagerEJB");
            if (pm.isPermittedTask("Review/Deploy Configuration", new ApiContext())) {
                canReviewAndDeploy = true;
            }
            jsonObject.put("workFlowEnabled", approveConfigletWorkFlow);
            jsonObject.put("reviewAndDeploy", canReviewAndDeploy);
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } 
        return null;
    }

	/**
	 * Creates one job result per generated configlet and marks each device's configuration as
	 * CREATED, then writes a single audit entry covering all devices. Refused with an exception
	 * when the approval workflow setting is off.
	 */
	public String saveConfigletsInConfiguration() throws Exception {
        if (!ApplicationSettingUtils.canApproveCliCWorkFlow()) {
            LOGGER.error("User do not have approval workflow permission.");
            throw new Exception("User do not have approval workflow permission.");
        }
        JSONObject obj = new JSONObject();
        try {
            Collection<CliTemplateGUIMgmtMO> templateGUIMgmtMOs = null;
            try {
            	// On failure the collection stays null and the loop below throws, which the outer
            	// catch reports as success false.
            	templateGUIMgmtMOs = updateConfigletMO();
            }catch(Exception e) {
            	LOGGER.error("Error in creating templateGUIMgmtMos through updateConfigletMO");
            }
            String temp = "";
            CliConfigurationTemplateMO templateMO = null;
            CliTemplaterManager templateMgr = (CliTemplaterManager) JxServiceLocator.lookup("CliTemplaterManagerBeanEJB");
            CliTemplaterManager cliTemplaterManager = (CliTemplaterManager) JxServiceLocator.lookup("CliTemplaterManagerBeanEJB");
            CliTemplateSchedulerMgr manager = (CliTemplateSchedulerMgr) JxServiceLocator.lookup("CliTemplateSchedulerEJB");
            HashMap<Integer, String> deviceConfigMap = new HashMap<Integer, String>();
            for(CliTemplateGUIMgmtMO clitemplatemgmtMO : templateGUIMgmtMOs) {
            	templateMO = templateMgr.getCliTemplateFullMO(clitemplatemgmtMO.getTemplateId());
            	String configuration = clitemplatemgmtMO.getApplyConfigletString();
            	String configurationHidden = clitemplatemgmtMO.getApplyConfigletHiddenString();
            	// To get the paramsMO as well as list of parameter names in the configlet for which the applyconfigletstring is generated.
            	List<CliTemplateAdvanceConfigMO> paramsMO = templateMO.getTemplateParams();
                ArrayList<String> mainConfigletParamsNameList = new ArrayList<String>();  
                // The names collected here tell updateApplyParamValueMap which applied values
                // belong to the main configlet.
                if (paramsMO != null && !paramsMO.isEmpty()) {
                    for (CliTemplateAdvanceConfigMO mo : paramsMO) {
                        mainConfigletParamsNameList.add(mo.getVariable());
                    }
                }
                
                ApplyCLIConfigletJobResultMO applyCliTemplJobMgmtMO = new ApplyCLIConfigletJobResultMO();
                applyCliTemplJobMgmtMO.setCliConfigletMgmtJobStatus(ApplyCLIConfigletJobResultMO.CliConfigletMgmtJobStatusEnum.CREATED);
                applyCliTemplJobMgmtMO.setContext(clitemplatemgmtMO.getContext());
                applyCliTemplJobMgmtMO.setCategory(templateMO.getCategory());
                applyCliTemplJobMgmtMO.setCliTemplateID(clitemplatemgmtMO.getTemplateId());
                applyCliTemplJobMgmtMO.setCliTemplateName(templateMO.getName());
                applyCliTemplJobMgmtMO.setDeviceName(clitemplatemgmtMO.getDeviceName());
                applyCliTemplJobMgmtMO.setDeviceId(clitemplatemgmtMO.getDeviceId());
                applyCliTemplJobMgmtMO.setJobRemarks("");
                HashMap<String, Object> jobResultParamMap = new HashMap();
                jobResultParamMap = clitemplatemgmtMO.getAppliedParamMAp();
                // The stored configuration joins the visible and hidden configlet strings with a
                // fixed separator, so whatever reads the job result back must split on that same
                // token.
                applyCliTemplJobMgmtMO.setAppliedConfiguration(configuration+"<@@@&&@@@&&>"+configurationHidden);
                // A job instance id of -1 and zero percent complete mark a job that has only been
                // created, not run.
                applyCliTemplJobMgmtMO.setJobInstanceID(-1);
                applyCliTemplJobMgmtMO.setJobPercentageCompleted(0.0);
                applyCliTemplJobMgmtMO.setEnable(true);
                long currentTime = new Date().getTime();
                applyCliTemplJobMgmtMO.setStartTime(new Timestamp(currentTime));
                // The name stays null outside a request or without a principal, and then reads
                // "created by null" in the display name.
                String username = null;
                if (JxServlet.getCurrentRequest() != null) {
                    JmpPrincipal user = (JmpPrincipal) JxServlet.getCurrentRequest().getUserPrincipal();
                    if (user != null) {
                        username = user.getName();
                    }
                }
             // Display name of the job, built from the user name and the start time
                String displayName = "created by " + username + " at " + (new Timestamp(currentTime));
                applyCliTemplJobMgmtMO.setDisplayName(displayName);

             // Save ApplyParamsDetailsMOs
                Collection<AppliedParamsDetailsMO> applyParamMOs = manager.updateApplyParamValueMap(jobResultParamMap,
                        mainConfigletParamsNameList);
                applyCliTemplJobMgmtMO.setParamsDetailsMOs(applyParamMOs);
                cliTemplaterManager.saveApplyCliConfigletJobResult(applyCliTemplJobMgmtMO, null);

                // Mark the consolidated and device-level config status of the device as CREATED
            	cliTemplaterManager.updateConsolidatedConfigStatus(clitemplatemgmtMO.getDeviceId(), CCStateEnum.CREATED);
            	cliTemplaterManager.updateDeviceConfigStatus(clitemplatemgmtMO.getDeviceId(), CCStateEnum.CREATED, null);
            	// One entry per device is kept; a later configlet for the same device replaces the
            	// earlier hidden configuration in the audit log.
            	deviceConfigMap.put(applyCliTemplJobMgmtMO.getDeviceId(), configurationHidden);
            }
            // Only the success audit is written here; an exception skips auditing entirely.
            generateAuditLog(deviceConfigMap, true);
        } catch (Exception e) {
        	e.printStackTrace();
        	LOGGER.error("Error in saveing the CLI configlets "+e.getMessage());
            obj.put("success", false);
            return obj.toString();
        }
        obj.put("success", true);
        return obj.toString();
    }

    /**
     * Audit failures are logged and swallowed so they never change the publish result.
     */
    private void generateAuditLog(HashMap<Integer, String> deviceConfigMap, boolean success) {
        try {
          AuditlogTO auditMsg = new AuditlogTO();
          auditMsg.setApplicationName("Network Management Platform");
          auditMsg.setTimeStamp(new Date().getTime());
          auditMsg.setTaskName("Publish Configuration Change");
          auditMsg.setWorkSpaceName("CLI Configlets");
          if (success) { 
            auditMsg.setExecResult(AuditlogTO.STATUS_SUCCESS);
            auditMsg.setDescription("Configuration change published to pending configuration changes");
          } else {
            auditMsg.setExecResult(AuditlogTO.STATUS_FAILURE);
            auditMsg.setDescription("Publishing configuration change to pending configuration changes failed");
          } 
          JmpPrincipal p = getFlusedPrincipal(null);
          auditMsg.setUserName(p.getName());
          auditMsg.setUserIpAddr(p.getRemoteAddr());
          ArrayList<ModifiedObjectTO> targetList = new ArrayList<ModifiedObjectTO>();
          for (Integer deviceId : deviceConfigMap.keySet()) {
            DeviceManagerItf deviceManager = (DeviceManagerItf)JxServiceLocator.lookup("DeviceManagerEJB");
            List<String> deviceIdList = new ArrayList<String>();
            deviceIdList.add("" + deviceId);
            // Takes the first match only; a device id with no match throws and aborts the whole
            // audit entry.
            DeviceDO device = (DeviceDO) deviceManager.getDeviceByIds(deviceIdList).get(0);
            ModifiedObjectTO target = new ModifiedObjectTO();
            target.setModifiedObjectName(device.getIpAddr());
            target.setModifiedObjectType("");
            target.setModifiedObjectDetail("Device name: " + device.getName() + ", Device IP: " + device.getIpAddr());
            target.setConfigDetail(deviceConfigMap.get(deviceId));
            targetList.add(target);
          } 
          auditMsg.setTargetList(targetList);
          AuditlogRecorder auditMgr = (AuditlogRecorder)JxServiceLocator.lookup("cmp.sm.AuditlogRecorderEJB");
          auditMgr.recordAuditLogMessage(auditMsg, null);
        } catch (Exception e) {
          LOGGER.error("Error while generating audit log for configlet publishing", e);
        } 
    }
    
    /**
     * Builds a CSV of the cached parameters in sorted key order, with '#' comment rows describing
     * the columns. Returns null when the map or the sorted keys are empty. The arguments are not
     * read.
     */
    public String getParameterCSVFile(Integer templateId, String deviceName, String jsonString, String isFirstPopulate) {
        HashMap<String, CliTemplateParamGUIMO> cacheParameters = getParameterMap();
        LinkedList<String> sortedKeys = getParameterMapSortedKeys();
        if (cacheParameters != null && cacheParameters.size() > 0 && sortedKeys != null && sortedKeys.size() > 0) {
            List<String> keySetList = new ArrayList<String>();
            keySetList.addAll(cacheParameters.keySet());            
            CliTemplateParamGUIMO cliParam = null;
            StringBuilder stringBuilder = new StringBuilder();
            String device = "";
            String ipAddress = "";
            String entity = "";
            String variable = "";
            String displayName = "";
            String paramValue = "";

            stringBuilder.append("#Rows which start with '#' are treated as a commented row\n");
            stringBuilder.append("#Explanation for the Column Names\n#\n");
            stringBuilder.append("#Device - Name of the Device. mandatory field\n");
            stringBuilder.append("#IP Address - IP address of the device. mandatory field\n");
            stringBuilder.append("#Entity - Name of the entity. mandatory field\n");
            stringBuilder.append("#Parameter - Name of the Parameter. mandatory field\n");
            stringBuilder.append("#Name - Display Name of the Parameter. reference field\n");
            stringBuilder.append("#Value - Add/Modify the values of parameter to update (max allowed 25000 characters)\n#\n");
            stringBuilder.append("#Columns 'Device IP' 'Entity' and 'Parameter' column values are primary columns\n");
            stringBuilder.append("#Invalid values in 'Device Name' and 'Name' Columns will not be validated\n");
            stringBuilder.append("#Update only the 'Value' column and do not modify other column values\n#\n");
            stringBuilder.append("#Device,IP Address,Entity,Parameter,Name,Value\n");
            
            for (String key : sortedKeys) {
                cliParam = cacheParameters.get(key);
                if (cliParam != null) {
                    device = cliParam.getDevice();
                    ipAddress = cliParam.getDeviceIp();
                    entity = cliParam.getEntityName();
                    variable = cliParam.getVariable();
                    displayName = cliParam.getDisplayName();
                    paramValue = (cliParam.getParamValue() == null) ? "" : cliParam.getParamValue();
                    // Values with a comma are wrapped in quotes so they stay one column. Embedded
                    // quotes and line breaks are not escaped, and the other columns are never
                    // quoted.
                    if (paramValue.contains(",")) {
                        paramValue = "\"" + paramValue + "\"";
                    }                   
                    stringBuilder.append(device +","+ipAddress+","+entity+","+variable+","+displayName+","+paramValue+"\n");
                }
            }            
            return stringBuilder.toString();
        }
        return null;
    }

    /**
     * Only uploaded keys still present in the cached map are applied. The uploaded key list is
     * cleared even when nothing matched, and "success" is returned even after an error.
     */
    public String updateNestedparameterFromCSV() {
        try {   
            LinkedList<CliTemplateParamGUIMO> uploadedParams = null;
            HashMap<String, CliTemplateParamGUIMO> cacheParameters = getParameterMap();
            LinkedList<String> uploadedKeys = getUploadedParameterKeys();
            if (cacheParameters != null && cacheParameters.size() > 0 && uploadedKeys != null && uploadedKeys.size() > 0) {
                uploadedParams = new LinkedList<CliTemplateParamGUIMO>();
                for (String key : uploadedKeys) {
                    CliTemplateParamGUIMO cliParam = cacheParameters.get(key);
                    if (cliParam != null) {
                        uploadedParams.add(cliParam);
                    }
                }
                if (uploadedParams != null && uploadedParams.size() > 0) {
                    // Pass the uploaded CSV values on to refreshParamValues
                    JSONArray jsonArray = getJSONArrayForFileInput(uploadedParams);      
                    if(jsonArray.length() > 0) {
                        Integer templateId = (Integer) JxServlet.getCurrentJxWebCache().getAttribute("CliTemplateIdcache");                       
                        // Every uploaded parameter is sent marked as edited, so refreshParamValues
                        // treats each one as a user change.
                        refreshParamValues(templateId, 0, jsonArray.toString(), "No");   
                    }
                }
            }
            removeUploadedParameterKeys();
        } catch (Exception e) {
            LOGGER.error("Error in updateNesstedparameterFromCSV " + e.getMessage());
        }
        return "success";
    }
    
    private JSONArray getJSONArrayForFileInput(LinkedList<CliTemplateParamGUIMO> uploadedParams) {
        JSONArray jsonArray = new JSONArray();
        for(CliTemplateParamGUIMO mo : uploadedParams) {            
            JSONObject json = new JSONObject();
            try {
                json.put("variable", mo.getVariable());
                json.put("device", mo.getDevice());
                json.put("deviceId", mo.getDeviceId());
                json.put("deviceIp", mo.getDeviceIp());
                json.put("entityName", mo.getEntityName());
                json.put("displayName", mo.getDisplayName());
                json.put("description", mo.getDescription());
                json.put("paramTypeString", mo.getParamTypeString());
                json.put("paramValue", mo.getParamValue());            
                json.put("paramValues", mo.getParamValues());
                json.put("paramId", mo.getParamId());
                json.put("parameterScope", mo.getParameterScope());
                json.put("regexpvalue", mo.getRegexpvalue());
                json.put("executionOrder", mo.getExecutionOrder());
                json.put("readonly", mo.isReadonly());
                json.put("edited", true);
                jsonArray.put(json);
            } catch(Exception e) {
                LOGGER.error("Error while csv to CliTemplateParamGUIMO convertion " +mo.toString());
            }            
        }
        return jsonArray;
    }
    
    // Removes the cached parameter map and its sorted and uploaded key lists
    public void cleanUpParameterMap() {
        JxServlet.getCurrentGlobalJxWebCache().removeAttribute("CliTemplateParamsMOMap");
        JxServlet.getCurrentGlobalJxWebCache().removeAttribute("CliTemplateParamsMOMapSortedKeys");
        JxServlet.getCurrentGlobalJxWebCache().removeAttribute("CliTemplateParamsMOMapUploadedKeys");
    }

}
