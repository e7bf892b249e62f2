/*
 * Static login helpers: local password checks against a digest, remote authentication across the
 * configured RADIUS or TACACS servers, user provisioning from the profile a server returns, and
 * audit records. remoteUserAuthentication loads the default domain's servers, builds a client for
 * each through RemoteAuthClientFactory, and passes it to validateRemoteUser. It stops at the first
 * server that answers without an exception. nas_ip_address and nas_identifier are shared mutable
 * statics: radiusClientInitializer fills them, and JmpRemoteAuthorizationClient.authenticate reads
 * them for every request.
 */
package net.jalnero.jmp.cmp.systemService.utilities;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cmp.resourceDistributionManager.FabricNodeMO;
import net.jalnero.jmp.cmp.resourceDistributionManager.ResourceDistributionManagerInterface;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.system.utils.ServerInfo;
import net.jalnero.jmp.cmp.systemService.domain.DomainCache;
import net.jalnero.jmp.cmp.systemService.security.AuditlogRecorder;
import net.jalnero.jmp.cmp.systemService.security.AuditlogTO;
import net.jalnero.jmp.cmp.systemService.security.AuthServerManager;
import net.jalnero.jmp.cmp.systemService.security.AuthServerTO;
import net.jalnero.jmp.cmp.systemService.security.RemoteProfileTO;
import net.jalnero.jmp.cmp.systemService.security.UserManager;
import net.jalnero.jmp.cmp.systemService.security.UserProfileTO;
import net.jalnero.jmp.cmp.systemService.security.UserTO;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.utils.ServiceUtils;

import org.apache.log4j.Logger;
import org.jboss.util.Base64;

public class LoginUtilities {
    private static final Logger logger = Logger.getLogger(LoginUtilities.class);
    /**
     * Both start empty; radiusClientInitializer sets them, and each RADIUS request sends them as
     * NAS-IP-Address and NAS-Identifier.
     */
    public static String nas_ip_address = "";
    public static String nas_identifier = "";
    public static final String BACK_SLASH_TOKEN = "\\";
    public static final String AT_TOKEN = "@";
    /**
     * Suffixes that mark a name as an email address, so extractLoginNameFromFullUserName keeps the
     * @ part when excludeEmailFormat is true.
     */
    public static final String DOT_COM = ".com";
    public static final String DOT_NET = ".net";
    public static final String DOT_ORG = ".org";
    public static final String DOT_EDU = ".edu";

    /**
     * Refreshes the NAS IP on every call, but resolves the identifier only while it is empty, so
     * the first successful lookup holds for the process. The identifier is the name of the fabric
     * node whose IP equals this host's IP. If no node matches, or the node lookup throws, it is
     * the fabric's name. If the bean lookup returns null, the identifier stays empty and the next
     * call tries again.
     */
    public static void radiusClientInitializer() {
        nas_ip_address = ServerInfo.getHostIP();
        if (nas_identifier.length() > 0)
            return;
        ResourceDistributionManagerInterface rdm = (ResourceDistributionManagerInterface) JxServiceLocator.lookup("cmp.resourceDistributionManager.ResourceDistributionManagerBean");
        try {

            if (rdm != null) {
                Collection<FabricNodeMO> nodes = rdm.getAllFabricNodes();
                boolean found = false;
                if ((nodes != null) && (nodes.size() > 0)) {
                    for (FabricNodeMO node : nodes) {
                        if (node.getIp().equals(nas_ip_address)) {
                            nas_identifier = node.getName();
                            found = true;
                            break;
                        }
                    }
                }
                if (found == false) {
                    if (rdm.getFabric() != null)
                        nas_identifier = rdm.getFabric().getName();
                }

            }
        } catch (Exception e) {
            if (rdm != null) {
                if (rdm.getFabric() != null)
                    nas_identifier = rdm.getFabric().getName();
            }
        }
    }

    /**
     * Reads the auth mode stored on the "default" user profile, looking up the user manager on
     * each call.
     */
    public static String getAuthMode() {
        String authMode;
        UserManager userMgr = (UserManager) JxServiceLocator.lookup("cmp.sm.UserManagerEJB");
        UserProfileTO defaultDomain = userMgr.getUserProfile("default");
        authMode = defaultDomain.getAuthMode();
        return authMode;
    }

    /**
     * The shorter overloads default to this class's logger and isNBIClient false.
     */
    public static UserTO validatePasswordLocal(String userName, String inputPasswd) {
        return validatePasswordLocal(userName, inputPasswd, false);
    }

    public static UserTO validatePasswordLocal(String userName, String inputPasswd, boolean isNBIClient) {
        return validatePasswordLocal(userName, inputPasswd, logger, isNBIClient);
    }

    public static UserTO validatePasswordLocal(String userName, String inputPasswd, Logger passedLogger) {
        return validatePasswordLocal(userName, inputPasswd, passedLogger, false);
    }

    /**
     * Hashes the input with MD5 over its bytes in the platform default charset, Base64-encodes the
     * 16-byte digest, and passes that string as chars to validateSubject instead of the plain
     * password. Returns what validateSubject returns, or null if MD5 is unavailable; in that case
     * the stack trace is printed only when the given logger has debug enabled.
     */
    public static UserTO validatePasswordLocal(String userName, String inputPasswd, Logger passedLogger, boolean isNBIClient) {
        UserTO toReturn;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(inputPasswd.getBytes());
            byte[] digestedPwdBytes = md.digest();
            toReturn = JmpSecurityAction.validateSubject(userName, Base64.encodeBytes(digestedPwdBytes).toCharArray(), isNBIClient);
        } catch (NoSuchAlgorithmException e) {
            if (passedLogger.isDebugEnabled())
                e.printStackTrace();
            toReturn = null;
        }
        return toReturn;
    }

    /**
     * Tries each server in list order with a fresh client built from these credentials. The first
     * server whose check returns normally ends the loop whatever its code, so a reject from that
     * server is final. Only an exception moves on to the next server, after a warning. If every
     * server throws, the result is the code -1 object carrying the last server's address; with no
     * servers, its server name is null.
     */
    public static RemoteAuthData remoteUserAuthentication(String userName, String inputPasswd, String ipAddress) {
        List<AuthServerTO> authServers = getAuthServers();
        RemoteAuthData toReturn;
        if (authServers != null && authServers.size() != 0) {
            toReturn = new RemoteAuthData(-1, null, null);
            for (AuthServerTO authServer : authServers) {
                toReturn.setServerName(authServer.getIpAddress());
                RemoteAuthClientConfig config = new RemoteAuthClientConfig(userName, inputPasswd);
                config.setAuthServer(authServer);
                RemoteAuthClientInterface remoteAuchClient = RemoteAuthClientFactory.getRemoteAuthClient(config);
                try {
                    toReturn = LoginUtilities.validateRemoteUser(remoteAuchClient, userName, ipAddress);
                    break;
                } catch (Exception e) {
                    String exMessage = e.getMessage();
                    String warnMessage = authServer.getType() + " server at " + authServer.getIpAddress() + " is not available";
                    // A message containing "Invalid RADIUS" gets a warning pointing at the shared
                    // secret; any other failure is reported as the server being unavailable.
                    if (exMessage != null && exMessage.indexOf("Invalid RADIUS") >= 0) {
                        warnMessage = exMessage + " to RADIUS server at " + authServer.getIpAddress() + ", which maybe caused by sending invalid shared secret to the server";
                    }
                    logger.warn(warnMessage);
                }
            }
        } else {
            toReturn = new RemoteAuthData(-1, null, null);
        }
        return toReturn;
    }

    /**
     * Queries the servers of a profile built here with id 0 and name "default", with null as the
     * second argument.
     */
    public static List<AuthServerTO> getAuthServers() {
        AuthServerManager authServerMgr = (AuthServerManager) JxServiceLocator.lookup("cmp.sm.AuthServerManagerEJB");
        UserProfileTO defaultDomain = new UserProfileTO();
        defaultDomain.setId(0);
        defaultDomain.setName("default");
        return authServerMgr.getAuthServers(defaultDomain, null);

    }

    public static String extractLoginNameFromFullUserName(String fullName, boolean excludeEmailFormat) {
        String userName = fullName;
        if (fullName.indexOf(BACK_SLASH_TOKEN) > 0) {
            userName = fullName.substring(fullName.indexOf(BACK_SLASH_TOKEN) + 1);

        }
        if (excludeEmailFormat) {
            // exclude email format
            if (userName.indexOf(AT_TOKEN) > 0 && fullName.indexOf(DOT_COM) < 0
                    && fullName.indexOf(DOT_EDU) < 0 && fullName.indexOf(DOT_ORG) < 0
                    && fullName.indexOf(DOT_NET) < 0) {
                userName = userName.substring(0, userName.indexOf(AT_TOKEN));
            }
        } else {
            if (userName.indexOf(AT_TOKEN) > 0) {
                userName = userName.substring(0, userName.indexOf(AT_TOKEN));
            }
        }
        return userName;

    }

    public static RemoteAuthData validateRemoteUser(RemoteAuthClientInterface authorizationClient, String loginName, String ipAddress) throws Exception {
        RemoteAuthData toReturn;
        try {
            toReturn = authorizationClient.authenticate();

            if (toReturn != null) {
                RemoteAuthData.RemoteAuthCode returnedCode = toReturn.getReturnCode();

                if (returnedCode == RemoteAuthData.RemoteAuthCode.ACCESS_ACCEPT) {
                    String userName = LoginUtilities.extractLoginNameFromFullUserName(loginName, false);
                    UserTO user = JmpSecurityAction.fetchSubjectFromDatabase(userName);
                    toReturn.setUserTo(user);
                    UserManager userManager = (UserManager) JxServiceLocator.lookup("cmp.sm.UserManagerEJB");

                    List<RemoteAuthData.ProfileData> profileDataList = toReturn.getProfileData();
                    String profileName;
                    if (profileDataList.size() > 0) {
                        profileName = profileDataList.get(0).getRemoteProfileName();
                    } else {
                        profileName = null;
                        // With no profile data, the result is flagged as lacking auth data, and
                        // the null profile means no user is created below.
                        toReturn.setAuthDataReceived(false);
                    }

                    if (user == null) {
                        if (profileName != null) {
                            int userId = userManager.addReadOnlyUser(userName, profileName);
                            // A non-positive id counts as no user created, which leaves the
                            // result's user null.
                            if (userId > 0) {
                                user = JmpSecurityAction.fetchSubjectFromDatabase(userName);
                                recordAuditLog(userName, ipAddress, "Created a read-only user with name: " + userName + ", with remote profile: " + profileName, "Create User");
                            }
                        }
                        toReturn.setUserTo(user);
                    } else {
                        RemoteProfileTO remoteProfile = user.getRemoteProfile();
                        if (remoteProfile != null) {
                            String oldProfile = remoteProfile.getName();
                            if (oldProfile != null && !oldProfile.equals(profileName)) {
                                recordAuditLog(userName, ipAddress, "Updated profile received from auth server old profile: " + oldProfile + ", received new profile: " + profileName, "Update User");
                            }
                        }
                        userManager.updateProfileOfReadOnlyUser(userName, profileName);
                    }
                } else if (returnedCode == RemoteAuthData.RemoteAuthCode.ACCESS_CHALLENGE) {
                    ServiceUtils.addRemoteClient(loginName, authorizationClient);
                    ServiceUtils.addClientAttribute(loginName, authorizationClient.getChallengePrompt());
                } else if (returnedCode == RemoteAuthData.RemoteAuthCode.ACCESS_REJECT) {
                    // a rejected login is returned as is
                } else if (returnedCode == RemoteAuthData.RemoteAuthCode.ACCESS_EXCEPTION) {
                    // Thrown into the catch below and rethrown, so remoteUserAuthentication logs
                    // it and tries the next server.
                    throw new JMPException("Exception occurred while accessing auth server ");
                } else {
                    throw new JMPException("invalid returnCode received:" + returnedCode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return toReturn;
    }

    /**
     * Records a successful audit entry under the given task name, in the global domain's context,
     * stamped with the current time in milliseconds.
     */
    public static void recordAuditLog(String userName, String ip, String description, String taskName) {

        ApiContext apiContext = new ApiContext();
        apiContext.getDomainCtx().setCurrentDomainId(DomainCache.getGlobalDomainId());

        AuditlogRecorder auditMgr = (AuditlogRecorder) JxServiceLocator.lookup("cmp.sm.AuditlogRecorderEJB");
        AuditlogTO auditMO = new AuditlogTO();
        auditMO.setUserIpAddr(ip);
        auditMO.setTimeStamp(System.currentTimeMillis());
        auditMO.setUserName(userName);
        auditMO.setCorrelationTag("");
        auditMO.setWorkSpaceName("");
        auditMO.setDescription(description);
        auditMO.setApplicationName("Network Management Platform");
        auditMO.setTaskName(taskName);
        auditMO.setExecResult(net.jalnero.jmp.cmp.systemService.security.AuditlogTO.STATUS_SUCCESS);
        auditMgr.recordAuditLogJobMessage(auditMO, apiContext);
    }

    public static void recordAuditLog(String userName, String ip, String description) {
        recordAuditLog(userName, ip, description, true);
    }

    /**
     * Builds the same record with the task fixed as "Login" and the result taken from isSuccess;
     * the three-argument form passes true.
     */
    public static void recordAuditLog(String userName, String ip, String description, boolean isSuccess) {
        ApiContext apiContext = new ApiContext();
        apiContext.getDomainCtx().setCurrentDomainId(DomainCache.getGlobalDomainId());
        AuditlogRecorder auditMgr = (AuditlogRecorder) JxServiceLocator.lookup("cmp.sm.AuditlogRecorderEJB");
        AuditlogTO auditMO = new AuditlogTO();
        auditMO.setUserIpAddr(ip);
        auditMO.setTimeStamp(System.currentTimeMillis());
        auditMO.setUserName(userName);
        auditMO.setCorrelationTag("");
        auditMO.setWorkSpaceName("");
        auditMO.setDescription(description);
        auditMO.setApplicationName("Network Management Platform");
        auditMO.setTaskName("Login");
        auditMO.setExecResult(isSuccess ? net.jalnero.jmp.cmp.systemService.security.AuditlogTO.STATUS_SUCCESS : net.jalnero.jmp.cmp.systemService.security.AuditlogTO.STATUS_FAILURE);
        auditMgr.recordAuditLogJobMessage(auditMO, apiContext);
    }

}
