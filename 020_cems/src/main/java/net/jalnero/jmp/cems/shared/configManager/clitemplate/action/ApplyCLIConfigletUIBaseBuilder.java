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
import net.jalnero.common.client.nativejs.JxNativeJsAction;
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

/**
 * Base class of the Apply CLI Configlet action.
 * It holds preConstructUI, the cache keys and the cache clean up used by the Apply action.
 * This class extends JxNativeJsAction, so that the request context is available to its utility functions.
 *
 */
public abstract class ApplyCLIConfigletUIBaseBuilder  extends JxNativeJsAction implements Serializable {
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
    private static String TAG_FONT_END = "</font>";
    /** Font markup for data values. */
    private static String DATA_FONT_START = "<font face = \"Arial,Verdana,Georgia,sans-serif\" color=\"#C4A000\" size=\"2\"><b>";
    private static String DATA_FONT_END = "</b></font>";
    /** Placeholder text shown while the configuration changes are loading. */
    private static String EMPTY_TEXT = "<font color=\"white\">Please wait. Loading the Device Configuration changes XML.</font>";

    /**
     * Cache Clean Up.
     * We need to run this method at the end of each operation of Apply CLI Configlet operation, so that we can have
     * fresh data from UI for every Apply Configlet Operation.
     */
    public void cleenUpPrivateCaches() {
        // The parameter maps live in the global cache, while the per-configlet data below lives in
        // the session cache. Each removal must target the cache that the key was stored in.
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
        // This is the only difference from the refresh variant: the IP-to-device-id map is dropped
        // only at the end of a full operation.
        JxServlet.getCurrentGlobalJxWebCache().removeAttribute(SELECTED_DEVICE_IP_DEVICE_ID_MAP);

    }

    /**
     * Cache Clean Up for a context refresh.
     * Same as cleenUpPrivateCaches, but keeps the selected device IP versus device id map.
     */
    public void cleenUpPrivateCachesForRefreshContext() {
        // Keep this list in step with cleenUpPrivateCaches, minus the IP-to-device-id map, which
        // must survive a refresh.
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

    }

    /**
     * Cache cleanup for global cache.
     */
    public void cleanUpGlobalCaches() {
        // Called first in preConstructUI, so every opening of the screen starts without the
        // previous selection, CSV state or tag filters.
        JxServlet.getCurrentGlobalJxWebCache().removeAttribute(DEVICE_ID_CONTEXTS_MAP);
        JxServlet.getCurrentGlobalJxWebCache().removeAttribute(DEVICE_FAMILY);
        JxServlet.getCurrentGlobalJxWebCache().removeAttribute(SEARCH_FILTER_ITEM);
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
        // The logger uses the runtime subclass, unlike the static LOGGER, which is fixed to this
        // base class.
        return Logger.getLogger(this.getClass());
    }

    /**
     * Gets the column's name from database.
     *
     * @return mapping of column name from GUI to database name
     */
    public HashMap<String, String> getColumnDBMap() {
        // The map is rebuilt on every call. "deviceName" and "name" both map to the database
        // column "name".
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
        try {
            //Clean Up
            cleanUpGlobalCaches();

            // Get the action event
            JxActionEvent event = getRequest().getEvent();

            String uiSelection = null;

            // Everything below runs only when the event has a non-empty source string. Otherwise
            // the caches cleared above stay cleared and nothing is rebuilt.
            if (event != null && event.getSource() != null && (!"".equals(event.getSource()))) {
                uiSelection = (String) getRequest().getEvent().getSource();

                // Converting the string into an array
                ArrayList selectedDataList = (ArrayList) convertToDataArray(uiSelection);
                JxServlet.getCurrentJxWebCache().setAttribute("SelectedObjects", selectedDataList);

                /*
                 * When triggered from the Devices landing page, the selection holds device ids: load the devices
                 * and cache them together with their device contexts.
                 */
                if (event.getSubEventId().equalsIgnoreCase("$DevicesLandingPage")) {
                    /* Get the Device Details from given Device Id's */
                    List<Integer> deviceIDList = new ArrayList<Integer>();
                    if (selectedDataList != null) {
                        // One non-numeric id aborts the whole loop. The ids parsed before it stay
                        // in the list, and the ids after it are dropped. The debug message below
                        // blames quoted ids coming from the Logical interface landing page.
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
                    // The lookup runs even when deviceIDList is empty, because the selection could
                    // be empty or held non-numeric ids.
                    Collection<DeviceDO> deviceDOs = deviceManager.getDeviceDataByDeviceIds(deviceIDList);

                    /* Set the ContextDetails & DeviceDOs Cache from Selected Device DO Collection */
                    if (deviceDOs != null && !deviceDOs.isEmpty()) {
                        JxServlet.getCurrentJxWebCache().setAttribute("DeviceDOs", (Serializable) deviceDOs);
                        HashMap<Integer, String> contextList = new HashMap<Integer, String>();
                        for (DeviceDO deviceDO : deviceDOs) {
                            // The context path quotes the device name as it is, so a name
                            // containing a double quote yields a malformed context string.
                            contextList.put(deviceDO.getId(), "/device[name=\"" + deviceDO.getName() + "\"]");
                        }
                        JxServlet.getCurrentJxWebCache().setAttribute("ContextDetails", contextList);
                    }
                }

                /* Recent Devices Device Id Vs Device Map setting */
                HashMap<Integer, DeviceDO> deviceNameIdMap = new HashMap<Integer, DeviceDO>();
                HashMap<String, Integer> deviceIpDeviceIdMap = new HashMap<String, Integer>();
                String currAppName = (String) JxServlet.getCurrentGlobalJxWebCache().getAttribute("appName");
                List<DeviceDO> devices = null;
                // For the "Network Activate" app, devices in the global cache take priority and
                // are copied into the session cache. When the global cache has none, the session
                // cache is read instead.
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

                // A device whose IP address is shared with another device is overwritten in the IP
                // map, so the last one wins.
                if (null != devices && devices.size() > 0) {
                    for (DeviceDO deviceDO : devices) {
                        deviceIpDeviceIdMap.put(deviceDO.getIpAddr(), deviceDO.getId());
                        deviceNameIdMap.put(deviceDO.getId(), deviceDO);
                    }
                }
                // The id-to-device map and the IP-to-id map are always written, even when empty.
                // This replaces any stale data from an earlier run.
                JxServlet.getCurrentJxWebCache().setAttribute(deviceIdNameMap, deviceNameIdMap);
                //Set a global cache for deviceID Ip address mapping
                JxServlet.getCurrentGlobalJxWebCache().setAttribute(SELECTED_DEVICE_IP_DEVICE_ID_MAP, deviceIpDeviceIdMap);

                HashMap<Integer, String> contexts = null;
                // Same precedence as for the devices: the global cache wins for "Network
                // Activate", and the session cache is the fallback.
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

                HashMap<Integer, ArrayList<String>> deviceNameContextMap = new HashMap<Integer, ArrayList<String>>();
                if (null != contexts && contexts.size() > 0) {
                    for (Integer key : contexts.keySet()) {
                        String context = contexts.get(key);
                        ArrayList<String> lists = (ArrayList<String>) DeviceConfigurationViewerUtil.getEntityNames(context);
                        deviceNameContextMap.put(key, lists);
                    }
                }
                JxServlet.getCurrentJxWebCache().setAttribute(deviceNameEntityNamesMap, deviceNameContextMap);
            }
        } catch (Exception e) {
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
        StringBuffer value1 = new StringBuffer(value);
        // Example: "ge_0_1" becomes "ge\_0\_1", and the constant built below is "%ge\_0\_1%", a
        // substring match.
        int i = value1.indexOf("_");
        while (i >= 0) {
            // Each underscore is prefixed with a backslash so the LIKE pattern matches it
            // literally instead of as a single-character wildcard. The search then resumes two
            // characters later to step past the inserted backslash, so the same underscore is
            // never escaped twice.
            value1.replace(i, i + 1, "\\_");
            i = value1.indexOf("_", i + 2);
        }
        FilterCriteria f1 = new FilterCriteria(columnName, NodeType.VARIABLE);
        FilterCriteria f2 = new FilterCriteria("%" + value1.toString() + "%", NodeType.CONST);
        FilterCriteria filterCriteria =
                new FilterCriteria(f1, JxGridColumnFilterConfig.FilterOperator.LIKE.toString(), f2, NodeType.OPERATOR);
        return filterCriteria;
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
        // A null comparison throws a NullPointerException. The comparison parameter is only read
        // for INTEGER filters.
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
        // Filters are read as consecutive indexes starting at 0. The loop stops at the first
        // missing "filter[i][field]", so a gap in the numbering drops every filter after it.
        for (int i = 0; request.getParameter("filter[" + i + "][field]") != null; i++) {
            String prefix = "filter[" + i + "]";
            String field = request.getParameter(prefix + "[field]");
            String type = request.getParameter(prefix + "[data][type]");
            Object value = null;
            // Only the text after the last underscore names the GUI column. Example:
            // "grid_ipAddress" maps to "ipAddress" and then to "ipAddr". A field with no
            // underscore is used whole.
            int index = field.lastIndexOf('_') + 1;
            String guiColumnName = field.substring(index, field.length());
            // An unmapped column name gives null, which is passed on as the column of the
            // criteria.
            String columnName = columnDBMap.get(guiColumnName);
            value = request.getParameter(prefix + "[data][value]");
            if (value == null || value.equals("")) {
                continue;
            }
            String dbValue = (String) value;
            // A null type throws a NullPointerException here, because type is dereferenced when
            // the value is non-empty.
            if (type.equals(JxGridColumnFilterType.INTEGER.toString())) {
                String comparison = request.getParameter(prefix + "[data][comparison]");
                fcList.add(buildNumericFilterCriteria(columnName, dbValue, comparison));
            } else {
                fcList.add(buildStringFilterCriteria(columnName, dbValue));
            }
        }
        int len = fcList.size();
        if (len == 0) {
            return null;
        }
        // The criteria are chained left to right with AND. Example: for filters A, B and C the
        // result is ((A AND B) AND C).
        FilterCriteria filterCriteria = fcList.get(0);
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
            // Page size defaults to 25 when "limit" is absent or not a number.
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
                // A non-numeric "start" is not caught here, unlike "limit", so the
                // NumberFormatException propagates to the caller.
                start = Integer.parseInt(req.getParameter("start").trim());
            }
            // Integer division happens before the widening to double, so the quotient is already
            // truncated and Math.ceil below changes nothing. With start=60 and limit=25 the page
            // number is 2, not 3. A limit of 0 throws ArithmeticException here.
            double floatPageNum = start / pagingSize;

            int intPageNum = (int) Math.ceil(floatPageNum);
            apictx.setPageSize(pagingSize);
            apictx.setPageNumber(intPageNum);
            apictx.setPagingForward();

            String sort = req.getParameter("sortBy");
            if (sort != null) {
                // An unmapped sort column sets a null sort attribute.
                String dbSort = (String) columnDBMap.get(sort);
                apictx.setSortByAttrName(dbSort);
            }
            String dir = req.getParameter("sortDir");

            if (dir != null) {

                // This compares the enum constant with the raw request string, so it depends on
                // how SortDirType implements equals. Every value not judged equal becomes
                // ascending.
                if (PagingContext.SortDirType.DESCENDING.equals(dir)) {
                    apictx.setSortDirection(PagingContext.SortDirType.DESCENDING);
                } else {
                    apictx.setSortDirection(PagingContext.SortDirType.ASCENDING);
                }
            }
        }

        // If the request is null, apictx is still null at this point, and this call throws a
        // NullPointerException.
        apictx.setColumnFilterCriteria(buildColumnFilterCriteria(req));

        // Access-domain settings are applied last, after paging, sorting and filters are set.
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
        if (data != null && data.length() > 2) {
            char[] strNew = new char[data.length() - 2];
            // Copies every character except the first and the last, which strips the enclosing
            // brackets. Example: "[12,15,20]" gives "12,15,20" and then the tokens "12", "15" and
            // "20". Input of length 2 or less, or null, yields an empty list.
            data.getChars(1, data.length() - 1, strNew, 0);
            data = String.valueOf(strNew);

            // Tokens are not trimmed, so an input like "[1, 2]" keeps the leading space in " 2".
            // That space later makes Integer.parseInt fail on the devices landing page.
            String[] tokens = data.split(",");
            Collections.addAll(dataArray, tokens);
        }
        return dataArray;
    }

} //end of class ApplyCLIConfigletUIBaseBuilder
