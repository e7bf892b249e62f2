/*
 * Checks that getManagedObjectInfosForEquipment lists one managed-object entry for each
 * equipment-holding holder the inventory bean returns for a device, each parented by the name the
 * device manager bean gives that device id. Both beans are proxies registered by name through the
 * inherited start and bean helpers, and each is given an Answer for one method name.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.jalnero.jmp.cems.inventory.Equipment;
import net.jalnero.jmp.cems.inventory.EquipmentHolder;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.systemService.security.ManagedObjectInfo;
import net.jalnero.jmp.rest.RestServiceTestSupport;

import org.junit.Test;

/** The equipment offered for access control, against stand-in beans: each occupied top-level holder of a device. */
public class InventoryAccessControlManagerBeanTest extends RestServiceTestSupport {

    @Test
    public void everyOccupiedHolderOfADeviceIsListed() throws Exception {
        // Sets up the inherited test host before any bean is registered with it.
        start();
        bean("DeviceManagerEJB", DeviceManagerItf.class, Collections.<String, Answer>singletonMap("getDeviceNamesByIDList", new Answer() {
            public Object answer(Object[] a) {
                // Maps device id "4" to the name that every entry's parent must carry.
                return Collections.singletonMap("4", "edge4");
            }
        }));
        bean("InventoryManagerEJB", InventoryManager.class, Collections.<String, Answer>singletonMap("getAllEquipmentByDeviceId_v2", new Answer() {
            public Object answer(Object[] a) {
                // The middle holder has no equipment, so three holders go in and two entries are
                // expected out, in the same order.
                return Arrays.asList(holder("Routing Engine 0", 41), holder(null, 0), holder("FPC 0", 42));
            }
        }));
        List<String> names = new ArrayList<String>();
        for (ManagedObjectInfo info : new InventoryAccessControlManagerBean().getManagedObjectInfosForEquipment(Arrays.asList("4"), null)) {
            // Flattens each entry to name, id and parent name, so one assertion checks order and
            // all three fields; the id 41 expected here is the number the holder helper put after
            // "Equipment:" in the MOID.
            names.add(info.getObjectName() + " " + info.getId() + " " + info.getMoParentInfo().getObjectName());
        }
        assertEquals(Arrays.asList("Routing Engine 0 41 edge4", "FPC 0 42 edge4"), names);
    }

    /** A top-level holder with the named equipment in it, or empty for no name. */
    private static EquipmentHolder holder(String equipment, int id) {
        EquipmentHolder holder = new EquipmentHolder();
        holder.setContainedEquipment(new ArrayList<EquipmentHolder>());
        if (equipment != null) {
            Equipment e = new Equipment();
            e.setName(equipment);
            e.setMOID("Equipment:" + id);
            // Device id 4 matches the id passed to the bean and the key the device manager answers
            // for.
            e.setDeviceId(4);
            holder.setExpectedOrInstalledEquipment(e);
        }
        return holder;
    }
}
