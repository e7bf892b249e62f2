package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;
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
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.inventory.InventoryManagerLocal;
import net.jalnero.jmp.cems.inventory.PhysicalTerminationPoint;
import net.jalnero.jmp.cems.inventory.Tor;
import net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity;
import net.jalnero.jmp.cems.shared.jpa.ManagedElementEntity;
import net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity;
import net.jalnero.jmp.cems.shared.jpa.ZoneEntity;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.reportManager.reportData.ReportDataManagerInterface;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainCallbackItf;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;

import org.apache.log4j.Logger;

@Stateless(name = "InventoryManagerEJB")
@Local(InventoryManagerLocal.class)
@Remote(InventoryManager.class)
public class InventoryManagerBean extends JobWorker implements InventoryManager, ReportDataManagerInterface,
		AssignDomainCallbackItf {
	Logger logger = Logger.getLogger(this.getClass());
	@PersistenceContext(unitName = "InventoryPersistenceUnit")
	private EntityManager em;
	private static final DeviceManagerItf deviceMgr = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB" + ".remote");

	private byte[] unzip(byte[] doc) {
		// Null input, or input of two bytes or fewer, is returned as is, because it cannot hold
		// the signature checked next.
		if (doc == null || doc.length <= 2)
			return doc;

		// Rejects input that does not start with the two-byte ZIP signature 'P','K'; such input is
		// returned unchanged as plain XML.
		if (doc[0] != 0x50 || doc[1] != 0x4B)
			return doc;

		ByteArrayInputStream is = new ByteArrayInputStream(doc);
		ZipInputStream zis = new ZipInputStream(is);
		// The 100 KB initial capacity only sizes the buffer; the output grows past it when needed.
		ByteArrayOutputStream out = new ByteArrayOutputStream(102400);
		try {
			// Only the first entry of the archive is read; any later entries are ignored.
			zis.getNextEntry();
			TransferStream(out, zis);
		} catch (IOException e) {
			logger.error("Failed to unzip xml", e);
			// On a read error the original compressed bytes are returned, so callers may receive
			// ZIP data rather than XML.
			return doc;
		}
		return out.toByteArray();
	}

	/**
	 * Copies the stream in 4 KB chunks until end of stream; the stream is neither closed nor reset
	 * here.
	 */
	private void TransferStream(ByteArrayOutputStream out, InputStream in) throws IOException {
		byte[] buf = new byte[4096];
		int bytesRead;
		while ((bytesRead = in.read(buf)) != -1) {
			out.write(buf, 0, bytesRead);
		}
	}

	/**
	 * Retrieve the device id that this ManagedElement belongs to.
	 * 
	 * @param meId Managed element id
	 * @return device id for the specified managed element id
	 */
	public Integer findDeviceIdByMeId(int meId) {
		try {
			ManagedElementEntity meEntity = em.find(ManagedElementEntity.class, meId);
			// Returns null when the managed element does not exist or has no device or device
			// name.
			if (meEntity == null)
				return null;
			if (meEntity.getDevice_id() == null || meEntity.getDevice_id().getName() == null)
				return null;
			// The device reference's name is parsed as the integer device id; a non-numeric name
			// throws NumberFormatException, which this method does not catch.
			return new Integer(meEntity.getDevice_id().getName());
		} catch (NoResultException nre) {
			return null;
		}
	}

	@Override
	public List<PhysicalTerminationPoint> getAllptps() {
		// With a null name filter, the loop below keeps no PTP, so this overload returns an empty
		// list, or null when the table is empty.
		return getAllptps(null, null, null, null, false);
	}

	/*
	 * Get all PTPs since last scroll context.
	 */
	@Cursor(entityClass = "net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity", queryName = "net.jalnero.jmp.cems.shared.jpa"
			+ ".PhysicalTerminationPointEntity.findAllPtp")
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public PagingResult<PhysicalTerminationPoint> getPtps(PagingContext ctx, boolean ignoreCtps) {
		PagingResult<PhysicalTerminationPoint> ptpoints = null;

		EntityManagerWrapper qm = new EntityManagerWrapper(em);
		Map<String, Object> queryParams = new HashMap<String, Object>();
		List<PhysicalTerminationPointEntity> ptps = qm.executeNamedQuery(
				"net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity" + ".findAllPtp", ctx);
		// An empty page returns null rather than an empty result.
		if (ptps == null || ptps.isEmpty())
			return null;

		ptpoints = new PagingResult<PhysicalTerminationPoint>();

		ArrayList<Integer> ptpIds = new ArrayList<Integer>();
		for (PhysicalTerminationPointEntity ptp : ptps) {
			ptpIds.add(ptp.getId());
		}
		// When CTPs are ignored, every PTP shares one empty CTP list and the CTP query is skipped.
		if (ignoreCtps == true) {
			ArrayList<ConnectionTerminationPointEntity> dummyCtps = new ArrayList<ConnectionTerminationPointEntity>();
			for (PhysicalTerminationPointEntity ptp : ptps) {
				PhysicalTerminationPoint pt = new PhysicalTerminationPoint();
				populatePhysicalTerminationPoint(pt, ptp, dummyCtps, null, null, null, ignoreCtps, false);
				ptpoints.add(pt);
			}
		} else {
			// All CTPs for the page are fetched in one query keyed by PTP id, instead of one query
			// per PTP.
			Map<Integer, List<ConnectionTerminationPointEntity>> ctpsPtpIdMap = ConnectionTerminationPointEntity
					.findCtpsByPtpId(em, ptpIds);
			for (PhysicalTerminationPointEntity ptp : ptps) {
				PhysicalTerminationPoint pt = new PhysicalTerminationPoint();
				populatePhysicalTerminationPoint(pt, ptp, ctpsPtpIdMap.get(ptp.getId()), null, null, null, ignoreCtps,
						false);
				ptpoints.add(pt);
			}
		}
		// The same paging context is set on the result so the caller can request the next page.
		ptpoints.setPagingContext(ctx);

		return ptpoints;
	}

	@Cursor(entityClass = "net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity", queryName = "net.jalnero.jmp.cems.shared.jpa"
			+ ".PhysicalTerminationPointEntity.findAllPtp")
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public PagingResult<PhysicalTerminationPoint> getPtps(PagingContext ctx) {
		return getPtps(ctx, false);
	}

	@Override
	public List<PhysicalTerminationPoint> getAllptps(List<String> ptpNameContainList, List<String> ctpFilterList,
			List<String> configPtpXPaths, List<String> configCtpXPaths, boolean ignoreCtp) {
		List<PhysicalTerminationPoint> ptps = null;
		try {
			Query query = em.createQuery("select n from PhysicalTerminationPointEntity n");
			@SuppressWarnings("unchecked")
			Collection<PhysicalTerminationPointEntity> ptpEntities = query.getResultList();
			if (ptpEntities == null || ptpEntities.isEmpty()) {
				return null;
			}

			ptps = new ArrayList<PhysicalTerminationPoint>();

			Map<Integer, PhysicalTerminationPointEntity> PtpIdPtpMap = new HashMap<Integer, PhysicalTerminationPointEntity>(
					ptpEntities.size());
			ArrayList<Integer> ptpIds = new ArrayList<Integer>();
			/* Only PTPs whose name contains one of the given strings are kept. */
			for (PhysicalTerminationPointEntity ptpEntity : ptpEntities) {
				// A PTP is kept only when its name contains at least one entry of the filter; a
				// null filter keeps none.
				if (ptpNameContainList == null) {
					continue;
				} else {
					String name = ptpEntity.getName();
					boolean found = false;

					for (String matchString : ptpNameContainList) {
						// The break stops after the first matching string, so a PTP is added once
						// even when several strings match.
						if (name.indexOf(matchString) != -1) {
							found = true;
							PtpIdPtpMap.put(ptpEntity.getId(), ptpEntity);
							ptpIds.add(ptpEntity.getId());
							break;
						}
					}
				}

			}
			Map<Integer, List<ConnectionTerminationPointEntity>> ctpEntities = null;
			// When CTPs are ignored, no CTP query is run and each PTP gets an empty list.
			if (ignoreCtp != true) {
				ctpEntities = ConnectionTerminationPointEntity.findCtpsByPtpId(em, ptpIds);
			}

			ArrayList<ConnectionTerminationPointEntity> dummyArray = new ArrayList<ConnectionTerminationPointEntity>();
			// Results follow HashMap key order, not database order.
			for (Integer ptpId : PtpIdPtpMap.keySet()) {
				PhysicalTerminationPointEntity ptpEntity = PtpIdPtpMap.get(ptpId);
				PhysicalTerminationPoint ptp = new PhysicalTerminationPoint();

				populatePhysicalTerminationPoint(ptp, ptpEntity,
						ignoreCtp ? dummyArray : ctpEntities.get(ptpEntity.getId()), ctpFilterList, configPtpXPaths,
						configCtpXPaths, ignoreCtp, true);
				ptps.add(ptp);
			}
			HashMap<String, ArrayList<PhysicalTerminationPoint>> ptpByDeviceId = new HashMap<>();

			// PTPs without a device name are taken out and re-added once their device is looked up
			Iterator<PhysicalTerminationPoint> ptpItr = ptps.iterator();
			while (ptpItr.hasNext()) {
				PhysicalTerminationPoint ptp = ptpItr.next();
				if (ptp.getDeviceName() == null) {
					if (ptpByDeviceId.get(ptp.getDeviceId()) == null) {
						ArrayList<PhysicalTerminationPoint> ptpList = new ArrayList<>();
						ptpList.add(ptp);
						ptpByDeviceId.put(ptp.getDeviceId(), ptpList);
					} else {
						ArrayList<PhysicalTerminationPoint> ptpList = ptpByDeviceId.get(ptp.getDeviceId());
						ptpList.add(ptp);
						ptpByDeviceId.put(ptp.getDeviceId(), ptpList);
					}
					ptpItr.remove();
				}
			}

			List<String> deviceIdList = new ArrayList<>(ptpByDeviceId.keySet());
			// This lookup is done on each call and hides the static field of the same name.
			DeviceManagerItf deviceMgr = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");
			List<DeviceDO> devices = deviceMgr.getDeviceByIds(deviceIdList);

			if (devices != null) {
				for (DeviceDO device : devices) {
					// Each PTP in this group is renamed to its device's IP address and appended to
					// the end of the list; PTPs whose device is not returned are left out of the
					// result.
					for (PhysicalTerminationPoint ptp : ptpByDeviceId.get(device.getId().toString())) {
						ptp.setName(device.getIpAddr());
						ptps.add(ptp);
					}
				}

			}
		} catch (javax.persistence.NoResultException nre) {
			return null;
		} catch (Exception e) { // Catch generic to handle other exceptions
			logger.error("Failed to retrieve ptp", e);
		}
		return ptps;
	}

	/*
	 * Get all CTPs since last scroll context.
	 */
	@Override
	@Cursor(entityClass = "net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity", queryName = "net.jalnero.jmp.cems.shared.jpa"
			+ ".ConnectionTerminationPointEntity.findAllCtp")
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public PagingResult<ConnectionTerminationPoint> getCtps(PagingContext ctx) {
		PagingResult<ConnectionTerminationPoint> ctpoints = null;

		EntityManagerWrapper qm = new EntityManagerWrapper(em);
		Map<String, Object> queryParams = new HashMap<String, Object>();
		List<ConnectionTerminationPointEntity> ctps = qm.executeNamedQuery(
				"net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity" + ".findAllCtp", ctx);
		// An empty page returns null rather than an empty result.
		if (ctps == null || ctps.isEmpty())
			return null;

		ctpoints = new PagingResult<ConnectionTerminationPoint>();

		for (ConnectionTerminationPointEntity ctp : ctps) {
			ConnectionTerminationPoint ct = new ConnectionTerminationPoint();
			populateConnectionTerminationPoint(ct, ctp, null);
			ctpoints.add(ct);
		}
		ctpoints.setPagingContext(ctx);

		return ctpoints;
	}

	@Override
	public List<ConnectionTerminationPoint> getAllCtps() {
		List<ConnectionTerminationPoint> ctps = null;

		try {
			Query query = em.createQuery("select n from ConnectionTerminationPointEntity n");
			if (query.getResultList() == null) {
				logger.error("Query is null");
			}
			@SuppressWarnings("unchecked")
			Collection<ConnectionTerminationPointEntity> ctpEntities = query.getResultList();
			// Returns null when there are no CTPs, and also null when an exception other than
			// NoResultException occurs before the list is created.
			if (ctpEntities == null || ctpEntities.isEmpty()) {
				return null;
			}

			ctps = new ArrayList<ConnectionTerminationPoint>();

			for (ConnectionTerminationPointEntity ctpEntity : ctpEntities) {
				ConnectionTerminationPoint ctp = new ConnectionTerminationPoint();
				populateConnectionTerminationPoint(ctp, ctpEntity, null);
				ctps.add(ctp);
			}
		} catch (javax.persistence.NoResultException nre) {
			return null;
		} catch (Exception e) { // Catch generic to handle other exceptions
			logger.error("Failed to retrieve ctp", e);
		}
		return ctps;
	}

	@Override
	public PhysicalTerminationPoint getPtpById(Integer ptpId) {
		return getPtpById(ptpId, null, null, null, false);
	}

	@Override
	public PhysicalTerminationPoint getPtpById(Integer ptpId, List<String> ctpFilterList, List<String> configPtpXPaths,
			List<String> configCtpXPaths, boolean ignoreCtp) {
		PhysicalTerminationPoint ptp = null;
		try {
			PhysicalTerminationPointEntity ptpEntity = (PhysicalTerminationPointEntity) em
					.find(PhysicalTerminationPointEntity.class, ptpId);
			if (ptpEntity == null) {
				return null;
			}

			ptp = new PhysicalTerminationPoint();
			// Passes a null CTP list, so CTPs are left for the populate method to resolve.
			populatePhysicalTerminationPoint(ptp, ptpEntity, null, ctpFilterList, configPtpXPaths, configCtpXPaths,
					ignoreCtp, false);
		} catch (javax.persistence.NoResultException nre) {
			logger.error("Failed to retrieve ptp", nre);
		} catch (Exception e) { // Catch generic to handle other exceptions
			logger.error("Failed to retrieve ptp", e);
		}
		// Returns null when the PTP does not exist or when loading fails; a failure is logged.
		return ptp;
	}

	@Override
	public ConnectionTerminationPoint getCtpById(Integer ctpId) {
		ConnectionTerminationPoint ctp = null;
		try {
			ConnectionTerminationPointEntity ctpEntity = em.find(ConnectionTerminationPointEntity.class, ctpId);
			if (ctpEntity == null) {
				return null;
			}

			ctp = new ConnectionTerminationPoint();
			populateConnectionTerminationPoint(ctp, ctpEntity, null);
		} catch (javax.persistence.NoResultException nre) {
			logger.error("Failed to retrieve ctp", nre);
		} catch (Exception e) { // Catch generic to handle other exceptions
			logger.error("Failed to retrieve ctp", e);
		}
		// Returns null when the CTP does not exist or when loading fails; a failure is logged.
		return ctp;
	}

	/**
	 * Retrieve all the Zones for the specified Logical Device. Returns null if
	 * no device id is given.
	 * 
	 * @param devId Device Id
	 * @return a list of Zones for the device
	 */
	@Override
	public List<net.jalnero.jmp.cems.inventory.Zone> getAllZonesForDevice(Integer devId) {
		// A null device id returns null instead of an empty list.
		if (devId == null)
			return null;
		List<ZoneEntity> zoneEntityLst = ZoneEntity.findAllZonesOfDevice(em, devId);

		return convertToZone(zoneEntityLst);
	}

	/*
	 * Convert zone entities to Zone data objects.
	 */
	private List<net.jalnero.jmp.cems.inventory.Zone> convertToZone(List<ZoneEntity> zoneEntityLst) {
		// A null entity list returns null; an empty list returns an empty list.
		if (zoneEntityLst == null)
			return null;

		ArrayList<net.jalnero.jmp.cems.inventory.Zone> zoneLst = new ArrayList<net.jalnero.jmp.cems.inventory.Zone>();
		for (ZoneEntity currZE : zoneEntityLst) {
			net.jalnero.jmp.cems.inventory.Zone currZone = convertToZone(currZE);
			zoneLst.add(currZone);
		}

		return zoneLst;
	}

	private List<ZoneEntity> findAllZonesOfDevices(Collection<Integer> deviceIds) {
		Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.ZoneEntity.findAllZonesForDevices");
		query.setParameter("devIds", deviceIds);
		List<ZoneEntity> zoneList = (List<ZoneEntity>) query.getResultList();
		return zoneList;
	}

	/**
	 * Retrieve all the Zones for the specified list of device MOIDs, grouped by
	 * device MOID. If no Zones are found, returns an empty map.
	 *
	 * @param deviceMoids Device MOIDs
	 * @return a map of device MOID to its Zones
	 */

	public Map<String, List<net.jalnero.jmp.cems.inventory.Zone>> getAllZonesForDevices(Collection<String> deviceMoids) {
		Map<String, List<net.jalnero.jmp.cems.inventory.Zone>> deviceMoidZoneList = new HashMap<String, List<net.jalnero.jmp.cems.inventory.Zone>>();

		// Null or empty input returns an empty map without running a query.
		if (null == deviceMoids || true == deviceMoids.isEmpty()) {
			return deviceMoidZoneList;
		}
		// Each MOID is turned into its integer id before the query; a MOID whose id is not numeric
		// makes Integer.valueOf throw.
		Collection<Integer> deviceIds = getIds(deviceMoids);
		List<ZoneEntity> zoneEntityLst = findAllZonesOfDevices(deviceIds);

		for (ZoneEntity zoneEntity : zoneEntityLst) {
			int deviceId = zoneEntity.getOwnerDeviceId();
			// Map keys are rebuilt from the owner device id as LogicalDevice MOIDs, so they match
			// the input MOIDs only if those are of the same type.
			String deviceMoid = ACLUtilities.toMoid("net.jalnero.jmp.jpa.LogicalDevice", deviceId);

			net.jalnero.jmp.cems.inventory.Zone zone = convertToZone(zoneEntity);

			// Zones are grouped per device; the list is created on the first zone seen for a
			// device.
			List<net.jalnero.jmp.cems.inventory.Zone> zones = deviceMoidZoneList.get(deviceMoid);
			if (null == zones) {
				zones = new ArrayList<net.jalnero.jmp.cems.inventory.Zone>();
				deviceMoidZoneList.put(deviceMoid, zones);
			}
			zones.add(zone);
		}

		return deviceMoidZoneList;
	}

	/**
	 * Retrieve all the basic details of zone for the specified list of device
	 * MOIDs. If no Zones found in the database, returns empty map.
	 *
	 * @param deviceMoids Device MOIDs
	 */
	public Map<String, List<net.jalnero.jmp.cems.inventory.Zone>> getAllZonesByDeviceIds(Collection<String> deviceMoids) {
		Map<String, List<net.jalnero.jmp.cems.inventory.Zone>> deviceMoidZoneMap = new HashMap<String, List<net.jalnero.jmp.cems.inventory.Zone>>();
		if (null == deviceMoids || true == deviceMoids.isEmpty()) {
			return deviceMoidZoneMap;
		}
		logger.info("Device List size :" + deviceMoids.size());
		Collection<Integer> deviceIds = getIds(deviceMoids);
		Query zoneQuery = em
				.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.ZoneEntity.findDistinctBasicDetailsofZonesForDevices");
		zoneQuery.setParameter("devIds", deviceIds);
		List<Object[]> zoneResult = (List<Object[]>) zoneQuery.getResultList();
		if (zoneResult != null && zoneResult.size() > 0) {
			logger.info("Total Zones fetched from DB :" + zoneResult.size());
			Iterator<Object[]> zoneItr = zoneResult.iterator();
			while (zoneItr.hasNext()) {
				// Each row holds the zone name at index 0 and the owner device id at index 1;
				// member interfaces are not loaded, so these zones carry only name and owner.
				Object objArr[] = (Object[]) zoneItr.next();
				// Unboxing fails with NullPointerException if a row has a null device id.
				int deviceId = (Integer) objArr[1];
				String deviceMoid = ACLUtilities.toMoid("net.jalnero.jmp.jpa.LogicalDevice", deviceId);
				net.jalnero.jmp.cems.inventory.Zone zone = new net.jalnero.jmp.cems.inventory.Zone();
				zone.setName((String) objArr[0]);
				zone.setOwnerDeviceId(deviceId);
				List<net.jalnero.jmp.cems.inventory.Zone> zones = deviceMoidZoneMap.get(deviceMoid);
				if (null == zones) {
					zones = new ArrayList<net.jalnero.jmp.cems.inventory.Zone>();
					deviceMoidZoneMap.put(deviceMoid, zones);
				}
				zones.add(zone);
			}
		}
		return deviceMoidZoneMap;
	}

	@Override
	public Collection<String> getAllDistinctZonesForDevices(Collection<String> deviceMoids) {
		// Null or empty input returns a new empty list without querying.
		if (deviceMoids == null || deviceMoids.isEmpty()) {
			return new ArrayList<String>();
		}
		Collection<Integer> deviceIds = getIds(deviceMoids);
		Query query = em
				.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.ZoneEntity.findDistinctZoneNameForDevices");
		query.setParameter("deviceIds", deviceIds);
		// The named query returns distinct zone names across all given devices, with no per-device
		// grouping.
		List<String> zoneList = query.getResultList();
		return zoneList;
	}

	private Collection<Integer> getIds(Collection<String> moids) {
		List<Integer> ids = new ArrayList<Integer>();
		for (String moid : moids) {
			ids.add(Integer.valueOf(ACLUtilities.toId(moid)));
		}
		return ids;
	}

	/*
	 * Convert zone entity to Zone data object
	 */
	private net.jalnero.jmp.cems.inventory.Zone convertToZone(ZoneEntity zoneEntity) {
		net.jalnero.jmp.cems.inventory.Zone zone = new net.jalnero.jmp.cems.inventory.Zone();
		zone.setName(zoneEntity.getZoneName());

		ArrayList<String> destItfLst = new ArrayList<String>();
		// Member interface names are copied into a new list so the returned Zone does not share
		// the entity's collection.
		for (String itfName : zoneEntity.getMemberInterfaces()) {
			destItfLst.add(itfName);
		}
		zone.setMemberInterfaces(destItfLst);

		zone.setOwnerDeviceId(zoneEntity.getOwnerDeviceId());
		return zone;
	}

	@SuppressWarnings("unchecked")
	/*
	 * Populate Tor model object from return objects from database
	 */
	@Override
	public boolean populateTor(Tor tor, Object[] objects) {
		// The row layout is fixed: id, name, node type, serial number, group name, in that order;
		// a different column order in the named query fails with ClassCastException.
		tor.setId((Integer) objects[0]);
		tor.setName((String) objects[1]);
		tor.setNodeType((Tor.NodeTypes) objects[2]);
		tor.setSerialNumber((String) objects[3]);
		tor.setGroupName((String) objects[4]);
		// The MOID is set to the plain id as a string, not in ACLUtilities MOID form.
		tor.setMOID(objects[0] + "");
		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<Tor> getTorsByDeviceId(int deviceId) {
		ArrayList<Tor> tors = new ArrayList<Tor>();
		List<Object[]> list = null;
		try {
			Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.TorDeviceEntity" + ".queryTorsByDevId");
			query.setParameter("devId", deviceId);
			list = query.getResultList();
		} catch (Exception ex) {
			logger.error("Error in finding the tors for deviceId " + deviceId, ex);
			// A query failure returns null, while no matching rows returns an empty collection;
			// callers must handle both.
			return null;
		}
		if (list != null && !list.isEmpty()) {
			for (Object o : list) {
				Tor tor = new Tor();
				populateTor(tor, (Object[]) o);
				tors.add(tor);
			}
		}
		return tors;
	}

	/*
	 * Get TORs under a device group
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<Tor> getTorsByTgId(int tgId) {
		ArrayList<Tor> tors = new ArrayList<Tor>();
		List<Object[]> list = null;
		try {
			Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.TorDeviceEntity" + ".queryTorsByTgId");
			query.setParameter("tgId", tgId);
			list = query.getResultList();
		} catch (Exception ex) {
			logger.error("Error in finding the tors for tgId " + tgId, ex);
			// A query failure returns null, while no matching rows returns an empty collection;
			// callers must handle both.
			return null;
		}
		if (list != null && !list.isEmpty()) {
			for (Object o : list) {
				Tor tor = new Tor();
				populateTor(tor, (Object[]) o);
				tors.add(tor);
			}
		}
		return tors;
	}
}
