/*
 * Carries the settings of one user-network interface endpoint: device identity, VLAN tagging
 * including QinQ and VLAN ranges, encapsulation, MTU, bandwidth and QoS rates, multi-homing backup
 * data, hub or spoke role, bridge-domain MAC settings, and a map of extra attributes keyed by
 * name. Each accessor reads or writes one field with no validation or conversion. Because the
 * class is Serializable, serializing an instance needs every stored list element and attribute
 * value to be serializable as well.
 */
package net.jalnero.jmp.provisioning.client.model.serviceinventory;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.jalnero.jmp.provisioning.client.model.multihoming.BackUpPeDetail;
import net.jalnero.jmp.provisioning.networkinventory.PEInterface;

public class UNIBean implements Serializable{
  /**
   * Fields have package access, so classes in this package can read and write them without going
   * through the accessors.
   */
  String deviceName;
  String deviceId;
  String deviceLoopbackIp;
  String id;
  String uniDescription;
  String name;
  /**
   * VLAN IDs and MTU are strings, so nothing here checks that they are numeric.
   */
  String vlanId;
  String phyEncap;
  String logEncap;
  String mtu;
 
  /**
   *  L2VPN QinQ Attributes 
   */
  String outerVlan;
  /**
   * Inner VLAN and its range, like the plain VLAN ID range below, are strings; nothing checks that
   * a range start is below its end.
   */
  String innerVlan;
  String innerVlanRangeStart;
  String innerVlanRangeEnd;
  
  String vlanIdRangeStart;
  String vlanIdRangeEnd;
  
  String bandwidth;
  String trafficType;
  String ethernetOption;
  /**
   * Exposed through getNeighborLoopbackIp and setNeighborLoopbackIp rather than accessors named
   * after the field.
   */
  String neighborAddress;

  /**
   * Qos Attributes
   */
  String CIR;
  /**
   * Like CIR above, PIR is text, with no unit or numeric check here.
   */
  String PIR;
  
  /**
   * MultiHomed Attributes
   */
  
  String deviceAlias;
  /**
   * primary and multihomedGroup default to false until set.
   */
  boolean primary;
  
  /**
   * MultiHomed BackupPE
   */
  
  List<PEInterface> backupPEDevices; 
  /**
   * Backup PE devices and details stay null until set, and the setters keep the caller's list
   * objects rather than copies.
   */
  List<BackUpPeDetail> backupPeDetail; 
  
  /**
   * MultiHomed Group.
   */
  boolean multihomedGroup;
    
  /**
   * deviceisHub and deviceisSpoke are independent flags, so both or neither may be true.
   */
  boolean deviceisHub;
  boolean deviceisSpoke;
  
  /**
   * Per-instance map of dynamic attributes, created empty, so it is never null.
   */
  Map<String, Object> attributes = new HashMap<String, Object>();

  
  
  public String getVlanIdRangeStart()
  {
      return vlanIdRangeStart;
  }



    
  public void setVlanIdRangeStart(String vlanIdRangeStart)
  {
      this.vlanIdRangeStart = vlanIdRangeStart;
  }



  
  public String getVlanIdRangeEnd()
  {
      return vlanIdRangeEnd;
  }



  
  public void setVlanIdRangeEnd(String vlanIdRangeEnd)
  {
      this.vlanIdRangeEnd = vlanIdRangeEnd;
  }



public String getDeviceName() {
    return deviceName;
  }



  public void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }



  public String getDeviceId() {
    return deviceId;
  }



  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }



  public String getDeviceLoopbackIp() {
    return deviceLoopbackIp;
  }
  
  public void setDeviceLoopbackIp(String deviceIp) {
    this.deviceLoopbackIp = deviceIp;
  }
  
  
  
  public String getBandwidth() {
    return bandwidth;
  }

  public void setBandwidth(String bandwidth) {
    this.bandwidth = bandwidth;
  }

  /**
   * @return the outerVlan
   */
  public String getOuterVlan()
  {
      return outerVlan;
  }

  
  /**
   * @param outerVlan the outerVlan to set
   */
  public void setOuterVlan(String outerVlan)
  {
      this.outerVlan = outerVlan;
  }

  
  /**
   * @return the innerVlan
   */
  public String getInnerVlan()
  {
      return innerVlan;
  }

  
  /**
   * @param innerVlan the innerVlan to set
   */
  public void setInnerVlan(String innerVlan)
  {
      this.innerVlan = innerVlan;
  }
  

  public String getInnerVlanRangeStart() {
    return innerVlanRangeStart;
  }

  public void setInnerVlanRangeStart(String innerVlanRangeStart) {
    this.innerVlanRangeStart = innerVlanRangeStart;
  }

  public String getInnerVlanRangeEnd() {
    return innerVlanRangeEnd;
  }

  public void setInnerVlanRangeEnd(String innerVlanRangeEnd) {
    this.innerVlanRangeEnd = innerVlanRangeEnd;
  }

  public String getPhyEncap()
  {
      return phyEncap;
  }

  
  public void setPhyEncap(String phyEncap)
  {
      this.phyEncap = phyEncap;
  }

  
  public String getLogEncap()
  {
      return logEncap;
  }

  
  public void setLogEncap(String logEncap)
  {
      this.logEncap = logEncap;
  }

  
  public String getMtu()
  {
      return mtu;
  }

  
  public void setMtu(String mtu)
  {
      this.mtu = mtu;
  }

  public String getName() {
    return name;
  }



  public void setName(String name) {
    this.name = name;
  }



  public String getVlanId() {
    return vlanId;
  }



  public void setVlanId(String vlanId) {
    this.vlanId = vlanId;
  }



  /**
   * @return the trafficType
   */
  public String getTrafficType() {
      return trafficType;
  }



  /**
   * @param trafficType the trafficType to set
   */
  public void setTrafficType(String trafficType) {
      this.trafficType = trafficType;
  }



  /**
   * @return the ethernetOption
   */
  public String getEthernetOption()
  {
      return ethernetOption;
  }
  
  /**
   * @param ethernetOption the ethernetOption to set
   */
  public void setEthernetOption(String ethernetOption)
  {
      this.ethernetOption = ethernetOption;
  }

  public String getNeighborLoopbackIp() {
    return neighborAddress;
  }
  
  public void setNeighborLoopbackIp(String neighborAddress) {
    this.neighborAddress = neighborAddress;
  }

  public String getUniDescription()
  {
      return uniDescription;
  }
  
  public void setUniDescription(String comments)
  {
      this.uniDescription = comments;
  }

  public boolean isDeviceisHub() {
      return deviceisHub;
  }

  public void setDeviceisHub(boolean deviceisHub) {
      this.deviceisHub = deviceisHub;
  }

  public boolean isDeviceisSpoke()
  {
      return deviceisSpoke;
  }

  public void setDeviceisSpoke(boolean deviceisSpoke)
  {
      this.deviceisSpoke = deviceisSpoke;
  }
  
  public Set<Map.Entry<String, Object>> getDynamicAttributeBean()
  {
      // Returns the map's live entry view, not a copy: later additions show up in it, and removing
      // an entry through it removes it from the bean.
      return attributes.entrySet();
  }
  
  public void addDynamicAttribute(String key, Object val)
  {
      // A repeated key replaces the earlier value; HashMap also accepts a null key and null
      // values.
      attributes.put(key, val);
  }
  
  //
  // bridge-domain
  //
  private int macTableSize;
  /**
   * These bridge-domain settings, like macTableSize above, are primitives, so sizes and limits
   * read 0 and flags read false until set.
   */
  private int intfMacLimit;
  private long macTableAgingTime;
  private boolean macLearning;
  private boolean macStatistics;
  
  public int getMacTableSize()
  {
      return macTableSize;
  }

  public void setMacTableSize(int macTableSize)
  {
      this.macTableSize = macTableSize;
  }

  public int getIntfMacLimit()
  {
      return intfMacLimit;
  }
  
  public void setIntfMacLimit(int intfMacLimit)
  {
      this.intfMacLimit = intfMacLimit;
  }

  /**
   * Aging time is a long while the size and limit are ints; no unit is fixed here.
   */
  public long getMacTableAgingTime()
  {
      return macTableAgingTime;
  }

  public void setMacTableAgingTime(long macTableAgingTime)
  {
      this.macTableAgingTime = macTableAgingTime;
  }

  public boolean getMacLearning()
  {
      return macLearning;
  }

  public void setMacLearning(boolean macLearning)
  {
      this.macLearning = macLearning;
  }

  public boolean getMacStatistics()
  {
      return macStatistics;
  }
  
  public void setMacStatistics(boolean macStatistics)
  {
      this.macStatistics = macStatistics;
  }
  
  public String getCIR() {
    return CIR;
  }

  public void setCIR(String CIR) {
    this.CIR = CIR;
  }

  public String getPIR() {
    return PIR;
  }

  public void setPIR(String PIR) {
    this.PIR = PIR;
  }
  
  public void setDeviceAlias(String name){
      this.deviceAlias = name;
  }
  
  public String getDeviceAlias(){
      return deviceAlias;
  }

  public List<PEInterface> getBackupPEDevices()
  {
      return backupPEDevices;
  }

  public void setBackupPEDevices(List<PEInterface> backupPEDevices)
  {
      this.backupPEDevices = backupPEDevices;
  }

  public boolean getMultihomedGroup(){
      return multihomedGroup;
  }
  
  public void setMultihomedGroup(boolean multiHomedGroup) {
      this.multihomedGroup = multiHomedGroup;
  }
  
  public boolean getPrimary(){
      return primary;
  }
  
  public void setPrimary(boolean val){
      this.primary = val; 
  }

  /**
   * The accessor names end in "List", while the field is backupPeDetail.
   */
  public List<BackUpPeDetail> getBackupPeDetailList()
  {
    return backupPeDetail;
  }

  public void setBackupPeDetailList(List<BackUpPeDetail> backupPeDetail)
  {
    this.backupPeDetail = backupPeDetail;
  }

  public String getId()
  {
      return id;
  }

  
  public void setId(String id)
  {
      this.id = id;
  }
    
  /** B2B Tag Information **/
  String tagHeight;

  /**
   * tagHeight is a string, null until set.
   */
  public String getTagHeight() {
    return tagHeight;
  }

  public void setTagHeight(String tagHeight) {
    this.tagHeight = tagHeight;
  }
  
}
