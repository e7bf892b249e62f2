/*
 * Contract for application settings kept as XML configuration: creating a draft per application
 * name, reading settings by id or name, reading their config data whole or as one leaf value by
 * path, listing them page by page, and updating and removing them. Every method declares
 * Exception, and all but the paging list take an ApiContextInterface.
 */
package net.jalnero.jmp.cmp.xmlconfig.application;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigManager;

public interface AppSettingsManager extends XmlConfigManager {

	public AppSettingsInfo createAppSettingsDraft(String pAppName, ApiContextInterface pApiContext) throws Exception; 
	public AppSettingsInfo createAppSettingsDraft(String pAppName, String pDescription, ApiContextInterface pApiContext) throws Exception;
	
    public AppSettingsInfo getAppSettingsInfo(String pId, ApiContextInterface pApiContext) throws Exception;
    public AppSettingsInfo getAppSettingsInfoByAppName(String appName, ApiContextInterface pApiContext)throws Exception;
    public AppSettingsInfo getDetailAppSettingsInfoByAppName(String appName, ApiContextInterface pApiContext)throws Exception;
    public String getConfigDataByAppName(String appName, ApiContextInterface pApiContext)throws Exception;
    /**
     * The path picks out one leaf node within the named application's settings.
     */
    public String getLeafNodeValueByPath(String appName, String path, ApiContextInterface pApiContext) throws Exception;
    public PagingResult<AppSettingsInfo> getAllAppSettings(PagingContext pagingCtx) throws Exception;
    @Override
    public void updateConfigData(String pId, String pConfigData, ApiContextInterface pApiContext) throws Exception;
    public void updateAppSettingsInfo(AppSettingsInfo pAppSettingsInfo, ApiContextInterface pApiContext) throws Exception;
    public void removeAppSettingsInfoByAppName(String pAppName, ApiContextInterface pApiContext) throws Exception;
    public String getXmlConfigDataByAppName(String appName, ApiContextInterface pApiContext)throws Exception;
}
