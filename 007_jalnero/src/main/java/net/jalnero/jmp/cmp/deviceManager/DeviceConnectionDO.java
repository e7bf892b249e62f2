/*
 * Serializable data object for one device's connection settings: its current IP address, netmask
 * and family, a proposed new IP with its netmask, family and gateway, the management interface and
 * unit, flags, a status string and a configuration-status enum. Getters are annotated as sortable
 * and filterable by entity attributes "id", "name" and "ip". Several accessors share one field:
 * getName, getObjectName and getDeviceName all read name. setIpAddr and setDeviceIP both write
 * ipAddr, which getIpAddr, getDeviceIP and getIpAddress all read. The class itself carries a
 * notification annotation whose destination is the CMPDatabaseChange topic.
 */
package net.jalnero.jmp.cmp.deviceManager;

import java.io.Serializable;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;

import org.apache.log4j.Logger;

@JmpNotification(destination = "topic/CMPDatabaseChange")
public class DeviceConnectionDO extends AbstractManagedObject implements Serializable {

    static final Logger logger = Logger.getLogger(DeviceConnectionDO.class);

    /**
     * Protected rather than private, and the only backing field for the three name getters, so
     * renaming through setName changes what all of them return.
     */
    protected String name;
    
    private Integer id;
    
    /**
     * Written by both setIpAddr and setDeviceIP; the last call wins for every IP getter and for
     * getMOInfo.
     */
    private String ipAddr;
    
    private String ipNetmask;
    
    private String newIP;
    
    private String newIPNetmask;
    
    private String gateway;
    
    /**
     * Independent of setNewIP below; nothing in this class ties either flag to whether newIP is
     * filled in.
     */
    private boolean configureIP;
    
    private String devConfig;
    
    private String managementInterface;   
    
    private String devIPFamily;
    
    private String newIPFamily;
    
    private boolean setNewIP;
    
    private String mgmtInterfaceUnit;
    
    private boolean toReplace;    
    

    private String status;
    
    /**
     * Starts as DEVICE_STATE_UNDEF rather than null, so getConfigStatus is non-null until a caller
     * passes null to setConfigStatus.
     */
    private DeviceStateMachineItf.DeviceConfigStatusEnum configStatus = DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_UNDEF;

    public boolean isConfigureIP() {
        return configureIP;
    }

    public void setConfigureIP(boolean configureIP) {
        this.configureIP = configureIP;
    }

    
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DeviceStateMachineItf.DeviceConfigStatusEnum getConfigStatus() {
        return configStatus;
    }

    public void setConfigStatus(DeviceStateMachineItf.DeviceConfigStatusEnum configStatus) {
        this.configStatus = configStatus;
    }
    
    

    public boolean isToReplace() {
        return toReplace;
    }

    public void setToReplace(boolean toReplace) {
        this.toReplace = toReplace;
    }

    public boolean isSetNewIP() {
        return setNewIP;
    }

    public void setSetNewIP(boolean setNewIP) {
        this.setNewIP = setNewIP;
    }

    
    
    
    
    public String getMgmtInterfaceUnit () {
        return mgmtInterfaceUnit;
    }
    
    public void setMgmtInterfaceUnit (String mgmtInterfaceUnit) {
        this.mgmtInterfaceUnit = mgmtInterfaceUnit;
    }
    

    public String getNewIPFamily () {
        return this.newIPFamily;
    }

    public void setNewIPFamily (String newIPFamily) {
        this.newIPFamily = newIPFamily;
    }
    
    
    public String getDevIPFamily () {
        return this.devIPFamily;
    }

    public void setDevIPFamily (String devIPFamily) {
        this.devIPFamily = devIPFamily;
    }
    

    public String getManagementInterface () {
        return this.managementInterface;
    }

    public void setManagementInterface (String managementInterface) {
        this.managementInterface = managementInterface;
    }     
    
   
    public String getDevConfig () {
        return this.devConfig;
    }

    public void setDevConfig (String devConfig) {
        this.devConfig = devConfig;
    }
    
    public String getNewIP () {
        return this.newIP;
    }

    public void setNewIP (String newIP) {
        this.newIP = newIP;
    }
    
    
    public String getGateway () {
        return this.gateway;
    }

    public void setGateway (String gateway) {
        this.gateway = gateway;
    }
    
   
    /**
     * Prefixes the address with "IP: " and substitutes "None" when ipAddr is null, so the result
     * never holds the text "null".
     */
    public String getMOInfo() {     
        return "IP: " + ((ipAddr != null) ? ipAddr : "None");
    }

    /**
     * Both sort and filter map to the entity attribute "id"; the Integer may be null on a new
     * object.
     */
    @Sortable(entityAttrName = "id")
    @Filterable(entityAttrName = "id")
    public Integer getId(){
        return this.id;
    }
    public void setId(Integer id){
        this.id= id;
    }


    @Override
    @Sortable(entityAttrName = "name")
    @Filterable(entityAttrName = "name")    
    public String getName() {
        return name;
    }

    
    public void setName(String name) {        
        this.name = name;
    }
    
    

    /**
     * Same value and the same "name" attribute as getName, so sorting by either alias orders rows
     * identically.
     */
    @Sortable(entityAttrName = "name")
    @Filterable(entityAttrName = "name")
    public String getObjectName() {
        return name;
    }
        

    @Sortable(entityAttrName = "name")
    @Filterable(entityAttrName = "name")
    public String getDeviceName() {
        return name;
    }

    
    public String getIpNetmask() {
        return ipNetmask;
    }

    public void setIpNetmask(String ipNetmask) {
        this.ipNetmask = ipNetmask;
    }
    
    public String getNewIPNetmask() {
        return newIPNetmask;
    }

    public void setNewIPNetmask(String newIPNetmask) {
        this.newIPNetmask = newIPNetmask;
    }
    
    
    public void setIpAddr(String ipAddr){
    	this.ipAddr = ipAddr;
    }

    /**
     * Unlike the id and name getters, these annotations also name the entity class, mapping the
     * property to its "ip" attribute.
     */
    @Sortable(entityClassName = "net.jalnero.jmp.jpa.DeviceConnectionManagement", entityAttrName = "ip")
    @Filterable(entityClassName = "net.jalnero.jmp.jpa.DeviceConnectionManagement", entityAttrName = "ip")
    public String getDeviceIP(){
        return this.ipAddr;
    }
    
    @Sortable(entityClassName = "net.jalnero.jmp.jpa.DeviceConnectionManagement", entityAttrName = "ip")
    @Filterable(entityClassName = "net.jalnero.jmp.jpa.DeviceConnectionManagement", entityAttrName = "ip")
    public String getIpAddr(){
    	return this.ipAddr;
    }
    
    
    @Sortable(entityClassName = "net.jalnero.jmp.jpa.DeviceConnectionManagement", entityAttrName = "ip")
    @Filterable(entityClassName = "net.jalnero.jmp.jpa.DeviceConnectionManagement", entityAttrName = "ip")    
    public String getIpAddress(){
        return this.ipAddr;
    }
    
    public void setDeviceIP(String ipAddr){
        this.ipAddr = ipAddr;
    }

	/**
	 * setMOID below stores nothing, so this returns null whatever value was passed to it.
	 */
	@Override
	public String getMOID() {
		return null;
	}

	@Override
	public void setMOID(String moid) {
		
	}

	
}
