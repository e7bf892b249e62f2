package net.jalnero.jmp.cmp.systemService.application;

import java.io.Serializable;
import java.util.HashMap;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.systemService.security.FoundActiveSessionException;
import net.jalnero.jmp.cmp.systemService.security.MOACInf;
import net.jalnero.jmp.cmp.systemService.security.MOInfo;
import net.jalnero.jmp.exception.JMPException;

/**
 * Also serializable and carries the MOInfo and MOACInf contracts.
 */
public interface ApplicationManager extends MOInfo, MOACInf, Serializable {

    /**
     * Get all available applications.
     * 
     * 
     * @return a list of applications.
     */
    public PagingResult<ApplicationTO> getAllApplications(
	    PagingContext paging);

    /**
     * Get the application with the passed id.
     * 
     * @param id
     *            the id of the application.
     * 
     * @return the found application.
     */
    public ApplicationTO getApplication(
	    int id);

    /**
     * Get the application with the passed name.
     * 
     * @param name
     *            the name of the application.
     * 
     * @return the found application.
     */
    public ApplicationTO getApplicationFromEarFile(
	    String name);

    /**
     * Edit the application's specific setting
     * 
     * @param appSetting
     *            the setting of the application
     * @param api
     *            user context.
     * @return the updated application setting
     * @throws FoundActiveSessionException
     * @throws JMPException
     */
    public ApplicationSettingTO editApplicationSetting(
	    ApplicationSettingTO appSetting, ApiContextInterface api)
	    throws FoundActiveSessionException, JMPException;

    /**
     * Get the application specific setting
     * 
     * @param appName
     *            the name of the application
     * @param api
     *            user context.
     * @return the application specific setting with the passed name
     * @throws FoundActiveSessionException
     * @throws JMPException
     */
    public ApplicationSettingTO getApplicationSetting(
	    String appName, ApiContextInterface api)
	    throws FoundActiveSessionException, JMPException;

    /**
     * Add the module to the application specific setting
     * 
     * @param appName
     *            the name of the application
     * @param moduleName
     *            the name of the module
     * @throws FoundActiveSessionException
     * @throws JMPException
     */
    public void setApplicationSettingModule(
	    String appName, String moduleName)
	    throws FoundActiveSessionException, JMPException;

    /**
     * Edit the application's specific setting
     * 
     * @param mplsSetting
     *            MPLS setting of the application
     * @return the updates application MPLS setting
     * @throws FoundActiveSessionException
     * @throws JMPException
     */
    public MPLSSettingTO editApplicationSetting(
	    MPLSSettingTO mplsSetting)
	    throws FoundActiveSessionException, JMPException;

    /**
     * Pairs with markAppAsDeployed to record the deployment state of an application.
     */
    public void markAppAsUndeployed(
	    ApplicationTO application);

    public void markAppAsDeployed(
	    ApplicationTO application);

    public void uninstallApp(
	    ApplicationTO application) throws JMPException;

    public void registerTable(
	    String tableName) throws JMPException;

    /**
     * Takes a mapping of String to String holding the table registry to upgrade.
     */
    public void upgradeTableRegistry(
	    HashMap<String, String> tableRegistry) throws JMPException;

    public void setUrlWhiteList() throws JMPException;

    public PagingResult<ApplicationTO> getAllApplicationsAndAppInfo(PagingContext paging);

    /**
     * Same as getAllApplicationsAndAppInfo, but leaves out the platform application.
     */
    public PagingResult<ApplicationTO> 
    getAllApplicationsAndAppInfoWithoutPlatform 
                             (PagingContext paging);
    public String getAppSettingValueByName (String name );

    public void setAppSettingValueByName (String name, String value);

    /**
     * Unlike uninstallApp, this one returns a String result.
     */
    public String uninstallAppNew(
	    ApplicationTO application) throws JMPException;
    
    public PagingResult<String> getAllModulesAndEarNames(PagingContext paging);
}
