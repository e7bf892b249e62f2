package net.jalnero.jmp.cems.operationWorkflowManager.ejb;

import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO;

/**
 * This interface defines an Operation Export manager
 * 
 * 
 */
public interface OperationExportManager extends JobManagerCallerInterface3 {
	/**
	 * This method runs export operations
	 * 
	 * @param operationNames
	 *            operations which are belong to images
	 * @param context
	 *            the schedule context
	 * @return the job info
	 */
	public JobInfoTO runExportOperations(Collection<String> operationNames,
			ScheduleContext context);

	/**
	 * This method cleans references in export operations
	 * 
	 * @param opeNoInvalidReference
	 *            a set of operation which no longer have the reference
	 * @param aImage
	 *            an image which has an invalid reference
	 * @return the array of the cleaned objects
	 */
	public List<Integer> cleanUpReferencesInExportOperations(List<Integer> opeNoInvalidReference,
			ArchiveInfoMO aImage);
}
