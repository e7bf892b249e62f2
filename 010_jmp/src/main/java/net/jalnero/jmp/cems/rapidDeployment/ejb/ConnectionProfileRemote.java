package net.jalnero.jmp.cems.rapidDeployment.ejb;

import javax.ejb.Remote;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.rapidDeployment.managedObject.ConnectionProfileMO;
import net.jalnero.jmp.exception.JMPException;

/**
 * Remote EJB view for managing connection profiles. Arguments and results cross the remote
 * boundary, so callers get their own copies of the managed objects.
 */
@Remote
public interface ConnectionProfileRemote {

    /**
     * Creates a new connection profile.
     *
     * @param connectionProfile connectionProfile
     * @throws JMPException
     */
    void createConnectionProfile(ConnectionProfileMO connectionProfile,
            ApiContextInterface context) throws JMPException;

    /**
     * Edits a profile with the caller's API context. The overload below takes no context.
     */
    void editConnectionProfile(ConnectionProfileMO connectionProfile,
            ApiContextInterface context) throws JMPException;

    /**
     * General purpose update of a Connection Profile.
     * @param connectionProfile
     * @throws JMPException
     */
    void editConnectionProfile(ConnectionProfileMO connectionProfile)
	    throws JMPException;

    /**
     * Gets a list of the {@link ConnectionProfileMO}
     *
     * @return list of {@link ConnectionProfileMO}
     */
    PagingResult<ConnectionProfileMO> getConnectionProfiles(PagingContext pagingContext)
            throws JMPException;

    /**
     * Return the ConnectionProfileMO with the provided id
     *
     * @param connectionProfileId ConnectionProfileMO Id
     * @return the ConnectionProfileMO with the provided id
     * @throws JMPException
     */
    ConnectionProfileMO findConnectionProfile(int connectionProfileId)
            throws JMPException;

    /**
     * Return the ConnectionProfileMO with the provided name
     *
     * @param name ConnectionProfileMO name
     * @return ConnectionProfileMO
     */
    ConnectionProfileMO findConnectionProfile(String name);

    /**
     * Delete the {@link ConnectionProfileMO}.
     *
     * @param connectionProfileMO {@link ConnectionProfileMO} to delete.
     */
    void deleteConnectionProfile(ConnectionProfileMO connectionProfileMO, ApiContextInterface apiContext);
    
}
