/*
 * Fills a configlet's data with a configuration text element and, when allowed, records the system
 * host name in three parallel forms: the generated object tree, a CLI command list and a
 * curly-brace text list. It uses the factory, repository and output lists inherited from
 * ConfigletFacetHandler.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased;

import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased.generated.Configlet;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased.generated.Configurationtexttype;

public class ConfigurationFacetHandler extends ConfigletFacetHandler {

	public ConfigurationFacetHandler(ConfigletGenerator configletGenerator) 
	{
		super(configletGenerator);
	}

	public void handle(Configlet configlet) throws Exception 
	{
		Configurationtexttype cfgTextType = factory.createConfigurationtexttype();
		configlet.setData(cfgTextType);
        // The configuration is always attached, so a configlet with no host name still carries an
        // empty configuration.
        cfgTextType.setConfiguration(factory.createConfigurationtexttypeConfiguration());
		
		//Configurationtexttype->Configuration->System->Host Name
		if("Static".equals(getRepository().getConfigletNodeValue(ConfigletNodesEnum.CONNECTION_TYPE)) || !Boolean.FALSE.toString().equals(getRepository().getConfigletNodeValue(ConfigletNodesEnum.IS_HOST_NAME_VALIDATION)))
		{
			// This is reached when the connection type is exactly "Static" or host name validation
			// is anything but lowercase "false", including absent. For example, DHCP with "false"
			// skips the host name.
			String hostName = getRepository().getConfigletNodeValue(ConfigletNodesEnum.HOSTNAME);
			if(hostName != null)
			{
				Configurationtexttype.Configuration.System system = factory.createConfigurationtexttypeConfigurationSystem();
				configlet.getData().getConfiguration().setSystem(system);
				system.setHostName(hostName);
				
				String sysHostNameCLI = ConfigletConfigurationCLIs.generateCLI(ConfigletConfigurationCLIs.SYSTEM_HOSTNAME, hostName);
				getCLIList().add(sysHostNameCLI);
				
				String sysHostNameCurlyBrace = ConfigletConfigurationCurlyBrace.generateCurlyBrace(ConfigletConfigurationCurlyBrace.SYSTEM_HOSTNAME, hostName);
				getCurlyBraceList().add(sysHostNameCurlyBrace);
			}
		}
	}
}
