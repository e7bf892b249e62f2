package net.jalnero.jmp.cmp.system;

import org.jboss.vfs.VirtualFile;

/**
 * Management view of the application initializer: its state, plugins run and failure details.
 */
public interface AppInitializerMBean extends JxMgtBeanCommonMBean
{
   /**
    * Returns name of the application 
    * 
    * @return the application name
    */
   public String getAppName();
   
   public String getStateString();
   
   public String getPluginNames();
   
   public String getPluginNotes(String pluginName);
   
   /**
    * Both failure getters return an empty string when no plugin failed.
    */
   public String getFailedPluginName();
   
   public String getFailedReason();
   
   /**
    * Registers one deployed unit of the EAR; earComplete then runs the deployed-state plugins.
    */
   public void setResourceRoot(String unitName, VirtualFile root);
   
   public void earComplete();
}
