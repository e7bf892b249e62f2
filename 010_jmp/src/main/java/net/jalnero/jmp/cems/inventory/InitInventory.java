package net.jalnero.jmp.cems.inventory;

import net.jalnero.jmp.cmp.systemService.security.InitManager;

/**
 * Extends InitManager with two removal operations, taking no arguments and returning nothing: one
 * for the hardware catalog and one for the software interfaces.
 */
public interface InitInventory extends InitManager {
    
    void removeHardwareCatalog(); 

    void removeSoftwareInterfaces(); 
}
