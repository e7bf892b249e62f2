package net.jalnero.jmp.cems.networkDiscovery;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * DTO contains Bridge details.
 *
 */
public class BridgeTO implements Serializable {

  private int id = 0;
  
  private String dot1dBaseBridgeAddress = null;

  private HashSet<BridgePortTO> bridgePortTOs = new HashSet<BridgePortTO>();

  private SpanningTreeBridgeTO spanningTreeBridgeTO = null;

  /** Map between Bridge's dot1dBasePort and Interface's physical address.*/
  private HashMap<Integer, String> dot1dBasePortToIfPhysAddressMap = new HashMap<Integer, String>();

  private int dot1dBaseNumPorts = 0;

  /** Invalid dot1dBasePort values available on the Bridge.*/
  private HashSet<Integer> invalidDot1dBasePortValues = new HashSet<Integer>();

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getDot1dBaseBridgeAddress() {
    return dot1dBaseBridgeAddress;
  }

  public void setDot1dBaseBridgeAddress(final String dot1dBaseBridgeAddress) {
    this.dot1dBaseBridgeAddress = dot1dBaseBridgeAddress;
  }

  public HashSet<BridgePortTO> getBridgePortTOs() {
    return bridgePortTOs;
  }

  public void setBridgePortTOs(HashSet<BridgePortTO> bridgePortTOs) {
    this.bridgePortTOs = bridgePortTOs;
  }

  /**
   * @return Returns the spanningTreeBridgeTO.
   */
  public SpanningTreeBridgeTO getSpanningTreeBridgeTO() {
    return spanningTreeBridgeTO;
  }

  /**
   * @param spanningTreeBridgeTO The spanningTreeBridgeTO to set.
   */
  public void setSpanningTreeBridgeTO(final SpanningTreeBridgeTO spanningTreeBridgeTO) {
    this.spanningTreeBridgeTO = spanningTreeBridgeTO;
  }

  /**
   * @return Returns the dot1dBaseNumPorts.
   */
  public int getDot1dBaseNumPorts() {
    return dot1dBaseNumPorts;
  }

  /**
   * @param dot1dBaseNumPorts The dot1dBaseNumPorts to set.
   */
  public void setDot1dBaseNumPorts(int dot1dBaseNumPorts) {
    this.dot1dBaseNumPorts = dot1dBaseNumPorts;
  }

  /**
   * @return Returns the invalidDot1dBasePortValues.
   */
  public HashSet<Integer> getInvalidDot1dBasePortValues() {
    return invalidDot1dBasePortValues;
  }

  /**
   * @param invalidDot1dBasePortValues The invalidDot1dBasePortValues to set.
   */
  public void setInvalidDot1dBasePortValues(HashSet<Integer> invalidDot1dBasePortValues) {
    this.invalidDot1dBasePortValues = invalidDot1dBasePortValues;
  }

  /**
   * Returns whether the passed dot1dBasePort is invalid or not.
   * @param dot1dBasePort dot1dBasePort.
   * @return boolean.
   */
  public boolean isInvalidDot1dBasePort(int dot1dBasePort) {
    // A null set of invalid values makes every port count as invalid, so a null set is not the
    // same as an empty one.
    if (null != invalidDot1dBasePortValues) {
      return invalidDot1dBasePortValues.contains(Integer.valueOf(dot1dBasePort));
    }
    return true;
  }

  /**
   * Returns ifIndex associated with passed dot1dBasePort.
   * @param dot1dBasePort dot1dBasePort.
   * @return ifIndex.
   */
  public int getIfIndexForDot1dBasePort(int dot1dBasePort) {
    // Returns the ifIndex of the first matching port in HashSet order. If two ports share a
    // dot1dBasePort, which one wins is not defined.
    if (null != bridgePortTOs && !bridgePortTOs.isEmpty()) {
      for (BridgePortTO bridgePortTO: bridgePortTOs) {
        if (bridgePortTO.getDot1dBasePort() == dot1dBasePort) {
          return bridgePortTO.getIfIndex();
        }
      }
    }
    // -1 means no port matched, or the port set was null or empty.
    return -1;
  }

  /**
   * Returns dot1dBasePort associated with the passed ifIndex.
   * @param ifIndex ifIndex.
   * @return dot1dBasePort  or -1 - if not associated with any Interface.
   */
  public int getDot1dBasePortForIfIndex(int ifIndex) {
    // Returns the first match in set order. -1 means no port has this ifIndex.
    if (null != bridgePortTOs && !bridgePortTOs.isEmpty()) {
      for (BridgePortTO bridgePortTO: bridgePortTOs) {
        if (bridgePortTO.getIfIndex() == ifIndex) {
          return bridgePortTO.getDot1dBasePort();
        }
      }
    }
    return -1;
  }

  /**
   * Get BridgePortTO for the passed dot1dBasePort.
   * @param dot1dBasePort dot1dBasePort.
   * @return BridgePortTO.
   */
  public BridgePortTO getBridgePortTO(final int dot1dBasePort) {
    // Unlike the two lookups above, this does not check for null, so a null port set from
    // setBridgePortTOs throws NullPointerException here.
    Iterator<BridgePortTO> bridgePortTOIterator = bridgePortTOs.iterator();
    while (bridgePortTOIterator.hasNext()) {
      BridgePortTO bridgePortTO = bridgePortTOIterator.next();
      if (dot1dBasePort == bridgePortTO.getDot1dBasePort()) {
        return bridgePortTO;
      }
    }
    return null;
  }

  /**
   * Find dot1dBasePort for the passed forwardingAddress.
   * @param macAddress mac address.
   * @return dot1dBasePort.
   */
  public int findDot1dBasePortForForwardingAddress(final String macAddress) {
    // Also throws if the port set is null. A MAC seen on more than one port returns whichever port
    // the set yields first. The match is an exact string comparison, so the MAC must be in the
    // same format that was stored.
    Iterator<BridgePortTO> bridgePortTOIterator = bridgePortTOs.iterator();
    while (bridgePortTOIterator.hasNext()) {
      BridgePortTO bridgePortTO = bridgePortTOIterator.next();
      HashSet<String> forwardingAddresses = bridgePortTO.getForwardingAddresses();      
      if (null != forwardingAddresses && !forwardingAddresses.isEmpty() && forwardingAddresses.contains(macAddress)) {
        return bridgePortTO.getDot1dBasePort();
      }
    }
    // -1 means the address was not found on any port.
    return -1;
  }

  /**
   * Returns set of forwarding address available for the bridge.
   * @return set of forwarding address.
   */
  public HashSet<String> getAllForwardingAddresses() {
    // Merges addresses from all ports, dropping duplicates. The result is a new set, and it is
    // empty when there are no ports.
    HashSet<String> allForwardingAddresses = new HashSet<String>();  
    Iterator<BridgePortTO> bridgePortTOIterator = bridgePortTOs.iterator();
    while (bridgePortTOIterator.hasNext()) {
      BridgePortTO bridgePortTO = bridgePortTOIterator.next();
      HashSet<String> forwardingAddresses = bridgePortTO.getForwardingAddresses();      
      if (null != forwardingAddresses && !forwardingAddresses.isEmpty()) {
        allForwardingAddresses.addAll(forwardingAddresses);
      }
    }
    return allForwardingAddresses;    
  }

  /**
   * Returns Map of Bridge's dot1dBasePort to physical address of the Interface.
   * @return Map of dot1dBasePort to physical address of the Interface.
   */
  public HashMap<Integer, String> getDot1dBasePortToIfPhysicalAddressMap() {
    // Returns the live map, not a copy, so callers can change this bridge's state through it.
    return dot1dBasePortToIfPhysAddressMap;
  }

  /**
   * Set Map of Bridge's dot1dBasePort to physical address of the Interface.
   * @param dot1dBasePortToIfPhysicalAddressMap Map of dot1dBasePort to physical address of the Interface.
   */
  public void setDot1dBasePortToIfPhysicalAddressMap(HashMap<Integer, String> dot1dBasePortToIfPhysicalAddressMap) {
    this.dot1dBasePortToIfPhysAddressMap = dot1dBasePortToIfPhysicalAddressMap;
  }
}
