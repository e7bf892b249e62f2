/*
 * Holds two script and version choices to compare, plus the VisualDiff result between them, each
 * with plain accessors.
 */
package net.jalnero.jmp.cems.deviceScriptManager.managedObjects;

import java.io.Serializable;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.cems.deviceScriptManager.utils.versioning.VisualDiff;

public class FileDiffGUIMO extends AbstractManagedObject implements
		Serializable {

	/**
	 * Script1 and Version1 form one side of the comparison, Script2 and Version2 the other; the
	 * setters do not check that a version belongs to its script.
	 */
	private String Script1 = null;

	private String Version1 = null;

	private String Script2 = null;

	private String Version2 = null;

	/**
	 * Null until setVd is called; nothing in this class computes it from the scripts and versions.
	 */
	private VisualDiff vd = null;

	public String getScript1() {
		return Script1;
	}

	public void setScript1(String script1) {
		// The capitalized field and the lowercase parameter differ in case, so the bare name
		// Script1 refers to the field.
		Script1 = script1;
	}

	public String getVersion1() {
		return Version1;
	}

	public void setVersion1(String version1) {
		Version1 = version1;
	}

	public String getScript2() {
		return Script2;
	}

	public void setScript2(String script2) {
		Script2 = script2;
	}

	public String getVersion2() {
		return Version2;
	}

	public void setVersion2(String version2) {
		Version2 = version2;
	}

	public VisualDiff getVd() {
		return vd;
	}

	public void setVd(VisualDiff vd) {
		this.vd = vd;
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

	private String moid = null;

}
