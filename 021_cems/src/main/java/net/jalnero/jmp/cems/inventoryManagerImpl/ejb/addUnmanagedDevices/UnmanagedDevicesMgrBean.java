/*
 * Adds devices as unmanaged inventory entries through scheduled jobs, imports their interfaces
 * through device drivers, and serves edit, lookup, resync and cleanup requests for them. A
 * top-level job passes the whole device list to addUnmanagedDevices through the container. That
 * method checks each device in turn: address resolution, IP version, duplicate IP,
 * server-interface choice, ICMP reachability, SNMP settings, an SNMP vendor probe and the loopback
 * address. It persists a result row for each device and batch-adds the devices that pass through
 * the device service. Batch results are then filtered to devices whose driver offers
 * getInterfaces, and their interfaces are read, converted from adapter objects into PTP/CTP
 * inventory objects and stored under a managed element. postAddUnmanagedDevice turns the persisted
 * result counts into the job's final status, and the only state shared across calls is the static
 * job manager and device service references plus the injected entity manager.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.addUnmanagedDevices;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.annotation.distribution.Split;
import net.jalnero.jmp.annotation.distribution.Splittable;
import net.jalnero.jmp.annotation.scheduler.JobData;
import net.jalnero.jmp.annotation.scheduler.Schedulable;
import net.jalnero.jmp.cems.addUnmanagedDevices.ejb.UnmanagedDevicesMgrIf;
import net.jalnero.jmp.cems.addUnmanagedDevices.managedObject.UnManagedDeviceDetailsMO;
import net.jalnero.jmp.cems.inventory.ConnectionTerminationPoint;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.inventory.ManagedElement;
import net.jalnero.jmp.cems.inventory.PhysicalTerminationPoint;
import net.jalnero.jmp.cems.inventory.PhysicalTerminationPoint.PTPEncapsulationTypes;
import net.jalnero.jmp.cems.inventory.PhysicalTerminationPoint.PTPTaggingTypes;
import net.jalnero.jmp.cems.inventory.ResyncDeviceResult;
import net.jalnero.jmp.cems.inventory.ResyncDeviceResult.ResyncDeviceStatusEnum;
import net.jalnero.jmp.cems.inventory.TPIPAddress;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory.ResyncJobResultManager;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory.utils.DevicePingUtils;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery.DiscoveryListSplitStrategy;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery.SystemDiscoveryUtil;
import net.jalnero.jmp.cems.inventoryManagerImpl.jpa.unmanagedDevices.DeviceFamilyEntity;
import net.jalnero.jmp.cems.systemDiscovery.SnmpSetting;
import net.jalnero.jmp.cems.systemDiscovery.SnmpV1Setting;
import net.jalnero.jmp.cems.systemDiscovery.SnmpV2CSetting;
import net.jalnero.jmp.cems.systemDiscovery.SnmpV3Setting;
import net.jalnero.jmp.cems.systemDiscovery.SnmpV3Setting.SnmpUSMAuthenticationTypeEnum;
import net.jalnero.jmp.cems.systemDiscovery.SnmpV3Setting.SnmpUSMPrivacyTypeEnum;
import net.jalnero.jmp.cmp.deviceDriver.Driver;
import net.jalnero.jmp.cmp.deviceDriver.DriverManagerBean;
import net.jalnero.jmp.cmp.deviceDriver.DriverManagerItf;
import net.jalnero.jmp.cmp.deviceDriver.command.Command;
import net.jalnero.jmp.cmp.deviceDriver.command.GetInterfacesCmd;
import net.jalnero.jmp.cmp.deviceDriver.inventory.CTPAdapter;
import net.jalnero.jmp.cmp.deviceDriver.inventory.PTPAdapter;
import net.jalnero.jmp.cmp.deviceDriver.inventory.TPIPAddressAdapter;
import net.jalnero.jmp.cmp.deviceManager.AddUnmanagedDeviceJobResult;
import net.jalnero.jmp.cmp.deviceManager.AddUnmanagedDeviceJobResult.AddUnmanagedDeviceStatusEnum;
import net.jalnero.jmp.cmp.deviceManager.DeviceConnDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceServiceItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceSnmpDO;
import net.jalnero.jmp.cmp.deviceManager.UnmanagedDeviceAttr;
import net.jalnero.jmp.cmp.deviceManager.UnmanagedDeviceDO;
import net.jalnero.jmp.cmp.deviceManager.partition.CTPEncapsulationTypes;
import net.jalnero.jmp.cmp.distribution.FixedSizeListSplitStrategy;
import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.resourceDistributionManager.RdmUtils;
import net.jalnero.jmp.cmp.resourceDistributionManager.ResourceDistributionManagerInterface;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.system.utils.ServerInfo;
import net.jalnero.jmp.cmp.utils.IPv6AddressUtil;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.event.ResponseEvent;

/**
 * Stateless bean whose fields are constants, the injected entity manager or static service
 * references. Each job method gets its job instance id from the ScheduleContext it receives and
 * reports progress and results to the job manager.
 */
@Stateless(name = "UnmanagedDevicesEJB")
public class UnmanagedDevicesMgrBean
	extends JobWorker
	implements UnmanagedDevicesMgrIf
{
	private final static Logger logger = Logger
		.getLogger(UnmanagedDevicesMgrBean.class);

	/**
	 * Accepted SNMP version names. addUnmanagedDevices and getUnmanagedDeviceInstance match them
	 * case-insensitively, and getUnmanagedDeviceSNMP writes them back unchanged when it reads
	 * stored settings.
	 */
	public static final String SNMPV3 = "SNMPv3";
	public static final String SNMPV2C = "SNMPv2C";
	public static final String SNMPV1 = "SNMPv1";
	/**
	 * Vendor-name prefix checked by checkSNMPPing. A device-family vendor beginning with it makes
	 * the device fail with the vendor-rejection status.
	 */
	public static final String JUNIPER_VENDOR = "Juniper";

	/**
	 * Used only by getDeviceFamilyBySysOID, for the sysObjectID lookup.
	 */
	@PersistenceContext(unitName = "InventoryPersistenceUnit")
	private EntityManager em;

	/**
	 * Looked up once when the class is initialised and shared by every instance. updateJobProgress
	 * does a fresh lookup only when it is handed null.
	 */
	private static final JobManager jobMgr =
		(JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");
	/**
	 * Persists and updates the per-device add results, performs the batch add, and holds SNMP and
	 * connection data. Also looked up once at class initialisation.
	 */
	private static final DeviceServiceItf deviceService =
		(DeviceServiceItf) JxServiceLocator
			.lookup("DeviceServiceEJB");

	@Schedulable
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	@JobData(
		name = "Add Unmanaged Devices",
		iconFileName = "cems_inventoryManagerWeb_job_add_unmanaged_device.png",
		isCleanupNeeded = true, appName = "CMP",
		detailsActionURL = "/mainui/ctrl/inventoryManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.inventoryManager.addUnmanagedDevices.action.AddUnmanagedDeviceJobReport",
		detailsActionType = "grid",
		ilpName = "manageDevices",
		cleanupMethod = "cleanupAddUnmanagedDeviceResults")
	public JobInfoTO
		addUnmanagedDevice(ArrayList<UnManagedDeviceDetailsMO> deviceDetailsMOs,
		                   ScheduleContext sctx)
	{
		// -1 marks a missing context. Without a job instance id nothing can be reported, so the
		// method only logs and returns.
		int jobInstanceId = -1;
		InternalScheduleContext isctx = null;
		if(sctx != null)
		{
			isctx = (InternalScheduleContext) sctx;
			jobInstanceId = isctx.getJobInstanceId();
		}
		if(jobInstanceId == -1)
		{
			logger
				.error("JobId could not be obtained for add unmanaged device instance");
			return null;
		}
		try
		{
			// A null list skips all work, and the job then gets no result set here.
			if(deviceDetailsMOs != null)
			{
				logger.debug("total number of unmanaged Devices to add :" +
				                 deviceDetailsMOs.size());
				// The sub-job context refers to postAddUnmanagedDevice on this bean, the method
				// that turns persisted per-device results into the job's final status, with 100 as
				// its third argument.
				InternalScheduleContext subCtx =
					isctx.makeSubJobScheduleContext("UnmanagedDevicesEJB",
					                                "postAddUnmanagedDevice",
					                                100);
				// The call goes through the looked-up bean reference instead of this, so it passes
				// through the container proxy where the annotation-driven handling on
				// addUnmanagedDevices can apply.
				UnmanagedDevicesMgrIf unmanagedDOMgr =
					(UnmanagedDevicesMgrIf) JxServiceLocator
						.lookup("UnmanagedDevicesEJB");
				// The parent job's own instance id is passed along, so every per-device result row
				// is stored against it rather than against a sub-job.
				unmanagedDOMgr
					.addUnmanagedDevices(deviceDetailsMOs,
					                     subCtx,
					                     jobInstanceId);
			}
		}
		catch(Exception e)
		{
			// Any exception from building the sub-job context or from the call ends the parent job
			// at 100% with FAILURE and the exception message.
			updateJobProgress(jobInstanceId, 100.00, true, jobMgr);
			String errorMessage =
				"Exception while adding unmanaged devices. Exception details: " +
					e.getMessage();
			jobMgr.setJobInstanceResult(jobInstanceId,
			                            null,
			                            JobStatus.FAILURE,
			                            errorMessage,
			                            null);
			logger.error(errorMessage);
			e.printStackTrace();
		}
		// Returns null on every path; the outcome is reported only through the job manager.
		return null;
	}

	@Override
	@Schedulable
	@Splittable(splitStrategy = FixedSizeListSplitStrategy.class)
	@TransactionAttribute(javax.ejb.TransactionAttributeType.NOT_SUPPORTED)
	public JobInfoTO
		addUnmanagedDevices(@Split ArrayList<UnManagedDeviceDetailsMO> deviceDetailsMOs,
		                    ScheduleContext sctx, int parentJob)
	{
		// Progress starts at 10% once the sub-job id is known. Per-device steps then spread up to
		// 70%, the batch add reaches 80% and completion reaches 100%.
		int subJobInstanceId = -1;
		InternalScheduleContext isctx = null;
		if(sctx != null)
		{
			isctx = (InternalScheduleContext) sctx;
			subJobInstanceId = isctx.getJobInstanceId();
			// Every progress update in this method uses the REQUIRES_NEW variant of the job
			// manager call.
			jobMgr.updateJobInstanceProgressREQUIRES_NEW(subJobInstanceId,
			                                             10.00,
			                                             true);
		}
		else
		{
			logger
				.error("addUnmanagedDevices: received null sctx\n");
			return null;
		}
		try
		{
			// count is 1-based and advances only for devices that fail the ICMP check or reach the
			// end of the loop. Devices dropped by other checks leave it unchanged, so progress may
			// stop short of 70% before the batch step.
			int count = 1;
			int total = deviceDetailsMOs.size();
			ArrayList<UnmanagedDeviceDO> unmanagedDeviceDOList =
				new ArrayList<UnmanagedDeviceDO>();
			// Holds the SNMP settings for each accepted device, keyed by its address, and is
			// handed to the batch add together with the device list.
			HashMap<String, DeviceSnmpDO> ipSnmpDOMap =
				new HashMap<String, DeviceSnmpDO>();
			// Entries may be replaced in deviceDetailsMOs through set during the loop.
			// ArrayList.set does not count as a structural change, so iteration carries on.
			Iterator it = deviceDetailsMOs.iterator();
			while(it.hasNext())
			{
				UnManagedDeviceDetailsMO detailsMO =
					(UnManagedDeviceDetailsMO) it.next();
				// createDeviceDO also compresses an IPv6 address inside detailsMO itself, so later
				// reads of detailsMO.getIpAddress see the compressed form.
				DeviceDO deviceDO = createDeviceDO(detailsMO);
				boolean isReachable = false;
				boolean isIp = false;
				AddUnmanagedDeviceJobResult result =
					new AddUnmanagedDeviceJobResult();
				// A null or empty IP means the device was given only by host name, and that name
				// must be resolved to an address before any IP check.
				if(detailsMO.getIpAddress() != null &&
					!detailsMO.getIpAddress().equalsIgnoreCase(""))
				{
					isIp = true;
				}
				if(!isIp)
				{
					try
					{
						// Only resolves the name; despite the method name, no ICMP packet is sent
						// here. The resolved address fills the missing device IP.
						String ipAddress =
							checkICMPPingbyHostName(deviceDO.getHostName());
						deviceDO.setDeviceIP(ipAddress);
					}
					catch(UnknownHostException e)
					{
						String errorMsg =
							"Unknown Host Exception  :::hostName  :" +
								deviceDO.getHostName();
						logger.error(errorMsg);
						result
							.setStatusType(AddUnmanagedDeviceStatusEnum.UNKNOWN_HOST);
						result.setDescription("Failed to add this device.");
						result.setErrorDetails(errorMsg);
						result.setIp(deviceDO.getDeviceIP());
						result.setHostname(deviceDO.getHostName());
						result.setJobId(parentJob);
						// Each failed step persists its own result row under the parent job and
						// skips the device, which therefore never enters the batch list.
						deviceService
							.persistUnmanagedAddResult(result, null);
						continue;
					}
				}
				String serverIP = null;
				// Null when the address is neither IPv4 nor IPv6. The version string is also
				// needed below to choose the server interface.
				String deviceIpVersion =
					RdmUtils.getDeviceIpVersion(deviceDO.getDeviceIP());
				// validate the IP version and check for a duplicate IP in this job
				try
				{
					if(deviceIpVersion == null)
					{
						throw new JMPException("Invalid IP Address. " +
							"IP should be IPv4 (or) IPv6 version address.");
					}
					// Asks the device service whether this IP is already recorded for the parent
					// job. A repeated IP within one request therefore fails once an earlier row
					// for it exists.
					Boolean isDuplicateDeviceIP =
						deviceService.isDuplicateUnmanagedDeviceIP(parentJob,
							deviceDO
								.getDeviceIP());
					if(isDuplicateDeviceIP)
					{
						throw new JMPException("Device IP:" +
							deviceDO.getDeviceIP() +
							" already exists in this Job");
					}
				}
				catch(Exception e1)
				{
					logger.error(e1.getMessage());
					result.setStatusType(
						AddUnmanagedDeviceStatusEnum.FAILED);
					result.setDescription(e1.getMessage());
					result.setIp(deviceDO.getDeviceIP());
					result.setHostname(deviceDO.getHostName());
					result.setJobId(parentJob);
					deviceService
						.persistUnmanagedAddResult(result, null);
					continue;
				}
				try
				{
					ResourceDistributionManagerInterface rdm =
						(ResourceDistributionManagerInterface) JxServiceLocator
							.lookup(
								"cmp.resourceDistributionManager.ResourceDistributionManagerBean");
					// Outside a cluster the local host IP is the source address. In a cluster, the
					// node's device-management interface for the device's IP version is used
					// instead, and a null answer becomes an exception so the device fails with the
					// unsupported-version message.
					serverIP = ServerInfo.getHostIP();
					if(ServerInfo.isInCluster())
					{
						serverIP =
							rdm.retrieveDevMgmtIfIPbyVersion(deviceIpVersion,
							                                 serverIP);
						if(serverIP == null)
						{
							throw new Exception();
						}
					}
				}
				catch(Exception e)
				{
					logger
						.error("Node does't support to manage device :" +
							deviceDO.getDeviceIP());
					String errorMsg =
						"Space does not support " + deviceIpVersion;
					logger.error(errorMsg);
					result.setStatusType(AddUnmanagedDeviceStatusEnum.FAILED);
					result.setDescription("Failed to add this device.");
					result.setErrorDetails(errorMsg);
					result.setIp(deviceDO.getDeviceIP());
					result.setHostname(deviceDO.getHostName());
					result.setJobId(parentJob);
					deviceService.persistUnmanagedAddResult(result, null);
					continue;
				}
				// Reachability is checked from the chosen server IP. An unreachable device still
				// advances progress before it is skipped.
				isReachable =
					DevicePingUtils.startICMPCheck(deviceDO.getDeviceIP(),
					                               serverIP);
				if(!isReachable)
				{
					String errorMsg = "Device is not reachable";
					logger.error(errorMsg);
					result.setStatusType(AddUnmanagedDeviceStatusEnum.FAILED);
					result.setDescription(errorMsg);
					result.setIp(deviceDO.getDeviceIP());
					result.setHostname(deviceDO.getHostName());
					result.setJobId(parentJob);
					deviceService.persistUnmanagedAddResult(result, null);
					// Progress is 10 + count*60/total in integer arithmetic. With total 4 the
					// first device gives 10 + 15 = 25 and the third gives 10 + 45 = 55; with total
					// 7 the first gives 10 + 8 = 18, because 60/7 truncates.
					jobMgr.updateJobInstanceProgressREQUIRES_NEW(subJobInstanceId,
					                                             (10 +
					                                             count * 60 /
					                                             total),
					                                             true);
					count++;
					continue;
				}
				logger
					.debug("ICMP Ping of ipAddress :" + deviceDO.getDeviceIP() +
					           " isReachable " + isReachable);
				// Only reachable devices get past the check above, so the status ends as up.
				deviceDO.setStatus("down");
				if(isReachable)
				{
					deviceDO.setStatus("up");
				}
				// snmpDO is built from the original MO, before the rebuild below. A device that
				// only supplies flat SNMP fields has snmpDO rebuilt from the new MO there.
				DeviceSnmpDO snmpDO = createDeviceSnmpDO(detailsMO);
				// When the MO has no SNMP object, a default SNMPv2C setting is stored for the
				// device address.
				if(snmpDO == null)
				{
					snmpDO = createDefaultDeviceSnmpDO(deviceDO.getDeviceIP());
				}
				// Forces the SNMP target to the device IP, replacing the host name that
				// createDeviceSnmpDO uses when no IP was given.
				snmpDO.setIp(deviceDO.getDeviceIP());
				try
				{
					// The version string is checked case-insensitively. A null version skips the
					// check and keeps the SNMP settings built above.
					if(detailsMO.getSnmpVersion() != null &&
						!detailsMO.getSnmpVersion().equalsIgnoreCase(SNMPV3) &&
						!detailsMO.getSnmpVersion().equalsIgnoreCase(SNMPV2C) &&
						!detailsMO.getSnmpVersion().equalsIgnoreCase(SNMPV1))
					{
						throw new JMPException(
							"snmp-version should be SNMPv3, SNMPv2C, SNMPv1");
					}
					else if(detailsMO.getSnmpVersion() != null &&
						detailsMO.getSnmp() == null)
					{
						// When only flat SNMP fields were given, getUnmanagedDeviceInstance builds
						// a new MO with a typed SNMP setting. It throws JMPException for bad
						// values, which the catch below records as FAILED.
						UnmanagedDevicesMgrIf unmanagedDOMgr =
							(UnmanagedDevicesMgrIf) JxServiceLocator
								.lookup("UnmanagedDevicesEJB");
						ArrayList<UnManagedDeviceDetailsMO> aList = null;
						aList =
							(ArrayList<UnManagedDeviceDetailsMO>) unmanagedDOMgr
								.getUnmanagedDeviceInstance(detailsMO);
						// The rebuilt MO takes the original's place in the caller's list at the
						// same index, so later steps and the list both see the typed SNMP setting.
						int index = deviceDetailsMOs.indexOf(detailsMO);
						if(index != -1 && aList.get(0) != null)
						{
							// Runs only if the MO is still found in the list and the rebuilt one
							// is non-null; otherwise the SNMP settings built earlier stay in use.
							detailsMO = aList.get(0);
							deviceDetailsMOs.set(index, detailsMO);
							snmpDO = createDeviceSnmpDO(detailsMO);
							snmpDO.setIp(deviceDO.getDeviceIP());
						}
					}
				}
				catch(Exception e3)
				{
					logger.error(e3.getMessage());
					result.setStatusType(AddUnmanagedDeviceStatusEnum.FAILED);
					result.setDescription(e3.getMessage());
					result.setIp(deviceDO.getDeviceIP());
					result.setHostname(deviceDO.getHostName());
					result.setJobId(parentJob);
					deviceService.persistUnmanagedAddResult(result, null);
					continue;
				}
				// The vendor probe runs only for MOs carrying an SNMP object. Its target is the
				// given IP or, when there is none, the host name.
				if(isReachable && snmpDO != null)
				{
					String ipServer = null;
					if(isIp)
					{
						ipServer = detailsMO.getIpAddress();
					}
					else
					{
						ipServer = detailsMO.getHostName();
					}
					if(detailsMO.getSnmp() != null)
					{
						// checkSNMPPing returns false for a device-family vendor starting with the
						// vendor-prefix constant, and also when the name cannot be resolved or no
						// server interface fits. All three cases are recorded with the
						// vendor-rejection status. The probe may also set vendor and platform on
						// deviceDO.
						boolean isNonJuniperDevice =
							checkSNMPPing(ipServer, detailsMO.getSnmp(),
							              deviceDO);
						if(!isNonJuniperDevice)
						{
							String errorMsg =
								"Juniper devices cannot be added as an unmanaged device";
							result.setStatusType(AddUnmanagedDeviceStatusEnum.JUNIPER_DEVICE);
							result.setDescription("Failed to add this device.");
							result.setErrorDetails(errorMsg);
							result.setIp(ipServer);
							result.setHostname(deviceDO.getHostName());
							result.setJobId(parentJob);
							deviceService.persistUnmanagedAddResult(result,
							                                        null);
							continue;
						}
					}
				}
				// Keyed by getIpAddr, the same value used for the result row's IP below.
				ipSnmpDOMap.put(deviceDO.getIpAddr(), snmpDO);
				UnmanagedDeviceDO unmanagedDeviceDO =
					new UnmanagedDeviceDO();
				unmanagedDeviceDO.setDeviceDO(deviceDO);
				unmanagedDeviceDO.setLoopbackName(detailsMO.getLoopbackName());
				// A null loopback address yields a null version but still passes. The check below
				// fails only a non-null address that is neither IPv4 nor IPv6.
				String loopbackAddressIpVersion =
					RdmUtils.getDeviceIpVersion(detailsMO.getLoopbackAddress());
				if(detailsMO.getLoopbackAddress() != null &&
					loopbackAddressIpVersion == null)
				{
					String errorMsg =
						"Invalid Loopback Address. It should be IPv4 (or) IPv6 version IP address.";
					logger.error(errorMsg);
					result
						.setStatusType(AddUnmanagedDeviceStatusEnum.FAILED);
					result.setDescription(errorMsg);
					result.setIp(deviceDO.getDeviceIP());
					result.setHostname(deviceDO.getHostName());
					result.setJobId(parentJob);
					deviceService.persistUnmanagedAddResult(result, null);
					continue;
				}
				// IPv6 loopback addresses are stored compressed, the same way createDeviceDO
				// treats the device IP.
				if(IPv6AddressUtil
					.isValidIPv6(detailsMO.getLoopbackAddress()))
				{
					detailsMO.setLoopbackAddress(IPv6AddressUtil
						.compress(detailsMO.getLoopbackAddress()));
				}
				unmanagedDeviceDO
					.setLoopbackAddress(detailsMO.getLoopbackAddress());
				unmanagedDeviceDO.setAdvancedAttributes(detailsMO
					.getAdvancedProperties());
				// From here the device is in the batch list, and its row is stored as INPROGRESS
				// until the batch add's results update it.
				unmanagedDeviceDOList.add(unmanagedDeviceDO);
				result.setStatusType(AddUnmanagedDeviceStatusEnum.INPROGRESS);
				result
					.setDescription("Job is inprogress. Job result will be available once the job is completed.");
				result.setIp(deviceDO.getIpAddr());
				result.setHostname(deviceDO.getHostName());
				result.setJobId(parentJob);
				// If the job already holds this IP at this point, the stored row is FAILED with
				// the duplicate message instead of INPROGRESS.
				Boolean isDuplicateDeviceIP =
					deviceService.isDuplicateUnmanagedDeviceIP(parentJob,
						deviceDO
							.getDeviceIP());
				if(isDuplicateDeviceIP)
				{
					result.setDescription("Device IP:" +
						deviceDO.getDeviceIP() +
						" already exists in this Job");
					result.setStatusType(AddUnmanagedDeviceStatusEnum.FAILED);
				}
				deviceService.persistUnmanagedAddResult(result, null);
				jobMgr.updateJobInstanceProgressREQUIRES_NEW(subJobInstanceId,
				                                             (10 +
				                                             count * 60 /
				                                             total),
				                                             true);
				count++;
			}
			// The batch add runs once for all accepted devices in this call. Its results carry the
			// device ids used later for the interface import.
			List<AddUnmanagedDeviceJobResult> addResultList = null;
			if(unmanagedDeviceDOList.size() > 0)
			{
				logger
					.debug("Total number of devices going to persists in to DB :" +
					           unmanagedDeviceDOList.size());
				addResultList =
					deviceService.addUnmanagedDevices(sctx,
					                                  unmanagedDeviceDOList,
					                                  ipSnmpDOMap);
			}
			// Each returned result is stamped with the parent job id, so
			// updateUnmanagedAddResultByDevIpAndJobId can match the rows written earlier by device
			// IP and job.
			for(AddUnmanagedDeviceJobResult res : addResultList)
			{
				res.setJobId(parentJob);
			}
			deviceService.updateUnmanagedAddResultByDevIpAndJobId(addResultList,
			                                                      parentJob);
			jobMgr.updateJobInstanceProgressREQUIRES_NEW(subJobInstanceId,
			                                             80.00,
			                                             true);
			// Only SUCCESS results whose driver exposes getInterfaces come back; other results are
			// updated inside the filter.
			ArrayList<AddUnmanagedDeviceJobResult> importCapableDeviceList =
				filterImportCapableDevices(addResultList);
			logger
				.debug("####### importCapableDeviceList :: " +
					importCapableDeviceList);
			logger.debug("####### importCapableDeviceList size :: " +
				importCapableDeviceList.size());
			if(importCapableDeviceList != null)
			{
				// Both branches import interfaces one device at a time in this thread; the
				// single-device branch just skips the loop.
				if(importCapableDeviceList.size() > 1)
				{
					for(AddUnmanagedDeviceJobResult unmanagedDO : importCapableDeviceList)
					{
						populateInterfaceForSingleDevice(unmanagedDO);
					}
				}
				else if(importCapableDeviceList.size() > 0)
				{
					populateInterfaceForSingleDevice(importCapableDeviceList.get(0));
				}
			}
			jobMgr.updateJobInstanceProgressREQUIRES_NEW(subJobInstanceId,
			                                             100.00,
			                                             true);
			// The sub-job ends as SUCCESS even if individual devices failed, because per-device
			// outcomes live in the result rows.
			jobMgr.setJobInstanceResult(subJobInstanceId,
			                            null,
			                            JobStatus.SUCCESS,
			                            "",
			                            null);
		}
		catch(Exception e2)
		{
			// Any uncaught exception in the loop or the batch step ends the sub-job at 100% with
			// FAILURE and an empty message. Result rows already written stay as they are.
			jobMgr.updateJobInstanceProgressREQUIRES_NEW(subJobInstanceId,
			                                             100.00,
			                                             true);
			jobMgr.setJobInstanceResult(subJobInstanceId,
			                            null,
			                            JobStatus.FAILURE,
			                            "",
			                            null);
			e2.printStackTrace();
		}
		return null;
	}

	@TransactionAttribute(javax.ejb.TransactionAttributeType.NOT_SUPPORTED)
	public void
		postAddUnmanagedDevice(ArrayList<UnManagedDeviceDetailsMO> deviceDetailsMOs,
		                       ScheduleContext schctxt)
	{
		// deviceDetailsMOs must be non-null because its size is read before the context is
		// checked. The request size is the total, and every device not ending as SUCCESS or
		// MANAGED counts as failed.
		int totalDevices = deviceDetailsMOs.size();
		int successcount = 0;
		int alreadymanagedcount = 0;
		int failurecount = 0;
		int jobInstanceId = -1;
		InternalScheduleContext isctx = null;
		if(schctxt != null)
		{
			isctx = (InternalScheduleContext) schctxt;
			jobInstanceId = isctx.getJobInstanceId();
		}
		if(jobInstanceId == -1)
		{
			logger
				.error("JobId could not be obtained for add unmanaged device instance");
			return;
		}
		// Both counts come from stored result rows for the job instance id taken from this
		// context.
		successcount =
			deviceService
				.getUnmanagedAddResultCountByStatus(jobInstanceId,
				                                    AddUnmanagedDeviceStatusEnum.SUCCESS);
		alreadymanagedcount =
			deviceService
				.getUnmanagedAddResultCountByStatus(jobInstanceId,
				                                    AddUnmanagedDeviceStatusEnum.MANAGED);
		// For example, 5 devices with 3 SUCCESS and 1 MANAGED rows give 1 failure, so the job is
		// marked FAILURE; 0 failures gives SUCCESS.
		failurecount = totalDevices - (successcount + alreadymanagedcount);
		// The summary lines are separated by <br> tags.
		StringBuffer strBuff = new StringBuffer();
		strBuff.append("Total Add Unmanaged Devices request: " +
			totalDevices + "<br>" + "Number of Successfully Added Devices: " +
			successcount + "<br>" + "Number of Already Managed Devices: " +
			alreadymanagedcount + "<br>" + "Number of Total Failed Devices: " +
			failurecount + "<br>");
		if(failurecount > 0)
		{
			jobMgr.setJobInstanceResult(isctx.getJobInstanceId(),
			                            null,
			                            JobStatus.FAILURE,
			                            strBuff.toString(),
			                            null);
		}
		else
		{
			jobMgr.setJobInstanceResult(isctx.getJobInstanceId(),
			                            null,
			                            JobStatus.SUCCESS,
			                            strBuff.toString(),
			                            null);
		}
		// The device-list change event is sent after the result is set, whether that result is
		// SUCCESS or FAILURE.
		postaddUnmanagedDeviceProgress();
	}

	/**
	 * Returns a new list of the SUCCESS results whose device can import interfaces. Results whose
	 * driver cannot be built or lacks the capability are updated through the device service
	 * instead, and non-SUCCESS results are skipped untouched.
	 */
	private ArrayList<AddUnmanagedDeviceJobResult>
		filterImportCapableDevices(List<AddUnmanagedDeviceJobResult> unmanagedDeviceDOList)
	{
		ArrayList<AddUnmanagedDeviceJobResult> filteredList =
			new ArrayList<AddUnmanagedDeviceJobResult>();
		for(AddUnmanagedDeviceJobResult udo : unmanagedDeviceDOList)
		{
			if(udo.getStatusType()
				.equals(AddUnmanagedDeviceStatusEnum.SUCCESS))
			{
				// A new DriverManagerBean is created for each result rather than looked up.
				DriverManagerItf driverMgr = new DriverManagerBean();
				Integer deviceId = udo.getDeviceId();
				Driver driver = null;
				String driverClassName = driverMgr.getDriverClassName(deviceId);
				// When no driver class is registered, only a warning is logged; the result is
				// neither updated nor passed on.
				if(driverClassName != null)
				{
					try
					{
						driver = driverMgr.getDriver(deviceId);
					}
					catch(JMPException e)
					{
						// The device itself is already added, so the result becomes FAILED with a
						// description saying so and the driver error as details.
						udo
							.setStatusType(AddUnmanagedDeviceStatusEnum.FAILED);
						udo
							.setDescription("Device added. "
								       + "Unable to create driver instance.");
						udo.setErrorDetails(e.getMessage());
						deviceService.updateUnmanagedAddResult(udo);
						continue;
					}
					Map<String, String> driverCapabilityInfo =
						driver.getDriverCapability();
					// Support depends only on the presence of the getInterfaces key, whatever its
					// value; a null capability map counts as unsupported.
					if(driverCapabilityInfo != null &&
						driverCapabilityInfo.containsKey("getInterfaces"))
					{
						//Supported
						filteredList.add(udo);
					}
					else
					{
						//Not Supported
						udo
							.setDescription("Device successfully added. Interfaces are not imported "
								       + "since the driver capability does not include the GetInterfacesCommand.");
						// The status stays SUCCESS; only the description changes.
						deviceService.updateUnmanagedAddResult(udo);
						logger
							.warn("Driver capability does not include the GetInterfacesCommand for unmanaged device: " +
							          deviceId);
						continue;
					}
				}
				else
				{
					logger.warn("The device driver registration not found");
				}
			}
		}
		return filteredList;
	}

	/**
	 * Job entry point that imports interfaces for a list of add results, with the list marked for
	 * DiscoveryListSplitStrategy; populateInterfacesInternal does the work.
	 */
	@Schedulable
	@Splittable(splitStrategy = DiscoveryListSplitStrategy.class)
	@TransactionAttribute(javax.ejb.TransactionAttributeType.NOT_SUPPORTED)
	public void
		populateInterfaces(@Split ArrayList<AddUnmanagedDeviceJobResult> unmanagedDeviceDOList,
		                   ScheduleContext schctxt)
	{
		populateInterfacesInternal(unmanagedDeviceDOList, schctxt);
	}

	private void
		populateInterfacesInternal(ArrayList<AddUnmanagedDeviceJobResult> unmanagedDeviceDOList,
		                           ScheduleContext schctxt)
	{
		// The context is cast without a null check, so a null schctxt fails here.
		Integer jobId = ((InternalScheduleContext) schctxt).getJobInstanceId();
		int totalCount = unmanagedDeviceDOList.size();
		int curCount = 0;
		for(AddUnmanagedDeviceJobResult unmanagedDO : unmanagedDeviceDOList)
		{
			curCount++;
			populateInterfaceForSingleDevice(unmanagedDO);
			// Progress is the share completed, as a double. For example, 4 devices give 25, 50, 75
			// and 100; an empty list skips the loop and never divides by zero.
			updateJobProgress(jobId, curCount * 100.0 / totalCount, true, jobMgr);
		}
		// Sets 100 unconditionally, which also covers the empty list.
		updateJobProgress(jobId, 100.00, true, jobMgr);
	}

	/**
	 * Every outcome is written back to the result through updateUnmanagedAddResult, and no
	 * exception leaves this method.
	 */
	private void populateInterfaceForSingleDevice(AddUnmanagedDeviceJobResult unmanagedDO)
	{
		try
		{
			// The device id comes from the batch add result.
			Integer deviceId = unmanagedDO.getDeviceId();
			List<PTPAdapter> ptpTOs = importInterfacesFromDevice(deviceId);
			if(ptpTOs != null && ptpTOs.size() > 0)
			{
				InventoryManager inventoryMgr =
					(InventoryManager) JxServiceLocator
						.lookup("InventoryManagerEJB");
				// The managed element named after the device id must exist before
				// persistInterfaces runs, because that method finds it by device id and throws if
				// it is absent.
				ManagedElement me = new ManagedElement();
				me.setName(deviceId.toString());
				inventoryMgr.createManagedElement(me, deviceId);
				persistInterfaces(ptpTOs, deviceId);
				unmanagedDO
					.setDescription("Successfully added the device and imported interfaces");
				deviceService.updateUnmanagedAddResult(unmanagedDO);
			}
			else
			{
				// A null or empty interface list counts as a failed import, although the device
				// itself stays added.
				String msg =
					"Device added. Failure while importing the interfaces.";
				unmanagedDO
					.setStatusType(AddUnmanagedDeviceStatusEnum.FAILED);
				unmanagedDO.setDescription(msg);
				deviceService.updateUnmanagedAddResult(unmanagedDO);
			}
		}
		catch(Exception e)
		{
			String msg =
				"Device added. Failure while importing the interfaces.";
			unmanagedDO.setStatusType(AddUnmanagedDeviceStatusEnum.FAILED);
			unmanagedDO.setDescription(msg);
			unmanagedDO.setErrorDetails(e.getMessage());
			deviceService.updateUnmanagedAddResult(unmanagedDO);
		}
	}

	/**
	 * For the resync work flow
	 */
	@Override
	@TransactionAttribute(javax.ejb.TransactionAttributeType.NOT_SUPPORTED)
	public JobStatus
		importInterfaces(Integer deviceId,
		                 ResyncDeviceResult resyncDeviceResult)
	{
		// Starts as SUCCESS, so a deviceId of -1 skips the import yet still returns SUCCESS and
		// passes the resync result on unchanged.
		JobStatus jobStatus = JobStatus.SUCCESS;
		if(deviceId != -1)
		{
			try
			{
				List<PTPAdapter> ptpTOs = importInterfacesFromDevice(deviceId);
				if(ptpTOs != null && ptpTOs.size() > 0)
				{
					// Old interfaces are deleted only after a non-empty list has been read, so a
					// failed read leaves the stored interfaces in place.
					deleteInterfaces(deviceId);
					persistInterfaces(ptpTOs, deviceId);
					resyncDeviceResult
						.setResyncDeviceStatus(ResyncDeviceStatusEnum.SUCCESS);
					resyncDeviceResult
						.setResyncFailReason("Device resynchronized successfully");
				}
				else
				{
					resyncDeviceResult
						.setResyncDeviceStatus(ResyncDeviceStatusEnum.FAILED);
					resyncDeviceResult
						.setResyncFailReason("Unable to import interface from the driver");
					jobStatus = JobStatus.FAILURE;
				}
			}
			catch(Exception e)
			{
				resyncDeviceResult
					.setResyncDeviceStatus(ResyncDeviceStatusEnum.FAILED);
				resyncDeviceResult.setResyncFailReason(e.getMessage());
				jobStatus = JobStatus.FAILURE;
				e.printStackTrace();
			}
		}
		// The resync result goes to the result manager on every path. Errors there are printed but
		// do not change the returned status.
		ResyncJobResultManager resyncJobResultManager =
			(ResyncJobResultManager) JxServiceLocator
				.lookup("ResyncJobResultManagerEJB");
		if(resyncJobResultManager != null)
		{
			try
			{
				resyncJobResultManager.updateJobResult(resyncDeviceResult, null);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return jobStatus;
	}

	private List<PTPAdapter>
		importInterfacesFromDevice(Integer deviceId)
	{
		// Returns null for device id -1, when no driver is found, or when creating or sending the
		// command throws JMPException; callers treat null like an empty list.
		if(deviceId != -1)
		{
			DriverManagerItf driverMgr = new DriverManagerBean();
			Driver driver = null;
			try
			{
				driver = driverMgr.getDriver(deviceId);
			}
			catch(JMPException e)
			{
				logger.error(e);
			}
			if(driver == null)
			{
				logger
					.error("Driver not fround for unmanged device. Cannot import interfaces");
				return null;
			}
			try
			{
				// The cast assumes the driver's getInterfaces command is a GetInterfacesCmd. Any
				// other type throws ClassCastException, which this method does not catch, so it
				// reaches the caller's catch.
				GetInterfacesCmd cmd =
					(GetInterfacesCmd) driver.createCommand("getInterfaces");
				driver.sendCommand(Arrays
					.asList(new Command[] {cmd}));
				// The interfaces are read from the command object after sendCommand has run it.
				return cmd.getInterfaces();
			}
			catch(JMPException e)
			{
				logger.error(e);
			}
		}
		return null;
	}

	private void
		persistInterfaces(List<PTPAdapter> ptpTOs,
		                  Integer deviceId)
		throws JMPException
	{
		// Conversion happens before the lookup, so a null list throws JMPException without
		// touching the inventory.
		List<PhysicalTerminationPoint> ptpList = toPTP(ptpTOs, deviceId);
		InventoryManager inventoryMgr =
			(InventoryManager) JxServiceLocator
				.lookup("InventoryManagerEJB");
		ManagedElement me =
			inventoryMgr.findManagedElementByDeviceId(deviceId);
		if(me != null)
		{
			// Stores the converted list against the managed element found by device id.
			inventoryMgr.setPtpsByMeId(ptpList, me.getId());
		}
		else
		{
			String message =
				"Failed to save the " +
					"PTP in DB. Unable to find the managed Element for the unmanaged device:" +
					deviceId;
			logger.error(message);
			throw new JMPException(message);
		}
	}

	/**
	 * Does nothing when the device has no managed element.
	 */
	private void deleteInterfaces(Integer deviceId)
	{
		InventoryManager inventoryMgr =
			(InventoryManager) JxServiceLocator
				.lookup("InventoryManagerEJB");
		ManagedElement me =
			inventoryMgr.findManagedElementByDeviceId(deviceId);
		if(me != null)
		{
			inventoryMgr.deletePtps(me.getId());
		}
	}

	private List<PhysicalTerminationPoint>
		toPTP(List<PTPAdapter> ptpAdapterList,
		      Integer deviceId)
		throws JMPException
	{
		List<PhysicalTerminationPoint> ptpList =
			new ArrayList<PhysicalTerminationPoint>();
		// A null list is an error, but an empty list gives an empty result. PTPs that fail to
		// convert are dropped rather than failing the whole list.
		if(ptpAdapterList == null)
		{
			String message = "No PTP adapters returned from the driver";
			logger.error(message);
			throw new JMPException(message);
		}
		for(PTPAdapter ptpAdapter : ptpAdapterList)
		{
			PhysicalTerminationPoint ptp = toPTP(ptpAdapter, deviceId);
			if(ptp != null)
			{
				ptpList.add(ptp);
			}
		}
		return ptpList;
	}

	private PhysicalTerminationPoint
		toPTP(PTPAdapter ptpAdapter,
		      Integer deviceId)
	{
		// Any exception here drops the whole interface by returning null. That includes an unknown
		// name in valueOf, a null CTP collection, or a CTP conversion failure.
		PhysicalTerminationPoint ptp = new PhysicalTerminationPoint();
		try
		{
			ptp.setDescription(ptpAdapter.getDescription());
			ptp.setEdgePoint(ptpAdapter.isEdgePoint());
			ptp.setLoopback(ptpAdapter.isLoopback());
			Collection<TPIPAddressAdapter> ipAdapters =
				ptpAdapter.getIpAddresses();
			List<TPIPAddress> ipList = new ArrayList<TPIPAddress>();
			if(ipAdapters != null)
			{
				for(TPIPAddressAdapter ipAdapter : ipAdapters)
				{
					ipList.add(toTPIPAddress(ipAdapter));
				}
			}
			ptp.setIpAddresses(ipList);
			ptp.setXmlConfigs(ptpAdapter.getXmlConfigs());
			ptp.setDeviceName(deviceId.toString());
			ptp.setName(ptpAdapter.getName());
			// getCtps is iterated without a null check, so a null collection ends in the catch
			// below.
			Collection<CTPAdapter> ctpAdapterList = ptpAdapter.getCtps();
			for(CTPAdapter ctpAdapter : ctpAdapterList)
			{
				ConnectionTerminationPoint ctp =
					toCTP(ctpAdapter, deviceId);
				if(ctp != null)
				{
					ptp.addCtp(ctp);
				}
			}
			ptp.setType(ptpAdapter.getType());
			// Adapter values map to inventory enums by constant name, so both enums must share the
			// same names.
			if(ptpAdapter.getEncapsulation() != null)
			{
				ptp
					.setEncapsulation(PTPEncapsulationTypes
						.valueOf(ptpAdapter
							.getEncapsulation().toString()));
			}
			if(ptpAdapter.getTagging() != null)
			{
				ptp.setTagging(PTPTaggingTypes.valueOf(ptpAdapter.getTagging()
					.toString()));
			}
			ptp.setAdminStatus(ptpAdapter.getAdminStatus());
			ptp.setOperationStatus(ptpAdapter.getOperationStatus());
			ptp.setLinkLevelType(ptpAdapter.getLinkLevelType());
			ptp.setLinkType(ptpAdapter.getLinkType());
			ptp.setSpeed(ptpAdapter.getSpeed());
			ptp.setSpeedStr(ptpAdapter.getSpeedStr());
			ptp.setMtu(ptpAdapter.getMtu());
			ptp.setMtuStr(ptpAdapter.getMtuStr());
			ptp.setHardwarePhysicalAddress(ptpAdapter
				.getHardwarePhysicalAddress());
			ptp.setLacpBundle(ptpAdapter.getLacpBundle());
			ptp.setInterfaceIndex(ptpAdapter.getInterfaceIndex());
			return ptp;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private ConnectionTerminationPoint
		toCTP(CTPAdapter ctpAdapter,
		      Integer deviceId)
	{
		// Has no exception handling, so failures propagate into toPTP's catch and drop the parent
		// PTP.
		ConnectionTerminationPoint ctp = new ConnectionTerminationPoint();
		ctp.setDescription(ctpAdapter.getDescription());
		ctp.setEdgePoint(ctpAdapter.isEdgePoint());
		ctp.setLoopback(ctpAdapter.isLoopback());
		Collection<TPIPAddressAdapter> ipAdapters =
			ctpAdapter.getIpAddresses();
		List<TPIPAddress> ipList = new ArrayList<TPIPAddress>();
		if(ipAdapters != null)
		{
			for(TPIPAddressAdapter ipAdapter : ipAdapters)
			{
				ipList.add(toTPIPAddress(ipAdapter));
			}
		}
		ctp.setIpAddresses(ipList);
		ctp.setXmlConfigs(ctpAdapter.getXmlConfigs());
		// deviceName holds the device id as text, as it does for PTPs.
		ctp.setDeviceName(deviceId.toString());
		ctp.setName(ctpAdapter.getName());
		ctp.setManagement(ctpAdapter.isManagement());
		if(ctpAdapter.getEncapsulation() != null)
		{
			ctp.setEncapsulation(CTPEncapsulationTypes.valueOf(ctpAdapter
				.getEncapsulation().toString()));
		}
		ctp.setNativeVlanIdRange(ctpAdapter
			.getNativeVlanIdRange());
		ctp.setVlanId(ctpAdapter.getVlanId());
		ctp.setVlanIdRange(ctpAdapter.getVlanIdRange());
		ctp.setVlanTagsOuter(ctpAdapter.getVlanTagsOuter());
		ctp.setVlanTagsInnerRange(ctpAdapter
			.getVlanTagsInnerRange());
		ctp.setFamily(ctpAdapter.getFamily());
		ctp.setUnit(ctpAdapter.getUnit());
		return ctp;
	}

	private TPIPAddress
		toTPIPAddress(TPIPAddressAdapter tpIpAddressAdapter)
	{
		// Copies the address, netmask and the preferred and primary flags one to one.
		TPIPAddress ip = new TPIPAddress();
		ip.setIpAddr(tpIpAddressAdapter.getIpAddr());
		ip.setIpNetmask(tpIpAddressAdapter.getIpNetmask());
		ip.setIsPreferred(tpIpAddressAdapter.getIsPreferred());
		ip.setIsPrimary(tpIpAddressAdapter.getIsPrimary());
		return ip;
	}

	/**
	 * Job that edits an existing unmanaged device's loopback and advanced attributes, with
	 * credentials passed to the service separately. A null MO ends the job without setting any
	 * result.
	 */
	@Schedulable
	@TransactionAttribute(javax.ejb.TransactionAttributeType.NOT_SUPPORTED)
	@JobData(
		name = "View/Edit Unmanaged Device Config",
		iconFileName = "cems_inventoryManagerWeb_job_add_unmanaged_device.png",
		isCleanupNeeded = true, appName = "CMP",
		ilpName = "manageDevices")
	public JobInfoTO
		modifyUnmanagedDevice(UnManagedDeviceDetailsMO deviceDetailsMO,
		                      ScheduleContext sctx)
	{
		int jobInstanceId = -1;
		InternalScheduleContext isctx = null;
		if(sctx != null)
		{
			isctx = (InternalScheduleContext) sctx;
			jobInstanceId = isctx.getJobInstanceId();
		}
		if(jobInstanceId == -1)
		{
			logger
				.error("JobId could not be obtained for add unmanaged device instance");
			return null;
		}
		try
		{
			StringBuilder builder = new StringBuilder();
			if(deviceDetailsMO != null)
			{
				// Only the device id, loopback fields and advanced attributes are carried over;
				// host name, IP and SNMP fields on the MO are not sent.
				UnmanagedDeviceDO unmanagedDeviceDO =
					toUnmanagedDeviceDO(deviceDetailsMO);
				boolean result =
					deviceService
						.modifyUnmanageDevice(unmanagedDeviceDO,
						                      deviceDetailsMO.getUserName(),
						                      deviceDetailsMO.getPassWord());
				if(result)
				{
					builder
						.append("Edit Unmanaged Device Config success for the device:" +
							        deviceDetailsMO.getIpAddress());
					updateJobProgress(jobInstanceId, 100.00, true, jobMgr);
					jobMgr.setJobInstanceResult(isctx.getJobInstanceId(),
					                            null,
					                            JobStatus.SUCCESS,
					                            builder.toString(),
					                            null);
				}
				else
				{
					builder
						.append("Edit Unmanaged Device Config failure for the device:" +
							        deviceDetailsMO.getIpAddress());
					updateJobProgress(jobInstanceId, 100.00, true, jobMgr);
					jobMgr.setJobInstanceResult(isctx.getJobInstanceId(),
					                            null,
					                            JobStatus.FAILURE,
					                            builder.toString(),
					                            null);
				}
			}
		}
		catch(Exception e)
		{
			updateJobProgress(jobInstanceId, 100.00, true, jobMgr);
			// The failure message names the device IP, as the false-result path does.
			jobMgr.setJobInstanceResult(isctx.getJobInstanceId(),
			                            null,
			                            JobStatus.FAILURE,
			                            "Edit Unmanaged Device Config failure for the device:" +
				                            deviceDetailsMO.getIpAddress(),
			                            null);
			logger
				.error("Exception while Modify unmanaged Devices >>" +
				           e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Parses deviceId as an Integer, so non-numeric text throws NumberFormatException. A null id
	 * or an unknown device returns null.
	 */
	public UnManagedDeviceDetailsMO
		getUnmanagedDeviceByDeviceId(String deviceId)
	{
		UnManagedDeviceDetailsMO deviceDetailsMO = null;
		if(deviceId != null)
		{
			UnmanagedDeviceDO unmanagedDeviceDO =
				deviceService
					.getUnmanagedDeviceById(Integer.valueOf(deviceId));
			if(unmanagedDeviceDO != null)
			{
				deviceDetailsMO = toUnmanagedDeviceMO(unmanagedDeviceDO);
				// Fills the SNMP fields in place; the return value is the same object.
				getUnmanagedDeviceSNMP(deviceDetailsMO);
				DeviceConnDO deviceConn =
					deviceService
						.getDeviceConnectionInfo(Integer.valueOf(deviceId));
				// Credentials come from the device connection record, not from the
				// unmanaged-device data.
				deviceDetailsMO.setUserName(deviceConn.adminName());
				deviceDetailsMO.setPassWord(deviceConn.adminPassword());
			}
		}
		return deviceDetailsMO;
	}

	/*
	 * to get SNMP info of UnManaged Devices
	 */
	private UnManagedDeviceDetailsMO
		getUnmanagedDeviceSNMP(UnManagedDeviceDetailsMO unmanagedDeviceMO)
	{
		try
		{
			// The stored SNMP setting is XML fetched by device IP. Any failure, including a null
			// byte array, is logged and leaves the MO without SNMP fields.
			byte[] snmpString =
				deviceService.getSnmp(unmanagedDeviceMO.getIpAddress());
			ByteArrayInputStream bais = new ByteArrayInputStream(snmpString);
			// Create an JAXBContext for the set of classes to
			// bind.
			@SuppressWarnings("rawtypes")
			Class[] classesToBind =
				new Class[] { SnmpV1Setting.class, SnmpV2CSetting.class,
					SnmpV3Setting.class };
			// The context knows all three setting classes, so the type of the unmarshalled object
			// gives the version.
			JAXBContext jc = JAXBContext.newInstance(classesToBind);
			Unmarshaller u = jc.createUnmarshaller();
			// parse without DTDs or external entities
			XMLInputFactory xif = XMLInputFactory.newFactory();
			// DTD and external-entity support are turned off, so the reader resolves nothing
			// outside the stored XML.
			xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			Object bean = u.unmarshal(xif.createXMLStreamReader(bais));
			if(bean instanceof SnmpV1Setting)
			{
				SnmpV1Setting snmpV1 = (SnmpV1Setting) bean;
				// For v1 and v2c the community name goes into both community fields.
				unmanagedDeviceMO.setSnmpVersion(SNMPV1);
				unmanagedDeviceMO.setCommunity(snmpV1.getCommunityName());
				unmanagedDeviceMO.setSnmpv1v2community(snmpV1.getCommunityName());
			}
			else if(bean instanceof SnmpV2CSetting)
			{
				SnmpV2CSetting snmpV2c = (SnmpV2CSetting) bean;
				unmanagedDeviceMO.setSnmpVersion(SNMPV2C);
				unmanagedDeviceMO.setCommunity(snmpV2c.getCommunityName());
				unmanagedDeviceMO.setSnmpv1v2community(snmpV2c.getCommunityName());
			}
			else if(bean instanceof SnmpV3Setting)
			{
				SnmpV3Setting snmpV3 = (SnmpV3Setting) bean;
				unmanagedDeviceMO.setSnmpVersion(SNMPV3);
				unmanagedDeviceMO.setSnmpv3AuthPassword(snmpV3
					.getAuthenticationPassword());
				// The auth and privacy types are copied as enum constant names.
				unmanagedDeviceMO.setSnmpv3authType(snmpV3
					.getAuthenticationType().name());
				unmanagedDeviceMO.setSnmpv3privacyType(snmpV3
					.getPrivacyType().name());
				unmanagedDeviceMO
					.setSnmpv3privacyPassword(snmpV3.getPrivacyPassword());
				unmanagedDeviceMO.setSnmpv3userName(snmpV3.getUserName());
			}
		}
		catch(Exception e)
		{
			logger.error("Error, while parsing the SNMP Details", e);
		}
		return unmanagedDeviceMO;
	}

	/**
	 * Carries only the fields that modifyUnmanagedDevice sends for an edit.
	 */
	private UnmanagedDeviceDO
		toUnmanagedDeviceDO(UnManagedDeviceDetailsMO unmanagedDeviceMO)
	{
		UnmanagedDeviceDO unmanageddeviceDO = new UnmanagedDeviceDO();
		unmanageddeviceDO.setDeviceId(unmanagedDeviceMO.getDeviceId());
		unmanageddeviceDO
			.setLoopbackAddress(unmanagedDeviceMO.getLoopbackAddress());
		unmanageddeviceDO.setLoopbackName(unmanagedDeviceMO.getLoopbackName());
		unmanageddeviceDO.setAdvancedAttributes(unmanagedDeviceMO.getAdvancedProperties());
		return unmanageddeviceDO;
	}

	/**
	 * The device id goes into the MO's id field, while host name, vendor and IP come from the
	 * nested DeviceDO.
	 */
	private UnManagedDeviceDetailsMO
		toUnmanagedDeviceMO(UnmanagedDeviceDO deviceDO)
	{
		UnManagedDeviceDetailsMO unmanagedDeviceMO =
			new UnManagedDeviceDetailsMO();
		unmanagedDeviceMO.setId(deviceDO.getDeviceId());
		unmanagedDeviceMO.setLoopbackName(deviceDO.getLoopbackName());
		unmanagedDeviceMO.setLoopbackAddress(deviceDO.getLoopbackAddress());
		unmanagedDeviceMO.setHostName(deviceDO.getDeviceDO().getHostName());
		unmanagedDeviceMO.setVendor(deviceDO.getDeviceDO().getVendor());
		unmanagedDeviceMO.setIpAddress(deviceDO.getDeviceDO().getIpAddr());
		unmanagedDeviceMO.setAdvancedProperties(deviceDO.getAdvancedAttributes());
		return unmanagedDeviceMO;
	}

	/**
	 * Announces a device-list change with the event name AddDevice.
	 */
	public void postaddUnmanagedDeviceProgress()
	{
		SystemDiscoveryUtil.sendDeviceListChangeEvent("AddDevice");
	}

	/**
	 * Mutates detailsMO: a valid IPv6 address is replaced by its compressed form before it is
	 * copied. The display name is the host name, or the IP when the host name is null or empty.
	 */
	private DeviceDO createDeviceDO(UnManagedDeviceDetailsMO detailsMO)
	{
		DeviceDO deviceDO = new DeviceDO();
		deviceDO.setHostName(detailsMO.getHostName());
		deviceDO.setVendor(detailsMO.getVendor());
		if(IPv6AddressUtil.isValidIPv6(detailsMO.getIpAddress()))
		{
			detailsMO.setIpAddress(IPv6AddressUtil.compress(detailsMO
				.getIpAddress()));
		}
		deviceDO.setDeviceIP(detailsMO.getIpAddress());
		if(detailsMO.getHostName() != null &&
			!detailsMO.getHostName().equalsIgnoreCase(""))
		{
			deviceDO.setName(detailsMO.getHostName());
		}
		else
		{
			deviceDO.setName(detailsMO.getIpAddress());
		}
		deviceDO.setDevAdmin(detailsMO.getUserName());
		deviceDO.setDevAdminPasswd(detailsMO.getPassWord());
		return deviceDO;
	}

	/**
	 * Builds a v2c setting with a fixed community name and marshals it to XML. -1 and null are
	 * passed for the id and the last argument, as in createDeviceSnmpDO.
	 */
	private DeviceSnmpDO createDefaultDeviceSnmpDO(String ipAddress)
	{
		SnmpV2CSetting snmpv2c = new SnmpV2CSetting();
		snmpv2c.setCommunityName("public-not-used");
		String snmpSettingData = snmpDataConvertToXML(snmpv2c);
		return new DeviceSnmpDO(-1, ipAddress, snmpSettingData, null);
	}

	/**
	 * Returns null when the MO has no SNMP object, which makes the caller fall back to the default
	 * setting.
	 */
	private DeviceSnmpDO createDeviceSnmpDO(UnManagedDeviceDetailsMO detailsMO)
	{
		DeviceSnmpDO deviceSnmpDO = null;
		if(detailsMO.getSnmp() != null)
		{
			String snmpSettingData = snmpDataConvertToXML(detailsMO.getSnmp());
			String targetAddress = null;
			if(detailsMO.getIpAddress() != null &&
				!detailsMO.getIpAddress().equalsIgnoreCase(""))
			{
				targetAddress = detailsMO.getIpAddress();
			}
			else
			{
				targetAddress = detailsMO.getHostName();
			}
			deviceSnmpDO =
				new DeviceSnmpDO(-1, targetAddress, snmpSettingData, null);
		}
		return deviceSnmpDO;
	}

	/**
	 * Marshals any SnmpSetting subclass by binding a context to its runtime class, with formatted
	 * output. Returns null after logging if marshalling fails.
	 */
	private String snmpDataConvertToXML(SnmpSetting snmpdata)
	{
		String xmlData = null;
		try
		{
			Class[] classesToBind = new Class[] { snmpdata.getClass() };
			JAXBContext jaxbContext = JAXBContext.newInstance(classesToBind);
			StringWriter sw = new StringWriter();
			Marshaller marshaller = jaxbContext.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,
			                       new Boolean(true));
			marshaller.marshal(snmpdata, sw);
			xmlData = sw.toString();
		}
		catch(Exception ex)
		{
			logger
				.error("Error converting SNMP setting to XML data." +
				           ex.getMessage(), ex);
		}
		return xmlData;
	}

	/**
	 * Only resolves the name with InetAddress.getByName and returns the textual address; no ping
	 * is sent. An IP literal is not looked up, and a null or empty name yields a loopback address.
	 */
	private String checkICMPPingbyHostName(String hostName)
		throws UnknownHostException
	{
		InetAddress inetAddress = InetAddress.getByName(hostName);
		return inetAddress.getHostAddress();
	}

	/*
	 * Returns false only when the device answers SNMP and is identified as a
	 * Juniper device; every other outcome returns true.
	 */
	private boolean checkSNMPPing(String ipServer, SnmpSetting snmpSetting,
	                              DeviceDO deviceDO)
	{
		String serverIp = null;
		String ipAddress = null;
		// Names that are neither IPv4 nor IPv6 literals are resolved first; a null ipServer is
		// kept as null.
		if(ipServer != null && !IPv6AddressUtil.isValidIPv4(ipServer) &&
			!IPv6AddressUtil.isValidIPv6(ipServer))
		{
			try
			{
				ipAddress = checkICMPPingbyHostName(ipServer);
			}
			catch(UnknownHostException e)
			{
				logger.error("Unknown host exception" + e.getMessage());
				// An unresolvable name also returns false, which the caller records with the
				// vendor-rejection status.
				return false;
			}
		}
		else
		{
			ipAddress = ipServer;
		}
		String deviceIpVersion = RdmUtils.getDeviceIpVersion(ipAddress);
		try
		{
			ResourceDistributionManagerInterface rdm =
				(ResourceDistributionManagerInterface) JxServiceLocator
					.lookup("cmp.resourceDistributionManager.ResourceDistributionManagerBean");
			// Chooses the server interface the same way addUnmanagedDevices does; a failure here
			// also returns false.
			serverIp = ServerInfo.getHostIP();
			if(ServerInfo.isInCluster())
			{
				serverIp =
					rdm.retrieveDevMgmtIfIPbyVersion(deviceIpVersion, serverIp);
				if(serverIp == null)
				{
					throw new Exception();
				}
			}
		}
		catch(Exception e)
		{
			logger.error("Node does't support to manage device :" +
				             ipServer);
			return false;
		}
		Snmp snmp = null;
		net.jalnero.jmp.utils.snmp.util.SnmpSetting snmpUtilSetting =
			snmpSetting.copyto(snmpSetting);
		try
		{
			// Snmp4jUtil builds both the session bound to the server interface and the target for
			// the device address from the same setting.
			snmp =
				net.jalnero.jmp.utils.snmp.util.Snmp4jUtil
					.createSnmp(serverIp, snmpUtilSetting);
			Target target =
				net.jalnero.jmp.utils.snmp.util.Snmp4jUtil
					.createTarget(ipAddress, snmpUtilSetting);
			// Requests three OIDs in one GET; the value at index 1 of the response is used as the
			// sysObjectID below.
			String[] varbinds =
				{".1.3.6.1.2.1.1.1.0", ".1.3.6.1.2.1.1.2.0",
					".1.3.6.1.2.1.1.5.0"};
			PDU pdu =
				net.jalnero.jmp.utils.snmp.util.Snmp4jUtil
					.setVariableBindingsInPDU(varbinds,
					                          snmpUtilSetting);
			String error = null;
			ResponseEvent response = null;
			if(pdu != null && target != null)
			{
				response = snmp.get(pdu, target);
				error =
					net.jalnero.jmp.utils.snmp.util.Snmp4jUtil
						.validateResponseEvent(response);
			}
			else
			{
				error =
					"Error due to null pointer Exception in creating snmp.get(pdu, target)";
			}
			// Any error reported by validateResponseEvent returns true, so the device is still
			// added without vendor data.
			if(error != null)
			{
				logger.error(error);
				return true;
			}
			PDU responsePDU = response.getResponse();
			if(responsePDU != null)
			{
				logger
					.warn("SNMP ping success of the ip " + ipServer);
				String retrievedSysObjectID =
					net.jalnero.jmp.utils.snmp.util.Snmp4jUtil
						.getValueOfOIDbyindex(responsePDU, 1);
				// The lookup first tries the exact sysObjectID, then its vendor prefix from
				// getVendorSysOID.
				if(retrievedSysObjectID != null)
				{
					DeviceFamilyEntity entity =
						getDeviceFamilyBySysOID(retrievedSysObjectID);
					// fall back to the vendor prefix of the sysObjectID
					if(entity == null)
					{
						String vendorSysOID =
							getVendorSysOID(retrievedSysObjectID);
						// If the prefix is also unknown, entity stays null and the device keeps
						// its vendor.
						entity = getDeviceFamilyBySysOID(vendorSysOID);
					}
					if(entity != null)
					{
						logger
							.warn("Retrieved Vendor Name from DeviceFamily :" +
								entity.getVendor());
						// Vendor and platform from the family table are copied onto the device
						// only for vendors not starting with the prefix; startsWith is
						// case-sensitive.
						if(!entity.getVendor().startsWith(JUNIPER_VENDOR))
						{
							deviceDO.setVendor(entity.getVendor());
							deviceDO.setPlatform(entity.getPlatform());
						}
						else
						{
							return false;
						}
					}
				}
				// Also reached when no family matched, which leaves the vendor unchanged.
				return true;
			}
		}
		catch(Exception e)
		{
			logger
				.error("Error in snmp4j connection in unmanaged devices " +
					e.getMessage());
		}
		finally
		{
			// The finally block closes the SNMP session on every return from the try block,
			// including the early returns above.
			if(snmp != null)
			{
				try
				{
					snmp.close();
				}
				catch(IOException e)
				{
					logger
						.error("Error in snmp4j connection close in unmanaged devices " +
							e.getMessage());
				}
			}
		}
		// Reached after an exception or a response without a PDU; neither counts as a rejected
		// vendor.
		return true;
	}

	// truncates the sysObjectID before its 8th dot, leaving the vendor prefix
	private String getVendorSysOID(String deviceSysOID)
	{
		// Example: for .1.3.6.1.4.1.9999.1.2 the dots sit at 0, 2, 4, 6, 8, 10, 12, 17 and 19. The
		// cut at 17 gives .1.3.6.1.4.1.9999, and with fewer than 8 dots the OID is returned whole.
		int vendorEndindex = nthOccurrence(deviceSysOID, '.', 7);
		if(vendorEndindex != -1)
		{
			return deviceSysOID.substring(0, vendorEndindex);
		}
		return deviceSysOID;
	}

	/**
	 * Returns the index of occurrence n+1, or -1 if there are not that many. For example, n = 0
	 * gives the first occurrence and n = 2 the third.
	 */
	private int nthOccurrence(String str, char c, int n)
	{
		int pos = str.indexOf(c, 0);
		while(n-- > 0 && pos != -1)
		{
			pos = str.indexOf(c, pos + 1);
		}
		return pos;
	}

	private double
		updateJobProgress(int jobId, double percentage, boolean merge, JobManager jobMgr)
	{
		try
		{
			// The parameter shadows the static jobMgr, and a null argument triggers a fresh
			// lookup.
			if (jobMgr == null) {
				jobMgr =
					(JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");
			}
			jobMgr
				.updateJobInstanceProgress(jobId, percentage, merge);
			// Returns the requested percentage whether or not the update succeeded; failures are
			// only logged.
			return percentage;
		}
		catch(Exception e)
		{
			logger.error("Exception while updating the Dynamic Job Progress");
			return percentage;
		}
	}

	public DeviceFamilyEntity getDeviceFamilyBySysOID(String sysOID)
	{
		DeviceFamilyEntity deviceFamilyEntity = null;
		try
		{
			// Named query bound to the deviceSysOID parameter.
			Query query =
				em
					.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.unmanagedDevices.DeviceFamilyEntity.findBySysOID");
			query.setParameter("deviceSysOID", sysOID);
			// getSingleResult throws when no row or more than one row matches; both cases end in
			// the catch and return null.
			deviceFamilyEntity = (DeviceFamilyEntity) query.getSingleResult();
		}
		catch(Exception ex)
		{
			logger
				.info("Device not available in DeviceFamilyEntity table for this SysOID :" +
					sysOID);
		}
		return deviceFamilyEntity;
	}

	public List<Integer>
		cleanupAddUnmanagedDeviceResults(List<Integer> jobInstanceIds,
		                                 ArchiveInfoMO archiveInfoMO)
	{
		// A null or empty input logs an error and returns null.
		if(jobInstanceIds != null && !jobInstanceIds.isEmpty())
		{
			try
			{
				return deviceService
					.cleanupAddUnmanagedDeviceResults(jobInstanceIds);
			}
			catch(Exception e)
			{
				logger
					.error("Problem occur in cleanupAddUnmanagedDeviceResults for jobIds:" +
						jobInstanceIds + "Reason:" + e.getMessage(), e);
				// On failure, every requested id is returned.
				return jobInstanceIds;
			}
		}
		else
		{
			logger
				.error("No job ids exists for cleanup Add Unmanaged Device Results");
			return null;
		}
	}

	@Override
	public List
		getUnmanagedDeviceInstance(UnManagedDeviceDetailsMO detailsMO)
		throws Exception
	{
		ArrayList<UnManagedDeviceDetailsMO> aList =
			new ArrayList<UnManagedDeviceDetailsMO>();
		// The rebuilt MO always has id 1 and copies only non-empty text fields, so blank values
		// stay unset.
		UnManagedDeviceDetailsMO deviceUnitMo = new UnManagedDeviceDetailsMO();
		deviceUnitMo.setId(1);
		String hostName = detailsMO.getHostName();
		String ipAddress = detailsMO.getIpAddress();
		String vendor = detailsMO.getVendor();
		String snmpVersion = detailsMO.getSnmpVersion();
		// The v1/v2c community prefers snmpv1v2community and uses community when that is null.
		String snmpV1V2community =
			(detailsMO.getSnmpv1v2community() != null) ? detailsMO
				.getSnmpv1v2community() : detailsMO.getCommunity();
		String snmpV3username = detailsMO.getSnmpv3userName();
		String snmpV3privacyType = detailsMO.getSnmpv3privacyType();
		String snmpV3privacyPassword = detailsMO.getSnmpv3privacyPassword();
		String snmpV3authType = detailsMO.getSnmpv3authType();
		String snmpV3AuthPassword = detailsMO.getSnmpv3AuthPassword();
		String loopbackName = detailsMO.getLoopbackName();
		String loopbackAddress = detailsMO.getLoopbackAddress();
		String username = detailsMO.getUserName();
		String password = detailsMO.getPassWord();
		List<UnmanagedDeviceAttr> advancedAttributeList =
			detailsMO.getAdvancedProperties();
		if(hostName != null && !hostName.equalsIgnoreCase(""))
		{
			deviceUnitMo.setHostName(hostName);
			deviceUnitMo.setHostNameUI(hostName);
		}
		if(ipAddress != null && !ipAddress.equalsIgnoreCase(""))
		{
			deviceUnitMo.setIpAddress(ipAddress);
			// When an IP is present, it overrides the host name as HostNameUI.
			deviceUnitMo.setHostNameUI(ipAddress);
		}
		if(vendor != null && !vendor.equalsIgnoreCase(""))
		{
			deviceUnitMo.setVendor(vendor);
		}
		if(snmpVersion != null && !snmpVersion.equalsIgnoreCase(""))
		{
			deviceUnitMo.setSnmpVersion(snmpVersion);
		}
		if(snmpV1V2community != null && !snmpV1V2community.equalsIgnoreCase(""))
		{
			deviceUnitMo.setSnmpv1v2community(snmpV1V2community);
		}
		if(snmpV3username != null && !snmpV3username.equalsIgnoreCase(""))
		{
			deviceUnitMo.setSnmpv3userName(snmpV3username);
		}
		if(snmpV3privacyType != null && !snmpV3privacyType.equalsIgnoreCase(""))
		{
			deviceUnitMo.setSnmpv3privacyType(snmpV3privacyType);
		}
		if(snmpV3privacyPassword != null &&
			!snmpV3privacyPassword.equalsIgnoreCase(""))
		{
			deviceUnitMo.setSnmpv3privacyPassword(snmpV3privacyPassword);
		}
		if(snmpV3AuthPassword != null &&
			!snmpV3AuthPassword.equalsIgnoreCase(""))
		{
			deviceUnitMo.setSnmpv3AuthPassword(snmpV3AuthPassword);
		}
		if(snmpV3authType != null && !snmpV3authType.equalsIgnoreCase(""))
		{
			deviceUnitMo.setSnmpv3authType(snmpV3authType);
		}
		if(loopbackName != null && !loopbackName.isEmpty())
		{
			deviceUnitMo.setLoopbackName(loopbackName);
		}
		if(loopbackAddress != null && !loopbackAddress.isEmpty())
		{
			deviceUnitMo.setLoopbackAddress(loopbackAddress);
		}
		if(username != null && !username.isEmpty())
		{
			deviceUnitMo.setUserName(username);
		}
		if(password != null && !password.isEmpty())
		{
			deviceUnitMo.setPassWord(password);
		}
		// The version is matched case-insensitively, but the auth and privacy type names below
		// must match exactly. For example, SHA1 works while sha1 throws JMPException.
		if(deviceUnitMo.getSnmpVersion() != null)
		{
			if(deviceUnitMo.getSnmpVersion().equalsIgnoreCase(SNMPV3))
			{
				SnmpV3Setting snmpv3 = new SnmpV3Setting();
				snmpv3.setUserName(snmpV3username);
				snmpv3.setAuthenticationPassword(snmpV3AuthPassword);
				if(snmpV3authType.equals("SHA1"))
				{
					snmpv3.setAuthenticationType(SnmpUSMAuthenticationTypeEnum.SHA1);
				}
				else if(snmpV3authType.equals("MD5"))
				{
					snmpv3.setAuthenticationType(SnmpUSMAuthenticationTypeEnum.MD5);
				}
				else if(snmpV3authType.equals("None"))
				{
					snmpv3.setAuthenticationType(SnmpUSMAuthenticationTypeEnum.NONE);
				}
				else
				{
					throw new JMPException(
						"snmp-v3-auth-type should be SHA1, MD5, None");
				}
				snmpv3.setPrivacyPassword(snmpV3privacyPassword);
				if(snmpV3privacyType.equals("AES128"))
					snmpv3.setPrivacyType(SnmpUSMPrivacyTypeEnum.AES128);
				else if(snmpV3privacyType.equals("AES192"))
					snmpv3.setPrivacyType(SnmpUSMPrivacyTypeEnum.AES192);
				else if(snmpV3privacyType.equals("AES256"))
					snmpv3.setPrivacyType(SnmpUSMPrivacyTypeEnum.AES256);
				else if(snmpV3privacyType.equals("DES"))
					snmpv3.setPrivacyType(SnmpUSMPrivacyTypeEnum.DES);
				else if(snmpV3privacyType.equals("None"))
					snmpv3.setPrivacyType(SnmpUSMPrivacyTypeEnum.NONE);
				else
					throw new JMPException(
						"snmp-v3-privacy-type " +
							"should be AES128, AES192, AES256, DES, None");
				deviceUnitMo.setSnmp(snmpv3);
			}
			else if(deviceUnitMo.getSnmpVersion().equalsIgnoreCase(SNMPV2C))
			{
				// v1 and v2c both require a non-empty community, otherwise JMPException is thrown.
				if(snmpV1V2community != null &&
					!snmpV1V2community.equalsIgnoreCase(""))
				{
					SnmpV2CSetting snmpv2c = new SnmpV2CSetting();
					snmpv2c.setCommunityName(snmpV1V2community);
					deviceUnitMo.setSnmp(snmpv2c);
				}
				else
				{
					throw new JMPException(
						"snmp-v1-v2-community should not be empty");
				}
			}
			else if(deviceUnitMo.getSnmpVersion().equalsIgnoreCase(SNMPV1))
			{
				if(snmpV1V2community != null &&
					!snmpV1V2community.equalsIgnoreCase(""))
				{
					SnmpV1Setting snmpv1 = new SnmpV1Setting();
					snmpv1.setCommunityName(snmpV1V2community);
					deviceUnitMo.setSnmp(snmpv1);
				}
				else
				{
					throw new JMPException(
						"snmp-v1-v2-community should not be empty");
				}
			}
			else
			{
				// Any other non-null version is rejected with the same message that
				// addUnmanagedDevices uses.
				throw new JMPException(
					"snmp-version should be SNMPv3, SNMPv2C, SNMPv1");
			}
		}
		if(advancedAttributeList != null)
		{
			deviceUnitMo.setAdvancedProperties(advancedAttributeList);
		}
		// Returns a one-element list; addUnmanagedDevices reads element 0.
		aList.add(deviceUnitMo);
		return aList;
	}
}
