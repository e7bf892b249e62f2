/*
 * Answers role and capability questions from the user, role and capability rows of SecurityDBUnit,
 * and lists managed object types from the ResourceDictionaryDBUnit class-path dictionary. A UserTO
 * is resolved by user() and its roles come from the join in rolesOf. Roles are converted by
 * role(), which replaces the tasks of the all-capabilities capability with the names of
 * ParadigmManager's available tasks, looked up on each call. capabilityNames and the name-based
 * doesUserHaveCapability read only the stored capability names. getParadigmTasksByRole and
 * getPermittedCapabilityAndTaskNames go through role() and so see the expanded task list.
 */
package net.jalnero.jmp.cmp.systemService.security;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.ManagedObjectType;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.paradigm.ParadigmManager;
import net.jalnero.jmp.cmp.systemService.paradigm.Task;
import net.jalnero.jmp.cmp.systemService.utilities.JmpSecurityAction;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.exception.ObjectNotFoundException;

/**
 * Stateless bean for the roles and capabilities kept in the SecurityDBUnit tables. The capability named
 * JmpSecurityAction.ALL_CAPABILITIES grants every task of the paradigm.
 */
@Stateless(name = "cmp.sm.AuthManagerEJB")
@Local({ AuthManagerLocal.class })
@Remote({ AuthManager.class })
public class AuthManagerBean implements AuthManagerLocal
{
    private static final long serialVersionUID = 1L;

    // Entity manager of the security tables holding users, their roles and the roles'
    // capabilities.
    @PersistenceContext(unitName = "SecurityDBUnit")
    private EntityManager em;

    /** the managed object types: the class paths the resource dictionary maps to an entity */
    @PersistenceContext(unitName = "ResourceDictionaryDBUnit")
    private EntityManager dictionary;

    // Builds one ManagedObjectType per dictionary row that has an entity type. A null name lists
    // them all; otherwise only rows whose class path equals the name are kept. An unknown name
    // gives an empty collection.
    private Collection<ManagedObjectType> moTypes(String name)
    {
        TypedQuery<Object[]> q = dictionary.createQuery("select e.classPath, e.entityType from ClassPathDictionaryEntity e"
                + " where e.entityType is not null" + (name == null ? "" : " and e.classPath = ?1"), Object[].class);
        Collection<ManagedObjectType> r = new ArrayList<ManagedObjectType>();
        // The parameter is bound only when the query text holds ?1, since JPA rejects binding a
        // parameter that the query does not declare.
        for (Object[] row : (name == null ? q : q.setParameter(1, name)).getResultList())
        {
            // Column 0 is the class path and column 1 the entity type name, in the order of the
            // select.
            ManagedObjectType t = new ManagedObjectType((String) row[0]);
            t.setMappingEntityName((String) row[1]);
            r.add(t);
        }
        return r;
    }

    // Each role of the named user through an inner join; a user with no roles, or no such user,
    // gives an empty list.
    private List<RoleEntity> rolesOf(String userName)
    {
        return em.createQuery("select r from UserEntity u join u.roles r where u.name = ?1", RoleEntity.class)
                .setParameter(1, userName).getResultList();
    }

    /** the stored user of a UserTO that names it, or only gives its id */
    private UserEntity user(UserTO user)
    {
        // A name takes precedence over the id: only a nameless UserTO is found by id, and em.find
        // returns null when no row has that id.
        if (user.getName() == null)
        {
            return em.find(UserEntity.class, user.getId());
        }
        List<UserEntity> l = em.createQuery("select e from UserEntity e where e.name = ?1", UserEntity.class)
                .setParameter(1, user.getName()).getResultList();
        // If several rows share the name, the first is returned; none gives null, which the public
        // methods treat as an unknown user.
        return l.isEmpty() ? null : l.get(0);
    }

    /** The role with its capabilities; the tasks of the all-capabilities capability are the paradigm's tasks. */
    private Role role(RoleEntity e)
    {
        // toRole does the conversion; only the task lists of the all-capabilities entries are
        // replaced afterwards.
        Role r = e.toRole();
        for (Capability c : r.getCaps())
        {
            if (JmpSecurityAction.ALL_CAPABILITIES.equals(c.getCapName()))
            {
                // ParadigmManager is looked up again for each matching capability, so its
                // available tasks are read fresh every time.
                ParadigmManager pm = (ParadigmManager) JxServiceLocator.lookup("cmp.sm.ParadigmManagerEJB");
                ArrayList<String> all = new ArrayList<String>();
                for (Task t : pm.getAvailableTasks())
                {
                    all.add(t.getName());
                }
                // Example: paradigm tasks T1 and T2 make this capability grant exactly T1 and T2,
                // whatever tasks were stored for it.
                c.setTasks(all);
            }
        }
        return r;
    }

    // Union of the stored capability names over all the user's roles; a name granted by two roles
    // appears once, and no tasks are expanded here.
    private Set<String> capabilityNames(String userName)
    {
        Set<String> names = new HashSet<String>();
        for (RoleEntity r : rolesOf(userName))
        {
            for (CapabilityEntity c : r.caps)
            {
                names.add(c.name);
            }
        }
        return names;
    }
    public Collection<ManagedObjectType> getSuppotedManagedObjectTypes()
    {
        return moTypes(null);
    }

    public ManagedObjectType getManagedObjectTypeByName(String name)
    {
        Collection<ManagedObjectType> l = moTypes(name);
        // First matching type, or null when the dictionary has none for that class path.
        return l.isEmpty() ? null : l.iterator().next();
    }

    @SuppressWarnings("rawtypes")
    public Hashtable<Role, Collection> getRolesWithACsByUser(UserTO user)
    {
        Hashtable<Role, Collection> r = new Hashtable<Role, Collection>();
        // Each of the user's roles becomes a key after role() has filled in the all-capabilities
        // tasks.
        UserEntity u = user(user);
        for (RoleEntity e : rolesOf(u == null ? null : u.name))
        {
            // no access contexts are kept for a role: each role is granted on all objects
            r.put(role(e), new ArrayList<Object>());
        }
        return r;
    }

    public List<String> getCapabilitiesByUser(UserTO user)
    {
        UserEntity u = user(user);
        // Copies the name set into a list whose order follows HashSet iteration and is not
        // defined.
        return new ArrayList<String>(capabilityNames(u == null ? null : u.name));
    }

    public boolean doesUserHaveCapability(UserTO user, String capName, boolean checkSuperCop)
    {
        UserEntity u = user(user);
        // An unknown user is refused at once, without reading capabilities.
        return u != null && doesUserHaveCapability(u.name, capName, checkSuperCop);
    }

    public List<String> getPermissionLabelsByUser(UserTO user)
    {
        UserEntity u = user(user);
        // A new list holding the stored labels, so changing it does not touch the entity; an
        // unknown user gets an empty list.
        return u == null ? new ArrayList<String>() : new ArrayList<String>(u.permissionLabels);
    }

    public boolean doesUserHaveCapability(String userName, String capName, boolean checkSuperCop)
    {
        Set<String> caps = capabilityNames(userName);
        // checkSuperCop lets ALL_CAPABILITIES stand in for any capability. Example: a user holding
        // only ALL_CAPABILITIES and asked for X gets false with checkSuperCop false and true with
        // it true.
        return caps.contains(capName) || checkSuperCop && caps.contains(JmpSecurityAction.ALL_CAPABILITIES);
    }

    public Role getRole(String roleName)
    {
        // First role with that name, converted by role(); none gives null.
        List<RoleEntity> l = em.createQuery("select e from RoleEntity e where e.name = ?1", RoleEntity.class)
                .setParameter(1, roleName).getResultList();
        return l.isEmpty() ? null : role(l.get(0));
    }

    public Role getRole(int roleId)
    {
        RoleEntity e = em.find(RoleEntity.class, roleId);
        // No row with that id gives null.
        return e == null ? null : role(e);
    }

    // Gathers task names from every capability of the role, then keeps the paradigm's available
    // tasks with a matching name. The result follows the paradigm's order, holds each task once
    // and drops names the paradigm lacks; an unknown role gives an empty collection.
    public Collection<Task> getParadigmTasksByRole(int roleId)
    {
        Collection<Task> r = new ArrayList<Task>();
        Role role = getRole(roleId);
        if (role != null)
        {
            Set<String> names = new HashSet<String>();
            for (Capability c : role.getCaps())
            {
                names.addAll(c.getTasks());
            }
            ParadigmManager pm = (ParadigmManager) JxServiceLocator.lookup("cmp.sm.ParadigmManagerEJB");
            for (Task t : pm.getAvailableTasks())
            {
                if (names.contains(t.getName()))
                {
                    r.add(t);
                }
            }
        }
        return r;
    }

    // Index 0 holds the user's capability names and index 1 the task names they grant, with the
    // all-capabilities capability expanded to every paradigm task by role(). An unknown id gives
    // two empty sets. The unchecked warning comes from creating the generic array.
    @SuppressWarnings("unchecked")
    public Set<String>[] getPermittedCapabilityAndTaskNames(int userId)
    {
        Set<String> caps = new HashSet<String>();
        Set<String> tasks = new HashSet<String>();
        UserEntity u = em.find(UserEntity.class, userId);
        if (u != null)
        {
            // Reads the roles through the user's relation instead of rolesOf, as the user is found
            // by id here.
            for (RoleEntity e : u.roles)
            {
                for (Capability c : role(e).getCaps())
                {
                    caps.add(c.getCapName());
                    tasks.addAll(c.getTasks());
                }
            }
        }
        return new Set[] { caps, tasks };
    }

    public ArrayList<Capability> addCapList(ArrayList<Capability> caps) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    public Capability addCapability(String name, String description)
    {
        throw new UnsupportedOperationException();
    }

    public Role addRole(Role roleTO, ArrayList<Capability> capAssociationTO, ApiContextInterface ctx) throws DuplicateUniqueKeyException, JMPException
    {
        throw new UnsupportedOperationException();
    }

    public ArrayList<Role> addRoles(ArrayList<Role> roles) throws DuplicateUniqueKeyException, JMPException
    {
        throw new UnsupportedOperationException();
    }

    public Role deleteRole(Role roleTO, ApiContextInterface ctx) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public boolean doesUserHaveRole(UserTO user, String roleTitle)
    {
        throw new UnsupportedOperationException();
    }

    public ArrayList<Role> getAllShallowRoles()
    {
        throw new UnsupportedOperationException();
    }

    public PagingResult<Role> getAllShallowRoles(PagingContext pagingContext, boolean isCliFlag) throws NotFoundException
    {
        throw new UnsupportedOperationException();
    }

    public PagingResult<Role> getAllShallowRoles(PagingContext pagingContext) throws NotFoundException
    {
        throw new UnsupportedOperationException();
    }

    public Collection<UserTO> getAllUsersByRole(int roleId)
    {
        throw new UnsupportedOperationException();
    }

    public ArrayList<Capability> getCapList()
    {
        throw new UnsupportedOperationException();
    }

    public Capability getCapability(String capName)
    {
        throw new UnsupportedOperationException();
    }

    public Capability getCapability(int capId)
    {
        throw new UnsupportedOperationException();
    }

    public Capability getCapabilityForRole(int capId, int roleId) throws ObjectNotFoundException
    {
        throw new UnsupportedOperationException();
    }

    public ArrayList<Role> getCustomRoleList()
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

    public String getPredefinedRoleTitle(int roleId)
    {
        throw new UnsupportedOperationException();
    }

    public ArrayList<Role> getRoleList()
    {
        throw new UnsupportedOperationException();
    }

    public ArrayList<Role> getRolesByCapability(int capId)
    {
        throw new UnsupportedOperationException();
    }

    public ArrayList<Role> getRolesByUser(UserTO userTO)
    {
        throw new UnsupportedOperationException();
    }

    public Hashtable<Role, Collection> getRolesFromRemoteProfile(String memberOfString)
    {
        throw new UnsupportedOperationException();
    }

    public Role getShallowRole(String roleTitle)
    {
        throw new UnsupportedOperationException();
    }

    public Role getShallowRole(int roleId)
    {
        throw new UnsupportedOperationException();
    }

    public Task getTask(int taskId)
    {
        throw new UnsupportedOperationException();
    }

    public ArrayList<Task> getTaskList()
    {
        throw new UnsupportedOperationException();
    }

    public String getTaskTitlesByTaskNames(String taskNames)
    {
        throw new UnsupportedOperationException();
    }

    public ArrayList<Task> getTasksByCapability(int capId)
    {
        throw new UnsupportedOperationException();
    }

    public Boolean isMoTypeDisabled(String moType)
    {
        throw new UnsupportedOperationException();
    }

    public Boolean isRoleTitleDuplicated(String title)
    {
        throw new UnsupportedOperationException();
    }

    public boolean isSuperUser(UserTO user)
    {
        throw new UnsupportedOperationException();
    }

    public Hashtable<String, Boolean> modifyRole(Role roleTO, ArrayList<Capability> capAssociation2, ApiContextInterface ctx) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public Role updateRole(Role roleTO, ArrayList<Capability> capAssociationTO, ApiContextInterface ctx) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void upgradePredefinedRoles()
    {
        throw new UnsupportedOperationException();
    }
}
