/*
 * Loads, on demand, the equipment tree of one managed element for a device node that
 * InventoryViewBuilder left collapsed when many devices are selected. It fetches the element's
 * equipment holders and reuses InventoryViewBuilder's static helpers to build, mark and expand the
 * nodes.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action;

import java.util.Collection;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.JxTreeLoaderAction;
import net.jalnero.common.client.model.tree.JxTreeNode;
import net.jalnero.jmp.cems.inventory.EquipmentHolder;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.inventory.ManagedElement;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

public class InventoryLoader extends JxTreeLoaderAction
{
	
    @Override
    public List<JxTreeNode> getChildren(String meId) {
    	
    	InventoryManager inventoryManager = (InventoryManager) JxServiceLocator.lookup("InventoryManagerEJB");
        // Returns null rather than an empty list when the inventory service cannot be looked up.
        if (inventoryManager == null) return null;

        // meId is the managed element id that InventoryViewBuilder stored as a decimal string.
        ManagedElement me = inventoryManager.findManagedElementById(new Integer(meId));
        
        // Temporary root: the helpers need a parent, and only its children are returned.
        JxTreeNode dummyParent = new JxTreeNode("dummy");
                
        Collection<EquipmentHolder> equipmentHolders = inventoryManager.getAllEquipmentByMeId(me.getId());

        InventoryViewBuilder.addEquipments(dummyParent, equipmentHolders);
        
        // Must run after addEquipments so every childless equipment node is flagged as a leaf.
        InventoryViewBuilder.markLeafNode(dummyParent);
        
        // Depth 10 expands the whole subtree, as for a single selected device.
        InventoryViewBuilder.expandTree(dummyParent, 10);
        
        return dummyParent.getChildren();
    }
    
}
