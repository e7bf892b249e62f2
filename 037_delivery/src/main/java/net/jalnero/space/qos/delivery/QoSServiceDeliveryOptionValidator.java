/*
 * Checks the capability map only for null: any non-null map, even an empty one, passes.
 */
package net.jalnero.space.qos.delivery;

import java.util.HashMap;

class QoSServiceDeliveryOptionValidator extends
    QoSServiceDeliveryCompConnectorInterface {
  public Boolean validationAll(HashMap caps) {
    // validation: all components
    if (null == caps) {
      return false;
    }
    return true;
  }
}
