/*
 * Context handed to every init plugin. It adds an MBean server, system resource lookup and the
 * application state to the basic context. It also keeps a name-keyed attribute store that plugins
 * use to pass values along, such as the start state kept under APPSTARTSTATE_ATTR.
 */
package net.jalnero.jmp.cmp.system.appinit;

import java.net.URL;

import javax.management.MBeanServer;

import net.jalnero.jmp.cmp.system.AppInitBasicContext;

public interface AppInitContext extends AppInitBasicContext
{
   public MBeanServer getMBeanServer();
   
   public URL getSystemResourceURL(String resourceName);

   public Object getAttribute(String attrName);

   public Object setAttribute(String attrName, Object value);

   public static final String APPSTATE_CREATED       = "CREATED";
   public static final String APPSTATE_DEPLOYED      = "DEPLOYED";
   public static final String APPSTATE_UNDEPLOYING   = "UNDEPLOYING";
   /**
    * The three APPSTARTSTATE values are written under the APPSTARTSTATE_ATTR key with
    * setAttribute, as the upgrade plugin does.
    */
   public static final String APPSTARTSTATE_FRESHINSTALL = "FRESH_INSTALL"; // app is freshly installed
   public static final String APPSTARTSTATE_UPGRADE   = "UPGRADE";          // app is upgraded
   public static final String APPSTARTSTATE_RESTART   = "RESTART";          // app is restarted
   public static final String APPSTARTSTATE_ATTR      = "Start_State";      // used as attribute key
   
   public String getAppState();
}
