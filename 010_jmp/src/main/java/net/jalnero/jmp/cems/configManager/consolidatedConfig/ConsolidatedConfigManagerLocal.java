/*
 * Local view of ConsolidatedConfigManager, adding no members of its own.
 */
package net.jalnero.jmp.cems.configManager.consolidatedConfig;

public interface ConsolidatedConfigManagerLocal extends ConsolidatedConfigManager   
{
        
}
