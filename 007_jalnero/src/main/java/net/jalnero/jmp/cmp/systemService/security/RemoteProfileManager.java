/*
 * Declares the remote profile operations: paged listing, lookup by id (full or simple form) or by
 * name, a check for a name already in use, add, modify and delete with the caller's
 * ApiContextInterface, and listing or removing the roles tied to a profile id. It extends MOACInf,
 * so implementations also carry whatever that interface requires.
 */
package net.jalnero.jmp.cmp.systemService.security;

import java.util.Collection;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.exception.JMPException;

public interface RemoteProfileManager extends MOACInf
{
    public PagingResult<RemoteProfileTO> getAllRemoteProfiles(PagingContext context);
    public RemoteProfileTO getRemoteProfileById(int profile) throws JMPException;
    public RemoteProfileTO getSimpleRemoteProfileById(int profile) throws JMPException;
    public RemoteProfileTO getRemoteProfileByName(String profileName);
    public Boolean isProfileNameDuplicated(String profileName);
    public RemoteProfileTO addRemoteProfile(RemoteProfileTO profile, ApiContextInterface cin) throws JMPException;
    public RemoteProfileTO modifyRemoteProfile(RemoteProfileTO profile, ApiContextInterface cin) throws JMPException;
    public RemoteProfileTO deleteRemoteProfile(RemoteProfileTO profile, ApiContextInterface cin) throws JMPException;
    public Collection<Role> getAllRolesInRemoteProfile(int remoteProfileId) throws JMPException;
    public void removeRoleFromRemoteProfile(int remoteProfileId, int roleId) throws JMPException;
}
