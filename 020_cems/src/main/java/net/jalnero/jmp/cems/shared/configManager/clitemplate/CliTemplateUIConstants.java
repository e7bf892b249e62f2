/*
 * Gathers the shared string constants of the CLI configlet and configuration view screens: page
 * keys, cache keys, user messages, dialog labels, XML tag names and declarations, and regular
 * expressions for entity XPath steps, names and schema locations. The only logic is
 * getDefaultKeyWords, which builds a fresh list of the six reserved parameter keywords. Several
 * values repeat under different names, such as the *_Param keywords and the *_LABEL constants, so
 * changing one leaves the others as they were. Regex constants are Java literals, so each doubled
 * backslash is one backslash in the pattern.
 */
package net.jalnero.jmp.cems.shared.configManager.clitemplate;

import java.util.ArrayList;

public class CliTemplateUIConstants {
    public static final String UI_CliTemplateLandingPage = "CLITemplatesLandingPage";
    /**
     * Its value differs from that of UI_CliTemplateLandingPage only by the s after CLITemplate;
     * the two are distinct keys, and code that swaps them still compiles.
     */
    public static final String UI_CliTemplateDefSchema = "CLITemplateLandingPage";
    public static final String UI_CliTemplateSummaryView = "CliTemplateSummaryView";
    public static final String UI_CliTemplateDetailSummaryView = "CliTemplateDetailSummaryView";
    public static final String UI_CliTemplateAddTemplatecache = "CliTemplateAddTemplatecache";
    /**
     * The keyword names from here to UI_CliTemplate_Unit_Entity_Param hold the same strings as
     * DEVICE_LABEL through UNIT_ENTITY_LABEL and as the entries of getDefaultKeyWords, which are
     * separate literals, so editing one place leaves the others unchanged.
     */
    public static final String UI_CliTemplate_Interface_Name_Param = "INTERFACE";
    public static final String UI_CliTemplate_Interface_Unit_Name_Param = "UNIT";
    public static final String UI_CliTemplate_Device_Name_Param = "DEVICE";
    public static final String UI_CliTemplate_Context_Param = "CONTEXT";
    public static final String UI_CliTemplate_Interface_Entity_Param = "INTERFACE-ENTITY";
    public static final String UI_CliTemplate_Unit_Entity_Param = "UNIT-ENTITY";
    /**
     * Names for an entity's XPath and its name; unlike the keywords above, these two are not
     * returned by getDefaultKeyWords.
     */
    public static final String UI_CLITEMPLATE_ENTITY_XPATH_PARAM = "ENTITY-XPATH";
    public static final String UI_CLITEMPLATE_ENTITY_NAME_PARAM = "ENTITY-NAME";
    /**
     * Group 1 captures the bracketed predicate after an /interface step: in
     * /interface[name="eth0"]/unit[name="0"] it is [name="eth0"]. The reluctant .*? makes the
     * capture end at the first ] after the step.
     */
    public static final String UI_Interface_Group_REGEX = "/interface(\\[.*?\\])";
    /**
     * The leading slash in UI_Interface_Group_REGEX stops that pattern from matching inside
     * /physical-interface, where a hyphen precedes interface, so this pattern covers such steps.
     */
    public static final String UI_Physical_Interface_Group_REGEX = "/physical-interface(\\[.*?\\])";
    public static final String UI_Unit_Group_REGEX = "/unit(\\[.*?\\])";
    /**
     * A prefix, an entity name and UI_Group_Suffix join into a name predicate:
     * UI_Interface_Group_Prefix + "eth0" + UI_Group_Suffix gives /interface[name="eth0"], whose
     * bracket part UI_Interface_Group_REGEX captures back.
     */
    public static final String UI_Interface_Group_Prefix = "/interface[name=\"";
    public static final String UI_Physical_Interface_Group_Prefix = "/physical-interface[name=\"";
    public static final String UI_Unit_Group_Prefix = "/unit[name=\"";
    public static final String UI_Group_Suffix = "\"]";

    /**
     * Not final, unlike its neighbours: an assignment anywhere changes the value seen by every
     * reader of this class.
     */
    public static int LINE_PER_PAGE = 50;
    public static final String BOOLEAN_TRUE = "true";
    public static final String BOOLEAN_FALSE = "false";
    
    /**
     * Download names of the sample files that INVALID_FILE_FOUND and
     * INVALID_CONFIGURATION_VIEWS_FILE_FOUND tell the user to refer to.
     */
    public static final String SAMPLE_CLI_CONFIGLET_XML_FILE_NAME_DOWNLOAD = "SampleXML_CLIConfiglet.xml";
    public static final String SAMPLE_CONFIGURATION_VIEWS_XML_FILE_NAME_DOWNLOAD = "SampleXML_ConfigurationViews.xml";
    /**
     * Each cache key string names its own entry; two constants with the same value would read and
     * write the same entry.
     */
    public static final String CLI_CONFIGLET_LOG_RECORD_CACHE = "CLIConfigletsLogRecordCache";
    public static final String IMPORT_CLI_CONFIGLET_DATA_CACHE = "ImportCLIConfigletsDataCache";
    public static final String IMPORT_CLI_CONFIGLET_FAILED_FILES_CACHE = "ImportCLIConfigletsFailedFilesCache";
    public static final String IMPORT_CLI_CONFIGLET_INVALID_FILES_CACHE = "ImportCLIConfigletsInvalidFilesCache";
    public static final String IMPORT_CLI_CONFIGLET_DUPLICATE_FILES_CACHE = "ImportCLIConfigletsDuplicateFilesCache";
    public static final String CLI_TEMPLATE_EXPORT_SUCCESS = "CLI Configlets exported successfully";
    public static final String CLI_TEMPLATE_EXPORT_FAILURE= "Failure while exporting CLI Configlets.";
    public static final String VALID_CONFIGLETS_CACHE = "ValidConfiglets";
    public static final String ERROR_MESSAGE_IN_CONFIGLETS_CACHE = "ErrorMessageInConfiglets";
    public static final String VALID_EXISTING_CONFIGLETS_CACHE = "ValidExistingConfiglets";
    public static final String CLI_CONFIGLET_ID_CACHE = "CliConfigletIdCatch";
    public static final String CURRENT_CLI_CONFIGLET_ID = "_configletId";
    public static final String INVALID_FILE_FOUND = "Invalid data exists. Please refer sample CLI Configlet file";
    public static final String INVALID_XML_FILE = "Please select a valid XML file";
    public static final String INVALID_CONFIGURATION_VIEWS_FILE_FOUND = "Invalid data exists. Please refer sample Configuration View file";
    /**
     * The colon belongs to the keyword, so a search for it in a message matches only where the
     * colon follows.
     */
    public static final String NESTED_CONFIGLET_EXCEPTION_CATCH_KEYWORD = "NestedConfigletsException:";
    public static final String CLI_CONFIGLETS_EXPORT_FILE_CONTENT_SPECIFICATION = ".xml";
    public static final String ERXPORT_OPTION_CACHE = "CliConfigletsExportOptionCatch";
    public static final String EXPORT_CLI_CONFIGLET_TITLE = "Export CLI Configlet";
    public static final String EXPORT_OPTION_LABEL = "Export Option";
    public static final String CLI_CONFIGLET_EXPORT_IDS = "CliConfigletsExportIds";
    public static final String CONFIGURATION_VIEWS_EXPORT_IDS = "ConfigurationViewsExportIds";
    public static final String EXPORT_OPTION_ALL_LABEL = "Export all CLI Configlets";
    public static final String EXPORT_CURRENT_SELECTION_LABEL = "Export selected CLI Configlet(s), checked";
    public static final String EXPORT_LABEL = "Export";
    public static final String CANCEL_LABEL = "Cancel";
    public static final String YES_LABEL = "Yes";
    public static final String NO_LABEL = "No";
    public static final String CLI_CONFIGLET_EXPORT_FILE_NAME_PREFIX = "CLIConfiglets_";
    public static final String CONFIGURATION_VIEW_EXPORT_FILE_NAME_PREFIX = "Configuration_views_";
    public static final String CLI_CONFIGLETS_EXPORT_DIALOG_BUILDER_MODEL_DEF_NAME = "CliConfigletsExportDialogBuilder";
    public static final String CLI_CONFIGLETS_EXPORT_OPTION_LABEL = "CLI Configlets export option";
    /**
     * Tag names are bare strings without angle brackets, unlike CONFIGURATION_VIEWS_ROOT_ELEMENT
     * further down, which also carries attributes.
     */
    public static final String ROOT_ELEMENT = "cli-configlets";
    public static final String CLI_CONFIGLET_ELEMENT = "cli-configlet";
    public static final String NAME_ELEMENT = "name";
    public static final String CATEGORY_ELEMENT = "category";
    public static final String CONTEXT_ELEMENT = "context";
    public static final String DEVICE_FAMILY_ELEMENT = "device-family";
    public static final String REFERENCE_NUMBER_ELEMENT = "reference-number";
    public static final String DESCRIPTION_ELEMENT = "description";
    public static final String REGEX_VALUE_ELEMENT = "regex-value";
    /**
     * regex-value above and regexpvalue here are two different tags, not spellings of one; the
     * same holds for param-order and parameter-order below.
     */
    public static final String REGEXPVALUE_ELEMENT = "regexpvalue";
    public static final String PREVIEW_SHOW_PARAMETERS_ELEMENT = "preview-show-parameters";
    public static final String EXEC_TYPE_ELEMENT = "execution-type";
    public static final String PREVIEW_SHOW_CONFIGURATION_ELEMENT = "preview-show-configuration";
    public static final String POSTVIEW_SHOW_PARAMETERS_ELEMENT = "postview-show-parameters";
    public static final String POSTVIEW_SHOW_CONFIGURATION_ELEMENT = "postview-show-configuration";
    public static final String CLI_CONFIGLET_PAGES_ELEMENT = "cli-configlet-pages";
    public static final String CLI_CONFIGLET_PAGE_ELEMENT = "cli-configlet-page";
    public static final String PAGE_NUMBER_ELEMENT = "page-number";
    public static final String CLI_TEXT_ELEMENT = "cli-text";
    public static final String CLI_CONFIGLET_PARAMS_ELEMENT = "cli-configlet-params";
    public static final String CLI_CONFIGLET_PARAM_ELEMENT = "cli-configlet-param";
    public static final String PARAMETER_ELEMENT = "parameter";
    public static final String DISPLAY_NAME_ELEMENT = "display-name";
    public static final String PARAMETER_SCOPE_ELEMENT = "parameter-scope";
    public static final String PARAMETER_TYPE_ELEMENT = "parameter-type";
    public static final String CONFIGURED_VALUE_XPATH_ELEMENT = "configured-value-xpath";
    public static final String DEFAULT_VALUE_ELEMENT = "default-value";
    public static final String PARAM_ORDER_ELEMENT = "param-order";
    public static final String PARAMETER_ORDER_ELEMENT = "parameter-order";
    public static final String SELECTION_VALUES_XPATH_ELEMENT = "selection-values-xpath";
    public static final String SELECTION_VALUE_XPATH_ELEMENT = "selection-value-xpath";
    public static final String SELECTION_VALUES_ELEMENT = "selection-values";
    /**
     * This declaration names no encoding, which XML parsers read as UTF-8 unless a byte order mark
     * says otherwise; the next one declares ISO-8859-1, so output after it must be encoded in that
     * charset for the declaration to hold.
     */
    public static final String XML_FILE_HEADER = "<?xml version=\"1.0\"?>";
    public static final String XML_FILE_HEADER_WITH_ENCODINGSPECIFICATION = "<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>";
    public static final String MANDATORY_COMMENT_TAG = "<!-- mandatory -->";
    /**
     * Holds the same message text as NESTED_CONFIGLET_CYCLIC_REFERENCE; either constant prints
     * identically.
     */
    public static final String UNKOWN_CONFIGLET_REFERENCE = "There is a cyclic dependency / unknown configlet reference with the following configlet.";
    public static final String NESTED_CONFIGLET_CYCLIC_REFERENCE = "There is a cyclic dependency / unknown configlet reference with the following configlet.";
    public static final String OPEN_BRACKET = "[";
    public static final String CLOSE_BRACKET = "]";
    /**
     * The pattern's value \$ matches a literal dollar; the replacement's value \\\$ makes
     * replaceAll emit \$, so a$b becomes a\$b.
     */
    public static final String DOLLAR_REGEX ="\\$";
    public static final String REPLACE_DOLLAR_STRING = "\\\\\\$";
    /**
     * The pattern's value \\ matches one backslash and the replacement's value \\\\ emits two, so
     * a\b becomes a\\b. When both pairs are applied to one text, doubling backslashes must come
     * first, or the backslash just put before each $ is doubled too.
     */
    public static final String BACKSLAHCHARACTER_REGEX = "\\\\";
    public static final String SUBSTITUDE_BACKSLAHCHARACTER_REGEX = "\\\\\\\\";
    public static final String CYCLIC_AND_UNKOWN_CONFIGLET_REFERENCE = "There is a cyclic dependency / unknown configlet reference.";
    public static final String PARAMETER_EXCEPTION_FOR_MIXIN = "The following parameter couldn't be created because they all are name of configlets which are imported using mixin directive.";
    public static final String BR_TAG = "<br>";
    public static final String MIXIN_ERROR_REFERENCE_FOR_DOT_AND_SPACE = "Configlet included via #mixin directive should not contain SPACE or DOT characters.";
    public static final String UI_CONFIG_SCHEMA_PROPERTY_LANDING_PAGE = "ConfigSchemaPropertiesLandingPage";
    public static final String UI_CONFIG_SCHEMA_FILTER_LANDING_PAGE = "ConfigViewFilterLandingPage";
    public static final String UI_CONFIG_SCHEMA_PROPERTY_DEF_SCHEMA = "ConfigSchemaPropertyLandingPage";
    /**
     * Same value as UI_CONFIG_SCHEMA_FILTER_LANDING_PAGE, whereas the property pair above differs:
     * ConfigSchemaPropertiesLandingPage versus ConfigSchemaPropertyLandingPage.
     */
    public static final String UI_CONFIG_SCHEMA_FILTER_DEF_SCHEMA = "ConfigViewFilterLandingPage";
    public static final String UI_CONFIG_SCHEMA_PROPERTY_SUMMARY_VIEW = "ConfigSchemaPropertySummaryView";
    public static final String UI_CONFIG_SCHEMA_FILTER_SUMMARY_VIEW = "ConfigSchemaFilterSummaryView";
    public static final String MESSAGE_FOR_DEFAULT_CONFIGLET_DELETION = "Default configlets could not be deleted.";
    public static final String MESSAGE_FOR_DEFAULT_CONFIGLET_MODIFICATION = "Default configlets could not be modified.";
    public static final String VALID_EXISTING_CONFIGURATION_VIEW_CACHE = "ValidExistingConfigurationViews";
    public static final String VALID_CONFIGURATION_VIEW_CACHE = "ValidConfigurationViews";
    public static final String CONFIGURATION_VIEW_LOG_RECORD_CACHE = "ConfigurationViewLogRecordCache";
    public static final String COLLON_DELIMITTED = ":";
    public static final String DEVICE_LABEL = "DEVICE";
    public static final String INTERFACE_LABEL = "INTERFACE";
    public static final String UNIT_LABEL = "UNIT";
    public static final String CONTEXT_LABEL = "CONTEXT";
    public static final String INTERFACE_ENTITY_LABEL = "INTERFACE-ENTITY";
    public static final String UNIT_ENTITY_LABEL = "UNIT-ENTITY";
    public static final String CONFIGLET_NOT_FOUND_MESSAGE = "No such configlet exist.";
    /**
     * First character a letter, digit or underscore, then up to 253 letters, digits, hyphens,
     * dots, whitespace or underscores, so 1 to 254 characters in all: x and my view.v2 match,
     * while -x and .x fail.
     */
    public static final String NAME_REGEX = "^[a-zA-Z0-9_][A-Za-z0-9\\-\\.\\s_]{0,253}$";

    /*
     * For Configuration views flow
     */
    public static final String CONFIGURATION_VIEWS_ELEMENT="configuration-views";
    /**
     * Several configuration view tags reuse the configlet tag strings, such as name, context,
     * description and configured-value-xpath; they are separate constants, so either set can
     * change alone.
     */
    public static final String CONFIGURATION_VIEW_ELEMENT="configuration-view";
    public static final String CONFIGURATION_VIEW_NAME_ELEMENT="name";
    public static final String CONFIGURATION_VIEW_TITLE_ELEMENT="title";
    public static final String CONFIGURATION_VIEW_DEVICE_FAMILY_ELEMENT="device-family";
    public static final String CONFIGURATION_VIEW_CONTEXT_ELEMENT="context";
    public static final String CONFIGURATION_VIEW_DESCRIPTION_ELEMENT="description";
    /**
     * order serves both as the view tag here and as the parameter tag in
     * CONFIGURATION_VIEW_PARAM_ORDER_ELEMENT.
     */
    public static final String CONFIGURATION_VIEW_ORDER_ELEMENT="order";
    public static final String CONFIGURATION_VIEW_CREATION_TIME_ELEMENT="creation-time";
    public static final String CONFIGURATION_VIEW_LAST_UPDATED_TIME_ELEMENT="last-updated-time";
    public static final String CONFIGURATION_VIEW_LAST_MODIFIED_BY_ELEMENT="last-modified-by";
    public static final String CONFIGURATION_VIEW_VIEW_TYPE_ELEMENT="view-type";
    public static final String CONFIGURATION_VIEW_CONFIGURATION_VIEW_PARAMS_ELEMENT="configuration-view-params";
    public static final String CONFIGURATION_VIEW_CONFIGURATION_VIEW_PARAM_ELEMENT="configuration-view-param";
    public static final String CONFIGURATION_VIEW_PARAMETER_ELEMENT="parameter";
    public static final String CONFIGURATION_VIEW_DISPLAY_NAME_ELEMENT="display-name";
    public static final String CONFIGURATION_VIEW_INDEX_PARAMETER_ELEMENT="index-parameter";
    /**
     * script-dependent and script-dependant are two distinct tag strings; a lookup by one will not
     * find the other.
     */
    public static final String CONFIGURATION_VIEW_SCRIPT_DEPENDENT_ELEMENT="script-dependent";
    public static final String CONFIGURATION_VIEW_SCRIPT_DEPENDANT_ELEMENT="script-dependant";
    public static final String CONFIGURATION_VIEW_LOCAL_SCRIPT_NAME_ELEMENT="local-script-name";
    public static final String CONFIGURATION_VIEW_CUSTOMIZED_ELEMENT="customized";
    public static final String CONFIGURATION_VIEW_EDITABLE_ELEMENT="editable";
    public static final String CONFIGURATION_VIEW_CONFIGURED_VALUE_XPATH_ELEMENT="configured-value-xpath";
    public static final String CONFIGURATION_VIEW_PARAM_ORDER_ELEMENT="order";
    
    /**
     * Holds the text inside the start tag rather than a bare name: the root tag name, an xsi
     * namespace declaration and a noNamespaceSchemaLocation attribute, so only the angle brackets
     * are needed around it, while a closing tag can use only the bare CONFIGURATION_VIEWS_ELEMENT.
     */
    public static final String CONFIGURATION_VIEWS_ROOT_ELEMENT="configuration-views xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "
            + "xsi:noNamespaceSchemaLocation=\"https://developer.jalnero.net/shared/jdn/html/browser-help-15.1/com.juniper.junos_space.sdk.help/schema/vnd.net.juniper.space.configuration-management.configuration-view_v2.xsd\"";
    
    /**
     * Matches the attribute name with any prefix of letters and colons, such as
     * xsi:noNamespaceSchemaLocation, or the bare name.
     */
    public static final String NO_SCHEMA_VALIDATION_ATTR_REGEX = "[a-zA-Z:]*noNamespaceSchemaLocation";
    /**
     * The schema location from CONFIGURATION_VIEWS_ROOT_ELEMENT as a pattern, with the segment
     * after browser-help- widened to 1 to 7 digits or dots.
     */
    public static final String NO_SCHEMA_VALIDATION_LOCATION_FOR_CONFIGURATION_VIEWS ="https://developer.jalnero.net/shared/jdn/html/browser-help-[0-9.]{1,7}/com.juniper.junos_space.sdk.help/schema/vnd.net.juniper.space.configuration-management.configuration-view_v2.xsd";
    
    /**
     * File names of the two view schema versions; the version 2 name is the one ending the
     * location in CONFIGURATION_VIEWS_ROOT_ELEMENT.
     */
    public static final String CONFIGURATION_VIEW_VERSION_1_XSD = "vnd.net.juniper.space.configuration-view-management.configuration-view_v1.xsd";
    public static final String CONFIGURATION_VIEW_VERSION_2_XSD = "vnd.net.juniper.space.configuration-management.configuration-view_v2.xsd";
    public static final String CONFIGURATION_VIEWS_EXPORT_SUCCESS = "Configuration views exported successfully";
    public static final String CONFIGURATION_VIEWS_EXPORT_FAILURE= "Failure while exporting Configuration views.";
    
    //for writing to file
    public static final String NEWLINE = "\n";
    public static final String TAB =  "\t";
    
    /**
     * Builds a new list on every call, so a caller may change it without affecting others. It
     * holds six entries in the order DEVICE, CONTEXT, UNIT, INTERFACE, INTERFACE-ENTITY,
     * UNIT-ENTITY, and trimToSize cuts its capacity to those six, so any later add reallocates the
     * backing array.
     */
    public static ArrayList<String> getDefaultKeyWords() {
        ArrayList<String> defaultKeyWords = new ArrayList<String>();
        defaultKeyWords.add("DEVICE");
        defaultKeyWords.add("CONTEXT");
        defaultKeyWords.add("UNIT");
        defaultKeyWords.add("INTERFACE");
        defaultKeyWords.add("INTERFACE-ENTITY");
        defaultKeyWords.add("UNIT-ENTITY");
        defaultKeyWords.trimToSize();
        return defaultKeyWords;
    }

}
