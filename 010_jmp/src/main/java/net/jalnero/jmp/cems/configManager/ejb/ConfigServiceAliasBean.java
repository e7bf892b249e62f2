package net.jalnero.jmp.cems.configManager.ejb;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;

/**
 * The configuration service under the second name its callers look it up by ("ConfigServiceEJB"; the others use
 * "cems.ConfigServiceEJB").
 */
@Stateless(name = "ConfigServiceEJB")
@Local(IConfigurationService.class)
@Remote(IConfigurationServiceRemote.class)
public class ConfigServiceAliasBean extends ConfigServiceBean {
}
