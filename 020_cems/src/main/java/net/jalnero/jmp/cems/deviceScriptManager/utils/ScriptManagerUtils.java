/*
 * Builds JSON payloads for landing-page combo boxes: device tags grouped into public and private
 * sections, and the current user's saved device filters grouped into private and public sections.
 * Each loader gets its data from a manager found through the service locator. It turns the data
 * into combo beans, putting a header bean before each non-empty group, and passes the combined
 * list to serializeData. serializeData wraps the list in a response and uses buildJsonData to
 * write one JSON object per bean through reflection. Both loaders return the caller's jsonData
 * unchanged when nothing is found, so the caller supplies the fallback value.
 */
package net.jalnero.jmp.cems.deviceScriptManager.utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.jalnero.common.client.action.JsonObjectResponse;
import net.jalnero.common.client.action.landingpage.FilterComboBean;
import net.jalnero.common.client.action.landingpage.SearchComboBean;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.model.grid.JxGridJsonSerializer;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.savedFilters.FilterManager;
import net.jalnero.jmp.cmp.systemService.savedFilters.SavedFiltersMO;
import net.jalnero.jmp.cmp.systemService.security.JmpPrincipal;
import net.jalnero.jmp.cmp.systemService.tagging.Tag;
import net.jalnero.jmp.cmp.systemService.tagging.TagManager;
import net.jalnero.jmp.constant.cmp.CmpMessageCode;
import net.jalnero.jmp.criteria.FilterCriteria;
import net.jalnero.jmp.criteria.NodeType;
import net.jalnero.jmp.criteria.SortCriteria;

public class ScriptManagerUtils {
    /**
     * ICON_SHOW marks real entries and ICON_HIDE marks the group header rows in the tag combo.
     */
    private static final String ICON_SHOW = "ux-lovcombo-icon-show";
    private static final String ICON_HIDE = "ux-lovcombo-icon-hide";
    private static final String PUBLIC_TAG_TITLE = "Public Tag names starting with: ";
    private static final String PRIVATE_TAG_TITLE = "Private Tag names starting with: ";
    private static final String SCRIPT_MO = "net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO";
    /**
     * Saved-filter state key; loadAdvancedFilters lists only filters saved under this state.
     */
    private static final String DEVICE_STATE = "$DevicesLandingPage";


    /**
     * Returns device tags as combo JSON, optionally narrowed by a keyword. If the tag manager is
     * not found or no tags come back, the incoming jsonData is returned as given.
     */
    public static String loadDeviceTags(String jsonData, String filter) {
        TagManager tagManager = getTagManager();
        ArrayList<SearchComboBean> retList = new ArrayList<SearchComboBean>();
        ArrayList<SearchComboBean> publicList = new ArrayList<SearchComboBean>();
        ArrayList<SearchComboBean> privateList = new ArrayList<SearchComboBean>();
        PagingResult<Tag> tags = null;
        PagingContext apictx = new PagingContext();
        if (tagManager != null) {

            // A null or empty filter sets no keyword, so every device tag is requested.
            if (filter != null && !(filter.equals(""))) {
                apictx.setFilter(PagingContext.FilterType.KEYWORD, filter);
            }
            // Tags are scoped by the device data object class name.
            tags = tagManager.getAllTags(apictx, "net.jalnero.jmp.cmp.deviceManager.DeviceDO");
            if (tags != null && tags.size() > 0) {
                for (Tag t : tags) {
                    String name = t.getName();
                    String accessType = t.getAccessType();
                    // Public tags show only their name. Private tags get a suffix, so tag B is
                    // shown as "B(private)". Tags with any other access type are dropped.
                    if (accessType.equals("public")) {
                        publicList.add(new SearchComboBean(name, name, ICON_SHOW));
                    } else if (accessType.equals("private")) {
                        privateList.add(new SearchComboBean(name, name + "(" + accessType + ")", ICON_SHOW));
                    }
                }
                // A header goes before a group only when the group has entries, and the public
                // block comes before the private block, e.g. [public header, A, private header,
                // B(private)].
                if (publicList.size() > 0) {
                    retList.add(new SearchComboBean(PUBLIC_TAG_TITLE, PUBLIC_TAG_TITLE, ICON_HIDE));
                    retList.addAll(publicList);
                }
                if (privateList.size() > 0) {
                    retList.add(new SearchComboBean(PRIVATE_TAG_TITLE, PRIVATE_TAG_TITLE, ICON_HIDE));
                    retList.addAll(privateList);
                }
                // No icon-class field is requested, so each object carries only the text, code and
                // type fields.
                jsonData = serializeData("text", "code", "type", null, retList);
            }
        }
        return jsonData;
    }

    /**
     * Method returns Json String of the current user's saved filters for the filter combo
     *
     * @param jsonData
     * @param customFilter
     * @return
     */
    public static String loadAdvancedFilters(String jsonData, String customFilter) {
        ArrayList<FilterComboBean> retList = new ArrayList<FilterComboBean>();
        PagingContext apictx = new PagingContext();
        ArrayList<SavedFiltersMO> savedFiltersMOs = null;
        ArrayList<FilterComboBean> publicFilterList = new ArrayList<FilterComboBean>();
        ArrayList<FilterComboBean> privateFilterList = new ArrayList<FilterComboBean>();

        FilterManager filterManager = getFilterManager();
        // A userId of 0 means there is no logged-in user: the saved-filter query is skipped and
        // jsonData is returned unchanged.
        int userId = 0;

        // Outside a servlet request there is no principal, so userId stays 0.
        if (JxServlet.getCurrentRequest() != null) {
            JmpPrincipal user = (JmpPrincipal) JxServlet.getCurrentRequest().getUserPrincipal();
            if (user != null) {
                userId = user.getUserRowId();
            }
        }

        if (userId != 0) {
            LinkedHashMap<String, Boolean> attributes = new LinkedHashMap<String, Boolean>();
            attributes.put("isFavourite", true);
            SortCriteria sortCriteria = new SortCriteria(attributes);

            apictx.setSortCriteria(sortCriteria);
            apictx.setSortByAttrName("isFavourite");
            apictx.setSortDirection(PagingContext.SortDirType.ASCENDING);

            // Non-blank search text becomes a name LIKE condition with wildcards on both sides, so
            // "abc" gives "%abc%" and matches any name containing abc.
            if (customFilter != null && !customFilter.trim().isEmpty()) {
                FilterCriteria f1 = new FilterCriteria("name", NodeType.VARIABLE);
                FilterCriteria f2 = new FilterCriteria("%" + customFilter + "%", NodeType.CONST);
                FilterCriteria criteria = new FilterCriteria(f1, "like", f2, NodeType.OPERATOR);
                apictx.setColumnFilterCriteria(criteria);
            }

            // Returns only this user's filters for the devices landing page state, sorted on the
            // favourite flag as set above.
            savedFiltersMOs = filterManager.getAllSavedFiltersByUser(userId, DEVICE_STATE, apictx);
        }

        if (savedFiltersMOs != null && !savedFiltersMOs.isEmpty()) {
            for (SavedFiltersMO savedFiltersMO : savedFiltersMOs) {
                if (savedFiltersMO != null) {
                    String text = savedFiltersMO.getName();
                    // The favourite flag and id are passed as strings. Filters whose visibility is
                    // neither private nor public are left out.
                    String isFavorite = String.valueOf(savedFiltersMO.getIsFavourite());
                    String code = Integer.toString(savedFiltersMO.getId());
                    if (savedFiltersMO.getVisibility() == SavedFiltersMO.VISIBILITY_PRIVATE) {
                        privateFilterList.add(new FilterComboBean(text, code, "Private", isFavorite));
                    } else if (savedFiltersMO.getVisibility() == SavedFiltersMO.VISIBILITY_PUBLIC) {
                        publicFilterList.add(new FilterComboBean(text, code, "Public", isFavorite));
                    }
                }
            }

            // Here the private block comes before the public block, the reverse of the tag list.
            // Header rows use type "category" and favourite "false".
            if (privateFilterList != null && !privateFilterList.isEmpty()) {
                retList.add(new FilterComboBean("Private Filters", "Private Filters", "category", "false"));
                retList.addAll(privateFilterList);
            }
            if (publicFilterList != null && !publicFilterList.isEmpty()) {
                retList.add(new FilterComboBean("Public Filters", "Public Filters", "category", "false"));
                retList.addAll(publicFilterList);
            }

            // isFavorite is passed in the icon-class slot, so each object also carries an
            // isFavorite field.
            jsonData = serializeData("text", "code", "type", "isFavorite", retList);
        }
        return jsonData;
    }

    /**
     * Returns null when the lookup throws, and loadDeviceTags then treats this as no tags.
     */
    private static TagManager getTagManager() {
        TagManager mgr = null;
        try {
            mgr = ((TagManager) JxServiceLocator.lookup("cmp.systemService.TagManagerEJB"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mgr;
    }

    /**
     * Unlike getTagManager, this method does not catch a lookup exception, so it reaches the
     * caller.
     */
    private static FilterManager getFilterManager() {
        FilterManager filtermanager = null;
        filtermanager = ((FilterManager) JxServiceLocator.lookup("cmp.systemService.FilterManagerEJB.remote"));
        return filtermanager;
    }

    /**
     * success is true whenever a list is given, even an empty one. A non-empty list is written as
     * prebuilt JSON through buildJsonData; an empty or null list is set as plain data instead.
     */
    private static String serializeData(String displayField, String valueField, String typeField, String iconClsField, List objectList) {
        boolean success = objectList != null;
        int message = objectList != null ? CmpMessageCode.MSG_CMP_DATA_RETRIEVED
                : CmpMessageCode.ERR_CMP_NO_DATA_RETRIEVED;
        JsonObjectResponse jsonResponse = new JsonObjectResponse();
        jsonResponse.setSuccess(success);
        jsonResponse.setMessage(message);
        if (objectList != null && objectList.size() > 0) {
            String jsonData = buildJsonData(displayField, valueField, typeField, iconClsField, objectList);
            jsonResponse.setJSONData(jsonData);
        } else {
            jsonResponse.setData(objectList);
        }

        return (new JxGridJsonSerializer(jsonResponse)).toJSON();
    }

    /**
     * Reads each bean through reflection, calling getters named "get" plus the field name exactly
     * as passed, and writes one JSON object per bean. The getters are resolved on the first
     * element's class, so every element must have them. For one bean with text A, code A and type
     * X the result is [{"text": "A","code": "A","type": 'X'}].
     */
    private static String buildJsonData(String displayField, String valueField, String typeField, String iconClsField, List objectList) {
        // The opening bracket and the first object's opening quote are written up front; each
        // later object prefixes itself with ', {"'.
        StringBuffer jsonData = new StringBuffer("[{\"");
        String displayMethodName = "get" + displayField;
        String valueMethodName = "get" + valueField;
        String typeMethodName = "get" + typeField;

        try {
            Method displayMethod = objectList.get(0).getClass().getMethod(displayMethodName, new Class[]{});
            boolean first = true;
            for (Object bean : objectList) {
                if (first) {
                    first = false;
                } else {
                    jsonData.append(", {\"");
                }
                // Add required fields
                String displayValue = JxDataStoreJSONExternalizer
                        .string2JSONString(displayMethod.invoke(bean).toString());
                jsonData.append(displayField + "\": \"" + displayValue + "\"");
                // The value and type parts are each added only when their field name is non-empty.
                if (valueField != null && valueField.length() > 0) {
                    Method valueMethod = objectList.get(0).getClass().getMethod(valueMethodName, new Class[]{});
                    String value = JxDataStoreJSONExternalizer
                            .string2JSONString(valueMethod.invoke(bean).toString());
                    jsonData.append(",\"" + valueField + "\": \"" + value + "\"");
                }

                if (typeField != null && typeField.length() > 0) {

                    Method typeMethod = objectList.get(0).getClass().getMethod(typeMethodName, new Class[]{});
                    // Type and icon values are not passed through string2JSONString and are
                    // wrapped in single quotes, unlike the display and value parts.
                    String type = typeMethod.invoke(bean).toString();
                    jsonData.append(",\"" + typeField + "\": '" + type + "'");
                }
                if (iconClsField != null && iconClsField.length() > 0) {
                    String iconClsMethodName = "get" + iconClsField;
                    Method iconClsMethod = objectList.get(0).getClass().getMethod(iconClsMethodName, new Class[]{});
                    String iconCls = iconClsMethod.invoke(bean).toString();
                    jsonData.append(",\"" + iconClsField + "\": '" + iconCls + "'");
                }

                jsonData.append("}");
            }

            jsonData.append("]");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Return the string buffer
        return jsonData.toString();
    }

    /**
     * Uses the principal's name, and falls back to the request's remote user when there is no
     * principal or it has no name.
     */
    public static String getCurrentUserName() {
        JmpPrincipal userP = (JmpPrincipal) JxServlet.getCurrentRequest().getUserPrincipal();
        if (userP != null && userP.getName() != null) {
            return userP.getName();
        } else return JxServlet.getCurrentRequest().getRemoteUser();
    }
}
