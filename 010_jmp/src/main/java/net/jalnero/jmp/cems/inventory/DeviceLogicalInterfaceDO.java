/*
 * Serializable record of one logical interface on a device. Its only logic is mapping a null
 * encapsulation to NONE, plus an extra IPv4 setter that writes the shared ipAddress field. It
 * carries the same topic/CEMSDatabaseChange notification annotation as DeviceInterfaceStatusDO.
 * Its own columns sort with order-by fragments that put p.deviceName first; for name and ipAddress
 * the key is rebuilt from dotted parts so that numeric parts compare by size. The ptp,
 * hardware-address, status, link, speed and mtu getters instead point their Filterable and
 * Sortable annotations at attributes of PhysicalTerminationPointEntity.
 */
package net.jalnero.jmp.cems.inventory;

import java.io.Serializable;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.cmp.deviceManager.partition.CTPEncapsulationTypes;

@JmpNotification(destination = "topic/CEMSDatabaseChange")
public class DeviceLogicalInterfaceDO implements Serializable {

    /**
     * Fields without a modifier are package-private and can be written directly from this package,
     * which skips the null mapping in setEncapsulation.
     */
    String name;
    String description;
    CTPEncapsulationTypes encapsulation;
    String ipAddress;
    String ipv6Address;
    String vlanId;
    String device;
    int deviceId;
    /**
     * id is a primitive int, so it reads 0 until set and can never be null, unlike the boxed id of
     * DeviceInterfaceStatusDO.
     */
    int id;
    Integer domainId;
    String domainName;
    private String ptpName;
    private String ptpIPAddr;
    private String hardwarePhysicalAddress;
    private String operationStatus;
    private String adminStatus;
    private String linkType;
    private String linkLevelType;
    /**
     * speed and mtu are boxed Integers here and may be null, unlike the int speed and mtu of
     * DeviceInterfaceStatusDO.
     */
    private Integer speed;
    private Integer mtu;

    /**
     * @return the domainId
     */
    public Integer getDomainId() {
        return domainId;
    }

    /**
     * @param domainId the domainId to set
     */
    public void setDomainId(Integer domainId) {
        this.domainId = domainId;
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

    public int getId() {
        return id;
    }

    public void setId(final int id) {
        this.id = id;
    }
    
    /**
     * @return the name
     */
    @Filterable(entityAttrName = "name")
    @Sortable(entityAttrName = "name",
             customOrderBy = "p.deviceName,substring_index(p.name,'.',1),lpad(substring_index(p.name,'.',-1),9,' ')",
             customOrderByDesc = "p.deviceName,substring_index(p.name,'.',1) desc,lpad(substring_index(p.name,'.',-1),9,' ') desc")
    public String getName() {
        // The ascending key has three parts. First is p.deviceName, then the text before the first
        // dot, then the text after the last dot, left-padded with spaces to nine characters. So
        // unit numbers sort by size: ge-0/0/0.2 pads its unit to eight spaces then 2, and comes
        // before ge-0/0/0.10 (seven spaces then 10), because a space sorts below a digit. The
        // descending form reverses only the two name parts, so devices stay ascending.
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(final String name) {
        this.name = name;
    }

    /**
     * @return the ipAddress
     */
    @Filterable(entityAttrName = "ipAddr")
    @Sortable(entityAttrName = "ipAddress",
              customOrderBy = "p.deviceName,lpad(substring_index(substring_index(p.ipAddr,'.',-4),'.',1),3,' '), lpad(substring_index(substring_index(p.ipAddr,'.',-3),'.',1),3,' '),lpad(substring_index(substring_index(p.ipAddr,'.',-2),'.',1),3,' '),lpad(substring_index(substring_index(p.ipAddr,'.',-1),'.',1),3,' ')",
              customOrderByDesc= "p.deviceName,lpad(substring_index(substring_index(p.ipAddr,'.',-4),'.',1),3,' ') desc, lpad(substring_index(substring_index(p.ipAddr,'.',-3),'.',1),3,' ') desc,lpad(substring_index(substring_index(p.ipAddr,'.',-2),'.',1),3,' ') desc,lpad(substring_index(substring_index(p.ipAddr,'.',-1),'.',1),3,' ') desc")
    public String getIpAddress() {
        return ipAddress;
    }

   
    /**
     * @param ipAddress the ipAddress to set
     */
    public void setIpAddress(final String ipAddress) {
        this.ipAddress = ipAddress;
    }

     /**
      * Here the descending form also reverses p.deviceName, unlike the other columns, and the IPv6
      * text is used whole with no padding.
      */
     @Filterable(entityAttrName = "ipv6Addr")
    @Sortable(entityAttrName = "ipv6Address",
             customOrderBy = "p.deviceName,p.ipv6Addr",
             customOrderByDesc = "p.deviceName desc,p.ipv6Addr  desc")
    public String getIpv6Address(){
        return this.ipv6Address;
    }

    public void setIpv6Address(final String ipv6Address){
        this.ipv6Address = ipv6Address;
    }
    
    /**
     * @return the vlanId
     */
    @Filterable(entityAttrName = "vlanId")
    @Sortable(entityAttrName = "vlanId",
             customOrderBy = "p.deviceName,p.vlanId",
             customOrderByDesc = "p.deviceName,p.vlanId desc")
    public String getVlanId() {
        // vlanId is kept as a String, and its order-by uses p.vlanId without the padding applied
        // to name and ipAddress.
        return vlanId;
    }

    /**
     * @param vlanId the vlanId to set
     */
    public void setVlanId(final String vlanId) {
        this.vlanId = vlanId;
    }

    /**
     * @return the deviceId
     */
    public int getDeviceId() {
        return this.deviceId;
    }

    /**
     * @param deviceId the deviceId to set
     */
    public void setDeviceId(final int deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * @return the encapsulation
     */
    @Filterable(entityAttrName = "encapsulation")
    @Sortable(entityAttrName = "encapsulation",
             customOrderBy = "p.deviceName,p.encapsulation",
             customOrderByDesc = "p.deviceName,p.encapsulation desc")
    public CTPEncapsulationTypes getEncapsulation() {
        return encapsulation;
    }

    /**
     * @param encapsulation the encapsulation to set
     */
    public void setEncapsulation(final CTPEncapsulationTypes encapsulation) {
        // Maps null to CTPEncapsulationTypes.NONE, so getEncapsulation returns null only if this
        // setter never ran or the field was written directly.
        this.encapsulation = encapsulation == null ? CTPEncapsulationTypes.NONE : encapsulation;
    }

    /**
     * @return the device
     */
    @Filterable(entityAttrName = "deviceName")
    public String getDevice() {
        // device is filterable under deviceName but has no Sortable of its own. p.deviceName still
        // leads every customOrderBy in this class.
        return device;
    }

    /**
     * @param device the device to set
     */
    public void setDevice(final String device) {
        this.device = device;
    }

    /**
     * @return the description
     */
    @Filterable(entityAttrName = "description")
    @Sortable(entityAttrName = "description",
              customOrderBy = "p.deviceName,p.description",
              customOrderByDesc = "p.deviceName,p.description desc")
    public String getDescription() {
        return description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(final String description) {
        this.description = description;
    }

    /**
     * The ptp getters and those after them name entityClassName PhysicalTerminationPointEntity and
     * give no custom order-by strings, so no p.deviceName key appears in their sorting.
     */
    @Sortable(entityClassName="PhysicalTerminationPointEntity", entityAttrName = "name")
    @Filterable(entityClassName="PhysicalTerminationPointEntity", entityAttrName = "name")
    public String getPtpName(){
        return this.ptpName;
    }
    
    public void setPtpName(final String ptpName){
        this.ptpName = ptpName;
    }
    
    @Sortable(entityClassName="PhysicalTerminationPointEntity", entityAttrName = "ipAddr")
    @Filterable(entityClassName="PhysicalTerminationPointEntity", entityAttrName = "ipAddr")
    public String getPtpIPAddr(){
        return this.ptpIPAddr;
    }

    public void setPtpIPAddr(final String ptpIPAddr){
        this.ptpIPAddr = ptpIPAddr;
    }

    @Sortable(entityClassName="PhysicalTerminationPointEntity", entityAttrName = "hardwarePhysicalAddress")
    @Filterable(entityClassName="PhysicalTerminationPointEntity", entityAttrName = "hardwarePhysicalAddress")
    public String getHardwarePhysicalAddress(){
        return this.hardwarePhysicalAddress;
    }

    public void setHardwarePhysicalAddress(final String hardwarePhysicalAddress){
        this.hardwarePhysicalAddress = hardwarePhysicalAddress;
    }

    /**
     * The paging annotations name operationStatus, so sorting or filtering this field uses
     * that attribute.
     */
    @Sortable(entityClassName="PhysicalTerminationPointEntity", entityAttrName = "operationStatus")
    @Filterable(entityClassName="PhysicalTerminationPointEntity", entityAttrName = "operationStatus")
    public String getOperationStatus(){
        return this.operationStatus;
    }

    public void setOperationStatus(final String operationStatus){
        this.operationStatus = operationStatus;
    }

    @Sortable(entityClassName="PhysicalTerminationPointEntity", entityAttrName = "adminStatus")
    @Filterable(entityClassName="PhysicalTerminationPointEntity", entityAttrName = "adminStatus")
    public String getAdminStatus(){
        return this.adminStatus;
    }
    
    public void setAdminStatus(final String adminStatus){
        this.adminStatus = adminStatus;
    }

    @Sortable(entityClassName="PhysicalTerminationPointEntity", entityAttrName = "linkType")
    @Filterable(entityClassName="PhysicalTerminationPointEntity", entityAttrName = "linkType")
    public String getLinkType(){
        return this.linkType;
    }
    
    public void setLinkType(final String linkType){
        this.linkType = linkType;
    }

    @Sortable(entityClassName="PhysicalTerminationPointEntity", entityAttrName = "linkLevelType")
    @Filterable(entityClassName="PhysicalTerminationPointEntity", entityAttrName = "linkLevelType")
    public String getLinkLevelType(){
        return this.linkLevelType;
    }
    
    public void setLinkLevelType(final String linkLevelType){
        this.linkLevelType = linkLevelType;
    }    
    
    @Sortable(entityClassName="PhysicalTerminationPointEntity", entityAttrName = "speed")
    @Filterable(entityClassName="PhysicalTerminationPointEntity", entityAttrName = "speed")
    public Integer getSpeed(){
        return this.speed;
    }
    
    public void setSpeed(final Integer speed){
        this.speed = speed;
    }    
    
    @Sortable(entityClassName="PhysicalTerminationPointEntity", entityAttrName = "mtu")
    @Filterable(entityClassName="PhysicalTerminationPointEntity", entityAttrName = "mtu")
    public Integer getMtu(){
        return this.mtu;
    }
    
    public void setMtu(final Integer mtu){
        this.mtu = mtu;
    }

    private String attributeColumn0;
    public String getAttributeColumn0() { return attributeColumn0; }
    public void setAttributeColumn0(String attributeColumn0) { this.attributeColumn0 = attributeColumn0; }

    /**
     * devId is a boxed Integer separate from the int deviceId; each setter changes only its own
     * field.
     */
    private Integer devId;
    public Integer getDevId() { return devId; }
    public void setDevId(Integer devId) { this.devId = devId; }

    /** the IPv4 address, as ipAddress */
    public void setIpv4Address(final String ipv4Address) { this.ipAddress = ipv4Address; }
}
