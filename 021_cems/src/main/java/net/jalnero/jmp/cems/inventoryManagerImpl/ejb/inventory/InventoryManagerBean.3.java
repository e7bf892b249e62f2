package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.StringTokenizer;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.annotation.notification.NotifyOnChange;
import net.jalnero.jmp.cems.inventory.ConnectionTerminationPoint;
import net.jalnero.jmp.cems.inventory.EquipmentHolder;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.inventory.InventoryManagerLocal;
import net.jalnero.jmp.cems.inventory.PhysicalTerminationPoint;
import net.jalnero.jmp.cems.inventory.ResourceRole;
import net.jalnero.jmp.cems.inventory.RoutingInstance;
import net.jalnero.jmp.cems.inventory.TPIPAddress;
import net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity;
import net.jalnero.jmp.cems.shared.jpa.EquipmentHolderEntity;
import net.jalnero.jmp.cems.shared.jpa.LogicalDeviceProxyEntity;
import net.jalnero.jmp.cems.shared.jpa.ManagedElementEntity;
import net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity;
import net.jalnero.jmp.cems.shared.jpa.ResourceRoleEntity;
import net.jalnero.jmp.cems.shared.utils.ConfigUtils;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.reportManager.reportData.ReportDataManagerInterface;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainCallbackItf;
import net.jalnero.jmp.cmp.systemService.domain.DomainCache;

import org.apache.log4j.Logger;

@Stateless(name = "InventoryManagerEJB")
@Local(InventoryManagerLocal.class)
@Remote(InventoryManager.class)
public class InventoryManagerBean extends JobWorker implements InventoryManager, ReportDataManagerInterface, AssignDomainCallbackItf {

	Logger logger = Logger.getLogger(this.getClass());

	@PersistenceContext(unitName = "InventoryPersistenceUnit")
	private EntityManager em;

	private boolean populatePhysicalTerminationPointForRoleDiscovery(PhysicalTerminationPoint ptpDO, PhysicalTerminationPointEntity ptp,
			List<String> ctpFilterList, List<String> configPtpXPaths, List<String> configCtpXPaths) {
		ptpDO.setId(ptp.getId());
		ptpDO.setName(ptp.getName());
		Collection<TPIPAddress> ipAddresses = new ArrayList<TPIPAddress>();
		ptpDO.setIpAddresses(ipAddresses);
		if ((ptp.getIpAddr() != null) && (ptp.getIpNetmask() != null)) {
			TPIPAddress ip = new TPIPAddress();
			ip.setIpAddr(ptp.getIpAddr());
			ip.setIpNetmask(ptp.getIpNetmask());
			ipAddresses.add(ip);
		}else if ((ptp.getIpv6Addr() != null) && (ptp.getIpv6Netmask() != null)) {
			TPIPAddress ip = new TPIPAddress();
			ip.setIpAddr(ptp.getIpv6Addr());
			ip.setIpNetmask(ptp.getIpv6Netmask());
			ipAddresses.add(ip);
		}
		if ((ptp.getIpList() != null) && !ptp.getIpList().isEmpty()) {
			StringTokenizer tokenizer = new StringTokenizer(ptp.getIpList(), ",");
			while (tokenizer.hasMoreTokens()) {
				String token = tokenizer.nextToken();
				TPIPAddress ip = new TPIPAddress();
				// Each ipList token is expected as "addr/mask"; with no "/" the index is -1 and
				// substring(0, -1) throws StringIndexOutOfBoundsException, which this method does
				// not catch.
				int index = token.indexOf("/");
				ip.setIpAddr(token.substring(0, index));
				ip.setIpNetmask(token.substring(index + 1));
				ipAddresses.add(ip);
			}
		}

		ptpDO.setDescription(ptp.getDescription());
		ptpDO.setEncapsulation(ptp.getEncapsulation());
		ptpDO.setAdminStatus(ptp.getAdminStatus());
		ptpDO.setInterfaceIndex(ptp.getInterfaceIndex());
		ptpDO.setOperationStatus(ptp.getOperationStatus());
		ptpDO.setLinkLevelType(ptp.getLinkLevelType());
		ptpDO.setLinkType(ptp.getLinkType());
		ptpDO.setSpeed(ptp.getSpeed());
		ptpDO.setMtu(ptp.getMtu());
		ptpDO.setHardwarePhysicalAddress(ptp.getHardwarePhysicalAddress());

		ptpDO.setMtuStr(ptp.getMtuStr());

		ptpDO.setLacpBundle(ptp.getLacpBundle());

		if (ptp.getLoopback() != null)
			ptpDO.setLoopback(ptp.getLoopback());

		// populate XML Data
		setXmlConfigs(ptpDO, ptp, configPtpXPaths);
		// Returning before the CTP loop still counts as success; XML configs were already set
		// above, so only the CTP children are skipped.
		if (ptp.getCtps() == null) {
			return true;
		}

		// Populate CTPs on PTP
		for (final ConnectionTerminationPointEntity ctp : ptp.getCtps()) {
			final String ctpName = ctp.getName();
			// Filtering keys on the text after the last "." in the CTP name, e.g. "ge-0/0/1.100"
			// is matched as "100"; a null filter list keeps every CTP.
			if (ctpFilterList == null || ctpFilterList.contains(ctpName.substring(ctpName.lastIndexOf(".") + 1))) {
				final ConnectionTerminationPoint ctpDO = new ConnectionTerminationPoint();
				populateConnectionTerminationPoint(ctpDO, ctp, configCtpXPaths);
				ptpDO.addCtp(ctpDO);
			}
		}

		return true;
	}

	private boolean populateConnectionTerminationPoint(ConnectionTerminationPoint ctpDO, ConnectionTerminationPointEntity ctp,
			List<String> configCtpXPaths) {

		return populateConnectionTerminationPoint(ctpDO, ctp, configCtpXPaths, true);
	}

	private boolean populateConnectionTerminationPoint(ConnectionTerminationPoint ctpDO, ConnectionTerminationPointEntity ctp,
			List<String> configCtpXPaths, boolean populateXmlConfig) {
		ctpDO.setId(ctp.getId());
		ctpDO.setName(ctp.getName());
		ctpDO.setDescription(ctp.getDescription());
		ctpDO.setDeviceId(ctp.getDeviceName());
		// getHostingMe() must be non-null for every CTP; it is dereferenced here and again for the
		// DeviceDO without a check.
		ctpDO.setDeviceName(ctp.getHostingMe().getHostName());

		ctpDO.setFamily(ctp.getFamily());
		ctpDO.setUnit(ctp.getUnit());

		DeviceDO deviceDO = new DeviceDO();
		// The CTP's device name is parsed as the numeric device id, so it must hold a decimal
		// integer or NumberFormatException is thrown; this mirrors
		// populateLogicalDeviceProxyEntity, which stores the id as its name.
		deviceDO.setId(Integer.parseInt(ctp.getDeviceName()));
		deviceDO.setName(ctp.getHostingMe().getHostName());
		ctpDO.setDeviceDO(deviceDO);

		Collection<TPIPAddress> ipAddresses = new ArrayList<TPIPAddress>();

		if ((ctp.getIpAddr() != null) && (ctp.getIpNetmask() != null)) {
			TPIPAddress ipv4 = new TPIPAddress();
			ipv4.setIpAddr(ctp.getIpAddr());
			ipv4.setIpNetmask(ctp.getIpNetmask());
			if (null != ctp.getIsPrimary())
				ipv4.setIsPrimary(ctp.getIsPrimary());
			if (null != ctp.getIsPreferred())
				ipv4.setIsPreferred(ctp.getIsPreferred());
			ipAddresses.add(ipv4);
			ctpDO.setIpv4Address(ipv4);
		}
		if ((ctp.getIpv6Addr() != null) && (ctp.getIpv6Netmask() != null)) {
			TPIPAddress ipv6 = new TPIPAddress();
			ipv6.setIpAddr(ctp.getIpv6Addr());
			ipv6.setIpNetmask(ctp.getIpv6Netmask());
			if (null != ctp.getIsPrimaryIpv6())
				ipv6.setIsPrimary(ctp.getIsPrimaryIpv6());
			if (null != ctp.getIsPreferredIpv6())
				ipv6.setIsPreferred(ctp.getIsPreferredIpv6());
			ipAddresses.add(ipv6);
			ctpDO.setIpv6Address(ipv6);
		}
		// Entries from the ipList string are added both to the combined ipAddresses and to a
		// separate IPv4 list, so one address can appear twice in ipAddresses if it is also the
		// single ipAddr/ipNetmask pair.
		if ((ctp.getIpList() != null) && !ctp.getIpList().isEmpty()) {
			Collection<TPIPAddress> ipv4List = new ArrayList<TPIPAddress>();
			StringTokenizer tokenizer = new StringTokenizer(ctp.getIpList(),",");
			while (tokenizer.hasMoreTokens()) {

				String token = tokenizer.nextToken();
				TPIPAddress ip = parseIpInfo(token);
				ipAddresses.add(ip);
				ipv4List.add(ip);
			}
			ctpDO.setIpv4Addresses(ipv4List);
		}
		
		if ((ctp.getIp6List() != null) && !ctp.getIp6List().isEmpty()) {
			Collection<TPIPAddress> ipv6List = new ArrayList<TPIPAddress>();
			StringTokenizer tokenizer = new StringTokenizer(ctp.getIp6List(),",");
			while (tokenizer.hasMoreTokens()) {
				

				String token = tokenizer.nextToken();
				TPIPAddress ip = parseIpInfo(token);
				ipAddresses.add(ip);
				ipv6List.add(ip);
			}
			ctpDO.setIpv6Addresses(ipv6List);
		}
		ctpDO.setIpAddresses(ipAddresses);

		if (ctp.getEdgePoint() != null)
			ctpDO.setEdgePoint(ctp.getEdgePoint());

		if (ctp.getManagement() != null)
			ctpDO.setManagement(ctp.getManagement());

		if (ctp.getLoopback() != null)
			ctpDO.setLoopback(ctp.getLoopback());

		if (ctp.getEncapsulation() != null)
			ctpDO.setEncapsulation(ctp.getEncapsulation());

		if (ctp.getNativeVlanIdRange() != null)
			ctpDO.setNativeVlanIdRange(ctp.getNativeVlanIdRange());

		if (ctp.getVlanId() != null)
			ctpDO.setVlanId(ctp.getVlanId());

		if (ctp.getVlanIdRange() != null)
			ctpDO.setVlanIdRange(ctp.getVlanIdRange());

		if (ctp.getVlanTagsOuter() != null)
			ctpDO.setVlanTagsOuter(ctp.getVlanTagsOuter());

		if (ctp.getVlanTagsInnerRange() != null)
			ctpDO.setVlanTagsInnerRange(ctp.getVlanTagsInnerRange());

		if (ctp.getPtp() != null) {
			PhysicalTerminationPointEntity ptp = ctp.getPtp();
			PhysicalTerminationPoint ptpDO = new PhysicalTerminationPoint();
			// The nested PTP is filled with null filters and XPaths; when populateXmlConfig is
			// false the longer overload is used, passing false as its last flag alongside this
			// call's own skip of XML configs.
			if (populateXmlConfig)
				populatePhysicalTerminationPoint(ptpDO, ptp, null, null, null, true);
			else
				populatePhysicalTerminationPoint(ptpDO, ptp, null, null, null, null, true, false);
			ctpDO.setPtp(ptpDO);
		}

		// populate XML Data
		if (populateXmlConfig)
			setXmlConfigs(ctpDO, ctp, configCtpXPaths);

		// set domain
		ctpDO.setDomainId(ctp.getDomainId());
		ctpDO.setDomainName(DomainCache.getName(ctp.getDomainId()));

		return true;
	}

	/**
	 * The proxy's name is the device id as a decimal string, which is the form later parsed back
	 * by Integer.parseInt and looked up by findManagedElementEntityByName.
	 */
	private LogicalDeviceProxyEntity populateLogicalDeviceProxyEntity(DeviceDO deviceDO) {
		LogicalDeviceProxyEntity ldp = new LogicalDeviceProxyEntity();
		ldp.setName(Integer.toString(deviceDO.getId()));
		ldp.setDeviceFamily(deviceDO.getDeviceFamily());
		ldp.setSoftwareRelease(deviceDO.getSoftwareRelease());
		ldp.setPlatform(deviceDO.getPlatform());
		ldp.setSerialNumber(deviceDO.getSerialNumber());
		ldp.setCmpLogicalDeviceUUID(ConfigUtils.getCmpLogicalDeviceUuid(deviceDO.getId()));
		return ldp;
	}

	private PhysicalTerminationPointEntity populatePhysicalTerminationPointEntity(PhysicalTerminationPoint ptp,
			ManagedElementEntity meEntity) {
		PhysicalTerminationPointEntity ptpEntity = new PhysicalTerminationPointEntity();
		if (ptp.getCtps() != null)
			for (ConnectionTerminationPoint ctp : ptp.getCtps()) {
				ConnectionTerminationPointEntity ctpEntity = populateConnectionTerminationPointEntity(ctp);
				ptpEntity.addCtp(ctpEntity, meEntity);
			}

		if (ptp.getIpAddresses() != null)
			ptpEntity.setIpList(createIpList(ptp.getIpAddresses()));

		ptpEntity.setDescription(ptp.getDescription());
		ptpEntity.setEdgePoint(ptp.getEdgePoint());
		ptpEntity.setLoopback(ptp.getLoopback());
		ptpEntity.setDeviceName(ptp.getDeviceName());
		ptpEntity.setName(ptp.getName());
		ptpEntity.setType(ptp.getType());
		ptpEntity.setEncapsulation(ptp.getEncapsulation());
		ptpEntity.setTagging(ptp.getTagging());
		ptpEntity.setAdminStatus(ptp.getAdminStatus());
		ptpEntity.setOperationStatus(ptp.getOperationStatus());
		ptpEntity.setLinkLevelType(ptp.getLinkLevelType());
		ptpEntity.setLinkType(ptp.getLinkType());
		ptpEntity.setSpeed(ptp.getSpeed());

		ptpEntity.setSpeedStr(ptp.getSpeedStr());

		ptpEntity.setMtu(ptp.getMtu());

		ptpEntity.setMtuStr(ptp.getMtuStr());

		ptpEntity.setHardwarePhysicalAddress(ptp.getHardwarePhysicalAddress());

		ptpEntity.setLacpBundle(ptp.getLacpBundle());

		ptpEntity.setInterfaceIndex(ptp.getInterfaceIndex());

		return ptpEntity;
	}

	private String createIpList(Collection<TPIPAddress> ipAddresses) {
		StringBuffer ipStr = new StringBuffer();
		for (TPIPAddress ip : ipAddresses) {
			ipStr = ipStr.append(ip.getIpAddr());
			ipStr = ipStr.append("/");
			ipStr = ipStr.append(ip.getIpNetmask());
			ipStr = ipStr.append("(");

			// getIsPrimary() and getIsPreferred() are unboxed into booleans here, so every address
			// passed in must have both flags set or this throws NullPointerException.
			if (!ip.getIsPrimary())
				ipStr = ipStr.append("F");
			else
				ipStr = ipStr.append("T");
			ipStr = ipStr.append("/");

			if (!ip.getIsPreferred())
				ipStr = ipStr.append("F");
			else
				ipStr = ipStr.append("T");

			ipStr = ipStr.append(")");

			ipStr = ipStr.append(",");
		}
		// Drops the trailing comma appended after the last item; the length check keeps an empty
		// collection from failing on deleteCharAt(-1).
		if (ipStr.length() > 0)
			ipStr = ipStr.deleteCharAt(ipStr.length() - 1);

		return ipStr.toString();
	}

	private ConnectionTerminationPointEntity populateConnectionTerminationPointEntity(ConnectionTerminationPoint ctp) {
		ConnectionTerminationPointEntity ctpEntity = new ConnectionTerminationPointEntity();

		if (ctp.getIpAddresses() != null)
			ctpEntity.setIpList(createIpList(ctp.getIpAddresses()));

		ctpEntity.setDescription(ctp.getDescription());
		ctpEntity.setEdgePoint(ctp.getEdgePoint());
		ctpEntity.setLoopback(ctp.getLoopback());
		ctpEntity.setDeviceName(ctp.getDeviceName());
		ctpEntity.setName(ctp.getName());
		ctpEntity.setManagement(ctp.getManagement());
		ctpEntity.setEncapsulation(ctp.getEncapsulation());
		ctpEntity.setNativeVlanIdRange(ctp.getNativeVlanIdRange());
		ctpEntity.setVlanId(ctp.getVlanId());
		ctpEntity.setVlanIdRange(ctp.getVlanIdRange());
		ctpEntity.setVlanTagsOuter(ctp.getVlanTagsOuter());
		ctpEntity.setVlanTagsInnerRange(ctp.getVlanTagsInnerRange());
		ctpEntity.setFamily(ctp.getFamily());
		ctpEntity.setUnit(ctp.getUnit());
		return ctpEntity;
	}

	private ResourceRoleEntity populateRoleEntity(ResourceRole role) {
		ResourceRoleEntity roleEntity = new ResourceRoleEntity();
		roleEntity.setRoleType(role.getRoleType());
		roleEntity.setDescription(role.getDescription());
		roleEntity.setId(role.getId());
		return roleEntity;
	}

	// <!-- ******** Code to retrieve the DO entities with
	// "InventoryManagerBean" based on the inputted Device. ******** -->

	@NotifyOnChange(value = { "net.jalnero.jmp.cmp.deviceManager.DeviceDO",
			"net.jalnero.jmp.cems.inventory.EquipmentAdditionalInfo" })
	@Override
	public Collection<EquipmentHolder> getAllEquipmentByMeId_v2(int meId, ApiContext apiCtx) {
		// Every failure, including an unknown meId, is printed and turned into a null return, so
		// callers must treat null as "not available" rather than as an empty inventory.
		try {
			// em.find returns null for an unknown id, and the helper then fails on meEntity and
			// also returns null.
			ManagedElementEntity meEntity = em.find(ManagedElementEntity.class, meId);
			return getAllEquipmmentByMeEntity(meEntity, apiCtx);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@NotifyOnChange(value = { "net.jalnero.jmp.cmp.deviceManager.DeviceDO",
			"net.jalnero.jmp.cems.inventory.EquipmentAdditionalInfo" })
	@Override
	public Collection<EquipmentHolder> getAllEquipmentByMeId_v2(int meId, String filterString, ApiContext apiCtx) {
		try {
			ManagedElementEntity meEntity = em.find(ManagedElementEntity.class, meId);
			return getAllEquipmmentByMeEntity(meEntity, filterString, apiCtx);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public Collection<EquipmentHolder> getAllEquipmentByDeviceId_v2(int deviceId, ApiContext apiCtx) {
		try {
			// Managed elements are named by device id, so the int is turned into its decimal
			// string for the lookup.
			ManagedElementEntity meEntity = ManagedElementEntity.findManagedElementEntityByName(em, deviceId + "");

			if (null == meEntity)
				return null;

			return getAllEquipmmentByMeEntity(meEntity, apiCtx);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Holders for which getEquipmentHolder returns null are dropped; a null holder collection is
	 * passed to filterEquipmentHolder as null.
	 */
	private Collection<EquipmentHolder> getAllEquipmmentByMeEntity(ManagedElementEntity meEntity, ApiContext apiCtx) {
		long start = System.currentTimeMillis();
		Collection<EquipmentHolder> equipmentHolders = null;
		try {
			Collection<EquipmentHolderEntity> equipmentHolderEntities = meEntity.getEquipmentHolders();
			if (equipmentHolderEntities != null) {
				equipmentHolders = new ArrayList<EquipmentHolder>();
				for (EquipmentHolderEntity holderEntity : equipmentHolderEntities) {
					EquipmentHolder holder = getEquipmentHolder(null, holderEntity);
					if (holder != null) {
						equipmentHolders.add(holder);
					}
				}
			}
			equipmentHolders = filterEquipmentHolder(equipmentHolders, apiCtx, null);
			return equipmentHolders;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			long end = System.currentTimeMillis();
			long time = end - start;
			logger.info("Total Time Spent in Inventory Prepration :" + time);
		}
	}

	/**
	 * Same as the overload above, except the filter string is passed on and no timing is logged.
	 */
	private Collection<EquipmentHolder> getAllEquipmmentByMeEntity(ManagedElementEntity meEntity,
			String filterString, ApiContext apiCtx) {
		Collection<EquipmentHolder> equipmentHolders = null;
		try {
			Collection<EquipmentHolderEntity> equipmentHolderEntities = meEntity.getEquipmentHolders();
			if (equipmentHolderEntities != null) {
				equipmentHolders = new ArrayList<EquipmentHolder>();
				for (EquipmentHolderEntity holderEntity : equipmentHolderEntities) {
					EquipmentHolder holder = getEquipmentHolder(null, holderEntity);
					if (holder != null) {
						equipmentHolders.add(holder);
					}
				}
			}
			equipmentHolders = filterEquipmentHolder(equipmentHolders, apiCtx, filterString);
			return equipmentHolders;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * No null check here; an unknown id passes a null entity to getAllEquipmentHolders.
	 */
	public Collection<EquipmentHolder> getAllEquipmentByEquipmentHolderId(int equipmentHolderId) {
		EquipmentHolderEntity holderEntity = em.find(EquipmentHolderEntity.class, equipmentHolderId);
		return getAllEquipmentHolders(holderEntity);
	}

	public Collection<RoutingInstance> getRoutingInstancesByDeviceId(int devId) {
		int meId = ManagedElementEntity.getMeId(em, devId);
		return getRoutingInstancesByMeId(meId);
	}

}
