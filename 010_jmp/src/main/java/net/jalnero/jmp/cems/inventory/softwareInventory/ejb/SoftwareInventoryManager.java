/*
 * Declares the remote EJB contract for software inventory: paged and per-device lookups, export
 * either as a scheduled job or as bytes returned at once, and data cleanup. It also inherits the
 * job-manager caller, export, report-data and domain-assignment contracts, so an implementing bean
 * must supply all of those as well.
 */
package net.jalnero.jmp.cems.inventory.softwareInventory.ejb;

import java.util.Collection;
import java.util.List;

import javax.ejb.Remote;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.inventory.softwareInventory.SoftwareInventory;
import net.jalnero.jmp.cmp.export.ExportInterface;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.reportManager.reportData.ReportDataManagerInterface;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainCallbackItf;

@Remote
public interface SoftwareInventoryManager extends JobManagerCallerInterface3,
                                                  ExportInterface,
                                                  ReportDataManagerInterface,AssignDomainCallbackItf
{


	PagingResult<SoftwareInventory> findSoftwareInventoryByDevIdList(PagingContext context,List<String> deviceIds);

	List<SoftwareInventory> findSoftwareInventoryByDevId(String deviceId);

	/**
	 * The scheduled variant returns job info for tracking, while the overload below takes no
	 * schedule and returns the exported bytes directly.
	 */
	JobInfoTO exportSoftwareInventory(Collection deviceIds, ScheduleContext context);
	byte[] exportSoftwareInventory(Collection deviceIds);


	void cleanupSoftwareInventoryData();

}
