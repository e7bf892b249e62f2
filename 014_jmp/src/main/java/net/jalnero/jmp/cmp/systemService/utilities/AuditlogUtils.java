/*
 * Keeps a cluster-wide switch that turns audit-log recording of HTTP GET calls on or off. The
 * switch is a Boolean stored under one key in an Infinispan cache that has the same name. The
 * single enum instance sets the switch when it is created, using the cmp application setting.
 * setEnableRecord overwrites the switch and isEnableRecord reads it back. The cache manager is
 * looked up in the JBoss MSC service container on each use.
 */
package net.jalnero.jmp.cmp.systemService.utilities;

import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.security.AuditlogGetRecorder;
import net.jalnero.jmp.cmp.xmlconfig.application.AppSettingsManager;

import org.infinispan.Cache;
import org.infinispan.manager.EmbeddedCacheManager;
import org.jboss.as.server.CurrentServiceContainer;
import org.jboss.msc.service.ServiceController;
import org.jboss.msc.service.ServiceName;

public enum AuditlogUtils {
	
	/**
	 * This is the only constant, and first use of it runs the constructor, which writes the
	 * configured value into the cache.
	 */
	Instance;
	
	public static final String ENABLE_RECORD_CACHE_NAME = "enableAuditLogOnGet";

    AuditlogUtils() {
        registerEnableRecord(getEnableRecord());
    }

    public static void registerEnableRecord(Boolean enable) {
        // ENABLE_RECORD_CACHE_NAME serves as both the cache name and the key inside that cache.
        Cache<String, Object> cache = getCacheContainer().getCache(ENABLE_RECORD_CACHE_NAME);
        cache.put(ENABLE_RECORD_CACHE_NAME, enable);
    }

    public void setEnableRecord(Boolean enable) {
        // register a flag in cluster
        registerEnableRecord(enable);

        // look up the mbean; disable the flag when it is not available
        try {
            // The requested value is stored first and is replaced by false when the recorder bean
            // lookup returns null; if the lookup throws, the value stays as given.
            AuditlogGetRecorder getRecorderManager = JxServiceLocator.lookup("AuditlogGetRecorderMBean.local");
            if (getRecorderManager == null) {
                registerEnableRecord(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Boolean getEnableRecord() {
        try {
        	AppSettingsManager applicationManager = JxServiceLocator.lookup("cmp.configTemplate.AppSettingsManagerEJB");
            if (applicationManager == null) {
                return false;
            }
            // Only a value equal to true, ignoring case, gives true; a missing value, any other
            // text, a missing settings bean or an exception all give false.
            String result = applicationManager.getLeafNodeValueByPath("cmp", "/configuration/AuditLog/Record-HTTP-GET-method", null);
            if (result == null) {
                return false;
            } else if (result.equalsIgnoreCase("true")) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static EmbeddedCacheManager getCacheContainer() {
        // When the infinispan singleton service is not registered, the method returns null.
        ServiceController<?> container =
            CurrentServiceContainer.getServiceContainer().getService(ServiceName.JBOSS.append("infinispan", "singleton"));

        EmbeddedCacheManager manager = null;

        if (container != null) {
            manager = (EmbeddedCacheManager)container.getValue();
            return manager;
        }

        return manager;
    }

    public Boolean isEnableRecord() {
        Cache<String, Object> cache = getCacheContainer().getCache(ENABLE_RECORD_CACHE_NAME);
        if (cache == null) { return false; }

        Object obj = cache.get(ENABLE_RECORD_CACHE_NAME);
        // A value that is absent or not a Boolean counts as disabled.
        if (obj != null && obj instanceof Boolean) {
            return (Boolean)obj;
        }
        return false;
    }
}
