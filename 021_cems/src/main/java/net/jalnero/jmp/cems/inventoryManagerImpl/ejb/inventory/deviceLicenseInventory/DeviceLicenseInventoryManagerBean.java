/*
 * Reads a managed element's license data through JPA and copies it into transfer objects: usage
 * summaries, per-feature SKUs and a combined inventory holding both. Every ByDevId variant first
 * turns a device id into a managed element id and then calls the matching meId method. The export
 * path runs from export through generateDeviceInventoryCSV to getExportInventoryData. That last
 * step resolves the device by name through the InventoryManager bean and marshals the inventory
 * with JAXB straight into an XSLT handler that writes CSV. The bean's only instance state is the
 * injected entity manager, which it also shares with the report-data helper.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory.deviceLicenseInventory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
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
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.inventory.InventoryExportResult;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.inventory.ManagedElement;
import net.jalnero.jmp.cems.inventory.licenseInventory.DeviceLicenseFeatureSKU;
import net.jalnero.jmp.cems.inventory.licenseInventory.DeviceLicenseFeatureSKU.FeatureSkuType;
import net.jalnero.jmp.cems.inventory.licenseInventory.DeviceLicenseInventory;
import net.jalnero.jmp.cems.inventory.licenseInventory.DeviceLicenseSummary;
import net.jalnero.jmp.cems.inventory.licenseInventory.LicenseStates;
import net.jalnero.jmp.cems.inventory.licenseInventory.LicenseTypes;
import net.jalnero.jmp.cems.inventory.licenseInventory.ejb.DeviceLicenseInventoryManager;
import net.jalnero.jmp.cems.shared.jpa.LicenseEntity;
import net.jalnero.jmp.cems.shared.jpa.LicenseUsageSummaryEntity;
import net.jalnero.jmp.cems.shared.jpa.ManagedElementEntity;
import net.jalnero.jmp.cems.shared.jpa.SkuFeatureEntity;
import net.jalnero.jmp.cmp.export.ExportResult;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.report.ReportDataManagerInterfaceImpl;
import net.jalnero.jmp.cmp.reportManager.reportData.AppInventoryReportData;
import net.jalnero.jmp.cmp.reportManager.reportData.ReportDataManagerInterface;
import net.jalnero.jmp.cmp.reportManager.reportData.ReportTypeDefinition;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.apache.log4j.Logger;

/**
 * Stateless session bean exposed remotely as DeviceLicenseInventoryManager; it also serves report
 * data and, through JobWorker, fits into the job framework.
 */
@Stateless(name = "DeviceLicenseInventoryManagerEJB")
@Remote(DeviceLicenseInventoryManager.class)
public class DeviceLicenseInventoryManagerBean extends JobWorker implements
		DeviceLicenseInventoryManager, ReportDataManagerInterface {

	private static final Logger log = Logger
			.getLogger("DeviceLicenseInventoryManagerBean");
	/**
	 * Injected per call by the container; every lookup in this bean goes through it.
	 */
	@PersistenceContext(unitName = "InventoryPersistenceUnit")
	private EntityManager em;
	/**
	 * Classpath location of the stylesheet that turns the marshalled DeviceLicenseInventory XML
	 * into CSV rows.
	 */
	static final String exportXslPath = "net/jalnero/jmp/cems/inventoryManagerImpl/xsl/exportDeviceLicense2CSV.xsl";

	@Override
	public List<DeviceLicenseSummary> findAllDeviceLicenseSummaryByMeId(
			int meId) {

		ManagedElementEntity meEntity = em.find(
				ManagedElementEntity.class, meId);
		// An unknown meId gives null, not an empty list, so callers must tell "no element" apart
		// from "no summaries".
		if (meEntity == null) {
			return null;
		}

		List<DeviceLicenseSummary> devLicSum = new ArrayList<DeviceLicenseSummary>();

		Collection<LicenseUsageSummaryEntity> sumColl = meEntity
				.getLicenseUsageSummary();
		// One DeviceLicenseSummary per usage-summary entity, in the entity collection's iteration
		// order, with each field copied one to one.
		for (LicenseUsageSummaryEntity sumEntity : sumColl) {
			DeviceLicenseSummary sum = new DeviceLicenseSummary();
			sum.setName(sumEntity.getName());
			sum.setId(sumEntity.getId());
			sum.setDeviceName(sumEntity.getDeviceName());
			sum.setLicensed(sumEntity.getLicensed());
			sum.setGiven(sumEntity.getGiven());
			sum.setNeeded(sumEntity.getNeeded());
			sum.setUsed(sumEntity.getUsed());
			sum.setValidityType(sumEntity.getValidityType());
			sum.setRemainingValidityValue(sumEntity.getRemainingValidityValue());
			devLicSum.add(sum);
		}
		return devLicSum;
	}

	@Override
	public List<DeviceLicenseSummary> findAllDeviceLicenseSummaryByDevId(
			int deviceId) {
		// getMeId maps the device id to the managed element id that the lookup below expects.
		int meId = ManagedElementEntity.getMeId(em, deviceId);
		return findAllDeviceLicenseSummaryByMeId(meId);
	}

	public DeviceLicenseInventory findAllDeviceLicenseInventoryByMeId(int meId) {

		DeviceLicenseInventory licenseInv = new DeviceLicenseInventory();

		ManagedElementEntity meEntity = em.find(
				ManagedElementEntity.class, meId);
		// The inventory object created above is dropped when the element does not exist.
		if (meEntity == null) {
			return null;
		}
		licenseInv.setDeviceName(meEntity.getName());
		// Both helpers look the element up again by meId; inside one persistence context em.find
		// returns the same managed instance, so all three parts describe one element.
		licenseInv.setSummary(findAllDeviceLicenseSummaryByMeId(meId));
		licenseInv.setSku(findAllDeviceLicenseSKUs(meId));

		return licenseInv;
	}

	public DeviceLicenseInventory findAllDeviceLicenseInventoryByDevId(
			int deviceId) {
		int meId = ManagedElementEntity.getMeId(em, deviceId);
		return findAllDeviceLicenseInventoryByMeId(meId);
	}

	@Override
	public List<DeviceLicenseFeatureSKU> findAllDeviceLicenseSKUs(int meId) {

		ManagedElementEntity meEntity = em.find(
				ManagedElementEntity.class, meId);
		if (meEntity == null) {
			return null;
		}
		Collection<LicenseEntity> licEntityColl = meEntity.getLicense();

		List<DeviceLicenseFeatureSKU> skuColl = new ArrayList<DeviceLicenseFeatureSKU>();

		// Flattens licenses × features: each SKU feature becomes one DeviceLicenseFeatureSKU
		// carrying its parent license's fields. For example, licenses with 3 and 0 features give 3
		// entries, and a license with no features adds none.
		for (LicenseEntity licenseEntity : licEntityColl) {
			Collection<SkuFeatureEntity> skuEntityColl = licenseEntity.getSku();
			for (SkuFeatureEntity skuEntity : skuEntityColl) {
				DeviceLicenseFeatureSKU sku = new DeviceLicenseFeatureSKU();
				sku.setLicenseName(licenseEntity.getName());
				sku.setCreatedDate(licenseEntity.getCreatedDate());
				// Converts between enums by ordinal, so the entity state enum and LicenseStates
				// must keep their constants in the same order.
				sku.setState(LicenseStates.getLicenseStates(licenseEntity
						.getState().ordinal()));
				sku.setVersion(licenseEntity.getLicense_version());

				// Looks the type up by the entity enum's string form; the license's feature type
				// must be set, because toString is called on it directly.
				sku.setFeatureSkuType(DeviceLicenseFeatureSKU.FeatureSkuType
						.lookup(licenseEntity.getSkuLicenseFeatureType()
								.toString()));

				sku.setFeatureName(skuEntity.getName());
				sku.setAmount(skuEntity.getAmount());
				sku.setActive(skuEntity.isActive());
				sku.setStartDate(skuEntity.getStartDate());
				sku.setEndDate(skuEntity.getEndDate());
				sku.setOriginalTimeAllowed(skuEntity.getOriginalTimeAllowed());
				// Uses the same ordinal mapping as the state, so the order of the entity type enum
				// must match LicenseTypes.
				sku.setType(LicenseTypes.getLicenseType(skuEntity.getType()
						.ordinal()));
				sku.setTimeRemaining(skuEntity.getTimeRemaining());

				skuColl.add(sku);
			}
		}
		return skuColl;
	}

	@Override
	public List<DeviceLicenseFeatureSKU> findAllDeviceLicenseSKUsByDevId(
			int deviceId) {
		int meId = ManagedElementEntity.getMeId(em, deviceId);
		return findAllDeviceLicenseSKUs(meId);
	}

	public Collection<DeviceLicenseFeatureSKU> findAllDeviceLicenseSKUsByFeature(
			int meId, String featureName) {
		// A null or empty feature name gives null rather than an empty collection.
		if (null == featureName || featureName.isEmpty())
			return null;

		ManagedElementEntity meEntity = em.find(
				ManagedElementEntity.class, meId);
		if (meEntity == null) {
			return null;
		}
		Collection<LicenseEntity> licEntityColl = meEntity.getLicense();

		Collection<DeviceLicenseFeatureSKU> skuColl = new ArrayList<DeviceLicenseFeatureSKU>();

		for (LicenseEntity licenseEntity : licEntityColl) {
			Collection<SkuFeatureEntity> skuEntityColl = licenseEntity.getSku();
			DeviceLicenseFeatureSKU sku = new DeviceLicenseFeatureSKU();
			for (SkuFeatureEntity skuEntity : skuEntityColl) {
				// Feature names are compared without regard to case, so "Ssl" and "SSL" match the
				// same SKU entity.
				if (!featureName.equalsIgnoreCase(skuEntity.getName())) {
					continue;
				}
				sku.setLicenseName(licenseEntity.getName());
				sku.setCreatedDate(licenseEntity.getCreatedDate());
				sku.setState(LicenseStates.getLicenseStates(licenseEntity
						.getState().ordinal()));
				sku.setVersion(licenseEntity.getLicense_version());

				sku.setFeatureSkuType(DeviceLicenseFeatureSKU.FeatureSkuType
						.lookup(licenseEntity.getSkuLicenseFeatureType()
								.toString()));

				sku.setFeatureName(skuEntity.getName());
				sku.setAmount(skuEntity.getAmount());
				sku.setActive(skuEntity.isActive());
				sku.setStartDate(skuEntity.getStartDate());
				sku.setEndDate(skuEntity.getEndDate());
				sku.setOriginalTimeAllowed(skuEntity.getOriginalTimeAllowed());
				sku.setType(LicenseTypes.getLicenseType(skuEntity.getType()
						.ordinal()));
				sku.setTimeRemaining(skuEntity.getTimeRemaining());

				skuColl.add(sku);
			}
		}
		return skuColl;
	}

	public Collection<DeviceLicenseFeatureSKU> findAllDeviceLicenseSKUsByFeatureByDevId(
			int deviceId, String featureName) {
		int meId = ManagedElementEntity.getMeId(em, deviceId);
		return findAllDeviceLicenseSKUsByFeature(meId, featureName);
	}

	public FeatureSkuType getDeviceLicenseFeatureSkuType(int meId,
			String featureName) {
		if (null == featureName || featureName.isEmpty())
			return null;

		ManagedElementEntity meEntity = em.find(
				ManagedElementEntity.class, meId);
		if (meEntity == null) {
			return null;
		}
		Collection<LicenseEntity> licEntityColl = meEntity.getLicense();
		// Only the first license decides the feature SKU type
		for (Iterator iterator = licEntityColl.iterator(); iterator.hasNext();) {
			LicenseEntity licenseEntity = (LicenseEntity) iterator.next();
			SkuFeatureEntity.SkuFeatureTypeEnum type = licenseEntity
					.getSkuLicenseFeatureType();

			// A license without a feature type maps to UNKNOWN instead of going through lookup.
			if (type != null) {
				return FeatureSkuType.lookup(licenseEntity
						.getSkuLicenseFeatureType().toString());
			} else {
				return FeatureSkuType.UNKNOWN;
			}

		}
		// Reached only when the element has no licenses at all.
		return DeviceLicenseFeatureSKU.FeatureSkuType.UNKNOWN;
	}

	public FeatureSkuType getDeviceLicenseFeatureSkuTypeByDevId(int deviceId,
			String featureName) {
		int meId = ManagedElementEntity.getMeId(em, deviceId);
		return getDeviceLicenseFeatureSkuType(meId, featureName);
	}

	/**
	 * Gives true for a blank name, an unknown element or no matching feature, and false as soon as
	 * any license has a SKU feature whose name matches without regard to case.
	 */
	public boolean isLicenseFeatureSkuEmpty(int meId, String featureName) {
		if (null == featureName || featureName.isEmpty())
			return true;

		ManagedElementEntity meEntity = em.find(
				ManagedElementEntity.class, meId);
		if (meEntity == null) {
			return true;
		}
		Collection<LicenseEntity> licEntityColl = meEntity.getLicense();

		for (LicenseEntity licenseEntity : licEntityColl) {
			Collection<SkuFeatureEntity> skuEntityColl = licenseEntity.getSku();
			DeviceLicenseFeatureSKU sku = new DeviceLicenseFeatureSKU();
			for (SkuFeatureEntity skuEntity : skuEntityColl) {
				if (!featureName.equalsIgnoreCase(skuEntity.getName())) {
					continue;
				} else {
					return false;
				}
			}
		}
		return true;
	}

	public boolean isLicenseFeatureSkuEmptyByDevId(int deviceId,
			String featureName) {
		int meId = ManagedElementEntity.getMeId(em, deviceId);
		return isLicenseFeatureSkuEmpty(meId, featureName);
	}

	/**
	 * deviceId must be a String holding the device name: it is cast directly, so a device named
	 * sw1 yields the file name DeviceLicense-sw1.csv.
	 */
	public ExportResult export(Serializable deviceId) {

		// Build the export result
		ExportResult result = new ExportResult();

		// Set the file name
		result.setFileName("DeviceLicense-" + (String) deviceId + ".csv");

		// Generate the CSV content
		byte[] content = generateDeviceInventoryCSV(deviceId);
		// Content stays unset when the InventoryManager lookup fails, because
		// getExportInventoryData then returns null.
		if (content != null) {
			result.setContent(content);
		}

		return result;
	}

	private byte[] generateDeviceInventoryCSV(Serializable deviceId) {
		// Wall-clock timing around the export, logged at info level in milliseconds.
		long starttimeInMillis = System.currentTimeMillis();
		byte[] resultString = getExportInventoryData((String)deviceId);
		long endtimeInMillis = System.currentTimeMillis();
		log.info("Time consumed in generating device license information in CSV format: "
				+ (endtimeInMillis - starttimeInMillis) + "ms");
		return resultString;
	}

	/**
	 * Root classes given to JAXBContext.newInstance; the context is built anew on every export
	 * call.
	 */
	private static final Class[] classesToBind = { DeviceLicenseInventory.class };

	private byte[] getExportInventoryData(String deviceId) {
		// Get the device license inventory data
		InventoryManager inventoryManager = (InventoryManager) JxServiceLocator
				.lookup("InventoryManagerEJB");
		// Without the InventoryManager bean the device name cannot be resolved, so no CSV is
		// produced.
		if (inventoryManager == null) {
			return null;
		}
		// The export goes by device name, unlike the id-based finders above.
		ManagedElement me = inventoryManager
				.findManagedElementByName(deviceId);

		DeviceLicenseInventory licenseInv = findAllDeviceLicenseInventoryByMeId(me
				.getId());

		InventoryExportResult result = new InventoryExportResult();

		result.setDeviceId(deviceId);
		ByteArrayOutputStream baos = null;
		PrintStream ps = null;
		InputStream xslScriptStream = null;
		try {
			baos = new ByteArrayOutputStream();
			ps = new PrintStream(baos);

			// A comment-style header line is written before the CSV rows that the stylesheet
			// produces.
			ps.print("#Device: " + me.getName() + "\n");

			JAXBContext jaxbContext = JAXBContext.newInstance(classesToBind);
			Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
			TransformerFactory transFact = TransformerFactory.newInstance();

			// Transform output
			Result outputResult = new StreamResult(ps);

			// input XSL script for transformation
			ClassLoader cl = DeviceLicenseInventoryManagerBean.class
					.getClassLoader();
			// Loaded through this bean's class loader so that the stylesheet packaged beside it is
			// found.
			xslScriptStream = cl.getResourceAsStream(exportXslPath);

			// Transform with XSL script
			Templates template = transFact.newTemplates(new StreamSource(
					xslScriptStream));
			// The factory has to support SAX, because JAXB feeds the transformer as a SAX
			// ContentHandler.
			TransformerHandler handler = ((SAXTransformerFactory) transFact)
					.newTransformerHandler(template);
			handler.setResult(outputResult);

			// Marshalling emits SAX events straight into the XSLT handler, so no intermediate XML
			// document is built and the CSV goes to ps.
			jaxbMarshaller.marshal(licenseInv, handler);

			result.setData(baos.toByteArray());
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			e.printStackTrace();
		} finally {

			// Closing a ByteArrayOutputStream has no effect on its buffer, which is why
			// toByteArray below still returns the written bytes.
			if (null != baos) {
				try {
					baos.close();
				} catch (Exception ex) {
				}
			}
			if (null != ps) {
				try {
					ps.close();
				} catch (Exception ex) {
				}
			}
			if (null != xslScriptStream) {
				try {
					xslScriptStream.close();
				} catch (Exception ex) {
				}
			}
		}

		// Reads the full buffer after ps.close has flushed it.
		return baos.toByteArray();
	}

	/**
	 * Schedules nothing here and returns no job information.
	 */
	public JobInfoTO exportInventory(int deviceId, ScheduleContext sctx) {
		return null;
	}

	/**
	 * Returns an empty array; CSV export with content goes through export(Serializable).
	 */
	public byte[] exportInventory(int deviceId) {
		return new byte[0];
	}

	public AppInventoryReportData getReportData(
			ReportTypeDefinition definition, ApiContext ctx) throws Exception {

		// Hands this bean's entity manager to the shared report helper so that report queries run
		// in the same persistence context.
		ReportDataManagerInterfaceImpl mgr = new ReportDataManagerInterfaceImpl(
				em);
		return mgr.getReportData(definition, ctx);
	}

}
