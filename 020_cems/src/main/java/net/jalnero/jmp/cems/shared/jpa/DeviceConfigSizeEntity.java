/*
 * Stores per-device sizes of the configuration, interface, hardware inventory and software
 * inventory XML, with one row per device as the unique deviceId constraint requires. Two static
 * helpers run the named queries through a caller-supplied EntityManager: one fetches the device's
 * row or null, and the other bulk-deletes it.
 */
package net.jalnero.jmp.cems.shared.jpa;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.NoResultException;
import javax.persistence.Query;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import net.jalnero.jmp.metadata.OptimisticEntity;

/**
 * Entity implementation class for Entity: DeviceConfigSize
 *
 */
@Entity
@NamedQueries({ @NamedQuery(name=DeviceConfigSizeEntity.GET_DEVICE_CONFIGSIZE,
        query="select d from DeviceConfigSizeEntity d where d.deviceId = :deviceId "),
        @NamedQuery(name=DeviceConfigSizeEntity.DELETE_DEVICE_CONFIGSIZE,
                query = "delete from DeviceConfigSizeEntity d where d.deviceId = :deviceId "),
    })
@Table(name = "DeviceConfigSize", uniqueConstraints = @UniqueConstraint(columnNames = {"deviceId" }))
public class DeviceConfigSizeEntity extends OptimisticEntity {

    // Query names are bare strings, unlike the CLASSNAME-prefixed names of the change log entity.
    public static final String GET_DEVICE_CONFIGSIZE = "getDeviceConfigSize";
    public static final String DELETE_DEVICE_CONFIGSIZE = "deleteDeviceConfigSize";
    // A plain Integer column rather than an association, so the queries bind an int id.
    private Integer deviceId;
    private Integer configXmlSize;
    private Integer interfaceXmlSize;
    private Integer hardwareInventoryXmlSize;
    private Integer softwareInventoryXmlSize;


    public Integer getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public Integer getConfigXmlSize() {
        return configXmlSize;
    }

    public void setConfigXmlSize(Integer configXmlSize) {
        this.configXmlSize = configXmlSize;
    }

    public Integer getInterfaceXmlSize() {
        return interfaceXmlSize;
    }

    public void setInterfaceXmlSize(Integer interfaceXmlSize) {
        this.interfaceXmlSize = interfaceXmlSize;
    }

    public Integer getHardwareInventoryXmlSize() {
        return hardwareInventoryXmlSize;
    }

    public void setHardwareInventoryXmlSize(Integer hardwareInventoryXmlSize) {
        this.hardwareInventoryXmlSize = hardwareInventoryXmlSize;
    }

    public Integer getSoftwareInventoryXmlSize() {
        return softwareInventoryXmlSize;
    }

    public void setSoftwareInventoryXmlSize(Integer softwareInventoryXmlSize) {
        this.softwareInventoryXmlSize = softwareInventoryXmlSize;
    }

    // Returns the row only when exactly one matches. Zero matches give null, and so would more
    // than one, which the unique constraint prevents.
    public static DeviceConfigSizeEntity
    getConfigDeviceSize(EntityManager em, int deviceId) {
        try {
            Query query = em.createNamedQuery(GET_DEVICE_CONFIGSIZE);
            query.setParameter("deviceId", deviceId);

            try {
                List<DeviceConfigSizeEntity> results = query.getResultList();
                return results == null || results.size() != 1 ? null : results.get(0);
            } catch (NoResultException e) {
                return null;
            }
        } catch (Exception e) {
            // Any other failure inside the try block, such as a database error or an unknown query
            // name, is printed to standard error and ends as null. Callers therefore cannot tell a
            // failure from a device with no row.
            e.printStackTrace();
        }
        return null;
    }

    public static void
    deleteDeviceConfigSizeByDevId(EntityManager em, int deviceId)
    {
        Query query = em.createNamedQuery(DELETE_DEVICE_CONFIGSIZE);
        query.setParameter("deviceId", deviceId);
        // executeUpdate deletes in the database without touching loaded entities. Only
        // NoResultException is swallowed; other exceptions reach the caller, unlike in the lookup
        // above.
        try {
            query.executeUpdate();
        } catch (NoResultException e) {
        }
    }

}
