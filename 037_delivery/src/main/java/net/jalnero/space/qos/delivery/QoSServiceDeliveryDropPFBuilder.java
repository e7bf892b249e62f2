/*
 * A builder that yields no configuration: its four strings are final and null, validate returns
 * true, and connectComp returns an empty map, so callers get null from each getter and no keys
 * from the map.
 */
package net.jalnero.space.qos.delivery;

import java.util.HashMap;

public class QoSServiceDeliveryDropPFBuilder extends
    QoSServiceDeliveryCompConnectorInterface implements
    QoSServiceDeliveryCompBuilderInterface {

  private final String _cfgDef = null;
  private final String _cfgAtt = null;
  private final String _deCfgDef = null;
  private final String _deCfgAtt = null;

  @Override
  public Boolean validate() {
    return true;
  }

  @Override
  public String getDefConfig() {
    return _cfgDef;
  }

  @Override
  public String getDeDefConfig() {
    return _deCfgDef;
  }

  @Override
  public String getAttConfig() {
    return _cfgAtt;
  }

  @Override
  public String getDeAttConfig() {
    return _deCfgAtt;
  }

  @Override
  public HashMap connectComp() {
    HashMap<String, String> allCfgs = new HashMap<String, String>();
    return allCfgs;
  }
}
