/*
 * Enumerates import outcomes, each with an integer code (0 for success, 1 for failure) returned by
 * val.
 */
package net.jalnero.jmp.cems.deviceScriptManager.utils;

public enum ScriptImportStatus {

	IMPORT_SCRIPT_SUCCESS	(0),
	IMPORT_SCRIPT_FAILED	(1);

	private final int	val;

	private ScriptImportStatus(int val) {
		this.val = val;
	}

	public int val() {
		return val;
	}
}
