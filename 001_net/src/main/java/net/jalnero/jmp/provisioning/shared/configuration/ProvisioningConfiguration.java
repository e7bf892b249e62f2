/*
 * Holds one Apache Commons XMLConfiguration, loaded on the first getInstance call, and exposes
 * typed settings read from it with a default for each key. The file comes from
 * ConfigurationLocator, or otherwise from a resource next to this class. A
 * FileChangedReloadingStrategy makes later reads pick up edits to the file. If loading fails, an
 * empty configuration is used, so every getter returns its default.
 */
package net.jalnero.jmp.provisioning.shared.configuration;

import java.io.File;
import java.net.URL;

import net.jalnero.jmp.provisioning.util.ProvisioningPair;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.commons.configuration.reloading.FileChangedReloadingStrategy;

public class ProvisioningConfiguration {

    private static class ProvisioningConfigurationHolder {
        static final ProvisioningConfiguration _instance = new ProvisioningConfiguration();
    }

    public static ProvisioningConfiguration getInstance() {
        return ProvisioningConfigurationHolder._instance;
      }
    
    
    private XMLConfiguration _provisioningConfiguration = null;
    private ProvisioningConfiguration() {
        try {
            URL url = ConfigurationLocator.getProvisioningConfiguration();
            if (url == null) {
                // A relative resource name is resolved against this class's package on the
                // classpath.
                url =  getClass().getResource("datafile/jmp_provisioning_cfg.xml");
            }
            _provisioningConfiguration = new XMLConfiguration(url);
            _provisioningConfiguration.setReloadingStrategy(new FileChangedReloadingStrategy());
        } catch (ConfigurationException e) {
            e.printStackTrace();
            // The empty configuration keeps the getters working, and they then yield their
            // defaults; for example, pushToDevice gives true.
            _provisioningConfiguration = new XMLConfiguration();
        }
    }
    
    public ProvisioningPair<Long, Long> getReservedVCIDRange(){
      // Both ends default to 0, so an absent range yields the pair (0, 0).
      long startVal = _provisioningConfiguration.getLong("ResourcePool.VCIDPool.ReservedVCIDRange.StartVal", (long)0);
      long endVal = _provisioningConfiguration.getLong("ResourcePool.VCIDPool.ReservedVCIDRange.EndVal", (long)0);
      // A negative end or a reversed range, such as start 500 and end 100, gives null instead of a
      // pair.
      if ((startVal < 0)||(endVal < 0)||(startVal > endVal)){
    	    return null;
      }
      return new ProvisioningPair<Long, Long>((Long)startVal, (Long)endVal);
    }
    
    public boolean showNonEditableFields(){
      return  _provisioningConfiguration.getBoolean("UI.ShowNonEditableFields", true);
    }
    
    public boolean provisioningVlanMap(){
        return  _provisioningConfiguration.getBoolean("Download.ProvisionVlanMaps", false);
    }

    public boolean bulkMarkingDuringImport(){
        return  _provisioningConfiguration.getBoolean("ResourcePool.BulkMarkingDuringImport", true);
    }
    
    public boolean pushToDevice(){
      return  _provisioningConfiguration.getBoolean("Download.PushConfig", true);
    }
    
    public boolean pushDescriptionToDevice(){
        return  _provisioningConfiguration.getBoolean("Download.PushOrderDescriptionToUNI", false);
    }

    public boolean populateResourcePoolDuringProvisioning(){
      return  _provisioningConfiguration.getBoolean("ResourcePool.PopulateDuringRoleAssignment", true);
    }
    
    public boolean validateSyncBeforeAudit(){
      return  _provisioningConfiguration.getBoolean("Audit.ConfigurationAudit.ValidateSyncBeforeAudit", false);
    }
    
    public boolean performOnlyControlAudit(){
      return  _provisioningConfiguration.getBoolean("Audit.FunctionalAudit.PerformOnlyControlAudit", false);
    }
    
    public boolean syncAfterDownload() {
    	return _provisioningConfiguration.getBoolean("Download.ImportAfterDownload", true);
    }
    public String getApplicationLogDirectory() {
        // ProvisioningApplicationSettings.getApplicationLogDirectory uses this as its file
        // fallback.
        return _provisioningConfiguration.getString("LogDirectory", "/var/tmp/jboss");
    }
    
    
    public String getProperty(String property) {
      // An absent key gives an empty string; any other value is returned through its toString.
      Object prop =_provisioningConfiguration.getProperty(property);
      if (prop == null) {
        return "";
      }
        return prop.toString();
    }
    
    public static void main(String[] args) {
      // Prints the reserved VCID range and the UI flag from the loaded configuration.
      ProvisioningConfiguration uicfg = ProvisioningConfiguration.getInstance();
      ProvisioningPair<Long, Long> pls = uicfg.getReservedVCIDRange();
      System.out.println("StartVal" + pls.getFirst() + "EndVal" + pls.getSecond());
      System.out.println(uicfg.showNonEditableFields());
    }

}
