package net.jalnero.jmp.cems.shared.configManager.clitemplate.action;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.jalnero.common.client.nativejs.JxNativeJsAction;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.cems.configManager.clitemplate.CliConfigurationPageMO;
import net.jalnero.jmp.cems.configManager.clitemplate.CliConfigurationTemplateMO;
import net.jalnero.jmp.cems.configManager.clitemplate.CliParamTypeEnum;
import net.jalnero.jmp.cems.configManager.clitemplate.CliTemplateAdvanceConfigMO;
import net.jalnero.jmp.cems.configManager.clitemplate.CliTemplateParamGUIMO;
import net.jalnero.jmp.cems.shared.configManager.clitemplate.CliTemplateUIUtils;

import org.apache.log4j.Logger;

public abstract class ApplyCLIConfigletUIBaseBuilder extends
	JxNativeJsAction implements Serializable {

    private static final Logger LOGGER = Logger.getLogger(ApplyCLIConfigletUIBaseBuilder.class);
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
	paramMO.setReadonly(false);
	paramMO.setDescription(param.getDescription());
	paramMO.setParamType(param.getParamType());
	paramMO.setParamTypeString(param.getParamTypeString());
	paramMO.setOrder(param.getOrder());
	paramMO.setExecutionOrder(param.getExecutionOrder());
	String configXpath = param.getConfiguredValueXpath();
	ArrayList<String> list = new ArrayList<String>();
	// The configured-value xpath is only a key into xpathValuMap. A blank xpath, or a key with no
	// entries, falls through to the comma-split default value.
	if (configXpath != null && !configXpath.trim().isEmpty()) {
	    // The xpath may hold template placeholders filled from prepopulatedMap. If parsing fails,
	    // the raw xpath is still used as the lookup key, so the default value applies unless that
	    // key happens to match.
	    if (prepopulatedMap != null) {
		try {
		    configXpath = CliTemplateUIUtils.parseTemplate(configXpath, prepopulatedMap);
		} catch (Exception e) {
		    LOGGER.error("ApplyCliConfigletUIBaseBuilder-getParamGUIMO-e1:" + e);
		}
	    }

	    // xpathValuMap must not be null when the xpath is non-blank.
	    ArrayList<String> xpathList = xpathValuMap.get(configXpath);
	    if (xpathList != null && xpathList.size() > 0) {
		list.addAll(xpathList);
	    }
	}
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
	// A READWRITE param keeps only the first value, even when the xpath lookup or the default
	// yields several. An INVISIBLE param keeps the whole list.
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
	// READONLY params become drop-downs. The choices come from the selection xpath or else the
	// comma-split selection values, and the selected value is the configured value or else the
	// first choice.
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
	    paramMO.setParamValues(dropDownList);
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
	if (null != nestedConfigletMsg && !nestedConfigletMsg.trim().isEmpty()) {
	    return nestedConfigletMsg;
	}
	// Without a cached message this returns the literal "Success", which callers can compare
	// against.
	return "Success";
    }

    /**
     * This method used to get the all parameters associated with template and
     * it's mix in configlet.
     */
    protected List<CliTemplateAdvanceConfigMO> getAllParametersForConfiglet(int templateId) {
	CliConfigurationTemplateMO templateMO = CliTemplateUIUtils
		.getCliTemplate(templateId);
	try {
	    List<CliConfigurationPageMO> pages = CliTemplateUIUtils
		    .getAllPages(templateId);
	    // The config text of all pages is joined so mixin references can be found across page
	    // boundaries.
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
	    // Mixin params come before this configlet's own params. The order among mixins follows the
	    // key order of a HashMap, so it is not fixed.
	    totalParamMOList.addAll(currentConfigletParamMOList);
	    return totalParamMOList;
	} catch (Exception e) {
	    LOGGER.error("exception occured while fetching parameter details :", e);
	}
	// Any failure while collecting params is logged and turned into null, so callers must check
	// for null.
	return null;
    }

    public String populateParameterValues(Integer templateId, String deviceId,
	    String jsonString, String isFirstPopulateCall) {

	List<CliTemplateParamGUIMO> list = null;
	try {
	    list = getParamValues(templateId, Integer.parseInt(deviceId),
		    jsonString, isFirstPopulateCall);
	} catch (Exception e) {
	    // The exception message is returned as the whole response, so it reaches the caller in
	    // place of "Success" or "Failed". This path leaves the parameter map untouched.
	    return e.getMessage();
	}
	// An empty result clears the cached parameters so the grid shows no stale rows.
	if (list == null || list.size() == 0) {
	    cleanUpParameterMap();
	    return "Failed";
	} else {
	    updateParameterMap(list);
	    return "Success";
	}
    }

    public List<CliTemplateParamGUIMO> getParamGridValues() {
	PagingContext pCtx = getCursorContext();
	List<CliTemplateParamGUIMO> resultList = new ArrayList();
	HashMap<String, CliTemplateParamGUIMO> cacheParameters = getParameterMap();
	LinkedList<String> sortedKeys = getParameterMapSortedKeys();
	// With no cached params or no sort order, the grid reports zero rows and no page is read.
	if (cacheParameters == null || cacheParameters.size() <= 0 || sortedKeys == null || sortedKeys.size() <= 0) {
	    setContentClass(CliTemplateParamGUIMO.class);
	    setTotalRows(0);
	    return resultList;
	}
	// Paging counts map entries, so sortedKeys is assumed to hold at least as many keys as the
	// map.
	int totalCount = cacheParameters.size();
	int pageSize = pCtx.getPageSize();
	int pageNumber = pCtx.getPageNumber();
	int index = pageSize * pageNumber;
	// Clamps the last page to the remainder. Example: 23 rows, page size 10, page 2 gives index 20
	// and 23 % 10 = 3 rows. When the count is an exact multiple, a page past the end gives 0 rows.
	pageSize = (index + pageSize) <= totalCount ? pageSize : (totalCount % pageSize);
	for (int i = 0; i < pageSize; i++) {
	    String key = sortedKeys.get(index++);
	    if (key != null) {
		CliTemplateParamGUIMO cliTemplateParam = cacheParameters.get(key);
		// Ids are set after the increment, so they run from 1 and keep counting across pages, as
		// in 21, 22, 23 on page 2.
		cliTemplateParam.setId(index);
		resultList.add(cliTemplateParam);
	    }
	}
	setTotalRows(totalCount);
	return resultList;
    }

    public List<CliTemplateParamGUIMO> refreshParamValues(Integer templateId, Integer deviceId, String jsonString, String isFirstPopulateCall) throws Exception {
	List<CliTemplateParamGUIMO> cliTemplateParamGUIMOList = getParamValues(templateId, deviceId, jsonString, isFirstPopulateCall);
	HashMap<String, CliTemplateParamGUIMO> cacheParametersMap = getParameterMap();
	for (CliTemplateParamGUIMO cliTemplateParamGUIMO : cliTemplateParamGUIMOList) {
	    // Every refreshed param must already be in the cache under its param id. A missing entry
	    // throws NullPointerException.
	    CliTemplateParamGUIMO modifyCliTemplateParamGUIMO = cacheParametersMap.get(cliTemplateParamGUIMO.getParamId());
	    modifyCliTemplateParamGUIMO.setParamValue(cliTemplateParamGUIMO.getParamValue());
	    modifyCliTemplateParamGUIMO.setParamValues(cliTemplateParamGUIMO.getParamValues());
	}
	return cliTemplateParamGUIMOList;
    }

}
