/*
 * Keeps the inventory tracker informed about web applications deployed next to this service. On
 * start it adds two listeners to the web server MBean. The first reacts to sub-deployment start
 * events and passes the web context and the contents of WEB-INF/plugins.properties to
 * registerWebapps. The second reacts to sub-deployment destroy events and passes the context to
 * unregisterWebapps. Both filters accept only deployments whose parent is the same object as the
 * parent of this service's own deployment. stop removes both listeners.
 */
package net.jalnero.jmp.cmp.system;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.Notification;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.ReflectionException;

import org.jboss.deployment.DeploymentInfo;
import org.jboss.logging.Logger;

public class WebappTracker extends JxMgtBeanCommon implements WebappTrackerMBean{
	
	private static final Logger logger = org.jboss.logging.Logger.getLogger(
	        WebappTracker.class.getName());
	
	/**
	 * Read through each web application's own class loader, so each app supplies its own file.
	 */
	private static final String PLUGIN_FILENM = "WEB-INF/plugins.properties";
	
	/**
	 * Kept so that stop can remove the exact instance added in start; null when not registered.
	 */
	private NotificationListener addListener;
	
	private NotificationListener delListener;
	
	private class AddNotificationListener implements NotificationListener {
        public void handleNotification(Notification notification, Object handback) {
            // The user data is the web application's DeploymentInfo, already checked by the start
            // filter.
            DeploymentInfo tmpInfo = (DeploymentInfo)notification.getUserData();
            String webcontext = tmpInfo.webContext;
            InputStream in = tmpInfo.localCl.getResourceAsStream(PLUGIN_FILENM);
            Properties p = new Properties();
            // If the app has no plugins file, registerWebapps still runs with an empty Properties.
            // If loading fails, it runs with whatever was read.
            if (in != null){
                try {
                    p.load(in);
                    logger.info("Web app '" + webcontext + "' registered!");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            Object args[] = {webcontext, p};
            // The signature is taken from the runtime classes, String and Properties, to match the
            // tracker operation.
            String sig[] = {webcontext.getClass().getName(), p.getClass().getName()};
            try {
                // Invocation failures are only printed, so deployment of the web application goes
                // on regardless.
                server.invoke(ManagementServiceNames.INVENTORY_TRACKER,
                        "registerWebapps", args, sig);
            } catch (InstanceNotFoundException e) {
                e.printStackTrace();
            } catch (ReflectionException e) {
                e.printStackTrace();
            } catch (MBeanException e) {
                e.printStackTrace();
            }
        }
        
    }
	
	private class DelNotificationListener implements NotificationListener {
        public void handleNotification(Notification notification, Object handback) {
            DeploymentInfo tmpInfo = (DeploymentInfo)notification.getUserData();
            String webcontext = tmpInfo.webContext;

            // Unregistration is keyed on the web context alone.
            Object args[] = {webcontext};
            String sig[] = {webcontext.getClass().getName()};
            try {
                server.invoke(ManagementServiceNames.INVENTORY_TRACKER,
                        "unregisterWebapps", args, sig);
            } catch (InstanceNotFoundException e) {
                e.printStackTrace();
            } catch (ReflectionException e) {
                e.printStackTrace();
            } catch (MBeanException e) {
                e.printStackTrace();
            }
        }
        
    }
	
	public void start() throws Exception {	
        // Must run before the filters can fire, because they read info, which super.start() sets.
        super.start();
        ObjectName warDeployer = new ObjectName("jboss.web:service=WebServer");
        
        // add filter
        NotificationFilter myaddfilter = new NotificationFilter() {
    		public boolean isNotificationEnabled(Notification notification){
    			
    			if (logger.isDebugEnabled())
    				logger.debug("...there is notification..." + notification.getType() + "..." +info.shortName);
    			
    			// For example, a web application inside the same archive as this service has the
    			// same parent object and passes. One from another deployment has a different
    			// parent and is dropped. The comparison is by identity.
    			if ("org.jboss.deployment.SubDeployer.start".equals(notification.getType())) {
    				DeploymentInfo webappInfo = (DeploymentInfo)notification.getUserData();
    				DeploymentInfo earInfo = webappInfo.parent;
    				if (info.parent == earInfo) 
    					return true;
    			} 
    		    return false;
    		}
    	};
        // The listeners are added here and removed in stop().
        addListener = new AddNotificationListener();
        // No handback object is needed, because the listener reads everything from the
        // notification.
        server.addNotificationListener(warDeployer, addListener, myaddfilter, null);
        
     // add filter
        NotificationFilter mydelfilter = new NotificationFilter() {
    		public boolean isNotificationEnabled(Notification notification){
    			
    			if (logger.isDebugEnabled())
    				logger.debug("...there is notification..." + notification.getType() + "..." +info.shortName);
    			
    			// Mirrors the start filter for destroy events; every other notification type
    			// returns false.
    			if ("org.jboss.deployment.SubDeployer.destroy".equals(notification.getType())) {
    				DeploymentInfo webappInfo = (DeploymentInfo)notification.getUserData();
    				DeploymentInfo earInfo = webappInfo.parent;
    				if (info.parent == earInfo) {
    					return true;
    				}
    			} else {
    				return false;
    			}
                return false;
    		}
    	};
        delListener = new DelNotificationListener();
        server.addNotificationListener(warDeployer, delListener, mydelfilter, null);
	}

	/**
	 * Removes the listeners before the base stop runs. Each field is nulled after removal, so a
	 * repeated stop skips it. A JMException is logged and stop still completes.
	 */
	public void stop() {
        try {
            ObjectName warDeployer = new ObjectName("jboss.web:service=WebServer");
            if (addListener != null) {
                server.removeNotificationListener(warDeployer, addListener);
                addListener = null;
            }
            if (delListener != null) {
                server.removeNotificationListener(warDeployer, delListener);
                delListener = null;
            }
        } catch (javax.management.JMException e) {
            logger.error("Could not remove the web server listeners", e);
        }
        super.stop();
	}

}
