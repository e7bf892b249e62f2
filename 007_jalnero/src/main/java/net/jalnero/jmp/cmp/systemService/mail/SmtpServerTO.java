/*
 * Transfer object for one SMTP server configuration: name, host, port, security mode, optional
 * login credentials, sender address and an active flag stored as text. SSL and TLS are kept as two
 * booleans, but getSecuritySetting and setSecuritySetting present them as one label: SSL, TLS or
 * None. Getters carry Filterable and Sortable entity attribute names for paged queries. The class
 * annotation names a database-change topic for notifications.
 */
package net.jalnero.jmp.cmp.systemService.mail;

import java.io.Serializable;

import javax.mail.Session;
import javax.mail.Transport;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;

import org.hibernate.validator.Pattern;

@JmpNotification(destination="topic/CMPDatabaseChange")
public class SmtpServerTO extends AbstractManagedObject implements Serializable {
    
    public static final String CMP_SMTP_SERVER_STATUS_ACTIVE   = "active";
    public static final String USE_SSL = "SSL";
    public static final String USE_TLS = "TLS";
    public static final String NO_SECURITY = "None";

    private int id;
    
    /**
     * Static, so a single Session and Transport are shared by every instance in the JVM rather
     * than held per server.
     */
    public static Session smtpMailSession     = null;
    public static Transport smtpMailTransport = null;
    private String moid = null;
    private String name;
    private String hostAddress;
    private int port = 587;
    private boolean  useTLS = false;   
    private boolean  useSSL = false; 
    private boolean  userAuth = false;  
    private String  authUser;   
    private String  authPassword;
    /**
     * Kept as text and starts as "Yes", so a newly built object counts as active.
     */
    private String  isActive = "Yes";
    private String  fromEmailAddr;
    
    private int version;

    public SmtpServerTO() {
        
    }
    
    /**
     * Only this constructor sets version, which has no setter.
     */
    public SmtpServerTO(int version) {
        this.version = version;
    }
    
    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVersion() {
        return this.version;
    }

    public void setName(String name) {
        this.name = name;
    }
    
    /**
     * The Pattern allows 1 to 128 letters, digits or the characters - _ . @, so "mail_01" passes
     * but a name containing a space fails.
     */
    @Override
    @Pattern(regex = "^[-_.@a-zA-Z0-9]{1,128}$", message = "{validator.remoteservername}")
    @Sortable(entityAttrName = "name")
    @Filterable(entityAttrName = "name")
    public String getName() {
        return this.name;
    }
    
    public void setHostAddress(String hostAddress) {
        this.hostAddress = hostAddress;
    }
    
    @Filterable(entityAttrName = "hostAddress")
    public String getHostAddress() {
        return this.hostAddress;
    }
    
    // Alias of hostAddress exposed as property "ipAddress".
    public void setIpAddress(String hostAddress) {
        this.hostAddress = hostAddress;
    }
    
    public String getIpAddress() {
        return this.hostAddress;
    }
    
    public void setPort(int port) {
        this.port = port;
    }
    
    @Filterable(entityAttrName = "port")
    public int getPort() {
        return this.port;    
    }
    
    public void setUseTLS (boolean useTLS) {
        this.useTLS = useTLS;
    }

    @Filterable(entityAttrName = "useTLS")
    public boolean getUseTLS() {
        return this.useTLS;    
    }
    
    public void setUseSSL (boolean useSSL) {
        this.useSSL = useSSL;
    }
    
    @Filterable(entityAttrName = "useSSL")
    public boolean getUseSSL() {
        return this.useSSL;    
    }
    
    /**
     * Reports only the TLS flag, so a server with just SSL enabled shows "No".
     */
    public String getUseTlsString() {
        return useTLS ? "Yes" : "No";
    }
    
    public void setUserAuth (boolean userAuth) {
        this.userAuth = userAuth;
    }
    
    @Filterable(entityAttrName = "userAuth")
    public boolean getUserAuth() {
        return this.userAuth;    
    }
    
    public String getUserAuthString() {
        return  userAuth ? "Yes" : "No";
    }
    
    /**
     * SSL is checked first, so with both useSSL and useTLS true the result is SSL.
     */
    public String getSecuritySetting() {
        String security = NO_SECURITY;
        if (useSSL) {
            security = USE_SSL;
        } else if (useTLS) {
            security = USE_TLS;
        }
        
        return security;
    }

    /**
     * Matching is exact and case-sensitive: any other value, including null or "ssl", clears both
     * flags.
     */
    public void setSecuritySetting(String security) {
        if (USE_SSL.equals(security)) {
            useSSL = true;
            useTLS = false;
        } else if (USE_TLS.equals(security)) {
            useSSL = false;
            useTLS = true;
        } else {
            useSSL = false;
            useTLS = false;
        }
    }
   
    public void setAuthUser(String authUser) {
        this.authUser = authUser;
    }
    
    @Filterable(entityAttrName = "authUser")
    public String getAuthUser() {
        return this.authUser;    
    }
    
    public void setAuthPassword(String authPassword) {
        this.authPassword = authPassword;
    }
    
    public String getAuthPassword() {
        return this.authPassword;    
    }
    
    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }
    
    @Filterable(entityAttrName = "isActive")
    public String getIsActive() {
       return this.isActive;
    }
    
    /**
     * Compares ignoring case, so "Yes" and "YES" are active and any other text is inactive; a null
     * isActive throws NullPointerException here.
     */
    public boolean getActiveServer() {
        return isActive.equalsIgnoreCase("yes") ? true:false;
    }
    
    /**
     * Writes the exact "Yes" or "No" text that getActiveServer reads back.
     */
    public void setActiveServer( boolean active) {
        if ( active == true) {
            this.isActive = "Yes";
        }else{
            this.isActive = "No";
        }
    }
    
    @Filterable(entityAttrName = "fromEmailAddr")
    public String getFromEmailAddr() {
       return this.fromEmailAddr;
    }
    
    public void setFromEmailAddr(String fromEmailAddr) {
        this.fromEmailAddr = fromEmailAddr;
    }

    @Override
    public void setMOID(String moid) {
        this.moid = moid;
    }
    
    /**
     * Joins category and row id with a colon, so ("smtp", 5) gives "smtp:5".
     */
    public void setMOID(String entityCategory, int entityRowId) {
        this.moid = entityCategory + ":" + entityRowId;
    }

    @Override
    public String getMOID() {
        return this.moid;
    }

    /**
     * Lists security as the combined SSL, TLS or None label and userAuth as true or false;
     * authUser and authPassword are not included.
     */
    @Override
    public String getAuditDetail() {
        return "Name = " + name + 
                ", HostAddress = " + hostAddress +
                ", Port = " + port  +
                ", Is Active = " + isActive +
                ", Security = " + getSecuritySetting() + 
                ", User Auth = " + userAuth +
                ", From Email Address = " + fromEmailAddr;
    }
}
