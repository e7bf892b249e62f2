/*
 * Contract for builders exposing definition, attachment and matching delete configuration strings,
 * plus a map combining them.
 */
package net.jalnero.space.qos.delivery;

import java.util.HashMap;

public interface QoSServiceDeliveryCompBuilderInterface {
  String getDefConfig();

  String getAttConfig();

  String getDeDefConfig();

  String getDeAttConfig();

  HashMap connectComp();

  Boolean validate();
}
