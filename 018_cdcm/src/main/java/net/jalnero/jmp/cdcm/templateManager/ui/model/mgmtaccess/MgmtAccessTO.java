/*
 * Holds a device's management-access options as four on/off flags for telnet, ssh, http and ftp,
 * two certificate strings and a moid identifier, on a managed-object base. Setters only assign,
 * and nothing links the flags to the certificate fields.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.model.mgmtaccess;

import net.jalnero.jmp.AbstractManagedObject;

public class MgmtAccessTO extends AbstractManagedObject{

	/**
	 * All four flags default to false until set, so an object whose setters were never called
	 * reports every service off.
	 */
	private boolean telnet;

	private boolean ssh;

	private boolean http;

	private boolean ftp;

	private String httpsCertificate;

	private String junosSslCertificate;

	public void setTelnet(boolean Telnet) {
			telnet = Telnet;
	}

	public void setSsh(boolean Ssh) {
		ssh = Ssh;
	}

	public void setHttp(boolean Http) {
		http = Http;
	}

	public void setFtp(boolean Ftp) {
			ftp = Ftp;
	}

	public void setHttpsCertificate(String HttpsCertificate) {
			httpsCertificate = HttpsCertificate;
	}

	public void setJunosSslCertificate(String JunosSslCertificate) {
			junosSslCertificate = JunosSslCertificate;
	}

	public boolean getTelnet() {
		return telnet;

	}

	public boolean getSsh() {
			return ssh;
	}

	public boolean getHttp() {
			return http;
	}

	public boolean getFtp() {
			return ftp;
	}

	public String getHttpsCertificate() {
				return httpsCertificate;

	}

	public String getJunosSslCertificate() {
			return junosSslCertificate;
	}
	String moid;
	public void setMOID(String moid) {
		this.moid = moid;
	}

	public String getMOID() {
		return moid;
	}
}
