package net.jalnero.jmp.cmp.systemService.utilities;

import java.security.MessageDigest;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.persistence.OptimisticLockException;
import javax.security.jacc.PolicyContext;
import javax.servlet.http.HttpServletRequest;

import net.jalnero.jmp.cmp.jobManager.InfoSender;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.system.utils.ServerInfo;
import net.jalnero.jmp.cmp.systemService.paradigm.ParadigmManager;
import net.jalnero.jmp.cmp.systemService.paradigm.Task;
import net.jalnero.jmp.cmp.systemService.security.AuthManager;
import net.jalnero.jmp.cmp.systemService.security.Capability;
import net.jalnero.jmp.cmp.systemService.security.JmpPrincipal;
import net.jalnero.jmp.cmp.systemService.security.PermissionManager;
import net.jalnero.jmp.cmp.systemService.security.RemoteProfileManager;
import net.jalnero.jmp.cmp.systemService.security.RemoteProfileTO;
import net.jalnero.jmp.cmp.systemService.security.Role;
import net.jalnero.jmp.cmp.systemService.security.UserIPAddressTO;
import net.jalnero.jmp.cmp.systemService.security.UserManager;
import net.jalnero.jmp.cmp.systemService.security.UserTO;
import net.jalnero.jmp.utils.ExecutorWithRetryLogic;

import org.apache.log4j.Logger;
import org.hibernate.StaleObjectStateException;
import org.hibernate.exception.LockAcquisitionException;
import org.jboss.util.Base64;

/**
 * Static helpers for login checks, per-IP failure counting and lockout, and role, capability and
 * task lookups. Each method looks up its EJB on every call and keeps no state of its own.
 */
public class JmpSecurityAction {

	private static Logger logger = Logger.getLogger(JmpSecurityAction.class);
	
	/** enter appropriate policy */
	public static String Jmp_Auth_Policy = "JmpSecurityDomain";

	/**
	 * Standard JACC PolicyContext key that yields the HttpServletRequest of the current call.
	 */
	public static final String WEB_REQUEST_KEY = "javax.servlet.http.HttpServletRequest";

	public static String ALL_CAPABILITIES = "SuperCop";
	
	/**
	 * Up to 5 attempts, with a 500 ms sleep after each lock failure. A lasting conflict therefore
	 * costs about 2.5 s before the lookup gives null.
	 */
	private static final int MAX_EVENT_RETRIES = 5;
	private static final int MAX_EVENT_TIMEOUT = 500;

	
	//Load the user data and return. userName cannot be null
	public static UserTO fetchSubjectFromDatabase(String name) {		
		try {
			// Any failure, including the lookup, also yields null. Callers cannot tell a missing
			// user from a failed service.
			UserManager userMgr = (UserManager) JxServiceLocator.lookup("cmp.sm.UserManagerEJB");
			UserTO userTO = userMgr.getUser(name);	
			if(userTO == null) {
	                	return null;
	        	}
			
			return userTO;
		} catch (Exception e) {
			System.out.println("Persistant DB object is not working for us");
			e.printStackTrace();
			return null;
		} 
	}

	public static UserTO validateSubject(String subjectName, char[] credential) {
		return validateSubject(subjectName, credential, false);
	}

	@SuppressWarnings("null")
	//This method checks whether the username and password entered is proper or not.
	//A northbound (NBI) client's user is read through getUserDetailForNBIClient.
	public static UserTO validateSubject(String subjectName, char[] credential, boolean isNBIClient) { 
		// check the correctness of password. true if credential is ok
		UserManager userMgr = (UserManager) JxServiceLocator.lookup("cmp.sm.UserManagerEJB");
		UserTO user = isNBIClient ? userMgr.getUserDetailForNBIClient(subjectName) : userMgr.getUserDetail(subjectName);
		if(user == null) {
			return null;
		}
		// The match result is used only after the lockout check below. A locked IP is rejected
		// even with the right password.
		char[] passwordFromDB = user.getPassword().toCharArray();
		boolean isValid = Arrays.equals(passwordFromDB, credential);

		try{
			// get request object from policy
			HttpServletRequest request = 
				(HttpServletRequest) PolicyContext.getContext(WEB_REQUEST_KEY);
			String currentIPAddress = request.getRemoteAddr();
			Boolean userLocked = false;
			
			// Reset to false on every attempt, so a true flag from an earlier attempt in the same
			// session does not linger.
			request.getSession().setAttribute("userLocked", userLocked);

			// Hours; converted to milliseconds below.
			int resetInterval = userMgr.getResetInterval();
		
			UserIPAddressTO userIP = getUserIPAddressDetail(user, currentIPAddress);
			
			// a locked IP address stays locked for resetInterval hours
			if(userIP != null && userIP.isLocked() ) {
				Timestamp lockedTime = userIP.getIpLockedTime();
				if(lockedTime != null){
					// The trailing 1000L makes the product long: 24 hours gives 86,400,000 ms, and
					// an int result would overflow beyond about 596 hours. While the lock is
					// younger than that, the attempt fails without being counted.
					if(new Date().getTime() - lockedTime.getTime() <= resetInterval*60*60*1000L){
						userLocked = true;
						request.getSession().setAttribute("userLocked", userLocked);
						return null;
					} else {
						// The lock has expired, so the record is deleted and userIP cleared. A
						// wrong password now starts a fresh record through addFailureCount.
						deleteUnLockedIPAddress(userIP.getId());
						userIP = null;
					}
				}
			}
		

			if (isValid){
				// For the first login we set the grace period 
				// TODO: specify grace period into some configuration file we have to confirm that.
				if(user.getExpiryDate() == null){
					setGracePeriod(user);
				}
				// Reset the failedAttempts
				if(userIP != null && userIP.getFailureCount() > 0){
					setFailureCountTOZero(userIP);
				}
				return user;
			}
			
			if(userIP != null) {
				int failureCount = 0;
				failureCount = userIP.getFailureCount();
				failureCount += 1;

				int maxNoOfUnSuccessfulAttempts = 0;
				maxNoOfUnSuccessfulAttempts = userMgr.getMaximumUnsuccessfulAttemptsCount();

				// The lock decision uses the stored count plus this failure. For example, with a
				// maximum of 3 and 2 stored failures, this attempt locks the IP.
				if(failureCount >= maxNoOfUnSuccessfulAttempts) {
					setFailureCount(user, currentIPAddress, true, userIP.getId(), false);
					userLocked = true;
					request.getSession().setAttribute("userLocked", userLocked);
				}else{
					setFailureCount(user, currentIPAddress, false , userIP.getId(), false);
				}
				
			} else {
				// The first failure from this address for this user creates its record.
				addFailureCount(user, currentIPAddress, new Timestamp(new Date().getTime()));
			}
		}catch(Exception e) {
			// Concurrent logins for the same user can collide on these writes, and such lock
			// conflicts are only logged at debug. Any exception, even after a correct password,
			// falls through to return null and so rejects the login.
			if (e instanceof StaleObjectStateException || e instanceof OptimisticLockException
					|| e instanceof LockAcquisitionException) {
				logger.debug(e.getMessage());
			}else
			e.printStackTrace();
		}
		return null;
	}
	
	// get the UserIPAddressTO object from current user 
	private static UserIPAddressTO getUserIPAddressDetail(UserTO userTO, String ipAddress){
		UserIPAddressTO user = null;
		Collection<UserIPAddressTO> ipAddresses = userTO.getUserIPAddressTO();
		if(ipAddresses!=null && ipAddresses.size() > 0){
			for (Iterator i = ipAddresses.iterator(); i.hasNext();) {
				UserIPAddressTO ipAdd = (UserIPAddressTO)i.next();
				if(ipAdd.getIpAddress().trim().equals(ipAddress.trim())) {
						user = new UserIPAddressTO();
						user.setId(ipAdd.getId());
						user.setIpAddress(ipAdd.getIpAddress());
						user.setIpLockedTime(ipAdd.getIpLockedTime());
						user.setLocked(ipAdd.isLocked());
						user.setFailureCount(ipAdd.getFailureCount());
						break;
				}
			}
		}
		
		return user;
	}
	
	// delete the UserIPAddressTO object from current user if the ip address is unlocked
	private static void deleteUnLockedIPAddress(final int userId) throws Exception {
		final UserManager userMgr = (UserManager) JxServiceLocator.lookup("cmp.sm.UserManagerEJB");
		new ExecutorWithRetryLogic().executeRetriableTxnLogic(new ExecutorWithRetryLogic.Retriable() {
			@Override
			public Object run() throws Exception {
				userMgr.deleteUnLockedIPAddress(userId);
				return null;
			}
		});

	}

	// set the grace period for first login attempt
	public static void setGracePeriod(final UserTO user) throws Exception {
		final UserManager userMgr = (UserManager) JxServiceLocator.lookup("cmp.sm.UserManagerEJB");
		new ExecutorWithRetryLogic().executeRetriableTxnLogic(new ExecutorWithRetryLogic.Retriable() {
			@Override
			public Object run() throws Exception {
				userMgr.setGracePeriod(user);
				return null;
			}
		});

	}
	
	// reset the count to 0 if  login attempt is successful
	public static void setFailureCountTOZero(final UserIPAddressTO userIP) throws Exception {
		final UserManager userMgr = (UserManager) JxServiceLocator.lookup("cmp.sm.UserManagerEJB");
		new ExecutorWithRetryLogic().executeRetriableTxnLogic(new ExecutorWithRetryLogic.Retriable() {
			@Override
			public Object run() throws Exception {
				userMgr.setFailureCountTOZero(userIP.getId());
				return null;
			}
		});

	}

	// record a failed login attempt from an IP address that has no failure record yet
	public static void addFailureCount(final UserTO userTO, final String currentIPAddress, final Timestamp lastLoginAttemptTime) throws Exception {
		final UserManager userMgr = (UserManager) JxServiceLocator.lookup("cmp.sm.UserManagerEJB");
		new ExecutorWithRetryLogic().executeRetriableTxnLogic(new ExecutorWithRetryLogic.Retriable() {
			@Override
			public Object run() throws Exception {
				userMgr.addFailureCount(userTO, currentIPAddress,lastLoginAttemptTime);
				return null;
			}
		});

	}
	
	// update the failure count of an IP address after a failed login, locking it if requested
	public static void setFailureCount(final UserTO userTO, final String currentIPAddress, final boolean lockUser, final int id, final boolean isEmpty) throws Exception {
		final UserManager userMgr = (UserManager) JxServiceLocator.lookup("cmp.sm.UserManagerEJB");
		new ExecutorWithRetryLogic().executeRetriableTxnLogic(new ExecutorWithRetryLogic.Retriable() {
			@Override
			public Object run() throws Exception {
				userMgr.setFailureCount(userTO, currentIPAddress, lockUser, id, isEmpty);
				return null;
			}
		});
	}
	
	/**
	 * The stored credential is compared with the Base64 text of the MD5 digest of the input, taken
	 * in the platform default charset. Null input or any other exception gives false.
	 */
	public static Boolean validatePassword(String inputPass, String credential) {			
		try {
			// get an MD5 algoritm from the system
			MessageDigest md = MessageDigest.getInstance("MD5");
			//get the bytes from the password string
			md.update(inputPass.getBytes());
			//Build the digest
			byte[] digestedPwdBytes = md.digest();
			//Convert the digest into a character string 
			//in order to compare it with the string stored in DB
			char[] passwordFromDB = credential.toCharArray();
			char[] inputPassword = Base64.encodeBytes(digestedPwdBytes).toCharArray();
			if (credential == null || inputPass == null){
					return false;
			}else{
				return Arrays.equals(passwordFromDB, inputPassword); 
			}				
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}		 					
	}	

	//API call to get the roles and their access contexts for a user, retrying on optimistic lock failures.
	public static Hashtable<Role, Collection> getRolesWithACsByUser(UserTO usrTo){
		Hashtable<Role, Collection> rcTable = null;
		int retryCnt=0;
		while(retryCnt < MAX_EVENT_RETRIES){
			try {
				AuthManager authMgr = (AuthManager) JxServiceLocator.lookup("cmp.sm.AuthManagerEJB");			
				rcTable = authMgr.getRolesWithACsByUser(usrTo);
				break;
			} catch (Exception ex) {
                // retry up to MAX_EVENT_RETRIES times on optimistic lock failures
                if (InfoSender.isOptimisticLockException(ex) || ex instanceof StaleObjectStateException) {
                    ++retryCnt;
                    if (logger.isDebugEnabled())
                    {
                        logger.debug(":--- Attempting Retry for JmpSecurityAction.getRolesWithACsByUser, retry CNT: "+ retryCnt);
                        logger.debug(ex.getMessage());
                    }
                    try {
                        Thread.sleep(MAX_EVENT_TIMEOUT);
                    } catch (InterruptedException ie) {
                        // do nothing
                    }
                } else
                {
                    if (logger.isDebugEnabled()) {
                        logger.debug(":--- Attempting Retry for JmpSecurityAction.getRolesWithACsByUser, retry CNT: "+ retryCnt);
                        logger.debug(ex.getMessage());
                    }
                    break;
                }
			}
		}
		return rcTable;
	}
	
	//API call to get the roles and their access contexts for a remote profile, retrying on optimistic lock failures.
	public static Hashtable<Role, Collection> getRolesWithACsByProfileName(String profileName){
		Hashtable<Role, Collection> rcTable = null;
		int retryCnt=0;
		while(retryCnt < MAX_EVENT_RETRIES){
			try {
				AuthManager authMgr = (AuthManager) JxServiceLocator.lookup("cmp.sm.AuthManagerEJB");
				rcTable = authMgr.getRolesFromRemoteProfile(profileName);
				break;
			} catch (Exception ex) {
                // retry up to MAX_EVENT_RETRIES times on optimistic lock failures
                if (InfoSender.isOptimisticLockException(ex) || ex instanceof StaleObjectStateException) {
                    ++retryCnt;
                    if (logger.isDebugEnabled())
                    {
                        logger.debug(":--- Attempting Retry for JmpSecurityAction.getRolesWithACsByUser, retry CNT: "+ retryCnt);
                        logger.debug(ex.getMessage());
                    }
                    try {
                        Thread.sleep(MAX_EVENT_TIMEOUT);
                    } catch (InterruptedException ie) {
                        // do nothing
                    }
                } else
                {
                    if (logger.isDebugEnabled()) {
                        logger.debug(":--- Attempting Retry for JmpSecurityAction.getRolesWithACsByUser, retry CNT: "+ retryCnt);
                        logger.debug(ex.getMessage());
                    }
                    break;
                }
			}
		}
		return rcTable;
	}
	
	//API call Get tasks list with role and cap
	// Used to derive the list of Task defined in the system, available for the assignment to a user.
	public static ArrayList<String> getTaskNameList(Hashtable<Role, Collection> hash) {
		 Iterator roleTable = hash.keySet().iterator();
		 ArrayList<String> taskList = null;
		 if(roleTable!=null){
			 taskList = new ArrayList<String>();
			 while (roleTable.hasNext()) {
				Role role = (Role) roleTable.next();
				Collection<Capability> caps = role.getCaps();
				String lessTasks = role.getLessTasks();
				if(lessTasks==null){
					lessTasks = "empty";
				}
				ArrayList lessTaskArray = new ArrayList();
				// Split on commas with no trimming: "t1, t2" excludes "t1" and " t2", but not
				// "t2".
				String[] tokens = lessTasks.split(",");
				Collections.addAll(lessTaskArray, tokens);
				
				if(caps!=null){
					for(Capability cap : caps){
						Collection<String> tasks = cap.getTasks();	
						if(tasks !=null && !tasks.isEmpty()){
							for (String task : tasks) {
								if(!taskList.contains(task) && (!lessTaskArray.contains(task))){
									taskList.add(task);
								}
							}
						}
					}
				}
			 }
		 }
		
		 return taskList;
	}
	
	
	/**
	 * Null or empty input gives null. Otherwise the list follows the order of getAvailableTasks,
	 * not of the input, and is empty if every attempt failed.
	 */
	public static ArrayList<String> getTaskTitleList(Collection<String> taskNameList) {
		 
		 ArrayList<String> taskTitleList = null;
		 if(taskNameList!=null && taskNameList.size()>0){
			 taskTitleList = new ArrayList<String>(); 	
			 int retryCnt=0;
			 //retry the task lookup on optimistic lock failures
				while(retryCnt < MAX_EVENT_RETRIES){
					try{
						ParadigmManager pm = (ParadigmManager) JxServiceLocator.lookup("cmp.sm.ParadigmManagerEJB");
						ArrayList<Task> taskList = pm.getAvailableTasks();			
						for (Task t : taskList){
							if(taskNameList.contains(t.getName()))
								taskTitleList.add(t.getTitle());
						}
						
						break;
					}catch(Exception ex){
						if (InfoSender.isOptimisticLockException(ex) || ex instanceof StaleObjectStateException) {
			            	++retryCnt;
			            	if (logger.isDebugEnabled())
			            	{
			            		logger.debug(":--- Attempting Retry for JmpSecurityAction.getTaskTitleList, retry CNT: "+ retryCnt);
								logger.debug(ex.getMessage());
			            	}
				                try {
				                   	Thread.sleep(MAX_EVENT_TIMEOUT);
				               	}catch (InterruptedException ie) {
				                   	// do nothing
				               	}
				        	} else
							{
								if (logger.isDebugEnabled()) {
									logger.debug(":--- Attempting Retry for JmpSecurityAction.getTaskTitleList, retry CNT: "+ retryCnt);
									logger.debug(ex.getMessage());
								}
								
				        		break;
							}
					}
				}
		 }
		 return taskTitleList;
	}


	//API to get the Capabilities who is available on the system for access
	public static ArrayList<String> getCapsByPrincipal(JmpPrincipal p) {
		Hashtable<String, Collection> capACs = p.getCapAcTable();
		if(capACs !=null && !capACs.isEmpty()){
			Iterator caps = capACs.keySet().iterator();	
			ArrayList<String> capList = new ArrayList<String>();
			
			while (caps.hasNext()) {
				String cap = (String) caps.next();	
				capList.add(cap);
			}
			
			return capList;
		}
		return null;
	}
	
	//API to generate a unique digest string for userName
	public static byte[] generateMessageDigest(String userName) throws Exception {
		byte[] defaultBytes = userName.getBytes();
	    MessageDigest algorithm = MessageDigest.getInstance("MD5");
	    algorithm.reset();
	    algorithm.update(defaultBytes);
	    return algorithm.digest();
	}
	
	//API to get capability and AccessContext pairs from RoleCapAccessContext table
	public static Hashtable<String, Collection> getCapAndAcPairs(Hashtable<Role, Collection> roleACTable) {
		Hashtable<String, Collection> capAcTable = null;
		if(roleACTable !=null && !roleACTable.isEmpty()){
			
			capAcTable = new Hashtable<String, Collection>();

			Iterator it = roleACTable.keySet().iterator();
			while (it.hasNext()) {
				Role role = (Role) it.next();
				Collection acList = roleACTable.get(role);
				Collection<Capability> caps = role.getCaps();
				
				if(caps !=null && !caps.isEmpty()){
					for(Capability cap : caps){
						String capName = cap.getCapName();
						//add cap-accessContext to capAcTable
			            if (!capAcTable.containsKey(capName)) {
			            	// Copied so that merging later roles does not change the collections
			            	// held in roleACTable.
			            	capAcTable.put(capName, new ArrayList(acList));
			            } else {//only capName has already been added to capAcTable
			            	Collection acs = capAcTable.get(capName);
			            	for (Object ac : acList) {							
			                     if (!acs.contains(ac)) {
			                         acs.add(ac);
		                     	}
			                }
			             }
					}
				}						
			}
		}
		return capAcTable;
	}
	

	//Checks that the caller is authenticated
	public static void isMeAuthenticated(){
		PermissionManager mgr = (PermissionManager) JxServiceLocator
				.lookup("cmp.sm.PermissionManagerEJB");
		// The return value is not inspected; any effect comes from the manager call itself.
		mgr.isAuthenticated();
	}
	
	/**
	 * This method is used to delete all Cache User from JBOSS.
	 * This method invokes the JBoss via the JMX which in turn flush all the cached User from JBoss
	 */
	 public static void deleteAllUserCacheFromJBoss(){
		logger.info("flushing cache");
		try {
			String domain = Jmp_Auth_Policy;
			ObjectName jaasMgr = new ObjectName("jboss.security:service=JaasSecurityManager");
			Object[] params = { domain };
			String[] signature = {"java.lang.String"};
			MBeanServer server = ServerInfo.getMBeanServer();
			server.invoke(jaasMgr, "flushAuthenticationCache", params,signature);
		} catch (InstanceNotFoundException e) {
			e.printStackTrace();
		} catch (MBeanException e) {
			e.printStackTrace();
		} catch (ReflectionException e) {
			e.printStackTrace();
		} catch (MalformedObjectNameException e) {
			e.printStackTrace();
		} 
	}	

	//Load the remote profile data and return. 
	public static RemoteProfileTO getRemoteProfileFromName(String name)  {	
		RemoteProfileManager remoteProfileManager = (RemoteProfileManager) JxServiceLocator.lookup("cmp.sm.RemoteProfileManagerBean");
		return remoteProfileManager.getRemoteProfileByName(name);
	}
}
