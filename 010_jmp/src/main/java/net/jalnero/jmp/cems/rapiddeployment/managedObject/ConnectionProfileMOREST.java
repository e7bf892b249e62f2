/*
 * Holds the same connection profile settings as ConnectionProfileMO, but its numeric and DHCP flag
 * fields are Integer and Boolean wrappers, so an absent value can be told apart from 0 or false.
 * Name and id pass through to ManagedSystemObject, while description and MOID are kept in fields
 * of this class. The type is stored twice, in type and typeREST, and setType and setTypeREST each
 * write both fields, so the two stay equal. The sort and filter annotations sit on getName,
 * getConnectionProfileName, getDescription and getType. Compared with ConnectionProfileMO it has
 * no JmpNotification annotation and no ipType, getLevel2Desc or useNAT members.
 */
package net.jalnero.jmp.cems.rapiddeployment.managedObject;

import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;

/**
 * REST counterpart of ConnectionProfileMO; it uses wrapper types so that unset fields stay null,
 * and it sets no defaults except an empty interfaceIp and gateway and a false NAT flag.
 */
public class ConnectionProfileMOREST extends ManagedSystemObject {

    /**
     * getDefaultImageName returns this path for every instance, the same path ConnectionProfileMO
     * uses.
     */
    private static final String DEFAULT_PROFILE_IMAGE_NAME = "/images/Generic_Device_Template.png";

    private String connectionProfileName;
    private String description;
    /**
     * Stays a primitive int to match the int signatures of the getId and setId overrides, so it
     * starts at 0 rather than null.
     */
    private int id;
    private String interfaceName;
    private String interfaceType;
    private String interfaceIp="";
    private String gateway="";
    private String NATIP;
    /**
     * Null until setNATPort runs; storing a port here does not change the NAT flag.
     */
    private Integer NATPort;
    /**
     * The one wrapper field given a start value; only setNATIP assigns it afterwards, and only
     * ever to Boolean.TRUE.
     */
    private Boolean isNATEnabled=false;
    /**
     * Starts null, so getAuditDetail prints "Type :null" until setType or setTypeREST stores a
     * value.
     */
    private String type;
    /**
     * Mirror of type; setType and setTypeREST each write both fields, so the two always hold the
     * same value.
     */
    private String typeREST;
    /**
     * Each of these is read and written by two accessor pairs whose names differ only in case; for
     * example setVPI(5) followed by getVpi() returns 5.
     */
    private Integer vpi;
    private Integer vci;
    private String userName;
    private String password;
    private String concentratorName;
    private String serviceName;
    private String authProtocolType;
    private String accessProfileUserName;
    private String accessProfilePassword;
    private Integer timeInterval;
    private Integer idlePeriod;
    private String encapsulationType;
    private Integer dhcpRetransmissionAttempt;
    private Integer dhcpRetransmissionInterval;
    private Integer dhcpLeaseTime;
    private String dhcpServerAddress;
    private Boolean dhcpUpdateServer;
    private Boolean dhcpDefaultLease;
    private Boolean dhcpLeaseNeverExpire;

    /**
     * setDHCPRetransmissionAttempt(null) returns the field to its starting, unset state, so a null
     * read here does not mean zero.
     */
    public Integer getDHCPRetransmissionAttempt() {
        return dhcpRetransmissionAttempt;
    }

    public void setDHCPRetransmissionAttempt(Integer value) {
        this.dhcpRetransmissionAttempt = value;
    }

    public Integer getDHCPRetransmissionInterval() {
        return dhcpRetransmissionInterval;
    }

    public void setDHCPRetransmissionInterval(Integer value) {
        this.dhcpRetransmissionInterval = value;
    }

    /**
     * Returns a Boolean wrapper that can be null; unboxing it into a boolean with no null check
     * throws NullPointerException.
     */
    public Boolean isDHCPDefaultLease() {
        return dhcpDefaultLease;
    }

    public void setDHCPDefaultLease(Boolean value) {
        this.dhcpDefaultLease = value;
    }

    /**
     * Can return null as well as true or false, so a caller needs three-way handling.
     */
    public Boolean isDHCPLeaseNeverExpire() {
        return dhcpLeaseNeverExpire;
    }

    public void setDHCPLeaseNeverExpire(Boolean value) {
        this.dhcpLeaseNeverExpire = value;
    }

    public Integer getDHCPLeaseTime() {
        return dhcpLeaseTime;
    }

    public void setDHCPLeaseTime(Integer value) {
        this.dhcpLeaseTime = value;
    }

    public String getDHCPServerAddress() {
        return dhcpServerAddress;
    }

    public void setDHCPServerAddress(String dhcpServerAddress) {
        this.dhcpServerAddress = dhcpServerAddress;
    }

    /**
     * Starts null like the other DHCP flags and is stored exactly as given.
     */
    public Boolean isDHCPUpdateServer() {
        return dhcpUpdateServer;
    }

    public void setDHCPUpdateServer(Boolean value) {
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
     * Returns null until set; getVPI reads the same field.
     */
    public Integer getVpi() {
        return vpi;
    }

    public void setVpi(Integer vpi) {
        this.vpi = vpi;
    }

    public Integer getVci() {
        return vci;
    }

    public void setVci(Integer vci) {
        this.vci = vci;
    }


    public String getAccessProfileUserName() {
        return accessProfileUserName;
    }

    public void setAccessProfileUserName(String name) {
        this.accessProfileUserName = name;
    }

    /**
     * Only delegates to the parent; the name is never stored in connectionProfileName.
     */
    @Override
    public void setName(String name) {
        super.setName(name);
    }

    /**
     * getName and getConnectionProfileName both return the parent's name and map to the entity
     * attribute "name".
     */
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
        // Reads only this class's field, and setDescription writes only here, so a description
        // held by the parent is not used.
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

    public Integer getIdlePeriod() {
        return idlePeriod;
    }

    public void setIdlePeriod(Integer idlePeriod) {
        this.idlePeriod = idlePeriod;
    }

    public Integer getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(Integer timeInterval) {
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

    public Integer getVPI() {
        return vpi;
    }

    public void setVPI(Integer vpi) {
        this.vpi = vpi;
    }

    public Integer getVCI() {
        return vci;
    }

    public void setVCI(Integer vci) {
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
     * getTypeREST carries no paging annotations, so sorting and filtering on the type always go
     * through this getter and the attribute "type".
     */
    @Sortable(entityAttrName = "type")
    @Filterable(entityAttrName = "type")
    public String getType() {
        return type;
    }

    /**
     * Writes typeREST as well, so that either property name yields the same type.
     */
    public void setType(String type) {
        this.type = type;
        this.typeREST=type;
    }

    public String getNATIP() {
        return NATIP;
    }

    /**
     * A non-null address sets NAT on; null never clears it.
     */
    public void setNATIP(String NATIP) {
        this.NATIP = NATIP;
        if (NATIP!=null) {
            this.isNATEnabled=true;
        }
    }

    /**
     * Returns a Boolean that starts as false, so it is not null unless a subclass or deserializer
     * sets it that way.
     */
    public Boolean isNATEnabled() {
        return isNATEnabled;
    }

    /**
     * A null result means no port was given; there is no fallback value here.
     */
    public Integer getNATPort() {
        return NATPort;
    }

    public void setNATPort(Integer NATPort) {
        this.NATPort = NATPort;
    }

    @Sortable(entityAttrName = "name")
    @Filterable(entityAttrName = "name")
    public String getConnectionProfileName() {
        // Returns the parent's name through getName; there is no separate stored profile name
        // behind it.
        return this.getName();
    }

    public void setConnectionProfileName(String name) {
        this.setName(name);
    }

    /**
     * Starts null, so getMOID returns null until setMOID stores a value.
     */
    private String moid = null;

    @Override
    public void setMOID(String moid) {
        this.moid = moid;
    }

    /**
     * Equal to getType after either setter has run, and null on a new object, since both fields
     * start null.
     */
    public String getTypeREST() {
        return typeREST;
    }

    /**
     * Writes type as well; with setType, whichever of the two is called last decides both fields.
     */
    public void setTypeREST(String typeREST) {
        this.type=typeREST;
        this.typeREST = typeREST;
    }

    @Override
    public String getMOID() {
        return moid;
    }

    public String getDefaultImageName() {
        return DEFAULT_PROFILE_IMAGE_NAME;
    }

    /**
     * With name "p1" and nothing else set, the result is "Name: p1,Description: null,Type :null".
     */
    public String getAuditDetail() {
        return "Name: " + getName() + "," +
                "Description: " + description + "," +
                "Type :" + type ;
    }

    /**
     * Wrapper fields that were never set print as null, so a new object shows vpi=null and
     * NATPort=null where ConnectionProfileMO shows 0 and 7804.
     */
    @Override
    public String toString() {
        // The label reads ConnectionProfileMO, typeREST and ipType are left out, and both
        // passwords are masked.
        return "ConnectionProfileMO [connectionProfileName=" + getName() + ", description=" + description + ", NATIP=" + NATIP + ", NATPort=" + NATPort + ", isNATEnabled=" + isNATEnabled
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

}
