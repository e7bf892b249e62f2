/*
 * Publishes job progress notifications to HTTP queues. postAsyncMessageToQueues acts only on
 * job-instance notifications. It climbs from the notifying job to the nearest job that has REST
 * listeners and builds one ProgressUpdate from that job and its immediate children. For each
 * listener it copies that update, tags it with the listener's correlation id and marshals it to
 * XML. Each queue is asked with a HEAD request for its msg-create URL, which then receives the
 * POST. When the job is DONE its subscriptions are cleared, and for a recurring schedule every
 * listener is re-registered against the next scheduled job instance.
 */
package net.jalnero.jmp.cmp.notification;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.naming.InitialContext;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import net.jalnero.jmp.RESTNotificationModel;
import net.jalnero.jmp.cmp.dataNotification.JOBResultHandler;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobState;
import net.jalnero.jmp.cmp.jobManager.JobUtils;
import net.jalnero.jmp.cmp.jobManager.ScheduleTO;
import net.jalnero.jmp.cmp.jobManager.ScheduleUnit;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.notification.RESTNotificationEntity;
import net.jalnero.jmp.cmp.systemService.security.ManagedObjectInfo;
import net.jalnero.jmp.cmp.systemService.session.UISessionDbCacheManager;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.HeadMethod;
import org.apache.commons.httpclient.methods.InputStreamRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.log4j.Logger;
import org.jboss.resteasy.util.DateUtil;

/**
 * POST OnDemand Asynchronous Operation result into Restful Queue.
 */
public class QPostMessage {
    private static Logger logger = Logger.getLogger(QPostMessage.class);
    /**
     * Entity category that postAsyncMessageToQueues compares with; notifications of any other
     * category are ignored entirely.
     */
    private static final String JOB_INSTANCE = "net.jalnero.jmp.cmp.jobManager.jpa.JobInstance";
    private static final String UISESSION_EJB_NAME = "cmp.systemService.UISessionDbCacheManagerEJB";
    /**
     * Static and reassigned at the start of every postAsyncMessageToQueues call; getChildSubTasks
     * reads it, so it must only run after that assignment.
     */
    private static JobManager jobManagerInstance;
    /**
     * Separate logger that receives, at debug level, a one-line summary plus the XML for every
     * message built per listener.
     */
    private final Logger lrrLogger = Logger.getLogger("net.jmp.juniper.notifications.lrr");


    /**
     * Exceptions from the JNDI lookups, job manager calls and marshalling of progress updates
     * propagate to the caller; failures while POSTing are swallowed in postToHornetQ instead.
     */
    public void postAsyncMessageToQueues(ManagedObjectInfo notificationData) throws Exception {
        String entityCat = notificationData.getEntityCategory();
        boolean jobCompleted = false;
        jobManagerInstance = JobUtils.getJobManager();
        if (JOB_INSTANCE.equals(entityCat)) {
            List<RESTNotificationEntity> jobChangeListeners = new ArrayList<RESTNotificationEntity>();
            //Walk up the job hierarchy to the first job that has listeners
            int tid = getChildSubTasks(notificationData.getRowId(), jobChangeListeners);
            // data stays null when no listener was found, and postToHornetQ then returns without
            // posting anything.
            List<String> data = null;
            if (jobChangeListeners != null && !jobChangeListeners.isEmpty()) {
                List<String> toSend = new ArrayList<String>(jobChangeListeners.size());
                //No need to do this for each listener.
                int jobId = notificationData.getRowId();
                // Progress is built from the ancestor tid rather than from the notifying job, so
                // listeners on a parent see the parent's aggregate progress and child breakdown.
                ProgressUpdate progressUpdate = getProgressUpdateFromNotification(tid);
                String progressState = progressUpdate.getState();
                // The DONE check uses the state of the tid job, so result data is attached and the
                // completion handling below runs only once that job is DONE.
                if (JobState.DONE.name().equals(progressState)) {
                    if (!jobChangeListeners.isEmpty()) {
                        for (RESTNotificationEntity listener : jobChangeListeners) {
                            // Each listener gets its own copy because data and correlation id
                            // differ per listener; the copy is shallow, so the child list, job
                            // link and recurrence objects stay shared.
                            ProgressUpdate copiedData = copyProgressUpdate(progressUpdate);
                            // Result data comes from jobId, the notifying job, while the progress
                            // figures come from tid.
                            addResultData(listener, copiedData, jobId);
                            addCorrelationId(copiedData, listener);
                            String xmlStr = jaxbMarshelling(copiedData);
                            // toSend is filled in the same order as jobChangeListeners;
                            // postToHornetQ pairs them by index and posts nothing when their sizes
                            // differ.
                            toSend.add(xmlStr);
                            if (lrrLogger.isDebugEnabled()) {
                                String logMsg = "/api/space/job-management/jobs/" +
                                        jobId + ":" +
                                        listener.getQueueUrl() + ":" +
                                        JobState.DONE.name() + ":" +
                                        copiedData.getStatus() + ":" +
                                        copiedData.getParentTaskPercentageComplete() + "%";
                                lrrLogger.debug(logMsg + ":" + xmlStr);
                            }
                        }
                        // The only place jobCompleted becomes true, so unsubscribing and
                        // rescheduling happen only on the DONE path.
                        jobCompleted = true;
                    }
                } else {
                    // Copy the progress update per listener so the shared one is not modified.
                    for (RESTNotificationEntity listener : jobChangeListeners) {
                        ProgressUpdate copiedData = copyProgressUpdate(progressUpdate);
                        addCorrelationId(copiedData, listener);
                        String dataToSend = jaxbMarshelling(copiedData);
                        toSend.add(dataToSend);
                        if (lrrLogger.isDebugEnabled()) {
                            String logMsg =
                                    "/api/space/job-management/jobs/" +
                                            jobId + ":" +
                                            listener.getQueueUrl() + ":" +
                                            progressState + ":" +
                                            copiedData.getStatus() + ":" +
                                            copiedData.getParentTaskPercentageComplete() + "%";
                            lrrLogger.debug(logMsg + ":" + dataToSend);
                        }
                    }
                }
                data = toSend;
            }
            // Called even when data is null, which postToHornetQ treats as nothing to send.
            postToHornetQ(jobChangeListeners, data);
            if (jobCompleted) {
                int rowId = notificationData.getRowId();
                // Subscriptions are cleared for the notifying row id, not for tid.
                unsubscribejobFromQueue(jobManagerInstance, rowId);
                ScheduleTO schedule = jobManagerInstance.getJobInstanceSchedule(rowId);
                // Only schedules with a non-null repeat interval carry the listeners forward to
                // the next run.
                if (schedule != null && schedule.getRepeatInterval() != null) {
                    // get the next schedule job id from this schedule
                    JobInfoTO nextJobTo = jobManagerInstance.getNextScheduledJobInstance(rowId);
                    if (nextJobTo != null && jobChangeListeners != null && !jobChangeListeners.isEmpty()) {
                        // try to create a record like old cache entry in db
                        for (RESTNotificationEntity entity : jobChangeListeners) {
                            // The session cache EJB is looked up again for every listener.
                            UISessionDbCacheManager mgr = (UISessionDbCacheManager) JxServiceLocator.lookup(UISESSION_EJB_NAME);
                            RESTNotificationModel model = new RESTNotificationModel();
                            model.setQueueUrl(entity.getQueueUrl());
                            // create this inner model to only put next scheduled job id
                            JobInfoTO nextToAdd = new JobInfoTO();
                            nextToAdd.setId(nextJobTo.getId());
                            model.setJobInfoTo(nextToAdd);
                            // put back all the other field that was present before
                            model.setCorrelationId((entity.getCorrelationId()));
                            model.setEjbName(entity.getEjbName());
                            // Persists the queue URL, correlation id, EJB name and next job id for
                            // each listener.
                            mgr.saveNotificationInfoData(model);
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the stored REST notification data for the job; the count it returns is only used for
     * logging, which happens when the count is zero or negative.
     */
    private void unsubscribejobFromQueue(JobManager jobManagerInstance, int jobId) {
        int subscriptionNumber = jobManagerInstance.clearRESTNotificationDataForJobId(jobId);
        if (subscriptionNumber <= 0) {
            logger.info("Unsubcribe job id:" + jobId);
        }
    }

    /**
     * Walks up the parent chain until a job with a non-empty listener list is found or
     * getParentJobInstance returns null. It appends that job's listeners to listenerList and
     * returns the id where the walk stopped. With no listeners anywhere, it adds nothing and
     * returns the topmost job's id.
     */
    private int getChildSubTasks(int jobId, List<RESTNotificationEntity> listenerList) {
        List<RESTNotificationEntity> parentJobChangeListeners;
        int childjobId = jobId;
        while (true) {
            parentJobChangeListeners = jobManagerInstance.getParentJobChangeListeners(childjobId);
            if (parentJobChangeListeners == null || parentJobChangeListeners.isEmpty()) {
                JobInfoTO parentIntoTo = jobManagerInstance.getParentJobInstance(childjobId);
                if (parentIntoTo == null) {
                    break;
                }
                childjobId = parentIntoTo.getId();
            } else {
                break;
            }
        }
        // On a walk that ended at the root, the last result may be empty or null; only a non-null
        // list is appended.
        if (parentJobChangeListeners != null) {
            listenerList.addAll(parentJobChangeListeners);
        }
        return childjobId;
    }

    /**
     * Here we breakdown complex job results in to simple structures that are easier to
     * present in any kind of format like JSON or XML and
     * easier to consume by UI or any other external system.
     *
     * @param jobId
     * @throws Exception
     */
    private ProgressUpdate getProgressUpdateFromNotification(int jobId) throws Exception {
        // Builds one update for the job and, when it has immediate children, a per-child
        // percentage list typed parallel-progress. Otherwise the update is typed
        // percentage-complete and carries the job's own error on FAILURE. Parent percentage, ids,
        // status, state and any recurrence are set in both cases.
        logger.info("*************************To get the progressupdate**************** ");
        ProgressUpdate toReturn = new ProgressUpdate();
        InitialContext ctx = new InitialContext();
        // The remote JobManager is looked up through JNDI on every call instead of using the
        // static jobManagerInstance.
        JobManager jobMgr = (JobManager) ctx.lookup("cmp/cmp.JobManagerEJB/remote");
        JobInfoTO jobInstanceInfo = jobMgr.getJobInstance(jobId);
        String jobName = jobInstanceInfo.getTaskName();
        String jobStatus = jobInstanceInfo.getJobStatus() == null ? null : jobInstanceInfo.getJobStatus().name();
        String jobState = jobInstanceInfo.getJobState() == null ? null : jobInstanceInfo.getJobState().name();

        logger.info("@Parent::@Time:=" + System.nanoTime() + ",@Date:=" + new Date() + ",@Id:=" + jobId + ",@Percentage:=" + jobInstanceInfo.getPercentComplete());
        // Only immediate children are listed; grandchildren are not included in the breakdown.
        List<JobInfoTO> childinfo = jobMgr.getImmediateChildrenJobInstances(jobId);
        if (jobInstanceInfo != null && childinfo != null && !childinfo.isEmpty()) {
            List<PercentageComplete> subTask = new ArrayList<PercentageComplete>();
            for (JobInfoTO childjobinfo : childinfo) {
                logger.info("@Child::@Time:=" + System.nanoTime() + ",@Date:=" + new Date() + ",@Id:=" + childjobinfo.getId() + ",@Percentage:=" + childjobinfo.getPercentComplete());
                String childJobStatus = childjobinfo.getJobStatus() == null ? null : childjobinfo.getJobStatus().name();

                PercentageComplete percentagecomplete = new PercentageComplete();

                // Error details are attached only to children whose status is FAILURE; other
                // children carry no error.
                if ("FAILURE".equals(childJobStatus)) {
                    percentagecomplete.setError(childjobinfo.getDetails());
                }
                percentagecomplete.setType("percentage-complete");  //Attribute
                percentagecomplete.setState(childjobinfo.getJobState() == null ? null : childjobinfo.getJobState().name()); //Attribute
                percentagecomplete.setStatus(childJobStatus);   //Attribute
                percentagecomplete.setPercentage(childjobinfo.getPercentComplete()); //Data
                subTask.add(percentagecomplete);
            }
            toReturn.setType("parallel-progress"); //Tag
            toReturn.setPercentComplete(subTask);
        }
        // Sequential Case
        else {
            logger.info("No Child Subtasks present ");
            // need to send error at the parent attribute level
            if ("FAILURE".equals(jobStatus)) {
                toReturn.setError(jobInstanceInfo.getDetails());
            }
            toReturn.setType("percentage-complete");
        }
        // Set in both the parallel and the sequential case, so consumers always get the overall
        // percentage.
        toReturn.setParentTaskPercentageComplete(jobInstanceInfo.getPercentComplete());

        toReturn.setTaskId(jobInstanceInfo.getId());
        JobLink jobLink = new JobLink(jobInstanceInfo.getId());
        toReturn.setJob(jobLink);
        toReturn.setJobName(jobName);
        toReturn.setStatus(jobStatus);
        toReturn.setState(jobState);
        ScheduleTO schedule = jobMgr.getJobInstanceSchedule(jobId);
        // Recurrence appears only for repeating schedules, matching the condition used when
        // re-registering listeners.
        if (schedule != null && schedule.getRepeatInterval() != null) {
            toReturn.setRecurrence(copyJobRecurrence(schedule));
        }
        return toReturn;
    }

    /**
     * A new JAXBContext is built from the object's runtime class on every call, so any
     * JAXB-mappable type works. The formatted XML is also logged at info level. Marshalling errors
     * propagate; addResultData catches them and falls back to toString.
     */
    private String jaxbMarshelling(Object obj) throws Exception {
        javax.xml.bind.JAXBContext context = JAXBContext.newInstance(obj.getClass());
        javax.xml.bind.Marshaller marshaller = context.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);

        StringWriter sw = new StringWriter();
        marshaller.marshal(obj, sw);
        logger.info(sw.toString());
        return sw.toString();
    }

    /**
     * Copies every field the update is built with here except data and correlation id, so each
     * listener's copy starts without them and gets its own values afterwards.
     */
    private ProgressUpdate copyProgressUpdate(ProgressUpdate source) {
        ProgressUpdate toReturn = new ProgressUpdate();
        toReturn.setPercentComplete(source.getPercentComplete());
        toReturn.setParentTaskPercentageComplete(source.getParentTaskPercentageComplete());
        toReturn.setJobName(source.getJobName());
        toReturn.setStatus(source.getStatus());
        toReturn.setState(source.getState());
        toReturn.setTaskId(source.getTaskId());
        toReturn.setJob(source.getJob());
        toReturn.setError(source.getError());
        toReturn.setType(source.getType());
        toReturn.setRecurrence(source.getRecurrence());
        return toReturn;
    }

    /**
     * Fetches the result of the notifying job. With no EJB name on the listener, it stores the
     * marshalled result, falling back to toString when marshalling fails, or placeholder text when
     * the result is null. With an EJB name, the named JOBResultHandler formats the result, and a
     * null lookup leaves data unset.
     */
    private void addResultData(RESTNotificationEntity listener, ProgressUpdate update, int jobId) throws Exception {
        InitialContext ctx = new InitialContext();
        JobManager  jobMgr = (JobManager) ctx.lookup("cmp/cmp.JobManagerEJB/remote");
        Serializable resultObj = jobMgr.getJobResult(jobId);
        String ejbName = listener.getEjbName();
        if (ejbName == null) {
            if (resultObj != null) {
                try {
                    String resultString = jaxbMarshelling(resultObj);
                    update.setData(resultString);
                } catch (Exception e) {
                    update.setData(resultObj.toString());
                }
            } else {
                update.setData("No Result Data Available");
            }
        } else {
            InitialContext ejbCtxt = new InitialContext();
            JOBResultHandler handler = (JOBResultHandler) ejbCtxt.lookup(ejbName);
            if (handler != null) {
                String resultData = handler.getResultDataToPost(jobId, resultObj);
                update.setData(resultData);
            }
        }
    }

    /**
     * Each listener is posted independently. A queue without a msg-create URL is skipped, and any
     * exception is logged and swallowed so the remaining queues are still tried.
     */
    private void postToHornetQ(List<RESTNotificationEntity> listeners, List<String> data) {
        if ((listeners == null || data == null) || (listeners.size() != data.size())) {
            return;
        }
        for (int index = 0; index < listeners.size(); index++) {
            PostMethod postMethod = null;
            try {
                RESTNotificationEntity listener = listeners.get(index);
                String dataString = data.get(index);
                String queueBaseUrl = listener.getQueueUrl();
                String msgCreateUrl = getMessageCreateURLFromQueue(queueBaseUrl);
                if (msgCreateUrl == null) {
                    continue;
                }
                HttpClient client = new HttpClient();
                URL onUrl = new URL(msgCreateUrl);
                postMethod = new PostMethod(onUrl.toString());
                // The XML is encoded as UTF-8 bytes and sent as a stream body.
                byte[] input = dataString.getBytes("UTF-8");
                // can be input stream, byte array or string
                InputStream instream = new ByteArrayInputStream(input);
                RequestEntity requestentity = new InputStreamRequestEntity(instream);
                postMethod.setRequestEntity(requestentity);
                // Declares the body as an XML JMS message for the HornetQ REST interface.
                postMethod.setRequestHeader("Content-type", "application/hornetq.jms.queue+xml");
                client.executeMethod(
                        postMethod
                );
                postMethod.getStatusLine();
                logger.info("Post Job notifiaction to Queue: " + postMethod.getStatusLine());
            } catch (Exception e) {
                logger.info("Error while POSTing Job notifiaction to Queue: " + (postMethod != null ? postMethod.getStatusLine() : null));
                postMethod = null;
                // Swallow the exception
            } finally {
                if (postMethod != null) {
                    postMethod.releaseConnection();
                }
            }
        }
    }

    private void addCorrelationId(ProgressUpdate progress, RESTNotificationEntity entity) {
        progress.setCorrelationid(entity.getCorrelationId());
    }

    /**
     * Issues a HEAD on the queue URL and returns the msg-create response header value. For
     * example, a 404 returns null, and a 200 without that header also returns null. An IOException
     * likewise yields null. The connection is released in finally, including on the early return.
     */
    private String getMessageCreateURLFromQueue(String queueUrl) {
        String toReturn;
        HttpClient client = new HttpClient();
        HeadMethod head = new HeadMethod(queueUrl);
        try {
            int statusCode = client.executeMethod(head);
            if (statusCode < 200 || statusCode >= 300) {
                return null;
            }
            Header header = head.getResponseHeader("msg-create");
            if (header == null) {
                toReturn = null;
            } else {
                toReturn = header.getValue();
            }
        } catch (IOException e) {
            toReturn = null;
        } finally {
            head.releaseConnection();
        }
        return toReturn;
    }

    /**
     * Start and end times are formatted with RESTEasy's HTTP date formatter and left unset when
     * null; interval and unit are always copied.
     */
    private ProgressUpdate.JobRecurrence copyJobRecurrence(ScheduleTO schedule) {
        ProgressUpdate.JobRecurrence recurrence = new ProgressUpdate.JobRecurrence();
        if (schedule.getStartTime() != null) {
            recurrence.setStartTime(DateUtil.formatDate(schedule.getStartTime()));
        }
        if (schedule.getEndTime() != null) {
            recurrence.setEndTime(DateUtil.formatDate(schedule.getEndTime()));
        }
        recurrence.setRepeatInterval(schedule.getRepeatInterval());
        recurrence.setUnit(copyScheduleUnit(schedule.getUnit()));
        return recurrence;
    }

    /**
     * Maps each schedule unit one-to-one onto the XML choice enum. A constant not listed returns
     * null, and a null unit makes the switch throw NullPointerException.
     */
    private ProgressUpdate.ScheduleUnitChoice copyScheduleUnit(ScheduleUnit unit) {
        ProgressUpdate.ScheduleUnitChoice unitTO = null;
        switch (unit) {
            case Milliseconds:
                unitTO = ProgressUpdate.ScheduleUnitChoice.MILLISECONDS;
                break;
            case Seconds:
                unitTO = ProgressUpdate.ScheduleUnitChoice.SECONDS;
                break;
            case Minutes:
                unitTO = ProgressUpdate.ScheduleUnitChoice.MINUTES;
                break;
            case Hours:
                unitTO = ProgressUpdate.ScheduleUnitChoice.HOURS;
                break;
            case Days:
                unitTO = ProgressUpdate.ScheduleUnitChoice.DAYS;
                break;
            case Weeks:
                unitTO = ProgressUpdate.ScheduleUnitChoice.WEEKS;
                break;
            case Months:
                unitTO = ProgressUpdate.ScheduleUnitChoice.MONTHS;
                break;
            case Years:
                unitTO = ProgressUpdate.ScheduleUnitChoice.YEARS;
                break;
        }
        return unitTO;
    }
}
