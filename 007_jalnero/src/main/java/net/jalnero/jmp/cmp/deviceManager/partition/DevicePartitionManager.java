package net.jalnero.jmp.cmp.deviceManager.partition;

import java.util.Collection;
import java.util.Map;

import javax.ejb.Remote;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainItf;
import net.jalnero.jmp.exception.JMPException;

/**
 * Interface declares methods to work with device partitions and its
 * inventories.
 * 
 */
@Remote
public interface DevicePartitionManager extends AssignDomainItf {
	
	 /**
	 * Name of the Stateless EJB which is implementing this interface.
	 */
    public static final String BEAN_NAME = "DevicePartitionManagerEJB";

    /**
     * Add a Partition (logical system or routing instance) on the device.
     * 
     * @param partition
     *            DevicePartitionInfo Partition to be added on the Device
     * @param apiContextInterface
     *            ApiContextInterface in which the Device Partition is added
     * @return DevicePartitionInfo Device Partition that is added on the Device
     * @throws DuplicatePartitionNameException
     *             Exception when a partition with same name exists on the Device
     * @throws JMPException
     *             Thrown when there are other generic errors during Partition
     *             add
     */
    DevicePartitionInfo createDevicePartition(DevicePartitionInfo partition,
            ApiContextInterface apiContextInterface)
            throws DuplicatePartitionNameException, JMPException;

    /**
     * Returns a Partition (logical system or routing instance) on the device by
     * Partition ID.
     * 
     * @param partitionId
     *            int Partition Id
     * @param apiContextInterface
     *            ApiContextInterface in which the Device Partitions are
     *            retrieved
     * @return DevicePartitionInfo Device Partition that is retrieved
     * 
     */
    DevicePartitionInfo getDevicePartitionById(int partitionId,
            ApiContextInterface apiContextInterface);

    /**
     * Returns list of Device Partitions (logical system or routing instance) on
     * the Device
     * 
     * @param deviceId
     *            int DeviceId for which Device Partitions are retrieved
     * @param apiContextInterface
     *            ApiContextInterface in which the Device Partitions are
     *            retrieved
     * @return Collection<DevicePartitionInfo> List of device partitions on the
     *         device
     */
    Collection<DevicePartitionInfo> getDevicePartitions(int deviceId,
            ApiContextInterface apiContextInterface);

    /**
     * Returns list of Device Partitions (logical system or routing instance) on
     * the Devices
     * 
     * @param deviceIds
     *            Collection<Integer> DeviceIds for which Device Partitions are
     *            retrieved
     * @param apiContextInterface
     *            ApiContextInterface in which the Device Partitions are
     *            retrieved
     * @return Map<Integer, Collection<DevicePartitionInfo>> List of device
     *         partitions on the device key is Device Id value is list of
     *         partitions for that device
     */
    Map<Integer, Collection<DevicePartitionInfo>> getDevicePartitions(
            Collection<Integer> deviceIds,
            ApiContextInterface apiContextInterface);

    /**
     * 
     * Add the physical interface or logical interface to the Device Partition.
     * 
     * @param partitionId
     *            int Partition to which the interfaces are added
     * @param type
     *            DeviceInventoryEnum Physical interface or logical interface
     * @param inventoryIds
     *            int[] Inventory Id of physical interface or logical interface
     * @param apiContextInterface
     *            ApiContextInterface in which the interfaces are added
     * @return Total number of interfaces added
     */
    int addInventoryToPartition(int partitionId, DeviceInventoryEnum type,
            int[] inventoryIds, ApiContextInterface apiContextInterface);

    /**
     * 
     * Remove the physical interface or logical interface from the Device
     * Partition.
     * 
     * @param partitionId
     *            int Partition from which the interfaces are removed.
     * @param type
     *            DeviceInventoryEnum Physical or logical interface.
     * @param inventoryIds
     *            int[] Inventory Id of physical interface or logical interface.
     * @param apiContextInterface
     *            ApiContextInterface in which interfaces are removed
     * @return Total number of interfaces removed.
     */
    int removeInventoryFromPartition(int partitionId,
            DeviceInventoryEnum type, int[] inventoryIds,
            ApiContextInterface apiContextInterface);

    /**
     * 
     * Remove all interfaces (for both physical and logical interfaces) that are
     * associated to a partition.
     * 
     * @param partitionId
     *            int Partition from which the interfaces are disassociated and
     *            removed.
     * @param apiContextInterface
     *            ApiContextInterface in which the interfaces are removed
     * @return Total number of interfaces removed.
     */
    int removeAllInventoriesFromPartition(int partitionId,
            ApiContextInterface apiContextInterface);

    /**
     * Removes the given Device Partition on the device.
     * 
     * @param partitionId
     *            int Device Partition to be removed
     * @param apiContextInterface
     *            ApiContextInterface from which the Device Partition is removed
     * @throws JMPException
     *             Thrown as a result of NCCLient errors when deleting the Device
     *             Partition.
     */
    void removeDevicePartition(int partitionId,
            ApiContextInterface apiContextInterface) throws JMPException;

    /**
     * Removes all the Device Partitions on the device.
     * 
     * @param deviceId
     *            int Device for which all the device partitions will be removed.
     * @param apiContextInterface
     *            ApiContextInterface from which the Device Partitions are
     *            removed.
     * @return int Number of device partitions deleted
     * @throws JMPException
     *             Thrown when fail to retrieve the internal partitions on the
     *             device.
     */
    int removeAllDevicePartitions(int deviceId,
            ApiContextInterface apiContextInterface) throws JMPException;

    /**
     * Assign a Device Partition to the domain.
     * 
     * @param partitionId
     *            int Partition that is assigned to the domain
     * @param domainId
     *            int Domain id to which the Partition is assigned
     * @param apiContextInterface
     *            ApiContextInterface in which the Device Partition is assigned
     *            to the domain
     * @throws JMPException
     *             Thrown when device partition cannot be found by id.
     */
    void assignDevicePartitionToDomain(int partitionId, int domainId,
            ApiContextInterface apiContextInterface) throws JMPException;

    /**
     * Assign all interfaces inventories within a Device Partition to the
     * domain.
     * 
     * @param partitionId
     *            int Partition whose interfaces are assigned to the domain
     * @param domainId
     *            int Domain Id to which the Partition is assigned
     * @param apiContextInterface
     *            ApiContextInterface in which the Device Partition is assigned
     *            to the domain
     * @throws JMPException
     *             Thrown when device partition cannot be found by id.
     */
    void assignAllInventoriesToDomain(int partitionId, int domainId,
            ApiContextInterface apiContextInterface) throws JMPException;

    /**
     * 
     * Get all the inventories of the type specific for a particular device.
     * 
     * @param deviceId
     *            int Device for which inventories are to be returned.
     * @param type
     *            DeviceInventoryEnum Typed of inventory to be returned i.e.
     *            logical interface or physical interface.
     * @param pc
     *            PagingContext Paging context
     * @return PagingResult<DeviceInventoryInfo> Device inventories specific to
     *         inventory type.
     */
    PagingResult<DeviceInventoryInfo> getDeviceInventories(int deviceId,
            DeviceInventoryEnum type, PagingContext pc);

    /**
     * 
     * 
     * Get all the inventories which are not assigned to any partition.
     * 
     * @param deviceId
     *            int Used to identify the available device inventories.
     * 
     * @param type
     *            DeviceInventoryEnum Typed of inventory to be returned i.e.
     *            logical interface or physical interface.
     * @param pc
     *            PagingContext Paging context
     * @return PagingResult<DeviceInventoryInfo> Device Inventories which are not
     *         assigned to any partition.
     */
    PagingResult<DeviceInventoryInfo> getAvailableInventories(int deviceId,
            DeviceInventoryEnum type, PagingContext pc);

    /**
     * 
     * Get all the interfaces inventories that are available and the already
     * associated to a particular physical interface or logical interface.
     * 
     * @param partitionId
     *            integer Used to identify the device for which the available
     *            and assigned inventories are fetched.
     * @param type
     *            DeviceInventoryEnum Typed of inventory to be returned i.e.
     *            logical interface or physical interface.
     * @param pc
     *            PagingContext Paging context
     * @return PagingResult<DeviceInventoryInfo> Available inventories which are
     *         available and the already associated to a particular physical
     *         interface or logical interface.
     */
    PagingResult<DeviceInventoryInfo> getAvailableAndAssignedInventories(
            int partitionId, DeviceInventoryEnum type, PagingContext pc);

    /**
     * 
     * Get only the child interfaces (physical interfaces and it's corresponding
     * Non-shared/Shared logical interfaces) and parent interfaces
     * (LAG/Redundancy group).
     * 
     * 
     * @param partitionId
     *            integer Used to identify the device for which the available
     *            and assigned child inventories are fetched.
     * @param parentInventoryId
     *            integer to fetch available and assigned child inventories for
     *            a specific parent.
     * @param type
     *            DeviceInventoryEnum Typed of inventory to be returned i.e.
     *            logical interface or physical interface.
     * @param pc
     *            PagingContext Paging context
     *@return PagingResult<DeviceInventoryInfo> Child interfaces (physical
     *          interfaces and it's corresponding Non-shared/Shared logical
     *          interfaces) and parent interfaces (LAG/Redundancy group).
     */
    PagingResult<DeviceInventoryInfo> getAvailableAndAssignedChildInventories(
            int partitionId, Integer parentInventoryId, DeviceInventoryEnum type,
            PagingContext pc);

    /**
     * 
     * 
     * Get all the inventories which are assigned to a partition.
     * 
     * @param partitionId
     *            int Used to identify the assigned device inventories.
     * 
     * @param type
     *            DeviceInventoryEnum Typed of inventory to be returned i.e.
     *            logical interface or physical interface.
     * @param pc
     *            PagingContext Paging context
     * @return PagingResult<DeviceInventoryInfo> Device Inventories which are
     *         assigned to any partition.
     */
	PagingResult<DeviceInventoryInfo> getPartitionInventories(int partitionId,
			DeviceInventoryEnum type, PagingContext pc);

}
