/*
 * Holds the selected script files as an untyped list that stays null until set.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.dataModel;

import java.util.List;

public class SelectedScriptFilesBean {
	List<Object> scriptFiles;

	public List<Object> getScriptFiles() {
		return scriptFiles;
	}

	public void setScriptFiles(List<Object> scriptFiles) {
		this.scriptFiles = scriptFiles;
	}
	
}
