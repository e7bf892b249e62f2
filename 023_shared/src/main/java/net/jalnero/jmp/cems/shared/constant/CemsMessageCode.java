/*
 * Defines a block of integer message codes starting at 20000, together with the text for each
 * code, stored in the msgPool array that the MessageCode parent provides. Each public static int
 * takes the current value of a private counter and then advances it. The codes are therefore fixed
 * by declaration order when the class loads: the first is 20000 and the last of the 127 is 20126.
 * The init override is an instance method, so it runs after that static setup has finished. It
 * sizes msgPool from the counter's final value and writes one string per code through the
 * inherited getIndex. getStartIndex reports the same base of 20000.
 */
package net.jalnero.jmp.cems.shared.constant;

import net.jalnero.jmp.constant.MessageCode;

/**
 * CEMS message codes, numbered upwards from 20000.
 */
public final class CemsMessageCode extends MessageCode {
    /**
     * Base of this class's code range. The first declared code takes exactly this value, and
     * getStartIndex returns it unchanged, so the two always agree.
     */
    private static final int START_INDX = 20000;

    /**
     * Running counter that every index++ initialiser below reads and then advances, in textual
     * order during class initialisation. It has to be declared before those fields, because Java
     * rejects a simple-name use of a static field in an earlier initialiser as an illegal forward
     * reference. After the class has loaded it holds 20127, and init reads that value to size
     * msgPool.
     */
    private static int index = START_INDX;

    /**
     * index++ yields the counter before incrementing it, so this field gets 20000 and the next one
     * gets 20001. A code depends only on its position in the list. Inserting a field anywhere
     * above the last one shifts every later code by one, while appending after the last field
     * leaves all existing numbers as they are.
     */
    public static int ERR_CEMS_TEMPLATE_MISSING_REQ_FIELD = index++;
    public static int ERR_CEMS_TEMPLATE_DUPLICATED_KEY = index++;

    /**
     * Discovery, resync and profile codes continue the sequence after the two template codes
     * above. ERR_CEMS_DISCOVERY is 20002 and this group of nineteen ends at 20020 with
     * ERR_CEMS_DUPLICATED_LSYS_DEVICE_NAME.
     */
    public static int ERR_CEMS_DISCOVERY = index++;
    public static int ERR_CEMS_DISCOVERY_DEVICE_NOT_REACHABLE = index++;
    public static int ERR_CEMS_DISCOVERY_DEVICE_MANAGED = index++;
    public static int ERR_CEMS_DISCOVERY_SNMP_MISMATCH = index++;
    public static int ERR_CEMS_DISCOVERY_WRONG_DEVICE = index++;
    public static int ERR_CEMS_DISCOVERY_MISSING_ADAPTER = index++;
    public static int ERR_CEMS_DISCOVERY_DEVICE_CONNECTION_TIMEOUT = index++;
    public static int ERR_CEMS_DISCOVERY_DEVICE_SYNCHRONIZE_TIMEOUT = index++;
    public static int ERR_CEMS_DISCOVERY_DEVICE_TIMEOUT_ACTIVATED = index++;
    public static int ERR_CEMS_RESYNC_DEVICE_DOWN = index++;
    public static int ERR_CEMS_CONFIG_SERVICE_UTF_MESSAGE = index++;
    public static int ERR_CEMS_CONFIG_DOES_NOT_EXIST = index++;
    public static int ERR_CEMS_RESYNC_DEVICE_REACTIVATE = index++;
    public static int ERR_CEMS_RESYNC_APPINIT_DEVICE_REACTIVATE = index++;
    public static int ERR_CEMS_DUPLICATE_CONNECTION_PROFILE = index++;
    public static int ERR_CEMS_MISSING_MANDATORY_FIELDS = index++;
    public static int ERR_CEMS_CHAP_PASSWD_ACCESS_PROFILE_PASSWD_MISMATCH = index++;
    public static int ERR_CEMS_CONFIG_EDITOR_SCHEMA_DOES_NOT_EXISTS = index++;
    public static int ERR_CEMS_DUPLICATED_LSYS_DEVICE_NAME = index++;

    /**
     * Upload and file-import codes start at 20021, since 21 codes come before them, and this group
     * of eight runs to 20028.
     */
    public static int MSG_CEMS_UPLOAD_SUCCESS = index++;
    public static int ERR_CEMS_UPLOAD_FAILED = index++;
    public static int ERR_CEMS_UPLOAD_FAILED_NO_SPACE = index++;
    public static int ERR_CEMS_UPLOAD_FILE_ERROR = index++;
    public static int ERR_CEMS_PARSE_ERROR = index++;
    public static int ERR_CEMS_INVALID_SW_FILEIMAGE_FILE = index++;
    public static int ERR_CEMS_DUPLICATE_SW_FILEIMAGE_FILE = index++;
    public static int ERR_USERNOTES_LENGTH_VALIDATION_ERROR = index++;

    //
    // Device Image related error messages and status messages
    //
    public static int ERR_DEPLOY_DEVICE_IMAGE_JOB_CREATE_FAILURE_ERROR = index++;
    /**
     * The unnumbered deploy failure code just above takes 20029, so this success code is 20030.
     * The device image group of eleven ends at 20039 with NO_IMAGES_SELECTED_ERROR.
     */
    public static int DEPLOY_DEVICE_IMAGE_JOB_CREATE_SUCCESS = index++;
    public static int ERR_CEMS_DEVICEIMAGE_IMPORT_DEVICE_DOWN = index++;
    public static int DOWNLOAD_DEVICE_IMAGE_JOB_CREATE_SUCCESS = index++;
    public static int ERR_DOWNLOAD_DEVICE_IMAGE_JOB_CREATE_FAILURE_ERROR = index++;
    public static int NO_DEVICE_SELECTED_ERROR = index++;
    public static int ERR_VERIFY_DEVICE_IMAGE_JOB_CREATE_FAILURE_ERROR = index++;
    public static int VERIFY_DEVICE_IMAGE_JOB_CREATE_SUCCESS = index++;
    public static int ERR_DELETE_DEVICE_IMAGE_JOB_CREATE_FAILURE_ERROR = index++;
    public static int DELETE_DEVICE_IMAGE_JOB_CREATE_SUCCESS = index++;
    public static int NO_IMAGES_SELECTED_ERROR = index++;


    /**
     * Script upload codes begin at 20040, directly after NO_IMAGES_SELECTED_ERROR, and cover eight
     * values up to 20047.
     */
    public static int MSG_CEMS_SCRIPT_UPLOAD_SUCCESS = index++;
    public static int ERR_CEMS_SCRIPT_UPLOAD_FAILED = index++;
    public static int ERR_CEMS_SCRIPT_UPLOAD_FILE_ERROR = index++;
    public static int ERR_CEMS_SCRIPT_PARSE_ERROR = index++;
    public static int ERR_CEMS_SCRIPT_INVALID_FILE = index++;
    public static int ERR_CEMS_DUPLICATE_SCRIPT_FILE = index++;
    public static int ERR_CEMS_DUPLICATE_SCRIPT_FILE_NO_OVERWRITE = index++;
    public static int ERR_CEMS_DEVICE_SCRIPT_INVALID_SCRIPTTYPE = index++;
    //
    // Device Script related error messages and status messages
    //
    public static int ERR_DELETE_DEVICE_SCRIPT_JOB_CREATE_FAILURE_ERROR = index++;
    /**
     * The script job group opens with the failure code just above at 20048, so this one is 20049.
     * The group's 23 codes end at 20070, where the execute-bundle success code sits after the
     * deploy-bundle pair.
     */
    public static int DELETE_DEVICE_SCRIPT_JOB_CREATE_SUCCESS = index++;
    public static int NO_SCRIPTS_SELECTED_ERROR = index++;
    public static int ERR_DELETE_SCRIPT_BUNDLE_JOB_CREATE_FAILURE_ERROR = index++;
    public static int DELETE_DEVICE_SCRIPT_BUNDLE_JOB_CREATE_SUCCESS = index++;
    public static int NO_SCRIPT_BUNDLES_SELECTED_ERROR = index++;
    public static int ERR_PRESTAGE_DEVICE_SCRIPT_JOB_CREATE_FAILURE_ERROR = index++;
    public static int MSG_PRESTAGE_DEVICE_SCRIPT_JOB_CREATE_SUCCESS = index++;
    public static int ERR_ENABLE_DEVICE_SCRIPT_JOB_CREATE_FAILURE_ERROR = index++;
    public static int MSG_ENABLE_DEVICE_SCRIPT_JOB_CREATE_SUCCESS = index++;
    public static int ERR_DISABLE_DEVICE_SCRIPT_JOB_CREATE_FAILURE_ERROR = index++;
    public static int MSG_DISABLE_DEVICE_SCRIPT_JOB_CREATE_SUCCESS = index++;
    public static int ERR_VERIFY_DEVICE_SCRIPT_JOB_CREATE_FAILURE_ERROR = index++;
    public static int MSG_VERIFY_DEVICE_SCRIPT_JOB_CREATE_SUCCESS = index++;
    public static int ERR_REMOVE_DEVICE_SCRIPT_JOB_CREATE_FAILURE_ERROR = index++;
    public static int MSG_REMOVE_DEVICE_SCRIPT_JOB_CREATE_SUCCESS = index++;
    public static int ERR_EXECUTE_DEVICE_SCRIPT_JOB_CREATE_FAILURE_ERROR = index++;
    public static int MSG_EXECUTE_DEVICE_SCRIPT_JOB_CREATE_SUCCESS = index++;
    public static int ERR_MODIFY_DEVICE_SCRIPT_NO_CONTENT_CHANGE_ERROR = index++;
    public static int ERR_DEPLOY_SCRIPT_BUNDLE_JOB_CREATE_FAILURE_ERROR = index++;
    public static int MSG_DEPLOY_SCRIPT_BUNDLE_JOB_CREATE_SUCCESS = index++;
    public static int ERR_EXECUTE_DEVICE_SCRIPT_BUNDLE_JOB_CREATE_FAILURE_ERROR = index++;
    public static int MSG_EXECUTE_DEVICE_SCRIPT_BUNDLE_JOB_CREATE_SUCCESS = index++;
    //
    // Device Config File related error messages and status messages
    //     
    public static int ERR_CEMS_CONFIGFILE_DEVICE_DOWN = index++;
    /**
     * ERR_CEMS_CONFIGFILE_DEVICE_DOWN, declared just above, is 20071, and the config file job
     * codes then run from 20072 to 20078.
     */
    public static int ERR_RESTORE_CONFIG_FILE_JOB_CREATE_FAILURE_ERROR = index++;
    public static int MSG_RESTORE_CONFIG_FILE_JOB_CREATE_SUCCESS = index++;
    public static int ERR_DELETE_CONFIG_FILE_JOB_CREATE_FAILURE_ERROR = index++;
    public static int MSG_DELETE_CONFIG_FILE_JOB_CREATE_SUCCESS = index++;
    public static int ERR_BACKUP_CONFIG_FILE_JOB_CREATE_FAILURE_ERROR = index++;
    public static int MSG_BACKUP_CONFIG_FILE_JOB_CREATE_SUCCESS = index++;
    public static int ERR_EDIT_CONFIG_FILE_NO_CONTENT_CHANGE_ERROR = index++;

    /**
     * Template audit codes start at 20079 and take fifteen values, to 20093. Unlike most earlier
     * groups, init gives these readable sentences rather than the field name.
     */
    public static int AUDIT_LOG_TEMPLATE_SUCCESS = index++;
    public static int AUDIT_LOG_TEMPLATE_FAILURE = index++;
    public static int AUDIT_LOG_TEMPLATE_CREATE_FAILURE = index++;
    public static int AUDIT_LOG_TEMPLATE_CREATE_SUCCESS = index++;
    public static int AUDIT_LOG_TEMPLATE_MODIFY_SUCCESS = index++;
    public static int AUDIT_LOG_TEMPLATE_MODIFY_FAILURE = index++;
    public static int AUDIT_LOG_TEMPLATE_DELETE_SUCCESS = index++;
    public static int AUDIT_LOG_TEMPLATE_DELETE_FAILURE = index++;
    public static int AUDIT_LOG_TEMPLATE_DEPLOY_SUCCESS = index++;
    public static int AUDIT_LOG_TEMPLATE_DEPLOY_FAILURE = index++;    
    public static int NO_DEVICES_SELECTED_TEMPLATE_DEPLOY_FAILURE = index++;
    public static int NO_DEFINITIONS_SELECTED_TEMPLATE_CREATE_FAILURE = index++;
    public static int TEMPLATE_CAN_NOT_BE_AUDITED = index++;
    public static int AUDIT_LOG_TEMPLATE_UNDEPLOY_SUCCESS = index++;
    public static int AUDIT_LOG_TEMPLATE_UNDEPLOY_FAILURE = index++;

    /**
     * Template definition codes occupy 20094 to 20107. Their texts in init are mostly sentences,
     * except the duplicate code's.
     */
    public static int ERR_CEMS_TEMPLATE_DEFINITION = index++;
    public static int ERR_CEMS_TEMPLATE_DEF_MODIFY_PUBLISHED_DEF = index++;
    public static int ERR_CEMS_TEMPLATE_DEF_DUPLICATE = index++;
    public static int ERR_CEMS_TEMPLATE_DEF_PREDEFINED_TEMPLATE = index++;
    public static int AUDIT_LOG_TEMPLATE_DEF_SUCCESS = index++;
    public static int AUDIT_LOG_TEMPLATE_DEF_FAILURE = index++;
    public static int AUDIT_LOG_TEMPLATE_DEF_MODIFY_SUCCESS = index++;
    public static int AUDIT_LOG_TEMPLATE_DEF_MODIFY_FAILURE = index++;
    public static int AUDIT_LOG_TEMPLATE_DEF_DELETE_SUCCESS = index++;
    public static int AUDIT_LOG_TEMPLATE_DEF_DELETE_FAILURE = index++;
    public static int AUDIT_LOG_TEMPLATE_DEF_PUBLISH_SUCCESS = index++;
    public static int AUDIT_LOG_TEMPLATE_DEF_PUBLISH_FAILURE = index++;
    public static int AUDIT_LOG_TEMPLATE_DEF_CLONE_SUCCESS = index++;
    public static int AUDIT_LOG_TEMPLATE_DEF_CLONE_FAILURE = index++;
    
    /**
     * These seven codes take 20108 to 20114. The last of them, AUDIT_LOG_CSV_DELETE_FAILURE, gets
     * its text among the template definition entries in init rather than beside these neighbours.
     */
    public static int ERR_CEMS_TEMPLATE_DUPLICATE = index++;
    public static int ERR_CEMS_TEMPLATE_DEF_VALIDATIONERROR = index++;
    public static int ERR_MODIFY_PUBLISHED_USED_TEMPLATE_DEF = index++;
    public static int ERROR_LABEL_CANNOT_BE_EMPTY = index++;
    public static int ERROR_ENUMLIST_CANNOT_BE_EMPTY = index++;
    public static int ERROR_LABEL_NOT_START_OR_END_SPACE = index++;
    public static int AUDIT_LOG_CSV_DELETE_FAILURE = index++;

    /**
     * Device configuration log codes, 20115 to 20118. In init the edit pair is written in the
     * opposite order to its declaration here.
     */
    public static int LOG_CONFIG_EDIT_SUCCESS = index++;
    public static int LOG_CONFIG_EDIT_FAILURE = index++;
    public static int LOG_CONFIG_SAVE_FAILURE = index++;
    public static int LOG_CONFIG_SAVE_SUCCESS = index++;

    /**
     * Operation codes, 20119 to 20126. ERR_CEMS_DUPLICATED_OPERATION_NAME is the highest code, so
     * after it the counter stands at 20127.
     */
    public static int AUDIT_LOG_DESC_DELETE_OPERATION = index++;
    public static int ERR_CEMS_OPERATION_DELETE_FAILURE = index++;
    public static int AUDIT_LOG_DESC_COPY_OPERATION = index++;
    public static int AUDIT_LOG_DESC_COPY_OPERATION_FAILURE = index++;
    public static int AUDIT_LOG_DESC_OPERATION_EXECUTION = index++;
    public static int AUDIT_LOG_DESC_CREATE_OPERATION = index++;
    public static int AUDIT_LOG_DESC_MODIFY_OPERATION = index++;
    public static int ERR_CEMS_DUPLICATED_OPERATION_NAME = index++;


    /**
     * Because this is an instance method, the static initialisers have completed before it can
     * run, so index already holds its final value. Each of the 127 codes receives exactly one
     * string below. A code added without a matching line here leaves its element at the array
     * default of null. The lines may appear in any order, since each one addresses its element
     * through the code itself.
     */
    @Override
    protected void init() {
        // The array's length is the counter's final value, 20127, which is one more than the
        // highest code, 20126. A second call to init would replace the pool with a fresh array of
        // nulls before refilling it.
        msgPool = new String[index];

        // The two template field codes, 20000 and 20001, get plain-language text. Like every entry
        // below, the element is chosen by passing the code to getIndex rather than by using the
        // code directly.
        msgPool[getIndex(ERR_CEMS_TEMPLATE_MISSING_REQ_FIELD)] = "Missing required field for template";
        msgPool[getIndex(ERR_CEMS_TEMPLATE_DUPLICATED_KEY)] = "Duplicated key for template";

        // From here through the discovery and resync entries, each text is the constant's own name
        // written out as a string, not a sentence.
        msgPool[getIndex(ERR_CEMS_DISCOVERY)] = "ERR_CEMS_DISCOVERY";
        msgPool[getIndex(ERR_CEMS_DISCOVERY_DEVICE_NOT_REACHABLE)] = "ERR_CEMS_DISCOVERY_DEVICE_NOT_REACHABLE";
        msgPool[getIndex(ERR_CEMS_DISCOVERY_DEVICE_MANAGED)] = "ERR_CEMS_DISCOVERY_DEVICE_MANAGED";
        msgPool[getIndex(ERR_CEMS_DISCOVERY_SNMP_MISMATCH)] = "ERR_CEMS_DISCOVERY_SNMP_MISMATCH";
        msgPool[getIndex(ERR_CEMS_DISCOVERY_WRONG_DEVICE)] = "ERR_CEMS_DISCOVERY_WRONG_DEVICE";
        msgPool[getIndex(ERR_CEMS_DISCOVERY_MISSING_ADAPTER)] = "ERR_CEMS_DISCOVERY_MISSING_ADAPTER";
        msgPool[getIndex(ERR_CEMS_DISCOVERY_DEVICE_CONNECTION_TIMEOUT)] = "ERR_CEMS_DISCOVERY_DEVICE_CONNECTION_TIMEOUT";
        msgPool[getIndex(ERR_CEMS_DISCOVERY_DEVICE_SYNCHRONIZE_TIMEOUT)] = "ERR_CEMS_DISCOVERY_DEVICE_SYNCHRONIZE_TIMEOUT";
        msgPool[getIndex(ERR_CEMS_DISCOVERY_DEVICE_TIMEOUT_ACTIVATED)] = "ERR_CEMS_DISCOVERY_DEVICE_TIMEOUT_ACTIVATED";
        msgPool[getIndex(ERR_CEMS_RESYNC_DEVICE_DOWN)] = "ERR_CEMS_RESYNC_DEVICE_DOWN";
        msgPool[getIndex(ERR_CEMS_CONFIG_SERVICE_UTF_MESSAGE)] = "ERR_CEMS_CONFIG_SERVICE_UTF_MESSAGE";
        msgPool[getIndex(ERR_CEMS_CONFIG_DOES_NOT_EXIST)] = "ERR_CEMS_CONFIG_DOES_NOT_EXIST";
        msgPool[getIndex(ERR_CEMS_RESYNC_DEVICE_REACTIVATE)] = "ERR_CEMS_RESYNC_DEVICE_REACTIVATE";
        msgPool[getIndex(ERR_CEMS_RESYNC_APPINIT_DEVICE_REACTIVATE)] = "ERR_CEMS_RESYNC_APPINIT_DEVICE_REACTIVATE";
        msgPool[getIndex(ERR_CEMS_DUPLICATE_CONNECTION_PROFILE)] = "ERR_CEMS_DUPLICATE_CONNECTION_PROFILE";
        msgPool[getIndex(ERR_CEMS_MISSING_MANDATORY_FIELDS)] = "ERR_CEMS_MISSING_MANDATORY_FIELDS";
        msgPool[getIndex(ERR_CEMS_CHAP_PASSWD_ACCESS_PROFILE_PASSWD_MISMATCH)] = "ERR_CEMS_CHAP_PASSWD_ACCESS_PROFILE_PASSWD_MISMATCH";
        msgPool[getIndex(ERR_CEMS_CONFIG_EDITOR_SCHEMA_DOES_NOT_EXISTS)] = "ERR_CEMS_CONFIG_EDITOR_SCHEMA_DOES_NOT_EXISTS";
        msgPool[getIndex(ERR_CEMS_DUPLICATED_LSYS_DEVICE_NAME)] = "ERR_CEMS_DUPLICATED_LSYS_DEVICE_NAME";

        // This upload success entry is the only readable sentence in its group; the other seven
        // repeat their constant names.
        msgPool[getIndex(MSG_CEMS_UPLOAD_SUCCESS)] = "Device Image uploaded successfully";
        msgPool[getIndex(ERR_CEMS_UPLOAD_FAILED)] = "ERR_CEMS_UPLOAD_FAILED";
        msgPool[getIndex(ERR_CEMS_UPLOAD_FAILED_NO_SPACE)] = "ERR_CEMS_UPLOAD_FAILED_NO_SPACE";
        msgPool[getIndex(ERR_CEMS_UPLOAD_FILE_ERROR)] = "ERR_CEMS_UPLOAD_FILE_ERROR";
        msgPool[getIndex(ERR_CEMS_PARSE_ERROR)] = "ERR_CEMS_PARSE_ERROR";
        msgPool[getIndex(ERR_CEMS_INVALID_SW_FILEIMAGE_FILE)] = "ERR_CEMS_INVALID_SW_FILEIMAGE_FILE";
        msgPool[getIndex(ERR_CEMS_DUPLICATE_SW_FILEIMAGE_FILE)] = "ERR_CEMS_DUPLICATE_SW_FILEIMAGE_FILE";
        msgPool[getIndex(ERR_USERNOTES_LENGTH_VALIDATION_ERROR)] = "ERR_USERNOTES_LENGTH_VALIDATION_ERROR";
        /*
         * Device Image related error messages and status messages
         */
        msgPool[getIndex(ERR_DEPLOY_DEVICE_IMAGE_JOB_CREATE_FAILURE_ERROR)] = "ERR_DEPLOY_DEVICE_IMAGE_JOB_CREATE_FAILURE_ERROR";
        msgPool[getIndex(DEPLOY_DEVICE_IMAGE_JOB_CREATE_SUCCESS)] = "DEPLOY_DEVICE_IMAGE_JOB_CREATE_SUCCESS";
        msgPool[getIndex(ERR_CEMS_DEVICEIMAGE_IMPORT_DEVICE_DOWN)] = "ERR_CEMS_DEVICEIMAGE_IMPORT_DEVICE_DOWN";
        // Download failure is stored before download success here, the reverse of their
        // declaration order. The outcome is the same because each line writes only its own code's
        // element.
        msgPool[getIndex(ERR_DOWNLOAD_DEVICE_IMAGE_JOB_CREATE_FAILURE_ERROR)] = "ERR_DOWNLOAD_DEVICE_IMAGE_JOB_CREATE_FAILURE_ERROR";
        msgPool[getIndex(DOWNLOAD_DEVICE_IMAGE_JOB_CREATE_SUCCESS)] = "DOWNLOAD_DEVICE_IMAGE_JOB_CREATE_SUCCESS";
        // NO_DEVICE_SELECTED_ERROR keeps its constant name as text, as do the other device image
        // entries around it.
        msgPool[getIndex(NO_DEVICE_SELECTED_ERROR)] = "NO_DEVICE_SELECTED_ERROR";
        msgPool[getIndex(ERR_VERIFY_DEVICE_IMAGE_JOB_CREATE_FAILURE_ERROR)] = "ERR_VERIFY_DEVICE_IMAGE_JOB_CREATE_FAILURE_ERROR";
        msgPool[getIndex(VERIFY_DEVICE_IMAGE_JOB_CREATE_SUCCESS)] = "VERIFY_DEVICE_IMAGE_JOB_CREATE_SUCCESS";
        msgPool[getIndex(ERR_DELETE_DEVICE_IMAGE_JOB_CREATE_FAILURE_ERROR)] = "ERR_DELETE_DEVICE_IMAGE_JOB_CREATE_FAILURE_ERROR";
        msgPool[getIndex(DELETE_DEVICE_IMAGE_JOB_CREATE_SUCCESS)] = "DELETE_DEVICE_IMAGE_JOB_CREATE_SUCCESS";
        msgPool[getIndex(NO_IMAGES_SELECTED_ERROR)] = "NO_IMAGES_SELECTED_ERROR";

        msgPool[getIndex(MSG_CEMS_SCRIPT_UPLOAD_SUCCESS)] = "MSG_CEMS_SCRIPT_UPLOAD_SUCCESS";
        msgPool[getIndex(ERR_CEMS_SCRIPT_UPLOAD_FAILED)] = "ERR_CEMS_SCRIPT_UPLOAD_FAILED";
        msgPool[getIndex(ERR_CEMS_SCRIPT_UPLOAD_FILE_ERROR)] = "ERR_CEMS_SCRIPT_UPLOAD_FILE_ERROR";
        msgPool[getIndex(ERR_CEMS_SCRIPT_PARSE_ERROR)] = "ERR_CEMS_SCRIPT_PARSE_ERROR";
        msgPool[getIndex(ERR_CEMS_SCRIPT_INVALID_FILE)] = "ERR_CEMS_SCRIPT_INVALID_FILE";
        msgPool[getIndex(ERR_CEMS_DUPLICATE_SCRIPT_FILE)] = "ERR_CEMS_DUPLICATE_SCRIPT_FILE";
        msgPool[getIndex(ERR_CEMS_DUPLICATE_SCRIPT_FILE_NO_OVERWRITE)] = "ERR_CEMS_DUPLICATE_SCRIPT_FILE_NO_OVERWRITE";
        msgPool[getIndex(ERR_CEMS_DEVICE_SCRIPT_INVALID_SCRIPTTYPE)] = "ERR_CEMS_DEVICE_SCRIPT_INVALID_SCRIPTTYPE";
        /*
         * Device Script related error messages and status messages
         */
        msgPool[getIndex(ERR_DELETE_DEVICE_SCRIPT_JOB_CREATE_FAILURE_ERROR)] = "ERR_DELETE_DEVICE_SCRIPT_JOB_CREATE_FAILURE_ERROR";
        msgPool[getIndex(DELETE_DEVICE_SCRIPT_JOB_CREATE_SUCCESS)] = "DELETE_DEVICE_SCRIPT_JOB_CREATE_SUCCESS";
        msgPool[getIndex(NO_SCRIPTS_SELECTED_ERROR)] = "NO_SCRIPTS_SELECTED_ERROR";
        msgPool[getIndex(ERR_DELETE_SCRIPT_BUNDLE_JOB_CREATE_FAILURE_ERROR)] = "ERR_DELETE_SCRIPT_BUNDLE_JOB_CREATE_FAILURE_ERROR";
        msgPool[getIndex(DELETE_DEVICE_SCRIPT_BUNDLE_JOB_CREATE_SUCCESS)] = "DELETE_DEVICE_SCRIPT_BUNDLE_JOB_CREATE_SUCCESS";
        msgPool[getIndex(NO_SCRIPT_BUNDLES_SELECTED_ERROR)] = "NO_SCRIPT_BUNDLES_SELECTED_ERROR";
        msgPool[getIndex(ERR_PRESTAGE_DEVICE_SCRIPT_JOB_CREATE_FAILURE_ERROR)] = "ERR_PRESTAGE_DEVICE_SCRIPT_JOB_CREATE_FAILURE_ERROR";
        msgPool[getIndex(MSG_PRESTAGE_DEVICE_SCRIPT_JOB_CREATE_SUCCESS)] = "MSG_PRESTAGE_DEVICE_SCRIPT_JOB_CREATE_SUCCESS";
        msgPool[getIndex(ERR_ENABLE_DEVICE_SCRIPT_JOB_CREATE_FAILURE_ERROR)] = "ERR_ENABLE_DEVICE_SCRIPT_JOB_CREATE_FAILURE_ERROR";
        msgPool[getIndex(MSG_ENABLE_DEVICE_SCRIPT_JOB_CREATE_SUCCESS)] = "MSG_ENABLE_DEVICE_SCRIPT_JOB_CREATE_SUCCESS";
        msgPool[getIndex(ERR_DISABLE_DEVICE_SCRIPT_JOB_CREATE_FAILURE_ERROR)] = "ERR_DISABLE_DEVICE_SCRIPT_JOB_CREATE_FAILURE_ERROR";
        msgPool[getIndex(MSG_DISABLE_DEVICE_SCRIPT_JOB_CREATE_SUCCESS)] = "MSG_DISABLE_DEVICE_SCRIPT_JOB_CREATE_SUCCESS";
        msgPool[getIndex(ERR_VERIFY_DEVICE_SCRIPT_JOB_CREATE_FAILURE_ERROR)] = "ERR_VERIFY_DEVICE_SCRIPT_JOB_CREATE_FAILURE_ERROR";
        msgPool[getIndex(MSG_VERIFY_DEVICE_SCRIPT_JOB_CREATE_SUCCESS)] = "MSG_VERIFY_DEVICE_SCRIPT_JOB_CREATE_SUCCESS";
        msgPool[getIndex(ERR_REMOVE_DEVICE_SCRIPT_JOB_CREATE_FAILURE_ERROR)] = "ERR_REMOVE_DEVICE_SCRIPT_JOB_CREATE_FAILURE_ERROR";
        msgPool[getIndex(MSG_REMOVE_DEVICE_SCRIPT_JOB_CREATE_SUCCESS)] = "MSG_REMOVE_DEVICE_SCRIPT_JOB_CREATE_SUCCESS";
        msgPool[getIndex(ERR_EXECUTE_DEVICE_SCRIPT_JOB_CREATE_FAILURE_ERROR)] = "ERR_EXECUTE_DEVICE_SCRIPT_JOB_CREATE_FAILURE_ERROR";
        msgPool[getIndex(MSG_EXECUTE_DEVICE_SCRIPT_JOB_CREATE_SUCCESS)] = "MSG_EXECUTE_DEVICE_SCRIPT_JOB_CREATE_SUCCESS";
        msgPool[getIndex(ERR_MODIFY_DEVICE_SCRIPT_NO_CONTENT_CHANGE_ERROR)] = "ERR_MODIFY_DEVICE_SCRIPT_NO_CONTENT_CHANGE_ERROR";
        // The execute-bundle pair is written before the deploy-bundle pair, which is again
        // opposite to declaration order, with no effect on the stored texts.
        msgPool[getIndex(ERR_EXECUTE_DEVICE_SCRIPT_BUNDLE_JOB_CREATE_FAILURE_ERROR)] = "ERR_EXECUTE_DEVICE_SCRIPT_BUNDLE_JOB_CREATE_FAILURE_ERROR";
        msgPool[getIndex(MSG_EXECUTE_DEVICE_SCRIPT_BUNDLE_JOB_CREATE_SUCCESS)] = "MSG_EXECUTE_DEVICE_SCRIPT_BUNDLE_JOB_CREATE_SUCCESS";
        msgPool[getIndex(ERR_DEPLOY_SCRIPT_BUNDLE_JOB_CREATE_FAILURE_ERROR)] = "ERR_DEPLOY_SCRIPT_BUNDLE_JOB_CREATE_FAILURE_ERROR";
        msgPool[getIndex(MSG_DEPLOY_SCRIPT_BUNDLE_JOB_CREATE_SUCCESS)] = "MSG_DEPLOY_SCRIPT_BUNDLE_JOB_CREATE_SUCCESS";
        /*
         * Device Config File related error messages and status messages
         */
        msgPool[getIndex(ERR_CEMS_CONFIGFILE_DEVICE_DOWN)] = "ERR_CEMS_CONFIGFILE_DEVICE_DOWN";
        msgPool[getIndex(ERR_RESTORE_CONFIG_FILE_JOB_CREATE_FAILURE_ERROR)] = "ERR_RESTORE_CONFIG_FILE_JOB_CREATE_FAILURE_ERROR";
        msgPool[getIndex(MSG_RESTORE_CONFIG_FILE_JOB_CREATE_SUCCESS)] = "MSG_RESTORE_CONFIG_FILE_JOB_CREATE_SUCCESS";
        msgPool[getIndex(ERR_DELETE_CONFIG_FILE_JOB_CREATE_FAILURE_ERROR)] = "ERR_DELETE_CONFIG_FILE_JOB_CREATE_FAILURE_ERROR";
        msgPool[getIndex(MSG_DELETE_CONFIG_FILE_JOB_CREATE_SUCCESS)] = "MSG_DELETE_CONFIG_FILE_JOB_CREATE_SUCCESS";
        msgPool[getIndex(ERR_BACKUP_CONFIG_FILE_JOB_CREATE_FAILURE_ERROR)] = "ERR_BACKUP_CONFIG_FILE_JOB_CREATE_FAILURE_ERROR";
        msgPool[getIndex(MSG_BACKUP_CONFIG_FILE_JOB_CREATE_SUCCESS)] = "MSG_BACKUP_CONFIG_FILE_JOB_CREATE_SUCCESS";
        msgPool[getIndex(ERR_EDIT_CONFIG_FILE_NO_CONTENT_CHANGE_ERROR)] = "ERR_EDIT_CONFIG_FILE_NO_CONTENT_CHANGE_ERROR";

        // The first two template audit texts are just Succeeded and Failed. The later ones name
        // the template action they report.
        msgPool[getIndex(AUDIT_LOG_TEMPLATE_SUCCESS)] = "Succeeded";
        msgPool[getIndex(AUDIT_LOG_TEMPLATE_FAILURE)] = "Failed";
        msgPool[getIndex(AUDIT_LOG_TEMPLATE_CREATE_FAILURE)] = "Template creation Failed";
        msgPool[getIndex(AUDIT_LOG_TEMPLATE_CREATE_SUCCESS)] = "Template creation Succeeded";
        msgPool[getIndex(AUDIT_LOG_TEMPLATE_MODIFY_SUCCESS)] = "Template Modification Succeeded";
        msgPool[getIndex(AUDIT_LOG_TEMPLATE_MODIFY_FAILURE)] = "Template Modification Failed";
        msgPool[getIndex(AUDIT_LOG_TEMPLATE_DELETE_SUCCESS)] = "Template Deletion Succeeded";
        msgPool[getIndex(AUDIT_LOG_TEMPLATE_DELETE_FAILURE)] = "Template Deletion Failed";
        msgPool[getIndex(AUDIT_LOG_TEMPLATE_DEPLOY_SUCCESS)] = "Template Deployment Succeeded";
        msgPool[getIndex(AUDIT_LOG_TEMPLATE_DEPLOY_FAILURE)] = "Template Deployment Failed";     
        // The two selection prompts and the audit refusal that follow are full sentences addressed
        // to the user rather than status words.
        msgPool[getIndex(NO_DEVICES_SELECTED_TEMPLATE_DEPLOY_FAILURE)] = "Please select devices to proceed with template deployment.";
        msgPool[getIndex(NO_DEFINITIONS_SELECTED_TEMPLATE_CREATE_FAILURE)] = "Please select a template definition to proceed with template create.";
        msgPool[getIndex(TEMPLATE_CAN_NOT_BE_AUDITED)] = "Can not audit this template as it has not been deployed.";
        msgPool[getIndex(AUDIT_LOG_TEMPLATE_UNDEPLOY_SUCCESS)] = "Template Undeployment Succeeded";
        msgPool[getIndex(AUDIT_LOG_TEMPLATE_UNDEPLOY_FAILURE)] = "Template Undeployment Failed";

        msgPool[getIndex(ERR_CEMS_TEMPLATE_DEFINITION)] = "Error in Template Definition operation. Please check server log for details.";
        // This entry is stored ahead of the modify-published entry even though it is declared
        // after it. It repeats its constant name while its neighbours carry sentences.
        msgPool[getIndex(ERR_CEMS_TEMPLATE_DEF_DUPLICATE)] = "ERR_CEMS_TEMPLATE_DEF_DUPLICATE";
        msgPool[getIndex(ERR_CEMS_TEMPLATE_DEF_MODIFY_PUBLISHED_DEF)] = "Published Template Definition cannot be modifed.";
        msgPool[getIndex(ERR_CEMS_TEMPLATE_DEF_PREDEFINED_TEMPLATE)] = "Predefined Template Definitions cannot be deleted";
        msgPool[getIndex(AUDIT_LOG_TEMPLATE_DEF_SUCCESS)] = "Template Definition action Succeeded";
        msgPool[getIndex(AUDIT_LOG_TEMPLATE_DEF_FAILURE)] = "Template Definition action Failed";
        msgPool[getIndex(AUDIT_LOG_TEMPLATE_DEF_MODIFY_SUCCESS)] = "Template Definition Modify Succeeded";
        msgPool[getIndex(AUDIT_LOG_TEMPLATE_DEF_MODIFY_FAILURE)] = "Template Definition Modify Failed";
        msgPool[getIndex(AUDIT_LOG_TEMPLATE_DEF_DELETE_SUCCESS)] = "Template Definition Delete Succeeded";
        msgPool[getIndex(AUDIT_LOG_TEMPLATE_DEF_DELETE_FAILURE)] = "Template Definition Delete Failed";
        msgPool[getIndex(AUDIT_LOG_TEMPLATE_DEF_CLONE_SUCCESS)] = "Clone Template Definition Succeeded";
        msgPool[getIndex(AUDIT_LOG_TEMPLATE_DEF_CLONE_FAILURE)] = "Template Definition Clone Failed";
        msgPool[getIndex(AUDIT_LOG_TEMPLATE_DEF_PUBLISH_SUCCESS)] = "Template Definition Publish Succeeded";
        msgPool[getIndex(AUDIT_LOG_TEMPLATE_DEF_PUBLISH_FAILURE)] = "Template Definition Publish Failed";
        // This code is declared with the label and enum-list checks, as 20114, but filled in here.
        // Its text is stored as written, with the literal {0} marker left in the string.
        msgPool[getIndex(AUDIT_LOG_CSV_DELETE_FAILURE)] = "Failed to delete the CSV File as its being used by the following {0}";

        // The remaining template definition and label checks, 20108 to 20113, return to texts
        // equal to their constant names.
        msgPool[getIndex(ERR_CEMS_TEMPLATE_DUPLICATE)] = "ERR_CEMS_TEMPLATE_DUPLICATE";
        msgPool[getIndex(ERR_CEMS_TEMPLATE_DEF_VALIDATIONERROR)] = "ERR_CEMS_TEMPLATE_DEF_VALIDATIONERROR";
        msgPool[getIndex(ERR_MODIFY_PUBLISHED_USED_TEMPLATE_DEF)] = "ERR_MODIFY_PUBLISHED_USED_TEMPLATE_DEF";
        msgPool[getIndex(ERROR_LABEL_CANNOT_BE_EMPTY)] = "ERROR_LABEL_CANNOT_BE_EMPTY";
        msgPool[getIndex(ERROR_ENUMLIST_CANNOT_BE_EMPTY)] = "ERROR_ENUMLIST_CANNOT_BE_EMPTY";
        msgPool[getIndex(ERROR_LABEL_NOT_START_OR_END_SPACE)] = "ERROR_LABEL_NOT_START_OR_END_SPACE";

        // Edit failure is written before edit success, opposite to declaration order. All four
        // device configuration texts are readable sentences.
        msgPool[getIndex(LOG_CONFIG_EDIT_FAILURE)] = "Device Configuration edit Failed";
        msgPool[getIndex(LOG_CONFIG_EDIT_SUCCESS)] = "Device Configuration edit Successful";
        msgPool[getIndex(LOG_CONFIG_SAVE_FAILURE)] = "Device Configuration save Failed";
        msgPool[getIndex(LOG_CONFIG_SAVE_SUCCESS)] = "Device Configuration save Successful";

        // The operation entries return to texts equal to the constant names. The last line fills
        // the entry for the highest code, 20126.
        msgPool[getIndex(AUDIT_LOG_DESC_DELETE_OPERATION)] = "AUDIT_LOG_DESC_DELETE_OPERATION";
        msgPool[getIndex(ERR_CEMS_OPERATION_DELETE_FAILURE)] = "ERR_CEMS_OPERATION_DELETE_FAILURE";
        msgPool[getIndex(AUDIT_LOG_DESC_COPY_OPERATION)] = "AUDIT_LOG_DESC_COPY_OPERATION";
        msgPool[getIndex(AUDIT_LOG_DESC_COPY_OPERATION_FAILURE)] = "AUDIT_LOG_DESC_COPY_OPERATION_FAILURE";
        msgPool[getIndex(AUDIT_LOG_DESC_OPERATION_EXECUTION)] = "AUDIT_LOG_DESC_OPERATION_EXECUTION";
        msgPool[getIndex(AUDIT_LOG_DESC_CREATE_OPERATION)] = "AUDIT_LOG_DESC_CREATE_OPERATION";
        msgPool[getIndex(AUDIT_LOG_DESC_MODIFY_OPERATION)] = "AUDIT_LOG_DESC_MODIFY_OPERATION";
        msgPool[getIndex(ERR_CEMS_DUPLICATED_OPERATION_NAME)] = "ERR_CEMS_DUPLICATED_OPERATION_NAME";
    }

    /**
     * Reports START_INDX, the same 20000 the counter began at, so the base reported here and the
     * first code declared above always match while both read the one constant.
     */
    @Override
    protected int getStartIndex() {
        return START_INDX;
    }

}
