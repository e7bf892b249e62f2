/*
 * Service contract for modules, workspaces, tasks, gadgets, get-started guides and bulk actions:
 * listing them, looking them up, marking modules deployed or undeployed, enabling or disabling
 * tasks and applications, and checking task permissions. Every method named to mark, enable,
 * disable, delete or change takes an ApiContext, while the workspace, gadget and guide queries do
 * not. The interface extends Serializable, so every implementation is Serializable by type.
 */
package net.jalnero.jmp.cmp.systemService.paradigm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cmp.systemService.application.ApplicationTO;
import net.jalnero.jmp.exception.JMPException;

public interface ParadigmManager extends Serializable {

    ArrayList<Module> getAllModules( ApiContext apiContext );

    ArrayList<Module> getAllAppModules( ApiContext apiContext );

    /**
     * Provides all modules that have the specified deployment state.
     * 
     * @param deployed
     *            state of a module that has to match
     */
    ArrayList<Module> getAllAppModulesByDeploymentState( boolean deployed, ApiContext apiContext );

    Module getModule( String module, ApiContext apiContext );

    /**
     * The bare String s here and in the task methods below carries no hint in its type of whether
     * it is a name, title or MOID.
     */
    boolean markModuleAsDeployed( String s, ApiContext apiContext );

    boolean markModuleAsUndeployed( String s, ApiContext apiContext );

    void markAllModulesAsUndeployed( ApiContext apiContext );

    boolean isModuleEnabled( String s, ApiContext apiContext );

    void deleteModule( ApplicationTO objectTO, ApiContext apiContext ) throws JMPException;

    /**
     * Deprecated no-argument form; the overload below narrows by app name and returns a Collection
     * rather than an ArrayList.
     */
    @Deprecated
    ArrayList<Workspace> getAvailableWorkspaces();

    Collection<Workspace> getAvailableWorkspaces( String appName );

    ArrayList<Workspace> getCarouselWorkspaces();

    ArrayList<Task> getWorkspaceTasks( String workspace );

    boolean enableTask( String s, ApiContext apiContext );

    boolean disableTask( String s, ApiContext apiContext );

    boolean isTaskEnabled( String s, ApiContext apiContext );

    /**
     * Deprecated no-argument form; the overloads below take a Workspace and an ApiContext.
     */
    @Deprecated
    ArrayList<Task> getAvailableTasks();

    Task getTask( String name );

    List<String> getTaskTitles();

    ArrayList<Task> getAvailableDeepTasks( Workspace workspace, ApiContext context );
    ArrayList<Task> getAvailableTasks( Workspace workspace, ApiContext context );

    ArrayList<Task> getAvailableTasksByLongDoc( String longDocPath, ApiContext apiContext );

    /**
     * Returns a boxed Boolean, so the type allows null, and unboxing a null result throws
     * NullPointerException; the same holds for the overload and isTask below.
     */
    Boolean isPermittedTask( String taskName, String permission, ApiContext apiContext );

    Boolean isPermittedTask( String taskName, ApiContext apiContext );

    Boolean isTask( String docName, String name, ApiContext apiContext );

    ArrayList<String> getPluginActionCheckPathByTitle( String title );

    ArrayList<Gadget> getAvailableGadgets( String category );

    ArrayList<Gadget> getDashBoardGadgets( String s );

    @Deprecated
    ArrayList<GetStartedGuide> getAvailableGetStartedGuides();

    Collection<GetStartedGuide> getAvailableGetStartedGuides( String appName );

    ArrayList<GetStartedGuideStep> getAvailableGetStartedGuideSteps( String guideMoid );

    ArrayList<GetStartedGuideStep> getAvailableGetStartedGuideOptionalSteps( String guideMoid );

    ArrayList<Task> getAvailableTasksByManagedObjectType( String managedObjectType );

    ArrayList<BulkAction> getBulkActionsForMOType( String moType );

    ArrayList<String> getTaskWSAppTitles( String taskName );

    String getMOTypeByClassName( String className );

    boolean changeModuleIconAsDeploy( String appName, String title, boolean uploadTime, ApiContext apiContext );

    boolean changeModuleIconAsDeploy( String appName, String icon, String appTitle, boolean uploadTime, ApiContext apiContext );
    
    int disableApplication(String objectMoid, ApiContext apiContext);
    
    int enableApplication(String objectMoid, ApiContext apiContext);
    
    /**
     * Takes the enable flag explicitly, plus a checkDep flag and an installed app type, and
     * returns an int like the two methods above.
     */
    int enableOrDisableApplication(String objectMoid, boolean enable, boolean checkDep, String installedAppType, ApiContext apiContext);

}
