package net.jalnero.jmp.cmp.system;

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
}
