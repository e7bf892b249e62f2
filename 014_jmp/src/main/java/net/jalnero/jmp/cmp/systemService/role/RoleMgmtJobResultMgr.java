/*
 * Contract for handling role job results and managing saved role exports: store, remove by id
 * list, fetch by id and read an export's data rows.
 */
package net.jalnero.jmp.cmp.systemService.role;

import java.util.List;

import net.jalnero.jmp.cmp.dataNotification.JOBResultHandler;
import net.jalnero.jmp.cmp.systemService.ExportData;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainCallbackItf;

public interface RoleMgmtJobResultMgr extends JOBResultHandler, AssignDomainCallbackItf {
	public void saveRolesExport(RoleExportMO roleExport);
	public List<Integer> removeRolesExport(List<Integer> roleExportIds);
	public RoleExportMO getRolesExportEntity(int roleExportId);
	
	public List<ExportData> getExportRolesData(int roleExportId);
}
