/*
 * Serves per-device software package inventory, export and cleanup as a stateless session bean.
 * Finder methods read package rows from a database view through emv, copy them into
 * SoftwareInventory objects, and add each device's alias taken from device-manager attribute
 * column 0. Export reuses the single-device finder for every requested id, marshals the packages
 * with JAXB, and feeds them through an XSL stylesheet into one shared byte buffer. Cleanup, report
 * data and domain assignment go through the other persistence unit, em.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory.softwareInventory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.transform.Result;
import javax.xml.transform.Templates;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.annotation.paging.Cursor;
import net.jalnero.jmp.cems.inventory.InventoryExportResult;
import net.jalnero.jmp.cems.inventory.softwareInventory.SoftwareInventory;
import net.jalnero.jmp.cems.inventory.softwareInventory.ejb.SoftwareInventoryManager;
import net.jalnero.jmp.cems.inventoryManager.inventory.model.DeviceUIUtils;
import net.jalnero.jmp.cems.shared.jpa.ManagedElementEntity;
import net.jalnero.jmp.cems.shared.jpa.SoftwareIdentityEntity;
import net.jalnero.jmp.cems.shared.jpa.view.SoftwareViewEntity;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.export.ExportResult;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.report.ReportDataManagerInterfaceImpl;
import net.jalnero.jmp.cmp.reportManager.reportData.AppInventoryReportData;
import net.jalnero.jmp.cmp.reportManager.reportData.ReportDataManagerInterface;
import net.jalnero.jmp.cmp.reportManager.reportData.ReportTypeDefinition;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainValidationReport;
import net.jalnero.jmp.cmp.systemService.domain.DomainAssignInfo;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

@Stateless(name="SoftwareInventoryManagerEJB")
@Remote(SoftwareInventoryManager.class)
public class SoftwareInventoryManagerBean extends JobWorker implements
		SoftwareInventoryManager, ReportDataManagerInterface {

	private static final Logger log = Logger.getLogger( "SoftwareInventoryManagerBean" );

	/**
	 * Unit for the inventory tables. It is used by cleanup, report data and domain assignment,
	 * which all change or read entities directly.
	 */
	@PersistenceContext(unitName="InventoryPersistenceUnit")
	private EntityManager em;

	/**
	 * Unit for the database views. The two finder methods only read through it.
	 */
	@PersistenceContext(unitName="InventoryDbViewsPU")
	private EntityManager emv;

	/**
	 * Classpath resource that is loaded again for each exported device. It turns the marshalled
	 * SoftwareInventory tree into CSV text.
	 */
	final static String exportXslPath			= "net/jalnero/jmp/cems/inventoryManagerImpl/xsl/exportSoftwareInventory2CSV.xsl";

	/**
	 * Paged lookup for many devices, where paging is applied by EntityManagerWrapper using ctx.
	 * Ids that are not purely decimal digits are dropped, so ["12","abc",null] queries only device
	 * 12.
	 */
	@Cursor(
			entityClass = "net.jalnero.jmp.cems.shared.jpa.view.SoftwareViewEntity", 
			queryName = "net.jalnero.jmp.cems.shared.jpa.view.SoftwareViewEntity.findPackageInfoForDeviceList"
	)
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public PagingResult<SoftwareInventory> findSoftwareInventoryByDevIdList(
			PagingContext ctx, List<String> deviceIds) {

		// If the device manager cannot be found, the method returns null rather than an empty
		// result.
		DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");
		if(deviceManager == null) return null;

		//convert to Integer list
		ArrayList<Integer> deviceIdsInt = new ArrayList<Integer>(deviceIds.size());
		for (String deviceid : deviceIds) {
			// The regex rejects signs and spaces, so "-5" and " 7" are skipped. A digit string
			// beyond int range still reaches parseInt and throws NumberFormatException.
			if (deviceid != null && deviceid.matches("[0-9]+")){
				deviceIdsInt.add(Integer.parseInt(deviceid));
			}
		}
		//fetch device alias names
		Map<Integer, String> deviceAliasNames = deviceManager.getDeviceAttrColumnValues(deviceIdsInt, 0);

		EntityManagerWrapper qm = new EntityManagerWrapper(this.emv);
		PagingResult<SoftwareInventory> results = new PagingResult<SoftwareInventory>();
		// Empty input gives an empty PagingResult, not null.
		if ( deviceIds == null || deviceIds.size() == 0) {
			return results;
		} else {
			deviceManager.getDeviceNamesByIDList(deviceIds);
			HashMap<String, Object> params = new HashMap<String, Object>();
			// The query is bound to the filtered integer ids, not to the original strings.
			params.put("deviceList", deviceIdsInt);
			List<SoftwareViewEntity> swEntityList = qm.executeNamedQuery("net.jalnero.jmp.cems.shared.jpa.view.SoftwareViewEntity.findPackageInfoForDeviceList", params, ctx);
			for( SoftwareViewEntity swEntity: swEntityList ) {
				SoftwareInventory swInv = new SoftwareInventory();
				swInv.setName(swEntity.getName());
				swInv.setDescription(swEntity.getDescription());
				swInv.setVersion(swEntity.getSoftwareRelease());
				// toString is called directly on the classification, so every row needs one.
				swInv.setType(swEntity.getClassification().toString());
				swInv.setMajor(String.valueOf(swEntity.getMajorVersion()));
				swInv.setMinor(String.valueOf(swEntity.getMinorVersion()));
				swInv.setRevisionNumber(String.valueOf(swEntity.getRevisionNumber()));
				swInv.setDeviceName(swEntity.getDeviceName());
				// The alias is only looked up for positive device ids. Other rows keep no alias.
				if (swEntity.getDevId() > 0) {
					swInv.setAttributeColumn0(deviceAliasNames.get(swEntity.getDevId()));
				}
				swInv.setProductModel(swEntity.getProductModel());
				swInv.setRe(swEntity.getRe());
				results.add(swInv);
			}
		}
		return results;
	}

	/**
	 * Unpaged variant for one device. It returns every package row the view holds for that device.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public List<SoftwareInventory> findSoftwareInventoryByDevId(String deviceId) {

		// deviceId must parse as an int because parsing happens before the null and empty check.
		int deviceIdInt = Integer.parseInt(deviceId);
		DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");
		if(deviceManager == null || deviceId == null || deviceId.isEmpty()) return null;

		//list of single entry
		ArrayList<String> devList = new ArrayList<String>();
		devList.add(deviceId);
		ArrayList<Integer> deviceIdListInt = new ArrayList<Integer>(); 
		deviceIdListInt.add(deviceIdInt);
		deviceManager.getDeviceNamesByIDList(devList);
		//fetch device alias names
		Map<Integer, String> deviceAliasNames = deviceManager.getDeviceAttrColumnValues(deviceIdListInt, 0);

		Query query = emv.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.view.SoftwareViewEntity.findPackageInfoForDevice");
		query.setParameter("deviceId", Integer.parseInt(deviceId));
		List<SoftwareViewEntity> swEntityList = query.getResultList();
		List<SoftwareInventory> results = new ArrayList<SoftwareInventory>();
		for( SoftwareViewEntity swEntity: swEntityList ) {
			SoftwareInventory swInv = new SoftwareInventory();
			swInv.setName(swEntity.getName());
			swInv.setDescription(swEntity.getDescription());
			swInv.setVersion(swEntity.getSoftwareRelease());
			swInv.setType(swEntity.getClassification().toString());
			swInv.setMajor(String.valueOf(swEntity.getMajorVersion()));
			swInv.setMinor(String.valueOf(swEntity.getMinorVersion()));
			swInv.setRevisionNumber(String.valueOf(swEntity.getRevisionNumber()));
			swInv.setDeviceName(swEntity.getDeviceName());
			// Every row gets the alias of the one requested device.
			swInv.setAttributeColumn0(deviceAliasNames.get(deviceIdInt));
			swInv.setProductModel(swEntity.getProductModel());
			swInv.setRe(swEntity.getRe());
			results.add(swInv);
		}
		return results;

	}

	/**
	 * The file name embeds Date.toString. When generation returns null, the result carries only
	 * that name and no content.
	 */
	public ExportResult export(final Serializable deviceId) {
		ExportResult result = new ExportResult();
		Date date = new Date(); 
		result.setFileName("SoftwareInventory-" + date.toString() + ".csv");
		byte[] content = generateDeviceInventoryCSV(deviceId);
		if (content != null) {
			result.setContent(content);
		}      
		return result;
	}
	/**
	 * Wraps the CSV build with timing logged at info level. deviceId must really be a String, or
	 * the cast throws ClassCastException.
	 */
	private byte[] generateDeviceInventoryCSV(final Serializable deviceId) {
		long starttimeInMillis = System.currentTimeMillis();
		byte[] resultString = getExportInventoryData((String)deviceId);
		long endtimeInMillis = System.currentTimeMillis();
		log.info("Time consumed in generating software inventory in CSV format: "
				+ (endtimeInMillis - starttimeInMillis)
				+ "ms");

		return resultString;
	}

	/**
	 * A single root class is bound; its package list holds the per-device rows.
	 */
	private static final Class classesToBind[] = new Class[]
			{ 
			SoftwareInventory.class,
	};

	private static final String csvheader = "#\n#Device Name, \tProduct Model, \tRouting Engine, Package Name, \tDescription, \t\tVersion, Type\n";

	/**
	 * Expects a bracketed, comma-separated id list such as "[12,34]". The output starts with a
	 * created-time line, followed for each device by a "#Device:" line and the stylesheet's
	 * output.
	 */
	private byte[] getExportInventoryData(String deviceIds) {

		ArrayList<String> selectedDataList = convertToDataArray(deviceIds);
		DeviceManagerItf deviceManager = DeviceUIUtils.getDeviceManager();
		if (deviceManager == null) {
			log.error("SoftwareInventoryManagerBean: Export failed,  unable find DeviceManager");
			return null;
		}

		ByteArrayOutputStream baos = null;
		PrintStream ps = null;
		baos = new ByteArrayOutputStream();
		ps = new PrintStream(baos);

		Date todaysDate = new Date();
		// The formatted value contains a comma after the weekday, so it is printed inside quotes
		// to stay one CSV field.
		SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss");
		String formattedDate = formatter.format(todaysDate);
		ps.print("#Created time:,");
		ps.print("\""); ps.print(formattedDate);ps.print("\"");
		ps.print("\n#\n");

		try {
			for (String devId : selectedDataList) {
				DeviceDO deviceDO = deviceManager.getADeviceById(ACLUtilities.toId(devId));
				// Devices whose family starts with "screenos" get no section at all.
				if (deviceDO.getDeviceFamily().startsWith("screenos")) { 
					// don't support screenos device
					continue ;
				}
				// Reuses the single-device finder, so each exported row carries the same alias and
				// field mapping as the lookup API.
				List<SoftwareInventory> swInv = findSoftwareInventoryByDevId(devId);

				SoftwareInventory sw = new SoftwareInventory();
				// Wrapping the list in one container object makes the marshaller produce a single
				// root that holds all packages.
				sw.setPkgList(swInv);

				InventoryExportResult result = new InventoryExportResult();
				result.setDeviceId(devId);

				// The header uses the device name from the first package. A device with no
				// packages falls back to printing its raw id.
				if(swInv.size()!= 0) {
					ps.print("#Device: "+swInv.get(0).getDeviceName()+"\n");
				} else {
					ps.print("#Device: "+devId);
				}
				// The JAXB context and transformer factory are built again for every device.
				JAXBContext jaxbContext = JAXBContext.newInstance(classesToBind);
				Marshaller jaxbMarshaller = jaxbContext.createMarshaller();

				TransformerFactory transFact = TransformerFactory.newInstance();

				// The transformer writes into the same PrintStream as the header text, so each
				// device's rows follow its "#Device:" line in order.
				Result outputResult = new StreamResult(ps);

				ClassLoader cl = SoftwareInventoryManagerBean.class.getClassLoader();
				InputStream xslScriptStream = null;
				try {
					xslScriptStream = cl.getResourceAsStream(exportXslPath);
					Templates template = transFact.newTemplates(new StreamSource(
							xslScriptStream));
					TransformerHandler handler = ((SAXTransformerFactory) transFact)
							.newTransformerHandler(template);

					handler.setResult(outputResult);
					// Marshalling sends SAX events into the handler, which applies the XSL and
					// writes the CSV to ps.
					jaxbMarshaller.marshal(sw, handler);
					result.setData(baos.toByteArray());

					ps.print("\n");

				} catch (Exception ex) {
					// A failure here skips only this device's rows; the loop moves on to the next
					// id.
					log.error(ex.getMessage(), ex);
					ex.printStackTrace();
				} finally {
					if (xslScriptStream != null) {
						try {
							xslScriptStream.close();
						} catch (Exception e) {
							// ignore it
						}
					}// if xslScriptStream
				}// finally

			}
		} catch (Exception e) {
			// A failure outside the inner try, such as a failed device lookup, ends the loop.
			// Bytes already written are still returned.
			log.error(e.getMessage(), e);
			e.printStackTrace();
		} finally {

			// Closing a ByteArrayOutputStream has no effect, so the toByteArray call after the
			// finally still returns the full buffer.
			if (null != baos) {
				try {
					baos.close();
				} catch (Exception e) {
					// ignore it
				}
			}

			if (null != ps) {
				try {
					ps.close();
				} catch (Exception e) {
					// ignore it
				}
			}

		}
		return baos.toByteArray();
	}

	@Override
	public JobInfoTO exportSoftwareInventory(Collection deviceIdList,
			ScheduleContext sctx) {
		// The scheduled export variant returns no job.
		return null;
	}

	@Override
	public byte[] exportSoftwareInventory(Collection devIdList) {
		// This bulk export overload returns an empty array and does no work.
		return new byte[0];
	}

	@Override
	public void cleanupSoftwareInventoryData() {
		try {
			ManagedElementEntity.unsetAllOsSoftwareIdentity(em);

			Query query = em.createNamedQuery("deleteSoftwareInventory");
			query.setParameter("rpcName", "software-inventory");
			query.executeUpdate();

			List<SoftwareIdentityEntity> packageList =
					em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.SoftwareIdentityEntity.findAllPackageInfo").getResultList();
			if (packageList != null) {
				// Each package is removed one at a time through the persistence context rather
				// than by a bulk delete.
				Iterator iter = packageList.iterator();
				while(iter.hasNext())
				{
					SoftwareIdentityEntity pkg = (SoftwareIdentityEntity) iter.next();
					em.remove(pkg);
				}
			}
		} catch (Exception e) {
			/* ignore any error, just log it */
			log.error("Failed to cleanup softwareIdentity");
		}
	}

	// strips the first and last character (enclosing brackets) and splits the rest on commas
	@SuppressWarnings("rawtypes")
	private ArrayList convertToDataArray(String data) {
		ArrayList dataArray = new ArrayList();
		// Inputs of two characters or fewer, such as "[]", give an empty list. Spaces are kept, so
		// "[12, 34]" yields "12" and " 34".
		if (data != null && data.length() > 2) {
			char[] strNew = new char[data.length() - 2];
			data.getChars(1, data.length() - 1, strNew, 0);
			data = String.valueOf(strNew);
			String tokens[] = data.split(",");
			for (String s : tokens) {
				dataArray.add(s);
			}
		}
		return dataArray;
	}

	/**
	 * Delegates report data generation to {@link ReportDataManagerInterfaceImpl}.
	 */
	@Override
	public AppInventoryReportData getReportData(
			ReportTypeDefinition definition, ApiContext ctx)
					throws Exception {


		// The helper is given the inventory unit em, not the view unit.
		ReportDataManagerInterfaceImpl mgr = new ReportDataManagerInterfaceImpl(this.em);
		return mgr.getReportData(definition, ctx);
	}

	@Override
	public AssignDomainValidationReport validateObjectAssignment(
			DomainAssignInfo assignInfo) {
		// No check is made; a new, empty report is returned for any input.
		return new AssignDomainValidationReport();
	}

	@Override
	public void processAssignment(DomainAssignInfo assiginInfo,
			ApiContext apiCtx) throws JMPException {
		// deviceName is compared with the decimal string of the assigned object's id. Every
		// matching row gets the destination domain. The bulk update bypasses the persistence
		// context, so managed SoftwareIdentityEntity instances are not refreshed.
		em.createQuery("UPDATE SoftwareIdentityEntity s set s.domainId=:domainId where s.deviceName=:deviceId")
		.setParameter("domainId", assiginInfo.getDestinationDomainId())
		.setParameter("deviceId", Integer.toString(assiginInfo.getId()))
		.executeUpdate();
	}

}
