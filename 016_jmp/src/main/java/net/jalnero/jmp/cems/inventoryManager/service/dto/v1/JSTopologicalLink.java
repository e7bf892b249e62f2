package net.jalnero.jmp.cems.inventoryManager.service.dto.v1;

import java.util.Collection;

/**
 * A link between two nodes in a topology. for E.g., a peering between two Sub-Networks in a multilayer topology. The distinctive feature of a link
 * are : 1.) Technology agnostic, that is "links" or "VCCL" can between nodes that are very different in their technology, layer and vendor. A
 * single link can in principle be implemented in many ways.
 *
 */
public class JSTopologicalLink extends JSCommonResourceInfo {

  /**
   * The collection and both end points are stored by reference and returned as-is, so changes made
   * through a getter show up in this link.
   */
  private Collection<JSMultiLayerSubnetwork> multilayerSubnetworks;
  private JSTerminationPoint aEndTP;
  private JSTerminationPoint zEndTP;
  private String type;

  /**
   * @return the multilayerSubnetworks
   */
  public Collection<JSMultiLayerSubnetwork> getMultilayerSubnetworks() {
    return multilayerSubnetworks;
  }

  /**
   * @param multilayerSubnetworks multilayerSubnetworks the multilayerSubnetworks to set
   * 
   */
  public void setMultilayerSubnetworks(final Collection<JSMultiLayerSubnetwork> multilayerSubnetworks) {
    this.multilayerSubnetworks = multilayerSubnetworks;
  }

  /**
   * aEndTP The A End Termination Point
   * 
   * @return the a A-End Termination Point
   */
  public JSTerminationPoint getaEndTP() {
    return aEndTP;
  }

  /**
   * @param aEndTP the aEndTP to set
   */
  public void setaEndTP(final JSTerminationPoint aEndTP) {
    this.aEndTP = aEndTP;
  }

  /**
   * 
   * @return the zEndTp Z-End termination point
   */
  public JSTerminationPoint getzEndTP() {
    return zEndTP;
  }

  /**
   * @param zEndTP the zEndTP to set
   */
  public void setzEndTP(final JSTerminationPoint zEndTP) {
    this.zEndTP = zEndTP;
  }

  public String getType() {
    return type;
  }

  public void setType(final String type) {
    this.type = type;
  }
}
