package net.jalnero.jmp.cmp.systemService.mail;

import java.io.Serializable;

import javax.mail.Session;
import javax.mail.Transport;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;

import org.hibernate.validator.Pattern;

/** 
 * Transfer Object for the SMTP Server Configuration
 */
@JmpNotification(destination = "topic/CMPDatabaseChange")
public class SmtpServerTO extends AbstractManagedObject implements Serializable {

    /**
     * Status text for an active server, kept separate from the "Yes"/"No" strings stored in
     * isActive.
     */
    public final static String CMP_SMTP_SERVER_STATUS_ACTIVE = "active";
    /**
     * Static fields, so one session and one transport are shared by every instance in the JVM
     * rather than held per server.
     */
    public static Session smtpMailSession = null;
    public static Transport smtpMailTransport = null;
    
    private int id;
    private String moid = null;
    
    private String name;
    private String hostAddress;
    /**
     * Defaults to port 587 with TLS on and authentication off until the setters change them.
     */
    private int port = 587;
    private boolean useTLS = true;
    private boolean userAuth = false;
    private String authUser;
    private String authPassword;
    /**
     * Stored as "Yes" or "No" text, and getActiveServer compares it without regard to case.
     */
    private String isActive = "Yes";
    private String fromEmailAddr;
       
    private int version;

    public SmtpServerTO() {
        super();
    }

    public SmtpServerTO(int version) {
        super();
        this.version = version;
    }

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

     public int getVersion() {
         return version;
      }
     
     public void setName(String name) {
         this.name = name;
     }

    /**
     * @return the name
     */
    @Override
    @Pattern(regex = "^[-_.@a-zA-Z0-9]{1,128}$", message = "{validator.remoteservername}")
    @Sortable(entityAttrName = "name")
	@Filterable(entityAttrName = "name")
    public String getName() {
        return name;
    }

    /**
     * @param hostAddress
     *            the hostAddress to set
     */
    public void setHostAddress(String hostAddress) {
        this.hostAddress = hostAddress;
    }

    /**
     * @return the hostAddress
     */
    @Filterable(entityAttrName = "hostAddress")
    public String getHostAddress() {
        return hostAddress;
    }

    /**
     * Alias for the host address, so both names read and write the same field.
     */
    public void setIpAddress(String hostAddress) {
        this.hostAddress = hostAddress;
    }

    public String getIpAddress() {
        return hostAddress;
    }

    /**
     * @param port
     *            the port to set
     */
    public void setPort(int port) {
        this.port = port;
    }

    /**
     * @return the port
     */
    @Filterable(entityAttrName = "port")
    public int getPort() {
        return port;
    }

    /**
     * @param useTLS
     *            the useTLS to set
     */
    public void setUseTLS(boolean useTLS) {
        this.useTLS = useTLS;
    }

    /**
     * @return the useTLS
     */
    @Filterable(entityAttrName = "useTLS")
    public boolean getUseTLS() {
        return useTLS;
    }

    /**
     * True only when authentication is on and TLS is off, so SSL is inferred rather than stored in
     * its own field.
     */
    public boolean getUseSSL() {
            return (userAuth == true && useTLS == false);
    }
    
    public String getUseTlsString() {
        return (useTLS == true ? "Yes" : "No");
    }
    
    /**
     * @param userAuth
     *            the userAuth to set
     */
    public void setUserAuth(boolean userAuth) {
        this.userAuth = userAuth;
    }

    /**
     * @return the userAuth
     */
    @Filterable(entityAttrName = "userAuth")
    public boolean getUserAuth() {
        return userAuth;
    }

    public String getUserAuthString() {
        return (userAuth == true ? "Yes" : "No");
    }

	/**
     * @param authUser
     *            the authUser to set
     */
    public void setAuthUser(String authUser) {
        this.authUser = authUser;
    }

    /**
     * @return the authUser
     */
	@Filterable(entityAttrName = "authUser")
    public String getAuthUser() {
        return authUser;
    }

    /**
     * @param authPassword
     *            the authPassword to set
     */
    public void setAuthPassword(String authPassword) {
        this.authPassword = authPassword;
    }

    /**
     * @return the authPassword
     */
    public String getAuthPassword() {
        return authPassword;
    }

    /**
     * @param isActive
     *            the isActive to set
     */
    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    /**
     * @return the isActive
     */
	@Filterable(entityAttrName = "isActive")
    public String getIsActive() {
        return isActive;
    }

    public boolean getActiveServer() {
        // Throws NullPointerException if setIsActive(null) was called, and any text other than
        // "yes" in some case reads as inactive.
        return isActive.equalsIgnoreCase("yes");
    }

    public void setActiveServer(boolean active) {
        if (active)
            this.isActive = "Yes";
        else
            this.isActive = "No";
    }

    /**
     * @return the from EmailAddr
     */
	@Filterable(entityAttrName = "fromEmailAddr")
    public String getFromEmailAddr() {
        return fromEmailAddr;
    }

    /**
     * @param fromEmailAddr
     *            the fromEmailAddr to set
     */
    public void setFromEmailAddr(String fromEmailAddr) {
        this.fromEmailAddr = fromEmailAddr;
    }

    /**
     * @param moid
     *            the moid to set
     */
    @Override
    public void setMOID(String moid) {
        this.moid = moid;
    }

    /**
     * Sets the moid as "entityCategory:entityRowId".
     */
    public void setMOID(String entityCategory, int entityRowId) {
        // For example, category "smtp" and row 12 give the moid "smtp:12".
        this.moid = entityCategory + ":" + entityRowId;
    }

    /**
     * @return the moid
     */
    @Override
    public String getMOID() {
        return moid;
    }    

    @Override
    public String getAuditDetail() {
        /* Framing the Audit Details */
        return "Name = " + name + ", HostAddress = " + hostAddress + ", Port = " + port + ", Is Active = " + isActive
                + ", Use TLS = " + useTLS + ", User Auth = " + userAuth + ", From Email Address = " + fromEmailAddr;

    }
}
