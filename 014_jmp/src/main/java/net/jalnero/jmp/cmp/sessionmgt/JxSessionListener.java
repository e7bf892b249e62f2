/*
 * Servlet listener whose only real work happens when an HTTP session is destroyed; the context and
 * attribute callbacks are empty, and session creation is only logged. On destruction it logs in an
 * InternalLoginContext, records the session end in the audit log, and removes the active user. It
 * then closes the session's SSH connections, deletes any uploaded template file, and unregisters
 * the session from the notification registry through JNDI before logging out.
 */
package net.jalnero.jmp.cmp.sessionmgt;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.servlet.ServletContextAttributeEvent;
import javax.servlet.ServletContextAttributeListener;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.InternalLoginContext;
import net.jalnero.jmp.cmp.systemService.notification.NotificationRegistryInf;
import net.jalnero.jmp.cmp.systemService.security.AuditlogRecorder;
import net.jalnero.jmp.cmp.systemService.security.UserManager;

import org.jboss.logging.Logger;

public class JxSessionListener implements ServletContextListener,
ServletContextAttributeListener, HttpSessionListener {

	private static final Logger logger = Logger
	.getLogger(JxSessionListener.class);

	public void contextInitialized(ServletContextEvent event) {
	}

	public void contextDestroyed(ServletContextEvent event) {
	}

	// added
	public void attributeAdded(ServletContextAttributeEvent event) {
	}

	// removed
	public void attributeRemoved(ServletContextAttributeEvent event) {
	}

	// replaced
	public void attributeReplaced(ServletContextAttributeEvent event) {
	}

	public void sessionCreated(HttpSessionEvent event) {
		if (logger.isDebugEnabled())
			logger.debug("...JxSessionListener session created..."
					+ event.getSession().hashCode() + ", source = "
					+ event.getSource());
	}

	public void sessionDestroyed(HttpSessionEvent httpSessionEvent) {
		if (logger.isDebugEnabled())
			logger.debug("...JxSessionListener session destoyed: "
					+ httpSessionEvent.getSource());
		// Login comes before the EJB lookups and calls below, and is paired with the logout at the
		// end of the method.
		InternalLoginContext lctx = new InternalLoginContext();
		lctx.login();
		HttpSession s = httpSessionEvent.getSession();
		// The session ID comes from a session attribute and may be null. The steps below handle
		// null in different ways.
		String sessionID = (String) s
		.getAttribute("SESSIONSSOAttribute");
		UserManager uMgr = (UserManager) JxServiceLocator
		.lookup("cmp.sm.UserManagerEJB");
		AuditlogRecorder auditMgr = (AuditlogRecorder) JxServiceLocator
		.lookup("cmp.sm.AuditlogRecorderEJB");
		// An audit record is written only when both beans were found and the user name, address
		// and session ID are all non-null.
		if (uMgr != null && auditMgr != null) {
			String userName = uMgr.getLoggedinUserName(sessionID);
			String ip = uMgr.getRemoteAddr(sessionID);
			if (userName != null && ip != null && sessionID != null) {
				auditMgr.recordUserSession(userName, ip, sessionID, true,
						false, null);
			}
		}

		if (logger.isDebugEnabled())
			logger.debug("AAAA is about to remove sessionId: " + sessionID);
		if (uMgr != null) {
			// This runs whenever the user manager was found, even if the session ID is null.
			uMgr.removeActiveUser(sessionID);
			if (logger.isDebugEnabled()) {
				logger.debug("AAAA has removed sessionId: " + sessionID);
			}
		}
		// This must run while the session still holds its "sshKeyList" attribute.
		closeRemoteConnection(s);
		String tmpFilePath = (String) s
		.getAttribute(("UploadedTemplateDefFilePath"));
		// Remove the uploaded template file still referenced by the session.
		if (null != tmpFilePath) {
			// The file is deleted only if it exists. A failed delete is logged and does not stop
			// the cleanup.
			File target = new File(tmpFilePath);
			if (target.exists()) {
				boolean status = target.delete();
				if (!status) {
					logger.error("Failed to delete file " + tmpFilePath);
				}
			}
		}
		// Only this step catches exceptions. The lookup uses fixed JNP naming properties pointing
		// at localhost.
		try {
			Properties p = new Properties();
			p.setProperty("java.naming.factory.initial",
			"org.jnp.interfaces.NamingContextFactory");
			p.setProperty("java.naming.factory.url.pkgs",
			"org.jboss.naming:org.jnp.interfaces");
			p.setProperty("java.naming.provider.url", "localhost");
			InitialContext ctx = new InitialContext(p);
			NotificationRegistryInf nrInf = (NotificationRegistryInf) ctx
			.lookup("cmp/NotificationRegistryMBean/local");
			nrInf.unregisterSession(sessionID);
		} catch (Exception ex) {
			// The error is printed and the method goes on to logout.
			ex.printStackTrace();
		}
		lctx.logout();
	}

	/**
	 * Disconnects each SSH connection whose key is listed in the session's "sshKeyList" and
	 * removes it from the shared SSHConnectionMap. Keys with no connection in the map are skipped.
	 * A null list means the session opened none.
	 */
	private void closeRemoteConnection(HttpSession session) {
		List<String> securedOpenedConnectionKeys = (List<String>) session
		.getAttribute("sshKeyList");

		Map<String, SecuredRemoteConnection> securedOpenedConnectionMap = SSHConnectionMap
		.getSSHConnectionMapInstance().getSSHConnectionMap();

		if (securedOpenedConnectionKeys == null) {
			return;
		}

		if (securedOpenedConnectionKeys.size() > 0) {
			Iterator<String> securedConnedtionitr = securedOpenedConnectionKeys
			.iterator();
			while (securedConnedtionitr.hasNext()) {
				String connectionToBeReleasedKey = securedConnedtionitr.next();
				Object obj = securedOpenedConnectionMap
				.get(connectionToBeReleasedKey);

				if (obj instanceof SecuredRemoteConnection) {

					SecuredRemoteConnection sshSessionRef = SecuredRemoteConnection.class
					.cast(obj);

					try {
						// An IOException here is printed, and the entry is still removed from the
						// map.
						sshSessionRef.disconnect();
					} catch (IOException e) {
						e.printStackTrace();
					}

					// The map is a single HashMap shared across sessions, so removal is done under
					// its lock.
					synchronized (securedOpenedConnectionMap) {
						securedOpenedConnectionMap
						.remove(connectionToBeReleasedKey);
					}
				}

			}
			// Clearing the list leaves the session with no keys pointing at the removed
			// connections.
			securedOpenedConnectionKeys.clear();
		}
	}

}
