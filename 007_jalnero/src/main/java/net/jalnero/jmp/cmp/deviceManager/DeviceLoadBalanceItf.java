/*
 * Contract for a load-balancing service that callers reach as a job-manager caller: it starts a
 * scheduled rebalance job, checks reconnection status for device ids, and lists fabric node info.
 */
package net.jalnero.jmp.cmp.deviceManager;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.resourceDistributionManager.DeviceFabricNodeDO;

public interface DeviceLoadBalanceItf extends JobManagerCallerInterface3 {
    JobInfoTO startRebalance(ScheduleContext schedule);

    int checkDeviceReconnectionStatus(ArrayList<Integer> list);

    List<DeviceFabricNodeDO> getDevieFabricNodeInfo();
}
