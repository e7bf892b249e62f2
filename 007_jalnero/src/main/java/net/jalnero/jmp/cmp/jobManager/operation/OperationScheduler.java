/*
 * Declares the scheduler contract for operations on top of JobManagerCallerInterface3. It starts
 * an operation's job by ID with a ScheduleContext, either plainly, with tags or through a
 * callback, each returning a JobInfoTO. It also declares cleaning up job instance references
 * against archive info and building an ActionLogMO from a category, action, parameters and target.
 * Finally, it loads a ParameterList for an object type from a named class and method at a given
 * level.
 */
package net.jalnero.jmp.cmp.jobManager.operation;

import java.util.List;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO;
import net.jalnero.jmp.cmp.systemService.actionlog.ActionLogMO;
import net.jalnero.jmp.cmp.systemService.actionlog.ParameterList;
import net.jalnero.jmp.exception.JMPException;

public interface OperationScheduler extends JobManagerCallerInterface3
{
	public JobInfoTO runOperationJob(int operationId,  ScheduleContext ctx);
	public JobInfoTO runOperationJobTag(int operationId,  ScheduleContext ctx,String tags[]);
	
	public JobInfoTO runOperationJobCallback(int operationId, ScheduleContext context);
	public List<Integer> cleanUpJobInstanceReference(List<Integer> instance, ArchiveInfoMO archiveInfo);
	
	public ActionLogMO getActionLog(String category, String action, Object[] parameters, Object target);
	
	
	/**
    Load data from a dynamic parameter list from a specific listing class
	@param objectType
	@param valueListClassName
	@param valueMethodName
	 */
	public ParameterList	getDynamicParamList(String objectType, String valueListClassName, String valueMethodName, int level, ApiContext ctx) throws JMPException;
		
}
