/*
 * Holds execution options for a script bundle: a deploy-and-enable flag that defaults to true and
 * a list of configured script rows, each with plain accessors.
 */
package net.jalnero.jmp.cems.deviceScriptManager.managedObjects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.AbstractManagedObject;

public class ExecuteScriptBundleOptionsMO extends AbstractManagedObject implements Serializable {

	private boolean deployAndEnableScript = true;
	
	/**
	 * Starts as an empty list rather than null, so getConfiguredScriptBundle returns a list until
	 * a caller passes null to the setter; the setter stores the given list itself.
	 */
	private List<ScriptRowClientData> configuredScriptBundle = new ArrayList<ScriptRowClientData>();

	public boolean isDeployAndEnableScript() {
		return deployAndEnableScript;
	}

	public void setDeployAndEnableScript(boolean deployAndEnableScript) {
		this.deployAndEnableScript = deployAndEnableScript;
	}

	public List<ScriptRowClientData> getConfiguredScriptBundle() {
		return configuredScriptBundle;
	}

	public void setConfiguredScriptBundle(List<ScriptRowClientData> configuredScriptBundle) {
		this.configuredScriptBundle = configuredScriptBundle;
	}

	public String getMOID() {
		return moid;
	}

	public void setMOID(String moid) {
		this.moid = moid;
	}

	private String moid = null;
	
}
