package net.jalnero.jmp.cmp.system;

/**
 * Management view exposing EJB JNDI lookup for the tracked EAR.
 */
public interface EjbTrackerMBean extends JxMgtBeanCommonMBean
{
  
   // returns the bean's jndi name; a ".remote" or ".local" suffix selects
   // the interface (remote by default), null if the bean is unknown
   public String getBeanJndiName(String beanName);
   
}
