/*
 * JPA entity for the InventoryExportJobResult table, holding a device ID and exported data as
 * bytes for each result of an export job. Named queries fetch rows by job or by ID and delete all
 * rows of a job, and their names are exposed as constants.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.jpa.OptimisticJobResultEntity;

@Entity
@NamedQueries({

    // getResultById binds idParameter, which has no constant here, and the DELETE query is a bulk
    // statement run through executeUpdate.
    @NamedQuery(name = InventoryExportJobResultEntity.CLASSNAME + ".getResultsByJobId", query = "SELECT d FROM InventoryExportJobResultEntity d where d.jobInstanceId = :jobIdParameter"),
    @NamedQuery(name = InventoryExportJobResultEntity.CLASSNAME + ".getResultById", query = "SELECT d FROM InventoryExportJobResultEntity d where d.id = :idParameter"),
    @NamedQuery(name = InventoryExportJobResultEntity.CLASSNAME + ".deleteResultsByJobId", query = "DELETE FROM InventoryExportJobResultEntity d where d.jobInstanceId = :jobIdParameter")
})
@Table(name = "InventoryExportJobResult")
public class InventoryExportJobResultEntity extends OptimisticJobResultEntity
{
    public static final String CLASSNAME = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.InventoryExportJobResultEntity";
    public static final String getResultsByJobId = CLASSNAME + ".getResultsByJobId";
    public static final String getResultById = CLASSNAME + ".getResultById";
    public static final String deleteResultsByJobId = CLASSNAME + ".deleteResultsByJobId";

    public static final String jobIdParameter = "jobIdParameter";

    /*
     * Getters and setters for all fields
     */
    @Basic
    String deviceId;

    // The exported content is kept as a large object, and getData and setData hand over the same
    // array, so a caller who changes it changes the entity.
    @Lob
    byte[] data;

    public String getDeviceId()
    {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public byte[] getData()
    {
        return this.data;
    }

    public void setData(byte[] data)
    {
        this.data = data;
    }

}
