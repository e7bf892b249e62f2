/*
 * Describes one remote authentication server: name, host name, IP address, type, ports, protocols,
 * timeout, retries and a shared secret. New instances start with the type taken from
 * RemoteServerType.RADIUS_SERVER, PAP for both protocol fields, ports 1812 and 49, a timeout of
 * 6000 and 3 retries, so callers set only what differs. It binds to XML as the AuthServer element,
 * and getAuditDetail renders most fields as audit text.
 */
package net.jalnero.jmp.cmp.systemService.security;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.constant.remoteAuth.RemoteAuthCode;

import org.hibernate.validator.Pattern;

/**
 * XML binding works on fields, so each field is marshalled whether or not it has a getter; sharedSecret
 * is left out.
 */
@XmlRootElement(name = "AuthServer")
@XmlAccessorType(XmlAccessType.FIELD)
@JmpNotification(destination="topic/CMPDatabaseChange")
public class AuthServerTO extends AbstractManagedObject implements Serializable {

    private int id;
    private String name;
    private String hostName;
    private String ipAddress;

    public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

    /**
     * Accepts 1 to 128 characters drawn from letters, digits, space, hyphen, underscore and dot;
     * "radius-01" passes, while "a/b" or an empty name fails.
     */
    @Pattern(regex="^[-_.a-zA-Z0-9 ]{1,128}$", message="{validator.remoteservername}")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    
	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	private String protocol = "PAP";
    @XmlTransient
    private String sharedSecret;
    
    
    public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getSharedSecret() {
		return sharedSecret;
	}

	public void setSharedSecret(String sharedSecret) {
		this.sharedSecret = sharedSecret;
	}
	
	/**
	 * 1812 is the standard RADIUS authentication port.
	 */
	private int port = 1812;
	public int getPort() {
		return port;
	}
 
	public void setPort(int port) {
		this.port = port;
	}
	
	/**
	 * 49 is the standard TACACS+ port, kept apart from the RADIUS port above.
	 */
	private int tacPort = 49;
	public int getTacPort() {
		return tacPort;
	}
	
	public void setTacPort(int tacPort) {
		this.tacPort = tacPort;
	}

	private int timeout = 6000;
	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
	
	private int retries = 3;
	public int getRetries() {
		return retries;
	}

	public void setRetries(int retries) {
		this.retries = retries;
	}
	
    private String moid;
    public void setMOID(String moid) {
        this.moid = moid;
    }
    
    /**
     * Builds the id as category, colon, row id; for example ("AuthServer", 3) gives
     * "AuthServer:3".
     */
    public void setMOID(String entityCategory, int entityRowId){
    	this.moid=entityCategory+":"+entityRowId;
    }
    
    public String getMOID() {
        return this.moid;
    }
    
    /**
     * Leaves out sharedSecret, hostName, tacPort and TACACSProtocol.
     */
    public String getAuditDetail(){
    	return "Server Type = " + this.type + ", Name = " + this.name + ", IpAddress = " + this.ipAddress + ", Port = " + this.port
    	+ ", protocol = " + this.protocol + ", timeout = " + this.timeout + ", retries = " + this.retries;
    }
	
    /**
     * Derived at construction from the RADIUS_SERVER constant's ordinal through
     * RemoteServerType.val.
     */
    private String type = RemoteAuthCode.RemoteServerType.val(RemoteAuthCode.RemoteServerType.RADIUS_SERVER.ordinal());
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	/**
	 * Separate from protocol, though both start as "PAP", so each can be set on its own.
	 */
	private String TACACSProtocol = "PAP";

	public String getTACACSProtocol() {
		return TACACSProtocol;
	}

	public void setTACACSProtocol(String tacacsProtocol) {
		TACACSProtocol = tacacsProtocol;
	}

}
