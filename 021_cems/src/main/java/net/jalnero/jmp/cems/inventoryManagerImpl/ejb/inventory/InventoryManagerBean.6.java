package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.annotation.paging.Cursor;
import net.jalnero.jmp.cems.inventory.DeviceInterfaceStatusDO;
import net.jalnero.jmp.cems.inventory.DeviceLogicalInterfaceDO;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.inventory.InventoryManagerLocal;
import net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity;
import net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity;
import net.jalnero.jmp.cems.shared.jpa.view.PTPViewEntity;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.reportManager.reportData.ReportDataManagerInterface;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainCallbackItf;
import net.jalnero.jmp.cmp.systemService.domain.DomainCache;

@Local(InventoryManagerLocal.class)
@Remote(InventoryManager.class)
@Stateless(name = "InventoryManagerEJB")
public class InventoryManagerBean extends JobWorker implements InventoryManager, ReportDataManagerInterface, AssignDomainCallbackItf {

	@PersistenceContext(unitName = "InventoryPersistenceUnit")
	private EntityManager em;

	@PersistenceContext( unitName = "InventoryDbViewsPU")
	private EntityManager emv;

	@Cursor(entityClass = "net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity", queryName = "net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity.findInterfaceDataForDeviceIdList")
	@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
	public PagingResult<DeviceInterfaceStatusDO> getPtpsForDeviceIdList(PagingContext ctx, List<String> deviceIds) throws Exception {
		DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");
		if (deviceManager == null) {
			return null;
		}

		EntityManagerWrapper qm = new EntityManagerWrapper(em);
		PagingResult<DeviceInterfaceStatusDO> results = new PagingResult<DeviceInterfaceStatusDO>();
		// The device manager lookup happens before this check, so an unavailable device manager
		// returns null even for an empty id list, while an empty list otherwise gets an empty
		// page.
		if (deviceIds == null || deviceIds.size() == 0) {
			return results;
		}
		Map<String, String> deviceNames = deviceManager.getDeviceNamesByIDList(deviceIds);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("deviceList", deviceIds);

		List<PhysicalTerminationPointEntity> ptps = qm.executeNamedQuery("net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity.findInterfaceDataForDeviceIdList",
				params, ctx);

		if (ptps != null) {
			for (PhysicalTerminationPointEntity ptp : ptps) {
				DeviceInterfaceStatusDO is = new DeviceInterfaceStatusDO();
				is.setId(ptp.getId());
				is.setName(ptp.getName());
				is.setDescription(ptp.getDescription());
				// The entity's device name column holds the device id here, so it is used both as
				// the key into the id-to-name map and, parsed, as the numeric device id; a
				// non-numeric value throws NumberFormatException.
				is.setDevice(deviceNames.get(ptp.getDeviceName()));
				is.setDeviceId(Integer.parseInt(ptp.getDeviceName()));
				is.setOperationStatus(ptp.getOperationStatus());
				is.setIpv6Addr(ptp.getIpv6Addr());
				is.setIpAddr(ptp.getIpAddr());
				is.setAdminStatus(ptp.getAdminStatus());
				is.setInterfaceIndex(ptp.getInterfaceIndex());
				is.setLinkLevelType(ptp.getLinkLevelType());
				is.setLinkType(ptp.getLinkType());
				is.setSpeed(ptp.getSpeed());
				is.setSpeedStr(ptp.getSpeedStr());
				is.setMtu(ptp.getMtu());
				is.setMtuStr(ptp.getMtuStr());
				is.setHardwarePhysicalAddress(ptp.getHardwarePhysicalAddress());
				results.add(is);
			}
		}

		return results;
	}

	/*
	 * Compared with getPtpsForDeviceIdList, no order by guarantees that
	 * the order comes from UI.
	 */
	@Cursor(entityClass = "net.jalnero.jmp.cems.shared.jpa.view.PTPViewEntity", queryName = "net.jalnero.jmp.cems.shared.jpa.view.PTPViewEntity.findInterfaceDataForDeviceIdListWithoutOrder")
	@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
	public PagingResult<DeviceInterfaceStatusDO> getPtpsForDeviceIdListOrderFromUI(PagingContext ctx, List<String> deviceIds) throws Exception {
		EntityManagerWrapper qm = new EntityManagerWrapper(emv);
		PagingResult<DeviceInterfaceStatusDO> results = new PagingResult<DeviceInterfaceStatusDO>();
		if (deviceIds == null || deviceIds.size() == 0) {
			return results;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("deviceList", deviceIds);

		List<PTPViewEntity> ptps = qm.executeNamedQuery("net.jalnero.jmp.cems.shared.jpa.view.PTPViewEntity.findInterfaceDataForDeviceIdListWithoutOrder",
				params, ctx);

		if (ptps != null) {
			for (PTPViewEntity ptp : ptps) {
				DeviceInterfaceStatusDO is = new DeviceInterfaceStatusDO();
				is.setId(ptp.getId());
				is.setName(ptp.getName());
				is.setDescription(ptp.getDescription());
				is.setDevice(ptp.getDeviceName());
				is.setAttributeColumn0(ptp.getAttributeColumn0());
				// The view's device id must be numeric, or parsing throws and the whole page
				// fails.
				is.setDeviceId(Integer.parseInt(ptp.getDeviceId()));
				is.setOperationStatus(ptp.getOperationStatus());
				is.setIpAddr(ptp.getIpAddr());
				is.setIpv6Addr(ptp.getIpv6Addr());
				is.setAdminStatus(ptp.getAdminStatus());
				is.setInterfaceIndex(ptp.getInterfaceIndex());
				is.setLinkLevelType(ptp.getLinkLevelType());
				is.setLinkType(ptp.getLinkType());
				is.setSpeed(ptp.getSpeed());
				is.setSpeedStr(ptp.getSpeedStr());
				is.setMtu(ptp.getMtu());
				is.setMtuStr(ptp.getMtuStr());
				is.setHardwarePhysicalAddress(ptp.getHardwarePhysicalAddress());
				is.setDomainId(ptp.getDomainId());
				// The domain name is resolved from the in-memory domain cache by id rather than
				// from the view row.
				is.setDomainName(DomainCache.getName(ptp.getDomainId()));
				results.add(is);
			}
		}

		return results;
	}

	@Cursor(entityClass = "net.jalnero.jmp.cems.shared.jpa.view.PTPViewEntity", queryName = "net.jalnero.jmp.cems.shared.jpa.view.PTPViewEntity.findInterfaceDataByIds")
	@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
	public PagingResult<DeviceInterfaceStatusDO> getPtpsForDeviceMemberMapWithNameORFilter(PagingContext ctx, Map<String, List<Integer>> deviceMemberMap, Collection<String> ptpFilters) throws Exception {
		// A null map returns null while an empty map returns an empty result, so callers must
		// handle both.
		if (deviceMemberMap == null) {
			return null;
		}
		
		PagingResult<DeviceInterfaceStatusDO> results = new PagingResult<DeviceInterfaceStatusDO>();
		
		EntityManagerWrapper qm = new EntityManagerWrapper(emv);
		// This helper returns null when the device manager lookup fails, and the size check below
		// then throws; an empty key set yields an empty list and an empty result page.
		List<Integer> idList = getPtpsIdForDeviceMemberMapWithNameORFilter(deviceMemberMap, ptpFilters);
		if (idList.size() == 0) {
			return results;
		}
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("idList", idList);
		
		// The paging context is applied to this second query over the selected ids, so page size
		// and offset count matched ports, not all ports of the devices.
		List<PTPViewEntity> ptps = qm.executeNamedQuery("net.jalnero.jmp.cems.shared.jpa.view.PTPViewEntity.findInterfaceDataByIds",
				params, ctx);
		
		if (ptps != null) {
			for (PTPViewEntity ptp : ptps) {
				DeviceInterfaceStatusDO is = new DeviceInterfaceStatusDO();
				is.setId(ptp.getId());
				is.setName(ptp.getName());
				is.setDescription(ptp.getDescription());
				is.setDevice(ptp.getDeviceName());
				is.setAttributeColumn0(ptp.getAttributeColumn0());
				is.setDeviceId(Integer.parseInt(ptp.getDeviceId()));
				is.setOperationStatus(ptp.getOperationStatus());
				is.setIpAddr(ptp.getIpAddr());
				is.setAdminStatus(ptp.getAdminStatus());
				is.setInterfaceIndex(ptp.getInterfaceIndex());
				is.setLinkLevelType(ptp.getLinkLevelType());
				is.setLinkType(ptp.getLinkType());
				is.setSpeed(ptp.getSpeed());
				is.setSpeedStr(ptp.getSpeedStr());
				is.setMtu(ptp.getMtu());
				is.setMtuStr(ptp.getMtuStr());
				is.setHardwarePhysicalAddress(ptp.getHardwarePhysicalAddress());
				results.add(is);
			}
		}
		
		return results;
	}
	
	/**
	 * Selects physical port ids for the keyed devices, without paging, by matching each port
	 * name's member id against the device's member list or against name-prefix filters.
	 */
	private List<Integer> getPtpsIdForDeviceMemberMapWithNameORFilter(Map<String, List<Integer>> deviceMemberMap, Collection<String> ptpFilters) {
		List<String> deviceIds = new ArrayList<String>();
		Set<String> deviceIdSet = deviceMemberMap.keySet();
		deviceIds.addAll(deviceIdSet);
		
		List<Integer> results = new ArrayList<Integer>();
		if (deviceIds.size() == 0) {
			return results;
		}
		
		DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");
		if (deviceManager == null) {
			return null;
		}
		
		EntityManagerWrapper qm = new EntityManagerWrapper(em);
		Map<String, String> deviceNameMap = deviceManager.getDeviceNamesByIDList(deviceIds);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("deviceList", deviceIds);
		
		// Each row is read positionally as id, port name and device id, so the named query must
		// keep that column order and those types or the casts below fail.
		List<Object> queryResult = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity.findInterfaceIDAndNameForDeviceIdList").setParameter("deviceList", deviceIds).getResultList();
		for (Object obj : queryResult) {
			Object[] objArr = (Object[]) obj;
			Integer id = (Integer) objArr[0];
			String name = (String) objArr[1];
			String deviceId = (String) objArr[2];
			List<Integer> members = deviceMemberMap.get(deviceId);
			
			// member id is the number between the first '-' and '/' of the port name
			Pattern pattern = Pattern.compile("-(\\d*)/");
	        Matcher matcher = pattern.matcher(name);
	        if (matcher.find()) {
	        	Integer memberId = null;
	        	try {
	        		memberId = Integer.valueOf(matcher.group(1));
	        	}
	        	catch (Exception e) {
	        		e.printStackTrace();
	        	}
	        	
	        	// A port whose member id is listed is added here and skips the filter check, so it
	        	// appears once even if a prefix filter would also match it. The members list comes
	        	// from deviceMemberMap by the row's device id and is dereferenced without a null
	        	// check, so every device id passed to the query needs a map entry.
	        	if (memberId != null && members.contains(memberId)) {
	        		results.add(id);
	        		continue;
        		}
	        }
	        
	        // A port is kept if its member id is listed or its name starts with any filter (an OR,
	        // not an AND). A null filter collection means only member-id matches are kept; an
	        // empty one behaves the same.
	        if (ptpFilters != null && isPortMatchWithFilter(name, ptpFilters)) {
	        	results.add(id);
	        }
		}
		
		return results;
	}
	
	private boolean isPortMatchWithFilter(String ptpName, Collection<String> ptpFilters) {
		for (String ptpFilter : ptpFilters) {
			if (ptpName.startsWith(ptpFilter)) {
				return true;
			}
		}
		return false;
	}
	
	@Cursor(entityClass = "net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity", queryName = "net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.getAllCtpsForReport")
	@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
	public PagingResult<DeviceLogicalInterfaceDO> getAllCtpsForReport(PagingContext pagingCtx)
			throws Exception {
		PagingResult<DeviceLogicalInterfaceDO> results = new PagingResult<DeviceLogicalInterfaceDO>();
		EntityManagerWrapper qm = new EntityManagerWrapper(em);

		List<Object[]> list = qm.executeNamedQuery("net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.getAllCtpsForReport", pagingCtx);

		// Each row pairs a logical interface with its physical interface at positions 0 and 1;
		// device, address, name, description and encapsulation come from the logical one, the rest
		// from the physical one.
		for (Object[] obj : list) {
			ConnectionTerminationPointEntity ctp = (ConnectionTerminationPointEntity) obj[0];
			PhysicalTerminationPointEntity ptp = (PhysicalTerminationPointEntity) obj[1];

			DeviceLogicalInterfaceDO logicalInterface = new DeviceLogicalInterfaceDO();
			logicalInterface.setDevice(ctp.getDeviceName());
			logicalInterface.setAdminStatus(ptp.getAdminStatus());

			logicalInterface.setIpAddress(ctp.getIpAddr());
			logicalInterface.setIpv6Address(ctp.getIpv6Addr());
			logicalInterface.setName(ctp.getName());
			logicalInterface.setDescription(ctp.getDescription());
			logicalInterface.setEncapsulation(ctp.getEncapsulation());
			logicalInterface.setHardwarePhysicalAddress(ptp.getHardwarePhysicalAddress());
			logicalInterface.setLinkLevelType(ptp.getLinkLevelType());
			logicalInterface.setLinkType(ptp.getLinkType());
			logicalInterface.setMtu(ptp.getMtu());
			logicalInterface.setOperationStatus(ptp.getOperationStatus());
			logicalInterface.setPtpIPAddr(ptp.getIpAddr());
			logicalInterface.setPtpName(ptp.getName());
			logicalInterface.setSpeed(ptp.getSpeed());
			// The first non-null VLAN field wins, so the order of this chain decides what is shown
			// when several are set; with none set an empty string is used. The device-list method
			// checks the same fields in a different order.
			if (ctp.getVlanId() != null) {
				logicalInterface.setVlanId(ctp.getVlanId().toString());
			} else if (ctp.getVlanIdRange() != null) {
				logicalInterface.setVlanId(ctp.getVlanIdRange().toString());
			} else if (ctp.getVlanMemberList() != null) {
				logicalInterface.setVlanId(ctp.getVlanMemberList().toString());
			} else if (ctp.getVlanTagsInner() != null) {
				logicalInterface.setVlanId(ctp.getVlanTagsInner().toString());
			} else if (ctp.getVlanTagsInnerRange() != null) {
				logicalInterface.setVlanId(ctp.getVlanTagsInnerRange().toString());
			} else if (ctp.getVlanTagsOuter() != null) {
				logicalInterface.setVlanId(ctp.getVlanTagsOuter().toString());
			} else {
				logicalInterface.setVlanId("");
			}
			results.add(logicalInterface);
		}

		return results;
	}

	@Cursor(entityClass = "net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity", queryName = "net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.getAllCtpsForDeviceList")
	@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
	public PagingResult<DeviceLogicalInterfaceDO> getAllCtpsForDeviceList(PagingContext pagingCtx, List<String> deviceIds)
			throws Exception {

		DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");
		if (deviceManager == null) {
			return null;
		}

		EntityManagerWrapper qm = new EntityManagerWrapper(em);
		PagingResult<DeviceLogicalInterfaceDO> results = new PagingResult<DeviceLogicalInterfaceDO>();
		if (deviceIds == null || deviceIds.size() == 0) {
			return results;
		}
		
		// Only purely numeric ids are converted for the attribute lookup; others are dropped here
		// but still passed to the name lookup and the query.
		ArrayList<Integer> deviceIdsInt = new ArrayList<Integer>(deviceIds.size());
		for(String deviceid:deviceIds){
			if(deviceid!=null&&deviceid.matches("[0-9]+"))
				deviceIdsInt.add(Integer.parseInt(deviceid));
		}
		Map<String, String> deviceNames = deviceManager.getDeviceNamesByIDList(deviceIds);
		// Column index 0 selects the attribute column stored as the alias shown in attribute
		// column 0.
		Map<Integer, String> deviceAliasNames = deviceManager.getDeviceAttrColumnValues(deviceIdsInt,0);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("deviceList", deviceIds);
		List<ConnectionTerminationPointEntity> ctps = qm.executeNamedQuery("net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.getAllCtpsForDeviceList", params, pagingCtx);

		if (ctps != null) {
			for (ConnectionTerminationPointEntity ctpentity : ctps) {
				DeviceLogicalInterfaceDO logicalInterfaceDO = new DeviceLogicalInterfaceDO();
				logicalInterfaceDO.setName(ctpentity.getName());
				logicalInterfaceDO.setId(ctpentity.getId());
				logicalInterfaceDO.setDevice(deviceNames.get(ctpentity.getDeviceName()));
				// The alias is looked up only for numeric device ids, leaving the attribute column
				// unset otherwise instead of failing the page.
				if(ctpentity.getDeviceName()!=null&&ctpentity.getDeviceName().matches("[0-9]+"))
					logicalInterfaceDO.setAttributeColumn0(deviceAliasNames.get(Integer.parseInt(ctpentity.getDeviceName())));
				logicalInterfaceDO.setIpAddress(ctpentity.getIpAddr());
				logicalInterfaceDO.setIpv6Address(ctpentity.getIpv6Addr());
				logicalInterfaceDO.setDescription(ctpentity.getDescription());
				if (ctpentity.getVlanId() != null) {
					logicalInterfaceDO.setVlanId(ctpentity.getVlanId().toString());
				} else if (ctpentity.getVlanIdRange() != null) {
					logicalInterfaceDO.setVlanId(ctpentity.getVlanIdRange().toString());
				} else if (ctpentity.getVlanTagsInnerRange() != null) {
					logicalInterfaceDO.setVlanId(ctpentity.getVlanTagsInnerRange().toString());
				} else if (ctpentity.getVlanTagsOuter() != null) {
					logicalInterfaceDO.setVlanId(ctpentity.getVlanTagsOuter().toString());
				} else if (ctpentity.getVlanTagsInner() != null) {
					logicalInterfaceDO.setVlanId(ctpentity.getVlanTagsInner().toString());
				} else if (ctpentity.getVlanMemberList() != null) {
					logicalInterfaceDO.setVlanId(ctpentity.getVlanMemberList().toString());
				} else {
					logicalInterfaceDO.setVlanId("");
				}
				logicalInterfaceDO.setEncapsulation(ctpentity.getEncapsulation());
				logicalInterfaceDO.setDomainId(ctpentity.getDomainId());
				logicalInterfaceDO.setDomainName(DomainCache.getName(ctpentity.getDomainId()));
				results.add(logicalInterfaceDO);
			}
		}

		return results;
	}
}
