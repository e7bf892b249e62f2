/*
 * Validates and normalizes configuration views and their parameters sent through the northbound
 * REST layer, and reads them back shaped to each view type; every rejected check becomes an
 * NBIException carrying a response code and one of the messages below. On write,
 * validateConfigViewerMO checks the view's own fields, resolves the device family through the
 * schema manager, then hands the parameters to the form-view or grid-view validator, which fills a
 * name-to-parameter map that storeExecutionOrder turns into a dependency graph and an execution
 * order. An update is then compared with the stored view, the name is checked for uniqueness, and
 * the audit fields are set. On read, parameters are fetched through the config viewer manager EJB,
 * cached in one static field, and stripped or filled per view type.
 */
package net.jalnero.jmp.cems.shared.configManager.configviewer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.xml.xpath.XPathExpressionException;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.configManager.clitemplate.CyclicDependancyException;
import net.jalnero.jmp.cems.configManager.configviewer.ConfigViewerMO;
import net.jalnero.jmp.cems.configManager.configviewer.ConfigViewerParamMO;
import net.jalnero.jmp.cems.configManager.configviewer.ConfigViewerTypeEnum;
import net.jalnero.jmp.cems.configManager.configviewer.ejb.ConfigViewerManager;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptRepository;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cems.shared.configManager.clitemplate.CliTemplateUIUtils;
import net.jalnero.jmp.cmp.schema.DmiSchemaInfo;
import net.jalnero.jmp.cmp.schema.schemaMgr.SchemaMgrIf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.exception.NBIException;
import net.jalnero.jmp.exception.ResponseCode;

/**
 * The utility class for NBI
 *
 */
public class ConfigViewerNBIUtils {
    /**
     * Normalized value stored for an absent context, local script name or configured xpath, and
     * the value an unresolved device family is tested against.
     */
    private static final String EMPTY_TEXT = "";
    /**
     * One leading letter, digit or underscore, then up to 253 letters, digits, hyphens, dots,
     * whitespace or underscores, so 1 to 254 characters; "My View-1" matches, "-view" does not.
     */
    private static final String CONFIG_VIEWER_NAME_REGEX = "^[a-zA-Z0-9_][A-Za-z0-9\\-\\.\\s_]{0,253}$";
    private static final String CONFIG_VIEWER_TITLE_REGEX = "^[a-zA-Z0-9_][A-Za-z0-9\\-\\.\\s_]{0,253}$";
    /**
     * Starts with a letter and allows no dots or whitespace after it; "if_name" matches, "1name"
     * and "if.name" do not.
     */
    private static final String PARAMETER_REGEX = "^[a-zA-Z][A-Za-z0-9\\-_]{0,253}$";
    private static final String COLUMN_NAME_REGEX = "^[a-zA-Z][A-Za-z0-9\\-_]{0,253}$";
    private static final String DISPLAY_NAME_REGEX = "^[a-zA-Z0-9_][A-Za-z0-9\\-\\.\\s_]{0,253}$";
    private static String CONFIGURATION_VIEW_NAME_VALIDATION = "Configuration View Name is required and it should start with letters/numbers/_ "
                                                               + "and cannot exceed 255 characters and can only contain letters, numbers and characters inside this parenthesis(_-.)";
    private static final String CONFIG_VIEWER_TITLE_MESSAGE_LABEL = "Configuration View Title is required and it should start with letters/numbers/_ "
                                                                    + "and cannot exceed 255 characters and can only contain letters, numbers and characters inside this parenthesis(_-.)";
    /**
     * Shared upper bound 65535 is also applied to parameter orders; zero and negatives fail the
     * same check.
     */
    private static final String VIEW_ORDER_RANGE_ERROR = "Configuration view order can have the value only between 1 and 65535 (inclusive)";
    private static final String PARAMETER_REGEX_TEXT = "Parameter name should start with letters and cannot exceed 255 characters and can only contain letters, numbers and characters inside this parenthesis(_-)";
    private static final String DISPLAY_NAME_REGEX_TEXT = " Display name should start with letters/numbers/_ and cannot exceed 255 characters and can only contain letters, numbers and characters inside this parenthesis(_-.)";
    private static final String PARAM_ORDER_RANGE_ERROR = "Parameter order can have the value only between 1 and 65535 (inclusive)";
    private static final String FORM_VIEW_VALIDATION_FOR_INDEX_CUSTOMIZED_EDITABLE = "index-parameter/customized/editable fileds are not applicable for the view-type FORMVIEW/Form View.";
    private static final String VIEW_NAME_EXIST = "configuration view name already exists.";
    private static final String COLUMN_NAME_REGEX_TEXT = "Parameter name should start with letters and cannot exceed 255 characters and can only contain letters, numbers and characters inside this parenthesis(_-)";
    private static final String UNKNOWN_PARAMETER = "There is an unknown parameter reference.";
    private static final String INDEX_PARAMETER_MESSAGE = "An index parameter should refer or be referred in at least one other parameter.";
    private static final String NON_INDEX_PARAMETER = "Non-index parameter should have reference to an index parameter.";
    private static final String ONLY_INDEX_PARAMETER = "Only index parameter/default parameters can be referred.";
    private static final String INVALID_DEVICE_FAMILY = "Device family is invalid.";
    private static final String PARAMETER_EXIST = "Parameter already exists.";
    private static final String LOCAL_SCRIPT_DOES_NOT_EXIST = "No such local script exists.";
    private static final String LOCAL_SCRIPT_NAME_EXPECTED = "Local script name is required.";
    private static final String LOCAL_SCRIPT_VALIDATION_FOR_INDEPENDENT_PARAMETER = "Local script name is not applicable if script-dependent is disabled.";
    private static final String CONFIG_ID_NOT_FOUND_MESSAGE = "Invalid configuration view id:";
    private static final String ID_LABLE = " Id : ";
    private static final String CONFIG_NAME_NOT_FOUND_MESSAGE = "Invalid cofiguration view name.";
    private static final String NAME_LABLE = " Name : ";
    public static final String VIEW_NAME_DEFAULT_MESSAGE_DELETION = "Default Configuration can not be deleted";
    public static final String VIEW_NAME_DEFAULT_MESSAGE_UPDATION = "Default Configuration can not be Modified";
    private static final String PARAMETER_NOT_EXIST = "Invalid configuration view parameter id: ";
    /**
     * Looked up once when the class loads; getConfigViewManager repeats the lookup if this left
     * the field null.
     */
    private static ConfigViewerManager configviewermanager = (ConfigViewerManager)JxServiceLocator
            .lookup("ConfigViewerManagerBeanEJB");

    /**
     * Throws the bad request exception
     * 
     * @param message
     *            exception message
     * @throws JMPException
     */
    public static void throwBadRequestException(String message) throws JMPException {
        // Each throw helper always throws and never returns, which callers rely on: code after a
        // failed check, such as dereferencing a null lookup result, is never reached.
        NBIException nbiException = new NBIException(ResponseCode.BAD_REQUEST, message);
        throw nbiException;
    }

    /**
     * Throws the internal server exception
     * 
     * @param message
     *            error message
     * @throws JMPException
     *             the JMP Exception instance
     */
    public static void throwInternalServerException(String message) throws JMPException {
        NBIException nbiException = new NBIException(ResponseCode.INTERNAL_SERVER_ERROR, message);
        throw nbiException;
    }

    /**
     * Throws the object not found exception
     * 
     * @param message
     *            error message
     * @throws JMPException
     *             the JMP Exception instance
     */
    public static void throwObjectNotFoundException(String message) throws JMPException {
        NBIException nbiException = new NBIException(ResponseCode.NOT_FOUND, message);
        throw nbiException;
    }

    /**
     * Throws no content exception
     * 
     * @param message
     *            error message
     * @throws JMPException
     *             the JMP Exception instance
     */
    public static void throwNoContentException(String message) throws JMPException {
        NBIException nbiException = new NBIException(ResponseCode.NO_CONTENT, message);
        throw nbiException;
    }

    /**
     * Validates the value with the regex
     * 
     * @param value
     *            String value to be validated
     * @param regex
     *            regular expression
     * @return matches boolean true if match else false
     */
    private static boolean isValueMatchWithRegex(String value, String regex) {
        // A null value or pattern counts as a mismatch, so callers treat a missing name or display
        // name as invalid rather than failing on it.
        if ((value == null) || (regex == null)) {
            return false;
        }

        try {
            // The pattern is compiled on every call; matches() requires the whole string to fit,
            // not just a prefix.
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(value);
            if (!matcher.matches()) {
                return false;
            }
        } catch (PatternSyntaxException e) {
            // A malformed pattern also yields false, so a bad constant would reject every value
            // instead of throwing.
            return false;
        }
        return true;
    }

    /**
     * Returns the device families which are available in the device library(CMP)
     * 
     * @return map of device family to its device series
     */
    public static HashMap<String, String> getDeviceFamilies() {
        // The schema manager is looked up and all schemas are read on every call.
        SchemaMgrIf schemaMgrIf = (SchemaMgrIf)JxServiceLocator.lookup("cmp.SchemaMgrEJB");
        List<DmiSchemaInfo> allSchemas = schemaMgrIf.getAllDmiSchemas();
        HashMap<String, String> schemaSeriesMap = new HashMap<String, String>();
        for (DmiSchemaInfo info : allSchemas) {
            // Only the first schema seen for a family is kept, so the map holds one series per
            // family; later schemas of the same family with other series are ignored.
            if (!schemaSeriesMap.keySet().contains(info.getDevFamily())) {
                schemaSeriesMap.put(info.getDevFamily(), info.getDeviceSeries());
            }
        }
        return schemaSeriesMap;
    }

    /**
     * Checks if the local script exists or not
     * 
     * @param scriptName
     *            script name
     * @return <code>true</code>, if the local script exists otherwise <code>false</code>
     */
    private static boolean isValidLocalScript(String scriptName) {
        // The repository is looked up on every call; a script that exists but is not local counts
        // as missing.
        ScriptRepository sr = (ScriptRepository)JxServiceLocator.doLookup("cems/ScriptRepositoryEJB/remote");
        ScriptMO mo = sr.getScriptByName(scriptName);
        if ((mo != null) && mo.isLocal()) {
            return true;
        }
        return false;
    }

    /**
     * Returns the default values of the parameters
     * 
     * @return defaultValues List of default values
     */
    private static ArrayList<String> getDefaultValues() {
        // A new list is built per call, so no caller can change the set of reserved names for
        // others.
        ArrayList<String> defaultValues = new ArrayList<String>();
        defaultValues.add("DEVICE");
        defaultValues.add("INTERFACE");
        defaultValues.add("UNIT");
        defaultValues.add("CONTEXT");
        return defaultValues;
    }

    /**
     * Checks if the given parameter is default parameter
     * 
     * @param value
     *            value of parameter
     * @return <code>true</code>,if the parameter is a default parameter otherwise <code>false</code>
     */
    private static boolean isDefaultParameter(String value) {
        // Exact, case-sensitive match: "DEVICE" is reserved, "device" is not.
        if (getDefaultValues().contains(value)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the Config Viewer EJB
     * 
     * @return the config viewer manager
     */
    public static ConfigViewerManager getConfigViewManager() {
        // Retries the lookup when the static initializer obtained null, then keeps the result for
        // later calls.
        if (configviewermanager == null) {
            configviewermanager = (ConfigViewerManager)JxServiceLocator
                    .lookup("ConfigViewerManagerBeanEJB");
        }
        return configviewermanager;
    }

    /**
     * Stores the execution order of the parameters
     * 
     * @param nameCVMOMap
     *            hash map which contains the names and its corresponding configuration viewer parameter mo
     * @param configViewerType
     *            type of the configuration viewer
     * @throws JMPException
     *             JMPException instance
     */
    private static void storeExecutionOrder(HashMap<String, ConfigViewerParamMO> nameCVMOMap,
                                            ConfigViewerTypeEnum configViewerType) throws JMPException {
        // Filled from getExecutionOrder below; each name in it gets the next execution index.
        ArrayList<String> namesByExecOrder = null;
        HashMap<String, List<String>> dependancyGraph = new HashMap<String, List<String>>();
        Set<String> nameSet = nameCVMOMap.keySet();

        // Form views take no reference rules: every parameter's dependencies go into the graph
        // unchecked, and only cycles are rejected later.
        if (ConfigViewerTypeEnum.FORMVIEW.equals(configViewerType)) {
            for (String name : nameSet) {
                ConfigViewerParamMO mo = nameCVMOMap.get(name);
                List<String> dependentParams = CliTemplateUIUtils.getParams(mo.getConfiguredValueXpath());
                // The four reserved names are built in and never nodes of the graph, so they are
                // dropped from each dependency list before it is stored.
                dependentParams.remove("INTERFACE");
                dependentParams.remove("UNIT");
                dependentParams.remove("DEVICE");
                dependentParams.remove("CONTEXT");
                dependancyGraph.put(name, dependentParams);
            }
        } else {
            // Grid views enforce the reference rules: a parameter may refer only to existing index
            // parameters, and a parameter that refers to nothing must itself be an index.
            for (String name : nameSet) {
                ConfigViewerParamMO mo = nameCVMOMap.get(name);
                List<String> dependentParams = CliTemplateUIUtils.getParams(mo.getConfiguredValueXpath());
                dependentParams.remove("INTERFACE");
                dependentParams.remove("UNIT");
                dependentParams.remove("DEVICE");
                dependentParams.remove("CONTEXT");
                // Example: with index "ifName" and "speed" whose xpath names ifName, speed's list
                // is [ifName]; ifName exists and is an index, so it passes.
                if (!dependentParams.isEmpty()) {
                    for (String dependentParam : dependentParams) {
                        ConfigViewerParamMO mo1 = nameCVMOMap.get(dependentParam);
                        // A reference to a name not in this view's parameter map, such as a typo
                        // in the xpath, is rejected before the index check.
                        if (null == mo1) {
                            throwBadRequestException(UNKNOWN_PARAMETER);
                        }
                        if (!mo1.isIndexColumn()) {
                            throwBadRequestException(ONLY_INDEX_PARAMETER);
                        }
                    }
                } else if (!mo.isIndexColumn()) {
                    // A non-index parameter with no remaining references, for instance one whose
                    // xpath names only reserved parameters, has nothing tying it to a row.
                    throwBadRequestException(NON_INDEX_PARAMETER);
                }
                dependancyGraph.put(name, dependentParams);
            }
            // With a single parameter the index-reference check is skipped, so a lone index
            // parameter is accepted.
            if (nameCVMOMap.size() > 1) {
                for (String name : nameSet) {
                    ConfigViewerParamMO mo = nameCVMOMap.get(name);
                    if (mo.isIndexColumn()) {
                        // Each index parameter is checked against the whole graph built above, so
                        // this must run only after every parameter's list has been stored.
                        if (!ConfigViewerUIUtils.isIndexColumn(mo, dependancyGraph)) {
                            throwBadRequestException(INDEX_PARAMETER_MESSAGE);
                        }
                    }

                }
            }
        }
        try {
            // A cycle such as a referring to b and b to a makes the helper throw, which is
            // reported as a bad request with its message.
            namesByExecOrder = (ArrayList<String>)CliTemplateUIUtils.getExecutionOrder(dependancyGraph);
        } catch (CyclicDependancyException e) {
            throwBadRequestException(e.getMessage());
        }
        // Indices start at 0 and follow the list order; for [ifName, speed] ifName gets 0 and
        // speed gets 1.
        int i = 0;
        for (String name : namesByExecOrder) {
            ConfigViewerParamMO mo = nameCVMOMap.get(name);
            // The order is written onto the same parameter objects that the caller's view holds,
            // so it is saved with them.
            mo.setExecutionOrder(i++);
        }
    }

    /**
     * Gets the configuration viewer MO by id
     * 
     * @param configId
     *            id of the configuration viewer
     * @param isCompleteMO
     *            true if dto needed, false otherwise
     * @return viewerMO config viewer MO instance
     * @throws JMPException
     *             JMPException instance
     */
    public static ConfigViewerMO getConfigViewerMOById(int configId,
                                                       boolean isCompleteMO,
                                                       ApiContext ctx) throws JMPException {
        // A null from the manager becomes a not-found error with the id appended, for example
        // "Invalid configuration view id:7".
        ConfigViewerMO viewerMO = getConfigViewManager().getConfigViewer(configId, isCompleteMO, ctx);
        if (null == viewerMO) {
            throwObjectNotFoundException(CONFIG_ID_NOT_FOUND_MESSAGE + configId);
        }
        return viewerMO;
    }

    /**
     * Gets the configuration viewer MO by name
     * 
     * @param configName
     *            name of the configuration viewer
     * @param isCompleteMO
     *            true if dto needed, false otherwise
     * @return viewerMO config viewer MO instance
     * @throws JMPException
     *             JMPException instance
     */
    public static ConfigViewerMO getConfigViewerMOByName(String configName,
                                                         boolean isCompleteMO,
                                                         ApiContext ctx) throws JMPException {
        ConfigViewerMO viewerMO = getConfigViewManager().getConfigViewerByName(configName, isCompleteMO, ctx);
        if (null == viewerMO) {
            throwObjectNotFoundException(CONFIG_NAME_NOT_FOUND_MESSAGE + NAME_LABLE + configName);
        }
        return viewerMO;
    }

    /**
     * Gets the configuration viewer MO for NBI. This method changes values of
     * ConfigViewerParamMo as per the config viewer type and it just eliminates the attributes which are not applicable
     * for the particular configuration view.
     * 
     * @param configId
     *            config view id
     * @return viewerMO instance of configuration viewer MO
     * @throws JMPException
     *             JMPException instance
     */
    public static ConfigViewerMO getConfigurationViewerMOForRest(int configId,
                                                                 ApiContext ctx) throws JMPException {
        // Loaded with full detail first, which also raises not-found for an unknown id before the
        // parameters are fetched.
        ConfigViewerMO viewerMO = getConfigViewerMOById(configId, true, ctx);
        // The parameter list is fetched with a default PagingContext and already shaped for the
        // view type; the cast holds because the manager returns a PagingResult.
        PagingResult<ConfigViewerParamMO> configurationParams = (PagingResult<ConfigViewerParamMO>)getAllConfigurationViewerParametersForRest(configId,
                                                                                                           new PagingContext());
        viewerMO.setConfigViewerParams(configurationParams);
        return viewerMO;
    }

    /**
     * Validates whether the configuration viewer MO is allowed to delete or not
     * 
     * @param configId
     *            config view id
     * @throws JMPException
     */
    public static void validateDeleteConfigMO(int configId,
                                              ApiContext ctx) throws JMPException {
        ConfigViewerMO viewerMO = getConfigViewerMOById(configId, true, ctx);
        // A family of exactly "All" marks a default view, which may not be deleted; the comparison
        // is case-sensitive.
        if ((viewerMO.getDeviceFamily()).equals("All")) {
            throwBadRequestException(VIEW_NAME_DEFAULT_MESSAGE_DELETION);
        }
    }

    /**
     * Eliminates the indexColumn, Customized and editable fields which are not applicable for Form view while
     * retrieving
     * 
     * @param paramMO
     *            config view parameter MO instance
     */
    private static void validateConfigViewerParamForFormView(ConfigViewerParamMO paramMO) {
        // Form views carry none of these three flags, so they are set to null to keep them out of
        // the REST response.
        paramMO.setIndexColumn(null);
        paramMO.setCustomized(null);
        paramMO.setEditable(null);
    }

    /**
     * Gets the configuration viewer params
     * 
     * @param configId
     *            config view id
     * @param paramId
     *            parameter id
     * @param ctx
     * @return the config viewer MO with params
     * @throws JMPException
     */
    public static ConfigViewerParamMO getConfigurationViewerParameterForRest(int configId,
                                                                             int paramId,
                                                                             ApiContext ctx) throws JMPException {
        // The view is read with a fresh ApiContext for its type, while the parameter itself is
        // read with the caller's context.
        ConfigViewerMO configViewerMO = getConfigViewerMOById(configId, false, new ApiContext());
        ConfigViewerParamMO paramMO = getConfigViewManager().getConfigViewParam(configId, paramId, ctx);
        if (null == paramMO) {
            throwObjectNotFoundException(PARAMETER_NOT_EXIST + paramId);
        }
        // A form-view parameter loses its grid-only flags; a grid parameter gets its column name
        // copied into the variable, since grid views store the name as the column name.
        if ((configViewerMO.getConfigViewerType()).equals(ConfigViewerTypeEnum.FORMVIEW)) {
            validateConfigViewerParamForFormView(paramMO);
        } else if (configViewerMO.getConfigViewerType().equals(ConfigViewerTypeEnum.GRIDVIEW)) {
            // Grid validation copies variable into column name on write, so this restores the
            // variable field on read.
            paramMO.setVariable(paramMO.getColumnName());
        }
        return paramMO;
    }

    /**
     * Gets all the configuration viewer params
     * 
     * @param configId
     *            config view id
     * @param ctx
     * 
     * @return the config viewer MO with params
     * @throws JMPException
     */
    public static List<ConfigViewerParamMO> getAllConfigurationViewerParametersForRest(int configId,
                                                                                       PagingContext ctx) throws JMPException {
        // Also fails with not-found when the view id is unknown, before any parameters are read.
        ConfigViewerMO configViewerMO = getConfigViewerMOById(configId, false, new ApiContext());
        PagingResult<ConfigViewerParamMO> configViewerParamsList = getConfigViewManager().getAllConfigViewParams(configId,
                                                                                                                 ctx);

        // A null list from the manager is returned as null without shaping.
        if (configViewerParamsList != null) {
            if (configViewerMO.getConfigViewerType().equals(ConfigViewerTypeEnum.FORMVIEW)) {
                for (ConfigViewerParamMO paramMo : configViewerParamsList) {
                    validateConfigViewerParamForFormView(paramMo);
                }
                // Form views return here after stripping the flags of each parameter.
                return configViewerParamsList;
            } else if (configViewerMO.getConfigViewerType().equals(ConfigViewerTypeEnum.GRIDVIEW)) {
                for (ConfigViewerParamMO paramMo : configViewerParamsList) {
                    paramMo.setVariable(paramMo.getColumnName());
                }
            } else {
                // Any other view type, such as XML or CLI, has no parameters, so an empty result
                // replaces whatever the manager returned.
                configViewerParamsList = new PagingResult<ConfigViewerParamMO>();
            }
        }
        return configViewerParamsList;
    }

    /**
     * Does the validation for the Config Viewer MO
     * 
     * @param configViewerMO
     *            instance of configuration viewer MO
     */
    public static void validateConfigViewerMO(int configViewerId,
                                              ConfigViewerMO configViewerMO,
                                              ApiContext ctx) throws JMPException {
        // Name validation for the configuration view MO
        if (null == configViewerMO) {
            // The throw ends the method, so the field reads below never see a null view.
            throwBadRequestException("Configuration view detail is required.");
        }
        String name = configViewerMO.getName();
        // Blank names fail here; leading whitespace would also fail the regex below, since its
        // first character must be a letter, digit or underscore.
        if ((null == name) || name.trim().isEmpty()) {
            throwBadRequestException(CONFIGURATION_VIEW_NAME_VALIDATION);
        }
        if (!isValueMatchWithRegex(name, CONFIG_VIEWER_NAME_REGEX)) {
            throwBadRequestException(CONFIGURATION_VIEW_NAME_VALIDATION);
        }

        // Config viewer type validation
        ConfigViewerTypeEnum viewerTypeEnum = configViewerMO.getConfigViewerType();
        // A missing view type defaults to form view, and the string form is stored alongside the
        // enum so both stay in step.
        if (viewerTypeEnum == null) {
            viewerTypeEnum = ConfigViewerTypeEnum.FORMVIEW;
            configViewerMO.setConfigViewerType(viewerTypeEnum);
        }
        configViewerMO.setConfigViewerTypeString(viewerTypeEnum.toValue());

        // Title validation
        String title = configViewerMO.getCategory();
        if ((null == title) || title.trim().isEmpty()) {
            throwBadRequestException(CONFIG_VIEWER_TITLE_MESSAGE_LABEL);
        }
        if (!isValueMatchWithRegex(title, CONFIG_VIEWER_TITLE_REGEX)) {
            throwBadRequestException(CONFIG_VIEWER_TITLE_MESSAGE_LABEL);
        }

        // Device Family validation
        String deviceFamily = configViewerMO.getDeviceFamilySeries();
        // Collects the device family whose series matches the one given; it stays empty when no
        // supported match exists.
        StringBuilder deviceSeries = new StringBuilder();
        HashMap<String, String> familyMap = getDeviceFamilies();
        List<String> unsupportedDevices = CliTemplateUIUtils.getUnSupportedDevices();
        if ((familyMap != null) && (!familyMap.isEmpty())) {
            for (Map.Entry<String, String> value : familyMap.entrySet()) {
                // Map values are series and keys are families, so the input is compared as a
                // series, ignoring case; with an entry F1 to S1 and input "s1", the view's family
                // becomes "F1".
                if (value.getValue().equalsIgnoreCase(deviceFamily)) {
                    // A matching series on the unsupported list is skipped and the search goes on;
                    // the first supported match wins.
                    if (!unsupportedDevices.contains(value.getValue())) {
                        deviceSeries.append(value.getKey());
                        break;
                    }
                }
            }
        }
        // Trimmed, so a family key made only of whitespace also counts as no match; the message
        // lists every supported series.
        if ((deviceSeries.toString().trim()).equals(EMPTY_TEXT)) {
            throwBadRequestException(INVALID_DEVICE_FAMILY
                                     + " Device Family should be one among the following device families "
                                     + CliTemplateUIUtils.removeUnSupportedDevices(getDeviceFamilyList()));
        }

        // Validation for context
        String context = configViewerMO.getContext();
        // A null context is stored as the empty string; only the view's field is changed, not the
        // local variable.
        if (context == null) {
            configViewerMO.setContext(EMPTY_TEXT);
        }
        // Replaces the stored family with the resolved family name, which is what the stored-view
        // comparison below sees.
        configViewerMO.setDeviceFamily(deviceSeries.toString());

        // Validation for description
        String description = configViewerMO.getDescription();
        // 2500 characters are allowed, 2501 are rejected; a null description passes.
        if ((null != description) && (description.length() > 2500)) {
            throwBadRequestException("The length of description should not exceed above 2500 characters.");
        }

        // Validation for order
        int order = configViewerMO.getOrder();
        // Valid orders are 1 to 65535 inclusive.
        if ((order <= 0) || (order > 65535)) {
            throwBadRequestException(VIEW_ORDER_RANGE_ERROR);
        }
        // Parameters are validated and normalized before the comparison below, so that comparison
        // sees the defaulted flags, emptied script names and execution order.
        validateConfigurationViewParams(configViewerMO);
        // An id of zero or less means a new view, which gets a creation time; a positive id means
        // an update of an existing view.
        if (configViewerId <= 0) {
            configViewerMO.setCreateTime(System.currentTimeMillis());
        } else {
            // Loads the stored view with its parameters; an unknown id fails here with not-found.
            ConfigViewerMO oringinalMO = getConfigViewerMOById(configViewerId, true, ctx);
            // True means nothing differs, and an update with no changes is refused.
            if (compareConfigurationViewerMO(oringinalMO, configViewerMO)) {
                throwBadRequestException("Configuration View cannot be edited as there are no Changes in the previous version");
            }
        }
        // Uniqueness is checked only after every other check has passed; the view id is passed
        // along with the name.
        if (getConfigViewManager().configViewerNameExists(name, configViewerId, ctx)) {
            throwBadRequestException(VIEW_NAME_EXIST);
        }
        // Both audit fields are set last, once every check has passed; the user name comes from
        // the caller's auth context.
        configViewerMO.setLastUpdateTime(System.currentTimeMillis());
        configViewerMO.setLastModifiedBy(ctx.getAuthCtx().getUsername());

    }

    /**
     * Returns the device family series
     * 
     * @return list List of device family
     */
    private static List<String> getDeviceFamilyList() {
        // Lists every series known to the schema manager; unsupported ones are removed by the
        // caller.
        SchemaMgrIf schemaMgrIf = (SchemaMgrIf)JxServiceLocator.lookup("cmp.SchemaMgrEJB");
        return schemaMgrIf.getAllDevSeries();
    }

    /**
     * Compares the existing MO and the new MO
     * 
     * @param om
     *            original MO
     * @param other
     *            new MO to be compared
     * @return <code>true</code>, if the both the config viewer MOs are same otherwise <code>false</code>
     */
    private static boolean compareConfigurationViewerMO(ConfigViewerMO om,
                                                        ConfigViewerMO other) {

        // Reads the stored view's fields once; each string field below counts as equal when both
        // are null or both are equal strings.
        String category = om.getCategory();
        ConfigViewerTypeEnum configViewerType = om.getConfigViewerType();
        String context = om.getContext();
        String description = om.getDescription();
        String deviceFamily = om.getDeviceFamily();
        String name = om.getName();
        int order = om.getOrder();
        if (category == null) {
            if (other.getCategory() != null) {
                return false;
            }
        } else if (!category.equals(other.getCategory())) {
            return false;
        }
        // Enum constants are compared by identity.
        if (configViewerType != other.getConfigViewerType()) {
            return false;
        }
        if (context == null) {
            if (other.getContext() != null) {
                return false;
            }
        } else if (!context.equals(other.getContext())) {
            return false;
        }
        if (description == null) {
            if (other.getDescription() != null) {
                return false;
            }
        } else if (!description.equals(other.getDescription())) {
            return false;
        }
        if (deviceFamily == null) {
            if (other.getDeviceFamily() != null) {
                return false;
            }
        } else if (!deviceFamily.equals(other.getDeviceFamily())) {
            return false;
        }
        if (name == null) {
            if (other.getName() != null) {
                return false;
            }
        } else if (!name.equals(other.getName())) {
            return false;
        }
        if (order != other.getOrder()) {
            return false;
        }
        // The stored view's type decides how its parameters are keyed for lookup.
        return compareConfigurationViewParams(om.getConfigViewerParams(),
                                              om.getConfigViewerType(),
                                              other.getConfigViewerParams());
    }

    /**
     * Compares the configuration viewer parameters
     * 
     * @param omList
     *            original list of ConfigurationViewParameterMO
     * @param viewType
     *            type of the config viewer
     * @param otherList
     *            new list of ConfigurationViewParameterMO to be compared
     * @return <code>true</code>,if both the configuration view MOs are same otherwise <code>false</code>
     */
    private static boolean compareConfigurationViewParams(ArrayList<ConfigViewerParamMO> omList,
                                                          ConfigViewerTypeEnum viewType,
                                                          ArrayList<ConfigViewerParamMO> otherList) {
        // Stays true only if every incoming parameter is found and matches; the loop breaks at the
        // first difference.
        boolean ret = true;
        // A null list equals only another null list.
        if (omList == null) {
            if (otherList != null) {
                return false;
            }
        } else {
            if (otherList != null) {
                // Different counts mean a parameter was added or removed.
                if (omList.size() != otherList.size()) {
                    return false;
                }
                ConfigViewerParamMO om = null;
                HashMap<String, ConfigViewerParamMO> paramMap = new HashMap<String, ConfigViewerParamMO>();
                // Form parameters are keyed by variable, grid parameters by column name.
                if (viewType.equals(ConfigViewerTypeEnum.FORMVIEW)) {
                    for (ConfigViewerParamMO temp : omList) {
                        paramMap.put(temp.getVariable(), temp);
                    }
                } else {
                    for (ConfigViewerParamMO temp : omList) {
                        paramMap.put(temp.getColumnName(), temp);
                    }
                }
                // Incoming parameters are looked up by variable in both cases; for grid views this
                // works because validation copied each variable into its column name.
                for (ConfigViewerParamMO other : otherList) {
                    // An incoming name absent from the stored view is a change.
                    om = paramMap.get(other.getVariable());
                    if (null == om) {
                        ret = false;
                        break;
                    }
                    String variable = om.getVariable();
                    String columnName = om.getColumnName();
                    Boolean indexColumn = om.isIndexColumn();
                    Boolean scriptDependant = om.isScriptDependant();
                    Boolean customized = om.isCustomized();
                    Boolean editable = om.isEditable();
                    String localScriptName = om.getLocalScriptName();
                    String configuredValueXpath = om.getConfiguredValueXpath();
                    String displayName = om.getDisplayName();
                    int order = om.getOrder();

                    // The incoming parameter's type was set by validation to its view's type; form
                    // views compare variables, grid views compare column names and index flags.
                    if ((other.getConfigViewerType()).equals(ConfigViewerTypeEnum.FORMVIEW)) {
                        if (variable == null) {
                            if (other.getVariable() != null) {
                                ret = false;
                                break;
                            }
                        } else if (!variable.equals(other.getVariable())) {
                            ret = false;
                            break;
                        }
                    } else if ((other.getConfigViewerType()).equals(ConfigViewerTypeEnum.GRIDVIEW)) {
                        if (columnName == null) {
                            if (other.getColumnName() != null) {
                                ret = false;
                                break;
                            }
                        } else if (!columnName.equals(other.getColumnName())) {
                            ret = false;
                            break;
                        }
                        // A difference in the index flag marks a change for grid views only, since
                        // form views have no index flag.
                        if (indexColumn != other.isIndexColumn()) {
                            ret = false;
                            break;
                        }
                    }

                    // The script-dependent flag is compared for every view type.
                    if (scriptDependant != other.isScriptDependant()) {
                        ret = false;
                        break;
                    }
                    // When the stored customized flag is null the incoming one is not compared at
                    // all; the editable check below follows the same rule.
                    if (customized != null) {
                        if (customized != other.isCustomized()) {
                            ret = false;
                            break;
                        }
                    }
                    if (editable != null) {
                        if (editable != other.isEditable()) {
                            ret = false;
                            break;
                        }
                    }

                    // Validation turns an absent script name into the empty string, so a stored
                    // null compared with that empty string counts as a change.
                    if (localScriptName == null) {
                        if (other.getLocalScriptName() != null) {
                            ret = false;
                            break;
                        }
                    } else if (!localScriptName.equals(other.getLocalScriptName())) {
                        ret = false;
                        break;
                    }
                    if (configuredValueXpath == null) {
                        if (other.getConfiguredValueXpath() != null) {
                            ret = false;
                            break;
                        }
                    } else if (!configuredValueXpath.equals(other.getConfiguredValueXpath())) {
                        ret = false;
                        break;
                    }
                    if (displayName == null) {
                        if (other.getDisplayName() != null) {
                            ret = false;
                            break;
                        }
                    } else if (!displayName.equals(other.getDisplayName())) {
                        ret = false;
                        break;
                    }
                    // Display order is compared by value.
                    if (order != other.getOrder()) {
                        ret = false;
                        break;
                    }
                }
            } else {
                // Stored parameters exist but none came in, so the two differ.
                if (omList != null) {
                    return false;
                }
            }
        }

        // Also true when both lists are null.
        return ret;
    }

    /**
     * Validates the configuration view parameters
     * 
     * @param configViewerMO
     *            instance of configuration viewer MO
     * @throws JMPException
     *             JMPException instance
     */
    private static void validateConfigurationViewParams(ConfigViewerMO configViewerMO) throws JMPException {
        // The type is never null here because validateConfigViewerMO defaulted it; the map is
        // filled by the validators and then read by storeExecutionOrder.
        ArrayList<ConfigViewerParamMO> configViewerParamsList = configViewerMO.getConfigViewerParams();
        ConfigViewerTypeEnum configViewerType = configViewerMO.getConfigViewerType();
        HashMap<String, ConfigViewerParamMO> nameCVMOMap = new HashMap<String, ConfigViewerParamMO>();
        // Form and grid views need at least one parameter; each is validated into the map before
        // the execution order is derived from it.
        if (configViewerType.equals(ConfigViewerTypeEnum.FORMVIEW)) {
            if ((null == configViewerParamsList) || configViewerParamsList.isEmpty()) {
                throwBadRequestException("Configuration view parameters are required for FORMVIEW and it is a default view type.");
            }
            validateFormViewParams(configViewerParamsList, configViewerType, nameCVMOMap);
            storeExecutionOrder(nameCVMOMap, configViewerType);
        } else if (configViewerType.equals(ConfigViewerTypeEnum.GRIDVIEW)) {
            if ((null == configViewerParamsList) || configViewerParamsList.isEmpty()) {
                throwBadRequestException("Configuration view parameters are required for GRIDVIEW.");
            }
            validateGridViewParam(configViewerParamsList, configViewerType, nameCVMOMap);
            storeExecutionOrder(nameCVMOMap, configViewerType);
        } else if (((null != configViewerParamsList) && !configViewerParamsList.isEmpty())) {
            // Other view types must carry no parameters; a null or empty list is accepted and no
            // execution order is stored.
            throwBadRequestException("Parameters are not applicable for XML and CLI view.");
        }

    }

    /**
     * Validates the parameters for GRID view
     * 
     * @param configViewerParamsList
     *            list of config viewer parameters
     * @param configViewerType
     *            type of the configuration viewer
     * @param nameCVMOMap
     *            hash map of names and configuration viewer MO
     * @throws JMPException
     *             JMPException instance
     */
    private static void
            validateGridViewParam(ArrayList<ConfigViewerParamMO> configViewerParamsList,
                                  ConfigViewerTypeEnum configViewerType,
                                  HashMap<String, ConfigViewerParamMO> nameCVMOMap) throws JMPException {
        String configuredValueXpath = null;
        // Callers pass a fresh map, which this method fills and storeExecutionOrder then reads; a
        // map created here would stay local.
        if (nameCVMOMap == null) {
            nameCVMOMap = new HashMap<String, ConfigViewerParamMO>();
        }

        for (ConfigViewerParamMO paramMO : configViewerParamsList) {
            /**
             * In Gridview, column name is used for index and variable name is used for the Form view, so storing the
             * variable name as column name
             */
            String paramName = paramMO.getVariable();
            // Copied before the name is validated, so the column name equals the variable even
            // when the request is rejected.
            paramMO.setColumnName(paramName);

            // A null or non-matching name is rejected; "speed_1" passes, "_speed" does not.
            if (!isValueMatchWithRegex(paramName, COLUMN_NAME_REGEX)) {
                throwBadRequestException(PARAMETER_REGEX_TEXT);
            }

            // Reserved names would clash with the built-in parameters stripped from dependency
            // lists; matching is case-sensitive.
            if (isDefaultParameter(paramName)) {
                throwBadRequestException(paramName
                                         + " is a default parameter. Please give a different name.");

            }

            // The map holds the names accepted so far in this request, so the second parameter
            // with the same name is rejected.
            if ((nameCVMOMap.get(paramName)) != null) {
                throwBadRequestException(PARAMETER_EXIST);
            }
            String displayName = paramMO.getDisplayName();
            // Display names are required: null fails the regex helper.
            if (!isValueMatchWithRegex(displayName, DISPLAY_NAME_REGEX)) {
                throwBadRequestException(DISPLAY_NAME_REGEX_TEXT);
            }

            // Null flags count as false in all of these locals.
            boolean indexColumn = paramMO.isIndexColumn() != null ? paramMO.isIndexColumn() : false;
            boolean scriptDependent = paramMO.isScriptDependant() != null ? paramMO.isScriptDependant() : false;
            String localScriptName = paramMO.getLocalScriptName();
            boolean customizedAttribute = paramMO.isCustomized() != null ? paramMO.isCustomized() : false;
            boolean editable = paramMO.isEditable() != null ? paramMO.isEditable() : false;
            // validations should be done for fields depending on index-parameter field
            if (indexColumn) {
                // The flags are reset on the object first, then the locals captured above, which
                // hold the caller's values, decide whether the request asked for a forbidden
                // combination.
                paramMO.setScriptDependant(false);
                paramMO.setLocalScriptName(EMPTY_TEXT);
                paramMO.setCustomized(false);
                paramMO.setEditable(false);
                if ((scriptDependent) || (customizedAttribute) || (editable)
                    || ((localScriptName != null) && !localScriptName.trim().isEmpty())) {
                    throwBadRequestException("script-dependent/customized/editable/local-script-name fields are not applicable if index parameter field is enabled");
                }
            }
            // validations should be done for fields depending on script-dependent field
            else if (scriptDependent) {
                // A script-dependent parameter needs a non-blank name of a script that exists and
                // is local.
                if ((localScriptName != null) && !localScriptName.trim().isEmpty()) {
                    if (!isValidLocalScript(localScriptName)) {
                        throwBadRequestException(LOCAL_SCRIPT_DOES_NOT_EXIST);
                    }
                } else {
                    throwBadRequestException(LOCAL_SCRIPT_NAME_EXPECTED);
                }
                // Only the script fields apply here; customized and editable are forced off and
                // rejected if they were requested.
                paramMO.setCustomized(false);
                paramMO.setEditable(false);
                paramMO.setIndexColumn(false);
                if ((customizedAttribute) || (editable)) {
                    throwBadRequestException("customized/editable fields are not applicable if script-dependent field is enabled");
                }
            }
            // validations should be done for fields depending on customized field
            else if (customizedAttribute) {
                // A customized parameter keeps its editable flag but never a script name, whatever
                // was sent.
                paramMO.setLocalScriptName(EMPTY_TEXT);
            }
            // Otherwise
            else {
                // A plain parameter has every flag turned off; editable alone, without customized,
                // is rejected.
                paramMO.setLocalScriptName(EMPTY_TEXT);
                paramMO.setEditable(false);
                paramMO.setIndexColumn(false);
                paramMO.setScriptDependant(false);
                if (editable) {
                    throwBadRequestException("editable field is not applicable if customized field is disabled");
                }
            }

            // Parameter order has the same 1 to 65535 range as the view order.
            int paramOrder = paramMO.getOrder();
            if ((paramOrder <= 0) || (paramOrder > 65535)) {
                throwBadRequestException(PARAM_ORDER_RANGE_ERROR);
            }
            // Recorded on each parameter so the comparison with a stored view knows how to compare
            // it.
            paramMO.setConfigViewerType(configViewerType);
            configuredValueXpath = paramMO.getConfiguredValueXpath();
            // A null or empty xpath is normalized to the empty string instead of being parsed.
            if ((configuredValueXpath != null) && (!configuredValueXpath.isEmpty())) {
                try {
                    // Only the exceptions of this call matter here; any result is discarded.
                    CliTemplateUIUtils.matchValueWithXpath(paramMO.getConfiguredValueXpath());
                } catch (XPathExpressionException e) {
                    // A malformed xpath is the client's error and maps to a bad request.
                    throwBadRequestException("Invalid configured value xpath");
                } catch (Exception e) {
                    // Any other failure becomes an internal server error carrying the exception's
                    // message.
                    throwInternalServerException(e.getMessage());
                }
            } else {
                paramMO.setConfiguredValueXpath(EMPTY_TEXT);
            }

            // Added only after every check on this parameter passed, so a later duplicate name is
            // caught by the map check above.
            nameCVMOMap.put(paramName, paramMO);

        }
    }

    /**
     * Validates the parameters for Form view
     * 
     * @param configViewerParamsList
     *            list of config viewer parameters
     * @param configViewerType
     *            type of the configuration viewer
     * @param nameCVMOMap
     *            hash map of names and configuration viewer MO
     * @throws JMPException
     *             JMPException instance
     */
    private static void validateFormViewParams(ArrayList<ConfigViewerParamMO> configViewerParamsList,
                                               ConfigViewerTypeEnum configViewerType,
                                               HashMap<String, ConfigViewerParamMO> nameCVMOMap) throws JMPException {
        String configuredValueXpath = null;
        // Callers pass a fresh map that storeExecutionOrder reads afterwards; a map created here
        // would not reach them.
        if (nameCVMOMap == null) {
            nameCVMOMap = new HashMap<String, ConfigViewerParamMO>();
        }

        // Unlike grid validation, the variable is not copied into the column name; form parameters
        // are keyed by variable.
        for (ConfigViewerParamMO paramMO : configViewerParamsList) {

            String paramName = paramMO.getVariable();
            // Same naming rule as grid column names: a leading letter, then letters, digits,
            // hyphens or underscores.
            if (!isValueMatchWithRegex(paramName, PARAMETER_REGEX)) {
                throwBadRequestException(PARAMETER_REGEX_TEXT);
            }

            if (isDefaultParameter(paramName)) {
                throwBadRequestException(paramName
                                         + " is a default parameter. Please give a different name.");

            }

            // A repeated variable name within one request is rejected.
            if ((nameCVMOMap.get(paramName)) != null) {
                throwBadRequestException(PARAMETER_EXIST);
            }
            String displayName = paramMO.getDisplayName();
            if (!isValueMatchWithRegex(displayName, DISPLAY_NAME_REGEX)) {
                throwBadRequestException(DISPLAY_NAME_REGEX_TEXT);
            }

            // A null flag counts as false, as do the three flags read below.
            boolean scriptDependent = paramMO.isScriptDependant() != null ? paramMO.isScriptDependant() : false;

            String localScriptName = paramMO.getLocalScriptName();
            boolean indexColumn = paramMO.isIndexColumn() != null ? paramMO.isIndexColumn() : false;
            boolean customized = paramMO.isCustomized() != null ? paramMO.isCustomized() : false;
            boolean editable = paramMO.isEditable() != null ? paramMO.isEditable() : false;

            // A script-dependent parameter needs a non-blank name of an existing local script.
            if (scriptDependent) {
                if ((localScriptName != null) && !localScriptName.trim().isEmpty()) {
                    if (!isValidLocalScript(localScriptName)) {
                        throwBadRequestException(LOCAL_SCRIPT_DOES_NOT_EXIST);
                    }
                } else {
                    throwBadRequestException(LOCAL_SCRIPT_NAME_EXPECTED);
                }
            } else {
                // A parameter that is not script-dependent has its script name cleared and flag
                // set false, and sending a script name anyway is rejected.
                paramMO.setLocalScriptName(EMPTY_TEXT);
                paramMO.setScriptDependant(false);
                // Tests the value captured before the clear above, so the caller's input decides.
                if ((localScriptName != null) && !localScriptName.trim().isEmpty()) {
                    throwBadRequestException(LOCAL_SCRIPT_VALIDATION_FOR_INDEPENDENT_PARAMETER);
                }
            }
            // Orders outside 1 to 65535 are rejected.
            int paramOrder = paramMO.getOrder();
            if ((paramOrder <= 0) || (paramOrder > 65535)) {
                throwBadRequestException(PARAM_ORDER_RANGE_ERROR);
            }

            // Form views never use these flags: they are forced off, then rejected if the request
            // set any of them.
            paramMO.setIndexColumn(false);
            paramMO.setCustomized(false);
            paramMO.setEditable(false);
            if (indexColumn || customized || editable) {
                throwBadRequestException(FORM_VIEW_VALIDATION_FOR_INDEX_CUSTOMIZED_EDITABLE);
            }
            // Records the view type on the parameter for the later comparison with the stored
            // view.
            paramMO.setConfigViewerType(configViewerType);

            configuredValueXpath = paramMO.getConfiguredValueXpath();
            if ((configuredValueXpath != null) && (!configuredValueXpath.isEmpty())) {
                try {
                    // Parsed only to detect a malformed xpath; a syntax error maps to a bad
                    // request and any other failure to an internal server error.
                    CliTemplateUIUtils.matchValueWithXpath(paramMO.getConfiguredValueXpath());
                } catch (XPathExpressionException e) {
                    throwBadRequestException("Invalid configured value xpath");
                } catch (Exception e) {
                    throwInternalServerException(e.getMessage());
                }
            } else {
                // An absent xpath is stored as the empty string.
                paramMO.setConfiguredValueXpath(EMPTY_TEXT);
            }

            // Registered once all checks pass, so it becomes a node of the dependency graph built
            // next.
            nameCVMOMap.put(paramName, paramMO);
        }

    }
}
