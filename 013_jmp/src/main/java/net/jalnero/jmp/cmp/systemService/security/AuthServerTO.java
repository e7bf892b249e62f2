/*
 * Holds the settings of one remote authentication server as a plain data object: name, host name,
 * IP address, protocol, two ports, timeout, retry count, server type and shared secret, each read
 * and written through a getter and setter. Fields map to XML directly, except the shared secret,
 * which is kept out of XML. Protocol, both ports, timeout, retries and type start from fixed
 * defaults until set. getAuditDetail builds a one-line summary from a subset of the fields, and
 * the MOID can be set whole or built from a category and a row id.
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

@XmlRootElement(name = "AuthServer")
@XmlAccessorType(XmlAccessType.FIELD)
@JmpNotification (destination="topic/CMPDatabaseChange")
public class AuthServerTO extends AbstractManagedObject implements Serializable {
  
    private int id;
    private String name;
    private String hostName;
    private String ipAddress;
    
    public int getId() {
        return this.id;
    }
    
    public void setId(int val) {
        this.id=val;
    }
    
    // Validation accepts only 1 to 128 characters drawn from letters, digits, space, dash,
    // underscore and dot; the failure message is looked up by the key in braces.
    @Pattern (regex="^[-_.a-zA-Z0-9 ]{1,128}$",
              message="{validator.remoteservername}")
    public String getName() {
        return this.name;
    }
    
    public void setName(String val) {
        this.name=val;
    }
    
    public String getHostName() {
        return this.hostName;
    }
    
    public void setHostName(String val) {
        this.hostName=val;
    }
    
    public String getIpAddress() {
        return this.ipAddress;
    }
    
    public void setIpAddress(String val) {
        this.ipAddress=val;
    }

    private String protocol="PAP";
    // XmlTransient keeps this field out of the XML mapping, so it is neither written to nor read
    // from XML.
    @XmlTransient
    private String sharedSecret;
    
    public String getProtocol(){
      return this.protocol;
    }    
    
    public void setProtocol(String val){
      this.protocol=val;
    }    
    
    public String getSharedSecret(){
        return this.sharedSecret;
     }    
    
     public void setSharedSecret(String val){
        this.sharedSecret=val;
     } 
    // The ports start at 1812 and 49 until set; the setters store any int with no range check.
    private int port=1812;
    private int tacPort=49;
    
     public int getPort(){
        return this.port;
     }    
    
     public void setPort(int val){
        this.port=val;
     }    
      public int getTacPort(){
        return this.tacPort;
     }    
    
     public void setTacPort(int val){
        this.tacPort=val;
     }
    private int timeout=6000;
    
     public int getTimeout(){
        return this.timeout;
     }    
    
     public void setTimeout(int val){
        this.timeout=val;
     }
    private int retries=3;
    private String moid;
    
     public int getRetries(){
        return this.retries;
     }    
    
     public void setRetries(int val){
        this.retries=val;
     }
    public void setMOID(String val) {
        this.moid=val;
    }
  // Builds the MOID as category, colon, row id; for example "X" and 7 give "X:7".
  public void setMOID(String entityCategory, int entityRowId){
    this.moid=entityCategory+":"+entityRowId;
  }
  
    public String getMOID() {
        return this.moid;
    }    
    
    // Leaves out host name, TAC port and shared secret; with default values the tail reads "Port =
    // 1812, protocol = PAP, timeout = 6000, retries = 3", and unset strings print as null.
    public String getAuditDetail() {
        return "Server Type = " + type + ", Name = " + name 
                + ", IpAddress = " + ipAddress + ", Port = " + port 
                + ", protocol = " + protocol +  ", timeout = " + timeout 
                + ", retries = " + retries;
    }
    // Starts as the string that val returns for the RADIUS_SERVER ordinal, so a new object has
    // that type until setType changes it.
    private String type=RemoteAuthCode.RemoteServerType.val(RemoteAuthCode.RemoteServerType.RADIUS_SERVER.ordinal());
    
     public String getType(){
        return this.type;
     }
        
     public void setType(String val){
        this.type=val;
     }
}
