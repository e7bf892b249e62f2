/*
 * Reads provisioning switches from the application settings service first and from the file-based
 * ProvisioningConfiguration second. Each getter looks up AppSettingsManager through
 * JxServiceLocator and reads a leaf node by path under the module name. It falls back to the file
 * value only when the lookup or the read throws. The single instance is created on the first
 * getInstance call, through the holder class.
 */
package net.jalnero.jmp.provisioning.shared.configuration;

import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.xmlconfig.application.AppSettingsManager;

public class ProvisioningApplicationSettings {

    private static class ProvisioningApplicationSettingsHolder {
        static final ProvisioningApplicationSettings _instance = new ProvisioningApplicationSettings();
    }

    public static ProvisioningApplicationSettings getInstance() {
        return ProvisioningApplicationSettingsHolder._instance;
      }
    
    
    /**
     * These are paths in the settings tree; the file fallback reads the same settings under its
     * own dotted keys.
     */
    private static final String PROVISION_VLAN_MAPS  = "/configuration/Deployment/Use-vlanmaps-for-flexible-tagged-services";
    private static final String PUSH_CONFIG          = "/configuration/Deployment/Deploy-configuration-to-the-device";
    private static final String LOG_DIRECTORY        = "/configuration/Logging/Log-Directory";
    private static final String PERFORM_ONLY_CONTROL_AUDIT  = "/configuration/Audit/Perform-Functional-Audit-on-control-plane-only";
    private static final String APP_SETTINGS_MANAGER_EJB  = "cmp.configTemplate.AppSettingsManagerEJB";
    
    /**
     * Every leaf path above is looked up under this module.
     */
    protected String _moduleName = "ServiceProvisioning";
    
    private ProvisioningApplicationSettings() {
    }

    public boolean provisioningVlanMap() {
        try {
            AppSettingsManager applicationManager = (AppSettingsManager)JxServiceLocator.lookup(APP_SETTINGS_MANAGER_EJB);
            String str = applicationManager.getLeafNodeValueByPath(_moduleName, PROVISION_VLAN_MAPS, null);
            // A missing or non-"true" value returns false here rather than reaching the fallback,
            // which runs only when an exception is thrown. A value of "TRUE" counts as true.
            return "true".equalsIgnoreCase(str);
        } catch (Exception e) {}
        return ProvisioningConfiguration.getInstance().provisioningVlanMap();
    }

    public boolean pushToDevice() {
        try {
            AppSettingsManager applicationManager = (AppSettingsManager)JxServiceLocator.lookup(APP_SETTINGS_MANAGER_EJB);
            String str = applicationManager.getLeafNodeValueByPath(_moduleName, PUSH_CONFIG, null);
            return "true".equalsIgnoreCase(str);
        } catch (Exception e) {}
        return ProvisioningConfiguration.getInstance().pushToDevice();
    }

    public boolean performOnlyControlAudit() {
        try {
            AppSettingsManager applicationManager = (AppSettingsManager)JxServiceLocator.lookup(APP_SETTINGS_MANAGER_EJB);
            String str = applicationManager.getLeafNodeValueByPath(_moduleName, PERFORM_ONLY_CONTROL_AUDIT, null);
            return "true".equalsIgnoreCase(str);
        } catch (Exception e) {}
        return ProvisioningConfiguration.getInstance().performOnlyControlAudit();
    }

    public String getApplicationLogDirectory() {
        try {
            AppSettingsManager applicationManager = (AppSettingsManager)JxServiceLocator.lookup(APP_SETTINGS_MANAGER_EJB);
            // A null value from the service is returned as is; only an exception leads to the file
            // default.
            return applicationManager.getLeafNodeValueByPath(_moduleName, LOG_DIRECTORY, null);
        } catch (Exception e) {}
        return ProvisioningConfiguration.getInstance().getApplicationLogDirectory();
    }


}
