package net.jalnero.jmp.provisioning.networkinventory;

import java.io.Serializable;
import java.util.List;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.provisioning.common.ManagedSystemObject;

/**
 * This class represents a multi homed group of PE interfaces.
 *
 */
@JmpNotification(destination = "topic/ProvisioningDatabaseChange")
public class MultiHomedGroup extends ManagedSystemObject implements Serializable
{
  
  /**
   * Stable serialization ID so that MultiHomedGroup instances written with it can be read back;
   * the class is also published on the ProvisioningDatabaseChange topic.
   */
  private static final long serialVersionUID = 8683806350141442226L;
  private String name;
  private String desc;
  private String asIP;
  /**
   * Only the reference is kept. Whoever passes in the list still shares it, and later changes to
   * it show through this group.
   */
  private List<PEInterface> peinterfaces;
  /**
   * This field is null until it is set; the getter returns the stored list itself, not a copy.
   */
  private List<String> accessIntfNames;
  
  /**
   * Gets name for multihomed group
   * @return
   */
  @Sortable(entityAttrName = "name")
  public String getName()
  {
    return name;
  }
  /**
   * Sets name for multihomed group
   * @param name
   */
  public void setName(String name)
  {
    this.name = name;
  }
  
  /** 
   * Gets internal description for the multihomed group
   * @return
   */
  public String getDescription()
  {
    return desc;
  }
  
  /** 
   * Sets internal description for the multihomed group
   * @param desc
   */
  public void setDescription(String desc)
  {
    this.desc = desc;
  }

  /**
   * Gets CEM configuration AS IP address for the multihomed group
   * @return
   */
  public String getAsIP()
  {
    return asIP;
  }
  /**
   * Sets CEM configuration AS IP address for the multihomed group
   * @param ip
   */
  public void setAsIP(String ip)
  {
    this.asIP = ip;
  }

  /**
   * Gets collection of PE interfaces
   * @return
   */
  public List<PEInterface> getPEInterface()
  {
    return peinterfaces;
  }
  /**
   * Sets collection of PE interfaces
   * @param pei
   */
  public void setPEInterface(List<PEInterface> pei)
  {
    // Stores the caller's list as given; null is accepted.
    this.peinterfaces = pei;
  }
  
  public List<String> getAccessIntfNames()
  {
    return this.accessIntfNames;
  }
  
  public void setAccessIntfNames(List<String> intfNames)
  {
    this.accessIntfNames = intfNames;
  }
  
}
