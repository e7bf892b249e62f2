/*
 * Local view of DeviceSpecificConfigGenerator that declares no members of its own.
 */
package net.jalnero.jmp.cems.configManager.consolidatedConfig;

public interface DeviceSpecificConfigGeneratorLocal extends DeviceSpecificConfigGenerator   
{
        
}
