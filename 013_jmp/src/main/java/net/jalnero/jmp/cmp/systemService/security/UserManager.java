package net.jalnero.jmp.cmp.systemService.security;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.systemService.paradigm.MOStateManager;
import net.jalnero.jmp.cmp.systemService.tagging.Tag;
import net.jalnero.jmp.exception.JMPException;

/**
 * Service contract for users, user profiles, login sessions and lockout state. It also carries the
 * state and access operations of the extended interfaces.
 */
public interface UserManager extends Serializable, MOStateManager, MOACInf {

    /**
	 * Creates and returns a new UserTO object
	 * 
	 * @param user the object to add to the system
	 * 
	 * @exception DuplicateUniqueKeyException
	 * @exception JMPException
	 */
	public UserTO addUser (UserTO user) throws DuplicateUniqueKeyException, JMPException;

	/**
	 * Overload that carries the caller's API context. The single-argument form has no context to
	 * pass.
	 */
	public UserTO addUser(UserTO user, ApiContextInterface context) throws DuplicateUniqueKeyException, JMPException;

	/**
	 * Updates the given user's information.
	 * 
	 * @param user The user.
	 * 
	 * @exception FoundActiveSessionException A session exists when trying to change the password
	 */
	public UserTO editUser(final UserTO user) throws FoundActiveSessionException, JMPException;

	/**
	 * Context-carrying form of editUser; it declares the same exceptions.
	 */
	public UserTO editUser(final UserTO user, final ApiContextInterface context) throws FoundActiveSessionException, JMPException;

	/**
	 * Both old and new passwords are passed in plain form along with the caller's context.
	 */
	public void changeUserPassword(String userName, String oldPassword, String newPassword,
								   final ApiContextInterface context) throws JMPException;

	/**
	 * Delete the indicated user from the system
	 * 
	 * @param user the object to remove from the system
	 */
	public void deleteUser(final UserTO user, final ApiContextInterface context)
		throws NotFoundException, DeleteWithRefKeyException;

    /**
     * Delete the indicated user from the system
     *
     * @param username - the user to remove.
     */
    public void deleteUser(String username, ApiContextInterface context)
        throws NotFoundException, DeleteWithRefKeyException;

    /**
     * Deletes a user given its id
     *
     * @param userId
     * @throws NotFoundException
     */
    public void deleteUser(final int userId, final ApiContextInterface context)
        throws NotFoundException, DeleteWithRefKeyException;
	

	/**
	 * Declares a bare Exception, so callers must catch broadly.
	 */
	public void enableLockedOutUser(int userId, final ApiContextInterface context) throws Exception;

	/**
	 * Get collection of all users
	 * 
	 * @return the collection of all users
	 */
	public Collection<UserTO> getAllUsers();

	/**
	 * Return a user given its user name
	 * 
	 * @param userName the user name of the user
	 * @return the user
	 */
	public UserTO getUser(final String userName);

    /**
     * Lookup by numeric id, as opposed to the user-name overload above.
     */
    public UserTO getUser(final int userId);

	/**
	 * Get UserProfile according to user id
	 * @return the user profile
	 */
	public UserProfileTO getUserProfileByUserId(final int userId);

	/**
	 * Separate from getUser; both name and id forms exist.
	 */
	public UserTO getUserDetail(final String userName);

	public UserTO getUserDetail(final int userId);

	/**
	 * Add permissions to user
	 * @param permitSet
	 * @param userId
	 */
	public void addPermissionsToUser(Collection<PermissionTO> permitSet, int userId) throws DuplicateUniqueKeyException, JMPException;

	/**
	 * Labels are Tag objects applied to a user by id.
	 */
	public void addPermissionLabelsToUser(Collection<Tag> labels, int userId) throws JMPException;

	public void removePermissionLabelsFromUser(Collection<Tag> labels, int userId) throws JMPException;

	public void removeAllPermissionLabelsFromUser(int userId) throws JMPException;

	/*
	 * Helper methods for Labels that need to access User
	 */
	public void removeAllUsersfromPermissionLabel(String labelName);

	/**
	 * Returns a long count, keyed by label name rather than by id.
	 */
	public long countUsersAssignedToPermissionLabel(String labelName);

	public List<UserTO> getUsersAssignedToPermissionLabel(String labelName);

	/**
	 * Update user profile
	 * @param userProfile
	 */
	public void editUserProfile(UserProfileTO userProfile) throws JMPException;

	/**
	 * Get all user profiles
	 */
	public Collection<UserProfileTO> getAllUserProfiles();

	/**
	 * Get UserProfile according to name
	 * @return the user profile
	 */
	public UserProfileTO getUserProfile(final String profileName);

	/**
	 * Get UserProfile according to id
	 * @return the user profile
	 */
	public UserProfileTO getUserProfile(final int profileId);

	/**
	 * Get the active session with the same username if existed
	 * @param userName
	 * @return the session id
	 */
	public Integer getPersistentUserSessionId(String userName);

	/**
	 * Get all users based on paging context
	 * @param context
	 * @return Paging Result
	 * @throws NotFoundException 
	 */
	public PagingResult<UserTO> getAllUsers(PagingContext context) throws NotFoundException;

	/**
	 * Populate user tree 
	 * @param prefId preference ID
	 * @param treeId tree ID
	 */
	public void populateUserTreeEntries(final int prefId, final int treeId);
	
	/**
	 * The method name is spelled "Perference" and must be used as written by implementers and
	 * callers.
	 */
	public void addUserPerferenceState(UserPreferenceStateTO userState);

	public ArrayList<UserPreferenceStateTO> getUserPreferenceState();
	
	/**
	 * The count is returned as a String, not a number.
	 */
	public String getActiveUserCount();

	public UserTO updateLogoutDate(UserTO user);
	
	/**
	 * Active users are tracked by name together with the remote address. getRemoteAddr and
	 * getLoggedinUserName query this in either direction.
	 */
	public void addActiveUserIn(String userName, String remoteAddr);
	
	public void removeActiveUser(String userName);
	public String getRemoteAddr(String userName);
	
	public String getLoggedinUserName(String remoteAddr);
	
	public void clearUserCacheFromJBoss();

	public Boolean isUserNameDuplicated(String userName);

	/**
	 * Same exceptions as editUser; per its name, the password is left out of the update.
	 */
	public UserTO editUserWithoutPasswordChange(UserTO argUser, ApiContextInterface apiContext) throws FoundActiveSessionException, JMPException;

	/**
	 * Returns a raw List, so the element type is not enforced.
	 */
	public List getUsersWithRequiredPasswords(List<Integer> idList, ApiContextInterface apiContext);

	public void clearUserPasswords(List<Integer> idList, ApiContextInterface apiContext) throws JMPException;

	public void disableUser(int userId, ApiContextInterface apiContext) throws NotFoundException, JMPException;

	public void enableUser(int userId, ApiContextInterface apiContext) throws NotFoundException, JMPException;

	/**
	 * Add Read Only User.
	 * 
	 * @param userName
	 * @param password
	 * 
	 * @return userId
	 * @throws DuplicateUniqueKeyException
	 * @throws JMPException
	 */
	public int addReadOnlyUser(String userName, String password) throws DuplicateUniqueKeyException, JMPException;

	/**
	 * Update profile of a read only user.
	 * 
	 * @param userName
	 * @param password
	 * 
	 * @throws DuplicateUniqueKeyException
	 * @throws JMPException
	 */
	public void updateProfileOfReadOnlyUser(String userName, String password)
			throws DuplicateUniqueKeyException, JMPException;

	/**
	 * No arguments and no return value; the whole set is affected in one call.
	 */
	public void deleteAllUnLockedUsers();
	
	public void deleteUnLockedIPAddress(int id);

	public List<PasswordHistoryTO> getPreviousPasswords(final String userName);

	public int getResetInterval();

	/**
	 * The discriminator string and the flags are passed through as given; the declaration does not
	 * fix their meaning.
	 */
	public void setFailureCount(UserTO user, String discriminator, boolean exception, int passwordChangeAttribute, boolean lockPasswordOverride);

	public void setFailureCountTOZero(final int argUserId);

	public void setGracePeriod(UserTO aUser);

	public int getMaximumUnsuccessfulAttemptsCount();

	/**
	 * Takes the user object rather than an id.
	 */
	public boolean isUserLocked(UserTO user);

	public void addFailureCount(UserTO user, String string, Timestamp inputTime);

	/**
	 * Return whether the user has the FMPM capability
	 * 
	 * @param user
	 * @return The FMPM capability
	 */
	public boolean hasFmpmCapability(final UserTO user);

	/**
	 * Companion to hasFmpmCapability, listing users across the system.
	 */
	public Collection<UserTO> getAllFmpmUser();

	public Collection<UserTO> getAllUserWithPassword();
	
}
