/*
 * Declares the user-administration service. It covers creating, editing, deleting and enabling
 * users; permissions, permission labels and domains; profiles and authentication modes; password
 * changes, history and lockout counters; active sessions and their termination; and roles with
 * their capabilities and tasks. It extends MOStateManager, MOACInf, JobManagerCallerInterface3 and
 * ReportDataManagerInterface, so an implementation must meet those contracts as well, and it is
 * Serializable. Many operations come in pairs, one bare and one taking an ApiContextInterface or
 * ApiContext.
 */
package net.jalnero.jmp.cmp.systemService.security;

import java.io.Serializable;
import java.security.Principal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.ejb.DuplicateKeyException;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.reportManager.reportData.ReportDataManagerInterface;
import net.jalnero.jmp.cmp.systemService.domain.DomainMO;
import net.jalnero.jmp.cmp.systemService.paradigm.MOStateManager;
import net.jalnero.jmp.cmp.systemService.paradigm.Task;
import net.jalnero.jmp.cmp.systemService.tagging.Tag;
import net.jalnero.jmp.exception.JMPException;

public interface UserManager extends Serializable, MOStateManager,
        MOACInf, JobManagerCallerInterface3, ReportDataManagerInterface {

    /**
     * Declares DuplicateUniqueKeyException apart from JMPException, so a caller can treat a
     * duplicate key differently from other failures; the context-taking overload below declares
     * the same pair.
     */
    public UserTO addUser(UserTO user) throws DuplicateUniqueKeyException, JMPException;

    public UserTO addUser(UserTO user, ApiContextInterface ctx) throws DuplicateUniqueKeyException, JMPException;

    /**
     * Both editUser forms can also fail with FoundActiveSessionException, which callers handle
     * separately from JMPException.
     */
    public UserTO editUser(UserTO user) throws FoundActiveSessionException, JMPException;

    public UserTO editUser(UserTO user, ApiContextInterface apiCtx)
            throws FoundActiveSessionException, JMPException;

    /**
     * This form takes only the old and new passwords; a later overload adds a PasswordTypeEnum and
     * an expiry Timestamp.
     */
    public void changeUserPassword(String userName, String oldPassword,
            String newPassword, ApiContextInterface apiCtx)
            throws JMPException;

    /**
     * The three deleteUser overloads pick the user by UserTO, by name or by numeric id, and each
     * declares NotFoundException and DeleteWithRefKeyException.
     */
    public void deleteUser(UserTO u, ApiContextInterface ctx)
            throws NotFoundException, DeleteWithRefKeyException;

    public void deleteUser(String userName, ApiContextInterface apiCtx)
            throws NotFoundException, DeleteWithRefKeyException;

    public void deleteUser(int uid, ApiContextInterface apiCtx)
            throws NotFoundException, DeleteWithRefKeyException;

    /**
     * Declares plain Exception, so a caller must catch the broad type, unlike disableUser and
     * enableUser, which name NotFoundException and JMPException.
     */
    public void enableLockedOutUser(int uid, ApiContextInterface apiCtx)
            throws Exception;

    /**
     * The unpaged form declares no exception, while getAllUsers(PagingContext) declares
     * NotFoundException.
     */
    public Collection<UserTO> getAllUsers();

    public UserTO getUser(String userName);
    
    public UserTO getUser(int uid);

    public int getUserIdByName(String name);

    public UserProfileTO getUserProfileByUserId(int uid);

    public UserTO getUserDetail(String userName);
    
    /**
     * Deprecated, so callers get a compiler warning; getUserDetail(String) takes the same
     * argument.
     */
    @Deprecated
    public UserTO getUserDetailForNBIClient(String userName);

    public UserTO getUserDetail(int uid);

    /**
     * Declares DuplicateUniqueKeyException in addition to JMPException, while the Tag-based label
     * methods that follow declare only JMPException.
     */
    public void addPermissionsToUser(Collection<PermissionTO> permissions,
            int userId) throws DuplicateUniqueKeyException, JMPException;

    public void addPermissionLabelsToUser(Collection<Tag> tags, int userId)
            throws JMPException;

    public void removePermissionLabelsFromUser(Collection<Tag> tags, int userId)
            throws JMPException;

    public void removeAllPermissionLabelsFromUser(int userId)
            throws JMPException;

    /**
     * Unlike the Tag-based label methods above, this method and the next two take the label as a
     * String and declare no exception.
     */
    public void removeAllUsersfromPermissionLabel(String permissionLabel);

    public long countUsersAssignedToPermissionLabel(String permissionLabel);

    public List<UserTO> getUsersAssignedToPermissionLabel(String permissionLabel);

    public void editUserProfile(UserProfileTO userProfile)
            throws JMPException;

    public Collection<UserProfileTO> getAllUserProfiles();
    
    public UserProfileTO getUserProfile(String name);

    public void setUserX509CertAuthMode(boolean activate) throws JMPException;

    public boolean doesUserHaveX509Cert();

    public void resetUserPasswdByAuthMode(String authMode) throws JMPException;

    public void setUserWithX509CertByUserName(String userName, int rawId,
            ApiContextInterface ctx) throws JMPException;

    public UserProfileTO getUserProfile(int uid);

    /**
     * Returns a boxed Integer, so callers must check for null before unboxing.
     */
    public Integer getPersistentUserSessionId(String userNameParam);

    public PagingResult<UserTO> getAllUsers(PagingContext pagingCtx) throws NotFoundException;
    
    /**
     * Takes a PagingContext but returns a plain Collection rather than the PagingResult given by
     * getAllUsers(PagingContext).
     */
    public Collection<UserTO> getAllUserInfomation(PagingContext pagingCtx)
            throws NotFoundException;

    public void populateUserTreeEntries(int domainId, int uid);
    
    public void addUserPerferenceState(UserPreferenceStateTO preference);
    
    /**
     * Takes no user argument and returns the concrete ArrayList type.
     */
    public ArrayList<UserPreferenceStateTO> getUserPreferenceState();
    
    public UserPreferenceStateTO getUserPreference(String userName, String preferenceName);

    /**
     * Returns the count as a String, so a caller that needs a number must parse it.
     */
    public String getActiveUserCount();

    /**
     * This form returns a UserTO, while the session-id form below returns nothing.
     */
    public UserTO updateLogoutDate(UserTO user);
    
    public void updateLogoutDate(String sessionId);

    public void addActiveUserIn(String userId, String sessionId);
    
    /**
     * This form also takes a remote address and a context; getRemoteAddr looks an address up by
     * session id.
     */
    public void addActiveUserIn(String userId, String sessionId, String remoteAddr, ApiContextInterface apiTCtx);
    
    public void removeActiveUser(String sessionId, ApiContextInterface apiCtx);

    public void removeActiveUser(String sessionID);
    
    public String getRemoteAddr(String sessionId);
    
    public List<ActiveUserDO> getAllActiveUserListByuserName(String userName);
    
    public String getLoggedinUserName(String sessionId);
    
    public void clearUserCacheFromJBoss();
    
    /**
     * Returns a boxed Boolean, so a caller must allow for null before using it in a condition.
     */
    public Boolean isUserNameDuplicated(String userName);
 
    /**
     * Declares the same exceptions as editUser.
     */
    public UserTO editUserWithoutPasswordChange(UserTO userParam, ApiContextInterface ctx)throws FoundActiveSessionException,JMPException;
	
    /**
     * Returns a raw List, so the element type is unchecked and callers must cast.
     */
    public List getUsersWithRequiredPasswords(List<Integer> userIds, ApiContextInterface ctx);
    
    public void clearUserPasswords(List<Integer> userIds, ApiContextInterface ctx) throws JMPException;
    
    public void disableUser(int uid, ApiContextInterface apiCtx) throws NotFoundException, JMPException;

    public void enableUser(int uid, ApiContextInterface apiCtx) throws NotFoundException, JMPException;
    
    /**
     * Takes the password first and the user name second, the reverse of changeUserPassword; both
     * are String, so swapped arguments still compile.
     */
    public int addReadOnlyUser(String pswd, String userName) throws DuplicateUniqueKeyException , JMPException;
    
    public void updateProfileOfReadOnlyUser(String url, String userName) throws DuplicateUniqueKeyException , JMPException;

	public void deleteAllUnLockedUsers();
	
	public void deleteUnLockedIPAddress(int id);

	public List<PasswordHistoryTO> getPreviousPasswords(String userName);
	
	public int getResetInterval();
	
	/**
	 * Two booleans and an int follow the audit message, so arguments given in the wrong position
	 * still compile; check the parameter order at each call.
	 */
	public void setFailureCount(UserTO userTO, String auditMessage, boolean updateFailureCount, int failurecount, boolean cleaingFailureLog);
	
	public void setFailureCountTOZero(int userId);
	
	public void setGracePeriod(UserTO userTO);
	
	public int getMaximumUnsuccessfulAttemptsCount();
	
	public int getPasswordExpiryDuration();
	
    public void updateExpiryTimeToAllUsersExceptReadOnlyUser();
    
    public boolean isUserLocked(UserTO user);
    
    /**
     * The failure time is a java.sql.Timestamp supplied by the caller.
     */
    public void addFailureCount(UserTO loggedInUser, String remoteAddress, Timestamp failureTimestamp);
    
    public boolean hasFmpmCapability(UserTO user);
    
    public boolean hasFmpmAdminCapability(UserTO user);
    
    public String getDefaultFmpmUserPassword(String currentUrl);
    
    public void saveDefaultFmpmUserPassword(String currentUrl);

    public Collection<UserTO> getAllFmpmUser();
    
    public Collection<UserTO> getAllUserWithPassword();
    
    /**
     * Returns java.security.Principal values rather than UserTO or ActiveUserDO objects.
     */
    public List<Principal> getLoggedUserList();
    
    public void terminateAllUserSessions();
    
    public PagingResult<ActiveUserDO> getAllActiveUserSessions(PagingContext pagingCtx);
    
    public ActiveUserDO getActiveUser(int userId);

    public ActiveUserDO getActiveUserBySessionSSOId(String sessionSSOId,
            ApiContextInterface apiCtx);

    public List<ActiveUserDO> getAllActiveUsers(ApiContext ctx);
    
    public ActiveUserDO updateTerminateUserSessionJobId(
            ApiContextInterface ctx, ActiveUserDO activeUserObject);

    public boolean terminateUserSessionByUserName(String sessionBeanJndiName);
    
    public List<ActiveUserDO> getAllActiveUsersByUserName(String userName, ApiContextInterface apiCtx);

    public List<ActiveUserDO> getAllActiveUsersByJobId(int jobId, ApiContextInterface apiCtx);
    
    public int getGUILoginLimitfromGlobalSetting();
    
    public void updateGlobalSessionsLimit(int limit);
    
    public void migration13dot1forConcurrentSessionLimit();
    
    public PagingResult<UserTO> getUsersAssignedToDomain(int domainId, PagingContext pagingCtx) throws JMPException;

    public void sendNotification(int userRawId, ApiContextInterface ctx);
    
    public void setLastLoginTime(String userName);
    
    public void updateUserForFirstLoginSuccess(String userName, ApiContextInterface apiCtx);
    public String generateTempPassword();

    public PagingResult<UserTO> getUsersByStatus(PagingContext paging, String string);
    
    /**
     * Takes a ScheduleContext and returns a JobInfoTO, the same pairing as terminateUserSessions
     * in UserSessionManager.
     */
    public JobInfoTO sendMail( String toAddresses, String subject, String msgBody, ScheduleContext scheduleCtx, String assetAttchFileName) throws JMPException;

    /**
     * Overloaded: one form adds a collection of DomainMO, the other a single domain given by name.
     */
    public void addDomainsToUser(Collection<DomainMO> domains, int userId) throws JMPException;
    public void addDomainsToUser(String domainName, int userId) throws JMPException;
    
    @Deprecated
    public void removeAllDomainsFromUser(int userId)
             throws JMPException;
    
    public PagingResult<UserTO> getEnabledUsersWithAccessToDomain( int domainId, PagingContext pagingCtx) throws JMPException;

    /**
     * This overload also takes a list of user names alongside the domain id.
     */
    public PagingResult<UserTO> getEnabledUsersWithAccessToDomain(int domainMoId,
            List<String> userNames, PagingContext pagingCtx)
            throws JMPException;
        
    public Boolean checkEnabledUserDomainAccess(String currentUser, int moid, ApiContext apiCtx);
    
    /**
     * Takes a PasswordTypeEnum and an expiry java.sql.Timestamp in addition to the old and new
     * passwords.
     */
    public void changeUserPassword( String userName, String oldPassword,  String newPassword, PasswordTypeEnum passwordType, Timestamp expiresAt, ApiContextInterface apiCtx)
            throws JMPException;
    
    /**
     * Uses java.sql.Date for the expiry and boxed Booleans for the flags, so each of these may be
     * null; it returns a String, where changeUserPassword returns nothing.
     */
    public String changeUserPasswordRest(Integer userMoId, String oldUserPassword, String newUserPassword, Boolean forceChangePwd,
            Date pswdExpDate, Boolean notifyUser, ApiContext apiTCtx) throws JMPException;
    
    /**
     * Unlike changeUserPasswordRest, this takes no old password and no force-change flag.
     */
    public String changeUserPasswordToTempRest(Integer userMoId, String newUserPassword, Date pswdExpDate, Boolean notifyUser, ApiContext apiTCtx)
            throws JMPException;
    
    public PagingResult<Role> getAllRoles(PagingContext pagingCtx) throws JMPException;
    
    public Role getRole(int roleRawId) throws JMPException;
    
    /**
     * Declares DuplicateUniqueKeyException, while addCapabilityToRole below declares
     * javax.ejb.DuplicateKeyException, a different type.
     */
    public Role addRole(ApiContextInterface ctx, Role role) throws DuplicateUniqueKeyException, JMPException;
    
    public Role updateRole(ApiContextInterface ctx, int roleRawId, Role role) throws JMPException;
    
    public void deleteRole(ApiContextInterface ctx,  int roleId) throws JMPException;
    
    public Collection<Capability> getCapabilitiesForRole(int roleId) throws JMPException;
    
    public Capability getCapabilityForRole(int roleId ,int capabilityId) throws JMPException;
    
    public Capability addCapabilityToRole(ApiContextInterface ctx, 
            Capability capability, int roleId)throws JMPException, DuplicateKeyException;
    
    public void deleteCapabilityForRole(ApiContextInterface ctx, 
            int roleId, int capabilityId)throws JMPException;

    public Collection<Task> getTasksForRole(int roleRawId) throws JMPException;

    public Task getTaskForRole(int roleRawId, int taskId) throws JMPException;

    /**
     * Declares plain Exception, whereas UserManagerDbAccessor.isViewAllObjects declares none.
     */
    public Boolean isViewAllObjects(Integer userMoId) throws Exception;
    
    public void removeActiveSessionById(int activeSessionId, ApiContextInterface ctx);

    public void migrateViewJobOption() throws Exception;

}
