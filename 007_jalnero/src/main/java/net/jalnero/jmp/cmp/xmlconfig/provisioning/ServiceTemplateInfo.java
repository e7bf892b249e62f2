/*
 * Keeps a service template's settings as XmlConfigInfo metadata, with the state under the "state"
 * key and the definition id under "defID". Both constructors seed the state with "enabled", and
 * getState also falls back to "enabled" when the key is absent, so the state never reads as null.
 */
package net.jalnero.jmp.cmp.xmlconfig.provisioning;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigInfo;

@JmpNotification(destination = "topic/CMPDatabaseChange")
public class ServiceTemplateInfo
    extends XmlConfigInfo {
  public ServiceTemplateInfo() {
    setMetadata("state","enabled");
  }

  public ServiceTemplateInfo(XmlConfigInfo xmlConfigInfo) {
    super(xmlConfigInfo);
    // Runs after the super copy, so any state the source carried is replaced by "enabled".
    setMetadata("state","enabled");
  }

  @Override
  public void setState(String state) {
    // Null, empty or whitespace-only input is ignored and the old state is kept; for example,
    // setState(" ") leaves "enabled".
    if(null != state && state.trim().length()>0) {
      setMetadata("state", state);
    }
  }

  @Override
  public String getState() {
    String result = getMetadata("state");
    if(null == result) {
      return "enabled";
    }
    return result;
  }

  public String getDefId() {
    return getMetadata("defID");
  }

  /**
   *
   * @param defId is an internal id of the service template definition in JMP
   */
  public void setDefId(String defId) {
    setMetadata("defID", defId);
  }
}
