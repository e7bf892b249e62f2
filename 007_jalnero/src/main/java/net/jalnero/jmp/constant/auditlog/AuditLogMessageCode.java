/*
 * Gives each audit-log event a fixed integer code, in one run of consecutive values starting at
 * 19000, and fills a string pool that maps each code back to text spelled exactly like its
 * constant's name. All codes come from one shared counter that each field initializer reads and
 * then advances, so a code's value depends only on its position in the declaration list. init
 * sizes the inherited msgPool from the counter's final value and writes one string per code,
 * addressing each slot through the inherited getIndex. getStartIndex reports the base of the
 * range, so the codes and the pool can be related back to that starting value.
 */
package net.jalnero.jmp.constant.auditlog;

import net.jalnero.jmp.constant.MessageCode;

/**
 * Declared final, so codes cannot be added by subclassing; a new code has to be declared here,
 * where the shared counter and init both see it.
 */
public final class AuditLogMessageCode extends MessageCode {

    /**
     * Base of this class's code range. The first declared code receives exactly this value and
     * getStartIndex returns it, so changing it moves every code in the class by the same amount
     * and keeps their relative order.
     */
    private static final int START_INDX = 19000;
    /**
     * Shared counter read and advanced by every code initializer below. Static initializers run in
     * textual order, so once the class is initialized it holds 19000 plus the 163 declared codes,
     * 19163, one past the last code. init relies on that final value to size msgPool, so the
     * counter must not be changed anywhere else.
     */
    private static int index = START_INDX;

    /**
     * Post-increment hands out the counter's current value and then advances it, so this first
     * code is 19000, the next 19001, then 19002. Inserting, removing or reordering any declaration
     * shifts the value of every code after it, while appending at the end leaves all earlier
     * values unchanged.
     */
    public static int AUDIT_LOG_DESC_LOGIN_SUCCESS = index++;
    public static int AUDIT_LOG_DESC_LOGIN_FAILURE = index++;
    public static int AUDIT_LOG_DESC_LOGOUT_SUCCESS = index++;
    public static int AUDIT_LOG_DESC_CREATE_USER = index++;
    public static int AUDIT_LOG_DESC_CREATE_USER_FAILURE = index++;
    public static int AUDIT_LOG_DESC_CREATE_PROFILE_FAILURE = index++;
    public static int AUDIT_LOG_DESC_MODIFY_PROFILE_FAILURE = index++;
    public static int AUDIT_LOG_DESC_MODIFY_USER = index++;
    public static int AUDIT_LOG_DESC_DELETE_USER = index++;
    public static int AUDIT_LOG_DESC_ENABLE_LOCKED_OUT_USER = index++;
    public static int AUDIT_LOG_DESC_TERMINATE_USER_SESSION = index++;
    public static int AUDIT_LOG_DESC_DELETE_PROFILE = index++;
    public static int AUDIT_LOG_DESC_DELETE_DEVICES = index++;
    public static int AUDIT_LOG_DESC_RMA_DEVICES = index++;
    public static int AUDIT_LOG_DESC_REACTIVATE_RMA_DEVICES = index++;
    public static int AUDIT_LOG_DESC_MODIFY_AUTHENTICATION = index++;
    public static int AUDIT_LOG_DESC_IMPORT_DEVICES = index++;
    public static int AUDIT_LOG_DESC_DISCOVER_DEVICES = index++;
    public static int AUDIT_LOG_DESC_TOPOLOGY_DISCOVERY = index++;
    public static int AUDIT_LOG_DESC_ADD_UNMANAGED_DEVICES = index++;
    public static int AUDIT_LOG_DESC_MODIFY_UNMANAGED_DEVICES = index++;
    public static int AUDIT_LOG_DESC_REBOOT_DEVICES = index++;
    public static int AUDIT_LOG_DESC_POWEROFF_DEVICES = index++;
    public static int AUDIT_LOG_DESC_ADD_NODE = index++;
    public static int AUDIT_LOG_DESC_DELETE_NODE = index++;
    public static int AUDIT_LOG_DESC_UPLOAD_SOFTWARE = index++;
    public static int AUDIT_LOG_DESC_INSTALL_SOFTWARE = index++;
    public static int AUDIT_LOG_DESC_DELETE_SOFTWARE = index++;
    public static int AUDIT_LOG_DESC_UPLOAD_LICENSE = index++;
    public static int AUDIT_LOG_DESC_BACKUP_DATABASE = index++;
    public static int AUDIT_LOG_DESC_DELETE_BACKUPDB = index++;  
    public static int AUDIT_LOG_DESC_RESTORE_DATABASE = index++;
    public static int AUDIT_LOG_DESC_RESTORE_DATABASE_FROM_REMOTE_FILE = index++;
    /**
     * The 34th declaration, so its value is 19000 + 33 = 19033; any code's value can be found the
     * same way by counting the declarations above it.
     */
    public static int AUDIT_LOG_DESC_TROUBLESHOOT = index++;
    public static int AUDIT_LOG_DESC_ARCHIVE_PURGE = index++;
    public static int AUDIT_LOG_DESC_SECURE_CONSOLE = index++;    
    public static int AUDIT_LOG_DESC_UNINSTALL_APP = index++;
    public static int AUDIT_LOG_DESC_MODIFY_APP_SETTING = index++;
    public static int AUDIT_LOG_DESC_CANCEL_JOB = index++;
    public static int AUDIT_LOG_DESC_INSTALL_APP = index++;
    public static int AUDIT_LOG_DESC_UPGRADE_PLATFORM = index++;
    public static int AUDIT_LOG_DESC_UPGRADE_APP = index++;
    public static int AUDIT_LOG_DESC_RENAME_TAG = index++;
    public static int AUDIT_LOG_DESC_DELETE_TAG = index++;
    public static int AUDIT_LOG_DESC_DELETE_TAG_FAILURE = index++;
    public static int AUDIT_LOG_DESC_APPLY_TAG = index++;
    public static int AUDIT_LOG_DESC_UNTAG = index++;
    public static int AUDIT_LOG_DESC_UNTAG_FAILURE = index++;
    public static int AUDIT_LOG_DESC_APPLY_TAG_FAILURE = index++;
    public static int AUDIT_LOG_DESC_EXPORT_TAG = index++;
    /**
     * Device image codes begin here at 19050. Success and failure of one action are distinct
     * adjacent codes, such as 19051 and 19052 for deleting an image, so the two outcomes never
     * share a slot.
     */
    public static int AUDIT_LOG_DESC_UPLOAD_DEVICE_IMAGE= index++;
    public static int AUDIT_LOG_DESC_DELETE_DEVICE_IMAGE_SUCEESS= index++;
    public static int AUDIT_LOG_DESC_DELETE_DEVICE_IMAGE_FAILURE= index++;
    public static int AUDIT_LOG_DESC_MODIFY_DEVICE_IMAGE_SUCEESS= index++;
    public static int AUDIT_LOG_DESC_MODIFY_DEVICE_IMAGE_FAILURE= index++;
    public static int AUDIT_LOG_DESC_DEVICE_IMAGE_STAGING= index++;
    public static int AUDIT_LOG_DESC_DEVICE_IMAGE_VERIFICATION= index++;
    public static int AUDIT_LOG_DESC_DEVICE_IMAGE_DEPLOY= index++;
    public static int AUDIT_LOG_DESC_DEVICE_IMAGE_REMOVE= index++;
    /**
     * Declared among the device image codes, so its value is 19059, although init writes its
     * string last; a code's value comes from where it is declared, not from where init handles it.
     */
    public static int AUDIT_LOG_DESC_MODIFY_CONNECTION= index++;
    public static int AUDIT_LOG_DESC_UPLOAD_DEVICE_SCRIPT = index++;
    public static int AUDIT_LOG_DESC_DELETE_DEVICE_SCRIPT_SUCEESS = index++;
    public static int AUDIT_LOG_DESC_DELETE_DEVICE_SCRIPT_FAILURE = index++;
    public static int AUDIT_LOG_DESC_MODIFY_DEVICE_SCRIPTSUCEESS = index++;
    public static int AUDIT_LOG_DESC_MODIFY_DEVICE_SCRIPT_FAILURE = index++;
    public static int AUDIT_LOG_DESC_MODIFY_DEVICE_SCRIPTSTYPE_SUCEESS = index++;
    public static int AUDIT_LOG_DESC_MODIFY_DEVICE_SCRIPTSTYPE_FAILURE = index++;
    public static int AUDIT_LOG_DESC_DEVICE_SCRIPT_DELETE = index++;
    public static int AUDIT_LOG_DESC_DEVICE_SCRIPT_DEPLOY = index++;
    public static int AUDIT_LOG_DESC_DEVICE_SCRIPT_ENABLE = index++;
    public static int AUDIT_LOG_DESC_DEVICE_SCRIPT_DISABLE = index++;
    public static int AUDIT_LOG_DESC_DEVICE_SCRIPT_VERIFICATION = index++;
    public static int AUDIT_LOG_DESC_DEVICE_SCRIPT_REMOVE= index++;
    public static int AUDIT_LOG_DESC_DEVICE_SCRIPT_EXECUTE = index++;
    public static int AUDIT_LOG_DESC_DEVICE_SCRIPT_EXPORT = index++;
    public static int AUDIT_LOG_DESC_DEVICE_SCRIPT_BUNDLE_DEPLOY = index++;
    public static int AUDIT_LOG_DESC_DEVICE_SCRIPT_BUNDLE_EXECUTE = index++;
    public static int AUDIT_LOG_DESC_DEVICE_SCRIPT_BUNDLE_DELETE = index++;
    /**
     * Configlet codes run from 19078 for add to 19082 for apply, in the order declared here.
     */
    public static int AUDIT_LOG_DESC_CLI_CONFIGLET_ADD=index++;
    public static int AUDIT_LOG_DESC_CLI_CONFIGLET_CLONE=index++;
    public static int AUDIT_LOG_DESC_CLI_CONFIGLET_EDIT=index++;
    public static int AUDIT_LOG_DESC_CLI_CONFIGLET_DELETE=index++;
    public static int AUDIT_LOG_DESC_CLI_CONFIGLET_APPLY=index++;
    /**
     * Config file codes span 19083 to 19092, each success paired with the failure code that
     * directly follows it.
     */
    public static int AUDIT_LOG_DESC_DELETE_CONFIG_FILE_SUCCESS = index++;
    public static int AUDIT_LOG_DESC_DELETE_CONFIG_FILE_FAILURE = index++;
    public static int AUDIT_LOG_DESC_CONFIG_FILE_RESTORE = index++;
    public static int AUDIT_LOG_DESC_CONFIG_FILE_BACKUP = index++;
    public static int AUDIT_LOG_DESC_EXPORT_CONFIG_FILE_SUCCESS = index++;
    public static int AUDIT_LOG_DESC_EXPORT_CONFIG_FILE_FAILURE = index++;
    public static int AUDIT_LOG_DESC_EXPORT_CONFIG_FILE_DIFF_SUCCESS = index++;
    public static int AUDIT_LOG_DESC_EXPORT_CONFIG_FILE_DIFF_FAILURE = index++;
    public static int AUDIT_LOG_DESC_EDIT_CONFIG_FILE_SUCCESS = index++;
    public static int AUDIT_LOG_DESC_EDIT_CONFIG_FILE_FAILURE = index++;
    public static int AUDIT_LOG_DESC_PROMOTE_TAG = index++;
    /**
     * Last of the first unbroken run of 95 declarations, so it takes 19094.
     */
    public static int AUDIT_LOG_DESC_PROMOTE_TAG_FAILURE = index++;

    /**
     * Role codes begin at 19095, since 95 codes precede them. Blank lines between groups only aid
     * reading; they neither reset nor skip any value.
     */
    public static int AUDIT_LOG_DESC_CREATE_ROLE = index++;
    public static int AUDIT_LOG_DESC_CREATE_ROLE_FAILURE = index++;
    public static int AUDIT_LOG_DESC_MODIFY_ROLE = index++;
    public static int AUDIT_LOG_DESC_DELETE_ROLE = index++;
    public static int AUDIT_LOG_DESC_EXPORT_ROLE = index++;
    public static int AUDIT_LOG_DESC_IMPORT_ROLE = index++;

    /**
     * Continues at 19101 after the six role codes, so this tag failure code sits far from the
     * earlier tag codes; value ranges follow declaration order, not topic.
     */
    public static int AUDIT_LOG_DESC_RENAME_TAG_FAILURE = index++;
    public static int AUDIT_LOG_DESC_CREATE_TAG = index++;
    public static int AUDIT_LOG_DESC_CREATE_TAG_FAILURE = index++;
    public static int AUDIT_LOG_DESC_CREATE_TAG_DUPLICATE= index++;
    public static int AUDIT_LOG_DESC_EXPORT_INVENTORY = index++;
    public static int AUDIT_LOG_DESC_UPLOAD_LICENSE_FAILURE = index++;
    public static int AUDIT_LOG_DESC_AIM_EXPORT_INVENTORY = index++;

    /**
     * Adapter codes take 19108 to 19110.
     */
    public static int AUDIT_LOG_DESC_ADD_ADAPTER = index++;
    public static int AUDIT_LOG_DESC_UPGRADE_ADAPTER = index++;
    public static int AUDIT_LOG_DESC_DELETE_ADAPTER = index++;

    /**
     * Takes 19111, and the failure code below takes 19112.
     */
    public static int AUDIT_LOG_DESC_CLEAR_LOCAL_PASSWORD = index++;
    public static int AUDIT_LOG_DESC_CLEAR_LOCAL_PASSWORD_FAILURE = index++;

    /**
     * This group runs from 19113 to 19119, ending with the fault management code.
     */
    public static int AUDIT_LOG_DESC_SYSTEM_BACKUP = index++;
    public static int AUDIT_LOG_DESC_SYSTEM_BACKUP_DELETION = index++;
    public static int AUDIT_LOG_DESC_CREATE_AUTH_SERVER = index++;
    public static int AUDIT_LOG_DESC_MODIFY_AUTH_SERVER = index++;
    public static int AUDIT_LOG_DESC_DELETE_AUTH_SERVER = index++;
    public static int AUDIT_LOG_DESC_MODIFY_AUTH_MODE = index++;
    public static int AUDIT_LOG_DESC_VIEW_FAULT_MANAGEMENT = index++;

    /**
     * User enable and disable codes take 19120 to 19122.
     */
    public static int AUDIT_LOG_DESC_DISABLE_USER = index++;
    public static int AUDIT_LOG_DESC_ENABLE_USER = index++;
    public static int AUDIT_LOG_DESC_DISABLED_USER_LOGIN = index++;

    /**
     * These names lack the DESC part but draw from the same counter, taking 19123 to 19125; the
     * naming pattern has no effect on the value assigned.
     */
    public static int AUDIT_LOG_EXPORT_FILTER_NO_START_TIME = index++;
    public static int AUDIT_LOG_EXPORT_FILTER_NO_END_TIME = index++;
    public static int AUDIT_LOG_EXPORT_FILTER_START_GT_END_TIME = index++;
    /**
     * Permission label codes continue directly from 19126 to 19136 with no gap after the export
     * filter codes.
     */
    public static int AUDIT_LOG_DESC_UNASSIGN_PERM_LABEL = index++;
    public static int AUDIT_LOG_DESC_UNASSIGN_PERM_LABEL_FAILURE = index++;
    public static int AUDIT_LOG_DESC_ASSIGN_PERM_LABEL = index++;
    public static int AUDIT_LOG_DESC_ASSIGN_PERM_LABEL_FAILURE = index++;
    public static int AUDIT_LOG_DESC_ATTACH_PERM_LABEL_TO_MO = index++;
    public static int AUDIT_LOG_DESC_REMOVE_PERM_LABEL_FROM_MO = index++;
    public static int AUDIT_LOG_DESC_ATTACH_PERM_LABEL_TO_MO_FAILURE = index++;
    public static int AUDIT_LOG_DESC_REMOVE_PERM_LABEL_FROM_MO_FAILURE = index++;
    public static int AUDIT_LOG_DESC_RENAME_PERM_LABEL = index++;
    public static int AUDIT_LOG_DESC_DELETE_PERM_LABEL = index++;
    public static int AUDIT_LOG_DESC_DELETE_PERM_LABEL_FAILURE = index++;

    /**
     * Export and resync codes take 19137 to 19140.
     */
    public static int AUDIT_LOG_EXPORT_SUCCESS = index++;
    public static int AUDIT_LOG_EXPORT_FAILURE = index++;
    public static int AUDIT_LOG_EXPORT_FILTER_START_EQ_GT_CURRENT_TIME = index++;
    public static int AUDIT_LOG_RESYNC = index++;
    
    /**
     * SMTP server codes take 19141 to 19144.
     */
    public static int AUDIT_LOG_DESC_CREATE_SMTP_SERVER = index++;
    public static int AUDIT_LOG_DESC_MODIFY_SMTP_SERVER = index++;
    public static int AUDIT_LOG_DESC_DELETE_SMTP_SERVER = index++;
    public static int AUDIT_LOG_DESC_ACTIVE_SMTP_SERVER = index++;
    
    /**
     * Service codes take 19145 to 19147.
     */
    public static int AUDIT_LOG_SERVICE_START = index++;
    public static int AUDIT_LOG_SERVICE_STOP = index++;
    public static int AUDIT_LOG_SERVICE_RESTART = index++;
    
    /**
     * A single-code group, 19148; the next group starts at 19149.
     */
    public static int AUDIT_LOG_DESC_OPERATION_EXPORT = index++;
        
    public static int AUDIT_LOG_DESC_DELETE_REPORT_DEFINITION = index++;
    
    /**
     * Report and job codes start at 19150; the three partition codes that end this group take
     * 19155 to 19157.
     */
    public static int AUDIT_LOG_DESC_REPORT_GENERATION_SUCCESS = index++;
    public static int AUDIT_LOG_DESC_REPORT_GENERATION_FAILURE = index++;
    public static int AUDIT_LOG_FOR_REASSIGN_JOB_SUCCESS = index++;
    public static int AUDIT_LOG_FOR_REASSIGN_JOB_FAILURE = index++;
    public static int AUDIT_LOG_TO_DISPLAY_INPROGRESS_JOB_STATUS_AND_JOBS_SUCCESS = index++;
    public static int AUDIT_LOG_DESC_DELETE_DEVICE_PARTITION = index++; 
    public static int AUDIT_LOG_DESC_DELETE_DEVICE_PARTITION_SUCCESS = index++;
    public static int AUDIT_LOG_DESC_DELETE_DEVICE_PARTITION_FAILURE = index++;
    
    /**
     * Takes 19158; the two codes that follow take 19159 and 19160.
     */
    public static int AUDIT_LOG_DESC_MANAGE_ACTIVATION = index++;
    public static int AUDIT_LOG_DESC_CLONE_DEVICE = index++;
    public static int AUDIT_LOG_DESC_CREATE_MODELED_INSTANCE = index++;

    public static int AUDIT_LOG_DESC_SCHEMAS_DELETE = index++;
    /**
     * Last declared code, 19162, after which the counter stays at 19163. A code appended after
     * this line would take 19163 and automatically fall inside msgPool, because init sizes the
     * array from the counter.
     */
    public static int AUDIT_LOG_DESC_JAM_IMAGE_UNDEPLOY = index++;

    /**
     * Builds the string pool for this class's codes by allocating msgPool and storing, for each
     * code, a string equal to its constant's name in the slot getIndex selects. It reads the
     * static codes and the counter, which Java has already initialized in full before any instance
     * exists to call this on. Each call replaces msgPool with a new array, so strings placed in an
     * earlier pool are not carried over.
     */
    @Override
    protected void init() {
        // Length is the counter's final value, 19163, one more than the largest code 19162, so the
        // array is never shorter than any code value. Reading the counter rather than a fixed
        // number keeps the length in step when codes are appended.
        msgPool = new String[index];
        // Each line writes the constant's own name into the slot for its code. A newly created
        // String array holds null in every element, so any slot that no line here writes stays
        // null.
        msgPool[getIndex(AUDIT_LOG_DESC_LOGIN_SUCCESS)] = "AUDIT_LOG_DESC_LOGIN_SUCCESS";
        msgPool[getIndex(AUDIT_LOG_DESC_LOGIN_FAILURE)] = "AUDIT_LOG_DESC_LOGIN_FAILURE";
        msgPool[getIndex(AUDIT_LOG_DESC_LOGOUT_SUCCESS)] = "AUDIT_LOG_DESC_LOGOUT_SUCCESS";
        msgPool[getIndex(AUDIT_LOG_DESC_CREATE_USER)] = "AUDIT_LOG_DESC_CREATE_USER";
        msgPool[getIndex(AUDIT_LOG_DESC_CREATE_USER_FAILURE)] = "AUDIT_LOG_DESC_CREATE_USER_FAILURE";
        msgPool[getIndex(AUDIT_LOG_DESC_CREATE_PROFILE_FAILURE)] = "AUDIT_LOG_DESC_CREATE_PROFILE_FAILURE";
        msgPool[getIndex(AUDIT_LOG_DESC_MODIFY_PROFILE_FAILURE)] = "AUDIT_LOG_DESC_MODIFY_PROFILE_FAILURE";
        msgPool[getIndex(AUDIT_LOG_DESC_MODIFY_USER)] = "AUDIT_LOG_DESC_MODIFY_USER";
        msgPool[getIndex(AUDIT_LOG_DESC_DELETE_USER)] = "AUDIT_LOG_DESC_DELETE_USER";
        msgPool[getIndex(AUDIT_LOG_DESC_ENABLE_LOCKED_OUT_USER)] = "AUDIT_LOG_DESC_ENABLE_LOCKED_OUT_USER";
        msgPool[getIndex(AUDIT_LOG_DESC_DELETE_PROFILE)] = "AUDIT_LOG_DESC_DELETE_PROFILE";
        // Write order need not match declaration order: the terminate-session code, 19010, is
        // written after the delete-profile code, 19011. Each write is addressed by its code, so
        // reordering these lines changes nothing in the pool.
        msgPool[getIndex(AUDIT_LOG_DESC_TERMINATE_USER_SESSION)] = "AUDIT_LOG_DESC_TERMINATE_USER_SESSION";
        msgPool[getIndex(AUDIT_LOG_DESC_DELETE_DEVICES)] = "AUDIT_LOG_DESC_DELETE_DEVICES";
        msgPool[getIndex(AUDIT_LOG_DESC_RMA_DEVICES)] = "AUDIT_LOG_DESC_RMA_DEVICES";
        msgPool[getIndex(AUDIT_LOG_DESC_REACTIVATE_RMA_DEVICES)] = "AUDIT_LOG_DESC_REACTIVATE_RMA_DEVICES";
        msgPool[getIndex(AUDIT_LOG_DESC_MODIFY_AUTHENTICATION)] = "AUDIT_LOG_DESC_MODIFY_AUTHENTICATION";
        msgPool[getIndex(AUDIT_LOG_DESC_IMPORT_DEVICES)] = "AUDIT_LOG_DESC_IMPORT_DEVICES";
        msgPool[getIndex(AUDIT_LOG_DESC_DISCOVER_DEVICES)] = "AUDIT_LOG_DESC_DISCOVER_DEVICES";
        msgPool[getIndex(AUDIT_LOG_DESC_TOPOLOGY_DISCOVERY)] = "AUDIT_LOG_DESC_TOPOLOGY_DISCOVERY";
        msgPool[getIndex(AUDIT_LOG_DESC_ADD_UNMANAGED_DEVICES)] = "AUDIT_LOG_DESC_ADD_UNMANAGED_DEVICES";
        msgPool[getIndex(AUDIT_LOG_DESC_MODIFY_UNMANAGED_DEVICES)] = "AUDIT_LOG_DESC_MODIFY_UNMANAGED_DEVICES";
        msgPool[getIndex(AUDIT_LOG_DESC_REBOOT_DEVICES)] = "AUDIT_LOG_DESC_REBOOT_DEVICES";
        msgPool[getIndex(AUDIT_LOG_DESC_POWEROFF_DEVICES)] = "AUDIT_LOG_DESC_POWEROFF_DEVICES";
        msgPool[getIndex(AUDIT_LOG_DESC_ADD_NODE)] = "AUDIT_LOG_DESC_ADD_NODE";
        msgPool[getIndex(AUDIT_LOG_DESC_DELETE_NODE)] = "AUDIT_LOG_DESC_DELETE_NODE";
        msgPool[getIndex(AUDIT_LOG_DESC_UPLOAD_SOFTWARE)] = "AUDIT_LOG_DESC_UPLOAD_SOFTWARE";
        msgPool[getIndex(AUDIT_LOG_DESC_INSTALL_SOFTWARE)] = "AUDIT_LOG_DESC_INSTALL_SOFTWARE";
        msgPool[getIndex(AUDIT_LOG_DESC_DELETE_SOFTWARE)] = "AUDIT_LOG_DESC_DELETE_SOFTWARE";
        msgPool[getIndex(AUDIT_LOG_DESC_UPLOAD_LICENSE)] = "AUDIT_LOG_DESC_UPLOAD_LICENSE";
        msgPool[getIndex(AUDIT_LOG_DESC_BACKUP_DATABASE)] = "AUDIT_LOG_DESC_BACKUP_DATABASE";
        msgPool[getIndex(AUDIT_LOG_DESC_DELETE_BACKUPDB)] = "AUDIT_LOG_DESC_DELETE_BACKUPDB";
        msgPool[getIndex(AUDIT_LOG_DESC_RESTORE_DATABASE)] = "AUDIT_LOG_DESC_RESTORE_DATABASE";
        msgPool[getIndex(AUDIT_LOG_DESC_RESTORE_DATABASE_FROM_REMOTE_FILE)] = "AUDIT_LOG_DESC_RESTORE_DATABASE_FROM_REMOTE_FILE";
        msgPool[getIndex(AUDIT_LOG_DESC_TROUBLESHOOT)] = "AUDIT_LOG_DESC_TROUBLESHOOT";
        msgPool[getIndex(AUDIT_LOG_DESC_ARCHIVE_PURGE)] = "AUDIT_LOG_DESC_ARCHIVE_PURGE";
        msgPool[getIndex(AUDIT_LOG_DESC_SECURE_CONSOLE)] = "AUDIT_LOG_DESC_SECURE_CONSOLE";    
        // Written before the uninstall code although declared after it; the two slots, 19037 and
        // 19036, are independent of line order.
        msgPool[getIndex(AUDIT_LOG_DESC_MODIFY_APP_SETTING)] = "AUDIT_LOG_DESC_MODIFY_APP_SETTING";
        msgPool[getIndex(AUDIT_LOG_DESC_CANCEL_JOB)] = "AUDIT_LOG_DESC_CANCEL_JOB";
        msgPool[getIndex(AUDIT_LOG_DESC_UNINSTALL_APP)] = "AUDIT_LOG_DESC_UNINSTALL_APP";
        msgPool[getIndex(AUDIT_LOG_DESC_INSTALL_APP)] = "AUDIT_LOG_DESC_INSTALL_APP";
        msgPool[getIndex(AUDIT_LOG_DESC_UPGRADE_PLATFORM)] = "AUDIT_LOG_DESC_UPGRADE_PLATFORM";
        msgPool[getIndex(AUDIT_LOG_DESC_UPGRADE_APP)] = "AUDIT_LOG_DESC_UPGRADE_APP";
        msgPool[getIndex(AUDIT_LOG_DESC_RENAME_TAG)] = "AUDIT_LOG_DESC_RENAME_TAG";
        msgPool[getIndex(AUDIT_LOG_DESC_DELETE_TAG)] = "AUDIT_LOG_DESC_DELETE_TAG";
        msgPool[getIndex(AUDIT_LOG_DESC_DELETE_TAG_FAILURE)] = "AUDIT_LOG_DESC_DELETE_TAG_FAILURE";
        msgPool[getIndex(AUDIT_LOG_DESC_APPLY_TAG)] = "AUDIT_LOG_DESC_APPLY_TAG";
        msgPool[getIndex(AUDIT_LOG_DESC_UNTAG)] = "AUDIT_LOG_DESC_UNTAG";
        msgPool[getIndex(AUDIT_LOG_DESC_UNTAG_FAILURE)] = "AUDIT_LOG_DESC_UNTAG_FAILURE";
        msgPool[getIndex(AUDIT_LOG_DESC_APPLY_TAG_FAILURE)] = "AUDIT_LOG_DESC_APPLY_TAG_FAILURE";
        msgPool[getIndex(AUDIT_LOG_DESC_EXPORT_TAG)] = "AUDIT_LOG_DESC_EXPORT_TAG";
        msgPool[getIndex(AUDIT_LOG_DESC_UPLOAD_DEVICE_IMAGE)] = "AUDIT_LOG_DESC_UPLOAD_DEVICE_IMAGE";
        msgPool[getIndex(AUDIT_LOG_DESC_DELETE_DEVICE_IMAGE_SUCEESS)]="AUDIT_LOG_DESC_DELETE_DEVICE_IMAGE_SUCEESS";
        msgPool[getIndex(AUDIT_LOG_DESC_DELETE_DEVICE_IMAGE_FAILURE)]="AUDIT_LOG_DESC_DELETE_DEVICE_IMAGE_FAILURE";
        msgPool[getIndex(AUDIT_LOG_DESC_MODIFY_DEVICE_IMAGE_SUCEESS)]="AUDIT_LOG_DESC_MODIFY_DEVICE_IMAGE_SUCEESS";
        msgPool[getIndex(AUDIT_LOG_DESC_MODIFY_DEVICE_IMAGE_FAILURE)]="AUDIT_LOG_DESC_MODIFY_DEVICE_IMAGE_FAILURE";
        msgPool[getIndex(AUDIT_LOG_DESC_DEVICE_IMAGE_STAGING)]="AUDIT_LOG_DESC_DEVICE_IMAGE_STAGING";
        msgPool[getIndex(AUDIT_LOG_DESC_DEVICE_IMAGE_VERIFICATION)]="AUDIT_LOG_DESC_DEVICE_IMAGE_VERIFICATION";
        msgPool[getIndex(AUDIT_LOG_DESC_DEVICE_IMAGE_DEPLOY)]="AUDIT_LOG_DESC_DEVICE_IMAGE_DEPLOY";
        msgPool[getIndex(AUDIT_LOG_DESC_DEVICE_IMAGE_REMOVE)]="AUDIT_LOG_DESC_DEVICE_IMAGE_REMOVE";
        msgPool[getIndex(AUDIT_LOG_DESC_UPLOAD_DEVICE_SCRIPT)]="AUDIT_LOG_DESC_UPLOAD_DEVICE_SCRIPT";
        msgPool[getIndex(AUDIT_LOG_DESC_DELETE_DEVICE_SCRIPT_SUCEESS)]="AUDIT_LOG_DESC_DELETE_DEVICE_SCRIPT_SUCEESS";
        msgPool[getIndex(AUDIT_LOG_DESC_DELETE_DEVICE_SCRIPT_FAILURE)]="AUDIT_LOG_DESC_DELETE_DEVICE_SCRIPT_FAILURE";
        msgPool[getIndex(AUDIT_LOG_DESC_MODIFY_DEVICE_SCRIPTSUCEESS)]="AUDIT_LOG_DESC_MODIFY_DEVICE_SCRIPTSUCEESS";
        msgPool[getIndex(AUDIT_LOG_DESC_MODIFY_DEVICE_SCRIPT_FAILURE)]="AUDIT_LOG_DESC_MODIFY_DEVICE_SCRIPT_FAILURE";
        msgPool[getIndex(AUDIT_LOG_DESC_MODIFY_DEVICE_SCRIPTSTYPE_SUCEESS)]="AUDIT_LOG_DESC_MODIFY_DEVICE_SCRIPTSTYPE_SUCEESS";
        msgPool[getIndex(AUDIT_LOG_DESC_MODIFY_DEVICE_SCRIPTSTYPE_FAILURE)]="AUDIT_LOG_DESC_MODIFY_DEVICE_SCRIPTSTYPE_FAILURE";
        msgPool[getIndex(AUDIT_LOG_DESC_DEVICE_SCRIPT_DELETE)]="AUDIT_LOG_DESC_DEVICE_SCRIPT_DELETE";
        msgPool[getIndex(AUDIT_LOG_DESC_DEVICE_SCRIPT_DEPLOY)]="AUDIT_LOG_DESC_DEVICE_SCRIPT_DEPLOY";
        msgPool[getIndex(AUDIT_LOG_DESC_DEVICE_SCRIPT_ENABLE)]="AUDIT_LOG_DESC_DEVICE_SCRIPT_ENABLE";
        msgPool[getIndex(AUDIT_LOG_DESC_DEVICE_SCRIPT_DISABLE)]="AUDIT_LOG_DESC_DEVICE_SCRIPT_DISABLE";
        msgPool[getIndex(AUDIT_LOG_DESC_DEVICE_SCRIPT_VERIFICATION)]="AUDIT_LOG_DESC_DEVICE_SCRIPT_VERIFICATION";
        msgPool[getIndex(AUDIT_LOG_DESC_DEVICE_SCRIPT_REMOVE)]="AUDIT_LOG_DESC_DEVICE_SCRIPT_REMOVE";
        msgPool[getIndex(AUDIT_LOG_DESC_DEVICE_SCRIPT_EXECUTE)]="AUDIT_LOG_DESC_DEVICE_SCRIPT_EXECUTE";
        msgPool[getIndex(AUDIT_LOG_DESC_DEVICE_SCRIPT_EXPORT)]="AUDIT_LOG_DESC_DEVICE_SCRIPT_EXPORT";
        msgPool[getIndex(AUDIT_LOG_DESC_DEVICE_SCRIPT_BUNDLE_DEPLOY)]="AUDIT_LOG_DESC_DEVICE_SCRIPT_BUNDLE_DEPLOY";
        msgPool[getIndex(AUDIT_LOG_DESC_DEVICE_SCRIPT_BUNDLE_EXECUTE)]="AUDIT_LOG_DESC_DEVICE_SCRIPT_BUNDLE_EXECUTE";
        msgPool[getIndex(AUDIT_LOG_DESC_DEVICE_SCRIPT_BUNDLE_DELETE)]="AUDIT_LOG_DESC_DEVICE_SCRIPT_BUNDLE_DELETE";
        msgPool[getIndex(AUDIT_LOG_DESC_DEVICE_SCRIPT_BUNDLE_EXECUTE)]="AUDIT_LOG_DESC_DEVICE_SCRIPT_BUNDLE_EXECUTE";
        msgPool[getIndex(AUDIT_LOG_DESC_DEVICE_SCRIPT_BUNDLE_DELETE)]="AUDIT_LOG_DESC_DEVICE_SCRIPT_BUNDLE_DELETE";
        // Configlet strings are written edit, clone, add, the reverse of their declared values
        // 19080, 19079 and 19078; the result is the same for any order.
        msgPool[getIndex(AUDIT_LOG_DESC_CLI_CONFIGLET_EDIT)]="AUDIT_LOG_DESC_CLI_CONFIGLET_EDIT"; 
        msgPool[getIndex(AUDIT_LOG_DESC_CLI_CONFIGLET_CLONE)]="AUDIT_LOG_DESC_CLI_CONFIGLET_CLONE";
        msgPool[getIndex(AUDIT_LOG_DESC_CLI_CONFIGLET_ADD)]="AUDIT_LOG_DESC_CLI_CONFIGLET_ADD";
        msgPool[getIndex(AUDIT_LOG_DESC_CLI_CONFIGLET_DELETE)]="AUDIT_LOG_DESC_CLI_CONFIGLET_DELETE";
        msgPool[getIndex(AUDIT_LOG_DESC_CLI_CONFIGLET_APPLY)]="AUDIT_LOG_DESC_CLI_CONFIGLET_APPLY";
        msgPool[getIndex(AUDIT_LOG_DESC_DELETE_CONFIG_FILE_SUCCESS)] = "AUDIT_LOG_DESC_DELETE_CONFIG_FILE_SUCCESS";
        msgPool[getIndex(AUDIT_LOG_DESC_DELETE_CONFIG_FILE_FAILURE)] = "AUDIT_LOG_DESC_DELETE_CONFIG_FILE_FAILURE";
        msgPool[getIndex(AUDIT_LOG_DESC_CONFIG_FILE_RESTORE)] = "AUDIT_LOG_DESC_CONFIG_FILE_RESTORE";
        msgPool[getIndex(AUDIT_LOG_DESC_CONFIG_FILE_BACKUP)] = "AUDIT_LOG_DESC_CONFIG_FILE_BACKUP";
        msgPool[getIndex(AUDIT_LOG_DESC_EXPORT_CONFIG_FILE_SUCCESS)] = "AUDIT_LOG_DESC_EXPORT_CONFIG_FILE_SUCCESS";
        msgPool[getIndex(AUDIT_LOG_DESC_EXPORT_CONFIG_FILE_FAILURE)] = "AUDIT_LOG_DESC_EXPORT_CONFIG_FILE_FAILURE";
        msgPool[getIndex(AUDIT_LOG_DESC_EXPORT_CONFIG_FILE_DIFF_SUCCESS)] = "AUDIT_LOG_DESC_EXPORT_CONFIG_FILE_DIFF_SUCCESS";
        msgPool[getIndex(AUDIT_LOG_DESC_EXPORT_CONFIG_FILE_DIFF_FAILURE)] = "AUDIT_LOG_DESC_EXPORT_CONFIG_FILE_DIFF_FAILURE";
        msgPool[getIndex(AUDIT_LOG_DESC_EDIT_CONFIG_FILE_SUCCESS)] = "AUDIT_LOG_DESC_EDIT_CONFIG_FILE_SUCCESS";
        msgPool[getIndex(AUDIT_LOG_DESC_EDIT_CONFIG_FILE_FAILURE)] = "AUDIT_LOG_DESC_EDIT_CONFIG_FILE_FAILURE";
        msgPool[getIndex(AUDIT_LOG_DESC_PROMOTE_TAG)] = "AUDIT_LOG_DESC_PROMOTE_TAG";
        msgPool[getIndex(AUDIT_LOG_DESC_PROMOTE_TAG_FAILURE)] = "AUDIT_LOG_DESC_PROMOTE_TAG_FAILURE";

        // Role strings fill the slots for codes 19095 to 19100, matching the declaration block one
        // to one.
        msgPool[getIndex(AUDIT_LOG_DESC_CREATE_ROLE)] = "AUDIT_LOG_DESC_CREATE_ROLE";
        msgPool[getIndex(AUDIT_LOG_DESC_CREATE_ROLE_FAILURE)] = "AUDIT_LOG_DESC_CREATE_ROLE_FAILURE";
        msgPool[getIndex(AUDIT_LOG_DESC_MODIFY_ROLE)] = "AUDIT_LOG_DESC_MODIFY_ROLE";
        msgPool[getIndex(AUDIT_LOG_DESC_DELETE_ROLE)] = "AUDIT_LOG_DESC_DELETE_ROLE";
        msgPool[getIndex(AUDIT_LOG_DESC_EXPORT_ROLE)] = "AUDIT_LOG_DESC_EXPORT_ROLE";
        msgPool[getIndex(AUDIT_LOG_DESC_IMPORT_ROLE)] = "AUDIT_LOG_DESC_IMPORT_ROLE";

        msgPool[getIndex(AUDIT_LOG_DESC_RENAME_TAG_FAILURE)] = "AUDIT_LOG_DESC_RENAME_TAG_FAILURE";
        msgPool[getIndex(AUDIT_LOG_DESC_CREATE_TAG)] = "AUDIT_LOG_DESC_CREATE_TAG";
        msgPool[getIndex(AUDIT_LOG_DESC_CREATE_TAG_FAILURE)] = "AUDIT_LOG_DESC_CREATE_TAG_FAILURE";
        msgPool[getIndex(AUDIT_LOG_DESC_CREATE_TAG_DUPLICATE)]= "AUDIT_LOG_DESC_CREATE_TAG_DUPLICATE";
        msgPool[getIndex(AUDIT_LOG_DESC_EXPORT_INVENTORY)] = "AUDIT_LOG_DESC_EXPORT_INVENTORY";
        msgPool[getIndex(AUDIT_LOG_DESC_UPLOAD_LICENSE_FAILURE)] = "AUDIT_LOG_DESC_UPLOAD_LICENSE_FAILURE";
        msgPool[getIndex(AUDIT_LOG_DESC_AIM_EXPORT_INVENTORY)] = "AUDIT_LOG_DESC_AIM_EXPORT_INVENTORY";

        msgPool[getIndex(AUDIT_LOG_DESC_ADD_ADAPTER)] = "AUDIT_LOG_DESC_ADD_ADAPTER";
        msgPool[getIndex(AUDIT_LOG_DESC_UPGRADE_ADAPTER)] = "AUDIT_LOG_DESC_UPGRADE_ADAPTER";
        msgPool[getIndex(AUDIT_LOG_DESC_DELETE_ADAPTER)] = "AUDIT_LOG_DESC_DELETE_ADAPTER";

        msgPool[getIndex(AUDIT_LOG_DESC_CLEAR_LOCAL_PASSWORD)] = "AUDIT_LOG_DESC_CLEAR_LOCAL_PASSWORD";
        msgPool[getIndex(AUDIT_LOG_DESC_CLEAR_LOCAL_PASSWORD_FAILURE)] = "AUDIT_LOG_DESC_CLEAR_LOCAL_PASSWORD_FAILURE";

        msgPool[getIndex(AUDIT_LOG_DESC_SYSTEM_BACKUP)] = "AUDIT_LOG_DESC_SYSTEM_BACKUP";
        msgPool[getIndex(AUDIT_LOG_DESC_SYSTEM_BACKUP_DELETION)] = "AUDIT_LOG_DESC_SYSTEM_BACKUP_DELETION";

        msgPool[getIndex(AUDIT_LOG_DESC_CREATE_AUTH_SERVER)] = "AUDIT_LOG_DESC_CREATE_AUTH_SERVER";
        msgPool[getIndex(AUDIT_LOG_DESC_MODIFY_AUTH_SERVER)] = "AUDIT_LOG_DESC_MODIFY_AUTH_SERVER";
        msgPool[getIndex(AUDIT_LOG_DESC_DELETE_AUTH_SERVER)] = "AUDIT_LOG_DESC_DELETE_AUTH_SERVER";
        msgPool[getIndex(AUDIT_LOG_DESC_MODIFY_AUTH_MODE)] = "AUDIT_LOG_DESC_MODIFY_AUTH_MODE";

        msgPool[getIndex(AUDIT_LOG_DESC_VIEW_FAULT_MANAGEMENT)] = "AUDIT_LOG_DESC_VIEW_FAULT_MANAGEMENT";

        msgPool[getIndex(AUDIT_LOG_DESC_DISABLE_USER)] = "AUDIT_LOG_DESC_DISABLE_USER";
        msgPool[getIndex(AUDIT_LOG_DESC_ENABLE_USER)] = "AUDIT_LOG_DESC_ENABLE_USER";
        msgPool[getIndex(AUDIT_LOG_DESC_DISABLED_USER_LOGIN)] = "AUDIT_LOG_DESC_DISABLED_USER_LOGIN";

        // These three strings belong to the export filter codes 19123 to 19125 and are stored
        // exactly like the event descriptions.
        msgPool[getIndex(AUDIT_LOG_EXPORT_FILTER_NO_START_TIME)] = "AUDIT_LOG_EXPORT_FILTER_NO_START_TIME";
        msgPool[getIndex(AUDIT_LOG_EXPORT_FILTER_NO_END_TIME)] = "AUDIT_LOG_EXPORT_FILTER_NO_END_TIME";
        msgPool[getIndex(AUDIT_LOG_EXPORT_FILTER_START_GT_END_TIME)] = "AUDIT_LOG_EXPORT_FILTER_START_GT_END_TIME";

        msgPool[getIndex(AUDIT_LOG_DESC_UNASSIGN_PERM_LABEL)] = "AUDIT_LOG_DESC_UNASSIGN_PERM_LABEL";
        msgPool[getIndex(AUDIT_LOG_DESC_UNASSIGN_PERM_LABEL_FAILURE)] = "AUDIT_LOG_DESC_UNASSIGN_PERM_LABEL_FAILURE";
        msgPool[getIndex(AUDIT_LOG_DESC_ASSIGN_PERM_LABEL)] = "AUDIT_LOG_DESC_ASSIGN_PERM_LABEL";
        msgPool[getIndex(AUDIT_LOG_DESC_ASSIGN_PERM_LABEL_FAILURE)] = "AUDIT_LOG_DESC_ASSIGN_PERM_LABEL_FAILURE";
        msgPool[getIndex(AUDIT_LOG_DESC_ATTACH_PERM_LABEL_TO_MO)] = "AUDIT_LOG_DESC_ATTACH_PERM_LABEL_TO_MO";
        msgPool[getIndex(AUDIT_LOG_DESC_REMOVE_PERM_LABEL_FROM_MO)] = "AUDIT_LOG_DESC_REMOVE_PERM_LABEL_FROM_MO";
        msgPool[getIndex(AUDIT_LOG_DESC_ATTACH_PERM_LABEL_TO_MO_FAILURE)] = "AUDIT_LOG_DESC_ATTACH_PERM_LABEL_TO_MO_FAILURE";
        msgPool[getIndex(AUDIT_LOG_DESC_REMOVE_PERM_LABEL_FROM_MO_FAILURE)] = "AUDIT_LOG_DESC_REMOVE_PERM_LABEL_FROM_MO_FAILURE";
        msgPool[getIndex(AUDIT_LOG_DESC_RENAME_PERM_LABEL)] = "AUDIT_LOG_DESC_RENAME_PERM_LABEL";
        msgPool[getIndex(AUDIT_LOG_DESC_DELETE_PERM_LABEL)] = "AUDIT_LOG_DESC_DELETE_PERM_LABEL";
        msgPool[getIndex(AUDIT_LOG_DESC_DELETE_PERM_LABEL_FAILURE)] = "AUDIT_LOG_DESC_DELETE_PERM_LABEL_FAILURE";

        // Export and resync strings for codes 19137 to 19140.
        msgPool[getIndex(AUDIT_LOG_EXPORT_SUCCESS)] = "AUDIT_LOG_EXPORT_SUCCESS";
        msgPool[getIndex(AUDIT_LOG_EXPORT_FAILURE)] = "AUDIT_LOG_EXPORT_FAILURE";
        msgPool[getIndex(AUDIT_LOG_EXPORT_FILTER_START_EQ_GT_CURRENT_TIME)] = "AUDIT_LOG_EXPORT_FILTER_START_EQ_GT_CURRENT_TIME";
        msgPool[getIndex(AUDIT_LOG_RESYNC)] = "AUDIT_LOG_RESYNC";
        
        msgPool[getIndex(AUDIT_LOG_DESC_CREATE_SMTP_SERVER)] = "AUDIT_LOG_DESC_CREATE_SMTP_SERVER";        
        msgPool[getIndex(AUDIT_LOG_DESC_MODIFY_SMTP_SERVER)] = "AUDIT_LOG_DESC_MODIFY_SMTP_SERVER"; 
        msgPool[getIndex(AUDIT_LOG_DESC_DELETE_SMTP_SERVER)] = "AUDIT_LOG_DESC_DELETE_SMTP_SERVER";                 
        msgPool[getIndex(AUDIT_LOG_DESC_ACTIVE_SMTP_SERVER)] = "AUDIT_LOG_DESC_ACTIVE_SMTP_SERVER";
        
        msgPool[getIndex(AUDIT_LOG_SERVICE_START)] = "AUDIT_LOG_SERVICE_START";
        msgPool[getIndex(AUDIT_LOG_SERVICE_STOP)] = "AUDIT_LOG_SERVICE_STOP";
        msgPool[getIndex(AUDIT_LOG_SERVICE_RESTART)] = "AUDIT_LOG_SERVICE_RESTART";
        
        msgPool[getIndex(AUDIT_LOG_DESC_OPERATION_EXPORT)] = "AUDIT_LOG_DESC_OPERATION_EXPORT";
        
        msgPool[getIndex(AUDIT_LOG_DESC_DELETE_REPORT_DEFINITION)] = "AUDIT_LOG_DESC_DELETE_REPORT_DEFINITION";        
        msgPool[getIndex(AUDIT_LOG_DESC_REPORT_GENERATION_SUCCESS)] = "AUDIT_LOG_DESC_REPORT_GENERATION_SUCCESS";        
        msgPool[getIndex(AUDIT_LOG_DESC_REPORT_GENERATION_FAILURE)] = "AUDIT_LOG_DESC_REPORT_GENERATION_FAILURE";        
        msgPool[getIndex(AUDIT_LOG_FOR_REASSIGN_JOB_SUCCESS)] = "AUDIT_LOG_FOR_REASSIGN_JOB_SUCCESS"; 
        msgPool[getIndex(AUDIT_LOG_FOR_REASSIGN_JOB_FAILURE)] = "AUDIT_LOG_FOR_REASSIGN_JOB_FAILURE";
        msgPool[getIndex(AUDIT_LOG_TO_DISPLAY_INPROGRESS_JOB_STATUS_AND_JOBS_SUCCESS)] = "AUDIT_LOG_TO_DISPLAY_INPROGRESS_JOB_STATUS_AND_JOBS_SUCCESS";
        msgPool[getIndex(AUDIT_LOG_DESC_DELETE_DEVICE_PARTITION)] = "AUDIT_LOG_DESC_DELETE_DEVICE_PARTITION";        
        msgPool[getIndex(AUDIT_LOG_DESC_DELETE_DEVICE_PARTITION_SUCCESS)] = "AUDIT_LOG_DESC_DELETE_DEVICE_PARTITION_SUCCESS";
        msgPool[getIndex(AUDIT_LOG_DESC_DELETE_DEVICE_PARTITION_FAILURE)] = "AUDIT_LOG_DESC_DELETE_DEVICE_PARTITION_FAILURE";
        
        msgPool[getIndex(AUDIT_LOG_DESC_MANAGE_ACTIVATION)] = "AUDIT_LOG_DESC_MANAGE_ACTIVATION";
        msgPool[getIndex(AUDIT_LOG_DESC_CLONE_DEVICE)] = "AUDIT_LOG_DESC_CLONE_DEVICE";
        msgPool[getIndex(AUDIT_LOG_DESC_CREATE_MODELED_INSTANCE)] = "AUDIT_LOG_DESC_CREATE_MODELED_INSTANCE";
        // Stores the string for code 19059, declared back among the device image codes; placing it
        // here does not affect its value.
        msgPool[getIndex(AUDIT_LOG_DESC_MODIFY_CONNECTION)] = "AUDIT_LOG_DESC_MODIFY_CONNECTION";
        msgPool[getIndex(AUDIT_LOG_DESC_SCHEMAS_DELETE)] = "AUDIT_LOG_DESC_SCHEMAS_DELETE";
        // Final write, for code 19162. A newly declared code needs its own line here as well;
        // otherwise the array has room for it but its slot stays null.
        msgPool[getIndex(AUDIT_LOG_DESC_JAM_IMAGE_UNDEPLOY)] = "AUDIT_LOG_DESC_JAM_IMAGE_UNDEPLOY";
    }

    /**
     * Reports 19000, the same base the counter started from, so the first code equals the start
     * index and subtracting it from any code gives that code's position in declaration order; for
     * example, 19001 minus 19000 gives 1 for the login failure code.
     */
    @Override
    protected int getStartIndex() {
        // Returns the constant rather than the counter, which has already advanced to 19163 once
        // the class is initialized.
        return START_INDX;
    }
}
