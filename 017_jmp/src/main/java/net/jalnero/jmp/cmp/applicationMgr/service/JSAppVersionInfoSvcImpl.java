/*
 * Serves the application-management REST resource: installed applications with their recorded
 * versions, their settings text, install, upgrade and uninstall jobs, and the platform application
 * and its settings. Each call looks up the needed manager, and applications are found by id
 * through application, which reports unknown ids. Versions and settings are keyed by recordedAs,
 * so the listing, single view and settings endpoints all resolve the same name. Platform user and
 * device settings are read from one setting row, changed field by field, saved with an audit
 * entry, and read back so the response shows what was stored.
 */
package net.jalnero.jmp.cmp.applicationMgr.service;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.ws.rs.Path;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.applicationMgr.service.dto.JSApplicationConfigs;
import net.jalnero.jmp.cmp.applicationMgr.service.dto.JSApplicationConfigs.JSApplicationConfig;
import net.jalnero.jmp.cmp.applicationMgr.service.dto.JSDevice;
import net.jalnero.jmp.cmp.applicationMgr.service.dto.JSPlatformConfig;
import net.jalnero.jmp.cmp.applicationMgr.service.dto.JSSettings;
import net.jalnero.jmp.cmp.applicationMgr.service.dto.JSSoftwareUploadConfig;
import net.jalnero.jmp.cmp.applicationMgr.service.dto.JSUser;
import net.jalnero.jmp.cmp.async.Task;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.resourceDistributionManager.softwareManager.AppVersionInfoInterface;
import net.jalnero.jmp.cmp.resourceDistributionManager.softwareManager.AppVersionInfoTO;
import net.jalnero.jmp.cmp.resourceDistributionManager.softwareManager.SoftwareManager;
import net.jalnero.jmp.cmp.systemService.application.ApplicationManager;
import net.jalnero.jmp.cmp.systemService.application.ApplicationSettingTO;
import net.jalnero.jmp.cmp.systemService.application.ApplicationTO;
import net.jalnero.jmp.cmp.xmlconfig.application.AppSettingsInfo;
import net.jalnero.jmp.cmp.xmlconfig.application.AppSettingsManager;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.parsers.common.UriContext;
import net.jalnero.jmp.websvc.common.RestServiceRoot;

import org.jboss.resteasy.spi.ResteasyProviderFactory;

/**
 * The application-management REST service: the installed applications (cmp.sm.ApplicationManagerEJB) with their
 * recorded versions (AppVersionInfoEJB), their settings (cmp.configTemplate.AppSettingsManagerEJB), install and
 * uninstall (SoftwareManagerEJB, ApplicationManagerEJB), and the platform's own settings.
 */
@Path("/space/application-management")
@XmlRootElement(name = "application-management")
public class JSAppVersionInfoSvcImpl extends RestServiceRoot implements JSAppVersionInfoSvc {
    /** The platform's settings row, as the resync jobs read it. */
    private static final String PLATFORM_SETTING = "CMP";


    /**
     * Link attributes of the root resource pointing at the two sub-collections.
     */
    @XmlAttribute(name = "applications")
    public String getApplications() {
        return "/api/space/application-management/applications";
    }

    @XmlAttribute(name = "platform")
    public String getPlatform() {
        return "/api/space/application-management/platform";
    }

    private ApplicationManager applications() {
        return locateEJB(ApplicationManager.class, "cmp.sm.ApplicationManagerEJB", "ApplicationManager");
    }

    private ApplicationTO application(int id) {
        return found(applications().getApplication(id), "Application " + id);
    }

    @Override
    public JSAppVersionInfoSvc getRoot() {
        return this;
    }

    @Override
    public JSApplicationConfigs getApps() throws JMPException {
        // Paging comes from the request's UriContext when there is one; without it null is passed
        // and the manager's default applies.
        UriContext uriContext = ResteasyProviderFactory.getContextData(UriContext.class);
        PagingContext paging = uriContext == null ? null : uriContext.getPagingCtxt();
        List<ApplicationTO> apps = applications().getAllApplicationsAndAppInfoWithoutPlatform(paging);
        List<String> names = new ArrayList<String>();
        for (ApplicationTO app : apps) {
            names.add(recordedAs(app));
        }
        // Versions are fetched in one call for all the names, and each application then picks its
        // own by the same recorded name.
        AppVersionInfoInterface versions = locateEJB(AppVersionInfoInterface.class, "AppVersionInfoEJB", "AppVersionInfo");
        Map<String, AppVersionInfoTO> recorded = versions.getAppVersions(names);
        Collection<JSApplicationConfig> list = new ArrayList<JSApplicationConfig>();
        for (ApplicationTO app : apps) {
            JSApplicationConfig config = config(app, recorded == null ? null : recorded.get(recordedAs(app)));
            list.add(config);
        }
        JSApplicationConfigs configs = new JSApplicationConfigs();
        configs.setCollAppInfoDTO(list);
        // The total is the larger of the paging total and the page size, e.g. 42 records with 10
        // on this page gives 42, and without paging it is 10.
        configs.setTotalSize(paging != null && paging.getTotalRecords() > list.size() ? paging.getTotalRecords() : list.size());
        return configs;
    }

    /** The name the application's version and settings are recorded under: its key (its EAR's name), else its name. */
    private static String recordedAs(ApplicationTO app) {
        return app.getKey() != null ? app.getKey() : app.getName();
    }

    private static JSApplicationConfig config(ApplicationTO app, AppVersionInfoTO version) {
        JSApplicationConfig config = new JSApplicationConfig();
        config.setId(app.getId());
        config.setAppName(app.getName());
        config.setTitle(app.getTitle());
        config.setDescription(app.getDescription());
        // A recorded version with a non-null app version wins, formatted by toVersionStr;
        // otherwise the application's own version is used.
        config.setAppVersion(version != null && version.getAppVersion() != null ? version.toVersionStr() : app.getAppVersion());
        if (app.getReleaseType() != null) {
            config.setReleaseType(app.getReleaseType());
        }
        return config;
    }

    @Override
    public JSApplicationConfig getApp(Integer id) {
        ApplicationTO app = application(id);
        AppVersionInfoInterface versions = locateEJB(AppVersionInfoInterface.class, "AppVersionInfoEJB", "AppVersionInfo");
        JSApplicationConfig config = config(app, versions.getAppVersionByAppName(recordedAs(app)));
        // Only the single-application view sets a URI; listing entries are built without one.
        config.setUri("/api/space/application-management/applications/" + id);
        return config;
    }

    private AppSettingsManager settings() {
        return locateEJB(AppSettingsManager.class, "cmp.configTemplate.AppSettingsManagerEJB", "AppSettingsManager");
    }

    @Override
    public String getAppSettingsConfigData(int id) {
        ApplicationTO app = application(id);
        try {
            // A null settings text answers 404; the WebApplicationException is rethrown as is so
            // that status is not replaced by the generic wrapper below.
            String data = settings().getConfigDataByAppName(recordedAs(app), null);
            if (data == null) {
                throwWebApplicationException(Response.Status.NOT_FOUND, "Application " + app.getName() + " has no settings");
            }
            return data;
        } catch (WebApplicationException e) {
            throw e;
        } catch (Exception e) {
            // Any other failure is wrapped, which JAX-RS answers with 500.
            throw new WebApplicationException(e);
        }
    }

    @Override
    public String updateAppSettingsConfigData(int id, String configData) {
        ApplicationTO app = application(id);
        try {
            // The settings row is found by the recorded name only to get its id, which the update
            // call takes as a string.
            AppSettingsInfo info = settings().getAppSettingsInfoByAppName(recordedAs(app), null);
            if (info == null) {
                throwWebApplicationException(Response.Status.NOT_FOUND, "Application " + app.getName() + " has no settings");
            }
            settings().updateConfigData(String.valueOf(info.getId()), configData, null);
            addDescriptionToAuditLog("Modify application settings of " + app.getName());
            // Returns the text read back after the update rather than the text that was sent.
            return settings().getConfigDataByAppName(recordedAs(app), null);
        } catch (WebApplicationException e) {
            throw e;
        } catch (Exception e) {
            throw new WebApplicationException(e);
        }
    }

    @Override
    public Task installApplication(JSSoftwareUploadConfig config, ScheduleContext scheduleContext) {
        if (config == null || config.getSwName() == null) {
            throwWebApplicationException(Response.Status.BAD_REQUEST, "swName is required");
        }
        SoftwareManager software = locateEJB(SoftwareManager.class, "SoftwareManagerEJB", "SoftwareManager");
        ScheduleContext schedule = scheduleContext != null ? scheduleContext : new ScheduleContext();
        JobInfoTO job;
        try {
            // Jobs are created for this node, named by the local host's IP address; a failure to
            // resolve it is wrapped like other failures.
            String node = InetAddress.getLocalHost().getHostAddress();
            // The action is compared without case, so "UPGRADE" also upgrades the software found
            // by name; any other value, including null, installs instead.
            if ("upgrade".equalsIgnoreCase(config.getAction())) {
                job = software.upgradeSoftwareJob(software.getSoftwareByName(config.getSwName(), null, false), node, schedule);
            } else {
                UriContext uriContext = ResteasyProviderFactory.getContextData(UriContext.class);
                // The install is recorded against the requesting user when an authorization
                // context exists, else against null.
                String user = uriContext == null || uriContext.getAuthorizationCtxt() == null ? null : uriContext.getAuthorizationCtxt().getUsername();
                job = software.installSoftwareJob(config.getSwName(), node, null, user, schedule);
            }
        } catch (Exception e) {
            throw new WebApplicationException(e);
        }
        // A null job answers 500 before the audit entry and task are made.
        if (job == null) {
            throwWebApplicationException(Response.Status.INTERNAL_SERVER_ERROR, "The install job could not be created");
        }
        addDescriptionToAuditLog("Install application " + config.getSwName());
        Task task = new Task();
        // The returned task carries only the job id, for tracking the job.
        task.setId(job.getId());
        return task;
    }

    @Override
    public void uninstallApplication(Integer id) {
        ApplicationTO app = application(id);
        try {
            applications().uninstallApp(app);
        } catch (JMPException e) {
            // A failure of the uninstall call answers 500 with the manager's message.
            throwWebApplicationException(Response.Status.INTERNAL_SERVER_ERROR, e.getMessage());
        }
        addDescriptionToAuditLog("Uninstall application " + app.getName());
    }

    @Override
    public JSPlatformConfig getPlatformApp() throws JMPException {
        // Scans every application with a fresh PagingContext and returns the first one marked as
        // platform; if none is, ObjectNotFoundException is thrown.
        for (ApplicationTO app : applications().getAllApplications(new PagingContext())) {
            if (app.isPlatform()) {
                AppVersionInfoInterface versions = locateEJB(AppVersionInfoInterface.class, "AppVersionInfoEJB", "AppVersionInfo");
                JSApplicationConfig config = config(app, versions.getAppVersionByAppName(recordedAs(app)));
                JSPlatformConfig platform = new JSPlatformConfig();
                platform.setAppName(config.getAppName());
                platform.setAppVersion(config.getAppVersion());
                platform.setTitle(config.getTitle());
                platform.setDescription(config.getDescription());
                return platform;
            }
        }
        throw new net.jalnero.jmp.exception.ObjectNotFoundException("No platform application is installed");
    }

    @Override
    public JSSettings getPlatformSettings() {
        return new JSSettings();
    }

    /**
     * Reads the platform's settings row; a JMPException is wrapped, so callers see a 500.
     */
    private ApplicationSettingTO platformSetting() {
        try {
            return applications().getApplicationSetting(PLATFORM_SETTING, null);
        } catch (JMPException e) {
            throw new WebApplicationException(e);
        }
    }

    /**
     * The audit entry is added only after the edit call returns.
     */
    private void save(ApplicationSettingTO setting) {
        try {
            applications().editApplicationSetting(setting, null);
        } catch (JMPException e) {
            throw new WebApplicationException(e);
        }
        addDescriptionToAuditLog("Modify platform settings");
    }

    @Override
    public JSUser getPlatformSettingsUser() {
        JSUser user = new JSUser();
        user.setAutoLogout(platformSetting().getMaxSessionIdleTime());
        return user;
    }

    @Override
    public JSUser updatePlatformSettingsUser(JSUser user) {
        ApplicationSettingTO setting = platformSetting();
        // Only a non-null auto-logout replaces the stored idle time; the response is read back
        // after saving.
        if (user.getAutoLogout() != null) {
            setting.setMaxSessionIdleTime(user.getAutoLogout());
        }
        save(setting);
        return getPlatformSettingsUser();
    }

    /** The device settings the platform's setting holds; the others keep the defaults of the DTO. */
    @Override
    public JSDevice getPlatformSettingsDevice() {
        ApplicationSettingTO setting = platformSetting();
        JSDevice device = new JSDevice();
        // Boolean.TRUE.equals maps a null flag to "false", so these fields are always "true" or
        // "false".
        device.setDeviceAutoResync(String.valueOf(Boolean.TRUE.equals(setting.getAutoSyncDevice())));
        device.setDeviceAutoResyncWaitTime(setting.getMaxAutoSyncTime());
        device.setInitiatesConnection(String.valueOf(Boolean.TRUE.equals(setting.getSpaceInitConn())));
        device.setSshPortForDevice(setting.getSshPort());
        return device;
    }

    @Override
    public JSDevice updatePlatformSettingsDevice(JSDevice device) {
        ApplicationSettingTO setting = platformSetting();
        // Boolean.valueOf gives true only for "true" in any case, so "yes" or "1" store false;
        // null fields leave the stored value unchanged.
        if (device.getDeviceAutoResync() != null) {
            setting.setAutoSyncDevice(Boolean.valueOf(device.getDeviceAutoResync()));
        }
        if (device.getDeviceAutoResyncWaitTime() != null) {
            setting.setMaxAutoSyncTime(device.getDeviceAutoResyncWaitTime());
        }
        if (device.getInitiatesConnection() != null) {
            setting.setSpaceInitConn(Boolean.valueOf(device.getInitiatesConnection()));
        }
        if (device.getSshPortForDevice() != null) {
            setting.setSshPort(device.getSshPortForDevice());
        }
        save(setting);
        return getPlatformSettingsDevice();
    }
}
