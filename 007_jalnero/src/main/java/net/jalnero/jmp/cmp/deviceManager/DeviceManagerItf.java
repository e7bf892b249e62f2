package net.jalnero.jmp.cmp.deviceManager;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.netconf.DMIParams;
import net.jalnero.jmp.cmp.objectSelector.SortedObjectsItf;
import net.jalnero.jmp.cmp.reportManager.reportData.ReportDataManagerInterface;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO;
import net.jalnero.jmp.cmp.resourceDistributionManager.rsaManager.DeviceCredentialsBean;
import net.jalnero.jmp.cmp.systemService.actionlog.ActionLogMO;
import net.jalnero.jmp.cmp.systemService.domain.DomainACInf;
import net.jalnero.jmp.cmp.systemService.paradigm.MOStateManager;
import net.jalnero.jmp.cmp.systemService.security.MOACInf;

/**
 * Device manager contract; it also takes on state, access-control, job, report, sorting and domain
 * duties through its parent interfaces.
 */
public interface DeviceManagerItf extends MOStateManager, MOACInf,
		JobManagerCallerInterface3, ReportDataManagerInterface, SortedObjectsItf, DomainACInf {

	public Collection<DeviceDO> getAllDevices();

	/**
	 * Deprecated; prefer the overload that takes an ApiContext.
	 */
	@Deprecated
	public ArrayList<Object[]> getAllDevicesBriefInfo();

	public ArrayList<Object[]> getAllDevicesBriefInfo(ApiContext apiContext);

	public Collection<DeviceDO> getAllDevicesExcludeUnmanagedDevice();

	public Collection<String> getAllDeviceIds();

	/**
	 * Paged overload; unlike the other overloads it returns DeviceDO objects rather than raw
	 * Object arrays.
	 */
	public PagingResult<DeviceDO> getAllDevicesBriefInfo(
			PagingContext pagingContext);

	public Collection<String> getAllDeviceIds(ApiContext apiContext);

	/**
	 * IDs for the caller's context, leaving out unmanaged logical systems.
	 */
	public Collection<String> getAllDeviceIdsExcludeLSysUnManaged(ApiContext context);
		
	public PagingResult<DeviceDO> getAllDevices(PagingContext pagingContext);

	/**
	 * Paged listing; the name says no rows are skipped, unlike getAllDevices.
	 */
	public PagingResult<DeviceDO> getAllDevicesNoSkip(PagingContext pagingContext);
	public PagingResult<DeviceDO> getAllDevices(PagingContext pagingContext, boolean isSummarized);

	/**
	 * includeLsysAsDevice decides whether logical systems are listed as devices of their own.
	 */
	public PagingResult<DeviceDO> getAllDevices(PagingContext pagingContext, boolean includeLsysAsDevice, boolean isSummized);
	
	/**
	 * Get all devices by managed status.
	 * @param pagingContext
	 * @param managedStatus Status defined in {@link DeviceStateMachineItf.DeviceConfigStatusEnum}
	 * @return
	 */
	public PagingResult<DeviceDO>getAllDevicesByManagedState(PagingContext pagingContext, DeviceStateMachineItf.DeviceConfigStatusEnum managedStatus);
	
	/**
	 * Get all devices except the specified devices.
	 * @param pagingContext
	 * @param excludeDevicelist the list of device id list to be excluded
	 * @return
	 */
	public PagingResult<DeviceDO>
	getAllDevicesExclude(PagingContext pagingContext, List<Integer> excludeDevicelist);

	/**
	 * With includeUnmanagedDevicesOnly set, the listing keeps only unmanaged devices.
	 */
	public PagingResult<DeviceDO> getAllDevices(PagingContext pagingContext, boolean includeLsysAsDevice, boolean isSummized, boolean includeUnmanagedDevicesOnly);
		
	/**
	 * Families named in the list are dropped, as are unmanaged devices.
	 */
	public PagingResult<DeviceDO> getAllDevicesByFamilyExcludeUnmanaged(PagingContext pagingContext, List<String> familiiesToExclude);
	public DeviceDO getADeviceByName(String name);

	public DeviceDO getADeviceById(Integer id);

	/**
	 * The device's basic attributes only, without its connection and interface details.
	 */
	public DeviceDO getADeviceBasicsById(int id);
	public DeviceDO getADeviceBasicsById(Integer id);

	/**
	 * Devices of the list, as rows of id, host name, ip (BigInteger) and logical-system name.
	 */
	public List<Object[]> getAllDeviceIpandDeviceNames(ArrayList<Integer> deviceIds, ApiContext apiContext);
	public List<Object[]> getAllIdIpHostnameFromIds(ArrayList<Integer> deviceIds, ApiContext apiContext);
	public List<Object[]> getAllIdIpHostnameFromIpHostname(List<BigInteger> ips, List<String> hostnames, ApiContext apiContext);

	public String getAttributeColumnByDeviceID(int deviceId);
	public Map<Integer, DeviceDO> getDeviceDataMapByDeviceIds(List<Integer> deviceIds);

	/**
	 * IPs of the devices whose attribute columns (by index) hold one of the given values.
	 */
	public Collection<BigInteger> getDeviceIpByAttrColumn(ArrayList<String> values, int[] attrColumns, ApiContext apiContext);
	public ModeledDeviceConnDO getAModeledDeviceConnDOById(Integer id);


	public DeviceDO getDeviceBySerialNumber(String serialNumber);
	public void setDeviceNameById(ApiContextInterface apiContext, String name, Integer id);


	/**
	 * Throws DuplicateUniqueKeyException when a unique key such as the name is already taken.
	 */
	public DeviceDO createADevice(DeviceDO device)
			throws DuplicateUniqueKeyException;
	/**
	 * Throws NotFoundException as well as DuplicateUniqueKeyException; the name is passed apart
	 * from the DeviceDO.
	 */
	public DeviceDO createADevice(String name, DeviceDO device)
			throws DuplicateUniqueKeyException, NotFoundException;
	/**
	 * Marks the device with this ID as down; an unknown ID raises NotFoundException.
	 */
	public void setThisDeviceDown(int id) throws NotFoundException;
	public DeviceGroupDO createADeviceGroup(String name, String parentgroup)
			throws DuplicateUniqueKeyException;

	/**
	 * Declares DuplicateUniqueKeyException, so getting the root group may also create it.
	 */
	public DeviceGroupDO getRootGroup() throws DuplicateUniqueKeyException;

	public void addDeviceIntoGroup(String deviceName, String deviceGroupName)
			throws NotFoundException;

	public void addChildDeviceGroup(String childDeviceGroupName,
			String parentDeviceGroupName) throws NotFoundException;

	/**
	 * Removes by name; an unknown name raises NotFoundException.
	 */
	public void removeADevice(String name) throws NotFoundException;
	
	public void removeADeviceByID(int id) throws NotFoundException;

	/**
	 * Removes by ID within the caller's API context and returns the connection data of the removed
	 * device.
	 */
	public DeviceConnDO removeADevice(ApiContextInterface apiContext, int id) throws NotFoundException;

	/**
	 * Puts the device through RMA and returns its connection data; an unknown ID raises
	 * NotFoundException.
	 */
	public DeviceConnDO rmaADevice(ApiContextInterface apiContext, int id) throws NotFoundException;

	/**
	 * Undoes an RMA for the device and returns its connection data.
	 */
	public DeviceConnDO reactivateAnRMADevice(ApiContextInterface apiContext, int id) throws NotFoundException;
	/**
	 * Refuses to remove a group that still has members and throws NonEmptyGroupRemoveException.
	 */
	public boolean removeADeviceGroup(String name)
			throws NonEmptyGroupRemoveException;

	public DeviceGroupDO getDeviceGroupByName(String name);

	public DeviceGroupDO getParentDeviceGroup(DeviceGroupDO group);

	public Collection<DeviceDO> getDeviceListFromGroup(DeviceGroupDO group);

	public Collection<DeviceDO> getDeviceListFromGroup(String deviceGroupName);

	public String retrieveStatusForDevice(String deviceName);

	public void setADeviceSystemInfo(DeviceDO device);
	/**
	 * Same as the one-argument form, run under the caller's API context.
	 */
	public void setADeviceSystemInfo(ApiContextInterface apiContext, DeviceDO device);
	public void persistDeviceSystemInfo(DeviceDO device);
	
	/**
	 * This method is used to get device names based on IDs.
	 * It is mainly used to format the job arguments.
	 * @param deviceIds
	 * @return 
	 */
	public Map<String, String> getDeviceNamesByIDList(List<String> deviceIds);

	/**
	 * filterIsDeleted decides whether deleted devices are left out; keys and values are strings,
	 * as in the one-argument form.
	 */
	public Map<String, String> getDeviceNamesByIDList(List<String> _deviceIDs,
			boolean filterIsDeleted, ApiContext apiContext);
	
	public Map<String, String> getDeviceIDsByNames(Set<String> deviceNames, ApiContextInterface apiContext);

	/**
	 * Like getDeviceIDsByNames, but names are matched without regard to case.
	 */
	public Map<String, String> getDeviceIDsByNamesCaseInsensive(Set<String> deviceNames, ApiContextInterface apiContext);
	
	public Map<String, String> getDeviceIDsByNamesAndFilter(Set<String> deviceNames, PagingContext pagingContext);
	
	/**
	 * Filter the devices not in the the given list. For superadmin, it will
	 * return all the devices not in the list. For domain admin, it will return
	 * the devices not in the list and within the domain.
	 * @param deviceIds
	 *            the list of target
	 * @param apiContext
	 *            which includes current user level
	 * @return
	 */
	public PagingResult<DeviceDO> getDevicesNotInList(List<Integer> deviceIds, PagingContext apiContext);

	/**
	 * Filter the devices from the the given list. For superadmin, it will
	 * return all the devices from the list. For domain admin, it will return
	 * the devices from the list and within the domain.
	 * @param deviceIds
	 *            the list of target
	 * @param apiContext
	 *            which includes current user level
	 * @return
	 */
	public PagingResult<DeviceDO> getDevicesInList(List<Integer> deviceIds, PagingContext apiContext);
	
	/**
	 * Get all the devices which are not in space provider initialization process
	 * .. that is state >= PROVIDER_INITIATED
	 * 
	 * 
	 * @param pagingContext
	 */
	public PagingResult<DeviceDO> getAllSpaceInitiatedDevices(PagingContext pagingContext);


	/**
	 * Paged form of getUpDevicesInList; only devices in UP state are kept.
	 */
	public PagingResult<DeviceDO> getUpDevicesInList(List<Integer> deviceIds, PagingContext apiContext);

	/**
	 * Return a list of {@link DeviceDO} matching the given parameters.
	 * The result provides filtered DeviceDO objects based on following attributes since only these fill attributes are important to jobs.
	 * serialNumber, id, name, deviceConnMgmt, deviceCredentials, deviceFamily,
	 * deviceConnMgmt.connectionStatus, devicePlatformAttributes,
	 * deviceCredential.credentialType
	 * 
	 * @param ids
	 *            a list of ID strings
	 * @return return null if no result is matched.
	 */
	public List<DeviceDO> getDeviceByIds(List<String> ids);

	/**
	 * Writes the serial numbers carried by the given DeviceDO objects back to the stored devices.
	 */
	public void modidyDeviceSerialNumber(List<DeviceDO> devices);

	
	/**
	 * Filter the devices which is in UP status from the the given list. For superadmin, it will
	 * return all the UP devices from the list. For domain admin, it will
	 * return the UP devices from the list andf within the domain.
	 * @param deviceIds
	 *            the list of deviceIds
	 * @return
	 */
	public List<DeviceDO> getUpDevicesInList(List<Integer> deviceIds);
	
	/**
	 * Filter the devices from the the given list. For superadmin, it will
	 * return all the devices from the list. For domain admin, it will return
	 * the devices from the list andf within the domain. It also allows caller
	 * to specify attribute explicitly.
	 * @param deviceIds
	 *            the list of target
	 * @param apiContext
	 *            which includes current user level
	 * @return
	 */	
	public PagingResult<DeviceDO> getDevicesInListWithExplicitAttributes(List<Integer> deviceIds, PagingContext apiContext);

	
	/**
	 * Filter the devices from the the given list. For superadmin, it will
	 * return all the devices from the list. For domain admin, it will return
	 * the devices from the list andf within the domain.
	 * @param deviceIds
	 *            the list of target
	 * @return
	 */
	public Collection<DeviceDO> getDevicesInList(List<Integer> deviceIds);
	
	/**
	 * For NSGBU, superadmin can see everything, domain admin can only see
	 * devices within the domain or global asset(not in domain)
	 * @param pagingContext
	 *            config the paging and sorting
	 * @param platformSeries
	 *            MX, EX, etc
	 * @return
	 * @throws NotFoundException
	 */
	public PagingResult<DeviceDO> getAllDevicesWithPlatforms(
			PagingContext pagingContext, String platformSeries)
					throws NotFoundException;

	/**
	 * For NSGBU, superadmin can see everything, domain admin can only see
	 * devices within the domain or global asset(not in domain)
	 * @param pagingContext
	 *            config the paging and sorting
	 * @param platformSeries
	 *            MX, EX, etc
	 * @return
	 * @throws NotFoundException
	 */
	public PagingResult<DeviceDO> getAllDevicesWithPlatformSeriesLike(
			PagingContext pagingContext, String platformSeries)
					throws NotFoundException;

	/**
	 * For NSGBU, superadmin can see everything, domain admin can only see
	 * devices within the domain or global asset(not in domain) For NSGBU, if
	 * includeDeviceInDomain is false, it should return devices which are in App
	 * but not in any other domain When it is false, it will also return nothing
	 * in jpa
	 * @param pagingContext
	 *            config the paging and sorting
	 * @param platformSeries
	 * @param includeDeviceInDomain
	 * @return
	 * @throws NotFoundException
	 */
	public PagingResult<DeviceDO> getAllDevicesWithPlatformSeriesLike(
			PagingContext pagingContext, String platformSeries,
			boolean includeDeviceInDomain) throws NotFoundException;

	/**
	 * For NSGBU, superadmin can see everything, domain admin can only see
	 * devices within the domain or global asset(not in domain) For NSGBU, if
	 * includeDeviceInDomain is false, it should return devices which are in App
	 * but not in any other domain When it is false, it will also return nothing
	 * in jpa
	 * @param pagingContext
	 *            config the paging and sorting
	 * @param platformSeries
	 * @param includeDeviceInDomain
	 * @param includeLsysAsDevice
	 * @return
	 * @throws NotFoundException
	 */
	public PagingResult<DeviceDO> getAllDevicesWithPlatformSeriesLike(
			PagingContext pagingContext, String platformSeries,
			boolean includeDeviceInDomain, boolean includeLsysAsDevice)
					throws NotFoundException;

	/**
	 * Same as getAllDevicesWithPlatformSeriesLike, with logical systems left out.
	 */
	public PagingResult<DeviceDO> getAllDevicesWithPlatformSeriesLike_ExcludeLsys(
			PagingContext pagingContext, String platformSeries,
			boolean includeDeviceInDomain) throws NotFoundException;

	/**
	 * IP addresses are passed as BigInteger, so the lists can hold both IPv4 and IPv6 values.
	 */
	public PagingResult<DeviceDO> getDevicesUsingPlatformIp(
			PagingContext pagingContext, String platformSeries,
			List<BigInteger> ipAddresses, boolean includeDeviceInDomain)
					throws NotFoundException;

	public PagingResult<DeviceDO> getDevicesUsingPlatformHostName(
			PagingContext pagingContext, String platformSeries,
			List<String> hostNames, boolean includeDeviceInDomain)
					throws NotFoundException;

	public PagingResult<DeviceDO> getDevicesUsingPlatformIpHostName(
			PagingContext pagingContext, String platformSeries,
			List<BigInteger> ipAddresses, List<String> hostNames,
			boolean includeDeviceInDomain) throws NotFoundException;

	/**
	 * Matches on IP address within the given device IDs; includeDeviceInDomain works as in the
	 * platform queries.
	 */
	public PagingResult<DeviceDO> getDevicesByIp(PagingContext pagingContext,
			List<BigInteger> ipAddresses, List<Integer> _deviceIDs,
			boolean includeDeviceInDomain) throws NotFoundException;

	public PagingResult<DeviceDO> getDevicesByHostName(
			PagingContext pagingContext, List<String> hostNames,
			List<Integer> ids, boolean includeDeviceInDomain) throws NotFoundException;

	public PagingResult<DeviceDO> getDevicesByIpHostName(
			PagingContext pagingContext, List<BigInteger> ipAddresses,
			List<String> hostNames, List<Integer> ids, boolean includeDeviceInDomain)
					throws NotFoundException;

	public PagingResult<DeviceDO> getDevicesInListByIp(
			PagingContext pagingContext, List<BigInteger> ipAddresses,
			List<Integer> ids, boolean includeDeviceInDomain) throws NotFoundException;

	public PagingResult<DeviceDO> getDevicesInListByHostName(
			PagingContext pagingContext, List<String> hostNames,
			List<Integer> ids, boolean includeDeviceInDomain) throws NotFoundException;

	public PagingResult<DeviceDO> getDevicesInListByIpHostName(
			PagingContext pagingContext, List<BigInteger> ipAddresses,
			List<String> hostNames, List<Integer> ids, boolean includeDeviceInDomain)
					throws NotFoundException;

	public PagingResult<DeviceDO> getAllUPDevices(PagingContext pagingContext);
	
	/**
	 * Get the IDs which are matched by ip address, host name, and device family
	 * Mainly used for getUpdateDeviceAttributeJob.
	 * Superadmin can see all devices.
	 * Domain admin can only see the ones in the domain.
	 */
	public List<?> getAllDeviceIDsUsingPlatformByIpAndName(
			List<BigInteger> ipAddresses, List<String> deviceIDsOrHostNames,
			String platformSeries, boolean includeDeviceInDomain) throws NotFoundException;

	/**
	 * Get the IDs which are matched by ip address, host name, and device family
	 * Mainly used for getUpdateDeviceAttributeJob.
	 * Superadmin can see all devices.
	 * Domain admin can only see the ones in the domain.
	 */
	public List<?> getAllDeviceIDsUsingPlatformByIpAndName(
			List<BigInteger> ipAddresses, List<String> deviceIDsOrHostNames,
			String platformSeries, boolean includeDeviceInDomain,
			ApiContext apiContext) throws NotFoundException;

	/**
	 * Deprecated; prefer the overload that takes an ApiContext.
	 */
	@Deprecated
	public List<?> getAllDeviceIDsByIpAndName(
			List<BigInteger> ipAddresses, List<String> hostNames,
			List<Integer> ids, boolean includeDeviceInDomain,
			boolean includeLsysAsDevice) throws NotFoundException;

	public List<?> getAllDeviceIDsByIpAndName(
			List<BigInteger> ipAddresses, List<String> hostNames,
			List<Integer> ids, boolean includeDeviceInDomain,
			boolean includeLsysAsDevice, ApiContext apiContext) throws NotFoundException;

	/**
	 * DHCP strategy uses mac as matched strategy, mac is in DeviceCredentials.
	 * Superadmin can see all devices.
	 * Domain admin can only see the ones in the domain.
	 */
	public List<?> getAllDeviceIDsUsingPlatforms(String platformSeries, boolean includeDeviceInDomain)
			throws NotFoundException;

	/**
	 * Looks up device IDs by IP address, limited to the given ID list.
	 */
	public List<?> getAllDeviceIDsByIp(List<BigInteger> ipAddresses, List<Integer> ids)
			throws NotFoundException;


	/**
	 * Devices of the given families, except the IDs in devicesNotInList.
	 */
	public PagingResult<DeviceDO> getAllDevicesWithDeviceFamilyAndExceptionList(
			PagingContext pagingContext, Collection<String> deviceFamily,
			List<Integer> devicesNotInList) throws NotFoundException;

	public PagingResult<DeviceDO> getDevicesByDeviceFamily(
			PagingContext pagingContext, Collection<String> deviceFamily)
					throws NotFoundException;

	public PagingResult<DeviceDO> getDevicesByDeviceFamily(
			PagingContext pagingContext, Collection<String> deviceFamily,
			boolean includeDeviceInDomain) throws NotFoundException;

	/**
	 * Sets the same username and password on every device in the list.
	 */
	public void updateDevicesCredentials(List<DeviceDO> devices,
			String username, String password) throws NotFoundException;

	public void updateDeviceCredentialById(int id, String username,
			String password) throws NotFoundException;

	/**
	 * Sets the virtual-chassis flag of one device; an unknown ID raises NotFoundException.
	 */
	public void updateVirtualChassisStatus(int deviceId, boolean vc)
			throws NotFoundException;

	public ClusterDO getClusterDevice(int id);

	/**
	 * isVirtualChassis is passed with the trap target so the update can handle virtual-chassis
	 * devices.
	 */
	public void updateTrapTarget(int deviceId, String target,
			boolean isVirtualChassis);

	public List<ClusterDO> getAllClustersByIdList(List<Integer> clusterIds);

	/**
	 * Get lsys moids by scanning DeviceConnectionManagement class. It is faster
	 * way to get LSystem moids for NSGBU project with less data retrieval
	 * @param rootDeviceIds
	 *            the list of rootDeviceMoids
	 * @return the list of lsys Moids
	 */
	public List<String> getLsysIdsByRootIds(List<Integer> rootDeviceIds);

	/**
	 * This method will return a Map(DeviceName -> DeviceMoid) from
	 * DeviceConnectionManagement for the given device names
	 * @param deviceNames
	 * @return
	 */
	public Map<String, String> getDeviceMoidsForNames(
			Collection<String> deviceNames);

	/**
	 * This method will return a Map(Device MoId -> Cluster MoId) from
	 * DeviceConnectionManagement for the Device MoIds that also find a match in
	 * pendingMoids
	 * @param pendingMoids
	 * @return
	 */
	public Map<String, String> getClusterMoidsForDeviceMoids(
			Collection<String> pendingMoids);

	/**
	 * Get the lsysID for the given rootID and clusterID
	 * @param rootDeviceID
	 *            rootDeviceID
	 * @param clusterID
	 *            clusterID
	 * @return the lsysID
	 */
	public int getClusterLsysId(int rootDeviceID, int clusterID);

	/**
	 * Get all Clusters and Stand-alone devices
	 * @param pagingContext
	 * @param deviceMoids
	 * @param deviceNames
	 * @return
	 */
	public PagingResult<DeviceDO> getAllClustersAndStandAloneDevices(
			PagingContext pagingContext, Collection<String> deviceMoids,
			List<String> deviceNames);

	/**
	 * Get Clusters and Stand-alone devices provided in a list for client that
	 * uses list of devices
	 * @param deviceMoidsList
	 * @param pagingContext
	 * @return
	 */
	public PagingResult<DeviceDO> getDevicesAndClustersInList(
			List<String> deviceMoidsList, PagingContext pagingContext);

	/**
	 * Get Clusters and Stand-alone devices provided in a list for client that
	 * uses list of devices
	 * @param deviceMoidsList
	 * @param pagingContext
	 * @return
	 */
	public PagingResult<DeviceDO> getBasicInfoForDevicesAndClustersInList(
			List<String> deviceMoidsList, PagingContext pagingContext);

	/**
	 * Maps device and cluster MOIDs to their family.
	 */
	public HashMap<String, String> getDeviceAndClusterMoIdFamilyMap(
			List<String> deviceMoIds);

	/**
	 * Get clusters and stand-alone devices not in an application
	 * @param pagingContext
	 * @param appName
	 * @param appVersion
	 * @param attachedDevices
	 * @return
	 */
	public PagingResult<DeviceDO> getAllClusterAndStandaloneDevicesNotInApp(PagingContext pagingContext, 
			String appName, String appVersion, List<String> attachedDevices);

	/**
	 * Get clusters and stand-alone devices not in a service
	 * @param pagingContext
	 * @param brokerName
	 * @param brokerVersion
	 * @param brokerId
	 * @param attachedDevices
	 * @return
	 */
	public PagingResult<DeviceDO> getAllClusterAndStandaloneDevicesNotInService(PagingContext pagingContext,
			String brokerName, String brokerVersion, int brokerId, List<String> attachedDevices);

	/**
	 * Get clusters and stand-alone devices in an application
	 * @param pagingContext
	 * @param appName
	 * @param appVersion
	 * @param appId
	 * @return
	 */
	public PagingResult<DeviceDO> getAllClusterAndStandaloneDevicesInApp(
			PagingContext pagingContext, String appName, String appVersion,
			int appId);

	/**
	 * Clusters and stand-alone devices used by the given application modules.
	 */
	public PagingResult<DeviceDO> getAllClusterAndStandaloneDevicesInAppModules(
			PagingContext pagingContext, String appName,
			Collection<Integer> appModuleIDs);

	/**
	 * Unpaged form of the paged getDevicesAndClustersInList.
	 */
	public List<DeviceDO> getDevicesAndClustersInList(List<String> deviceMoids);

	public List<DeviceDO> getBasicInfoForDevicesAndClustersInList(List<String> deviceMoids);
	
	public PagingResult<DeviceDO> getAllClusterAndStandaloneDevicesInAppForServiceType(
			PagingContext pagingContext, String brokerName,
			String serviceType);

	/**
	 * Looks up one logical system by name under the given root device.
	 */
	public DeviceDO getLSYSByRootDevice(DeviceDO rootDevice,String lsysName);
	
	public List<DeviceDO> getAllLsysByRootDevice(DeviceDO rootDevice);
	
	/**
	 * Logical systems of the root device, keyed by name.
	 */
	public Map<String, DeviceDO> getAllLsysMapByRootDevice(DeviceDO rootDevice);

	public List<DeviceDO> getAllLsysInstances();

	/**
	 * One-off data migration for vendor names.
	 */
	public void migration12dot2forVendorName();

	public List<DeviceConnDO> getDeviceConnectionStateByAuthStatus(
			DeviceStateMachineItf.AuthenticationStatus authuenticationStatus);

	public void setDeviceWebMgtInfo(Integer deviceId, String webMgtInfo)
			throws NotFoundException;

	/**
	 * Runs the credential change as a job and returns its JobInfoTO; forced and
	 * deleteDeviceResidueData are passed on to that job.
	 */
	public JobInfoTO changeDeviceCredentials(List<DeviceDO> devices,
			String username, String password, boolean deleteDeviceResidueData,
			boolean forced,	ScheduleContext sctx);   
	
	public void resetCredentials(Integer deviceId, String username, String password)
		throws NotFoundException;

	/**
	 * Clears the job-instance references of the given devices and returns a list of IDs.
	 */
	public List<Integer> cleanupJobInstanceReference(final List<Integer> devicesList,
			final ArchiveInfoMO archiveInfoMO);
	
	public boolean removeADeviceKey(int deviceId);

	/**
	 * Installs authorized keys for the user on the host and port given; any failure propagates as
	 * Exception.
	 */
	public boolean setAuthorizedKeys(DeviceCredentialsBean credsBean, String host, String userName, String port) throws Exception;

    public boolean hasUser(DMIParams dmiParams, DeviceCredentialsBean credsBean) throws Exception;

    public boolean hasUser(DeviceCredentialsBean credsBean, String userName, String port) throws Exception;

	/**
	 * raise, group and create are passed on as options for the key configuration.
	 */
	public boolean configureSetAuthorizedKeys(DeviceCredentialsBean credsBean, String host, String userName,
			boolean raise, boolean group, boolean create) throws Exception;

	public boolean removeKey(DeviceCredentialsBean credsBean, String port) throws Exception;
	
	public ActionLogMO getActionLog(String caller, String master, Object[] args, Object object);
	
	/**
	 * Records the reboot time of the device; the result is a boxed Boolean, so callers should
	 * handle null.
	 */
	public Boolean updateRebootedTime(Integer devId);
	/**
	 * Checks the name against devices seen through the paging context.
	 */
	public boolean isDuplicateDeviceName(PagingContext pageCtxt, String deviceName);

	/**
	 * Gets bulk of device connection state for specified authentication status. jobStatus will not be loaded.
	 * Masters and decommissioned devices are excluded from result list. Node device data is not loaded.
	 * @param chunkedStatus
	 * @return
	 */
	public List<DeviceConnDO> getDeviceConnectionStateByAuthStatusAndExcludingMasterBulk(DeviceStateMachineItf.AuthenticationStatus chunkedStatus);

	/**
	 * Takes the IDs as strings and returns only connection-level data.
	 */
	public List<DeviceConnectionDO> getDeviceConnectionByIds(List<String> availableDeviceIds);

	/**
	 * Given the input list of device IDs, return the ones available in user's current domain.
	 * 
	 * @param deviceList
	 * @param context
	 * @return
	 */
	public Map<Integer, Boolean> getCurrentDomainDeviceIDsFromTheList(List<Integer> deviceList, ApiContext context);


	/**
	 * Validate a proposed IP update against conflicts with other devices' IP assignments.
	 * 
	 * @param deviceId
	 * @param newIp
	 * @return SerialNumberValidationResult
	 */
	public SerialNumberValidationResult validateSerialNumberForIP(int deviceId, String newIp);
	/**
	 * Changes the device IP; check it first with validateSerialNumberForIP, since any failure
	 * propagates as Exception.
	 */
	public void modifyDeviceIP(int deviceId, String newIp) throws Exception;

	/** Devices of the context's filter, leaving out modeled, unmanaged devices and logical systems. */
	public int countOfDeviceExcludeModeldUnmanageAndLsys(PagingContext pagingContext);

	/** The given devices, paged; getAllDevices also takes devices outside the domain. */
	public PagingResult<DeviceDO> getDevicesbyIdList(List<Integer> deviceIds, Boolean getAllDevices, PagingContext pagingContext);

	public List<DeviceDO> getDeviceDataByDeviceIds(List<Integer> deviceIds);

	/** One row [id, name, IP as big integer] per device. */
	public List<Object[]> getDeviceNamesAndIPsByIDList(List<?> deviceIds);

	public DeviceStateMachineItf.DeviceConfigStatusEnum getDeviceConfigStatusByDeviceId(Integer deviceId);

	public ArrayList<Integer> getAllDeviceIds(boolean includeDeviceInDomain, ApiContext apiContext);

	public ArrayList<Integer> getAllDeviceIds(Boolean getAllDevices, boolean includeDeviceInDomain, ApiContext apiContext);

	public PagingResult<DeviceDO> getAllDevicesExclude(PagingContext pagingContext, List<Integer> excludeDevicelist, Boolean ignoreConnStatus);

	public PagingResult<DeviceDO> getAllSupportedDevicesExcludeAdapterDevice(Boolean getAllDevices, boolean excludeAdapterDevice, PagingContext pagingContext);

	public PagingResult<Integer> getAllSupportedDeviceIdsExcludeAdapterDevice(Boolean getAllDevices, boolean excludeAdapterDevice, PagingContext pagingContext);

	/** The given devices (or all others when isExclude) of the given platform series. */
	public PagingResult<DeviceDO> getAllDevicesWithPlatformSeries(List<Integer> deviceIds, Boolean isExclude, List<String> platformSeries,
			Boolean ignoreConnStatus, boolean excludeAdapterDevice, PagingContext pagingContext);

	public ArrayList<Integer> getDeviceIdsWithPlatformSeries(List<Integer> deviceIds, Boolean isExclude, List<String> platformSeries,
			Boolean ignoreConnStatus, boolean excludeAdapterDevice, PagingContext pagingContext);

	public PagingResult<DeviceDO> getAllSatelliteDevicesUsingIpHostName(PagingContext pagingContext, List<BigInteger> ipAddresses, List<String> hostNames);

	public PagingResult<DeviceDO> getDevicesExcludeAdapterDeviceByIp(PagingContext pagingContext, List<BigInteger> ipAddresses, List<Integer> excludeDeviceIds, boolean ignoreConnStatus);

	public PagingResult<DeviceDO> getDevicesExcludeAdapterDeviceByHostName(PagingContext pagingContext, List<String> hostNames, List<Integer> excludeDeviceIds, boolean ignoreConnStatus);

	public PagingResult<DeviceDO> getDevicesExcludeAdapterDeviceByIpHostName(PagingContext pagingContext, List<BigInteger> ipAddresses, List<String> hostNames,
			List<Integer> excludeDeviceIds, boolean ignoreConnStatus);

	public PagingResult<DeviceDO> getDevicesInListExcludeAdapterDeviceByIp(PagingContext pagingContext, List<BigInteger> ipAddresses, List<Integer> deviceIds, boolean ignoreConnStatus);

	public PagingResult<DeviceDO> getDevicesInListExcludeAdapterDeviceByHostName(PagingContext pagingContext, List<String> hostNames, List<Integer> deviceIds, boolean ignoreConnStatus);

	public PagingResult<DeviceDO> getDevicesInListExcludeAdapterDeviceByIpHostName(PagingContext pagingContext, List<BigInteger> ipAddresses, List<String> hostNames,
			List<Integer> deviceIds, boolean ignoreConnStatus);

	public PagingResult<DeviceDO> getDevicesListByIpHostName(PagingContext pagingContext, List<BigInteger> ipAddresses, List<String> hostNames,
			List<Integer> deviceIds, boolean isExcluded, boolean ignoreConnStatus, List<String> platformSeries);

	public List<?> getAllDeviceIDsUsingPlatformByIpAndName(List<BigInteger> ipAddresses, List<String> hostNames, String platformSeries,
			boolean ignoreConnStatus, boolean onlyAggregated, ApiContext apiContext);

	public List<?> getAllDeviceIDsByIpHostNameAndFamily(List<BigInteger> ipAddresses, List<String> hostNames, List<Integer> deviceIds,
			List<String> deviceFamilies, boolean isExcluded, boolean ignoreConnStatus, boolean ignoreAdapterDevice, ApiContext apiContext);

	public List<?> getAllDeviceIDsByIpHostNameWithPlatformSeries(List<BigInteger> ipAddresses, List<String> hostNames, List<Integer> deviceIds,
			boolean isExcluded, boolean ignoreConnStatus, List<String> platformSeries, ApiContext apiContext);

	public List<?> getAllDeviceIDsByTaggedDevicesIds(List<Integer> taggedDeviceIds, List<Integer> associatedDeviceIds, List<String> deviceFamilies,
			boolean isExcluded, boolean excludeAdapterDevice, boolean ignoreConnStatus, ApiContext apiContext);

	// members the inventory beans (021) use
	/** Values of custom attribute column columnIndex of the devices, keyed by device id. */
	public Map<Integer, String> getDeviceAttrColumnValues(ArrayList<Integer> deviceIds, int columnIndex);
	/** The devices with the given ids, keyed by device id. */
	public Map<Integer, DeviceDO> getDevicesByDeviceIds(List<Integer> deviceIds);
	public DeviceStateMachineItf.DeviceConfigStatusEnum getConfigStatusByDeviceId(Integer deviceId);
	/** Removes the platform's key from the device the connection is for. */
	public void removeCurrentSpaceKey(DeviceConnDO deviceConnDO);
	/** Empties the discovery bookkeeping (devices being added by discovery jobs). */
	public void cleanUpDiscoveryMap();
	public void removeDiscoveryMapByJobId(int jobId);
	public void updateDeviceFingerprint(int deviceId, String fingerprint);

	/** Sets (null: clears, so it is worked out again) whether the device runs on a VM host architecture. */
	public void setVmArchitectureById(Integer deviceId, Boolean isVmArchitecture, ApiContext apiContext);
}
