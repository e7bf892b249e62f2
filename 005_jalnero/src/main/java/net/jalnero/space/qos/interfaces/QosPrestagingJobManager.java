/*
 * Declares the job manager for QoS prestaging domain discovery: it starts a discovery job from a
 * schedule context, keeps per-job counters of devices, interfaces and domains, and looks up
 * devices, including those not in any domain. Because it extends JobManagerCallerInterface3, it
 * also carries that interface's job-caller methods.
 */
package net.jalnero.space.qos.interfaces;

import java.util.List;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.delivery.GenericLogicalDevice;
import net.jalnero.jmp.qos.common.LogicalDevice;
import net.jalnero.space.qos.prestaging.job.DomainDiscoveryStats;

/*
 * Create Domain Discover Job.
 */

public interface QosPrestagingJobManager extends JobManagerCallerInterface3 {
    JobInfoTO executeQoSDomainDiscovery(ScheduleContext context);
    DomainDiscoveryStats getDomainDiscoveryStats(ApiContext ctx, int jobId);
    int getDomainDiscoveryTotal(ApiContext ctx, int jobId);
    /**
     * Every counter method takes a job id, so one manager can keep separate counts for several
     * jobs at once.
     */
    void initStats(int jobId);
    void setTotal(int jobId, int total);
    void incDomain1Cnt(int jobId,ApiContext ctx);
    void incNotInDomainCnt(int jobId,ApiContext ctx);
    boolean isNAAppDeployed() ;
    List<GenericLogicalDevice> requestAllNPEDevicesFromNAApp();
    List<LogicalDevice> findLogDevicesNotInAnyDomain();
	void setTotalNumberOfInterfaces(int job,int cnt);
	void incProcessedInterfaceCnt(int job,ApiContext ctx);
	void incInterfacesInDomainCnt(int job,ApiContext ctx);
	void incNumberOfDomains(int job,ApiContext ctx);
	void incDevivcesInDomain(int job,ApiContext ctx);
	void incProcessedDevicesCnt(int job,ApiContext ctx);
}
