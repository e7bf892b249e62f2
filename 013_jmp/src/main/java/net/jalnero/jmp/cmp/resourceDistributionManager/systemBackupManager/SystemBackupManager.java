/*
 * Declares system backup and restore plus checks on fabric nodes and tool installation. Backup
 * creation and deletion return a JobInfoTO tied to a ScheduleContext. The node and tool checks
 * return Boolean objects, not primitives.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager.systemBackupManager;

import java.util.Collection;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.resourceDistributionManager.FabricNodeMO;

public interface SystemBackupManager extends JobManagerCallerInterface3 {

        public JobInfoTO systemBackupJob(SystemBackupObj sysBkp, ScheduleContext multiuser);
	public JobInfoTO deleteBackupJob(ScheduleContext scheduleContext);
	public int systemRestore();
	public Boolean isEveryNodeVm(Collection<FabricNodeMO> listNodes);
	public Boolean isEveryNodeUp(Collection<FabricNodeMO> listNodes);
	public Boolean isNodeDeleted(String nodeId);
	public Boolean isNodeAdded(String nodeId);
	public Boolean isToolInstalled();	
}
