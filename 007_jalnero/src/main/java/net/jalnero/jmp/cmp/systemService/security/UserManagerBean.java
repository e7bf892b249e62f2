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
    private static final long DAY = 24L * 60 * 60 * 1000;

    @PersistenceContext(unitName = "SecurityDBUnit")
    private EntityManager em;

    @Resource
    private SessionContext context;

    private <T> List<T> query(Class<T> type, String where, Object... params)
    {
        TypedQuery<T> q = em.createQuery("select e from " + type.getSimpleName() + " e where " + where, type);
        for (int i = 0; i < params.length; i++)
        {
            q.setParameter(i + 1, params[i]);
        }
        return q.getResultList();
    }

    private UserEntity user(String name)
    {
        List<UserEntity> l = query(UserEntity.class, "e.name = ?1", name);
        return l.isEmpty() ? null : l.get(0);
    }

    private ActiveUserEntity activeUser(String sessionId)
    {
        List<ActiveUserEntity> l = query(ActiveUserEntity.class, "e.sessionId = ?1", sessionId);
        return l.isEmpty() ? null : l.get(0);
    }

    private String callerName()
    {
        return context.getCallerPrincipal() == null ? null : context.getCallerPrincipal().getName();
    }
    public UserTO getUser(String userName)
    {
        UserEntity e = user(userName);
        return e == null ? null : e.toUser();
    }

    public UserTO getUser(int uid)
    {
        UserEntity e = em.find(UserEntity.class, uid);
        return e == null ? null : e.toUser();
    }

    public UserTO getUserDetail(String userName)
    {
        return getUser(userName);
    }

    public UserTO getUserDetailForNBIClient(String userName)
    {
        return getUserDetail(userName);
    }

    public int getResetInterval()
    {
        return Integer.getInteger("jmp.login.resetInterval", 1);
    }

    public int getMaximumUnsuccessfulAttemptsCount()
    {
        return Integer.getInteger("jmp.login.maxFailures", 5);
    }

    public int getPasswordExpiryDuration()
    {
        return Integer.getInteger("jmp.login.passwordExpiryDays", 90);
    }

    public void setGracePeriod(UserTO userTO)
    {
        UserEntity e = em.find(UserEntity.class, userTO.getId());
        if (e != null && e.expiryDate == null)
        {
            e.expiryDate = new Timestamp(System.currentTimeMillis() + getPasswordExpiryDuration() * DAY);
        }
    }

    public void setFailureCountTOZero(int userId)
    {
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
            ip.failureCount++;
            if (updateFailureCount)
            {
                ip.locked = true;
                ip.ipLockedTime = new Timestamp(System.currentTimeMillis());
                logger.warn("Address " + ip.ipAddress + " locked for user " + userTO.getName());
            }
        }
    }

    public void addFailureCount(UserTO loggedInUser, String remoteAddress, Timestamp failureTimestamp)
    {
        UserEntity e = em.find(UserEntity.class, loggedInUser.getId());
        if (e != null)
        {
            UserIPAddressEntity ip = new UserIPAddressEntity();
            ip.user = e;
            ip.ipAddress = remoteAddress;
            ip.failureCount = 1;
            ip.locked = getMaximumUnsuccessfulAttemptsCount() <= 1;
            ip.ipLockedTime = ip.locked ? failureTimestamp : null;
            e.ipAddresses.add(ip);
        }
    }

    public void deleteUnLockedIPAddress(int id)
    {
        UserIPAddressEntity ip = em.find(UserIPAddressEntity.class, id);
        if (ip != null)
        {
            ip.user.ipAddresses.remove(ip);
            em.remove(ip);
        }
    }

    public void addActiveUserIn(String userId, String sessionId, String remoteAddr, ApiContextInterface apiTCtx)
    {
        if (activeUser(sessionId) == null)
        {
            ActiveUserEntity a = new ActiveUserEntity();
            a.sessionId = sessionId;
            a.userName = userId;
            a.userIpAddr = remoteAddr;
            a.timeStamp = System.currentTimeMillis();
            em.persist(a);
        }
        UserEntity e = user(userId);
        if (e != null)
        {
            e.lastLoginTime = new Timestamp(System.currentTimeMillis());
        }
    }

    public String getLoggedinUserName(String sessionId)
    {
        ActiveUserEntity a = sessionId == null ? null : activeUser(sessionId);
        return a == null ? null : a.userName;
    }

    public String getRemoteAddr(String sessionId)
    {
        ActiveUserEntity a = sessionId == null ? null : activeUser(sessionId);
        return a == null ? null : a.userIpAddr;
    }

    public void removeActiveUser(String sessionID)
    {
        ActiveUserEntity a = sessionID == null ? null : activeUser(sessionID);
        if (a != null)
        {
            em.remove(a);
        }
    }

    public String getActiveUserCount()
    {
        return String.valueOf(em.createQuery("select count(e) from ActiveUserEntity e", Long.class).getSingleResult());
    }

    public void clearUserCacheFromJBoss()
    {
        JmpSecurityAction.deleteAllUserCacheFromJBoss();
    }

    public void addUserPerferenceState(UserPreferenceStateTO preference)
    {
        String user = callerName();
        List<UserPreferenceStateEntity> l = query(UserPreferenceStateEntity.class, "e.userName = ?1 and e.stateName = ?2", user,
                preference.getStateName());
        UserPreferenceStateEntity p = l.isEmpty() ? new UserPreferenceStateEntity() : l.get(0);
        p.userName = user;
        p.stateName = preference.getStateName();
        p.stateValue = preference.getStateValue();
        if (l.isEmpty())
        {
            em.persist(p);
        }
    }

    public ArrayList<UserPreferenceStateTO> getUserPreferenceState()
    {
        ArrayList<UserPreferenceStateTO> r = new ArrayList<UserPreferenceStateTO>();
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
        return l.isEmpty() ? null : preference(l.get(0));
    }

    public int addReadOnlyUser(String pswd, String userName) throws DuplicateUniqueKeyException, JMPException
    {
        // as LoginUtilities calls it: the user name, then the remote profile the authentication server gave
        String name = pswd.trim().toLowerCase();
        if (user(name) != null)
        {
            throw new DuplicateUniqueKeyException("User " + name + " exists");
        }
        UserEntity e = new UserEntity();
        e.name = name;
        e.readOnly = true;
        e.authMode = UserProfileTO.AUTHMODE_REMOTE;
        e.profileName = userName;
        e.status = "Enabled";
        em.persist(e);
        em.flush();
        return e.id;
    }

    public void updateProfileOfReadOnlyUser(String url, String userName) throws DuplicateUniqueKeyException, JMPException
    {
        // as LoginUtilities calls it: the user name, then the remote profile the authentication server gave
        UserEntity e = user(url);
        if (e != null && e.readOnly)
        {
            e.profileName = userName;
        }
    }

    private static UserPreferenceStateTO preference(UserPreferenceStateEntity p)
    {
        UserPreferenceStateTO t = new UserPreferenceStateTO();
        t.setStateName(p.stateName);
        t.setStateValue(p.stateValue);
        return t;
    }

    public void addActiveUserIn(String a0, String a1)
    {
        throw new UnsupportedOperationException();
    }

    public Capability addCapabilityToRole(ApiContextInterface a0, Capability a1, int a2) throws JMPException, DuplicateKeyException
    {
        throw new UnsupportedOperationException();
    }

    public void addDomainsToUser(String a0, int a1) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void addDomainsToUser(Collection<DomainMO> a0, int a1) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void addPermissionLabelsToUser(Collection<Tag> a0, int a1) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void addPermissionsToUser(Collection<PermissionTO> a0, int a1) throws DuplicateUniqueKeyException, JMPException
    {
        throw new UnsupportedOperationException();
    }

    public Role addRole(ApiContextInterface a0, Role a1) throws DuplicateUniqueKeyException, JMPException
    {
        throw new UnsupportedOperationException();
    }

    public UserTO addUser(UserTO a0, ApiContextInterface a1) throws DuplicateUniqueKeyException, JMPException
    {
        throw new UnsupportedOperationException();
    }

    public UserTO addUser(UserTO a0) throws DuplicateUniqueKeyException, JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void changeUserPassword(String a0, String a1, String a2, PasswordTypeEnum a3, Timestamp a4, ApiContextInterface a5) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void changeUserPassword(String a0, String a1, String a2, ApiContextInterface a3) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public String changeUserPasswordRest(Integer a0, String a1, String a2, Boolean a3, Date a4, Boolean a5, ApiContext a6) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public String changeUserPasswordToTempRest(Integer a0, String a1, Date a2, Boolean a3, ApiContext a4) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public Boolean checkEnabledUserDomainAccess(String a0, int a1, ApiContext a2)
    {
        throw new UnsupportedOperationException();
    }

    public void clearUserPasswords(List<Integer> a0, ApiContextInterface a1) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public long countUsersAssignedToPermissionLabel(String a0)
    {
        throw new UnsupportedOperationException();
    }

    public void deleteAllUnLockedUsers()
    {
        throw new UnsupportedOperationException();
    }

    public void deleteCapabilityForRole(ApiContextInterface a0, int a1, int a2) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void deleteRole(ApiContextInterface a0, int a1) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void deleteUser(String a0, ApiContextInterface a1) throws NotFoundException, DeleteWithRefKeyException
    {
        throw new UnsupportedOperationException();
    }

    public void deleteUser(UserTO a0, ApiContextInterface a1) throws NotFoundException, DeleteWithRefKeyException
    {
        throw new UnsupportedOperationException();
    }

    public void deleteUser(int a0, ApiContextInterface a1) throws NotFoundException, DeleteWithRefKeyException
    {
        throw new UnsupportedOperationException();
    }

    public void disableUser(int a0, ApiContextInterface a1) throws NotFoundException, JMPException
    {
        throw new UnsupportedOperationException();
    }

    public boolean doesUserHaveX509Cert()
    {
        throw new UnsupportedOperationException();
    }

    public UserTO editUser(UserTO a0, ApiContextInterface a1) throws FoundActiveSessionException, JMPException
    {
        throw new UnsupportedOperationException();
    }

    public UserTO editUser(UserTO a0) throws FoundActiveSessionException, JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void editUserProfile(UserProfileTO a0) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public UserTO editUserWithoutPasswordChange(UserTO a0, ApiContextInterface a1) throws FoundActiveSessionException, JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void enableLockedOutUser(int a0, ApiContextInterface a1) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    public void enableUser(int a0, ApiContextInterface a1) throws NotFoundException, JMPException
    {
        throw new UnsupportedOperationException();
    }

    public String generateTempPassword()
    {
        throw new UnsupportedOperationException();
    }

    public ActiveUserDO getActiveUser(int a0)
    {
        throw new UnsupportedOperationException();
    }

    public ActiveUserDO getActiveUserBySessionSSOId(String a0, ApiContextInterface a1)
    {
        throw new UnsupportedOperationException();
    }

    public List<ActiveUserDO> getAllActiveUserListByuserName(String a0)
    {
        throw new UnsupportedOperationException();
    }

    public PagingResult<ActiveUserDO> getAllActiveUserSessions(PagingContext a0)
    {
        throw new UnsupportedOperationException();
    }

    public List<ActiveUserDO> getAllActiveUsers(ApiContext a0)
    {
        throw new UnsupportedOperationException();
    }

    public List<ActiveUserDO> getAllActiveUsersByJobId(int a0, ApiContextInterface a1)
    {
        throw new UnsupportedOperationException();
    }

    public List<ActiveUserDO> getAllActiveUsersByUserName(String a0, ApiContextInterface a1)
    {
        throw new UnsupportedOperationException();
    }

    public Collection<UserTO> getAllFmpmUser()
    {
        throw new UnsupportedOperationException();
    }

    public PagingResult<Role> getAllRoles(PagingContext a0) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public Collection<UserTO> getAllUserInfomation(PagingContext a0) throws NotFoundException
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

    public PagingResult<UserTO> getAllUsers(PagingContext a0) throws NotFoundException
    {
        throw new UnsupportedOperationException();
    }

    public Collection<Capability> getCapabilitiesForRole(int a0) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public Capability getCapabilityForRole(int a0, int a1) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public String getDefaultFmpmUserPassword(String a0)
    {
        throw new UnsupportedOperationException();
    }

    public PagingResult<UserTO> getEnabledUsersWithAccessToDomain(int a0, PagingContext a1) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public PagingResult<UserTO> getEnabledUsersWithAccessToDomain(int a0, List<String> a1, PagingContext a2) throws JMPException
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

    public Collection<MOStateInfo> getMOStates(String a0)
    {
        throw new UnsupportedOperationException();
    }

    public PagingResult<ManagedObjectInfo> getManagedObjectInfos(String a0, PagingContext a1)
    {
        throw new UnsupportedOperationException();
    }

    public List<ManagedObjectInfo> getManagedObjectInfos(String a0, List<Integer> a1)
    {
        throw new UnsupportedOperationException();
    }

    public Integer getPersistentUserSessionId(String a0)
    {
        throw new UnsupportedOperationException();
    }

    public List<PasswordHistoryTO> getPreviousPasswords(String a0)
    {
        throw new UnsupportedOperationException();
    }

    public AppInventoryReportData getReportData(ReportTypeDefinition a0, ApiContext a1) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    public Role getRole(int a0) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public Task getTaskForRole(int a0, int a1) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public Collection<Task> getTasksForRole(int a0) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public UserTO getUserDetail(int a0)
    {
        throw new UnsupportedOperationException();
    }

    public int getUserIdByName(String a0)
    {
        throw new UnsupportedOperationException();
    }

    public UserProfileTO getUserProfile(String a0)
    {
        throw new UnsupportedOperationException();
    }

    public UserProfileTO getUserProfile(int a0)
    {
        throw new UnsupportedOperationException();
    }

    public UserProfileTO getUserProfileByUserId(int a0)
    {
        throw new UnsupportedOperationException();
    }

    public PagingResult<UserTO> getUsersAssignedToDomain(int a0, PagingContext a1) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public List<UserTO> getUsersAssignedToPermissionLabel(String a0)
    {
        throw new UnsupportedOperationException();
    }

    public PagingResult<UserTO> getUsersByStatus(PagingContext a0, String a1)
    {
        throw new UnsupportedOperationException();
    }

    public List getUsersWithRequiredPasswords(List<Integer> a0, ApiContextInterface a1)
    {
        throw new UnsupportedOperationException();
    }

    public boolean hasFmpmAdminCapability(UserTO a0)
    {
        throw new UnsupportedOperationException();
    }

    public boolean hasFmpmCapability(UserTO a0)
    {
        throw new UnsupportedOperationException();
    }

    public Boolean isMoTypeDisabled(String a0)
    {
        throw new UnsupportedOperationException();
    }

    public boolean isUserLocked(UserTO a0)
    {
        throw new UnsupportedOperationException();
    }

    public Boolean isUserNameDuplicated(String a0)
    {
        throw new UnsupportedOperationException();
    }

    public Boolean isViewAllObjects(Integer a0) throws Exception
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

    public void populateUserTreeEntries(int a0, int a1)
    {
        throw new UnsupportedOperationException();
    }

    public void removeActiveSessionById(int a0, ApiContextInterface a1)
    {
        throw new UnsupportedOperationException();
    }

    public void removeActiveUser(String a0, ApiContextInterface a1)
    {
        throw new UnsupportedOperationException();
    }

    public void removeAllDomainsFromUser(int a0) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void removeAllPermissionLabelsFromUser(int a0) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void removeAllUsersfromPermissionLabel(String a0)
    {
        throw new UnsupportedOperationException();
    }

    public void removePermissionLabelsFromUser(Collection<Tag> a0, int a1) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void resetUserPasswdByAuthMode(String a0) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void saveDefaultFmpmUserPassword(String a0)
    {
        throw new UnsupportedOperationException();
    }

    public JobInfoTO sendMail(String a0, String a1, String a2, ScheduleContext a3, String a4) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void sendNotification(int a0, ApiContextInterface a1)
    {
        throw new UnsupportedOperationException();
    }

    public void setLastLoginTime(String a0)
    {
        throw new UnsupportedOperationException();
    }

    public void setUserWithX509CertByUserName(String a0, int a1, ApiContextInterface a2) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void setUserX509CertAuthMode(boolean a0) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void terminateAllUserSessions()
    {
        throw new UnsupportedOperationException();
    }

    public boolean terminateUserSessionByUserName(String a0)
    {
        throw new UnsupportedOperationException();
    }

    public void updateExpiryTimeToAllUsersExceptReadOnlyUser()
    {
        throw new UnsupportedOperationException();
    }

    public void updateGlobalSessionsLimit(int a0)
    {
        throw new UnsupportedOperationException();
    }

    public void updateLogoutDate(String a0)
    {
        throw new UnsupportedOperationException();
    }

    public UserTO updateLogoutDate(UserTO a0)
    {
        throw new UnsupportedOperationException();
    }

    public Role updateRole(ApiContextInterface a0, int a1, Role a2) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public ActiveUserDO updateTerminateUserSessionJobId(ApiContextInterface a0, ActiveUserDO a1)
    {
        throw new UnsupportedOperationException();
    }

    public void updateUserForFirstLoginSuccess(String a0, ApiContextInterface a1)
    {
        throw new UnsupportedOperationException();
    }
}
