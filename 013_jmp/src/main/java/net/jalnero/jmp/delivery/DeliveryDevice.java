/*
 * Describes a device targeted by delivery: its ids, host name, loopback address and family, plus
 * connection and sync flags that decide whether it can be provisioned. Both flags start true and
 * are set from integer codes where only 1 means up or synced. canProvision and getErrorMessage
 * read the same two flags, so a device that cannot be provisioned always yields a message naming
 * the failing state.
 */
package net.jalnero.jmp.delivery;

import java.io.Serializable;

public class DeliveryDevice extends DeliveryElement implements Serializable
{
  private static final long serialVersionUID = -4373191665764667439L;
  
  protected int _deviceId;
  protected int _logicalDeviceId;
  protected String _hostName;
  protected String _serviceElementId;
  protected String _loopbackAddress;
  protected String _family;

  /**
   * The gendConfigRootName argument is passed to the superclass and stored as the OS version, so
   * getOSVersion returns it; only this constructor sets the family.
   */
  public DeliveryDevice(int deviceId, int logicaldeviceId, String seId, String hostName, String loopbackaddress, String platform, String family, String gendConfigRootName)
  {
    super(platform, gendConfigRootName);
    _deviceId = deviceId;
    _logicalDeviceId = logicaldeviceId;
    _serviceElementId = seId;
    _hostName = hostName;
    _loopbackAddress = loopbackaddress;
    _platform = platform;
    this._family = family;
    _osVersion = gendConfigRootName;
  }
  
  public DeliveryDevice(int deviceId, int logicaldeviceId, String seId, String hostName, String loopbackaddress, String platform, String osVersion)
  {
    super(platform, osVersion);
    _deviceId = deviceId;
    _logicalDeviceId = logicaldeviceId;
    _serviceElementId = seId;
    _hostName = hostName;
    _loopbackAddress = loopbackaddress;
    _platform = platform;
    _osVersion = osVersion;
  }
  
  protected boolean _connectionState = true;
  protected boolean _syncState = true;
  
  public static final String CONNECTION_STATE_DOWN = " Connection State Down\n";
  public static final String SYNC_STATE_DOWN = " Sync State Down";

  /**
   * Returns the device id of the Entity Management Device
   * @return the _deviceId
   */
  public int getEMSDeviceId() {
    return _deviceId;
  }
  
  public void setEMSDeviceId(int devid) {
	  this._deviceId = devid;
  }

  /**
   * Returns the logical device id of this device
   * @return the _logicalDeviceId
   */
  public int getDeviceId() {
    // Returns the second constructor argument, not the value getEMSDeviceId returns.
    return _logicalDeviceId;
  }
  
  public String getServiceElementId()
  {
    return _serviceElementId;
  }

  public String getHostName()
  {
    return _hostName;
  }

  public void setHostName(String hostName)
  {
    this._hostName = hostName;
  }

  public String getFamily()
  {
    return _family;
  }

  public void setFamily(String family)
  {
    _family = family;
  }

  public String getLoopbackAddress()
  {
    return _loopbackAddress;
  }

  public void setServiceElementId(String serviceElementId)
  {
    _serviceElementId = serviceElementId;
  }
  
  public String toString()
  {
    StringBuilder sbuilder = new StringBuilder();
    // Produces HTML bold markup, e.g. host r1 gives "On Device <b>[r1]</b>".
    sbuilder.append("On Device ").append("<b>[").append(getHostName()).append("]</b>");
    return sbuilder.toString();
  }

  public void setLoopbackAddress(String lba) {
    _loopbackAddress = lba;
  }

  /**
   * @return the _connectionState
   */
  public boolean isConnectionUp() {
    return _connectionState;
  }

  /**
   * @param connectionState 1 for up, anything else for down
   */
  public void setConnectionState(int connectionState) 
  {
    // Any value other than 1, such as 0 or -1, marks the connection down.
    if(connectionState == 1)
      _connectionState = true;
    else
      _connectionState = false;
  }

  /**
   * @return the _syncState
   */
  public boolean isSynced() 
  {
    return _syncState;
  }

  /**
   * @param syncState 1 for synced, anything else for not synced
   */
  public void setSyncState(int syncState) {
    if(syncState == 1)
      _syncState = true;
    else
      _syncState = false;
  }

  /**
   * Returns if a device can be provisioned or not
   * @return true if the syncing is done and connectivity state is up
   */
  public boolean canProvision() 
  {
    return (_syncState && _connectionState);
  }
  
  public String getErrorMessage()
  {
    // The message always starts with a newline; with both flags down it is "\n Connection State
    // Down\n Sync State Down", and with both up it is just "\n".
    StringBuffer errMsg = new StringBuffer("\n");
    
    if(!_connectionState)
    {
      errMsg.append(CONNECTION_STATE_DOWN);
    }
    
    if(!_syncState)
    {
      errMsg.append(SYNC_STATE_DOWN);
    }
    return errMsg.toString();
  }

  @Override
  public int hashCode()
  {
    // Sums the device id and the service element id's hash, so the service element id must be
    // non-null here; overflow wraps as normal int arithmetic.
    return _deviceId + _serviceElementId.hashCode();
  }
}
