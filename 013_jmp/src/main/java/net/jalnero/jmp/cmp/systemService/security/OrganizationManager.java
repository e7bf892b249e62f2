/*
 * Declares operations to list organizations and users, look one up by a criteria string, and
 * create or delete an organization.
 */
package net.jalnero.jmp.cmp.systemService.security;

import java.io.Serializable;
import java.util.Collection;

public interface OrganizationManager extends Serializable {

    public Collection<OrganizationTO> getAllOrganizations();

    public Collection<UserTO> getAllUsers();

    public UserTO getOrganization(String orgCriteria);

    public void createOrganization(final OrganizationTO newOrg);

    public void deleteOrganization(OrganizationTO orgToDelete);

}
