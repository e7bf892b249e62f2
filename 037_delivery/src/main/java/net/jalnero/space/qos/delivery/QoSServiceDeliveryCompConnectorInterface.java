/*
 * Base class of the builders and the option validator. Its methods ignore their arguments and
 * return fixed values: false from both validation methods and null from connectComp(String,
 * String).
 */
package net.jalnero.space.qos.delivery;

import java.util.HashMap;

public class QoSServiceDeliveryCompConnectorInterface {
  public Boolean validate(Boolean thisObject, HashMap thisData) {
    return false;
  }

  public Boolean validationAll(Boolean ba,
                               Boolean mf,
                               Boolean in_pol,
                               Boolean out_pol,
                               Boolean l2,
                               Boolean l3,
                               Boolean overSub) {
    return false;
  }

  public String connectComp(String parent, String neighbor) {
    return null;
  }
}
