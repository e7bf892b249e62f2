/*
 * Declares the operations on add-instance records (AddInstanceMO): creating, updating, deleting,
 * looking them up by a numeric or a string id, and listing them a page at a time from a
 * PagingContext. An instance's creation tasks are started through
 * executeAddDevicesInstanceCreationTasks with a ScheduleContext, which returns a JobInfoTO.
 * updateJobID links a job id to an instance by the instance's name. Because it extends
 * JobManagerCallerInterface3, implementers also take on that job-manager contract.
 */
package net.jalnero.jmp.cems.addDeployedDevices.ejb;

import java.util.List;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.addDeployedDevices.managedObject.AddInstanceMO;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO;
import net.jalnero.jmp.exception.JMPException;

public interface AddDeployedDevicesMgrIf extends JobManagerCallerInterface3
{

	public void createAddInstance(AddInstanceMO instance, ApiContextInterface apiContext) throws JMPException;
	
	public void updateAddInstanceEntity(AddInstanceMO instance, ApiContextInterface apiContext);
	
	public PagingResult<AddInstanceMO> getAddInstances(PagingContext context) throws JMPException;
	
	public JobInfoTO executeAddDevicesInstanceCreationTasks(AddInstanceMO mo, ScheduleContext scContext);
	
	public void updateJobID(String instName, int jobId, ApiContextInterface apiContext);
	
	public AddInstanceMO findAddInstance(int instanceId) throws JMPException;
	
	public void deleteAddInstance(AddInstanceMO mo, ApiContextInterface apiContext) throws JMPException;
	
    public AddInstanceMO findAddInstance(String instId) throws JMPException;
    
	public List<Integer> cleanupJobInstanceReference(List<Integer> jobInstanceIds, ArchiveInfoMO archiveInfoMO);

}
