/*
 * Stores the class-of-service objects read from a device's XML configuration as Java-serialized
 * byte arrays, one CosObjectEntity row each, and reads them back by kind. importQosObject parses
 * the XML, clears the device's rows through deleteQosByDeviceId, then writes one row per object
 * tagged with the device id, the managed element id and the object's class name. Each getter
 * passes its class to objects(), which selects rows by that class name and by either the deviceId
 * or the meId column, and deserializes them in id order.
 */
package net.jalnero.jmp.cems.qos;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.cems.configManager.StatusMessage;
import net.jalnero.jmp.cems.inventory.CommonResourceInfo;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.inventory.ManagedElement;
import net.jalnero.jmp.cmp.deviceChange.ApplicationDeviceStatus;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.netconf.StatusCodeType;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.exception.JMPRuntimeException;
import net.jalnero.jmp.metadata.UniqueExternalID;

/**
 * Stateless bean for the class-of-service objects of the devices (schedulers, code point aliases, drop profiles,
 * scheduler maps, classifiers, rewrite rules, interfaces, traffic control profiles), kept per device and managed
 * element in the CosObjectDBUnit.
 */
@Stateless(name = "QosObjectManagerEJB")
@Remote({ QosObjectManager.class })
public class QosObjectManagerBean implements QosObjectManager
{
    // Import and the getters share this context; a row persisted during import stays managed, so
    // the object bytes assigned to it after persist are written when the context flushes.
    @PersistenceContext(unitName = "CosObjectDBUnit")
    private EntityManager em;

    /** the stored objects of that kind of the device (by "deviceId") or managed element (by "meId") */
    private <T> Collection<T> objects(Class<T> kind, String by, int id)
    {
        // Stays empty when no row matches, so callers get an empty collection rather than null.
        List<T> objects = new ArrayList<T>();
        // The column name is concatenated into the query; each caller here passes "deviceId" or
        // "meId". The kind is compared with getName(), the fully qualified class name that
        // importQosObject stores.
        for (byte[] b : em.createQuery("select o.object from CosObjectEntity o where o.kind = ?1 and o." + by
                + " = ?2 order by o.id", byte[].class).setParameter(1, kind.getName()).setParameter(2, id).getResultList())
        {
            try
            {
                // A row holding another class makes cast throw; that, or any read error, aborts
                // the whole call through the catch below instead of skipping the row.
                objects.add(kind.cast(new ObjectInputStream(new ByteArrayInputStream(b)).readObject()));
            }
            catch (Exception e)
            {
                throw new JMPRuntimeException("Cannot read a stored " + kind.getSimpleName() + " of " + by + " " + id, e);
            }
        }
        return objects;
    }

    /**
     * Stores the class-of-service objects of the device's configuration (XML) in place of those of its last import,
     * by the device and its managed element; each kept object's id is its row's.
     */
    @Override
    public StatusMessage importQosObject(String xmlConfiguredData, DeviceDO thisDevice)
    {
        try
        {
            // Parsing comes before the delete, so malformed XML returns Failure while the device's
            // earlier rows remain.
            List<CommonResourceInfo> read = new CosConfigurationReader().read(xmlConfiguredData);
            deleteQosByDeviceId(thisDevice.getId());
            // The managed element is looked up once for the device and shared by all of its rows.
            ManagedElement me = ((InventoryManager) JxServiceLocator.lookup("InventoryManagerEJB"))
                    .findManagedElementByDeviceId(thisDevice.getId());
            for (CommonResourceInfo o : read)
            {
                CosObjectEntity row = new CosObjectEntity();
                row.deviceId = thisDevice.getId();
                // When inventory has no managed element for the device, meId is stored as 0: a
                // device with id 7 and no element gets rows (7, 0).
                row.meId = me == null ? 0 : me.getId();
                row.kind = o.getClass().getName();
                // Persisted before serializing so the generated row.id can be copied into the
                // object first.
                em.persist(row);
                // The id is set before writeObject, so the stored copy carries its own row id when
                // read back.
                o.setId(row.id);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(o);
                // Closing flushes the ObjectOutputStream's buffered data; without it toByteArray
                // could return incomplete bytes.
                out.close();
                row.object = bytes.toByteArray();
            }
            // An XML with no class-of-service objects still gives Success, leaving the device with
            // no rows.
            return new StatusMessage(StatusCodeType.Success);
        }
        catch (Exception e)
        {
            StatusMessage status = new StatusMessage(StatusCodeType.Failure);
            status.setErrorMessage("Cannot import the class-of-service objects of device " + thisDevice.getName() + ": "
                    + e.getMessage());
            return status;
        }
    }

    @Override
    public Collection<Scheduler> getCosSchedulersByDeviceUuid(UniqueExternalID deviceId)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<Scheduler> getCosSchedulersByMeId(int meId)
    {
        return objects(Scheduler.class, "meId", meId);
    }

    @Override
    public Collection<CodePointAliasType> getCosCodePointAliasTypesByDeviceUuid(UniqueExternalID deviceId)
    {
        // The UniqueExternalID's row id is matched against the deviceId column, which import fills
        // with DeviceDO.getId().
        return objects(CodePointAliasType.class, "deviceId", deviceId.getRowId());
    }

    @Override
    public Collection<DropProfile> getCosDropProfilesByDeviceUuid(UniqueExternalID deviceId)
    {
        return objects(DropProfile.class, "deviceId", deviceId.getRowId());
    }

    @Override
    public Collection<SchedulerMap> getCosSchedulerMapsByDeviceUuid(UniqueExternalID deviceId)
    {
        return objects(SchedulerMap.class, "deviceId", deviceId.getRowId());
    }

    @Override
    public Collection<BAClassifier> getCosBAClassifiersByDeviceUuid(UniqueExternalID deviceId)
    {
        return objects(BAClassifier.class, "deviceId", deviceId.getRowId());
    }

    @Override
    public Collection<RewriteRule> getCosRewriteRulesByDeviceUuid(UniqueExternalID deviceId)
    {
        return objects(RewriteRule.class, "deviceId", deviceId.getRowId());
    }

    @Override
    public Collection<CosInterface> getCosInterfacesByDeviceUuid(UniqueExternalID deviceId)
    {
        return objects(CosInterface.class, "deviceId", deviceId.getRowId());
    }

    @Override
    public Collection<TrafficControlProfile> getCosTrafficControlProfilesByDeviceUuid(UniqueExternalID deviceId)
    {
        return objects(TrafficControlProfile.class, "deviceId", deviceId.getRowId());
    }

    @Override
    public Collection<CosInterface> getCosInterfacesByMeId(int meId)
    {
        return objects(CosInterface.class, "meId", meId);
    }

    @Override
    public List<TCPData> getPTPHostingTCPType(List<TCPData> listTCPData)
    {
        throw new UnsupportedOperationException();
    }

    /** removes the device's class-of-service objects */
    @Override
    public void deleteQosByDeviceId(int devId)
    {
        // Bulk delete of every kind for the device regardless of meId; it runs in the database
        // directly, not through objects loaded in the context.
        em.createQuery("delete from CosObjectEntity o where o.deviceId = ?1").setParameter(1, devId).executeUpdate();
    }

    @Override
    public void initDB()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void createQosDevice(String deviceName)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setDeviceStatus(int devId, ApplicationDeviceStatus status)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public ApplicationDeviceStatus getDeviceStatus(int devId)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void migrateDropProfile()
    {
        throw new UnsupportedOperationException();
    }
}
