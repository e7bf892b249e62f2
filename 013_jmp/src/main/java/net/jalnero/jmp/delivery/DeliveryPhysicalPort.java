/*
 * Describes a physical port on a managed element: the element id, device name, card information
 * and port name, with platform and OS version held by DeliveryElement.
 */
package net.jalnero.jmp.delivery;

import java.io.Serializable;

/**
 * DeliveryPhysicalPort extends DeliveryElement and
 * describes a physical port of a managed element.
 */
public class DeliveryPhysicalPort extends DeliveryElement implements Serializable
{

  private static final long serialVersionUID = 459944185330392382L;
  
  private int _manageElementIdentifier;
  private String _devName;
  private String _physicalPort;
  private String _cardInfo;
  
  public DeliveryPhysicalPort(int melementId, String devName, String platform, String osVersion,
  		String cardInfo, String physicalPort)
  {
  	// Platform and OS version go to the superclass fields, so getPlatform and getOSVersion on
  	// DeliveryElement return them.
  	super(platform, osVersion);
    _manageElementIdentifier = melementId;
    _devName = devName;
    _cardInfo = cardInfo;
    _physicalPort = physicalPort;
  }
  
  /**
   * This shorter constructor leaves card information and port name null until their setters are
   * called.
   */
  public DeliveryPhysicalPort(int melementId, String devName, String platform, String osVersion)
  {
  	super(platform, osVersion);
    _manageElementIdentifier = melementId;
    _devName = devName;
  }
  
  public void setManagedElementId(int meid)
  {
    _manageElementIdentifier = meid;
  }
  
  public int getManagedElementId()
  {
    return _manageElementIdentifier;
  }
    
  public void setDeviceName(String dev)
  {
    this._devName = dev;
  }
  
  public String getDeviceName()
  {
    return this._devName;
  }
  
  public void setPhysicalPort(String portName)
  {
    this._physicalPort = portName;
  }
  
  public String getPhysicalPort()
  {
    return this._physicalPort;
  }
  
  public String getCardInfo()
  {
  	return this._cardInfo;
  }
  
  public void setCardInfo(String card)
  {
  	this._cardInfo = card;
  }
}
