/*
 * Assigns a block of integer message codes starting at 10000 and builds the table that pairs each
 * code with a key string. During static initialisation, each public field takes the next value of
 * one shared counter in declaration order, so the counter ends one past the last code. The
 * inherited framework reads the block start through getStartIndex. The instance method init sizes
 * msgPool from the finished counter and fills one slot per code, found through the inherited
 * getIndex. An instance can exist only after the class's static fields are set, so init always
 * sees the codes already numbered.
 */
package net.jalnero.jmp.constant.cmp;

import net.jalnero.jmp.constant.MessageCode;

/**
 * The codes live here as static fields, and their key strings go into the inherited pool. Callers
 * hold an int code. The string stored for it is mostly an upper-case key equal to the field's own
 * name, with a few exceptions noted in init.
 */
public final class CmpMessageCode extends MessageCode {
    /**
     * This is the single source for the first code number, and both getStartIndex and the counter
     * read it. Changing it moves the whole block at once: 20000 would make the first code 20000.
     * As a static final int with a literal value it is a compile-time constant, so it is fixed
     * before any field below is initialised.
     */
    private static final int START_INDX = 10000;

    /**
     * Reports the start of this block to the inherited MessageCode logic. It returns the same
     * constant the counter starts from, so the reported start and the first assigned code stay
     * equal.
     */
    @Override
    protected int getStartIndex() {
        return START_INDX;
    }

    /**
     * Running counter shared by the code fields. Java initialises static fields in textual order,
     * so this declaration must stay above the first code; each later field reads the current value
     * and then bumps it. After the last code it holds one past the highest value, which init uses
     * as the pool length. It is private and nothing here resets it, so the codes are fixed once
     * the class is loaded.
     */
    private static int index = START_INDX;

    /**
     * Post-increment gives the field the counter's value before the step, so this code is 10000
     * and the counter moves to 10001. The fields are not final, so they are not compile-time
     * constants. Other classes therefore read the current value at run time rather than a number
     * copied in when they were compiled.
     */
    public static int ERR_CMP_ACTION_NOT_SPECIFIED = index++;
    public static int ERR_CMP_INVALID_ACTION = index++;
    /**
     * Counting on from the first code: ERR_CMP_INVALID_ACTION is 10001, this one is 10002 and
     * ERR_CMP_HTTP_METHOD_INVALID is 10003.
     */
    public static int ERR_CMP_EMPTY_DATA = index++;
    public static int ERR_CMP_HTTP_METHOD_INVALID = index++;
    public static int ERR_CMP_NO_DATA_RETRIEVED = index++;
    public static int MSG_CMP_DATA_RETRIEVED = index++;
    public static int ERR_CMP_DATE_IN_PAST = index++;

    /**
     * Blank lines between groups do not skip numbers; only declarations advance the counter. This
     * code is therefore 10007, directly after ERR_CMP_DATE_IN_PAST at 10006.
     */
    public static int ERR_CMP_DUPLICATED_KEY = index++;

    public static int ERR_CMP_DUPLICATED_USER_KEY = index++;
    public static int ERR_CMP_DUPLICATED_PROFILE_KEY = index++;

    public static int ERR_CMP_DUPLICATED_PERMISSION_KEY = index++;

    public static int ERR_CMP_DUPLICATED_ROLE_KEY = index++;

    public static int ERR_CMP_DUPLICATED_ACCESSCRITERIA_KEY = index++;

    /**
     * Continuing the trace, the access-criteria key above is 10012, so the two fabric node codes
     * take 10013 and 10014.
     */
    public static int ERR_CMP_DUPLICATE_FABRIC_NODE = index++;
    public static int ERR_CMP_DUPLICATE_FABRIC_NODE_IP = index++;

    /**
     * This code is 10015. Its key in init is ERR_CMP_IP_NOT_REACHABLE rather than the field name,
     * so renaming the field leaves the stored key unchanged.
     */
    public static int ERR_CMP_IP_INVALID = index++;
    public static int ERR_CMP_MULTICAST_BLOCKED = index++;
    public static int ERR_CMP_NMA_FAILED = index++;
    public static int ERR_CMP_NODE_VERSION_MISMATCH = index++;
    public static int ERR_CMP_NODE_NOT_CLEAN = index++;
    public static int ERR_CMP_DEVICE_MGMT_IP_COMPATIBILIY_ISSUE = index++;
    public static int ERR_CMP_LOGIN_EXCEPTION = index++;
    public static int ERR_CMP_DIRTY_DB = index++;
    public static int ERR_CMP_NO_SPACE = index++;

    /**
     * Inserting a declaration anywhere in this list shifts each code after it up by one. A value
     * saved outside the running program, such as a number written to a log or database, would then
     * refer to a different code. Adding new codes after the last one keeps existing numbers
     * unchanged.
     */
    public static int ERR_CMP_USER_DELETE_FAILURE = index++;
    public static int ERR_CMP_USER_ENABLE_LOCKED_OUT_USER_FAILURE = index++;
    public static int ERR_CMP_PROFILE_DELETE_FAILURE = index++;
    public static int ERR_CMP_PROFILE_DELETE_FAILURE_USER_EXISTS = index++;
    public static int ERR_CMP_PROFILE_CREATE_FAILURE = index++;

    /**
     * The values carry no grouping of their own. The RBAC codes here follow straight on from the
     * profile codes before them, so a range check on the numbers cannot tell one topic group from
     * another.
     */
    public static int ERR_CMP_RBAC_ROLE_DUPLICATE = index++;
    public static int ERR_CMP_RBAC_ROLE_REFERENCED = index++;
    public static int ERR_CMP_RBAC_ROLE_UPLOAD = index++;
    public static int ERR_CMP_RBAC_USER_NO_ROLE = index++;
    public static int ERR_CMP_RBAC_USER_NO_ROLE_ACCESS_TYPE = index++;
    public static int ERR_CMP_RBAC_USER_EDIT_OWN_RECORD = index++;
    public static int ERR_CMP_RBAC_PROFILE_NO_ROLE = index++;
    public static int ERR_CMP_RBAC_NO_DOMAIN = index++;

    public static int ERR_CMP_RBAC_PROFILE_NO_ROLE_ACCESS_TYPE = index++;

    public static int ERR_CMP_RBAC_ROLE_NO_TASK = index++;

    public static int ERR_CMP_RBAC_DOMAIN_USER_SINGLE_UNASSIGN_FAIL = index++;
    public static int ERR_CMP_RBAC_DOMAIN_PROFILE_SINGLE_UNASSIGN_FAIL = index++;
    public static int ERR_CMP_RBAC_DOMAIN_NAME_DISALLOWED = index++;

    public static int ERR_CMP_AUTHORIZATION_FAILED = index++;

    /**
     * The missing space before the equals sign has no effect; the field still takes the next
     * counter value.
     */
    public static int ERR_CMP_CHANGE_PASSWORD_FAILED= index++;
    public static int ERR_CMP_CHANGE_PASSWORD_DUPPED = index++;

    public static int ERR_CMP_AUTHENTICATION_FAILED = index++;
    public static int ERR_CMP_NMA_RESPONSE_EXCEPTION = index++;

    // RADIUS
    public static int CMP_RADIUS_CONN_STATUS = index++;
    /**
     * The RADIUS and SMTP headings are comments only. These status and duplicate-key codes come
     * from the same counter and numbering as the error codes around them.
     */
    public static int CMP_RADIUS_DUPLICATED_KEY = index++;

    // SMTP
    public static int CMP_SMTP_CONN_STATUS = index++;
    public static int CMP_SMTP_DELETE_STATUS = index++;
    public static int CMP_SMTP_DUPLICATED_KEY = index++;

    /**
     * The device connection codes form one unbroken run of consecutive values. Their slots in the
     * pool come from getIndex applied to each code, not from where the matching line sits in init.
     */
    public static int ERR_CMP_DEVICE_SSH_REFUSED = index++;
    public static int ERR_CMP_DEVICE_USER_AUTHENTICATION_FAILED = index++;
    public static int ERR_CMP_DEVICE_CHANNEL = index++;
    public static int ERR_CMP_DEVICE_OPEN_CHANNEL = index++;
    public static int ERR_CMP_DEVICE_JNAP_MANAGE_MESSAGE = index++;
    public static int ERR_CMP_DEVICE_SSH_CONFIGURATION_FAILED = index++;
    public static int ERR_CMP_DEVICE_SSH_CONFIGURATION_TIMEOUT = index++;
    public static int ERR_CMP_DEVICE_SSH_NETCONF_TIMEOUT = index++;
    public static int ERR_CMP_DEVICE_SSH_REQUEST_TIMEOUT = index++;
    public static int ERR_CMP_DEVICE_DISCOVERY_TIMEOUT = index++;
    public static int ERR_CMP_DEVICE_DISCOVERY_FAILED = index++;
    public static int ERR_CMP_DEVICE_SSH_CREDENTIAL = index++;
    public static int ERR_CMP_DEVICE_DB_LOCK_FAILURE = index++;
    public static int ERR_CMP_DEVICE_BACKUP_RE = index++;
    public static int ERR_CMP_DEVICE_SRX_CLUSTER = index++;
    public static int ERR_CMP_APP_UNINSTALL_FAILURE = index++;
    /**
     * This code lacks the CMP part of the prefix, but it is drawn from the same counter and lies
     * inside the same block as its neighbours.
     */
    public static int ERR_APP_JOB_IN_PROGRESS = index++;
    public static int ERR_CMP_TAG_DELETE_FAILURE = index++;
    public static int ERR_CMP_PERM_LABEL_DELETE_FAILURE = index++;
    public static int ERR_CMP_PERM_LABEL_NO_SELECTION = index++;
    public static int ERR_CMP_ITEM_SELECTION_FAILURE = index++;
    public static int ERR_CMP_MULTIPLE_SELECTION_FAILURE = index++;
    /**
     * Success (MSG_) and warning (WARN_) codes share one numbering space with errors. Nothing in
     * the value marks which kind a code is; only the field name does.
     */
    public static int MSG_CMP_APP_DEPLOYED_SUCEESS = index++;
    public static int ERR_CMP_APP_VERSION_MISMATCH = index++;
    public static int ERR_CMP_PLATOFRM_VERSION_MISMATCH = index++;
    public static int ERR_CMP_OUTSTANDING_JOBS = index++;
    public static int ERR_CMP_DEPLOYEMENT_FAILUTRE = index++;
    public static int WARN_CMP_AND_APP_VER_MISMATCH = index++;
    public static int ERR_CMP_VERSION_INCOMPATIBLE = index++;
    public static int ERR_CMP_DUPLICATED_PERM_LABEL_NAME = index++;

    /**
     * ERR_CMP_TAG_CREATE_FAILURE_NO_PERMISSION is declared with these tag codes, but its pool
     * entry is written near the end of init. Its number was fixed here by declaration order,
     * whatever line assigns its key.
     */
    public static int ERR_CMP_DUPLICATED_TAGNAME = index++;
    public static int ERR_CMP_RESERVED_TAGNAME = index++;
    public static int ERR_CMP_TAG_CREATE_FAILURE_NO_PERMISSION = index++;
    public static int ERR_CMP_INVALID_TAGNAME = index++;
    public static int ERR_CMP_INVALID_TAGACTION = index++;
    public static int ERR_CMP_APP_INSTALL_APP_FAILURE = index++;
    public static int ERR_CMP_SW_UPLOAD_VERSION_FAILURE = index++;
    public static int ERR_CMP_SW_UPLOAD_UNSUPPORTED_VERSION = index++;
    public static int ERR_CMP_SW_UPLOAD_INCOMPATIBLE_VERSION = index++;
    public static int ERR_CMP_SW_UPLOAD_VALIDATION_FAILURE = index++;
    public static int MSG_CMP_SW_UPLOAD_SUCEESS = index++;
    public static int ERR_CMP_SW_UPLOAD_UNKNOWN_FAILURE = index++;
    public static int MSG_CMP_SW_UPLOAD_FILE_EXIST = index++;
    public static int ERR_CMP_SW_UPLOAD_FAILURE = index++;
    public static int ERR_CMP_SW_UPLOAD_ON_PROGRESS = index++;

    // Template Errors
    public static int ERR_CMP_TP_TOO_MANY_CONFIG_PAGES = index++;
    public static int ERR_CMP_TP_INTERNAL = index++;
    public static int ERR_CMP_DUPLICATE_NODE_IN_TEMPLATE_SCHEMA = index++;

    public static int ERR_CMP_DELETE_KEY_FIELD_NOT_ALLOWED = index++;
    public static int ERR_CMP_CANNOT_ADD_UNION_NODE = index++;

    /**
     * The metadata-save codes run consecutively, so MIN_VIOLATION is always MAX_VIOLATION plus one
     * while these declarations stay in this order.
     */
    public static int ERR_CMP_METADATA_SAVE_UNEXPECTED = index++;
    public static int ERR_CMP_METADATA_SAVE_NO_CONFIGKNOB = index++;
    public static int ERR_CMP_METADATA_SAVE_CONSTRAINTS_SAVE_FAILED = index++;
    public static int ERR_CMP_METADATA_SAVE_CONSTRAINTS_MAX_VIOLATION = index++;
    public static int ERR_CMP_METADATA_SAVE_CONSTRAINTS_MIN_VIOLATION = index++;
    public static int ERR_CMP_SCHEMA_NODE_ALREADY_DELETED = index++;
    public static int ERR_CMP_FIELD_REQUIRED = index++;
    public static int ERR_CMP_FIELD_TOO_LONG = index++;

    public static int ERR_CMP_NOT_START_OR_END_SPACE = index++;

    public static int ERR_CMP_XMLCONFIG_COMMIT_VALIDATION_ERROR = index++;
    public static int ERR_CMP_XMLCONFIG_COMMIT_PASSWORD_EXPIRY_ERROR = index++;
    public static int ERR_CMP_XMLCONFIG_COMMIT_CERT_AUTH_ERROR = index++;
    public static int ERR_CMP_XMLCONFIG_COMMIT_AUTH_MODE_WARN = index++;
    public static int ERR_CMP_CERT_BASED_AUTH_REMOVE_WARN = index++;
    public static int ERR_CMP_CERT_BASED_AUTH_USER_WARN = index++;
    /**
     * These two codes carry no ERR or MSG prefix, yet a success code and a failure code sit side
     * by side as consecutive values from the same counter.
     */
    public static int APP_SETTING_MODIFY_SUCCESS = index++;
    public static int APP_SETTING_MODIFY_FAILURE = index++;

    public static int ERR_CMP_TEMPLATE_CONFLICT_UNDER_MODIFY = index++;
    public static int MSG_APP_DISABLED_REASON = index++;
    public static int SI_DISABLED_REASON = index++;
    public static int ERR_CMP_NO_LOCAL_PW_FOR_REMOTE_USER = index++;
    public static int ERR_CMP_CANNOT_CLEAR_LOCAL_PW = index++;

    public static int ERR_CMP_DUPLICATED_SNAPSHOT_NAME = index++;
    public static int ERR_CMP_NOT_EVERY_NODE_UP = index++;
    public static int ERR_CMP_HYBRID = index++;
    public static int ERR_CMP_NOT_ENOUGH_DS_SPACE = index++;
    public static int ERR_CMP_ESX_VALIDATION_FAILED = index++;
    public static int ERR_CMP_ESX_VALIDATION_UNKNOWN = index++;

    public static int ERR_CMP_DUPLICATED_BACKUPNAME = index++;
    public static int ERR_CMP_BACKUP_NOT_EXIST = index++;
    public static int ERR_CMP_NEW_NODE_AFTER_BACKUP = index++;

    /**
     * The key stored for this code in init is RESTORE_SUCCESS, not the field name.
     */
    public static int SYSTEM_RESTORE_SUCCESS = index++;

    public static int ERR_CMP_INVALID_SCHEMAS_TGZ = index++;
    public static int ERR_CMP_SCHEMA_INSTALL_FAILED = index++;
    public static int ERR_CMP_SVN_ACCESS_ERROR = index++;
    public static int ERR_CMP_APP_VERSION_EQUAL = index++;
    public static int ERR_CMP_USER_DISABLE_FAILURE = index++;
    public static int ERR_CMP_USER_ENABLE_FAILURE = index++;
    public static int WARN_CMP_APP_VERSION_EQUAL = index++;
    public static int WARN_CMP_APP_VERSION_LOWER = index++;
    public static int ERR_CMP_AUTHENTICATION_USER_DISABLED = index++;
    public static int ERR_SNMP_OPERATION = index++;

    public static int ERR_CMP_SW_VALIDATION_FAILURE = index++;
    public static int MSG_USE_DEVICE_ADAPTER_WORKSPACE = index++;

    public static int ERR_CMP_SW_PATACH_UPLOAD_FAILURE = index++;
    public static int ERR_CMP_SW_CERT_EXPIRED = index++;
    public static int ERR_SW_UPLOAD_FAILURE_UNKNOWN_REASON = index++;

    public static int ERR_UNINSTAL_APP_DEPENDENCY = index++;
    public static int ERR_UNINSTAL_APP_MISSING_SCRIPT=index++;
    public static int ERR_UNINSTAL_APP_NODE_DOWN=index++;

    public static int ERR_DB_FILE_NOT_EXIST=index++;
    public static int ERR_DB_FILE_UNREACHABLE=index++;
    public static int ERR_DB_FILE_CREDENTIAL=index++;
    public static int ERR_DB_FILE_INVALID_PATH=index++;

    /**
     * Start, stop and restart come as triples of consecutive values here and for the SNMP agent
     * below. For example, CMP_SERVICE_STOP is CMP_SERVICE_START plus one while the declarations
     * keep this order.
     */
    public static int CMP_SERVICE_START = index++;
    public static int CMP_SERVICE_STOP = index++;
    public static int CMP_SERVICE_RESTART = index++;
    public static int ERR_CMP_IMAGE_NOT_SYNCED = index++;
    public static int ERR_CMP_NO_ENOUGH_SPACE_FOR_INSTALL = index++;
    public static int ERR_CMP_DEPLOYEMENT_FAILED = index++;

    /**
     * The report codes are declared here, but init fills them right after ERR_APP_JOB_IN_PROGRESS;
     * their numbers come only from this declaration order.
     */
    public static int ERR_CMP_DUPLICATED_REPORT_DEFINITION_KEY = index++;
    public static int ERR_CMP_DUPLICATED_REPORT_TYPE_KEY = index++;

    public static int ERR_CMP_REPORT_DEFINITION_DELETE_FAILURE = index++;

    public static int CMP_SNMPAGENT_START = index++;
    public static int CMP_SNMPAGENT_STOP = index++;
    public static int CMP_SNMPAGENT_RESTART = index++;

    public static int ERR_CMP_RBAC_NO_DEVICE_OBJECT = index++;

    public static int ERR_CMP_DEVICE_PARTITION_DUP = index++;
    public static int ERR_CMP_RBAC_NO_DEVICE_PARTITION_OBJECT = index++;

    public static int ERR_CMP_SPECIALNODE_USER = index++;
    public static int ERR_CMP_SPECIALNODE_PASSWORD = index++;
    public static int ERR_CMP_INVALID_CREDENTIALS = index++;
    public static int ERR_CMP_NODE_CONF = index++;
    public static int ERR_CMP_SPECIALNODE_DISKSPACE = index++;
    public static int ERR_CMP_NETWORK_MONITORING_DISABLED = index++;
    public static int ERR_CMP_FMPM_PRIMARY_DISABLED = index++;
    public static int EMPTY_USER_SELECTION = index++;
    public static int ERR_USER_NOT_FOUND = index++;
    public static int ERR_USER_ASSIGNED_TO_PARENT = index++;
    public static int NO_UNUSED_SCHEMAS_EXIST_ERROR = index++;
    public static int DELETE_SCHEMAS_JOB_CREATE_SUCCESS = index++;
    public static int ERR_DELETE_SCHEMAS_JOB_CREATE_FAILURE_ERROR = index++;
    public static int ERR_CMP_ADD_SPECIALNODE_VIP = index++;
    /**
     * Last code. After this line the counter holds this value plus one, which becomes the length
     * of msgPool in init.
     */
    public static int ERR_CMP_SPECIALNODE_NOT_CLEAN = index++;

    /**
     * Builds the lookup pool for this block. It runs on an instance, so static initialisation has
     * finished and the counter already covers each declared code. Each line pairs one code with
     * its key through the inherited getIndex. A slot that no line fills stays null, the default
     * for a new String array.
     */
    @Override
    protected void init() {
        // The length equals the counter's final value, that is 10000 plus the number of codes.
        // With the first code at 10000, the highest code is the length minus one, so an index
        // equal to any code value fits within the array.
        msgPool = new String[index];
        // The inherited getIndex turns the code into an array position. The string stored here
        // matches the field name, as it does for most entries below.
        msgPool[getIndex(ERR_CMP_ACTION_NOT_SPECIFIED)] = "ERR_CMP_ACTION_NOT_SPECIFIED";
        msgPool[getIndex(ERR_CMP_INVALID_ACTION)] = "ERR_CMP_INVALID_ACTION";
        msgPool[getIndex(ERR_CMP_EMPTY_DATA)] = "ERR_CMP_EMPTY_DATA";
        msgPool[getIndex(ERR_CMP_HTTP_METHOD_INVALID)] = "ERR_CMP_HTTP_METHOD_INVALID";
        msgPool[getIndex(ERR_CMP_NO_DATA_RETRIEVED)] = "ERR_CMP_NO_DATA_RETRIEVED";
        msgPool[getIndex(MSG_CMP_DATA_RETRIEVED)] = "MSG_CMP_DATA_RETRIEVED";
        msgPool[getIndex(ERR_CMP_DATE_IN_PAST)] = "ERR_CMP_DATE_IN_PAST";

        msgPool[getIndex(ERR_CMP_DUPLICATED_KEY)] = "ERR_CMP_DUPLICATED_KEY";
        msgPool[getIndex(ERR_CMP_DUPLICATED_USER_KEY)] = "ERR_CMP_DUPLICATED_USER_KEY";

        msgPool[getIndex(ERR_CMP_DUPLICATED_PROFILE_KEY)] = "ERR_CMP_DUPLICATED_PROFILE_KEY";

        msgPool[getIndex(ERR_CMP_DUPLICATED_PERMISSION_KEY)] = "ERR_CMP_DUPLICATED_PERMISSION_KEY";

        msgPool[getIndex(ERR_CMP_DUPLICATED_ROLE_KEY)] = "ERR_CMP_DUPLICATED_ROLE_KEY";

        msgPool[getIndex(ERR_CMP_DUPLICATED_ACCESSCRITERIA_KEY)] = "ERR_CMP_DUPLICATED_ACCESSCRITERIA_KEY";

        msgPool[getIndex(ERR_CMP_DUPLICATE_FABRIC_NODE)] = "ERR_CMP_DUPLICATE_FABRIC_NODE";
        msgPool[getIndex(ERR_CMP_DUPLICATE_FABRIC_NODE_IP)] = "ERR_CMP_DUPLICATE_FABRIC_NODE_IP";

        // Changing this string changes which key ERR_CMP_IP_INVALID maps to; it is not derived
        // from the field name.
        msgPool[getIndex(ERR_CMP_IP_INVALID)] = "ERR_CMP_IP_NOT_REACHABLE";
        msgPool[getIndex(ERR_CMP_MULTICAST_BLOCKED)] = "ERR_CMP_MULTICAST_BLOCKED";
        msgPool[getIndex(ERR_CMP_NMA_FAILED)] = "ERR_CMP_NMA_FAILED";

        msgPool[getIndex(ERR_CMP_NODE_VERSION_MISMATCH)] = "ERR_CMP_NODE_VERSION_MISTMACH";

        msgPool[getIndex(ERR_CMP_NODE_NOT_CLEAN)] = "ERR_CMP_NODE_NOT_CLEAN";

        msgPool[getIndex(ERR_CMP_DEVICE_MGMT_IP_COMPATIBILIY_ISSUE)] = "ERR_CMP_DEVICE_MGMT_IP_COMPATIBILIY_ISSUE";

        msgPool[getIndex(ERR_CMP_LOGIN_EXCEPTION)] = "ERR_CMP_LOGIN_EXCEPTION";

        msgPool[getIndex(ERR_CMP_DIRTY_DB)] = "ERR_CMP_DIRTY_DB";
        msgPool[getIndex(ERR_CMP_NO_SPACE)] = "ERR_CMP_NO_SPACE";

        msgPool[getIndex(ERR_CMP_USER_DELETE_FAILURE)] = "ERR_CMP_USER_DELETE_FAILURE";
        msgPool[getIndex(ERR_CMP_USER_ENABLE_LOCKED_OUT_USER_FAILURE)] = "ERR_CMP_USER_ENABLE_LOCKED_OUT_USER_FAILURE";
        msgPool[getIndex(ERR_CMP_PROFILE_DELETE_FAILURE)] = "ERR_CMP_PROFILE_DELETE_FAILURE";
        msgPool[getIndex(ERR_CMP_PROFILE_DELETE_FAILURE_USER_EXISTS)] = "ERR_CMP_PROFILE_DELETE_FAILURE_USER_EXISTS";
        msgPool[getIndex(ERR_CMP_PROFILE_CREATE_FAILURE)] = "ERR_CMP_PROFILE_CREATE_FAILURE";

        msgPool[getIndex(ERR_CMP_RBAC_ROLE_DUPLICATE)] = "ERR_CMP_RBAC_ROLE_DUPLICATE";
        msgPool[getIndex(ERR_CMP_RBAC_ROLE_REFERENCED)] = "ERR_CMP_RBAC_ROLE_REFERENCED";
        msgPool[getIndex(ERR_CMP_RBAC_ROLE_UPLOAD)] = "ERR_CMP_RBAC_ROLE_UPLOAD";
        msgPool[getIndex(ERR_CMP_RBAC_USER_NO_ROLE)] = "ERR_CMP_RBAC_USER_NO_ROLE";
        msgPool[getIndex(ERR_CMP_RBAC_USER_NO_ROLE_ACCESS_TYPE)] = "ERR_CMP_RBAC_USER_NO_ROLE_ACCESS_TYPE";
        msgPool[getIndex(ERR_CMP_RBAC_USER_EDIT_OWN_RECORD)] = "ERR_CMP_RBAC_USER_EDIT_OWN_RECORD";
        msgPool[getIndex(ERR_CMP_RBAC_PROFILE_NO_ROLE)] = "ERR_CMP_RBAC_PROFILE_NO_ROLE";
        msgPool[getIndex(ERR_CMP_RBAC_NO_DOMAIN)] = "ERR_CMP_RBAC_NO_DOMAIN";
        msgPool[getIndex(ERR_CMP_RBAC_PROFILE_NO_ROLE_ACCESS_TYPE)] = "ERR_CMP_RBAC_PROFILE_NO_ROLE_ACCESS_TYPE";
        msgPool[getIndex(ERR_CMP_RBAC_ROLE_NO_TASK)] = "ERR_CMP_RBAC_ROLE_NO_TASK";

        msgPool[getIndex(ERR_CMP_RBAC_DOMAIN_USER_SINGLE_UNASSIGN_FAIL)] = "ERR_CMP_RBAC_DOMAIN_USER_SINGLE_UNASSIGN_FAIL";
        msgPool[getIndex(ERR_CMP_RBAC_DOMAIN_PROFILE_SINGLE_UNASSIGN_FAIL)] = "ERR_CMP_RBAC_DOMAIN_PROFILE_SINGLE_UNASSIGN_FAIL";
        msgPool[getIndex(ERR_CMP_RBAC_DOMAIN_NAME_DISALLOWED)] = "ERR_CMP_RBAC_DOMAIN_NAME_DISALLOWED";
        // The order of these lines does not follow the declarations: the authentication code is
        // declared after the duplicated-password code but is paired here first. What matters is
        // which code each string is paired with.
        msgPool[getIndex(ERR_CMP_AUTHORIZATION_FAILED)] = "ERR_CMP_AUTHORIZATION_FAILED";
        msgPool[getIndex(ERR_CMP_CHANGE_PASSWORD_FAILED)] = "ERR_CMP_CHANGE_PASSWORD_FAILED";
        msgPool[getIndex(ERR_CMP_AUTHENTICATION_FAILED)] = "ERR_CMP_AUTHENTICATION_FAILED";

        msgPool[getIndex(ERR_CMP_CHANGE_PASSWORD_DUPPED)] = "ERR_CMP_CHANGE_PASSWORD_DUPPED";
        msgPool[getIndex(ERR_CMP_NMA_RESPONSE_EXCEPTION)] = "ERR_CMP_NMA_RESPONSE_EXCEPTION";

        msgPool[getIndex(ERR_CMP_DEVICE_SSH_REFUSED)] = "ERR_CMP_DEVICE_SSH_REFUSED";
        msgPool[getIndex(ERR_CMP_DEVICE_USER_AUTHENTICATION_FAILED)] = "ERR_CMP_DEVICE_USER_AUTHENTICATION_FAILED";
        msgPool[getIndex(ERR_CMP_DEVICE_CHANNEL)] = "ERR_CMP_DEVICE_CHANNEL";
        msgPool[getIndex(ERR_CMP_DEVICE_OPEN_CHANNEL)] = "ERR_CMP_DEVICE_OPEN_CHANNEL";
        msgPool[getIndex(ERR_CMP_DEVICE_JNAP_MANAGE_MESSAGE)] = "ERR_CMP_DEVICE_JNAP_MANAGE_MESSAGE";
        msgPool[getIndex(ERR_CMP_DEVICE_SSH_CONFIGURATION_FAILED)] = "ERR_CMP_DEVICE_SSH_CONFIGURATION_FAILED";
        msgPool[getIndex(ERR_CMP_DEVICE_SSH_CONFIGURATION_TIMEOUT)] = "ERR_CMP_DEVICE_SSH_CONFIGURATION_TIMEOUT";
        msgPool[getIndex(ERR_CMP_DEVICE_SSH_NETCONF_TIMEOUT)] = "ERR_CMP_DEVICE_SSH_NETCONF_TIMEOUT";
        msgPool[getIndex(ERR_CMP_DEVICE_SSH_REQUEST_TIMEOUT)] = "ERR_CMP_DEVICE_SSH_REQUEST_TIMEOUT";
        msgPool[getIndex(ERR_CMP_DEVICE_DISCOVERY_TIMEOUT)] = "ERR_CMP_DEVICE_DISCOVERY_TIMEOUT";
        msgPool[getIndex(ERR_CMP_DEVICE_DISCOVERY_FAILED)] = "ERR_CMP_DEVICE_DISCOVERY_FAILED";
        msgPool[getIndex(ERR_CMP_DEVICE_SSH_CREDENTIAL)] = "ERR_CMP_DEVICE_SSH_CREDENTIAL";
        msgPool[getIndex(ERR_CMP_DEVICE_DB_LOCK_FAILURE)] = "ERR_CMP_DEVICE_DB_LOCK_FAILURE";
        msgPool[getIndex(ERR_CMP_DEVICE_BACKUP_RE)] = "ERR_CMP_DEVICE_BACKUP_RE";
        msgPool[getIndex(ERR_CMP_DEVICE_SRX_CLUSTER)] = "ERR_CMP_DEVICE_SRX_CLUSTER";
        msgPool[getIndex(ERR_CMP_APP_UNINSTALL_FAILURE)] = "ERR_CMP_APP_UNINSTALL_FAILURE";
        msgPool[getIndex(ERR_APP_JOB_IN_PROGRESS)] = "ERR_APP_JOB_IN_PROGRESS";


        // The report definition and report type codes are declared much later than the device
        // codes above them here. Their place in init does not change their numbers.
        msgPool[getIndex(ERR_CMP_DUPLICATED_REPORT_DEFINITION_KEY)] = "ERR_CMP_DUPLICATED_REPORT_DEFINITION_KEY";
        msgPool[getIndex(ERR_CMP_DUPLICATED_REPORT_TYPE_KEY)] = "ERR_CMP_DUPLICATED_REPORT_TYPE_KEY";

        msgPool[getIndex(ERR_CMP_REPORT_DEFINITION_DELETE_FAILURE)] = "ERR_CMP_REPORT_DEFINITION_DELETE_FAILURE";
        msgPool[getIndex(ERR_CMP_TAG_DELETE_FAILURE)] = "ERR_CMP_TAG_DELETE_FAILURE";
        msgPool[getIndex(ERR_CMP_PERM_LABEL_DELETE_FAILURE)] = "ERR_CMP_PERM_LABEL_DELETE_FAILURE";
        msgPool[getIndex(ERR_CMP_PERM_LABEL_NO_SELECTION)] = "ERR_CMP_PERM_LABEL_NO_SELECTION";
        msgPool[getIndex(ERR_CMP_ITEM_SELECTION_FAILURE)] = "ERR_CMP_ITEM_SELECTION_FAILURE";
        msgPool[getIndex(ERR_CMP_MULTIPLE_SELECTION_FAILURE)] = "ERR_CMP_MULTIPLE_SELECTION_FAILURE";
        msgPool[getIndex(MSG_CMP_APP_DEPLOYED_SUCEESS)] = "MSG_CMP_APP_DEPLOYED_SUCEESS";
        msgPool[getIndex(ERR_CMP_APP_VERSION_MISMATCH)] = "ERR_CMP_APP_VERSION_MISMATCH";
        msgPool[getIndex(ERR_CMP_PLATOFRM_VERSION_MISMATCH)] = "ERR_CMP_PLATOFRM_VERSION_MISMATCH";
        msgPool[getIndex(ERR_CMP_OUTSTANDING_JOBS)] = "ERR_CMP_OUTSTANDING_JOBS";
        // This code and ERR_CMP_DEPLOYEMENT_FAILED, assigned further down, are separate codes with
        // separate keys.
        msgPool[getIndex(ERR_CMP_DEPLOYEMENT_FAILUTRE)] = "ERR_CMP_DEPLOYEMENT_FAILUTRE";
        msgPool[getIndex(WARN_CMP_AND_APP_VER_MISMATCH)] = "WARN_CMP_AND_APP_VER_MISMATCH";
        msgPool[getIndex(ERR_CMP_VERSION_INCOMPATIBLE)] = "ERR_CMP_VERSION_INCOMPATIBLE";
        msgPool[getIndex(ERR_CMP_DUPLICATED_TAGNAME)] = "ERR_CMP_DUPLICATED_TAGNAME";
        msgPool[getIndex(ERR_CMP_RESERVED_TAGNAME)] = "ERR_CMP_RESERVED_TAGNAME";

        msgPool[getIndex(ERR_CMP_DUPLICATED_PERM_LABEL_NAME)] = "ERR_CMP_DUPLICATED_PERM_LABEL_NAME";
        msgPool[getIndex(ERR_CMP_INVALID_TAGNAME)] = "ERR_CMP_INVALID_TAGNAME";
        msgPool[getIndex(ERR_CMP_INVALID_TAGACTION)] = "ERR_CMP_INVALID_TAGACTION";
        msgPool[getIndex(ERR_CMP_APP_INSTALL_APP_FAILURE)] = "ERR_CMP_APP_INSTALL_APP_FAILURE";
        msgPool[getIndex(ERR_CMP_SW_UPLOAD_VERSION_FAILURE)] = "ERR_CMP_SW_UPLOAD_VERSION_FAILURE";
        msgPool[getIndex(ERR_CMP_SW_UPLOAD_UNSUPPORTED_VERSION)] = "ERR_CMP_SW_UPLOAD_UNSUPPORTED_VERSION";
        msgPool[getIndex(ERR_CMP_SW_UPLOAD_INCOMPATIBLE_VERSION)] = "ERR_CMP_SW_UPLOAD_INCOMPATIBLE_VERSION";
        msgPool[getIndex(ERR_CMP_SW_UPLOAD_VALIDATION_FAILURE)] = "ERR_CMP_SW_UPLOAD_VALIDATION_FAILURE";
        msgPool[getIndex(MSG_CMP_SW_UPLOAD_SUCEESS)] = "MSG_CMP_SW_UPLOAD_SUCEESS";
        msgPool[getIndex(ERR_CMP_SW_UPLOAD_UNKNOWN_FAILURE)] = "ERR_CMP_SW_UPLOAD_UNKNOWN_FAILURE";
        msgPool[getIndex(MSG_CMP_SW_UPLOAD_FILE_EXIST)] = "MSG_CMP_SW_UPLOAD_FILE_EXIST";
        msgPool[getIndex(ERR_CMP_SW_UPLOAD_FAILURE)] = "ERR_CMP_SW_UPLOAD_FAILURE";
        msgPool[getIndex(ERR_CMP_SW_UPLOAD_ON_PROGRESS)] = "ERR_CMP_SW_UPLOAD_ON_PROGRESS";

        msgPool[getIndex(ERR_CMP_TP_TOO_MANY_CONFIG_PAGES)] = "ERR_CMP_TP_TOO_MANY_CONFIG_PAGES";
        msgPool[getIndex(ERR_CMP_TP_INTERNAL)] = "ERR_CMP_TP_INTERNAL";
        msgPool[getIndex(ERR_CMP_DUPLICATE_NODE_IN_TEMPLATE_SCHEMA)] = "ERR_CMP_DUPLICATE_NODE_IN_TEMPLATE_SCHEMA";

        msgPool[getIndex(ERR_CMP_DELETE_KEY_FIELD_NOT_ALLOWED)] = "ERR_CMP_DELETE_KEY_FIELD_NOT_ALLOWED";
        msgPool[getIndex(ERR_CMP_CANNOT_ADD_UNION_NODE)] = "ERR_CMP_CANNOT_ADD_UNION_NODE";
        msgPool[getIndex(ERR_CMP_METADATA_SAVE_UNEXPECTED)] = "ERR_CMP_METADATA_SAVE_UNEXPECTED";
        msgPool[getIndex(ERR_CMP_METADATA_SAVE_NO_CONFIGKNOB)] = "ERR_CMP_METADATA_SAVE_NO_CONFIGKNOB";
        msgPool[getIndex(ERR_CMP_METADATA_SAVE_CONSTRAINTS_SAVE_FAILED)] = "ERR_CMP_METADATA_SAVE_CONSTRAINTS_SAVE_FAILED";
        msgPool[getIndex(ERR_CMP_METADATA_SAVE_CONSTRAINTS_MAX_VIOLATION)] = "ERR_CMP_METADATA_SAVE_CONSTRAINTS_MAX_VIOLATION";
        msgPool[getIndex(ERR_CMP_METADATA_SAVE_CONSTRAINTS_MIN_VIOLATION)] = "ERR_CMP_METADATA_SAVE_CONSTRAINTS_MIN_VIOLATION";
        msgPool[getIndex(ERR_CMP_SCHEMA_NODE_ALREADY_DELETED)] = "ERR_CMP_SCHEMA_NODE_ALREADY_DELETED";
        msgPool[getIndex(ERR_CMP_FIELD_REQUIRED)] = "ERR_CMP_FIELD_REQUIRED";
        msgPool[getIndex(ERR_CMP_FIELD_TOO_LONG)] = "ERR_CMP_FIELD_TOO_LONG";

        msgPool[getIndex(ERR_CMP_NOT_START_OR_END_SPACE)] = "ERR_CMP_NOT_START_OR_END_SPACE";
        msgPool[getIndex(ERR_CMP_XMLCONFIG_COMMIT_VALIDATION_ERROR)] = "ERR_CMP_XMLCONFIG_COMMIT_VALIDATION_ERROR";
        msgPool[getIndex(ERR_CMP_XMLCONFIG_COMMIT_PASSWORD_EXPIRY_ERROR)] = "ERR_CMP_XMLCONFIG_COMMIT_PASSWORD_EXPIRY_ERROR";
        msgPool[getIndex(ERR_CMP_XMLCONFIG_COMMIT_CERT_AUTH_ERROR)] = "ERR_CMP_XMLCONFIG_COMMIT_CERT_AUTH_ERROR";
        msgPool[getIndex(ERR_CMP_XMLCONFIG_COMMIT_AUTH_MODE_WARN)] = "ERR_CMP_XMLCONFIG_COMMIT_AUTH_MODE_WARN";

        msgPool[getIndex(ERR_CMP_CERT_BASED_AUTH_REMOVE_WARN)] = "ERR_CMP_CERT_BASED_AUTH_REMOVE_WARN";
        msgPool[getIndex(ERR_CMP_CERT_BASED_AUTH_USER_WARN)] = "ERR_CMP_CERT_BASED_AUTH_USER_WARN";

        msgPool[getIndex(APP_SETTING_MODIFY_SUCCESS)] = "APP_SETTING_MODIFY_SUCCESS";
        msgPool[getIndex(APP_SETTING_MODIFY_FAILURE)] = "APP_SETTING_MODIFY_FAILURE";

        // Unlike the others, this code's entry is the single placeholder {0} instead of a key
        // name, so the stored string has no fixed wording of its own.
        msgPool[getIndex(ERR_CMP_TEMPLATE_CONFLICT_UNDER_MODIFY)] = "{0}";
        msgPool[getIndex(MSG_APP_DISABLED_REASON)] = "MSG_APP_DISABLED_REASON";
        msgPool[getIndex(SI_DISABLED_REASON)] = "SI_DISABLED_REASON";

        msgPool[getIndex(CMP_RADIUS_CONN_STATUS)] = "CMP_RADIUS_CONN_STATUS";
        msgPool[getIndex(CMP_RADIUS_DUPLICATED_KEY)] = "CMP_RADIUS_DUPLICATED_KEY";

        msgPool[getIndex(CMP_SMTP_CONN_STATUS)] = "CMP_SMTP_CONN_STATUS";
        msgPool[getIndex(CMP_SMTP_DELETE_STATUS)] = "CMP_SMTP_DELETE_STATUS";
        msgPool[getIndex(CMP_SMTP_DUPLICATED_KEY)] = "CMP_SMTP_DUPLICATED_KEY";
        msgPool[getIndex(ERR_CMP_NO_LOCAL_PW_FOR_REMOTE_USER)] = "ERR_CMP_NO_LOCAL_PW_FOR_REMOTE_USER";
        msgPool[getIndex(ERR_CMP_CANNOT_CLEAR_LOCAL_PW)] = "ERR_CMP_CANNOT_CLEAR_LOCAL_PW";

        msgPool[getIndex(ERR_CMP_DUPLICATED_SNAPSHOT_NAME)] = "ERR_CMP_DUPLICATED_SNAPSHOT_NAME";
        msgPool[getIndex(ERR_CMP_NOT_EVERY_NODE_UP)] = "ERR_CMP_NOT_EVERY_NODE_UP";
        msgPool[getIndex(ERR_CMP_HYBRID)] = "ERR_CMP_HYBRID";
        msgPool[getIndex(ERR_CMP_NOT_ENOUGH_DS_SPACE)] = "ERR_CMP_NOT_ENOUGH_DS_SPACE";
        msgPool[getIndex(ERR_CMP_ESX_VALIDATION_FAILED)] = "ERR_CMP_ESX_VALIDATION_FAILED";
        msgPool[getIndex(ERR_CMP_ESX_VALIDATION_UNKNOWN)] = "ERR_CMP_ESX_VALIDATION_UNKNOWN";

        msgPool[getIndex(ERR_CMP_DUPLICATED_BACKUPNAME)] = "ERR_CMP_DUPLICATED_BACKUPNAME";
        msgPool[getIndex(ERR_CMP_BACKUP_NOT_EXIST)] = "ERR_CMP_BACKUP_NOT_EXIST";
        msgPool[getIndex(ERR_CMP_NEW_NODE_AFTER_BACKUP)] = "ERR_CMP_NEW_NODE_AFTER_BACKUP";

        msgPool[getIndex(SYSTEM_RESTORE_SUCCESS)] = "RESTORE_SUCCESS";

        msgPool[getIndex(ERR_CMP_INVALID_SCHEMAS_TGZ)] = "ERR_CMP_INVALID_SCHEMAS_TGZ";
        msgPool[getIndex(ERR_CMP_SCHEMA_INSTALL_FAILED)] = "ERR_CMP_SCHEMA_INSTALL_FAILED";
        msgPool[getIndex(ERR_CMP_SVN_ACCESS_ERROR)] = "ERR_CMP_SVN_ACCESS_ERROR";
        msgPool[getIndex(ERR_CMP_APP_VERSION_EQUAL)] = "ERR_CMP_APP_VERSION_EQUAL";

        msgPool[getIndex(ERR_CMP_USER_DISABLE_FAILURE)] = "ERR_CMP_USER_DISABLE_FAILURE";
        msgPool[getIndex(ERR_CMP_USER_ENABLE_FAILURE)] = "ERR_CMP_USER_ENABLE_FAILURE";
        msgPool[getIndex(WARN_CMP_APP_VERSION_EQUAL)] = "WARN_CMP_APP_VERSION_EQUAL";
        msgPool[getIndex(WARN_CMP_APP_VERSION_LOWER)] = "WARN_CMP_APP_VERSION_LOWER";
        msgPool[getIndex(ERR_CMP_AUTHENTICATION_USER_DISABLED)] = "ERR_CMP_AUTHENTICATION_USER_DISABLED";

        msgPool[getIndex(ERR_DB_FILE_NOT_EXIST)] = "ERR_DB_FILE_NOT_EXIST";
        msgPool[getIndex(ERR_DB_FILE_UNREACHABLE)] = "ERR_DB_FILE_UNREACHABLE";
        msgPool[getIndex(ERR_DB_FILE_CREDENTIAL)] = "ERR_DB_FILE_CREDENTIAL";
        msgPool[getIndex(ERR_DB_FILE_INVALID_PATH)] = "ERR_DB_FILE_INVALID_PATH";
        // ERR_SNMP_OPERATION is declared among the user and version codes but filled here next to
        // the database file codes. Its number was fixed by the declarations, not by this line's
        // position.
        msgPool[getIndex(ERR_SNMP_OPERATION)] = "ERR_SNMP_OPERATION";

        msgPool[getIndex(ERR_CMP_SW_VALIDATION_FAILURE)] = "ERR_CMP_SW_VALIDATION_FAILURE";
        msgPool[getIndex(MSG_USE_DEVICE_ADAPTER_WORKSPACE)] = "MSG_USE_DEVICE_ADAPTER_WORKSPACE";
        msgPool[getIndex(ERR_CMP_SW_PATACH_UPLOAD_FAILURE)] = "ERR_CMP_SW_PATACH_UPLOAD_FAILURE";
        msgPool[getIndex(ERR_CMP_SW_CERT_EXPIRED)] = "ERR_CMP_SW_CERT_EXPIRED";
        msgPool[getIndex(ERR_SW_UPLOAD_FAILURE_UNKNOWN_REASON)] = "ERR_SW_UPLOAD_FAILURE_UNKNOWN_REASON";
        msgPool[getIndex(ERR_UNINSTAL_APP_DEPENDENCY)] = "ERR_UNINSTAL_APP_DEPENDENCY";
        msgPool[getIndex(ERR_UNINSTAL_APP_MISSING_SCRIPT)] = "ERR_UNINSTAL_APP_MISSING_SCRIPT";
        msgPool[getIndex(ERR_UNINSTAL_APP_NODE_DOWN)] = "ERR_UNINSTAL_APP_NODE_DOWN";


        msgPool[getIndex(CMP_SERVICE_START)] = "CMP_SERVICE_START";
        msgPool[getIndex(CMP_SERVICE_STOP)] = "CMP_SERVICE_STOP";
        msgPool[getIndex(CMP_SERVICE_RESTART)] = "CMP_SERVICE_RESTART";
        msgPool[getIndex(ERR_CMP_IMAGE_NOT_SYNCED)] = "ERR_CMP_IMAGE_NOT_SYNCED";
        msgPool[getIndex(ERR_CMP_NO_ENOUGH_SPACE_FOR_INSTALL)] = "ERR_CMP_NO_ENOUGH_SPACE_FOR_INSTALL";
        msgPool[getIndex(ERR_CMP_DEPLOYEMENT_FAILED)] = "ERR_CMP_DEPLOYEMENT_FAILED";

        msgPool[getIndex(CMP_SNMPAGENT_START)] = "CMP_SNMPAGENT_START";
        msgPool[getIndex(CMP_SNMPAGENT_STOP)] = "CMP_SNMPAGENT_STOP";
        msgPool[getIndex(CMP_SNMPAGENT_RESTART)] = "CMP_SNMPAGENT_RESTART";

        msgPool[getIndex(ERR_CMP_RBAC_NO_DEVICE_OBJECT)] = "ERR_CMP_RBAC_NO_DEVICE_OBJECT";
        msgPool[getIndex(ERR_CMP_DEVICE_PARTITION_DUP)] = "ERR_CMP_DEVICE_PARTITION_DUP";
        msgPool[getIndex(ERR_CMP_SPECIALNODE_USER)] = "ERR_CMP_SPECIALNODE_USER";
        msgPool[getIndex(ERR_CMP_SPECIALNODE_PASSWORD)] = "ERR_CMP_SPECIALNODE_PASSWORD";
        msgPool[getIndex(ERR_CMP_INVALID_CREDENTIALS)] = "ERR_CMP_INVALID_CREDENTIALS";
        msgPool[getIndex(ERR_CMP_NODE_CONF)] = "ERR_CMP_NODE_CONF";
        msgPool[getIndex(ERR_CMP_SPECIALNODE_DISKSPACE)] = "ERR_CMP_SPECIALNODE_DISKSPACE";
        msgPool[getIndex(ERR_CMP_NETWORK_MONITORING_DISABLED)] = "ERR_CMP_NETWORK_MONITORING_DISABLED";
        msgPool[getIndex(ERR_CMP_FMPM_PRIMARY_DISABLED)] = "ERR_CMP_FMPM_PRIMARY_DISABLED";
        msgPool[getIndex(EMPTY_USER_SELECTION)] = "EMPTY_USER_SELECTION";
        msgPool[getIndex(ERR_USER_NOT_FOUND)] = "ERR_USER_NOT_FOUND";
        msgPool[getIndex(ERR_USER_ASSIGNED_TO_PARENT)] = "ERR_USER_ASSIGNED_TO_PARENT";

        // These two entries are written after codes declared later than they are. The late
        // position is fine as long as each declared code is paired with a string somewhere in
        // init.
        msgPool[getIndex(ERR_CMP_RBAC_NO_DEVICE_PARTITION_OBJECT)] = "ERR_CMP_RBAC_NO_DEVICE_PARTITION_OBJECT";
        msgPool[getIndex(ERR_CMP_TAG_CREATE_FAILURE_NO_PERMISSION)] = "ERR_CMP_TAG_CREATE_FAILURE_NO_PERMISSION";

        msgPool[getIndex(NO_UNUSED_SCHEMAS_EXIST_ERROR)] = "NO_UNUSED_SCHEMAS_EXIST_ERROR";
        msgPool[getIndex(DELETE_SCHEMAS_JOB_CREATE_SUCCESS)] = "DELETE_SCHEMAS_JOB_CREATE_SUCCESS";
        msgPool[getIndex(ERR_DELETE_SCHEMAS_JOB_CREATE_FAILURE_ERROR)] = "ERR_DELETE_SCHEMAS_JOB_CREATE_FAILURE_ERROR";
        msgPool[getIndex(ERR_CMP_ADD_SPECIALNODE_VIP)] = "ERR_CMP_ADD_SPECIALNODE_VIP";
        // Final entry. Once init returns, msgPool holds the strings assigned above; any slot left
        // unassigned stays null.
        msgPool[getIndex(ERR_CMP_SPECIALNODE_NOT_CLEAN)] = "ERR_CMP_SPECIALNODE_NOT_CLEAN";
    }
}
