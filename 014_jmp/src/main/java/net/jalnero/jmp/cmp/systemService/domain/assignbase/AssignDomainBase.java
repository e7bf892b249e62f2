/*
 * Moves managed objects from their current domain to a destination domain. For a single object,
 * validation reports come from the subclass's validate and from an ObjectAssignDomainHelper; the
 * entity's domain id is then changed, flushed, post-processed and announced, unless a report is
 * UNSAFE or has warnings the caller did not accept. The bulk overload submits one asynchronous
 * call per target through the bean's own business object. It then polls the returned futures,
 * folding each report into an AssignmentStautsReport, optional REST notifications and one
 * aggregate audit entry. Subclasses supply the entity lookup, session context, entity manager
 * wrapper, type strings and validation rules; processMove and toManagedObjectInfo are overridable
 * hooks.
 */
package net.jalnero.jmp.cmp.systemService.domain.assignbase;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.base.Stopwatch;
import com.google.common.collect.FluentIterable;

import java.security.Principal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.LockSupport;

import javax.ejb.AsyncResult;
import javax.ejb.Asynchronous;
import javax.ejb.SessionContext;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.interceptor.Interceptors;
import javax.persistence.EntityNotFoundException;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.ManagedObjectType;
import net.jalnero.jmp.annotation.domain.DomainWriteProtect;
import net.jalnero.jmp.annotation.domain.Modifiables;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;
import net.jalnero.jmp.cmp.jobManager.InfoSender;
import net.jalnero.jmp.cmp.serviceApiCommon.InternalApiContext;
import net.jalnero.jmp.cmp.sessionmgt.JxInterceptor;
import net.jalnero.jmp.cmp.system.JMPScopedContext;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainItf;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainReport;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainValidationReport;
import net.jalnero.jmp.cmp.systemService.domain.AssignmentStautsReport;
import net.jalnero.jmp.cmp.systemService.domain.DomainAccessException;
import net.jalnero.jmp.cmp.systemService.domain.DomainAssignInfo;
import net.jalnero.jmp.cmp.systemService.domain.DomainAssignmentNotification;
import net.jalnero.jmp.cmp.systemService.domain.DomainCache;
import net.jalnero.jmp.cmp.systemService.domain.JMPMoveDisallowedException;
import net.jalnero.jmp.cmp.systemService.paradigm.AssignDomainCallbackInfo;
import net.jalnero.jmp.cmp.systemService.paradigm.ParadigmManager;
import net.jalnero.jmp.cmp.systemService.paradigm.Task;
import net.jalnero.jmp.cmp.systemService.security.AuditlogRecorder;
import net.jalnero.jmp.cmp.systemService.security.AuditlogTO;
import net.jalnero.jmp.cmp.systemService.security.JmpPrincipal;
import net.jalnero.jmp.cmp.systemService.security.ManagedObjectInfo;
import net.jalnero.jmp.cmp.systemService.security.ModifiedObjectTO;
import net.jalnero.jmp.cmp.systemService.security.ResourceManager;
import net.jalnero.jmp.constant.CommonMessageCode;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.metadata.AbstractEntity;
import net.jalnero.jmp.metadata.JpaOperationTypeEnum;

import org.apache.commons.lang.NotImplementedException;
import org.apache.log4j.Logger;
import org.hibernate.exception.ConstraintViolationException;

public abstract class AssignDomainBase implements AssignDomainItf{
	
	private static final long serialVersionUID = 1L;
	private static final Logger logger = Logger.getLogger(AssignDomainBase.class);

	/**
	 * Subclass-specific checks for one move. The move path throws JMPException when this returns
	 * null, and each returned report is tagged with the assign task's workspace and module titles.
	 */
	protected abstract Collection<AssignDomainValidationReport> validate(DomainAssignInfo assignInfo, ApiContext apiCtx);
	
	/**
	 * May return null; both the validation and move paths turn that into EntityNotFoundException.
	 */
	protected abstract AbstractEntity getManagedEnitityBean(int id);
	
	protected abstract SessionContext getSessionContext();
	
	public abstract String getAssignTaskName();
	
	/**
	 * Hook run after the entity's domain id is set and before the flush; the default does nothing.
	 * Any exception it throws marks the transaction rollback-only and is rethrown wrapped in a
	 * JMPException.
	 */
	protected void processMove(DomainAssignInfo assignInfo) throws JMPException {}
	
	protected abstract String getMoClassType();
	
	/**
	 * The result is passed to ObjectAssignDomainHelper together with the numeric id.
	 */
	protected abstract String getMOID(int id);
	
	protected abstract EntityManagerWrapper getEntityManagerWrapper();
	
	/**
	 * Resolved once per instance through the service locator and used by the bulk overload to
	 * fetch callbacks and the managed object type; getAssignTask performs its own lookup instead.
	 */
	private ParadigmManager pdmgr = (ParadigmManager) JxServiceLocator.lookup("cmp.sm.ParadigmManagerEJB");
	
	protected Future<AssignDomainReport> callAssignDomainAsync(final int destinationDomainId, final int moId, boolean ignoreWarnings, final List<AssignDomainCallbackInfo> domainAssignCbs, List<JMPScopedContext> conetxxts, ApiContext apiCtx)  throws JMPException 
	{
		AssignDomainItf assignDomainItf=null;
		try
		{
			assignDomainItf = getSessionContext().getBusinessObject(AssignDomainItf.class);
			return assignDomainItf.assignToDomainAsync(destinationDomainId, moId, ignoreWarnings, domainAssignCbs, apiCtx);
		}
		catch(IllegalStateException ex)
		{
			logger.error("Bean does not implement version 2 of assign domain Itf this operation is not permitted");
			throw new JMPException("Operation not supported", ex);
		}
	}

	
	/**
	 * Null flags default to false. With validateOnly the object is not touched and only the
	 * combined reports are returned; otherwise the move runs with per-object audit logging and no
	 * domain callbacks.
	 */
	@DomainWriteProtect(getAffectedDomain="getDomainId")
	public AssignDomainReport assignToDomain(int domainId, int id, Boolean ignoreWarnings, Boolean validateOnly, ApiContext apictx) throws JMPException
	{
		AssignDomainReport assignReport = new AssignDomainReport();
		if(ignoreWarnings == null)
		{
			ignoreWarnings = false;
		}
		
		if(validateOnly == null)
		{
			validateOnly=false;
		}
		
		if(validateOnly)
		{
			
			// SAFE reports are stripped from this same collection after it is attached, so the
			// returned report lists only warnings and failures.
			Collection<AssignDomainValidationReport> validateDomainAssignment = validateDomainAssignment(id, domainId,apictx);
			assignReport.setValidationReports(validateDomainAssignment);
			assignReport.setStatus(AssignDomainReport.STATUS.VALIDATION_SUCCESS);
			removeSafeReports(validateDomainAssignment);
			
			// Status stays VALIDATION_SUCCESS unless at least one remaining report is UNSAFE; for
			// example, two reports, one SAFE_WITH_WARNINGS and one UNSAFE, give VALIDATION_ERROR.
			for(AssignDomainValidationReport report : validateDomainAssignment)
			{
				if(report.getValidationResult() == AssignDomainValidationReport.VALIDATION_RESULT.UNSAFE)
				{
					assignReport.setStatus(AssignDomainReport.STATUS.VALIDATION_ERROR);
				}
			}
		}
		else
		{
			assignReport = assignToDomainInternal(id, domainId, ignoreWarnings, true, null,apictx);
			removeSafeReports(assignReport.getValidationReports());
		}
		
		return assignReport;
		
	}
	
	/**
	 * Passes enableAuditLog false because the bulk caller writes one aggregate audit entry for all
	 * targets. The domain callbacks are forwarded to the assignment helper.
	 */
	@Override
	@Asynchronous
	@Interceptors(JxInterceptor.class)
	public Future<AssignDomainReport> assignToDomainAsync(int domainId, int id, Boolean ignoreWarnings, List<AssignDomainCallbackInfo> domainAssignCbs, ApiContext apiCtx) throws JMPException
	{
		AssignDomainReport assignReport = new AssignDomainReport();
		if(ignoreWarnings == null)
		{
			ignoreWarnings =false;
		}
		
		assignReport = assignToDomainInternal(id, domainId, ignoreWarnings, false,domainAssignCbs,apiCtx);
		removeSafeReports(assignReport.getValidationReports());
		return new AsyncResult(assignReport);
	}
	
	/**
	 * The coordinating loop runs with no transaction context. Returns null for a null or empty id
	 * list. Each id must be positive, because FutureWrapper's precondition throws
	 * IllegalArgumentException otherwise, and that exception is not caught here.
	 */
	@TransactionAttribute(value=TransactionAttributeType.NOT_SUPPORTED)
	public AssignmentStautsReport assignToDomain(int domainId, final List<Integer> targetIds, String queueResource, Boolean assignWithWarning, ApiContext apiContext) throws JMPException, JMPMoveDisallowedException {
		
		if (targetIds == null || targetIds.isEmpty()) {
			return null;
		}
		
		Stopwatch watch = new Stopwatch();
		watch.start();
		
		final AssignmentStautsReport finalReport = new AssignmentStautsReport(targetIds.size());
		DomainAssignmentNotification notificationMsg = new DomainAssignmentNotification();
		notificationMsg.setTotal(targetIds.size());

		RESTNotificationUtils notificationUtil = null;
		ArrayList<ModifiedObjectTO> targetList= new ArrayList<ModifiedObjectTO>();
		FutureWrapper futureWrapper;
		final List<JMPScopedContext> contexts = new ArrayList<JMPScopedContext>(); 
		try {
			final List<FutureWrapper<AssignDomainReport>> taskList = (List<FutureWrapper<AssignDomainReport>>) new ArrayList<FutureWrapper<AssignDomainReport>>(targetIds.size());
					
			List<AssignDomainCallbackInfo> domainCallbackByClassName = pdmgr.getDomainCallbackByClassName(this.getMoClassType());
			
			ManagedObjectType managedObjectTypeByName = pdmgr.getManagedObjectTypeByName(this.getMoClassType());

			// collect finished tasks after every eighth of the submissions
			int taskCheckInterval = (targetIds.size() >> 3);
			taskCheckInterval = (taskCheckInterval == 0) ? targetIds.size() : taskCheckInterval;
			if(queueResource != null){
				notificationUtil = new RESTNotificationUtils(
					queueResource,
					targetIds.size(),
					taskCheckInterval);
			}
			for (Integer targetId : targetIds) {
				try {
					// A null assignWithWarning is treated as false by Boolean.TRUE.equals.
					futureWrapper = new FutureWrapper(targetId, callAssignDomainAsync(domainId, targetId, Boolean.TRUE.equals(assignWithWarning), domainCallbackByClassName, contexts, apiContext));
					taskList.add(futureWrapper);
					// The modulo uses the list's current size. checkResultAndNotify removes
					// finished entries, so this size counts tasks still pending rather than
					// submissions made.
					if(taskList.size() % taskCheckInterval == 0){
						checkResultAndNotify(domainId, taskList.iterator(),finalReport, targetList,managedObjectTypeByName,
								notificationMsg,notificationUtil,apiContext);
					}
				} catch (JMPException ex) {
					// A submission that fails synchronously is recorded at once as a FAILED report
					// carrying the exception message, is counted, is announced and is added to the
					// audit targets, so the final totals still cover every id.
					logger.error("Failed to execute assign domain: " + ex.getMessage());
					AssignDomainReport assignDomainReport = new AssignDomainReport();
					assignDomainReport.setId(targetId);
					assignDomainReport.setName(getManagedEnitityBean(targetId).getName());
					assignDomainReport.setStatus(AssignDomainReport.STATUS.FAILED);
					AssignDomainValidationReport report = new AssignDomainValidationReport();
					report.addMessage(ex.getMessage());
					assignDomainReport.setValidationReports(Arrays.asList(report));
					finalReport.updateStatus(assignDomainReport);
					notificationMsg.setFailed(finalReport.getFailed());
					notificationMsg.setSuccess(finalReport.getSuccessful());
					notifyStatus(notificationUtil, notificationMsg);

					updateModifiedTargetAuditDetail(targetList, assignDomainReport, managedObjectTypeByName,domainId);
				}
			}

			// poll the remaining tasks round-robin, parking briefly after each full pass
			FluentIterable<FutureWrapper<AssignDomainReport>> taskListIterable = FluentIterable.from(taskList);
			// Guava's cycle iterator repeats the list endlessly, supports remove and stops only
			// when the list is empty, so the loop ends once every future has been harvested.
			Iterator<FutureWrapper<AssignDomainReport>> iterator = taskListIterable.cycle().iterator();
			int totalIteration = 0;
			int totalProcessed = 0;
			int total = taskListIterable.size();
	
			while (iterator.hasNext()) {
				FutureWrapper<AssignDomainReport> next = iterator.next();

				AssignDomainReport assignDomainReport =null;
				if(next.isDone()){
					
					try {
						assignDomainReport = next.get();
					} catch (InterruptedException e) {
						assignDomainReport = getUnknownFailureReport(e,next,apiContext);
					} catch (ExecutionException e) {
						assignDomainReport = getUnknownFailureReport(e,next,apiContext);						
					}finally{
						
						// A future that completes with a null report is counted as a failure but
						// gets no audit target entry.
						if(assignDomainReport != null){
							finalReport.updateStatus(assignDomainReport);
							updateModifiedTargetAuditDetail(targetList, assignDomainReport, managedObjectTypeByName,domainId);
						}else{
							finalReport.incrFailure();
						}
		
						notificationMsg.setFailed(finalReport.getFailed());
						notificationMsg.setSuccess(finalReport.getSuccessful());
						notifyStatus(notificationUtil, notificationMsg);
						iterator.remove();
						totalProcessed++;
					}
				}
				totalIteration++;
				// Parks for 10,000,000 ns (10 ms) after roughly one full pass over the pending
				// tasks. For example, with 4 pending and none done, the fifth next call triggers
				// the park and resets the counter.
				if(totalIteration > (total-totalProcessed)){
						LockSupport.parkNanos(this, 10000000);	
						totalIteration = 0;
				}
			}

			// The aggregate entry is marked STATUS_SUCCESS only when no target failed.
			Task assignTask = getAssignTask(getAssignTaskName(), getMoClassType());
			AuditlogTO auditLog = createAuditLog((finalReport.getFailed() <= 0)? AuditlogTO.STATUS_SUCCESS : AuditlogTO.STATUS_FAILURE, assignTask, apiContext);
			
			// Entries whose detail contains "Failed" at a position after the first character sort
			// ahead of the others. Collections.sort is stable, so each group keeps its completion
			// order.
			Collections.sort(targetList, new Comparator<ModifiedObjectTO>() {

				@Override
				public int compare(ModifiedObjectTO o1, ModifiedObjectTO o2) {
					boolean failed1 = o1.getModifiedObjectDetail().indexOf("Failed") >0;
					boolean failed2 = o2.getModifiedObjectDetail().indexOf("Failed") >0;
					if(failed1 == failed2){
						return 0;
					}else{
						return (failed1) ? -1: 1;
					}
				}
			});
			auditLog.setTargetList(targetList);
			auditLog.setDescription("Total: " + finalReport.getTotal() + " Successful: " + finalReport.getSuccessful() 
					  + " Failed: " + finalReport.getFailed());
			
			AuditlogRecorder auditLogRec = (AuditlogRecorder) JxServiceLocator.lookup("cmp.sm.AuditlogRecorderEJB");
			// The id of the stored audit entry is returned in the report and sent in one last
			// notification, after the per-target progress messages.
			int auditId = auditLogRec.recordAndGetAuditLogMessage(auditLog, apiContext);
			finalReport.setAuditlogId(auditId);
			notificationMsg.setAuditLogId(auditId);
			notifyStatus(notificationUtil, notificationMsg);
		
		}finally{
			// Runs even when the loop throws, so the notification helper is released and every
			// non-null scoped context in contexts is closed.
			if(notificationUtil != null ){
				notificationUtil.cleanup();
			}
			if(contexts.size() > 0){
				for(JMPScopedContext context : contexts){
					if(context != null){
						context.close();
					}
							
				}
			}
		}	
		logger.debug("Time Taken: " + watch.elapsedMillis());
		return finalReport;
	}

	/**
	 * Pairs each pending future with the target id, so a failed or interrupted future can still be
	 * reported under the right object; every Future method delegates unchanged.
	 */
	private final class FutureWrapper <V> implements Future<V>{
		private int objectId;
		/**
		 * used for delegation 
		 */
		private final Future<V> passThroughFuture;
		
		public int getObjectId() {
			return objectId;
		}
		
		public FutureWrapper(int objectId, Future<V> future){
			// Rejects a null future and ids of zero or below.
			Preconditions.checkArgument(future != null && objectId > 0);
			this.objectId = objectId;
			this.passThroughFuture = future;
		}
		
		@SuppressWarnings("unused")
		private FutureWrapper(){
			// Blocks construction without an id and a future.
			throw new NotImplementedException();
		}
		

		@Override
		public V get() throws InterruptedException, ExecutionException {
			return passThroughFuture.get();
		}

		@Override
		public boolean isDone() {
			return passThroughFuture.isDone();
		}

		@Override
		public boolean cancel(boolean mayInterruptIfRunning) {
			return passThroughFuture.cancel(mayInterruptIfRunning);
		}

		@Override
		public boolean isCancelled() {
			return passThroughFuture.isCancelled();
		}

		@Override
		public V get(long timeout, TimeUnit unit) throws InterruptedException,
				ExecutionException, TimeoutException {
			return passThroughFuture.get(timeout, unit);
		}
		
		
		/* (non-Javadoc)
		 * @see java.lang.Object#hashCode()
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime
					* result
					+ AssignDomainBase.this.hashCode();
			result = prime * result + objectId;
			return result;
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			@SuppressWarnings("unchecked")
			FutureWrapper<V> other = (FutureWrapper<V>) obj;
			if (!getOuterType().equals(other.getOuterType())) {
				return false;
			}
			if (objectId != other.objectId) {
				return false;
			}
			return true;
		}

		private AssignDomainBase getOuterType() {
			return AssignDomainBase.this;
		}
		
		
	}

	/**
	 * Makes one non-blocking pass: only futures that are already done are read, counted, announced
	 * and removed through the iterator, while pending ones stay in the list for a later pass or
	 * for the final polling loop.
	 */
	private void checkResultAndNotify(int domainId, Iterator<FutureWrapper<AssignDomainReport>> iterator,
			AssignmentStautsReport finalReport, List<ModifiedObjectTO>  targetList, ManagedObjectType managedObjectTypeByName,
			DomainAssignmentNotification notificationMsg,
			RESTNotificationUtils notificationUtil,ApiContext apiCtx) {

		while (iterator.hasNext()) {
			FutureWrapper<AssignDomainReport> next = iterator.next();
			if(next.isDone()){
				AssignDomainReport assignDomainReport =null;
				try {
					assignDomainReport = next.get();
				} catch (InterruptedException e) {
					assignDomainReport = getUnknownFailureReport(e,next,apiCtx);
				} catch (ExecutionException e) {
					assignDomainReport = getUnknownFailureReport(e,next,apiCtx);
				}finally{
					if(assignDomainReport !=null) {
						finalReport.updateStatus(assignDomainReport);
						updateModifiedTargetAuditDetail(targetList, assignDomainReport, managedObjectTypeByName,domainId);
					}else{
						finalReport.incrFailure();
					}

					notificationMsg.setFailed(finalReport.getFailed());
					notificationMsg.setSuccess(finalReport.getSuccessful());
					notifyStatus(notificationUtil, notificationMsg);
					iterator.remove();
				}
			}

		}
	}

	/**
	 * Builds a FAILED report for a future that threw. The message becomes "Object with same name
	 * already exists" when InfoSender finds a ConstraintViolationException in the throwable;
	 * otherwise it is the message of a contained JMPException or DomainAccessException, and
	 * "Unknown failure" when neither is found. The name comes from ManagedObjectInfo, then from
	 * the entity, then falls back to an empty string.
	 */
	private AssignDomainReport getUnknownFailureReport(Throwable ex, FutureWrapper<AssignDomainReport> task,ApiContext apiCtx){

		AbstractEntity managedEnitityBean = getManagedEnitityBean(task.getObjectId()); 
		ManagedObjectInfo moInfo = (managedEnitityBean != null) ? toManagedObjectInfo(managedEnitityBean, apiCtx) : null;
		String failureMsg = "Unknown failure";
		String objectName = "";
		AssignDomainReport assignDomainReport = new AssignDomainReport();
		if(moInfo != null)
		{
			objectName = moInfo.getObjectName();
		}
		else
		{
			objectName = (managedEnitityBean != null) ? managedEnitityBean.getName() : "";
		}
		Class<?>[] exception = {ConstraintViolationException.class};
		Class<?>[] checkedException = {JMPException.class, DomainAccessException.class};
		if(InfoSender.containsException(ex, exception)){
			failureMsg = "Object with same name already exists";
		}else if(InfoSender.containsException(ex, checkedException)){
			Throwable containedException = InfoSender.getContainedException(ex, checkedException);
			failureMsg = containedException.getMessage();
		}
		
		AssignDomainValidationReport validationReport = new AssignDomainValidationReport();
		assignDomainReport.setId(task.getObjectId());
		assignDomainReport.setName(objectName);
		assignDomainReport.setStatus(AssignDomainReport.STATUS.FAILED);
		validationReport.addMessage(failureMsg);
		assignDomainReport.setValidationReports(Arrays.asList(validationReport));
		return assignDomainReport;
	}

	/**
	 * Always writes a debug line when there is a message, but posts it only when a notification
	 * helper exists, that is, when the bulk call received a queue resource.
	 */
	private void notifyStatus(RESTNotificationUtils notifyUtil, DomainAssignmentNotification notifyMsg) {
		if(notifyMsg != null){
			String msg = Objects.toStringHelper(notifyMsg)
					.add("Failed",notifyMsg.getFailed())
					.add("Success", notifyMsg.getSuccess())
					.toString();
			logger.debug("JJJ Notification Message: " +  msg);
		}
		if(notifyUtil == null || notifyMsg == null){
			return;
		}
		notifyUtil.postTOHornetQ(notifyMsg);
	}


	/**
	 * Formats the localized audit text (type title, name or id when the name is null, destination
	 * domain name), then the status and every display message, each followed by a comma. The
	 * result is capped at 512 characters; for example, 600 characters are cut to the first 512.
	 */
	private String getModifiedObjectDetail(AssignDomainReport report, ManagedObjectType managedObjectTypeByName, int domainId ){
		StringBuilder detailStr = new StringBuilder();
		detailStr.append(CommonMessageCode.getMessage(CommonMessageCode.ASSIGN_DOMAIN_AUDIT_LOG,
				new Object[]{managedObjectTypeByName !=null ? managedObjectTypeByName.getTitle():" ",   
						report.getName() != null?report.getName():report.getId(), DomainCache.getName(domainId)}))
						.append(" ").append(report.getStatus()).append(",");

		for(AssignDomainValidationReport validationReport : report.getValidationReports()){
			if(validationReport.getDisplayMessages() != null){
				for(String msg : validationReport.getDisplayMessages()){
					detailStr.append(msg).append(",");
				}
			}
		}

		// The cap applies to the whole string, so trailing validation messages are the first to be
		// lost.
		if(detailStr.length() > 512){
			return detailStr.substring(0, 512).toString();
		}
		return detailStr.toString();
	}
	
	/**
	 * Adds one audit target line per processed object; the bulk method sorts and attaches these
	 * lines to the aggregate entry.
	 */
	private void updateModifiedTargetAuditDetail(List<ModifiedObjectTO> modifiedTargets, AssignDomainReport assignDomainReport, ManagedObjectType managedObjectTypeByName,
			int domainId){
		ModifiedObjectTO modifiedObj = new ModifiedObjectTO();
		modifiedObj.setModifiedObjectName(assignDomainReport.getName());
		modifiedObj.setModifiedObjectType(getMoClassType());
		modifiedObj.setModifiedObjectDetail(getModifiedObjectDetail(assignDomainReport, managedObjectTypeByName,domainId));
		modifiedTargets.add(modifiedObj);
	}

	/**
	 * Removes SAFE entries in place, so the collection must support Iterator.remove. A null
	 * collection is ignored.
	 */
	private void removeSafeReports(Collection<AssignDomainValidationReport> reports){
		if(reports != null){
			for(Iterator<AssignDomainValidationReport> validationIter=reports.iterator(); validationIter.hasNext();){
				AssignDomainValidationReport report = validationIter.next();
				if(report.getValidationResult() == AssignDomainValidationReport.VALIDATION_RESULT.SAFE){
					validationIter.remove();
				}
			}
		}
	}
	
	/**
	 * Changes nothing and writes no audit entry. Only reports marked isSelf get task metadata
	 * here, and a null result from the helper's validate is tolerated, unlike on the move path.
	 */
	private final Collection<AssignDomainValidationReport> validateDomainAssignment(final int objectId, final int domainId, ApiContext apiCtx) throws DomainAccessException,JMPException
	{
		AbstractEntity managedEnitityBean = getManagedEnitityBean(objectId);
		Collection<AssignDomainValidationReport> validatonReport = new ArrayList<AssignDomainValidationReport>();
		if(managedEnitityBean == null)
		{
			throw new EntityNotFoundException();
		}
		int srcDomainId = managedEnitityBean.getDomainId();
		ObjectAssignDomainHelper assignmentHelper = new ObjectAssignDomainHelper(objectId, this.getMOID(objectId),this.getMoClassType(), srcDomainId, domainId, this.getSessionContext(), apiCtx);
		Collection<AssignDomainValidationReport> selfValidationReport = validate(assignmentHelper.getAssignmentInfo(),apiCtx);
		
		validatonReport.addAll(selfValidationReport);		
		for(AssignDomainValidationReport report : selfValidationReport)
		{
			if(report.isSelf())
			{
				Task assignTask = this.getAssignTask(getAssignTaskName(), assignmentHelper.getMoClassString());
				updateReportMetaData(report, assignTask);
			}
		}
		Collection<AssignDomainValidationReport> results = assignmentHelper.validate(false);
		if(results!=null)
		{
			validatonReport.addAll(results);
		}
		
		return validatonReport;
	}
	
	/**
	 * Returns the first task of the class whose name equals taskName, or null when there is none
	 * or the lookup yields null. Callers treat null as "no task metadata".
	 */
	protected Task getAssignTask(String taskName, String className)
	{
		ParadigmManager pdmgr = (ParadigmManager) JxServiceLocator.lookup("cmp.sm.ParadigmManagerEJB");
		ArrayList<Task> availableTasksByManagedObjectType = pdmgr.getAvailableTasksByManagedObjectType(className);
		
		if(availableTasksByManagedObjectType!=null)
		{
			for(Task task:availableTasksByManagedObjectType)
			{
				if(task.getName().equals(taskName))
				{
					return task;
				}
			}
		}
		return null;
		
	
	}
	
	/**
	 * Copies the workspace and module titles from the task into the report; a null task leaves the
	 * report unchanged.
	 */
	protected void updateReportMetaData(AssignDomainValidationReport report, Task assignTask)
	{
		if(assignTask!=null)
		{
			report.setWorkspaceTitle(assignTask.getWorkspaceTitle());
			report.setAppTitle(assignTask.getModuleTitle());
			
		}
	}
	
	/**
	 * Reports from the helper come first and self reports are appended, so that collection must be
	 * non-null and mutable. The move is refused if any report is UNSAFE, or SAFE_WITH_WARNINGS
	 * without assignWithWarning. On success the steps run in order: set the domain id,
	 * processMove, flush, post-process, update resource metadata, then audit. A failure in any
	 * step marks the transaction rollback-only.
	 */
	private final AssignDomainReport assignToDomainInternal(@Modifiables final int objectId, final int domainId, boolean assignWithWarning, boolean enableAuditLog,final List<AssignDomainCallbackInfo> domainAssignCbs, ApiContext apiCtx) throws JMPException
	{
		ApiContextInterface aci = apiCtx;
		AssignDomainReport assignReport = new AssignDomainReport();
		boolean moveInvalid = false;
		AbstractEntity managedEnitityBean = getManagedEnitityBean(objectId);
		if(managedEnitityBean == null)
		{
			throw new EntityNotFoundException();
		}
		ManagedObjectInfo moInfo = toManagedObjectInfo(managedEnitityBean, aci);
		
		ObjectAssignDomainHelper assignmentHelper = new ObjectAssignDomainHelper(objectId, this.getMOID(objectId),this.getMoClassType(), managedEnitityBean.getDomainId(), domainId, domainAssignCbs, this.getSessionContext(), (ApiContext)aci);		
		Collection<AssignDomainValidationReport> selfValidationReport = validate(assignmentHelper.getAssignmentInfo(),(ApiContext) aci);
		if(selfValidationReport == null)
		{
			throw new JMPException("Validation report is null");
		}
		
		Task assignTask = this.getAssignTask(getAssignTaskName(), this.getMoClassType());
		for(AssignDomainValidationReport selfReport : selfValidationReport)
		{
			this.updateReportMetaData(selfReport, assignTask);
		}
		Collection<AssignDomainValidationReport> validateResults = assignmentHelper.validate(false);
		validateResults.addAll(selfValidationReport);                                   
		
		// Each refusing report overwrites the status, so the last one in iteration order wins. For
		// example, UNSAFE followed by an unaccepted warning ends as FAILED_WITH_WARNING.
		for(AssignDomainValidationReport rep : validateResults)
		{
			if(rep.getValidationResult().equals(AssignDomainValidationReport.VALIDATION_RESULT.SAFE_WITH_WARNINGS) && !assignWithWarning)
			{
				moveInvalid = true;
				assignReport.setStatus(AssignDomainReport.STATUS.FAILED_WITH_WARNING);
			}
			else if(rep.getValidationResult().equals(AssignDomainValidationReport.VALIDATION_RESULT.UNSAFE))
			{
				moveInvalid = true;
				assignReport.setStatus(AssignDomainReport.STATUS.FAILED);
			}
		}
	
		assignReport.setValidationReports(validateResults);
		
		if(!moveInvalid)
		{
			try
			{	
				managedEnitityBean.setDomainId(domainId);
				processMove(assignmentHelper.getAssignmentInfo());
				
				this.getEntityManagerWrapper().flush(aci);
				assignmentHelper.postProcessMove((ApiContext)aci);
				updateMOMetadata(managedEnitityBean, domainId);
				assignmentHelper.getMOType();
				if(enableAuditLog)
				{
					this.log(AuditlogTO.STATUS_SUCCESS , assignTask,assignmentHelper, "", (ApiContext) aci);
				}
			}
			catch (Exception ex) {
				getSessionContext().setRollbackOnly();
				throw new JMPException(ex);
			}
			// The domain-changed notification happens only after the move steps succeeded, and it
			// uses an InternalApiContext, wrapping the caller's context when it is not one
			// already.
			EntityManagerWrapper emw = getEntityManagerWrapper();
			if(emw != null)
			{
	        	if(!(aci instanceof InternalApiContext))
	        	{
	        		aci = new InternalApiContext((ApiContext) aci);
	        	}
				
				// With the default toManagedObjectInfo, moInfo is null, so the entity itself is
				// passed with the DOMAIN_CHANGED operation.
				if(moInfo != null){
					moInfo.setJpaOperation(JpaOperationTypeEnum.DOMAIN_CHANGED);
					getEntityManagerWrapper().notify(moInfo, aci);
				}else{
					getEntityManagerWrapper().notify(managedEnitityBean, aci, JpaOperationTypeEnum.DOMAIN_CHANGED);
				}
			}
			assignReport.setStatus(AssignDomainReport.STATUS.SUCCESS);
		}
		else
		{
			// Joins every display message with a trailing comma to form the failure audit text.
			StringBuilder str = new StringBuilder();
			
			for(AssignDomainValidationReport report : assignReport.getValidationReports())
			{
				if(report.getDisplayMessages() != null){
					for(String msg : report.getDisplayMessages()){
						str.append(msg).append(",");
					}
				}
			}
			if(enableAuditLog)
			{
				this.log(AuditlogTO.STATUS_FAILURE, assignTask,assignmentHelper,str.toString(), (ApiContext) aci);
			}
		}
		// Id and name are set for both outcomes; the name prefers ManagedObjectInfo over the
		// entity.
		assignReport.setId(objectId);
		if(moInfo != null)
		{
			assignReport.setName(moInfo.getObjectName());
		}
		else
		{
			assignReport.setName(managedEnitityBean.getName());
		}
		
		return assignReport;
	}

	/**
	 * Records an entry only when the caller principal is a JmpPrincipal. Every exception is caught
	 * and logged as a warning, so an audit failure never rolls back or fails the move itself.
	 */
	private void log(String status, Task assignTask, ObjectAssignDomainHelper assignmentHelper, String message, ApiContext apiCtx)
	{
		AuditlogRecorder auditLogRec = (AuditlogRecorder) JxServiceLocator.lookup("cmp.sm.AuditlogRecorderEJB");
		SessionContext sessionContext = this.getSessionContext();
		try
		{
			if(sessionContext!= null)
			{
				Principal p =  sessionContext.getCallerPrincipal();
				if(p instanceof JmpPrincipal){
					JmpPrincipal jmpPrincial = (JmpPrincipal)p;
					
					AuditlogTO auditMsg = new AuditlogTO();
					auditMsg.setUserName(jmpPrincial.getName());
					auditMsg.setUserIpAddr(jmpPrincial.getRemoteAddr());
						
						
					auditMsg.setTimeStamp(new java.util.Date().getTime());
					auditMsg.setExecResult(status);
	
					ManagedObjectType moType = assignmentHelper.getMOType();
					AbstractEntity managedEnitityBean = getManagedEnitityBean(assignmentHelper.getAssignmentInfo().getId());
					String objectType = "";
					String objectInfo = "";	
					
					if(moType != null)
					{
						objectType = moType.getTitle();
					}
					if(managedEnitityBean.getName() != null && !managedEnitityBean.getName().isEmpty())
					{
						objectInfo = managedEnitityBean.getName();
					}
					else
					{
						objectInfo = " id: "+ managedEnitityBean.getId();
					}
					String desc = CommonMessageCode.getMessage(CommonMessageCode.ASSIGN_DOMAIN_AUDIT_LOG, 
						new Object[]{objectType, objectInfo,DomainCache.getName(assignmentHelper.getAssignmentInfo().getDestinationDomainId())});
					if(message != null)
					{
						// The success path passes an empty message, so the description then ends
						// with a bare comma.
						desc = desc + "," + message;
					}
					// Descriptions longer than 512 characters are logged in full as a warning and
					// then cut to their first 512 characters.
					if(desc != null && desc.length() > 512){
						logger.warn("Truncating Audit Log description: " + desc);
						desc = desc.substring(0,512);
					}
					auditMsg.setDescription(desc);
					if(assignTask!=null)
					{
						auditMsg.setTaskName(assignTask.getTitle());
						auditMsg.setWorkSpaceName(assignTask.getWorkspaceTitle());
						auditMsg.setApplicationName(assignTask.getModuleTitle());
					}
					
					auditLogRec.recordAuditLogJobMessage(auditMsg, apiCtx);
				}
			}
			else
			{
				logger.error("Cannot audit log session is not set");
			}
		}catch(Exception ex)
		{
			logger.warn("Failed to audit log assign domain ", ex);
		}
	}
	
	/**
	 * Builds the aggregate entry without recording it. The user name comes from a JmpPrincipal
	 * when there is one, and from the ApiContext's auth context otherwise. Without a session
	 * context the returned entry has no user, task, timestamp or result set.
	 */
	private AuditlogTO createAuditLog(String status, Task assignTask, ApiContext apiCtx)
	{
			AuditlogTO auditMsg = new AuditlogTO();
			SessionContext sessionContext = this.getSessionContext();
			if(sessionContext!= null)
			{
				Principal p =  sessionContext.getCallerPrincipal();
				if(p instanceof JmpPrincipal){
					JmpPrincipal jmpPrincial = (JmpPrincipal)p;
					auditMsg.setUserName(jmpPrincial.getName());
					auditMsg.setUserIpAddr(jmpPrincial.getRemoteAddr());
				}else{
					auditMsg.setUserName(apiCtx.getAuthCtx().getUsername());
				}
					
				if(assignTask!=null)
				{
					auditMsg.setTaskName(assignTask.getTitle());
					auditMsg.setWorkSpaceName(assignTask.getWorkspaceTitle());
					auditMsg.setApplicationName(assignTask.getModuleTitle());
				}
				auditMsg.setTimeStamp(new java.util.Date().getTime());
					
				auditMsg.setExecResult(status);
				
			}
			else
			{
				logger.error("Cannot audit log session is not set");
			}
			return auditMsg;
	}

	/**
	 * Keeps the ResourceManager's metadata in line with the entity's new domain, keyed by the
	 * entity's runtime class name and id.
	 */
	protected final void updateMOMetadata(AbstractEntity entity,int domainId)
	{
		ResourceManager resMgr = (ResourceManager) JxServiceLocator.lookup("cmp.sm.ResourceManagerEJB");
		resMgr.updateMetaDataDomainInfo(entity.getClass().getName(), entity.getId(), domainId);
	}
	
	/**
	 * Returns null here, which makes callers use the entity's name and entity-based notification;
	 * subclasses can override it to supply a richer object.
	 */
	protected ManagedObjectInfo toManagedObjectInfo(AbstractEntity entity, ApiContextInterface apictx)
	{
		return null;
	}
	
}
