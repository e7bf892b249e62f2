/*
 * Gives each of a fixed list of public static int fields its own message code, counting up from
 * 10000, and fills the inherited msgPool array with a string key for each code. Numbering happens
 * once, while the class is initialized. index starts at START_INDX, and each field in turn takes
 * the current value and then bumps it, so a field's code depends only on its place in the
 * declaration list. init then sizes msgPool from the final counter and stores each key at the slot
 * getIndex gives for its code. getStartIndex reports the base of the range.
 */
package net.jalnero.jmp.constant.cmp;

import net.jalnero.jmp.constant.MessageCode;

/**
 * Fills in the two members this subclass supplies to MessageCode, init and getStartIndex, for its
 * own range of codes. Because the fields are public, static and not final, they are not
 * compile-time constants. That means they cannot be used as case labels in a switch, and their
 * values exist only after this class has been initialized.
 */
public final class CmpMessageCode extends MessageCode {

    /**
     * The first code in this class's range. It is a compile-time constant, so the initializer of
     * index can read it safely. Both index and getStartIndex read it, so changing this one value
     * moves every code and the reported base together.
     */
    private static final int START_INDX = 10000;

    /**
     * Running counter shared by every field initializer below. Java runs static initializers in
     * textual order, so this declaration must stay above all the fields that read it; a field that
     * read index before this declaration would not compile. After class initialization it holds
     * one past the last code issued, which is 10134 with the fields as listed.
     */
    private static int index = START_INDX;
    /**
     * Takes the counter's starting value, so this code is 10000. The next field gets 10001,
     * ERR_CMP_EMPTY_DATA gets 10002, and so on down the list.
     */
    public static int ERR_CMP_ACTION_NOT_SPECIFIED = index++;
    public static int ERR_CMP_INVALID_ACTION = index++;
    public static int ERR_CMP_EMPTY_DATA = index++;
    public static int ERR_CMP_NO_DATA_RETRIEVED = index++;

    /**
     * Code 10004, since four codes come before it. Message, warning and error fields share one
     * sequence, so the prefix has no effect on the numbers.
     */
    public static int MSG_CMP_DATA_RETRIEVED = index++;
    public static int ERR_CMP_DATE_IN_PAST = index++;
    public static int ERR_CMP_DUPLICATED_KEY = index++;
    public static int ERR_CMP_DUPLICATED_USER_KEY= index++;
    public static int ERR_CMP_DUPLICATED_PROFILE_KEY = index++;
    public static int ERR_CMP_DUPLICATED_PERMISSION_KEY = index++;
    public static int ERR_CMP_DUPLICATED_ROLE_KEY = index++;
    public static int ERR_CMP_DUPLICATED_ACCESSCRITERIA_KEY = index++;
    public static int ERR_CMP_DUPLICATE_FABRIC_NODE = index++;
    public static int ERR_CMP_DUPLICATE_FABRIC_NODE_IP = index++;
    public static int ERR_CMP_IP_INVALID = index++;
    public static int ERR_CMP_MULTICAST_BLOCKED = index++;
    public static int ERR_CMP_NMA_FAILED = index++;
    public static int ERR_CMP_NODE_VERSION_MISMATCH = index++;
    public static int ERR_CMP_LOGIN_EXCEPTION = index++;
    public static int ERR_CMP_DIRTY_DB = index++;
    public static int ERR_CMP_NO_SPACE = index++;
    public static int ERR_CMP_USER_DELETE_FAILURE = index++;

    /**
     * Code 10022. Inserting, removing or reordering any field above it shifts this code and every
     * code after it. Anything that stored or compared the raw numbers would then point at
     * different keys.
     */
    public static int ERR_CMP_USER_ENABLE_LOCKED_OUT_USER_FAILURE = index++;
    public static int ERR_CMP_PROFILE_DELETE_FAILURE = index++;
    public static int ERR_CMP_PROFILE_DELETE_FAILURE_USER_EXISTS = index++;
    public static int ERR_CMP_PROFILE_CREATE_FAILURE = index++;

    public static int ERR_CMP_RBAC_ROLE_DUPLICATE = index++;
    public static int ERR_CMP_RBAC_ROLE_REFERENCED = index++;
    public static int ERR_CMP_RBAC_USER_NO_ROLE = index++;
    public static int ERR_CMP_RBAC_PROFILE_NO_ROLE = index++;
    public static int ERR_CMP_RBAC_ROLE_NO_TASK = index++;

    public static int ERR_CMP_AUTHORIZATION_FAILED = index++;
    public static int ERR_CMP_CHANGE_PASSWORD_FAILED = index++;
    public static int ERR_CMP_CHANGE_PASSWORD_DUPPED = index++;
    public static int ERR_CMP_AUTHENTICATION_FAILED = index++;

    public static int ERR_CMP_NMA_RESPONSE_EXCEPTION = index++;

    /**
     * Codes 10036 to 10039. These four fields sit mid-list here, but init fills their slots much
     * later. That works because each slot is chosen from the field's own code, not from the order
     * of the assignments.
     */
    public static int CMP_RADIUS_CONN_STATUS = index++;
    public static int CMP_SMTP_CONN_STATUS = index++;
    public static int CMP_SMTP_DELETE_STATUS = index++;
    public static int CMP_SMTP_DUPLICATED_KEY = index++;

    public static int ERR_CMP_DEVICE_SSH_REFUSED = index++;
    public static int ERR_CMP_DEVICE_USER_AUTHENTICATION_FAILED = index++;
    public static int ERR_CMP_DEVICE_CHANNEL = index++;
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
    public static int ERR_APP_JOB_IN_PROGRESS = index++;

    public static int ERR_CMP_TAG_DELETE_FAILURE = index++;
    public static int ERR_CMP_PERM_LABEL_DELETE_FAILURE = index++;
    public static int ERR_CMP_PERM_LABEL_NO_SELECTION = index++;

    public static int ERR_CMP_ITEM_SELECTION_FAILURE = index++;
    public static int ERR_CMP_MULTIPLE_SELECTION_FAILURE = index++;

    /**
     * Code 10061. Its key string repeats the field name's spelling exactly, and the key, not the
     * field name, is what goes into msgPool.
     */
    public static int MSG_CMP_APP_DEPLOYED_SUCEESS = index++;

    public static int ERR_CMP_APP_VERSION_MISMATCH = index++;
    public static int ERR_CMP_PLATOFRM_VERSION_MISMATCH = index++;
    public static int ERR_CMP_OUTSTANDING_JOBS = index++;
    public static int ERR_CMP_DEPLOYEMENT_FAILUTRE =index++;
    public static int WARN_CMP_AND_APP_VER_MISMATCH = index++;
    public static int ERR_CMP_VERSION_INCOMPATIBLE = index++;
    public static int ERR_CMP_DUPLICATED_PERM_LABEL_NAME = index++;
    public static int ERR_CMP_DUPLICATED_TAGNAME = index++;
    public static int ERR_CMP_INVALID_TAGNAME = index++;
    public static int ERR_CMP_INVALID_TAGACTION = index++;
    public static int ERR_CMP_APP_INSTALL_APP_FAILURE = index++;

    /**
     * Starts at code 10073 for the first of four consecutive upload codes, ending at 10076.
     */
    public static int ERR_CMP_SW_UPLOAD_VERSION_FAILURE = index++;
    public static int ERR_CMP_SW_UPLOAD_UNSUPPORTED_VERSION = index++;
    public static int ERR_CMP_SW_UPLOAD_INCOMPATIBLE_VERSION = index++;
    public static int ERR_CMP_SW_UPLOAD_VALIDATION_FAILURE = index++;

    public static int MSG_CMP_SW_UPLOAD_SUCEESS = index++;
    public static int ERR_CMP_SW_UPLOAD_UNKNOWN_FAILURE = index++;
    public static int MSG_CMP_SW_UPLOAD_FILE_EXIST = index++;
    public static int ERR_CMP_SW_UPLOAD_FAILURE = index++;
    public static int ERR_CMP_SW_UPLOAD_ON_PROGRESS = index++;

    public static int ERR_CMP_TP_TOO_MANY_CONFIG_PAGES = index++;
    public static int ERR_CMP_TP_INTERNAL = index++;

    /**
     * Thirteen consecutive codes, 10084 to 10096, whose keys init also writes as one unbroken
     * block.
     */
    public static int ERR_CMP_DUPLICATE_NODE_IN_TEMPLATE_SCHEMA = index++;
    public static int ERR_CMP_DELETE_KEY_FIELD_NOT_ALLOWED = index++;
    public static int ERR_CMP_CANNOT_ADD_UNION_NODE = index++;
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

    /**
     * Code 10097. The prefix differs from the rest, but the code still comes from the same shared
     * counter.
     */
    public static int APP_SETTING_MODIFY_SUCCESS = index++;
    public static int APP_SETTING_MODIFY_FAILURE = index++;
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
    public static int SYSTEM_RESTORE_SUCCESS = index++;

    /**
     * Code 10113, the first of eight codes running to 10120.
     */
    public static int ERR_CMP_INVALID_SCHEMAS_TGZ = index++;
    public static int ERR_CMP_SCHEMA_INSTALL_FAILED = index++;
    public static int ERR_CMP_SVN_ACCESS_ERROR = index++;
    public static int ERR_CMP_APP_VERSION_EQUAL = index++;
    public static int ERR_CMP_USER_DISABLE_FAILURE = index++;
    public static int ERR_CMP_USER_ENABLE_FAILURE = index++;
    public static int WARN_CMP_APP_VERSION_EQUAL = index++;
    public static int WARN_CMP_APP_VERSION_LOWER = index++;

    public static int ERR_CMP_AUTHENTICATION_USER_DISABLED = index++;

    /**
     * Code 10122, one more than ERR_CMP_AUTHENTICATION_USER_DISABLED above it.
     */
    public static int ERR_SNMP_OPERATION = index++;

    public static int ERR_CMP_SW_VALIDATION_FAILURE = index++;
    public static int MSG_USE_DEVICE_ADAPTER_WORKSPACE = index++;
    public static int ERR_CMP_SW_PATACH_UPLOAD_FAILURE = index++;

    public static int ERR_CMP_SW_CERT_EXPIRED = index++;
    public static int ERR_SW_UPLOAD_FAILURE_UNKNOWN_REASON = index++;

    /**
     * Codes 10128 to 10130. The three database-file codes that follow reach 10133.
     */
    public static int ERR_UNINSTAL_APP_DEPENDENCY = index++;
    public static int ERR_UNINSTAL_APP_MISSING_SCRIPT = index++;
    public static int ERR_UNINSTAL_APP_NODE_DOWN = index++;
    public static int ERR_DB_FILE_NOT_EXIST = index++;
    public static int ERR_DB_FILE_UNREACHABLE = index++;
    /**
     * The last field, code 10133. After this initializer the counter stands at 10134, the value
     * init uses as the length of msgPool.
     */
    public static int ERR_DB_FILE_CREDENTIAL = index++;



    /**
     * Builds the code-to-key table for this range. Each of the 134 fields declared above has
     * exactly one assignment here, in an order that does not follow the declarations. This method
     * reads the finished counter, so it relies on class initialization having completed; calling
     * it on an instance guarantees that. Any new field needs its own line here, or its slot keeps
     * the array default of null.
     */
    protected void init() {
        // Replaces whatever array msgPool held before with a new one of length index, which is
        // 10134 here, with every element null. Sizing from the counter instead of a literal keeps
        // the array length tied to the number of declared fields.
        msgPool = new String[index];
        // getIndex turns a code into a position in msgPool. Every assignment in this method goes
        // through it, so the placement rule lives in one place.
        msgPool[getIndex(ERR_CMP_ACTION_NOT_SPECIFIED)] = "ERR_CMP_ACTION_NOT_SPECIFIED";
        msgPool[getIndex(ERR_CMP_INVALID_ACTION)] = "ERR_CMP_INVALID_ACTION";
        msgPool[getIndex(ERR_CMP_EMPTY_DATA)] = "ERR_CMP_EMPTY_DATA";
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
        // The key stored here is "ERR_CMP_IP_NOT_REACHABLE", not the field's own name. Whatever
        // looks up this code receives that string.
        msgPool[getIndex(ERR_CMP_IP_INVALID)] = "ERR_CMP_IP_NOT_REACHABLE";
        msgPool[getIndex(ERR_CMP_MULTICAST_BLOCKED)] = "ERR_CMP_MULTICAST_BLOCKED";
        msgPool[getIndex(ERR_CMP_NMA_FAILED)] = "ERR_CMP_NMA_FAILED";
        // The stored key is spelled "ERR_CMP_NODE_VERSION_MISTMACH", which differs from the field
        // name. Lookups by this code return that exact spelling.
        msgPool[getIndex(ERR_CMP_NODE_VERSION_MISMATCH)] = "ERR_CMP_NODE_VERSION_MISTMACH";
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
        msgPool[getIndex(ERR_CMP_RBAC_USER_NO_ROLE)] = "ERR_CMP_RBAC_USER_NO_ROLE";
        msgPool[getIndex(ERR_CMP_RBAC_PROFILE_NO_ROLE)] = "ERR_CMP_RBAC_PROFILE_NO_ROLE";
        msgPool[getIndex(ERR_CMP_RBAC_ROLE_NO_TASK)] = "ERR_CMP_RBAC_ROLE_NO_TASK";

        msgPool[getIndex(ERR_CMP_AUTHORIZATION_FAILED)] = "ERR_CMP_AUTHORIZATION_FAILED";
        msgPool[getIndex(ERR_CMP_CHANGE_PASSWORD_FAILED)] = "ERR_CMP_CHANGE_PASSWORD_FAILED";
        // ERR_CMP_AUTHENTICATION_FAILED, code 10038, is written before
        // ERR_CMP_CHANGE_PASSWORD_DUPPED, code 10037, the reverse of their declaration order. The
        // result is the same because each write targets its own slot.
        msgPool[getIndex(ERR_CMP_AUTHENTICATION_FAILED)] = "ERR_CMP_AUTHENTICATION_FAILED";
        msgPool[getIndex(ERR_CMP_CHANGE_PASSWORD_DUPPED)] = "ERR_CMP_CHANGE_PASSWORD_DUPPED";
        msgPool[getIndex(ERR_CMP_NMA_RESPONSE_EXCEPTION)] = "ERR_CMP_NMA_RESPONSE_EXCEPTION";

        msgPool[getIndex(ERR_CMP_DEVICE_SSH_REFUSED)] = "ERR_CMP_DEVICE_SSH_REFUSED";
        msgPool[getIndex(ERR_CMP_DEVICE_USER_AUTHENTICATION_FAILED)] = "ERR_CMP_DEVICE_USER_AUTHENTICATION_FAILED";
        msgPool[getIndex(ERR_CMP_DEVICE_CHANNEL)] = "ERR_CMP_DEVICE_CHANNEL";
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

        msgPool[getIndex(ERR_CMP_TAG_DELETE_FAILURE)] = "ERR_CMP_TAG_DELETE_FAILURE";
        msgPool[getIndex(ERR_CMP_PERM_LABEL_DELETE_FAILURE)] = "ERR_CMP_PERM_LABEL_DELETE_FAILURE";
        msgPool[getIndex(ERR_CMP_PERM_LABEL_NO_SELECTION)] = "ERR_CMP_PERM_LABEL_NO_SELECTION";

        msgPool[getIndex(ERR_CMP_ITEM_SELECTION_FAILURE)] = "ERR_CMP_ITEM_SELECTION_FAILURE";
        msgPool[getIndex(ERR_CMP_MULTIPLE_SELECTION_FAILURE)] = "ERR_CMP_MULTIPLE_SELECTION_FAILURE";

        msgPool[getIndex(MSG_CMP_APP_DEPLOYED_SUCEESS)] = "MSG_CMP_APP_DEPLOYED_SUCEESS";

        msgPool[getIndex(ERR_CMP_APP_VERSION_MISMATCH)] = "ERR_CMP_APP_VERSION_MISMATCH";
        msgPool[getIndex(ERR_CMP_PLATOFRM_VERSION_MISMATCH)] = "ERR_CMP_PLATOFRM_VERSION_MISMATCH";
        msgPool[getIndex(ERR_CMP_OUTSTANDING_JOBS)] = "ERR_CMP_OUTSTANDING_JOBS";
        msgPool[getIndex(ERR_CMP_DEPLOYEMENT_FAILUTRE)] = "ERR_CMP_DEPLOYEMENT_FAILUTRE";
        msgPool[getIndex(WARN_CMP_AND_APP_VER_MISMATCH)] = "WARN_CMP_AND_APP_VER_MISMATCH";
        msgPool[getIndex(ERR_CMP_VERSION_INCOMPATIBLE)] =  "ERR_CMP_VERSION_INCOMPATIBLE";

        msgPool[getIndex(ERR_CMP_DUPLICATED_TAGNAME)] = "ERR_CMP_DUPLICATED_TAGNAME";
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

        msgPool[getIndex(APP_SETTING_MODIFY_SUCCESS)] = "APP_SETTING_MODIFY_SUCCESS";
        msgPool[getIndex(APP_SETTING_MODIFY_FAILURE)] = "APP_SETTING_MODIFY_FAILURE";
        msgPool[getIndex(MSG_APP_DISABLED_REASON)] = "MSG_APP_DISABLED_REASON";
        msgPool[getIndex(SI_DISABLED_REASON)] = "SI_DISABLED_REASON";

        // The four connection and delete status fields, codes 10036 to 10039, get their keys here,
        // well after codes with higher numbers.
        msgPool[getIndex(CMP_RADIUS_CONN_STATUS)] = "CMP_RADIUS_CONN_STATUS";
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
        // SYSTEM_RESTORE_SUCCESS, code 10112, maps to the shorter key "RESTORE_SUCCESS", so the
        // key and the field name do not match.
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
        // The database-file codes, 10131 to 10133, are filled here before ERR_SNMP_OPERATION at
        // 10122. The write order does not affect which slot each key lands in.
        msgPool[getIndex(ERR_DB_FILE_NOT_EXIST)] = "ERR_DB_FILE_NOT_EXIST";
        msgPool[getIndex(ERR_DB_FILE_UNREACHABLE)] = "ERR_DB_FILE_UNREACHABLE";
        msgPool[getIndex(ERR_DB_FILE_CREDENTIAL)] = "ERR_DB_FILE_CREDENTIAL";

        // Code 10122, set apart from its neighbours in both the declarations and this method.
        msgPool[getIndex(ERR_SNMP_OPERATION)] = "ERR_SNMP_OPERATION";

        msgPool[getIndex(ERR_CMP_SW_VALIDATION_FAILURE)] =  "ERR_CMP_SW_VALIDATION_FAILURE";

        msgPool[getIndex(MSG_USE_DEVICE_ADAPTER_WORKSPACE)] = "MSG_USE_DEVICE_ADAPTER_WORKSPACE";

        msgPool[getIndex(ERR_CMP_SW_PATACH_UPLOAD_FAILURE)] = "ERR_CMP_SW_PATACH_UPLOAD_FAILURE";

        msgPool[getIndex(ERR_CMP_SW_CERT_EXPIRED)] = "ERR_CMP_SW_CERT_EXPIRED";
        msgPool[getIndex(ERR_SW_UPLOAD_FAILURE_UNKNOWN_REASON)] = "ERR_SW_UPLOAD_FAILURE_UNKNOWN_REASON";

        // The last writes, for codes 10128 to 10130. After this line every code from 10000 to
        // 10133 has had a key assigned through getIndex.
        msgPool[getIndex(ERR_UNINSTAL_APP_DEPENDENCY)] = "ERR_UNINSTAL_APP_DEPENDENCY";
        msgPool[getIndex(ERR_UNINSTAL_APP_MISSING_SCRIPT)] = "ERR_UNINSTAL_APP_MISSING_SCRIPT";
        msgPool[getIndex(ERR_UNINSTAL_APP_NODE_DOWN)] = "ERR_UNINSTAL_APP_NODE_DOWN";
    }

    /**
     * Returns 10000, the value the first field received. It reads the same START_INDX as the
     * counter's initializer, so the base it reports always matches the lowest code this class
     * issues.
     */
    protected int getStartIndex() {
        return START_INDX;
    }
}
