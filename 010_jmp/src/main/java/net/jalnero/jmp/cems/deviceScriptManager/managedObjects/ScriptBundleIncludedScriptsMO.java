/*
 * Describes one script's membership in a script bundle: the script and bundle objects, parameters,
 * an execution sequence, a rule type and string, a script version, and separate name strings for
 * the script and bundle. Each field is set through plain accessors. The name strings are not
 * derived from scriptMO or scriptBundleMO, so they match those objects only if the caller keeps
 * them in step.
 */
package net.jalnero.jmp.cems.deviceScriptManager.managedObjects;

import java.io.Serializable;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;

public class ScriptBundleIncludedScriptsMO extends AbstractManagedObject
		implements Serializable {

    /*
     * ScriptMO
     */
	private ScriptMO scriptMO = null;

    /*
     * ScriptBundleMO
     */
	private ScriptBundleMO scriptBundleMO = null;

	/*
	 * Script parameters
	 */
	private String scriptParameters = null;

    /*
     * Priority or sequence id for execution within a script bundle
     */
    private int sequence;

    /*
     * Rule type
     */
    private String ruleType;

    /*
     * Rule string
     */
    private String ruleString;
    
    /**
     * Kept apart from any version held inside scriptMO; nothing here reads one to fill the other.
     */
    private String scriptVersion;
    
    private String scriptName;
    
    private String bundleName; 

	public ScriptMO getScriptMO() {
		return scriptMO;
	}

	public void setScriptMO(ScriptMO scriptMO) {
		this.scriptMO = scriptMO;
	}

	public ScriptBundleMO getScriptBundleMO() {
		return scriptBundleMO;
	}

	public void setScriptBundleMO(ScriptBundleMO scriptBundleMO) {
		this.scriptBundleMO = scriptBundleMO;
	}

	public String getScriptParameters() {
		return scriptParameters;
	}

	public void setScriptParameters(String scriptParameters) {
		this.scriptParameters = scriptParameters;
	}

    /**
     * Returns 0 when never set, because an int field has no null state, so an unset sequence looks
     * the same as an explicit sequence of 0.
     */
    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getRuleType() {
        return ruleType;
    }

    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
    }

    public String getRuleString() {
        return ruleString;
    }

    public void setRuleString(String ruleString) {
        this.ruleString = ruleString;
    }

    public String getScriptVersion() {
        return scriptVersion;
    }

    public void setScriptVersion(String scriptVersion) {
        this.scriptVersion = scriptVersion;
    }
    
    /**
     * Sorting and filtering by script name map to script.scriptName on
     * ScriptBundleIncludedScriptsEntity, the same path ScriptBundleDeviceAssociationUIMO uses for
     * filtering its script name.
     */
    @Sortable(entityClassName = "net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptBundleIncludedScriptsEntity", entityAttrName = "script.scriptName")
	@Filterable(entityClassName = "net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptBundleIncludedScriptsEntity", entityAttrName = "script.scriptName")
    public String getScriptName() {
		return scriptName;
	}

	public void setScriptName(String scriptName) {
		this.scriptName = scriptName;
	}
	
	/**
	 * Mapped to scriptBundle.bundleName on the same entity, matching the mapping on
	 * ScriptBundleDeviceAssociationUIMO.getBundleName.
	 */
	@Sortable(entityClassName = "net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptBundleIncludedScriptsEntity", entityAttrName = "scriptBundle.bundleName")
	@Filterable(entityClassName = "net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptBundleIncludedScriptsEntity", entityAttrName = "scriptBundle.bundleName")
	public String getBundleName() {
        return bundleName;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    /**
	 * @return the mOID
	 */
	public String getMOID() {
		return moid;
	}

	/**
	 * @param moid
	 *            the mOID to set
	 */
	public void setMOID(String moid) {
		this.moid = moid;
	}

	/**
	 * Declared after the accessors that use it; Java allows this because field order does not
	 * limit where methods refer to it.
	 */
	private String moid = null;

}
