/*
 * Adds nothing to IConfigurationService; it inherits every method from it.
 */
package net.jalnero.jmp.cems.configManager.ejb;

public interface IConfigurationServiceRemote extends IConfigurationService {

}
