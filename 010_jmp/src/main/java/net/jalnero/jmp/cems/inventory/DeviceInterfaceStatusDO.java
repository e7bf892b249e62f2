/*
 * Serializable record of one device interface's status and attributes, held in plain fields with
 * getters and setters. The only logic is a hash built from name and device and a fixed
 * logical-interface value. The class carries a JmpNotification annotation naming
 * topic/CEMSDatabaseChange. Most string getters carry Filterable and Sortable annotations whose
 * order-by fragments all start with p. and add p.deviceName as a second key after their own
 * column. Instances share no state and need no call order; fields that are never set keep Java
 * defaults.
 */
package net.jalnero.jmp.cems.inventory;

import java.io.Serializable;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;

@JmpNotification(destination = "topic/CEMSDatabaseChange")
public class DeviceInterfaceStatusDO implements Serializable {

    /**
     * Fields without a modifier are package-private, so other classes in this package can read or
     * write them directly without going through the setters.
     */
    String name;
    String description;
    String adminStatus;
    String operationStatus;
    String ipAddr;
    String ipv6Addr;
    String device;
    int deviceId;
    String linkLevelType;
    String linkType;
    /**
     * speed and mtu are ints with separate String forms, speedStr and mtuStr. No method keeps each
     * pair in step, so a caller has to set both.
     */
    int speed;
    String speedStr;
    int mtu;
    String mtuStr;
    String hardwarePhysicalAddress;
    /**
     * id is a boxed Integer, so it reads null until setId is called, unlike the int fields, which
     * start at 0.
     */
    Integer id;
    /**
     * interfaceIndex starts at 0 rather than null, but setInterfaceIndex accepts null, so
     * getInterfaceIndex can still return null later.
     */
    private Integer interfaceIndex = 0;
    private String  domainName;
    private Integer domainId;

    /**
     * Leaves every field at its default: null for objects, 0 for ints, and 0 for interfaceIndex.
     * Callers then fill the record through the setters.
     */
    public DeviceInterfaceStatusDO() {
    }

    /**
     * Sets only name, device, adminStatus and operationStatus, the last taken from opStatus; every
     * other field keeps its default.
     */
    public DeviceInterfaceStatusDO(final String name, final String device, final String adminStatus, final String opStatus) {
        this.name = name;
        this.device = device;
        this.adminStatus = adminStatus;
        this.operationStatus = opStatus;
    }

    public Integer getId(){
        return this.id;
    }
   
    @Override
    public int hashCode(){
   	// Hashes the joined text of name and device, so two records for the same name on the same
   	// device hash alike whatever their status. For example, name ge-0/0/0 on device r1 hashes the
   	// string ge-0/0/0r1. The leading empty string forces string joining, so a null part becomes
   	// the text null instead of throwing.
   	return (""+this.getName()+this.getDevice()).hashCode();
    }
    public void setId(final Integer id){
        this.id = id;
    }
    
    /**
     * @return the name
     */
    @Sortable(entityAttrName = "name",
            customOrderBy = "p.name,p.deviceName",
            customOrderByDesc = "p.name desc,p.deviceName desc")
    @Filterable(entityAttrName = "name")
    public String getName() {
        // The ascending order is p.name then p.deviceName; the descending form reverses both, so
        // equal names stay grouped by device either way.
        return this.name;
    }

    /**
     * @param name the name to set
     */
    public void setName(final String name) {
        this.name = name;
    }

    @Filterable(entityAttrName = "ipv6Addr")
    @Sortable(entityAttrName = "ipv6Addr",
            customOrderBy = "p.ipv6Addr,p.deviceName",
            customOrderByDesc = "p.ipv6Addr desc,p.deviceName desc")
    public String getIpv6Addr() {
        return this.ipv6Addr;
    }

    public void setIpv6Addr(final String ipv6Addr) {
        this.ipv6Addr = ipv6Addr;
    }

    /**
     * @return the ipAddr
     */
    @Filterable(entityAttrName = "ipAddr")
    @Sortable(entityAttrName = "ipAddr",
            customOrderBy = "p.ipAddr,p.deviceName",
            customOrderByDesc = "p.ipAddr desc,p.deviceName desc")
    public String getIpAddr() {
        return this.ipAddr;
    }

    /**
     * @param ipAddr the ipAddr to set
     */
    public void setIpAddr(final String ipAddr) {
        this.ipAddr = ipAddr;
    }

    /**
     * @return the adminStatus
     */
    @Filterable(entityAttrName = "adminStatus")
    @Sortable(entityAttrName = "adminStatus",
            customOrderBy = "p.adminStatus,p.deviceName",
            customOrderByDesc = "p.adminStatus desc,p.deviceName desc")
    public String getAdminStatus() {
        return this.adminStatus;
    }

    /**
     * @param adminStatus the adminStatus to set
     */
    public void setAdminStatus(final String adminStatus) {
        this.adminStatus = adminStatus;
    }

    /**
     * @return the operationStatus
     */
    @Filterable(entityAttrName = "operationStatus")
    @Sortable(entityAttrName = "operationStatus",
            customOrderBy = "p.operationStatus,p.deviceName",
            customOrderByDesc = "p.operationStatus desc,p.deviceName desc")
    public String getOperationStatus() {
        return this.operationStatus;
    }

    /**
     * @param operationStatus the operationStatus to set
     */
    public void setOperationStatus(final String operationStatus) {
        this.operationStatus = operationStatus;
    }

    /**
     * @return the deviceId
     */
    public int getDeviceId() {
        // deviceId carries no paging annotation, while the device name getter does.
        return this.deviceId;
    }

    /**
     * @param deviceId the deviceId to set
     */
    public void setDeviceId(final int deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * @return the device
     */
    @Filterable(entityAttrName = "deviceName")
    @Sortable(entityAttrName = "deviceName",
            customOrderBy = "p.deviceName",
            customOrderByDesc = "p.deviceName desc")
    public String getDevice() {
        // The device name is filtered and sorted under the attribute deviceName, the same column
        // that every other order-by fragment here uses as its second key.
        return this.device;
    }

    /**
     * @param device the device to set
     */
    public void setDevice(final String device) {
        this.device = device;
    }

    /**
     * @return the speed
     */
    public int getSpeed() {
        return this.speed;
    }

    /**
     * @param speed the speed to set
     */
    public void setSpeed(final int speed) {
        this.speed = speed;
    }

    /**
     * @return the speedStr
     */
    @Filterable(entityAttrName = "speedStr")
    @Sortable(entityAttrName = "speedStr",
            customOrderBy = "p.speedStr,p.deviceName",
            customOrderByDesc = "p.speedStr desc,p.deviceName desc")
    public String getSpeedStr() {
        // Paging annotations sit on speedStr, not on the int speed; likewise they sit on mtuStr,
        // not on mtu.
        return this.speedStr;
    }

    /**
     * @param speedStr the speedStr to set
     */
    public void setSpeedStr(final String speedStr) {
        this.speedStr = speedStr;
    }

    /**
     * @return the mtu
     */
    public int getMtu() {
        return this.mtu;
    }

    /**
     * @param mtu the mtu to set
     */
    public void setMtu(final int mtu) {
        this.mtu = mtu;
    }

    /**
     * @return the mtuStr
     */
    @Filterable(entityAttrName = "mtuStr")
    @Sortable(entityAttrName = "mtuStr",
            customOrderBy = "p.mtuStr,p.deviceName",
            customOrderByDesc = "p.mtuStr desc,p.deviceName desc")
    public String getMtuStr() {
        return this.mtuStr;
    }

    /**
     * @param mtuStr the mtuStr to set
     */
    public void setMtuStr(final String mtuStr) {
        this.mtuStr = mtuStr;
    }

    @Filterable(entityAttrName = "linkLevelType")
    @Sortable(entityAttrName = "linkLevelType",
            customOrderBy = "p.linkLevelType,p.deviceName",
            customOrderByDesc = "p.linkLevelType desc,p.deviceName desc")
    public String getLinkLevelType() {
        return linkLevelType;
    }

    public void setLinkLevelType(final String linkLevelType) {
        this.linkLevelType = linkLevelType;
    }

    @Filterable(entityAttrName = "linkType")
    @Sortable(entityAttrName = "linkType",
            customOrderBy = "p.linkType,p.deviceName",
            customOrderByDesc = "p.linkType desc,p.deviceName desc")
    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(final String linkType) {
        this.linkType = linkType;
    }

    @Filterable(entityAttrName = "hardwarePhysicalAddress")
    @Sortable(entityAttrName = "hardwarePhysicalAddress",
            customOrderBy = "p.hardwarePhysicalAddress,p.deviceName",
            customOrderByDesc = "p.hardwarePhysicalAddress desc,p.deviceName desc")
    public String getHardwarePhysicalAddress() {
        return hardwarePhysicalAddress;
    }

    public void setHardwarePhysicalAddress(final String hardwarePhysicalAddress) {
        this.hardwarePhysicalAddress = hardwarePhysicalAddress;
    }

    public String getLogicalInterface() {
        // Returns the fixed text View whatever the record holds; no field backs this value.
        return "View";
    }

    public void setLogicalInterface(final String interfaces) {
    }

    /**
     * @return the domainName
     */
    public String getDomainName() {
        return domainName;
    }

    /**
     * @param domainName the domainName to set
     */
    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    /**
     * @return the domainId
     */
    public Integer getDomainId() {
        // domainId is a boxed Integer and may be null. It is stored apart from domainName, and
        // nothing here keeps the two consistent.
        return domainId;
    }

    /**
     * @param domainId the domainId to set
     */
    public void setDomainId(Integer domainId) {
        this.domainId = domainId;
    }

    @Filterable(entityAttrName = "description")
    @Sortable(entityAttrName = "description",
            customOrderBy = "p.description,p.deviceName",
            customOrderByDesc = "p.description desc,p.deviceName desc")
    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }


    public Integer getInterfaceIndex() {
        return interfaceIndex;
    }

    public void setInterfaceIndex(Integer interfaceIndex) {
        this.interfaceIndex = interfaceIndex;
    }

    private String attributeColumn0;
    public String getAttributeColumn0() { return attributeColumn0; }
    public void setAttributeColumn0(String attributeColumn0) { this.attributeColumn0 = attributeColumn0; }

    /**
     * devId is a field separate from deviceId; each setter changes only its own field, so code
     * must set the one it later reads.
     */
    private int devId;
    public int getDevId() { return devId; }
    public void setDevId(int devId) { this.devId = devId; }
}
