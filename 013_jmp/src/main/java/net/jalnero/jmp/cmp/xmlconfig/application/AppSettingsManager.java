/*
 * Declares the service contract for application settings records. It covers creating drafts,
 * finding records by id or by application name, reading their config data or a single leaf value
 * by path, paging through all records, and updating or removing them. Every call except the paged
 * listing takes an API context, and each may throw any Exception.
 */
package net.jalnero.jmp.cmp.xmlconfig.application;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigManager;

public interface AppSettingsManager extends XmlConfigManager 
{
    public AppSettingsInfo createAppSettingsDraft(String name, String description, ApiContextInterface apiContext) throws Exception;
    public AppSettingsInfo getAppSettingsInfo(String id, ApiContextInterface apiContext) throws Exception;
    public AppSettingsInfo getAppSettingsInfoByAppName(String appName, ApiContextInterface apiContext) throws Exception;
    public AppSettingsInfo getDetailAppSettingsInfoByAppName(String appName, ApiContextInterface apiContext) throws Exception;
    public String getConfigDataByAppName(String appName, ApiContextInterface apiContext) throws Exception;
    public String getLeafNodeValueByPath(String appName, String leafElemPath, ApiContextInterface apiContext) throws Exception;
    public PagingResult<AppSettingsInfo> getAllAppSettings(PagingContext pagingContext) throws Exception;
    /**
     * Overrides the parent interface's config-data update, so a call through either interface
     * reaches the same implementation method.
     */
    @Override
    public void updateConfigData(String id, String configData, ApiContextInterface apiContext) throws Exception;
    public void updateAppSettingsInfo(AppSettingsInfo appSettingsInfo,ApiContextInterface apiContext) throws Exception;
    public void removeAppSettingsInfoByAppName(String appName,ApiContextInterface apiContext) throws Exception;
    public String getXmlConfigDataByAppName(String appName, ApiContextInterface apiContext) throws Exception;
}
