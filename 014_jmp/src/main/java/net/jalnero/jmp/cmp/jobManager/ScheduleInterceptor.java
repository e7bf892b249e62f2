package net.jalnero.jmp.cmp.jobManager;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import javax.ejb.Stateful;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.interceptor.InvocationContext;

import net.jalnero.jmp.annotation.distribution.Split;
import net.jalnero.jmp.annotation.distribution.Splittable;
import net.jalnero.jmp.annotation.scheduler.JobData;
import net.jalnero.jmp.cmp.serviceApiCommon.ApiContextInternals;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.application.ApplicationManager;
import net.jalnero.jmp.cmp.systemService.application.ApplicationTO;
import net.jalnero.jmp.cmp.systemService.paradigm.ParadigmManager;
import net.jalnero.jmp.utils.ServiceUtils;

public class ScheduleInterceptor 
{
	public static boolean shouldBulkCreate = false;





	public static Object[] interceptStatic(InvocationContext ctx) throws Exception
	{

		boolean isCaller = true;
		boolean isExternalUser = false;
		int jobInstanceId = 0;
		// Element 0 tells whether a job was scheduled. Element 1 holds the resulting JobInfoTO
		// when there is one.
		Object[] returnValue = new Object[2];
		returnValue[0] = false;

		if (ctx.getContextData().get("JmpUser")=="InternalUser") {
			isExternalUser = true;
		}

		ScheduleTO to = null;
		Object[] params = ctx.getParameters();
		int scheduleIndex = -1;

		ArrayList<Integer> splitIndex = new ArrayList<Integer>();
		ArrayList splitParam = new ArrayList();		
		Splittable splittable = ctx.getMethod().getAnnotation(Splittable.class);
		InternalScheduleContext apictx = new InternalScheduleContext();

		Annotation xactAnnotation = ctx.getMethod().getAnnotation(TransactionAttribute.class);

		if(xactAnnotation == null) {
			// no method-level attribute, fall back to the class-level one
			xactAnnotation = ctx.getTarget().getClass().getAnnotation(TransactionAttribute.class);
		}


		String xactType = null;
		if (xactAnnotation != null) {
			xactType = ((TransactionAttribute) xactAnnotation).value().name();
		}



		Annotation[][] annotations = ctx.getMethod().getParameterAnnotations();
		// If several parameters are contexts, the last one found wins.
		for ( int ct = 0 ; ct < params.length; ct++ ) {
			Object param = params[ct];
			if ( param instanceof InternalScheduleContext ) {
				apictx = (InternalScheduleContext) param;
				scheduleIndex = ct ;
				to = apictx.getSchedule();
			} else if ( param instanceof ApiContextInternals ) {
				apictx = new InternalScheduleContext((ApiContextInternals) param);
				scheduleIndex = ct ;
				to = apictx.getSchedule();
			}
			for ( Annotation annotation : annotations[ct]){
				if (annotation instanceof Split) {
					splitIndex.add(ct);
					splitParam.add(param);
					// A parameter is recorded at most once, even if it carries more than one
					// @Split.
					break;

				}
			}

		}



		apictx.setXactType(xactType);



		// Here (on server side) we use the isCaller flag to determine if this is an external call (do the rest of this stuff)
		// or a job callback to the api on the new thread it was dispatched on (if it is a Stateful job).
		isCaller = apictx.isCaller();

		System.out.println("isExternal: " + isExternalUser + "isCaller: " + isCaller );

		if ( isCaller ) { // start
			JobData dataAnn = ctx.getMethod().getAnnotation(JobData.class);
			// add JobData annotation info to the apictx
			if ( apictx != null && dataAnn != null ) {
				apictx.setGuiName(dataAnn.name());
				apictx.setIconFileName(dataAnn.iconFileName());
				apictx.setDetailsActionURL(dataAnn.detailsActionURL());
				apictx.setDetailsActionType(dataAnn.detailsActionType());
				apictx.setPrevalidateMethod(dataAnn.prevalidateMethod());
				apictx.setPrevalidationRescheduleIntervalInMillis(dataAnn.prevalidateRescheduleIntervalInMillis());
				apictx.setIsOneTimeOnly(dataAnn.oneTimeOnly());
			}

			// create the job

			// get the server side method name
			String method = ctx.getMethod().getName();

			// get server side JNDI name for the actual bean
			String bean = getSessionBeanJndiName(ctx);

			// get server side EAR file name based on the JNDI name.
			String earFile = ServiceUtils.getAppName(bean);

			// create the job object
			// The application is used to look up whether the app and paradigm are enabled, and we are not scheduling
			// a job if not.
			JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");
			ApplicationManager appMgr = (ApplicationManager) JxServiceLocator.lookup("cmp.sm.ApplicationManagerEJB");

			ApplicationTO app = appMgr.getApplicationFromEarFile(earFile);
			ParadigmManager pMgr = (ParadigmManager) JxServiceLocator.lookup("cmp.sm.ParadigmManagerEJB");

			if ( app != null ) {
				if ( app.getName() != null ) {
					// Jobs are refused when the owning application's module is disabled. When no
					// application matches the EAR name, nothing is checked.
					if ( !pMgr.isModuleEnabled(app.getName(),null) ) {
						throw new JobManagerRuntimeException("Jobs for application " + earFile + " are currently disabled");
					}
				}
			}

			Object target = null;

			// Unpack the schedule interface (if any)
			ScheduleTO scheduleTO = null;

			if (to != null) {
				scheduleTO = ((ScheduleInterface)to).makeScheduleTO();
			}


			// Handle a start time. If we have a start time we will bypass the prevalidation step, so that
			// the job can sit around in a SCHEDULED state until it is time to run it.


			JobPrevalidationResult prevalResult = null;
			String prevalidateMethod = apictx.getPrevalidateMethod();
			// A prevalidation method runs only when there is no start time. A deferred job skips
			// it and waits in SCHEDULED state instead.
			if (prevalidateMethod != null && !prevalidateMethod.equals("") && (scheduleTO == null || scheduleTO.getStartTime() == null)) {
				// if there is a prevalidate job and it will NOT be deferred, then run the prevalidate method
				target = ctx.getTarget();
				for ( Method m : target.getClass().getMethods() ) {
					if ( m.getName().equals(prevalidateMethod) ) {
						// The first public method with the matching name is invoked with the
						// intercepted method's own arguments, so its parameters must accept them.
						prevalResult = (JobPrevalidationResult) m.invoke(target,ctx.getParameters());
						if (prevalResult.getResult() == JobPrevalidationResult.ResultEnum.FAILURE ) {
							// return a job with failed status, do not run the job
							returnValue[0] = true; // did schedule a job, but it failed
							JobInfoTO ji = new JobInfoTO();
							returnValue[1] = ji;
							ji.setJobState(JobState.DONE);
							ji.setJobStatus(JobStatus.FAILURE);
							ji.setMoState(JobStatus.FAILURE.toString());
							ji.setDetails(prevalResult.getSummary());
							ji.setOpaqueData(prevalResult.getOpaqueData());
							// A FAILURE result returns a finished job record without scheduling
							// anything.
							return returnValue;
						} else if (prevalResult.getResult() == JobPrevalidationResult.ResultEnum.CANCEL ) {
							returnValue[0] = true; // did schedule a job, but it got cancelled
							JobInfoTO ji = new JobInfoTO();
							returnValue[1] = ji;
							ji.setJobState(JobState.DONE);
							ji.setJobStatus(JobStatus.CANCELLED);
							ji.setMoState(JobStatus.CANCELLED.toString());
							ji.setDetails(prevalResult.getSummary());
							ji.setOpaqueData(prevalResult.getOpaqueData());
							// A CANCEL result likewise returns a finished, cancelled record
							// without scheduling.
							return returnValue;
						} else if (prevalResult.getResult() == JobPrevalidationResult.ResultEnum.QUEUED ) {
							// if the job is queued, then we need to defer the job until an appropriate amount of time
							// in the future, and the job will need to remain in the queue for rescheduling when it runs,
							// to see if it is still needs to remain in the scheduled state.
							long retryTime = prevalResult.getRetryTimeInMillis();
							if ( retryTime <= 0 ) retryTime = dataAnn.prevalidateRescheduleIntervalInMillis();
							// QUEUED defers the job to now plus the retry time. When the result
							// gives no positive retry time, the interval from JobData is used.
							Date later = new Date(Calendar.getInstance().getTime().getTime() + retryTime);
							if ( scheduleTO == null ) scheduleTO = new ScheduleTO();
							scheduleTO.setStartTime(later);
							apictx.setSchedule(scheduleTO);
							// fall thru OK
						}
						// any other result falls thru and runs the job
						break;
					}
				}
			}
			// This is stored even when null, so the scheduled job sees whether prevalidation ran.
			apictx.setInitialPrevalidationResult(prevalResult);


			// we can run the job now, so schedule it in the manager and let it run (or defer it ...this is up to the Scheduler)
			jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");
			returnValue[0] = true; // did schedule a job
			ArrayList<JobTO> jobs = new ArrayList<JobTO>();

			int jobCountIncrement = 1;
			// if this is a split job, create the parent job, then schedule all the splits, then return the parent
			if (splittable != null) {


				// The parent job is created only when no instance id has been assigned yet (-1).
				// Its id then becomes the one the split sub-jobs are scheduled under and the one
				// returned at the end.
				if (!shouldBulkCreate && apictx.getJobInstanceId() == -1) {
					JobTO job = new JobTO(bean, null, null);
					JobInfoTO info = scheduleJob(jobMgr, job, scheduleTO, apictx);

					apictx.setJobInstanceId(info.getId());
				}



				Class splitStrategy = splittable.splitStrategy();
				Method splitMethod=splitStrategy.getMethod("split", ArrayList.class);

				// The strategy receives the values of all @Split parameters and returns one list
				// per sub-job. Each inner list holds one value per @Split parameter, in the same
				// order as splitIndex.
				ArrayList<ArrayList> paramOfParams  = (ArrayList<ArrayList>)splitMethod.invoke(splitStrategy.newInstance(),(Object)splitParam);



				// In bulk mode the count increment stays 1, because the whole list is handed to
				// the manager in one call.
				if (!shouldBulkCreate)
					jobCountIncrement = paramOfParams.size();



				Iterator splitIterator = paramOfParams.iterator();



				while(splitIterator.hasNext()) {

					ArrayList oneSplit = (ArrayList)splitIterator.next();


					int splitIndexIndex = 0,newIndex;
					Object[] modifiedParams = new Object[params.length];
					for(newIndex=0;newIndex<params.length;newIndex++) {

						// splitIndex is filled in ascending parameter order, so one forward pass
						// matches each split position to the next value of oneSplit. For example,
						// with four params, splitIndex [1,3] and oneSplit [a,b], this builds [p0,
						// a, p2, b].
						if (splitIndexIndex <splitIndex.size() && splitIndex.get(splitIndexIndex) == newIndex ) {


							modifiedParams[newIndex] = oneSplit.get(splitIndexIndex);
							splitIndexIndex++;
						}
						else
							modifiedParams[newIndex] = params[newIndex];
					}


					// The schedule/context parameter at scheduleIndex is excluded from the stored
					// arguments.
					Serializable serialParams = JobUtils.serializeObjects(modifiedParams, scheduleIndex);
					JobTO job = new JobTO(bean, serialParams, method);
					jobs.add(job);
					if (!shouldBulkCreate)
					   {
						// Only the first sub-job carries the full split count and later ones carry
						// 0. With three splits the increments passed are 3, 0, 0, so the count is
						// added once rather than once per split.
						apictx.setJobCountIncrement(jobCountIncrement);
						JobInfoTO subTO = scheduleJob(jobMgr, job, scheduleTO, apictx);

						runJobIfNeeded(jobMgr, subTO);

						if (jobCountIncrement > 0)
							jobCountIncrement = 0;
					}
				}

				if (shouldBulkCreate)
				   scheduleJobs(jobMgr, jobs, scheduleTO, apictx);


				// The parent's instance is re-read after all sub-jobs are scheduled, so the
				// returned info reflects them.
				JobInfoTO infoTO = jobMgr.getJobInstance(apictx.getJobInstanceId());


				// add prevalidation opaque data if any.


				if ( prevalResult != null ) {
					// Prevalidation opaque data replaces whatever the parent record carried.
					infoTO.setOpaqueData(prevalResult.getOpaqueData());
				}


				returnValue[1] = infoTO;
				return returnValue;
			}
            else
   			{
 				// A non-split call schedules exactly one job with the original arguments.
 				Serializable serialParams = JobUtils.serializeObjects(params, scheduleIndex);
 				JobTO job = new JobTO(bean,serialParams,method);

 				returnValue[0] = true; // did schedule a job
 				JobInfoTO infoTO = scheduleJob(jobMgr, job, scheduleTO, apictx);


 				// add prevalidation opaque data if any.
 				if ( prevalResult != null ) {
 					infoTO.setOpaqueData(prevalResult.getOpaqueData());
 				}

 				returnValue[1] = infoTO;

 				runJobIfNeeded(jobMgr, infoTO);
			}
		}
		return returnValue;
	}



	private static JobInfoTO scheduleJobs(JobManager jobMgr, ArrayList<JobTO> job, ScheduleTO schedule, InternalScheduleContext apictx) throws Exception {
		// This retries only on optimistic lock failures, up to five attempts with 100 ms pauses.
		// If every attempt fails that way, it returns null instead of throwing. Any other
		// exception is rethrown at once.
		int ct = 5; //  magic number ok
		JobInfoTO returnValue=null;
		while ( ct > 0 ) {
			try {
				returnValue = jobMgr.scheduleJobs(job,schedule,apictx);
				break;
			} catch ( Exception e ) {
				if ( InfoSender.isOptimisticLockException(e) ) {
					System.out.println("scheduleInterceptor: Optimistic Lock Exception. Retrying...");
					try { Thread.sleep(100); } catch ( InterruptedException ie ) {}
					--ct;
					continue;
				}
				throw e;
			}
		}
		return returnValue;
	}



	private static JobInfoTO scheduleJob(JobManager jobMgr, JobTO job, ScheduleTO schedule, InternalScheduleContext apictx) throws Exception {
		// This follows the same retry rule as scheduleJobs: five attempts on optimistic lock
		// failures, then null.
		int ct = 5; //  magic number ok
		JobInfoTO returnValue=null;
		while ( ct > 0 ) {
			try {
				returnValue = jobMgr.scheduleJob(job,schedule,apictx);
				break;
			} catch ( Exception e ) {
				if ( InfoSender.isOptimisticLockException(e) ) {
					System.out.println("scheduleInterceptor: Optimistic Lock Exception. Retrying...");
					try { Thread.sleep(100); } catch ( InterruptedException ie ) {}
					--ct;
					continue;
				}
				throw e;
			}
		}
		return returnValue;
	}


	private static byte[] serializeParamsToByteArray(Object[] params, int scheduleIndex) throws Exception {

		ByteArrayOutputStream byteOStr = new ByteArrayOutputStream();
		ObjectOutputStream objectOStr = new ObjectOutputStream(byteOStr);
		for ( int ct = 0 ; ct < params.length; ct++ ) {
			// Writing starts at 0 for every index except scheduleIndex. A scheduleIndex of -1
			// therefore writes every parameter.
			if ( ct != scheduleIndex ) { // do skip scheduling parameter
				objectOStr.writeObject(params[ct]);
			}
		}
		objectOStr.close();

		return byteOStr.toByteArray();
	}


	private static String getSessionBeanJndiName(InvocationContext ctx) {
		String bean = null;
		Stateless stateless = ctx.getTarget().getClass().getAnnotation(Stateless.class);
		if ( stateless != null ) {
			bean = stateless.name();
		} else {
			Stateful stateful = ctx.getTarget().getClass().getAnnotation(Stateful.class);
			if ( stateful != null ) {
				bean = stateful.name();
			}
		}
		return bean;
	}


	private static void runJobIfNeeded(JobManager jm, JobInfoTO ji) {



		// Only a JobStartData carrying a dispatch message is sent. Any other result is left for
		// the scheduler to start.
		if ( !((Object) ji instanceof JobStartData) ) return; // not a JSDT, so just return

		JobStartData jsData = (JobStartData) (Object) ji;
		if ( jsData.msg == null ) return; // nothing to run, just return
		jm.sendJobInstanceMessage(ji.getId(), (JobDispatchMessage)jsData.msg); // dispatch the job now
	}




}
