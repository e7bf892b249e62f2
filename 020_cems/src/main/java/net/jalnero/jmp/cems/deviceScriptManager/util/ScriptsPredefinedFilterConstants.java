/*
 * Holds three filter name constants for script lists: verification results by script name, script
 * type, and script name.
 */
package net.jalnero.jmp.cems.deviceScriptManager.util;

public class ScriptsPredefinedFilterConstants {

    public static final String  SCRIPTS_VERIFICATION_FILTER = "ScriptsVerificationResultsByScriptNameFilter";
    public static final String SCRIPT_TYPE_FILTER = "ScriptTypeFilter";
    public static final String SCRIPT_NAME_FILTER = "ScriptNameFilter";
}
