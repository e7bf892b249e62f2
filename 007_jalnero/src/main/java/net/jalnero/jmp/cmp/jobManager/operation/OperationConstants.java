/*
 * Shared constants for script operations. They cover status codes with matching negative return
 * codes, job names and report headers, cache and session keys, and XML RPC templates filled
 * through %%...%% placeholders. They also cover device script directories, regex sources for
 * recognising script types, and delimiters for packed parameter and rule strings. Every field is
 * static, but several are not final and can be reassigned at run time.
 */
package net.jalnero.jmp.cmp.jobManager.operation;

public class OperationConstants {

    /**
     * Status codes run 0 to 7. Here 0 means failure and 1 means success.
     */
    public static final int OPERATION_UPLOAD_FAILURE = 0;
    public static final int OPERATION_UPLOAD_SUCCESS = 1;
    public static final int OPERATION_DUPLICATE_ENTRY = 2;
    public static final int OPERATION_VALID_SCRIPTTYPE = 3;
    public static final int OPERATION_INVALID_SCRIPTTYPE = 4;
    public static final int OPERATION_DUPLICATE_ENTRY_NO_OVERWRITE = 5;
    public static final int OPERATION_UI_DUPLICATE_NAME = 6;
    public static final int OPERATION_DUPLICATE_NAME_AND_INVALID_SCRIPTTYPE = 7;
    
    /**
     * Most return codes negate the status above, for example 2 becomes -2. The first two do not:
     * success is 0 and failure is -1.
     */
    public static final int RETURN_CODE_OPERATION_UPLOAD_SUCCESS = 0;
    public static final int RETURN_CODE_OPERATION_UPLOAD_FAILURE = -1;
    public static final int RETURN_CODE_OPERATION_DUPLICATE_ENTRY = -2;
    public static final int RETURN_CODE_OPERATION_VALID_SCRIPTTYPE = -3;
    public static final int RETURN_CODE_OPERATION_INVALID_SCRIPTTYPE = -4;
    public static final int RETURN_CODE_OPERATION_DUPLICATE_ENTRY_NO_OVERWRITE = -5;
    public static final int RETURN_CODE_OPERATION_UI_DUPLICATE_NAME = -6;
    public static final int RETURN_CODE_OPERATION_DUPLICATE_NAME_AND_INVALID_SCRIPTTYPE = -7;

    public static final String ERROR_OPERATION_ADD_BASICINFO_FAILED = "Script basic info could not be added";
    public static final String ERROR_OPERATION_ADD_BASICINFO_FAILED_DUPLICATE = "Script with the same name already exists..";

    /**
     * These are lookup keys, not display text, so code that stores and reads by them depends on
     * the exact strings.
     */
    public static final String OPERATION_IMPORT_FAILED_LIST = "OperationImportFailedList";
    public static final String DUPLICATE_OPERATION_LIST = "duplicateOperationMOList";
    public static final String OPERATION_TYPE_ERROR_LIST = "typeErrorList";
    public static final String IMPORT_OPERATION_TARGET_MO = "ImportOperationTargetMO";
    public static final String OPERATION_MO_LIST = "OperationMOList";
    /**
     * Display names for operation jobs; the bundle names below follow the same pattern.
     */
    public static final String OPERATION_DELETE_JOB_NAME = "Delete Script";
    public static final String OPERATION_TRANSFER_JOB_NAME = "Transfer Script";
    public static final String OPERATION_ENABLE_JOB_NAME = "Enable Script";
    public static final String OPERATION_DISABLE_JOB_NAME = "Disable Script";
    public static final String OPERATION_VERIFY_JOB_NAME = "Verify Script";
    public static final String OPERATION_REMOVE_JOB_NAME = "Remove Scripts";
    public static final String OPERATION_DEPLOY_JOB_NAME = "Stage Script";
    public static final String OPERATION_EXECUTE_JOB_NAME = "Execute Script";
    public static final String  OPERATION_EXPORT_JOB_NAME  = "Export Operations";
    
    public static final String OPERATION_BUNDLE_DELETE_JOB_NAME = "Delete Script Bundle";
    public static final String OPERATION_BUNDLE_DEPLOY_JOB_NAME = "Stage Script Bundle";
    public static final String OPERATION_BUNDLE_EXECUTE_JOB_NAME = "Execute Script Bundle";
    
    /**
     * A fully qualified entity class name held as text. It is not final, so any code can change
     * it.
     */
    public static String CATEGORY_SCRIPT = "net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptEntity";

    public static final String OPERATION_DEPLOY_HEADER = "Stage Scripts Information";
    public static final String OPERATION_ENABLE_HEADER = "Enable Scripts Information";
    public static final String OPERATION_DISABLE_HEADER = "Disable Scripts Information";
    public static final String OPERATION_EXECUTE_HEADER = "Execute Script Information";
    public static final String OPERATION_REMOVE_HEADER = "Remove Scripts Information";
    public static final String OPERATION_VERIFY_HEADER = "Verify Scripts Information";

    public static final String OPERATION_BUNDLE_EXECUTE_HEADER = "Execute Script Bundle Information";
    
    /**
     * The stage key names excluded ids, while the other five name included ids.
     */
    public static final String ENABLE_INCLUDED_IDS_CACHE = "ENABLE_INCLUDED_IDS_CACHE";
    public static final String DISABLE_INCLUDED_IDS_CACHE = "DISABLE_INCLUDED_IDS_CACHE";
    public static final String REMOVE_INCLUDED_IDS_CACHE  = "REMOVE_INCLUDED_IDS_CACHE";
    public static final String EXECUTE_INCLUDED_IDS_CACHE = "EXECUTE_INCLUDED_IDS_CACHE";
    public static final String VERIFY_INCLUDED_IDS_CACHE = "VERIFY_INCLUDED_IDS_CACHE";
    public static final String STAGE_EXCLUDED_IDS_CACHE = "STAGE_EXCLUDED_IDS_CACHE";
    
    /**
     * FILENAME_PH matches the literal "%%filename%%" written inside the templates below. Changing
     * this constant alone would stop those templates from being filled.
     */
    public static final String FILENAME_PH="%%filename%%";
    /**
     * The file-put request is split into BEGIN and END so that base64 file contents can go between
     * them. Permission 0644 and delete-if-exist are fixed in the text.
     */
    public static final String RPC_FILE_PUT_BEGIN="<file-put><filename>%%filename%%</filename><encoding>base64</encoding> <permission>0644</permission> <delete-if-exist/>  <file-contents>";
    public static final String RPC_FILE_PUT_END="</file-contents> </file-put>";

    /**
     * Placeholders for the source and destination paths in RPC_FILE_COPY.
     */
    public static final String SRC_FILE_PH="%%srcfilename%%";
    public static final String DST_FILE_PH="%%dstfilename%%";
    public static final String RPC_FILE_COPY="<file-copy><source>%%srcfilename%%</source><destination>%%dstfilename%%</destination></file-copy>";
    
    public static final String RPC_GETRE_INFO="<get-route-engine-information/>";
    public static final String RPC_FILE_DELETE ="<file-delete><path>%%filename%%</path></file-delete>";

    /**
     * Configuration snippets that add or remove a named script under commit, op or event-options.
     * Each disable variant marks the file element with operation="delete".
     */
    public static final String RPC_ENABLE_COMMIT_SCRIPT = "<configuration> <system><scripts><commit><allow-transients/>< file><name>%%filename%%</name>< /file></commit></scripts></system></configuration>";
    public static final String RPC_DISABLE_COMMIT_SCRIPT = "<configuration> <system><scripts><commit>< file operation= \"delete\"><name>%%filename%%</name>< /file></commit></scripts></system></configuration>";
    
    public static final String RPC_ENABLE_OP_SCRIPT = "<configuration> <system><scripts><op>< file><name>%%filename%%</name>< /file></op></scripts></system></configuration>";
    public static final String RPC_DISABLE_OP_SCRIPT = "<configuration> <system><scripts><op>< file operation= \"delete\"><name>%%filename%%</name>< /file></op></scripts></system></configuration>"; 
    
    public static final String RPC_ENABLE_EVENT_SCRIPT = "<configuration> <event-options><event-script>< file><name>%%filename%%</name>< /file></event-script></event-options></configuration>";
    public static final String RPC_DISABLE_EVENT_SCRIPT = "<configuration> <event-options><event-script>< file operation= \"delete\"><name>%%filename%%</name>< /file></event-script></event-options></configuration>";

    /**
     * A commit request that carries the synchronize element.
     */
    public static final String RPC_COMMIT_SYNCHRONIZE_SCRIPT="<rpc><commit-configuration><synchronize/></commit-configuration></rpc>";
    /**
     * Requests an md5 checksum of the file at the given path. The two tag constants below bracket
     * a checksum element.
     */
    public static final String RPC_VERIFY_CHECKSUM="<get-checksum-information><path>%%filename%%</path><method>md5</method></get-checksum-information>";
    public static final String CHKSUM_TAG_BEGIN = "<checksum>";
    public static final String CHKSUM_TAG_END = "</checksum>";
    
    /**
     * RPC_EXECUTE_OP_SCRIPT takes the script name and a parameter block through two placeholders.
     * PARAMDELIMITER and PARAMNAMEVALUE_DELIMITER hold the same text as SCRIPT_PARAMS_SEPERATOR
     * and SCRIPT_PARAM_DATA_SEPERATOR further down.
     */
    public static final String OPPARAMS_PH="%%OPPARAMS%%";
    public static final String RPC_EXECUTE_OP_SCRIPT = "<op-script><script>%%filename%%</script>%%OPPARAMS%%</op-script>";
    public static final String PARAMDELIMITER="$$";
    public static final String PARAMNAMEVALUE_DELIMITER="#@";
    public static final String NO_PARAMS="None";
    
    /**
     * Each directory ends in a slash, so a file name can be appended directly.
     */
    public static final String COMMIT_FILE_PATH="/var/db/scripts/commit/";
    public static final String OP_FILE_PATH="/var/db/scripts/op/";
    public static final String EVENT_FILE_PATH="/var/db/scripts/event/";

    public static final String SCRIPT_SUCCESS_RULETYPE="Success";
    public static final String SCRIPT_FAILURE_RULETYPE="Failure";
    
    public static final String ERR_NOFILE_FOUND="No such file or directory";
    
    /**
     * The extensions are not final, so they can be reassigned.
     */
    public static String FILE_SLAX = ".slax";
    public static String FILE_XSL = ".xsl";
    
    /**
     * These are regex sources with Java escaping. The SLAX forms allow any whitespace, so "match /
     * { <op-script-results>" and "match/{<op-script-results>" both match. The XSL op and event
     * forms are literal tags, and the commit forms look for a match on "configuration" instead of
     * a results element.
     */
    public static String MATCH_OPSCRIPT_SLAX_STR="match\\s*/\\s*\\{\\s*<op-script-results>";
    public static String MATCH_OPSCRIPT_XSL_STR="<op-script-results>";
    
    public static String MATCH_EVENTSCRIPT_SLAX_STR="match\\s*/\\s*\\{\\s*<event-script-results>";
    public static String MATCH_EVENTSCRIPT_XSL_STR="<event-script-results>";
    
    public static String MATCH_COMMITSCRIPT_SLAX_STR="match\\s*configuration\\s*\\{";
    public static String MATCH_COMMITSCRIPT_XSL_STR="<xsl:template\\s*match\\s*=\\s*\"configuration\"\\s*>";

    
    /**
     * A non-final float. 1.1f is not exact in binary, so when widened to double it prints as
     * 1.100000023841858.
     */
    public static float FIRST_REVISION = 1.1f;

    public static final String SESSION_OPERATION_READ_ONLY_USER = "DEVICESCRIPTREADONLYUSER";
    public static final String PERMISSION_STRING = "You do not have permission for this action.";
    public static final String OPERATION_ADMIN = "DeviceScriptManager";
    
    public static final String PARAM_SCRIPTTYPE_TYPE = "PDF_PARAM_SCRIPTTYPE";
    public static final String PARAM_SCRIPTMGMT_JOB_ACTION_TYPE = "PDF_PARAM_SCRIPTMGMT_JOB_ACTION_TYPE";
    
    /**
     * A standard Java security algorithm name; it matches the md5 method requested in
     * RPC_VERIFY_CHECKSUM.
     */
    public static final String ALGO_NAME = "MD5";

	/**
	 * The int constant is 1024 * 1024 * 5 = 5,242,880 bytes.
	 */
	public static final int TRANSFER_SIZE = 1024 * 1024 * 5; // 5MB

	public static final String SCRIPT_FILE_TYPE = "SCRIPT";

	public static final String DEFAULT_INITIAL_VERSION = "1.0";

	public static final String INITIAL_VERSION_COMMENT = "Script is imported for the first time";
	
	/**
	 * Same text as PARAMNAMEVALUE_DELIMITER and PARAMDELIMITER above.
	 */
	public static final String SCRIPT_PARAM_DATA_SEPERATOR = "#@";
	public static final String SCRIPT_PARAMS_SEPERATOR = "$$";
	
	/**
	 * Long sentinel tokens that are unlikely to appear in ordinary text. QUOTE is the single-quote
	 * character.
	 */
	public static final String RULE_STRING_SEPARATOR = "___RULE_DELIM___";
	public static final String QUOTE_DELIM = "___DESC_QUOTE___";
	public static final String QUOTE = "'";
	
	public static final String MOVE_UP_DIRECTION = "up";
    public static final String MOVE_DOWN_DIRECTION = "down";
    public static final int INITIAL_ROW_COUNT = 100;

}
