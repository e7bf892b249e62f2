/*
 * Holds the shared values for device script handling: numeric result codes, session and cache
 * keys, job names and headers, XML request templates with %%...%% placeholders, device file paths,
 * validation regexes and user messages, several of them HTML-formatted. The static methods at the
 * end read and write one parameter string format. In it, entries are joined by "$$", and each
 * entry is "name@@type#@value", or "name#@value" when there is no type, with "None" meaning no
 * parameters. getScriptParamString writes one entry with a URL-encoded value. getScriptParams
 * parses the whole string back into ScriptParamsGUIMO objects and can decode the values.
 * getScriptParamStringByType and the bundle overload rebuild the string, the first masking
 * password values and dropping types.
 */
package net.jalnero.jmp.cems.deviceScriptManager.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptBundleIncludedScriptsMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptParamsGUIMO;

/**
 * Class which holds constants required for Device Scripts operations
 */
public class ScriptsConstants {

    //Return code RESULT CACHE// for cacheStatus
    public static final int DEVICE_SCRIPT_UPLOAD_FAILURE = 0;
    /**
     * These status codes run 0 to 9 and are all distinct, but the RETURN_CODE_ set below reuses 0
     * with a different meaning, so a caller must know which set a value came from before testing
     * it.
     */
    public static final int DEVICE_SCRIPT_UPLOAD_SUCCESS = 1;
    public static final int DEVICE_SCRIPT_DUPLICATE_ENTRY = 2;
    public static final int DEVICE_SCRIPT_VALID_SCRIPTTYPE = 3;
    public static final int DEVICE_SCRIPT_INVALID_SCRIPTTYPE = 4;
    public static final int DEVICE_SCRIPT_DUPLICATE_ENTRY_NO_OVERWRITE = 5;
    public static final int DEVICE_SCRIPT_UI_DUPLICATE_NAME = 6;
    public static final int DEVICE_SCRIPT_DUPLICATE_NAME_AND_INVALID_SCRIPTTYPE = 7;
    public static final int LOCAL_SCRIPT_INVALID_FILE_EXTENSION = 8;
    public static final int INVALID_VARIABLE_EXTENSION = 9;
    /**
     * The RETURN_CODE_ set uses 0 for success and -1 to -9 for the other outcomes, while
     * DEVICE_SCRIPT_UPLOAD_FAILURE above is also 0, so a bare 0 means success here and failure
     * there.
     */
    public static final int RETURN_CODE_DEVICE_SCRIPT_UPLOAD_SUCCESS = 0;
    public static final int RETURN_CODE_DEVICE_SCRIPT_UPLOAD_FAILURE = -1;
    public static final int RETURN_CODE_DEVICE_SCRIPT_DUPLICATE_ENTRY = -2;
    public static final int RETURN_CODE_DEVICE_SCRIPT_VALID_SCRIPTTYPE = -3;
    public static final int RETURN_CODE_DEVICE_SCRIPT_INVALID_SCRIPTTYPE = -4;
    public static final int RETURN_CODE_DEVICE_SCRIPT_DUPLICATE_ENTRY_NO_OVERWRITE = -5;
    public static final int RETURN_CODE_DEVICE_SCRIPT_UI_DUPLICATE_NAME = -6;
    public static final int RETURN_CODE_DEVICE_SCRIPT_DUPLICATE_NAME_AND_INVALID_SCRIPTTYPE = -7;
    public static final int RETURN_CODE_LOCAL_SCRIPT_INVALID_FILE_EXTENSION = -8;
    public static final int RETURN_CODE_INVALID_VARIABLE_EXTENSION = -9;
    public static final String ERROR_SCRIPT_ADD_BASICINFO_FAILED = "Script basic info could not be added";
    public static final String ERROR_SCRIPT_ADD_BASICINFO_FAILED_DUPLICATE = "Script with the same name already exists..";
    public static final String ERROR_SCRIPT_ADD_BASICINFO_FAILED_DUPLICATE_DOMAIN = "Script with the same name already exists in another domain";
    public static final int PROMOTABLE_SCRIPT_COUNT = 25;
    /**
     * The display-name messages below quote 50 as the limit, so changing this value means changing
     * their text as well.
     */
    public static final int PROMOTED_SCRIPT_DISPLAY_NAME_LENGTH = 50;
    //ArrayList OR session attribute Constants START
    public static final String SCRIPT_IMPORT_FAILED_LIST = "ScriptImportFailedList";
    /**
     * Each value here is an attribute key, so what must match between the code storing a list and
     * the code reading it is the string, not the constant name; renaming the constant is harmless,
     * but changing the text is not.
     */
    public static final String DUPLICATE_SCRIPT_LIST = "duplicateScriptMOList";
    public static final String SCRIPT_TYPE_ERROR_LIST = "typeErrorList";
    public static final String IMPORT_SCRIPT_TARGET_BEAN = "ImportScriptTargetBean";
    public static final String SCRIPT_MO_LIST = "ScriptMOList";
    public static final String SCRIPT_VALIDATION_ERROR_LIST = "validationErrorList";
    public static final String INVALID_PROMOTED_SCRIPT_LIST = "invalidPromotedScriptMOList";
    public static final String INVALID_PROMOTED_SCRIPT_COUNT = "invalidPromotedScriptMOCount";
    public static final String PROMOTED_SCRIPT_LIST = "promotedScriptMOList";
    
    //ArrayList OR session attribute Constants END
    //Job Names
    public static final String DEVICE_SCRIPT_DELETE_JOB_NAME = "Delete Scripts";
    public static final String DEVICE_SCRIPT_TRANSFER_JOB_NAME = "Transfer Script";
    public static final String DEVICE_SCRIPT_ENABLE_JOB_NAME = "Enable Script";
    public static final String DEVICE_SCRIPT_DISABLE_JOB_NAME = "Disable Script";
    public static final String DEVICE_SCRIPT_VERIFY_JOB_NAME = "Verify Script";
    public static final String DEVICE_SCRIPT_REMOVE_JOB_NAME = "Remove Scripts";
    /**
     * The deploy constants carry the word "Stage" in their text, so a job shown as "Stage Script"
     * is found through DEVICE_SCRIPT_DEPLOY_JOB_NAME, not through any constant named STAGE.
     */
    public static final String DEVICE_SCRIPT_DEPLOY_JOB_NAME = "Stage Script";
    public static final String DEVICE_SCRIPT_EXECUTE_JOB_NAME = "Execute Script";
    public static final String DEVICE_SCRIPT_EXPORT_JOB_NAME = "Export Scripts";
    public static final String DEVICE_SCRIPT_BUNDLE_DELETE_JOB_NAME = "Delete Script Bundle";
    public static final String DEVICE_SCRIPT_BUNDLE_DEPLOY_JOB_NAME = "Stage Script Bundle";
    public static final String DEVICE_SCRIPT_BUNDLE_EXECUTE_JOB_NAME = "Execute Script Bundle";
    public static final String DEVICE_SCRIPT_BUNDLE_ENABLE_JOB_NAME = "Enable Script Bundle";
    public static final String DEVICE_SCRIPT_BUNDLE_DISABLE_JOB_NAME = "Disable Script Bundle";
    public static final String OPERATION_EXECUTION_JOB_NAME = "Execute Operation";
    
    //Custom Category for scripts
    public static String CATEGORY_SCRIPT = "net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptEntity";
    //Information headers
    public static final String DEVICE_SCRIPT_DEPLOY_HEADER = "Stage Scripts Information";
    public static final String DEVICE_SCRIPT_ENABLE_HEADER = "Enable Scripts Information";
    public static final String DEVICE_SCRIPT_DISABLE_HEADER = "Disable Scripts Information";
    public static final String DEVICE_SCRIPT_EXECUTE_HEADER = "Execute Script Information";
    public static final String DEVICE_SCRIPT_REMOVE_HEADER = "Remove Scripts Information";
    public static final String DEVICE_SCRIPT_VERIFY_HEADER = "Verify Scripts Information";
    public static final String DEVICE_SCRIPT_BUNDLE_EXECUTE_HEADER = "Execute Script Bundle Information";
    public static final String DEVICE_SCRIPT_BUNDLE_DEPLOY_HEADER = "Stage Script Bundle Information";
    public static final String DEVICE_SCRIPT_BUNDLE_ENABLE_HEADER = "Enable Script Bundle Information";
    public static final String DEVICE_SCRIPT_BUNDLE_DISABLE_Header = "Disable Script Bundle Information";
    public static final String OPERATION_EXECUTION_Header = "Operation Execution Information";
    
    // SCRIPT MANAGEMENT CACHE CONSTANTS
    public static final String ENABLE_INCLUDED_IDS_CACHE = "ENABLE_INCLUDED_IDS_CACHE"; //Contains Enable Scripts Job Include Ids
    /**
     * Each key's text equals its constant's name; the stage job has both an exclude key (STAGE_)
     * and an include key (DEPLOY_), which are separate entries.
     */
    public static final String DISABLE_INCLUDED_IDS_CACHE = "DISABLE_INCLUDED_IDS_CACHE"; //Contains Disable Scripts Job Include Ids
    public static final String REMOVE_INCLUDED_IDS_CACHE = "REMOVE_INCLUDED_IDS_CACHE"; //Contains Remove Scripts Job Include Ids    
    public static final String EXECUTE_INCLUDED_IDS_CACHE = "EXECUTE_INCLUDED_IDS_CACHE"; //Contains Execute Scripts Job Include Ids 
    public static final String VERIFY_INCLUDED_IDS_CACHE = "VERIFY_INCLUDED_IDS_CACHE"; //Contains Verify Scripts Job Include Ids
    public static final String STAGE_EXCLUDED_IDS_CACHE = "STAGE_EXCLUDED_IDS_CACHE"; //Contains Stage Scripts Job Exclude Ids 
    public static final String DEPLOY_INCLUDED_IDS_CACHE = "DEPLOY_INCLUDED_IDS_CACHE"; //Contains Stage Scripts Job Include Ids 
    public static final String INCLUDE_ALL_MANAGED_DEVICES = "INCLUDE_ALL_MANAGED_DEVICES";
    public static final String SHOW_ASSOCIATED_DEVICES = "showAssociatedDevices";
    
    //Constants used for file put operation
    public static final String FILENAME_PH = "%%filename%%";
    /**
     * FILENAME_PH is joined into the template when the class loads, so the finished string holds
     * the literal %%filename%% and it must be substituted before sending; the template ends at an
     * open file-contents element, which RPC_FILE_PUT_END closes, and it declares base64, so the
     * content placed between them must be base64 text.
     */
    public static final String RPC_FILE_PUT_BEGIN = "<file-put><filename>" + FILENAME_PH + "</filename>" +
            "<encoding>base64</encoding> <permission>0644</permission> <delete-if-exist/>  <file-contents>";
    public static final String RPC_FILE_PUT_END = "</file-contents> </file-put>";
    
    //Constants for Copy File Operation
    public static final String SRC_FILE_PH = "%%srcfilename%%";
    public static final String DST_FILE_PH = "%%dstfilename%%";
    /**
     * Two separate placeholders appear here, so both the source and the destination must be
     * substituted; leaving either one produces a request naming a literal %%...%% path.
     */
    public static final String RPC_FILE_COPY = "<file-copy><source>"+ SRC_FILE_PH +"</source><destination>"+DST_FILE_PH+"</destination></file-copy>";
    
    /**
     * Has no placeholder and can be sent as written.
     */
    public static final String RPC_GETRE_INFO = "<get-route-engine-information/>";
    
    //Constants for file delete operation
    public static final String RPC_FILE_DELETE = "<file-delete>"+"<path>" + FILENAME_PH + "</path>"+ "</file-delete>";
    
    //Constants for Commit script
    public static final String RPC_ENABLE_COMMIT_SCRIPT = "<configuration> <system><scripts><commit><allow-transients/>" +
            "< file><name>"+FILENAME_PH+"</name>< /file></commit></scripts></system></configuration>";
    /**
     * Differs from the enable form by operation="delete" on the file element and by having no
     * allow-transients; both take the script name through FILENAME_PH.
     */
    public static final String RPC_DISABLE_COMMIT_SCRIPT = "<configuration> <system><scripts><commit>< file " +
            "operation= \"delete\"><name>"+FILENAME_PH+"</name>< /file></commit></scripts></system></configuration>";
    
    //Constants for Operation script
    public static final String RPC_ENABLE_OP_SCRIPT = "<configuration> <system><scripts><op>< file><name>"+FILENAME_PH+"</name>" +
            "< /file></op></scripts></system></configuration>";
    /**
     * Same enable and disable pairing as the commit templates, under the op branch and without
     * allow-transients.
     */
    public static final String RPC_DISABLE_OP_SCRIPT = "<configuration> <system><scripts><op>< file operation= \"delete\">" +
            "<name>"+FILENAME_PH+"</name>< /file></op></scripts></system></configuration>";
    
    //Constants for Event Script
    public static final String RPC_ENABLE_EVENT_SCRIPT = "<configuration> <event-options><event-script>" +
            "< file><name>"+FILENAME_PH+"</name>< /file></event-script></event-options>" +
            "</configuration>";
    /**
     * Event scripts sit under event-options rather than system/scripts, unlike the commit and op
     * templates above.
     */
    public static final String RPC_DISABLE_EVENT_SCRIPT = "<configuration> <event-options><event-script>" +
            "< file operation= \"delete\"><name>"+FILENAME_PH+"</name>< /file></event-script></event-options>" +
            "</configuration>";
    
    //Constants for Commit Synchronize
    public static final String RPC_COMMIT_SYNCHRONIZE_SCRIPT = "<rpc>" +
            "<commit-configuration><synchronize/></commit-configuration></rpc>";
    
    //Constants for verify script
    public static final String RPC_VERIFY_CHECKSUM = "<get-checksum-information><path>"+FILENAME_PH+"</path>" +
            "<method>md5</method></get-checksum-information>";
    
    /**
     * These tags bound the value in a reply to RPC_VERIFY_CHECKSUM, which asks for md5; ALGO_NAME
     * below names the same algorithm.
     */
    public static final String CHKSUM_TAG_BEGIN = "<checksum>";
    public static final String CHKSUM_TAG_END ="</checksum>";
    
    //Constants for script param set
    public static final String OPPARAMS_PH = "%%OPPARAMS%%";
    
    // For Script Execute Operation
    public static final String RPC_EXECUTE_OP_SCRIPT = "<op-script>" +
            "<script>"+FILENAME_PH+"</script>"+OPPARAMS_PH+ "</op-script>";
    
    public static final String PARAMDELIMITER = "$$";
    public static final String PARAMDELIMITER_SPLIT = "\\$\\$";
    /**
     * "#@" and "@@" contain no regex metacharacters, so they are passed to split unescaped.
     */
    public static final String PARAMNAMEVALUE_DELIMITER = "#@";
    public static final String PARAMNAMETYPE_DELIMITER = "@@"; //Delimiter between parameter name and parameter type
    /**
     * The parsers compare against this with equals, so only the exact text "None" means no
     * parameters; "none" or " None" is parsed as an entry.
     */
    public static final String NO_PARAMS = "None";  
    
    /**
     * Each path ends in "/", so a file name can be appended directly.
     */
    public final static String COMMIT_FILE_PATH= "/var/db/scripts/commit/";
    public final static String OP_FILE_PATH= "/var/db/scripts/op/";
    public final static String EVENT_FILE_PATH= "/var/db/scripts/event/";
    
    //Rule Type for Success or Failure in execute operation result
    public static final String SCRIPT_SUCCESS_RULETYPE = "Success";
    public static final String SCRIPT_FAILURE_RULETYPE ="Failure";
    
    //Error string
    public static final String ERR_NOFILE_FOUND = "No such file or directory";

    //Extensions Supported by script manager
    public static String FILE_SLAX = ".slax";
    /**
     * The extensions include the leading dot.
     */
    public static String FILE_XSL = ".xsl";

    //Regular expressions for script metadata
    public static final String CATEGORY_REGEX = "^[a-zA-Z0-9_][A-Za-z0-9\\-\\.\\s_]{0,253}$";
    /**
     * Has no anchors; when used through String.matches the whole name must be at most 50 letters,
     * digits, slashes or whitespace, and the empty string matches.
     */
    public static final String SCRIPT_DESCRIPTIVE_NAME_REGEX = "[a-zA-Z0-9\\/\\s]{0,50}";
    /**
     * Matches a SLAX line such as <name> "count"; the literal tag, optional whitespace, a double
     * quote, a first character from letters, digits or underscore, up to 253 more of any
     * character, then the closing quote and a semicolon.
     */
    public static final String PARAM_NAME_REGEX_SLAX = "<name>\\s*\\\"\\s*[a-zA-Z0-9_].{0,253}\\s*\\\"\\s*;";
    /**
     * Unlike the name pattern, the first character is unrestricted, and 0 to 254 characters are
     * allowed between the quotes.
     */
    public static final String PARAM_DESC_REGEX_SLAX = "<description>\\s*\\\"\\s*.{0,254}\\s*\\\"\\s*;";
    /**
     * The XSL forms end at a closing </name> or </description> tag instead of a quote and
     * semicolon.
     */
    public static final String PARAM_NAME_REGEX_XSL = "<name>\\s*[a-zA-Z0-9_].{0,253}\\s*</name>";
    public static final String PARAM_DESC_REGEX_XSL = "<description>\\s*.{0,254}\\s*</description>";

    //Regular expressions for Promotable scripts metadata
    public static final String PROMOTABLE_SCRIPT_DESCRIPTIVE_NAME_REGEX = "^[a-zA-Z0-9_][A-Za-z0-9\\-\\.\\s_()\\[\\]<>/]{0,50}$";

    //Regular expressions for op script
    public static String MATCH_OPSCRIPT_SLAX_STR = "match\\s*/\\s*\\{\\s*<op-script-results>";
    /**
     * The SLAX pattern needs "match /", an opening brace and the results element, with any
     * whitespace between them; the XSL pattern is just the element text.
     */
    public static String MATCH_OPSCRIPT_XSL_STR = "<op-script-results>";

    //Regular expressions for event script
    public static String MATCH_EVENTSCRIPT_SLAX_STR = "match\\s*/\\s*\\{\\s*<event-script-results>";
    public static String MATCH_EVENTSCRIPT_XSL_STR = "<event-script-results>";

    //Regular expressions for commit script
    public static String MATCH_COMMITSCRIPT_SLAX_STR = "match\\s*configuration\\s*\\{";
    /**
     * Accepts whitespace around "match" and "=", but only a double-quoted "configuration".
     */
    public static String MATCH_COMMITSCRIPT_XSL_STR = "<xsl:template\\s*match\\s*=\\s*\"configuration\"\\s*>";
    /**
     * 1.1F is a float and not exactly 1.1, so == against the double literal 1.1 is false; compare
     * it with float values.
     */
    public static float FIRST_REVISION = 1.1F;
    
    //Session Attributes
    public static final String SESSION_DEVICE_SCRIPT_READ_ONLY_USER = "DEVICESCRIPTREADONLYUSER";
    //Constant Permissions
    public static final String PERMISSION_STRING = "You do not have permission for this action.";
    public static final String DEVICE_SCRIPT_ADMIN = "DeviceScriptManager";
    public static final String PERMISSION_FOR_PROMOTABLE_SCRIPT = "Promotable script can only be of type op-script.";
    public static final String NO_COMMON_DEVICE_FOR_SCRIPTS = "No common devices associated with scripts";
    //postDeployMethod Parameters
    public static final String PARAM_SCRIPTTYPE_TYPE = "PDF_PARAM_SCRIPTTYPE";
    /**
     * Parameter key strings; the text is what is matched, as with the attribute keys above.
     */
    public static final String PARAM_SCRIPTMGMT_JOB_ACTION_TYPE = "PDF_PARAM_SCRIPTMGMT_JOB_ACTION_TYPE";
    
    
    public static final String ALGO_NAME = "MD5";
    /**
     * Computed in int: 1024 * 1024 * 5 = 5,242,880 bytes, well within int range.
     */
    public final static int TRANSFER_SIZE = 1024 * 1024 * 5; // 5 MB
    public static final String SCRIPT_FILE_TYPE = "SCRIPT";
    public static final String DEFAULT_INITIAL_VERSION = "1.0";
    public static final String INITIAL_VERSION_COMMENT = "Script is imported for the first time";
    /**
     * These duplicate PARAMNAMEVALUE_DELIMITER ("#@"), PARAMDELIMITER ("$$") and
     * PARAMDELIMITER_SPLIT, so strings written with either set parse with the other only while the
     * values stay equal.
     */
    public static final String SCRIPT_PARAM_DATA_SEPERATOR = "#@";
    public static final String SCRIPT_PARAMS_SEPERATOR = "$$";
    public static final String SCRIPT_PARAMS_SEPERATOR_SPLIT = "\\$\\$";
    public static final String RULE_STRING_SEPARATOR = "___RULE_DELIM___"; //Rule string delimiter
    public static final String QUOTE_DELIM = "___DESC_QUOTE___";
    public static final String QUOTE = "'";
    //Script Groups Constants
    public static final String MOVE_UP_DIRECTION = "up";
    public static final String MOVE_DOWN_DIRECTION = "down";
    public final static int INITIAL_ROW_COUNT = 100;
    public static final String SCRIPT_CONTEXT = "CONTEXT";
    public static final String SCRIPT_CONTEXT_DESC = "Script Context";
    /**
     * This key has the same text as LOCAL_SCRIPTTYPE_CACHE below, so both constants address one
     * entry in any store keyed by string.
     */
    public static final String LOCAL_SCRIPT_TYPE_ERROR_LIST_CACHE = "LocalScriptTypeCache";
    
	public static String LOCAL_SCRIPTTYPE_AND_SCRIPTTYPE_CACHE = "LocalScriptTypeAndScriptTypeCahce";
    public static String SCRIPTTYPE_CACHE = "ScriptTypeCache";
    public static String LOCAL_SCRIPTTYPE_CACHE = "LocalScriptTypeCache";
    //Failure message prefixes
    public static String SCRIPT_MODIFICATION_FAILED = "Script modification failed because ";
    /**
     * Both prefixes end in "because " with a trailing space, so a reason is meant to follow
     * directly.
     */
    public static String SCRIPT_IMPORT_FAILED = "File(s) cannot be imported because ";
    //Context Messages. This Error Messages will come as a prefix
    public static String UNKNOWN_PARAMETER_REFERENCE = "Unknown parameter reference(s) are made";
    public static String SELF_REFERENCE = "Invalid parameter reference(s) are made";
    public static String GLOBAL_DEVICE_REFERENCE = "Global variable(s) refer to device variable(s)";
    public static String GLOBAL_ENTITY_REFERENCE = "Global variable(s) refer to entity variable(s)";
    public static String DEVICE_ENTITY_REFERENCE =  "Device variable(s) refer to entity variable(s)";
    /**
     * This message and INVALID_SCRIPT_TYPE end in a space, and CONTEXT_FILES starts with one and
     * ends in ": ", so message, CONTEXT_FILES and a file list join without extra spacing.
     */
    public static String CYCLIC_DEPENDENCY = "Cyclic dependency exists ";
    public static String INVALID_SCRIPT_TYPE = "Invalid script type exists. ";
    public static String CONTEXT_FILES = " in the following file(s) : ";
    
    // For Local Script
    public static final String LOCAL_SCRIPT_DIR = "/var/cache/jboss/LocalScript/";
    
    //Promotable Message
    public static String MESSAGE_FOR_EMPTY_PROMOTABLE_SCRIPT_DISPLAY_NAME = "Promotable script should have a display name.";
    public static String MESSAGE_FOR_EXISTING_PROMOTABLE_SCRIPT_DISPLAY_NAME = "Display name of script with @PROMOTE=\"yes\" annotation already exists in another promotable script.";
    /**
     * "&#39;" and "&quot;" in these messages are HTML entities, because the text is shown as HTML.
     * The versions with plain quotes are meant for other outputs.
     */
    public static String MESSAGE_FOR_PROMOTABLE_SCRIPT_DISPLAY_NAME_SIZE = "The length of script&#39;s display name has exceeded the limit (50)";
    public static String MESSAGE_FOR_PROMOTABLE_SCRIPT_DISPLAY_NAME1 = "Invalid Display name. Possible values for Display name of Script with @PROMOTE = "
    +"\"yes\" annotation are - It should start with letters/numbers/underscore. It should not exceed "
    +"more than 50 characters. It can contain letters, numbers and characters inside this parenthesis(_-.()[]<>)";
    
    public static String MESSAGE_FOR_PROMOTABLE_SCRIPT_DISPLAY_NAME = "Invalid Display name. Possible values for Display name of Script with @PROMOTE = &quot;yes&quot; "
                                                              +"annotation are - It should start with letters/numbers/underscore. It should not exceed "
                                                              +"more than 50 characters. It can contain letters, numbers and characters inside this parenthesis(_-.()[]<>)";
    public static String MESSAGE_FOR_PROMOTABLE_SCRIPT_INVALID_TYPE = "Script with @PROMOTE = \"yes\" annotation can only be of type op-script.";
    public static String MESSAGE_FOR_PROMOTABLE_SCRIPT_INVALID_TYPE1 ="Type of Script with @PROMOTE = &quot;yes&quot; annotation can only be of type op-script.";
    public static String MESSAGE_FOR_DUPLICATE_PROMOTABLE_SCRIPT = "Display name of Script with @PROMOTE = &quot;yes&quot; annotation already exist in other scripts.";
    public static String MESSAGE_FOR_INVALID_XPATH_AND_PARAMETER_DEFINITION ="Invalid value for xpath/ parameter definition / Category field. Possible values for Category fields are"
    	                                                                      +" - It should start with letters/numbers/underscore. It should not exceed"
    	                                                                      +" more than 255 characters. It can contain letters, numbers and characters"
    	                                                                      +" inside this parenthesis(underscore(_),hyphen(-),dot(.))";
    
    public static String MESSAGE_FOR_INVALID_PROMOTABLE_SCRIPT_DISPLAYNAME = "promoted script contains invalid script type or invalid display name";
    public static String MESSAGE_FOR_INVALID_XPATH_AND_PARAMETER_AND_PROMOTABLE_SCRIPT_DISPLAYNAME = "of invalid xpath value / invalid parameter definition / promoted script contains invalid script type or invalid display name";
    public static String MESSAGE_FOR_ILLEGAL_SCRIPT_FILE_NAME ="Please upload a valid script file.";
    /**
     * Ends in <br/>, so whatever text is appended starts on a new line when shown as HTML.
     */
    public static String MESSAGE_FOR_PROMOTABLE_SCRIPT_SIZE_EXCEEDS ="Size of Script with @PROMOTE = &quot;yes&quot; annotation exceeds the limit<br/>";
    
    // Global Constants.
    public static String SPACE = "<br/>&nbsp;&nbsp;&nbsp;&nbsp;*&nbsp;";
    /**
     * HTML list-item prefixes: a line break, four or two non-breaking spaces for indent, then an
     * asterisk bullet.
     */
    public static String SMALL_SPACE = "<br/>&nbsp;&nbsp;*&nbsp;";
    public static String LINE_BREAK ="<br />";
    public static String INVALID_VARIABLE_CONTEXT = "Invalid Variable Context(s) are present";
    public static String INVALID_SCRIPT_DISPLAY_NAME = "Invalid Script Display Name is present";
    public static String DUPLICATE_SCRIPT_NAME = "Script Name already exists.";
    public static String INVALID_PARAMETER_SCOPE = "Parameter Scopes can be either \"GLOBAL\", \"DEVICESPECIFIC\" or \"ENTITYSPECIFIC\"";
    public static String INVALID_EXECUTION_TYPE = "Execution Type can be either \"SINGLEEXECUTION\" or \"GROUPEDEXECUTION\"";
    public static String INVALID_CATEGORY ="Invalid Category Annotation field. Possible values for Category fields are"
    	                                                                      +" - It should start with letters/numbers/underscore. It should not exceed"
    	                                                                      +" more than 255 characters. It can contain letters, numbers and characters"
    	                                                                      +" inside this parenthesis(underscore(_),hyphen(-),dot(.))";
    public static String INVALID_ARGUMENT = "Invalid Argument. Argument should be in a correct format";
    public static String INVALID_FAIL_JOB_STRING= "The value of FAILJOBSTRING should not exceed 255 characters.";
    
    //Script Operations 
    public static String ADAPTER_DEVICES_ERR_MSG = "Adapter device does not support Local Script Execution.";
    public static String LSYS_AND_UNMANAGED_ERR_MSG = "Script Operations are not supported for LSYS devices.";
    public static String SCRIPT_DISABLED_ERR_MSG = "Script is disabled on the device.";
    /**
     * {0} and {1} are java.text.MessageFormat-style slots; under MessageFormat a single quote
     * starts a quoted section, so any apostrophe added to this text would need to be doubled.
     */
    public static String SCRIPT_VERSION_MISMATCH_ERR_MSG = "Selected script version {0} does not match with the staged script version {1} on the device.";
    public static String SCRIPT_ASSOCIATION_ERR_MSG = "Script is not staged on the device.";
    public static String SCRIPT_FORCE_STAGE_ERR_MSG = "Script is already staged." ;
    
    //Job parameter keys
    public static String VERSION_STR = "version";
    /**
     * Job parameter keys; as with the session keys, what must match between writer and reader is
     * the text.
     */
    public static String MULTIPLE_SCRIPT = "isMultipleScripts";
    public static String OPERATION_TYPE = "opType";
    public static String FORCE_STAGE = "isForceStage";
    public static String IS_LOCAL = "isLocal";
    public static String EXECUTION_TYPE = "executionType";
    public static String VALIDATION_RESULTS = "validationResults";
    
    public static final String FAIL_JOB_STRING = "FAILJOBSTRING";
    public static final String EMPTY_STRING = "";
    public static final String ON_CLOSE_STRING = "ONCLOSESTRING";
    //Error type
    public static final String ERROR_TYPE = "errorType";
    
    public static final String SCRIPT_MGMT_BEAN = "ScriptMgmtSchedulerEJB";
    public static final String DEVICE_HELPER_BEAN = "DeviceManagerHelper";
    
    public static final ArrayList<ScriptParamsGUIMO> getScriptParams(String strParams, boolean allowEmpty, boolean decode) {
        ArrayList<ScriptParamsGUIMO> scriptParamList = new ArrayList<ScriptParamsGUIMO>();
        
        if (strParams.equals(NO_PARAMS)) {
            // no parameters, return empty list
            return scriptParamList;
        }

        // A trailing "$$", as written by getScriptParamString, leaves no empty last entry, because
        // split drops trailing empty strings.
        String[] scriptParamsToken = strParams.split(PARAMDELIMITER_SPLIT);
        for (String scriptParams : scriptParamsToken) {
            // Splits on every "#@", but only the first two parts are read. Values written by
            // encodeParamValue cannot contain "#@", since URL encoding turns "#" and "@" into %23
            // and %40; names are not encoded.
            String[] scriptParamNameToken = scriptParams.split(PARAMNAMEVALUE_DELIMITER);
            ScriptParamsGUIMO scriptParamMO = new ScriptParamsGUIMO();

            String nametype = scriptParamNameToken[0];
            // The test is > 0 rather than >= 0, so a name that starts with "@@" is kept whole as
            // an untyped name.
            if (nametype.indexOf(PARAMNAMETYPE_DELIMITER) > 0) {
                // The limit of 2 keeps any later "@@" inside the type: "a@@b@@c" gives name "a"
                // and type "b@@c".
                String[] scriptParamTypeToken = nametype.split(PARAMNAMETYPE_DELIMITER, 2);
                scriptParamMO.setParamName(scriptParamTypeToken[0]);
                scriptParamMO.setParamTypeString(scriptParamTypeToken[1]);
            } else {
                //To handle older param names set before parameter type got implemented
                scriptParamMO.setParamName(nametype);
            }

            String paramValue = scriptParamNameToken[1];
            //Check whether to allow empty or null value params to be added to list or not
            //There are places where this param is not required
            if (allowEmpty || (paramValue != null && !paramValue.trim().equals(""))) {
                // Without decode the value keeps its encoded form, so "my+box" stays "my+box".
                if (decode) {
                    paramValue = decodeParamValue(paramValue);
                }

                scriptParamMO.setParamValue(paramValue);
                scriptParamList.add(scriptParamMO);
            }
        }
        
        return scriptParamList;
    }
    
    public static String getScriptParamString(ScriptParamsGUIMO scriptParam) {
        String paramData = "";
        
        if (scriptParam.getParamTypeString() != null && !scriptParam.getParamTypeString().isEmpty()) {
            paramData = paramData + scriptParam.getParamName() + PARAMNAMETYPE_DELIMITER
            + scriptParam.getParamTypeString() + PARAMNAMEVALUE_DELIMITER + encodeParamValue(scriptParam.getParamValue()) + PARAMDELIMITER;
        } else {
            //To handle older param names set before parameter type got implemented
            paramData = paramData + scriptParam.getParamName() + PARAMNAMEVALUE_DELIMITER + encodeParamValue(scriptParam.getParamValue()) + PARAMDELIMITER;
        } 
        
        return paramData;
    }
    
    public static String getScriptParamString(ScriptBundleIncludedScriptsMO scriptBundleIncludedScriptsMO) {
        StringBuffer scriptParams = new StringBuffer("");
        
        if ((scriptBundleIncludedScriptsMO.getScriptParameters() != null) 
        		&& (scriptBundleIncludedScriptsMO.getScriptParameters() == null 
        		|| scriptBundleIncludedScriptsMO.getScriptParameters().length() != 0)) { 
        	
        	String[] stParam = scriptBundleIncludedScriptsMO.getScriptParameters().split(ScriptsConstants.PARAMDELIMITER_SPLIT);
            for (String paramData : stParam) {
                // The separator is added before the value check, so an entry without a value after
                // a kept one leaves a trailing "$$": "a#@1$$b" gives "a#@1$$", with no separator
                // at the front.
                if (!scriptParams.toString().equals("")) {
                    scriptParams.append(ScriptsConstants.PARAMDELIMITER);
                }
                String[] stParamData = paramData.split(ScriptsConstants.PARAMNAMEVALUE_DELIMITER);
                // Entries lacking a "#@" value part are skipped, and text after a second "#@" is
                // dropped.
                if (stParamData.length > 1) {
                    scriptParams.append(stParamData[0])
                            .append(ScriptsConstants.PARAMNAMEVALUE_DELIMITER)
                            .append(stParamData[1]);
                }
            }
            // Returns the same "None" sentinel that getScriptParams tests for when no entry had a
            // value.
            return (scriptParams.toString().equals("")) ? "None" : scriptParams.toString();
        }
        
        return "None";
    }

    /**
     * encode the parameter value to the UTF-8 format to handle the space and
     * special chars
     */
    public static String encodeParamValue(String paramValue) {
        String encodedParamValue = null;
        
        try {
            encodedParamValue = URLEncoder.encode(paramValue, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
        return encodedParamValue;
    }

    /**
     * decode the parameter value from the UTF-8 format to handle the space and
     * special chars
     */
    private static String decodeParamValue(String paramValue) {
        String decodedParamValue = null;
        
        try {
            decodedParamValue = URLDecoder.decode(paramValue, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
        return decodedParamValue;
    }
    
    public static String getScriptParamStringByType(String strParams) {
        StringBuffer sb = new StringBuffer();
        if (strParams.equals(NO_PARAMS)) {
            // no parameters, return empty string
            return sb.toString();
        }

        String[] scriptParamsToken = strParams.split(PARAMDELIMITER_SPLIT);
        for (String scriptParams : scriptParamsToken) {
            String[] scriptParamNameToken = scriptParams.split(PARAMNAMEVALUE_DELIMITER);
            String nametype = scriptParamNameToken[0];
            // The value is read before the type is examined, and there is no blank filter, so an
            // entry with nothing after "#@" fails here whatever its type.
            String paramValue = scriptParamNameToken[1];
            if (nametype.indexOf(PARAMNAMETYPE_DELIMITER) > 0) {
                // Unlike getScriptParams, this split has no limit: "a@@b@@c" gives type "b", and
                // "c" is dropped.
                String[] scriptParamTypeToken = nametype.split(PARAMNAMETYPE_DELIMITER);
                String name = scriptParamTypeToken[0];
                String type = scriptParamTypeToken[1];
                // password values are masked
                if ("Password Field".equals(type) || "Password Confirm Field".equals(type)) {
                    // Because the output keeps no type, a masked or unmasked entry cannot be
                    // re-masked by passing the result through this method again.
                    sb.append(name).append(PARAMNAMEVALUE_DELIMITER).append("******").append(PARAMDELIMITER);
                } else{
                    sb.append(name).append(PARAMNAMEVALUE_DELIMITER).append(paramValue).append(PARAMDELIMITER);
                }
                
            } else {
                //To handle older param names set before parameter type got implemented
                sb.append(nametype).append(PARAMNAMEVALUE_DELIMITER).append(paramValue).append(PARAMDELIMITER);
            } 

        }
        return sb.toString();
    }
}
