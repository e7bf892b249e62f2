package net.jalnero.jmp.cems.deviceScriptManager.managedObjects;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable holder for one script chosen for deployment. No serialVersionUID is declared, so
 * the runtime derives one from the class shape, and adding or removing a field breaks reading of
 * previously serialized instances.
 */
public class DeployScript implements Serializable {
	private ScriptMO scriptid;

	private String scriptVersionSelected;
	/**
	 * Defaults to true, so a deployment enables the script unless a caller explicitly sets false.
	 */
	private boolean scriptEnable = true;

	/**
	 * Starts null rather than empty; callers must check for null before iterating.
	 */
	private ArrayList<ScriptParamsGUIMO> scriptParams = null;

	/**
	 * @return the scriptid
	 */
	public ScriptMO getScriptid() {
		return scriptid;
	}

	/**
	 * @param scriptid
	 *            the scriptid to set
	 */
	public void setScriptid(ScriptMO scriptid) {
		this.scriptid = scriptid;
	}

	/**
	 * @return the scriptVersionSelected
	 */
	public String getScriptVersionSelected() {
		return scriptVersionSelected;
	}

	/**
	 * @param scriptVersionSelected
	 *            the scriptVersionSelected to set
	 */
	public void setScriptVersionSelected(String scriptVersionSelected) {
		this.scriptVersionSelected = scriptVersionSelected;
	}

	/**
	 * @return the scriptEnable
	 */
	public boolean isScriptEnable() {
		return scriptEnable;
	}

	/**
	 * @param scriptEnable
	 *            the scriptEnable to set
	 */
	public void setScriptEnable(boolean scriptEnable) {
		this.scriptEnable = scriptEnable;
	}

	/**
	 * @return the scriptParams
	 */
	public ArrayList<ScriptParamsGUIMO> getScriptParams() {
		return scriptParams;
	}

	/**
	 * @param scriptParams
	 *            the scriptParams to set
	 */
	public void setScriptParams(ArrayList<ScriptParamsGUIMO> scriptParams) {
		// Stores the caller's list itself, so later changes to that list show through this object.
		this.scriptParams = scriptParams;
	}
}
