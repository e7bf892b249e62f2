package net.jalnero.jmp.cems.shared.configManager.clitemplate.action;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import net.jalnero.common.client.nativejs.JxNativeJsAction;
import net.jalnero.common.client.nativejson.JSONArray;
import net.jalnero.common.client.nativejson.JSONException;
import net.jalnero.common.client.nativejson.JSONObject;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.configManager.clitemplate.CliConfigurationTemplateMO;
import net.jalnero.jmp.cems.configManager.clitemplate.CliTemplateGUIMgmtMO;
import net.jalnero.jmp.cems.configManager.clitemplate.ejb.CliTemplateSchedulerMgr;
import net.jalnero.jmp.cems.shared.configManager.clitemplate.CliTemplateUIConstants;
import net.jalnero.jmp.cems.shared.configManager.clitemplate.CliTemplateUIUtils;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.ScheduleTO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.DomainSetting;
import net.jalnero.jmp.cmp.systemService.paradigm.ParadigmManager;
import net.jalnero.jmp.cmp.systemService.security.JmpPrincipal;
import net.jalnero.jmp.cmp.systemService.utilities.ApplicationSettingUtils;
import net.jalnero.jmp.utils.StringUtils;

import org.apache.log4j.Logger;

/**
 * Base for the apply-configlet screens: it reads the selected devices, contexts and template from
 * the web cache and builds the per-device values used to apply a configlet.
 */
public abstract class ApplyCLIConfigletUIBaseBuilder extends JxNativeJsAction implements Serializable {

    private static final Logger LOGGER =
            Logger.getLogger(ApplyCLIConfigletUIBaseBuilder.class);

    /**
     * Web cache key under which the map from device id to DeviceDO is stored.
     */
    public static String deviceIdNameMap = "DeviceConfigurationViewer_deviceIdNameMap";

    /**
     * this method prepares paramMap related to single device selected valued
     *
     * @param deviceParamMap
     *            -values of paramMap of device selected which contains all the values correspondingly
     *            accepted from the user at the UI.
     * @param template
     *            the configlet template text in which the parameters are looked up.
     * @param paramCache
     *            values required for paramMap: CurrentInvisibleParams and InvisibleConfigletParams
     * @param jsonObjectMap
     *            which contains AllNamePageMap, the included configlet names mapped to their pages.
     * @return Applied param map which will be set to applied device parameter map, or null when
     *         deviceParamMap or jsonObjectMap is null
     */
    @SuppressWarnings("unchecked")
    public HashMap<String, Object> prepareAppliedDeviceConfigletParamMap(
            final HashMap<String, Object> deviceParamMap, final String template,
            final HashMap<String, Object> paramCache,
            final HashMap<String, Object> jsonObjectMap) {
        // Both maps are required; paramCache is not checked, so a null paramCache, or one without
        // its two lists, fails inside the try, and the method then returns the map built so far.
        if (jsonObjectMap != null && deviceParamMap != null) {
            HashMap<String, Object> applieddeviceConfigletParamMap = null;
            try {
                HashMap<String, ArrayList<String>> invisibleparamNamesMap = null;
                Set<String> invisibleparamNamesSet = null;
                HashMap<String, Object> tempMap = new HashMap<String, Object>();
                Set<String> configletKey = deviceParamMap.keySet();
                ArrayList<String> invisibleparamNamesList = new ArrayList<String>();
                ArrayList<String> keyWords = CliTemplateUIConstants
                        .getDefaultKeyWords();
                HashMap<String, String> includedPageNameDisplayNameMap = null;
                String page = null;
                applieddeviceConfigletParamMap = new HashMap<String, Object>();

                HashMap<String, Object> applieddeviceParamMap = new HashMap<String, Object>();
                ArrayList<String> currentInvisibleParamList = (ArrayList<String>) paramCache
                        .get("CurrentInvisibleParams");
                includedPageNameDisplayNameMap = (HashMap<String, String>) jsonObjectMap
                        .get("AllNamePageMap");
                invisibleparamNamesMap = (HashMap<String, ArrayList<String>>) paramCache
                        .get("InvisibleConfigletParams");
                // Included-configlet names in the template are replaced from AllNamePageMap, so
                // parameters that sit inside included pages can be found by a plain text search.
                String templ = CliTemplateUIUtils.replaceTextToTemplate(
                        template,
                        (HashMap<String, String>) jsonObjectMap.get("AllNamePageMap"));
                Object tempObj = new Object();

                for (String key : configletKey) {
                    // Default keywords are never copied into the applied map, at either the outer
                    // or the inner level.
                    if (!keyWords.contains(key)) {
                        tempObj = deviceParamMap.get(key);
                        // A map value stands for an included configlet keyed by its name; only its
                        // parameters that occur in that configlet's page and are not invisible for
                        // it are kept.
                        if (tempObj instanceof HashMap) {
                            tempMap = (HashMap<String, Object>) tempObj;
                            if (tempMap != null && !tempMap.isEmpty()) {
                                invisibleparamNamesSet = tempMap.keySet();
                                if (invisibleparamNamesSet != null
                                        && !invisibleparamNamesSet.isEmpty()) {
                                    // A configlet with no invisible list treats all of its
                                    // parameters as visible.
                                    invisibleparamNamesList = invisibleparamNamesMap
                                            .get(key);
                                    if (invisibleparamNamesList == null) {
                                        invisibleparamNamesList = new ArrayList<String>();
                                    }

                                    page = includedPageNameDisplayNameMap
                                            .get(key);
                                    // A map whose key has no page is handled like a plain
                                    // parameter and is kept whole if the key appears in the
                                    // template text.
                                    if (page != null) {
                                        page = CliTemplateUIUtils
                                                .replaceTextToTemplate(
                                                        page,
                                                        (HashMap<String, String>) jsonObjectMap
                                                                .get("AllNamePageMap"));
                                        applieddeviceParamMap = new HashMap<String, Object>();
                                        for (String paramName : invisibleparamNamesSet) {

                                            // This is a substring test, so a name that is part of
                                            // a longer name in the page also matches; for example
                                            // "vlan" matches a page holding "vlan-id".
                                            if (page.contains(paramName)
                                                    && !invisibleparamNamesList
                                                            .contains(paramName)
                                                    && !keyWords
                                                            .contains(paramName)) {
                                                applieddeviceParamMap.put(
                                                        paramName,
                                                        tempMap.get(paramName));
                                            }
                                        }
                                        applieddeviceConfigletParamMap.put(key,
                                                applieddeviceParamMap);
                                    } else {
                                        if (templ.contains(key)
                                                && !currentInvisibleParamList
                                                        .contains(key)
                                                && !keyWords.contains(key)) {
                                            applieddeviceConfigletParamMap
                                                    .put(key, deviceParamMap
                                                            .get(key));
                                        }

                                    }
                                }
                            }
                        } else {
                            if (templ.contains(key)
                                    && !currentInvisibleParamList.contains(key)
                                    && !keyWords.contains(key)) {
                                applieddeviceConfigletParamMap.put(key,
                                        deviceParamMap.get(key));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LOGGER.error("Exception while prepare Applied Device Configlet ParamMap, due to: "
                        + e.getMessage());
                e.printStackTrace();
            }
            return applieddeviceConfigletParamMap;
        }
        return null;
    }

    public Collection<CliTemplateGUIMgmtMO> updateConfigletMO() throws Exception {
        Collection<CliTemplateGUIMgmtMO> templateGUIMgmtMOs = new ArrayList<CliTemplateGUIMgmtMO>();
        int templateId = (Integer) JxServlet.getCurrentJxWebCache()
                .getAttribute("CliTemplateIdcache");
        HashMap<Integer, HashMap<String, Object>> appliedParamMap = new HashMap<Integer, HashMap<String, Object>>();
        // Each call fills appliedParamMap as a side effect; the second call, for the hidden
        // string, runs over the same map after the first.
        HashMap<Integer, JSONObject> configletStringMap = getApplyConfigletString(appliedParamMap, false);
        HashMap<Integer, JSONObject> configletHiddenStringMap = getApplyConfigletString(appliedParamMap, true);
        HashMap<String, String> deviceNameCtxMap = new HashMap<String, String>();
        HashMap<Integer, DeviceDO> deviceNameMap = (HashMap<Integer, DeviceDO>) JxServlet
                .getCurrentJxWebCache().getAttribute(deviceIdNameMap);
        HashMap<Integer, String> contexts = (HashMap<Integer, String>) JxServlet.getCurrentJxWebCache().getAttribute("ContextDetails");

        ArrayList<DeviceDO> deviceDOs = new ArrayList<DeviceDO>();
        // With contexts, devices come from the id-to-device map; a context id missing from that
        // map adds null and fails on getId below.
        if (contexts != null && contexts.size() > 0) {
            for (Integer key : contexts.keySet()) {
                String ctx = contexts.get(key);
                deviceDOs.add(deviceNameMap.get(key));
                deviceNameCtxMap.put(getDeviceName(ctx), ctx);
            }
        } else {
            deviceDOs = (ArrayList<DeviceDO>) JxServlet.getCurrentJxWebCache().getAttribute("DeviceDOs");
        }

        CliConfigurationTemplateMO templateMO = CliTemplateUIUtils.getCliTemplate(templateId);
        for (DeviceDO deviceDO : deviceDOs) {
            JSONObject obj = configletStringMap.get(deviceDO.getId());
            JSONObject objhidden = configletHiddenStringMap.get(deviceDO.getId());
            String configletString = "";
            try {
                // A device is skipped when its visible string is missing or not marked success;
                // the hidden string is then read without a null check, so a missing one throws.
                if (obj != null && obj.getBoolean("success")) {
                    configletString = (String) obj.get("data");

                    // The context is looked up by device name, so it is null when no contexts were
                    // selected.
                    String context = deviceNameCtxMap.get(deviceDO.getDeviceName());
                    CliTemplateGUIMgmtMO mo = new CliTemplateGUIMgmtMO();
                    mo.setDeviceId(deviceDO.getId());
                    mo.setDeviceName(deviceDO.getDeviceName());
                    mo.setDeviceIp(deviceDO.getIpAddr());
                    mo.setContext(context);
                    mo.setApplyConfigletString(configletString);
                    mo.setApplyConfigletHiddenString((String) objhidden.get("data"));
                    mo.setTemplateId(templateId);
                    mo.setCliTemplateName(templateMO.getName());
                    mo.setAppliedParamMAp(appliedParamMap.get(deviceDO.getId()));
                    templateGUIMgmtMOs.add(mo);
                }
            } catch (JSONException e) {
                LOGGER.error("Error in getting configlet: " + e.getMessage());
            }
        }
        return templateGUIMgmtMOs;
    }

    public String applyTemplate(String startTime, String operation) throws Exception {
        boolean approveConfigletWorkFlow = ApplicationSettingUtils.canApproveCliCWorkFlow();
        boolean canReviewAndDeploy = false;
        ParadigmManager pm = (ParadigmManager) JxServiceLocator.lookup("cmp.sm.ParadigmManagerEJB");
        if (pm.isPermittedTask("Review/Deploy Configuration", new ApiContext())) {
            canReviewAndDeploy = true;
        }

        // With the approval workflow on, the user must also hold the review/deploy task, or the
        // apply is refused before any job work starts.
        if (approveConfigletWorkFlow && !canReviewAndDeploy) {
            LOGGER.error("user have approve work flow permission but not review/deploy configuration permission.");
            throw new Exception(
                    "user have approve work flow permission but not review/deploy configuration permission.");
        }

        CliTemplateSchedulerMgr mgr = (CliTemplateSchedulerMgr) JxServiceLocator.lookup("CliTemplateSchedulerEJB");
        JSONArray resultArray = new JSONArray();
        String templateName = (String) JxServlet.getCurrentJxWebCache().getAttribute("seletedTemplateName");;
        try {
            ScheduleTO schedule = new ScheduleTO();
            // "-1" means run now; a start time in the past is also ignored and leaves the schedule
            // without a start time.
            if (!startTime.equals("-1")) {
                if (Long.parseLong(startTime) > System.currentTimeMillis()) {
                    schedule.setStartTime(new Date(Long.parseLong(startTime)));
                }
            }
            ScheduleContext sctx = new ScheduleContext();
            sctx.setSchedule(schedule);
            // The servlet request is used here before the null check below, so the check only
            // protects the username lookup.
            DomainSetting.updateApiContextForFullAccess(sctx, JxServlet.getCurrentRequest()
                    .getUserPrincipal());
            String username = null;
            if (JxServlet.getCurrentRequest() != null) {
                JmpPrincipal user = (JmpPrincipal) JxServlet.getCurrentRequest().getUserPrincipal();
                if (user != null) {
                    username = user.getName();
                }
            }
            // Called before the cache is read, so configletCache is expected to hold the data this
            // call prepares; a null cache makes the put calls below throw.
            catchApplyConfigletString(false);
            int templateId = (Integer) JxServlet.getCurrentJxWebCache()
                    .getAttribute("CliTemplateIdcache");
            HashMap<String, Object> configletCache = new HashMap<String, Object>();
            configletCache = (HashMap<String, Object>) JxServlet
                    .getCurrentJxWebCache().getAttribute("configletCache");

            String configlet = (String) JxServlet.getCurrentJxWebCache().getAttribute("CliTemplatePagesString");

            CliConfigurationTemplateMO templateMO = CliTemplateUIUtils.getCliTemplate(templateId);

            HashMap<Integer, Object> prepopulatedMap = (HashMap<Integer, Object>)JxServlet.getCurrentJxWebCache().getAttribute("prepopulatedMap");
            HashMap<Integer, DeviceDO> deviceNameMap = (HashMap<Integer, DeviceDO>) JxServlet
                    .getCurrentJxWebCache().getAttribute(deviceIdNameMap);

            HashMap<Integer, String> contexts = (HashMap<Integer, String>) JxServlet
                    .getCurrentJxWebCache().getAttribute("ContextDetails");

            configletCache.put("CliTemplatePagesString", configlet);
            configletCache.put("prepopulatedMap", prepopulatedMap);
            configletCache.put("deviceNameMap", deviceNameMap);
            configletCache.put("templateMO", templateMO);
            configletCache.put("ContextDetails", contexts);

            StringBuilder deviceNamesForAuditLog = new StringBuilder();
            // Every device in the id-to-name map is listed in the audit text, whether or not it
            // has a context.
            for (DeviceDO deviceDO : deviceNameMap.values()) {
                deviceNamesForAuditLog.append(deviceDO.getDeviceName() + ",");
            }


            JobInfoTO infoTO = mgr.runExecuteCliTemplateForSelectedDeviceListWithUser(
                    configletCache, sctx, username);

            if (infoTO != null) {
                String description = "Apply CLI Configlet operation initiated for the configlet " +
                                                        templateName + " on the device [ "
                                                        + deviceNamesForAuditLog.substring(0, deviceNamesForAuditLog.length() - 1) + " ].";
                setAuditLogJobRecord(null, "Apply CLI Configlet", "CLI Configlets",
                                                        "Network Management Platform",
                                                        description, infoTO.getId());
                // On success the job id is returned as text; on any failure an empty JSON array
                // string is returned.
                return infoTO.getId() + "";

            }

            LOGGER.info("apply configlet job creation failed");

        } catch (Exception exc) {
            LOGGER.error("Exception : ", exc);

        }
        return resultArray.toString();
    }

    public List fetchObjectList() {

        List<CliConfigurationTemplateMO> aList = new ArrayList<CliConfigurationTemplateMO>();
        try {
            PagingContext ctx = getCursorContext();
            // The keyword filter comes from the global cache, not from the request.
            String filterData = null;
            // apply the keyword entered in the search filter
            filterData = (String) JxAbstractServlet.getCurrentGlobalJxWebCache()
                    .getAttribute("SearchFilterItem");
            if (filterData != null && !"".equals(filterData.trim())) {
                ctx.setFilter(PagingContext.FilterType.KEYWORD, filterData);
            }
            String havingFilter = JxAbstractServlet.getCurrentRequest()
                    .getParameter("havingFilter");
            String isCSVSelection = JxAbstractServlet.getCurrentRequest()
                    .getParameter("isCSVSelection");
            String deviceFamily = "";

            ArrayList<DeviceDO> devices = (ArrayList<DeviceDO>) JxServlet.getCurrentJxWebCache().getAttribute("DeviceDOs");
            PagingResult<CliConfigurationTemplateMO> uList = new PagingResult<CliConfigurationTemplateMO>();
            // Keyed by device name, so two devices with the same name keep only the later one, and
            // a context whose device was skipped as down finds no entry below.
            HashMap<String, DeviceDO> deviceNameIdMap = new HashMap<String, DeviceDO>();
            if (devices != null && devices.size() > 0) {
                for (DeviceDO device : devices) {
                    // map device name to device, skipping devices that are down
                    if (!(device.getStatus()).equals("down")) {
                        deviceNameIdMap.put(device.getName(), device);
                    }
                }
            }

            HashMap<Integer, String> deviceIdContextsMap= new HashMap<Integer, String>();

            HashMap<Integer, String> contexts = (HashMap<Integer, String>) JxServlet.getCurrentJxWebCache().getAttribute("ContextDetails");

            if (contexts != null && contexts.size() > 0) {
                for (Integer key : contexts.keySet()) {
                    String context = contexts.get(key);
                    String deviceName = getDeviceName(context);
                    DeviceDO device = deviceNameIdMap.get(deviceName);
                    if (device != null) {
                        // all selected devices must share one device family
                        if (deviceFamily == "") {
                            deviceFamily = device.getDeviceFamily();
                        } else if (!deviceFamily.equals(device.getDeviceFamily())) {
                            // A second family returns an empty list at once, before the context
                            // map, the family and the preselected ids are written to the global
                            // cache, so those keep whatever the previous call left.
                            return new LinkedList<CliConfigurationTemplateMO>();
                        }
                        deviceIdContextsMap.put(device.getId(), context);

                    }
                }
            }

            JxServlet.getCurrentGlobalJxWebCache().setAttribute("DeviceIdContextsMap", deviceIdContextsMap);
            JxServlet.getCurrentGlobalJxWebCache().setAttribute("DeviceFamily", deviceFamily);

            List<Integer> configletIdList = ((List<Integer>)JxAbstractServlet.getCurrentJxWebCache().getAttribute("preSelectedConfigletIdsCache"));

            if (configletIdList != null && !configletIdList.isEmpty()) {
                uList = CliTemplateUIUtils.getAllCliTemplatesByIdListAndDeviceFamily(ctx, configletIdList, deviceFamily);
                // The preselected ids are cleared after one use, so only the first fetch after
                // they are set is limited to them; later fetches fall through to the normal
                // filters.
                JxAbstractServlet.getCurrentJxWebCache().setAttribute("preSelectedConfigletIdsCache", null);
            } else {
                // A request parameter wins and is remembered in the cache, while its absence falls
                // back to the cached value, so the CSV mode persists across paging requests that
                // omit it.
                if (isCSVSelection == null) {
                    isCSVSelection = (String) JxServlet.getCurrentJxWebCache().getAttribute("isCSVSelection");
                } else {
                    JxServlet.getCurrentJxWebCache().setAttribute("isCSVSelection", isCSVSelection);
                }

                if (isCSVSelection != null && isCSVSelection.equals("true")) {
                    String csvUploaded = JxAbstractServlet.getCurrentRequest().getParameter("csvUploaded");
                    csvUploaded = csvUploaded != null ? csvUploaded : (String) JxServlet.getCurrentJxWebCache().getAttribute("csvUploaded");
                    if (csvUploaded != null && csvUploaded.equals("true")) {

                        List<String> templateNameList = (List<String>) JxServlet.getCurrentJxWebCache().getAttribute("typeBasedCSVFileContent");
                        // An empty or missing CSV content list becomes a list holding one empty
                        // name, so the template lookup always receives at least one entry.
                        if (templateNameList == null || templateNameList.isEmpty()) {
                            templateNameList = new ArrayList<String>();
                            templateNameList.add("");
                        }

                        // for more than 200 contexts, templates needing XPath processing are left out
                        if (deviceIdContextsMap != null && deviceIdContextsMap.size() > 200) {
                            uList = CliTemplateUIUtils.getXpathProcessingNotRequiredCliTemplates(ctx, deviceIdContextsMap, deviceFamily, templateNameList);
                        } else {
                            uList = CliTemplateUIUtils.getAllCliTemplatesForContext(ctx, deviceIdContextsMap, deviceFamily, templateNameList);
                        }
                    }
                    // The resolved flag is cached even when it came from the cache, keeping it set
                    // for later pages.
                    JxServlet.getCurrentJxWebCache().setAttribute("csvUploaded", csvUploaded);
                } else {
                    // When the request carries havingFilter, the selected tags are read from it
                    // and cached; otherwise the cached choice is replayed, so paging keeps the
                    // same tag filter.
                    if (havingFilter != null) {
                        String tags =
                                this.getRequest().getRequest()
                                .getParameter("selectedTags");
                        if (havingFilter.equals("true")) {
                            if (tags != null) {
                                String[] tagList = tags.split(",");
                                ctx.setFilter(PagingContext.FilterType.MULTIPLE_TAGS,
                                        "multipleTags", tagList);
                            } else {
                                // havingFilter true with no selectedTags clears the filter type,
                                // which also drops any keyword filter set from the search box
                                // above.
                                ctx.setFilterType(null);
                            }
                        }
                        JxServlet
                        .getCurrentJxWebCache()
                        .setAttribute("filteredConfigletsTagCache",
                                havingFilter);
                        JxServlet
                        .getCurrentJxWebCache()
                        .setAttribute("selectedConfigletsTags", tags);
                    } else {
                        String filteredTagCache =
                                (String) JxServlet.getCurrentJxWebCache()
                                .getAttribute(
                                        "filteredConfigletsTagCache");
                        if (filteredTagCache != null
                                && filteredTagCache.equals("true")) {
                            String tags =
                                    (String) JxServlet
                                    .getCurrentJxWebCache()
                                    .getAttribute(
                                            "selectedConfigletsTags");
                            if (tags != null) {
                                String[] tagList = tags.split(",");
                                ctx.setFilter(PagingContext.FilterType.MULTIPLE_TAGS,
                                        "multipleTags", tagList);
                            } else {
                                ctx.setFilterType(null);
                            }
                        }
                    }

                    if (deviceIdContextsMap != null
                            && deviceIdContextsMap.size() > 200) {
                        uList = CliTemplateUIUtils.getXpathProcessingNotRequiredCliTemplates(ctx, deviceIdContextsMap, deviceFamily);
                    } else {
                        uList = CliTemplateUIUtils.getAllCliTemplatesForContext(ctx, deviceIdContextsMap, deviceFamily);
                    }
                }
            }

            // Names, categories and descriptions are HTML-escaped in place before the rows reach
            // the page; the total comes from the query result, not from the size of this page.
            if(uList != null && !uList.isEmpty()) {
                ctx.setTotalRecords(uList.getPagingContext().getTotalRecords());
                for (CliConfigurationTemplateMO ut : uList) {
                    ut.setName(StringUtils.escapeHtml(ut.getName()));
                    ut.setCategory(StringUtils.escapeHtml(ut.getCategory()));
                    ut.setDescription(StringUtils.escapeHtml(ut.getDescription()));
                    aList.add(ut);
                }

                // set selected device details in cache to be used further
                JxServlet.getCurrentJxWebCache().setAttribute("selectedDeviceDetails", (Serializable) aList);
            }
            // The content class and total rows are set even when no rows came back or uList is
            // null, so the grid then shows the total already held by the paging context.
            setContentClass(CliConfigurationTemplateMO.class);
            setTotalRows(ctx.getTotalRecords());
        } catch (Exception e) {
            LOGGER.error("Exception   : ", e);
        }
        return aList;
    }
}
