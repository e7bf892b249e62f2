/*
 * Keeps a map from EJB3 bean names of this MBean's parent EAR to JNDI base names, and sends that
 * map to the inventory tracker. start reduces the EAR name to a JNDI context name and subscribes
 * to the EAR deployer, using a filter that passes only SubDeployer start and stop notifications
 * about that same EAR. handleNotification queries the server for the EAR's EJB3 MBeans, adds each
 * one to the map, and invokes registerServices or unregisterServices with the context name and the
 * map. getBeanJndiName reads the map, so create must run before notifications or lookups.
 */
package net.jalnero.jmp.cmp.system;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MalformedObjectNameException;
import javax.management.Notification;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectInstance;
import javax.management.ObjectName;
import javax.management.ReflectionException;

import org.jboss.deployment.DeploymentInfo;
import org.jboss.deployment.EARDeployerMBean;
import org.jboss.logging.Logger;

public class EjbTracker extends JxMgtBeanCommon implements EjbTrackerMBean,NotificationListener
{
   private String earJndiCtxName;
   private HashMap<String,String> beanMap;
   
   private static final Logger logger = Logger.getLogger(EjbTracker.class.getName());
   
   @Override
   public void create() throws Exception
   {
      super.create();
      beanMap = new HashMap<String,String>();
   }
   
   public void start() throws Exception
   {
      super.start();

      // For a parent EAR named "shop.ear" this gives "shop".
      earJndiCtxName = getEarJndiCtxName(info.parent.shortName);
      
      ObjectName earDeployer = EARDeployerMBean.OBJECT_NAME;
      NotificationFilter myfilter = new NotificationFilter() {
         public boolean isNotificationEnabled(Notification notification) {
            if (logger.isDebugEnabled())
            {
               logger.debug("...there is notification..." + notification.getType()
                     + "..." + info.shortName);
            }
            if("org.jboss.deployment.SubDeployer.start".equals(notification.getType())
                  || "org.jboss.deployment.SubDeployer.stop".equals(notification.getType()))
            {
               DeploymentInfo tmpInfo = (DeploymentInfo)notification.getUserData();
               // The comparison is by identity with the parent's DeploymentInfo, so only
               // notifications carrying that exact object pass.
               if(info.parent == tmpInfo)
                  // notifications about our ear package
                  return true;
            }
            return false;
         }
      };
      server.addNotificationListener(earDeployer, this, myfilter, null);
   }
   
   
   public void handleNotification(Notification notification, Object handback) {
      // This local takes the place of the inherited info. The filter guarantees it is the parent
      // EAR.
      DeploymentInfo info = (DeploymentInfo)notification.getUserData();
      
      try 
      {
         // Matches every EJB3 service MBean whose ear key equals the EAR's short name, with any
         // other key properties.
         Set<ObjectInstance> mbeans = server.queryMBeans(
               new ObjectName("jboss.j2ee:ear=" + info.shortName + ",*,service=EJB3"), null);
         Iterator<ObjectInstance> it = mbeans.iterator();
         while(it.hasNext()) {
            ObjectInstance item = it.next();
            String beanName = item.getObjectName().getKeyProperty("name");
            // Entries are added or overwritten by name; for example, bean "Cart" maps to
            // "shop/Cart".
            beanMap.put(beanName, earJndiCtxName + "/" + beanName);
         }
      } catch (MalformedObjectNameException e) {
         e.printStackTrace();
      }  
      Object []args = {earJndiCtxName, beanMap};
      // The signature comes from the runtime classes, here java.lang.String and java.util.HashMap,
      // and must match the target operation's parameter types.
      String [] sig = {earJndiCtxName.getClass().getName(), beanMap.getClass().getName()};
      
      try 
      {
         if(notification.getType().equals("org.jboss.deployment.SubDeployer.stop")) {
            server.invoke(ManagementServiceNames.INVENTORY_TRACKER, "unregisterServices", args, sig);
         } else if(notification.getType().equals("org.jboss.deployment.SubDeployer.start")){
            server.invoke(ManagementServiceNames.INVENTORY_TRACKER, "registerServices", args, sig);
         }
      } catch (InstanceNotFoundException e) {
         e.printStackTrace();
      } catch (ReflectionException e) {
         e.printStackTrace();
      } catch (MBeanException e) {
         e.printStackTrace();
      }
   }
   
   public String getBeanJndiName(String beanName) 
   {
      String realBeanName;
      boolean isRemote = true;
      
      // For example, "Cart.local" becomes "Cart" and returns "shop/Cart/local". "Cart" or
      // "Cart.remote" returns "shop/Cart/remote", and an unknown bean returns null.
      if(beanName.endsWith(".remote"))
      {
         int realBeanNameLen = beanName.length();
         realBeanNameLen -= ".remote".length();
         realBeanName = beanName.substring(0,realBeanNameLen);
      }
      else if(beanName.endsWith(".local"))
      {
         int realBeanNameLen = beanName.length();
         realBeanNameLen -= ".local".length();
         realBeanName = beanName.substring(0,realBeanNameLen);
         isRemote = false;
      }
      else realBeanName = beanName;
      
      String result = beanMap.get(realBeanName);
      if(result != null) 
      {
         if(isRemote) return result + "/remote";
         else return result + "/local";
      }
      else return null;
   }
   
   /**
    * The last four characters are cut off without checking them, so the name is expected to end in
    * ".ear".
    */
   private static String getEarJndiCtxName(String earName) {
      
      String result;
      result = earName;
      int resultLen = result.length();
      resultLen -= ".ear".length();
      return result.substring(0, resultLen);
   }
}
