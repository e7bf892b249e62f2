/*
 * Declares the JAX-RS REST resources for application management: list applications, fetch one,
 * read or replace an application's settings configuration as a raw string, install, uninstall, and
 * read or update platform, user and device settings. Each resource negotiates a vendor media type
 * in an XML and a JSON variant, both at version 1, and each write endpoint accepts those types
 * with a UTF-8 charset parameter added. Install is marked @Schedulable, takes an injected
 * ScheduleContext and returns a Task rather than a finished result. The settings, uninstall and
 * platform-settings endpoints all carry an UPDATE-type RBAC check on the ModifyApplicationSetting
 * capability, even when they only read.
 */
package net.jalnero.jmp.cmp.applicationMgr.service;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.annotation.rbac.CRUDEnum;
import net.jalnero.jmp.annotation.rbac.RBAC;
import net.jalnero.jmp.annotation.scheduler.Schedulable;
import net.jalnero.jmp.cmp.applicationMgr.service.dto.JSApplicationConfigs.JSApplicationConfig;
import net.jalnero.jmp.cmp.applicationMgr.service.dto.JSApplicationConfigs;
import net.jalnero.jmp.cmp.applicationMgr.service.dto.JSDevice;
import net.jalnero.jmp.cmp.applicationMgr.service.dto.JSPlatformConfig;
import net.jalnero.jmp.cmp.applicationMgr.service.dto.JSSettings;
import net.jalnero.jmp.cmp.applicationMgr.service.dto.JSSoftwareUploadConfig;
import net.jalnero.jmp.cmp.applicationMgr.service.dto.JSUser;
import net.jalnero.jmp.cmp.async.Task;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.interceptors.hateoas.HATEOAS;

/**
 * Roots the resource at the mount point, so every method path below, such as /applications/{id},
 * is relative to where the interface is registered.
 */
@Path("/")
public interface JSAppVersionInfoSvc {
	
	/*
	 * Media types
	 */
	String APP_VERSION_ROOT_JSON = "application/vnd.net.juniper.space.application-management+json;version=1";
	String APP_VERSION_ROOT_XML = "application/vnd.net.juniper.space.application-management+xml;version=1";

	/**
	 * Collection type for /applications, kept distinct from the single-application type below so a
	 * client can tell a list response from one entry.
	 */
	String APP_VERSION_APPS_JSON = "application/vnd.net.juniper.space.application-management.applications+json;version=1";
	String APP_VERSION_APPS_XML = "application/vnd.net.juniper.space.application-management.applications+xml;version=1";

	String APP_VERSION_APP_JSON = "application/vnd.net.juniper.space.application-management.application+json;version=1";
	String APP_VERSION_APP_XML = "application/vnd.net.juniper.space.application-management.application+xml;version=1";

	/**
	 * Settings-config types are used for both the GET response and the PUT body, so the string
	 * exchanged in either direction has the same declared format.
	 */
	String APPLICATION_MGMT_MEDIA_TYPE_SETTINGS_CONFIG_JSON = "application/vnd.net.juniper.space.application-management.settings-config+json;version=1";
	String APPLICATION_MGMT_MEDIA_TYPE_SETTINGS_CONFIG_XML = "application/vnd.net.juniper.space.application-management.settings-config+xml;version=1";
	String APPLICATION_MGMT_INSTALL_JSON = "application/vnd.net.juniper.space.application-management.exec-install+json;version=1";
	String APPLICATION_MGMT_INSTALL_XML = "application/vnd.net.juniper.space.application-management.exec-install+xml;version=1";
	
	/**
	 * Platform types cover /platform and its settings subtree; the user and device types below
	 * each name one settings resource under it.
	 */
	String APP_VERSION_PLATFORM_JSON = "application/vnd.net.juniper.space.application-management.platform+json;version=1";
	String APP_VERSION_PLATFORM_XML = "application/vnd.net.juniper.space.application-management.platform+xml;version=1";
    String APPLICATION_MGMT_PLATFORM_MEDIA_TYPE_SETTINGS_JSON = "application/vnd.net.juniper.space.application-management.platform.settings+json;version=1";
    String APPLICATION_MGMT_PLATFORM_MEDIA_TYPE_SETTINGS_XML = "application/vnd.net.juniper.space.application-management.platform.settings+xml;version=1";

	String APPLICATION_MGMT_PLATFORM_MEDIA_TYPE_SETTINGS_USER_JSON = "application/vnd.net.juniper.space.application-management.platform.settings.user+json;version=1";
	String APPLICATION_MGMT_PLATFORM_MEDIA_TYPE_SETTINGS_USER_XML = "application/vnd.net.juniper.space.application-management.platform.settings.user+xml;version=1";
	
	String APPLICATION_MGMT_PLATFORM_MEDIA_TYPE_SETTINGS_DEVICE_JSON = "application/vnd.net.juniper.space.application-management.platform.settings.device+json;version=1";
	String APPLICATION_MGMT_PLATFORM_MEDIA_TYPE_SETTINGS_DEVICE_XML = "application/vnd.net.juniper.space.application-management.platform.settings.device+xml;version=1";

    String UTF_8 = ";charset=UTF-8";    
	
	/**
	 * Returns the interface type itself as the entry-point representation, offered in both root
	 * media types.
	 */
	@Path("/")
	@GET
	@Produces(
	    {
	        APP_VERSION_ROOT_XML,
	        APP_VERSION_ROOT_JSON
	    }
	)
	JSAppVersionInfoSvc getRoot();

	/**
     * GET all application data
     *
     * @return
     * @throws JMPException
     */
    @Path("/applications")
    @GET
    @Produces({  APP_VERSION_APPS_XML, APP_VERSION_APPS_JSON })
    JSApplicationConfigs getApps() throws JMPException;
    
    /**
     * Get single application details
     *
     * @param id
     * @return JSApplicationConfig
     */
    @Path("/applications/{id}")
    @GET
    @Produces({ APP_VERSION_APP_XML, APP_VERSION_APP_JSON })
    JSApplicationConfig getApp(@PathParam("id") Integer id);    
    
    /**
     * GET Application Setting XML data
     *
     * @return
     */
    @Path("/applications/{id}/settings-config")
    @GET
    @Produces({ APPLICATION_MGMT_MEDIA_TYPE_SETTINGS_CONFIG_XML, APPLICATION_MGMT_MEDIA_TYPE_SETTINGS_CONFIG_JSON })
    @RBAC(type = CRUDEnum.UPDATE, capability = "ModifyApplicationSetting")
    String getAppSettingsConfigData(@PathParam("id") int id);
    
    /**
     * The unannotated String parameter receives the whole request body, so the configuration is
     * passed through as text rather than bound to a DTO; it uses the same path and RBAC check as
     * the GET above.
     */
    @Path("/applications/{id}/settings-config")
    @PUT
    @Produces({ APPLICATION_MGMT_MEDIA_TYPE_SETTINGS_CONFIG_XML, APPLICATION_MGMT_MEDIA_TYPE_SETTINGS_CONFIG_JSON })
	@Consumes({APPLICATION_MGMT_MEDIA_TYPE_SETTINGS_CONFIG_XML + UTF_8, APPLICATION_MGMT_MEDIA_TYPE_SETTINGS_CONFIG_JSON + UTF_8 })
    @RBAC(type = CRUDEnum.UPDATE, capability = "ModifyApplicationSetting")
    String updateAppSettingsConfigData(@PathParam("id") int id, String configData);
    
    /**
     * Application install
     *
     * @param config
     * @return
     */
    @POST
    @Path("/exec-install")
    @Produces({ APPLICATION_MGMT_INSTALL_XML, APPLICATION_MGMT_INSTALL_JSON })
	@Consumes({APPLICATION_MGMT_INSTALL_XML + UTF_8, APPLICATION_MGMT_INSTALL_JSON + UTF_8 })
    @Schedulable
    Task installApplication(JSSoftwareUploadConfig config, @Context ScheduleContext scheduleContext);
    
    /**
     * Application uninstall
     *
     * @param id
     */
	@DELETE
	@Path("/applications/{id}")
    @RBAC(type = CRUDEnum.UPDATE, capability = "ModifyApplicationSetting")
    void uninstallApplication(@PathParam("id") Integer id);
    
    /**
     * GET all Platform application data
     *
     * @return
     * @throws JMPException
     */
    @Path("/platform")
    @GET
    @Produces({  APP_VERSION_PLATFORM_XML, APP_VERSION_PLATFORM_JSON })
    JSPlatformConfig getPlatformApp() throws JMPException;
    
    /**
     * GET Platform Setting data
     *
     * @return
     */
    @Path("/platform/settings")
    @GET
    @Produces({ APPLICATION_MGMT_PLATFORM_MEDIA_TYPE_SETTINGS_XML, APPLICATION_MGMT_PLATFORM_MEDIA_TYPE_SETTINGS_JSON })
    @RBAC(type = CRUDEnum.UPDATE, capability = "ModifyApplicationSetting")
    JSSettings getPlatformSettings();

    /**
     * GET Application Setting User data
     *
     * @return
     */
    @Path("/platform/settings/user")
    @GET
    @Produces({ APPLICATION_MGMT_PLATFORM_MEDIA_TYPE_SETTINGS_USER_XML, APPLICATION_MGMT_PLATFORM_MEDIA_TYPE_SETTINGS_USER_JSON })
    @RBAC(type = CRUDEnum.UPDATE, capability = "ModifyApplicationSetting")
	JSUser getPlatformSettingsUser();
    
    /**
     * UPDATE a user setting
     *
     * @return
     */
    @Path("/platform/settings/user")
    @PUT
    @Produces({ APPLICATION_MGMT_PLATFORM_MEDIA_TYPE_SETTINGS_USER_XML, APPLICATION_MGMT_PLATFORM_MEDIA_TYPE_SETTINGS_USER_JSON })
	@Consumes({APPLICATION_MGMT_PLATFORM_MEDIA_TYPE_SETTINGS_USER_XML + UTF_8, APPLICATION_MGMT_PLATFORM_MEDIA_TYPE_SETTINGS_USER_JSON + UTF_8 })
    @RBAC(type = CRUDEnum.UPDATE, capability = "ModifyApplicationSetting")
    @HATEOAS( uri = "")
	JSUser updatePlatformSettingsUser(JSUser user);

    /**
     * GET Platform Setting Device data
     *
     * @return
     */
    @Path("/platform/settings/device")
    @GET
    @Produces({ APPLICATION_MGMT_PLATFORM_MEDIA_TYPE_SETTINGS_DEVICE_XML, APPLICATION_MGMT_PLATFORM_MEDIA_TYPE_SETTINGS_DEVICE_JSON })
    @RBAC(type = CRUDEnum.UPDATE, capability = "ModifyApplicationSetting")
	JSDevice getPlatformSettingsDevice();
    
    /**
     * UPDATE a device setting
     *
     * @return
     */
    @Path("/platform/settings/device")
    @PUT
    @Produces({ APPLICATION_MGMT_PLATFORM_MEDIA_TYPE_SETTINGS_DEVICE_XML, APPLICATION_MGMT_PLATFORM_MEDIA_TYPE_SETTINGS_DEVICE_JSON })
	@Consumes({APPLICATION_MGMT_PLATFORM_MEDIA_TYPE_SETTINGS_DEVICE_XML + UTF_8, APPLICATION_MGMT_PLATFORM_MEDIA_TYPE_SETTINGS_DEVICE_JSON + UTF_8 })
    @RBAC(type = CRUDEnum.UPDATE, capability = "ModifyApplicationSetting")
    @HATEOAS( uri = "")
	JSDevice updatePlatformSettingsDevice(JSDevice device);

}
