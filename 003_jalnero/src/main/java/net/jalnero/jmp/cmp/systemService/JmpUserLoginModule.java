/*
 * JBoss username/password login module. validatePassword checks the credentials locally or on
 * remote servers and loads the user's tasks, task titles, capability/AC table and row id into the
 * JmpPrincipal identity. getRoleSets turns that principal's capabilities into role members.
 * Internal login identities skip both the password check and the capability lookup.
 * getUsersPassword supplies no expected password, and validatePassword ignores the expectedPasswd
 * argument.
 */
package net.jalnero.jmp.cmp.systemService;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.acl.Group;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;

import javax.security.auth.login.LoginException;

import net.jalnero.jmp.cmp.resourceDistributionManager.licenseManager.LicenseManager;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.security.AuditlogRecorder;
import net.jalnero.jmp.cmp.systemService.security.JmpPrincipal;
import net.jalnero.jmp.cmp.systemService.security.Role;
import net.jalnero.jmp.cmp.systemService.security.UserProfileTO;
import net.jalnero.jmp.cmp.systemService.security.UserTO;
import net.jalnero.jmp.cmp.systemService.utilities.JmpSecurityAction;
import net.jalnero.jmp.cmp.systemService.utilities.LoginUtilities;
import net.jalnero.jmp.cmp.systemService.utilities.RemoteAuthData;

import org.apache.log4j.Logger;
import org.jboss.security.SimpleGroup;
import org.jboss.security.auth.spi.UsernamePasswordLoginModule;
import org.jboss.util.Base64;

/**
 * JBoss specific Login Module for user authentication.  It authenticates users
 * through JmpSecurityAction.
 */
public class JmpUserLoginModule extends UsernamePasswordLoginModule {
	private final static Logger logger = 
		Logger.getLogger(JmpUserLoginModule.class);

	@Override
	protected Group[] getRoleSets() throws LoginException {
		try {
		// The "Roles" and "CallerPrincipal" group names are the ones JBoss reads for role and
		// caller identity. Any exception is rethrown as a LoginException that carries only its
		// message.
		Group roles = new SimpleGroup("Roles");
		Group callerPrincipal = new SimpleGroup("CallerPrincipal");
		Group[] groups = { roles, callerPrincipal};
		
		if(!InternalLoginContext.isInternalUser(getIdentity())) {
			JmpPrincipal userP = (JmpPrincipal)getIdentity();
			ArrayList<String> capsTable = 
				JmpSecurityAction.getCapsByPrincipal(userP);
			
			if(capsTable != null) {					
				for (String cap : capsTable) {
		        	// The all-capabilities value marks the principal as superCop and is still
		        	// added as a role.
		        	if(JmpSecurityAction.ALL_CAPABILITIES.equals(cap)) {
		        		userP.setSuperCop(true);
		        	}
					groups[0].addMember(new JmpPrincipal(cap));
		        }
			}
		}
		
		// These two roles are added for every identity, internal users included.
		groups[0].addMember(new JmpPrincipal("DefaultRead"));
		groups[0].addMember(new JmpPrincipal("JmpSecurityAdmin"));
		groups[1].addMember(getIdentity());
		
		return groups;
		} catch (Exception e) {
			throw new LoginException(e.getMessage());
		}
	}
	// if the platform license has expired, keep only the License tasks
	protected Collection<String> licenseExpireOnlyTasks(Collection<String> tasks) {
		ArrayList<String> lt = new ArrayList<String>();
		// Zero remaining days counts as expired. indexOf > 0 keeps names that contain "License"
		// after the first character, so "viewLicense" is kept but "License" alone is dropped.
		int days = getLicenseManager().licenseRemaingDays("platform"); 
		if(days == 0) {
			for(String task : tasks) {
				if(task.indexOf("License")>0) {
					lt.add(task);
				}
			}
			logger.info("AAA  expire called");
			return lt;
		}
		logger.info("AAA not expire");
		return tasks;
	}
	
	public static LicenseManager getLicenseManager() {
		LicenseManager mgr = null;
		try {
			// A failed lookup prints the stack trace and returns null.
			mgr = (LicenseManager) JxServiceLocator
					.lookup("LicenseManagerEJB");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mgr;
	}
	
	@Override
	protected boolean validatePassword(String inputPasswd, String expectedPasswd) {
		// Internal identities are accepted without any password check.
		if(InternalLoginContext.isInternalUser(getIdentity())) {
			return true;
		}
		
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(inputPasswd.getBytes());
			byte[] digestedPwdBytes = md.digest();
			// Local users are checked with the Base64 text of the MD5 digest of the input. Remote
			// users send the plain input to the remote servers instead.
			UserTO user = isRemoteUser() ? remoteUser(inputPasswd)
					: JmpSecurityAction.validateSubject(getIdentity().getName(), Base64.encodeBytes(digestedPwdBytes).toCharArray());
			if (user != null) {
	
				Principal p = getIdentity();
				if(p instanceof JmpPrincipal) { //retrieve all caps/tasks/acs for this user
					@SuppressWarnings("unchecked")
					Hashtable<Role, Collection> roles = JmpSecurityAction.getRolesWithACsByUser(user);
					
					Collection<String> tasks = JmpSecurityAction.getTaskNameList(roles);
					Collection<String> taskTitles = JmpSecurityAction.getTaskTitleList(tasks);
					// The job manager task and its title are added only when the role lookup found
					// at least one task and titles exist.
					if(tasks != null && !tasks.isEmpty() && taskTitles != null) {
						tasks.add("jobMgr");
						taskTitles.add("Manage Jobs");
					}
					
					// we need to cut the task table for only expire license page if we have a expire license
					tasks = this.licenseExpireOnlyTasks(tasks);
					
					// Tasks are set on the principal only if some remain after license filtering.
					// Titles are set unfiltered alongside them.
					if(tasks != null && !tasks.isEmpty()) {
						((JmpPrincipal)p).setTasks(tasks);
						((JmpPrincipal)p).setTaskTitles(taskTitles);
					}
					
					Hashtable<String, Collection> capACs = JmpSecurityAction.getCapAndAcPairs(roles);
					if(capACs != null && !capACs.isEmpty()) {
						((JmpPrincipal)p).setCapAcTable(capACs);					
					}
					
					((JmpPrincipal)p).setUserRowId(user.getId());
				}
				
				// A successful login returns without an audit record. A null user or a missing MD5
				// algorithm falls through to a failed-login audit record.
				return true;
			}
		} catch (NoSuchAlgorithmException nExc) {
			nExc.printStackTrace();
		}
		
		recordAuditlog(false);
		return false;
	}

	// a user whose account says remote authentication is authenticated by the remote authentication servers
	private boolean isRemoteUser() {
		UserTO stored = JmpSecurityAction.fetchSubjectFromDatabase(getIdentity().getName());
		// An unknown user is not treated as remote, so the login goes to local validation.
		return stored != null && UserProfileTO.AUTHMODE_REMOTE.equals(stored.getAuthMode());
	}

	private UserTO remoteUser(String inputPasswd) {
		// The remote address is available only when the identity is a JmpPrincipal. Otherwise null
		// is sent.
		String ip = getIdentity() instanceof JmpPrincipal ? ((JmpPrincipal) getIdentity()).getRemoteAddr() : null;
		RemoteAuthData remote = LoginUtilities.remoteUserAuthentication(getIdentity().getName(), inputPasswd, ip);
		return remote.isAuthSuccess() ? remote.getUserTo() : null;
	}

	@Override
	protected String getUsersPassword() throws LoginException {
		// Returning null is harmless here because the overridden validatePassword never reads the
		// expected password.
		return null;
	}

	private void recordAuditlog(boolean isAuthenticated) {
		try{			
			JmpPrincipal p = (JmpPrincipal)this.getIdentity();	
			String ip = p.getRemoteAddr();
			
			AuditlogRecorder auditMgr = 
				(AuditlogRecorder)JxServiceLocator.lookup("cmp.sm.AuditlogRecorderEJB");	
			auditMgr.recordUserSession(p.getName(), ip, "-1", isAuthenticated, true, null);
		} catch (Exception e) {
			// Audit failures never affect the login result. The stack trace is printed only when
			// debug logging is enabled.
			if(logger.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}
}
