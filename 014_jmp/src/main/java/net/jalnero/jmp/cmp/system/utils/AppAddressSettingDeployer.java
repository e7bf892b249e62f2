/*
 * Applies the address settings of a server configuration file, read from a URL, to the running
 * server through the management control given at construction. The rest of the file is ignored.
 */
package net.jalnero.jmp.cmp.system.utils;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import org.hornetq.api.core.management.HornetQServerControl;
import org.hornetq.core.deployers.impl.FileConfigurationParser;
import org.hornetq.core.settings.impl.AddressSettings;

/**
 * Adds the address settings of an application's hornetq-configuration.xml to the running server
 * through its management control.
 */
public class AppAddressSettingDeployer
{
   private final HornetQServerControl control;

   public AppAddressSettingDeployer(HornetQServerControl control)
   {
      this.control = control;
   }

   public void deploy(URL configURL) throws Exception
   {
      InputStream in = configURL.openStream();
      try
      {
         // Only the map from each address match to its settings is kept from the parsed
         // configuration.
         Map<String, AddressSettings> settings = new FileConfigurationParser().parseMainConfig(in).getAddressesSettings();
         for (Map.Entry<String, AddressSettings> entry : settings.entrySet())
         {
            AddressSettings s = entry.getValue();
            // Each match is added with its own call, so an exception stops the loop with the
            // earlier ones already applied. Missing dead-letter and expiry addresses are passed as
            // null, a missing expiry delay as the library default, and the page size is narrowed
            // to int.
            control.addAddressSettings(entry.getKey(),
                  s.getDeadLetterAddress() == null ? null : s.getDeadLetterAddress().toString(),
                  s.getExpiryAddress() == null ? null : s.getExpiryAddress().toString(),
                  s.getExpiryDelay() == null ? AddressSettings.DEFAULT_EXPIRY_DELAY : s.getExpiryDelay(),
                  s.isLastValueQueue(), s.getMaxDeliveryAttempts(), s.getMaxSizeBytes(), (int) s.getPageSizeBytes(),
                  s.getPageCacheMaxSize(), s.getRedeliveryDelay(), s.getRedeliveryMultiplier(),
                  s.getMaxRedeliveryDelay(), s.getRedistributionDelay(), s.isSendToDLAOnNoRoute(),
                  s.getAddressFullMessagePolicy().toString());
         }
      }
      finally
      {
         in.close();
      }
   }
}
