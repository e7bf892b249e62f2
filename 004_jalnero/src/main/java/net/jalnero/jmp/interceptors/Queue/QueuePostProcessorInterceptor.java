/*
 * After a resource method returns a Task, sets the task's link to the job path built from its id.
 * If the request carries a QueueInfo, it also saves a notification model holding the queue URL,
 * job id, correlation id and EJB name through a looked-up session cache manager. Then it marks the
 * response ACCEPTED. Any exception in these steps is turned into an INTERNAL_SERVER_ERROR
 * response.
 */
package net.jalnero.jmp.interceptors.Queue;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;

import net.jalnero.jmp.RESTNotificationModel;
import net.jalnero.jmp.cmp.async.Task;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.session.UISessionDbCacheManager;

import org.jboss.resteasy.annotations.interception.ServerInterceptor;
import org.jboss.resteasy.core.ServerResponse;
import org.jboss.resteasy.spi.ResteasyProviderFactory;
import org.jboss.resteasy.spi.interception.PostProcessInterceptor;

@ServerInterceptor
@Provider
public class QueuePostProcessorInterceptor implements PostProcessInterceptor {
    /**
     * Lookup name handed to JxServiceLocator to get the manager that stores the notification data.
     */
    private static final String UISESSION_EJB_NAME =
        "cmp.systemService.UISessionDbCacheManagerEJB";

    /**
     * Ends with a slash so the task id can be appended directly.
     */
    private static final String UISESSION_CONTEXT_NAME =
        "/api/space/job-management/jobs/";
    
    /**
     * PostProcessInterceptor method which will set the link of a returned task to the
     * job context path, store queue notification info when a queue was given, and
     * set the response status to ACCEPTED.
     * 
     * Result will be:
     * <task>
     *    <id> 1 </id>
     *    <link> /api/space/job-management/jobs/1 </link>  
     *  </task>
     */
    public void postProcess(ServerResponse response) {
        
        Object entityObject = response.getEntity();
        // Null unless QueueInterceptor pushed a QueueInfo, which it does only for a request with a
        // valid queue parameter.
        QueueInfo queueInfo = ResteasyProviderFactory
                .getContextData(QueueInfo.class);

        // Any other entity, including null, leaves the response as it was.
        if (entityObject instanceof Task) {
            
           try {

               Task task = (Task) entityObject;
               int taskId = task.getId();
               task
                       .setLink(QueuePostProcessorInterceptor
                               .UISESSION_CONTEXT_NAME
                               + taskId);
               if (queueInfo != null) {
                   String queueUrl = queueInfo.getURL();
                   UISessionDbCacheManager mgr = (UISessionDbCacheManager) JxServiceLocator
                       .lookup(QueuePostProcessorInterceptor.UISESSION_EJB_NAME);

                   RESTNotificationModel model = new RESTNotificationModel();
                   model.setQueueUrl(queueUrl);

                   JobInfoTO jobInfoTO = new JobInfoTO();
                   jobInfoTO.setId(taskId);
                   model.setJobInfoTo(jobInfoTO);
                   model.setCorrelationId(task.getCorrelationId());
                   model.setEjbName(task.getEjbName());
                   mgr.saveNotificationInfoData(model);
               }
                // Reached only after the link is set and any notification save succeeds.
                response.setStatus(Response.Status.ACCEPTED.getStatusCode());
            } catch (Exception ex) {
              // Covers a failed lookup, a failed cast or a failed save alike.
              throw new WebApplicationException(Response.Status.INTERNAL_SERVER_ERROR);
            } 
        }
    }
}
