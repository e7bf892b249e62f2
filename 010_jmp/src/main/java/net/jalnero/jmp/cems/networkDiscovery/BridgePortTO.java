/*
 * Serializable record of one bridge port, holding its dot1dBasePort number, its ifIndex and the
 * set of forwarding-address records seen on it. getForwardingAddresses turns those records into a
 * plain set of address strings. BridgeTO uses that set to find a port by MAC address and to gather
 * every address on the bridge.
 */
package net.jalnero.jmp.cems.networkDiscovery;

import java.io.Serializable;
import java.util.HashSet;

/**
 * DTO contains Bridge Port Entry details.
 *
 */
public class BridgePortTO implements Serializable {

  private int id = 0;
  private int dot1dBasePort;
  private int ifIndex;
  /**
   * Starts as an empty set, so getForwardingAddresses works before any setter call.
   */
  private HashSet<ForwardingAddressTO> forwardingAddressTOs = new HashSet<ForwardingAddressTO>();

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }
  
  /**
   @return Returns the dot1dBasePort.
   */
  public int getDot1dBasePort() {
    return dot1dBasePort;
  }

  /**
   * @param dot1dBasePort The dot1dBasePort to set.
   */
  public void setDot1dBasePort(int dot1dBasePort) {
    this.dot1dBasePort = dot1dBasePort;
  }

  /**
   * @return Returns the ifIndex.
   */
  public int getIfIndex() {
    return ifIndex;
  }

  /**
   * @param ifIndex The ifIndex to set.
   */
  public void setIfIndex(int ifIndex) {
    this.ifIndex = ifIndex;
  }

  /**
   * Returns the live set, so changes made through it change this port.
   */
  public HashSet<ForwardingAddressTO> getForwardingAddressTOs() {
    return forwardingAddressTOs;
  }

  public void setForwardingAddressTOs(HashSet<ForwardingAddressTO> forwardingAddressTOs) {
    this.forwardingAddressTOs = forwardingAddressTOs;
  }

  /**
   * Builds a new set on each call, and records that share an address collapse to one entry. A null
   * or empty record set gives an empty result, never null.
   */
  public HashSet<String> getForwardingAddresses() {
    HashSet<String> forwardingAddresses = new HashSet<String>();
    if (null != forwardingAddressTOs && !forwardingAddressTOs.isEmpty()) {
      for (ForwardingAddressTO forwardingAddressTO: forwardingAddressTOs) {
        forwardingAddresses.add(forwardingAddressTO.getForwardingAddress());
      }
    }
    return forwardingAddresses;
  }
}
