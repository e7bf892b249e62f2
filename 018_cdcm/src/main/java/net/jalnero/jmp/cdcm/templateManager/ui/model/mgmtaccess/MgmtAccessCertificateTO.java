/*
 * Carries a certificate's name and value as two plain strings, plus its own moid identifier, on a
 * managed-object base; each getter returns exactly what its setter last stored, or null before any
 * set.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.model.mgmtaccess;

import net.jalnero.jmp.AbstractManagedObject;

public class MgmtAccessCertificateTO extends AbstractManagedObject{

	private String certificateName;

	private String certificateValue;

	public void setCertificateName(String certificateName) {
		this.certificateName = certificateName;
	}

	public void setCertificateValue(String certificateValue) {
		this.certificateValue = certificateValue;
	}

	public String getCertificateName() {
		return certificateName;
	}

	public String getCertificateValue() {
		return certificateValue;
	}
	String moid;
	public void setMOID(String moid) {
		this.moid = moid;
	}

	public String getMOID() {
		return moid;
	}
}
