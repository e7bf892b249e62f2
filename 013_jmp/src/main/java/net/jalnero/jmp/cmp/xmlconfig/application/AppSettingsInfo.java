/*
 * Holds one application's settings record, keeping the application name as the "appName" metadata
 * entry on the inherited XML config object rather than in a field of its own. The class is tagged
 * for the CMPDatabaseChange topic.
 */
package net.jalnero.jmp.cmp.xmlconfig.application;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigInfo;

@JmpNotification(destination = "topic/CMPDatabaseChange")
public class AppSettingsInfo extends XmlConfigInfo 
{
    private static final long serialVersionUID = 4726022114356762618L;
    public final static String METADATA_APP_NAME = "appName";
   
  public AppSettingsInfo()
  {
      super();
  }

  public AppSettingsInfo(XmlConfigInfo xmlConfigInfo) {
    super(xmlConfigInfo);
  }
  
  public String getAppName() {
    return getMetadata(METADATA_APP_NAME);
  }
  
  public void setAppName(String appName) {
      setMetadata(METADATA_APP_NAME, appName);
  }  
}
