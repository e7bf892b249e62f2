/*
 * Holds one server parameter entry (an id, name, key, version and prefer flag) as a JAXB bean
 * under root element ServerParamDataBean; the annotated getters supply the child element names.
 */
package net.jalnero.jmp.cems.configManager.configWizard;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "ServerParamDataBean")
public class ServerParamDataBean implements Serializable{
	
	private String serverParamId;
	public String getSystemUserId() {
		return serverParamId;
	}
	public void setSystemUserId(String serverParamId) {
		this.serverParamId = serverParamId;
	}
	
	
	@XmlElement(name ="serverParamName")
	public String getServerParamName() {
		return serverParamName;
	}
	
	public void setServerParamName(String serverParamName) {
		this.serverParamName = serverParamName;
	}
	
	
	@XmlElement(name ="serverParamKey")
	public String getServerParamKey() {
		return serverParamKey;
	}
	
	public void setServerParamKey(String serverParamKey) {
		this.serverParamKey = serverParamKey;
	}
	
	@XmlElement(name ="serverParamVersion")
	public String getServerParamVersion() {
		return serverParamVersion;
	}
	
	public void setServerParamVersion(String serverParamVersion) {
		this.serverParamVersion = serverParamVersion;
	}
	
	@XmlElement(name ="serverParamPrefer")
	public Boolean getServerParamPrefer() {
		return serverParamPrefer;
	}
	
	public void setServerParamPrefer(Boolean serverParamPrefer) {
		this.serverParamPrefer = serverParamPrefer;
	}
	
	
	/**
	 * The string fields start empty, so unset values are never null, while serverParamPrefer
	 * starts null, which keeps an unset flag apart from an explicit false.
	 */
	private String serverParamName="";
	private String serverParamKey="";
	private String serverParamVersion="";
	private Boolean serverParamPrefer=null;
}
