package net.jalnero.jmp.cems.configManager.ejb;

import java.util.List;
import java.util.Map;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.configManager.ConfigurationException;
import net.jalnero.jmp.cems.configManager.StatusMessage;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;

/**
 * Interface for pushing whole configurations to non DMI devices, either directly for many devices
 * or as a job for one device. Content is a list of configuration lines per device, keyed by device
 * ID in the map form.
 */
public interface NonDMIConfigServiceItf extends JobManagerCallerInterface3 {

    /**
     * Push whole configuration of non DMI devices.
     *
     * @param contents configurations.
     * @param commitTag commit tag.
     * @param forceCommit forcing commit flag.
     * @param scheduleContext schedule context of the job.
     * @return Map key is device ID and value is the status.
     * @throws ConfigurationException push configuration failed.
     */
    Map<Integer, StatusMessage> pushConfiguration(Map<Integer, List<String>> contents,
            CommitTag commitTag, boolean forceCommit, ScheduleContext scheduleContext)
            throws ConfigurationException;

    /**
     * Push whole configuration on a non DMI device.
     *
     * @param deviceId device ID.
     * @param content device configuration.
     * @param commitTag commit tag.
     * @param forceCommit force commit flag.
     * @param scheduleContext schedule context of the job.
     * @return job INFO.
     */
    JobInfoTO pushConfigurationJob(Integer deviceId, List<String> content, CommitTag commitTag,
            boolean forceCommit, ScheduleContext scheduleContext);
}
