/*
 * Declares the discovery service: it stores and reloads the SNMP settings and targets of the last
 * discovery, creates discovery instances as jobs, stops them, and reads them by instance id or job
 * id. It also extends JobManagerCallerInterface3, so implementations must provide that interface's
 * methods as well.
 */
package net.jalnero.jmp.cems.networkDiscovery;

import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO;

public interface NetworkDiscoveryManager extends JobManagerCallerInterface3 {

   public Collection<SnmpSettingTO> getLastDiscoverySnmpSettingTOs() throws Exception;
   
   public void persistLastDiscoverySnmpSettingTOs(Collection<SnmpSettingTO> lastDiscoverySnmpSettingTOs) throws Exception ;
   
   public Collection<TargetTO> getLastDiscoveryTargetTOs() throws Exception ;
   
   public void persistLastDiscoveryTargetTOs (Collection<TargetTO> lastDiscoveryTargetTOs) throws Exception;
   
   
   /**
    * Returns the job record rather than the instance; later calls find the instance by job id or
    * instance id.
    */
   public JobInfoTO createInstance(InstanceTO instanceTO, ApiContextInterface apiContext,ScheduleContext scheduleContext) throws Exception;
   
   public void stopInstance(int jobId) throws InstanceStatusUpdateException,InstanceNotFoundException,Exception;
   
   public InstanceTO getInstanceTOByInstanceId(int instanceId) throws InstanceNotFoundException,Exception;
   
   public InstanceTO getInstanceTOByJobId(int jobId) throws InstanceNotFoundException,Exception;
   
   /**
    * Declares no exception, unlike the other methods here, and returns a list of Integers.
    */
   public List<Integer> cleanUpJobInstanceReference(List<Integer> instanceJobIds,ArchiveInfoMO archiveInfo) ;   
}
