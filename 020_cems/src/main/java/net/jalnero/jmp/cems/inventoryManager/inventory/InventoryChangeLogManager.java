/*
 * Declares the EJB local contract for recording equipment being added or removed, acknowledging
 * logged inventory changes by id, and reading changes back as paged results for a list of
 * equipment ids: the default set, the acknowledged set, or all of them.
 */
package net.jalnero.jmp.cems.inventoryManager.inventory;

import java.util.List;

import javax.ejb.Local;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.inventoryManager.inventory.model.InventoryChangesMO;
import net.jalnero.jmp.cems.shared.jpa.EquipmentChanges;
import net.jalnero.jmp.cems.shared.jpa.EquipmentEntity;

@Local
public interface InventoryChangeLogManager {

	public void beforeAddAnEquipment(EquipmentEntity device, PagingContext pagingContext);
	public void beforeRemoveAnInventory(EquipmentEntity device, PagingContext pagingContext);
	public List<EquipmentChanges> acknowledgeInventoryChanges(List<String> changeIds, PagingContext pagingContext);
        /**
         * Same acknowledgement as the overload above with the acting user passed explicitly; both
         * return the affected EquipmentChanges.
         */
        public List<EquipmentChanges> acknowledgeInventoryChanges(List<String> changeIds, String userName,PagingContext pagingContext);
	public PagingResult<InventoryChangesMO> getInventoryChanges(List<String> equipmentIds, PagingContext pagingContext);
	public PagingResult<InventoryChangesMO> getAcknowledgedInventoryChanges(
			List<String> equipmentIds, PagingContext pagingContext);
	public PagingResult<InventoryChangesMO> getAllInventoryChanges(List<String> equipmentIds, PagingContext pagingContext);
}
