/*
 * Holds one IP address and its netmask as strings, bound to <ipAddress> with <ip> and <netmask>
 * children. With access type NONE only the two annotated fields are bound, a null field is left
 * out of the output, and neither string is format-checked.
 */
package net.jalnero.jmp.cems.inventoryManager.service.dto.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "ipAddress")
@XmlAccessorType(XmlAccessType.NONE)
public class JSTPIPAddress {
  @XmlElement(name = "ip", required = false)
  private String ipAddr;

  @XmlElement(name = "netmask", required = false)
  private String ipNetmask;

  public JSTPIPAddress() {
  }

  public String getIpAddr() {
    return ipAddr;
  }

  public void setIpAddr(String ipAddr) {
    this.ipAddr = ipAddr;
  }

  public String getIpNetmask() {
    return ipNetmask;
  }

  public void setIpNetmask(String ipNetmask) {
    this.ipNetmask = ipNetmask;
  }
}
