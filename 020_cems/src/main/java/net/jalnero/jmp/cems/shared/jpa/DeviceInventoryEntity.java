/*
 * Stores one zipped inventory XML per device and RPC name, unique on that pair, and runs its named
 * queries through a caller-supplied EntityManager in static helpers. The setter zips the XML with
 * CompressUtils and the getter unzips it. The lookup returns the pair's row or null, the existence
 * check counts matching rows, and the delete removes every row of a device. The software-inventory
 * delete and the all-inventory query have no helper here and are run by name.
 */
package net.jalnero.jmp.cems.shared.jpa;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.NoResultException;
import javax.persistence.Query;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import net.jalnero.jmp.metadata.PessimisticEntity;
import net.jalnero.jmp.utils.CompressUtils;

/**
 * The persistent class for the DeviceInventory database table.
 *
 *
 */
@Entity
@NamedQueries({ @NamedQuery(name=DeviceInventoryEntity.GET_INVENTORY_XML,
        query="select m from DeviceInventoryEntity m where m.deviceId = :deviceId and m.rpcName = :rpcName"),
        @NamedQuery(name=DeviceInventoryEntity.DELETE_DEVICE_INVENTORY_BY_DEV_ID,
                query = "delete from DeviceInventoryEntity m where m.deviceId = :deviceId"),
        @NamedQuery(name=DeviceInventoryEntity.IS_DEVICE_INVENTORY_EXIST,
                query = "select count(m.id) from DeviceInventoryEntity m where m.deviceId = :deviceId and m.rpcName = :rpcName"),
        @NamedQuery(name=DeviceInventoryEntity.DELETE_SOFTWARE_INVENTORY,
                query = "delete from DeviceInventoryEntity m where m.rpcName = :rpcName"),
        @NamedQuery(name=DeviceInventoryEntity.GET_ALL_INVENTORY,
        query="select m from DeviceInventoryEntity m where m.deviceId = :deviceId")
    })
@Table(name = "DeviceInventory", uniqueConstraints = @UniqueConstraint(columnNames = {"deviceId", "rpcName"}))
public class DeviceInventoryEntity extends PessimisticEntity {
    public static final String GET_INVENTORY_XML = "getInventoryXml";
    public static final String DELETE_DEVICE_INVENTORY_BY_DEV_ID = "deleteDeviceInventoryByDevId";
    public static final String IS_DEVICE_INVENTORY_EXIST = "isDeviceInventoryExist";
    // Deletes the rows with the given rpcName across all devices, not just one.
    public static final String DELETE_SOFTWARE_INVENTORY = "deleteSoftwareInventory";
    public static final String GET_ALL_INVENTORY = "getAllInventory";

    // A primitive int, so an entity whose id was never set holds 0 rather than null.
    private int deviceId;

    private String rpcName;

    // Holds the zipped bytes, so the 2,048,000-byte length applies after compression.
    @Lob @Column(length=2048000)
    private byte[] inventoryXml;

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getRpcName() {
        return rpcName;
    }

    public void setRpcName(String rpcName) {
        this.rpcName = rpcName;
    }

    public byte[] getInventoryXml() {
        // Unzips the stored bytes on every call.
        return CompressUtils.unzip(inventoryXml);
    }

    public void setInventoryXml(byte[] inventoryXml) {
        this.inventoryXml = CompressUtils.zip(inventoryXml);
    }

    public static DeviceInventoryEntity
     getDeviceInventory(EntityManager em, int deviceId,
            String rpcName) {
        Query query = em.createNamedQuery(GET_INVENTORY_XML);
        query.setParameter("deviceId", deviceId);
        query.setParameter("rpcName", rpcName);
        try {
            @SuppressWarnings("unchecked")
            List<DeviceInventoryEntity> results = (List<DeviceInventoryEntity>) query.getResultList();
            // Because of the deviceId and rpcName unique constraint, at most one row can match, so
            // null means the pair has no inventory row.
            return results == null || results.size() != 1 ? null : results.get(0);
        } catch (NoResultException e) {
            return null;
        }
    }

    // Bulk delete of all the device's rows, whatever their rpcName. It runs in the database and
    // leaves already loaded entities unchanged. Exceptions other than NoResultException reach the
    // caller.
    public static void deleteDeviceInventoryByDevId(EntityManager em, int deviceId) {
        Query query = em.createNamedQuery(DELETE_DEVICE_INVENTORY_BY_DEV_ID);
        query.setParameter("deviceId", deviceId);
        try {
            query.executeUpdate();
        } catch (NoResultException e) {
        }
    }

    public static boolean isDeviceInventoryExist(EntityManager em, int deviceId,
            String rpcName) {
        Query query = em.createNamedQuery(IS_DEVICE_INVENTORY_EXIST);
        query.setParameter("deviceId", deviceId);
        query.setParameter("rpcName", rpcName);
        try {
            @SuppressWarnings("unchecked")
            List<Long> results = (List<Long>) query.getResultList();
            // COUNT yields a single Long, and under the unique constraint it is 0 or 1, so true
            // means the pair's row exists.
            if (results == null || results.size() != 1) {
                return false;
            }

            long countRes = results.get(0);
            return countRes > 0;
        } catch (NoResultException e) {
            return false;
        }
    }

}
