/*
 * Holds one syslog host, an id and a name, as a JAXB bean under root element SyslogHostDataBean.
 */
package net.jalnero.jmp.cems.configManager.configWizard;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "SyslogHostDataBean")
public class SyslogHostDataBean implements Serializable{
	private String syslogHostId;
	public String getSyslogHostId() {
		return syslogHostId;
	}
	public void setSyslogHostId(String syslogHostId) {
		this.syslogHostId = syslogHostId;
	}
	
	
	@XmlElement(name ="syslogHostName")
	public String getSyslogHostName() {
		return syslogHostName;
	}
	
	public void setSyslogHostName(String syslogHostName) {
		this.syslogHostName = syslogHostName;
	}
	
	
	/**
	 * Starts empty, so an unset name is never null; the id, by contrast, starts null.
	 */
	private String syslogHostName="";
 
}
