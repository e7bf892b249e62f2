/*
 * Declares the connection profile operations: create, edit, paged listing, lookup by numeric id or
 * by name, and delete. The create, delete and one edit overload take an ApiContextInterface
 * alongside the profile.
 */
package net.jalnero.jmp.cems.rapiddeployment.ejb;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.ConnectionProfileMO;
import net.jalnero.jmp.exception.JMPException;

public interface ConnectionProfileManager {

    void createConnectionProfile(ConnectionProfileMO connectionProfileMO, ApiContextInterface apiContext) throws JMPException;

    void editConnectionProfile(ConnectionProfileMO connectionProfileMO, ApiContextInterface apiContext) throws JMPException;

    /**
     * Edit overload that takes no ApiContextInterface argument.
     */
    void editConnectionProfile(ConnectionProfileMO connectionProfileMO) throws JMPException;

    PagingResult<ConnectionProfileMO> getConnectionProfiles(PagingContext pagingContext) throws JMPException;

    ConnectionProfileMO findConnectionProfile(int connectionProfileId) throws JMPException;

    /**
     * Unlike the lookup by id, the lookup by name declares no checked JMPException.
     */
    ConnectionProfileMO findConnectionProfile(String connectionProfileName);

    void deleteConnectionProfile(ConnectionProfileMO connectionProfileMO, ApiContextInterface apiContext);
}
