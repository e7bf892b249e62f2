/*
 * Shared string constants for the role screens: cache and attribute keys, user-facing messages and
 * labels, element names for the roles XML file, and helpers for escaping dollar signs.
 */
package net.jalnero.jmp.cmp.systemService.role;

public class RoleUIConstants {
	/**
	 * Declared static but not final, so any code can reassign the page size for every user of the
	 * class.
	 */
	public static int LINE_PER_PAGE = 25;
	
	/**
	 * Boolean values kept in string form, for comparing against text values.
	 */
	public static final String BOOLEAN_TRUE = "true";
	public static final String BOOLEAN_FALSE = "false";

	public static final String SAMPLE_ROLE_XML_FILE_NAME_DOWNLOAD = "SampleXML_Role.xml";
	
	//Record Check Log when create role 
	public static final String ROLE_LOG_RECORD_CACHE = "RolesLogRecordCache";	
	
	//UI variables
	public static final String UI_RoleExportView = "ExportRolePage";
	public static final String ROLE_EXPORT_SUCCESS = "Roles exported successfully";
	public static final String ROLE_EXPORT_FAILURE = "Failure while exporting Roles.";
	/**
	 * The singular and plural keys differ in their stored names ("ExportRoleMOID" and
	 * "ExportRolesMOID"), so each must be used consistently between writer and reader.
	 */
	public static final String JxWebCache_Attr_ExportRoleMOID = "ExportRoleMOID";
	public static final String JxWebCache_Attr_ExportRoleMOIDs = "ExportRolesMOID";
	
	//cache objects
	public static final String VALID_ROLES_CACHE = "ValidRoles";
	/**
	 * Cache keys under which validated roles, configlet error messages and already existing roles
	 * are stored.
	 */
	public static final String ERROR_MESSAGE_IN_CONFIGLETS_CACHE = "ErrorMessageInConfiglets";
	public static final String VALID_EXISTING_ROLES_CACHE = "ValidExistingRoles";
	public static final String INVALID_FILE_FOUND = "Invalid data exists. Please refer sample XML file";
	public static final String INVALID_XML_FILE = "Please select a valid XML file";

	/**
	 * File extension for role export files.
	 */
	public static final String ROLES_EXPORT_FILE_CONTENT_SPECIFICATION = ".xml";
	
	public static final String EXPORT_ROLE_TITLE = "Export ROLE";
	public static final String EXPORT_OPTION_LABEL = "Export Option";
	public static final String EXPORT_OPTION_ALL_LABEL = "Export all Roles";
	public static final String EXPORT_CURRENT_SELECTION_LABEL = "Export selected Role(s), checked";
	public static final String EXPORT_LABEL = "Export";
	public static final String CANCEL_LABEL = "Cancel";
	
	/*
	 * XML definition for rolesfile
	 */
	public static final String ROOT_ELEMENT = "roles";
	/**
	 * Element names used when reading or writing the roles XML, with "roles" as the root element.
	 */
	public static final String ROLE_ELEMENT = "role";
	public static final String CAP_ID_ELEMENT = "capId";
	public static final String NAME_ELEMENT = "name";
	public static final String TITLE_ELEMENT = "title";
	public static final String SHARABLE_ELEMENT = "sharable";
	public static final String PREDEFINED_ELEMENT = "predefined";
	public static final String CAPABILITIES_ELEMENT = "capabilities";
	public static final String CAPABILITY_ELEMENT = "capability";
	public static final String DESCRIPTION_ELEMENT = "description";
	public static final String LESS_TASKS_ELEMENT = "lessTasks";
	public static final String XML_FILE_HEADER = "<?xml version=\"1.0\"?>";
	/**
	 * Same declaration as the plain header, plus an ISO-8859-1 encoding declaration.
	 */
	public static final String XML_FILE_HEADER_WITH_ENCODINGSPECIFICATION = "<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>";
	public static final String MANDATORY_COMMENT_TAG = "<!-- mandatory -->";
	
	public static final String OPEN_BRACKET = "[";
	/**
	 * As Java strings these are the regex \$ and the replacement \\\$, so replaceAll(DOLLAR_REGEX,
	 * REPLACE_DOLLAR_STRING) turns a$b into a\$b, which escapes the dollar for a later
	 * replacement.
	 */
	public static final String DOLLAR_REGEX = "\\$";
	public static final String REPLACE_DOLLAR_STRING = "\\\\\\$";
}
