/*
 * Declares two operations: looking up shared-config deployment info for one MO type across a list
 * of device IDs, and generating candidate configs from settings, which yields job information.
 */
package net.jalnero.jmp.cems.configManager.networkConfig;

import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;

public interface CandidateConfigManager {

    public Collection<SharedConfigDeploymentInfo> getSharedConfigDeploymentInfo(String moType,
            List<Integer> deviceId);
    
    public JobInfoTO generateCandidateConfig(CandidateConfigSettings candidateSettings,
                                             ScheduleContext apiSettings);
}
