/*
 * Declares the role and capability service, built on MOACInf. It lists, adds, modifies and deletes
 * roles, looks up capabilities and tasks, and answers per-user questions such as which roles,
 * capabilities or permission labels a user holds. Many lookups come in pairs, keyed either by an
 * int id or by a String name or title. Role changes take an ApiContextInterface and may throw
 * JMPException; adding roles can also throw DuplicateUniqueKeyException.
 */
package net.jalnero.jmp.cmp.systemService.security;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.ManagedObjectType;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.systemService.paradigm.Task;
import net.jalnero.jmp.exception.JMPException;

public interface AuthManager extends MOACInf
{

    public ArrayList<Capability> getCapList();

    public ArrayList<Role> getRoleList();

    public ArrayList<Role> getAllShallowRoles();
    /**
     * Paged counterpart of the list form above; unlike that form, it declares NotFoundException.
     */
    public PagingResult<Role> getAllShallowRoles(PagingContext pagingContext) throws NotFoundException;
    public Role getShallowRole(String title);
    public Role getShallowRole(int id);

	public Collection<Task> getParadigmTasksByRole(int rid);

    public Role getRole(String roleid);

    public Role getRole(int id);

    /**
     * Maps each role to a raw Collection, so the element type is not fixed by this signature.
     */
    public Hashtable<Role, Collection> getRolesWithACsByUser(UserTO user);

    public Hashtable<Role, Collection> getRolesFromRemoteProfile(String profileName);

    public ArrayList<Role> getRolesByUser(UserTO user);

    public Capability addCapability(String name, String desc);

    public ArrayList<Capability> addCapList(ArrayList<Capability> list) throws Exception;

    public Role addRole(Role role,
            ArrayList<Capability> capList, ApiContextInterface ctx)
            throws DuplicateUniqueKeyException, JMPException;

    public ArrayList<Role> addRoles(ArrayList<Role> list)
            throws DuplicateUniqueKeyException, JMPException;

    /**
     * Returns a Hashtable of String to Boolean rather than the modified role, unlike addRole and
     * deleteRole, which return a Role.
     */
    public Hashtable<String, Boolean> modifyRole(Role role,
            ArrayList<Capability> capList, ApiContextInterface ctx)
            throws JMPException;

    public Role deleteRole(Role role, ApiContextInterface ctx)
            throws JMPException;
    
    public Boolean isRoleTitleDuplicated(String title);

    /**
     * Takes a single String and returns a single String rather than collections.
     */
    public String getTaskTitlesByTaskNames(String roleTasks);

    public Capability getCapability(int id);

    public ArrayList<Task> getTasksByCapability(int cid);

    public ArrayList<Task> getTaskList();

    public Task getTask(int id);

    public ArrayList<Role> getRolesByCapability(int id);

    public ArrayList<Role> getCustomRoleList();

    public Capability getCapability(String name);

    public List<String> getCapabilitiesByUser(UserTO user);

    public List<String> getPermissionLabelsByUser(UserTO user);

    public boolean isSuperUser(UserTO user);

    public boolean doesUserHaveRole(UserTO user, String roleName);

    public boolean doesUserHaveCapability(UserTO user, String capName, boolean excludeInactiveRole);
    
    public Collection<ManagedObjectType> getSuppotedManagedObjectTypes();
}
