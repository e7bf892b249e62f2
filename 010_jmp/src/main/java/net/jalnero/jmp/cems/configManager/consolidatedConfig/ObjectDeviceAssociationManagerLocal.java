/*
 * Local view of ObjectDeviceAssociationManager, declaring no members of its own.
 */
package net.jalnero.jmp.cems.configManager.consolidatedConfig;

public interface ObjectDeviceAssociationManagerLocal extends ObjectDeviceAssociationManager   
{
        
}
