/*
 * Shared string constants for the script manager UI: page and view identifiers, two display
 * titles, a servlet path, cache names, JxWebCache attribute keys and a few labels. Code that
 * stores a value under one of these keys and code that reads it must use the same constant, so
 * changing a value affects both.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.dataModel;

public class ScriptsUIConstants
{
    public static final String UI_ScriptsLandingPage = "ScriptsLandingPage";
    /**
     * Unlike the identifiers around it, this and the script bundles one hold titles with spaces.
     */
    public static final String UI_ManageScriptsPage = "Manage Scripts";
    public static final String UI_ScriptsListViewPage = "ScriptsListViewPage";
    public static final String UI_ScriptSummaryView = "ScriptSummaryView";
    public static final String UI_ScriptsDetailSummaryView = "ScriptsDetailSummaryView";
    public static final String UI_ScriptsImportPage = "ScriptsImportPage";
    public static final String UI_Scripts_DiffPage = "ViewDiffAction";
    public static final String UI_Scripts_ComparePage = "ScriptComparePage";
    /**
     * Relative servlet path that ends in a question mark, so query parameters can be appended
     * straight after it.
     */
    public static final String UI_ScriptWebPath = "/mainui/ctrl/deviceScriptManagerWeb/DeviceScriptImportServlet?";
    public static final String UI_ManageScriptBundlesPage = "Manage Script Bundles";
    public static final String UI_ScriptBundlesListViewPage = "ScriptBundlesListViewPage";
    /**
     * Cache names for import results, one per kind of outcome for an imported file; every value is
     * distinct, so different kinds never share a cache.
     */
    public static final String IMPORT_SCRIPT_DATA_CACHE = "ImportScriptsDataCache";
    public static final String IMPORT_SCRIPT_FAILED_FILES_CACHE = "ImportScriptsFailedFilesCache";
    public static final String IMPORT_SCRIPT_INVALID_FILES_CACHE = "ImportScriptsInvalidFilesCache";
    public static final String IMPORT_SCRIPT_INVALID_XSL_FORMAT_FILES_CACHE = "ImportScriptsInvalidXslFormatFilesCache";
    public static final String IMPORT_SCRIPT_INVALID_SLAX_FORMAT_FILES_CACHE = "ImportScriptsInvalidSlaxFormatFilesCache";
    public static final String IMPORT_SCRIPT_DUPLICATE_FILES_CACHE = "ImportScriptsDuplicateFilesCache";
    public static final String IMPORT_SCRIPT_DUPLICATE_IN_ANOTHER_DOMAIN_CACHE = "ImportScriptsDuplicateInAnotherDomainCache";
    public static final String UI_DeployScriptsPage="DeployScriptsPage";
    public static final String UI_Deploy_JobIdView = "Deploy_JobIdView";
    public static final String UI_Scripts_JobIdView="Scripts_JobIdView";
    public static final String UI_VerifyScriptChecksumPage="VerifyScriptChecksumPage";
    public static final String UI_ExecuteScriptsPage="ExecuteScriptsPage";
    public static final String UI_DisableScriptPage="DisableScriptPage";
    public static final String UI_EnableScriptPage="EnableScriptPage";
    public static final String UI_RemoveScriptPage="RemoveScriptPage";
    public static final String UI_ViewScriptPage="ViewScriptPage";
    /**
     * The value ends in 2 and so differs from the constant's name; anything matching on the string
     * must use the value.
     */
    public static final String UI_EditScriptPage="EditScriptPage2";
    /**
     * Script status labels, each starting with a capital letter.
     */
    public static final String UI_ScriptStatusEnabled="Enabled"; 
    public static final String UI_ScriptStatusDisabled="Disabled";
    public static final String UI_DeployScriptBundlePage="DeployScriptBundlePage";
    public static final String UI_ExecuteScriptBundlePage="ExecuteScriptBundlePage";
    public static final String UI_ScriptJobReportBuilder = "ScriptJobReportBuilder";
    public static final String UI_DeviceScriptDeleteConfirmView="DeviceScriptDeleteConfirmView";
    public static final String UI_DeviceScriptExportView="ExportScriptPage";
    public static final String UI_ScriptMgmtJobReportBuilder="ScriptMgmtJobReportBuilder";
    public static final String UI_ScriptBundleDeleteConfirmView="ScriptBundleDeleteConfirmView";
    public static final String UI_ScriptBundleJobReportBuilder="ScriptBundleJobReportBuilder";
    /**
     * Attribute key names for JxWebCache entries used by the script and bundle actions.
     */
    public static final String JxWebCache_Attr_DeployScriptMOID="DeployScriptMOID";
    public static final String JxWebCache_Attr_VerifyChecksumScriptMOID="VerifyChecksumScriptMOID";
    public static final String JxWebCache_Attr_DisableScriptMOID="DisableScriptMOID";
    public static final String JxWebCache_Attr_EnableScriptMOID="EnableScriptMOID";
    public static final String JxWebCache_Attr_RemoveScriptMOID="RemoveScriptMOID";
    public static final String JxWebCache_Attr_ExecuteScriptMOID="ExecuteScriptMOID";
    public static final String JxWebCache_Attr_ExportScriptMOID="ExportScriptMOID";
    /**
     * Differs from the single-script key by one letter in both name and value, so the two entries
     * never collide.
     */
    public static final String JxWebCache_Attr_ExportScriptMOIDs="ExportScriptsMOID";
    public static final String JxWebCache_Attr_ModifyScriptBean="ModifyScriptBean";
    public static final String JxWebCache_Attr_ExecuteScriptBundleMOID="ExecuteScriptBundleMOID";
    public static final String JxWebCache_Attr_DeployScriptBundleMOID="DeployScriptBundleMOID";
    /**
     * The promotable key's value is PROMOTE, not the constant's name.
     */
    public static final String ENTITY_LIST_CACHE = "EntityLists";
    public static final String PROMOTABLE = "PROMOTE";
    public static final String SCRIPT_ID_CACHE = "SCRIPTID";
    public static final String EMPTY_STRING = "";
    public static final String SCRIPT_ID="ScriptId";
    public static final String EXECUTE_SCRIPT_ID="executescriptId";
    /**
     * Lowercase yes and no labels.
     */
    public static final String YES_LABEL = "yes";
    public static final String NO_LABEL = "no";
    
}
