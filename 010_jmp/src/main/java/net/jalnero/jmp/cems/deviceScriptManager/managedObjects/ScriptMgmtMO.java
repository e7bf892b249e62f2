/*
 * Carries one selection of a script for a device, as filled in from the user interface. It holds
 * the script id and chosen version, the full script object, the device id and device object, GUI
 * parameter rows, a tag list, a context, a CSV file name and selected tag names. All state is set
 * and read through plain accessors, with no logic linking the fields.
 */
package net.jalnero.jmp.cems.deviceScriptManager.managedObjects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;

public class ScriptMgmtMO extends AbstractManagedObject implements
		Serializable {

	private int scriptId;
	private String scriptVersionSelected;
	/**
	 * Null until set; scriptId is a separate field, and nothing here keeps it consistent with this
	 * object's contents.
	 */
	private ScriptMO scriptMO = null;
	private int deviceID;
	private String context;
	/**
	 * Null until set; deviceID is stored separately, so the id and the object can disagree unless
	 * the caller sets both.
	 */
	private DeviceDO deviceMOObject = null;
	/**
	 * Null until set; the setter stores the caller's list and the getter returns that same list,
	 * so changes made outside are seen here.
	 */
	private ArrayList<ScriptParamsGUIMO> scriptParams = null;
	private String associatedTagList = null;
	/**
	 * Defaults to true, so a new selection counts as enabled unless cleared.
	 */
	private boolean scriptEnable = true;
	private String selectedCSVFileName;
	private List<String> selectedTagName;
	
	
	
	
	public boolean isScriptEnable()
	{
		return scriptEnable;
	}
	
	public void setScriptEnable(boolean scriptEnable)
	{
		this.scriptEnable = scriptEnable;
	}
	public int getScriptId() {
		return scriptId;
	}

	public void setScriptId(int scriptId) {
		this.scriptId = scriptId;
	}

	public ScriptMO getScriptMO() {
		return scriptMO;
	}

	public String getScriptVersionSelected() {
		return scriptVersionSelected;
	}

	public void setScriptVersionSelected(String scriptVersionSelected) {
		this.scriptVersionSelected = scriptVersionSelected;
	}

	public void setScriptMO(ScriptMO scriptMO) {
		this.scriptMO = scriptMO;
	}

	public int getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(int deviceID) {
		this.deviceID = deviceID;
	}

	public DeviceDO getDeviceMOObject() {
		return deviceMOObject;
	}

	public void setDeviceMOObject(DeviceDO deviceMOObject) {
		this.deviceMOObject = deviceMOObject;
	}

	
	public ArrayList<ScriptParamsGUIMO> getScriptParams() {
		return scriptParams;
	}

	public void setScriptParams(ArrayList<ScriptParamsGUIMO> scriptParams) {
		this.scriptParams = scriptParams;
	}
	
	/**
	 * Plain MOID storage, null until set.
	 */
	private String moid = null;
	public String getMOID() {
		return moid;
	}

	public void setMOID(String moid) {
		this.moid = moid;
	}
	
	public String getAssociatedTagList() {
		return associatedTagList;
	}

	public void setAssociatedTagList(String associatedTagList) {
		this.associatedTagList = associatedTagList;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getSelectedCSVFileName() {
		return selectedCSVFileName;
	}

	public void setSelectedCSVFileName(String selectedCSVFileName) {
		this.selectedCSVFileName = selectedCSVFileName;
	}

	public List<String> getSelectedTagName() {
		return selectedTagName;
	}

	public void setSelectedTagName(List<String> selectedTagName) {
		this.selectedTagName = selectedTagName;
	}
	
	
}
