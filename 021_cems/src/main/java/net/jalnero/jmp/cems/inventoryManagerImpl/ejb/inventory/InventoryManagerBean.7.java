package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.annotation.paging.Cursor;
import net.jalnero.jmp.cems.inventory.ConnectionTerminationPoint;
import net.jalnero.jmp.cems.inventory.DeviceLogicalInterfaceDO;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.inventory.InventoryManagerLocal;
import net.jalnero.jmp.cems.inventory.PhysicalTerminationPoint;
import net.jalnero.jmp.cems.inventory.TPIPAddress;
import net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity;
import net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.deviceManager.partition.CTPEncapsulationTypes;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.reportManager.reportData.ReportDataManagerInterface;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainCallbackItf;
import net.jalnero.jmp.cmp.systemService.domain.DomainCache;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.utils.CompressUtils;

import org.apache.log4j.Logger;

@Local(InventoryManagerLocal.class)
@Remote(InventoryManager.class)
@Stateless(name = "InventoryManagerEJB")
public class InventoryManagerBean extends JobWorker implements InventoryManager, ReportDataManagerInterface, AssignDomainCallbackItf {

	Logger logger = Logger.getLogger(this.getClass());

	@PersistenceContext(unitName = "InventoryPersistenceUnit")	
	private EntityManager em;

	/**
	 * This method fetches the CTP information for a list of device IDs for the UI.
	 * @param pagingCtx	-	Paging Context
	 * @param deviceIds	-	Collection of device IDs
	 * @return	- Paging Result of CTPs
	 * @throws Exception	- Generic Exception
	 */
	@Cursor(entityClass = "net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity", queryName = "net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.getAllCtpsForUI")
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public PagingResult<DeviceLogicalInterfaceDO> getAllCtpsForUI(PagingContext pagingCtx, List<String> deviceIds) throws Exception {

		// A missing device manager makes the method return null rather than an empty result, so
		// callers must handle both.
		DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");

		if (deviceManager == null) {

			// device manager could not be obtained
			return null;
		}

		EntityManagerWrapper qm = new EntityManagerWrapper(em);

		PagingResult<DeviceLogicalInterfaceDO> results = new PagingResult<DeviceLogicalInterfaceDO>();

		if ((deviceIds == null) || (deviceIds.size() == 0)) {

			// Nothing set to be returned
			return results;
		}

		/* deviceIds will not necessarily be an int */
		ArrayList<Integer> deviceIdsInt = new ArrayList<Integer>(deviceIds.size());
		for (String deviceid : deviceIds) {

			// Non-numeric or null IDs are dropped for the alias lookup only. The name lookup and
			// the query below still receive the full list.
			if (deviceid != null && deviceid.matches("[0-9]+")) {

				deviceIdsInt.add(Integer.valueOf(Integer.parseInt(deviceid)));
			}
		}

		Map<String, String> deviceNames = deviceManager.getDeviceNamesByIDList(deviceIds); // for
																							// ids
																							// to
																							// names
																							// mappings

		Map<Integer, String> deviceAliasNames = deviceManager.getDeviceAttrColumnValues(deviceIdsInt, 0);

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("deviceList", deviceIds);

		// Each row is an Object[] whose column order must match the named query. Indexes 0 to 13
		// are read positionally below.
		List<?> ctps = (List<?>) qm.executeNamedQuery("net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.getAllCtpsForUI", params, pagingCtx);
		if (ctps != null) {
			for (Object obj : ctps) {

				Object data[] = (Object[]) obj;

				DeviceLogicalInterfaceDO logicalInterfaceDO = new DeviceLogicalInterfaceDO();
				logicalInterfaceDO.setName((String) data[0]);

				if (data[1] != null) {

					logicalInterfaceDO.setId((Integer) data[1]);
				}

				String deviceName = (String) data[2];
				// The device column is used as the key into the ID-to-name map. An ID with no name
				// gives a null device.
				logicalInterfaceDO.setDevice(deviceNames.get(deviceName));

				// The device column holds a numeric device ID. Only all-digit values are looked
				// up, so parseInt cannot throw here.
				if ((deviceName != null) && deviceName.matches("[0-9]+")) {

					logicalInterfaceDO.setAttributeColumn0(deviceAliasNames.get(Integer.parseInt(deviceName)));
				}

				if (data[3] != null) {
					logicalInterfaceDO.setIpAddress((String) data[3]);
				}

				if (data[4] != null) {
					logicalInterfaceDO.setIpv6Address((String) data[4]);
				}

				if (data[5] != null) {
					logicalInterfaceDO.setDescription((String) data[5]);
				}

				/* for vlan id sorting purposes */
				if (data[6] != null) {
					// The first non-null VLAN column wins, and an empty string is used when all
					// are null. This keeps the sort value non-null.
					logicalInterfaceDO.setVlanId(data[6].toString());
				} else if (data[7] != null) {
					logicalInterfaceDO.setVlanId(data[7].toString());
				} else if (data[8] != null) {
					logicalInterfaceDO.setVlanId(data[8].toString());
				} else if (data[9] != null) {
					logicalInterfaceDO.setVlanId(data[9].toString());
				} else if (data[10] != null) {
					logicalInterfaceDO.setVlanId(data[10].toString());
				} else if (data[11] != null) {
					// The last VLAN column is stored encoded and compressed, so it is decoded
					// before being shown. The order of checks decides which single VLAN value is
					// used when several columns are set.
					logicalInterfaceDO.setVlanId(CompressUtils.decodeAndUnzip(data[11].toString()));
				} else {
					logicalInterfaceDO.setVlanId("");
				}

				if (data[12] != null) {
					logicalInterfaceDO.setEncapsulation((CTPEncapsulationTypes) data[12]);
				} else {
					logicalInterfaceDO.setEncapsulation(null);
				}
				if (data[13] != null) {
					logicalInterfaceDO.setDomainId((Integer) data[13]);
					// The domain name is read from the cache at call time, not from the row.
					logicalInterfaceDO.setDomainName(DomainCache.getName((Integer) data[13]));
				}

				results.add(logicalInterfaceDO);
			}
		}

		return results;
	}

	/**
	 * This method fetches the CTP information for a PTP ID for the UI.
	 * @param pagingCtx	-	Paging Context
	 * @param ptpId	-	PTP ID
	 * @return	- Paging Result of CTPs
	 * @throws Exception	- Generic Exception
	 */
	@Cursor(entityClass = "net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity", queryName = "net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.getAllCtpsForAPtp")
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public PagingResult<DeviceLogicalInterfaceDO> getAllCtpsForAPtp(PagingContext pagingCtx, String ptpId) throws Exception {

		DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");

		if (deviceManager == null) {

			// device manager could not be obtained
			return null;
		}

		EntityManagerWrapper qm = new EntityManagerWrapper(em);

		PagingResult<DeviceLogicalInterfaceDO> results = new PagingResult<DeviceLogicalInterfaceDO>();

		if (ptpId == null) {

			// Nothing set to be returned
			return results;
		}

		HashMap<String, Object> params = new HashMap<String, Object>();
		// A non-numeric ptpId throws NumberFormatException here.
		params.put("ptpId", Integer.parseInt(ptpId));

		List<ConnectionTerminationPointEntity> ctps = (List<ConnectionTerminationPointEntity>) qm.executeNamedQuery("net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.getAllCtpsForAPtp", params,
				pagingCtx);
		
		if (ctps != null) {
			for (ConnectionTerminationPointEntity ctpentity : ctps) {

				DeviceLogicalInterfaceDO logicalInterfaceDO = new DeviceLogicalInterfaceDO();

				// Get Device name since this is ptp level
				DeviceDO deviceDO = deviceManager.getADeviceById(Integer.parseInt(ctpentity.getDeviceName()));

				logicalInterfaceDO.setName(ctpentity.getName());

				logicalInterfaceDO.setId(ctpentity.getId());

				// Get Device name since this is ptp level
				logicalInterfaceDO.setDevice(deviceDO.getName());

				logicalInterfaceDO.setIpAddress(ctpentity.getIpAddr());

				logicalInterfaceDO.setIpv6Address(ctpentity.getIpv6Addr());

				logicalInterfaceDO.setDescription(ctpentity.getDescription());

				/* for vlan id sorting purposes */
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

				results.add(logicalInterfaceDO);
			}
		}

		return results;
	}

	@Override
	public List<ConnectionTerminationPoint> getAllCtpsForDeviceId(
			PagingContext ctx, String deviceId) {
		// Passing null filters and XPaths means no filtering at all.
		return this.getAllCtpsForDeviceId(ctx, deviceId, null, null, null);
	}

	@Override
	public List<ConnectionTerminationPoint> getAllCtpsForDeviceId(
			PagingContext ctx, String deviceId, List<String> ptpNameContainList, List<String> ctpFilterList, List<String> configCtpXPaths) {

		List<ConnectionTerminationPoint> ctpList = new ArrayList<ConnectionTerminationPoint>();
		
		List<String> deviceIds=new ArrayList<String>();
		deviceIds.add(deviceId);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("deviceList", deviceIds);
		EntityManagerWrapper qm = new EntityManagerWrapper(em);
		
		List<PhysicalTerminationPointEntity> ptps = (List<PhysicalTerminationPointEntity>)qm.executeNamedQuery("net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity.findInterfaceDataForDeviceIdList", params, ctx);
		
		// ptps is iterated without a null check, so the query wrapper must return a list.
		for(PhysicalTerminationPointEntity ptp : ptps){
			//filter pattern given check whether matched
			if(ptpNameContainList!=null){
				String name = ptp.getName();
				boolean found = false;
				for(String matchString:ptpNameContainList){
					if(name.indexOf(matchString)!=-1){
						found=true;
						break;
					}
				}
				if(found==false)
					continue;
			}
			
			Collection<ConnectionTerminationPointEntity> ctps = ptp.getCtps();
			for(ConnectionTerminationPointEntity ctpEntity : ctps){
				String ctpName = ctpEntity.getName();
				
				//filter given and not found then not required in result
				if((ctpFilterList != null) && (! ctpFilterList.contains(ctpName.substring(ctpName.lastIndexOf(".")+1))))
						continue;
				
				ConnectionTerminationPoint ctpDO = new ConnectionTerminationPoint();
				populateConnectionTerminationPoint(ctpDO, ctpEntity, configCtpXPaths);
				ctpList.add(ctpDO);
				 
			}
		}
				
		return ctpList;
	}
	
	@Override
	public List<ConnectionTerminationPoint> getAllCtpsForDeviceIdList(
			PagingContext ctx, List<String> deviceIds) {
		return this.getAllCtpsForDeviceIdList(ctx, deviceIds, null, null, null);
	}
	

	@Override
	public List<ConnectionTerminationPoint> getAllCtpsForDeviceIdList(
			PagingContext ctx, List<String> deviceIds, List<String> ptpNameContainList, List<String> ctpFilterList, List<String> configCtpXPaths) {
		List<ConnectionTerminationPoint> ctpList = new ArrayList<ConnectionTerminationPoint>(); 
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("deviceList", deviceIds);
		EntityManagerWrapper qm = new EntityManagerWrapper(em);
		
		List<PhysicalTerminationPointEntity> ptps = (List<PhysicalTerminationPointEntity>)qm.executeNamedQuery("net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity.findInterfaceDataForDeviceIdList", params, ctx);
		
		// This is the same filtering as the single-device variant, applied to the whole device
		// list in one query.
		for(PhysicalTerminationPointEntity ptp : ptps){
			//filter pattern given check whether matched
			if(ptpNameContainList!=null){
				String name = ptp.getName();
				boolean found = false;
				for(String matchString:ptpNameContainList){
					if(name.indexOf(matchString)!=-1){
						found=true;
						break;
					}
				}
				if(found==false)
					continue;
			}
			
			Collection<ConnectionTerminationPointEntity> ctps = ptp.getCtps();
			for(ConnectionTerminationPointEntity ctpEntity : ctps){
				String ctpName = ctpEntity.getName();
				
				//filter given and not found then not required in result
				if((ctpFilterList != null) && (! ctpFilterList.contains(ctpName.substring(ctpName.lastIndexOf(".")+1))))
						continue;
				
				ConnectionTerminationPoint ctpDO = new ConnectionTerminationPoint();
				populateConnectionTerminationPoint(ctpDO, ctpEntity, configCtpXPaths);
				ctpList.add(ctpDO);
				 
			}
		}
				
		return ctpList;
		
	}
	
	@Override
	public List<PhysicalTerminationPoint> getAllTerminationPoints(List<String> deviceIds) {

		List<PhysicalTerminationPoint> ptpList = new ArrayList<PhysicalTerminationPoint>();
		Query ptpQuery = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntitygetBasicDetailsOfPtpsForDeviceList");
		ptpQuery.setParameter("deviceList", deviceIds);
		List result = ptpQuery.getResultList();
		// The map is keyed by PTP ID so that the CTP rows from the second query can be attached to
		// their parent PTPs.
		HashMap<Integer, PhysicalTerminationPoint> physicalIfMap = populateBasicPtpDetails(result, ptpList);

		Query ctpQuery = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.getBasicDetailsOfCtpsForDeviceList");
		ctpQuery.setParameter("deviceList", deviceIds);
		List ctpResult = ctpQuery.getResultList();
		populateBasicCtpDetails(physicalIfMap, ctpResult);

		return ptpList;
	}

	@Override
	public List<ConnectionTerminationPoint> getAllConnectionTerminationPoints(List<String> deviceIds) {
		List<ConnectionTerminationPoint> ctpList = new ArrayList<ConnectionTerminationPoint>();
		
		// A null deviceIds throws here before any query is run.
		logger.info("Device List size :"+deviceIds.size());
		Query ctpQuery = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.getBasicDetailsOfAllCtpsForDeviceList");
		ctpQuery.setParameter("deviceList", deviceIds);
		List ctpResult = ctpQuery.getResultList();
		
		if(ctpResult!=null && ctpResult.size()>0) {
			logger.info(" CTP Query Size :"+ctpResult.size());
			Iterator ctpIt = ctpResult.iterator();
			while (ctpIt.hasNext()) {
				Object[] objArr = (Object [])ctpIt.next();
				
				ConnectionTerminationPoint ctpDO = new ConnectionTerminationPoint();
				ctpDO.setId((Integer)objArr[0]);
				ctpDO.setName((String)objArr[1]);
				ctpDO.setDeviceName((String)objArr[2]);
				// Device Id is the device name column (index 2)
				ctpDO.setDeviceId((String)objArr[2]);
				
				Collection<TPIPAddress> ipAddressList = new ArrayList<TPIPAddress>();
				ctpDO.setIpAddresses(ipAddressList);
				
				if(objArr[9] != null){
					// Column 9 holds compressed XML configuration. Only rows that have it get
					// addresses; the others get an empty list.
					String xmlData = new String(unzip((byte[])objArr[9]));
					
					// Example: a position of 0, meaning the tag is at the very start, is treated
					// as no DHCP. Only a tag found later in the text counts.
					if(xmlData.indexOf("<dhcp/>")> 0) {
						TPIPAddress tpipAddress = new TPIPAddress();
						tpipAddress.setIpAddr((String)objArr[3]);
						tpipAddress.setIpNetmask((String)objArr[4]);
						// Null flags default to false so the Boolean unboxing never sees null.
						if(objArr[5] != null)
							tpipAddress.setIsPrimary((Boolean)objArr[5]);
						else
							tpipAddress.setIsPrimary(false);
						if(objArr[6] != null)
							tpipAddress.setIsPreferred((Boolean)objArr[6]);
						else
							tpipAddress.setIsPreferred(false);
						ipAddressList.add(tpipAddress);
						
					} else
						getAddressFromXmlConfigs(ipAddressList, xmlData);
				}
				
				ctpList.add(ctpDO);
			}
			
		}
		logger.info("Return CTP List size :"+ctpList.size());
		return ctpList;
	}

	@Override
	public PhysicalTerminationPoint getPhysicalTerminationPointById(int id) {

		PhysicalTerminationPointEntity physicalTerminationPointEntity = em
				.find(PhysicalTerminationPointEntity.class, id);
		PhysicalTerminationPoint ptp = new PhysicalTerminationPoint();
		// The entity is passed without a null check, so an unknown ID relies on the populate
		// method to handle null.
		populatePhysicalTerminationPoint(ptp, physicalTerminationPointEntity,
				null, null, null, false);
		return ptp;
	}

	@Override
	public ConnectionTerminationPoint getConnectionTerminationPoint(String deviceId,
			String name) {

		ConnectionTerminationPoint mo = null;
		try {
			Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.findCtpByNameAndDevice");
			query.setParameter("name", name);
			query.setParameter("deviceName", deviceId);
			ConnectionTerminationPointEntity ctpEntity= (ConnectionTerminationPointEntity) query.getSingleResult();
			mo = new ConnectionTerminationPoint();
			populateConnectionTerminationPoint(mo, ctpEntity, null);
		} catch (NoResultException e) {
			// Do nothing if query doesn't return any results
		} catch (Exception e) {
			logger.error(
					"\n\nInventoryManagerBean-getConnectionTerminationPoint-e2",
					e);
		}

		return mo;

	}

	@Override
	public List<PhysicalTerminationPoint> getPhysicalTerminationPointByIds(
			List<Integer> ids) {
		javax.persistence.Query query = em
				.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity.findPtpList");
		query.setParameter("ptpIdList", ids);
		@SuppressWarnings("unchecked")
		List<PhysicalTerminationPointEntity> ptpEntityList = query
				.getResultList();
		List<PhysicalTerminationPoint> ptpList = new ArrayList<PhysicalTerminationPoint>();
		Map<Integer, List<ConnectionTerminationPointEntity>> ctpList = new HashMap<Integer, List<ConnectionTerminationPointEntity>>();
		// The cast requires the caller to pass an ArrayList. Any other List implementation throws
		// ClassCastException.
		ctpList = ConnectionTerminationPointEntity.findCtpsByPtpId(em,
				(ArrayList<Integer>) ids);

		if (ptpEntityList != null) {
			for (PhysicalTerminationPointEntity ptpEntity : ptpEntityList) {
				PhysicalTerminationPoint ptp = new PhysicalTerminationPoint();
				populatePhysicalTerminationPoint(ptp, ptpEntity,
						ctpList.get(Integer.valueOf(ptpEntity.getId())), null, null, null,
						false, false);
				ptpList.add(ptp);
			}
		}
		return ptpList;

	}

	@Override
	public Collection<String> getAllDistinctCTPNames(List<String> deviceMoids) {
		if ((deviceMoids == null) || deviceMoids.isEmpty()) {
			return new ArrayList<String>();
		} else {
			Collection<String> deviceIds = new ArrayList<String>();
			for (String deviceMOID : deviceMoids) {
				// Device MO IDs are converted to numeric IDs and then to strings, because the
				// query matches on the string device column.
				deviceIds.add(Integer.toString(ACLUtilities.toId(deviceMOID)));
			}
			Query ctpQuery = em
					.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.getDistinctCtpNamesForDeviceList");
			ctpQuery.setParameter("deviceList", deviceIds);
			List<String> ctpResult = ctpQuery.getResultList();
			return ctpResult;
		}
		
		
	}
	
	/**
	 * Returns a map keyed by every requested device ID, each holding the PTPs whose names start
	 * with one of the filters. Devices with no match still map to an empty list. An empty
	 * ptpFilters makes lastIndex -1, so the padding loop fails with an index error.
	 */
	public Map<String, Collection<PhysicalTerminationPoint>> getAllPTPsForDeviceListWithNameFilter(Collection<String> deviceIds, Collection<String> ptpFilters) {
		Map<String, Collection<PhysicalTerminationPoint>> result = new HashMap<String, Collection<PhysicalTerminationPoint>>();
		int totalQueryParams = 10;
		String[] inputFilters = new String[ptpFilters.size()];
		String[] finalFilters = new String[totalQueryParams];
		ptpFilters.toArray(inputFilters); // This the original filters as sent by the caller.
		int lastIndex = ptpFilters.size() -1;
		int filterPosition = 0;
		// the query always takes totalQueryParams name patterns; the last filter is repeated to fill them
		for(int i=0;i < totalQueryParams;i++) {
			// Example: with filters {"ge-", "xe-"}, positions 0 and 1 take them and positions 2 to
			// 9 all repeat "xe-". Repeating a pattern leaves the OR of name matches unchanged.
			filterPosition = (i > lastIndex) ? lastIndex: i;
			// The trailing "%" turns each filter into a prefix pattern. A null filter becomes the
			// pattern "null%".
			finalFilters[i] = inputFilters[filterPosition]+"%";
		}
		// Pre-seeding means the later get() returns a list for requested devices. A PTP whose
		// device ID is not among these keys would yield null there.
		for(String deviceId : deviceIds) {
			result.put(deviceId, new ArrayList<PhysicalTerminationPoint>());
		}
		
		List<PhysicalTerminationPoint> ptpList = null;
		List partialResult = null;
	    HashMap<Integer, PhysicalTerminationPoint> physicalIfMap = null;
		Query ptpQuery = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity.findBasicDetailsOfPTPsForDeviceIdListWithNameFilter");
		ptpQuery.setParameter("deviceList", deviceIds);
		for(int i=0;i < totalQueryParams;i++)
			ptpQuery.setParameter("name"+i, finalFilters[i]);
		ptpList = new ArrayList<PhysicalTerminationPoint>();
		partialResult = ptpQuery.getResultList();
		physicalIfMap = populateBasicPtpDetails(partialResult, ptpList);
		for(PhysicalTerminationPoint physicalTerminationPoint : physicalIfMap.values()){
			result.get(physicalTerminationPoint.getDeviceId()).add(physicalTerminationPoint);
		}
		return result;
	}
	
}
