/*
 * Resolves the provisioning configuration file to a URL, either under a base directory built from
 * the JBoss server base directory property or from a given path. The first URL found is cached in
 * a static field shared by both overloads, so later calls return it whatever path they pass. A
 * missing file returns null and is not cached, so the next call tries again.
 */
package net.jalnero.jmp.provisioning.shared.configuration;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class ConfigurationLocator{

    private static URL _configurationURL;
    
    public static StringBuffer _baseLocation;
    static{
      String jbossCfg = System.getProperty("jboss.server.base.dir");
      // Without the property the base stays null, and both the no-argument lookup and any
      // relative-path lookup return null.
      if ((jbossCfg!=null)&&(!jbossCfg.isEmpty())){
        _baseLocation = new StringBuffer(System.getProperty("jboss.server.base.dir"));
        _baseLocation.append(File.separator)
          .append("all").append(File.separator ).append("appconf").append(File.separator)
          .append("ServiceProvisioning").append(File.separator);
      }
    }
    public static URL getProvisioningConfiguration() {
      if (_baseLocation == null) {
        return null;
      }
        // The cached URL may have been set by the other overload.
        if (_configurationURL != null) {
            return _configurationURL;
        }
        StringBuffer pcfg = new StringBuffer(_baseLocation.toString());   
        pcfg.append("datafiles").append(File.separator)
            .append("configuration").append(File.separator)
            .append("jmp_provisioning_cfg.xml");
        File file = new File(pcfg.toString());

        if (file.exists()) {
            try {
                _configurationURL = file.toURI().toURL();
            } catch (MalformedURLException e) {
                return null;
            }
            return _configurationURL;
        } else {
            return null;
        }
    }
    public static URL getProvisioningConfiguration(String pathToFile) {
        if ((pathToFile == null) || (pathToFile.isEmpty())) {
            return null;
        }
        // A path that starts with the platform separator, such as "/etc/x.xml" on Unix, is used as
        // is. Any other path is appended under the base.
        boolean isAbsolutePath = pathToFile.startsWith(File.separator);
        if ((isAbsolutePath == false) && (_baseLocation == null)){
            return null;
        }
        if (_configurationURL != null) {
            return _configurationURL;
        }
        File file = null;  
        if (isAbsolutePath) {
            file = new File(pathToFile);
        } else {
            StringBuffer pcfg = new StringBuffer(_baseLocation.toString());
            pcfg.append(File.separator).append(pathToFile);
            file = new File(pcfg.toString());
        }
        if (file.exists()) {
            try {
                _configurationURL = file.toURI().toURL();
            } catch (MalformedURLException e) {
                return null;
            }
            return _configurationURL;
        } else {
            return null;
        }
    }
}
