/*
 * Declares how application version records are read and written. Records can be fetched as the
 * current version by name, a new version from a path, or by module, app name or id. Other methods
 * list deployed apps, map several names to records, save, delete by name, and build a record from
 * a path through getAppFakeAppInfo. Only getAppCurrentVersion, getAppNewVersion and getAppDeployed
 * declare JMPException.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager.softwareManager;

import java.util.List;
import java.util.Map;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.exception.JMPException;

public interface AppVersionInfoInterface {
	 /*
     * get current version of an app. The input is app name
     */
   public  AppVersionInfoTO getAppCurrentVersion(String name) throws JMPException;

    public  AppVersionInfoTO getAppNewVersion(String path) throws JMPException;
    
    public void setAppCurrentVersion(AppVersionInfoTO app,ApiContext ctx) ;
    
    public AppVersionInfoTO getAppVersionByModule(String name);
    
    public AppVersionInfoTO getAppVersionByAppName(String name);
    
    public AppVersionInfoTO getAppVersionById(int appId);
    
    public List<AppVersionInfoTO> getAppDeployed()throws JMPException;
    
    public Map<String, AppVersionInfoTO> getAppVersions(List<String> appNames);
    
    public void saveAppVersion(AppVersionInfoTO avit);
    
    public void deleteApp(String name);
    
    public AppVersionInfoTO getAppFakeAppInfo(String path);
}
