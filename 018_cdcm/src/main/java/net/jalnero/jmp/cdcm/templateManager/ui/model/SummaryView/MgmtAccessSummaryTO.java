/*
 * Summary holder for management-access settings: telnet, SSH, HTTP and FTP entries and two
 * certificate entries, all plain strings, plus the MOID. Each setter assigns its argument straight
 * to the matching field and each getter returns it, so fields not yet set read as null.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.model.SummaryView;

import net.jalnero.jmp.AbstractManagedObject;

public class MgmtAccessSummaryTO extends AbstractManagedObject {

	private String moid;	
	
	private String telnet; 
	private String ssh;  
	private String http;  
	private String ftp; 
	private String httpsCertificate; 
	private String junosSslCertificate;
	 
	/**
	 * The capitalised parameter name differs from the field name, and the this. prefix makes the
	 * assignment reach the field; the other setters in this class follow the same pattern.
	 */
	public void setTelnet(String Telnet)
    {
        this.telnet = Telnet;   
    }
	
	public String getTelnet() {
		return this.telnet;
	}
	
	public void setSsh(String Ssh)
    {
        this.ssh = Ssh;   
    }
	
	public String getSsh() {
		return this.ssh;
	}
	
	public void setHttp(String Http)
    {
        this.http = Http;   
    }
	
	public String getHttp() {
		return this.http;
	}
	
	public void setFtp(String Ftp)
    {
        this.ftp = Ftp;   
    }
	
	public String getFtp() {
		return this.ftp;
	}
	
	public void setHttpsCertificate(String HttpsCertificate)
    {
        this.httpsCertificate = HttpsCertificate;   
    }
	
	public String getHttpsCertificate() {
		return this.httpsCertificate;
	}
	
	public void setJunosSslCertificate(String JunosSslCertificate)
    {
        this.junosSslCertificate = JunosSslCertificate;   
    }
	
	public String getJunosSslCertificate() {
		return this.junosSslCertificate;
	}

	public void setMOID(String moid) {
		this.moid=moid;
		}

	public String getMOID() {
		return this.moid;
	}
}
