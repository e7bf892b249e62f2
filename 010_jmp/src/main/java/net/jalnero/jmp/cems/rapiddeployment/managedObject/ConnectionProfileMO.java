/*
 * Holds the settings of one connection profile as a plain bean: interface addressing, NAT,
 * credentials, DHCP retransmission and lease options, and a type, each stored and returned by a
 * plain getter and setter. Name and id pass through to ManagedSystemObject, while description and
 * MOID are kept in fields of this class. The @Sortable and @Filterable annotations on getName,
 * getConnectionProfileName, getDescription, getType and getIpType tie those getters to entity
 * attributes, so they decide which attributes a paged query can sort or filter on. setNATIP is the
 * one setter that also changes another field. getLevel2Desc, getAuditDetail and toString build
 * display strings from the stored fields.
 */
package net.jalnero.jmp.cems.rapiddeployment.managedObject;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;

/**
 * Changes to this object are announced on the CEMSDatabaseChange topic.
 */
@JmpNotification(destination = "topic/CEMSDatabaseChange")
public class ConnectionProfileMO extends ManagedSystemObject {

    /**
     * getDefaultImageName returns this path, and it is the same for every instance regardless of
     * the profile's type or settings.
     */
    private static final String DEFAULT_PROFILE_IMAGE_NAME = "/images/Generic_Device_Template.png";

    private String connectionProfileName;
    private String description;
    /**
     * getId returns this copy rather than asking the parent, so it holds 0 until setId runs.
     */
    private int id;
    private String interfaceName;
    private String interfaceType;
    /**
     * interfaceIp and gateway start as empty strings rather than null, so a new profile reports ""
     * for both until a setter stores something else, including null.
     */
    private String interfaceIp="";
    private String gateway="";
    /**
     * Starts null, so isNATEnabled stays false until setNATIP receives a non-null address.
     */
    private String NATIP;
    /**
     * Primitive fields cannot be null, so an unset profile reports these defaults: port 7804, type
     * DHCP, CHAP, atm-ppp-vc-mux encapsulation, 4 retransmission attempts and an interval of 4.
     */
    private int NATPort=7804;
    /**
     * Has no setter of its own; only setNATIP assigns it, and only ever to true.
     */
    private boolean isNATEnabled=false;
    private String type="DHCP";
    /**
     * Both start at 0 because int fields cannot be null, and no setter checks them against any
     * range.
     */
    private int vpi;
    private int vci;
    private String userName;
    private String password;
    private String concentratorName;
    private String serviceName;
    private String authProtocolType="CHAP";
    private String accessProfileUserName;
    private String accessProfilePassword;
    /**
     * timeInterval and idlePeriod start at 0 and take any int, negative values included.
     */
    private int timeInterval;
    private int idlePeriod;
    private String encapsulationType="atm-ppp-vc-mux";
    private int dhcpRetransmissionAttempt=4;
    private int dhcpRetransmissionInterval=4;
    /**
     * Starts at 0 while dhcpDefaultLease starts true; no setter checks the lease time against the
     * two lease flags, so any combination can be stored.
     */
    private int dhcpLeaseTime;
    private String dhcpServerAddress;
    private boolean dhcpUpdateServer;
    private boolean dhcpDefaultLease=true;
    private boolean dhcpLeaseNeverExpire;
    /**
     * Starts null; its getter carries only a Filterable annotation, so ipType can be filtered on
     * but is not listed as sortable.
     */
    private String ipType;


    /**
     * Filtering on ipType maps to the entity attribute of the same name.
     */
    @Filterable(entityAttrName = "ipType")
    public String getIpType() {
      return ipType;
    }

    public void setIpType(String ipType) {
        this.ipType = ipType;
    }

    /**
     * The DHCP accessors spell DHCP in upper case while the fields use lower case; each one only
     * copies the value to or from its field.
     */
    public int getDHCPRetransmissionAttempt() {
        return dhcpRetransmissionAttempt;
    }

    public void setDHCPRetransmissionAttempt(int value) {
        this.dhcpRetransmissionAttempt = value;
    }

    public int getDHCPRetransmissionInterval() {
        return dhcpRetransmissionInterval;
    }

    public void setDHCPRetransmissionInterval(int value) {
        this.dhcpRetransmissionInterval = value;
    }

    public boolean isDHCPDefaultLease() {
        return dhcpDefaultLease;
    }

    public void setDHCPDefaultLease(boolean value) {
        this.dhcpDefaultLease = value;
    }

    public boolean isDHCPLeaseNeverExpire() {
        return dhcpLeaseNeverExpire;
    }

    public void setDHCPLeaseNeverExpire(boolean value) {
        this.dhcpLeaseNeverExpire = value;
    }

    public int getDHCPLeaseTime() {
        return dhcpLeaseTime;
    }

    public void setDHCPLeaseTime(int value) {
        this.dhcpLeaseTime = value;
    }

    public String getDHCPServerAddress() {
        return dhcpServerAddress;
    }

    public void setDHCPServerAddress(String dhcpServerAddress) {
        this.dhcpServerAddress = dhcpServerAddress;
    }

    public boolean isDHCPUpdateServer() {
        return dhcpUpdateServer;
    }

    public void setDHCPUpdateServer(boolean value) {
        this.dhcpUpdateServer = value;
    }   
    
    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        // The id is kept both here and in the parent, so getId() and the parent's own id agree
        // after this setter.
        this.id = id;
        super.setId(id);
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public String getInterfaceType() {
        return interfaceType;
    }

    public void setInterfaceType(String interfaceType) {
        this.interfaceType = interfaceType;
    }

    public String getInterfaceIp() {
        return interfaceIp;
    }

    public void setInterfaceIp(String interfaceIp) {
        this.interfaceIp = interfaceIp;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    /**
     * getVpi/getVPI and getVci/getVCI are two names for the same field, so either spelling reads
     * the value the other wrote.
     */
    public int getVpi() {
        return vpi;
    }

    public void setVpi(int vpi) {
        this.vpi = vpi;
    }

    public int getVci() {
        return vci;
    }

    public void setVci(int vci) {
        this.vci = vci;
    }


    public String getAccessProfileUserName() {
        return accessProfileUserName;
    }

    public void setAccessProfileUserName(String name) {
        this.accessProfileUserName = name;
    }

    /**
     * setConnectionProfileName also reaches this method, so both setter names end up writing the
     * same parent value.
     */
    @Override
    public void setName(String name) {
        super.setName(name);
    }

    @Override
    @Sortable(entityAttrName = "name")
    @Filterable(entityAttrName = "name")
    public String getName() {
        return super.getName();
    }

    @Override
    @Sortable(entityAttrName = "description")
    @Filterable(entityAttrName = "description")
    public String getDescription() {
        // Returns this class's own description field, not the parent's, and the setter below
        // writes only this field.
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    public String getAccessProfilePassword() {
        return accessProfilePassword;
    }

    public void setAccessProfilePassword(String password) {
        this.accessProfilePassword = password;
    }

    public String getAuthProtocolType() {
        return authProtocolType;
    }

    public void setAuthProtocolType(String authProtocolType) {
        this.authProtocolType = authProtocolType;
    }

    public int getIdlePeriod() {
        return idlePeriod;
    }

    public void setIdlePeriod(int idlePeriod) {
        this.idlePeriod = idlePeriod;
    }

    public int getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    public String getConcentratorName() {
        return concentratorName;
    }

    public void setConcentratorName(String concentratorName) {
        this.concentratorName = concentratorName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getEncapsulationType() {
        return encapsulationType;
    }

    public void setEncapsulationType(String encapsulationType) {
        this.encapsulationType = encapsulationType;
    }

    public int getVPI() {
        return vpi;
    }

    public void setVPI(int vpi) {
        this.vpi = vpi;
    }

    public int getVCI() {
        return vci;
    }

    public void setVCI(int vci) {
        this.vci = vci;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * getLevel2Desc and getAuditDetail both read this value, so changing the type changes both
     * display strings.
     */
    @Sortable(entityAttrName = "type")
    @Filterable(entityAttrName = "type")
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNATIP() {
        return NATIP;
    }

    /**
     * A non-null address turns NAT on; null leaves the flag as it was, so NAT is never switched
     * off here.
     */
    public void setNATIP(String NATIP) {
        this.NATIP = NATIP;
        if (NATIP!=null) {
            this.isNATEnabled=true;
        }
    }

    public boolean isNATEnabled() {
        return isNATEnabled;
    }

    /**
     * The port is independent of the NAT flag; it keeps 7804 even while NAT is off.
     */
    public int getNATPort() {
        return NATPort;
    }

    /**
     * Stores any int without a range check, and setting a port does not turn NAT on.
     */
    public void setNATPort(int NATPort) {
        this.NATPort = NATPort;
    }

    /**
     * Reads the name held by the parent, so sorting and filtering use the entity's "name"
     * attribute just as getName does.
     */
    @Sortable(entityAttrName = "name")
    @Filterable(entityAttrName = "name")
    public String getConnectionProfileName() {
        return this.getName();
    }

    /**
     * Calls this.setName, so a subclass that overrides setName also runs its own version here.
     */
    public void setConnectionProfileName(String name) {
        this.setName(name);
    }

    /**
     * Stored here instead of in the parent; getMOID and setMOID both override to use this field.
     */
    private String moid = null;

    @Override
    public void setMOID(String moid) {
        this.moid = moid;
    }

    /**
     * Returns HTML markup in which the type is inserted without escaping.
     */
    public String getLevel2Desc() {
        // With type "DHCP" this yields "<span style='color: yellow;'> Type: DHCP</span>"; with a
        // null type the text reads "Type: null".
        return "<span style='color: yellow;'> Type: " + getType() + "</span>";
    }


    @Override
    public String getMOID() {
        // Returns null until setMOID has been called, because the field starts null.
        return moid;
    }

    public String getDefaultImageName() {
        return DEFAULT_PROFILE_IMAGE_NAME;
    }

    /**
     * Summary line of name, description and type; the separators are written without spaces.
     */
    public String getAuditDetail() {
        // With name "p1", description null and type "DHCP" the result is "Name: p1,Description:
        // null,Type :DHCP".
        return "Name: " + getName() + "," +
        		"Description: " + description + "," +
        		"Type :" + type ;
    }

    /**
     * Leaves out id, interfaceName, interfaceType, interfaceIp, gateway and useNAT; fields that
     * hold null print as the text null.
     */
    @Override
    public String toString() {
        // The output masks password and accessProfilePassword.
        return "ConnectionProfileMO [connectionProfileName=" + getName() + ", description=" + description
                + ", IPType ="+ipType +", NATIP=" + NATIP + ", NATPort=" + NATPort + ", isNATEnabled=" + isNATEnabled
                + ", type=" + type + ", vpi=" + vpi + ", vci=" + vci + ", userName=" + userName + ", password="
                + (password == null ? null : "****") + ", concentratorName=" + concentratorName + ", serviceName=" + serviceName
                + ", authProtocolType=" + authProtocolType + ", accessProfileUserName=" + accessProfileUserName
                + ", accessProfilePassword=" + (accessProfilePassword == null ? null : "****") + ", timeInterval=" + timeInterval
                + ", idlePeriod=" + idlePeriod + ", encapsulationType=" + encapsulationType
                + ", dhcpRetransmissionAttempt=" + dhcpRetransmissionAttempt + ", dhcpRetransmissionInterval="
                + dhcpRetransmissionInterval + ", dhcpLeaseTime=" + dhcpLeaseTime + ", dhcpServerAddress="
                + dhcpServerAddress + ", dhcpUpdateServer=" + dhcpUpdateServer + ", dhcpDefaultLease="
                + dhcpDefaultLease + ", dhcpLeaseNeverExpire=" + dhcpLeaseNeverExpire + ", moid=" + moid + "]";
    }

    /**
     * A flag separate from isNATEnabled that starts false: setUseNAT does not change isNATEnabled,
     * and setNATIP does not change useNAT.
     */
    private boolean useNAT;
    public boolean isUseNAT() { return useNAT; }
    public void setUseNAT(boolean useNAT) { this.useNAT = useNAT; }
}
