/*
 * Builds the server side of the apply-configlet screen. It takes the devices and contexts chosen
 * on a landing page, lists the configlet templates that fit their device family, and works out
 * parameter values by global, device or entity scope. It then renders the configlet text per
 * device and passes validate, apply or save requests to scheduler and template EJBs. State passes
 * between calls only through the session web cache and the global web cache, under the key
 * constants declared at the top. preConstructUI and getCliConfiglet seed devices, contexts and
 * prepopulated values; getParamValues and updateParameterMap fill the parameter grid caches;
 * catchApplyConfigletString folds the grid values into the configletCache map, which the render,
 * validate, apply and save methods read. The methods depend on that order within one session, and
 * the cleanUp methods remove the keys so the next run starts empty.
 */
package net.jalnero.jmp.cems.shared.configManager.clitemplate.action;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import net.jalnero.common.client.action.JxActionEvent;
import net.jalnero.common.client.model.grid.JxGridColumnFilterType;
import net.jalnero.common.client.nativejs.JxNativeJsPagingAction;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.cems.inventoryManager.inventory.model.DeviceUIUtils;
import net.jalnero.jmp.cems.shared.utils.DeviceConfigurationViewerUtil;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.systemService.domain.DomainSetting;
import net.jalnero.jmp.criteria.FilterCriteria;
import net.jalnero.jmp.criteria.JxGridColumnFilterConfig;
import net.jalnero.jmp.criteria.NodeType;

import org.apache.log4j.Logger;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import net.jalnero.jmp.cems.configManager.clitemplate.CliConfigurationPageMO;
import net.jalnero.jmp.cems.configManager.clitemplate.CliConfigurationTemplateMO;
import net.jalnero.jmp.cems.configManager.clitemplate.CliParamTypeEnum;
import net.jalnero.jmp.cems.configManager.clitemplate.CliTemplateAdvanceConfigMO;
import net.jalnero.jmp.cems.configManager.clitemplate.CliTemplateParamGUIMO;
import net.jalnero.jmp.cems.shared.configManager.clitemplate.CliTemplateUIUtils;
import net.jalnero.common.client.nativejson.JSONArray;
import net.jalnero.common.client.nativejson.JSONObject;
import net.jalnero.jmp.cems.configManager.clitemplate.ConfigletParamScopeEnum;
import net.jalnero.jmp.cems.shared.utils.BaseXContext;
import net.jalnero.jmp.cems.shared.utils.BaseXUtils;
import net.jalnero.jmp.cems.configManager.clitemplate.CyclicDependancyException;
import java.util.HashSet;
import net.jalnero.common.client.nativejson.JSONException;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.configManager.clitemplate.ejb.CliTemplateSchedulerMgr;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.ScheduleTO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.utils.XmlDocUtils;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.jalnero.jmp.cems.configManager.clitemplate.CliTemplateGUIMO;
import java.util.Date;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.configManager.clitemplate.CliTemplateGUIMgmtMO;
import net.jalnero.jmp.cems.shared.configManager.clitemplate.CliTemplateUIConstants;
import net.jalnero.jmp.cmp.systemService.paradigm.ParadigmManager;
import net.jalnero.jmp.cmp.systemService.security.JmpPrincipal;
import net.jalnero.jmp.cmp.systemService.utilities.ApplicationSettingUtils;
import net.jalnero.jmp.utils.StringUtils;
import java.util.Comparator;
import net.jalnero.jmp.cems.shared.utils.ScriptResultUtil;
import java.sql.Timestamp;
import net.jalnero.jmp.cems.configManager.clitemplate.AppliedParamsDetailsMO;
import net.jalnero.jmp.cems.configManager.clitemplate.ApplyCLIConfigletJobResultMO;
import net.jalnero.jmp.cems.configManager.clitemplate.ejb.CliTemplaterManager;
import net.jalnero.jmp.cmp.deviceManager.CCStateEnum;
import net.jalnero.jmp.cmp.systemService.security.AuditlogRecorder;
import net.jalnero.jmp.cmp.systemService.security.AuditlogTO;
import net.jalnero.jmp.cmp.systemService.security.ModifiedObjectTO;

/**
 * Base class of the Apply CLI Configlet action.
 * It holds preConstructUI, the cache keys and the cache clean up used by the Apply action.
 * This class extends JxNativeJsAction, so that the request context is available to its utility functions.
 *
 * Abstract base for building the parameter values shown when a CLI configlet is applied;
 * subclasses supply the helpers called here, such as updateParams, getParameterMap and the map
 * updaters.
 *
 * Base for actions that build the apply-configlet parameter UI. The helpers below take their
 * inputs from an argument map keyed by fixed names and write results back into the caller's maps
 * and the web cache.
 *
 * Base for the apply-configlet screens: it reads the selected devices, contexts and template from
 * the web cache and builds the per-device values used to apply a configlet.
 *
 * Base UI builder for applying CLI configlets: loads the configlets for the
 * selected devices and keeps the parameter details in the web cache.
 */
public abstract class ApplyCLIConfigletUIBaseBuilder  extends JxNativeJsPagingAction implements Serializable {
    /** Logger.  */
    private static final org.apache.log4j.Logger LOGGER = org.apache.log4j.Logger.getLogger(ApplyCLIConfigletUIBaseBuilder.class);
    /** caches - jxwebcache or global jxwebcache to maintain data in case of pagination etc.,.*/
    public static final String CLI_TEMPLATE_PARAM_MO_MAP = "CliTemplateParamsMOMap";
    /**
     * Keys of String type to store in jxwebcache.
     */
    public static final String CLI_TEMPLATE_PARAM_MO_MAP_SORTED_KEYS = "CliTemplateParamsMOMapSortedKeys";
    /**
     * String type Constatnt.
     */
    public static final String CLI_TEMPLATE_PARAM_MO_MAP_UPLOADED_KEYS = "CliTemplateParamsMOMapUploadedKeys";
    /**
     * Parameters list from CSV excel file is cached against this key.
     */
    public static final String CLI_TEMPLATE_PARAMS = "CliTemplateParameters";
    /**
     * Read Only Parameters from configlet's for the given CSV file are cached against this key.
     */
    public static final String CLI_TEMPLATE_READONLY_PARAM_MO_LIST = "CliTemplateReadOnlyParamsMOMap";
    /**
     * Invisible Parameters from configlet's for the given CSV file are cached against this key.
     */
    public static final String CLI_TEMPLATE_INVISIBLE_PARAM_MO_LIST = "CliTemplateinvisibleOnlyParamsMOMap";
    /**
     * Cache key for the configlet pages string.
     */
    public static final String CLI_TEMPLATE_PAGES_STRING = "CliTemplatePagesString";
    /**
     * Cache key for the selected configlet name.
     */
    public static final String SELECTED_CONFIGLET_NAME = "SelectedConfigletName";
    /**
     * Cache key for the device id versus DeviceDO map.
     */
    public static String deviceIdNameMap = "DeviceConfigurationViewer_deviceIdNameMap";
    /**
     * Cache key for the device id versus entity names map.
     */
    public static String deviceNameEntityNamesMap = "ApplyCLIConfigletUIBaseBuilder_deviceNameEntityNamesMap";


    /**
     * Cache key for the CLI template ids.
     */
    public static final String CLI_TEMPLATE_ID_CACHE = "CliTemplateIdcache";
    /**
     * Selected Template Name in the Parent grid.
     */
    public static final String SELETED_TEMPLATE_NAME_IN_TEMPLATE_GRID_FOR_AUDIT_LOG = "seletedTemplateName";

    /** Global Invisible Parameters Cache Key.*/
    public static final String GLOBAL_INVISIBLE_PARAMS_MAP = "apply_configlet_invisible_global_param_map";
    /** Devoice Specific Invisible Parameters Cache Key.*/
    public static final String DEVICE_SPECIFIC_INVISIBLE_PARAMS_MAP = "apply_configlet_invisible_device_specific_param_map";
    /** Entity Specific Invisible Parameters Cache Key.*/
    public static final String ENTITY_SPECIFIC_INVISIBLE_PARAMS_MAP = "apply_configlet_invisible_entity_specific_param_map";
    /** Unknown Configlet's Reference Cache Key.*/
    public static final String UNKNOWN_CONF_REFERENCE = "apply_configlet_unknown_configlet_reference_cache";
    /** Mixin Configlet Names vs Page Map Cache.*/
    public static final String MIXIN_CONFIGLET_NAME_AND_PAGE_MAP_CACHE = "mixin_configlet_name_and_page_map_cache";
    /** Velocity Separator.*/
    public static final String VELOCITY_SEPARATOR = ",";
    /** Colon Separator.*/
    private static final String COLON_SEPARATOR = ":";
    /** Empty String.*/
    private static final String EMPTY_STRING = "";

    /** HTTP Servlet Request Parameter. */
    public static final String SCREEN_ID = "ScreenID";

    /** Screen id.*/
    private static final String screenId = "$SearchFilterConfigletsView";

    /** havingFilterForDevices.*/
    public static final String HAVING_FILTER_FOR_DEVICES = "havingFilterForDevices";
    /** SELECTED_TAGS_FOR_DEVICES.*/
    public static final String SELECTED_TAGS_FOR_DEVICES = "selectedTagsForDevices";
    /** DEVICE_ID_CONTEXTS_MAP.*/
    public static final String DEVICE_ID_CONTEXTS_MAP = "DeviceIdContextsMap";
    /** Device family.*/
    public static final String DEVICE_FAMILY = "DeviceFamily";
    /** SEARCH_FILTER_ITEM.*/
    public static final String SEARCH_FILTER_ITEM = "SearchFilterItem";

    /**
     * Filtered configlet tags Cache Key.
     */
    public static final String FILTERED_TAG_CACHE = "filteredConfigletsTagCache";
    /**
     * Selected Tag cache.
     */
    public static final String SELECTED_TAG_CACHE = "selectedConfigletsTags";
    /**
     * configlet Cache for maintaining Pre Selected CONFIGLET Id from grid selection, mainly require in case of Paging.
     */
    public static final String PRE_SELECTED_CONFIGLETS_CACHE = "preSelectedConfigletIdsCache";
    /**
     * Configlet Cache Key. mainly we use to get selected configletId's.
     */
    public static final String CONFIGLET_CACHE = "configletCache";
    /**
     * Configlet Map Cache Key.
     */
    public static final String CONFIGLET_MAP = "ConfigletMap";
    /**
     * Global Params Cache Key.
     */
    public static final String GLOBAL_PARAMS = "GlobalParams";

    /**
     * Entity Specific Parameter Cache Key.
     */
    public static final String ENTITY_SPECIFIC_PARAMS = "EntitySpecParams";

    /**
     * Device Specific Parameter Key.
     */
    public static final String DEVICE_SPECIFIC_PARAMS = "DeviceSpecParams";

    /**
     * Mixin Configlet Name Parameter Key.
     */
    public static final String MIXIN_CONFIGLET_NAME_PARAMS = "MixinConfigletnameParams";

    /**
     * Invisible Configlet Parameter Key.
     */
    public static final String INVISIBLE_CONFIGLET_PARAMS = "InvisibleConfigletParams";

    /**
     * Current Invisible Parameter Key.
     */
    public static final String CURRENT_INVISIBLE_PARAMS = "CurrentInvisibleParams";

    /**
     * Global cache key for the selected device IP versus device id map.
     */
    public static final String SELECTED_DEVICE_IP_DEVICE_ID_MAP = "selectedDeviceIpDeviceIdMap";

    /** Font markup for tag labels. */
    private static String TAG_FONT_START = "<font face = \"Arial,Verdana,Georgia,sans-serif\" color=\"black\" size=\"2\">";
    /**
     * Closes the markup opened by TAG_FONT_START; convertXmlToHtml wraps the whole rendered block
     * between the two, so changing one of them means changing the other to keep the HTML balanced.
     */
    private static String TAG_FONT_END = "</font>";
    /** Font markup for data values. */
    private static String DATA_FONT_START = "<font face = \"Arial,Verdana,Georgia,sans-serif\" color=\"#C4A000\" size=\"2\"><b>";
    /**
     * Closes both the bold and the font tag that DATA_FONT_START opens; convertXmlToHtml puts this
     * pair around the inner text of each element it highlights.
     */
    private static String DATA_FONT_END = "</b></font>";
    /** Placeholder text shown while the configuration changes are loading. */
    private static String EMPTY_TEXT = "<font color=\"white\">Please wait. Loading the Device Configuration changes XML.</font>";

    /**
     * Cache Clean Up.
     * We need to run this method at the end of each operation of Apply CLI Configlet operation, so that we can have
     * fresh data from UI for every Apply Configlet Operation.
     */
    public void cleenUpPrivateCaches() {
        // The parameter grid map, its sorted and uploaded key lists and the parameter definitions
        // written by updateParams live in the global web cache, so they are removed there; the
        // keys after them live in the session cache.
        JxServlet.getCurrentGlobalJxWebCache().removeAttribute(CLI_TEMPLATE_PARAM_MO_MAP);
        JxServlet.getCurrentGlobalJxWebCache().removeAttribute(CLI_TEMPLATE_PARAM_MO_MAP_SORTED_KEYS);
        JxServlet.getCurrentGlobalJxWebCache().removeAttribute(CLI_TEMPLATE_PARAM_MO_MAP_UPLOADED_KEYS);
        JxServlet.getCurrentGlobalJxWebCache().removeAttribute(CLI_TEMPLATE_PARAMS);
        JxServlet.getCurrentJxWebCache().removeAttribute(CLI_TEMPLATE_READONLY_PARAM_MO_LIST);
        JxServlet.getCurrentJxWebCache().removeAttribute(CLI_TEMPLATE_INVISIBLE_PARAM_MO_LIST);
        JxServlet.getCurrentJxWebCache().removeAttribute(GLOBAL_INVISIBLE_PARAMS_MAP);
        JxServlet.getCurrentJxWebCache().removeAttribute(DEVICE_SPECIFIC_INVISIBLE_PARAMS_MAP);
        JxServlet.getCurrentJxWebCache().removeAttribute(ENTITY_SPECIFIC_INVISIBLE_PARAMS_MAP);
        JxServlet.getCurrentJxWebCache().removeAttribute(CLI_TEMPLATE_PAGES_STRING);
        JxServlet.getCurrentJxWebCache().removeAttribute(CLI_TEMPLATE_ID_CACHE);
        JxServlet.getCurrentJxWebCache().removeAttribute(SELETED_TEMPLATE_NAME_IN_TEMPLATE_GRID_FOR_AUDIT_LOG);
        JxServlet.getCurrentJxWebCache().removeAttribute(UNKNOWN_CONF_REFERENCE);
        JxServlet.getCurrentJxWebCache().removeAttribute(CONFIGLET_CACHE);
        // Only this full clean up removes the device IP to device id map;
        // cleenUpPrivateCachesForRefreshContext removes everything else in this list but leaves
        // that map in place.
        JxServlet.getCurrentGlobalJxWebCache().removeAttribute(SELECTED_DEVICE_IP_DEVICE_ID_MAP);

    }

    /**
     * Cache Clean Up for a context refresh.
     * Same as cleenUpPrivateCaches, but keeps the selected device IP versus device id map.
     */
    public void cleenUpPrivateCachesForRefreshContext() {
        JxServlet.getCurrentGlobalJxWebCache().removeAttribute(CLI_TEMPLATE_PARAM_MO_MAP);
        JxServlet.getCurrentGlobalJxWebCache().removeAttribute(CLI_TEMPLATE_PARAM_MO_MAP_SORTED_KEYS);
        JxServlet.getCurrentGlobalJxWebCache().removeAttribute(CLI_TEMPLATE_PARAM_MO_MAP_UPLOADED_KEYS);
        JxServlet.getCurrentGlobalJxWebCache().removeAttribute(CLI_TEMPLATE_PARAMS);
        JxServlet.getCurrentJxWebCache().removeAttribute(CLI_TEMPLATE_READONLY_PARAM_MO_LIST);
        JxServlet.getCurrentJxWebCache().removeAttribute(CLI_TEMPLATE_INVISIBLE_PARAM_MO_LIST);
        JxServlet.getCurrentJxWebCache().removeAttribute(GLOBAL_INVISIBLE_PARAMS_MAP);
        JxServlet.getCurrentJxWebCache().removeAttribute(DEVICE_SPECIFIC_INVISIBLE_PARAMS_MAP);
        JxServlet.getCurrentJxWebCache().removeAttribute(ENTITY_SPECIFIC_INVISIBLE_PARAMS_MAP);
        JxServlet.getCurrentJxWebCache().removeAttribute(CLI_TEMPLATE_PAGES_STRING);
        JxServlet.getCurrentJxWebCache().removeAttribute(CLI_TEMPLATE_ID_CACHE);
        JxServlet.getCurrentJxWebCache().removeAttribute(SELETED_TEMPLATE_NAME_IN_TEMPLATE_GRID_FOR_AUDIT_LOG);
        JxServlet.getCurrentJxWebCache().removeAttribute(UNKNOWN_CONF_REFERENCE);
        // CONFIGLET_CACHE holds the maps built by catchApplyConfigletString; once it is gone,
        // getConfigetStringByDevice rebuilds it in masked mode on its next call.
        JxServlet.getCurrentJxWebCache().removeAttribute(CONFIGLET_CACHE);

    }

    /**
     * Cache cleanup for global cache.
     */
    public void cleanUpGlobalCaches() {
        // Drops the device id to context map and the device family that fetchObjectList and
        // preFetchObjectList write to the global cache, and the keyword that filterData stores
        // there.
        JxServlet.getCurrentGlobalJxWebCache().removeAttribute(DEVICE_ID_CONTEXTS_MAP);
        JxServlet.getCurrentGlobalJxWebCache().removeAttribute(DEVICE_FAMILY);
        JxServlet.getCurrentGlobalJxWebCache().removeAttribute(SEARCH_FILTER_ITEM);
        // Tag filter state from fetchObjectList, its CSV flags and content, and the selection list
        // are session-scoped; preConstructUI calls this before writing a new SelectedObjects list,
        // so the list always belongs to the current event.
        JxServlet.getCurrentJxWebCache().removeAttribute(FILTERED_TAG_CACHE);
        JxServlet.getCurrentJxWebCache().removeAttribute(SELECTED_TAG_CACHE);
        JxServlet.getCurrentJxWebCache().removeAttribute("typeBasedCSVFileContent");
        JxServlet.getCurrentJxWebCache().removeAttribute("csvUploaded");
        JxServlet.getCurrentJxWebCache().removeAttribute("isCSVSelection");
        JxServlet.getCurrentJxWebCache().removeAttribute("SelectedObjects");
    }

    /**
     * Gets the logger of the runtime class.
     *
     * @return the logger for the subclass
     */
    public Logger getLogger() {
        // Unlike the static LOGGER, which is always named after this base class, this logger is
        // named after the runtime subclass.
        return Logger.getLogger(this.getClass());
    }

    /**
     * Gets the column's name from database.
     *
     * @return mapping of column name from GUI to database name
     */
    public HashMap<String, String> getColumnDBMap() {
        // Maps grid column names sent by the client to the attribute names used for sorting and
        // filtering; getCursorContext and buildColumnFilterCriteria both look names up here, and a
        // name that is not in the map yields null.
        HashMap<String, String> columnDBMap = new HashMap<String, String>();
        columnDBMap.put("id", "id");
        columnDBMap.put("deviceName", "name");
        columnDBMap.put("attributeColumn0", "attributeColumn0");
        columnDBMap.put("ipAddress", "ipAddr");
        columnDBMap.put("platform", "platform");
        columnDBMap.put("softwareRelease", "softwareRelease");
        columnDBMap.put("serialNumber", "serialNumber");
        columnDBMap.put("name", "name");
        columnDBMap.put("description", "description");
        columnDBMap.put("category", "category");
        columnDBMap.put("createdTime", "createdTime");
        columnDBMap.put("lastUpdatedTime", "lastUpdatedTime");
        columnDBMap.put("referenceNumber", "referenceNumber");
        return columnDBMap;
    }

    /**
     * Pre-construct UI is the native JS server event called before the native JS UI is rendered to the client gwt.
     */
    public void preConstructUI() {
        // Every exception below is caught at the end and only logged, so a failure part way
        // through leaves whatever cache entries were already written by earlier steps.
        try {
            //Clean Up
            cleanUpGlobalCaches();

            // Get the action event
            JxActionEvent event = getRequest().getEvent();

            // Stays null, and none of the cache work below runs, when the event or its source is
            // missing or the source is an empty string.
            String uiSelection = null;

            if (event != null && event.getSource() != null && (!"".equals(event.getSource()))) {
                // The source is a bracketed, comma-separated list such as "[12,15]", which
                // convertToDataArray turns into the tokens "12" and "15".
                uiSelection = (String) getRequest().getEvent().getSource();

                // Converting the string into an array
                ArrayList selectedDataList = (ArrayList) convertToDataArray(uiSelection);
                // Cached for every event with a source, not only from the Devices landing page;
                // preFetchObjectList reads its size and switches to the lighter template query
                // above 200 entries.
                JxServlet.getCurrentJxWebCache().setAttribute("SelectedObjects", selectedDataList);

                /*
                 * When triggered from the Devices landing page, the selection holds device ids: load the devices
                 * and cache them together with their device contexts.
                 */
                if (event.getSubEventId().equalsIgnoreCase("$DevicesLandingPage")) {
                    /* Get the Device Details from given Device Id's */
                    List<Integer> deviceIDList = new ArrayList<Integer>();
                    // The try encloses the whole loop, so the first token that is not an integer
                    // stops it: ids parsed before that token stay in the list and the rest are
                    // skipped.
                    if (selectedDataList != null) {
                        try {
                            for (Object id : selectedDataList) {
                                deviceIDList.add(Integer.parseInt(String.valueOf(id)));
                            }
                        } catch (NumberFormatException e) {
                            LOGGER.debug("Apply  configlet operation is triggered from Logical interface Landing page, "
                                    + "hence it would have \'\"\' causes this excepiton");
                        }
                    }
                    DeviceManagerItf deviceManager = DeviceUIUtils.getDeviceManager();
                    // Only the ids parsed above are looked up, so a selection that failed at its
                    // first token asks the device manager for an empty list.
                    Collection<DeviceDO> deviceDOs = deviceManager.getDeviceDataByDeviceIds(deviceIDList);

                    /* Set the ContextDetails & DeviceDOs Cache from Selected Device DO Collection */
                    if (deviceDOs != null && !deviceDOs.isEmpty()) {
                        // When no devices come back, DeviceDOs and ContextDetails keep whatever an
                        // earlier step cached, and the maps built below are built from that.
                        JxServlet.getCurrentJxWebCache().setAttribute("DeviceDOs", (Serializable) deviceDOs);
                        HashMap<Integer, String> contextList = new HashMap<Integer, String>();
                        for (DeviceDO deviceDO : deviceDOs) {
                            // Each device gets a device-level context such as /device[name="r1"];
                            // getDeviceName later pulls the name back out of this form with a
                            // regular expression, so the format must stay the same.
                            contextList.put(deviceDO.getId(), "/device[name=\"" + deviceDO.getName() + "\"]");
                        }
                        JxServlet.getCurrentJxWebCache().setAttribute("ContextDetails", contextList);
                    }
                }

                /* Recent Devices Device Id Vs Device Map setting */
                HashMap<Integer, DeviceDO> deviceNameIdMap = new HashMap<Integer, DeviceDO>();
                HashMap<String, Integer> deviceIpDeviceIdMap = new HashMap<String, Integer>();
                // The application name in the global cache selects where devices are read from:
                // for one specific application the global cache is checked first and its list
                // copied into the session cache, falling back to the session cache when the global
                // entry is absent.
                String currAppName = (String) JxServlet.getCurrentGlobalJxWebCache().getAttribute("appName");
                List<DeviceDO> devices = null;
                if (currAppName != null && currAppName.equals("Network Activate")) {
                    // Network Activate shares the devices through the global cache; fall back to the local cache.
                    devices = (List<DeviceDO>) JxServlet.getCurrentGlobalJxWebCache().getAttribute("DeviceDOs");
                    if (devices != null) {
                        JxServlet.getCurrentJxWebCache().setAttribute("DeviceDOs", (Serializable) devices);
                    } else {
                        devices = (List<DeviceDO>) JxServlet.getCurrentJxWebCache().getAttribute("DeviceDOs");
                    }
                } else {
                    devices = (List<DeviceDO>) JxServlet.getCurrentJxWebCache().getAttribute("DeviceDOs");
                }

                // Two lookups are built from the same device list, IP address to id and id to
                // device object; a duplicate IP address keeps the last device seen.
                if (null != devices && devices.size() > 0) {
                    for (DeviceDO deviceDO : devices) {
                        deviceIpDeviceIdMap.put(deviceDO.getIpAddr(), deviceDO.getId());
                        deviceNameIdMap.put(deviceDO.getId(), deviceDO);
                    }
                }
                // Stored under the key held in the static deviceIdNameMap field, which
                // getParamValues, getApplyConfigletString, updateConfigletMO and applyTemplate
                // read back by the same field.
                JxServlet.getCurrentJxWebCache().setAttribute(deviceIdNameMap, deviceNameIdMap);
                //Set a global cache for deviceID Ip address mapping
                JxServlet.getCurrentGlobalJxWebCache().setAttribute(SELECTED_DEVICE_IP_DEVICE_ID_MAP, deviceIpDeviceIdMap);

                HashMap<Integer, String> contexts = null;
                // Context details follow the same source rule as the device list above, so both
                // come from the same cache level.
                if (currAppName != null && currAppName.equals("Network Activate")) {
                    contexts = (HashMap<Integer, String>) JxServlet.getCurrentGlobalJxWebCache().getAttribute("ContextDetails");
                    if (contexts != null) {
                        JxServlet.getCurrentJxWebCache().setAttribute("ContextDetails", contexts);
                    } else {
                        contexts = (HashMap<Integer, String>) JxServlet.getCurrentJxWebCache().getAttribute("ContextDetails");
                    }
                } else {
                    contexts = (HashMap<Integer, String>) JxServlet.getCurrentJxWebCache().getAttribute("ContextDetails");
                }

                // For each device id, getEntityNames splits its context into entity names;
                // getParamValues later loops over these names when it expands entity-scoped
                // parameters.
                HashMap<Integer, ArrayList<String>> deviceNameContextMap = new HashMap<Integer, ArrayList<String>>();
                if (null != contexts && contexts.size() > 0) {
                    for (Integer key : contexts.keySet()) {
                        String context = contexts.get(key);
                        ArrayList<String> lists = (ArrayList<String>) DeviceConfigurationViewerUtil.getEntityNames(context);
                        deviceNameContextMap.put(key, lists);
                    }
                }
                // Written on every call that has a selection source, even when empty, so later
                // steps never read a map left over from an earlier selection.
                JxServlet.getCurrentJxWebCache().setAttribute(deviceNameEntityNamesMap, deviceNameContextMap);
            }
        } catch (Exception e) {
            // Logged only; the caller goes on to build the UI with whatever caches exist.
            LOGGER.error("Exception : ", e);
        }
    }

    /**
     * To generate the select sql query in string with the given column and value.
     *
     * @param columnName
     *            -name of the column
     * @param value
     *            -value of the column
     * @return the filter criteria
     */
    public FilterCriteria buildStringFilterCriteria(String columnName, String value) {
        // Each underscore is escaped as "\_" so LIKE treats it literally; for "ge_0_1" the text
        // becomes "ge\_0\_1" and the final pattern "%ge\_0\_1%".
        StringBuffer value1 = new StringBuffer(value);
        int i = value1.indexOf("_");
        while (i >= 0) {
            value1.replace(i, i + 1, "\\_");
            // The search restarts two characters on, past the inserted backslash and the
            // underscore itself, so the same underscore is never found and escaped twice.
            i = value1.indexOf("_", i + 2);
        }
        FilterCriteria f1 = new FilterCriteria(columnName, NodeType.VARIABLE);
        FilterCriteria f2 = new FilterCriteria("%" + value1.toString() + "%", NodeType.CONST);
        // Returns a three-node tree: the column as a variable, the LIKE operator, and the wrapped
        // pattern as a constant.
        return new FilterCriteria(f1, JxGridColumnFilterConfig.FilterOperator.LIKE.toString(), f2, NodeType.OPERATOR);
    }

    /**
     * To generate select sql query in string for the given column, value and comparison (where eq, less than and greater
     * than is applicable).
     *
     * @param columnName
     *            -name of the column
     * @param value
     *            -value of the column
     * @param comparison
     *            -eq, less or greater than
     * @return the filter criteria
     */
    public FilterCriteria buildNumericFilterCriteria(String columnName, String value, String comparison) {
        FilterCriteria filterCriteria = null;
        FilterCriteria f1 = new FilterCriteria(columnName, NodeType.VARIABLE);
        FilterCriteria f2 = new FilterCriteria(value, NodeType.CONST);
        // EQUAL builds the equality node here; any other comparison goes to
        // buildComparisonFilterCriteria, which returns null for a comparison it does not
        // recognise.
        if (comparison.equalsIgnoreCase(JxGridColumnFilterConfig.ComparisonType.EQUAL.toString())) {
            filterCriteria =
                    new FilterCriteria(f1, JxGridColumnFilterConfig.FilterOperator.EQUAL.toString(), f2, NodeType.OPERATOR);
        } else {
            filterCriteria = buildComparisonFilterCriteria(f1, f2, comparison);
        }
        return filterCriteria;
    }

    /**
     * To generate select sql query in string for the given column, value and comparison (where less than and greater than
     * is applicable).
     *
     * @param f1
     *            -filter criteria.
     * @param f2
     *            -another filter criteria.
     * @param comparison
     *            -comparison operator.
     * @return the filter criteria
     */
    public FilterCriteria buildComparisonFilterCriteria(FilterCriteria f1, FilterCriteria f2, String comparison) {
        FilterCriteria filterCriteria = null;
        // Matching is case-insensitive against the ComparisonType names; anything other than
        // less-than or greater-than leaves the result null.
        if (comparison.equalsIgnoreCase(JxGridColumnFilterConfig.ComparisonType.LESS_THAN.toString())) {
            filterCriteria =
                    new FilterCriteria(f1, JxGridColumnFilterConfig.FilterOperator.LESS_THAN.toString(), f2, NodeType.OPERATOR);
        } else if (comparison.equalsIgnoreCase(JxGridColumnFilterConfig.ComparisonType.GREATER_THAN.toString())) {
            filterCriteria =
                    new FilterCriteria(f1, JxGridColumnFilterConfig.FilterOperator.GREATER_THAN.toString(), f2,
                            NodeType.OPERATOR);
        }
        return filterCriteria;
    }

    /**
     * To generate select sql query for the given cloumn, value if comparison is required.
     *
     * @param request
     *            the request
     * @return the combined filter criteria, or null when no filter is given
     */
    public FilterCriteria buildColumnFilterCriteria(HttpServletRequest request) {
        HashMap<String, String> columnDBMap = getColumnDBMap();
        List<FilterCriteria> fcList = new ArrayList<FilterCriteria>();
        // Filters arrive as indexed request parameters filter[0][field], filter[1][field] and so
        // on; the loop stops at the first index with no field, so a gap in the numbering ends the
        // scan.
        for (int i = 0; request.getParameter("filter[" + i + "][field]") != null; i++) {
            String prefix = "filter[" + i + "]";
            String field = request.getParameter(prefix + "[field]");
            String type = request.getParameter(prefix + "[data][type]");
            Object value = null;
            // The column name is the text after the last underscore of the field, e.g.
            // "grid_ipAddress" gives "ipAddress", which maps to "ipAddr"; a field without an
            // underscore is used whole because lastIndexOf returns -1.
            int index = field.lastIndexOf('_') + 1;
            String guiColumnName = field.substring(index, field.length());
            String columnName = columnDBMap.get(guiColumnName);
            value = request.getParameter(prefix + "[data][value]");
            // An empty or missing value skips just this filter without ending the loop.
            if (value == null || value.equals("")) {
                continue;
            }
            String dbValue = (String) value;
            // Integer filters also read a comparison parameter; every other filter type becomes a
            // substring LIKE match.
            if (type.equals(JxGridColumnFilterType.INTEGER.toString())) {
                String comparison = request.getParameter(prefix + "[data][comparison]");
                fcList.add(buildNumericFilterCriteria(columnName, dbValue, comparison));
            } else {
                fcList.add(buildStringFilterCriteria(columnName, dbValue));
            }
        }
        // With no usable filter the method returns null, so the paging context carries no column
        // filter at all.
        int len = fcList.size();
        if (len == 0) {
            return null;
        }
        FilterCriteria filterCriteria = fcList.get(0);
        // Filters are chained left to right with AND, so filters A, B and C become ((A AND B) AND
        // C).
        for (int i = 1; i < len; i++) {
            filterCriteria =
                    new FilterCriteria(filterCriteria, JxGridColumnFilterConfig.FilterOperator.AND.toString(), fcList.get(i),
                            NodeType.OPERATOR);
        }
        return filterCriteria;
    }

    /**
     * Gets the cursor context.
     *
     * @return the cursor context
     */
    public PagingContext getCursorContext() {

        HashMap<String, String> columnDBMap = getColumnDBMap();
        PagingContext apictx = null;
        HttpServletRequest req = getRequest().getRequest();

        if (req != null) {
            // The page size defaults to 25 when the limit parameter is missing; a limit that does
            // not parse is printed and the default kept.
            int pagingSize = 25;
            String pagingSizeString = req.getParameter("limit");
            if (pagingSizeString != null) {
                try {
                    pagingSize = Integer.parseInt(pagingSizeString);
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
            }
            apictx = new PagingContext();
            int start = 0;
            if (req.getParameter("start") != null) {
                start = Integer.parseInt(req.getParameter("start").trim());
            }
            // The page number is start divided by page size in integer arithmetic, e.g. start 50
            // with size 25 gives page 2; getParamGridValues multiplies them back to find the first
            // row of the page.
            double floatPageNum = start / pagingSize;

            int intPageNum = (int) Math.ceil(floatPageNum);
            apictx.setPageSize(pagingSize);
            apictx.setPageNumber(intPageNum);
            apictx.setPagingForward();

            String sort = req.getParameter("sortBy");
            if (sort != null) {
                // The client sort column is translated through getColumnDBMap; a name that is not
                // mapped sets a null sort attribute.
                String dbSort = columnDBMap.get(sort);
                apictx.setSortByAttrName(dbSort);
            }
            String dir = req.getParameter("sortDir");

            if (dir != null) {

                if (PagingContext.SortDirType.DESCENDING.equals(dir)) {
                    apictx.setSortDirection(PagingContext.SortDirType.DESCENDING);
                } else {
                    apictx.setSortDirection(PagingContext.SortDirType.ASCENDING);
                }
            }
        }

        // Column filters from the request are attached last, and are null when the request has
        // none.
        apictx.setColumnFilterCriteria(buildColumnFilterCriteria(req));

        // Applies the domain access settings of the current user principal to the paging context
        // before it is returned.
        DomainSetting.updateApiContextForFullAccess(apictx, JxServlet.getCurrentRequest().getUserPrincipal());

        return apictx;
    }

    /**
     * This method is used to add the ids passed as string to an array.
     *
     * @param dataParam
     *            the String
     * @return the List
     */
    protected List convertToDataArray(String dataParam) {
        ArrayList dataArray = new ArrayList();

        // formatting the string: strip the enclosing brackets
        String data = dataParam;
        // Strings of two characters or fewer, such as "[]", give an empty list; longer strings
        // lose their first and last characters before splitting.
        if (data != null && data.length() > 2) {
            char[] strNew = new char[data.length() - 2];
            // Copies characters 1 to length-2, so "[3,7]" becomes "3,7" and then the tokens "3"
            // and "7"; spaces around tokens are kept.
            data.getChars(1, data.length() - 1, strNew, 0);
            data = String.valueOf(strNew);

            String[] tokens = data.split(",");
            Collections.addAll(dataArray, tokens);
        }
        return dataArray;
    }

    /**
     * this map will get the xpathvalue ,selectionvalue xpath and value(actual
     * value /selection values. if it get the data then get the value from map
     * and set it paramgui mo otherwise it will take default value/selection
     * value from fetched param bean
     */
    public CliTemplateParamGUIMO getParamGUIMO(
	    CliTemplateAdvanceConfigMO param,
	    Map<String, ArrayList<String>> xpathValuMap,
	    HashMap<String, Object> prepopulatedMap) throws Exception {

	CliTemplateParamGUIMO paramMO = new CliTemplateParamGUIMO();
	paramMO.setId(param.getId());
	paramMO.setVariable(param.getVariable());

	paramMO.setDisplayName(param.getDisplayName());
	paramMO.setRegexpvalue(param.getRegexpvalue());
	// Starts as not read-only; the callers mark READONLY parameters read-only after this method
	// returns.
	paramMO.setReadonly(false);
	paramMO.setDescription(param.getDescription());
	paramMO.setParamType(param.getParamType());
	paramMO.setParamTypeString(param.getParamTypeString());
	paramMO.setOrder(param.getOrder());
	paramMO.setExecutionOrder(param.getExecutionOrder());
	// The configured-value xpath is expanded against the prepopulated values and then used as a
	// key into xpathValuMap, the shared results map; a missing or blank xpath or a miss in the map
	// leaves the list empty.
	String configXpath = param.getConfiguredValueXpath();
	ArrayList<String> list = new ArrayList<String>();
	if (configXpath != null && !configXpath.trim().isEmpty()) {
	    if (prepopulatedMap != null) {
		try {
		    // A parse failure is logged and the unexpanded xpath is used as the lookup key
		    // instead.
		    configXpath = CliTemplateUIUtils.parseTemplate(configXpath, prepopulatedMap);
		} catch (Exception e) {
		    LOGGER.error("ApplyCliConfigletUIBaseBuilder-getParamGUIMO-e1:" + e);
		}
	    }

	    ArrayList<String> xpathList = xpathValuMap.get(configXpath);
	    if (xpathList != null && xpathList.size() > 0) {
		list.addAll(xpathList);
	    }
	}
	// With no xpath result, the default value is split with
	// CliTemplateUIUtils.splitWithCommaDelimited and used as the list.
	if (list.size() == 0) {
	    if (param.getDefaultValue() != null
		    && !param.getDefaultValue().isEmpty()) {
		List<String> splittedList = CliTemplateUIUtils
			.splitWithCommaDelimited(param.getDefaultValue());
		if (splittedList != null && splittedList.size() > 0) {
		    list.addAll(splittedList);
		}
	    }
	}
	// A READWRITE parameter keeps only the first value, as both its single value and a one-element
	// list; an INVISIBLE parameter keeps the whole list; other types set nothing here.
	if (list.size() > 0) {
	    if (param.getParamType().equals(
		    CliParamTypeEnum.READWRITE)) {
		ArrayList<String> readwritelist = new ArrayList<String>();
		readwritelist.add(list.get(0));
		paramMO.setParamValues(readwritelist);
		paramMO.setParamValue(list.get(0));
	    } else if (param.getParamType().equals(
		    CliParamTypeEnum.INVISIBLE)) {
		paramMO.setParamValues(list);
	    }
	}
	// READONLY parameters get a drop-down list: the selection-values xpath results when there are
	// any, otherwise the split selection values.
	if (param.getParamType().equals(CliParamTypeEnum.READONLY)) {
	    ArrayList<String> dropDownList = new ArrayList<>();
	    String selValXpath = param.getSelectionValuesXpath();
	    if (selValXpath != null && !selValXpath.trim().isEmpty()) {
		if (prepopulatedMap != null) {
		    try {
			selValXpath = CliTemplateUIUtils.parseTemplate(selValXpath, prepopulatedMap);
		    } catch (Exception e) {
			LOGGER.error("ApplyCliConfigletUIBaseBuilder-getParamGUIMO-e2:" + e);
		    }
		}
		ArrayList<String> xpathList = xpathValuMap.get(selValXpath);
		if (xpathList != null && xpathList.size() > 0) {
		    dropDownList.addAll(xpathList);
		}
	    }
	    if (dropDownList.size() == 0) {
		if (param.getSelectionValues() != null
			&& !param.getSelectionValues().isEmpty()) {
		    List<String> splittedList = CliTemplateUIUtils
			    .splitWithCommaDelimited(param
				    .getSelectionValues());
		    if (splittedList != null && splittedList.size() > 0) {
			dropDownList.addAll(splittedList);
		    }
		}
	    }
	    // The list object is set on the MO before it is changed below, so the insertion at index 0
	    // is seen through the MO as well.
	    paramMO.setParamValues(dropDownList);
	    // The configured or default first value wins as the selected value and is added at the top
	    // of the choices if missing; only when there is none is the first choice selected, e.g. no
	    // value with choices [x, y] selects x.
	    if (list.size() > 0) {
		paramMO.setParamValue(list.get(0));
		// keep the configured value selectable even if it is not among the selection values
		if (!dropDownList.contains(list.get(0))) {
		    dropDownList.add(0, list.get(0));
		}
	    } else if (dropDownList.size() > 0) {
		paramMO.setParamValue(dropDownList.get(0));
	    }

	}

	return paramMO;

    }

    /**
     * There is an nested configlet deleted in GUI caching then returned that
     * nested configlet message by using this method.
     */
    public String getNestedConfigletDeletedMsg() {
	// If any deleted nested config part in GUI, caching and get that message
	// here.
	String nestedConfigletMsg = (String) JxServlet.getCurrentJxWebCache()
		.getAttribute("apply_configlet_unknown_configlet_"
			+ "reference_cache");
	// The key built above is the same text as UNKNOWN_CONF_REFERENCE; setConfigletIdAndPageInCache
	// stores an error message there and removes it when resolution succeeds.
	if (null != nestedConfigletMsg && !nestedConfigletMsg.trim().isEmpty()) {
	    return nestedConfigletMsg;
	}
	// A missing or blank message means no unknown reference was found.
	return "Success";
    }

    /**
     * This method used to get the all parameters associated with template and
     * it's mix in configlet.
     */
    protected List<CliTemplateAdvanceConfigMO> getAllParametersForConfiglet(int templateId) {
	// The template lookup sits outside the try, so a failure there reaches the caller instead of
	// producing null.
	CliConfigurationTemplateMO templateMO = CliTemplateUIUtils
		.getCliTemplate(templateId);
	try {
	    List<CliConfigurationPageMO> pages = CliTemplateUIUtils
		    .getAllPages(templateId);
	    // The text of every page is appended in page order into one string, which is what mixin
	    // resolution scans for references.
	    StringBuilder builder = new StringBuilder();
	    if (pages != null) {
		for (CliConfigurationPageMO page : pages) {
		    builder.append(new String(page.getConfigText()));
		}
	    }
	    HashMap<String, String> mixinTotalConfigletNameAndPageMapList = new HashMap<String, String>();
	    HashMap<String, List<CliTemplateAdvanceConfigMO>> mixinConfigletnameParamsMap = CliTemplateUIUtils
		    .getMixinConfigletnameAndParamMap(templateMO.getName(),
			    templateMO.getName(), builder.toString(),
			    mixinTotalConfigletNameAndPageMapList, null);
	    // Mixin parameters come first, grouped by configlet in the iteration order of the map's
	    // key set, followed by the template's own parameters in execution order.
	    List<CliTemplateAdvanceConfigMO> totalParamMOList = new ArrayList<>();
	    List<CliTemplateAdvanceConfigMO> currentConfigletParamMOList = CliTemplateUIUtils
		    .getAllSortedParamsByExecOrder(templateId);
	    Set<String> importedConfigletNameKeySet = mixinConfigletnameParamsMap
		    .keySet();
	    if (importedConfigletNameKeySet != null
		    && !importedConfigletNameKeySet.isEmpty()) {
		for (String configletNameKey : importedConfigletNameKeySet) {
		    List<CliTemplateAdvanceConfigMO> mixinParamMOList = mixinConfigletnameParamsMap
			    .get(configletNameKey);
		    if (mixinParamMOList != null && !mixinParamMOList.isEmpty()) {
			totalParamMOList.addAll(mixinParamMOList);
		    }
		}
	    }
	    totalParamMOList.addAll(currentConfigletParamMOList);
	    return totalParamMOList;
	} catch (Exception e) {
	    LOGGER.error("exception occured while fetching parameter details :", e);
	}
	// Null after any failure inside the try; getConfigletExecutionTypeJson treats an error on this
	// result as not only global.
	return null;
    }

    /**
     * Runs getParamValues for one device (id 0 means all selected devices) and caches the rows for
     * the grid; returns "Success", "Failed" when no rows came back, or the exception message when
     * computing them threw.
     */
    public String populateParameterValues(Integer templateId, String deviceId,
	    String jsonString, String isFirstPopulateCall) {

	List<CliTemplateParamGUIMO> list = null;
	try {
	    list = getParamValues(templateId, Integer.parseInt(deviceId),
		    jsonString, isFirstPopulateCall);
	} catch (Exception e) {
	    return e.getMessage();
	}
	// An empty result also clears the cached grid map and its key lists, so the grid cannot show
	// rows from an earlier run.
	if (list == null || list.size() == 0) {
	    cleanUpParameterMap();
	    return "Failed";
	} else {
	    updateParameterMap(list);
	    return "Success";
	}
    }

    /**
     * Serves one page of the parameter grid from the cached map, taking rows in the order of the
     * cached sorted keys.
     */
    public List<CliTemplateParamGUIMO> getParamGridValues() {
	PagingContext pCtx = getCursorContext();
	List<CliTemplateParamGUIMO> resultList = new ArrayList();
	HashMap<String, CliTemplateParamGUIMO> cacheParameters = getParameterMap();
	LinkedList<String> sortedKeys = getParameterMapSortedKeys();
	// With nothing cached, the grid gets an empty page and a total of zero.
	if (cacheParameters == null || cacheParameters.size() <= 0 || sortedKeys == null || sortedKeys.size() <= 0) {
	    setContentClass(CliTemplateParamGUIMO.class);
	    setTotalRows(0);
	    return resultList;
	}
	int totalCount = cacheParameters.size();
	int pageSize = pCtx.getPageSize();
	int pageNumber = pCtx.getPageNumber();
	// The page starts at pageSize × pageNumber in the sorted key list, e.g. page 2 of size 25
	// starts at index 50.
	int index = pageSize * pageNumber;
	// The last page is cut to the remainder, e.g. 60 parameters with size 25 on page 2 gives 60 %
	// 25 = 10 rows; when the total is an exact multiple, index + pageSize equals it and the
	// full-page branch applies.
	pageSize = (index + pageSize) <= totalCount ? pageSize : (totalCount % pageSize);
	for (int i = 0; i < pageSize; i++) {
	    String key = sortedKeys.get(index++);
	    if (key != null) {
		CliTemplateParamGUIMO cliTemplateParam = cacheParameters.get(key);
		// The id is set after the increment, so ids are one-based positions in the sorted list;
		// the cached MO itself is changed, because getParameterMap copies only the map and not its
		// values.
		cliTemplateParam.setId(index);
		resultList.add(cliTemplateParam);
	    }
	}
	setTotalRows(totalCount);
	return resultList;
    }

    /**
     * Recomputes values with getParamValues and copies each result's value and value list into the
     * cached MO that has the same param id.
     */
    public List<CliTemplateParamGUIMO> refreshParamValues(Integer templateId, Integer deviceId, String jsonString, String isFirstPopulateCall) throws Exception {
	List<CliTemplateParamGUIMO> cliTemplateParamGUIMOList = getParamValues(templateId, deviceId, jsonString, isFirstPopulateCall);
	HashMap<String, CliTemplateParamGUIMO> cacheParametersMap = getParameterMap();
	for (CliTemplateParamGUIMO cliTemplateParamGUIMO : cliTemplateParamGUIMOList) {
	    // The cached MO is found by param id and changed in place; getParameterMap copies only the
	    // map, so the change is visible in the global cache.
	    CliTemplateParamGUIMO modifyCliTemplateParamGUIMO = cacheParametersMap.get(cliTemplateParamGUIMO.getParamId());
	    modifyCliTemplateParamGUIMO.setParamValue(cliTemplateParamGUIMO.getParamValue());
	    modifyCliTemplateParamGUIMO.setParamValues(cliTemplateParamGUIMO.getParamValues());
	}
	return cliTemplateParamGUIMOList;
    }

	/**
	 * Computes the grid rows for a template: it gathers the template and mixin parameters, applies
	 * edited values from jsonString, then for each device, and each entity where needed, resolves
	 * xpath and default values into CliTemplateParamGUIMO rows. Invisible values are kept in three
	 * scoped maps that are written back to the cache at the end.
	 */
	public List<CliTemplateParamGUIMO> getParamValues (Integer templateId, Integer deviceId, String jsonString, String isFirstPopulateCall) throws Exception {
		ArrayList<CliTemplateParamGUIMO> templateParams = new ArrayList<CliTemplateParamGUIMO>();
		
		//check whether all the invisible params list is present already or not
		HashMap<String, Object> globalinvisibleList =  (HashMap<String, Object>) JxServlet.getCurrentJxWebCache().getAttribute("apply_configlet_invisible_global_param_map");
		
		// On a first populate call the invisible-value maps start empty instead of reusing values
		// from an earlier call; this and the two checks below use the same rule.
		if(globalinvisibleList == null || isFirstPopulateCall.equalsIgnoreCase("Yes")) {// if null or it is the first time call
			globalinvisibleList = new HashMap<String, Object>();
		}
		
		//to capture device specific invisible information
		HashMap<Integer, HashMap<String, Object>> deviceSpecInvisibleList =  (HashMap<Integer, HashMap<String, Object>>) JxServlet.getCurrentJxWebCache().getAttribute("apply_configlet_invisible_device_specific_param_map");
		
		if(deviceSpecInvisibleList == null || isFirstPopulateCall.equalsIgnoreCase("Yes")) {// if null or it is the first time call
			deviceSpecInvisibleList = new HashMap<Integer, HashMap<String, Object>>();
		}
		
		//to capture entity specific invisible information
		HashMap<Integer, HashMap<String, HashMap<String, Object>>> entitySpecInvisibleList =  (HashMap<Integer, HashMap<String, HashMap<String, Object>>>) JxServlet.getCurrentJxWebCache().getAttribute("apply_configlet_invisible_entity_specific_param_map");

		if(entitySpecInvisibleList == null || isFirstPopulateCall.equalsIgnoreCase("Yes")) {// if null or it is the first time call
			entitySpecInvisibleList = new HashMap<Integer, HashMap<String, HashMap<String, Object>>>();
		}


		
		// The builder collects the text of every page; it is also handed to
		// setConfigletIdAndPageInCache at the end, which caches it as the template pages string.
		StringBuilder builder = new StringBuilder();
		CliConfigurationTemplateMO templateMO = CliTemplateUIUtils.getCliTemplate(templateId);
		
		try {
			List<CliConfigurationPageMO> pages = CliTemplateUIUtils.getAllPages(templateId);
			
			if(pages != null) {
				for (CliConfigurationPageMO page : pages) {
					builder.append(new String(page.getConfigText()));
				}
			}
			
			HashMap<String, String> mixinTotalConfigletNameAndPageMapList = new HashMap<String, String>();
			// Resolves the mixin configlets referenced in the combined page text to their
			// parameter lists; the key set is also the set of namespaces used when matching
			// dependent parameters below.
			HashMap<String, List<CliTemplateAdvanceConfigMO>> mixinConfigletnameParamsMap = CliTemplateUIUtils.getMixinConfigletnameAndParamMap(templateMO.getName(), templateMO.getName(), builder.toString(), mixinTotalConfigletNameAndPageMapList,null);
			
			
			// Entity names per device id, cached by preConstructUI.
			HashMap<Integer, List<String>> deviceNameEntitySpecNamesMap = (HashMap<Integer, List<String>>) JxServlet.getCurrentJxWebCache().getAttribute(ApplyCLIConfigletUIBaseBuilder.deviceNameEntityNamesMap);
			
			// Per-device prepopulated values, cached by getCliConfiglet.
			HashMap<Integer, Object> prepopulatedMap = (HashMap<Integer, Object>) JxServlet.getCurrentJxWebCache().getAttribute("prepopulatedMap");
			
			List<CliTemplateAdvanceConfigMO> totalParamMOList = new ArrayList<CliTemplateAdvanceConfigMO>();
			
			// The template's own parameters in execution order, cached by variable name through
			// updateParams.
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
						// Mixin parameters are added to both lists, and updateParams runs again so
						// the cached definitions cover them too.
						currentConfigletParamMOList.addAll(mixinParamMOList);
					}	
				}
					
				updateParams(currentConfigletParamMOList);
			}
			
			totalParamMOList.addAll(currentConfigletParamMOList);
			

			if (totalParamMOList != null && totalParamMOList.size() > 0) {
				
				// Updates the execution order across the combined list, using the mixin names.
				CliTemplateUIUtils.updateParameterExecutionOrder(totalParamMOList, importedConfigletNameKeySet);

				// Edited grid values are sorted into these maps by scope: global values,
				// per-device values keyed by device id, and per-entity values keyed by device id
				// and then entity; the matching modified lists record which parameters were
				// edited.
				HashMap<String, Object> globalProcessingMap = new HashMap<String, Object>();
				HashMap<Integer, HashMap<String, Object>> deviceProcessingMap = new HashMap<Integer, HashMap<String, Object>>();
				HashMap<Integer, HashMap<String, HashMap<String, Object>>> entityProcessingMap = new HashMap<Integer, HashMap<String, HashMap<String, Object>>>();
				ArrayList<String> globalModifiedList = new ArrayList<String>();
		
				// Get the list of parameters modified for every device.
				HashMap<Integer, ArrayList<String>> deviceModifiedList = new HashMap<Integer, ArrayList<String>>();
				HashMap<Integer, HashMap<String, ArrayList<String>>> entityModifiedList = new HashMap<Integer, HashMap<String, ArrayList<String>>>();
				
				
				// jsonString holds the edited grid rows; when it is an empty array len is 0 and
				// every parameter is computed, otherwise only parameters whose dependencies were
				// modified are recomputed.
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
					
					// The maps go in by name, and updateMapsbasedOnJSON reads them back with the
					// same key strings.
					updateMapsbasedOnJSON(jsonArray, argumentsMap);
				}
				
				new ArrayList<String>(1);
				// Shared across all parameters and devices: it is passed to
				// processXpathAndUpdateMap and then read by getParamGUIMO as xpathValuMap.
				Map<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
				boolean baseXEnabled = BaseXUtils.isBaseXParsingEnabled();
				
				// Obtain the devices on which the configuration needs to be
				// pushed.
				HashMap<Integer, DeviceDO> deviceNameMap = (HashMap<Integer, DeviceDO>) JxServlet.getCurrentJxWebCache().getAttribute(ApplyCLIConfigletUIBaseBuilder.deviceIdNameMap);
				
	            HashMap<Integer, String> contexts = (HashMap<Integer, String>) JxServlet.getCurrentJxWebCache().getAttribute("ContextDetails");
				
				ArrayList<DeviceDO> deviceDOs = new ArrayList<DeviceDO>();
			    DeviceDO device = null;
			    
				// A non-zero deviceId limits the run to that one device; 0 takes every device with
				// a context, or the cached device list when there are no contexts.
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
					// Path for group execution where every parameter is global: values are
					// computed once, against the first device, and the rows stand for all devices.
					HashMap<String, Object> tempGlobalParamValueMap = new HashMap<String, Object>();
					tempGlobalParamValueMap.putAll(globalProcessingMap);	
					if(deviceDOs != null && deviceDOs.size() > 0){
						DeviceDO deviceDO = deviceDOs.get(0);
						for (CliTemplateAdvanceConfigMO param : totalParamMOList) {
							// The modified list is copied fresh for each parameter because
							// updateGlobalParametersMaps appends to globalModifiedList, so a
							// parameter computed earlier in this loop counts as modified for those
							// after it.
							ArrayList<String> lastModifiedTemparams = new ArrayList<String>();
							lastModifiedTemparams.addAll(globalModifiedList);		
	
							if (param.getConfigletParamScope() != null	&& param.getConfigletParamScope().toValue().equals(ConfigletParamScopeEnum.GLOBAL.toValue()) && templateMO.isGroupExec()) {
								List<String> dependentParams = CliTemplateUIUtils.getMixinParams(param.getConfiguredValueXpath()	+ param.getSelectionValuesXpath(), importedConfigletNameKeySet);
								
								// During an edit replay (len not 0), a parameter is recomputed
								// only when getMixinParams finds, in its two xpaths, a name that
								// is in the modified list.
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
					
					
					// Per-device path: each device gets its own context database and value maps,
					// and entity-scoped parameters are expanded for each selected entity.
					BaseXContext deviceContext = null;
					DeviceDO tmpDo = null;
					
					boolean globalModifiedNestedParamExist = false;
					// A context database is opened only when some parameter has a non-blank
					// configured-value or selection-values xpath.
					boolean xpathProcessingRequired = doesXPATHProcessingrequired(totalParamMOList);
					
	
					// Repeats when a global edit reaches a dependent parameter: the first device
					// where that happens is kept in tmpDo and a second pass runs over the other
					// devices; tmpDo stays set, so there are at most two passes.
					do {
						
						globalModifiedNestedParamExist = false;

						for (DeviceDO deviceDO : deviceDOs) {
							try {
								// A device's starting values are the global values, then its
								// prepopulated values, then its edited device values added further
								// down; a later source replaces an earlier one with the same name.
								HashMap<String, Object> devicePrepopulateMap = (HashMap<String, Object>) prepopulatedMap.get(deviceDO.getId());
								HashMap<String, Object> tempParamValueMap = new HashMap<String, Object>();
								tempParamValueMap.putAll(globalProcessingMap);
								tempParamValueMap.putAll(devicePrepopulateMap);
								
								
								List<String> selectedEntities = deviceNameEntitySpecNamesMap.get(deviceDO.getId());
								
								// Each per-device map below is created on first use and stored in
								// its parent, so values written for a device carry over into the
								// second pass and into the cached invisible maps.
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
	
								// Edited device values override prepopulated and global values of
								// the same name.
								tempParamValueMap.putAll(deviceMap);
								
								if (xpathProcessingRequired) {
									// With BaseX enabled, a device that is not a logical system
									// opens a database named by its id plus "_clubbed_xml", which
									// the finally block closes; other devices get a context from
									// getBaseXContext that is not closed there.
									if (baseXEnabled && !deviceDO.isLsysDevice()) {
										deviceContext = BaseXUtils.openDatabase(deviceDO.getId()
												+ "_clubbed_xml");
	
									} else {
										deviceContext = BaseXUtils.getBaseXContext(deviceDO
												.getId());
									}
								}
								
								for (CliTemplateAdvanceConfigMO param : totalParamMOList) {
	
									// The global edits plus this device's edits; rebuilt per
									// parameter so names added while the loop runs are picked up.
									ArrayList<String> lastModifiedTemparams = new ArrayList<String>();
									lastModifiedTemparams.addAll(globalModifiedList);
									lastModifiedTemparams.addAll(deviceModified);
									
									// The two xpaths are joined with a space so names at the join
									// do not run together; null xpaths count as empty strings.
									List<String> dependentParams = CliTemplateUIUtils.getMixinParams(CliTemplateUIUtils.getEmptyStringIfNULL(param.getConfiguredValueXpath()) + " " + CliTemplateUIUtils.getEmptyStringIfNULL(param.getSelectionValuesXpath()), importedConfigletNameKeySet);

	
									// Checked only during an edit replay and before any device has
									// triggered a second pass.
									if (len > 0 && !globalModifiedNestedParamExist && tmpDo == null) {
	
										if (CliTemplateUIUtils.contains(dependentParams, globalModifiedList)) {
											globalModifiedNestedParamExist = true;
											tmpDo = deviceDO;
										}
									}
	
									// Parameters whose scope is not ENTITY take this branch; so do
									// all parameters when the device has a single blank entity
									// name or the template is not group-executed.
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
	
										// During an edit replay, a parameter whose dependencies
										// were not modified is not recomputed and adds no row.
										if (len != 0
												&& !CliTemplateUIUtils.contains(dependentParams, lastModifiedTemparams))
											continue;
								
										// Inputs travel under fixed key names that
										// updateGlobalAndDeviceSpecifiedMaps reads back with the
										// same strings, so renaming a key means changing both
										// sides.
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
										
										// Entity parameters skip the modified-list test here;
										// updateEntitySpecifiedMap runs it per entity after adding
										// that entity's own edits, which is why it needs len.
										HashMap<String, Object> argumentMap = new HashMap<String, Object>();
										
										argumentMap.put("deviceDO",deviceDO);												
										argumentMap.put("tempParamValueMap",tempParamValueMap);
										argumentMap.put("deviceContext",deviceContext);
										argumentMap.put("map",map);
										argumentMap.put("templateParams",templateParams);
										argumentMap.put("deviceEnitySpecMap",deviceEnitySpecMap);
										argumentMap.put("entitySpecModifiedMap",entitySpecModifiedMap);
										argumentMap.put("lastModifiedTemparams",lastModifiedTemparams);
										argumentMap.put("entitySpecificDeviceInvisibleMap",entitySpecificDeviceInvisibleMap);
										argumentMap.put("importedConfigletNameKeySet",importedConfigletNameKeySet);
										argumentMap.put("len",len);
																														
										updateEntitySpecifiedMap(selectedEntities,param,argumentMap);
	
									}
									
								}														
																		
	
							} catch (Exception e) {
								// A failure on one device is logged and the loop moves on to the
								// next device.
								LOGGER.error("Error in populating map due to: ", e);
								
								
							} finally {
								
								// Closes only what the BaseX branch above opened.
								if (baseXEnabled && xpathProcessingRequired && (!deviceDO.isLsysDevice()))
									BaseXUtils.closeDatabase(deviceDO.getId() + "_clubbed_xml",
											deviceContext);
	
								
							}
						}
	
						
						// The second pass rebuilds the device list from the contexts or the cached
						// devices and drops tmpDo; the maps filled in the first pass are kept, so
						// it starts from those values.
						if (globalModifiedNestedParamExist) {
							deviceDOs = new ArrayList<DeviceDO>();                		
							if (contexts != null && contexts.size() > 0) {
                                // Iterating over the Keys for the context details map.                        	
                                for (Integer key : contexts.keySet()) {
                                    deviceDOs.add(deviceNameMap.get(key));
                                }
                            } else {                		
                            	// The cached list is copied, so removing tmpDo does not change the
                            	// DeviceDOs list held in the cache.
                            	deviceDOs = new ArrayList<DeviceDO>((ArrayList<DeviceDO>) JxServlet.getCurrentJxWebCache().getAttribute("DeviceDOs"));
                            }
							
							deviceDOs.remove(tmpDo);
						}
	
					} while (globalModifiedNestedParamExist);
				
				}
	
			}
		} catch (Exception e) {
			// Logged and rethrown, so the cache writes below are skipped on failure;
			// populateParameterValues returns the exception's message instead.
			LOGGER.error("Exception   : ",e);
			throw e;
		}
		
		// The template name used in the audit descriptions of the validate and apply methods.
		JxServlet.getCurrentJxWebCache().setAttribute("seletedTemplateName",
				templateMO.getName());
		
		// Writes the invisible maps back, so a later call that is not a first populate reuses them
		// and catchApplyConfigletString merges them into the parameter maps.
		setInvisibleListInCache(globalinvisibleList, deviceSpecInvisibleList,
				entitySpecInvisibleList);
				
		// Caches the page text, configlet name and template id that the render, validate and apply
		// steps read.
		setConfigletIdAndPageInCache(templateMO.getName(), builder, templateId);
		
		return templateParams;
	}
	

	/**
	 * Copies edited grid rows into the processing maps passed in argumentMap, and records each
	 * edited parameter in the modified list of its scope.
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
			getParameters();
			
			for (int i = 0; i < len; i++) {
				
				Object value = null;
				JSONObject json = (JSONObject) jsonArray.get(i);
				
				// getValueFromJson returns "" for a missing key, so a row without a numeric
				// deviceId makes parseInt throw out of this method.
				String paramValue = getValueFromJson(json,"paramValue");
				String parameter = getValueFromJson(json,"variable");
				String paramScope = getValueFromJson(json,"parameterScope");
				String deviceIdStr = getValueFromJson(json,"deviceId");
				String paramId = getValueFromJson(json,"paramId");
				Integer deviceId = Integer.parseInt(deviceIdStr);
				
				boolean paramEdited = false;
				
				// Only rows flagged as edited enter the modified lists; unedited rows still set
				// their values.
				if (json.has("edited") && json.get("edited") == Boolean.TRUE) {
					paramEdited = true;
				}
												
				// Read-write and password types carry a single string; every other type is wrapped
				// in a one-element list, e.g. a value "x" becomes ["x"].
				if(CliParamTypeEnum.READWRITE.toValue().equals((String)json.get("paramTypeString")) || CliParamTypeEnum.PASSWORD.toValue().equals((String)json.get("paramTypeString")) || CliParamTypeEnum.PASSWORDCONFIRM.toValue().equals((String)json.get("paramTypeString"))) {
					value  = paramValue;
				}
				else {
					ArrayList<String> paramValueList = new ArrayList<String>();
					paramValueList.add(paramValue);
					value = paramValueList;
				}
				
				CliTemplateParamGUIMO cliTemplateParamGUIMO = new CliTemplateParamGUIMO();
						
				// Global values are stored without a GUI MO, so updateParamValueObject adds no
				// password markers to them.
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
					
					// The cached GUI MO supplies the parameter type for password handling; a row
					// whose paramId is not cached sets no value.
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
					
					// Entity values are keyed by device id, then entity name, matching the lookup
					// in updateEntitySpecifiedMap.
					String entityName = (String)json.get("entityName");
									
					HashMap<String, Object> deviceMap = entityMap.get(entityName);
									
					if (deviceMap == null) {
						deviceMap = new HashMap<String, Object>();
						entityMap.put(entityName,deviceMap );
					}
					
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

/**
 * Checks the include and mixin references of the configlet text, recording an unknown-reference
 * message for getNestedConfigletDeletedMsg, then caches the text, name and id for the later steps.
 */
protected void setConfigletIdAndPageInCache(String configletName, StringBuilder builder, int templateId) {
    String value = "";
    try {
        CliTemplateUIUtils.getAllAndIncludeAndMixinConfigletMap(configletName, configletName, true, builder.toString(),null);
        // A clean resolution clears any message left by a previous run.
        JxServlet.getCurrentJxWebCache().removeAttribute("apply_configlet_unknown_configlet_reference_cache");
    }
    catch (CyclicDependancyException e) {
        // Only the part from the first "[" onwards is logged, e.g. a message "cycle [a, b]" logs
        // "[a, b]"; a cycle is logged but not cached as an unknown reference.
        value = (e.getMessage() != null) ? e.getMessage() : "";
        if(value.contains("["))
        value = value.substring(value.indexOf("["));
        LOGGER.error("There is a cyclic dependancy reference in the following configlet definition " + value);
    }
    catch (Exception e) {
        // Any other failure is cached under UNKNOWN_CONF_REFERENCE so getNestedConfigletDeletedMsg
        // reports it.
        JxServlet.getCurrentJxWebCache().setAttribute("apply_configlet_unknown_configlet_reference_cache", e.getMessage());
        LOGGER.error(e.getMessage());
    }
    // These writes happen whatever the outcome above, so later steps always find the current
    // template.
    JxServlet.getCurrentJxWebCache().setAttribute("CliTemplatePagesString",builder.toString());
    JxServlet.getCurrentJxWebCache().setAttribute("SelectedConfigletName", configletName);
    JxServlet.getCurrentJxWebCache().setAttribute("CliTemplateIdcache",templateId);
}

 /**
  * Stores the three invisible-value maps under the keys of GLOBAL_INVISIBLE_PARAMS_MAP,
  * DEVICE_SPECIFIC_INVISIBLE_PARAMS_MAP and ENTITY_SPECIFIC_INVISIBLE_PARAMS_MAP, where
  * getParamValues and catchApplyConfigletString read them.
  */
 protected void setInvisibleListInCache(HashMap<String, Object> globalinvisibleList, HashMap<Integer, HashMap<String, Object>> deviceSpecInvisibleList,
			                               HashMap<Integer,HashMap<String, HashMap<String, Object>>> entitySpecInvisibleList) {
	 
	JxServlet.getCurrentJxWebCache().setAttribute("apply_configlet_invisible_global_param_map", globalinvisibleList);
	JxServlet.getCurrentJxWebCache().setAttribute("apply_configlet_invisible_device_specific_param_map", deviceSpecInvisibleList);
	JxServlet.getCurrentJxWebCache().setAttribute("apply_configlet_invisible_entity_specific_param_map", entitySpecInvisibleList);
 }
 
 
     /**
      * Builds one grid row per selected entity for an entity-scoped parameter, finding each
      * entity's context xpath in the CONTEXT value and exposing it to xpath expansion as
      * ENTITY-XPATH, ENTITY-NAME, INTERFACE-ENTITY and UNIT-ENTITY.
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
		 	// CONTEXT holds one or more context xpaths separated by "|"; each context matched
		 	// below is removed from contextList so a later entity cannot take it again.
		 	Object CONTEXT = tempParamValueMap.get("CONTEXT");
		 	String contextString = null;
		 	ArrayList<String> contextList = new ArrayList<String>();
			if(CONTEXT != null){
				//CONTEXT VALUE IS NOT NULL.. GET THE CONTEXT VALUE AS AN ARRAYLIST AND ASSIGN IT TO CONTEXTLIST VARIABLE
				contextString = (String)CONTEXT;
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
            	// The modified list is rebuilt per entity so one entity's edits do not count for
            	// the next.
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
              	// When INTERFACE is a list, an entity equal to one of its names is an interface,
              	// and its context is the one ending in [name="<entity>"].
              	ArrayList<String> interfaces = (ArrayList<String>)INTERFACE;
              	if(interfaces.contains(entity)){//STARTING 'INTERFACES.CONTEXT.ENTITY != NULL' IF
              		//INTERFACE ENTITY FOUND.. NOW FIND IF THE CONTEXT FOR THIS INTERFACE IS PRESENT OR NOT. 
              		//IF THE CONTEXT IS PRESENT ASSIGN THE CONTEXT TO ENTITY XPATH.
              		interfaceEntity = entity;
              		String processedContext = "";
              		for(String context : contextList){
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
            			 // Otherwise the entity is read as interface.unit, e.g. "ge-0/0/1.5" gives
            			 // interface "ge-0/0/1" and unit "5", and its context must contain
            			 // [name="ge-0/0/1"]/unit[name="5"].
            			 if(entity.startsWith(interfaceName+".")){
            				 interfaceEntity = interfaceName;
            				 unitEntity = entity.substring((interfaceName+".").length());
            				 String processedContext = "";
            				 for(String context : contextList){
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
            		    	 // Stops at the first interface name that is a prefix of the entity.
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
						// Without an interface list, entities take the remaining contexts one each
						// in list order: the first entity gets the first context, the second the
						// next, and so on.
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
                 // The per-entity map starts from the device's running values plus four entity
                 // keys.
                 tempEnitySpecMap.putAll(tempParamValueMap);
                 tempEnitySpecMap.put("INTERFACE-ENTITY", interfaceEntity);
                 tempEnitySpecMap.put("UNIT-ENTITY", unitEntity);
                 tempEnitySpecMap.put("ENTITY-XPATH", entityXpath);
                 tempEnitySpecMap.put("ENTITY-NAME", entityName);
                 // Put again after the entity keys, so a key of the same name in tempParamValueMap
                 // takes precedence over them.
                 tempEnitySpecMap.putAll(tempParamValueMap);
                 
                 
                 // SET ENTITY SPECIFIC SPECIFIED MAP
                 // CREATE NEW MAP FOR ENTITY SPECIFIC PARAMETERS. METHOD CALLS TO CALCULATE SELECTION VALUES AND CONFIGURED VALUES WILL PASS THIS MAP
                 HashMap<String, Object> entitySpecMap = deviceEnitySpecMap.get(entity);
                 // Created on first use and kept in the device's entity map, so values computed
                 // for this entity carry over to later parameters and to the second pass.
                 if(entitySpecMap==null){//STARTING IF ENTITYSPECMAP == NULL
                    entitySpecMap = new HashMap<String, Object>();
                    deviceEnitySpecMap.put(entity, entitySpecMap);
                 }//CLOSING IF ENTITYSPECMAP == NULL
                 // Values already computed or edited for this entity take precedence over device
                 // and global values.
                 tempEnitySpecMap.putAll(entitySpecMap);
                                  
                 //ENTITY SPECIFIC LIST OF LAST MODIFIED PARAMETERS
                 //CREATE NEW LIST FOR ENTITY SPECIFIC LAST MODIFIED PARAMETERS IF NONE EXISTS FOR THE ENTITY.
                 
                 ArrayList<String> entiySpecModifiedParams = entitySpecModifiedMap.get(entity);
                 if(entiySpecModifiedParams==null){//STARTING IF ENTIYSPECMODIFIEDPARAMS == NULL
                    entiySpecModifiedParams = new ArrayList<String>();
                    entitySpecModifiedMap.put(entity, entiySpecModifiedParams);
                 }//CLOSING IF ENTIYSPECMODIFIEDPARAMS == NULL
                 // The entity's own edits join the global and device edits for the dependency test
                 // below.
                 lastModifiedTemparams.addAll(entiySpecModifiedParams);
                 
                 /*
                  * Look up or create the invisible map of this parameter for the device; the values of an
                  * invisible parameter are stored in it per entity.
                  */
                 HashMap<String, Object> entitySpecificInvisibleMap = null;
                 
                 // Namespaced variables such as "mix.vlan" are stored under the configlet part,
                 // then the parameter part, then the entity; plain names are stored under the
                 // name, then the entity.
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
                 
      	            List<String> dependentParams =  CliTemplateUIUtils.getMixinParams(CliTemplateUIUtils.getEmptyStringIfNULL(param.getConfiguredValueXpath()) + " " + CliTemplateUIUtils.getEmptyStringIfNULL(param.getSelectionValuesXpath()), importedConfigletNameKeySet);
      	            // Without edits every entity is processed; with edits only when a dependency
      	            // appears in the combined modified list.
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
                 // Entity rows get the id "deviceId:entity:paramId", e.g. "12:ge-0/0/1:40"; the
                 // same text becomes the cache key in updateParameterMap.
                 paramMO.setParamId(deviceDO.getId()+":"+entity+":"+param.getId());
                 paramMO.setDevice(deviceDO.getDeviceName());
                 paramMO.setAttributeColumn0(deviceDO.getAttributeColumn0());
                 paramMO.setDeviceId(deviceDO.getId()+"");
                 paramMO.setDeviceIp(deviceDO.getIpAddress());
                 paramMO.setEntityName(entity);
                 // A blank entity is shown as "All", which catchApplyConfigletString and
                 // updateMapsbasedOnJSON route to device scope.
                 if(entity.trim().length() == 0){//START IF ENTITY LENGTH = 0 I.E THE DEVICE DOES NOT CONTAINS ANY ENTITY.
                     paramMO.setEntityName("All");
                    }//CLOSE IF ENTITY LENGTH = 0
                 paramMO.setParameterScope(param.getConfigletParamScope().toValue());
                 // READONLY rows are shown and store their value as a one-element list; INVISIBLE
                 // rows are not shown and store their whole value list; other rows are shown and
                 // store the single value.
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
                
                // Written into this entity's value map, which later parameters for the same entity
                // copy into their tempEnitySpecMap.
                updateParamValueObject(paramMO.getVariable(), entitySpecMap, valueObj, paramMO,false);
                // FINALLY UPDATE THE MODIFIED LIST WITH THE PARAMETER NAME
                entiySpecModifiedParams.add(paramMO.getVariable());
                if(invisible)
                	entitySpecificInvisibleMap.put(entity, paramMO.getParamValues());
      }
      	  }//CLOSING THE 'ENTITY' FOR LOOP
}

/**
 * Returns the value of the last key in a context predicate:
 * /device[name="r1"]/interface[name="ge-0/0/1"] gives ge-0/0/1, an unquoted [name=5] gives 5, and
 * text not ending in "]" gives "".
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
 * Splits on "|", so "a|b" gives [a, b]; a string without "|" gives a one-element list and null
 * gives an empty list.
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
 * Everything before the last dot, e.g. "a.b.c" gives "a.b"; a name without a dot is returned
 * whole.
 */
protected String getConfigletnameFromParamNameSpace(String paramnameWithItsnamespace) {
    String configletName = "";
    if (paramnameWithItsnamespace.contains(".")) {
           configletName = paramnameWithItsnamespace.substring(0,
                        paramnameWithItsnamespace.lastIndexOf("."));
    }
    else{
          return paramnameWithItsnamespace;
      }
    return configletName;
}

/**
 * Everything after the last dot, e.g. "a.b.c" gives "c"; a name without a dot is returned whole.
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
 * True only for a group-executed template whose parameters are all GLOBAL; an empty list in a
 * group-executed template also gives true, and a template that is not group-executed gives false.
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
 * True when any parameter has a non-blank configured-value or selection-values xpath; null and
 * empty lists give false.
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
 * Computes one row for a global or device parameter on one device: it runs both xpaths against the
 * device context, builds the MO, and stores the value in the global or device maps and in
 * tempParamValueMap so later parameters can use it.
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
         // Both xpath results go into the shared results map, which getParamGUIMO reads next.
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
               
       // GLOBAL parameters get the bare param id as row id, so every device writes the same cache
       // key; device parameters get "deviceId:paramId", e.g. "12:40".
       if((param.getConfigletParamScope() != null) && param.getConfigletParamScope().toValue().equals(ConfigletParamScopeEnum.GLOBAL.toValue())){
            if(isGroupExec){
                   // In group execution a global row is shown once for all devices.
                   paramMO.setDeviceIp("All");
                   paramMO.setDevice("All");
                   paramMO.setAttributeColumn0(null); //Set it has null if it is working at the group level
            } else{
                   paramMO.setDevice(deviceDO.getDeviceName());
                   paramMO.setAttributeColumn0(deviceDO.getAttributeColumn0()); //Set it to actual value
            }
            paramMO.setEntityName("All");
            paramMO.setParamId(param.getId() + "");
            // Global values and names go to the global maps, which every later device copies at
            // the start of its turn.
            updateGlobalOrDeviceProcessedParamValueObjectMap(paramMO.getVariable(), globalProcessingMap, valueObj, globalModifiedList, globalinvisibleList, invisible,paramMO);
           }
       else{
             paramMO.setParamId(deviceDO.getId() + ":" + param.getId());
             paramMO.setEntityName("All");
             updateGlobalOrDeviceProcessedParamValueObjectMap(paramMO.getVariable(), deviceMap, valueObj, deviceModified, deviceInvisibleMap,invisible,paramMO);
        }
               
      // finally update the  map with the parameter value
    	  updateParamValueObject(paramMO.getVariable(), tempParamValueMap, valueObj, paramMO,false);
 }


/**
 * Builds the row for one global parameter in a group-executed, all-global template. No xpath is
 * evaluated here; getParamGUIMO looks in the shared results map and falls back to default and
 * selection values. The row is labelled for all devices.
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
      // The row keeps the id of the device the value was computed for.
      paramMO.setDeviceId(deviceDO.getId() + "");
 
      updateGlobalOrDeviceProcessedParamValueObjectMap(paramMO.getVariable(), globalProcessingMap, valueObj, globalModifiedList, globalinvisibleList, invisible,paramMO);
 	  updateParamValueObject(paramMO.getVariable(), tempGlobalParamValueMap, valueObj,paramMO, false);
      
}
	
	/**
	 * Stores a value by variable name; a namespaced name "cfg.p" goes into a nested map under
	 * "cfg" with key "p", created when absent. For a known password or password-confirm MO the
	 * value is masked with asterisks when hidden, else wrapped with XmlDocUtils password markers;
	 * all other values are stored as given.
	 */
	protected void updateParamValueObject(String paramnameWithNamespace, HashMap<String, Object> tempParamValueMap, Object paramValue, CliTemplateParamGUIMO configMO,boolean hidden)
	{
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
			// A null configMO (global values from the edited grid rows) is stored as a plain value,
			// as on the plain-name branch below.
			if (configMO != null && (configMO.getParamTypeString().equals(CliParamTypeEnum.PASSWORD.toString())
					|| configMO.getParamTypeString().equals(CliParamTypeEnum.PASSWORDCONFIRM.toString())))
			{
				if(hidden)
				{
					// Masked mode; catchApplyConfigletString passes its hidden flag through, so
					// the masked rendering shows asterisks here.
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
	 * Stores the value, records the name as modified for later dependency tests, and for invisible
	 * parameters also stores the full value list in the invisible map that is cached between
	 * calls.
	 */
	protected void updateGlobalOrDeviceProcessedParamValueObjectMap(String paramnameWithNamespace, HashMap<String, Object> globalOrDeviceProcessingMap, Object valueObj,ArrayList<String> globalOrDeviceModifiedList,HashMap<String, Object> globalOrDeviceInvisibleList,boolean invisible,CliTemplateParamGUIMO paramMO)
	{
		updateParamValueObject(paramnameWithNamespace, globalOrDeviceProcessingMap, valueObj, paramMO, false);
		// add parameter name to modified parameters.
		globalOrDeviceModifiedList.add(paramnameWithNamespace);
		if(invisible)
		{
			updateParamValueObject(paramnameWithNamespace, globalOrDeviceInvisibleList, paramMO.getParamValues(), paramMO, false);
		}
	}

	/**
	 * Renders the configlet for every target device with password values masked and returns a JSON
	 * array of per-device results.
	 */
	public String getConfigletStringMask() throws Exception
	{
		return _getConfigletString(true);
	}

	/**
	 * Starts a validation job through validateApplyConfiglet and returns its id as text, or an
	 * empty JSON array "[]" when no job started.
	 */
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
			catchApplyConfigletString(hidden);
			int templateId = (Integer)JxServlet.getCurrentJxWebCache().getAttribute("CliTemplateIdcache");
			// configletCache is the map written by catchApplyConfigletString; the entries added
			// below travel with it to the scheduler.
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
			// The audit text lists every device in the id-to-device map, joined with commas.
			for(DeviceDO deviceDO:deviceNameMap.values()){
				deviceNamesForAuditLog.append(deviceDO.getDeviceName()+ ",");
			}
			ScheduleTO schedule = new ScheduleTO();
			ScheduleContext sctx = new ScheduleContext();
			sctx.setSchedule(schedule);
			// Applies the domain access settings of the current user to the schedule context.
			DomainSetting.updateApiContextForFullAccess(sctx, JxServlet.getCurrentRequest().getUserPrincipal());
			JobInfoTO infoTO =  mgr.runValidateConfigletOndeviceList(configletCache, sctx);
			if(infoTO != null){
				// substring drops the trailing comma, e.g. "r1,r2," becomes "r1,r2".
				String description = "Validate CLI Configlet operation initiated for the configlet "+templateName+" on the device [ "+deviceNamesForAuditLog.substring(0, deviceNamesForAuditLog.length()-1) + " ].";
				setAuditLogJobRecord(null, "Validate CLI Configlet", "CLI Configlets", "Network Management Platform", description, infoTO.getId());
				return infoTO.getId()+"";
			}
		}
		catch (Exception exc)
		{
			LOGGER.error("Exception : ", exc);
		}
		// Failure, or no job returned, gives the empty JSON array "[]".
		return resultArray.toString();
	}

	/**
	 * Validate the configlet using latest param values for all the configlet parameters
	 */
	private String _getConfigletString(boolean hidden) throws Exception
	{
		// The applied values are collected for each device, but only the render results are used
		// here.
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
				// A missing result becomes a failure object; every entry is tagged with the device
				// name and id.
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
		// Rebuilds the masked configletCache; the result reports success without rendering.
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
		// Renders with the given masking; see getApplyConfigletString for the per-device objects.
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

	/**
	 * Checks each cached parameter value against its regular expression in sorted-key order and
	 * returns up to ten failures, each with the one-based grid page where it appears.
	 */
	private JSONArray checkRegexInCacheParams(Integer pageSize)
	{
		getCursorContext();
		JSONArray resultArray = new JSONArray();
		JSONObject obj=null;
		ArrayList<JSONObject> jsonResult = new ArrayList<JSONObject>();
		HashMap<String, CliTemplateParamGUIMO> cacheParameters = getParameterMap();
		LinkedList<String> sortedKeys = getParameterMapSortedKeys();
		int count = 0;
		if (cacheParameters == null || cacheParameters.size() <= 0 || sortedKeys == null || sortedKeys.size() <= 0) return resultArray;
		int totalCount = cacheParameters.size();
		int pageNumber = 1;
		for(int i=0;i<totalCount;i++){
			// Row i is on page i / pageSize + 1, e.g. row 30 with page size 25 is on page 2.
			pageNumber = (((i/pageSize)+1));
			String key = sortedKeys.get(i);
			CliTemplateParamGUIMO cliTemplateParam = cacheParameters.get(key);
			String paramValue  = cliTemplateParam.getParamValue();
			String regex = cliTemplateParam.getRegexpvalue();
			boolean isValid = true;
			if ((regex != null) && (!regex.isEmpty()))
			{
				// A null value is checked as "", so a pattern that rejects empty text reports it.
				paramValue = (paramValue == null)?"":paramValue;
				// String.matches needs the whole value to match, e.g. "10" fails "\d" but passes
				// "\d+".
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
			// Stops after the tenth failure.
			if(count>=10){
				return resultArray;
			}
		}
		return resultArray;
	}

	/**
	 * Renders the configlet text for each target device from configletCache, returning a JSON
	 * object per device with success and data (the text, or the parse error message); it also
	 * fills appliedParamMap with the values each device used.
	 */
	private HashMap<Integer, JSONObject> getApplyConfigletString(HashMap<Integer, HashMap<String, Object>> appliedParamMap,boolean hidden) throws Exception
	{
		String configlet = (String)JxServlet.getCurrentJxWebCache().getAttribute("CliTemplatePagesString");
		int templateId = (Integer)JxServlet.getCurrentJxWebCache().getAttribute("CliTemplateIdcache");
		CliConfigurationTemplateMO templateMO = CliTemplateUIUtils.getCliTemplate(templateId);
		// Rebuilds configletCache first, so the rendering reflects the grid cache at this moment.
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
		// Target devices are those with a context, or the cached device list when there are no
		// contexts.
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
			// Value precedence per device: prepopulated values, then global values, then device
			// values, then entity values, each later source replacing earlier keys.
			HashMap<String, Object> paramMap = new HashMap<String, Object>();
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
				HashMap<String, Object> dummyParamMap = deviceSpecParamMap.get(deviceDO.getId());
				if(dummyParamMap != null && !dummyParamMap.isEmpty())
				{
					Set<String> keySet = dummyParamMap.keySet();
					HashMap<String, Object> mixinParamMap = null;
					HashMap<String, Object> mixinParamMap1 = null;
					for(String key : keySet)
					{
						// For a mixin configlet key that already holds a map, device values are
						// merged into it instead of replacing it, so global values of the
						// configlet's other parameters remain.
						if(importedConfigletNameKeySet.contains(key))
						{
							Object object = paramMap.get(key);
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
			// Entity maps are keyed by parameter, or by configlet and then parameter, and hold one
			// value per entity; they go into the parameter map in that shape.
			if(entitySpecParamMap!=null && entitySpecParamMap.get(deviceDO.getId())!=null){
				HashMap<String, HashMap<String, Object>> entityParamObject1 = entitySpecParamMap
						.get(deviceDO.getId());
				if(entityParamObject1 !=null && !entityParamObject1.isEmpty()){
					HashMap<String, Object> entityParamValueData = new HashMap<String, Object>();
					Set<String> configletnameKeySet = entityParamObject1.keySet();
					for(String configletnameKey : configletnameKeySet)
					{
						// For a mixin configlet, its entity maps are merged into the configlet's
						// nested map.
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
				// Expands the template with mixins against this device's parameter map; a failure
				// marks the device as failed with the exception message as data.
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
			// Records only the values the template actually uses, as chosen by
			// prepareAppliedDeviceConfigletParamMap.
			appliedParamMap.put(deviceDO.getId(), prepareAppliedDeviceConfigletParamMap(paramMap, configlet, configletCache, map));
		}
		return result;
	}

	/**
	 * Returns one page of the target devices using the request's start and limit, e.g. start 20,
	 * limit 10 with 25 devices returns indices 20 to 24.
	 */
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
		int start = Integer.parseInt(getRequest().getRequest().getParameter("start"));
		int limit = Integer.parseInt(getRequest().getRequest().getParameter("limit")) + start;
		int total = deviceDOs.size();
		this.setTotalRows(total);
		this.setTotalRows(total);
		return deviceDOs.subList(start, limit > total ? total : limit);
	}

	/**
	 * Builds configletCache with unmasked password values.
	 */
	public void catchApplyConfigletString() throws Exception
	{
		catchApplyConfigletString(false);
	}

	/**
	 * Only "true", in any letter case, masks; any other text, or null, does not.
	 */
	public void catchApplyConfigletString(String hidden) throws Exception
	{
		if(hidden!=null) catchApplyConfigletString(new Boolean(hidden).booleanValue());
		else  catchApplyConfigletString(false);
	}
	
	
	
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
		int templateId = ((Integer) JxServlet.getCurrentJxWebCache().getAttribute("CliTemplateIdcache")).intValue();
		CliConfigurationTemplateMO templateMO = CliTemplateUIUtils.getCliTemplate(templateId);
		// getAllParams gives the template's own parameters; their INVISIBLE names are collected
		// into currentInvisibleParamList.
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
				if(paramMO.getParamType().equals(CliParamTypeEnum.INVISIBLE))
				{
					currentInvisibleParamList.add(paramMO.getVariable());
				}
			}
		}
		
		// Invisible parameter names are collected per included configlet, so
		// prepareAppliedDeviceConfigletParamMap can leave them out of the applied values.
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
					invisibleConfigletParamList.put(configletName, invisibleParamList1);
				}
			}
		}

		
		// Invisible MOs cached under CLI_TEMPLATE_INVISIBLE_PARAM_MO_LIST go in first as global
		// values.
		ArrayList<CliTemplateParamGUIMO> invisibleList = (ArrayList<CliTemplateParamGUIMO>) JxServlet.getCurrentJxWebCache().getAttribute("CliTemplateinvisibleOnlyParamsMOMap");
		//Update global param value map
		if(invisibleList !=null)
		{
			for(CliTemplateParamGUIMO guiMO: invisibleList)
			{
				updateParamValueObject(guiMO.getVariable(),globalparamMap, guiMO.getParamValues(), guiMO, hidden);				
			}
		}
		
		// The invisible maps cached by getParamValues are copied next; putAll replaces whole
		// entries, so a namespaced invisible entry replaces any nested map under the same
		// configlet key.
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
		// Grid rows from the global cache are applied last, so a grid value overrides an invisible
		// value with the same name and scope.
		HashMap<String,CliTemplateParamGUIMO> listFromUIHashMap = (HashMap<String,CliTemplateParamGUIMO>) JxServlet.getCurrentGlobalJxWebCache().getAttribute("CliTemplateParamsMOMap");
		
		if(listFromUIHashMap != null)
		{
			listFromUI = new ArrayList<CliTemplateParamGUIMO>(listFromUIHashMap.values());
			Integer deviceId = Integer.valueOf(0);
			for(CliTemplateParamGUIMO configMO:listFromUI)
			{
					
				// Rows without a scope are skipped.
				if (configMO.getParameterScope() != null) {
					if (configMO.getParameterScope().equals(ConfigletParamScopeEnum.GLOBAL.toValue()))
					{	
						//read only parameters
						if(configMO.isReadonly())
						{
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
							if (paramValues != null && paramValues.size() > 0) {
								
								ArrayList<String> values = new ArrayList<String>();
								//default pre-populated value shold be set
								values.add(configMO.getParamValue());
								configMO.setParamValues(values);
							}
							entityParamMap.put(configMO.getEntityName(), configMO.getParamValues());
							continue;
						}
						// Entity passwords are handled inline: masked with "******" when hidden,
						// otherwise wrapped with password markers.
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
		ArrayList<Object> obj = new ArrayList<Object>();
		obj.add(globalparamMap);
		obj.add(entitySpecParamMap);
		Map<String,Object> configletCache = new HashMap<String,Object>();

		// The key names match the GLOBAL_PARAMS, ENTITY_SPECIFIC_PARAMS and related constants; the
		// render methods read them back, and apply and validate add more entries before passing
		// the map to the scheduler.
		configletCache.put("GlobalParams", globalparamMap);
		configletCache.put("EntitySpecParams", entitySpecParamMap);
		configletCache.put("MixinConfigletnameParams", mixinConfigletnameParamsMap);
		configletCache.put("DeviceSpecParams", deviceSpecParamMap);
		configletCache.put("InvisibleConfigletParams", invisibleConfigletParamList);
		configletCache.put("ConfigletMap", map);
		configletCache.put("CurrentInvisibleParams", currentInvisibleParamList);
	
		// Replaces any earlier configletCache entirely.
		JxServlet.getCurrentJxWebCache().setAttribute("configletCache", (Serializable) configletCache);
	
	}
	
	/**
	 * Builds the configlet text for the device given in the request, paged by start and limit.
	 */
	public List getConfigetStringByDevice() {
		
		// The request gives start and limit for paging over lines, and the device id in
		// properties.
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

		// The device is read from the device manager by id rather than from the cached map; an
		// unknown id returns null.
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
		if(prepopulatedMap != null && prepopulatedMap.get(deviceDO.getId())!= null)
			paramMap.putAll((HashMap)prepopulatedMap.get(deviceDO.getId()));
		
		if(globalparamMap != null && globalparamMap.size() > 0 )
		{
			paramMap.putAll(globalparamMap);
		}
		
		// Device and entity values are merged the same way as in getApplyConfigletString, so both
		// produce the same parameter map for a device.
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
					if(importedConfigletNameKeySet.contains(key))
					{
						Object object = paramMap.get(key);
						if(object != null && object instanceof HashMap)
						{
							mixinParamMap = (HashMap<String,Object>)object;
							mixinParamMap1 = (HashMap<String,Object>)dummyParamMap.get(key);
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
					if( importedConfigletNameKeySet.contains(configletnameKey))
					{
						 entityParamValueData = (HashMap<String,Object>)paramMap.get(configletnameKey);
						 if(entityParamValueData==null)
						 {
							 entityParamValueData = new HashMap<String,Object>();
							 paramMap.put(configletnameKey, entityParamValueData);
						 }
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
			resultConfiglet = e.getMessage();
			LOGGER.error("Error while parsing the configlet due to e:  " + e);
		}
		List<CliTemplateGUIMO> list = new ArrayList<CliTemplateGUIMO>();
		
		prepareAppliedDeviceConfigletParamMap(paramMap,configlet,configletCache,map);
		
		// An empty rendering still returns one row, with empty text and a total of one.
		if (resultConfiglet == null || resultConfiglet.trim().isEmpty()) {
			// Showing warning
			LOGGER.warn("empty configuration for device id:" + deviceId);
			
			setTotalRows(1);
			CliTemplateGUIMO aBean = new CliTemplateGUIMO();
			aBean.setCliTemplateText("");
			
			list.add(aBean);
			return list;
		}
		
		int startIndex = start;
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
		// All selected lines are joined into the text of the first bean; the other beans are empty
		// and only pad the list to one entry per rendered line.
		for(int i = startIndex; i <= endIndex; i++)
		{
			changeXml += convertXmlToHtml(allText[i]);
			dummylist.add(new CliTemplateGUIMO());
		}
		
		setTotalRows(totalLength);
		CliTemplateGUIMO aBean = new CliTemplateGUIMO();
		aBean.setCliTemplateText(changeXml);
	
		list.add(aBean);
		// One padding bean is removed because the first slot is the bean holding the text.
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
		xmlData = xmlData.replaceAll("\n", "<br>");

		String[] splitXmlDataArray = xmlData.split("<br>");
		int i = 0;
		
		// Starting capacity for the builder: 100 plus each line's length and one "<br>" per line.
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
	        	 // Every occurrence of that inner text on the line is wrapped in the data font
	        	 // markup.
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
		
		// Each line ends with "<br>", and the whole block is wrapped in the tag font markup.
		return TAG_FONT_START + highlightedXmlData.toString() + TAG_FONT_END;
	}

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
        if (jsonObjectMap != null && deviceParamMap != null) {
            HashMap<String, Object> applieddeviceConfigletParamMap = null;
            try {
                HashMap<String, ArrayList<String>> invisibleparamNamesMap = null;
                Set<String> invisibleparamNamesSet = null;
                HashMap<String, Object> tempMap = new HashMap<String, Object>();
                Set<String> configletKey = deviceParamMap.keySet();
                ArrayList<String> invisibleparamNamesList = new ArrayList<String>();
                // Default keywords from CliTemplateUIConstants are not copied, either as top-level
                // keys or inside configlet maps.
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
                // The template text run through replaceTextToTemplate with the included-page map;
                // the contains tests below look for parameter names in it.
                String templ = CliTemplateUIUtils.replaceTextToTemplate(
                        template,
                        (HashMap<String, String>) jsonObjectMap.get("AllNamePageMap"));
                Object tempObj = new Object();

                for (String key : configletKey) {
                    if (!keyWords.contains(key)) {
                        tempObj = deviceParamMap.get(key);
                        // A map value is a configlet namespace: if the key names an included
                        // configlet, a parameter is kept when its name appears in that configlet's
                        // page and it is not invisible there.
                        if (tempObj instanceof HashMap) {
                            tempMap = (HashMap<String, Object>) tempObj;
                            if (tempMap != null && !tempMap.isEmpty()) {
                                invisibleparamNamesSet = tempMap.keySet();
                                if (invisibleparamNamesSet != null
                                        && !invisibleparamNamesSet.isEmpty()) {
                                    invisibleparamNamesList = invisibleparamNamesMap
                                            .get(key);
                                    if (invisibleparamNamesList == null) {
                                        invisibleparamNamesList = new ArrayList<String>();
                                    }

                                    page = includedPageNameDisplayNameMap
                                            .get(key);
                                    if (page != null) {
                                        page = CliTemplateUIUtils
                                                .replaceTextToTemplate(
                                                        page,
                                                        (HashMap<String, String>) jsonObjectMap
                                                                .get("AllNamePageMap"));
                                        applieddeviceParamMap = new HashMap<String, Object>();
                                        for (String paramName : invisibleparamNamesSet) {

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
                            // Plain values are kept when the name appears in the template text and
                            // is not one of its invisible parameters; matching is by substring, so
                            // a short name such as "id" counts as used wherever those letters
                            // occur.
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
                // Any failure is logged and the partly filled map is returned, or null if the
                // failure came before the map was created.
                LOGGER.error("Exception while prepare Applied Device Configlet ParamMap, due to: "
                        + e.getMessage());
                e.printStackTrace();
            }
            return applieddeviceConfigletParamMap;
        }
        return null;
    }

    /**
     * Builds one management MO per device whose unmasked rendering succeeded, pairing the plain
     * and masked texts with the values applied.
     */
    public Collection<CliTemplateGUIMgmtMO> updateConfigletMO() throws Exception {
        Collection<CliTemplateGUIMgmtMO> templateGUIMgmtMOs = new ArrayList<CliTemplateGUIMgmtMO>();
        int templateId = (Integer) JxServlet.getCurrentJxWebCache()
                .getAttribute("CliTemplateIdcache");
        HashMap<Integer, HashMap<String, Object>> appliedParamMap = new HashMap<Integer, HashMap<String, Object>>();
        // Rendered unmasked, then masked; appliedParamMap is shared, so the second call overwrites
        // each device's entry with values taken from the masked maps.
        HashMap<Integer, JSONObject> configletStringMap = getApplyConfigletString(appliedParamMap, false);
        HashMap<Integer, JSONObject> configletHiddenStringMap = getApplyConfigletString(appliedParamMap, true);
        HashMap<String, String> deviceNameCtxMap = new HashMap<String, String>();
        HashMap<Integer, DeviceDO> deviceNameMap = (HashMap<Integer, DeviceDO>) JxServlet
                .getCurrentJxWebCache().getAttribute(deviceIdNameMap);
        HashMap<Integer, String> contexts = (HashMap<Integer, String>) JxServlet.getCurrentJxWebCache().getAttribute("ContextDetails");

        ArrayList<DeviceDO> deviceDOs = new ArrayList<DeviceDO>();
        if (contexts != null && contexts.size() > 0) {
            for (Integer key : contexts.keySet()) {
                String ctx = contexts.get(key);
                deviceDOs.add(deviceNameMap.get(key));
                // The context is stored by device name, so two devices with the same name share
                // one entry.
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
                // Devices whose unmasked rendering failed are left out.
                if (obj != null && obj.getBoolean("success")) {
                    configletString = (String) obj.get("data");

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

    /**
     * Schedules an apply job for the cached configlet on all target devices and returns the job
     * id, or "[]" when no job started; it refuses when the approval workflow is on but the user
     * lacks the review/deploy task.
     */
    public String applyTemplate(String startTime, String operation) throws Exception {
        boolean approveConfigletWorkFlow = ApplicationSettingUtils.canApproveCliCWorkFlow();
        boolean canReviewAndDeploy = false;
        ParadigmManager pm = (ParadigmManager) JxServiceLocator.lookup("cmp.sm.ParadigmManagerEJB");
        if (pm.isPermittedTask("Review/Deploy Configuration", new ApiContext())) {
            canReviewAndDeploy = true;
        }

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
            // startTime is epoch milliseconds, or "-1" for now; a time already past leaves the
            // start unset.
            if (!startTime.equals("-1")) {
                if (Long.parseLong(startTime) > System.currentTimeMillis()) {
                    schedule.setStartTime(new Date(Long.parseLong(startTime)));
                }
            }
            ScheduleContext sctx = new ScheduleContext();
            sctx.setSchedule(schedule);
            DomainSetting.updateApiContextForFullAccess(sctx, JxServlet.getCurrentRequest()
                    .getUserPrincipal());
            String username = null;
            if (JxServlet.getCurrentRequest() != null) {
                JmpPrincipal user = (JmpPrincipal) JxServlet.getCurrentRequest().getUserPrincipal();
                if (user != null) {
                    username = user.getName();
                }
            }
            // Builds configletCache unmasked, then adds the template text, prepopulated values,
            // devices, template MO and contexts for the job.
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
            // Every device in the id-to-device map is named in the audit text; the trailing comma
            // is cut when the description is built.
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
                return infoTO.getId() + "";

            }

            LOGGER.info("apply configlet job creation failed");

        } catch (Exception exc) {
            LOGGER.error("Exception : ", exc);

        }
        return resultArray.toString();
    }

    /**
     * Lists the configlet templates that can apply to the selected contexts; all matched devices
     * must share one device family, otherwise an empty list is returned.
     */
    public List fetchObjectList() {

        List<CliConfigurationTemplateMO> aList = new ArrayList<CliConfigurationTemplateMO>();
        try {
            PagingContext ctx = getCursorContext();
            String filterData = null;
            // apply the keyword entered in the search filter
            filterData = (String) JxAbstractServlet.getCurrentGlobalJxWebCache()
                    .getAttribute("SearchFilterItem");
            // A keyword stored by filterData narrows the query.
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
                    // Contexts are matched to devices by the name inside /device[name="..."];
                    // contexts of down or unknown devices are dropped.
                    String deviceName = getDeviceName(context);
                    DeviceDO device = deviceNameIdMap.get(deviceName);
                    if (device != null) {
                        // all selected devices must share one device family
                        if (deviceFamily == "") {
                            deviceFamily = device.getDeviceFamily();
                        } else if (!deviceFamily.equals(device.getDeviceFamily())) {
                            return new LinkedList<CliConfigurationTemplateMO>();
                        }
                        deviceIdContextsMap.put(device.getId(), context);

                    }
                }
            }

            // Cached globally under DEVICE_ID_CONTEXTS_MAP and DEVICE_FAMILY, which
            // cleanUpGlobalCaches removes.
            JxServlet.getCurrentGlobalJxWebCache().setAttribute("DeviceIdContextsMap", deviceIdContextsMap);
            JxServlet.getCurrentGlobalJxWebCache().setAttribute("DeviceFamily", deviceFamily);

            // Ids cached by preFetchObjectList take priority: they are used once and then cleared,
            // so the next paging call runs the full query.
            List<Integer> configletIdList = ((List<Integer>)JxAbstractServlet.getCurrentJxWebCache().getAttribute("preSelectedConfigletIdsCache"));

            if (configletIdList != null && !configletIdList.isEmpty()) {
                uList = CliTemplateUIUtils.getAllCliTemplatesByIdListAndDeviceFamily(ctx, configletIdList, deviceFamily);
                JxAbstractServlet.getCurrentJxWebCache().setAttribute("preSelectedConfigletIdsCache", null);
            } else {
                // The CSV flag from the request is remembered in the session; when the request has
                // none, the remembered value is used, so later paging calls stay in CSV mode.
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
                        // With no CSV content, a single empty name is passed.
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
                    JxServlet.getCurrentJxWebCache().setAttribute("csvUploaded", csvUploaded);
                } else {
                    // A havingFilter parameter sets and remembers the tag filter; without it, the
                    // remembered filter is applied again when it was "true".
                    if (havingFilter != null) {
                        String tags =
                                this.getRequest().getRequest()
                                .getParameter("selectedTags");
                        if (havingFilter.equals("true")) {
                            if (tags != null) {
                                // Selected tags arrive as one comma-separated string.
                                String[] tagList = tags.split(",");
                                ctx.setFilter(PagingContext.FilterType.MULTIPLE_TAGS,
                                        "multipleTags", tagList);
                            } else {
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

            if(uList != null && !uList.isEmpty()) {
                ctx.setTotalRecords(uList.getPagingContext().getTotalRecords());
                for (CliConfigurationTemplateMO ut : uList) {
                    // Name, category and description are HTML-escaped in place on the returned MOs
                    // before they reach the grid.
                    ut.setName(StringUtils.escapeHtml(ut.getName()));
                    ut.setCategory(StringUtils.escapeHtml(ut.getCategory()));
                    ut.setDescription(StringUtils.escapeHtml(ut.getDescription()));
                    aList.add(ut);
                }

                // set selected device details in cache to be used further
                JxServlet.getCurrentJxWebCache().setAttribute("selectedDeviceDetails", (Serializable) aList);
            }
            setContentClass(CliConfigurationTemplateMO.class);
            // The total comes from the query's paging context, not from the size of this page.
            setTotalRows(ctx.getTotalRecords());
        } catch (Exception e) {
            LOGGER.error("Exception   : ", e);
        }
        return aList;
    }

	/**
	 * Number of fields in each sort row built by updateParameterMap; the last of them, the param
	 * id, is also the cache key.
	 */
	private static final int COMPARATOR_PARAM_COUNT = 5;

	/**
	 * This method is used to preFetch the list of object to display in accordDetail
	 * @return List.
	 */
	public List preFetchObjectList() {
		// The pre-selected ids are cleared first and set again at the end, so a failure leaves an
		// empty list, which fetchObjectList skips.
		JxServlet.getCurrentJxWebCache().setAttribute("preSelectedConfigletIdsCache", null);
		List<CliConfigurationTemplateMO> aList = new ArrayList<>();
		List<Integer> idList = new ArrayList<>();
		try {
			PagingContext ctx = this.getCursorContext();
			// Asks for all rows at once so every matching template id is collected.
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
					// Here contexts are matched to devices by id, not by name as in
					// fetchObjectList.
					DeviceDO device = deviceNameIdMap.get(key);
					if(device != null) {						
					if (deviceFamily == "") {
						deviceFamily = device.getDeviceFamily();
					} else if (!deviceFamily.equals(device.getDeviceFamily())) {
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
			// Above 200 selected objects, the query that leaves out templates needing XPath
			// processing is used.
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
		// fetchObjectList reads these ids on its next call and clears them after one use.
		JxServlet.getCurrentJxWebCache().setAttribute("preSelectedConfigletIdsCache", (Serializable) idList);
		return aList;
	}

	/**
	 * Returns the name in the first /device[name="..."] of a context, e.g.
	 * /device[name="r1"]/interfaces gives r1, or "" when there is none.
	 */
	private String getDeviceName(String context) {
		Matcher m = Pattern.compile("/device\\[name=\"(.*?)\"]").matcher(context);
		if(m.find()) {
			return m.group(1);
		} else {
			return "";
		}
	}
	
	/**
	 * Returns "" for a missing key or any read failure.
	 */
	private String getValueFromJson(JSONObject json, String parameterName) {
		try {
			return json.getString(parameterName);
		} catch (Exception e) {
			
		}
		return "";
	}

	/**
	 * Converts a JSON array to strings; a JSONException, such as a missing key, gives null.
	 */
	private List<String> getValuesFromJson(JSONObject json, String parameterName) {
		List<String> valueList = new ArrayList<String>();
		try {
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
			// Rows with the same param id collapse to the last one.
			pagesHashMap.put(mo.getParamId(), mo);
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
						// null and "All" sort as "", so rows labelled "All" come before named
						// devices.
						String row1index = (row1[i] == null || "All".equals(row1[i])) ? "" : row1[i];
						String row2index = (row2[i] == null || "All".equals(row2[i])) ? "" : row2[i];
						// The order field is compared as a number, e.g. 2 before 10; the other
						// fields compare as text, so device id "12" sorts before "9".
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
				keyList.add(sortedKey[COMPARATOR_PARAM_COUNT - 1]);
			}
			JxServlet.getCurrentGlobalJxWebCache().setAttribute("CliTemplateParamsMOMapSortedKeys", keyList);
		}
	}
	
	/**
	 * Caches the parameter definitions by variable name in the global cache; a later call replaces
	 * the map, and an empty list leaves the previous one in place.
	 */
	public void updateParams(List<CliTemplateAdvanceConfigMO> paramMo) {
		HashMap<String, CliTemplateAdvanceConfigMO> pagesHashMap = new HashMap<>();
		if(paramMo!=null && paramMo.size()!=0) {
		for(CliTemplateAdvanceConfigMO mo :paramMo) {
			pagesHashMap.put(mo.getVariable(), mo);
		}}
		if(pagesHashMap!=null && pagesHashMap.size()!=0){
			JxServlet.getCurrentGlobalJxWebCache().setAttribute("CliTemplateParameters", pagesHashMap);		
		}		
	}
	
	/**
	 * A new list built from the definitions cached by updateParams, or null when none are cached.
	 */
	public List<CliTemplateAdvanceConfigMO> getParameters() {
		HashMap<String, CliTemplateAdvanceConfigMO> cacheParameters = getParametersFromCache();
		if(cacheParameters != null && cacheParameters.size() > 0) {
			return new ArrayList<>(cacheParameters.values());
		}
		return null;
	}
	
	/**
	 * A copy of the cached definitions map, empty when none; the definitions themselves are shared
	 * with the cache.
	 */
	public HashMap getParametersFromCache() {
		HashMap<String, CliTemplateAdvanceConfigMO> list = new HashMap<>();
		HashMap<String, CliTemplateAdvanceConfigMO> returnlist  = (HashMap<String, CliTemplateAdvanceConfigMO>) JxServlet.getCurrentGlobalJxWebCache().getAttribute("CliTemplateParameters");
		if(returnlist != null) {
			list.putAll(returnlist);
		}
		return list;
	}
	
	/**
	 * Applies edited rows unless the JSON is exactly "[]", then for a positive page size returns
	 * up to ten regex failures as JSON, otherwise "success".
	 */
	public String lastUpdateParameterMap(Integer templateId, String deviceId, String jsonString,String isFirstPopulateCall,Integer pageSize){
		if(!jsonString.equals("[]")){
			updateParameterMap(templateId,deviceId,jsonString,isFirstPopulateCall);
		}
		if(pageSize>0) {
			JSONArray invalidEntries = checkRegexInCacheParams(pageSize);
			if(invalidEntries!=null && invalidEntries.length() >0){			
				return invalidEntries.toString();
			}
		}
		return "success";
		
	}

	
	/**
	 * Recomputes dependent values with refreshParamValues, replaces the cached MOs of the edited
	 * rows with MOs built from the JSON, and writes the merged map back to the global cache.
	 */
	public List<CliTemplateParamGUIMO> updateParameterMap(Integer templateId, String deviceId, String jsonString, String isFirstPopulateCall) {
		List<CliTemplateParamGUIMO>  modifiedList = null;
		ArrayList<CliTemplateParamGUIMO> pagesMap = new ArrayList<>();
		HashMap<String, CliTemplateParamGUIMO> pagesHashMap = new HashMap<>();
		// A copy of the cached map, written back below whatever happens, so the cache always holds
		// it afterwards.
		HashMap<String, CliTemplateParamGUIMO> updatedHashMap = getParameterMap();
		
		try
		{
			JSONArray jsonArray = new JSONArray(jsonString);
			int len = jsonArray.length();
			if(len > 0){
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
				// executionOrder must be numeric; a parse failure ends the loop before any row is
				// merged, so the map written back carries only the refresh changes.
				mo.setExecutionOrder(Integer.parseInt(getValueFromJson(json, "executionOrder")));
				// readonly must be a JSON boolean; read-only rows also get the READONLY type and
				// type string.
				boolean readonly = (Boolean)json.get("readonly");
				mo.setReadonly(readonly);
				if(readonly) {
					mo.setParamType(CliParamTypeEnum.READONLY); // caching READONLY param type
					mo.setParamTypeString(CliParamTypeEnum.READONLY.toValue());
				}				
				pagesMap.add(mo);
				pagesHashMap.put(mo.getParamId(), mo);				
				}
			// Edited rows replace the cached MOs with the same param id; the sorted key list is
			// left as it was.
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

	/**
	 * A copy of the cached grid map; the MOs are shared, so changing one changes the cache.
	 */
	public HashMap getParameterMap(){
		HashMap<String,  CliTemplateParamGUIMO> map = new HashMap<>();
		HashMap<String,  CliTemplateParamGUIMO> resultMap = (HashMap<String, CliTemplateParamGUIMO>) JxServlet.getCurrentGlobalJxWebCache().getAttribute("CliTemplateParamsMOMap");
		if(resultMap!= null)
			map.putAll(resultMap);
		return map;
	}
		
	/**
	 * A copy of the uploaded key list, empty when none.
	 */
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
	
	/**
	 * A copy of the sorted key list, empty when none.
	 */
	public LinkedList<String> getParameterMapSortedKeys(){
		LinkedList<String> sortedList = new LinkedList<>();
		LinkedList<String> list = (LinkedList<String>) JxServlet.getCurrentGlobalJxWebCache().getAttribute("CliTemplateParamsMOMapSortedKeys");
		if(list!=null)
			sortedList.addAll(list);
		return sortedList;
	}
	/**
	 * Copies the fields one by one; the value list object is shared, not copied.
	 */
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
    	 // Caches the selection before the UI script path is passed to the base class.
    	 preConstructUI();
    	 String jsFilePath = "/configManagerWeb/js/applyConfigletsUIBuilder.js";
         return super.constructUI(jsFilePath);  
    	
    }

    
    /**
     * Starts a validation job for the devices listed in configletJson and returns its id, or "[]"
     * when no job started.
     */
    public String getValidationString(String configletJson)
    {
        String detailErrorMsg = "Error.";
        JSONArray resultArray = new JSONArray();
        try {
            @SuppressWarnings("unchecked")
            ArrayList<DeviceDO> devices = (ArrayList<DeviceDO>) JxServlet.getCurrentJxWebCache().getAttribute("DeviceDOs");

    		HashMap<Integer, DeviceDO> deviceMap =new HashMap<>();
    		ArrayList<DeviceDO> selectedDeviceList = new ArrayList<>();
    		// Only devices in the cached DeviceDOs list can be found; an empty cache leaves the
    		// selected list empty.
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
						// substring drops the trailing comma from the device names.
						String description = "Validate CLI Configlet operation initiated for the configlet "+ templateName + " on the device [ "+ deviceNamesForAuditLog.substring(0,deviceNamesForAuditLog.length()-1)+" ].";
						this.setAuditLogJobRecord(null, "Validate CLI Configlet", "CLI Configlets", "Network Management Platform", description, infoTO.getId());
				return infoTO.getId() + "";
			} 
        } catch(Exception exc) {
        	LOGGER.error("Exception : ",exc);
        }
        return resultArray.toString();
    }
    
    
    
	/**
	 * Names the UI definition after this base class, whichever subclass runs.
	 */
	public void setUiDefName() {
		uiDefName = ApplyCLIConfigletUIBaseBuilder.class.getSimpleName();		
	}
	
    /**
     * Returns one summary row with the selected device names, their contexts joined by ",<br>" and
     * their component names, and caches per-device prepopulated values.
     */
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
                    HashMap<String,Object> prepopulateddeviceMap =  new HashMap<>();
                   String deviceNameString = getDeviceName(ctx);
           	       		// Fills the device's prepopulated values from its context and device name;
           	       		// getParamValues and the render methods read them by device id.
           	       		CliTemplateUIUtils.prePopulateParamValue(ctx,deviceNameString,prepopulateddeviceMap);
           	       		prepopulatedMap.put(deviceId,prepopulateddeviceMap);			
				}
			}
			String context = builderCtx.toString();
			// Only the literal text "null" becomes "None"; no contexts give an empty string.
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
    
    /**
     * Returns a JSON object with id, name, execution type and whether the configlet has only
     * global parameters, or null when no template is cached or found.
     */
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
                    
                    boolean paramStatus = true;
                    try {
                        List<CliTemplateAdvanceConfigMO> configMOs = getAllParametersForConfiglet(configletMO.getId());
                        paramStatus = doesConfigletHasOnlyGlobalParameters(configMOs, configletMO.isGroupExec());
                    } catch (Exception e) {
                        // A failure during the check counts as not only global.
                        paramStatus = false;
                    }
                    jsonObject.put("only-global-parameters", paramStatus);
                    
                }
                catch (JSONException e) {
                    LOGGER.error("Exception while constructing JSON Object", e);
                }

                return jsonObject.toString();
            }
        }
        return null;
    }

    /**
     * Returns the text after one character past the first match of index, e.g. "a:b" with ":"
     * gives "b" and "ab::cd" with "::" gives ":cd"; blank or null arguments return value
     * unchanged.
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
        // Name of the client entry function.
        return "applyCliTemplateEntry";
    }

    /**
     * Adds the page text of every configlet in nestMap other than configletName; one whose page
     * cannot be read is logged and skipped.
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
     * The request parameter, or null when it or the request cannot be read.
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
     * Caches the keyword from searchFilterConfiglets, without the ",jx-search-item-keyword"
     * suffix, for fetchObjectList, and echoes it back as JSON; a JSON failure leaves the previous
     * keyword cached and returns "" as data.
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
        // Sets the screen id once per session; later filter calls keep an existing one.
        if (JxServlet.getCurrentJxWebCache().getAttribute(getUIModelDefRootName() + "ScreenID") == null) {
            JxServlet.getCurrentJxWebCache().setAttribute(getUIModelDefRootName() + "ScreenID", "$SearchFilterConfigletsView");
        }
        JSONObject result = new JSONObject();
        try {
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
        // Returns null, after printing the error, when a lookup fails.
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
	 * Saves the rendered configlet per device as a CREATED job result, marks the device's config
	 * states CREATED and writes one audit entry; requires the approval workflow setting.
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
            	// A failure here leaves the collection null; the loop below then throws and the
            	// method returns success false.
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
                // Plain and masked texts are stored together, joined by a fixed separator string.
                applyCliTemplJobMgmtMO.setAppliedConfiguration(configuration+"<@@@&&@@@&&>"+configurationHidden);
                applyCliTemplJobMgmtMO.setJobInstanceID(-1);
                applyCliTemplJobMgmtMO.setJobPercentageCompleted(0.0);
                applyCliTemplJobMgmtMO.setEnable(true);
                long currentTime = new Date().getTime();
                applyCliTemplJobMgmtMO.setStartTime(new Timestamp(currentTime));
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
            	// The masked text per device becomes the audit detail.
            	deviceConfigMap.put(applyCliTemplJobMgmtMO.getDeviceId(), configurationHidden);
            }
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
     * Records one audit entry with a target per device, whose detail is the masked configuration;
     * any failure is only logged.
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
            DeviceDO device = deviceManager.getDeviceByIds(deviceIdList).get(0);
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
                    // A value containing a comma is quoted, e.g. a,b becomes "a,b"; quotes already
                    // in the value are written unchanged.
                    if (paramValue.contains(",")) {
                        paramValue = "\"" + paramValue + "\"";
                    }                   
                    // Device, IP address, entity, variable, display name and value, in the order
                    // of the header row.
                    stringBuilder.append(device +","+ipAddress+","+entity+","+variable+","+displayName+","+paramValue+"\n");
                }
            }            
            return stringBuilder.toString();
        }
        return null;
    }

    /**
     * Replays the rows named by the uploaded keys as edited rows through refreshParamValues for
     * all devices (id 0), then drops the uploaded keys; always returns "success".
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
                        // "No" keeps the cached invisible values instead of starting them empty.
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
    
    /**
     * Turns MOs into the row shape the grid sends, each flagged as edited so dependent parameters
     * are recomputed.
     */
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
        // The same three keys that cleenUpPrivateCaches removes first, without the parameter
        // definitions.
        JxServlet.getCurrentGlobalJxWebCache().removeAttribute("CliTemplateParamsMOMap");
        JxServlet.getCurrentGlobalJxWebCache().removeAttribute("CliTemplateParamsMOMapSortedKeys");
        JxServlet.getCurrentGlobalJxWebCache().removeAttribute("CliTemplateParamsMOMapUploadedKeys");
    }

    // The user of the request (of the current request when null)
    private static JmpPrincipal getFlusedPrincipal(HttpServletRequest request) {
        // Uses the current request when none is given.
        HttpServletRequest req = request != null ? request : JxAbstractServlet.getCurrentRequest();
        return (JmpPrincipal) req.getUserPrincipal();
    }
} //end of class ApplyCLIConfigletUIBaseBuilder
