package net.jalnero.jmp.cmp.systemService.paradigm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ManagedObjectType;
import net.jalnero.jmp.cmp.systemService.application.ApplicationTO;
import net.jalnero.jmp.exception.JMPException;

/**
 *Defines the local and home interface for the bean
 *<p>Class for managing Paradigm information.
 */
public interface ParadigmManager extends Serializable
{
    /**
     * @return True if the cache has been loaded
     */
    public boolean isCacheLoaded();

    /**
     * Get all Modules (flagged to display on GUI)
     *
     * @param context   The ApiContext of the authenticated user.
     * @return
     */
    public ArrayList<Module> getAllModules(ApiContext context);

    /**
     * Get all Application Modules (not flagged to display on GUI)
     *
     * @param context   The ApiContext of the authenticated user.
     * @return
     */
    public ArrayList<Module> getAllAppModules(ApiContext context);

    /**
     * Get all Application Modules by deployment state (not flagged to display on GUI)
     *
     * @param deployed   Filter for deployed and/or not deployed modules
     * @param context    The ApiContext of the authenticated user.
     * @return
     */
    public ArrayList<Module> getAllAppModulesByDeploymentState(boolean deployed, ApiContext context);

    /**
     * Given a Module name return the module object.
     * @param moduleName module name
     * @param context The ApiContext of the authenticated user.
     * @return
     */
    public Module getModule(String moduleName, ApiContext context);

    /**
     * Checks if platform module is enabled
     * 
     * @param moduleName    Name of the module
     * @param context       The ApiContext of the authenticated user.
     * @return              True if module is enabled, false otherwise
     */
    public boolean isModuleEnabled(String moduleName, ApiContext context);

    /**
     * get all available workspaces
     * @deprecated use {@link getAvailableWorkspaces(String moduleName)}
     * @return
     */
    @Deprecated
    public ArrayList<Workspace> getAvailableWorkspaces();

    /**
     * get all available workspaces
     * @param moduleName null implies all modules.
     * @return workspaces
     */
    public Collection<Workspace> getAvailableWorkspaces(String moduleName);

    /**
     * get all workspaces that are displayed in the workspace carousel panel
     * @return
     */
    public ArrayList<Workspace> getCarouselWorkspaces();

    /**
     * get all available tasks under workspace with workspaceName
     * @param workspaceName
     * @return
     */
    public ArrayList<Task> getWorkspaceTasks(String workspaceName);
    
    /**
     * Checks if the given task is enabled. Returns true if task is enabled,
     * false otherwise.
     * 
     * @param taskName      The name of the task. 
     * @param context   The ApiContext of the authenticated user.
     * @return
     */
    public boolean isTaskEnabled(String taskName, ApiContext context);

    /**
     * Check if the given task is ReadOnly Task.
     * 
     * @param taskName
     * @param host     domain name of the task
     * @return
     */
    public boolean isReadOnlyTask(String taskName, String host);

    /**
     * Check if the given task is Global Domain Task.
     * 
     * @param taskName
     * @param host     domain name of the task. If blank then not used in check
     * @return
     */
    public boolean isGlobalDomainTask(String taskName, String host);

    /**
     * get all available tasks
     * @deprecated this one is deprecated, use {@link getTask(String taskName)}
     * @return
     */
    @Deprecated
    public ArrayList<Task> getAvailableTasks();

    /**
     * Returns the titles of the named tasks as a list.
     */
    public List<String> getTaskTitleForTasks(Collection<String> taskNames);
    /**
     * get task with task name
     * @param taskName
     * @return
     */
    public Task getTask(String taskName);

    /**
     * Returns the titles of the tasks known to this manager.
     */
    public List<String> getTaskTitles();

    /**
     * get all tasks assigned for a Workspace
     *
     * @param workspace
     * @param context   The ApiContext of the authenticated user.
     * @return
     */
    public ArrayList<Task> getAvailableDeepTasks(Workspace workspace, ApiContext context);

    /**
     * get all top level tasks assigned for a Workspace
     *
     * @param workspace
     * @param context   The ApiContext of the authenticated user.
     * @return
     */
    public ArrayList<Task> getAvailableTasks(Workspace workspace, ApiContext context);

    /**
     * Returns a list of Task Objects that have a matching long doc path
     * @param longDocPath
     * @param context   The ApiContext of the authenticated user.
     * @return
     */
    public ArrayList<Task> getAvailableTasksByLongDoc(String longDocPath, ApiContext context);

    
    /**
     * This method checks if the task permitted against a role
     * 
     * @param taskName task
     * @param roleName role
     * @param context   The ApiContext of the authenticated user.
     * @return true/false
     */
    public Boolean isPermittedTask(String taskName, String roleName, ApiContext context);

    /**
     * This method checks if the task permitted against all roles for current user
     * 
     * @param taskName
     * @param context   The ApiContext of the authenticated user.
     * @return true/false
     */
    public Boolean isPermittedTask(String taskName, ApiContext context);

    /**
     * This method checks if the task permitted against all roles for current user
     * 
     * @param taskName task name
     * @param checkOperatorRole if false: check explicit roles only
     *    if true: check explicit roles then ABAC_OPERATOR_ROLE
     * @param context   The ApiContext of the authenticated user.
     * @return true/false
     */
    public Boolean isPermittedTask(String taskName, boolean checkOperatorRole, ApiContext context);

    /**
     * Check Tasks associated to MOType or it's Parent MO Type
     * 
     * @param taskName task name
     * @param moClassPath moclass path
     * @param context   The ApiContext of the authenticated user.
     * @return
     */
    public Boolean isTask(String taskName, String moClassPath, ApiContext context);

    /**
     * Check Bulk Tasks associated to MOType or it's Parent MO Type
     * 
     * @param taskNames     collection of task names
     * @param moClassPath   moclass path
     * @param context       The ApiContext of the authenticated user.
     * @return
     */
    public Map<String, Boolean> isTasks(Collection<String> taskNames, String moClassPath, ApiContext context);

    /***
     * get pluginActionCheckPath from task
     *
     * @param taskTitles - task title list
     * @return Map (taskTitle, checkPath)
     * **/
    public Map<String, String> getPluginActionCheckPathByTitle(Collection<String> taskTitles);

    /***
     * get pluginActionCheckPath from task
     * @deprecated - use getPluginActionCheckPathByTitle(Collection<String> taskTitles)
     * @param taskTitle
     * @return
     */
    @Deprecated
    public ArrayList<String> getPluginActionCheckPathByTitle(String taskTitle);


    /**
     * get all gadgets including internal ones and those for this workspace
     *
     * @param workspaceName
     * @return
     */
    public ArrayList<Gadget> getAvailableGadgets(String workspaceName);

    /**
     * get all gadgets that can be displayed on DashBoard for this workspace
     *
     * @param workspaceName
     * @return
     */
    public ArrayList<Gadget> getDashBoardGadgets(String workspaceName);

    /**
     * get all available get started guides
     * @deprecated use {@link getAvailableGetStartedGuides}
     * @return
     */
    @Deprecated
    public ArrayList<GetStartedGuide> getAvailableGetStartedGuides();

    /**
     * get all available get started guides
     * @param workspaceName
     * @return
     */
    public Collection<GetStartedGuide> getAvailableGetStartedGuides(String workspaceName);

    /**
     * get all available get started guide steps
     *
     * @param guideName
     * @return
     */
    public ArrayList<GetStartedGuideStep> getAvailableGetStartedGuideSteps(String guideName);

    /**
     * get all available get started guide optional steps
     *
     * @param guideName
     * @return
     */
    public ArrayList<GetStartedGuideStep> getAvailableGetStartedGuideOptionalSteps(String guideName);

    /**
     * get availableTasksByManagedObjectType
     *
     * @param managedObjectTypeName
     * @return
     */
    public ArrayList<Task> getAvailableTasksByManagedObjectType(String managedObjectTypeName);

    /**
     * Get all Bulk Actions for the given managed object class.
     * @param moClassPath
     * @return
     */
    public ArrayList<BulkAction> getBulkActionsForMOType(String moClassPath);

    /**
     * get all Managed Object Type objects that have an assigned object to device association manager
     * @return
     */
    public ArrayList<ManagedObjectType> getAllMOTypesWithObjDeviceAssocMgrAssigned();

    /**
     * get all Managed Object Type objects that have an assigned DetectedSystemContractGenerator
     * @return
     */
    public ArrayList<ManagedObjectType> getAllMOTypesWithDSCGeneratorAssigned();

    /**
     * Return the titles of all workspaces that Task is assigned to
     * Can also return ws order in hierarchy
     * @param task
     * @return
     */
    public ArrayList<String> getTaskWSAppTitles(String task);
    /**
     * get ManagedObjectType by class name.
     *
     * @param className
     * @return
     */
    public String getMOTypeByClassName(String className);

    /**
     * get ManagedObjectType by name.
     *
     * @param moTypeName
     * @return
     */
    public ManagedObjectType getManagedObjectTypeByName(String moTypeName);

    /**
     * Get collection of moType objects, given parent type name
     * @param parentTypeName
     * @return Collection of moType objects
     */
    public Collection<ManagedObjectType> getManagedObjectTypeByParentName(String parentTypeName);

    /**
     * get all Assign Domain Callback that are mapped to a manage object class
     * 
     * @param className, ManagedObject java class name
     * @return List of assign domain callback info
     */
    public List<AssignDomainCallbackInfo> getDomainCallbackByClassName(String className);

    /**
     * Get readonly value of tasks from their names.
     *
     * @param taskNames task names
     * @return readonly values
     */
    public Map<String, Boolean> getTaskReadOnlyInfo(Collection<String> taskNames);

    /**
     * Get readonly value of tasks from their names.
     *
     * @param taskNames task names
     * @param domainNames domain names
     * @return readonly values
     */
    public Map<String, Boolean> getTaskReadOnlyInfo(Collection<String> taskNames, Collection<String> domainNames);

    /**
     * Check if the given task is Global Domain Task.
     *
     * @param taskName
     * @return true if global else false
     */
    public boolean isGlobalDomainTask(String taskName);

    /**
     * Mark a module as deployed
     * @param moduleName CMP application module acronym
     * @param context    The ApiContext of the authenticated user.
     * @return true if module can be marked deployed
     */
    public boolean markModuleAsDeployed(String moduleName, ApiContext context);

    /**
     * Mark a module as undeployed
     * @param moduleName CMP application module acronym
     * @param context    The ApiContext of the authenticated user.
     * @return true if module can be marked undeployed
     */
    public boolean markModuleAsUndeployed(String moduleName, ApiContext context);

    /**
     * Mark all modules as undeployed
     * @param context    The ApiContext of the authenticated user.
     */
    public void markAllModulesAsUndeployed(ApiContext context);

    /**
     * Delete all plugin or application modules
     * @param to  ApplicationTO
     * @param ctx The ApiContext of the authenticated user.
     * @throws net.jalnero.jmp.exception.JMPException
     */
    public void deleteModule(ApplicationTO to, ApiContext ctx) throws JMPException;

    /**
     * This method sets the task enablement flag to true
     *
     * @param taskName task name
     * @return boolean true on operation suuccessful
     */
    public boolean enableTask(String taskName, ApiContext context);

    /**
     * This method sets the task enablement flag to false
     *
     * @param taskName  task name
     * @param context   The ApiContext of the authenticated user.
     * @return boolean true on operation suuccessful
     */
    public boolean disableTask(String taskName, ApiContext context);

    /**
     * Updates application module icon
     * @param moduleName CMP application module acronym
     * @param icon New icon for the module
     * @param hoverIcon New hover icon for the module
     * @param deployed Deployment status for the module
     * @param context    The ApiContext of the authenticated user  
     * @return True is update succeeded
     */
    public boolean changeModuleIconAsDeploy(String moduleName, String icon, String hoverIcon, boolean deployed, ApiContext context);

    /**
     * Disable the passed application Module
     * @param appName - name of application
     * @param context   The ApiContext of the authenticated user.
     * @return number of updated modules
     */
    public int disableApplication(String appName, ApiContext context);

    /**
     * Enable the passed application Module
     * @param appName - name of application
     * @param context   The ApiContext of the authenticated user.
     * @return number of updated modules
     */
    public int enableApplication(String appName, ApiContext context);

    /**
     * Enables or disables passed application module
     * @param appName name of the module
     * @param enable enablement status for the module
     * @param checkIfInUse check if modules is part of workspace
     * @param modifability check if the modules can be enabled or disabled
     * @param context   The ApiContext of the authenticated user.
     * @return number of updated modules
     */
    public int enableOrDisableApplication(String appName, boolean enable, boolean checkIfInUse, String modifability, ApiContext context);

    /**
     * Updates application module icon
     * @param moduleName CMP application module acronym
     * @param icon New icon for the module
     * @param deployed Deployment status for the module
     * @param context    The ApiContext of the authenticated user
     * @return True is update succeeded
     */
    public boolean changeModuleIconAsDeploy(String moduleName, String icon, boolean deployed, ApiContext context);
}
