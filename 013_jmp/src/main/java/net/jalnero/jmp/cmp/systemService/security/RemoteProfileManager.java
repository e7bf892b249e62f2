package net.jalnero.jmp.cmp.systemService.security;

import java.util.Collection;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.exception.JMPException;

/**
 * Manages remote profiles and the roles assigned to them, with paged listing and lookups by id or
 * name.
 */
public interface RemoteProfileManager extends MOACInf {

    /**
     * Gets all remote profiles.
     *
     * @param pagingContext the paging context.
     * @return the paging result of remote profiles.
     */
    public PagingResult<RemoteProfileTO> getAllRemoteProfiles(PagingContext pagingContext);

    /**
     * Gets a remote profile using the specified id.
     * 
     * @param profileId the profile id. 
     * @return the matched remote profile.
     * @throws JMPException on failure.
     */
    public RemoteProfileTO getRemoteProfileById(int profileId) throws JMPException;

    /**
     * Gets a remote profile using the specified profile name.
     * 
     * @param name the remote profile name. 
     * @return the remote profile.
     */
    public RemoteProfileTO getRemoteProfileByName(String name);
    
    /**
     * Checks if a remote profile name has been used.
     * 
     * @param name the remote profile name.
     * @return if the profile name has been used, return true; otherwise, return false.
     */
    public Boolean isProfileNameDuplicated(String name);

    /**
     * Adds a remote profile.
     *
     * @param remoteProfile the remote profile to add.
     * @param context the api context.
     * @return the added remote profile.
     * @throws JMPException on failure.
     */
    public RemoteProfileTO addRemoteProfile(RemoteProfileTO remoteProfile,
            ApiContextInterface context) throws JMPException;

    /**
     * Modifies a remote profile.
     *
     * @param remoteProfileTO the remote profile to modify.
     * @param context the api context.
     * @return the modified remote profile.
     * @throws JMPException on failure.
     */
    public RemoteProfileTO modifyRemoteProfile(
            RemoteProfileTO remoteProfileTO, ApiContextInterface context)
            throws JMPException;

    /**
     * Deletes a remote profile.
     *
     * @param remoteProfileTO the remote profile to delete.
     * @param context the api context. 
     * @return the deleted remote profile.
     * @throws JMPException on failure.
     */
    public RemoteProfileTO deleteRemoteProfile(RemoteProfileTO remoteProfileTO,
            ApiContextInterface context) throws JMPException;

    /**
     * Gets all roles in a remote profile.
     *
     * @param profileId the remote profile id.
     * @return the roles in the remote profile.
     * @throws JMPException on failure.
     */
    public Collection<Role> getAllRolesInRemoteProfile(int profileId)
            throws JMPException;

    /**
     * Removes a role from a remote profile.
     *
     * @param profileId the id of the remote profile to remove the role from.
     * @param roleId the id of the role to be removed.
     * @throws JMPException on failure.
     */
    public void removeRoleFromRemoteProfile(int profileId, int roleId)
            throws JMPException;
}
