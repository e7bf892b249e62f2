/*
 * Hands out a block of consecutive integer codes starting at 19000, one per audit-log event or
 * export-filter outcome, and fills a string table that maps each code back to a text key. The
 * public static fields take their values from the shared counter index during class
 * initialization, in declaration order, so a field's position in the file decides its number. When
 * init runs, it sizes msgPool from the counter's final value and writes one string per code
 * through getIndex, both inherited from MessageCode. getStartIndex returns the block's first
 * value, 19000.
 */
package net.jalnero.jmp.constant.auditlog;

import net.jalnero.jmp.constant.MessageCode;

/**
 * Declared final, so no subclass can append codes to this counter. Each new event needs a field in
 * the list below and a matching assignment in init.
 */
public final class AuditLogMessageCode extends
		MessageCode {

	/**
	 * First code of this block. AUDIT_LOG_DESC_LOGIN_SUCCESS gets exactly this value, and every
	 * later field gets one more than the field declared before it.
	 */
	private static final int START_INDX = 19000;

	/**
	 * Running counter read by every field initializer below. It must stay declared above them:
	 * Java runs static initializers top to bottom and rejects a forward read of it by simple name.
	 * After class initialization it holds one past the last code, and init uses that value as the
	 * array length.
	 */
	private static int index = START_INDX;

	/**
	 * Post-increment returns the current counter and then bumps it, so this field is 19000,
	 * LOGIN_FAILURE is 19001 and LOGOUT_SUCCESS is 19002. The codes are plain public static ints,
	 * not final, so they are not compile-time constants and cannot be used as switch case labels.
	 */
	public static int AUDIT_LOG_DESC_LOGIN_SUCCESS = index++;
	public static int AUDIT_LOG_DESC_LOGIN_FAILURE = index++;
	public static int AUDIT_LOG_DESC_LOGOUT_SUCCESS = index++;

	/**
	 * The sequence continues without gaps: CREATE_USER is 19003, and DELETE_PROFILE, seven fields
	 * later, is 19010. Inserting a field anywhere in this list shifts every code declared after it
	 * up by one.
	 */
	public static int AUDIT_LOG_DESC_CREATE_USER = index++;
	public static int AUDIT_LOG_DESC_CREATE_USER_FAILURE = index++;
	public static int AUDIT_LOG_DESC_CREATE_PROFILE_FAILURE = index++;
	public static int AUDIT_LOG_DESC_MODIFY_PROFILE_FAILURE = index++;
	public static int AUDIT_LOG_DESC_MODIFY_USER = index++;
	public static int AUDIT_LOG_DESC_DELETE_USER = index++;
	public static int AUDIT_LOG_DESC_ENABLE_LOCKED_OUT_USER = index++;
	public static int AUDIT_LOG_DESC_DELETE_PROFILE = index++;

	/**
	 * Device and node codes run from 19011 here to DELETE_NODE at 19019.
	 */
	public static int AUDIT_LOG_DESC_DELETE_DEVICES = index++;
	public static int AUDIT_LOG_DESC_RMA_DEVICES = index++;
	public static int AUDIT_LOG_DESC_REACTIVATE_RMA_DEVICES = index++;
	public static int AUDIT_LOG_DESC_CHANGE_DEVICE_CREDENTIAL = index++;
	public static int AUDIT_LOG_DESC_IMPORT_DEVICES = index++;
	public static int AUDIT_LOG_DESC_DISCOVER_DEVICES = index++;
	public static int AUDIT_LOG_DESC_TOPOLOGY_DISCOVERY = index++;
	public static int AUDIT_LOG_DESC_ADD_NODE = index++;
	public static int AUDIT_LOG_DESC_DELETE_NODE = index++;

	/**
	 * Software codes are 19020 to 19022. The license and database group that follows starts at
	 * 19023 and ends with SECURE_CONSOLE at 19030.
	 */
	public static int AUDIT_LOG_DESC_UPLOAD_SOFTWARE = index++;
	public static int AUDIT_LOG_DESC_INSTALL_SOFTWARE = index++;
	public static int AUDIT_LOG_DESC_DELETE_SOFTWARE = index++;

	public static int AUDIT_LOG_DESC_UPLOAD_LICENSE = index++;
	public static int AUDIT_LOG_DESC_BACKUP_DATABASE = index++;
	public static int AUDIT_LOG_DESC_DELETE_BACKUPDB = index++;
	public static int AUDIT_LOG_DESC_RESTORE_DATABASE = index++;
	public static int AUDIT_LOG_DESC_RESTORE_DATABASE_FROM_REMOTE_FILE = index++;
	public static int AUDIT_LOG_DESC_TROUBLESHOOT = index++;
	public static int AUDIT_LOG_DESC_ARCHIVE_PURGE = index++;
	public static int AUDIT_LOG_DESC_SECURE_CONSOLE = index++;

	/**
	 * UNINSTALL_APP is 19031 and MODIFY_APP_SETTING is 19032. CANCEL_JOB and INSTALL_APP follow at
	 * 19033 and 19034. The numbers follow this declaration order, not the grouping used in init.
	 */
	public static int AUDIT_LOG_DESC_UNINSTALL_APP = index++;
	public static int AUDIT_LOG_DESC_MODIFY_APP_SETTING = index++;

	public static int AUDIT_LOG_DESC_CANCEL_JOB = index++;
	public static int AUDIT_LOG_DESC_INSTALL_APP = index++;
	public static int AUDIT_LOG_DESC_UPGRADE_PLATFORM = index++;
	public static int AUDIT_LOG_DESC_UPGRADE_APP = index++;
	
	/**
	 * Tag codes here are 19037 to 19039. Other tag outcomes, such as PROMOTE_TAG at 19078 and
	 * CREATE_TAG at 19085, are declared further down, so tag codes do not form one contiguous
	 * range.
	 */
	public static int AUDIT_LOG_DESC_RENAME_TAG = index++;
	public static int AUDIT_LOG_DESC_DELETE_TAG = index++;
	public static int AUDIT_LOG_DESC_DELETE_TAG_FAILURE = index++;
	
	/**
	 * Tag application and device image codes fill 19040 through DEVICE_IMAGE_DEPLOY at 19051.
	 */
	public static int AUDIT_LOG_DESC_APPLY_TAG = index++;
	public static int AUDIT_LOG_DESC_UNTAG = index++;
	public static int AUDIT_LOG_DESC_UNTAG_FAILURE = index++;
	public static int AUDIT_LOG_DESC_APPLY_TAG_FAILURE = index++;
	public static int AUDIT_LOG_DESC_UPLOAD_DEVICE_IMAGE = index++;
	public static int AUDIT_LOG_DESC_DELETE_DEVICE_IMAGE_SUCEESS = index++;
	public static int AUDIT_LOG_DESC_DELETE_DEVICE_IMAGE_FAILURE = index++;
	public static int AUDIT_LOG_DESC_MODIFY_DEVICE_IMAGE_SUCEESS = index++;
	public static int AUDIT_LOG_DESC_MODIFY_DEVICE_IMAGE_FAILURE = index++;
	public static int AUDIT_LOG_DESC_DEVICE_IMAGE_STAGING = index++;
	public static int AUDIT_LOG_DESC_DEVICE_IMAGE_VERIFICATION = index++;
	public static int AUDIT_LOG_DESC_DEVICE_IMAGE_DEPLOY = index++;
	
	/**
	 * Script upload and modify outcomes take 19052 to 19058. The script actions below continue at
	 * 19059, and the bundle codes end at 19069.
	 */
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
	public static int AUDIT_LOG_DESC_DEVICE_SCRIPT_REMOVE = index++;
	public static int AUDIT_LOG_DESC_DEVICE_SCRIPT_EXECUTE = index++;
	public static int AUDIT_LOG_DESC_DEVICE_SCRIPT_EXPORT = index++;
	
	public static int AUDIT_LOG_DESC_DEVICE_SCRIPT_BUNDLE_DEPLOY = index++;
	public static int AUDIT_LOG_DESC_DEVICE_SCRIPT_BUNDLE_EXECUTE = index++;
	public static int AUDIT_LOG_DESC_DEVICE_SCRIPT_BUNDLE_DELETE = index++;
	
	/**
	 * Configuration file, promote-tag, role and create-tag outcomes run from 19070 here to
	 * CREATE_TAG_DUPLICATE at 19087.
	 */
	public static int AUDIT_LOG_DESC_DELETE_CONFIG_FILE_SUCCESS = index++;
	public static int AUDIT_LOG_DESC_DELETE_CONFIG_FILE_FAILURE = index++;
	public static int AUDIT_LOG_DESC_CONFIG_FILE_RESTORE = index++;
	public static int AUDIT_LOG_DESC_CONFIG_FILE_BACKUP = index++;
	public static int AUDIT_LOG_DESC_EXPORT_CONFIG_FILE_SUCCESS = index++;
	public static int AUDIT_LOG_DESC_EXPORT_CONFIG_FILE_FAILURE = index++;
	public static int AUDIT_LOG_DESC_EDIT_CONFIG_FILE_SUCCESS = index++;
	public static int AUDIT_LOG_DESC_EDIT_CONFIG_FILE_FAILURE = index++;
	public static int AUDIT_LOG_DESC_PROMOTE_TAG = index++;
	public static int AUDIT_LOG_DESC_PROMOTE_TAG_FAILURE = index++;
	public static int AUDIT_LOG_DESC_CREATE_ROLE = index++;
	public static int AUDIT_LOG_DESC_CREATE_ROLE_FAILURE = index++;
	public static int AUDIT_LOG_DESC_MODIFY_ROLE = index++;
	public static int AUDIT_LOG_DESC_DELETE_ROLE = index++;
	public static int AUDIT_LOG_DESC_RENAME_TAG_FAILURE = index++;
	public static int AUDIT_LOG_DESC_CREATE_TAG= index++;
	public static int AUDIT_LOG_DESC_CREATE_TAG_FAILURE= index++;
	public static int AUDIT_LOG_DESC_CREATE_TAG_DUPLICATE= index++;
	
	/**
	 * EXPORT_INVENTORY is 19088 and UPLOAD_LICENSE_FAILURE is 19089, even though UPLOAD_LICENSE
	 * itself is 19023. A success code and its failure code are not guaranteed to be adjacent.
	 */
	public static int AUDIT_LOG_DESC_EXPORT_INVENTORY = index++;
	public static int AUDIT_LOG_DESC_UPLOAD_LICENSE_FAILURE = index++;
	
	// Adapter
	public static int AUDIT_LOG_DESC_AIM_EXPORT_INVENTORY = index++;
	/**
	 * AIM_EXPORT_INVENTORY on the line above takes 19090, so ADD_ADAPTER is 19091, and the group
	 * ends with CLEAR_LOCAL_PASSWORD_FAILURE at 19095.
	 */
	public static int AUDIT_LOG_DESC_ADD_ADAPTER = index++;
	public static int AUDIT_LOG_DESC_UPGRADE_ADAPTER = index++;
	public static int AUDIT_LOG_DESC_DELETE_ADAPTER = index++;
	public static int AUDIT_LOG_DESC_CLEAR_LOCAL_PASSWORD= index++;
	public static int AUDIT_LOG_DESC_CLEAR_LOCAL_PASSWORD_FAILURE = index++;
	
	/**
	 * System backup, auth server and fault-management codes take 19096 to 19102.
	 */
	public static int AUDIT_LOG_DESC_SYSTEM_BACKUP = index++;
	public static int AUDIT_LOG_DESC_SYSTEM_BACKUP_DELETION = index++;
	public static int AUDIT_LOG_DESC_CREATE_AUTH_SERVER = index++;
	public static int AUDIT_LOG_DESC_MODIFY_AUTH_SERVER = index++;
	public static int AUDIT_LOG_DESC_DELETE_AUTH_SERVER = index++;
	public static int AUDIT_LOG_DESC_MODIFY_AUTH_MODE = index++;
	public static int AUDIT_LOG_DESC_VIEW_FAULT_MANAGEMENT = index++;

	/**
	 * User enable and disable codes are 19103 to 19105.
	 */
	public static int AUDIT_LOG_DESC_DISABLE_USER = index++;
	public static int AUDIT_LOG_DESC_ENABLE_USER = index++;
	public static int AUDIT_LOG_DESC_DISABLED_USER_LOGIN = index++;

	/**
	 * These filter codes share the counter with the event codes, so export-filter outcomes and
	 * audit events sit in one numeric range, here 19106 to 19108.
	 */
	public static int AUDIT_LOG_EXPORT_FILTER_NO_START_TIME = index++;
	public static int AUDIT_LOG_EXPORT_FILTER_NO_END_TIME = index++;
	public static int AUDIT_LOG_EXPORT_FILTER_START_GT_END_TIME = index++;

	/*RBAC Audit Messages */

	public static int AUDIT_LOG_DESC_UNASSIGN_PERM_LABEL = index++;
	/**
	 * UNASSIGN_PERM_LABEL above is 19109, so this failure code is 19110. The permission-label
	 * group continues to DELETE_PERM_LABEL_FAILURE at 19119.
	 */
	public static int AUDIT_LOG_DESC_UNASSIGN_PERM_LABEL_FAILURE = index++;
	
	public static int AUDIT_LOG_DESC_ASSIGN_PERM_LABEL= index++;
	public static int AUDIT_LOG_DESC_ASSIGN_PERM_LABEL_FAILURE= index++;
	
	public static int AUDIT_LOG_DESC_ATTACH_PERM_LABEL_TO_MO = index++;
	public static int AUDIT_LOG_DESC_REMOVE_PERM_LABEL_FROM_MO = index++;
	
	public static int AUDIT_LOG_DESC_ATTACH_PERM_LABEL_TO_MO_FAILURE = index++;
	public static int AUDIT_LOG_DESC_REMOVE_PERM_LABEL_FROM_MO_FAILURE = index++;
	
	public static int AUDIT_LOG_DESC_RENAME_PERM_LABEL = index++;
	public static int AUDIT_LOG_DESC_DELETE_PERM_LABEL =index++;
	public static int AUDIT_LOG_DESC_DELETE_PERM_LABEL_FAILURE =index++;
	
	/**
	 * Export outcomes are 19120 and 19121, apart from the earlier filter codes.
	 * START_EQ_GT_CURRENT_TIME is 19122 and RESYNC is 19123.
	 */
	public static int AUDIT_LOG_EXPORT_SUCCESS = index++;
	public static int AUDIT_LOG_EXPORT_FAILURE = index++;
	public static int AUDIT_LOG_EXPORT_FILTER_START_EQ_GT_CURRENT_TIME = index++;
	public static int AUDIT_LOG_RESYNC = index++;

	/**
	 * Last codes of the block, 19124 to 19127. After ACTIVE_SMTP_SERVER the counter rests at
	 * 19128, the value init uses as the table length. Codes appended after this line extend the
	 * range without moving any existing number.
	 */
	public static int AUDIT_LOG_DESC_CREATE_SMTP_SERVER = index++;
	public static int AUDIT_LOG_DESC_MODIFY_SMTP_SERVER = index++;
	public static int AUDIT_LOG_DESC_DELETE_SMTP_SERVER = index++;
	public static int AUDIT_LOG_DESC_ACTIVE_SMTP_SERVER = index++;
	

	/**
	 * Builds the code-to-text table. The array length is the counter's final value, 19128 with the
	 * codes above, which exceeds every raw code value. Each slot is then written through getIndex.
	 * Assignment order does not matter, since each line writes only its own code's slot. A code
	 * that is given no line keeps the null that a new array holds.
	 */
	@Override
	protected void init() {
		msgPool = new String[index];
		// Each stored string repeats the field's own name, so the entry for code 19000 is the key
		// AUDIT_LOG_DESC_LOGIN_SUCCESS.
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

		msgPool[getIndex(AUDIT_LOG_DESC_DELETE_DEVICES)] = "AUDIT_LOG_DESC_DELETE_DEVICES";
		msgPool[getIndex(AUDIT_LOG_DESC_RMA_DEVICES)] = "AUDIT_LOG_DESC_RMA_DEVICES";
		msgPool[getIndex(AUDIT_LOG_DESC_REACTIVATE_RMA_DEVICES)] = "AUDIT_LOG_DESC_REACTIVATE_RMA_DEVICES";
		msgPool[getIndex(AUDIT_LOG_DESC_CHANGE_DEVICE_CREDENTIAL)] = "AUDIT_LOG_DESC_CHANGE_DEVICE_CREDENTIAL";
		msgPool[getIndex(AUDIT_LOG_DESC_IMPORT_DEVICES)] = "AUDIT_LOG_DESC_IMPORT_DEVICES";
		msgPool[getIndex(AUDIT_LOG_DESC_DISCOVER_DEVICES)] = "AUDIT_LOG_DESC_DISCOVER_DEVICES";
		msgPool[getIndex(AUDIT_LOG_DESC_TOPOLOGY_DISCOVERY)] = "AUDIT_LOG_DESC_TOPOLOGY_DISCOVERY";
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
		// MODIFY_APP_SETTING and CANCEL_JOB are written here, ahead of UNINSTALL_APP, whose code
		// is lower. Slots are addressed by code, so writing them out of declaration order leaves
		// the same table.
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
		msgPool[getIndex(AUDIT_LOG_DESC_UPLOAD_DEVICE_IMAGE)] = "AUDIT_LOG_DESC_UPLOAD_DEVICE_IMAGE";
		msgPool[getIndex(AUDIT_LOG_DESC_DELETE_DEVICE_IMAGE_SUCEESS)] = "AUDIT_LOG_DESC_DELETE_DEVICE_IMAGE_SUCEESS";
		msgPool[getIndex(AUDIT_LOG_DESC_DELETE_DEVICE_IMAGE_FAILURE)] = "AUDIT_LOG_DESC_DELETE_DEVICE_IMAGE_FAILURE";
		msgPool[getIndex(AUDIT_LOG_DESC_MODIFY_DEVICE_IMAGE_SUCEESS)] = "AUDIT_LOG_DESC_MODIFY_DEVICE_IMAGE_SUCEESS";
		msgPool[getIndex(AUDIT_LOG_DESC_MODIFY_DEVICE_IMAGE_FAILURE)] = "AUDIT_LOG_DESC_MODIFY_DEVICE_IMAGE_FAILURE";
		msgPool[getIndex(AUDIT_LOG_DESC_DEVICE_IMAGE_STAGING)] = "AUDIT_LOG_DESC_DEVICE_IMAGE_STAGING";
		msgPool[getIndex(AUDIT_LOG_DESC_DEVICE_IMAGE_VERIFICATION)] = "AUDIT_LOG_DESC_DEVICE_IMAGE_VERIFICATION";
		msgPool[getIndex(AUDIT_LOG_DESC_DEVICE_IMAGE_DEPLOY)] = "AUDIT_LOG_DESC_DEVICE_IMAGE_DEPLOY";
		msgPool[getIndex(AUDIT_LOG_DESC_UPLOAD_DEVICE_SCRIPT)] = "AUDIT_LOG_DESC_UPLOAD_DEVICE_SCRIPT";
		msgPool[getIndex(AUDIT_LOG_DESC_DELETE_DEVICE_SCRIPT_SUCEESS)] = "AUDIT_LOG_DESC_DELETE_DEVICE_SCRIPT_SUCEESS";
		msgPool[getIndex(AUDIT_LOG_DESC_DELETE_DEVICE_SCRIPT_FAILURE)] = "AUDIT_LOG_DESC_DELETE_DEVICE_SCRIPT_FAILURE";
		msgPool[getIndex(AUDIT_LOG_DESC_MODIFY_DEVICE_SCRIPTSUCEESS)] = "AUDIT_LOG_DESC_MODIFY_DEVICE_SCRIPTSUCEESS";
		msgPool[getIndex(AUDIT_LOG_DESC_MODIFY_DEVICE_SCRIPT_FAILURE)] = "AUDIT_LOG_DESC_MODIFY_DEVICE_SCRIPT_FAILURE";
		msgPool[getIndex(AUDIT_LOG_DESC_MODIFY_DEVICE_SCRIPTSTYPE_SUCEESS)] = "AUDIT_LOG_DESC_MODIFY_DEVICE_SCRIPTSTYPE_SUCEESS" ;
		msgPool[getIndex(AUDIT_LOG_DESC_MODIFY_DEVICE_SCRIPTSTYPE_FAILURE)] = "AUDIT_LOG_DESC_MODIFY_DEVICE_SCRIPTSTYPE_FAILURE";
		msgPool[getIndex(AUDIT_LOG_DESC_DEVICE_SCRIPT_DELETE)] = "AUDIT_LOG_DESC_DEVICE_SCRIPT_DELETE";
		msgPool[getIndex(AUDIT_LOG_DESC_DEVICE_SCRIPT_DEPLOY)] = "AUDIT_LOG_DESC_DEVICE_SCRIPT_DEPLOY";
		msgPool[getIndex(AUDIT_LOG_DESC_DEVICE_SCRIPT_ENABLE)] = "AUDIT_LOG_DESC_DEVICE_SCRIPT_ENABLE";
		msgPool[getIndex(AUDIT_LOG_DESC_DEVICE_SCRIPT_DISABLE)] = "AUDIT_LOG_DESC_DEVICE_SCRIPT_DISABLE";
		// The key stored for DEVICE_SCRIPT_VERIFICATION ends in VERIFY. This is the one entry
		// whose text differs from its field name, so a lookup by this code yields the shorter key.
		msgPool[getIndex(AUDIT_LOG_DESC_DEVICE_SCRIPT_VERIFICATION)] = "AUDIT_LOG_DESC_DEVICE_SCRIPT_VERIFY";
		msgPool[getIndex(AUDIT_LOG_DESC_DEVICE_SCRIPT_REMOVE)] = "AUDIT_LOG_DESC_DEVICE_SCRIPT_REMOVE";
		msgPool[getIndex(AUDIT_LOG_DESC_DEVICE_SCRIPT_EXECUTE)] = "AUDIT_LOG_DESC_DEVICE_SCRIPT_EXECUTE";
		msgPool[getIndex(AUDIT_LOG_DESC_DEVICE_SCRIPT_EXPORT)] = "AUDIT_LOG_DESC_DEVICE_SCRIPT_EXPORT";
		msgPool[getIndex(AUDIT_LOG_DESC_DEVICE_SCRIPT_BUNDLE_DEPLOY)] = "AUDIT_LOG_DESC_DEVICE_SCRIPT_BUNDLE_DEPLOY";
		msgPool[getIndex(AUDIT_LOG_DESC_DEVICE_SCRIPT_BUNDLE_EXECUTE)] = "AUDIT_LOG_DESC_DEVICE_SCRIPT_BUNDLE_EXECUTE";
		msgPool[getIndex(AUDIT_LOG_DESC_DEVICE_SCRIPT_BUNDLE_DELETE)] = "AUDIT_LOG_DESC_DEVICE_SCRIPT_BUNDLE_DELETE";
		msgPool[getIndex(AUDIT_LOG_DESC_DEVICE_SCRIPT_BUNDLE_EXECUTE)] = "AUDIT_LOG_DESC_DEVICE_SCRIPT_BUNDLE_EXECUTE";
		msgPool[getIndex(AUDIT_LOG_DESC_DEVICE_SCRIPT_BUNDLE_DELETE)] = "AUDIT_LOG_DESC_DEVICE_SCRIPT_BUNDLE_DELETE";
		msgPool[getIndex(AUDIT_LOG_DESC_DELETE_CONFIG_FILE_SUCCESS)] = "AUDIT_LOG_DESC_DELETE_CONFIG_FILE_SUCCESS";
		msgPool[getIndex(AUDIT_LOG_DESC_DELETE_CONFIG_FILE_FAILURE)] = "AUDIT_LOG_DESC_DELETE_CONFIG_FILE_FAILURE";
		msgPool[getIndex(AUDIT_LOG_DESC_CONFIG_FILE_RESTORE)] = "AUDIT_LOG_DESC_CONFIG_FILE_RESTORE";
		msgPool[getIndex(AUDIT_LOG_DESC_CONFIG_FILE_BACKUP)] = "AUDIT_LOG_DESC_CONFIG_FILE_BACKUP";
		msgPool[getIndex(AUDIT_LOG_DESC_EXPORT_CONFIG_FILE_SUCCESS)] = "AUDIT_LOG_DESC_EXPORT_CONFIG_FILE_SUCCESS";
		msgPool[getIndex(AUDIT_LOG_DESC_EXPORT_CONFIG_FILE_FAILURE)] = "AUDIT_LOG_DESC_EXPORT_CONFIG_FILE_FAILURE";
		msgPool[getIndex(AUDIT_LOG_DESC_EDIT_CONFIG_FILE_SUCCESS)] = "AUDIT_LOG_DESC_EDIT_CONFIG_FILE_SUCCESS";
		msgPool[getIndex(AUDIT_LOG_DESC_EDIT_CONFIG_FILE_FAILURE)] = "AUDIT_LOG_DESC_EDIT_CONFIG_FILE_FAILURE";
		msgPool[getIndex(AUDIT_LOG_DESC_PROMOTE_TAG)] = "AUDIT_LOG_DESC_PROMOTE_TAG";
		msgPool[getIndex(AUDIT_LOG_DESC_PROMOTE_TAG_FAILURE)] = "AUDIT_LOG_DESC_PROMOTE_TAG_FAILURE";
		msgPool[getIndex(AUDIT_LOG_DESC_CREATE_ROLE)] = "AUDIT_LOG_DESC_CREATE_ROLE";
		msgPool[getIndex(AUDIT_LOG_DESC_CREATE_ROLE_FAILURE)] = "AUDIT_LOG_DESC_CREATE_ROLE_FAILURE";
		msgPool[getIndex(AUDIT_LOG_DESC_MODIFY_ROLE)] = "AUDIT_LOG_DESC_MODIFY_ROLE";
		msgPool[getIndex(AUDIT_LOG_DESC_DELETE_ROLE)] = "AUDIT_LOG_DESC_DELETE_ROLE";
		msgPool[getIndex(AUDIT_LOG_DESC_RENAME_TAG_FAILURE)] = "AUDIT_LOG_DESC_RENAME_TAG_FAILURE";
		msgPool[getIndex(AUDIT_LOG_DESC_CREATE_TAG)] = "AUDIT_LOG_DESC_CREATE_TAG";
		msgPool[getIndex(AUDIT_LOG_DESC_CREATE_TAG_FAILURE)] = "AUDIT_LOG_DESC_CREATE_TAG_FAILURE";
		msgPool[getIndex(AUDIT_LOG_DESC_CREATE_TAG_DUPLICATE)] = "AUDIT_LOG_DESC_CREATE_TAG_DUPLICATE";
		
		msgPool[getIndex(AUDIT_LOG_DESC_EXPORT_INVENTORY)] = "AUDIT_LOG_DESC_EXPORT_INVENTORY";
		msgPool[getIndex(AUDIT_LOG_DESC_UPLOAD_LICENSE_FAILURE)] = "AUDIT_LOG_DESC_UPLOAD_LICENSE_FAILURE";
		
		// Adapter keys start here with code 19090. The adapter group has no separate numbering and
		// simply continues the shared counter.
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
		msgPool[getIndex(AUDIT_LOG_DESC_ENABLE_USER)]= "AUDIT_LOG_DESC_ENABLE_USER";
		msgPool[getIndex(AUDIT_LOG_DESC_DISABLED_USER_LOGIN)] = "AUDIT_LOG_DESC_DISABLED_USER_LOGIN";

		// Filter-validation keys go into the same table as the event keys and are reached through
		// the same getIndex slot lookup.
		msgPool[getIndex(AUDIT_LOG_EXPORT_FILTER_NO_START_TIME)] = "AUDIT_LOG_EXPORT_FILTER_NO_START_TIME";
		msgPool[getIndex(AUDIT_LOG_EXPORT_FILTER_NO_END_TIME)] = "AUDIT_LOG_EXPORT_FILTER_NO_END_TIME";
		msgPool[getIndex(AUDIT_LOG_EXPORT_FILTER_START_GT_END_TIME)] = "AUDIT_LOG_EXPORT_FILTER_START_GT_END_TIME";
		
		// Permission-label keys occupy slots for codes 19109 to 19119, written in the same order
		// as their declarations.
		msgPool[getIndex(AUDIT_LOG_DESC_UNASSIGN_PERM_LABEL)] = "AUDIT_LOG_DESC_UNASSIGN_PERM_LABEL";
		msgPool[getIndex(AUDIT_LOG_DESC_UNASSIGN_PERM_LABEL_FAILURE)] = "AUDIT_LOG_DESC_UNASSIGN_PERM_LABEL_FAILURE";
		msgPool[getIndex(AUDIT_LOG_DESC_ASSIGN_PERM_LABEL)] = "AUDIT_LOG_DESC_ASSIGN_PERM_LABEL";
		msgPool[getIndex(AUDIT_LOG_DESC_ASSIGN_PERM_LABEL_FAILURE)] = "AUDIT_LOG_DESC_ASSIGN_PERM_LABEL_FAILURE";
		msgPool[getIndex(AUDIT_LOG_DESC_ATTACH_PERM_LABEL_TO_MO)]= "AUDIT_LOG_DESC_ATTACH_PERM_LABEL_TO_MO";
		msgPool[getIndex(AUDIT_LOG_DESC_REMOVE_PERM_LABEL_FROM_MO)]= "AUDIT_LOG_DESC_REMOVE_PERM_LABEL_FROM_MO";
		msgPool[getIndex(AUDIT_LOG_DESC_ATTACH_PERM_LABEL_TO_MO_FAILURE)]= "AUDIT_LOG_DESC_ATTACH_PERM_LABEL_TO_MO_FAILURE";
		msgPool[getIndex(AUDIT_LOG_DESC_REMOVE_PERM_LABEL_FROM_MO_FAILURE)]= "AUDIT_LOG_DESC_REMOVE_PERM_LABEL_FROM_MO_FAILURE";
		msgPool[getIndex(AUDIT_LOG_DESC_RENAME_PERM_LABEL)]= "AUDIT_LOG_DESC_RENAME_PERM_LABEL";
		msgPool[getIndex(AUDIT_LOG_DESC_DELETE_PERM_LABEL)]= "AUDIT_LOG_DESC_DELETE_PERM_LABEL";
		msgPool[getIndex(AUDIT_LOG_DESC_DELETE_PERM_LABEL_FAILURE)] = "AUDIT_LOG_DESC_DELETE_PERM_LABEL_FAILURE";
		msgPool[getIndex(AUDIT_LOG_EXPORT_SUCCESS)] = "AUDIT_LOG_EXPORT_SUCCESS";
		msgPool[getIndex(AUDIT_LOG_EXPORT_FAILURE)] = "AUDIT_LOG_EXPORT_FAILURE";
		msgPool[getIndex(AUDIT_LOG_EXPORT_FILTER_START_EQ_GT_CURRENT_TIME)] = "AUDIT_LOG_EXPORT_FILTER_START_EQ_GT_CURRENT_TIME";
		msgPool[getIndex(AUDIT_LOG_RESYNC)] = "AUDIT_LOG_RESYNC";
		msgPool[getIndex(AUDIT_LOG_DESC_CREATE_SMTP_SERVER)]= "AUDIT_LOG_DESC_CREATE_SMTP_SERVER";
		msgPool[getIndex(AUDIT_LOG_DESC_MODIFY_SMTP_SERVER)]= "AUDIT_LOG_DESC_MODIFY_SMTP_SERVER";
		msgPool[getIndex(AUDIT_LOG_DESC_DELETE_SMTP_SERVER)] = "AUDIT_LOG_DESC_DELETE_SMTP_SERVER";
		// Final entry, for code 19127. A code appended after ACTIVE_SMTP_SERVER needs its own line
		// after this one: the array grows with the counter, but nothing here fills the new slot.
		msgPool[getIndex(AUDIT_LOG_DESC_ACTIVE_SMTP_SERVER)] = "AUDIT_LOG_DESC_ACTIVE_SMTP_SERVER";
	}

	/**
	 * Returns 19000, the value this block's numbering starts from. No code declared in this class
	 * is lower than it.
	 */
	@Override
	protected int getStartIndex() {
		return START_INDX;
	}
	
}
