package net.jalnero.jmp.cems.shared.configManager.clitemplate;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.servlet.http.HttpServletRequest;
import javax.xml.xpath.XPathExpressionException;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.configManager.DependancyException;
import net.jalnero.jmp.cems.configManager.clitemplate.ApplyCLIConfigletJobResultMO;
import net.jalnero.jmp.cems.configManager.clitemplate.CliConfigurationPageMO;
import net.jalnero.jmp.cems.configManager.clitemplate.CliConfigurationTemplateMO;
import net.jalnero.jmp.cems.configManager.clitemplate.CliParamTypeEnum;
import net.jalnero.jmp.cems.configManager.clitemplate.CliTemplateAdvanceConfigMO;
import net.jalnero.jmp.cems.configManager.clitemplate.CliTemplateGUIMgmtMO;
import net.jalnero.jmp.cems.configManager.clitemplate.ConfigletParamScopeEnum;
import net.jalnero.jmp.cems.configManager.clitemplate.ejb.CliTemplateSchedulerMgr;
import net.jalnero.jmp.cems.configManager.clitemplate.ejb.CliTemplaterManager;
import net.jalnero.jmp.cems.configManager.clitemplate.nbiManagedObject.ApplyConfigletMOForRest;
import net.jalnero.jmp.cems.configManager.clitemplate.nbiManagedObject.ComputeParameterValuesList;
import net.jalnero.jmp.cems.configManager.clitemplate.nbiManagedObject.ComputedParameterMOForRest;
import net.jalnero.jmp.cems.configManager.clitemplate.nbiManagedObject.ConfigletParamMOForNBI;
import net.jalnero.jmp.cems.configManager.clitemplate.nbiManagedObject.ParamMOForNBI;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptRepository;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cems.shared.utils.BaseXContext;
import net.jalnero.jmp.cems.shared.utils.BaseXUtils;
import net.jalnero.jmp.cems.shared.utils.TerminateParseErrorException;
import net.jalnero.jmp.cmp.deviceManager.CCStateEnum;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceStateMachineItf;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.schema.DmiSchemaInfo;
import net.jalnero.jmp.cmp.schema.schemaMgr.SchemaMgrIf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.security.AuditlogRecorder;
import net.jalnero.jmp.cmp.systemService.security.AuditlogTO;
import net.jalnero.jmp.cmp.systemService.security.ModifiedObjectTO;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.exception.NBIException;
import net.jalnero.jmp.exception.ResponseCode;
import net.jalnero.jmp.utils.XmlDocUtils;
import net.jalnero.jmp.websvc.helper.JSAuditlogHelper;

import org.apache.log4j.Logger;
import org.jboss.resteasy.spi.ResteasyProviderFactory;

public class CliConfigletNBIUtils {

	private static Logger LOGGER = Logger.getLogger(CliConfigletNBIUtils.class);
	/**
	 * Cached bean references, null until the matching getter (getConfigletManager,
	 * getConfigletScheduleManager, getScriptRepositoryManager) first looks them up; all later
	 * calls reuse the cached instance.
	 */
	private static CliTemplaterManager manager = null;
	private static CliTemplateSchedulerMgr configletScheduler = null;
	private static ScriptRepository scriptRepository = null;

	/**
	 * Parameter names: one leading letter followed by at most 253 letters, digits, hyphens or
	 * underscores, so total length is 1 to 254. "vlan-id" matches; "1vlan" and "vlan.id" do not.
	 */
	private static final String PARAMETER_REGEX = "^[a-zA-Z][A-Za-z0-9\\-_]{0,253}$";
	/**
	 * Display names, configlet names and categories use the same pattern: a leading letter, digit
	 * or underscore, then up to 253 letters, digits, hyphens, dots, whitespace or underscores.
	 */
	private static final String DISPLAY_NAME_REGEX = "^[a-zA-Z0-9_][A-Za-z0-9\\-\\.\\s_]{0,253}$";
	private static final String NAME_REGEX = "^[a-zA-Z0-9_][A-Za-z0-9\\-\\.\\s_]{0,253}$";
	private static final String CATEGORY_REGEX = "^[a-zA-Z0-9_][A-Za-z0-9\\-\\.\\s_]{0,253}$";
	private static final String CONFIGLET_NAME_ERROR_MESSAGE = "Invalid Configlet name. Configlet name should start with letters/numbers/_ and cannot exceed 255 characters and can only contain letters, numbers and characters inside this parenthesis(_-). ";
	private static final String CATEGORY_ERROR_MESSAGE = "Invalid Category. Category should start with letters/numbers/_ and cannot exceed 255 characters and can only contain letters, numbers and characters inside this parenthesis(_-).";
	private static final String PARAM_ERROR_MESSAGE = "Invalid parameter name. Parameter name should start with letters and cannot exceed 255 characters and can only contain letters, numbers and characters inside this parenthesis(_-). ";
	private static final String DISPLAY_NAME_ERROR_MESSAGE = "Invalid Display name. Display-name should start with letters/numbers/_ and cannot exceed 255 characters and can only contain letters, numbers and characters inside this parenthesis(_-)";
	private static final String PARAM_MISMATCH_WITH_REGEX_ERROR = "The following parameter do not match the regex value.";
	private static final String SPACE_COLON_STRING = " : ";
	private static final String NEXT_LINE = "\n";
	/**
	 * Used as the fallback value for a null category or context and for a null first computed
	 * value.
	 */
	private static final String EMPTY_TEXT = "";
	private static final String PARAMETER_ORDER_MESSAGE = "Parameter order value of the congfiglet should be a number and its value should be within 1 to 65535";
	private static final String REFERENCE_NUMBER_VALIDATION_MESSAGE ="Reference number value of the configlet should be a number and its value should be within 1 to 65535";
	private static final String INVALID_CONFIGLET_ID_MESSAGE_LABEL ="Invalid configlet id";
	private static final String INVALID_CONFIGLET_NAME_MESSAGE_LABEL ="Invalid configlet Name.";
	private static final String ID_LABEL =" Id : ";
	private static final String NAME_LABEL =" Name : ";
	private static final String OLD_AND_NEW_DATA_SAME ="Configlet cannot be edited as there are no Changes in the previous version.";
	private static final String PARAM_NOT_EXIST = "Invalid configlet parameter id";
	private static final String CONFIGLET_NOT_INCLUDED_MESSAGE="There is no such configlet is imported via mixin.";
	private static final String DEVICE_DETAILS_REQUIRED_MESSAGE="Device detail is required.";
	private static final String CONFIGLET_DETAILS_REQUIRED_MESSAGE="Configlet detail is required.";
	private static final String DEVICE_ID_VALIDATION_MESSAGE = "Invalid device id";
	/**
	 * Keys of the map returned by getConfigletParameterMaps; callers read the three value maps
	 * back with these exact keys.
	 */
	private static final String PARAMETER_MAP="paramMap";
	private static final String PARAMETER_HIDDEN_MAP="paramHiddenMap";
	private static final String APPLIED_PARAMETER_MAP="appliedparamMap";
	private static final String SUCCESS="SUCCESS";
	/**
	 * Upper bound for one supplied parameter value, checked in getConfigletParameterValuesMap:
	 * 25000 characters pass, 25001 are rejected.
	 */
	private static final int PARAM_VALUE_MAX_LENGTH=25000;
	
	/**
	 * Device family names that configlets are refused for; filled once by the static block below
	 * and read by removeUnSupportedDevices and isSupportedDevice.
	 */
	public static List<String> unSupportedDevices = new ArrayList<String>();
	private static final String DEVICE_IS_DOWN = "Device is down";

	static {
		unSupportedDevices.add("NS/SSG");
		unSupportedDevices.add("TCA");
		unSupportedDevices.add("BXOS");
		unSupportedDevices.add("Media Flow");
	}

	/**
	 * Removes each unsupported name from the given list in place and returns that same list;
	 * List.remove(Object) drops only the first occurrence, so a name listed twice keeps one copy.
	 */
	public static List<String> removeUnSupportedDevices(List<String> deviceList) {
		for (String unsupportedDevice : unSupportedDevices) {
			deviceList.remove(unsupportedDevice);
		}
		return deviceList;
	}

	/**
	 * Exact, case-sensitive comparison against the unsupported list: "TCA" is unsupported but
	 * "tca" passes, and a null family returns true because equals(null) is false.
	 */
	public static boolean isSupportedDevice(String deviceFamily) {
		for (String unsupportedDevice : unSupportedDevices) {
			if (unsupportedDevice.equals(deviceFamily)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Compiles the pattern on every call and requires a whole-string match, so "abc1" fails
	 * against "[a-z]+". A null value, a null pattern or a pattern that does not compile all yield
	 * false instead of an exception.
	 */
	private static boolean isValueMatchWithRegex(String value, String regex) {
		Matcher matcher;

		if (value == null || regex == null) {
			return false;
		} else {
			try {
				Pattern pattern = Pattern.compile(regex);
				matcher = pattern.matcher(value);
				if (!matcher.matches()) {
					return false;
				} else {
					return true;
				}
			} catch (PatternSyntaxException e) {
				return false;
			}
		}
	}
	
	/**
	 * Always throws, so code after a call never runs; callers still write a return or continue
	 * after it because the compiler cannot see that the call does not return.
	 */
	public static void throwBadRequestException(String message) throws JMPException {
		NBIException nbiException = new NBIException(ResponseCode.BAD_REQUEST, message);
		throw nbiException;
	}

	public static void throwInternalServerException(String message) throws JMPException {
		NBIException nbiException = new NBIException(ResponseCode.INTERNAL_SERVER_ERROR, message);
		throw nbiException;
	}
	
	public static void throwObjectNotFoundException(String message) throws JMPException {
		NBIException nbiException = new NBIException(ResponseCode.NOT_FOUND, message);
		throw nbiException;
	}
	
	
	public static void throwNoContentException(String message) throws JMPException {
		NBIException nbiException = new NBIException(ResponseCode.NO_CONTENT, message);
		throw nbiException;
	}
	
	/**
	 * Resolves a device series to the family of its default schema; returns null when the schema
	 * manager knows no default schema for the series.
	 */
	private static String getDeviceFamilyForSeries(String deviceseries) {

		SchemaMgrIf schemaMgrIf = (SchemaMgrIf) JxServiceLocator
				.lookup("cmp.SchemaMgrEJB");
		DmiSchemaInfo schemaInfo = schemaMgrIf
				.getDefaultSchemaBySeries(deviceseries);
		if (schemaInfo != null) {
			return schemaInfo.getDevFamily();
		}
		return null;
	}

	/**
	 * Returns every device series the schema manager knows; validateFullConfigletMO later removes
	 * unsupported names from this list in place.
	 */
	private static List<String> getDeviceFamilyList() {
		SchemaMgrIf schemaMgrIf = (SchemaMgrIf) JxServiceLocator
				.lookup("cmp.SchemaMgrEJB");
		return schemaMgrIf.getAllDevSeries();
	}

	/**
	 * Returns null both when no device has this name and when any exception is raised; the catch
	 * logs the exception and the method falls through to return null, so callers only need a null
	 * check.
	 */
	public static DeviceDO getDevice(String deviceName) {
		DeviceDO deviceTO = null;
		try {
			DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator
					.lookup("DeviceManagerEJB");
			if (deviceManager == null) {
				throwInternalServerException("DeviceManagerEJB could not be looked up.");
				return deviceTO;
			}

			deviceTO = deviceManager.getADeviceByName(deviceName);

			if (deviceTO != null) {
				return deviceTO;
			}
			return null;
		} catch (Exception e) {
			LOGGER.error(e.getMessage() + "\n" + "Device : "
					+ deviceName + " does not exist", e);
		}
		return deviceTO;
	}

	
	/**
	 * Loads the configlet by id (404 when unknown), replaces its parameters with the
	 * dependency-aware list from getAllParametersForRest, optionally including the parameters of
	 * mixin configlets, then fills configPageDetails from the full stored pages.
	 */
	public static CliConfigurationTemplateMO getConfigletMOForRest(int configletId, boolean hasNeedMixinParams, ApiContext ctx)
			throws JMPException {
		
		CliConfigurationTemplateMO templateMO = getConfigletMO(configletId, ctx);
		templateMO.setTemplateParams(getAllParametersForRest(templateMO
				.getName(), templateMO.isGroupExec(), hasNeedMixinParams, ctx));
		updateConfigPageDetails(templateMO, false);
		return templateMO;
	}
	
	
	/**
	 * Never returns null: an unknown id turns into a NOT_FOUND NBIException carrying the id.
	 */
	public static CliConfigurationTemplateMO getConfigletMO(int configletId, ApiContext ctx)
			throws JMPException {

		CliConfigurationTemplateMO templateMO = getConfigletManager()
				.getCliTemplateById(configletId, ctx);
		if (templateMO == null) {

			throwObjectNotFoundException(INVALID_CONFIGLET_ID_MESSAGE_LABEL + SPACE_COLON_STRING
					+ configletId);

		}
		return templateMO;
	}
	
	
	/**
	 * Name-based lookup with the same NOT_FOUND rule; the message carries the name instead of the
	 * id.
	 */
	public static CliConfigurationTemplateMO getConfigletMO(String configletName, ApiContext ctx)
			throws JMPException {

		CliConfigurationTemplateMO templateMO = getConfigletManager().getCliTemplateByname(configletName, ctx);
		if (templateMO == null) {
			throwObjectNotFoundException(INVALID_CONFIGLET_NAME_MESSAGE_LABEL + NAME_LABEL + configletName);
		}
		return templateMO;
	}
	
	/**
	 * Like getConfigletMO by name, but fetches the full object; callers rely on it to read
	 * configuration pages and template parameters.
	 */
	public static CliConfigurationTemplateMO getConfigletFullMO(String configletName, ApiContext ctx)
			throws JMPException {

		CliConfigurationTemplateMO templateMO = getConfigletManager().getCliConfigletFullMoByName(configletName, ctx);
		if (templateMO == null) {
			throwObjectNotFoundException(INVALID_CONFIGLET_NAME_MESSAGE_LABEL + NAME_LABEL + configletName);
		}
		return templateMO;
	}

	/**
	 * True only when both the device and the configlet exist and their device family strings are
	 * equal; any exception during the lookups is logged and reported as false rather than thrown.
	 */
	private static boolean isValidDevice(Integer deviceid, Integer configletId) {

		boolean valid = false;
		DeviceDO deviceTO = null;
		CliTemplaterManager climanager = getConfigletManager();
		try {
			deviceTO = getDeviceManagerBeanInstance()
					.getADeviceById(deviceid);

			CliConfigurationTemplateMO configlet = climanager
					.getCliTemplate(configletId);

			if (deviceTO != null && configlet != null) {
				valid = deviceTO.getDeviceFamily().equals(
						configlet.getDeviceFamily());

			}
		} catch (Exception e) {
			LOGGER.error(e.getMessage() + "\n" + "Device : "
					+ deviceid + " does not exist", e);

		}

		return valid;
	}
	
	/**
	 * Returns null for an unknown id and also when the lookup throws, after logging the exception.
	 */
	private static DeviceDO getDeviceDO(Integer deviceid) {

		DeviceDO deviceTO = null;
	
		try {
			deviceTO = getDeviceManagerBeanInstance()
					.getADeviceById(deviceid);

		} catch (Exception e) {
			LOGGER.error(e.getMessage() + "\n" + "Device : "
					+ deviceid + " does not exist", e);

		}

		return deviceTO;
	}
	
	
	/**
	 * Loads the latest version of the parameter and the configlet; an unknown configlet id fails
	 * with 404 before the parameter's null check runs. With a namespace, configlet "base" and
	 * variable "vlan" give "base.vlan", otherwise just "vlan".
	 */
	private static String getParamName(int configletId, int paramId, boolean isShouldHaveNamespace, ApiContext ctx) throws JMPException {
		
		CliTemplaterManager manager = getConfigletManager();
		CliTemplateAdvanceConfigMO paramMO = manager.getLatestParamMO(configletId, paramId, ctx);
		CliConfigurationTemplateMO templateMO = getConfigletMO(configletId, ctx);
		
		if (paramMO == null) {
			throwObjectNotFoundException(PARAM_NOT_EXIST + SPACE_COLON_STRING + paramId);
		}
		if(isShouldHaveNamespace){
			return templateMO.getName() + "." + paramMO.getVariable();
		}
		return paramMO.getVariable();
	}
	
	
	/**
	 * Stores a value under a possibly namespaced name, splitting at the last dot: "base.vlan" with
	 * value v becomes tempParamValueMap["base"] = {vlan: v}, creating the nested map on first use
	 * and reusing it after that; a name without a dot is stored at the top level.
	 */
	private static void updateParamValueObject(String paramnameWithNamespace, HashMap<String, Object> tempParamValueMap, Object paramValue){
		
		if(paramnameWithNamespace.contains(".")){
			String configletName = getConfigletnameFromParamNameSpace(paramnameWithNamespace);
			String paramName = getParameternameFromParamNameSpace(paramnameWithNamespace);
			HashMap<String, Object> paramValueObject = (HashMap<String, Object>) tempParamValueMap.get(configletName);
			if(paramValueObject == null) {
				paramValueObject = new HashMap<String, Object>();
				tempParamValueMap.put(configletName, paramValueObject);
			}
			paramValueObject.put(paramName, paramValue);
		} else {
			String parameterName = paramnameWithNamespace;
			tempParamValueMap.put(parameterName, paramValue);
		}
	}
	
	/**
	 * Everything before the last dot, so "a.b.c" yields configlet "a.b"; a name without a dot is
	 * returned unchanged.
	 */
	private static String getConfigletnameFromParamNameSpace(String paramnameWithItsnamespace){
		
		if(paramnameWithItsnamespace.contains(".")){
			return paramnameWithItsnamespace.substring(0, paramnameWithItsnamespace.lastIndexOf("."));
		} else {
			return paramnameWithItsnamespace;
		}
	}

	/**
	 * Everything after the last dot, so "a.b.c" yields "c"; a name without a dot is returned
	 * unchanged.
	 */
	private static String getParameternameFromParamNameSpace(String paramnameWithItsnamespace){
		
		if(paramnameWithItsnamespace.contains(".")){
			return paramnameWithItsnamespace.substring(paramnameWithItsnamespace.lastIndexOf(".") + 1);
		} else {
			return paramnameWithItsnamespace;
		}
	}
	
	/**
	 * Joins the text of every configuration page, each followed by a newline, into
	 * configPageDetails: pages "a" and "b" give "a\nb\n". When the given object is not the full
	 * one, the full object is fetched again by id to read its pages. compareCliText depends on the
	 * trailing newline.
	 */
	private static void updateConfigPageDetails(CliConfigurationTemplateMO templateMO, boolean isFullMO){
		
		if(templateMO != null){
			
			ArrayList<CliConfigurationPageMO> configpages = null;
			
			if(isFullMO){
				configpages = templateMO.getConfigpages();
			} else {
				CliConfigurationTemplateMO configfullMO = getConfigletManager().getCliTemplateFullMO(templateMO.getId());
				configpages = configfullMO.getConfigpages();
			}
			StringBuilder page = new StringBuilder();
			for (CliConfigurationPageMO pageMO : configpages) {
				page.append(new String(pageMO.getConfigText()) + "\n");
			}
			templateMO.setConfigPageDetails(page.toString());
		}
	}
	
    /**
     * Returns the latest version of the named parameter, or whatever the manager returns for an
     * unknown one; updateDependentParamListFromXpathList treats a null result as "not a real
     * parameter".
     */
    private static CliTemplateAdvanceConfigMO getConfigletParam(String configletName, String paramName, ApiContext ctx) throws JMPException {
		
		return getConfigletManager().getLatestParamMO(configletName, paramName, ctx);
	}
	
    /**
     * Built-in names that are filled from the device and the selected context rather than defined
     * as configlet parameters, so they never appear as dependent parameters;
     * checkParameterReferenceStatus strips the same eight names.
     */
    private static List<String> getDefaultParameterList(){
		
		List<String> defaultParameterList = new ArrayList<String>();
		
		defaultParameterList.add("DEVICE");
		defaultParameterList.add("INTERFACE");
		defaultParameterList.add("UNIT");
		defaultParameterList.add("CONTEXT");
		defaultParameterList.add("ENTITY-XPATH");
		defaultParameterList.add("INTERFACE-ENTITY");
		defaultParameterList.add("UNIT-ENTITY");
		defaultParameterList.add("ENTITY-NAME");
		
		return defaultParameterList;

	}
    
    /**
     * Turns the names referenced in an xpath into dependent parameter entries holding configlet
     * id, parameter id and display name. A name is split at its first dot, unlike the helpers
     * above that split at the last: "base.vlan" looks up parameter "vlan" in configlet "base" and
     * keeps the name "base.vlan", while "mtu" is looked up in the parent configlet and kept as
     * "mtu". The hasNameSpace argument is overwritten for each entry.
     */
    private static void updateDependentParamListFromXpathList(String parentConfigletName, ArrayList<String> dependentParamList, List<ConfigletParamMOForNBI> dependentParamMOList, boolean hasNameSpace, ApiContext ctx) throws JMPException {
		
        if(dependentParamList == null || dependentParamList.isEmpty()){
        	
        	return;
        }
       
        ConfigletParamMOForNBI nbiParam = null;
        ParamMOForNBI dependent = null;
        String configletName=null;
        String paramName=null;
        String paramNameSpace=null;
        
        for (String param : dependentParamList) {
        	
        	if(param.contains(".")){
        		
        		int index = param.indexOf(".");
        		configletName = param.substring(0, index);
        		paramName = param.substring(index + 1);
        		hasNameSpace=true;
        		
        	} else {
        		
        		configletName = parentConfigletName;
        		paramName = param;
        		hasNameSpace=false;
        		
        	}
        	
        	List<String> defautlParameterList = getDefaultParameterList();
        	
        	// Built-in names are skipped before any lookup, so they never cost a bean call.
        	if(defautlParameterList.contains(paramName)){
        		continue;
        	}
        	
        	CliTemplateAdvanceConfigMO configletParam = getConfigletParam(configletName, paramName, ctx);
        	if(hasNameSpace) {
        		paramNameSpace = configletName + "." + paramName;
        	} else {
        		paramNameSpace = paramName;
        	}
        		
			// References that do not resolve to a stored parameter are dropped silently instead of
			// failing the request.
			if (configletParam != null) {

				nbiParam = new ConfigletParamMOForNBI();
				dependent = new ParamMOForNBI();
				dependent.setConfigletId(configletParam.getConfigletId());
				dependent.setParamId(configletParam.getId());
				dependent.setName(paramNameSpace);
				nbiParam.setParameter(dependent);
				// Duplicate suppression relies on the equals of ConfigletParamMOForNBI; the same
				// reference found in both the configured-value xpath and the selection xpath is
				// therefore added once only if that equals matches them.
				if (!dependentParamMOList.contains(nbiParam)) {
					dependentParamMOList.add(nbiParam);
				}
			}
		}
	}
    
	/**
	 * Collects dependencies from both the configured-value xpath and the selection-values xpath of
	 * one parameter into dependentParams. The mixin names are copied into a new set so the
	 * caller's set is not changed; for namespaced (imported) parameters the parent configlet's own
	 * name is added to that copy before it is passed to getMixinParams.
	 */
	private static void processDependentParamList(String parentConfigletName, CliTemplateAdvanceConfigMO paramMO, List<ConfigletParamMOForNBI> dependentParams, Set<String> mixinList, boolean hasNameSpace, ApiContext ctx) throws JMPException {

		String configuredValueXpath = paramMO.getConfiguredValueXpath();
		String selectionValuesXpath = paramMO.getSelectionValuesXpath();
		Set<String> mixinListFull = new HashSet<String>();
		mixinListFull.addAll(mixinList);
		if (hasNameSpace) {

			if (!mixinListFull.contains(parentConfigletName)) {
				mixinListFull.add(parentConfigletName);
			}
		}

		ArrayList<String> configuredDependentParams = null;
		if (configuredValueXpath != null && !configuredValueXpath.isEmpty()) {
			configuredDependentParams = (ArrayList<String>) CliTemplateUIUtils.getMixinParams(configuredValueXpath, mixinListFull);
		}
		ArrayList<String> selectionDependentList = null;
		if (selectionValuesXpath != null && !selectionValuesXpath.isEmpty()) {
			selectionDependentList = (ArrayList<String>) CliTemplateUIUtils.getMixinParams(selectionValuesXpath, mixinListFull);
		}

		updateDependentParamListFromXpathList(parentConfigletName, configuredDependentParams, dependentParams, hasNameSpace, ctx);
		updateDependentParamListFromXpathList(parentConfigletName, selectionDependentList, dependentParams, hasNameSpace, ctx);
	}
	
	/**
	 * Used for a single parameter: reloads the full configlet, rebuilds its CLI text to find the
	 * mixin names, attaches the dependent parameters and then blanks out empty fields according to
	 * the configlet's grouping.
	 */
	private static void updateParamMOWithDependentParams(CliTemplateAdvanceConfigMO paramMO, String configletName, ApiContext ctx) throws JMPException {

		CliConfigurationTemplateMO templateMO = getConfigletFullMO(configletName, ctx);
		updateConfigPageDetails(templateMO, true);
		Set<String> mixinList = getMixinNameList(configletName, templateMO.getConfigPageDetails(), ctx);
		List<ConfigletParamMOForNBI> dependentParams = new ArrayList<ConfigletParamMOForNBI>();
		processDependentParamList(configletName,paramMO, dependentParams, mixinList, true, ctx);
		paramMO.setDependentParameterList(dependentParams);
		updateNullIfDataNotExist(paramMO, templateMO.isGroupExec());
	}
	
	/**
	 * Returns the names of configlets pulled in through mixin directives, taken as the keys of the
	 * "MixinNamePageMap" entry. Any exception while resolving them is swallowed and yields an
	 * empty set, so an unresolvable configlet looks like one without mixins here.
	 */
	private static Set<String> getMixinNameList(String configletName, String configText, ApiContext ctx) throws JMPException{
		
	    HashMap<String, Object> map = null;
	    HashMap<String, String> mixinMap=null;
		try{
			map = CliTemplateUIUtils.getAllAndIncludeAndMixinConfigletMap(configletName, configletName, true, configText, ctx);
			mixinMap=(HashMap<String, String>) map.get("MixinNamePageMap");
		} catch(Exception e){
		
		}
		if(mixinMap==null){
			mixinMap=new HashMap<>();
		}
		return mixinMap.keySet();
		
	}
	
	/**
	 * Recursively fills allParameterList with the configlet's parameters, each carrying its
	 * dependent parameters, and, when hasNeedMixinParam is set, those of every mixin configlet
	 * (and their mixins in turn, since the recursion passes true). parameterList holds the
	 * variable names already added so the first occurrence of a name wins. A configlet that can no
	 * longer be loaded is logged and skipped.
	 */
	public static void updateAllParamMOsWithDependentParams(String configletName, boolean isGrouped, ArrayList<CliTemplateAdvanceConfigMO> allParameterList, ApiContext ctx, boolean hasNameSpace, boolean hasNeedMixinParam, ArrayList<String> parameterList) throws JMPException{
		
		CliConfigurationTemplateMO templateMO =null;
		try{
			
			 templateMO = getConfigletFullMO(configletName, ctx);
		} catch(Exception e){
			
			LOGGER.error("Configlet is no longer exist - Name :" + configletName);
		}
		if(templateMO!=null){
			updateConfigPageDetails(templateMO, true);
			Set<String> mixinList = getMixinNameList(configletName, templateMO.getConfigPageDetails(), ctx);
			ArrayList<CliTemplateAdvanceConfigMO> paramList = templateMO.getTemplateParams();
			
			if(paramList != null && !paramList.isEmpty()){
				// Only imported configlets reach this with hasNameSpace true; their xpath values
				// are passed through modifyXpathValuesForMixinDirective before dependencies are
				// collected.
				if(hasNameSpace){
					CliTemplateUIUtils.modifyXpathValuesForMixinDirective(paramList, configletName, true);
				}
				List<ConfigletParamMOForNBI> dependentParams = null;
				
				for (CliTemplateAdvanceConfigMO paramMO : paramList) {
					
					dependentParams = new ArrayList<ConfigletParamMOForNBI>();
					processDependentParamList(configletName, paramMO, dependentParams, mixinList, hasNameSpace, ctx);
					paramMO.setDependentParameterList(dependentParams);
					// Marks parameters of mixin configlets as imported; top-level parameters get
					// false because getAllParametersForRest starts with hasNameSpace false.
					paramMO.setImported(hasNameSpace);
					updateNullIfDataNotExist(paramMO, isGrouped);
					// Deduplication is by bare variable name, so if the main configlet and a mixin
					// both define "vlan", only the one reached first (the main configlet's) is
					// returned.
					if(!parameterList.contains(paramMO.getVariable())){
						parameterList.add(paramMO.getVariable());
						allParameterList.add(paramMO);
					}
					
					
				}
			}
			
			if(hasNeedMixinParam){
				for (String mixinConfigletName : mixinList) {
					updateAllParamMOsWithDependentParams(mixinConfigletName, isGrouped, allParameterList, ctx, true, true, parameterList);
				}
			}
		}
	}
		
	/**
	 * Turns blank or whitespace-only optional fields of a text-field parameter into null; the
	 * configured-value xpath is only cleared for GLOBAL scope, while the selection fields are
	 * cleared whenever blank.
	 */
	private static void updateNullIfDataNotExistForReadWrite(CliTemplateAdvanceConfigMO param, boolean isGlobal) {

		if (isGlobal) {
			if (param.getConfiguredValueXpath() == null || param.getConfiguredValueXpath().trim().isEmpty()) {
				param.setConfiguredValueXpath(null);
			}
		}
		if (param.getSelectionValuesXpath() == null || param.getSelectionValuesXpath().trim().isEmpty()) {
			param.setSelectionValuesXpath(null);
		}
		if (param.getSelectionValues() == null || param.getSelectionValues().trim().isEmpty()) {
			param.setSelectionValues(null);
		}
	}

	/**
	 * For selection-field parameters the regex is cleared when blank, and both xpaths only when
	 * the scope is GLOBAL; selection values are left as they are.
	 */
	private static void updateNullIfDataNotExistForReadOnly(CliTemplateAdvanceConfigMO param, boolean isGlobal) {

		if (param.getRegexpvalue() == null || param.getRegexpvalue().trim().isEmpty()) {
			param.setRegexpvalue(null);
		}
		if (isGlobal) {
			if (param.getConfiguredValueXpath() == null || param.getConfiguredValueXpath().trim().isEmpty()) {
				param.setConfiguredValueXpath(null);
			}
			if (param.getSelectionValuesXpath() == null || param.getSelectionValuesXpath().trim().isEmpty()) {
				param.setSelectionValuesXpath(null);
			}
			
		}
	}

	/**
	 * For invisible parameters the regex and the selection fields are cleared when blank in either
	 * scope, and the configured-value xpath only in GLOBAL scope.
	 */
	private static void updateNullIfDataNotExistForInvisible(CliTemplateAdvanceConfigMO param, boolean isGlobal) {
		
		if (param.getRegexpvalue() == null || param.getRegexpvalue().trim().isEmpty()) {
			param.setRegexpvalue(null);
		}
		if (isGlobal) {
			if (param.getConfiguredValueXpath() == null || param.getConfiguredValueXpath().trim().isEmpty()) {
				param.setConfiguredValueXpath(null);
			}
			if (param.getSelectionValuesXpath() == null || param.getSelectionValuesXpath().trim().isEmpty()) {
				param.setSelectionValuesXpath(null);
			}
			if (param.getSelectionValues() == null || param.getSelectionValues().trim().isEmpty()) {
				param.setSelectionValues(null);
			}
		}
		else {
			if (param.getSelectionValuesXpath() == null || param.getSelectionValuesXpath().trim().isEmpty()) {
				param.setSelectionValuesXpath(null);
			}
			if (param.getSelectionValues() == null || param.getSelectionValues().trim().isEmpty()) {
				param.setSelectionValues(null);
			}

		}
	}
	
	/**
	 * Password parameters have all four optional fields cleared when blank, whatever the scope.
	 */
	private static void updateNullIfDataNotExistForPassword(CliTemplateAdvanceConfigMO param){
		
		if (param.getDefaultValue() == null || param.getDefaultValue().trim().isEmpty()){
			param.setDefaultValue(null);
		}
		if (param.getConfiguredValueXpath() == null || param.getConfiguredValueXpath().trim().isEmpty()) {
			param.setConfiguredValueXpath(null);
		}
		if (param.getSelectionValuesXpath() == null || param.getSelectionValuesXpath().trim().isEmpty()) {
			param.setSelectionValuesXpath(null);
		}
		if (param.getSelectionValues() == null || param.getSelectionValues().trim().isEmpty()) {
			param.setSelectionValues(null);
		}
	}
	
	/**
	 * isGlobal is true only for grouped configlets whose parameter scope is GLOBAL; for
	 * non-grouped configlets the scope is removed entirely, because scope only has meaning under
	 * grouped execution. A parameter type outside the five listed leaves the object unchanged.
	 */
	private static void updateNullIfDataNotExist(CliTemplateAdvanceConfigMO paramMO, boolean isGrouped){
		
		boolean isGlobal = false;
		if (isGrouped) {
			if (ConfigletParamScopeEnum.GLOBAL.toValue().equals(paramMO.getConfigletParamScope().toValue())) {
				isGlobal = true;
			}
		} else if (paramMO.getConfigletParamScope() != null) {
				paramMO.setConfigletParamScope(null);
			}
		
		if(paramMO.getParamType().equals(CliParamTypeEnum.READWRITE)){
			updateNullIfDataNotExistForReadWrite(paramMO, isGlobal);
		} else if(paramMO.getParamType().equals(CliParamTypeEnum.READONLY)){
			updateNullIfDataNotExistForReadOnly(paramMO, isGlobal);
		} else if(paramMO.getParamType().equals(CliParamTypeEnum.INVISIBLE)){
			updateNullIfDataNotExistForInvisible(paramMO, isGlobal);
		} else if(paramMO.getParamType().equals(CliParamTypeEnum.PASSWORD) || paramMO.getParamType().equals(CliParamTypeEnum.PASSWORDCONFIRM)){
			updateNullIfDataNotExistForPassword(paramMO);
		}
		
	}
	
	/**
	 * A parameter belonging to another configlet is accepted only when that configlet's name is in
	 * the given mixin set; otherwise the request fails with 400. The parameter is then returned
	 * with its dependent parameters attached, and unknown ids fail with 404.
	 */
	private static CliTemplateAdvanceConfigMO validateParameter(int parentConfigletId, ParamMOForNBI paramMO, Set<String> mixinList, ApiContext ctx) throws JMPException{
		
		int configletId = paramMO.getConfigletId();
		int paramId = paramMO.getParamId();
		
		if(parentConfigletId != configletId){
			
			CliConfigurationTemplateMO configletMO = getConfigletMO(configletId,ctx);
			if (!mixinList.contains(configletMO.getName())) {
				throwBadRequestException(CONFIGLET_NOT_INCLUDED_MESSAGE);
			} 
		}
		return getParameter(configletId, paramId, ctx);
		
	}
	
	 /**
	  * Evaluates one xpath against the device's XML and merges the result into map;
	  * updateParameterValue later looks results up by the same xpath string. A blank xpath is
	  * ignored, and evaluation errors are logged and leave map as it was.
	  */
	 private static void processXpathAndUpdateMap(String xpath, int deviceId, BaseXContext deviceContext, Map<String, ArrayList<String>> map) {

			if (xpath == null || xpath.trim().isEmpty()) {
				return;
			}

			try {
				ArrayList<String> parsedXpaths = new ArrayList<String>(1);
				parsedXpaths.add(xpath);
				map.putAll(BaseXUtils.getDeviceXmlData(deviceId, deviceContext, parsedXpaths));
			} catch (Exception e) {
				LOGGER.error("ApplyCLIConfigletUIBaseBuilder-getParamGridValues1-parsedXpaths2-e:" + e);
			}

		}
	
	/**
	 * Checks each requested parameter and fills in what computing its value needs: name, type,
	 * default, selection values and xpaths. A parameter owned by a configlet other than the main
	 * one must belong to a configlet in the main configlet's mixin set; that configlet's own mixin
	 * set is then cached in mixinIdAndNameListMap so later entries and dependent parameters are
	 * checked against it. Names are bare for the main configlet and "configlet.variable"
	 * otherwise.
	 */
	private static void validateComputeParameterRequest(String deviceName, List<ComputeParameterValuesList> computeParameterList, HashMap<Integer, Set<String>> mixinIdAndNameListMap, Set<String> mixinList, String configletname, ApiContext ctx) throws JMPException {

		int parentConfigletId=0;
		HashMap<Integer, String> configletIdNameMap = new HashMap<Integer, String>();
		HashMap<Integer, ArrayList<String>> configletIdparamNameMap = new HashMap<Integer, ArrayList<String>>();
		ArrayList<String> paramList=null;
		String configletName=configletname;
		String tempConfigletName=configletName;
		for (ComputeParameterValuesList parameterValue : computeParameterList) {
			
			ParamMOForNBI paramMO= parameterValue.getParameter();
				parentConfigletId=paramMO.getConfigletId();
				configletName=configletname;

			// The main configlet's id is pre-seeded in this map by the caller, so only parameters
			// of other configlets trigger the load and the mixin membership check.
			if (mixinIdAndNameListMap.get(parentConfigletId) == null) {
				
				CliConfigurationTemplateMO mixinCnfigletMO = getConfigletMO(parentConfigletId, ctx);
				configletName = mixinCnfigletMO.getName();
				if (mixinList.contains(mixinCnfigletMO.getName())) {
					updateConfigPageDetails(mixinCnfigletMO, false);
					Set<String> mixinList1 = getMixinNameList(mixinCnfigletMO.getName(), mixinCnfigletMO.getConfigPageDetails(), ctx);
					mixinIdAndNameListMap.put(parentConfigletId, mixinList1);
				} else {
					throwBadRequestException(CONFIGLET_NOT_INCLUDED_MESSAGE);
				}
			}
			
			
			// The first name recorded for a configlet id is kept; for the main configlet that is
			// the name passed in as configletname, which makes the check below yield bare names.
			if(configletIdNameMap.get(parentConfigletId)==null){
				configletIdNameMap.put(parentConfigletId, configletName);
			}
			
			
			CliTemplateAdvanceConfigMO originalParamMO = validateParameter(parentConfigletId, paramMO, mixinIdAndNameListMap.get(parentConfigletId), ctx);
			
			if(configletIdparamNameMap.get(parentConfigletId)==null){
				paramList = new ArrayList<String>();
				configletIdparamNameMap.put(parentConfigletId, paramList);
			} else {
				paramList= configletIdparamNameMap.get(parentConfigletId);
			}
			String parameterNameSpace;
			tempConfigletName = configletIdNameMap.get(parentConfigletId);
			if (tempConfigletName.equals(configletname)) {
				parameterNameSpace = originalParamMO.getVariable();
			} else {
				parameterNameSpace = tempConfigletName + "." + originalParamMO.getVariable();
			}
			
			paramMO.setName(parameterNameSpace);
			paramList.add(parameterNameSpace);
			parameterValue.setParameterName(parameterNameSpace);
			parameterValue.setParameterType(originalParamMO.getParamType());
			parameterValue.setDefaultValue(originalParamMO.getDefaultValue());
			parameterValue.setSelectionValues(originalParamMO.getSelectionValues());
			String configXpath = originalParamMO.getConfiguredValueXpath();
			String selectionXpath = originalParamMO.getSelectionValuesXpath();
			List<ConfigletParamMOForNBI> dependentParameters = parameterValue.getDependentValues();
			
			// When the request supplies values of dependent parameters, they are substituted into
			// this parameter's xpaths before evaluation. DEVICE is always set to the device name,
			// so an xpath may reference the device as well.
			if(dependentParameters !=null && !dependentParameters.isEmpty()){
				
				HashMap<String, Object> paramValueMap = new HashMap<String, Object>();
				updateParamValueObject("DEVICE", paramValueMap, deviceName);
				
				for (ConfigletParamMOForNBI dependentParam : dependentParameters) {
					
					// Dependent parameters are validated against the mixin set of the owning
					// configlet of the parameter being computed, not against the main configlet's
					// set.
					CliTemplateAdvanceConfigMO originalParamMO1 = validateParameter(parentConfigletId, dependentParam.getParameter(), mixinIdAndNameListMap.get(parentConfigletId), ctx);
					CliConfigurationTemplateMO dependentConfigletMO = getConfigletMO(dependentParam.getParameter().getConfigletId(), ctx);
					tempConfigletName = dependentConfigletMO.getName();
					if (tempConfigletName.equals(configletname)) {
						parameterNameSpace = originalParamMO1.getVariable();
					} else {
						parameterNameSpace = tempConfigletName + "." + originalParamMO1.getVariable();
					}
					
					dependentParam.setParameterName(parameterNameSpace);
					// Selection-field and invisible values are wrapped in a one-element list,
					// matching how getConfigletParameterMaps stores these types, so the template
					// parser sees the same shapes in both paths.
					if(originalParamMO1.getParamTypeString().equals(CliParamTypeEnum.READONLY.toValue()) || originalParamMO1.getParamTypeString().equals(CliParamTypeEnum.INVISIBLE.toValue())){
					
						List<String> parameterValueList = new ArrayList<String>();
						parameterValueList.add(dependentParam.getParamValue());
						updateParamValueObject(parameterNameSpace, paramValueMap,parameterValueList );
					} else {
						updateParamValueObject(parameterNameSpace, paramValueMap,dependentParam.getParamValue());	
					}
				}
				// Only non-blank xpaths are parsed; any parsing error becomes a 500 with a fixed
				// message and the original exception text is not passed on.
				try{
					if(configXpath != null && !configXpath.trim().isEmpty()){
						configXpath = CliTemplateUIUtils.parseTemplate(configXpath, paramValueMap);	
					}
					
					if(selectionXpath != null && !selectionXpath.trim().isEmpty()){
						selectionXpath = CliTemplateUIUtils.parseTemplate(selectionXpath, paramValueMap);
					}
					
					
				}catch(Exception e){
					
					throwInternalServerException("Error while parsing xpaths");
				}
				
			}
			parameterValue.setConfiguredXpath(configXpath);
			parameterValue.setSelectionXpath(selectionXpath);
		}
		
	}
	
	/**
	 * Computes parameter values for one configlet on one device. When isFromDevice is true the
	 * first argument is the device id and the configlet comes from the request body; otherwise it
	 * is the configlet id and the device comes from the body, with a null device id treated as 0.
	 * With an explicit parameter list, each entry is validated and evaluated against the device's
	 * XML; with none, every prepopulated parameter of the configlet is returned.
	 */
	public static void computeAndupdateComputedParameterList(int configletId, boolean isFromDevice, ComputedParameterMOForRest computedParameterMO, ApiContext ctx) throws JMPException{
		
		if (computedParameterMO == null) {
			LOGGER.error("CliConfigeltNBIUtils :: CLIConfigletMgmt object is empty ");
			throwBadRequestException("CLIConfigletMgmt object can't be empty.");
		}
		 Integer deviceId = 0;
		 if (isFromDevice){
			 deviceId = configletId;
			 CliConfigurationTemplateMO configletMO = computedParameterMO.getConfigletMO();
			 if( configletMO == null){
			 	 throwBadRequestException(CONFIGLET_DETAILS_REQUIRED_MESSAGE);
			 }
			 configletId = configletMO.getId();
		 } else {
			DeviceDO deviceDO1 = computedParameterMO.getDeviceDO();
			 if( deviceDO1 == null){
				 throwBadRequestException(DEVICE_DETAILS_REQUIRED_MESSAGE);
			 }
			deviceId = (deviceDO1.getId() == null) ? 0 : deviceDO1.getId();
		}
	
		// The configlet is loaded (404 when unknown) and its CLI text rebuilt only to find its
		// mixin set, which limits which other configlets' parameters a request may name.
		CliConfigurationTemplateMO configletMO = getConfigletMO(configletId, ctx);
		updateConfigPageDetails(configletMO, false);
		Set<String> mixinList = getMixinNameList(configletMO.getName(), configletMO.getConfigPageDetails(), ctx);
	
		DeviceDO originalDeviceDO = getDeviceManagerBeanInstance().getADeviceById(deviceId);
		
		
		if (originalDeviceDO == null) {
			throwObjectNotFoundException(DEVICE_ID_VALIDATION_MESSAGE+ SPACE_COLON_STRING + deviceId);
		} 
		// A device whose status string is exactly "down" is rejected with 500 here, whereas the
		// apply and validate paths reject it with 400.
		if( originalDeviceDO.getStatus().equals("down")) {
			throwInternalServerException("Device is down"); 
		} 
		
		if (!isValidDevice(deviceId, configletId)) {
			LOGGER
					.error("CliConfigeltNBIUtils :: Device Id is invalid or Device family does not match with the configlet.");
			throwBadRequestException("Configlet may not be applicable for the device.");
		}
		
		
		List<ComputeParameterValuesList> computeParameterList = computedParameterMO.getComputeParameterList();
		HashMap<Integer, Set<String>> mixinIdAndNameListMap = new HashMap<Integer, Set<String>>();
		mixinIdAndNameListMap.put(configletId, mixinList);
		if(computeParameterList != null && !computeParameterList.isEmpty()){
			
			validateComputeParameterRequest(originalDeviceDO.getDeviceName(), computeParameterList, mixinIdAndNameListMap, mixinList, configletMO.getName(), ctx);
			
			// With BaseX parsing enabled, a database named "<deviceId>_clubbed_xml" is opened and
			// closed in the finally block even if evaluation fails; otherwise the context comes
			// from getBaseXContext and is not closed here.
			boolean baseXEnabled = BaseXUtils.isBaseXParsingEnabled();
			BaseXContext deviceContext = null;
			if (baseXEnabled) {
				deviceContext = BaseXUtils.openDatabase(originalDeviceDO.getId() + "_" + "clubbed_xml");
			} else {
				deviceContext = BaseXUtils.getBaseXContext(originalDeviceDO.getId());
			}
			
			Map<String, ArrayList<String>> map = null;
			
			try {
			for (ComputeParameterValuesList parameterValue : computeParameterList) {
				// A fresh map for each parameter, so results of one parameter's xpaths cannot be
				// confused with another's.
				map = new HashMap<String, ArrayList<String>>();
				String xpath = parameterValue.getConfiguredXpath();
				processXpathAndUpdateMap(xpath, deviceId, deviceContext, map);
				xpath = parameterValue.getSelectionXpath();
				processXpathAndUpdateMap(xpath, deviceId, deviceContext, map);
				updateParameterValue(parameterValue, map);
			}
			} finally {
				if (baseXEnabled) {
					BaseXUtils.closeDatabase(originalDeviceDO.getId() + "_" + "clubbed_xml", deviceContext);
				}
			}
		}
		else{
			// Without explicit parameters the response body's list is replaced by the prepopulated
			// values; getPrepopulatedValues returns null for a configlet with no parameters.
			computeParameterList = getPrepopulatedValues(configletId, deviceId, ctx);
			computedParameterMO.setComputeParameterList(computeParameterList);
		
		}
	
		
	}
	
	
	/**
	 * Builds one result entry per prepopulated parameter with configlet id, parameter id, bare
	 * variable name, current value and possible values. Failures from getPrepopulatedParamDetails
	 * become 400 with their message, and a null result is also a 400. An empty list does not fail
	 * but returns null, not an empty list.
	 */
	private static List<ComputeParameterValuesList> getPrepopulatedValues(int configletId, int deviceId, ApiContext ctx) throws JMPException {
		
		List<CliTemplateAdvanceConfigMO> prepopulatedParams=null;
		try {
			prepopulatedParams= CliTemplateUIUtils.getPrepopulatedParamDetails(configletId, deviceId, ctx);
		} catch (Exception e) {
			throwBadRequestException(e.getMessage());
		} 
		List<ComputeParameterValuesList> computedParameterValueList = null ;
	

		if (prepopulatedParams == null) {
			LOGGER.error("Cli Configlet prepopulate parmas not found.");
			throwBadRequestException("Prepoluated parameters of Configlet cannot be fetched");
			
		} else if (prepopulatedParams.size() > 0) {
			
			computedParameterValueList = new ArrayList<ComputeParameterValuesList>(prepopulatedParams.size());
			ParamMOForNBI parameter = null;
			ComputeParameterValuesList computedParameterValue = null;
			for (CliTemplateAdvanceConfigMO paramMo : prepopulatedParams) {
				computedParameterValue = new ComputeParameterValuesList();
				parameter = new ParamMOForNBI();
				parameter.setConfigletId(paramMo.getConfigletId());
				parameter.setParamId(paramMo.getId());
				parameter.setName(paramMo.getVariable());
				computedParameterValue.setParameter(parameter);
				computedParameterValue.setParameterValue(paramMo.getParamValue());
				ArrayList<String> paramValues = (ArrayList) paramMo.getParamValues();
				computedParameterValue.setPossibleValues(paramValues);
				computedParameterValueList.add(computedParameterValue);
			}

		}
		return computedParameterValueList;
	}
	
	
	/**
	 * Chooses the value and the possible values of one computed parameter. Candidates come from
	 * the configured xpath's result, or, when that gives nothing, from the default value split by
	 * splitWithCommaDelimited. A text field takes the first candidate as both its value and its
	 * only possible value (null becomes ""); an invisible field takes all candidates as possible
	 * values; a selection field is handled below.
	 */
	private static void updateParameterValue(ComputeParameterValuesList parameterValue, Map<String, ArrayList<String>> map) {

		ArrayList<String> list = new ArrayList<String>();
		String configXpath = parameterValue.getConfiguredXpath();
		ArrayList<String> xpathList = null;
		if (configXpath != null && !configXpath.isEmpty()) {
			xpathList = map.get(configXpath);
			if (xpathList != null && xpathList.size() > 0) {
				list.addAll(xpathList);
			}
		}
		if (list.size() == 0) {
			if (parameterValue.getDefaultValue() != null && !parameterValue.getDefaultValue().isEmpty()) {
				List<String> splittedList = CliTemplateUIUtils.splitWithCommaDelimited(parameterValue.getDefaultValue());
				if (splittedList != null && splittedList.size() > 0) {
					list.addAll(splittedList);
				}
			}
		}
		if (list.size() > 0) {

			if (parameterValue.getParameterType().equals(CliParamTypeEnum.READWRITE)) {
				ArrayList<String> readwritelist = new ArrayList<String>();
				readwritelist.add(list.get(0));
				parameterValue.setPossibleValues(readwritelist);
				String paramValue = list.get(0) == null ? EMPTY_TEXT : list.get(0);
				parameterValue.setParameterValue(paramValue);
			} else if (parameterValue.getParameterType().equals(CliParamTypeEnum.INVISIBLE)) {
				parameterValue.setPossibleValues(list);
			}

		}
		// For a selection field the options come from the selection xpath's result, or else from
		// the split selection values. The value is the first candidate when there is one, and it
		// is inserted at the front of selectionValueList if missing; otherwise the first option is
		// used. Example: candidate "ge-0/0/1" with options "ge-0/0/0","ge-0/0/2" gives value
		// "ge-0/0/1" and list "ge-0/0/1","ge-0/0/0","ge-0/0/2".
		if (parameterValue.getParameterType().equals(CliParamTypeEnum.READONLY)) {

			ArrayList<String> selectionValueList = new ArrayList<String>();
			String selValXpath = parameterValue.getSelectionXpath();
			if (selValXpath != null && !selValXpath.trim().isEmpty()) {
				xpathList = map.get(selValXpath);
				if (xpathList != null && xpathList.size() > 0) {
					selectionValueList.addAll(xpathList);
				}
			}
			if (selectionValueList.size() == 0) {
				if (parameterValue.getSelectionValues() != null && !parameterValue.getSelectionValues().isEmpty()) {
					List<String> splittedList = CliTemplateUIUtils.splitWithCommaDelimited(parameterValue.getSelectionValues());
					if (splittedList != null && splittedList.size() > 0) {
						selectionValueList.addAll(splittedList);
					}
				}
			}
			parameterValue.setPossibleValues(selectionValueList);
			if (list.size() > 0) {
				String paramValue = (list.get(0) == null) ? EMPTY_TEXT : list.get(0);
				parameterValue.setParameterValue(paramValue);
				if (!selectionValueList.contains(list.get(0))) {
					selectionValueList.add(0, list.get(0));
				}
			} else if (selectionValueList.size() > 0) {
				String paramValue = (selectionValueList.get(0) == null) ? EMPTY_TEXT : selectionValueList.get(0);
				parameterValue.setParameterValue(paramValue);
			}
		}

	}
	
	/**
	 * Starts the recursion with fresh accumulators and hasNameSpace false, so the top-level
	 * configlet's parameters keep bare names and are not marked imported.
	 */
	private static ArrayList<CliTemplateAdvanceConfigMO> getAllParametersForRest(String configletName, boolean isGrouped, boolean hasNeedMixinParams, ApiContext ctx) throws JMPException{
		
		ArrayList<CliTemplateAdvanceConfigMO> allParameterList = new ArrayList<CliTemplateAdvanceConfigMO>();
		ArrayList<String> parameterList = new ArrayList<String>();
		updateAllParamMOsWithDependentParams(configletName, isGrouped, allParameterList, ctx, false, hasNeedMixinParams, parameterList);
		return allParameterList;
	}
	
	
	/**
	 * Public entry point by id: 404 for an unknown configlet, then the same dependency-aware list
	 * getConfigletMOForRest attaches, grouped or not according to the configlet.
	 */
	public static ArrayList<CliTemplateAdvanceConfigMO> getAllParameters(int configletId, boolean hasNeedMixinParams, ApiContext ctx)
			throws JMPException {
		
		CliConfigurationTemplateMO templateMO = getConfigletMO(configletId, ctx);
		return getAllParametersForRest(templateMO.getName(), templateMO.isGroupExec(), hasNeedMixinParams, ctx);
	}
	
	/**
	 * The configlet is looked up before the parameter's null check, so an unknown configlet id
	 * gives the configlet 404 even when the parameter id is also wrong.
	 */
	public static CliTemplateAdvanceConfigMO getParameter(int configletId, int paramId, ApiContext ctx) throws JMPException {
		
		CliTemplateAdvanceConfigMO paramMO = getConfigletManager().getLatestParamMO(configletId, paramId, ctx);
		CliConfigurationTemplateMO configletMO = getConfigletMO(configletId, ctx);
		if (paramMO == null) {
			throwObjectNotFoundException(PARAM_NOT_EXIST + SPACE_COLON_STRING + paramId);
		}
		updateParamMOWithDependentParams(paramMO, configletMO.getName(), ctx);
		
		return paramMO;		
	}


	/**
	 * Renders a configlet for one device and schedules it as an execution job under the requesting
	 * user. Ids are resolved as in computeAndupdateComputedParameterList. The device must exist,
	 * must not have status "down" (400) and must share the configlet's device family. The template
	 * is parsed twice: with the real values, passwords wrapped in password markers, and with the
	 * hidden map where passwords are "******"; both texts plus the applied value map go into the
	 * job object.
	 */
	public static JobInfoTO validateAndApplyCOnfigletMO(
			int configletId, boolean isFromDevice, ApplyConfigletMOForRest applyConfigletMO, ScheduleContext sctx) throws JMPException {

		if (applyConfigletMO == null) {
			LOGGER.error("CliConfigeltNBIUtils :: CLIConfigletMgmt object is empty ");
			throwBadRequestException("Object can not be empty.");
		}
		Integer deviceId = 0;
		if (isFromDevice) {
			deviceId = configletId;
			CliConfigurationTemplateMO configletMO = applyConfigletMO.getConfigletMO();
			if (configletMO == null) {
				throwBadRequestException("Configlet detail is required.");
			}
			configletId = configletMO.getId();
		} else {
			DeviceDO deviceDO1 = applyConfigletMO.getDeviceDO();
			if (deviceDO1 == null) {
				throwBadRequestException(DEVICE_DETAILS_REQUIRED_MESSAGE);
			}
			deviceId = (deviceDO1.getId() == null) ? 0 : deviceDO1.getId();
		}

		CliConfigurationTemplateMO templateMO = getConfigletMO(configletId, sctx);
		CliTemplateGUIMgmtMO cliTemplateGUIMgmtMO = new CliTemplateGUIMgmtMO();
		DeviceDO deviceDO = getDeviceDO(deviceId);

		if (deviceDO == null) {
			throwObjectNotFoundException(DEVICE_ID_VALIDATION_MESSAGE + SPACE_COLON_STRING + deviceId);
		}
		if( deviceDO.getStatus().equals("down")) {
			throwBadRequestException(DEVICE_IS_DOWN); 
		} 

		if (!isValidDevice(deviceId, configletId)) {
			LOGGER.error("CliConfigeltNBIUtils :: Device Id is invalid or Device family does not match with the configlet.");
			throwBadRequestException("Configlet may not be applicable for the device.");
		}

		String context = applyConfigletMO.getContext();
		// Without an explicit context the whole device is the context: device "r1" gives
		// /device[name="r1"].
		if (context == null) {
			context = "/device[name=\"" + deviceDO.getName() + "\"]";
		}

		cliTemplateGUIMgmtMO.setDeviceId(deviceId);
		cliTemplateGUIMgmtMO.setTemplateId(configletId);
		if (deviceDO != null) {
			cliTemplateGUIMgmtMO.setDeviceName(deviceDO.getName());
			cliTemplateGUIMgmtMO.setContext(context);
		}

		List<ConfigletParamMOForNBI> configletParams = applyConfigletMO.getCliConfigletParams();
		HashMap<String, String> paramValuesMap = new HashMap<String, String>();
		try {
			// Converts the request's parameter list to a name-to-value map; over-long values and
			// unknown parameter ids come back here as 400 with the original message.
			paramValuesMap = getConfigletParameterValuesMap(configletParams, configletId, sctx);
		} catch (Exception e) {
			LOGGER.error(e);
			throwBadRequestException(e.getMessage());
		}
		
		// The concatenated page text is parsed both for the mixin tree and for rendering, so it is
		// built once and reused.
		StringBuilder builder = getConfigletText(configletId);
		// Resolving the include and mixin tree up front turns a configlet that refers to a missing
		// configlet into a 400 before any value handling or parsing is done.
		try{
			HashMap<String, Object> map = CliTemplateUIUtils.getAllAndIncludeAndMixinConfigletMap(templateMO.getName(), templateMO.getName(), true, builder.toString(), sctx);
			HashMap<String, String> mixinMap=(HashMap<String, String>) map.get("MixinNamePageMap");
		} catch(Exception e){
			
			LOGGER.error(e.getMessage());
			throwBadRequestException("Referred configlet is removed from Space.");
		}
		
		
		List<CliTemplateAdvanceConfigMO> cliTemplateParamList = null;
		try {
			cliTemplateParamList = CliTemplateUIUtils.getPrepopulatedAppliedParamDetails(configletId, deviceId, paramValuesMap, sctx);
		} catch (Exception e1) {
			throwBadRequestException(e1.getMessage());
		}

		// This call also enforces required values and regex matching, throwing 400 before any
		// rendering.
		HashMap<String, Object> parameterMaps = getConfigletParameterMaps(cliTemplateParamList);
		HashMap<String, Object> paramMap=(HashMap<String, Object>) parameterMaps.get(PARAMETER_MAP);
		HashMap<String, Object> paramHiddenMap = (HashMap<String, Object>) parameterMaps.get(PARAMETER_HIDDEN_MAP);
		HashMap<String, Object> appliedparamMap =  (HashMap<String, Object>) parameterMaps.get(APPLIED_PARAMETER_MAP);
		
		String result = EMPTY_TEXT;
		String resulthidden = EMPTY_TEXT;
		try {
			// prePopulateParamValue is applied to both maps so the visible and hidden renderings
			// see the same context-derived values.
			CliTemplateUIUtils.prePopulateParamValue(context, deviceDO.getName(), paramMap);
			CliTemplateUIUtils.prePopulateParamValue(context, deviceDO.getName(), paramHiddenMap);
			result = CliTemplateUIUtils.parseTemplateWithMixin(templateMO.getName(),
					templateMO.getName(), builder.toString(), paramMap, sctx);
			
			resulthidden = CliTemplateUIUtils.parseTemplateWithMixin(templateMO.getName(),
					templateMO.getName(), builder.toString(), paramHiddenMap, sctx);
			
			cliTemplateGUIMgmtMO.setApplyConfigletString(result);
			cliTemplateGUIMgmtMO.setApplyConfigletHiddenString(resulthidden);
			cliTemplateGUIMgmtMO.setAppliedParamMAp(appliedparamMap);
		} catch (Exception e) {
			LOGGER.error("Error while parsing the configlet due to e:  "
					+ e.getMessage());
			
			// A TerminateParseErrorException signals that the template itself stopped the parse,
			// so it is reported as a 400 naming the device; any other parse failure is a 500.
			if(e instanceof TerminateParseErrorException){
				throwBadRequestException(deviceDO.getName() + ": Configlet has stopped due to: " + e.getMessage());
			} else {
				throwInternalServerException(e.getMessage());
			}
		}

		ArrayList<CliTemplateGUIMgmtMO> cliTemplateGUIMgmtMOList = new ArrayList<CliTemplateGUIMgmtMO>();
		cliTemplateGUIMgmtMOList.add(cliTemplateGUIMgmtMO);
		// The job runs under the user name taken from the schedule context's authentication
		// context.
		JobInfoTO jobInfoTO = getConfigletScheduleManager()
				.runExecuteCliTemplateForSelectedDeviceWithUser(cliTemplateGUIMgmtMOList, sctx, sctx.getAuthCtx().getUsername());
		
		LOGGER.warn("Apply configlet successfully ......");
		
		return jobInfoTO;
	}

	
	/**
	 * Returns only the second rendering, the one built from the hidden map, so preview text shows
	 * "******" in place of password values; null only when generation returns null.
	 */
	public static String previewCliConfigletContent(int configletId, ApplyConfigletMOForRest applyConfigletMO, ApiContext apiContext) throws JMPException {

		String[] cliConfigletContent = generateCLIConfigetContent(configletId, applyConfigletMO, apiContext);
		if (cliConfigletContent != null) {
			return cliConfigletContent[1];
		}
		return null;
	}
	
	/**
	 * Renders a configlet for the device given in the request body, returning the visible text at
	 * index 0 and the hidden text at index 1. Unlike the apply path, the device id always comes
	 * from the body and the device's status is not checked.
	 */
	private static String[] generateCLIConfigetContent(int configletId, ApplyConfigletMOForRest applyConfigletMO, ApiContext apiContext) throws JMPException {

		if (applyConfigletMO == null) {
			LOGGER.error("CliConfigeltNBIUtils :: CLIConfigletMgmt object is empty ");
			throwBadRequestException("Object can not be empty.");
		}
		DeviceDO deviceDO1 = applyConfigletMO.getDeviceDO();
		if (deviceDO1 == null) {
			throwBadRequestException(DEVICE_DETAILS_REQUIRED_MESSAGE);
		}
		Integer deviceId = (deviceDO1.getId() == null) ? 0 : deviceDO1.getId();

		CliConfigurationTemplateMO templateMO = getConfigletMO(configletId, apiContext);
		DeviceDO deviceDO = getDeviceDO(deviceId);

		if (deviceDO == null) {
			throwObjectNotFoundException(DEVICE_ID_VALIDATION_MESSAGE + SPACE_COLON_STRING + deviceId);
		}
		if (!isValidDevice(deviceId, configletId)) {
			LOGGER.error("CliConfigeltNBIUtils :: Device Id is invalid or Device family does not match with the configlet.");
			throwBadRequestException("Configlet may not be applicable for the device.");
		}

		List<ConfigletParamMOForNBI> configletParams = applyConfigletMO.getCliConfigletParams();
		HashMap<String, String> paramValuesMap = new HashMap<String, String>();
		try {
			paramValuesMap = getConfigletParameterValuesMap(configletParams, configletId, apiContext);
		} catch (Exception e) {
			LOGGER.error(e);
			throwBadRequestException(e.getMessage());
		}
		
		StringBuilder builder = getConfigletText(configletId);
		
		List<CliTemplateAdvanceConfigMO> cliTemplateParamList = null;
		try {
			cliTemplateParamList = CliTemplateUIUtils.getPrepopulatedAppliedParamDetails(configletId, deviceId, paramValuesMap, apiContext);
		} catch (Exception e1) {
			throwBadRequestException(e1.getMessage());
		}

		HashMap<String, Object> parameterMaps = getConfigletParameterMaps(cliTemplateParamList);
		HashMap<String, Object> paramMap=(HashMap<String, Object>) parameterMaps.get(PARAMETER_MAP);
		HashMap<String, Object> paramHiddenMap = (HashMap<String, Object>) parameterMaps.get(PARAMETER_HIDDEN_MAP);
		
		String result = EMPTY_TEXT;
		String resulthidden = EMPTY_TEXT;
		try {
			String context = applyConfigletMO.getContext();
			if (context == null) {
				context = "/device[name=\"" + deviceDO.getName() + "\"]";
			}
			CliTemplateUIUtils.prePopulateParamValue(context, deviceDO.getName(), paramMap);
			CliTemplateUIUtils.prePopulateParamValue(context, deviceDO.getName(), paramHiddenMap);
			result = CliTemplateUIUtils.parseTemplateWithMixin(templateMO.getName(),
					templateMO.getName(), builder.toString(), paramMap, apiContext);
			
			resulthidden = CliTemplateUIUtils.parseTemplateWithMixin(templateMO.getName(),
					templateMO.getName(), builder.toString(), paramHiddenMap, apiContext);
			
			String[] returnData = { result, resulthidden };
			return returnData;
		} catch (Exception e) {
			LOGGER.error("Error while parsing the configlet due to e:  " + e.getMessage());
			if (e instanceof TerminateParseErrorException) {
				throwBadRequestException(deviceDO.getName() + ": Configlet has stopped due to: " + e.getMessage());
			} else {
				throwInternalServerException(e.getMessage());
			}
		}
		return null;
	}

    
    /**
     * Validates a list of context strings and records, per device id, the contexts of that device
     * joined by "|" into contextDetailsmap. Every string must be non-blank, every device name must
     * exist (unknown names are collected and reported together) and all devices must share one
     * device family. Returns that family, or "" when no device was processed.
     */
    public static String updateContextMapAndGetDeviceFamily(ArrayList<String> contextList, HashMap<Integer, String> contextDetailsmap, ApiContext ctx) throws Exception {

		if ((contextList == null) || contextList.isEmpty()) {
			LOGGER.error("getAllConfiglets - context object should not be empty.");
			throwBadRequestException("Context list is required.");
		}
		
		String deviceFamily="";
		for (String string : contextList) {

			if (string == null || string.trim().isEmpty()) {
				LOGGER.error("Empty context values are exist.");
				throwBadRequestException("Context value is required.");
			}
		}

		String deviceName = null;
		String contextString = null;
		ArrayList<String> contextDetails;
		ArrayList<String> invalidDeviceName = new ArrayList<String>();
		String duplicateDeviceFamily = null;
		boolean isInvalidDeviceFamily = false;
		try {

			HashMap<String, ArrayList<String>> deviceNameAndContextDetailsMap = CliTemplateUIUtils.getDeviceNameAndContextDetailsMap(contextList);
			if (deviceNameAndContextDetailsMap != null && !deviceNameAndContextDetailsMap.isEmpty()) {
				boolean isFirstTime = true;
				for (Map.Entry<String, ArrayList<String>> entry : deviceNameAndContextDetailsMap.entrySet()) {
					deviceName = entry.getKey();
					DeviceDO deviceDo = getDevice(deviceName);
					if (deviceDo != null) {
						
						deviceFamily = deviceDo.getDeviceFamily();
					
						// The first device's family is the reference; any later device with a
						// different family sets a flag that is only reported after the whole map
						// has been processed.
						if(isFirstTime){
							duplicateDeviceFamily = deviceFamily;
							isFirstTime=false;
						} else {
							
							if(!duplicateDeviceFamily.equals(deviceFamily)){
								isInvalidDeviceFamily=true;
							}
						}
						contextDetails = entry.getValue();
						contextString = CliTemplateUIUtils.getListInStringByAddingdelimeter(contextDetails, "|");
						contextDetailsmap.put(deviceDo.getId(), contextString.trim());
					} else {
						invalidDeviceName.add(deviceName);
					}

				}
			}
		} catch (Exception e) {
			LOGGER.error(e.getMessage());
			throwBadRequestException(e.getMessage());
		}
		if (invalidDeviceName != null && !invalidDeviceName.isEmpty()) {
			LOGGER.error("Device name is not valid.");
			throwBadRequestException("Following Device name(s) are not valid "+ invalidDeviceName);
		}
		if(isInvalidDeviceFamily){
			LOGGER.error("Multiple Device family exists.");
			throwBadRequestException("Multiple device family can not be processed.");
		}
		return deviceFamily;
	
    }

    

/**
 * Execution types accepted in a configlet definition; the value string of each enum constant is
 * what validateFullConfigletMO compares.
 */
private static List<String> getCliExecutionType(){
		
	List<String> execType = new ArrayList<String>();
	
	execType.add(CliConfigurationTemplateMO.CliExecTypeEnum.SINGLE.toValue());
	execType.add(CliConfigurationTemplateMO.CliExecTypeEnum.GROUPED.toValue());
	
	return execType;
}

/**
 * Validates a configlet definition before it is saved and normalises it in place. configletId
 * greater than 0 means an edit of that stored configlet; otherwise the configlet is new. The
 * checks run in a fixed order, each failing with 400: name, category, device family, reference
 * number, description, CLI text, execution type and parameters, unchanged edit, parameter
 * references, name uniqueness. On success the object carries the resolved device family, defaults
 * for category, context and execution type, and update time and user.
 */
public static void validateFullConfigletMO(int configletId, CliConfigurationTemplateMO configletMO, ApiContext apiContext) throws JMPException{
	
	if(configletMO!=null){
		
		
		String configletName = configletMO.getName();
		if(configletName==null || configletName.isEmpty()){
			
			throwBadRequestException("Configlet name is required.");	
		}
		if(!isValueMatchWithRegex(configletName, NAME_REGEX)){
			
			throwBadRequestException(CONFIGLET_NAME_ERROR_MESSAGE);	
		
		}
		String category = configletMO.getCategory();
		if (category != null) {
			if (!category.isEmpty() && !isValueMatchWithRegex(category, CATEGORY_REGEX)) {
					
				throwBadRequestException(CATEGORY_ERROR_MESSAGE);	
			}			
		}
		// A null category is stored as "", while an empty string passes without the pattern check.
		if(category==null){
			
			configletMO.setCategory(EMPTY_TEXT);
		}
		
		String deviceFamily = configletMO.getDeviceFamilySeries();
		if (deviceFamily == null || deviceFamily.isEmpty()) {
		
			throwBadRequestException("Device family is required.");	
		}
		// The allowed series list is fetched and stripped of unsupported names before the checks,
		// so error messages list only accepted series.
		List<String> deviceFamilylist = getDeviceFamilyList();
		deviceFamilylist = removeUnSupportedDevices(deviceFamilylist);
		if (!isSupportedDevice(deviceFamily)) {
			
			throwBadRequestException("Unsupported device family. Device Family should be one among the following device families " + deviceFamilylist);
			
		}
		// The supplied value must be a known, supported series; it is replaced by the family of
		// its default schema. Without a default schema a series containing "MX" maps to "junos"
		// and one containing "SRX" to "junos-es", and anything else is rejected.
		if (deviceFamilylist.contains(deviceFamily)) {
			String deviceFamily1 = getDeviceFamilyForSeries(deviceFamily);
			if (deviceFamily1 == null) {
				if (deviceFamily.contains("MX")) {
					deviceFamily = "junos";
				} else if (deviceFamily.contains("SRX")) {

					deviceFamily = "junos-es";

				} else {

					
					throwBadRequestException("Invalid device family. Device family should be one among the following device families " + deviceFamilylist);
					
				}

			} else {
				deviceFamily = deviceFamily1;
			}

		} else {

			throwBadRequestException("Invalid device family. Device family should be one among the following device families " + deviceFamilylist);

		}
		configletMO.setDeviceFamily(deviceFamily);
		Integer referenceNumber = configletMO.getReferenceNumber();
		
		// A null reference number is allowed; otherwise it must lie in 1 to 65535, so 0 and 65536
		// are both rejected.
		if (referenceNumber != null && (!(referenceNumber.intValue()>0) || !(referenceNumber.intValue()<= 65535))) {
			throwBadRequestException(REFERENCE_NUMBER_VALIDATION_MESSAGE);	
		}
		String description = configletMO.getDescription();
		if (description != null && description.length() > 2500) {
			throwBadRequestException("Length of the Configlet's description should not exceed 2500 characters");	
			
		}
		
		String cliText = configletMO.getConfigPageDetails();
		// Null or "" gives "required", while whitespace-only text gives a separate "can not be
		// empty" message.
		if(cliText == null || cliText.isEmpty()){
			throwBadRequestException("CLI text is required.");	
			}
		if(cliText.trim().isEmpty()){
			throwBadRequestException("CLI text can not be empty.");	
		}
		
		String validationReport = CliTemplateUIUtils.validateCliTemp(cliText);
		// validateCliTemp reports success with the word "Success" in any letter case; a null
		// report is also accepted, and any other text becomes the error message.
		if(validationReport!=null && !validationReport.equalsIgnoreCase("Success")){

			throwBadRequestException(validationReport);	
			}
		String context = configletMO.getContext();
		if (context == null) {
			configletMO.setContext(EMPTY_TEXT);
		}
		
		List<String> execType = getCliExecutionType();
		CliConfigurationTemplateMO.CliExecTypeEnum executionType = configletMO.getCliExecType();
		// A missing execution type defaults to SINGLE, and the string form is set from the enum so
		// the two fields agree before the parameter checks pick SINGLE or GROUPED rules.
		if(executionType == null) {
			executionType = CliConfigurationTemplateMO.CliExecTypeEnum.SINGLE;
			configletMO.setCliExecType(executionType);
		}
		if (!(execType.contains(executionType.toValue()))) {
			
			throwBadRequestException("CLI execution type should be one among the following [SINGLE, GROUPED]");	
		}
		
		configletMO.setGroupExecString(executionType.toValue());
		if (configletMO.getGroupExecString().equals(CliConfigurationTemplateMO.CliExecTypeEnum.SINGLE.toValue())) {
			configletMO.setCliExecType(CliConfigurationTemplateMO.CliExecTypeEnum.SINGLE);
			validateParamsForSingle(configletMO.getTemplateParams());
		} else {
			configletMO.setCliExecType(CliConfigurationTemplateMO.CliExecTypeEnum.GROUPED);
			validateParamsForGrouped(configletMO.getTemplateParams());
		}
		
		configletMO.setGroupExec(configletMO.getGroupExecString());
		String oldConfigletName = configletName;
		
		// On edit the stored full configlet is compared with the request; an edit that changes
		// nothing is refused. The stored name is kept so reference checks resolve mixins against
		// the configlet as currently saved, which matters when the edit renames it.
		if(configletId > 0){
			CliConfigurationTemplateMO oldConfigletMO = getConfigletManager().getCliTemplateFullMO(configletId);
			oldConfigletName = oldConfigletMO.getName();
			if(compareConfigletMO(oldConfigletMO, configletMO)){
				
				throwBadRequestException(OLD_AND_NEW_DATA_SAME);
				
			}
			
		} else {
			configletMO.setCreateTime(System.currentTimeMillis());
		}
		
		// Runs before the uniqueness check, so reference and cycle errors are reported ahead of a
		// duplicate name.
		checkParameterReferenceStatus(oldConfigletName, configletName, cliText, configletMO.getTemplateParams(), apiContext);
		
		// The trimmed name is checked together with configletId, so an edit keeping its own name
		// is passed to the manager with its own id.
		if(getConfigletManager().cliTemplateNameExists(configletName.trim(), configletId, apiContext)){
			
			throwBadRequestException("Configlet name already exists.");	
		}
		configletMO.setLastUpdateTime(System.currentTimeMillis());
		configletMO.setLastModifiedBy(apiContext.getAuthCtx().getUsername());
		
	} else {
		
		throwBadRequestException(CONFIGLET_DETAILS_REQUIRED_MESSAGE);	
		}
	
}
	
/**
 * Returns true only when the stored configlet (om) and the edited one (cm) agree on name,
 * reference number, category, context, description, device family, the four pre/post flags,
 * grouping, CLI text and parameters. By this point cm's device family has already been resolved
 * from its series, so the family comparison is family against family.
 */
private static boolean compareConfigletMO(CliConfigurationTemplateMO om, CliConfigurationTemplateMO cm){
		
	String name = om.getName();
	Integer referenceNumber = om.getReferenceNumber();
	String category = om.getCategory();
	String context = om.getContext();
	String description = om.getDescription();
	String deviceFamily = om.getDeviceFamily();
	boolean postConfiguration,postparameters,preconfiguration, preparameters,groupExec;
	
	postConfiguration = om.isPostConfiguration();
	postparameters = om.isPostparameters();
	preconfiguration = om.isPreconfiguration();
	preparameters = om.isPreparameters();
	groupExec = om.isGroupExec();
	
	if(name == null){
		
		if(cm.getName() != null){
			return false;
		}
		
	} else {
		
		if(!name.equals(cm.getName())){
			return false;
		}
	}
	if(referenceNumber==null){
		
		if(cm.getReferenceNumber() != null){
			return false;
		}
		
	} else {
		
		if(!referenceNumber.equals(cm.getReferenceNumber())){
			return false;
		}
	
	}
	if(category==null){
		
		if(cm.getCategory() != null){
			return false;
		}
		
		} else {
			if(!category.equals(cm.getCategory())){
				return false;
			}
		}
	if(context==null){
		
		if(cm.getContext() != null){
			return false;
		}
		
	} else {
		
		if(!context.equals(cm.getContext())){
			return false;
		}
	}
	
	if(description==null){
		
		if(cm.getDescription() != null){
			return false;
		}
		
	} else {
		
		if(!description.equals(cm.getDescription())){
			return false;
		}
	}
	
	if(deviceFamily==null){
		
		if(cm.getDeviceFamily() != null){
			return false;
		}
		
	} else {
		
		if(!deviceFamily.equals(cm.getDeviceFamily())){
			return false;
		}
	}
	
	if(postConfiguration != cm.isPostConfiguration()){
		return false;
	}
	if(preparameters != cm.isPreparameters()){
		return false;
	}
	if(preconfiguration != cm.isPreconfiguration()){
		return false;
	}
	if(postparameters != cm.isPostparameters()){
		return false;
	}
	if(groupExec != cm.isGroupExec()){
		return false;
	}
	if(!compareCliText(om, cm.getConfigPageDetails())){
		return false;
	}
	
	return compareConfigletParams(om.getTemplateParams(), cm.getTemplateParams());
}

/**
 * Rebuilds the stored text from its pages, each followed by a newline, and compares it with the
 * new text plus one newline: a single stored page "set a" gives "set a\n", equal to new text "set
 * a".
 */
private static boolean compareCliText(CliConfigurationTemplateMO originalMO, String cliText){
	
	updateConfigPageDetails(originalMO, true);
	
	if(!originalMO.getConfigPageDetails().equals(cliText + NEXT_LINE)){
		return false;
	}
	
	return true;
}

/**
 * Two null lists are equal, and one null list differs from a non-null one. Otherwise the lists are
 * compared position by position, so reordering otherwise identical parameters counts as a change.
 * Only xpaths, default value, description, display name, order, type, scope, selection values,
 * variable and regex are compared; current values and ids are not.
 */
private static boolean compareConfigletParams(ArrayList<CliTemplateAdvanceConfigMO> originalParamMOList,
		ArrayList<CliTemplateAdvanceConfigMO> paramMOList){
	
	boolean ret= true;
	if(originalParamMOList !=null){
		if(paramMOList == null){
			return false;
		}
		
	} else {
		if(paramMOList != null){
			return false;
		
		} else {
			
			return ret;
		}
	}
	
	if(originalParamMOList.size() != paramMOList.size()){
		return false;
	}
	
	int size = originalParamMOList.size();
	CliTemplateAdvanceConfigMO originalParam=null;
	CliTemplateAdvanceConfigMO paramMO=null;
	for (int i = 0; i < size; i++) {
		
		originalParam = originalParamMOList.get(i);
		paramMO = paramMOList.get(i);
		
		if (originalParam.getConfiguredValueXpath() == null) {
			if (paramMO.getConfiguredValueXpath() != null) {
				return false;
			}

		} else {
			if (!originalParam.getConfiguredValueXpath().equals(paramMO.getConfiguredValueXpath())) {
				ret = false;
				return ret;
			}

		}

		if (originalParam.getDefaultValue() == null) {
			if (paramMO.getDefaultValue() != null) {
				return false;
			}
		} else {
			if (!originalParam.getDefaultValue().equals(paramMO.getDefaultValue())) {
				ret = false;
				return ret;
			}
		}

		if (originalParam.getDescription() == null) {
			if (paramMO.getDescription() != null) {
				return false;
			}
		} else {
			if (!originalParam.getDescription().equals(paramMO.getDescription())) {
				ret = false;
				return ret;
			}
		}

		if (originalParam.getDisplayName() == null) {
			if (paramMO.getDisplayName() != null) {
				return false;
			}
		} else {
			if (!originalParam.getDisplayName().equals(paramMO.getDisplayName())) {
				ret = false;
				return ret;
			}
		}

		if (originalParam.getOrder() != paramMO.getOrder()) {
			ret = false;
			return ret;
		}

		if (originalParam.getParamType() == null) {
			if (paramMO.getParamType() != null) {
				return false;
			}
		} else {
			if (!originalParam.getParamType().equals(paramMO.getParamType())) {
				ret = false;
				return ret;
			}
		}

		if (originalParam.getConfigletParamScope() == null) {
			if (paramMO.getConfigletParamScope() != null) {
				return false;
			}
		} else {
			if (!originalParam.getConfigletParamScope().equals(paramMO.getConfigletParamScope())) {
				ret = false;
				return ret;
			}
		}

		if (originalParam.getSelectionValues() == null) {
			if (paramMO.getSelectionValues() != null) {
				return false;
			}
		} else {
			if (!originalParam.getSelectionValues().equals(paramMO.getSelectionValues())) {
				ret = false;
				return ret;
			}
		}

		if (originalParam.getSelectionValuesXpath() == null) {
			if (paramMO.getSelectionValuesXpath() != null) {
				return false;
			}
		} else {
			if (!originalParam.getSelectionValuesXpath().equals(paramMO.getSelectionValuesXpath())) {
				ret = false;
				return ret;
			}
		}

		if (originalParam.getVariable() == null) {
			if (paramMO.getVariable() != null) {
				return false;
			}
		} else {
			if (!originalParam.getVariable().equals(paramMO.getVariable())) {
				ret = false;
				return ret;
			}
		}

		if (originalParam.getRegexpvalue() == null) {
			if (paramMO.getRegexpvalue() != null) {
				return false;
			}
		} else {
			if (!originalParam.getRegexpvalue().equals(paramMO.getRegexpvalue())) {
				ret = false;
				return ret;
			}
		}

	}
	return ret;
	}

/**
 * Each call after the first returns the cached bean reference.
 */
public static CliTemplaterManager getConfigletManager() {
	
		if (manager == null) {
			manager = (CliTemplaterManager) JxServiceLocator
					.lookup("CliTemplaterManagerBeanEJB");
		}
		return manager;
	}
	
public static ScriptRepository getScriptRepositoryManager() {
		if (scriptRepository==null){
				 scriptRepository = (ScriptRepository) JxServiceLocator
				.lookup("ScriptRepositoryEJB");
		}
		return scriptRepository;
	}

public static CliTemplateSchedulerMgr getConfigletScheduleManager() {
	
		if (configletScheduler == null) {
			configletScheduler = (CliTemplateSchedulerMgr) JxServiceLocator
					.lookup("CliTemplateSchedulerEJB");
		}
		return configletScheduler;
	}

	/**
	 * Unlike the getters above, the device manager is looked up again on every call.
	 */
	private static DeviceManagerItf getDeviceManagerBeanInstance() {
		return (DeviceManagerItf) JxServiceLocator
				.lookup("DeviceManagerEJB");
	}
	
	/**
	 * Builds a readable message from a mixin resolution error. The text between the first "[" and
	 * the last "]" is split at commas, trimmed, stripped of a leading "#mixin...:" prefix and
	 * deduplicated: "[a, #mixin:b, a]" gives the list [a, b]. Without a comma the list stays empty
	 * and a generic message is used, except for the exact mixin naming message, which is passed
	 * through unchanged.
	 */
	private static String getModifiedCyclicDependencyExeceptionMessage(Exception e){
		
		String modifiedCyclicDependencyMessage = "";
		String msg = e.getMessage() != null ? e.getMessage() : "";
		if (msg.contains("[")) {
			msg = msg.substring(msg.indexOf("[") + 1);
			if (msg.contains("]")) {
				msg = msg.substring(0, msg.lastIndexOf("]"));
			}
		}
		ArrayList<String> errorConfigletList = new ArrayList<String>();
		if (msg.contains(",")) {
			String[] configletArray = msg.split(",");
			for (String configlet : configletArray) {
				configlet = configlet.trim();
				if (configlet.startsWith("#mixin")) {
					configlet = configlet.substring(configlet.indexOf(":") + 1);
				}
				if (!errorConfigletList.contains(configlet)) {
					errorConfigletList.add(configlet);
				}
			}
		}
		if (errorConfigletList.isEmpty() && !(msg.equals("Configlet included via #mixin directive should not contain SPACE or DOT characters."))) {
			modifiedCyclicDependencyMessage = "There is a cyclic dependency / unknown configlet reference.";
		} else {
			if (msg.equals("Configlet included via #mixin directive should not contain SPACE or DOT characters.")) {
				modifiedCyclicDependencyMessage = msg;
			} else {
				modifiedCyclicDependencyMessage = "There is a cyclic dependency / unknown configlet reference with the following configlet." + errorConfigletList;
			}
		}
		return modifiedCyclicDependencyMessage;
	}
	
	
	/**
	 * Checks the parameters of a configlet being saved against its include and mixin tree.
	 * Resolution errors, including cycles, become 400 messages through
	 * getModifiedCyclicDependencyExeceptionMessage. A parameter may not share its name with an
	 * imported configlet. The dependency graph built from each parameter's xpaths is then ordered,
	 * scopes and xpaths are validated, and dependency or xpath errors also become 400.
	 */
	public static void checkParameterReferenceStatus(String oldname, String name, String builder, List<CliTemplateAdvanceConfigMO> cliTemplateparamList, ApiContext ctx) throws JMPException {
		
		HashMap<String, Object> map= new HashMap<String, Object>();
		try{
			map = CliTemplateUIUtils.getAllAndIncludeAndMixinConfigletMap(oldname, name, true, builder, ctx);
		} catch(Exception e1){
			throwBadRequestException(getModifiedCyclicDependencyExeceptionMessage(e1)); 
		}
		
		HashMap<String, String> mixinTotalConfigletNameAndPageMap=new HashMap<String, String>();
		mixinTotalConfigletNameAndPageMap=(HashMap<String, String>) map.get("MixinNamePageMap");
		HashMap<String, List<CliTemplateAdvanceConfigMO>> mixinConfigletnameParamsMap = new HashMap<String , List<CliTemplateAdvanceConfigMO>>();
		HashMap<String, CliTemplateAdvanceConfigMO> includedMIXINParameterList = new HashMap<String, CliTemplateAdvanceConfigMO>();
		// Fills mixinConfigletnameParamsMap with the parameters of every mixin configlet, and then
		// includedMIXINParameterList with those parameters keyed by name.
		CliTemplateUIUtils.updateConfigletNameAndParamsMap(mixinConfigletnameParamsMap, mixinTotalConfigletNameAndPageMap, name, true);
		CliTemplateUIUtils.updateParameterNameWithMOMap(includedMIXINParameterList, mixinConfigletnameParamsMap);
		
		if (mixinConfigletnameParamsMap == null) {
			mixinConfigletnameParamsMap = new HashMap<String, List<CliTemplateAdvanceConfigMO>>();
		}
		Set<String> importedConfigletNameKeySet = mixinConfigletnameParamsMap.keySet();
		ArrayList<String> invalidParamName = new ArrayList<String>();
		if(cliTemplateparamList != null && !cliTemplateparamList.isEmpty()){
			
			List<CliTemplateAdvanceConfigMO> duplicateCliTemplateparamList = new ArrayList<CliTemplateAdvanceConfigMO>();
			CliTemplateAdvanceConfigMO templateAdvanceConfigMO = null;
			// Works on field-by-field copies, so the executionOrder values assigned below land on
			// the copies and the mixin parameter objects, not on the objects in
			// cliTemplateparamList.
			for(CliTemplateAdvanceConfigMO configMO : cliTemplateparamList){
				templateAdvanceConfigMO = new CliTemplateAdvanceConfigMO();
				copyConfigletParamMO(configMO, templateAdvanceConfigMO);
				duplicateCliTemplateparamList.add(templateAdvanceConfigMO);
			}
			for(CliTemplateAdvanceConfigMO configMO : duplicateCliTemplateparamList){
				if (importedConfigletNameKeySet.contains(configMO.getVariable())){				
					invalidParamName.add(configMO.getVariable());
				} else {
					
					// Request parameters are added to the combined name map; a request parameter
					// with the same key as a mixin parameter replaces it.
					includedMIXINParameterList.put(configMO.getVariable(), configMO);
				}
				
			}

		}
		if(!invalidParamName.isEmpty()){		
			String errorMessage = "The following parameter couldn't be created because they all are name of configlets which are imported using mixin directive. "+invalidParamName; 
			throwBadRequestException(errorMessage);
		}
		try {
			ArrayList<CliTemplateAdvanceConfigMO> params = new ArrayList<CliTemplateAdvanceConfigMO>();

			if (includedMIXINParameterList.size() > 0) {
				HashMap<String, List<String>> dependancyGraph = new HashMap<String, List<String>>();
				for (String variable : includedMIXINParameterList.keySet()) {
					CliTemplateAdvanceConfigMO mo = includedMIXINParameterList.get(variable);
					// Both xpaths are joined with a space and scanned in one call, so a reference
					// in either one creates a graph edge; built-in names are then removed because
					// they are not parameters to order.
					List<String> dependentParams = CliTemplateUIUtils.getMixinParams(mo.getConfiguredValueXpath() + " " + mo.getSelectionValuesXpath(), importedConfigletNameKeySet);
					dependentParams.remove("INTERFACE");
					dependentParams.remove("UNIT");
					dependentParams.remove("DEVICE");
					dependentParams.remove("CONTEXT");
					dependentParams.remove("INTERFACE-ENTITY");
					dependentParams.remove("UNIT-ENTITY");
					dependentParams.remove("ENTITY-XPATH");
					dependentParams.remove("ENTITY-NAME");
					dependancyGraph.put(mo.getVariable(), dependentParams);
					CliTemplateUIUtils.validateParamScope(mo, dependentParams, includedMIXINParameterList);
					params.add(mo);
				}
				// The ordered names are matched back to their objects and numbered 0, 1, 2 and so
				// on in that order; a name with no matching object gets no number and does not
				// advance the counter.
				ArrayList<String> executionOrder = (ArrayList<String>) CliTemplateUIUtils.getExecutionOrder(dependancyGraph);
				int i = 0;
				for (String orderedVariable : executionOrder) {
					for (String variable : includedMIXINParameterList.keySet()) {
						CliTemplateAdvanceConfigMO mo = includedMIXINParameterList.get(variable);
						if (mo.getVariable().equals(orderedVariable)) {
							mo.setExecutionOrder(i++);
							break;
						}
					}
				}
				CliTemplateUIUtils.validateXpath(params);
			}
		} catch (DependancyException e) {
			throwBadRequestException(e.getMessage());
		} catch (XPathExpressionException e) {
			// Only the part of the xpath error from the first "[" onward is returned; a message
			// without "[" is returned whole.
			String msg = e.getMessage() != null ? e.getMessage() : "";
			if (msg.contains("[")) {
				msg = msg.substring(msg.indexOf("["));
			}
			throwBadRequestException(msg);
		}
		
	}

	/**
	 * Copies the header fields of a configlet (id, names, family, description, category, execution
	 * type, context, flags, reference number) into a new object, leaving parameters and pages
	 * unset.
	 */
	private static CliConfigurationTemplateMO getCloneConfigletMO(CliConfigurationTemplateMO om){
		
		CliConfigurationTemplateMO cm =new CliConfigurationTemplateMO();
		cm.setId(om.getId());
		cm.setName(om.getName());
		cm.setDeviceFamily(om.getDeviceFamily());
		cm.setDeviceFamilySeries(om.getDeviceFamilySeries());
		cm.setDescription(om.getDescription());
		cm.setCategory(om.getCategory());
		cm.setCliExecType(om.getCliExecType());
		cm.setContext(om.getContext());
		cm.setPreparameters(om.isPreparameters());
		cm.setPreconfiguration(om.isPreconfiguration());
		cm.setPostConfiguration(om.isPostConfiguration());
		cm.setPostparameters(om.isPostparameters());
		cm.setReferenceNumber(om.getReferenceNumber());
		return cm;
	}
	
	/**
	 * Field-by-field copy used by checkParameterReferenceStatus so that it can work on separate
	 * parameter objects.
	 */
	private static void copyConfigletParamMO(CliTemplateAdvanceConfigMO originalMO, CliTemplateAdvanceConfigMO clonedMO){
		
			clonedMO.setId(originalMO.getId());
			clonedMO.setVariable(originalMO.getVariable());
			clonedMO.setMOID(originalMO.getMOID());
			clonedMO.setDescription(originalMO.getDescription());
			clonedMO.setOrder(originalMO.getOrder());
			clonedMO.setConfigletVersion(originalMO.getConfigletVersion());
			clonedMO.setDisplayName(originalMO.getDisplayName());
			clonedMO.setRegexpvalue(originalMO.getRegexpvalue());
			clonedMO.setConfiguredValueXpath(originalMO.getConfiguredValueXpath());
			clonedMO.setDefaultValue(originalMO.getDefaultValue());
			clonedMO.setSelectionValuesXpath(originalMO.getSelectionValuesXpath());
			clonedMO.setSelectionValues(originalMO.getSelectionValues());
			clonedMO.setParamType(originalMO.getParamType());
			clonedMO.setParamTypeString(originalMO.getParamTypeString());
			clonedMO.setExecutionOrder(originalMO.getExecutionOrder());
			clonedMO.setConfigletParamScope(originalMO.getConfigletParamScope());
			clonedMO.setConfigletParamScopeString(originalMO.getConfigletParamScopeString());
			clonedMO.setParamValue(originalMO.getParamValue());
			clonedMO.setParamValues(originalMO.getParamValues());
			clonedMO.setReadOnly(originalMO.isReadOnly());
			clonedMO.setImported(originalMO.isImported());
			
		
	}
	
	/**
	 * Validation for SINGLE execution: names must be unique within the list, each parameter must
	 * pass the common checks and have a type, and each type gets its non-GLOBAL rules. Order must
	 * be 1 to 65535. Finally all xpaths are validated together, and any exception from that
	 * becomes a 400 with its message.
	 */
	public static void validateParamsForSingle(
			ArrayList<CliTemplateAdvanceConfigMO> cliParams) throws JMPException {

		if (cliParams != null && !cliParams.isEmpty()) {
			getCliParamTypeList();
			new HashMap<String, Integer>();
			ArrayList<String> parameterList = new ArrayList<String>();
			
			for (CliTemplateAdvanceConfigMO param : cliParams) {
				// The duplicate check runs before the name checks, so two parameters with null
				// names are reported as duplicates rather than as missing names.
				if (parameterList.contains(param.getVariable())) {
					throwBadRequestException("Duplicate parameter name exist");	

				} else {
					parameterList.add(param.getVariable());
				}
				validateCommonParamDetails(param);
				// SINGLE configlets do not keep a parameter scope; it is overwritten here whatever
				// the request supplied.
				param.setConfigletParamScope(ConfigletParamScopeEnum.fromValue(null));
				if (param.getParamType() == null) {
					throwBadRequestException("Parameter type should be one among the following [READWRITE, READONLY, INVISIBLE, PASSWORD, PASSWORDCONFIRM]");
				}
				param.setParamTypeString(param.getParamType().toValue());
			
				if (param.getParamType().equals(CliParamTypeEnum.READWRITE)) {
					validateTextFieldParameter(param, false);
				} else if (param.getParamType().equals(CliParamTypeEnum.READONLY)) {
					validateSelectionFieldParameter(param, false);
				} else if (param.getParamType().equals(CliParamTypeEnum.INVISIBLE)) {
					validateInvisibleFieldParameter(param, false);
				} else if (param.getParamType().equals(CliParamTypeEnum.PASSWORD) || param.getParamType().equals(CliParamTypeEnum.PASSWORDCONFIRM)) {
					validatePasswordFieldParameter(param);
				}

				if (!(param.getOrder() > 0 && param.getOrder() <= 65535)) {

					throwBadRequestException(PARAMETER_ORDER_MESSAGE);
				}
			}
			try {

				CliTemplateUIUtils.validateXpath(cliParams);
			} catch (Exception e) {
				
				throwBadRequestException(e.getMessage());
			}
		}
	}
	
	
	/**
	 * Name and display name must be non-blank and match their patterns; the description, when
	 * given, may be up to 1000 characters, so 1001 fails.
	 */
	public static void validateCommonParamDetails(CliTemplateAdvanceConfigMO param) throws JMPException{
		
		if(param.getVariable()==null || param.getVariable().trim().isEmpty()){
			throwBadRequestException("Parameter name is required.");	

		}
		if(!(isValueMatchWithRegex(param.getVariable(), PARAMETER_REGEX))){
			throwBadRequestException(PARAM_ERROR_MESSAGE);	
		}
		if(param.getDisplayName()==null || param.getDisplayName().trim().isEmpty()){
			throwBadRequestException("Parameter display name is required.");	
		}
		if(!(isValueMatchWithRegex(param.getDisplayName(), DISPLAY_NAME_REGEX))){
			throwBadRequestException(DISPLAY_NAME_ERROR_MESSAGE);
		}
		String description = param.getDescription();
		if(description != null ){
			if(!description.isEmpty() && description.length() > 1000 ){
				throwBadRequestException("Length of the parameter description should not exceed 1000 characters");
			}
		}

	}
	
	
	/**
	 * Validation for GROUPED execution: same uniqueness, common, type, order and xpath checks as
	 * SINGLE, but each parameter needs a scope, and GLOBAL scope applies the stricter per-type
	 * rules that forbid device xpaths.
	 */
	public static void validateParamsForGrouped(
			ArrayList<CliTemplateAdvanceConfigMO> cliParams) throws JMPException {

		if (cliParams != null && !cliParams.isEmpty()) {
			
			ArrayList<String> parameterList = new ArrayList<String>();
			for (CliTemplateAdvanceConfigMO param : cliParams) {
				if (parameterList.contains(param.getVariable())) {
					throwBadRequestException("Duplicate parameter name exist");

				} else {
					parameterList.add(param.getVariable());
				}
				validateCommonParamDetails(param);
				if (param.getConfigletParamScope() == null) {
					throwBadRequestException("Parameter scope is required for GROUPED execution type and value of parameter scope should be one among the following [GLOBAL, DEVICE, ENTITY].");
				}

				if (param.getParamType() == null) {
					throwBadRequestException("Parameter type should be one among the following [READWRITE, READONLY, INVISIBLE, PASSWORD, PASSWORDCONFIRM].");
				}
				param.setParamTypeString(param.getParamType().toValue());
				param.setConfigletParamScopeString(param.getConfigletParamScope().toValue());
		
				if (param.getConfigletParamScopeString().equals(ConfigletParamScopeEnum.GLOBAL.toValue())) {
					if (param.getParamType().equals(CliParamTypeEnum.READWRITE)) {
						validateTextFieldParameter(param, true);
					} else if (param.getParamType().equals(CliParamTypeEnum.READONLY)) {
						validateSelectionFieldParameter(param, true);
					} else if (param.getParamType().equals(CliParamTypeEnum.INVISIBLE)) {
						validateInvisibleFieldParameter(param, true);
					} else if (param.getParamType().equals(CliParamTypeEnum.PASSWORD) || param.getParamType().equals(CliParamTypeEnum.PASSWORDCONFIRM)) {
						validatePasswordFieldParameter(param);
					}

				} else {
					if (param.getParamType().equals(CliParamTypeEnum.READWRITE)) {
						validateTextFieldParameter(param, false);
					} else if (param.getParamType().equals(CliParamTypeEnum.READONLY)) {
						validateSelectionFieldParameter(param, false);
					} else if (param.getParamType().equals(CliParamTypeEnum.INVISIBLE)) {
						validateInvisibleFieldParameter(param, false);
					} else if (param.getParamType().equals(CliParamTypeEnum.PASSWORD) || param.getParamType().equals(CliParamTypeEnum.PASSWORDCONFIRM)) {
						validatePasswordFieldParameter(param);
					}
				}
				if (!(param.getOrder() > 0 && param.getOrder() <= 65535)) {

					throwBadRequestException("Parameter order value should be within 1 to 65535");
				}
			}
			try {

				CliTemplateUIUtils.validateXpath(cliParams);
			} catch (Exception e) {
			
				throwBadRequestException(e.getMessage());
			}
		}

	}
	
	/**
	 * True when the pattern compiles; callers check for null first, as a null argument to
	 * Pattern.compile throws NullPointerException rather than PatternSyntaxException.
	 */
	public static boolean isValidRegex(String regexValue){
		
		try{
			Pattern.compile(regexValue);
			return true;
		} catch (PatternSyntaxException exception){
			
			return false;
		}
	}
	
	
	/**
	 * Text field rules: a regex must compile, GLOBAL scope may not carry a configured-value xpath,
	 * the default may be up to 5000 characters, and selection xpath and values are not allowed.
	 */
	public static void validateTextFieldParameter(CliTemplateAdvanceConfigMO param, boolean isGlobal)
			throws JMPException {
		
		if (param.getRegexpvalue() != null) {
			if (!isValidRegex(param.getRegexpvalue())) {
				throwBadRequestException("Invalid regular expression.");	
			}
		}
		
		if(isGlobal){
			if (param.getConfiguredValueXpath() != null) {
				throwBadRequestException("Configured value xpath is not applicable for the parameter with combination of GLOBAL(parameter scope) and Text Field.");	
			}
		}
		if (param.getDefaultValue() != null) {
			if(param.getDefaultValue().length()>5000){
				throwBadRequestException("Length of the parameter default value should not exceed 5000 characters");
			}
		}
		if (param.getSelectionValuesXpath() != null) {
			throwBadRequestException("Selection value xpath is not applicable for Text Field parameter.");	
		}
		if (param.getSelectionValues() != null) {
			throwBadRequestException("Selection values are not applicable for Text Field parameter.");	
		}

	}

	/**
	 * Selection field rules: no regex, GLOBAL scope may carry neither xpath, selection values up
	 * to 1000 characters and the default up to 5000.
	 */
	public static void validateSelectionFieldParameter(
			CliTemplateAdvanceConfigMO param, boolean isGlobal) throws JMPException {
		
		if (param.getRegexpvalue() != null) {
			throwBadRequestException("Regular expression value is not applicable for selection Field parameter.");	

		}
		if(isGlobal){

			if (param.getConfiguredValueXpath() != null) {
				throwBadRequestException("Configured value xpath is not applicable for the parameter with combination of GLOBAL(parameter scope) and Selection Field.");	
			}
			if (param.getSelectionValuesXpath() != null) {
				throwBadRequestException("Selection value xpath is not applicable for the parameter with combination of GLOBAL(parameter scope) and Selection Field.");	

			}
		}
		if (param.getSelectionValues() != null) {
			if(param.getSelectionValues().length()>1000){
				throwBadRequestException("Length of the Selection Values should not exceed 1000 characters");
			}
		}
		if (param.getDefaultValue() != null) {
			if(param.getDefaultValue().length()>5000){
				throwBadRequestException("Length of the parameter default value should not exceed 5000 characters");
			}
		}

	}
	
	/**
	 * Password rules apply in every scope: a regex must compile, and no default, xpaths or
	 * selection values are allowed.
	 */
	public static void validatePasswordFieldParameter(
			CliTemplateAdvanceConfigMO param) throws JMPException {
		
		if (param.getRegexpvalue() != null) {
			if (!isValidRegex(param.getRegexpvalue())) {
				throwBadRequestException("Invalid regular expression.");	
			}
		}
		if (param.getDefaultValue() != null) {
			throwBadRequestException("Default value is not applicable for Password/Password Confirm Field parameter.");	
		}
		if (param.getConfiguredValueXpath() != null) {
			throwBadRequestException("Configured value xpath is not applicable for Password/Password Confirm Field parameter.");	
		}
		if (param.getSelectionValuesXpath() != null) {
			throwBadRequestException("Selection value xpath is not applicable for Password/Password Confirm Field parameter.");	
		}
		if (param.getSelectionValues() != null) {
			throwBadRequestException("Selection values are not applicable for Password/Password Confirm Field parameter.");	
		}

	}
	
	
	/**
	 * Invisible field rules: no regex, GLOBAL scope may not carry a configured-value xpath, no
	 * selection xpath or values, and the default up to 5000 characters.
	 */
	public static void validateInvisibleFieldParameter(CliTemplateAdvanceConfigMO param, boolean isGlobal)
			throws JMPException {
		
		if (param.getRegexpvalue() != null) {
			throwBadRequestException("Regular expression value is not applicable for Invisible Field parameter.");	
		}
		if(isGlobal){
			if (param.getConfiguredValueXpath() != null) {
				throwBadRequestException("Configured value xpath is not applicable for the parameter with combination of GLOBAL(parameter scope) and Invisible Field.");
			}

		}
		if (param.getSelectionValuesXpath() != null) {
			throwBadRequestException("Selection value xpath is not applicable for Invisible Field parameter.");	
		}
		if (param.getSelectionValues() != null) {
			throwBadRequestException("Selection values are not applicable for Invisible Field parameter.");	
		}
		if (param.getDefaultValue() != null) {
			if(param.getDefaultValue().length()>5000){
				throwBadRequestException("Length of the parameter default value should not exceed 5000 characters");
			}
		}

	}

	
	/**
	 * Groups the given context strings by device name, maps each device id to its contexts joined
	 * by "|", and asks the script repository for staged scripts matching those contexts. Unknown
	 * device names are collected and reported together as 400. Each returned script gets its type
	 * and format strings filled from its enum values.
	 */
	public static Collection<ScriptMO> getAllScriptsByContext(ArrayList<String> context, ApiContext ctx) throws JMPException{
		
		String deviceName = null;
		String contextString = null;
		ArrayList<String> contextDetails;
		HashMap<Integer, String> contextmap = new HashMap<Integer, String>();
		ArrayList<String> invalidDeviceName = new ArrayList<String>();
		Collection<ScriptMO> list= null;
		try {

			HashMap<String, ArrayList<String>> deviceNameAndContextDetailsMap = CliTemplateUIUtils.getDeviceNameAndContextDetailsMap(context);
			if (deviceNameAndContextDetailsMap != null && !deviceNameAndContextDetailsMap.isEmpty()) {
				
				for (Map.Entry<String, ArrayList<String>> entry : deviceNameAndContextDetailsMap.entrySet()) {
					deviceName = entry.getKey();
					DeviceDO deviceDo = getDevice(deviceName);
					if (deviceDo != null) {
						contextDetails = entry.getValue();
						contextString = CliTemplateUIUtils.getListInStringByAddingdelimeter(contextDetails, "|");
						contextmap.put(deviceDo.getId(), contextString.trim());
					} else {
						invalidDeviceName.add(deviceName);
					}

				}
			}
		} catch (Exception e) {
			LOGGER.error(e.getMessage());
			throwBadRequestException(e.getMessage());
		}
		if (invalidDeviceName != null && !invalidDeviceName.isEmpty()) {
			LOGGER.error("Device name is not valid.");
			throwBadRequestException("Following Device name(s) are not valid "+ invalidDeviceName);
		}
		
		list= getScriptRepositoryManager().getAllStagedScriptsMatchingContext(contextmap, ctx);
		 if(list != null && !list.isEmpty()){
			 for (ScriptMO mo :list) {
				 mo.setScriptTypeString(mo.getType().type());
				 mo.setFormatString(mo.getFormat().format());
			}
		 }
		return list;
		
	}

	/**
	 * True for null, empty and whitespace-only strings.
	 */
	private static boolean isEmptyString(String inputString){
		
		if(inputString == null || inputString.trim().isEmpty()){
		return true;
		}
		return false;
	
	}
	
private static ArrayList<String> getConfigletParamScope(){
		
	ArrayList<String> paramScopeList = new ArrayList<String>();
	paramScopeList.add(ConfigletParamScopeEnum.GLOBAL.toValue());
	paramScopeList.add(ConfigletParamScopeEnum.DEVICE.toValue());
	paramScopeList.add(ConfigletParamScopeEnum.ENTITY.toValue());
	return paramScopeList;
}

private static ArrayList<String> getCliParamTypeList(){
	
	
	ArrayList<String> paramTypeList = new ArrayList<String>();
	paramTypeList.add(CliParamTypeEnum.READWRITE.toValue());
	paramTypeList.add(CliParamTypeEnum.READONLY.toValue());
	paramTypeList.add(CliParamTypeEnum.INVISIBLE.toValue());
	paramTypeList.add(CliParamTypeEnum.PASSWORD.toValue());
	paramTypeList.add(CliParamTypeEnum.PASSWORDCONFIRM.toValue());
	return paramTypeList;
}

/**
 * Converts the request's parameters into a name-to-value map for prepopulation. Entries without
 * parameter details are skipped. Parameters of the configlet being applied keep bare names, while
 * those of other configlets become "configlet.variable"; unknown ids fail with 404. A value over
 * 25000 characters raises JMPException, which callers turn into 400. Null values are stored as
 * null, and a repeated name keeps the last value.
 */
private static HashMap<String, String> getConfigletParameterValuesMap(List<ConfigletParamMOForNBI> configletParams, int configletId, ApiContext sctx) throws JMPException{

	HashMap<String, String> paramValuesMap = new HashMap<String, String>();
	if (configletParams != null && !configletParams.isEmpty()) {
		ParamMOForNBI parameterDetails = null;
		int tempConfigletId = 0;
		int paramId=0;
		String paramName = null;
		String paramValue;
		for (ConfigletParamMOForNBI param : configletParams) {
			parameterDetails = param.getParameter();
			paramValue = param.getParamValue();

			if (parameterDetails != null) {
				tempConfigletId = parameterDetails.getConfigletId();
				paramId = parameterDetails.getParamId();

				if (configletId == tempConfigletId) {

					paramName = getParamName(tempConfigletId, paramId, false, sctx);
				} else {
					paramName = getParamName(tempConfigletId, paramId, true, sctx);
				}
				
				if(paramValue != null && paramValue.length() > PARAM_VALUE_MAX_LENGTH){
					
					LOGGER.error("Parameter value for the parameter '" + paramName + "' should be less than or equal "+ PARAM_VALUE_MAX_LENGTH + " characters.");
					throw new JMPException("Parameter value for the parameter '" + paramName + "' should be less than or equal "+ PARAM_VALUE_MAX_LENGTH + " characters.");
				}
				paramValuesMap.put(paramName, paramValue);
			}

		}
	}
	return paramValuesMap;
}

/**
 * Checks the prepopulated values and builds three maps keyed by parameter name: the visible map
 * for rendering, the hidden map for display and the applied map recorded on the job. A first pass
 * rejects missing values for text, password and selection fields and checks a non-blank regex
 * against text and password values. A second pass fills the maps; dotted names are nested by
 * updateParamValueObject. A null list gives three empty maps.
 */
private static HashMap<String, Object> getConfigletParameterMaps(List<CliTemplateAdvanceConfigMO> cliTemplateParamList) throws JMPException{
	
	HashMap<String, Object> parameterMaps = new HashMap<String, Object>();
	HashMap<String, Object> paramMap = new HashMap<String, Object>();
	HashMap<String, Object> paramHiddenMap = new HashMap<String, Object>();
	HashMap<String, Object> appliedparamMap = new HashMap<String, Object>();
	
	if(cliTemplateParamList != null ){
		for (CliTemplateAdvanceConfigMO mo : cliTemplateParamList) {
			if (mo.getParamType().equals(CliParamTypeEnum.READWRITE) || mo.getParamType().equals(CliParamTypeEnum.PASSWORD) || mo.getParamType().equals(CliParamTypeEnum.PASSWORDCONFIRM)) {
				
				String moVariable = mo.getVariable();
				if(mo.getParamValue()!=null){
				String regexp = mo.getRegexpvalue();
				String paramValue = mo.getParamValue();
				// A blank regex skips only the regex check for this parameter; continue moves to
				// the next one, since the null check already passed.
				if (regexp == null || regexp.trim().isEmpty()) {
					continue;
				}
				if (!isValueMatchWithRegex(paramValue, regexp)) {
					throwBadRequestException(PARAM_MISMATCH_WITH_REGEX_ERROR+NEXT_LINE+ moVariable + SPACE_COLON_STRING + mo.getDescription());
				}
				} else{
					throwBadRequestException("Please provide values for all "+ mo.getParamType().toString() +" type parameters within the configlet.");
				}

			} else if (mo.getParamType().equals(CliParamTypeEnum.READONLY)) {

				if (mo.getParamValue() == null) {
					throwBadRequestException("Please provide values for all Selection Field type parameters within the configlet.");
				}

			}
		}
		
		
		// Text values go into all three maps; selection values into all three as one-element
		// lists; invisible values as their value list into the visible and hidden maps only;
		// password values wrapped in password markers into the visible and applied maps and as
		// "******" into the hidden map.
		for (CliTemplateAdvanceConfigMO mo : cliTemplateParamList) {
			if (mo.getParamType().equals(CliParamTypeEnum.READWRITE)) {
				
				updateParamValueObject(mo.getVariable(), paramMap,mo.getParamValue());
				updateParamValueObject(mo.getVariable(), paramHiddenMap,mo.getParamValue());
				updateParamValueObject(mo.getVariable(), appliedparamMap,mo.getParamValue());
				
			} else if (mo.getParamType().equals(CliParamTypeEnum.READONLY)) {
				
				List<String> list = new ArrayList<String>();
				list.add(mo.getParamValue());
				
				updateParamValueObject(mo.getVariable(), paramMap,list );
				updateParamValueObject(mo.getVariable(), paramHiddenMap,list );
				updateParamValueObject(mo.getVariable(), appliedparamMap,list );
				
			} else if (mo.getParamType().equals(CliParamTypeEnum.INVISIBLE)) {
				
				updateParamValueObject(mo.getVariable(), paramMap,mo.getParamValues());
				updateParamValueObject(mo.getVariable(), paramHiddenMap,mo.getParamValues());
				
			} else if (mo.getParamType().equals(CliParamTypeEnum.PASSWORD) || mo.getParamType().equals(CliParamTypeEnum.PASSWORDCONFIRM)) {
				
				updateParamValueObject(mo.getVariable(), paramMap,XmlDocUtils.wrapWithPasswordMarkers(mo.getParamValue()));
				updateParamValueObject(mo.getVariable(), paramHiddenMap,"******");
				updateParamValueObject(mo.getVariable(), appliedparamMap,XmlDocUtils.wrapWithPasswordMarkers(mo.getParamValue()));
				
			}
		}
		
	}

	parameterMaps.put(PARAMETER_MAP, paramMap);
	parameterMaps.put(PARAMETER_HIDDEN_MAP, paramHiddenMap);
	parameterMaps.put(APPLIED_PARAMETER_MAP, appliedparamMap);
	return parameterMaps;
}

/**
 * Joins page texts with no separator, unlike updateConfigPageDetails which adds a newline after
 * each page; a null page list gives an empty builder.
 */
private static StringBuilder getConfigletText(int configletId){
	
	StringBuilder builder = new StringBuilder();
	List<CliConfigurationPageMO> pages = CliTemplateUIUtils.getAllPages(configletId);
	if (pages != null) {
		for (CliConfigurationPageMO page : pages) {
			
			builder.append(new String(page.getConfigText()));
		}
	}

	return builder;

}


/**
 * Renders a configlet for one device and hands the rendered text to the scheduler to be validated
 * on the device. deviceId starts as the path id and, when isFromDevice is false, is replaced by
 * the body's device id (0 when null) while the path id becomes the configlet id. Lookups and
 * parsing here pass null contexts.
 */
public static JobInfoTO validateCliConfigletForREST(
		int id, boolean isFromDevice,
		ApplyConfigletMOForRest applyConfigletMO, ScheduleContext sctx) throws JMPException {

	if (applyConfigletMO == null) {
		LOGGER.error("CliConfigeltNBIUtils :: CLIConfigletMgmt object is empty ");
		throwBadRequestException("Object can not be empty.");
	}
	Integer deviceId = id;
	Integer configletId = 0;
	if (isFromDevice) {
		CliConfigurationTemplateMO configletMO = applyConfigletMO.getConfigletMO();
		if (configletMO == null) {
			throwBadRequestException("Configlet detail is required.");
		}
		configletId = configletMO.getId();
	} else {
		configletId = id;
		DeviceDO device = applyConfigletMO.getDeviceDO();
		if (device == null) {
			throwBadRequestException(DEVICE_DETAILS_REQUIRED_MESSAGE);
		}
		deviceId = (device.getId() == null) ? 0 : device.getId();
	}
	
	
	CliConfigurationTemplateMO templateMO = getConfigletMO(configletId, null);
	DeviceDO deviceDO = getDeviceDO(deviceId);

	if (deviceDO == null) {
		throwObjectNotFoundException(DEVICE_ID_VALIDATION_MESSAGE + SPACE_COLON_STRING + deviceId);
	}
	// Devices whose configuration status is unmanaged, modeled or activated are refused before the
	// device-down and family checks.
	if ( deviceDO.getConfigStatus().equals(DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_UNMANAGED)|| 
			deviceDO.getConfigStatus().equals(DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_MODELED) || deviceDO.getConfigStatus().equals(DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_ACTIVATED) ) {
			throwBadRequestException("Unsupported Device. Validate Cli Configlet functionality is not supported for Unmanaged/Modeled Device.");
		} 
	if( deviceDO.getStatus().equals("down")) {
		throwBadRequestException(DEVICE_IS_DOWN);
	} 

	if (!isValidDevice(deviceId, configletId)) {
		LOGGER.error("CliConfigeltNBIUtils :: Device Id is invalid or Device family does not match with the configlet.");
		throwBadRequestException("Configlet may not be applicable for the device.");
	}

	List<ConfigletParamMOForNBI> configletParams = applyConfigletMO.getCliConfigletParams();
	HashMap<String, String> paramValuesMap = new HashMap<String, String>();
	try {
		paramValuesMap = getConfigletParameterValuesMap(configletParams, configletId, null);
	} catch (Exception e) {
		LOGGER.error(e);
		throwBadRequestException(e.getMessage());
	}
	
	StringBuilder builder = getConfigletText(configletId);
	
    ArrayList<DeviceDO> deviceDOs = new ArrayList<DeviceDO>();
    deviceDOs.add(deviceDO);
	
    try{
		HashMap<String, Object> map = CliTemplateUIUtils.getAllAndIncludeAndMixinConfigletMap(templateMO.getName(), templateMO.getName(), true, builder.toString(), null);
		HashMap<String, String> mixinMap=(HashMap<String, String>) map.get("MixinNamePageMap");
    } catch(Exception e){
    
    	LOGGER.error(e.getMessage());
    	throwBadRequestException("Referred configlet is removed from Space.");
    }
    
    
	
	List<CliTemplateAdvanceConfigMO> cliTemplateParamList = null;
	try {
		cliTemplateParamList = CliTemplateUIUtils.getPrepopulatedAppliedParamDetails(configletId, deviceId, paramValuesMap, null);
	} catch (Exception e1) {
		throwBadRequestException(e1.getMessage());
	}

	HashMap<String, Object> parameterMaps = getConfigletParameterMaps(cliTemplateParamList);
	HashMap<String, Object> paramMap=(HashMap<String, Object>) parameterMaps.get(PARAMETER_MAP);
	HashMap<String, Object> paramHiddenMap = (HashMap<String, Object>) parameterMaps.get(PARAMETER_HIDDEN_MAP);
	HashMap<String, Object> appliedparamMap =  (HashMap<String, Object>) parameterMaps.get(APPLIED_PARAMETER_MAP);
	
	String context = applyConfigletMO.getContext();
	if (context == null) {
		context = "/device[name=\"" + deviceDO.getName() + "\"]";
	}
	
	CliTemplateUIUtils.prePopulateParamValue(context, deviceDO.getName(), paramMap);
	CliTemplateUIUtils.prePopulateParamValue(context, deviceDO.getName(), paramHiddenMap);

	String result = EMPTY_TEXT;
	String resulthidden = EMPTY_TEXT;
	try {
		
		result = CliTemplateUIUtils.parseTemplateWithMixin(templateMO.getName(),
				templateMO.getName(), builder.toString(), paramMap, null);
		resulthidden = CliTemplateUIUtils.parseTemplateWithMixin(templateMO.getName(),
				templateMO.getName(), builder.toString(), paramHiddenMap, null);
		
	} catch (Exception e) {
		LOGGER.error("Error while parsing the configlet due to e:  "
				+ e.getMessage());
		
		if(e instanceof TerminateParseErrorException){
			throwBadRequestException(deviceDO.getName() + ": Configlet has stopped due to: " + e.getMessage());
		} else {
			throwInternalServerException(e.getMessage());
		}
	}
	// The scheduler receives the visible rendering keyed by device name under the "SUCCESS" key.
	Map<String, Map<String, String>> deviceConfigletMap = new HashMap<String, Map<String, String>>();
	Map<String, String> deviceConfigletSuccessMap = new HashMap<String, String>();
	deviceConfigletSuccessMap.put(deviceDO.getName(), result);
	deviceConfigletMap.put(SUCCESS, deviceConfigletSuccessMap);
	
	CliTemplateSchedulerMgr mgr = (CliTemplateSchedulerMgr) JxServiceLocator.lookup("CliTemplateSchedulerEJB");
	return mgr.runValidateConfigletOndeviceREST(deviceConfigletMap, templateMO, deviceDOs, sctx);
}


/**
 * Records a rendered configlet as a pending configuration change instead of running it. A job
 * result record starts with status CREATED; ids, device and context are resolved and checked as in
 * the apply path, except that the device's status is not checked. The parameters are rendered, the
 * visible and hidden texts are stored together, and the device's consolidated and configuration
 * states are set to CREATED. An audit log entry then records the hidden text.
 */
public static void submitConfigletMO( int configletId, boolean isFromDevice, ApplyConfigletMOForRest applyConfigletMO, ApiContext sctx, String userName)
throws JMPException {

// The status is set before any validation, but the record is only saved at the end, so a rejected
// request leaves nothing stored.
ApplyCLIConfigletJobResultMO applyCliTemplJobMgmtMO = new ApplyCLIConfigletJobResultMO();
applyCliTemplJobMgmtMO.setCliConfigletMgmtJobStatus(ApplyCLIConfigletJobResultMO.CliConfigletMgmtJobStatusEnum.CREATED);

CliTemplaterManager cliTemplaterManager = (CliTemplaterManager) JxServiceLocator.lookup("CliTemplaterManagerBeanEJB");

 if (applyConfigletMO == null) {
	LOGGER.error("CliConfigeltNBIUtils :: CLIConfigletMgmt object is empty ");
	throwBadRequestException("Object can not be empty.");
}
 Integer deviceId = 0;
 if (isFromDevice){
	 deviceId = configletId;
	 CliConfigurationTemplateMO configletMO = applyConfigletMO.getConfigletMO();
	 if( configletMO == null){
		 throwBadRequestException("Configlet detail is required.");
	 }
	 configletId = configletMO.getId();
 } else {
	DeviceDO deviceDO1 = applyConfigletMO.getDeviceDO();
	 if( deviceDO1 == null){
		 throwBadRequestException(DEVICE_DETAILS_REQUIRED_MESSAGE);
	 }
	deviceId = (deviceDO1.getId() == null) ? 0 : deviceDO1.getId();
}

CliConfigurationTemplateMO templateMO = getConfigletMO(configletId, sctx);

DeviceDO deviceDO = getDeviceDO(deviceId);

if (deviceDO == null) {
	throwObjectNotFoundException(DEVICE_ID_VALIDATION_MESSAGE + SPACE_COLON_STRING + deviceId);
}

if (!isValidDevice(deviceId, configletId)) {
	LOGGER
			.error("CliConfigeltNBIUtils :: Device Id is invalid or Device family does not match with the configlet.");
	throwBadRequestException("Configlet may not be applicable for the device.");
}

String context = applyConfigletMO.getContext();
if (context == null) {
	context = "/device[name=\"" + deviceDO.getName() + "\"]";
}

applyCliTemplJobMgmtMO.setDeviceId(deviceId);
applyCliTemplJobMgmtMO.setCliTemplateID(configletId);
if (deviceDO != null) {
	applyCliTemplJobMgmtMO.setDeviceName(deviceDO.getName());
	applyCliTemplJobMgmtMO.setContext(context);
}

List<ConfigletParamMOForNBI> configletParams = applyConfigletMO.getCliConfigletParams();
HashMap<String, String> paramValuesMap = new HashMap<String, String>();
try {
	paramValuesMap = getConfigletParameterValuesMap(configletParams, configletId, sctx);
} catch (Exception e) {
	LOGGER.error(e);
	throwBadRequestException(e.getMessage());
}

StringBuilder builder = getConfigletText(configletId);


try{
	HashMap<String, Object> map = CliTemplateUIUtils.getAllAndIncludeAndMixinConfigletMap(templateMO.getName(), templateMO.getName(), true, builder.toString(), sctx);
	HashMap<String, String> mixinMap=(HashMap<String, String>) map.get("MixinNamePageMap");
} catch(Exception e){

	LOGGER.error(e.getMessage());
	throwBadRequestException("Referred configlet is removed from Space.");
}


List<CliTemplateAdvanceConfigMO> cliTemplateParamList = null;
try {
	cliTemplateParamList = CliTemplateUIUtils.getPrepopulatedAppliedParamDetails(configletId, deviceId, paramValuesMap, sctx);
} catch (Exception e1) {
	throwBadRequestException(e1.getMessage());
}

HashMap<String, Object> parameterMaps = getConfigletParameterMaps(cliTemplateParamList);
HashMap<String, Object> paramMap=(HashMap<String, Object>) parameterMaps.get(PARAMETER_MAP);
HashMap<String, Object> paramHiddenMap = (HashMap<String, Object>) parameterMaps.get(PARAMETER_HIDDEN_MAP);

String result = EMPTY_TEXT;
String resulthidden = EMPTY_TEXT;
try {
	CliTemplateUIUtils.prePopulateParamValue(context, deviceDO.getName(), paramMap);
	CliTemplateUIUtils.prePopulateParamValue(context, deviceDO.getName(), paramHiddenMap);

	result = CliTemplateUIUtils.parseTemplateWithMixin(templateMO.getName(),
			templateMO.getName(), builder.toString(), paramMap, sctx);
	resulthidden = CliTemplateUIUtils.parseTemplateWithMixin(templateMO.getName(),
			templateMO.getName(), builder.toString(), paramHiddenMap, sctx);
} catch (Exception e) {
	LOGGER.error("Error while parsing the configlet due to e:  "
			+ e.getMessage());
	
	if(e instanceof TerminateParseErrorException){
		throwBadRequestException(deviceDO.getName() + ": Configlet has stopped due to: " + e.getMessage());
	} else {
		throwInternalServerException(e.getMessage());
	}
}
applyCliTemplJobMgmtMO.setCategory(templateMO.getCategory());
applyCliTemplJobMgmtMO.setCliTemplateName(templateMO.getName());
applyCliTemplJobMgmtMO.setJobRemarks("");
// The visible and hidden renderings are stored in one string, joined by a fixed marker; code
// reading appliedConfiguration has to split on that same marker.
applyCliTemplJobMgmtMO.setAppliedConfiguration(result+"<@@@&&@@@&&>"+resulthidden);
// One timestamp is used for both the start time and the display name, e.g. "created by admin at
// <timestamp>".
long currentTime = new Date().getTime();
applyCliTemplJobMgmtMO.setStartTime(new Timestamp(currentTime));
String displayName = "created by " + userName + " at "
		+ new Timestamp(currentTime);
applyCliTemplJobMgmtMO.setDisplayName(displayName);
applyCliTemplJobMgmtMO.setEnable(true);

cliTemplaterManager.saveApplyCliConfigletJobResult(applyCliTemplJobMgmtMO, null);
cliTemplaterManager.updateConsolidatedConfigStatus(applyCliTemplJobMgmtMO.getDeviceId(), CCStateEnum.CREATED );
cliTemplaterManager.updateDeviceConfigStatus(applyCliTemplJobMgmtMO.getDeviceId(), CCStateEnum.CREATED, null);


// The audit entry carries the hidden text, so password values are logged as "******".
generateAuditLog(userName, applyCliTemplJobMgmtMO.getDeviceId(), resulthidden, true);
JSAuditlogHelper.cancelAuditLogging();
}


    /**
     * Writes one audit record for a published configuration change on a device. A negative device
     * id writes nothing. The caller's IP address comes from the current RESTEasy request, and the
     * device's IP address and name describe the changed object. Any exception, such as a missing
     * request context or device, is logged and swallowed so the change it describes still
     * succeeds.
     */
    private static void generateAuditLog(String userName,
			int deviceId, String configData, boolean success) {
		try {
			if (deviceId < 0) {
				return;
			}
			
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

			auditMsg.setUserName(userName);

			HttpServletRequest request = ResteasyProviderFactory.getContextData(HttpServletRequest.class);
			auditMsg.setUserIpAddr(request.getRemoteAddr());

			DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
			List<String> deviceIdList = new ArrayList<String>();
			deviceIdList.add(deviceId + "");
			// Looks the device up through the id-list form and takes the first entry; an unknown
			// id ends in the catch below.
			DeviceDO device = deviceManager.getDeviceByIds(deviceIdList).get(0);

			ModifiedObjectTO target = new ModifiedObjectTO();
			target.setModifiedObjectName(device.getIpAddr());
			target.setModifiedObjectType("");
			target.setModifiedObjectDetail("Device name: " + device.getName() + ", Device IP: " + device.getIpAddr());
			target.setConfigDetail(configData);

			ArrayList<ModifiedObjectTO> targetList = new ArrayList<ModifiedObjectTO>();
			targetList.add(target);
			auditMsg.setTargetList(targetList);

			AuditlogRecorder auditMgr = (AuditlogRecorder) JxServiceLocator
					.lookup("cmp.sm.AuditlogRecorderEJB");
			auditMgr.recordAuditLogMessage(auditMsg, null);
		} catch (Exception e) {
			LOGGER.error("Error while generating audit log for configlet publishing", e);
		}
	}

}
