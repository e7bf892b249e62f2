/*
 * Seeds the inventory persistence unit with default data and reloads the hardware catalog on
 * demand. initDB loads, in order, the hardware catalog from per-family directories of XML
 * fragments, the software-interface mapping and device families from classpath XML, and one
 * top-level EMS record. Each of these loaders skips when matching rows already exist, and initDB
 * then deletes all discovery cache rows. reloadHardwareCatalog runs as a job: it reports progress,
 * empties the catalog and software-interface tables with native deletes, and reruns the two
 * loaders.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Resource;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import net.jalnero.jmp.cems.inventory.InitInventory;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.deviceFamily.model.DeviceFamilyList;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.deviceFamily.model.DeviceModel;
import net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryDeviceJobRelationshipCacheEntity;
import net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryJobStatsCacheEntity;
import net.jalnero.jmp.cems.inventoryManagerImpl.jpa.unmanagedDevices.DeviceFamilyEntity;
import net.jalnero.jmp.cems.shared.jpa.EMSEntity;
import net.jalnero.jmp.cems.shared.jpa.ManagedElementEntity;
import net.jalnero.jmp.cems.shared.jpa.hwcatalog.HardwareCatalog;
import net.jalnero.jmp.cems.shared.jpa.hwcatalog.HardwareElementType;
import net.jalnero.jmp.cems.shared.jpa.hwcatalog.SoftwareInterfaces;
import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.security.InitManager;
import net.jalnero.jmp.utils.BuildUtils;
import net.jalnero.jmp.utils.InputStreamUtil;

import org.apache.log4j.Logger;

/**
 * Does the persistent initialization for the inventory manager. Load default data from XML file and
 * insert them to database
 * 
 */

@Stateless(name = "cems.inventoryManager.InitInventoryEJB")
@Local(InitInventory.class)
@Remote(InitManager.class)
@TransactionManagement(TransactionManagementType.CONTAINER)
public class InitInventoryBean implements InitManager, InitInventory {

	Logger log = Logger.getLogger(InitInventoryBean.class);

	private static int jobInstance;

	@Resource
	private SessionContext sctx;

	@PersistenceContext(unitName = "InventoryPersistenceUnit")
	private EntityManager manager;

	@Override
	public void initHost() {
		// nothing to do here
	}

	@Override
	public void initDB() {
		log.info("initDB() called.");

		// Each loader checks for existing data first, so calling initDB again adds no duplicates.
		// The discovery cache cleanup at the end runs every time.
		loadHardwareCatalogInXML();
		loadSoftwareInterfacesInXML();
		loadDefaultDeviceFamilyInXML();
		loadCemsData();
		cleanupDiscoveryCacheData();
	}

	/**
	 * This overload only logs at debug level and loads nothing.
	 */
	@Override
	public void initDB(String xml, String moduleName) {
		log.debug("initDB(String xml, String moduleName) is not supported");
	}

	// Create CEMS top-level EMS system data
	public void loadCemsData() {
		// Any existing EMS row means the CEMS record is already there, so a record is created only
		// when the result is null or empty.
		List<EMSEntity> allEMSList = EMSEntity.findAllEMSs(manager);

		// skip if CEMS data exist in PU
		if (allEMSList != null && allEMSList.size() > 0) {
			return;
		}

		// create CEMS instance
		EMSEntity ems = this.createEMS("JMP CEMS", "JMP Common Element Management System", "1.0");
		ArrayList<ManagedElementEntity> allManagedElements = new ArrayList<ManagedElementEntity>();
		// The new EMS starts with an empty managed-element list before it is persisted.
		ems.setAllManagedElements(allManagedElements);
		
		// Create CEMSEntity
		manager.persist(ems);
	}

	public void loadDefaultDeviceFamilyInXML() {
		try {
			List<DeviceFamilyEntity> availableDeviceFamilyList = DeviceFamilyEntity.findAllDeviceFamilyList(manager);
			// Families are loaded only when none are stored; a partly filled table is left as it
			// is.
			if (availableDeviceFamilyList != null && availableDeviceFamilyList.size() > 0) {
				return;
			}
			String defaultDeviceFamilyXMLpath = "deviceFamily/xml/devicefamily.xml";
			JAXBContext context = JAXBContext.newInstance(DeviceFamilyList.class);
			Unmarshaller unmarshaller = context.createUnmarshaller();
			// Only JAXBException is caught. Unmarshalling happens before the loop, so such a
			// failure persists no family.
			DeviceFamilyList deviceFamilyList = (DeviceFamilyList) unmarshaller.unmarshal(this.getClass()
					.getResourceAsStream(defaultDeviceFamilyXMLpath));
			for (DeviceModel deviceModel : deviceFamilyList.getDeviceModel()) {
				DeviceFamilyEntity deviceFamilyEntity = new DeviceFamilyEntity();
				deviceFamilyEntity.setSysoid(deviceModel.getSysoid());
				deviceFamilyEntity.setPlatform(deviceModel.getPlatform());
				deviceFamilyEntity.setVendor(deviceModel.getVendor());
				manager.persist(deviceFamilyEntity);
			}
		} catch (JAXBException e) {
			log.error("Error in loading Default Device Families  ::: " + e.getMessage(), e);
		}
	}

	private EMSEntity createEMS(String name, String desc, String version) {
		EMSEntity ems = new EMSEntity();
		// Create CEMS instance
		ems.setName(name);
		ems.setEmsDescription(desc);
		ems.setEmsVersion(version);
		return ems;
	}


	/**
	 * The tables emptied, in this order, when the hardware catalog is removed.
	 */
	private static String[] HW_TABLES = { "HARDWARECATALOG", "PARTNUMBERITEM", "HARDWAREELEMENTTYPEPARTNUMBE_0",
	"HARDWAREELEMENTTYPE", "HARDWAREELEMENTS", "COMPONENTTYPE", "COMPONENTTYPES",
	"LOCATIONINFORMATION", "LOCATIONTYPE",
	"LOCATIONTYPE_0",
	"LOCATIONTYPEITEM", "LOCATIONTYPES",
	"PLUGSINTOLOCATIONTYPEITEM",
	"PLUGSINTO",
	"PLUGGABLELOCATIONTYPE",
	"PLUGGABLELOCATIONS" };

	/**
	 * A native count of the tables named :table in the build_db schema; cleanupTableRecords treats
	 * any count above 0 as "the table exists".
	 */
	private static String countQuery="select count(t.table_name) from information_schema.tables t where t.table_schema = 'build_db' and t.table_name = :table";



	/**
	 * Deletes all rows of each table only when the table exists, so a missing table is skipped.
	 * The whole loop is in one try block. The first failure therefore stops the remaining tables
	 * and marks the container transaction rollback-only.
	 */
	private void cleanupTableRecords(String[] tableNames) {
		try {

			for (String table : tableNames) {
				Query countQ = manager.createNativeQuery(countQuery).setParameter( "table",table);
				// The native count result is cast to BigInteger. Any other numeric type throws a
				// ClassCastException into the catch below.
				long count = ( (BigInteger) countQ.getSingleResult( )).longValue();
				if (count > 0){
					log.warn(table + "exists, cleanup now");
					manager.createNativeQuery("delete from " + table).executeUpdate();
				}
			}

		}
		catch (Exception e){
			this.sctx.setRollbackOnly();
			log.error(this, e);
		}
	}

	/**
	 * Does nothing when no HardwareCatalog row is found, including when that lookup query fails.
	 */
	public void removeHardwareCatalog() {

		HardwareCatalog dbCatalog = getHardwareCatalog();
		if (dbCatalog == null)
			return;

		log.info("Removing hardware catalog tables from the system");

		cleanupTableRecords(HW_TABLES);
	}

	private static String[] SW_TABLES = { "SOFTWAREINTERFACES" };

	/**
	 * Follows the same pattern as removeHardwareCatalog: it returns when no SoftwareInterfaces row
	 * is stored, and otherwise deletes every SOFTWAREINTERFACES row.
	 */
	public void removeSoftwareInterfaces() {

		SoftwareInterfaces softwareInterfaces = getSoftwareInterfaces();
		if (softwareInterfaces == null)
			return;

		log.info("Removing software interfaces tables from the system");

		cleanupTableRecords(SW_TABLES);
	}

	/**
	 * Loads hardwareCatalog.xml to the PU. 
	 * If HardwareCatalog already exists in PU then nothing is persisted
	 */
	private void loadHardwareCatalogInXML() {
		// If any HardwareCatalog row exists, the whole method returns, so only a first load fills
		// the catalog.
		HardwareCatalog dbCatalog = getHardwareCatalog();
		if (dbCatalog != null) {
			return;
		}

		Unmarshaller u = null;
		try {
			Class[] classesToBind = new Class[1];
			classesToBind[0] = HardwareCatalog.class;
			JAXBContext jc = JAXBContext.newInstance(classesToBind);
			u = jc.createUnmarshaller();
		} catch (JAXBException ex) {
			log.error("Unable to create unmarshall instance for the class HardwareCatalog.");
			return;
		}
		if (u == null) {
			log.error("Unable to create unmarshall instance for the class HardwareCatalog.");
			return;
		}	
		// These two values carry state across families. The first catalog stored is persisted, and
		// its generated Hjid is kept. Each later family's catalog is given that Hjid and merged,
		// so all families map onto one HardwareCatalog record.
		long hjId = 0L;
		boolean usePersist = true;
		// Each subdirectory of the hardware catalog directory is one device family.
		ArrayList<String> hwCatalogOSList = getHwCatalogOSList();
		if (hwCatalogOSList == null || hwCatalogOSList.isEmpty())
			return;
		
		// we need to use merge() instead of persist() when more than one hw catalog xml files are handled.
		for (String os : hwCatalogOSList) {
			// Names starting with a dot are skipped.
			if (os.startsWith("."))
				continue;
			
			File baseDirFile = BuildUtils.instance().getHwCatalogDir();
			// For example, family "ex" is read from <catalogDir>/ex/hardware-catalog/.
			String devFamilyHwCatalogPath = baseDirFile.getPath() + "/" + os + "/hardware-catalog/";
			log.warn("################### load hardware-catalog for device family: " + os);
			
			// hwCatalogBuffer - string buffer for storing the hw catalog data
			// hwElementsBuffer - string buffer for storing the logical hardware element data
			String[] fileNames = null;
			try {
				fileNames = new File (devFamilyHwCatalogPath).list();
			} catch(Exception e) {
				e.printStackTrace();
			}
			// File.list() returns null when the path is not a readable directory, so that family
			// is skipped.
			if (fileNames == null)
				continue;
			
			// Fragments are sorted by their content. For family ex, with a plain a.xml and an
			// element file b.xml, the result is
			// <hardware-catalog>a<hardware-elements>b<family>ex</family></hardware-elements></hardware-catalog>.
			// Element fragments therefore always follow catalog fragments, whatever the file
			// order.
			StringBuffer hwCatalogBuffer = new StringBuffer("<hardware-catalog>");
			StringBuffer hwElementsBuffer = new StringBuffer("<hardware-elements>");		
			for (int j = 0; j < fileNames.length; j++) {
				String fileName = fileNames[j];
				if (fileName.endsWith(".xml")) {
					String content = getXmlContents(devFamilyHwCatalogPath + fileName);
					if (isHwElement(content)) {
						hwElementsBuffer.append(content);
					} else {
						hwCatalogBuffer.append(content);
					}
				}
			}
			// append required information to the hw element xml end tag.
			hwElementsBuffer.append("<family>"+os+"</family>");
			hwElementsBuffer.append("</hardware-elements>");
			hwCatalogBuffer.append(hwElementsBuffer);			
			hwCatalogBuffer.append("</hardware-catalog>");

			try {
				StringReader is = new StringReader(hwCatalogBuffer.toString());			
				// A parse or relation failure for one family is logged as a failure, and the loop
				// moves on to the next family.
				HardwareCatalog catalog = (HardwareCatalog) u.unmarshal(is);
				// populate the part number objects and hardware elements
				populateParentRelation(catalog);
				
				if (catalog != null) {
					log.info("Loading hardware catalog for " + os + " into the system");
					try {
						if (usePersist) {
							manager.persist(catalog);
							hjId = catalog.getHjid();
							usePersist = false;
						}
						else {
							catalog.setHjid(hjId);
							manager.merge(catalog);
						}
						log.warn("################### load hardware-catalog for device family: " + os + " --- success");
					} catch (Exception ex) {
						log.error("Encountered exception when loading hardwareCatalog.xml file into db", ex);
						log.error("Predefined hardware catalog loading failed. No hardware catalog is loaded into system.");
					}
				}
			} catch (Exception ex) {
				log.error("################### load hardware-catalog for device family: " + os + " --- failure");
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Populate the right model objects where they are missing.
	 * For example HardwareElementTypePartNumberItem object is supposed to have a
	 * elementType field which is not set by JAXB.
	 * @param catalog
	 */
	private void populateParentRelation(HardwareCatalog catalog) {
		// JAXB does not set these back-references. Each hardware element therefore gets its parent
		// HardwareElements, and each part number item gets its element type, before the catalog is
		// stored.
		HardwareCatalog.HardwareElements hardwareElements = catalog.getHardwareElements();
		List<HardwareElementType> hardwareElementType = hardwareElements.getHardwareElement();
		for (HardwareElementType het: hardwareElementType) {
			het.setHardwareFamily(hardwareElements);
			for (HardwareElementType.HardwareElementTypePartNumberItem partItem : het.getPartNumberItems()) {
				partItem.setElementType(het);
			}
		}
	}
	
	private boolean isHwElement(String content) {
		if (null == content) {
			return false;
		}
		// This is a plain substring test, so "<hardware-elements" also matches.
		if (content.indexOf("<hardware-element") >= 0) {
			return true;
		} 
		return false;		
	}

	/**
	 * Reads a file into a string that can be embedded in the combined document. Returns null when
	 * the file cannot be read.
	 */
	private String getXmlContents(String path) {
		String toReturn = null;
		InputStream stream = null;
		try {
			stream = new FileInputStream(path);
			toReturn = new 	InputStreamUtil(stream).toString();
		} catch (Exception e) {
			e.printStackTrace();
			toReturn = null;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (null != toReturn) {
			// get rid of the XML header data in the file content
			int index = toReturn.indexOf("<?xml");
			if (index >= 0) {
				index = toReturn.indexOf(">");
				toReturn = toReturn.substring(index+1);
			}
			// remove any xmlns attribute header in the file content
			index = toReturn.indexOf(" xmlns=");
			if (index >= 0) {
				String temp = toReturn.substring(0, index);
				index = toReturn.indexOf(">", index);
				toReturn = temp + toReturn.substring(index);
			}
			toReturn = toReturn.trim();
		}
		return toReturn;
	}
	
	/**
	 * Plain files are ignored. A missing or unreadable base directory gives an empty list.
	 */
	private ArrayList<String> getHwCatalogOSList() {
		ArrayList<String> result = new ArrayList<String>();
		File baseDirFile = BuildUtils.instance().getHwCatalogDir();
		File[] osListFile = baseDirFile.listFiles();
		if (null != osListFile) {
			for (File osFile : osListFile) {
				if (! osFile.isFile()) {
					String osName = osFile.getName();
					result.add(osName);
				}
			}
		}
		return result;		
	}

	/**
	 * Get HardwareCatalog instance stored in PU
	 * 
	 * @return null or HardwareCatalog
	 */
	private HardwareCatalog getHardwareCatalog() {
		HardwareCatalog hardwareCatalog = null;
		try {
			// Returns the first stored catalog. A query error is printed and treated as "no
			// catalog".
			List<HardwareCatalog> list = manager
					.createQuery("select d from net.jalnero.jmp.cems.shared.jpa.hwcatalog.HardwareCatalog d")
					.getResultList();
			if (list != null && list.size() > 0)
				hardwareCatalog = list.get(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hardwareCatalog;
	}

	/**
	 * Loads software-interfaces.xml to the PU. 
	 * If SoftwareInterfaces already exists in PU then nothing is persisted
	 */
	private void loadSoftwareInterfacesInXML() {
		// Any exception while unmarshalling or persisting is logged, and nothing else is done.
		SoftwareInterfaces softwareInterfaces = getSoftwareInterfaces();
		if (softwareInterfaces != null)
			return;

		try {
			Class[] classesToBind = new Class[1];
			classesToBind[0] = SoftwareInterfaces.class;
			JAXBContext jc = JAXBContext.newInstance(classesToBind);
			Unmarshaller u = jc.createUnmarshaller();

			softwareInterfaces = (SoftwareInterfaces) u.unmarshal(this.getClass().getResourceAsStream(
					"inventory/software-interfaces.xml"));

			manager.persist(softwareInterfaces);

		} catch (Exception ex) {
			log.error("Encountered exception when loading software-interfaces.xml file into db", ex);
			log.error("Predefined software interfaces loading failed. No software interface mapping is loaded into system.");
			return;
		}
		log.info("Loaded software-interfaces.xml into the system");
	}

	/**
	 * Get SoftwareInterfaces instance stored in PU
	 * 
	 * @return null or SoftwareInterfaces
	 */
	private SoftwareInterfaces getSoftwareInterfaces() {
		SoftwareInterfaces softwareInterfaces = null;
		try {
			List<SoftwareInterfaces> list = manager
					.createQuery("select d from net.jalnero.jmp.cems.shared.jpa.hwcatalog.SoftwareInterfaces d")
					.getResultList();

			if (list != null && list.size() > 0)
				softwareInterfaces = list.get(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return softwareInterfaces;
	}

	/**
	 * Removes every row of both cache entities one by one. Each entity has its own try block, so a
	 * failure on the first still lets the second run; failures are logged without the exception.
	 */
	private void cleanupDiscoveryCacheData() {
	
		try {
			List<DiscoveryDeviceJobRelationshipCacheEntity> cacheList = manager.createNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryDeviceJobRelationshipCacheEntity.findAllRecs").getResultList();
			if (cacheList != null) {
				Iterator iter = cacheList.iterator();
				while (iter.hasNext()) {
					DiscoveryDeviceJobRelationshipCacheEntity cache = (DiscoveryDeviceJobRelationshipCacheEntity) iter.next();
					manager.remove(cache);
				}
			}
		}
		catch(Exception e) {
			log.error("Failed to cleanup DiscoveryDeviceJobRelationship cache");
		}
		
		try {
			List<DiscoveryJobStatsCacheEntity> statsList = manager.createNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryJobStatsCacheEntity.findAllRecs").getResultList();
			if (statsList != null) {
				Iterator iter = statsList.iterator();
				while (iter.hasNext()) {
					DiscoveryJobStatsCacheEntity stats = (DiscoveryJobStatsCacheEntity) iter.next();
					manager.remove(stats);
				}
			}
		}
		catch(Exception e) {
			log.error("Failed to cleanup DiscoveryJobStats cache");
		}
	}
	
	/**
	 * job executor of reload hardware catalog & software interface
	 * @param context
	 */
	public void reloadHardwareCatalog(InternalScheduleContext context) {
		log.info(" Reload Hardware Catalog");

		// A null schedule context returns before any progress is reported.
		if (context == null) {
			return;
		}
		int jobInstanceId = context.getJobInstanceId();
		
		// Progress is set to 20% before removal and 80% after reloading; this method reports
		// nothing beyond 80%.
		JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");

		// job progress reached 20%
		jobMgr.updateJobInstanceProgressREQUIRES_NEW(jobInstanceId, 20.0, true);

		// Removal must come before loading, because each loader returns at once while a catalog or
		// software interface row still exists.
		removeHardwareCatalog();
		removeSoftwareInterfaces();
		log.info(" Removed Hardware Catalog & Softwareinterface related tables.");

		loadHardwareCatalogInXML();
		loadSoftwareInterfacesInXML();
		jobMgr.updateJobInstanceProgressREQUIRES_NEW(jobInstanceId, 80.0, true);
		log.info(" Successfully reload Hardware Catalog & Softwareinterface related tables entries.");

	}

}
