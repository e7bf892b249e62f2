/*
 * Records equipment add and remove events as change-log rows and lets callers acknowledge them and
 * read them back as paged view objects. Each add or remove builds a new change row from the
 * equipment's installed details. An unacknowledged row of the opposite operation that equals it is
 * acknowledged as "SYSTEM", and the new row is stored already acknowledged, so a remove followed
 * by an add (or the reverse) leaves no pending change. The three getters run named queries by
 * device id and share one converter into the paged result.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.annotation.paging.Cursor;
import net.jalnero.jmp.cems.inventoryManager.inventory.InventoryChangeLogManager;
import net.jalnero.jmp.cems.inventoryManager.inventory.model.InventoryChangesMO;
import net.jalnero.jmp.cems.shared.jpa.EquipmentChanges;
import net.jalnero.jmp.cems.shared.jpa.EquipmentEntity;
import net.jalnero.jmp.cems.shared.jpa.ManagedElementEntity;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;

import org.apache.log4j.Logger;

@Stateless(name = "InventoryChangeLogEJB")
public class InventoryChangeLogManagerBean implements InventoryChangeLogManager {

    private static final Logger logger = Logger.getLogger(InventoryChangeLogManagerBean.class);

    /**
     * Container-injected persistence context; each method wraps it in a new EntityManagerWrapper,
     * which runs named queries and persists or merges with the caller's paging context.
     */
    @PersistenceContext(unitName = "InventoryPersistenceUnit")
    EntityManager manager;

    /**
     * Builds an "Added" row for the equipment and pairs it with a pending "Removed" row if one
     * matches. The equipment must have a non-null name and device id, or the first lines throw.
     */
    public void beforeAddAnEquipment(EquipmentEntity emp, PagingContext ctx) {
        logger.debug("Equipment Changes on " + emp.getName());
        // Equipment whose name contains "MEMFREE" in any case, such as "memfree-0", is never
        // logged.
        if (emp.getName().toUpperCase().contains("MEMFREE")) {
            return;
        }
        EntityManagerWrapper mgr = new EntityManagerWrapper(this.manager);
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The device id is bound as a string, and the query is expected to return this device's
        // unacknowledged rows only.
        params.put("deviceid", emp.getDeviceId().toString());
        List<EquipmentChanges> listEquipments = mgr.executeNamedQuery("net.jalnero.jmp.cems.shared.jpa.EquipmentChanges.getallunacknowledgedchanges", params, ctx);
        EquipmentChanges eqChanges = new EquipmentChanges();
        eqChanges.setOperation("Added");
        eqChanges.setDeviceid(ManagedElementEntity.getMe(manager, emp.getDeviceId()));
        eqChanges.setComponentname(emp.getName());
        eqChanges.setPath(emp.getPath());
        eqChanges.setInstalledEquipmentObjectType(emp.getInstalledEquipmentObjectType());
        eqChanges.setInstalledModel(emp.getInstalledModel());
        eqChanges.setInstalledPartNumber(emp.getInstalledPartNumber());
        eqChanges.setInstalledVendorPartNumber(emp.getInstalledVendorPartNumber());
        eqChanges.setInstalledVendorMaterialNumber(emp.getInstalledVendorMaterialNumber());
        eqChanges.setInstalledSerialNumber(emp.getInstalledSerialNumber());
        eqChanges.setManufacturer(emp.getManufacturer());
        eqChanges.setInstalledVersion(emp.getInstalledVersion());
        eqChanges.setInstalledDescription(emp.getInstalledDescription());
        // Milliseconds since the epoch; getInventoryChangesMO turns this back into a date.
        eqChanges.setDatetime(System.currentTimeMillis());

        // try to match and merge existing 'Removed' records
        for (EquipmentChanges equipmentEntity : listEquipments) {
            // Matching relies on EquipmentChanges.equals plus the opposite operation, so an
            // unacknowledged "Added" row that is equal is not paired here.
            if (equipmentEntity.equals(eqChanges)
                    && equipmentEntity.getOperation().equals("Removed")) {
                equipmentEntity.setChangestatus("Acknowledged");
                equipmentEntity.setUser("SYSTEM");
                mgr.merge(equipmentEntity, ctx);
                // The new row is stored already acknowledged by "SYSTEM" so neither half of the
                // pair stays pending.
                eqChanges.setChangestatus("Acknowledged");
                eqChanges.setUser("SYSTEM");
                // Only the first match is paired; any further equal "Removed" rows stay pending.
                break;
            }
        }

        ManagedElementEntity me = ManagedElementEntity.getMe(manager, emp.getDeviceId());
        // The new row is stored only when the device resolves to a managed element; the pairing
        // merge above has already run either way.
        if (me != null) {
            mgr.persist(eqChanges, ctx);
        }
    }

    /**
     * Mirror of beforeAddAnEquipment that writes a "Removed" row and pairs it with a pending
     * "Added" row.
     */
    public void beforeRemoveAnInventory(EquipmentEntity emp, PagingContext ctx) {
        logger.debug("Equipment Changes on " + emp.getName());
        if (emp.getName().toUpperCase().contains("MEMFREE")) {
            return;
        }
        EntityManagerWrapper mgr = new EntityManagerWrapper(this.manager);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("deviceid", emp.getDeviceId().toString());
        List<EquipmentChanges> listEquipments = mgr.executeNamedQuery("net.jalnero.jmp.cems.shared.jpa.EquipmentChanges.getallunacknowledgedchanges", params, ctx);
        EquipmentChanges eqChanges = new EquipmentChanges();
        eqChanges.setOperation("Removed");
        eqChanges.setDeviceid(ManagedElementEntity.getMe(manager, emp.getDeviceId()));
        eqChanges.setComponentname(emp.getName());
        eqChanges.setPath(emp.getPath());
        eqChanges.setInstalledEquipmentObjectType(emp.getInstalledEquipmentObjectType());
        eqChanges.setInstalledModel(emp.getInstalledModel());
        eqChanges.setInstalledPartNumber(emp.getInstalledPartNumber());
        eqChanges.setInstalledVendorPartNumber(emp.getInstalledVendorPartNumber());
        eqChanges.setInstalledVendorMaterialNumber(emp.getInstalledVendorMaterialNumber());
        eqChanges.setInstalledSerialNumber(emp.getInstalledSerialNumber());
        eqChanges.setManufacturer(emp.getManufacturer());
        eqChanges.setInstalledVersion(emp.getInstalledVersion());
        eqChanges.setInstalledDescription(emp.getInstalledDescription());
        eqChanges.setDatetime(System.currentTimeMillis());

        // try to match and merge existing 'Added' records
        for (EquipmentChanges equipmentEntity : listEquipments) {
            if (equipmentEntity.equals(eqChanges)
                    && equipmentEntity.getOperation().equals("Added")) {
                equipmentEntity.setChangestatus("Acknowledged");
                equipmentEntity.setUser("SYSTEM");
                mgr.merge(equipmentEntity, ctx);
                eqChanges.setChangestatus("Acknowledged");
                eqChanges.setUser("SYSTEM");
                break;
            }
        }

        // Unlike the add path, the row is stored without checking that the managed element was
        // found.
        mgr.persist(eqChanges, ctx);
    }

    /**
     * Marks the given change rows "Acknowledged" without setting a user and returns the updated
     * rows. Ids the named query does not return are left untouched.
     */
    public List<EquipmentChanges> acknowledgeInventoryChanges(List<String> ids, PagingContext ctx) {
        try {
            ArrayList<Integer> selectedIds = new ArrayList<Integer>();
            EntityManagerWrapper mgr = new EntityManagerWrapper(this.manager);
            for (String id : ids) {
                // Ids may arrive quoted: "\"42\"" has its double quotes removed and parses to 42.
                // A non-numeric id throws NumberFormatException, which is caught below.
                selectedIds.add(Integer.parseInt(id.replaceAll("\"", "")));
            }
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("eqchangesid", selectedIds);
            List<EquipmentChanges> listEquipments = mgr.executeNamedQuery("net.jalnero.jmp.cems.shared.jpa.EquipmentChanges.getallunacknowledgedchangesbyeqchangesid", params, ctx);
            for (EquipmentChanges equipmentChanges : listEquipments) {
                equipmentChanges.setChangestatus("Acknowledged");
                mgr.merge(equipmentChanges, ctx);
            }
            return listEquipments;
        } catch (Exception e) {
            // Any failure, including a bad id or a query error, is logged and the method returns
            // null instead of a list.
            logger.error("Error, while acknowledge the InventoryChanges.", e);
        }
        return null;
    }

    /**
     * Same as the one-argument overload, but also records userName as the acknowledging user on
     * each row.
     */
    public List<EquipmentChanges> acknowledgeInventoryChanges(List<String> ids
            , String userName, PagingContext ctx) {
        try {
            ArrayList<Integer> selectedIds = new ArrayList<Integer>();
            EntityManagerWrapper mgr = new EntityManagerWrapper(this.manager);
            for (String id : ids) {
                selectedIds.add(Integer.parseInt(id.replaceAll("\"", "")));
            }
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("eqchangesid", selectedIds);
            List<EquipmentChanges> listEquipments = mgr.executeNamedQuery("net.jalnero.jmp.cems.shared.jpa.EquipmentChanges.getallunacknowledgedchangesbyeqchangesid", params, ctx);
            for (EquipmentChanges equipmentChanges : listEquipments) {
                equipmentChanges.setChangestatus("Acknowledged");
                equipmentChanges.setUser(userName);
                mgr.merge(equipmentChanges, ctx);
            }
            return listEquipments;
        } catch (Exception e) {
            logger.error("Error, while acknowledge the InventoryChanges.", e);
        }
        return null;
    }

    @Cursor(entityClass = "net.jalnero.jmp.cems.shared.jpa.EquipmentChanges", queryName = "net.jalnero.jmp.cems.shared.jpa.EquipmentChanges.getallacknowledgedchangesbydeviceid")
    public PagingResult<InventoryChangesMO> getAcknowledgedInventoryChanges(List<String> deviceId, PagingContext ctx) {
        EntityManagerWrapper qm = new EntityManagerWrapper(this.manager);
        List<EquipmentChanges> listEquipments = null;
        if (deviceId.size() > 0) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("deviceid", deviceId);
            listEquipments = qm.executeNamedQuery("net.jalnero.jmp.cems.shared.jpa.EquipmentChanges.getallacknowledgedchangesbydeviceid", params, ctx);
        }
        return getInventoryChangesMO(listEquipments);
    }

    @Cursor(entityClass = "net.jalnero.jmp.cems.shared.jpa.EquipmentChanges", queryName = "net.jalnero.jmp.cems.shared.jpa.EquipmentChanges.getallunacknowledgedchangesbydeviceid")
    public PagingResult<InventoryChangesMO> getInventoryChanges(List<String> deviceId, PagingContext ctx) {
        EntityManagerWrapper qm = new EntityManagerWrapper(this.manager);
        List<EquipmentChanges> listEquipments = null;
        if (deviceId.size() > 0) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("deviceid", deviceId);
            listEquipments = qm.executeNamedQuery("net.jalnero.jmp.cems.shared.jpa.EquipmentChanges.getallunacknowledgedchangesbydeviceid", params, ctx);
        }
        return getInventoryChangesMO(listEquipments);
    }

    @Cursor(entityClass = "net.jalnero.jmp.cems.shared.jpa.EquipmentChanges", queryName = "net.jalnero.jmp.cems.shared.jpa.EquipmentChanges.getallchangesbydeviceid")
    public PagingResult<InventoryChangesMO> getAllInventoryChanges(List<String> deviceId, PagingContext ctx) {
        EntityManagerWrapper qm = new EntityManagerWrapper(this.manager);
        List<EquipmentChanges> listEquipments = null;
        if (deviceId.size() > 0) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("deviceid", deviceId);
            listEquipments = qm.executeNamedQuery("net.jalnero.jmp.cems.shared.jpa.EquipmentChanges.getallchangesbydeviceid", params, ctx);
        }
        return getInventoryChangesMO(listEquipments);
    }

    /**
     * Converts change rows into view objects in query order, and turns a null list into an empty
     * PagingResult. Each row must have a device, or reading its name throws.
     */
    public PagingResult<InventoryChangesMO> getInventoryChangesMO(List<EquipmentChanges> listEquipments) {
        PagingResult<InventoryChangesMO> invChanges = new PagingResult<InventoryChangesMO>();
        if (listEquipments != null) {
            for (EquipmentChanges equipmentChanges : listEquipments) {
                InventoryChangesMO invMo = new InventoryChangesMO();
                invMo.setComponentName(equipmentChanges.getName());
                // The view's device id comes from the device's name, and its device name from the
                // host name.
                invMo.setDeviceId(equipmentChanges.getDevice().getName());
                invMo.setDeviceName(equipmentChanges.getDevice().getHostName());
                invMo.setId(equipmentChanges.getId());
                invMo.setPath(equipmentChanges.getPath());
                // This second setter call replaces the value set from getName() above, so the
                // component name shown is the stored component name.
                invMo.setComponentName(equipmentChanges.getComponentname());
                invMo.setOperation(equipmentChanges.getOperation());
                invMo.setPartNumber(equipmentChanges.getInstalledPartNumber());
                invMo.setVendorPartNumber(equipmentChanges.getInstalledVendorPartNumber());
                invMo.setVendorMaterialNumber(equipmentChanges.getInstalledVendorMaterialNumber());
                invMo.setSerialNumber(equipmentChanges.getInstalledSerialNumber());
                // For example, a stored value of 0 becomes the epoch date.
                invMo.setDateTime(new Date(equipmentChanges.getDatetime()));
                invMo.setUser(equipmentChanges.getUser());
                invChanges.add(invMo);
            }
        }
        return invChanges;
    }

}
