/*
 * Declares the operations a system backup component offers through the job manager caller
 * contract. Backup and backup-deletion requests run under a schedule context and come back as job
 * info. The other methods restore the system, check the state of fabric nodes and whether a tool
 * is installed, and clean job instance references against an archive record.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager.systemBackupManager;

import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.resourceDistributionManager.FabricNodeMO;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO;

public interface SystemBackupManager extends JobManagerCallerInterface3 {
	public JobInfoTO systemBackupJob(SystemBackupObj systemDetailsVO, ScheduleContext anSchedCtx);
	public JobInfoTO deleteBackupJob(ScheduleContext anSchedCtx); 
	public int systemRestore();
	public Boolean isEveryNodeVm(Collection<FabricNodeMO> allFabricNodes);
	public Boolean isEveryNodeUp(Collection<FabricNodeMO> allFabricNodes);
	public Boolean isNodeDeleted(String nodeName);
	public Boolean isNodeAdded(String nodeName);
	public Boolean isToolInstalled();
	public List<Integer> cleanUpJobInstanceRefInSystemBackupJob(List<Integer> jobInstanceIds, ArchiveInfoMO archiveInfoMO);
}
