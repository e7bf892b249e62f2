package net.jalnero.jmp.cems.inventoryManager.service.dto.v1;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Connection information of a topological node that is reachable by another node. A node instantiates a termination point to enable to external
 * entity to detect the binding information between the nodes.
 *
 */

public class JSTerminationPoint extends JSCommonResourceInfo {

  /**
   * This class carries no JAXB annotations of its own, so binding follows the defaults and
   * whatever JSCommonResourceInfo declares.
   */
  private String description;
  private String deviceId;
  private boolean edgePoint;
  /**
   * Null when no addresses are known; callers must check this before reaching into the wrapper.
   */
  private IpAddresses ipAddresses;
  private boolean isLoopback;

  /**
   * The IpAddress of the termination point.
   * 
   */

  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlRootElement(name = "ipAddresses")
  public static class IpAddresses {
    /**
     * Each entry is written as a repeated ipAddress element; when this is null, no elements are
     * written at all.
     */
    @XmlElement(required = false)
    private Collection<JSTPIPAddress> ipAddress;

    public IpAddresses() {
    }

    public Collection<JSTPIPAddress> getIpAddress() {
      return ipAddress;
    }

    public void setIpAddress(Collection<JSTPIPAddress> ipAddress) {
      this.ipAddress = ipAddress;
    }
  }

  public IpAddresses getIpAddresses() {
    return ipAddresses;
  }

  public void setIpAddresses(IpAddresses ipAddresses) {
    this.ipAddresses = ipAddresses;
  }

  /**
   *
   * @return description
   */

  public String getDescription() {
    return description;
  }

  /**
   *
   * @param description
   */
  public void setDescription(final String description) {
    this.description = description;
  }

  /**
   *
   * @return deviceId
   */

  public String getDeviceId() {
    return deviceId;
  }

  /**
   *
   * @param deviceId
   */
  public void setDeviceId(final String deviceId) {
    this.deviceId = deviceId;
  }

  /**
   * Whether the Termination Point acts as an edge point between two topologies
   * 
   * @return the edgePoint isEdgePoint
   */
  public boolean isEdgePoint() {
    return edgePoint;
  }

  /**
   * @param edgePoint edgePoint the edgePoint to set
   */
  public void setEdgePoint(final boolean edgePoint) {
    this.edgePoint = edgePoint;
  }

  /**
   * The field is named isLoopback, so the bean property is "loopback"; renaming the field changes
   * the default XML element name under field access.
   */
  public boolean isLoopback() {
    return isLoopback;
  }

  public void setLoopback(boolean isLoopback) {
    this.isLoopback = isLoopback;
  }

}
