/*
 * Holds URI templates and operation names for script resources. Every path here is built on
 * SCRIPTS_PATH, so changing that root moves them all. SCRIPTS_OPERATION_PATH ends in a slash, so
 * appending an operation name gives, for example, /scripts/exec-deploy.
 */
package net.jalnero.jmp.cems.deviceScriptManager.service.util;

public interface CommonConstants {
	/**
	 * space uri scripts paths
	 */

	public static final String SCRIPTS_PATH = "/scripts";
	/**
	 * The regex limits script-id to one or more digits, so /scripts/42/contents matches and
	 * /scripts/abc does not.
	 */
	public static final String SCRIPTS_ID_PATH = SCRIPTS_PATH + "/{script-id:[0-9]+}";
	public static final String SCRIPTS_DETAILS_WITH_DATA_PATH = SCRIPTS_ID_PATH + "/contents";
	public static final String SCRIPTS_VERIFICATION_RESULT_PATH = SCRIPTS_ID_PATH + "/results";
	public static final String SCRIPTS_DELETE_PATH = SCRIPTS_PATH + "/delete";

	/**
	 * operation paths
	 */
	public static final String OPERATION_DEPLOY = "exec-deploy";
	public static final String OPERATION_ENABLE = "exec-enable";
	public static final String OPERATION_DISABLE = "exec-disable";
	public static final String OPERATION_VERIFY = "exec-verify";
	public static final String OPERATION_REMOVE = "exec-remove";
	public static final String OPERATION_EXECUTE = "exec-scripts";
	public static final String SCRIPTS_OPERATION_PATH = SCRIPTS_PATH + "/";
	
}
