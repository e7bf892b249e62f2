/*
 * Declares storage and lookup for per-job AddDevicesInstanceCreationTaskResult records. It covers
 * saving a batch under a job id, reading them back whole or a page at a time, counting those for
 * an instance id in a given TaskStatusEnum state, updating one, and cleaning up by result id.
 */
package net.jalnero.jmp.cems.addDeployedDevices.ejb;

import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.addDeployedDevices.job.AddDevicesInstanceCreationTaskResult;

public interface AddDevicesInstanceCreationTaskResultInterface
{

	public void saveJobResults(
			Collection<AddDevicesInstanceCreationTaskResult> addDevicesTaskResults, int jobId);

	public PagingResult<AddDevicesInstanceCreationTaskResult> getJobResults(
			PagingContext instanceName, int jobId) throws Exception;
	
	public Collection<AddDevicesInstanceCreationTaskResult> getJobResults(int jobId);

	public int getJobResultCount(int instId, AddDevicesInstanceCreationTaskResult.TaskStatusEnum status);
	
	public void updateJobResult(AddDevicesInstanceCreationTaskResult jobResult, ApiContext apiContext ) throws Exception;

	public List<Integer> cleanUpJobResults(List<Integer> resultIDs);

}
