package net.jalnero.jmp.cems.shared.utils;

import javax.persistence.PrePersist;

import net.jalnero.jmp.cems.inventoryManager.inventory.InventoryChangeLogManager;
import net.jalnero.jmp.cems.shared.jpa.EquipmentEntity;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.apache.log4j.Logger;

/**
 * EquipmentListener defines a callback to be triggered when an equipment
 * object is persisted.
 *
 */
public class EquipmentListener {
    private static final Logger logger = Logger.getLogger(EquipmentListener.class);

    private InventoryChangeLogManager invMgrLocal = null;

    /**
     * Runs before each insert of an EquipmentEntity; if the lookup failed this throws
     * NullPointerException and the persist fails.
     */
    @PrePersist
    public void prePersist(EquipmentEntity emp) {
        getResourceManager().beforeAddAnEquipment(emp, null);
    }

    /**
     * Get the inventory change log EJB reference.
     *
     * @return The InventoryChangeLogManager instance.
     */
    protected InventoryChangeLogManager getResourceManager() {
        // Looked up on every call; the field keeps the last result, so a failed lookup returns the
        // previous reference, or null the first time.
        try {
            invMgrLocal = (InventoryChangeLogManager) JxServiceLocator.lookup("InventoryChangeLogEJB");
        } catch (Exception e) {
            logger.error("Failed to find ResourceManagerLocal ejb", e);
        }

        return invMgrLocal;
    }
}
