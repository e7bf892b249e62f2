/*
 * Serves the paradigm data that ParadigmLoaderBean writes: modules, workspaces and tasks are read
 * and updated through JPQL built by the query helper, and each entity list is turned into transfer
 * objects by modules, workspaces or tasks. Permission checks and managed object type questions go
 * to the AuthManager and UserManager beans, looked up by name through JxServiceLocator on each
 * call. Changes such as enabling a task or marking a module deployed are made on managed entities,
 * so they are stored when the call's transaction commits. Lookups by name take the first matching
 * row.
 */
package net.jalnero.jmp.cmp.systemService.paradigm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ManagedObjectType;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.application.ApplicationTO;
import net.jalnero.jmp.cmp.systemService.security.AuthManager;
import net.jalnero.jmp.cmp.systemService.security.Role;
import net.jalnero.jmp.cmp.systemService.security.UserManager;
import net.jalnero.jmp.cmp.systemService.security.UserTO;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

/**
 * Stateless bean for the paradigm: modules, workspaces and tasks kept in the ParadigmDBUnit tables; roles and
 * managed object types come from the AuthManager.
 */
@Stateless(name = "cmp.sm.ParadigmManagerEJB")
@Local({ ParadigmManagerLocal.class })
@Remote({ ParadigmManagerRemote.class })
public class ParadigmManagerBean implements ParadigmManagerLocal, ParadigmManagerRemote
{
    private static final long serialVersionUID = 1L;
    private static final Logger logger = Logger.getLogger(ParadigmManagerBean.class);
    // Role name checked by the three-argument isPermittedTask when checkOperatorRole is set.
    private static final String ABAC_OPERATOR_ROLE = "ABAC_OPERATOR_ROLE";

    @PersistenceContext(unitName = "ParadigmDBUnit")
    private EntityManager em;

    // Builds "select e from <Entity> e" plus an optional where clause and binds params to ?1, ?2
    // and so on in order; the where text must use those positional markers and may carry an order
    // by, as getAllModules does, and an empty params list binds nothing.
    private <T> List<T> query(Class<T> type, String where, Object... params)
    {
        javax.persistence.TypedQuery<T> q = em.createQuery("select e from " + type.getSimpleName() + " e"
                + (where == null ? "" : " where " + where), type);
        for (int i = 0; i < params.length; i++)
        {
            q.setParameter(i + 1, params[i]);
        }
        return q.getResultList();
    }

    // First module with that name, or null; ParadigmLoaderBean looks a name up before inserting,
    // so it keeps one row per name.
    private ParadigmModuleEntity module(String name)
    {
        List<ParadigmModuleEntity> l = query(ParadigmModuleEntity.class, "e.name = ?1", name);
        return l.isEmpty() ? null : l.get(0);
    }

    private ParadigmTaskEntity task(String name)
    {
        List<ParadigmTaskEntity> l = query(ParadigmTaskEntity.class, "e.name = ?1", name);
        return l.isEmpty() ? null : l.get(0);
    }

    // Converts entity rows to Module transfer objects in the query's order.
    private static ArrayList<Module> modules(List<ParadigmModuleEntity> l)
    {
        ArrayList<Module> r = new ArrayList<Module>();
        for (ParadigmModuleEntity e : l)
        {
            r.add(e.toModule());
        }
        return r;
    }

    private static ArrayList<Workspace> workspaces(List<ParadigmWorkspaceEntity> l)
    {
        ArrayList<Workspace> r = new ArrayList<Workspace>();
        for (ParadigmWorkspaceEntity e : l)
        {
            r.add(e.toWorkspace());
        }
        return r;
    }

    // After toTask the supported types are filled: each stored moClassPath becomes one
    // ManagedObjectType, so a task with no paths gets an empty list rather than null.
    private static ArrayList<Task> tasks(List<ParadigmTaskEntity> l)
    {
        ArrayList<Task> r = new ArrayList<Task>();
        for (ParadigmTaskEntity e : l)
        {
            Task t = e.toTask();
            ArrayList<ManagedObjectType> types = new ArrayList<ManagedObjectType>();
            for (String p : e.moClassPaths)
            {
                types.add(new ManagedObjectType(p));
            }
            t.setSupportedTypes(types);
            r.add(t);
        }
        return r;
    }

    // Looked up anew on each call rather than kept in a field.
    private static AuthManager auth()
    {
        return (AuthManager) JxServiceLocator.lookup("cmp.sm.AuthManagerEJB");
    }

    public boolean isCacheLoaded()
    {
        // The paradigm counts as loaded once at least one module row exists; workspaces or tasks
        // alone do not count.
        return em.createQuery("select count(e) from ParadigmModuleEntity e", Long.class).getSingleResult() > 0;
    }

    public ArrayList<Module> getAllModules(ApiContext context)
    {
        // Modules shown in the application chooser, ordered by seq; getAllAppModules returns the
        // rest.
        return modules(query(ParadigmModuleEntity.class, "e.showInAppChooser = true order by e.seq"));
    }

    public ArrayList<Module> getAllAppModules(ApiContext context)
    {
        return modules(query(ParadigmModuleEntity.class, "e.showInAppChooser = false order by e.seq"));
    }

    public ArrayList<Module> getAllAppModulesByDeploymentState(boolean deployed, ApiContext context)
    {
        // deployed binds to ?1; the chooser modules are left out as in getAllAppModules.
        return modules(query(ParadigmModuleEntity.class, "e.showInAppChooser = false and e.deployed = ?1 order by e.seq", deployed));
    }

    public Module getModule(String moduleName, ApiContext context)
    {
        ParadigmModuleEntity e = module(moduleName);
        return e == null ? null : e.toModule();
    }

    public boolean isModuleEnabled(String moduleName, ApiContext context)
    {
        ParadigmModuleEntity e = module(moduleName);
        // An unknown module counts as disabled.
        return e != null && e.enabled;
    }

    @Deprecated
    public ArrayList<Workspace> getAvailableWorkspaces()
    {
        return workspaces(query(ParadigmWorkspaceEntity.class, null));
    }

    public Collection<Workspace> getAvailableWorkspaces(String moduleName)
    {
        // A null module name falls back to every workspace.
        return moduleName == null ? getAvailableWorkspaces()
                : workspaces(query(ParadigmWorkspaceEntity.class, "e.moduleName = ?1", moduleName));
    }

    public ArrayList<Workspace> getCarouselWorkspaces()
    {
        return workspaces(query(ParadigmWorkspaceEntity.class, "e.carousel = true"));
    }

    public ArrayList<Task> getWorkspaceTasks(String workspaceName)
    {
        return tasks(query(ParadigmTaskEntity.class, "e.workspaceName = ?1", workspaceName));
    }

    public boolean isTaskEnabled(String taskName, ApiContext context)
    {
        ParadigmTaskEntity t = task(taskName);
        // Unknown tasks count as disabled, like unknown modules.
        return t != null && t.enabled;
    }

    public boolean isReadOnlyTask(String taskName, String host)
    {
        ParadigmTaskEntity t = task(taskName);
        // An unknown task is reported as not read-only.
        return t != null && t.readOnly;
    }

    public boolean isGlobalDomainTask(String taskName, String host)
    {
        return isGlobalDomainTask(taskName);
    }

    @Deprecated
    public ArrayList<Task> getAvailableTasks()
    {
        return tasks(query(ParadigmTaskEntity.class, null));
    }

    public List<String> getTaskTitleForTasks(Collection<String> taskNames)
    {
        List<String> r = new ArrayList<String>();
        // An empty collection returns an empty list without querying, since many JPA providers
        // reject an IN with no values; titles come back in database order, not in the order of
        // taskNames.
        if (!taskNames.isEmpty())
        {
            r.addAll(em.createQuery("select e.title from ParadigmTaskEntity e where e.name in ?1", String.class)
                    .setParameter(1, taskNames).getResultList());
        }
        return r;
    }

    public Task getTask(String taskName)
    {
        // Goes through tasks() so the returned Task has its supported types filled.
        List<Task> l = tasks(query(ParadigmTaskEntity.class, "e.name = ?1", taskName));
        return l.isEmpty() ? null : l.get(0);
    }

    public List<String> getTaskTitles()
    {
        return em.createQuery("select e.title from ParadigmTaskEntity e", String.class).getResultList();
    }

    public ArrayList<Task> getAvailableDeepTasks(Workspace workspace, ApiContext context)
    {
        // Deep tasks include subtasks; getAvailableTasks keeps only the top-level ones (no
        // parent), and both leave out disabled tasks.
        return tasks(query(ParadigmTaskEntity.class, "e.workspaceName = ?1 and e.enabled = true", workspace.getName()));
    }

    public ArrayList<Task> getAvailableTasks(Workspace workspace, ApiContext context)
    {
        return tasks(query(ParadigmTaskEntity.class, "e.workspaceName = ?1 and e.enabled = true and e.parentTaskName is null",
                workspace.getName()));
    }

    public ArrayList<Task> getAvailableTasksByLongDoc(String longDocPath, ApiContext context)
    {
        return tasks(query(ParadigmTaskEntity.class, "e.longDocPath = ?1 and e.enabled = true", longDocPath));
    }

    public Boolean isPermittedTask(String taskName, String roleName, ApiContext context)
    {
        AuthManager auth = auth();
        // An unknown role grants nothing; a match on either the task's name or its title counts.
        Role role = auth.getRole(roleName);
        if (role != null)
        {
            for (Task t : auth.getParadigmTasksByRole(role.getRoleId()))
            {
                if (taskName.equals(t.getName()) || taskName.equals(t.getTitle()))
                {
                    return true;
                }
            }
        }
        return false;
    }

    public Boolean isPermittedTask(String taskName, ApiContext context)
    {
        UserManager users = (UserManager) JxServiceLocator.lookup("cmp.sm.UserManagerEJB");
        // The user is found by the name in the call's auth context; an unknown user is refused.
        UserTO user = users.getUser(context.getAuthCtx().getUsername());
        if (user == null)
        {
            return false;
        }
        // Index 1 of the array AuthManager returns is used as the set of permitted task names.
        Set<String> permitted = auth().getPermittedCapabilityAndTaskNames(user.getId())[1];
        // callers pass the task's name or its title
        for (ParadigmTaskEntity t : query(ParadigmTaskEntity.class, "e.title = ?1", taskName))
        {
            // A title may belong to several tasks and permission for any of them is enough: for a
            // title "Backup" with tasks b1 and b2, holding b2 alone returns true.
            if (permitted.contains(t.name))
            {
                return true;
            }
        }
        // Falls back to treating taskName as a task name.
        return permitted.contains(taskName);
    }

    public Boolean isPermittedTask(String taskName, boolean checkOperatorRole, ApiContext context)
    {
        // The operator role is asked only when the user's own permissions fail and
        // checkOperatorRole is true; && binds tighter than ||.
        return isPermittedTask(taskName, context) || checkOperatorRole && isPermittedTask(taskName, ABAC_OPERATOR_ROLE, context);
    }

    public Boolean isTask(String taskName, String moClassPath, ApiContext context)
    {
        // The single task's answer from isTasks, whose map holds an entry for each name asked, so
        // this is not null.
        return isTasks(java.util.Collections.singleton(taskName), moClassPath, context).get(taskName);
    }

    public Map<String, Boolean> isTasks(Collection<String> taskNames, String moClassPath, ApiContext context)
    {
        // the MO type and its parent types
        List<String> paths = new ArrayList<String>();
        paths.add(moClassPath);
        // Parent types come from AuthManager; an unknown type leaves only the path itself to
        // check.
        ManagedObjectType type = getManagedObjectTypeByName(moClassPath);
        // Walks up the parent chain: for a type C with parent B and grandparent A, paths become C,
        // B, A.
        for (ManagedObjectType p = type == null ? null : type.getParentMoType(); p != null; p = p.getParentMoType())
        {
            paths.add(p.getName());
        }
        Map<String, Boolean> r = new HashMap<String, Boolean>();
        for (String name : taskNames)
        {
            ParadigmTaskEntity t = task(name);
            boolean found = false;
            for (String p : paths)
            {
                // A task matches when any of those paths is among its stored types, so a task
                // listed for A also covers its subtypes B and C; an unknown task gives false.
                found |= t != null && t.moClassPaths.contains(p);
            }
            // Duplicate names in taskNames share one map entry.
            r.put(name, found);
        }
        return r;
    }

    public Map<String, String> getPluginActionCheckPathByTitle(Collection<String> taskTitles)
    {
        Map<String, String> r = new HashMap<String, String>();
        for (String title : taskTitles)
        {
            for (ParadigmTaskEntity t : query(ParadigmTaskEntity.class, "e.title = ?1", title))
            {
                // When several tasks share the title, the last one read wins in the map.
                r.put(title, t.pluginActionCheckPath);
            }
        }
        return r;
    }

    @Deprecated
    public ArrayList<String> getPluginActionCheckPathByTitle(String taskTitle)
    {
        ArrayList<String> r = new ArrayList<String>();
        for (ParadigmTaskEntity t : query(ParadigmTaskEntity.class, "e.title = ?1", taskTitle))
        {
            // One entry per task with that title, null where no path was loaded.
            r.add(t.pluginActionCheckPath);
        }
        return r;
    }

    public ArrayList<Gadget> getAvailableGadgets(String workspaceName)
    {
        return getDashBoardGadgets(workspaceName);
    }

    public ArrayList<Gadget> getDashBoardGadgets(String workspaceName)
    {
        // callers pass the module's name (the dashboard lists the gadgets of each module)
        ParadigmModuleEntity e = module(workspaceName);
        // Unknown modules give an empty list; the returned list is a new one, so callers may add
        // or remove entries without changing the entity's list.
        return e == null ? new ArrayList<Gadget>() : new ArrayList<Gadget>(e.gadgets);
    }

    @Deprecated
    public ArrayList<GetStartedGuide> getAvailableGetStartedGuides()
    {
        throw new UnsupportedOperationException("no store holds the paradigm's get started guides");
    }

    public Collection<GetStartedGuide> getAvailableGetStartedGuides(String workspaceName)
    {
        throw new UnsupportedOperationException("no store holds the paradigm's get started guides");
    }

    public ArrayList<GetStartedGuideStep> getAvailableGetStartedGuideSteps(String guideName)
    {
        throw new UnsupportedOperationException("no store holds the paradigm's get started guides");
    }

    public ArrayList<GetStartedGuideStep> getAvailableGetStartedGuideOptionalSteps(String guideName)
    {
        throw new UnsupportedOperationException("no store holds the paradigm's get started guides");
    }

    public ArrayList<Task> getAvailableTasksByManagedObjectType(String managedObjectTypeName)
    {
        // Matches tasks whose moClassPaths collection holds the name exactly; unlike isTasks,
        // parent types are not considered.
        return tasks(query(ParadigmTaskEntity.class, "?1 in elements(e.moClassPaths)", managedObjectTypeName));
    }

    public ArrayList<BulkAction> getBulkActionsForMOType(String moClassPath)
    {
        throw new UnsupportedOperationException("no store holds the paradigm's bulk actions");
    }

    public ArrayList<ManagedObjectType> getAllMOTypesWithObjDeviceAssocMgrAssigned()
    {
        ArrayList<ManagedObjectType> r = new ArrayList<ManagedObjectType>();
        // Keeps the AuthManager's types that carry device association manager info, in the order
        // AuthManager returns them.
        for (ManagedObjectType t : auth().getSuppotedManagedObjectTypes())
        {
            if (t.getObjDeviceAssocMgrInfo() != null)
            {
                r.add(t);
            }
        }
        return r;
    }

    public ArrayList<ManagedObjectType> getAllMOTypesWithDSCGeneratorAssigned()
    {
        ArrayList<ManagedObjectType> r = new ArrayList<ManagedObjectType>();
        // Same filter as above, on the DSC generator info.
        for (ManagedObjectType t : auth().getSuppotedManagedObjectTypes())
        {
            if (t.getDscGeneratorInfo() != null)
            {
                r.add(t);
            }
        }
        return r;
    }

    public ArrayList<String> getTaskWSAppTitles(String task)
    {
        ArrayList<String> r = new ArrayList<String>();
        // The titles of the workspace rows named by the task's workspace; empty for an unknown
        // task or one whose workspace has no row.
        ParadigmTaskEntity t = task(task);
        if (t != null)
        {
            for (ParadigmWorkspaceEntity w : query(ParadigmWorkspaceEntity.class, "e.name = ?1", t.workspaceName))
            {
                r.add(w.title);
            }
        }
        return r;
    }

    public String getMOTypeByClassName(String className)
    {
        for (ManagedObjectType t : auth().getSuppotedManagedObjectTypes())
        {
            // Matches either the type's name or its mapping entity name and answers with the type
            // name; null when no type matches.
            if (className.equals(t.getName()) || className.equals(t.getMappingEntityName()))
            {
                return t.getName();
            }
        }
        return null;
    }

    public ManagedObjectType getManagedObjectTypeByName(String moTypeName)
    {
        return auth().getManagedObjectTypeByName(moTypeName);
    }

    public Collection<ManagedObjectType> getManagedObjectTypeByParentName(String parentTypeName)
    {
        Collection<ManagedObjectType> r = new ArrayList<ManagedObjectType>();
        for (ManagedObjectType t : auth().getSuppotedManagedObjectTypes())
        {
            // Only direct children of the named type are returned, not deeper descendants.
            if (t.getParentMoType() != null && parentTypeName.equals(t.getParentMoType().getName()))
            {
                r.add(t);
            }
        }
        return r;
    }

    public List<AssignDomainCallbackInfo> getDomainCallbackByClassName(String className)
    {
        throw new UnsupportedOperationException("no store holds the paradigm's assign domain callbacks");
    }

    public Map<String, Boolean> getTaskReadOnlyInfo(Collection<String> taskNames)
    {
        Map<String, Boolean> r = new HashMap<String, Boolean>();
        for (String name : taskNames)
        {
            // Each name is checked with its own query; unknown tasks map to false.
            r.put(name, isReadOnlyTask(name, null));
        }
        return r;
    }

    public Map<String, Boolean> getTaskReadOnlyInfo(Collection<String> taskNames, Collection<String> domainNames)
    {
        return getTaskReadOnlyInfo(taskNames);
    }

    public boolean isGlobalDomainTask(String taskName)
    {
        ParadigmTaskEntity t = task(taskName);
        // Global flag as loaded from the task element; unknown tasks are not global.
        return t != null && t.global;
    }

    public boolean markModuleAsDeployed(String moduleName, ApiContext context)
    {
        ParadigmModuleEntity e = module(moduleName);
        if (e != null)
        {
            e.deployed = true;
        }
        // Returns whether the module was found; the flag is stored on commit.
        return e != null;
    }

    public boolean markModuleAsUndeployed(String moduleName, ApiContext context)
    {
        ParadigmModuleEntity e = module(moduleName);
        if (e != null)
        {
            e.deployed = false;
        }
        return e != null;
    }

    public void markAllModulesAsUndeployed(ApiContext context)
    {
        // A bulk JPQL update runs straight against the database and bypasses the persistence
        // context, so module entities already loaded in this transaction keep their old deployed
        // value.
        int n = em.createQuery("update ParadigmModuleEntity e set e.deployed = false").executeUpdate();
        logger.info("marked " + n + " modules undeployed");
    }

    public void deleteModule(ApplicationTO to, ApiContext ctx) throws JMPException
    {
        // Removes every module of the application together with the tasks and workspaces whose
        // moduleName names it.
        for (ParadigmModuleEntity m : query(ParadigmModuleEntity.class, "e.app = ?1", to.getName()))
        {
            for (ParadigmTaskEntity t : query(ParadigmTaskEntity.class, "e.moduleName = ?1", m.name))
            {
                em.remove(t);
            }
            for (ParadigmWorkspaceEntity w : query(ParadigmWorkspaceEntity.class, "e.moduleName = ?1", m.name))
            {
                em.remove(w);
            }
            em.remove(m);
        }
    }

    public boolean enableTask(String taskName, ApiContext context)
    {
        ParadigmTaskEntity t = task(taskName);
        if (t != null)
        {
            t.enabled = true;
        }
        // true when the task exists; enabling an already enabled task still returns true.
        return t != null;
    }

    public boolean disableTask(String taskName, ApiContext context)
    {
        ParadigmTaskEntity t = task(taskName);
        if (t != null)
        {
            t.enabled = false;
        }
        return t != null;
    }

    public boolean changeModuleIconAsDeploy(String moduleName, String icon, String hoverIcon, boolean deployed, ApiContext context)
    {
        ParadigmModuleEntity e = module(moduleName);
        if (e != null)
        {
            e.image = icon;
            e.imageHover = hoverIcon;
            e.deployed = deployed;
        }
        return e != null;
    }

    public int disableApplication(String appName, ApiContext context)
    {
        return enableOrDisableApplication(appName, false, true, null, context);
    }

    public int enableApplication(String appName, ApiContext context)
    {
        return enableOrDisableApplication(appName, true, false, null, context);
    }

    public int enableOrDisableApplication(String appName, boolean enable, boolean checkIfInUse, String modifability, ApiContext context)
    {
        // appName is the module's application, with or without its ".ear"
        String app = appName.endsWith(".ear") ? appName.substring(0, appName.length() - 4) : appName;
        int n = 0;
        for (ParadigmModuleEntity m : query(ParadigmModuleEntity.class, "e.app = ?1 or e.app = ?2", app, appName))
        {
            // With checkIfInUse, a module that still has workspace rows is skipped and not
            // counted; disableApplication sets it, enableApplication does not.
            if (checkIfInUse && !query(ParadigmWorkspaceEntity.class, "e.moduleName = ?1", m.name).isEmpty())
            {
                continue;
            }
            // A module already tagged with a different modifiability is skipped; a null on either
            // side lets the change through.
            if (modifability != null && m.modifiability != null && !modifability.equals(m.modifiability))
            {
                continue;
            }
            m.enabled = enable;
            // The new modifiability replaces the old one, so a null request also clears an
            // existing tag.
            m.modifiability = modifability;
            n++;
        }
        // The count is of modules changed, 0 when the application has none.
        return n;
    }

    public boolean changeModuleIconAsDeploy(String moduleName, String icon, boolean deployed, ApiContext context)
    {
        ParadigmModuleEntity e = module(moduleName);
        // Keeps the module's current hover image; an unknown module returns false without calling
        // the four-icon overload.
        return e != null && changeModuleIconAsDeploy(moduleName, icon, e.imageHover, deployed, context);
    }
}
