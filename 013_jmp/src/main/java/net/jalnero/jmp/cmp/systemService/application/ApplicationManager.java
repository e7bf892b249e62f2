/*
 * Declares the operations on installed applications and their settings. These cover paged listing
 * of ApplicationTO records, lookup by id or ear file name, reading and editing
 * ApplicationSettingTO and MPLSSettingTO, marking deployment state, uninstalling and registering
 * tables. It extends Serializable, so implementations must be serializable as well.
 */
package net.jalnero.jmp.cmp.systemService.application;

import java.io.Serializable;
import java.util.HashMap;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.systemService.security.FoundActiveSessionException;
import net.jalnero.jmp.exception.JMPException;

public interface ApplicationManager extends Serializable {
	
    PagingResult<ApplicationTO> getAllApplications(PagingContext context);
    
    ApplicationTO getApplication(int id);
    
    ApplicationTO getApplicationFromEarFile(String earFileName);    

    /**
     * The MPLSSettingTO variant below overloads this method; only this one takes the caller's
     * ApiContextInterface.
     */
    ApplicationSettingTO editApplicationSetting(ApplicationSettingTO obj, ApiContextInterface ctx) throws FoundActiveSessionException, JMPException; 
    
    ApplicationSettingTO getApplicationSetting(String moid, ApiContextInterface ctx) throws FoundActiveSessionException, JMPException;

    void setApplicationSettingModule(String inm, String snm) throws FoundActiveSessionException, JMPException;

    MPLSSettingTO editApplicationSetting(MPLSSettingTO obj) throws FoundActiveSessionException, JMPException; 

    /**
     * Neither mark method declares a checked exception, unlike uninstallApp.
     */
    void markAppAsUndeployed(ApplicationTO appTO) ;
    void markAppAsDeployed(ApplicationTO appTO) ;

    void uninstallApp(ApplicationTO appTO) throws JMPException;

    void registerTable(String tableName) throws JMPException; 
    void upgradeTableRegistry(HashMap<String, String> tables) throws JMPException; 

    void setUrlWhiteList() throws JMPException;
    
    PagingResult<ApplicationTO> getAllApplicationsAndAppInfo(PagingContext context);
    PagingResult<ApplicationTO> getAllApplicationsAndAppInfoWithoutPlatform(PagingContext context);
}
