/*
 * Defines a block of numeric message codes starting at 20000, and the text for each code, on top
 * of the MessageCode base class. When the class is initialized, each public static int takes the
 * next number from a shared counter, in the order the fields are declared. The init override sizes
 * the inherited msgPool from the counter's final value. It then stores one string per code in the
 * slot that the inherited getIndex picks for that code. getStartIndex reports the first number of
 * the block to the base class, and every declared code has a text assigned in init.
 */
package net.jalnero.jmp.cems.shared.constant;

import net.jalnero.jmp.constant.MessageCode;

/**
 * Each public static int field below is one message code, and the text for every one of them is
 * set in init.
 */
public final class CemsMessageCode extends MessageCode
{
    /**
     * First code of the block; getStartIndex returns this same constant, so the counter and the
     * base class stay in step about where the range begins.
     */
    private static final int START_INDX = 20000;
    /**
     * Shared counter that each field initializer below reads and then bumps. It must stay declared
     * above those fields, because static initializers run in textual order. After the last field
     * it holds one past the highest code: 20091 with the fields shown here.
     */
    private static int index = START_INDX;
    
    /**
     * Takes 20000; each following field adds one, so ERR_CEMS_TEMPLATE_DUPLICATED_KEY is 20001 and
     * ERR_CEMS_DISCOVERY is 20002. Inserting, removing or reordering a field renumbers every field
     * after it, so a number stored or passed around elsewhere would then point to a different
     * message.
     */
    public static int ERR_CEMS_TEMPLATE_MISSING_REQ_FIELD = index++;
    public static int ERR_CEMS_TEMPLATE_DUPLICATED_KEY = index++;
    public static int ERR_CEMS_DISCOVERY = index++;
    public static int ERR_CEMS_DISCOVERY_DEVICE_NOT_REACHABLE = index++;
    public static int ERR_CEMS_DISCOVERY_DEVICE_MANAGED = index++;
    public static int ERR_CEMS_DISCOVERY_SNMP_MISMATCH = index++;
    public static int ERR_CEMS_DISCOVERY_WRONG_DEVICE = index++;
    public static int ERR_CEMS_DISCOVERY_DEVICE_CONNECTION_TIMEOUT = index++;
    public static int ERR_CEMS_DISCOVERY_DEVICE_SYNCHRONIZE_TIMEOUT = index++;
    public static int ERR_CEMS_DISCOVERY_DEVICE_TIMEOUT_ACTIVATED = index++;
    public static int ERR_CEMS_RESYNC_DEVICE_DOWN = index++;
    public static int ERR_CEMS_CONFIG_SERVICE_UTF_MESSAGE = index++;
    public static int ERR_CEMS_CONFIG_DOES_NOT_EXIST = index++;
    public static int ERR_CEMS_RESYNC_DEVICE_REACTIVATE = index++;
    public static int ERR_CEMS_DUPLICATE_CONNECTION_PROFILE = index++;
    public static int ERR_CEMS_MISSING_MANDATORY_FIELDS = index++;
    public static int ERR_CEMS_CHAP_PASSWD_ACCESS_PROFILE_PASSWD_MISMATCH = index++;
    /**
     * Counting from 20000 at the first field, this code is 20017, and NO_IMAGES_SELECTED_ERROR at
     * the end of this group is 20035.
     */
    public static int MSG_CEMS_UPLOAD_SUCCESS= index++;
    public static int ERR_CEMS_UPLOAD_FAILED= index++;
    public static int ERR_CEMS_UPLOAD_FAILED_NO_SPACE= index++;
    public static int ERR_CEMS_UPLOAD_FILE_ERROR= index++;
    public static int ERR_CEMS_PARSE_ERROR= index++;
    public static int ERR_CEMS_INVALID_SW_FILEIMAGE_FILE= index++;
    public static int ERR_CEMS_DUPLICATE_SW_FILEIMAGE_FILE= index++;
    public static int ERR_USERNOTES_LENGTH_VALIDATION_ERROR= index++;
    public static int ERR_DEPLOY_DEVICE_IMAGE_JOB_CREATE_FAILURE_ERROR= index++;
    public static int DEPLOY_DEVICE_IMAGE_JOB_CREATE_SUCCESS= index++;
    public static int ERR_CEMS_DEVICEIMAGE_IMPORT_DEVICE_DOWN= index++;
    public static int DOWNLOAD_DEVICE_IMAGE_JOB_CREATE_SUCCESS= index++;
    public static int ERR_DOWNLOAD_DEVICE_IMAGE_JOB_CREATE_FAILURE_ERROR= index++;
    public static int NO_DEVICE_SELECTED_ERROR= index++;
    public static int ERR_VERIFY_DEVICE_IMAGE_JOB_CREATE_FAILURE_ERROR= index++;
    public static int VERIFY_DEVICE_IMAGE_JOB_CREATE_SUCCESS= index++;
    public static int ERR_DELETE_DEVICE_IMAGE_JOB_CREATE_FAILURE_ERROR= index++;
    public static int DELETE_DEVICE_IMAGE_JOB_CREATE_SUCCESS= index++;
    public static int NO_IMAGES_SELECTED_ERROR= index++;
    
    /**
     * The script-related group starts here at 20036; the blank line above does not reserve a
     * number, so it follows NO_IMAGES_SELECTED_ERROR directly, and the group ends at 20058 with
     * ERR_MODIFY_DEVICE_SCRIPT_NO_CONTENT_CHANGE_ERROR.
     */
    public static int MSG_CEMS_SCRIPT_UPLOAD_SUCCESS= index++;
    public static int ERR_CEMS_SCRIPT_UPLOAD_FAILED= index++;
    public static int ERR_CEMS_SCRIPT_UPLOAD_FILE_ERROR= index++;
    public static int ERR_CEMS_SCRIPT_PARSE_ERROR= index++;
    public static int ERR_CEMS_SCRIPT_INVALID_FILE= index++;
    public static int ERR_CEMS_DUPLICATE_SCRIPT_FILE= index++;
    public static int ERR_CEMS_DEVICE_SCRIPT_INVALID_SCRIPTTYPE= index++;
    public static int ERR_DELETE_DEVICE_SCRIPT_JOB_CREATE_FAILURE_ERROR= index++;
    public static int DELETE_DEVICE_SCRIPT_JOB_CREATE_SUCCESS= index++;
    public static int NO_SCRIPTS_SELECTED_ERROR= index++;
    public static int ERR_PRESTAGE_DEVICE_SCRIPT_JOB_CREATE_FAILURE_ERROR= index++;
    public static int MSG_PRESTAGE_DEVICE_SCRIPT_JOB_CREATE_SUCCESS= index++;
    public static int ERR_ENABLE_DEVICE_SCRIPT_JOB_CREATE_FAILURE_ERROR= index++;
    public static int MSG_ENABLE_DEVICE_SCRIPT_JOB_CREATE_SUCCESS= index++;
    public static int ERR_DISABLE_DEVICE_SCRIPT_JOB_CREATE_FAILURE_ERROR= index++;
    public static int MSG_DISABLE_DEVICE_SCRIPT_JOB_CREATE_SUCCESS= index++;
    public static int ERR_VERIFY_DEVICE_SCRIPT_JOB_CREATE_FAILURE_ERROR= index++;
    public static int MSG_VERIFY_DEVICE_SCRIPT_JOB_CREATE_SUCCESS= index++;
    public static int ERR_REMOVE_DEVICE_SCRIPT_JOB_CREATE_FAILURE_ERROR= index++;
    public static int MSG_REMOVE_DEVICE_SCRIPT_JOB_CREATE_SUCCESS= index++;
    public static int ERR_EXECUTE_DEVICE_SCRIPT_JOB_CREATE_FAILURE_ERROR= index++;
    public static int MSG_EXECUTE_DEVICE_SCRIPT_JOB_CREATE_SUCCESS= index++;
    public static int ERR_MODIFY_DEVICE_SCRIPT_NO_CONTENT_CHANGE_ERROR = index++; 
    /**
     * Template and template-definition codes run from 20059 here to 20086 at
     * ERR_MODIFY_PUBLISHED_USED_TEMPLATE_DEF; extra spaces in the declarations change nothing
     * about the numbering.
     */
    public static int AUDIT_LOG_TEMPLATE_SUCCESS = index++; 
    public static int     AUDIT_LOG_TEMPLATE_FAILURE = index++; 
    public static int     AUDIT_LOG_TEMPLATE_CREATE_FAILURE = index++; 
    public static int     AUDIT_LOG_TEMPLATE_CREATE_SUCCESS = index++; 
    public static int     AUDIT_LOG_TEMPLATE_MODIFY_SUCCESS = index++; 
    public static int     AUDIT_LOG_TEMPLATE_MODIFY_FAILURE = index++; 
    public static int     AUDIT_LOG_TEMPLATE_DELETE_SUCCESS = index++;
    public static int     AUDIT_LOG_TEMPLATE_DELETE_FAILURE = index++;
    public static int     AUDIT_LOG_TEMPLATE_DEPLOY_SUCCESS = index++;
    public static int     AUDIT_LOG_TEMPLATE_DEPLOY_FAILURE = index++;
    public static int     NO_DEVICES_SELECTED_TEMPLATE_DEPLOY_FAILURE = index++;
    public static int NO_DEFINITIONS_SELECTED_TEMPLATE_CREATE_FAILURE = index++;
    public static int     ERR_CEMS_TEMPLATE_DEFINITION = index++;
    public static int ERR_CEMS_TEMPLATE_DEF_MODIFY_PUBLISHED_DEF = index++;
    public static int     ERR_CEMS_TEMPLATE_DEF_DUPLICATE = index++;
    /**
     * The space in index ++ is the same post-increment as elsewhere, so this field gets 20074 like
     * any other position in the sequence.
     */
    public static int     ERR_CEMS_TEMPLATE_DEF_PREDEFINED_TEMPLATE = index ++;
    public static int     AUDIT_LOG_TEMPLATE_DEF_SUCCESS = index++;
    public static int     AUDIT_LOG_TEMPLATE_DEF_FAILURE = index++;
    public static int     AUDIT_LOG_TEMPLATE_DEF_MODIFY_SUCCESS = index++;
    public static int     AUDIT_LOG_TEMPLATE_DEF_MODIFY_FAILURE = index++;
    public static int     AUDIT_LOG_TEMPLATE_DEF_DELETE_SUCCESS = index++;
    public static int     AUDIT_LOG_TEMPLATE_DEF_DELETE_FAILURE = index++;
    public static int     AUDIT_LOG_TEMPLATE_DEF_PUBLISH_SUCCESS = index++;
    public static int     AUDIT_LOG_TEMPLATE_DEF_PUBLISH_FAILURE = index++;
    public static int     AUDIT_LOG_TEMPLATE_DEF_CLONE_SUCCESS  = index++;
    public static int     AUDIT_LOG_TEMPLATE_DEF_CLONE_FAILURE = index++;
    public static int     ERR_CEMS_TEMPLATE_DUPLICATE = index++;
    public static int ERR_MODIFY_PUBLISHED_USED_TEMPLATE_DEF = index++;
    
    /**
     * These three label and enum-list validation codes take 20087, 20088 and 20089.
     */
    public static int ERROR_LABEL_CANNOT_BE_EMPTY= index++;
    public static int ERROR_ENUMLIST_CANNOT_BE_EMPTY= index++;
    public static int ERROR_LABEL_NOT_START_OR_END_SPACE= index++;
    
    
    /**
     * Last code, 20090, so index ends at 20091; its text is set in init among the
     * template-definition entries rather than at the end.
     */
    public static int AUDIT_LOG_CSV_DELETE_FAILURE = index++;
    
    /**
     * Builds the whole text pool in one pass; all of these fields are assigned during class
     * initialization, so by the time this instance method runs every code and index already have
     * their final numbers. Each slot is chosen by getIndex on the code rather than by position, so
     * the assignment order here does not have to match declaration order, and in places it does
     * not (the download pair, the duplicate and modify-published template-definition pair, and
     * AUDIT_LOG_CSV_DELETE_FAILURE). A code left out of this method keeps a null slot, since a new
     * String array starts filled with null.
     */
    protected void init()
    {
        // Length comes from the final counter, 20091 with the current fields, one more than the
        // highest code 20090; adding a field raises it by one automatically. Each call assigns a
        // fresh array, replacing any pool built before.
        msgPool = new String[index];
        // Some codes here get a readable sentence; many of the following ones store the constant's
        // own name as their text.
        msgPool[getIndex(ERR_CEMS_TEMPLATE_MISSING_REQ_FIELD)] = "Missing required field for template";
        msgPool[getIndex(ERR_CEMS_TEMPLATE_DUPLICATED_KEY)] = "Duplicated key for template";
        msgPool[getIndex(ERR_CEMS_DISCOVERY)] = "ERR_CEMS_DISCOVERY";
        msgPool[getIndex(ERR_CEMS_DISCOVERY_DEVICE_NOT_REACHABLE)] = "ERR_CEMS_DISCOVERY_DEVICE_NOT_REACHABLE";
        msgPool[getIndex(ERR_CEMS_DISCOVERY_DEVICE_MANAGED)] = "ERR_CEMS_DISCOVERY_DEVICE_MANAGED";
        msgPool[getIndex(ERR_CEMS_DISCOVERY_SNMP_MISMATCH)] = "ERR_CEMS_DISCOVERY_SNMP_MISMATCH";
        msgPool[getIndex(ERR_CEMS_DISCOVERY_WRONG_DEVICE)] = "ERR_CEMS_DISCOVERY_WRONG_DEVICE";
        msgPool[getIndex(ERR_CEMS_DISCOVERY_DEVICE_CONNECTION_TIMEOUT)] = "ERR_CEMS_DISCOVERY_DEVICE_CONNECTION_TIMEOUT";
        msgPool[getIndex(ERR_CEMS_DISCOVERY_DEVICE_SYNCHRONIZE_TIMEOUT)] = "ERR_CEMS_DISCOVERY_DEVICE_SYNCHRONIZE_TIMEOUT";
        msgPool[getIndex(ERR_CEMS_DISCOVERY_DEVICE_TIMEOUT_ACTIVATED)] = "ERR_CEMS_DISCOVERY_DEVICE_TIMEOUT_ACTIVATED";
        msgPool[getIndex(ERR_CEMS_RESYNC_DEVICE_DOWN)] = "ERR_CEMS_RESYNC_DEVICE_DOWN";
        msgPool[getIndex(ERR_CEMS_CONFIG_SERVICE_UTF_MESSAGE)] = "ERR_CEMS_CONFIG_SERVICE_UTF_MESSAGE";
        msgPool[getIndex(ERR_CEMS_CONFIG_DOES_NOT_EXIST)] = "ERR_CEMS_CONFIG_DOES_NOT_EXIST";
        msgPool[getIndex(ERR_CEMS_RESYNC_DEVICE_REACTIVATE)] = "ERR_CEMS_RESYNC_DEVICE_REACTIVATE";
        msgPool[getIndex(ERR_CEMS_DUPLICATE_CONNECTION_PROFILE)] = "ERR_CEMS_DUPLICATE_CONNECTION_PROFILE";
        msgPool[getIndex(ERR_CEMS_MISSING_MANDATORY_FIELDS)] = "ERR_CEMS_MISSING_MANDATORY_FIELDS";
        msgPool[getIndex(ERR_CEMS_CHAP_PASSWD_ACCESS_PROFILE_PASSWD_MISMATCH)] = "ERR_CEMS_CHAP_PASSWD_ACCESS_PROFILE_PASSWD_MISMATCH";
        // Although the name says upload, the stored text speaks of a device image, which matches
        // the image-related codes around it.
        msgPool[getIndex(MSG_CEMS_UPLOAD_SUCCESS)] = "Device Image uploaded successfully";
        msgPool[getIndex(ERR_CEMS_UPLOAD_FAILED)] = "ERR_CEMS_UPLOAD_FAILED";
        msgPool[getIndex(ERR_CEMS_UPLOAD_FAILED_NO_SPACE)] = "ERR_CEMS_UPLOAD_FAILED_NO_SPACE";
        msgPool[getIndex(ERR_CEMS_UPLOAD_FILE_ERROR)] = "ERR_CEMS_UPLOAD_FILE_ERROR";
        msgPool[getIndex(ERR_CEMS_PARSE_ERROR)] = "ERR_CEMS_PARSE_ERROR";
        msgPool[getIndex(ERR_CEMS_INVALID_SW_FILEIMAGE_FILE)] = "ERR_CEMS_INVALID_SW_FILEIMAGE_FILE";
        msgPool[getIndex(ERR_CEMS_DUPLICATE_SW_FILEIMAGE_FILE)] = "ERR_CEMS_DUPLICATE_SW_FILEIMAGE_FILE";
        msgPool[getIndex(ERR_USERNOTES_LENGTH_VALIDATION_ERROR)] = "ERR_USERNOTES_LENGTH_VALIDATION_ERROR";
        msgPool[getIndex(ERR_DEPLOY_DEVICE_IMAGE_JOB_CREATE_FAILURE_ERROR)] = "ERR_DEPLOY_DEVICE_IMAGE_JOB_CREATE_FAILURE_ERROR";
        msgPool[getIndex(DEPLOY_DEVICE_IMAGE_JOB_CREATE_SUCCESS)] = "DEPLOY_DEVICE_IMAGE_JOB_CREATE_SUCCESS";
        msgPool[getIndex(ERR_CEMS_DEVICEIMAGE_IMPORT_DEVICE_DOWN)] = "ERR_CEMS_DEVICEIMAGE_IMPORT_DEVICE_DOWN";
        msgPool[getIndex(ERR_DOWNLOAD_DEVICE_IMAGE_JOB_CREATE_FAILURE_ERROR)] = "ERR_DOWNLOAD_DEVICE_IMAGE_JOB_CREATE_FAILURE_ERROR";
        msgPool[getIndex(DOWNLOAD_DEVICE_IMAGE_JOB_CREATE_SUCCESS)] = "DOWNLOAD_DEVICE_IMAGE_JOB_CREATE_SUCCESS";
        msgPool[getIndex(NO_DEVICE_SELECTED_ERROR)] = "NO_DEVICE_SELECTED_ERROR";
        msgPool[getIndex(ERR_VERIFY_DEVICE_IMAGE_JOB_CREATE_FAILURE_ERROR)] = "ERR_VERIFY_DEVICE_IMAGE_JOB_CREATE_FAILURE_ERROR";
        msgPool[getIndex(VERIFY_DEVICE_IMAGE_JOB_CREATE_SUCCESS)] = "VERIFY_DEVICE_IMAGE_JOB_CREATE_SUCCESS";
        msgPool[getIndex(ERR_DELETE_DEVICE_IMAGE_JOB_CREATE_FAILURE_ERROR)] = "ERR_DELETE_DEVICE_IMAGE_JOB_CREATE_FAILURE_ERROR";
        msgPool[getIndex(DELETE_DEVICE_IMAGE_JOB_CREATE_SUCCESS)] = "DELETE_DEVICE_IMAGE_JOB_CREATE_SUCCESS";
        msgPool[getIndex(NO_IMAGES_SELECTED_ERROR)] = "NO_IMAGES_SELECTED_ERROR";
        
        // The script group's texts are each the constant's name, assigned in the same order as the
        // declarations.
        msgPool[getIndex(MSG_CEMS_SCRIPT_UPLOAD_SUCCESS)] = "MSG_CEMS_SCRIPT_UPLOAD_SUCCESS";
        msgPool[getIndex(ERR_CEMS_SCRIPT_UPLOAD_FAILED)] = "ERR_CEMS_SCRIPT_UPLOAD_FAILED";
        msgPool[getIndex(ERR_CEMS_SCRIPT_UPLOAD_FILE_ERROR)] = "ERR_CEMS_SCRIPT_UPLOAD_FILE_ERROR";
        msgPool[getIndex(ERR_CEMS_SCRIPT_PARSE_ERROR)] = "ERR_CEMS_SCRIPT_PARSE_ERROR";
        msgPool[getIndex(ERR_CEMS_SCRIPT_INVALID_FILE)] = "ERR_CEMS_SCRIPT_INVALID_FILE";
        msgPool[getIndex(ERR_CEMS_DUPLICATE_SCRIPT_FILE)] = "ERR_CEMS_DUPLICATE_SCRIPT_FILE";
        msgPool[getIndex(ERR_CEMS_DEVICE_SCRIPT_INVALID_SCRIPTTYPE)] = "ERR_CEMS_DEVICE_SCRIPT_INVALID_SCRIPTTYPE";
        msgPool[getIndex(ERR_DELETE_DEVICE_SCRIPT_JOB_CREATE_FAILURE_ERROR)] = "ERR_DELETE_DEVICE_SCRIPT_JOB_CREATE_FAILURE_ERROR";
        msgPool[getIndex(DELETE_DEVICE_SCRIPT_JOB_CREATE_SUCCESS)] = "DELETE_DEVICE_SCRIPT_JOB_CREATE_SUCCESS";
        msgPool[getIndex(NO_SCRIPTS_SELECTED_ERROR)] = "NO_SCRIPTS_SELECTED_ERROR";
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
        // From here on, the template audit codes come in SUCCESS and FAILURE pairs per action
        // (create, modify, delete, deploy); the first two are the generic outcome texts without an
        // action.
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
        // The two no-selection texts are phrased as instructions to the user rather than as status
        // words like the audit entries around them.
        msgPool[getIndex(NO_DEVICES_SELECTED_TEMPLATE_DEPLOY_FAILURE)] = "Please select devices to proceed with template deployment.";
        msgPool[getIndex(NO_DEFINITIONS_SELECTED_TEMPLATE_CREATE_FAILURE)] = "Please select a template definition to proceed with template create.";
        msgPool[getIndex(ERR_CEMS_TEMPLATE_DEFINITION)] = "Error in Template Definition operation. Please check server log for details.";
        // Set before ERR_CEMS_TEMPLATE_DEF_MODIFY_PUBLISHED_DEF though declared after it; since
        // slots are keyed by code, this swap has no effect on which text each code gets.
        msgPool[getIndex(ERR_CEMS_TEMPLATE_DEF_DUPLICATE)] = "ERR_CEMS_TEMPLATE_DEF_DUPLICATE";
        msgPool[getIndex(ERR_CEMS_TEMPLATE_DEF_MODIFY_PUBLISHED_DEF)] = "Published Template Definition cannot be modifed.";
        msgPool[getIndex(ERR_CEMS_TEMPLATE_DEF_PREDEFINED_TEMPLATE)] = "Predefined Template Definitions cannot be deleted";
        // Template-definition audit pairs follow, one generic pair and then one pair each for
        // modify, delete, clone and publish; clone is assigned before publish here, the reverse of
        // the declarations.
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
        // This is the only text in the pool with a {0} slot, so wherever it is formatted, exactly
        // one argument is expected to fill in what is using the CSV file.
        msgPool[getIndex(AUDIT_LOG_CSV_DELETE_FAILURE)] = "Failed to delete the CSV File as its being used by the following {0}";
        msgPool[getIndex(ERR_CEMS_TEMPLATE_DUPLICATE)] = "ERR_CEMS_TEMPLATE_DUPLICATE";
        msgPool[getIndex(ERR_MODIFY_PUBLISHED_USED_TEMPLATE_DEF)] = "ERR_MODIFY_PUBLISHED_USED_TEMPLATE_DEF";
        
        // The validation texts close the pool; with this line every field from 20000 through 20090
        // has a non-null entry.
        msgPool[getIndex(ERROR_LABEL_CANNOT_BE_EMPTY)] = "ERROR_LABEL_CANNOT_BE_EMPTY";
        msgPool[getIndex(ERROR_ENUMLIST_CANNOT_BE_EMPTY)] = "ERROR_ENUMLIST_CANNOT_BE_EMPTY";
        msgPool[getIndex(ERROR_LABEL_NOT_START_OR_END_SPACE)] = "ERROR_LABEL_NOT_START_OR_END_SPACE";
        
        
    }
    
    /**
     * Tells the base class that this block's codes begin at START_INDX, 20000, the same value the
     * counter started from, so both sides agree on the first code.
     */
    @Override
    protected int getStartIndex()
    {
        return START_INDX;
    }
}
