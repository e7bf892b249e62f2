package net.jalnero.jmp.cmp.system.utils;

import java.lang.management.ManagementFactory;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.ReflectionException;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;

import net.jalnero.jmp.cmp.system.ManagementServiceNames;

/**
 * This class holds data pertaining to an update event of HttpSession in the application server 
 * This class will be passed as a parameter argument when the JMX session manager notifies JMX listeners of a session event.
 */
public class SessionManagerNotification {

	/**
	 * A session expiration event from JMX.
	 **/
	public static String EVT_SESSION_EXPIRED = "jx.session.expired";

	private HttpSession s;
	/**
	 * Keeps only the session; the event itself is not retained.
	 */
	public SessionManagerNotification(HttpSessionEvent httpSessionEvent)
	{
		s = httpSessionEvent.getSession();
	}
	
	public String getSessionId() {
		return s.getId();
	}
	
	public String getWebCtxName() {
		// Drops the leading "/" of the context path; the root context "" stays "".
		return s.getServletContext().getContextPath().replaceFirst("^/", "");
	}
	
	public String getSSOSessionId() {
		// Null when the session carries no SSO id attribute.
		return (String)s.getAttribute("jx.jsessionidsso");
	}
	
	public HttpSession getSession() {
		return s;
	}
	
	public static void notifySessionExpired(SessionManagerNotification notification) {
		notifyImpl(notification, "sessionExpired");
	}
	
	private static void notifyImpl(SessionManagerNotification notification, String funcName) {
		// The signature must name the parameter class exactly as the MBean operation declares it,
		// or invoke fails with a ReflectionException.
		Object  params[]    = { notification }; 
        String  signature[] = { notification.getClass().getName() };
        try {
			ManagementFactory.getPlatformMBeanServer().invoke(ManagementServiceNames.SESSION_MGR, 
																funcName,
																params,
																signature);
		} catch (InstanceNotFoundException e) {
			// Failures are printed rather than rethrown, so a missing session manager MBean never
			// stops the caller.
			e.printStackTrace();
		} catch (ReflectionException e) {
			e.printStackTrace();
		} catch (MBeanException e) {
			e.printStackTrace();
		}
	}
}
