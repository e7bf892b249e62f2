/*
 * Declares the role and capability authorization contract: listing, looking up and changing
 * capabilities, roles and tasks, mapping users to roles and capabilities, and answering permission
 * checks. Roles come in shallow and full forms, each looked up by title or numeric id. Role writes
 * take an ApiContextInterface and may throw JMPException, and role creation also declares
 * DuplicateUniqueKeyException. It extends MOACInf, so implementations must provide that contract
 * too.
 */
package net.jalnero.jmp.cmp.systemService.security;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.ManagedObjectType;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.systemService.paradigm.Task;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.exception.ObjectNotFoundException;

public interface AuthManager extends MOACInf {

    ArrayList<Capability> getCapList();

    ArrayList<Role> getRoleList();

    ArrayList<Role> getAllShallowRoles();

    PagingResult<Role> getAllShallowRoles(PagingContext pagingContext) throws NotFoundException;

    /**
     * Same paging as the overload above, with an extra flag for command-line callers.
     */
    PagingResult<Role> getAllShallowRoles(PagingContext pagingContext, boolean isCliFlag) throws NotFoundException;

    Role getShallowRole(String roleTitle);

    Role getShallowRole(int roleId);

    String getPredefinedRoleTitle(int roleId);

    Collection<Task> getParadigmTasksByRole(int roleId);

    Role getRole(String roleTitle);

    Role getRole(int roleId);

    /**
     * Maps each role to an untyped collection; the remote-profile variant below builds the same
     * shape from a memberOf string.
     */
    Hashtable<Role, Collection> getRolesWithACsByUser(UserTO userTO);

    Hashtable<Role, Collection> getRolesFromRemoteProfile(String memberOfString);

    ArrayList<Role> getRolesByUser(UserTO userTO);

    Capability addCapability(String name, String description);

    ArrayList<Capability> addCapList(ArrayList<Capability> caps) throws Exception;

    Role addRole(Role roleTO, ArrayList<Capability> capAssociationTO, ApiContextInterface ctx)
            throws DuplicateUniqueKeyException, JMPException;

    ArrayList<Role> addRoles(ArrayList<Role> roles) throws DuplicateUniqueKeyException, JMPException;

    /**
     * Returns a string-to-boolean table, whereas updateRole below returns the resulting Role.
     */
    Hashtable<String, Boolean> modifyRole(Role roleTO, ArrayList<Capability> capAssociationTO, ApiContextInterface ctx)
            throws JMPException;

    Role updateRole(Role roleTO, ArrayList<Capability> capAssociationTO, ApiContextInterface ctx) throws JMPException;

    Role deleteRole(Role roleTO, ApiContextInterface ctx) throws JMPException;

    Boolean isRoleTitleDuplicated(String title);

    String getTaskTitlesByTaskNames(String taskNames);

    Capability getCapability(int capId);

    Capability getCapabilityForRole(int capId, int roleId) throws ObjectNotFoundException;

    ArrayList<Task> getTasksByCapability(int capId);

    ArrayList<Task> getTaskList();

    Task getTask(int taskId);

    ArrayList<Role> getRolesByCapability(int capId);

    ArrayList<Role> getCustomRoleList();

    Capability getCapability(String capName);

    List<String> getCapabilitiesByUser(UserTO user);

    List<String> getPermissionLabelsByUser(UserTO user);
    
    boolean isSuperUser(UserTO user);

    boolean doesUserHaveRole(UserTO user, String roleTitle);

    /**
     * The username overload below takes the same capability string and multipleCapabilities flag.
     */
    boolean doesUserHaveCapability(UserTO userTO, String capability, boolean multipleCapabilities);

    boolean doesUserHaveCapability(String username, String capability, boolean multipleCapabilities);

    Collection<ManagedObjectType> getSuppotedManagedObjectTypes();

    ManagedObjectType getManagedObjectTypeByName(String name);

    Collection<UserTO> getAllUsersByRole(int roleId);

    void upgradePredefinedRoles();

    /**
     * Returns an array of string sets for a user id; which index holds capabilities and which task
     * names is set by the implementation.
     */
    Set<String>[] getPermittedCapabilityAndTaskNames(int userId);
}
