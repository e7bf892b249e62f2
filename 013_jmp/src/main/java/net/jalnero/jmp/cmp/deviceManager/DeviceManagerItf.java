package net.jalnero.jmp.cmp.deviceManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.systemService.paradigm.MOStateManager;
import net.jalnero.jmp.cmp.systemService.security.MOACInf;

/**
 * Contract for device and device-group lookup, creation, removal and paging; it also carries the
 * state-manager and access-control contracts it extends.
 */
public interface DeviceManagerItf extends MOStateManager, MOACInf {

    /**
     * Return all the device entries in a collection
     * 
     * @return
     */
    public Collection<DeviceDO> getAllDevices();

 // For all Devices
    
    Collection<String> getAllDeviceIds();

    /**
     * The ApiContext overload lets the caller's request context shape the result; the no-argument
     * form takes no such context.
     */
    Collection<String> getAllDeviceIds(final ApiContext apiContext);
    

    /**
     * Return wrapper object for all the devices which contains paging information
     * @param pageContext
     * @return
     */
    public PagingResult<DeviceDO> getAllDevices(final PagingContext pageContext);
    
    /**
     * Return wrapper object for all the devices which contains paging information
     * @param pageContext
     * @return
     */
    public PagingResult<DeviceDO> getAllDevices(final PagingContext pageContext, boolean bIgnoreState);
    
    
    /**
     * Find the device entry with the specific comparison key
     * 
     * @param opennmsName
     * @return
     */
    public DeviceDO getADeviceByName(final String opennmsName);

    /**
     * Find the device entry with the specific id
     * 
     * @param id
     * @return
     */
    public DeviceDO getADeviceById(final Integer id);

    /**
     * Find the device with the specific serial number
     * 
     * @param serialNumber
     * @return
     */
    public DeviceDO getDeviceBySerialNumber(String serialNumber);
    /**
     * Renames the device with the given id; the api context comes first, as in the other
     * context-taking methods here.
     */
    public void setDeviceNameById(ApiContextInterface apiCtx, String name, final Integer id);

    
    /**
     * Add a new device entry into the system. There is also checking logic to make sure
     * that the device entry to be added is unique by name.
     * 
     * @param device
     * @throws DuplicateUniqueKeyException
     */
    public DeviceDO createADevice(final DeviceDO device) throws DuplicateUniqueKeyException;

    /**
     * Add a new device to the specific group.
     *
     * @param groupName
     * @param device
     * @return
     */
    public DeviceDO createADevice(final String groupName,final DeviceDO device) throws DuplicateUniqueKeyException, NotFoundException;

    /**
     * Add a new device group with the specific name, if the name already exists then
     * throws the duplication exception.
     * 
     * @param groupName
     * @throws DuplicateUniqueKeyException
     */
    public DeviceGroupDO createADeviceGroup(final String groupName,final String parentGroupName) throws DuplicateUniqueKeyException;
    
    /**
     * Declares DuplicateUniqueKeyException, so getting the root group may create it and can clash
     * with an existing group of the same name.
     */
    public DeviceGroupDO getRootGroup() throws DuplicateUniqueKeyException;
    
    /**
     * Both arguments are names, not ids; NotFoundException is declared for a device or group that
     * cannot be found.
     */
    public void addDeviceIntoGroup(final String deviceName, final String groupName) throws NotFoundException;
    
    /**
     * Links two existing groups by name; NotFoundException is declared for a name that has no
     * group.
     */
    public void addChildDeviceGroup(String parentGroup, String childGroup) throws NotFoundException;
    /**
     * Remove a device entry based on the device name, if device doesn't exist, then throw
     * a NotFoundException.
     * 
     * @param deviceName
     * @throws NotFoundException
     */
    public void removeADevice(final String deviceName) throws NotFoundException;
    
    /**
     * Removes by numeric id where removeADevice(String) removes by name; the context-taking
     * overload also disconnects the device from DMI.
     */
    void removeADeviceByID(final int deviceID) throws NotFoundException;
    
    /**
     * Remove a device with disconnecting it from CMP from DMI too.
     * @param apiCtx
     * @param deviceID
     * @return
     * @throws NotFoundException
     */
    DeviceConnDO removeADevice(ApiContextInterface apiCtx, final int deviceID) throws NotFoundException;

    /**
     * Mark a device entry as RMA, changing in DMI too.
     * @param apiCtx
     * @param deviceID
     * @return
     * @throws NotFoundException
     */
    public DeviceConnDO rmaADevice(ApiContextInterface apiCtx, final int deviceID) throws NotFoundException;

    /**
     * Re-activate an RMA device
     * @param apiCtx
     * @param deviceID
     * @return
     * @throws NotFoundException
     */
    public DeviceConnDO reactivateAnRMADevice(ApiContextInterface apiCtx, final int deviceID) throws NotFoundException;

    /**
     * Remove a device group based on the device name, return the success or fail, if there
     * is a subset of devices under this group, then throw a non empty exception.
     * 
     * @param groupName
     * @return
     */
    public boolean removeADeviceGroup(final String groupName ) throws NonEmptyGroupRemoveException;
    
    /**
     * Retrieve the device group based on the device group name.
     * 
     * @param groupName
     * @return
     */
    public DeviceGroupDO getDeviceGroupByName(final String groupName);

    /**
     * Retrieve the parent device group of the given device group.
     * 
     * @param deviceGroupInstance
     * @return
     */
    DeviceGroupDO getParentDeviceGroup(DeviceGroupDO deviceGroupInstance);


    /**
     * Retrieve all of the device group which is directly under the specific group
     * 
     * @param parentGroup
     * @return
     */
    public Collection<DeviceDO> getDeviceListFromGroup(final DeviceGroupDO parentGroup);

    /**
     * Retrieve all of the device group which is directly under the specific group name.
     * @param parentGroupName
     * @return
     */
    public Collection<DeviceDO> getDeviceListFromGroup(final String parentGroupName);
    
    /**
     * Retrieve the status for the specific device, the status is the enum value
     * which are active, under_deployment and decommission
     * 
     * @param deviceName
     * @return
     */
    public String retrieveStatusForDevice(final String deviceName);

    /**
     * Set device basic system info by invoking SSH to access the device
     * , including the hostname, OS version(quick startup), serial number, etc
     *
     * @param deviceDO
     */
    void setADeviceSystemInfo(DeviceDO deviceDO);

    /**
     * Set device basic system info by invoking SSH to access the device
     * , including the hostname, OS version(quick startup), serial number, etc
     *
     * @param apiCtx
     * @param deviceDO
     */
    void setADeviceSystemInfo(ApiContextInterface apiCtx, DeviceDO deviceDO);

    /**
     * Set cached device begins info changes to database
     * @param deviceDO
     */
    void persistDeviceSystemInfo(DeviceDO deviceDO);

    /**
     * Return a map of Device Name keyed by the device id
     *
     * @param ids List of Device IDs
     * @return
     */
    Map<String, String> getDeviceNamesByIDList(List<String> ids);

    // Paging support
    /**
     * Get a list of all devices who's device ID's are not in the given exclude list.
     * @param ids
     * @param pageContext
     * @return
     */
	public PagingResult<DeviceDO> getDevicesNotInList(List<Integer> ids, PagingContext pageContext);
	
	/**
	 * Get a list of all devices who's device ID's are in the given include list.
	 * @param ids
	 * @param pageContext
	 * @return
	 */
	public PagingResult<DeviceDO> getDevicesInList(List<Integer> ids, PagingContext pageContext);
	
	/**
	 * Get a list of all devices who's device ID's are in the given include list.
	 * @param ids
	 * @return
	 */
	public Collection<DeviceDO> getDevicesInList(List<Integer> ids);
	

    /**
     * Get all devices (and Clusters that are not part of device list -
     * handles case of older cluster nodes added to a new cluster) matching a specific platform or series
     *
     * @param pageContext Pagination request information
     * @param platformSeries The series to match in the format of platform_series_LIKE
     * @return Pagination result containing a list of the devices that was found
     */
    PagingResult<DeviceDO> getAllDevicesWithPlatforms(PagingContext pageContext, String platformSeries) throws NotFoundException;

    /**
     * Get all devices (and Clusters that are not part of device list -
     * handles case of older cluster nodes added to a new cluster) matching a specific platform or series
     *
     * @param pageContext Pagination request information
     * @param series The series to match in the format of platform_series_LIKE
     * @return Pagination result containing a list of the devices that was found
     */
    PagingResult<DeviceDO> getAllDevicesWithPlatformSeriesLike(PagingContext pageContext, String series) throws NotFoundException;
    
    /**
     * Get all devices (and Clusters that are not part of device list -
     * handles case of older cluster nodes added to a new cluster) matching a specific platform or series
     * 
     * @param pageContext Pagination information
     * @param series The platform string to match in the format of platform_series_LIKE
     * @param getDiff The flag to invert the device search.  When it is false i.e. devices included then it will 
     *                  search for devices that are included in  the list.   When it is true is i.e. deviced i.e. devices included then it will 
     *                 search for devices that are excluded from the list.
     * @return Pagination result containing a list of the devices that was found
     */
    
    PagingResult<DeviceDO> getAllDevicesWithPlatformSeriesLike(PagingContext pageContext,
            String series, boolean getDiff) throws NotFoundException;

    /**
     * Get all devices (and Clusters that are not part of device list - handles case of older cluster nodes added to a 
     * new cluster) matching a specific platform or series
     * 
     * @param pageContext
     *            Pagination information
     * @param series
     *            The platform string to match in the format of platform_series_LIKE
     * @param getDiff
     *            The flag to invert the device search. When it is false i.e. devices included then it will search for 
     *            devices that are included in the list. When it is true is i.e. deviced i.e. devices included then it 
     *            will search for devices that are excluded from the list.
     * @param allowDevices
     *            Flag to indicate whether stand alone devices required or not in the query
     * @return Pagination result containing a list of the devices that was found
     */
    public PagingResult<DeviceDO> getAllDevicesWithPlatformSeriesLike(PagingContext pageContext,
            String series, boolean getDiff, boolean allowDevices) throws NotFoundException;
    

    /**
     * Get all devices (and Clusters that are not part of device list - handles case of older cluster nodes added to a 
     * new cluster) matching a specific platform or series
     * 
     * @param pageContext
     *            Pagination information
     * @param deviceFamilies
     *            The device families to include while querying the device table
     * @param exceptionDeviceIDList
     *            The IDs of the devices which are not to be included because they are already used and we need to try to avoid their 
     *            clusters too.
     * @return Pagination result containing a list of the devices that was found
     */
    public PagingResult<DeviceDO> getAllDevicesWithDeviceFamilyAndExceptionList(PagingContext pageContext,
            Collection<String> deviceFamilies, List<Integer> exceptionDeviceIDList) throws NotFoundException;
    

    /**
     * Get all devices (and Clusters that are not part of device list -
     * handles case of older cluster nodes added to a new cluster) matching a specific platform or series
     *
     * @param pageContext Pagination request information
     * @param deviceFamilies the device families to get devices for
     * @return Pagination result containing a list of the devices that was found
     */
    PagingResult<DeviceDO> getDevicesByDeviceFamily(PagingContext pageContext, Collection<String> deviceFamilies) throws NotFoundException;
    
    /**
     * Update the credentials for one or more devices
     *
     * @param devices A list of devices to be updated
     * @param login The username to use
     * @param pwd The password to use
     */
    void updateDevicesCredentials(List<DeviceDO> devices, final String login, final String pwd) throws NotFoundException;
    
    /**
     * Update the credentials for one or more devices
     *
     * @param deviceId The device ID to be updated
     * @param login The username to use
     * @param pwd The password to use
     */
    void updateDeviceCredentialById(final int deviceId, final String login, final String pwd) throws NotFoundException;
    
    /**
     * See DeviceDao.updateVirtualChassisStatus. 
     *
     * @param deviceId
     * @param isVirtualChassis
     */
    void updateVirtualChassisStatus(final int deviceId, final boolean isVirtualChassis) throws NotFoundException;

    /**
     * Get the cluster with the given id.
     *
     * @param clusterID
     * @return
     */
    ClusterDO getClusterDevice(final int clusterID);

    /**
     * Get a list of ClusterDO objects that correspond to the given list of cluster ids.
     *
     * @param clusterIds The list of cluster ids.
     * @return The list of clusters that correspond to the ids.  This will not be in the same order as the passed ids.
     */
    List<ClusterDO> getAllClustersByIdList(List<Integer> clusterIds);

    /**
     * For the list of given device inventory object names, get the MOIDs
     *
     * @param inventoryNames
     * @return
     */
    Map<String, String> getDeviceMoidsForNames(final Collection<String> inventoryNames);

    /**
     * For the list of given device MOID's get the MOID of the cluster they are part of,
     * for those that aren't part of a cluster the MOID of the device stays unchanged
     *
     * @param mOids
     * @return
     */
    Map<String, String> getClusterMoidsForDeviceMoids(final Collection<String> mOids);

    /**
     * Convert the physical device Id to the logical device Id for the LSYS.
     * If incoming phyDeviceId is a stand alone device or the logical device has not yet been
     * initialized, returns -1.
     * @param phyDeviceId
     * @param phyRG i.e. 0, 1, ... for a cluster or -1 for stand alone device
     * @return
     */
    int getClusterLsysId(int phyDeviceId, int phyRG);

    /**
     * Gets a list of all devices and clusters who's device family belongs to the given collection of device families
     * Note: Handles case of older cluster nodes added after newer cluster nodes
     * @param deviceFamilies
     * @param moIds
     * @return
     */
    PagingResult<DeviceDO> getAllClustersAndStandAloneDevices(final PagingContext pageContext, final Collection<String> deviceFamilies, final List<String> moIds);


    /**
     * Gets a list of all devices and clusters by moid's
     * @param moIds
     * @return
     */
    PagingResult<DeviceDO> getDevicesAndClustersInList(final List<String> moIds, final PagingContext pageContext);



    /**
     * Gets a list of all devices and clusters by moid's.  Returns only the basic device information.
     * @param moIds
     * @return
     */
    PagingResult<DeviceDO> getBasicInfoForDevicesAndClustersInList(final List<String> moIds, final PagingContext pageContext);


    /**
     * Return HM of Device and Cluster MoId with DeviceFamily
     *
     * @param moids
     * @return
     */
    HashMap<String, String> getDeviceAndClusterMoIdFamilyMap(List<String> moids);


    /**
     * Gets a list of all clusters and standalone devices for a specific appName that have not been added any application modules
     * or services of the requested module.
     * @param pageContext
     * @param appName
     * @param serviceType
     * @param moIds
     * @return
     */
    PagingResult<DeviceDO> getAllClusterAndStandaloneDevicesNotInApp(final PagingContext pageContext, final String appName, final String serviceType, final List<String> moIds);
    

    /**
     * Gets a list of all clusters and standalone devices for a specific appName that has not been added any services of the requested type
     * for the requested service id
     * @param pageContext
     * @param appName
     * @param serviceType
     * @param appInstId
     * @param moIds
     * @return
     */
    PagingResult<DeviceDO> getAllClusterAndStandaloneDevicesNotInService(final PagingContext pageContext, final String appName, final String serviceType, final int appInstId, final List<String> moIds);


    /**
     * Gets a list of all clusters and standalone devices belonging to a specific appInstId that contain any modules with a matching module type
     * @param pageContext
     * @param appName
     * @param serviceType
     * @param appInstId
     * @return
     */
    PagingResult<DeviceDO> getAllClusterAndStandaloneDevicesInApp(final PagingContext pageContext, final String appName, final String serviceType, final int appInstId);
    
    /**
     * Like getAllClusterAndStandaloneDevicesInApp, but filters by a collection of application
     * module ids instead of a service type and instance id.
     */
    PagingResult<DeviceDO> getAllClusterAndStandaloneDevicesInAppModules(final PagingContext pageContext, final String appName, Collection<Integer> appModIds);
    

    /**
     * Gets a list of all clusters and standalone devices belonging to a specific appName that contain any modules with a matching module type
     * @param pageContext
     * @param appName
     * @param serviceType
     * @return
     */
    PagingResult<DeviceDO> getAllClusterAndStandaloneDevicesInAppForServiceType(final PagingContext pageContext, final String appName, final String serviceType);

    /**
     * For a deviceName list passed give back the List of DeviceDO
     * @param moIds
     * @return
     */
    List<DeviceDO> getDevicesAndClustersInList(List<String> moIds);

    /**
     * Non-paged form of the paged method of the same name; it returns only basic device
     * information.
     */
    List<DeviceDO> getBasicInfoForDevicesAndClustersInList(List<String> moIds);

    
    /**
     * Given a LSYS instance on root device e.g. ex2200_lsys1 will return matching LSYS 
     * @param rootDevice
     * @param lsysName
     * @return
     */
    DeviceDO getLSYSByRootDevice(final DeviceDO rootDevice, final String lsysName);
    
    /**
     * A root device e.g. mx1 will have lsys's lsys1, lsys2 etc..
     * @param rootDeviceDO
     * @return
     */
    List<DeviceDO> getAllLsysByRootDevice(final DeviceDO rootDeviceDO);
    
    /**
     * Return a HashMap of devices keyed by lsysname
     * @param rootDeviceDO
     * @return
     */
    Map<String, DeviceDO> getAllLsysMapByRootDevice(final DeviceDO rootDeviceDO);
    
    /**
     * Takes no root device, so it covers LSYS instances across all root devices.
     */
    List<DeviceDO> getAllLsysInstances();
}
