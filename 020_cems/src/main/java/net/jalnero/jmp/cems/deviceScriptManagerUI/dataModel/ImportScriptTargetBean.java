/*
 * Holds import state: selected ids, script beans, and a timestamp fixed when the object is built.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.dataModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImportScriptTargetBean implements Serializable
{
    /**
     * Milliseconds since the epoch at construction, as a string; there is no setter, so it never
     * changes.
     */
    private String timestamp = String.valueOf(System.currentTimeMillis());
    public String selectedId;
    private List<String> selectedIdList;
    
    private List<ImportScriptBean> scripts;

    public List<String> getSelectedIdList() {
		return selectedIdList;
	}
	
	public void setSelectedIdList(List<String> selectedIdList) {
		this.selectedIdList = selectedIdList;
	}
	
	/**
	 * Creates the list on the first add, so adding works even if it was never set; duplicates are
	 * kept.
	 */
	public void addSelectedItem(String selectedId) {
		if (selectedIdList == null) {
			selectedIdList = new ArrayList<String>();
		}
		selectedIdList.add(selectedId);
	}
	
	/**
	 * Replaces the list rather than clearing it, so a reference handed out earlier keeps its old
	 * contents.
	 */
	public void cleanSelectedIdList() {
		selectedIdList = new ArrayList<String>();
    }
    
	public List<ImportScriptBean> getScripts() {
		return scripts;
	}
	
	public void setScripts(List<ImportScriptBean> targets) {
		this.scripts = targets;
	}
	
	public void cleanImportScript() {
		scripts = new ArrayList<ImportScriptBean>();
	}
	
	public String getTimestamp() {
		return timestamp;
	}
	
}
