package net.jalnero.jmp.cems.configFileManager.ejb;

import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.annotation.distribution.Split;
import net.jalnero.jmp.cems.configFileManager.managedObjects.ConfigFileJobResultMO;
import net.jalnero.jmp.cems.configFileManager.managedObjects.ConfigFileMO;
import net.jalnero.jmp.cems.configFileManager.managedObjects.ConfigFileMgmtGUIMO;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO;
import net.jalnero.jmp.cmp.systemService.actionlog.ActionLogMO;
import net.jalnero.jmp.cmp.systemService.actionlog.ParameterList;
import net.jalnero.jmp.exception.JMPException;

/**
 * Schedules config file backup, restore and delete jobs; it also carries the job manager caller
 * callbacks.
 */
public interface ConfigFileScheduler extends JobManagerCallerInterface3 {

    /**
     * Backup the config file of the specified devices.
     * 
     * @param configFileMOs config files of the selected devices to execute backup config
     * @param configFileMgmtMo
     * @param ctx
     */
    public JobInfoTO backupDeviceConfigFiles(Collection<ConfigFileMO> configFileMOs, ConfigFileMgmtGUIMO configFileMgmtMo, ScheduleContext ctx);

    /**
     * Remove all job result that refer to given job instance id
     * 
     * @param jobInstanceIds
     * @return the list of job instance id that not be removed.
     */
    public List<Integer> cleanUpJobInstanceReference(List<Integer> jobInstanceIds, ArchiveInfoMO archiveInfo);

    /**
     * Restore the specified device configuration
     * 
     * @param configFileMOs config files to restore
     * @param ctx
     */
    public JobInfoTO restoreDeviceConfigFiles(Collection<ConfigFileMO> configFileMOs, ScheduleContext ctx);

    /**
     * Delete the specified config files from database and repository
     * 
     * @param configFileMOs config files to delete
     * @param ctx
     */
    public JobInfoTO deleteDeviceConfigFiles(Collection<ConfigFileMO> configFileMOs, ScheduleContext ctx);

    /**
     * Turns a set of config files into a single scheduled job.
     */
    public JobInfoTO postConfigFileJob(Collection<ConfigFileMO> configFileMOs, ScheduleContext ctx);

    public JobInfoTO runBackupRestoreConfigFile(@Split Collection<ConfigFileJobResultMO> configFileJobResults, ScheduleContext ctx);

    /**
     * Split like the backup and restore runner, so each call may handle only part of the
     * deletions.
     */
    public JobInfoTO runDeleteConfigFile(@Split Collection<ConfigFileJobResultMO> configFileJobResults, ScheduleContext ctx);

    public JobInfoTO backupDeviceConfig(Collection<ConfigFileMO> configFileMOs, ScheduleContext ctx);

    public JobInfoTO restoreDeviceConfig(Collection<ConfigFileMO> configFileMOs, ScheduleContext ctx);

    /**
     * Builds an action log entry from a name, description, parameters and the object acted on.
     */
    public ActionLogMO getActionLog(String actionName, String desc, Object[] params, Object originalObject);

    /**
     * The order argument sets the parameter position in the action log.
     */
    public ParameterList getDynamicParamList(String actionName, String opName, String elName, int order, ApiContext ctx) throws JMPException;

}
