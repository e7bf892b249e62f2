/*
 * Reads and writes users, failure records, active sessions and preferences through one
 * SecurityDBUnit entity manager, mostly by name or session id through query. Updates are made on
 * managed entities and reach the database when the container commits the call's transaction, so
 * most update methods neither persist nor merge. Failed logins are UserIPAddressEntity rows held
 * by a user: addFailureCount opens one per call, setFailureCount counts and may lock it,
 * setFailureCountTOZero clears it and deleteUnLockedIPAddress drops it. Preferences are stored and
 * listed under the caller principal's name.
 */
package net.jalnero.jmp.cmp.systemService.security;

import java.security.Principal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import javax.annotation.Resource;
import javax.ejb.DuplicateKeyException;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobMethodData;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.reportManager.reportData.AppInventoryReportData;
import net.jalnero.jmp.cmp.reportManager.reportData.ReportTypeDefinition;
import net.jalnero.jmp.cmp.systemService.domain.DomainMO;
import net.jalnero.jmp.cmp.systemService.paradigm.MOStateInfo;
import net.jalnero.jmp.cmp.systemService.paradigm.Task;
import net.jalnero.jmp.cmp.systemService.tagging.Tag;
import net.jalnero.jmp.cmp.systemService.utilities.JmpSecurityAction;
import net.jalnero.jmp.exception.JMPException;
import org.apache.log4j.Logger;

/**
 * Stateless bean for the users kept in the SecurityDBUnit tables: the user records the login path reads, the failed
 * logins per address and their locks, the active sessions and the users' preferences. The lock settings come from
 * the system properties jmp.login.maxFailures (failed logins that lock an address) and jmp.login.resetInterval
 * (hours an address stays locked), the password lifetime from jmp.login.passwordExpiryDays.
 */
@Stateless(name = "cmp.sm.UserManagerEJB")
@Local({ UserManagerLocal.class })
@Remote({ UserManager.class })
public class UserManagerBean extends JobWorker implements UserManagerLocal
{
    private static final long serialVersionUID = 1L;
    private static final Logger logger = Logger.getLogger(UserManagerBean.class);
    // Milliseconds in a day, as a long so that day counts multiply without int overflow. 90 * DAY
    // is 7,776,000,000, which is past the int range.
    private static final long DAY = 24L * 60 * 60 * 1000;

    @PersistenceContext(unitName = "SecurityDBUnit")
    private EntityManager em;

    @Resource
    private SessionContext context;

    // The entity name is the class's simple name, which is JPA's default entity name. params bind
    // to ?1, ?2 and so on in the order passed, so the where text must number them that way. The
    // where text is concatenated, so it holds only fixed clauses written in this class.
    private <T> List<T> query(Class<T> type, String where, Object... params)
    {
        TypedQuery<T> q = em.createQuery("select e from " + type.getSimpleName() + " e where " + where, type);
        for (int i = 0; i < params.length; i++)
        {
            q.setParameter(i + 1, params[i]);
        }
        return q.getResultList();
    }

    // An exact match on the stored name, which InitManagerBean and addReadOnlyUser store trimmed
    // and lowercased. Returns null when no user has that name.
    private UserEntity user(String name)
    {
        List<UserEntity> l = query(UserEntity.class, "e.name = ?1", name);
        return l.isEmpty() ? null : l.get(0);
    }

    // Returns null when no session row matches, and the first row when several do.
    private ActiveUserEntity activeUser(String sessionId)
    {
        List<ActiveUserEntity> l = query(ActiveUserEntity.class, "e.sessionId = ?1", sessionId);
        return l.isEmpty() ? null : l.get(0);
    }

    // Returns null when the container supplies no principal.
    private String callerName()
    {
        return context.getCallerPrincipal() == null ? null : context.getCallerPrincipal().getName();
    }
    public UserTO getUser(String userName)
    {
        // Returns the UserTO with roles, their capabilities and the failure records, all loaded
        // with the user by the eager relations. An unknown name gives null.
        UserEntity e = user(userName);
        return e == null ? null : e.toUser();
    }

    public UserTO getUser(int uid)
    {
        // A primary-key lookup: an unknown id gives null.
        UserEntity e = em.find(UserEntity.class, uid);
        return e == null ? null : e.toUser();
    }

    public UserTO getUserDetail(String userName)
    {
        // Gives the same result as getUser(String), with nothing added.
        return getUser(userName);
    }

    public UserTO getUserDetailForNBIClient(String userName)
    {
        // Delegates down to getUser(String), so all three name lookups return the same data.
        return getUserDetail(userName);
    }

    public int getResetInterval()
    {
        // Integer.getInteger falls back to the default when the property is absent or does not
        // parse as an integer: unset or "abc" gives 1, and "24" gives 24.
        return Integer.getInteger("jmp.login.resetInterval", 1);
    }

    public int getMaximumUnsuccessfulAttemptsCount()
    {
        // Unset gives 5. addFailureCount compares this limit with a new record's count of 1.
        return Integer.getInteger("jmp.login.maxFailures", 5);
    }

    public int getPasswordExpiryDuration()
    {
        // Unset gives 90 days, which setGracePeriod turns into an expiry date.
        return Integer.getInteger("jmp.login.passwordExpiryDays", 90);
    }

    public void setGracePeriod(UserTO userTO)
    {
        UserEntity e = em.find(UserEntity.class, userTO.getId());
        // Only a user without an expiry gets one; an existing date is kept, and an unknown id does
        // nothing.
        if (e != null && e.expiryDate == null)
        {
            // The int day count is promoted to long by DAY. With the default 90 and now at t ms,
            // expiryDate becomes t + 7,776,000,000.
            e.expiryDate = new Timestamp(System.currentTimeMillis() + getPasswordExpiryDuration() * DAY);
        }
    }

    public void setFailureCountTOZero(int userId)
    {
        // The argument is used as a UserIPAddressEntity id. The found record gets count 0, no lock
        // and no lock time; an unknown id does nothing.
        UserIPAddressEntity ip = em.find(UserIPAddressEntity.class, userId);
        if (ip != null)
        {
            ip.failureCount = 0;
            ip.locked = false;
            ip.ipLockedTime = null;
        }
    }

    public void setFailureCount(UserTO userTO, String auditMessage, boolean updateFailureCount, int failurecount, boolean cleaingFailureLog)
    {
        // as JmpSecurityAction calls it: the address, whether to lock it, the id of its failure record
        UserIPAddressEntity ip = em.find(UserIPAddressEntity.class, failurecount);
        if (ip != null)
        {
            // The count rises on every call, while the lock depends only on updateFailureCount, so
            // the caller decides when the limit is reached. An unknown record id does nothing.
            ip.failureCount++;
            if (updateFailureCount)
            {
                ip.locked = true;
                // The lock time is the time of this call.
                ip.ipLockedTime = new Timestamp(System.currentTimeMillis());
                // The warning names the address and the user so that the lock can be traced in the
                // log.
                logger.warn("Address " + ip.ipAddress + " locked for user " + userTO.getName());
            }
        }
    }

    public void addFailureCount(UserTO loggedInUser, String remoteAddress, Timestamp failureTimestamp)
    {
        // Each call adds a new record, even for an address the user already has one for. The
        // record is saved through the cascade on UserEntity.ipAddresses, with no persist here. An
        // unknown user id adds nothing.
        UserEntity e = em.find(UserEntity.class, loggedInUser.getId());
        if (e != null)
        {
            UserIPAddressEntity ip = new UserIPAddressEntity();
            ip.user = e;
            ip.ipAddress = remoteAddress;
            ip.failureCount = 1;
            // Locks at once only when the limit is 1 or less. With the default of 5, the new
            // record stays open at count 1.
            ip.locked = getMaximumUnsuccessfulAttemptsCount() <= 1;
            // Gives the lock time only to a record locked on creation, using the caller's failure
            // time rather than the current time.
            ip.ipLockedTime = ip.locked ? failureTimestamp : null;
            e.ipAddresses.add(ip);
        }
    }

    public void deleteUnLockedIPAddress(int id)
    {
        UserIPAddressEntity ip = em.find(UserIPAddressEntity.class, id);
        if (ip != null)
        {
            // Removing the record from the user's set keeps the loaded collection in step with the
            // delete. Otherwise the set would still hold it, and the cascade on that set could
            // bring it back.
            ip.user.ipAddresses.remove(ip);
            em.remove(ip);
        }
    }

    public void addActiveUserIn(String userId, String sessionId, String remoteAddr, ApiContextInterface apiTCtx)
    {
        // A session id seen before is not added again, but the user's last login time below is set
        // on every call.
        if (activeUser(sessionId) == null)
        {
            ActiveUserEntity a = new ActiveUserEntity();
            a.sessionId = sessionId;
            // userId is a user name here: it is stored as the session's user name and looked up
            // below with user().
            a.userName = userId;
            a.userIpAddr = remoteAddr;
            a.timeStamp = System.currentTimeMillis();
            em.persist(a);
        }
        UserEntity e = user(userId);
        if (e != null)
        {
            // Only a user whose stored name matches exactly is updated; an unknown name still
            // leaves the session row in place.
            e.lastLoginTime = new Timestamp(System.currentTimeMillis());
        }
    }

    public String getLoggedinUserName(String sessionId)
    {
        // A null session id returns null without a query.
        ActiveUserEntity a = sessionId == null ? null : activeUser(sessionId);
        return a == null ? null : a.userName;
    }

    public String getRemoteAddr(String sessionId)
    {
        ActiveUserEntity a = sessionId == null ? null : activeUser(sessionId);
        // Returns the address stored when addActiveUserIn opened the session, or null for a null
        // or unknown session id.
        return a == null ? null : a.userIpAddr;
    }

    public void removeActiveUser(String sessionID)
    {
        // Null or unknown session ids change nothing.
        ActiveUserEntity a = sessionID == null ? null : activeUser(sessionID);
        if (a != null)
        {
            em.remove(a);
        }
    }

    public String getActiveUserCount()
    {
        // count yields a Long, which is returned as its decimal string: "0" when no session rows
        // exist.
        return String.valueOf(em.createQuery("select count(e) from ActiveUserEntity e", Long.class).getSingleResult());
    }

    public void clearUserCacheFromJBoss()
    {
        // Delegates to JmpSecurityAction, and no table of this bean is touched.
        JmpSecurityAction.deleteAllUserCacheFromJBoss();
    }

    public void addUserPerferenceState(UserPreferenceStateTO preference)
    {
        // Preferences are keyed by the caller's principal name and the state name. An existing
        // pair is updated in place and a new one is persisted.
        String user = callerName();
        List<UserPreferenceStateEntity> l = query(UserPreferenceStateEntity.class, "e.userName = ?1 and e.stateName = ?2", user,
                preference.getStateName());
        UserPreferenceStateEntity p = l.isEmpty() ? new UserPreferenceStateEntity() : l.get(0);
        p.userName = user;
        p.stateName = preference.getStateName();
        p.stateValue = preference.getStateValue();
        // An existing row is managed and needs no merge; its new value is written at commit.
        if (l.isEmpty())
        {
            em.persist(p);
        }
    }

    public ArrayList<UserPreferenceStateTO> getUserPreferenceState()
    {
        ArrayList<UserPreferenceStateTO> r = new ArrayList<UserPreferenceStateTO>();
        // Returns only the caller's own preferences, in the order the query returns them, and an
        // empty list when there are none.
        for (UserPreferenceStateEntity p : query(UserPreferenceStateEntity.class, "e.userName = ?1", callerName()))
        {
            r.add(preference(p));
        }
        return r;
    }

    public UserPreferenceStateTO getUserPreference(String userName, String preferenceName)
    {
        List<UserPreferenceStateEntity> l = query(UserPreferenceStateEntity.class, "e.userName = ?1 and e.stateName = ?2", userName,
                preferenceName);
        // Unlike the two methods above, this reads the preference of whichever user is named, not
        // the caller's. It returns null when that pair does not exist.
        return l.isEmpty() ? null : preference(l.get(0));
    }

    public int addReadOnlyUser(String pswd, String userName) throws DuplicateUniqueKeyException, JMPException
    {
        // as LoginUtilities calls it: the user name, then the remote profile the authentication server gave
        String name = pswd.trim().toLowerCase();
        // The name is trimmed and lowercased before the check, so " Bob" collides with a stored
        // "bob" and raises DuplicateUniqueKeyException.
        if (user(name) != null)
        {
            throw new DuplicateUniqueKeyException("User " + name + " exists");
        }
        UserEntity e = new UserEntity();
        e.name = name;
        e.readOnly = true;
        // The new user is marked remote and read-only, has no password, and takes its profile name
        // from the second argument.
        e.authMode = UserProfileTO.AUTHMODE_REMOTE;
        e.profileName = userName;
        e.status = "Enabled";
        em.persist(e);
        // flush forces the insert so that the generated id is known when it is returned.
        em.flush();
        return e.id;
    }

    public void updateProfileOfReadOnlyUser(String url, String userName) throws DuplicateUniqueKeyException, JMPException
    {
        // as LoginUtilities calls it: the user name, then the remote profile the authentication server gave
        UserEntity e = user(url);
        // Only read-only users change; unknown or local users are left as they are without an
        // error. The name is matched as given, without trimming or lowercasing.
        if (e != null && e.readOnly)
        {
            e.profileName = userName;
        }
    }

    // Copies only the state name and value, so the returned object does not say whose preference
    // it is.
    private static UserPreferenceStateTO preference(UserPreferenceStateEntity p)
    {
        UserPreferenceStateTO t = new UserPreferenceStateTO();
        t.setStateName(p.stateName);
        t.setStateValue(p.stateValue);
        return t;
    }

    public void addActiveUserIn(String userId, String sessionId)
    {
        throw new UnsupportedOperationException();
    }

    public Capability addCapabilityToRole(ApiContextInterface ctx, Capability capability, int roleId) throws JMPException, DuplicateKeyException
    {
        throw new UnsupportedOperationException();
    }

    public void addDomainsToUser(String domainName, int userId) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void addDomainsToUser(Collection<DomainMO> domains, int userId) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void addPermissionLabelsToUser(Collection<Tag> tags, int userId) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void addPermissionsToUser(Collection<PermissionTO> permissions, int userId) throws DuplicateUniqueKeyException, JMPException
    {
        throw new UnsupportedOperationException();
    }

    public Role addRole(ApiContextInterface ctx, Role role) throws DuplicateUniqueKeyException, JMPException
    {
        throw new UnsupportedOperationException();
    }

    public UserTO addUser(UserTO user, ApiContextInterface ctx) throws DuplicateUniqueKeyException, JMPException
    {
        throw new UnsupportedOperationException();
    }

    public UserTO addUser(UserTO user) throws DuplicateUniqueKeyException, JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void changeUserPassword(String userName, String oldPassword, String newPassword, PasswordTypeEnum passwordType, Timestamp expiresAt, ApiContextInterface apiCtx) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void changeUserPassword(String userName, String oldPassword, String newPassword, ApiContextInterface apiCtx) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public String changeUserPasswordRest(Integer userMoId, String oldUserPassword, String newUserPassword, Boolean forceChangePwd, Date pswdExpDate, Boolean notifyUser, ApiContext apiTCtx) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public String changeUserPasswordToTempRest(Integer userMoId, String newUserPassword, Date pswdExpDate, Boolean notifyUser, ApiContext apiTCtx) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public Boolean checkEnabledUserDomainAccess(String currentUser, int moid, ApiContext apiCtx)
    {
        throw new UnsupportedOperationException();
    }

    public void clearUserPasswords(List<Integer> userIds, ApiContextInterface ctx) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public long countUsersAssignedToPermissionLabel(String permissionLabel)
    {
        throw new UnsupportedOperationException();
    }

    public void deleteAllUnLockedUsers()
    {
        throw new UnsupportedOperationException();
    }

    public void deleteCapabilityForRole(ApiContextInterface ctx, int roleId, int capabilityId) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void deleteRole(ApiContextInterface ctx, int roleId) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void deleteUser(String userName, ApiContextInterface apiCtx) throws NotFoundException, DeleteWithRefKeyException
    {
        throw new UnsupportedOperationException();
    }

    public void deleteUser(UserTO u, ApiContextInterface ctx) throws NotFoundException, DeleteWithRefKeyException
    {
        throw new UnsupportedOperationException();
    }

    public void deleteUser(int uid, ApiContextInterface apiCtx) throws NotFoundException, DeleteWithRefKeyException
    {
        throw new UnsupportedOperationException();
    }

    public void disableUser(int uid, ApiContextInterface apiCtx) throws NotFoundException, JMPException
    {
        throw new UnsupportedOperationException();
    }

    public boolean doesUserHaveX509Cert()
    {
        throw new UnsupportedOperationException();
    }

    public UserTO editUser(UserTO user, ApiContextInterface apiCtx) throws FoundActiveSessionException, JMPException
    {
        throw new UnsupportedOperationException();
    }

    public UserTO editUser(UserTO user) throws FoundActiveSessionException, JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void editUserProfile(UserProfileTO userProfile) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public UserTO editUserWithoutPasswordChange(UserTO userParam, ApiContextInterface ctx) throws FoundActiveSessionException, JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void enableLockedOutUser(int uid, ApiContextInterface apiCtx) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    public void enableUser(int uid, ApiContextInterface apiCtx) throws NotFoundException, JMPException
    {
        throw new UnsupportedOperationException();
    }

    public String generateTempPassword()
    {
        throw new UnsupportedOperationException();
    }

    public ActiveUserDO getActiveUser(int userId)
    {
        throw new UnsupportedOperationException();
    }

    public ActiveUserDO getActiveUserBySessionSSOId(String sessionSSOId, ApiContextInterface apiCtx)
    {
        throw new UnsupportedOperationException();
    }

    public List<ActiveUserDO> getAllActiveUserListByuserName(String userName)
    {
        throw new UnsupportedOperationException();
    }

    public PagingResult<ActiveUserDO> getAllActiveUserSessions(PagingContext pagingCtx)
    {
        throw new UnsupportedOperationException();
    }

    public List<ActiveUserDO> getAllActiveUsers(ApiContext ctx)
    {
        throw new UnsupportedOperationException();
    }

    public List<ActiveUserDO> getAllActiveUsersByJobId(int jobId, ApiContextInterface apiCtx)
    {
        throw new UnsupportedOperationException();
    }

    public List<ActiveUserDO> getAllActiveUsersByUserName(String userName, ApiContextInterface apiCtx)
    {
        throw new UnsupportedOperationException();
    }

    public Collection<UserTO> getAllFmpmUser()
    {
        throw new UnsupportedOperationException();
    }

    public PagingResult<Role> getAllRoles(PagingContext pagingCtx) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public Collection<UserTO> getAllUserInfomation(PagingContext pagingCtx) throws NotFoundException
    {
        throw new UnsupportedOperationException();
    }

    public Collection<UserProfileTO> getAllUserProfiles()
    {
        throw new UnsupportedOperationException();
    }

    public Collection<UserTO> getAllUserWithPassword()
    {
        throw new UnsupportedOperationException();
    }

    public Collection<UserTO> getAllUsers()
    {
        throw new UnsupportedOperationException();
    }

    public PagingResult<UserTO> getAllUsers(PagingContext pagingCtx) throws NotFoundException
    {
        throw new UnsupportedOperationException();
    }

    public Collection<Capability> getCapabilitiesForRole(int roleId) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public Capability getCapabilityForRole(int roleId, int capabilityId) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public String getDefaultFmpmUserPassword(String currentUrl)
    {
        throw new UnsupportedOperationException();
    }

    public PagingResult<UserTO> getEnabledUsersWithAccessToDomain(int domainId, PagingContext pagingCtx) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public PagingResult<UserTO> getEnabledUsersWithAccessToDomain(int domainMoId, List<String> userNames, PagingContext pagingCtx) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public int getGUILoginLimitfromGlobalSetting()
    {
        throw new UnsupportedOperationException();
    }

    public List<Principal> getLoggedUserList()
    {
        throw new UnsupportedOperationException();
    }

    public Collection<MOStateInfo> getMOStates(String moType)
    {
        throw new UnsupportedOperationException();
    }

    public PagingResult<ManagedObjectInfo> getManagedObjectInfos(String moType, PagingContext context)
    {
        throw new UnsupportedOperationException();
    }

    public List<ManagedObjectInfo> getManagedObjectInfos(String ownType, List<Integer> callerCelsOwnerRaIds)
    {
        throw new UnsupportedOperationException();
    }

    public Integer getPersistentUserSessionId(String userNameParam)
    {
        throw new UnsupportedOperationException();
    }

    public List<PasswordHistoryTO> getPreviousPasswords(String userName)
    {
        throw new UnsupportedOperationException();
    }

    public AppInventoryReportData getReportData(ReportTypeDefinition reportRowDef, ApiContext appContext) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    public Role getRole(int roleRawId) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public Task getTaskForRole(int roleRawId, int taskId) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public Collection<Task> getTasksForRole(int roleRawId) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public UserTO getUserDetail(int uid)
    {
        throw new UnsupportedOperationException();
    }

    public int getUserIdByName(String name)
    {
        throw new UnsupportedOperationException();
    }

    public UserProfileTO getUserProfile(String name)
    {
        throw new UnsupportedOperationException();
    }

    public UserProfileTO getUserProfile(int uid)
    {
        throw new UnsupportedOperationException();
    }

    public UserProfileTO getUserProfileByUserId(int uid)
    {
        throw new UnsupportedOperationException();
    }

    public PagingResult<UserTO> getUsersAssignedToDomain(int domainId, PagingContext pagingCtx) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public List<UserTO> getUsersAssignedToPermissionLabel(String permissionLabel)
    {
        throw new UnsupportedOperationException();
    }

    public PagingResult<UserTO> getUsersByStatus(PagingContext paging, String string)
    {
        throw new UnsupportedOperationException();
    }

    public List getUsersWithRequiredPasswords(List<Integer> userIds, ApiContextInterface ctx)
    {
        throw new UnsupportedOperationException();
    }

    public boolean hasFmpmAdminCapability(UserTO user)
    {
        throw new UnsupportedOperationException();
    }

    public boolean hasFmpmCapability(UserTO user)
    {
        throw new UnsupportedOperationException();
    }

    public Boolean isMoTypeDisabled(String moType)
    {
        throw new UnsupportedOperationException();
    }

    public boolean isUserLocked(UserTO user)
    {
        throw new UnsupportedOperationException();
    }

    public Boolean isUserNameDuplicated(String userName)
    {
        throw new UnsupportedOperationException();
    }

    public Boolean isViewAllObjects(Integer userMoId) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    public void migrateViewJobOption() throws Exception
    {
        throw new UnsupportedOperationException();
    }

    public void migration13dot1forConcurrentSessionLimit()
    {
        throw new UnsupportedOperationException();
    }

    public void populateUserTreeEntries(int domainId, int uid)
    {
        throw new UnsupportedOperationException();
    }

    public void removeActiveSessionById(int activeSessionId, ApiContextInterface ctx)
    {
        throw new UnsupportedOperationException();
    }

    public void removeActiveUser(String sessionId, ApiContextInterface apiCtx)
    {
        throw new UnsupportedOperationException();
    }

    public void removeAllDomainsFromUser(int userId) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void removeAllPermissionLabelsFromUser(int userId) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void removeAllUsersfromPermissionLabel(String permissionLabel)
    {
        throw new UnsupportedOperationException();
    }

    public void removePermissionLabelsFromUser(Collection<Tag> tags, int userId) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void resetUserPasswdByAuthMode(String authMode) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void saveDefaultFmpmUserPassword(String currentUrl)
    {
        throw new UnsupportedOperationException();
    }

    public JobInfoTO sendMail(String toAddresses, String subject, String msgBody, ScheduleContext scheduleCtx, String assetAttchFileName) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void sendNotification(int userRawId, ApiContextInterface ctx)
    {
        throw new UnsupportedOperationException();
    }

    public void setLastLoginTime(String userName)
    {
        throw new UnsupportedOperationException();
    }

    public void setUserWithX509CertByUserName(String userName, int rawId, ApiContextInterface ctx) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void setUserX509CertAuthMode(boolean activate) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void terminateAllUserSessions()
    {
        throw new UnsupportedOperationException();
    }

    public boolean terminateUserSessionByUserName(String sessionBeanJndiName)
    {
        throw new UnsupportedOperationException();
    }

    public void updateExpiryTimeToAllUsersExceptReadOnlyUser()
    {
        throw new UnsupportedOperationException();
    }

    public void updateGlobalSessionsLimit(int limit)
    {
        throw new UnsupportedOperationException();
    }

    public void updateLogoutDate(String sessionId)
    {
        throw new UnsupportedOperationException();
    }

    public UserTO updateLogoutDate(UserTO user)
    {
        throw new UnsupportedOperationException();
    }

    public Role updateRole(ApiContextInterface ctx, int roleRawId, Role role) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public ActiveUserDO updateTerminateUserSessionJobId(ApiContextInterface ctx, ActiveUserDO activeUserObject)
    {
        throw new UnsupportedOperationException();
    }

    public void updateUserForFirstLoginSuccess(String userName, ApiContextInterface apiCtx)
    {
        throw new UnsupportedOperationException();
    }
}
