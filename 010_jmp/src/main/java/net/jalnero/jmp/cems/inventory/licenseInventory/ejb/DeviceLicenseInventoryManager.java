/*
 * Declares the remote EJB business interface for reading device license inventory and exporting
 * it. Its reads cover summaries, feature/SKU records, a record's feature-or-SKU kind, whole
 * inventories and emptiness checks. Most queries come in pairs keyed by an meId or a devId. The
 * interface also takes on the job, export and report-data contracts it extends. Because it is
 * remote, arguments and results travel by value through serialization, which the returned types
 * support.
 */
package net.jalnero.jmp.cems.inventory.licenseInventory.ejb;

import java.util.Collection;

import javax.ejb.Remote;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.inventory.licenseInventory.DeviceLicenseFeatureSKU;
import net.jalnero.jmp.cems.inventory.licenseInventory.DeviceLicenseInventory;
import net.jalnero.jmp.cems.inventory.licenseInventory.DeviceLicenseSummary;
import net.jalnero.jmp.cmp.export.ExportInterface;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.reportManager.reportData.ReportDataManagerInterface;

@Remote
public interface DeviceLicenseInventoryManager extends JobManagerCallerInterface3, ExportInterface, ReportDataManagerInterface {
	Collection<DeviceLicenseSummary> findAllDeviceLicenseSummaryByMeId(int meId);

	Collection<DeviceLicenseSummary> findAllDeviceLicenseSummaryByDevId(int devId);

	Collection<DeviceLicenseFeatureSKU> findAllDeviceLicenseSKUsByFeature(int meId, String featureName);

	Collection<DeviceLicenseFeatureSKU> findAllDeviceLicenseSKUsByFeatureByDevId(int devId, String featureName);

	Collection<DeviceLicenseFeatureSKU> findAllDeviceLicenseSKUs(int meId);

	Collection<DeviceLicenseFeatureSKU> findAllDeviceLicenseSKUsByDevId(int DevId);

	DeviceLicenseFeatureSKU.FeatureSkuType getDeviceLicenseFeatureSkuType(int meId, String featureName);

	DeviceLicenseFeatureSKU.FeatureSkuType getDeviceLicenseFeatureSkuTypeByDevId(int devId, String featureName);

	DeviceLicenseInventory findAllDeviceLicenseInventoryByMeId(int meId);

	DeviceLicenseInventory findAllDeviceLicenseInventoryByDevId(int devId);

	boolean isLicenseFeatureSkuEmpty(int meId, String featureName);

	boolean isLicenseFeatureSkuEmptyByDevId(int meId, String featureName);

	/**
	 * One overload takes a ScheduleContext and returns a JobInfoTO. The other returns the export
	 * as a byte array.
	 */
	JobInfoTO exportInventory(int meId, ScheduleContext scheduleContext);

	byte[] exportInventory(int meId);
}
