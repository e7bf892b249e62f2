/*
 * Moves all of a device's inventory into a domain with three bulk JPQL updates in
 * InventoryPersistenceUnit. Each update finds its rows by the device id written as a decimal
 * string. The updates run within one container-managed transaction of this stateless bean, so they
 * commit or roll back together. No other member of the bean reads or writes the database; each one
 * throws UnsupportedOperationException.
 */
package net.jalnero.jmp.cmp.deviceManager.partition;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainReport;
import net.jalnero.jmp.cmp.systemService.domain.AssignmentStautsReport;
import net.jalnero.jmp.cmp.systemService.paradigm.AssignDomainCallbackInfo;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

/**
 * The inventories of a device in the domains: its physical and logical interfaces (the rows whose deviceName is
 * the device id) and its physical inventory (the equipment holders of its managed element, named by the device
 * id), in InventoryPersistenceUnit. No partitions are kept: the caller (the inventory's domain assignment of a
 * device) names the device, whose inventories are its one partition.
 */
@Stateless(name = DevicePartitionManager.BEAN_NAME)
@Remote(DevicePartitionManager.class)
public class DevicePartitionManagerBean implements DevicePartitionManager {

    private static final long serialVersionUID = 1L;
    /**
     * Records how many rows each domain assignment moved.
     */
    private static final Logger logger = Logger.getLogger(DevicePartitionManagerBean.class);

    /**
     * Bulk updates through this manager skip the persistence context. Entities already loaded in
     * the same context keep their old domainId until they are refreshed.
     */
    @PersistenceContext(unitName = "InventoryPersistenceUnit")
    private EntityManager em;

    /** Assigns every interface and holder of the device (partitionId: the device id) to the domain. */
    public void assignAllInventoriesToDomain(int partitionId, int domainId, ApiContextInterface apiContextInterface)
            throws JMPException {
        // The device id is matched as text, so partition 42 selects rows whose deviceName, or
        // whose managed element's name, is "42".
        String device = Integer.toString(partitionId);
        // Physical interfaces. executeUpdate returns the number of rows changed, which is 0 when
        // the device has none.
        int ptps = em.createQuery("update PhysicalTerminationPointEntity p set p.domainId = :domainId"
                + " where p.deviceName = :device").setParameter("domainId", domainId).setParameter("device", device)
                .executeUpdate();
        // Logical interfaces, matched the same way as the physical ones.
        int ctps = em.createQuery("update ConnectionTerminationPointEntity c set c.domainId = :domainId"
                + " where c.deviceName = :device").setParameter("domainId", domainId).setParameter("device", device)
                .executeUpdate();
        // Holders are matched through a subquery on managed elements named by the device id. If
        // several elements share that name, the holders of all of them move. If there is none,
        // nothing changes.
        int holders = em.createQuery("update EquipmentHolderEntity h set h.domainId = :domainId where h.hostingMe.id"
                + " in (select m.id from ManagedElementEntity m where m.name = :device)")
                .setParameter("domainId", domainId).setParameter("device", device).executeUpdate();
        // For example, device 42 moved to domain 3 logs the three counts, such as "12 physical, 30
        // logical interfaces, 5 equipment holders".
        logger.info("Device " + device + " inventories to domain " + domainId + ": " + ptps + " physical, " + ctps
                + " logical interfaces, " + holders + " equipment holders");
    }

    /**
     * Any call fails with UnsupportedOperationException, an unchecked exception, rather than one
     * of the declared checked exceptions.
     */
    public DevicePartitionInfo createDevicePartition(DevicePartitionInfo partition,
            ApiContextInterface apiContextInterface) throws DuplicatePartitionNameException, JMPException {
        throw new UnsupportedOperationException();
    }

    public DevicePartitionInfo getDevicePartitionById(int partitionId, ApiContextInterface apiContextInterface) {
        throw new UnsupportedOperationException();
    }

    public Collection<DevicePartitionInfo> getDevicePartitions(int deviceId, ApiContextInterface apiContextInterface) {
        throw new UnsupportedOperationException();
    }

    public Map<Integer, Collection<DevicePartitionInfo>> getDevicePartitions(Collection<Integer> deviceIds,
            ApiContextInterface apiContextInterface) {
        throw new UnsupportedOperationException();
    }

    public int addInventoryToPartition(int partitionId, DeviceInventoryEnum type, int[] inventoryIds,
            ApiContextInterface apiContextInterface) {
        throw new UnsupportedOperationException();
    }

    public int removeInventoryFromPartition(int partitionId, DeviceInventoryEnum type, int[] inventoryIds,
            ApiContextInterface apiContextInterface) {
        throw new UnsupportedOperationException();
    }

    public int removeAllInventoriesFromPartition(int partitionId, ApiContextInterface apiContextInterface) {
        throw new UnsupportedOperationException();
    }

    public void removeDevicePartition(int partitionId, ApiContextInterface apiContextInterface) throws JMPException {
        throw new UnsupportedOperationException();
    }

    public int removeAllDevicePartitions(int deviceId, ApiContextInterface apiContextInterface) throws JMPException {
        throw new UnsupportedOperationException();
    }

    public void assignDevicePartitionToDomain(int partitionId, int domainId, ApiContextInterface apiContextInterface)
            throws JMPException {
        throw new UnsupportedOperationException();
    }

    public PagingResult<DeviceInventoryInfo> getDeviceInventories(int deviceId, DeviceInventoryEnum type,
            PagingContext pc) {
        throw new UnsupportedOperationException();
    }

    public PagingResult<DeviceInventoryInfo> getAvailableInventories(int deviceId, DeviceInventoryEnum type,
            PagingContext pc) {
        throw new UnsupportedOperationException();
    }

    public PagingResult<DeviceInventoryInfo> getAvailableAndAssignedInventories(int partitionId,
            DeviceInventoryEnum type, PagingContext pc) {
        throw new UnsupportedOperationException();
    }

    public PagingResult<DeviceInventoryInfo> getAvailableAndAssignedChildInventories(int partitionId,
            Integer parentInventoryId, DeviceInventoryEnum type, PagingContext pc) {
        throw new UnsupportedOperationException();
    }

    public PagingResult<DeviceInventoryInfo> getPartitionInventories(int partitionId, DeviceInventoryEnum type,
            PagingContext pc) {
        throw new UnsupportedOperationException();
    }

    public AssignDomainReport assignToDomain(int objectId, int targetDomainId, Boolean atomic, Boolean isMove,
            ApiContext context) throws JMPException {
        throw new UnsupportedOperationException();
    }

    public AssignmentStautsReport assignToDomain(int targetId, List<Integer> objectIds, String type, Boolean isMove,
            ApiContext context) throws JMPException {
        throw new UnsupportedOperationException();
    }

    public Future<AssignDomainReport> assignToDomainAsync(int toDomain, int moid, Boolean isMove,
            List<AssignDomainCallbackInfo> callback, ApiContext context) throws JMPException {
        throw new UnsupportedOperationException();
    }
}
