/*
 * Declares the inventory operations for provider-edge (PE) devices, customer-edge (CE) devices,
 * multi-homed groups, PE interfaces and customers. Lookups return single entities, lists, id-keyed
 * maps, or PagingResult pages driven by a PagingContext. Most save, update and delete methods
 * declare NetworkInventoryException. Several mutators come in pairs, where one overload also takes
 * an ApiContextInterface. Interface-level operations are keyed by a PE device id plus an interface
 * name string, and the role-assignment methods link ManagedElement and PhysicalTerminationPoint
 * inventory types to PE devices.
 */
package net.jalnero.jmp.provisioning.networkinventory.session;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.inventory.CommonResourceInfo;
import net.jalnero.jmp.cems.inventory.ManagedElement;
import net.jalnero.jmp.cems.inventory.PhysicalTerminationPoint;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.provisioning.networkinventory.CEDevice;
import net.jalnero.jmp.provisioning.networkinventory.InterfaceRoleAssignment;
import net.jalnero.jmp.provisioning.networkinventory.MultiHomedGroup;
import net.jalnero.jmp.provisioning.networkinventory.NetworkInventoryException;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.networkinventory.PEInterface;
import net.jalnero.jmp.provisioning.networkinventory.PreStagingInterfaceData;
import net.jalnero.jmp.provisioning.networkinventory.Region;
import net.jalnero.jmp.provisioning.networkinventory.RoleDiscoveryStats;
import net.jalnero.jmp.provisioning.service.Customer;

public interface NetworkInventoryManager {

    public PEDevice getPeDeviceByName(final String device_name);
    /**
     * Unlike the PE lookup above, this CE lookup declares the broad Exception, so callers must
     * catch or propagate Exception.
     */
    public CEDevice getCEDeviceByName(String device_name) throws Exception;

    public List<PEDevice> findPeDevices();
    /**
     * The device type string narrows the list; the paged getAllPEDevices overload below takes the
     * same kind of filter.
     */
    public List<PEDevice> findPeDevices(String deviceType);
    public CEDevice saveCEDevice(final CEDevice ceDevice) throws NetworkInventoryException;
    public CEDevice findCEDeviceById(final int ceDeviceId);
    /**
     * PE devices can be looked up by three distinct int keys (own id, CMP device id, managed
     * element id), so the keys are not interchangeable.
     */
    public PEDevice findPeDeviceByCMPDeviceId(final int cmpDeviceId);
    public PEDevice findPeDeviceByMEId(final int managedElementId);
    public PagingResult<PEDevice> getAllPEDevices(final PagingContext pagingContext) throws Exception;
    public PagingResult<PEDevice> getAllPEDevices(final PagingContext pagingContext, final String type) throws Exception;

    public PagingResult<MultiHomedGroup> getAllMultiHomedGroups(final PagingContext pagingContext) throws Exception;
    public MultiHomedGroup findMultiHomedGroupById(final int multiHomedGroupId);
    public MultiHomedGroup findMultiHomedGroupByName(final String multiHomedGroupName);
    public MultiHomedGroup saveMultiHomedGroup(final MultiHomedGroup multiHomedGroup) throws NetworkInventoryException;
    /**
     * The raw List leaves the id element type unchecked by the compiler; the same holds for the
     * delete below.
     */
    public Collection<MultiHomedGroup> findMultiHomedGroupsByIds(final List ids);
    public boolean deleteMultiHomedGroupsByIds(final List ids) throws NetworkInventoryException;
    public boolean isMultiHomedGroupinUse(int mhgId) throws NetworkInventoryException;

    public PEDevice findPeDeviceById(final int peDeviceId);
    /**
     * The declared return type is Object, so callers need a runtime instanceof check and cast
     * before using the result.
     */
    public Object findPeOrMHGById(final int peOrMHGId);

    /**
     * Results come back as a map keyed by Integer, matching the element type of the id collection
     * passed in.
     */
    public Map<Integer, PEDevice> findPeDevices(final Collection<Integer> peDeviceIds);
    public PEDevice savePeDevice(final PEDevice peDevice) throws NetworkInventoryException;
    public PEDevice savePeDevice(final PEDevice peDevice, final ApiContextInterface apiContext) throws NetworkInventoryException;
    public void updatePeDeviceRole(PEDevice peDevice, ApiContextInterface apiContext) throws NetworkInventoryException;
    /**
     * This declares JMPException rather than NetworkInventoryException, so callers handle a
     * different checked type here.
     */
    public void removeMEAndResourcePool(int peDeviceId) throws JMPException;

    public List<PEInterface> findInterfacesByPedeviceId(int pedeviceID);
    public List<PEInterface> findInterfacesByPedeviceIdandEncap(int pedeviceID, String encapType);
    /**
     * This is the paged counterpart of the list lookup above, selected by passing a PagingContext.
     */
    public PagingResult<PEInterface> findInterfacesByPedeviceId(int pedeviceID, PagingContext pagingContext);
    /**
     * Pages are of String values, not PEInterface objects.
     */
    public PagingResult<String> findInterfaceEncapsByPedeviceId(int pedeviceID, PagingContext pagingContext);
    public PagingResult<PEInterface> findInterfaceByPedeviceIdInterfaceName(int pedeviceID, String interface_name, PagingContext pagingContext);
    public PEInterface findInterfaceByPedeviceIdInterfaceName(int pedeviceID, String interface_name);
    public PEInterface findDefaultAvailableInterface(int pedeviceID);
    public PEInterface findDefaultAvailableInterface(int pedeviceID, String encapType);

    /**
     * UNIs are identified by string, and these two take a collection so several can be changed in
     * one call.
     */
    public void deletePEUNIs(int pedeviceID, Collection<String> unis);
    public void addPEUNIs(int pedeviceID, Collection<String> unis);
    public void setPEInterfaceReservationStatus(final int pedeviceID, final String interfaceName, final boolean reserved)
		throws NetworkInventoryException;
    /**
     * The bandwidth amount is an int, so the type caps it at Integer.MAX_VALUE; the signature
     * places no limit on its sign.
     */
    public void updatePEInterfaceAvailableBW(final int pedeviceID, final String interfaceName, final int requestBW, final boolean subtract)
        throws NetworkInventoryException;

    public List<Customer> findCustomers();
    public List<Customer> findUICustomers();
    public PagingResult<Customer> getAllCustomers(final PagingContext pagingContext) throws Exception;
    public Customer findCustomerById(int customerId);
    /**
     * This takes a raw ArrayList, not a List as the multi-homed group and delete-by-ids methods
     * do, so other List types must be copied first.
     */
    public Collection<Customer> findCustomersByIds(ArrayList ids);
    public boolean deleteCustomerById(int customerId) throws NetworkInventoryException;
    public boolean deleteCustomerById(int customerId, final ApiContextInterface apiContext) throws NetworkInventoryException;
    public boolean deleteCustomersByIds(List ids) throws NetworkInventoryException;
    public Customer saveCustomer(Customer customer) throws NetworkInventoryException;
    public Customer saveCustomer(Customer customer, final ApiContextInterface apiContext) throws NetworkInventoryException;
    public Customer updateCustomer(Customer customer) throws NetworkInventoryException;
    public Customer updateCustomer(Customer customer, final ApiContextInterface apiContext) throws NetworkInventoryException;

    public PEDevice assignPERoleToMangedElement(Region region, ManagedElement managedElement);
    public Collection<CommonResourceInfo> assigneUNIRolesInPEDevice(PEDevice peDevice, Collection<PhysicalTerminationPoint> peDevicePtps);
    /**
     * Deprecated; the void overload below works from a managed element id instead of a PEDevice.
     */
    @Deprecated
    public Collection<InterfaceRoleAssignment> autoAssignNetworkRoles(PEDevice peDevice);

    public Collection<Integer> findAllManagedElementsWithoutRoles();
    public void autoAssignNetworkRoles(final int managedElementID);

    public PEInterface savePeInterface(PEInterface peInterface) throws NetworkInventoryException;
    public void savePeInterfaces(List<PreStagingInterfaceData> interfaceData, ApiContextInterface apiContext) throws NetworkInventoryException;
    public PEInterface savePeInterface(PEInterface peInterface, final ApiContextInterface apiContext) throws NetworkInventoryException;
    /**
     * This takes the concrete ApiContext rather than ApiContextInterface, plus a job id.
     */
    public RoleDiscoveryStats getRoleDiscoveryStats(ApiContext apiContext, int jobId);
    /**
     * The raw List return leaves the element type for callers to know.
     */
    public List getAllPEInterfaceByDeviceCountStatistics(ApiContext apiContext) throws Exception;

    public int getServiceCount(final int peDeviceId) throws Exception;

    public int getCustomerServiceCount(final int customerId) throws Exception;
    public List<Long> getAllASNumbers();
    /**
     * AS numbers are long while the AS id is an int, so the two cannot be swapped.
     */
    public int getASIdByASNumber(final long asNumber);

    public void setInterfaceState(final int pedeviceID, final String interfaceName, final boolean enableState)
            throws NetworkInventoryException;
    /**
     * Results are nested maps from string keys to raw ArrayList values.
     */
    public Map<String, Map<String, ArrayList>> performTroubleShooting(int pedeviceId)throws Exception;

    public void reSyncPECapability(int peDeviceId);
}
